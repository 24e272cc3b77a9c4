/*
 * Holds the security screen's state and does its work: PIN creation results, fingerprint
 * enrolment, default key choice and UI messages. The constructor links three loaders and a
 * PinAuthService back to this object and reads which features are on. Screen changes go only
 * through ViewUpdateTask, MessageTask or b_2 tasks posted to handler, which the fragment sets
 * while resumed. With handler null, those updates are dropped. The PIN flow runs from pendingPin,
 * set by the fragment, to onSuccess or onError, then to fingerprint authentication and one of the
 * onFingerprint callbacks.
 */
package app.security;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.support.v4.media.session.e_2;

import androidx.lifecycle.u0_2;

import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.ms.biometric.FingerprintAuthenticator;
import com.valritix.mbcphone.screen.model.common.DocumentError;
import com.valritix.mbcphone.structures.CryptoKeyInfo;
import com.valritix.mbcphone.structures.FunctionalitySettings;

import app.action.AccountUtils;
import app.banking.ConfigKey;
import app.dalrelix.Localization;
import app.inject.AppContextHolder;
import app.inject.CacheStore;
import app.auth2.AuthCallback;
import app.auth2.PinAuthService;
import app.resources2.StringIds;
import app.bank.response.TaggedHolder;
import app.signature.AttachmentSignatureState;
import app.signature.CardSignatureState;
import app.signature.SignatureSessionState;

import java.util.List;

import javax.crypto.Cipher;

public final class SecurityPresenter implements SecurityView, AuthCallback {

    public boolean signEnabled;
    public boolean pinEnabled;
    public boolean touchEnabled;
    /**
     * Value returned by createPinCode while the service's result is awaited. It is null when
     * nothing is pending.
     */
    public String pendingPin;

    public final AppContextHolder session;
    public final CacheStore cacheStore;

    public final CardSignatureState signaturesLoader;
    public final SignatureSessionState defaultSignLoader;
    public final AttachmentSignatureState lastAuthLoader;

    /**
     * Message shown when the key list is empty. The fragment fills in a localized default if it is
     * blank.
     */
    public String cryptoProfilesError;
    public List cryptoProfiles;
    public CryptoKeyInfo selectedKey;
    
    public final PinAuthService cryptoAuth;
    public FingerprintAuthenticator fingerprintAuthenticator;
    public Handler handler;
    /**
     * Set to true before a signatures-list or default-key request is sent. Both senders skip
     * sending while it is true.
     */
    public boolean requesting;
    
    public SecurityScreen view;
    
    public SecurityPresenter(AppContextHolder session, CacheStore store) {
        this.signaturesLoader = new CardSignatureState();
        this.signaturesLoader.presenter = this;
        this.defaultSignLoader = new SignatureSessionState();
        this.defaultSignLoader.presenter = this;
        this.lastAuthLoader = new AttachmentSignatureState();
        this.lastAuthLoader.presenter = this;
        this.cryptoAuth = new PinAuthService();
        this.cryptoAuth.holder = this;
        this.cacheStore = store;
        this.session = session;

        // signEnabled is fixed here from the current customer's advanced right and is not
        // recomputed later.
        this.signEnabled = TaggedHolder.getInstance().hasAdvancedRight(AccountUtils.getCurrentCustomerId());
        FunctionalitySettings settings = MBSClient.instance.pushManager.getFunctionalitySettings();
        this.pinEnabled = e_2.v(ConfigKey.AUTH_PIN_CODE, settings, "Auth", "1");
        // Touch needs both the AUTH_TOUCH_ID setting and the IS_ALLOW_SERVER_TOUCH preference,
        // which defaults to false.
        this.touchEnabled = e_2.v(ConfigKey.AUTH_TOUCH_ID, settings, "Auth", "1")
                && ((SharedPreferences)store.preferences).getBoolean("IS_ALLOW_SERVER_TOUCH", false);
    }

