/*
 * Drives PIN entry: digits arrive through onDigitEntered and collect in firstEntry, and in
 * confirming mode also in repeatEntry, up to pinLength characters. Every visible effect is posted
 * to handler as an ActionRunnable, IntRunnable or TextRunnable carrying a numeric code. While
 * handler is null the buffers still change but nothing is posted. Settings read once in the
 * constructor fix the length and whether trivial PINs are rejected. After most digits a
 * fingerprint branch may post a further action, and startFingerprint hands a cipher and this
 * object to a FingerprintAuthenticator.
 */
package app.pincode;

import android.os.Handler;
import android.support.v4.media.session.e_2;
import android.text.TextUtils;

import androidx.lifecycle.u0_2;

import app.auth.LoginView;
import app.banking.ConfigKey;
import app.dalrelix.Localization;
import app.inject.AppContextHolder;
import app.inject.CacheStore;
import app.inject.ServiceLocator;
import app.resources2.StringIds;
import app.security.SecurityViewBase;
import app.session.SessionUtils;

import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.ms.biometric.FingerprintAuthenticator;
import com.valritix.mbcphone.structures.FunctionalitySettings;

import javax.crypto.Cipher;

import okhttp3.OkHttpClient;

import org.spongycastle.asn1.cmc.a_2;

public final class PinEntryHandler implements LoginView, SecurityViewBase {
    public final AppContextHolder context;
    public final OkHttpClient httpClient;
    public final ServiceLocator session;
    public final CacheStore authorizer;
    /**
     * Holds the PIN being typed; in confirming mode it is the first of two entries and is cleared
     * when the pattern check or the comparison with repeatEntry fails.
     */
    public final StringBuilder firstEntry;
    /**
     * Second entry of the confirming flow; filled only after firstEntry reaches pinLength, and
     * cleared together with firstEntry on a mismatch.
     */
    public final StringBuilder repeatEntry;
    public int pinLength;
    public boolean checkPattern;
    public boolean pinCodeEnabled;
    public boolean touchIdEnabled;
    /**
     * The handler.
     */
    public Handler handler;
    /**
     * Set by onLocked; once true, notifyAttempt posts nothing, and nothing in this class sets it
     * back.
     */
    public boolean stopped;
    /**
     * Selects the two-entry flow in onDigitEntered (enter, repeat, compare) instead of the single
     * entry that posts code 10 as soon as pinLength digits are in.
     */
    public boolean confirming;

    public PinCodeCallbacks authListener;
    /**
     * Error message
     */
    public String errorMessage;

    public PinEntryHandler(AppContextHolder context, OkHttpClient client, ServiceLocator session, CacheStore authorizer) {
        this.context = context;
        this.httpClient = client;
        this.session = session;
        this.authorizer = authorizer;
        firstEntry = new StringBuilder();
        repeatEntry = new StringBuilder();

        // All four settings come from the "Auth" group and are read only here, so later changes to
        // those settings do not reach an existing instance.
        final FunctionalitySettings fs = MBSClient.instance.pushManager.getFunctionalitySettings();

        // pinLength is whatever a_2.C returns for 4 and the configured length string; every
        // full-entry check in onDigitEntered compares against it.
        pinLength = a_2.C(4, fs.getSetting("Auth", ConfigKey.AUTH_PIN_CODE_LENGTH.toString()));
        // Each flag comes from e_2.v given its ConfigKey, the settings, the "Auth" group and "1";
        // checkPattern enables the trivial-PIN test on the first entry in confirming mode.
        checkPattern = e_2.v(ConfigKey.AUTH_CHECK_PIN, fs, "Auth", "1");
        pinCodeEnabled = e_2.v(ConfigKey.AUTH_PIN_CODE, fs, "Auth", "1");
        touchIdEnabled = e_2.v(ConfigKey.AUTH_TOUCH_ID, fs, "Auth", "1");
    }

    @Override
    public final void showTerms() {
        if(handler != null) {
            handler.post(new ActionRunnable(this, 2));
        }
    }

