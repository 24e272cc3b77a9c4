/*
 * States of one transaction confirmation; draw shows the error again when the state is FAILED.
 */
package app.elbetor;

public enum TransactionState {

  EMPTY,
  LOAD_TRANSACTION,
  CONFIRM,
  CHECK,
  SUCCESS,
  FAILED,
}