    @Override
    public final void onSuccess() {
        CacheStore cacheStore = this.cacheStore;
        // After success the PIN is marked set and pendingPin is saved both as the PIN and as the
        // touch token. Fingerprint authentication then starts, and pendingPin is cleared only
        // after that.
        cacheStore.setPinAlreadySet(true);
        cacheStore.savePin(this.pendingPin);
        cacheStore.storeTouchToken(this.pendingPin);
        authenticateWithFingerprint();
        this.pendingPin = null;
    }

    @Override
    public final void onError(DocumentError error) {
        String errorMsg;
        DocumentError.Message errorMessage = error.message;
        // A missing message skips the dialog, but the reset below still runs.
        if (errorMessage != null) {
            errorMsg = errorMessage.text;
            showMessage(errorMsg);
        }
        // Failure undoes everything: the switch goes off, and the PIN, the touch flag and the
        // pin-set flag are cleared.
        setPinSwitchChecked(false);
        CacheStore cacheStore = this.cacheStore;
        cacheStore.setPinAlreadySet(false);
        cacheStore.setTouchEnabled(false);
        cacheStore.clearPin();
        this.pendingPin = null;
    }

    @Override
    public final void onFingerprintCancelled() {
        setPinSwitchChecked(false);
    }

    @Override
    public final void onFingerprintError() {
        setPinSwitchChecked(false);
    }
    
    /**
     * Only this callback turns touch on in the cache. Cancel, error and failure only turn the
     * switch off.
     */
    @Override
    public final void onFingerprintSuccess() {
        setPinSwitchChecked(true);
        this.cacheStore.setTouchEnabled(true);
        Context context = this.session.context;
        final String localizedString = Localization.getLocalizedString(context, StringIds.touchSuccessfulSet);
        showMessage(localizedString);
    }

    @Override
    public final void onFingerprintFailed() {
        setPinSwitchChecked(false);
    }

    public final void authenticateWithFingerprint() {
        // Authentication needs three things: u0_2.B must be true for pin_code_key, u0_2.w must
        // return a non-null cipher, and the fragment must have stored an authenticator. If any is
        // missing, the switch is turned off.
        boolean result = u0_2.B("pin_code_key");
        Cipher encryptCipher = null;
        if (result) {
            encryptCipher = u0_2.w("pin_code_key", null);
        }
        if (!result || encryptCipher == null || this.fingerprintAuthenticator == null) {
            setPinSwitchChecked(false);
        } else {
            this.fingerprintAuthenticator.authenticate(encryptCipher, this);
        }
    }

    /**
     * Takes the first key marked selected. If none is marked and the list is not empty, the first
     * key is chosen and marked. For example, keys A and B both unmarked give A, now marked. A key
     * chosen earlier is kept if no key in the list is marked.
     */
    public final void selectDefaultKey() {
        for (CryptoKeyInfo info : (List<CryptoKeyInfo>) this.cryptoProfiles) {
            if (info.selected) {
                this.selectedKey = info;
                break;
            }
        }
        if (this.selectedKey == null && this.cryptoProfiles.size() > 0) {
            this.selectedKey = (CryptoKeyInfo) this.cryptoProfiles.get(0);
            this.selectedKey.selected = true;
        }
        Handler handler = this.handler;
        if (handler != null) {
            handler.post(new androidx.activity.b_2(15, this));
        }
    }

    public final void hideProgress(boolean hasKeys) {
        Handler handler = this.handler;
        if (handler != null) {
            // Action 0 with false hides the progress dialog.
            handler.post(new ViewUpdateTask(this, false, 0));
        }
    }

    public final void setPinSwitchChecked(boolean checked) {
        Handler handler = this.handler;
        if (handler != null) {
            // Action 3 reaches ViewUpdateTask's default branch, which sets the fingerprint switch.
            handler.post(new ViewUpdateTask(this, checked, 3));
        }
    }

    public final void showMessage(String text) {
        Handler handler = this.handler;
        if (handler != null) {
            // Action 1 makes MessageTask show a plain alert.
            handler.post(new MessageTask(this, text, 1));
        }
    }
}