    @Override
    public final void showProgressView() {
        String url = SessionUtils.getBankServiceUrl(context);
        // Nothing is posted without a handler or with an empty or null service URL; the URL itself
        // travels in the TextRunnable with kind 1.
        if(handler == null || TextUtils.isEmpty(url)) {
            return;
        }
        handler.post(new TextRunnable(this, url, 1));
    }

    @Override
    public final void onLocked() {
        // stopped is set before anything is posted, so later notifyAttempt calls are suppressed
        // even while handler is null.
        stopped = true;
        if(handler != null) {
            handler.post(new ActionRunnable(this, 16));
        }
    }

    /** The finger matched: sign in by touch (ActionRunnable 6). */
    @Override
    public final void onFingerprintSuccess() {
        if(handler != null) {
            handler.post(new ActionRunnable(this, 6));
        }
    }

    @Override
    public final void showPinEntry() {
        if(handler != null) {
            handler.post(new ActionRunnable(this, 1));
        }
    }

    @Override
    public final void showConfirmation() {
        if(handler != null) {
            handler.post(new ActionRunnable(this, 11));
        }
    }

    @Override
    public final void showLoginError() {
        if(handler != null) {
            handler.post(new ActionRunnable(this, 8));
        }
    }

    @Override
    public final void showSuccess() {
        if(handler != null) {
            handler.post(new ActionRunnable(this, 13));
        }
    }

    @Override
    public final void showSignInForm() {}

    /**
     * On digit entered.
     *
     * @param digit digit.
     */
    public final void onDigitEntered(String digit) {
        int n;

        // Confirming flow: the first entry is filled and optionally pattern-checked, then the
        // repeat entry is filled and compared with it.
        if(confirming) {
            // Once the first entry is complete, digits go to repeatEntry; a full repeatEntry
            // ignores extra digits and also skips the fingerprint branch at the end.
            if(firstEntry.length() == pinLength) {
                if(repeatEntry.length() == pinLength) {
                    return;
                }

                repeatEntry.append(digit);

                showMessage(Localization.getLocalizedString(context.context, StringIds.repeatPinCode));

                n = repeatEntry.length();
                if(handler != null) {
                    // IntRunnable carries the current length of repeatEntry.
                    handler.post(new IntRunnable(this, n, 0));
                }

                if(repeatEntry.length() == pinLength) {
                    // On a mismatch, e.g. first "1357" and repeat "1358", both buffers are cleared
                    // so entry restarts from the first PIN, codes 7 then 4 are posted in that
                    // order, and errorMessage is shown.
                    if(!firstEntry.toString().equals(repeatEntry.toString())) {
                        repeatEntry.setLength(0);
                        firstEntry.setLength(0);
                        if(handler != null) {
                            handler.post(new ActionRunnable(this, 7));
                        }
                        if(handler != null) {
                            handler.post(new ActionRunnable(this, 4));
                        }
                        showMessage(errorMessage);
                        return;
                    }
                    // Only a matching pair marks the PIN confirmed on the authorizer before code
                    // 10 is posted; the return skips the fingerprint branch.
                    authorizer.setPinConfirmed(true);
                    if(handler != null) {
                        handler.post(new ActionRunnable(this, 10));
                    }
                    return;
                }
            }
            else if(firstEntry.length() < pinLength) {
                // errorMessage is posted before every digit of the first entry, replacing whatever
                // message was showing.
                showMessage(errorMessage);
                firstEntry.append(digit);
                n = firstEntry.length();

                if(handler != null) {
                    handler.post(new IntRunnable(this, n, 0));
                }

                if(firstEntry.length() == pinLength) {
                    if(checkPattern) {
                        // n ends as 1 when the PIN passes and 0 when it is rejected: an empty
                        // entry is rejected, and a one-digit PIN always passes.
                        if(firstEntry.length() == 0) {
                            n = 0;
                        } else if(pinLength == 1) {
                            n = 1;
                        } else {
                            int i = 0;
                            int equals = 0;
                            int asc = 0;
                            int desc = 0;
                            // Adjacent code points are compared pairwise: a +1 step grows asc and
                            // resets desc, a -1 step grows desc and resets asc, an equal pair
                            // grows equals, and any other step changes none of them.
                            while(i < firstEntry.length() - 1) {
                                int cur = firstEntry.codePointAt(i);
                                ++i;
                                int next = firstEntry.codePointAt(i);
                                // Check ascending
                                if(cur + 1 == next) {
                                    asc += 1;
                                    desc = 0;
                                    continue;
                                }
                                // Check descending
                                if(cur - 1 == next) {
                                    desc += 1;
                                    asc = 0;
                                    continue;
                                }
                                // Check same
                                equals += (cur == next) ? 1 : 0;
                            }
                            // Rejection needs one counter to equal the number of adjacent pairs;
                            // with pinLength 4, "1234" gives asc 3, "4321" gives desc 3 and "7777"
                            // gives equals 3, all rejected, while "1243" ends with asc 0, desc 1,
                            // equals 0 and passes.
                            if(equals == firstEntry.length() - 1 ||
                                    asc == firstEntry.length() - 1 ||
                                    desc == firstEntry.length() - 1) {
                                n = 0;
                            } else {
                                n = 1;
                            }
                        }

                        // A rejected PIN clears the first entry and posts code 9 instead of
                        // showing the repeat prompt; code 4 follows in both cases.
                        if(n == 0) {
                            firstEntry.setLength(0);
                            if(handler != null) {
                                handler.post(new ActionRunnable(this, 9));
                            }
                        } else {
                            showMessage(Localization.getLocalizedString(context.context, StringIds.repeatPinCode));
                        }
                    } else {
                        showMessage(Localization.getLocalizedString(context.context, StringIds.repeatPinCode));
                    }
                    if(handler != null) {
                        handler.post(new ActionRunnable(this, 4));
                    }
                }
            }
        }
        else {
            // Single-entry flow: digits beyond pinLength are ignored, and reaching exactly
            // pinLength posts code 10 once.
            if(firstEntry.length() == pinLength) {
                return;
            }
            firstEntry.append(digit);
            n = firstEntry.length();
            if(handler != null) {
                handler.post(new IntRunnable(this, n, 0));
            }
            if(firstEntry.length() == pinLength && handler != null) {
                handler.post(new ActionRunnable(this, 10));
            }
        }

        // Acts only when touch is available, a stored PIN exists and fingerprint is enabled; n is
        // reused here as a flag for whether firstEntry holds any digits.
        if (context.touchIdAvailable) {
            if (TextUtils.isEmpty(authorizer.getStoredPin())) {
                return;
            }

            if (authorizer.isFingerprintEnabled()) {
                if (firstEntry.length() > 0) {
                    n = 1;
                } else {
                    n = 0;
                }

                // firstEntry can be empty here only after a pattern rejection; that case goes
                // through notifyAttempt, which is silent after onLocked, and any other case posts
                // code 0.
                if (n == 0) {
                    notifyAttempt();
                } else {
                    if (handler != null) {
                        handler.post(new ActionRunnable(this, 0));
                    }
                }
            }
        }
    }

