/*
 * Drives a multi-step wizard that registers a payment key on the device, restoring its progress
 * from a saved Bundle. advanceStep moves the step counter through values 1 to 7, showStepView
 * swaps the visible form or progress dialog, and runStep starts the asynchronous work for that
 * step, whose callbacks re-enter the presenter. Steps 5 and 6 build signed requests from the key's
 * identifiers, a device fingerprint or the public key, plus a time bucket. submitKey checks the
 * password policy and key name, encrypts and stores the key, records its user id in shared
 * preferences and starts a follow-up worker.
 */
package app.fenberen;

import android.content.ContentValues;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Pair;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import app.action.DocumentUtils2;
import app.banking.AccountRegistry;
import app.banking.FormatType;
import app.camera.CameraOpener;
import app.dalrelix.FieldValidationFilter;
import app.dalrelix.Localization;
import crypto.CryptoUtils;
import app.dialogs.DialogHelper;
import app.dialogs.ViewUtils;
import app.forms.FieldChangeListener;
import app.holder.TypedHolder;
import app.keys.ErrorMessages;
import app.keys.KeyInfo;
import app.network.NetworkClient;
import app.elbetor.FingerprintController;
import app.elbetor.PasswordMode;
import app.elbetor.ElbeTorPrefs;
import app.elbetor.PinListener;
import app.elbetor.StateSaver;
import app.qrscan.ApiMethod;
import app.qrscan.ByteUtils;
import app.qrscan.DeviceContext;
import app.qrscan.KeyRecord;
import app.qrscan.KeyRepository;
import app.qrscan.PayKey;
import app.qrscan.PcCodeType;
import app.qrscan.Response;
import app.resources2.LayoutIds;
import app.resources2.StringIds;
import app.resources2.ViewIds;
import app.screens.BaseFragment;
import app.tasks.RequestController;

import com.valritix.mbcphone.application.MBSClient;
import com.altatro.elbetor.sdk.ElbeTor;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Listens for PIN or fingerprint results, save or restore events and dictionary picks, and updates
 * the shared wizard fields that runStep and submitKey read.
 */
public final class KeyRegisterPresenter implements PinListener, StateSaver, FieldChangeListener {

    /**
     * Declared volatile so that a write made on one thread is seen by readers on other threads; it
     * is set to FAILED or COMPLETE by the error and success paths.
     */
    public volatile KeyRegisterState registerState;

    /**
     * Current wizard step from 1 to 7; advanceStep only ever moves it forward, and it stays at 7
     * once reached.
     */
    public int step;

    /**
     * Key being registered; steps 1, 4, 5, 6 and submitKey all dereference it, so it must be set
     * before advanceStep leaves step 1.
     */
    public PayKey key;
    public String errorMessage;
    public String keyName;
    public PasswordMode protectionType;
    public String password;
    public String confirmPassword;
    public String activationCode;
    /**
     * Restored from the Bundle, but not otherwise read or written in this class.
     */
    public KeyRecord replacedKeyInfo;
    public ArrayList storedKeys;

    public final androidx.appcompat.app.AppCompatActivity activity;
    /**
     * Must be assigned by the owner before showStepView reaches step 2 or 7, which call
     * toggleSoftInput on it.
     */
    public InputMethodManager inputMethodManager;
    public final FingerprintController fingerprintHelper;
    public final ElbeTorPrefs keyPrefs;
    /**
     * Host for the inflated step layouts; it must be assigned before advanceStep, showStepView or
     * onCancel runs, since each dereferences it.
     */
    public NestedScrollView scrollContainer;
    public long lastActionTime = 0L;

