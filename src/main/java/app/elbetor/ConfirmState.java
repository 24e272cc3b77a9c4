/*
 * States a confirmation moves through; PresenterCheckTask starts its offline check only while the
 * state is CHECK.
 */
package app.elbetor;

public enum ConfirmState {

  EMPTY,
  START,
  CHECK,
  SUCCESS,
  FAILED,
  CANCEL,
}
