/*
 * Keeps one key for an activity from the moment it is requested until it can be used, and restores
 * its fields from the saved-state bundle after recreation. requestKey resets the fields, marks the
 * state LOADING and hands this provider to the shared holder. onResultReceived then either
 * finishes at once or opens a password dialog or a fingerprint prompt, whose outcome arrives in
 * onConfirmDialogResult, onCancel or onMessage. Each of those sets READY or FAILED and tells
 * callback, and getKey returns the key only in READY. The lifecycle observer shows an unfinished
 * prompt again on resume.
 */
package com.valritix.mbcphone.elbetor.keys;

import android.os.Bundle;
import android.support.v4.media.session.l_2;
import android.support.v4.media.session.p_2;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import callbacks.ProviderCallback;
import callbacks.ConfirmDialogListener;
import app.dialogs.DialogHelper;
import app.mbc.screens.MultiHolder;
import app.elbetor.FingerprintController;
import app.elbetor.PasswordMode;
import app.elbetor.ElbeTorCallback;
import app.elbetor.PinListener;
import app.fenberen.KeyCallback;
import app.fenberen.KeyListItem;
import app.fenberen.LoadState;
import app.qrscan.PayKey;
import app.resources2.StringIds;

import com.valritix.mbcphone.application.MBSClient;
import com.altatro.elbetor.sdk.ElbeTor;

import app.dalrelix.Localization;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Holds one ElbeTor key for an activity through loading, unlocking and recreation, and reports
 * results through callback.
 */
public class FenbeRenProvider implements LifecycleEventObserver, ConfirmDialogListener, ElbeTorCallback, PinListener {
    public final AppCompatActivity activity;
    public final FingerprintController fingerprintHelper;

    /**
     * Set at every pause to whether a key object was held at that moment; resume shows the prompt
     * again only when it is true.
     */
    public boolean keyPresentOnPause;
    public LoadState state;
    public String keyId;
    public PayKey key;
    public String password;
    public PasswordMode protectionType;

    public KeyCallback callback;

    /**
     * Each field is read back under the same bundle keys saveInstanceState writes; with no bundle,
     * the state starts EMPTY and every other field is null. Registering as a lifecycle observer
     * here delivers pause and resume events to this object for the activity's lifetime.
     */
    public FenbeRenProvider(AppCompatActivity activity, Bundle savedInstanceState) {
        this.activity = activity;

        String fingerPrintHeader = Localization.getLocalizedString(activity, StringIds.pcFingerprintAccessKeyText);
        fingerprintHelper = new FingerprintController(activity, fingerPrintHeader);

        keyPresentOnPause = false;

        state = savedInstanceState != null ? (LoadState) savedInstanceState.getSerializable("KEY_STATE") : LoadState.EMPTY;
        keyId = savedInstanceState != null ? savedInstanceState.getString("PC_KEY_ID") : null;
        key = savedInstanceState != null ? (PayKey) savedInstanceState.getSerializable("PC_KEY") : null;
        password = savedInstanceState != null ? savedInstanceState.getString("PC_KEY_PASSWORD") : null;
        protectionType = savedInstanceState != null ? (PasswordMode) savedInstanceState.getSerializable("PC_KEY_PROTECTION_TYPE") : null;

        activity.getLifecycle().addObserver(this);
    }

    /**
     * The earlier key, password and protection type are dropped first, so a result for the new id
     * is never mixed with old values; the holder reports back to this object.
     */
    public void requestKey(String keyId) {
        clear();
        this.keyId = keyId;
        state = LoadState.LOADING;

        MultiHolder elbeTorHolder = MBSClient.instance.elbeTorHolder;
        elbeTorHolder.requestKey(keyId, this);
    }

    /**
     * Returns null unless the state is READY. When a password is held and the key fails its
     * primary or timestamp check, validation with that password starts through a ProviderCallback,
     * and the key is returned at once without waiting for it.
     */
    public PayKey getKey() {
        if(state != LoadState.READY) return null;
        if(key != null) {
            if(!TextUtils.isEmpty(password) && (!key.verifyPrimary() || !key.verifyTimestamp()))  {
                key.validateKey(password, new ProviderCallback(27, this));
                return key;
            }
        }
        return key;
    }