    /**
     * Every field falls back to a default when its Bundle key is absent: step 1, empty error text,
     * and null for the rest, so a fresh start and a restored run share the same code path.
     */
    public KeyRegisterPresenter(androidx.appcompat.app.AppCompatActivity context, Bundle savedInstanceState) {
        this.activity = context;
        this.fingerprintHelper = new FingerprintController(activity, Localization.getLocalizedString(activity, StringIds.pcFingerprintAddKeyText));
        this.keyPrefs = new ElbeTorPrefs(activity);
        // With a null Bundle the state is EMPTY; with a non-null Bundle it is cast straight from
        // the "STATE" entry.
        this.registerState = savedInstanceState == null ? KeyRegisterState.EMPTY
                : (KeyRegisterState) savedInstanceState.getSerializable("STATE");
        this.step = (savedInstanceState != null && savedInstanceState.containsKey("PC_REGISTER_KEY_STEP")) ? savedInstanceState.getInt("PC_REGISTER_KEY_STEP") : 1;
        this.key = (savedInstanceState != null && savedInstanceState.containsKey("PC_KEY")) ? (PayKey) savedInstanceState.getSerializable("PC_KEY") : null;
        this.errorMessage = (savedInstanceState != null && savedInstanceState.containsKey("Errors")) ? savedInstanceState.getString("Errors") : "";
        this.keyName = (savedInstanceState != null && savedInstanceState.containsKey("PC_KEY_NAME")) ? savedInstanceState.getString("PC_KEY_NAME") : null;
        this.password = (savedInstanceState != null && savedInstanceState.containsKey("PC_KEY_PASSWORD")) ? savedInstanceState.getString("PC_KEY_PASSWORD") : null;
        this.replacedKeyInfo = (savedInstanceState != null && savedInstanceState.containsKey("PC_REPLACED_KEY_INFO")) ? (KeyRecord) savedInstanceState.getSerializable("PC_REPLACED_KEY_INFO") : null;
        this.protectionType = (savedInstanceState != null && savedInstanceState.containsKey("PC_KEY_PROTECTION_TYPE")) ? (PasswordMode) savedInstanceState.getSerializable("PC_KEY_PROTECTION_TYPE") : null;
        this.activationCode = (savedInstanceState != null && savedInstanceState.containsKey("PC_KEY_ACTIVATION_CODE")) ? savedInstanceState.getString("PC_KEY_ACTIVATION_CODE") : null;
        this.confirmPassword = (savedInstanceState != null && savedInstanceState.containsKey("PC_KEY_PASSWORD_2")) ? savedInstanceState.getString("PC_KEY_PASSWORD_2") : null;
        this.storedKeys = (savedInstanceState != null && savedInstanceState.containsKey("PC_KEYS")) ? (ArrayList) savedInstanceState.getSerializable("PC_KEYS") : null;
    }

    // region: PinListener, StateSaver
    @Override
    public final void onResult(String pincode) {
        // The PIN from the fingerprint flow becomes the password, so updateProtectionTypeView will
        // not start another scan while it is non-empty.
        password = pincode;
        DialogHelper.showTooltipWithExtras(activity, Localization.getLocalizedString(activity, StringIds.fenberenRegisterFingerprintRecognized), null, null);
    }

    @Override
    public final void onCancel() {
        // Cancelling the PIN or fingerprint prompt drops the chosen protection type and blanks its
        // field, so submitKey sees no password and the user must pick again.
        protectionType = null;
        EditText et = (EditText) scrollContainer.findViewById(ViewIds.protection_type);
        et.setText("");
    }

    @Override
    public final void restoreState(Bundle bundle) {
        // Restoring from a Bundle marks the wizard failed and shows the saved error text
        // immediately.
        registerState = KeyRegisterState.FAILED;
        errorMessage = bundle.getString("Errors");
        showError();
    }

    @Override
    public final void onSaveState(Bundle outState) {
        // Saving state also triggers advanceStep, which redraws the current step and reruns its
        // work.
        advanceStep();
    }

