package com.valritix.mbcphone.ms.biometric;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.biometric.v_2;
import androidx.biometric.w_2;
import androidx.emoji2.text.m_2;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.t0_2;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.p_2;
import androidx.lifecycle.r_2;
import androidx.lifecycle.u0_2;

import app.security.ContractorFilter;
import app.security.SecurityViewBase;
import widget.ButtonHolder;
import app.mbc.screens.MultiHolder;
import app.camera.CameraOpener;

import javax.crypto.Cipher;

/**
 * Shows a strong-biometric prompt bound to a Cipher, and cancels it when the activity pauses
 * mid-authentication.
 */
public class FingerprintAuthenticator implements p_2 {
    public final ButtonHolder promptHelper;
    public final ContractorFilter promptInfo;
    public FragmentActivity activity;
    public Handler handler;
    public boolean authenticating;
    public SecurityViewBase callback;

    public FingerprintAuthenticator(FragmentActivity activity, ContractorFilter data) {
        promptInfo = data;
        // When promptHelper is null, the activity, handler and lifecycle registration are never
        // set up, and authenticate does nothing.
        promptHelper = u0_2.A(activity) ? new ButtonHolder(activity, new w_2(1, this)) : null;
        if (promptHelper != null) {
            this.activity = activity;
            handler = new Handler(Looper.getMainLooper());
            activity.d_3.b(this);
        }
    }

    /**
     * Silently does nothing when there is no prompt helper or no cipher. The callback is stored
     * before validation, so a throw below leaves it set.
     */
    public final void authenticate(Cipher cipher, SecurityViewBase callback) {
        if (promptHelper == null || cipher == null)
            return;
        this.callback = callback;
        MultiHolder promptData = new MultiHolder(cipher);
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
        boolean allowDeviceCredential = CameraOpener.isDeviceCredentialAllowed(15);
        // Negative text is required exactly when device credential is not allowed, and forbidden
        // when it is.
        if (TextUtils.isEmpty(negativeButton) && !allowDeviceCredential) {
            throw new IllegalArgumentException("Negative text must be set and non-empty.");
        } else if (!TextUtils.isEmpty(negativeButton) && allowDeviceCredential) {
            throw new IllegalArgumentException("Negative text must not be set if device credential authentication is allowed.");
        }
        v_2 paramsBuilder = new v_2(title, "\n", subtitle, negativeButton,
                false, false, 15);

        // The prompt is posted 200 ms later on the main thread, not shown synchronously.
        handler.postDelayed(new m_2(this, paramsBuilder, promptData, 1), 200);
    }

    @Override
    public final void onStateChanged(r_2 source, Lifecycle.Event event) {
        // Only an ongoing authentication is cancelled. The flag is cleared first, so a second
        // pause does not cancel again.
        if (event == Lifecycle.Event.ON_PAUSE && authenticating) {
            authenticating = false;
            ButtonHolder promptHelper = this.promptHelper;
            t0_2 fragmentManager = (t0_2) promptHelper.fragmentManager;
            if (fragmentManager != null) {
                // The prompt fragment is found by the biometric library's own tag. It may already
                // be gone.
                androidx.biometric.p_2 fragment = (androidx.biometric.p_2) fragmentManager.D("androidx.biometric.BiometricFragment");
                // dismiss the prompt that is still shown
                if (fragment != null)
                    fragment.q0(3);
            }
            SecurityViewBase callback = this.callback;
            if (callback != null) {
                callback.onCanceled();
            }
        }
    }

}
