package androidx.biometric;

import androidx.annotation.NonNull;

import app.security.SecurityViewBase;
import com.valritix.mbcphone.ms.biometric.FingerprintAuthenticator;

/**
 * The fingerprint prompt's results (kind 1, for a FingerprintAuthenticator): each ends the authentication and
 * reaches the authenticator's callback. Cancelling (by the user, the negative button or the system) reports a
 * cancel; other errors an error; an unknown finger a failure, while the prompt stays up.
 */
public final class w_2 extends BiometricPrompt.AuthenticationCallback {
    public final int kind;
    public final FingerprintAuthenticator authenticator;

    public w_2(int kind, FingerprintAuthenticator authenticator) {
        this.kind = kind;
        this.authenticator = authenticator;
    }

    @Override
    public void onAuthenticationSucceeded(@NonNull BiometricPrompt.AuthenticationResult result) {
        authenticator.authenticating = false;
        SecurityViewBase callback = authenticator.callback;
        if (callback != null) {
            callback.onFingerprintSuccess();
        }
    }

    @Override
    public void onAuthenticationError(int errorCode, @NonNull CharSequence errString) {
        authenticator.authenticating = false;
        SecurityViewBase callback = authenticator.callback;
        if (callback == null) {
            return;
        }
        if (errorCode == BiometricPrompt.ERROR_USER_CANCELED || errorCode == BiometricPrompt.ERROR_NEGATIVE_BUTTON
                || errorCode == BiometricPrompt.ERROR_CANCELED) {
            callback.onFingerprintCancelled();
        } else {
            callback.onFingerprintError();
        }
    }

    @Override
    public void onAuthenticationFailed() {
        SecurityViewBase callback = authenticator.callback;
        if (callback != null) {
            callback.onFingerprintFailed();
        }
    }
}