    /**
     * Only the step value is chosen here; view changes and network work follow through
     * showStepView and runStep, in that order. Trace: a key with version 20 goes 1→2→3, any other
     * version goes 1→3; at step 4 a key that needs a fingerprint goes to 5, and one that does not
     * skips to 6.
     */
    public final void advanceStep() {
        Integer step = null;
        switch (this.step) {
            case 1:
                // Step 2, the activation code form, is shown only for version 20 keys.
                if (key.version == 20) {
                    step = 2;
                } else {
                    step = 3;
                }
                break;
            case 2: {
                step = 3;
                break;
            }
            case 3:
                // The container is cleared when leaving step 3 so that step 4 sees no children and
                // inflates its summary layout.
                scrollContainer.removeAllViews();
                step = 4;
                break;
            case 4:
                if (key.isFingerprintRequired()) {
                    step = 5;
                } else {
                    step = 6;
                }
                break;
            case 5:
                step = 6;
                break;
            case 6:
                // Clearing before step 7 lets showStepView inflate the name and protection form,
                // since each form is built only into an empty container.
                scrollContainer.removeAllViews();
                step = 7;
                break;

        }
        // A null value means the step had no transition (step 7), so the step is kept and its view
        // and work are simply rerun.
        if (step != null) {
            this.step = step;
        }
        showStepView();
        runStep();
    }
    // endregion