    public void clear() {
        keyId = null;
        key = null;
        protectionType = null;
        password = null;

        state = LoadState.EMPTY;
    }

    /**
     * Null fields are not written, so the constructor's getString and getSerializable calls read
     * them back as the same nulls.
     */
    public void saveInstanceState(Bundle outState) {
        outState.putSerializable("KEY_STATE", state);
        if (keyId != null) {
            outState.putString("PC_KEY_ID", keyId);
        }
        if (key != null) {
            outState.putSerializable("PC_KEY", key);
        }
        if (password != null) {
            outState.putString("PC_KEY_PASSWORD", password);
        }
        if (protectionType != null) {
            outState.putSerializable("PC_KEY_PROTECTION_TYPE", protectionType);
        }
    }

    /**
     * Wraps the current id and key in a one-item list marked USER_PASSWORD; onConfirmDialogResult
     * later reads the first entry under the same PC_KEYS key.
     */
    public void showPasswordDialog() {
        KeyListItem keyListItem = new KeyListItem(keyId);
        keyListItem.protectionType = PasswordMode.USER_PASSWORD;
        keyListItem.key = key;
        ArrayList<KeyListItem> keys = new ArrayList<>(Collections.singletonList(keyListItem));

        String title = Localization.getLocalizedString(activity, StringIds.fenberenEnterPasswordForAccess);

        Bundle bundle = new Bundle();
        bundle.putSerializable("PC_KEYS", keys);
        bundle.putString("Text", title);

        DialogHelper.showKeyPasswordDialog(activity, bundle, this);
    }

    @Override
    public void onMessage(String error) {
        state = LoadState.FAILED;
        if (callback != null) {
            callback.onMessage(error);
        }
    }

    /**
     * The entered password and this provider are passed into the object that receives the
     * validation result.
     */
    @Override
    public void onResult(String password) {
        key.validateKey(password, new l_2(this, password, 22));
    }

    /**
     * A null message tells callback that the flow ended without any error text, as a declined
     * dialog does.
     */
    @Override
    public void onCancel() {
        state = LoadState.FAILED;
        if (callback != null) {
            callback.onMessage(null);
        }
    }

    /**
     * Only the no-password case finishes here. For the password and fingerprint cases the state
     * stays LOADING until the prompt ends, and the resume handler checks for exactly that.
     */
    @Override
    public void onResultReceived(KeyListItem key) {
        protectionType = key.protectionType;
        this.key = key.key;

        switch (protectionType) {
            case WITHOUT_PASSWORD:
                // For this case the item's description is kept as the password, so getKey can
                // revalidate the key with it later.
                password = key.description;
                state = LoadState.READY;
                if (callback != null) {
                    callback.onDone();
                }
                break;
            case USER_PASSWORD: {
                showPasswordDialog();
                break;
            }
            case FINGERPRINT: {
                fingerprintHelper.begin(keyId, this);
                break;
            }
        }
    }

    @Override
    public void onConfirmDialogResult(Bundle args, boolean result) {
        if(result) {
            ArrayList<KeyListItem> keys = (ArrayList<KeyListItem>) args.getSerializable("PC_KEYS");
            key = keys.get(0).key;
            password = keys.get(0).description;

            state = LoadState.READY;
            if (callback != null) {
                callback.onDone();
            }
        } else {
            state = LoadState.FAILED;
            if (callback != null) {
                callback.onMessage(null);
            }
        }
    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        switch (event) {
            case ON_PAUSE: {
                // Recorded at pause, so a key that arrives while paused is not prompted for a
                // second time on resume.
                keyPresentOnPause = key != null;
                break;
            }
            case ON_RESUME: {
                // A prompt that the pause cut short is shown again. The no-password type never
                // reaches this point, because it moves straight to READY.
                if (state == LoadState.LOADING && key != null && keyPresentOnPause) {
                    switch (protectionType) {
                        case USER_PASSWORD: {
                            showPasswordDialog();
                            break;
                        }
                        case FINGERPRINT: {
                            fingerprintHelper.begin(keyId, this);
                            break;
                        }
                    }
                }
            }
        }
    }

}
