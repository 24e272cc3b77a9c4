/*
 * States of an offline action fix; PresenterCheckTask mode 0 starts its check only during CHECK.
 */
package app.elbetor;

public enum FixActionState {

  EMPTY,
  CHECK,
  SUCCESS,
  FAILED,
  CANCEL,
}
