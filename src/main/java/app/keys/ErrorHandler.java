/*
 * Callback that receives a failed operation's ErrorMessages, or a cancellation notice.
 */
package app.keys;

public interface ErrorHandler {
    void handleError(ErrorMessages error);
    void onCancel();
}