    /**
     * Start fingerprint.
     *
     * @param listener fingerprint authenticator.
     */
    public final void startFingerprint(FingerprintAuthenticator listener) {
        boolean mInit;

        // A Cipher for "pin_code_key" is requested from u0_2.w only when both u0_2 checks pass; a
        // failed check or a null cipher calls onFingerprintUnavailable on the authorizer instead
        // of starting authentication.
        if(u0_2.A(context.context) && u0_2.B("pin_code_key")) {
            mInit = true;
        }
        else {
            mInit = false;
        }

        Cipher mCipher = null;
        if(mInit) {
            mCipher = u0_2.w("pin_code_key", null);
        }

        if(!mInit || mCipher == null) {
            authorizer.onFingerprintUnavailable();
        } else {
            listener.authenticate(mCipher, this);
        }
    }

    /**
     * Notify attempt.
     */
    public final void notifyAttempt() {
        // After onLocked has set stopped, attempts are no longer reported.
        if(stopped) {
            return;
        }
        if(handler != null) {
            handler.post(new ActionRunnable(this, 3));
        }
    }

    /**
     * Show message.
     *
     * @param message message.
     */
    public final void showMessage(String message) {
        if(handler != null) {
            // Messages use TextRunnable kind 2, separate from kind 1, which showProgressView uses
            // for the URL.
            handler.post(new TextRunnable(this, message, 2));
        }
    }
}
