/*
 * Asks for a fingerprint and, on success, encrypts the device id followed by a key with a cipher
 * obtained for elbetor_key, returning Base64 text. begin handles one key for a PinListener. start
 * walks a list of keys for an ElbeTorKeysFragment, collecting results in a map and prompting again
 * for each remaining key. startAuth prepares the cipher, saving a new IV in preferences when none
 * is stored, and then either runs the authenticator with this object as callback or shows an error
 * dialog. reset clears the key, the list and both receivers after each finished run.
 */
package app.elbetor;

import android.content.SharedPreferences;
import android.util.Base64;

import androidx.lifecycle.u0_2;

import app.dialogs.DialogHelper;
import app.dradavik.ElbeTorKeysFragment;
import app.resources2.StringIds;
import app.security.ContractorFilter;
import app.security.SecurityViewBase;
import app.session.SessionUtils;
import content.MultiListener;
import app.dalrelix.Localization;

import com.valritix.mbcphone.ms.biometric.FingerprintAuthenticator;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;

public final class FingerprintController implements SecurityViewBase {

  public final androidx.appcompat.app.AppCompatActivity activity;
  public final ElbeTorPrefs storage;
  public final FingerprintAuthenticator authenticator;

  /**
   * Key being confirmed; encrypt prefixes it with the device id.
   */
  public String currentKey;
  public List pendingKeys;
  public PinListener listener;
  public ElbeTorKeysFragment callback;

  public String errorText;
  public byte[] iv;
  public Cipher cipher;
  /**
   * Number of tries startAuth makes for a cipher; start raises it to 2, and begin leaves whatever
   * value is already set.
   */
  public int attempts = 1;
  /**
   * Maps each confirmed key to its encrypted text; skipped keys get no entry.
   */
  public HashMap results = new HashMap();

  public FingerprintController(androidx.appcompat.app.AppCompatActivity activity, String reason) {
    this.activity = activity;
    this.storage = new ElbeTorPrefs(activity);

    this.errorText = Localization.getLocalizedString(activity, StringIds.pcFingerprintErrorText);
    ContractorFilter promptInfo = new ContractorFilter();
    promptInfo.title = Localization.getLocalizedString(activity, StringIds.pcFingerprintTitle);
    promptInfo.subtitle = reason;
    promptInfo.negativeText = Localization.getLocalizedString(activity, StringIds.cancel);
    authenticator = new FingerprintAuthenticator(activity, promptInfo);
  }

  public final String encrypt(String key) {
    String result = null;
    try {
      String uid = SessionUtils.getDeviceId(activity);
      // For example, device id D and key K encrypt the UTF-8 bytes of DK; flag 2 is NO_WRAP in
      // android.util.Base64, so the text has no line breaks.
      byte[] bytes = cipher.doFinal((uid + key).getBytes(StandardCharsets.UTF_8));
      result = Base64.encodeToString(bytes, 2);
    } catch (IllegalBlockSizeException ignored) {
    } catch (BadPaddingException ignored) {
    }
    // On a block size or padding error the result stays null, and that null is passed on as the
    // result.
    return result;
  }

  public final void reset() {
    currentKey = null;
    pendingKeys = null;
    listener = null;
    callback = null;
  }

  @Override
  public final void cancel() {
    // Each receiver that is set is told: the single-key listener gets onCancel, and the list
    // callback gets the results gathered so far.
    if (listener != null) {
      listener.onCancel();
      reset();
    }
    if (callback != null) {
      callback.handleKeyResponses(results);
      reset();
    }
  }

  @Override
  public final void onConfirm() {
    if (listener != null) {
      String result = encrypt(currentKey);
      listener.onResult(result);
      reset();
    }
    // In list mode the confirmed key is recorded and removed, then either all results are
    // delivered or the next key is prompted.
    if (callback != null) {
      String result = encrypt(currentKey);
      results.put(currentKey, result);
      pendingKeys.remove(currentKey);
      if (pendingKeys.size() == 0) {
        callback.handleKeyResponses(results);
        reset();
      } else {
        currentKey = (String) pendingKeys.get(0);
        startAuth();
      }
    }
  }

  @Override
  public final void onFail() {
    // A failure gives the list callback null instead of partial results.
    if (callback != null)
      callback.handleKeyResponses(null);
    if (listener != null)
      listener.onCancel();

    reset();
  }

  @Override
  public final void skipKey() {
    if (listener != null) {
      listener.onCancel();
      reset();
    }
    if (callback != null) {
      // Skipping drops the key without a result entry and moves on the same way onConfirm does.
      pendingKeys.remove(currentKey);
      if (pendingKeys.size() == 0) {
        callback.handleKeyResponses(results);
        reset();
      } else {
        currentKey = (String) pendingKeys.get(0);
        startAuth();
      }
    }
  }

  public final void startAuth() {
    boolean hasFingers = u0_2.A(activity);
    boolean cryptoReady = false;

    // The loop body runs only when hasFingers is true, and it stops at the first non-null cipher.
    if (hasFingers)
    for (int i = 0; i < attempts; i++) {
      if (u0_2.B("elbetor_key")) {
        iv = null;
        // A stored IV is decoded and passed in; when none is stored, the cipher's own IV is saved
        // after the first success so later runs pass it in.
        String encoded = ((SharedPreferences) storage.preferences).getString("ENCRYPTION_IV", null);
        if (encoded != null)
          iv = Base64.decode(encoded, 2);

        cipher = u0_2.w("elbetor_key", iv);
        if (cipher != null) {
          cryptoReady = true;
          if (iv == null) {
            iv = cipher.getIV();
            ((SharedPreferences) storage.preferences).edit()
              .putString("ENCRYPTION_IV", Base64.encodeToString(iv, 2)).apply();
          }
          break;
        }
      }
    }

    if (!hasFingers || !cryptoReady) {
      // With hasFingers false the settings-changed text is shown; otherwise no cipher was
      // obtained, and errorText is shown, which start sets to the init-failed text.
      String message = hasFingers
        ? errorText : Localization.getLocalizedString(activity, StringIds.pcFingerprintErrorSettingsChanged);

      DialogHelper.showFingerprintErrorDialog(activity, message, new MultiListener(14, this));
    } else {
      authenticator.authenticate(cipher, this);
    }
  }

  /**
   * Single-key mode: the encrypted result or the cancel goes to listener.
   */
  public final void begin(String currentKey, PinListener listener) {
    this.currentKey = currentKey;
    this.listener = listener;
    startAuth();
  }

  public final void start(ArrayList pendingKeys, ElbeTorKeysFragment callback) {
    // Sets the init-failed text and two attempts for list mode before the first prompt;
    // pendingKeys must not be empty, because get(0) on an empty list throws.
    errorText = Localization.getLocalizedString(activity, StringIds.pcFingerprintErrorInitFailed);
    attempts = 2;
    this.pendingKeys = pendingKeys;
    currentKey = (String) pendingKeys.get(0);
    results = new HashMap();
    this.callback = callback;
    startAuth();
  }
}
