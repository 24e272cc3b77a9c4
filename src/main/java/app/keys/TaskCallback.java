/*
 * Callback that delivers either a KeyInfo result or a cancellation notice.
 */
package app.keys;

public interface TaskCallback {

    void onResult(KeyInfo info);
    void onCancel();
}