    // region: Business logic
    public final void runStep() {
        switch (step) {
            case 1: {
                // Step 1 asks the SDK for a session; the callback is expected to continue the
                // wizard from there.
                PublicKeyCallback callback = new PublicKeyCallback(this);
                ElbeTor.provideSession(callback);
                break;
            }
            case 3: {
                AccountRegistry registry = (AccountRegistry) MBSClient.instance.notificationController.accountRegistry;
                BaseFragment fragment = (BaseFragment) activity.getSupportFragmentManager().findFragmentById(ViewIds.content);
                // The same tag string is set on the fragment's root view and passed to
                // startWorker, and the presenter itself is stored on that view under a separate
                // tag id.
                String tag = "com.valritix.mbcphone.threads.worker.ElbeTorConfirmDataWorker.".concat("check_key").concat(key.userId);
                fragment.rootView.setTag(tag);
                fragment.rootView.setTag(ViewIds.PresenterObjectTag, this);
                Bundle data = new Bundle();
                data.putString("PC_ACTION", "check_key");
                data.putString("PC_KEY_ID", key.userId);
                MBSClient.instance.notificationController.startWorker(fragment, tag, registry, 124, data);
                break;
            }
            case 5: {
                String deviceFingerPrint = ((ElbeTor) MBSClient.instance.elbeTorHolder.second).computeDeviceFingerprint();
                ElbeTor elbeTor = (ElbeTor) MBSClient.instance.elbeTorHolder.second;
                PayKey key = this.key;

                FingerprintKeyCallback top = new FingerprintKeyCallback(this, 0);
                // A key that already has a fingerprint set skips the network request and goes
                // straight to the callback's cancel path.
                if (key.fingerprintSet) {
                    top.onCancel();
                } else if (deviceFingerPrint != null && !deviceFingerPrint.isEmpty()) {
                    String actualDeviceFingerprint = elbeTor.computeDeviceFingerprint();
                    NetworkClient client = new NetworkClient(elbeTor.context);
                    long now = CameraOpener.clock.currentTime();
                    DeviceContext session = elbeTor.session;
                    final TypedHolder ret = new TypedHolder(top, key, 12);
                    // A request is sent only when verifyPrimary passes; otherwise a failure
                    // response carrying KeyInfo(7) goes through the same result handler, so both
                    // outcomes reach the callback the same way.
                    if (key.verifyPrimary()) {
                        Bundle p = new Bundle();
                        p.putString("system_id", key.systemKeyId);
                        p.putString("user_id", key.userId);
                        p.putString("fingerprint", actualDeviceFingerprint);
                        long timeB = key.cachedTimeB;
                        // Integer division turns the current time into a bucket index. For
                        // example, with a divisor of 30, times 60 through 89 all give 2, so a
                        // signature stays valid for the whole bucket.
                        long nowTime = now / key.getValidityDays(PcCodeType.PC_CODE_TYPE_AUTH);
                        // Each signed field gets its own leading tag byte before it is joined with
                        // the others, so that fields of different kinds are not confused.
                        byte[] systemId = CryptoUtils.tag((byte) 22, key.systemKeyId.getBytes());
                        CryptoUtils.logBytes("SystemId", systemId);
                        String systemIdHex = ByteUtils.toHex(systemId);
                        String userIdHex = ByteUtils.toHex(CryptoUtils.hashOf(key.userId.getBytes()));
                        byte[] fingerprint = CryptoUtils.tag((byte) 19, actualDeviceFingerprint.getBytes());
                        CryptoUtils.logBytes("FingerPrint", fingerprint);
                        // The signed payload is the concatenation of the tagged system id, the
                        // hash of the user id, the tagged fingerprint and the digest of the time
                        // bucket; going through hex and back to bytes just joins the arrays in
                        // that order.
                        p.putString("auth_code", key.signData(timeB,
                                ByteUtils.fromHex(systemIdHex + userIdHex + ByteUtils.toHex(fingerprint)
                                        + ByteUtils.toHex(CryptoUtils.digest(ByteUtils.longToBytes(nowTime)))), 0));
                        p.putInt("Kflags", key.flags);
                        client.request(key.urlIs, ApiMethod.METHOD_REGISTER_FINGERPRINT, p, session, key, ret);
                    } else {
                        Response failed = Response.failure();
                        failed.body = new KeyInfo(7);
                        ret.onResult(failed);
                    }
                } else {
                    KeyInfo res = new KeyInfo(3);
                    top.onResult(res);
                }
                break;
            }
            case 6: {
                ElbeTor elbeTor = (ElbeTor) MBSClient.instance.elbeTorHolder.second;
                PayKey key = this.key;
                final PublicKeyCallback cb = new PublicKeyCallback(this);
                // Generate the public key when it is not present yet
                boolean havePublicKey;
                // A missing public key is replaced by calling getStatus; a non-zero status ends
                // the step early through the callback, with KeyInfo(9) for status 25 and
                // KeyInfo(3) for any other value.
                if (key.publicKey == null) {
                    int result = key.getStatus();
                    String.format("    Done with result %d", result);
                    if (0 != result) {
                        KeyInfo r = 25 == result ? new KeyInfo(9) : new KeyInfo(3);
                        cb.onResult(r);
                        return;
                    }
                    havePublicKey = false;
                } else {
                    havePublicKey = true;
                }
                // needPair is true only when the public key had to be produced in this step, and
                // RequestController receives it along with the key and the callback.
                boolean needPair = !havePublicKey;
                NetworkClient client = new NetworkClient(elbeTor.context);
                long now = CameraOpener.clock.currentTime();
                DeviceContext sess = elbeTor.session;
                final RequestController ret = new RequestController(needPair, key, cb);
                if (key.verifyPrimary()) {
                    Bundle p = new Bundle();

                    // The public key is sent as hex, and that same hex text, not the raw bytes, is
                    // what gets tagged and signed below.
                    String publicKeyHex = ByteUtils.toHex(key.publicKey);
                    p.putString("public_key", publicKeyHex);
                    p.putString("system_id", key.systemKeyId);
                    p.putString("user_id", key.userId);

                    long timeB = key.cachedTimeB;
                    // Same time bucketing as in step 5, so the server can check the auth code
                    // against the current interval.
                    long nowTime = now / key.getValidityDays(PcCodeType.PC_CODE_TYPE_AUTH);
                    byte[] systemId = CryptoUtils.tag((byte) 22, key.systemKeyId.getBytes());
                    CryptoUtils.logBytes("SystemId", systemId);
                    String systemIdHex = ByteUtils.toHex(systemId);
                    String userIdHex = ByteUtils.toHex(CryptoUtils.hashOf(key.userId.getBytes()));
                    byte[] publicKey = CryptoUtils.tag((byte) 33, publicKeyHex.getBytes());
                    CryptoUtils.logBytes("PublicKey", publicKey);
                    // Same layout as the fingerprint request, with the tagged public key hex in
                    // place of the fingerprint.
                    p.putString("auth_code", key.signData(timeB,
                            ByteUtils.fromHex(systemIdHex + userIdHex + ByteUtils.toHex(publicKey)
                                    + ByteUtils.toHex(CryptoUtils.digest(ByteUtils.longToBytes(nowTime)))), 0));
                    p.putInt("Kflags", key.flags);
                    client.request(key.urlIs, ApiMethod.METHOD_REGISTER_PUBLIC_KEY, p, sess, key, ret);
                } else {
                    // A failed verifyPrimary is reported as a failure response with KeyInfo(7),
                    // passed through the RequestController just like a server reply.
                    Response failed = Response.failure();
                    failed.body = new KeyInfo(7);
                    ret.onResult(failed);
                }

                break;
            }
        }
    }

