/*
 * Receives the encrypted text for one key, which may be null, or a cancel.
 */
package app.elbetor;

public interface PinListener {
  void onResult(String key);
  void onCancel();
}
