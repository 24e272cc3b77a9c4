/*
 * Shows a biometric prompt bound to a Cipher and dismisses it when the host activity pauses. The
 * constructor creates the BiometricPrompt only when u0_2.A accepts the activity; otherwise the
 * instance gets no handler or lifecycle observer. authenticate stores the caller's
 * SecurityViewBase and checks the ContractorFilter texts against authenticator mask 15. It then
 * builds the PromptInfo and posts the prompt launch to the main thread after 200 ms. A pause while
 * the authenticating flag is set cancels the prompt and calls onCanceled on the stored callback.
 */
package com.valritix.mbcphone.ms.biometric;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.biometric.BiometricPrompt;
import androidx.biometric.w_2;
import androidx.emoji2.text.m_2;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.u0_2;

import app.security.ContractorFilter;
import app.security.SecurityViewBase;
import app.camera.CameraOpener;

import javax.crypto.Cipher;

public class FingerprintAuthenticator implements LifecycleEventObserver {
    public final BiometricPrompt promptHelper;
    public final ContractorFilter promptInfo;
    public FragmentActivity activity;
    public Handler handler;
    public boolean authenticating;
    public SecurityViewBase callback;

    public FingerprintAuthenticator(FragmentActivity activity, ContractorFilter data) {
        promptInfo = data;
        promptHelper = u0_2.A(activity) ? new BiometricPrompt(activity, new w_2(1, this)) : null;
        // The observer is registered only together with a prompt, so onStateChanged, which
        // dereferences promptHelper, never runs without one.
        if (promptHelper != null) {
            this.activity = activity;
            handler = new Handler(Looper.getMainLooper());
            activity.getLifecycle().addObserver(this);
        }
    }

    public final void authenticate(Cipher cipher, SecurityViewBase callback) {
        // Without a prompt or a cipher the call returns silently and the previous callback is
        // kept.
        if (promptHelper == null || cipher == null)
            return;
        this.callback = callback;
        BiometricPrompt.CryptoObject promptData = new BiometricPrompt.CryptoObject(cipher);
        ContractorFilter promptInfo = this.promptInfo;
        String title = promptInfo.title;
        String subtitle = promptInfo.subtitle;
        String negativeButton = promptInfo.negativeText;

        if (TextUtils.isEmpty(title)) {
            throw new IllegalArgumentException("Title must be set and non-empty.");
        } else if (!CameraOpener.isSupportedCombination(15)) {
            throw new IllegalArgumentException(org.spongycastle.asn1.cmc.a_2.h(new StringBuilder("Authenticator combination is unsupported on API "),
                    Build.VERSION.SDK_INT, ": BIOMETRIC_STRONG"));
        }
        // Negative text and device credential exclude each other: empty text is rejected unless
        // device credential is allowed, and non-empty text is rejected when it is allowed.
        boolean allowDeviceCredential = CameraOpener.isDeviceCredentialAllowed(15);
        if (TextUtils.isEmpty(negativeButton) && !allowDeviceCredential) {
            throw new IllegalArgumentException("Negative text must be set and non-empty.");
        } else if (!TextUtils.isEmpty(negativeButton) && allowDeviceCredential) {
            throw new IllegalArgumentException("Negative text must not be set if device credential authentication is allowed.");
        }
        // The configured subtitle is shown as the description, while the subtitle slot gets a
        // newline.
        BiometricPrompt.PromptInfo paramsBuilder = new BiometricPrompt.PromptInfo.Builder().setTitle(title).setSubtitle("\n").setDescription(subtitle)
                .setNegativeButtonText(negativeButton).setConfirmationRequired(false).setAllowedAuthenticators(15).build();

        handler.postDelayed(new m_2(this, paramsBuilder, promptData, 1), 200);
    }

    @Override
    public final void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        // The flag is cleared before canceling, so a later pause neither cancels again nor reports
        // a second onCanceled.
        if (event == Lifecycle.Event.ON_PAUSE && authenticating) {
            authenticating = false;
            BiometricPrompt promptHelper = this.promptHelper;
            // dismiss the prompt that is still shown
            promptHelper.cancelAuthentication();
            SecurityViewBase callback = this.callback;
            if (callback != null) {
                callback.onCanceled();
            }
        }
    }

}