    public final void showStepView() {
        switch (step) {
            // Steps that do background work show a blocking dialog and return early, so the
            // dismiss call at the end is skipped for them.
            case 3:
            case 5:
            case 6: {
                DialogHelper.showDialogWithBackStack(activity);
                return;
            }
            case 2: {
                // Inflating only into an empty container keeps entered text when a step is
                // redrawn, for example after a rotation or a rerun of advanceStep.
                if (scrollContainer.getChildCount() > 0) {
                    break;
                }
                View v = activity.getLayoutInflater().inflate(LayoutIds.fenberen_activation_code, null);
                EditText et = (EditText) v.findViewById(ViewIds.activation_code);
                // The field gets a validation filter of type STRING with argument 1, and is then
                // filled with any restored activation code.
                et.setFilters(new InputFilter[]{new FieldValidationFilter(FormatType.STRING, 1)});
                et.setText(activationCode);
                scrollContainer.addView(v);

                // Focus, moving the cursor to the end and forcing the keyboard let the user
                // continue typing right away.
                et.requestFocus();
                if (!TextUtils.isEmpty(activationCode)) {
                    et.setSelection(activationCode.length());
                }
                inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);

                break;
            }
            case 4: {
                if (scrollContainer.getChildCount() > 0) {
                    break;
                }
                View v = activity.getLayoutInflater().inflate(LayoutIds.fenberen_view_layout, null);
                TextView tv = (TextView) v.findViewById(ViewIds.key_type);
                // Summary of the key for the user to confirm before moving on: its type, validity
                // date, user id and whether a fingerprint is used.
                tv.setText(key.type.toString());
                tv = (TextView) v.findViewById(ViewIds.valid_until);
                tv.setText(key.getDateString());
                tv = (TextView) v.findViewById(ViewIds.key_id);
                tv.setText(key.userId);
                tv = (TextView) v.findViewById(ViewIds.finger_print_using);
                tv.setText(key.isFingerprintRequired() ? Localization.getLocalizedString(activity, StringIds.fenberenUsed) : Localization.getLocalizedString(activity, StringIds.fenberenNotUsed));
                scrollContainer.addView(v);
                break;
            }
            case 7: {
                if (scrollContainer.getChildCount() > 0) {
                    break;
                }
                View v = activity.getLayoutInflater().inflate(LayoutIds.fenberen_name_and_protection, null);
                EditText et = (EditText) v.findViewById(ViewIds.key_name);
                et.setFilters(new InputFilter[]{new FieldValidationFilter(FormatType.STRING, 1)});
                et.setText(keyName);

                // The protection type button opens the picker whose result comes back through
                // onDictionaryClosed.
                v.findViewById(ViewIds.selectProtectionTypeBtn).setOnClickListener(new RegisterKeyClickListener(this, 1));

                scrollContainer.addView(v);
                // Called after addView because it looks up the protection and password fields
                // inside the container.
                updateProtectionTypeView();
                et.requestFocus();
                if (!TextUtils.isEmpty(keyName)) {
                    et.setSelection(keyName.length());
                }
                inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);

                break;
            }
            default:
                return;
        }
        // Reached only by steps 2, 4 and 7, and closes any progress dialog left open by an earlier
        // background step.
        DialogHelper.dismissMessageDialog(activity);
    }

    public final void updateProtectionTypeView() {
        EditText et = (EditText) scrollContainer.findViewById(ViewIds.protection_type);
        String protectionType = "";
        if (this.protectionType != null) {
            String value = this.protectionType.name();
            // Look up the display text of the protection type in the dictionary
            String valueDesc = null;
            // Display text comes from the "FenbeRenProtectionType" options, a list of pairs whose
            // first item is the enum name and whose second is the label.
            Iterator iterator = app.bank.response.PickerFactory.buildOptions(MBSClient.instance, "FenbeRenProtectionType").iterator();
            while (iterator.hasNext()) {
                Pair pair = (Pair) iterator.next();
                if (((String) pair.first).equals(value)) {
                    valueDesc = (String) pair.second;
                    break;
                }
            }
            // With no matching entry this is null, and the field is set to null text.
            protectionType = valueDesc;
        }
        et.setText(protectionType);
        // Choosing fingerprint protection with no password yet starts a scan; its PIN arrives in
        // onResult and becomes the password.
        if (this.protectionType == PasswordMode.FINGERPRINT && TextUtils.isEmpty(password)) {
            String userId = key.userId;
            FingerprintController fingerprintHelper = this.fingerprintHelper;
            fingerprintHelper.errorText = Localization.getLocalizedString(fingerprintHelper.activity, StringIds.pcFingerprintErrorInitFailed);
            // The scan gets 2 attempts and a localized error text, both set before begin is
            // called.
            fingerprintHelper.attempts = 2;
            fingerprintHelper.begin(userId, this);
        } else if (this.protectionType == PasswordMode.USER_PASSWORD) {
            ((EditText) scrollContainer.findViewById(ViewIds.pwd)).setText(password);
            ((EditText) scrollContainer.findViewById(ViewIds.pwd2)).setText(confirmPassword);
        }
        // The two password inputs are shown only for user-password protection and hidden with GONE
        // otherwise.
        boolean showPassword = this.protectionType == PasswordMode.USER_PASSWORD;
        scrollContainer.findViewById(ViewIds.pwd_input_layout).setVisibility(showPassword ? View.VISIBLE : View.GONE);
        scrollContainer.findViewById(ViewIds.pwd2_input_layout).setVisibility(showPassword ? View.VISIBLE : View.GONE);
    }

    public final void showError() {
        // The dialog callbacks let the presenter react when the error or completion tooltip is
        // closed.
        DialogHelper.showTooltipWithExtras(activity, errorMessage, null, new RegisterKeyDialogCallbacks(this));
    }

    public final void submitKey() {
        PayKey key = this.key;
        String keyName = this.keyName;
        String password = this.password;
        int errCode;
        check:
        {
            // An empty or null password gives errCode 7 at once; the name and policy checks are
            // skipped.
            if (password != null && password.length() != 0) {
                // Password policy is stored in two bits of the key flags
                Integer shift = PayKey.PASSWORD_POLICY_SHIFT;
                // Two adjacent bits of flags hold the policy, so its value is 0 to 3. For example,
                // with a shift of 2 and flags 0b1100, the mask is 0b1100, and 0b1100 >> 2 gives
                // policy 3.
                int policy = ((1 << shift.intValue() | 1 << shift.intValue() + 1) & key.flags) >> shift.intValue();
                errCode = 6;
                // Policy 0 or 1 needs at least 6 characters; policy 2 needs at least 8 with an
                // upper and a lower case letter; policy 3 also needs a digit. For example,
                // "Abcdefg1" passes policy 3, while "abcdefg1" fails policies 2 and 3.
                boolean passwordValid = policy != 0 && policy != 1
                        ? policy != 2
                        ? policy == 3 && password.length() >= 8 && password.matches(".*[A-Z].*") && password.matches(".*[a-z].*")
                        && password.matches(".*[0-9].*")
                        : password.length() >= 8 && password.matches(".*[A-Z].*") && password.matches(".*[a-z].*")
                        : password.length() >= 6;
                if (!passwordValid) {
                    errCode = 27;
                } else if (keyName != null && keyName.length() != 0) {
                    // Duplicate names are checked, ignoring case, against stored records only when
                    // the key has both a date string and a user id; a clash sets errCode 11.
                    if (key.getDateString() != null && key.userId != null) {
                        KeyRecord[] records = ElbeTor.instance.store.loadKeyArray();
                        for (KeyRecord record : records) {
                            if (record.keyName.equalsIgnoreCase(keyName)) {
                                errCode = 11;
                                break check;
                            }
                        }
                    }
                    // Reached only with a valid password and a non-empty, unique name; a valid
                    // password with an empty name leaves errCode at 6.
                    errCode = 0;
                }
            } else {
                errCode = 7;
            }
        }
        if (errCode == 0) {
            // The stored count is limited to 64 keys, checked after verifyPrimary; reaching the
            // limit gives errCode 13.
            if (!key.verifyPrimary()) {
                errCode = 22;
            } else {
                int keysCount = ElbeTor.instance.store.loadKeyArray().length == 0 ? 0 : ElbeTor.instance.store.loadKeyArray().length;
                if (keysCount >= 64) {
                    errCode = 13;
                } else {
                    key.keyName = keyName;
                    // The name and algorithm are set on the key before encryption, so they are
                    // saved with it.
                    key.algorithm = "AES_ECB_SHA256";
                    // The certificate and fingerprint checks with the password run only when their
                    // cached times are non-zero.
                    if (key.cachedTimeA != 0L) {
                        key.checkCertificate(password);
                    }
                    if (key.cachedTimeC != 0L) {
                        key.checkFingerprint(password);
                    }
                    byte[] data = key.keyValue;
                    String encodedChecksum = null;
                    // Checksums are Base64 of the normalized plaintext, taken before encryption;
                    // if normalizing or encoding throws, the checksum is stored as null.
                    try {
                        encodedChecksum = Base64.encodeToString(ViewUtils.normalize(data), Base64.DEFAULT);
                    } catch (Exception ignore) {
                    }
                    key.checksumKeyValue = encodedChecksum;
                    data = key.privateKey;
                    encodedChecksum = null;
                    try {
                        encodedChecksum = Base64.encodeToString(ViewUtils.normalize(data), Base64.DEFAULT);
                    } catch (Exception ignore) {
                    }
                    key.checksumPrivateKey = encodedChecksum;
                    // Both secrets are encrypted in place, and these encrypted forms are what
                    // saveKeys writes.
                    key.keyValue = CryptoUtils.cipher().encrypt(key.keyValue);
                    key.privateKey = CryptoUtils.cipher().encrypt(key.privateKey);
                    KeyRepository store = ElbeTor.instance.store;
                    long r;
                    // If encryption left keyValue null, nothing is saved and r = -1 later maps to
                    // errCode 9.
                    if (key.keyValue == null) {
                        r = -1L;
                    } else {
                        // New key id is the highest stored id plus one
                        ArrayList<PayKey> keys = store.loadKeys(true);
                        int maxId = 0;
                        for (PayKey storedKey : keys) {
                            int id = CryptoUtils.toInt(storedKey.id);
                            if (id > maxId) {
                                maxId = id;
                            }
                        }
                        // The new id is one more than the highest stored numeric id; for example,
                        // stored ids "1", "3" and "2" give "4", and an empty store gives "1".
                        int newId = maxId + 1;
                        key.id = "" + newId;
                        keys.add(key);
                        store.saveKeys(keys);
                        r = newId;
                    }
                    // fingerprintSet is marked and persistKey is called whether or not saving
                    // succeeded.
                    key.fingerprintSet = true;
                    CameraOpener.persistKey(key);
                    if (r != -1L) {
                        key.id = "" + r;
                        errCode = 0;
                    } else {
                        errCode = 9;
                    }
                }
            }
        }
        if (errCode == 0) {
            registerState = KeyRegisterState.COMPLETE;
            // Only fingerprint-protected keys are added to the "KEYS_WITH_FINGERPRINT" set.
            if (protectionType == PasswordMode.FINGERPRINT) {
                ElbeTorPrefs prefs = keyPrefs;
                String userId = this.key.userId;
                SharedPreferences preferences = (SharedPreferences) prefs.preferences;
                Set<String> stringSet = preferences.getStringSet("KEYS_WITH_FINGERPRINT", null);
                Set<String> set;
                if (stringSet == null) {
                    set = new HashSet<>(1);
                } else {
                    // The set is copied because Android does not allow changing the instance
                    // returned by getStringSet; the copy is added to and written back.
                    set = new HashSet<>(stringSet);
                }
                set.add(userId);
                preferences.edit().putStringSet("KEYS_WITH_FINGERPRINT", set).apply();
            }
            ElbeTorPrefs prefs = keyPrefs;
            String userId = this.key.userId;
            HashSet<String> allKeys = new HashSet<>();
            SharedPreferences preferences = (SharedPreferences) prefs.preferences;
            // Every registered user id is added to "ALL_KEYS"; adding one already there has no
            // effect, since a HashSet ignores duplicates.
            Set<String> stringSet = preferences.getStringSet("ALL_KEYS", null);
            if (stringSet != null) {
                allKeys.addAll(stringSet);
            }
            allKeys.add(userId);
            preferences.edit().putStringSet("ALL_KEYS", allKeys).apply();
            {
                AccountRegistry reg = (AccountRegistry) MBSClient.instance.notificationController.accountRegistry;
                // Same tag scheme as the "check_key" worker, but with "key_added" and no fragment,
                // so the worker is not tied to a screen.
                String tag = "com.valritix.mbcphone.threads.worker.ElbeTorConfirmDataWorker.".concat("key_added").concat(this.key.userId);
                Bundle data = new Bundle();
                data.putString("PC_ACTION", "key_added");
                data.putString("PC_KEY_ID", this.key.userId);
                MBSClient.instance.notificationController.startWorker(null, tag, reg, 124, data);
            }
            // The success tooltip uses the same dialog callbacks as errors, with the saved key
            // name in its text.
            DialogHelper.showTooltipWithExtras(activity, Localization.getLocalizedFormat(activity, StringIds.fenberenRegisterCompleteTmpl, new Object[]{this.key.keyName}), null, new RegisterKeyDialogCallbacks(this));
        } else {
            String errorMessage = "";
            // The policy is read again so the message matches the rule that failed: policy 2 gives
            // "too easy", policy 3 gives "too easy 2", and 0 or 1 gives "too short".
            if (errCode == 27) { // password doesn't match required format
                Integer shift = PayKey.PASSWORD_POLICY_SHIFT;
                int mask = 1 << shift.intValue() | 1 << shift.intValue() + 1;
                int policy = (this.key.flags & mask) >> shift.intValue();
                errorMessage = Localization.getLocalizedString(activity,
                        policy != 2 ? policy != 3 ? StringIds.fenberenErrorPasswordIsTooShort : StringIds.fenberenErrorPasswordIsTooEasy2
                                : StringIds.fenberenErrorPasswordIsTooEasy);
            } else if (errCode >= 0) {
                ErrorMessages.getMessages();
                // Other codes index into the message table only when below 28; anything higher
                // leaves the message empty.
                if (errCode < 28) {
                    errorMessage = ErrorMessages.getMessages()[errCode];
                }
            }

            this.errorMessage = errorMessage;
            // Codes 7 (no password) and 27 (policy failure) leave the state unchanged so the user
            // can fix the input and submit again; every other code marks the wizard failed.
            if (errCode != 7 && errCode != 27) {
                this.registerState = KeyRegisterState.FAILED;
            }
            showError();
        }
    }
    // endregion

    // region: FieldChangeListener
    @Override
    public final void onDictionaryClosed(Bundle dictionaryData) {
        // The picker returns the enum name under "Value"; valueOf throws IllegalArgumentException
        // for a name that PasswordMode does not define.
        ContentValues data = (ContentValues) dictionaryData.getParcelable("DictionaryItemData");
        protectionType = PasswordMode.valueOf(data.getAsString("Value"));
        // Both passwords are cleared so a value typed for the previous type is not carried over,
        // which also lets a fingerprint choice start a new scan in updateProtectionTypeView.
        this.password = null;
        this.confirmPassword = null;
        updateProtectionTypeView();
    }

    // endregion
}
