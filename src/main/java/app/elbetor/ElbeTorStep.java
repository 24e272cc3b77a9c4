package app.elbetor;

/**
 * Steps of a ElbeTor flow, from key loading to the final result.
 */
public enum ElbeTorStep {
  EMPTY,
  LOAD_KEY,
  START,
  LOAD_TRANSACTION,
  CONFIRM,
  CHECK,
  SUCCESS,
  FAILED
}
