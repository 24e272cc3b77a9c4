package app.security;

/**
 * Results of a fingerprint prompt. Each receiver takes the results it acts on; onCanceled is the prompt cancelled by the screen pausing.
 */
public interface SecurityViewBase {

    default void onCanceled() {
        cancel();
    }

    default void cancel() {
    }

    default void onConfirm() {
    }

    default void onFail() {
    }

    default void skipKey() {
    }

    default void onLocked() {
    }

    default void onError() {
    }

    default void onFingerprintSuccess() {
    }

    default void onFingerprintFailed() {
    }

    default void onFingerprintError() {
    }

    default void onFingerprintCancelled() {
    }
}
