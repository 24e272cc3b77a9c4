/*
 * Runs the login flow as a state machine. Each sign-in method drops or keeps the server session,
 * sets state to SIGNING_UP with step SIGN_IN_START and loginStage AUTH, then sends a request
 * through the PinAuthService, LoginController or l_2 helper whose callbacks the constructor built
 * around this presenter. dispatchUiState reads step and the stored verification results to choose
 * the next action: the device MAC check, signature methods, a confirmation code, the
 * available-access query or a UI task. The fields state, step, loginStage, confirmRequired and the
 * response objects are shared by all these methods. Every UI task goes through uiHandler, so while
 * it is null the state still moves but nothing is shown.
 */
package app.auth;

import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import android.support.v4.media.session.l_2;

import mediarouter.CallbackDispatcher;

import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.screen.model.LoginStage;
import com.valritix.mbcphone.screen.model.common.StepVerification;
import com.valritix.mbcphone.screen.model.docs.auth.CheckConfirmationCodeResponse;
import com.valritix.mbcphone.screen.model.docs.auth.ConfirmationCodeResponse;
import com.valritix.mbcphone.screen.model.docs.auth.GetAvailableAccessRequest;
import com.valritix.mbcphone.screen.model.docs.auth.GetSignatireMethodsRequest;
import com.valritix.mbcphone.screen.model.docs.auth.GetSignatireMethodsResponse;
import com.valritix.mbcphone.screen.model.docs.auth.PreLoginRequest;
import com.valritix.mbcphone.screen.model.docs.auth.ResetPinCodeRequest;
import com.valritix.mbcphone.screen.model.docs.auth.SendDeviceMacRequest;
import com.valritix.mbcphone.screen.model.docs.auth.SendDeviceMacResponse;
import com.valritix.mbcphone.screen.model.docs.auth.SignInAsDemoRequest;
import com.valritix.mbcphone.screen.model.docs.auth.SignInResponse;
import com.valritix.mbcphone.screen.model.docs.auth.SigninByPinRequest;
import com.valritix.mbcphone.screen.model.docs.auth.SigninByPinResponse;
import com.valritix.mbcphone.structures.FunctionalitySettings;

import app.security.SecurityViewBase;
import app.inject.AppContextHolder;
import app.inject.CacheStore;
import app.inject.RequestSender;
import app.inject.ServiceLocator;
import app.inject.SettingsStore;
import app.wrapper.TaggedHolder;
import app.mbc.screens.MultiHolder;
import app.push.PendingPushConnection;
import app.session.InMemoryCookieJar;
import app.session.SessionUtils;
import app.banking.ConfigKey;
import app.banking.FormState;
import app.resources2.StringIds;
import app.suffix.DocumentActionHandler;
import app.dalrelix.Localization;
import app.auth2.DeviceMacCallback;
import app.auth2.LoginController;
import app.auth2.PinAuthService;
import app.auth2.PinSigninCallback;
import app.auth2.SignInCallback;
import app.action.ActionBuilder;
import app.binding.PushScreenBinding;
import document.flow.OperationType;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import okhttp3.OkHttpClient;

/**
 * Login state machine and presenter for the authentication flow.
 * Handles PIN/touch login, credentials, MAC verification and signature confirmation.
 */
public final class LoginPresenter implements PetitionRecyclerHolder, SecurityViewBase {

    public final OkHttpClient httpClient;
    public final ServiceLocator storage;
    public final SettingsStore settingsStore;
    public final CacheStore pinStore;
    /**
     * Checked by finishInit and by the step with ordinal 18: whenever it is non-empty, StepTask 2
     * is posted.
     */
    public final ArrayList queuedMessages;
    public final PinAuthService loginRequests;
    public final LoginController deviceRequests;
    public final l_2 documentRequests;
    public final AppSession listener;
    public final AppContextHolder session;

    /**
     * Token awaiting the user's decision: onConfirmed stores it as the touch token only when
     * non-empty, and confirm, cancel and both reset methods set it back to null.
     */
    public String pendingLogin;
    public AuthAwareActivity router;

    public GetSignatireMethodsResponse.SignatureConfirmation signatureConfirmation;
    public CheckConfirmationCodeResponse.ConfirmationInfo confirmationInfo;
    public ConfirmationCodeResponse.ConfiramationInfoDbo confirmationInfoDbo;

    /**
     * Next-step answers from password sign-in, PIN sign-in and the device MAC check;
     * dispatchUiState branches on them, and resetSession nulls all three.
     */
    public SignInResponse.Verification signInVerification;
    public SigninByPinResponse.Verification pinVerification;
    public SendDeviceMacResponse.Verification macVerification;

    /**
     * SignatureConfirmation entries; when the step with ordinal 6 is dispatched it must hold at
     * least one, since a single entry is read with get(0) and used directly.
     */
    public List signatureMethods;
    public GetSignatireMethodsResponse.SignatureType signatureType;

    public FunctionalitySettings functionalitySettings;
    public String confirmCode;
    /**
     * Set only by the session-reusing path of signInWithTouch; the step with ordinal 17 passes it
     * on and needs it non-empty to enable server touch.
     */
    public String touchLoginToken;

    /**
     * Restored in the constructor only when IS_SAVE_LOGIN is true, replaced by each
     * signInWithPassword call, and copied into the shared FormState name by the step with ordinal
     * 15.
     */
    public String savedLogin;
    /**
     * Chooses the request in signInWithPassword: true sends SignInAsDemoRequest, false sends
     * PreLoginRequest.
     */
    public boolean saveLogin;

    /**
     * state is the coarse phase read by resumeFlow and signInWithPassword; step is the fine phase
     * whose ordinal selects the dispatchUiState case.
     */
    public LoginState state;
    /**
     * Every notify, progress and message helper checks it, so posts made while it is null are
     * dropped, not queued.
     */
    public Handler uiHandler;
    public LoginStep step;

    /**
     * AUTH during the first verification round and CONFIRM_AUTH during the extra confirmation
     * round; it picks the signature-methods endpoint and is cleared when the flow returns to the
     * login form or restarts init data.
     */
    public LoginStage loginStage;
    /**
     * When true, a NONE or confirmed result during AUTH leads into CONFIRM_AUTH and a second
     * signature round instead of completing sign-in.
     */
    public boolean confirmRequired;
    /**
     * Keeps the method picker from being posted again on repeated dispatches;
     * handleSignatureConfirmation and resetSession clear it.
     */
    public boolean signatureRequested;

    public LoginPresenter(
            AppContextHolder session, AppSession callbacks, OkHttpClient httpClient,
            ServiceLocator storage, SettingsStore settingsStore, CacheStore pinStore
    ) {
        this.session = session;
        listener = callbacks;
        this.httpClient = httpClient;
        this.storage = storage;
        this.settingsStore = settingsStore;
        this.pinStore = pinStore;

        // An agreement time above zero means the terms were accepted and the flow starts IDLE; 0,
        // the default for a missing key, or any negative value starts at APP_TERMS_ACCEPTANCE.
        long termsTime = ((SharedPreferences) storage.preferences).getLong("APP_TERMS_AGREEMENT_DATE", 0L);

        Object marker = (0 < termsTime) ? Long.valueOf(termsTime) : null;
        state = (marker != null) ? LoginState.IDLE : LoginState.APP_TERMS_ACCEPTANCE;
        queuedMessages = new ArrayList();
        loginStage = null;
        confirmRequired = false;

        SharedPreferences settingsPrefs = (SharedPreferences) settingsStore.preferences;
        // The last login name is restored only when saving was switched on; otherwise savedLogin
        // starts null.
        boolean savedLogin = settingsPrefs.getBoolean("IS_SAVE_LOGIN", false);
        this.savedLogin = savedLogin ? settingsPrefs.getString("LOGIN_NAME", null) : null;

        // Hooks this presenter into the AppSession by giving it a CallbackDispatcher built with
        // this presenter and the context holder.
        listener.listener = new CallbackDispatcher(7, this, session);
        // Each request helper gets callbacks built around this presenter, so responses arrive
        // here; all are assigned before any sign-in method can send a request.
        loginRequests = new PinAuthService();
        loginRequests.listener = new SignInHandler(this, session, pinStore);
        loginRequests.holder = new SetupPinCallback(this, session, pinStore);
        deviceRequests = new LoginController();
        deviceRequests.loginState = new SignatureMethodsCallback(this, session, pinStore);
        documentRequests = new l_2(26);
        documentRequests.b = new LoginCallback(this, session);
    }

    /**
     * Like clearPendingLogin, only drops the pending token and does not re-dispatch the flow.
     */
    @Override
    public final void resetPending() {
        pendingLogin = null;
    }

    @Override
    public final void onCancelConfirmation() {
        pinStore.setSaveLogin(false);
        refreshState();
        pendingLogin = null;
    }

    @Override
    public final void onConfirmed() {
        // A null or empty token skips storing and leaves the saved-login flag as it was, but the
        // flow is still refreshed.
        if (!TextUtils.isEmpty(pendingLogin)) {
            String token = pendingLogin;
            CacheStore cache = pinStore;
            cache.storeTouchToken(token);
            cache.setSaveLogin(true);
        }
        refreshState();
        pendingLogin = null;
    }

    /** The fingerprint prompt offered after the PIN was set: a match confirms touch sign-in, cancelling declines it. */
    @Override
    public final void onFingerprintSuccess() {
        onConfirmed();
    }

    @Override
    public final void onFingerprintCancelled() {
        onCancelConfirmation();
    }

    /**
     * An error in the prompt is handled exactly like cancelling it.
     */
    @Override
    public final void onFingerprintError() {
        onCancelConfirmation();
    }

    @Override
    public final void clearPendingLogin() {
        pendingLogin = null;
    }

    /**
     * Continues from the current state; LOADING_INIT_DATA, OPENED_LOGIN_FORM and any other state
     * not listed match no case and do nothing.
     */
    public final void resumeFlow() {
        LoginState current = state;
        switch (current) {
            case APP_TERMS_ACCEPTANCE:
                showProgress();
                Handler ui = uiHandler;
                if (ui != null) ui.post(new StepTask(this, 4));
                break;
            case IDLE:
                // State moves to LOADING_INIT_DATA before the reload, so a second resumeFlow call
                // during loading does nothing instead of reloading again.
                state = LoginState.LOADING_INIT_DATA;
                listener.reloadConfig();
                break;
            case LOADED_INIT_DATA:
                finishInit();
                break;
            case SIGNING_UP:
            case SIGNED_UP:
                // A running or finished sign-in re-runs the case for the current step; nothing new
                // is sent unless that case sends it.
                dispatchUiState();
                break;
        }
    }

    /**
     * Forces the loaded-data state and clears any confirmation round before repeating finishInit's
     * screen selection.
     */
    public final void restartInitData() {
        state = LoginState.LOADED_INIT_DATA;
        loginStage = null;
        confirmRequired = false;
        finishInit();
    }

    public final void signInWithPassword(String login, String password, boolean saveLogin) {
        LoginState current = state;
        // A call while an attempt is running is ignored; signInWithTouch and signInWithPin have no
        // such check.
        if (current == LoginState.SIGNING_UP) return;

        savedLogin = login;
        this.saveLogin = saveLogin;

        // The session id and the session cookies for the service URL are dropped so this attempt
        // does not carry the previous server session.
        session.sessionId = null;
        InMemoryCookieJar cookieJar = (InMemoryCookieJar) httpClient.cookieJar();
        cookieJar.clearSessionCookies(SessionUtils.buildServiceUrl(storage));

        state = LoginState.SIGNING_UP;
        step = LoginStep.SIGN_IN_START;
        loginStage = LoginStage.AUTH;
        showProgress();

        String deviceId = SessionUtils.getDeviceId(session.context);
        LoginController controller = deviceRequests;
        // PreLoginRequest carries only login and device id; the password is handed to the
        // MultiHolder callback together with the controller, login and device id.
        if (saveLogin) {
            SignInAsDemoRequest request = new SignInAsDemoRequest(login, password, deviceId);
            controller.requester.send(request, new SignInCallback(controller));
        } else {
            PreLoginRequest request = new PreLoginRequest(login, deviceId);
            controller.requester.send(request, new MultiHolder(controller, login, password, deviceId, 24));
        }
    }

    public final void signInWithTouch(String touchToken, boolean reuseSession) {
        // Without reuse the old session is dropped and the token goes through signinByPin; with
        // reuse the current session id stays and is passed to createPinCode.
        if (!reuseSession) {
            session.sessionId = null;
            InMemoryCookieJar cookieJar = (InMemoryCookieJar) httpClient.cookieJar();
            cookieJar.clearSessionCookies(SessionUtils.buildServiceUrl(storage));
        }

        state = LoginState.SIGNING_UP;
        step = LoginStep.SIGN_IN_START;
        loginStage = LoginStage.AUTH;
        showProgress();

        PinAuthService pin = loginRequests;
        if (!reuseSession) {
            String deviceId = SessionUtils.getDeviceId(session.context);
            pin.signinByPin(touchToken, deviceId);
        } else {
            String deviceId = SessionUtils.getDeviceId(session.context);
            // The result is kept in touchLoginToken for the step with ordinal 17 and also stored
            // as the touch token when IS_ALLOW_SERVER_TOUCH is set.
            touchLoginToken = pin.createPinCode(touchToken, session.sessionId, deviceId);
            CacheStore cache = pinStore;
            SharedPreferences prefs = (SharedPreferences) cache.preferences;
            boolean allow = prefs.getBoolean("IS_ALLOW_SERVER_TOUCH", false);
            if (allow) cache.storeTouchToken(touchLoginToken);
        }
    }

    public final void signInWithPin(String pinCode, boolean storePin, boolean useTouch) {
        // Three paths: storePin false with useTouch false signs in with the typed PIN; storePin
        // false with useTouch true signs in with the stored PIN hash marked TouchID; storePin true
        // keeps the session and only derives a hash.
        if (!storePin) {
            session.sessionId = null;
            InMemoryCookieJar cookieJar = (InMemoryCookieJar) httpClient.cookieJar();
            cookieJar.clearSessionCookies(SessionUtils.buildServiceUrl(storage));
        }

        state = LoginState.SIGNING_UP;
        step = LoginStep.SIGN_IN_START;
        loginStage = LoginStage.AUTH;
        showProgress();

        CacheStore cache = pinStore;
        PinAuthService pin = loginRequests;
        if (!storePin) {
            if (!useTouch) {
                String deviceId = SessionUtils.getDeviceId(session.context);
                pin.signinByPin(pinCode, deviceId);
            } else {
                // The hash loaded from the cache is sent in place of a PIN and also handed to the
                // callback.
                String touchHash = cache.loadPinHash();
                String deviceId = SessionUtils.getDeviceId(session.context);
                SigninByPinRequest request = new SigninByPinRequest();
                SigninByPinRequest.Pin pinData = request.pin;
                pinData.deviceId = deviceId;
                pinData.hash = touchHash;
                pinData.authType = "TouchID";
                pin.client.send(request, new PinSigninCallback(pin, touchHash));
            }
        } else {
            String deviceId = SessionUtils.getDeviceId(session.context);
            // The hash depends on the PIN, the current session id and the device id; it is saved
            // as the touch token only when server touch is allowed.
            String hash = pin.createPinCode(pinCode, session.sessionId, deviceId);
            SharedPreferences prefs = (SharedPreferences) cache.preferences;
            if (prefs.getBoolean("IS_ALLOW_SERVER_TOUCH", false)) {
                cache.storeTouchToken(hash);
            }
        }
    }

    /**
     * Picks the first screen after init data: with no PIN set it posts PIN entry, with a PIN but
     * no biometric manager the touch screen, and with both it posts PIN entry on a false result
     * from e_2.v and the touch screen otherwise.
     */
    public final void finishInit() {
        if (0 < queuedMessages.size()) {
            Handler ui = uiHandler;
            if (ui != null) ui.post(new StepTask(this, 2));
        }

        boolean hasPin = ((SharedPreferences) pinStore.preferences).getBoolean("IS_PIN_ALREADY_SET", false);
        if (hasPin) {
            Object biometric = session.biometricManager;
            if (biometric != null) {
                boolean pinRequired = android.support.v4.media.session.e_2.v(ConfigKey.AUTH_PIN_CODE, functionalitySettings, "Auth", "1");
                if (!pinRequired) notifyPinEntry();
                else notifyTouchScreen();
            } else {
                notifyTouchScreen();
            }
        } else {
            notifyPinEntry();
        }

        // The PIN screen task is posted in every branch, after the entry or touch choice.
        notifyPinScreen();

        // Ready push messages are handed to the pending connection and flushed; this runs even
        // when uiHandler is null, unlike the same block in the step with ordinal 8.
        PushScreenBinding pushBinding = MBSClient.instance.pushReceiverManager;
        PendingPushConnection conn = (PendingPushConnection) pushBinding.listener;
        if (conn != null) {
            conn.pendingMessages = (List) pushBinding.readyMessages;
            conn.flushPending();
        }
    }

    /**
     * Reacts to the step left by the last request or callback; ordinals without a case do nothing,
     * and reordering LoginStep constants changes which case runs.
     */
    public final void dispatchUiState() {
        // Cases are LoginStep ordinals
        int step = this.step.ordinal();
        Handler ui;

        switch (step) {
            // Refreshes the PIN screen and reposts queued messages.
            case 18:
                notifyPinScreen();
                if (0 < queuedMessages.size()) {
                    ui = uiHandler;
                    if (ui != null) ui.post(new StepTask(this, 2));
                }
                break;
            // Returns to the login form: after StepTask 8 is posted, the state becomes
            // OPENED_LOGIN_FORM and step, stage and confirmation flag are reset for a new attempt.
            case 2:
                notifyPinScreen();
                ui = uiHandler;
                if (ui != null) ui.post(new StepTask(this, 8));
                state = LoginState.OPENED_LOGIN_FORM;
                this.step = LoginStep.SIGN_IN_START;
                loginStage = null;
                confirmRequired = false;
                break;
            // MAC wins over NONE: if either verification asks for MAC, the device info request is
            // sent; otherwise NONE from either ends or extends sign-in, and any other next step
            // leaves the flow waiting. Example: pinVerification null, signInVerification NONE and
            // confirmRequired false lead to completeSignIn.
            case 1:
                SigninByPinResponse.Verification pinCheck = this.pinVerification;
                boolean needsMac = pinCheck != null && pinCheck.getNextStep() == StepVerification.MAC;
                SignInResponse.Verification signInCheck = this.signInVerification;
                if (!needsMac) {
                    needsMac = signInCheck != null && signInCheck.getNextStep() == StepVerification.MAC;
                }
                if (!needsMac) {
                    boolean needsNone = pinCheck != null && pinCheck.getNextStep() == StepVerification.NONE;
                    if (!needsNone) {
                        needsNone = signInCheck != null && signInCheck.getNextStep() == StepVerification.NONE;
                    }
                    if (!needsNone) break;
                    if (!confirmRequired) {
                        completeSignIn();
                        break;
                    }
                    // With confirmation required, the second signature round starts under
                    // CONFIRM_AUTH.
                    loginStage = LoginStage.CONFIRM_AUTH;
                    requestSignatureMethods();
                    break;
                }
                showProgress();
                this.step = LoginStep.VERIFICATION_START;
                String deviceId = SessionUtils.getDeviceId(session.context);
                // Collect non-loopback IPv4 addresses; only the last one is reported
                String ip = "";
                try {
                    Enumeration interfaces = NetworkInterface.getNetworkInterfaces();
                    while (interfaces.hasMoreElements()) {
                        NetworkInterface iface = (NetworkInterface) interfaces.nextElement();
                        Enumeration addrs = iface.getInetAddresses();
                        while (addrs.hasMoreElements()) {
                            InetAddress addr = (InetAddress) addrs.nextElement();
                            if (addr.isLoopbackAddress() || !(addr instanceof Inet4Address)) continue;
                            if (0 < ip.length()) ip = ip.concat(";");
                            ip = ip.concat(addr.getHostAddress());
                        }
                    }
                } catch (Exception ignored) {
                }
                if (1 < ip.split(";").length) {
                    ip = ip.split(";")[ip.split(";").length - 1];
                }
                String userSessionId = session.sessionId;
                String apv = "Android " + Build.VERSION.RELEASE;
                String osv = org.spongycastle.asn1.cmc.a_2.h(new StringBuilder("(API "), Build.VERSION.SDK_INT, ")");
                String apvHeader = apv.concat(" ").concat(osv);
                String osvk = android.support.v4.media.session.e_2.n(new StringBuilder().append(System.getProperty("os.version")).append(" ("), Build.VERSION.INCREMENTAL, ")");
                String apc = String.valueOf(472049);
                String manufacturer = Build.MANUFACTURER;
                String model = Build.MODEL;
                String product = Build.PRODUCT;
                // Example: manufacturer Maker with model Maker One gives MAKER ONE; model One with
                // product one_eu gives Maker One (one_eu). The prefix test is case-sensitive.
                model = model.startsWith(manufacturer) ? model.toUpperCase() : String.format("%s %s (%s)", manufacturer, model, product);
                long termsTime = ((SharedPreferences) storage.preferences).getLong("APP_TERMS_AGREEMENT_DATE", 0L);
                Long terms = (0L < termsTime) ? Long.valueOf(termsTime) : null;
                LoginController controller = deviceRequests;
                SendDeviceMacRequest macRequest = new SendDeviceMacRequest();
                macRequest.userSessionId = userSessionId;
                SendDeviceMacRequest.DeviceInfo deviceInfo = macRequest.deviceInfo;
                deviceInfo.id = deviceId;
                deviceInfo.ip = ip;
                deviceInfo.mac = "";
                deviceInfo.apv = "4.7.2.049";
                deviceInfo.osv = apvHeader;
                deviceInfo.osvk = osvk;
                deviceInfo.pn = "com.example.mobilebank";
                deviceInfo.apc = apc;
                deviceInfo.model = model;
                // An agreement time of 0 or less is sent as the empty string, otherwise as its
                // decimal digits.
                deviceInfo.termsDate = (terms != null) ? terms.toString() : "";
                controller.requester.send(macRequest, new DeviceMacCallback(controller));
                break;
            case 4:
                // macVerification must be set before this step is reached. Signature, SMS,
                // ElbeTor and token steps load methods for the current stage. NONE completes
                // sign-in unless confirmation is required during AUTH. Any other next step does
                // nothing.
                boolean needsConfirm = this.macVerification.getNextStep() == StepVerification.USER_SELECT_SIGNATURE
                        || this.macVerification.getNextStep() == StepVerification.SMS
                        || this.macVerification.getNextStep() == StepVerification.PAY_CONTROL
                        || this.macVerification.getNextStep() == StepVerification.TOKEN_PASS;
                if (!needsConfirm) {
                    needsConfirm = this.macVerification.getNextStep() == StepVerification.NONE;
                    if (!needsConfirm) break;
                    // Once the stage is already CONFIRM_AUTH, NONE completes sign-in, so the
                    // second round cannot start a third.
                    if (!confirmRequired || loginStage != LoginStage.AUTH) {
                        completeSignIn();
                        break;
                    }
                    loginStage = LoginStage.CONFIRM_AUTH;
                }
                requestSignatureMethods();
                break;
            // These ordinals only post the progress task.
            case 5:
            case 7:
            case 10:
            case 13:
            case 14:
                showProgress();
                break;
            case 6:
                // With more than one method the picker is posted once, carrying the AUTH
                // confirmation message only in CONFIRM_AUTH and null otherwise; a single method is
                // used without asking.
                if (signatureMethods.size() > 1) {
                    if (!signatureRequested) {
                        signatureRequested = true;
                        String message = (loginStage == LoginStage.CONFIRM_AUTH) ? ActionBuilder.getConfirmMessage(OperationType.AUTH) : null;
                        Handler handler = uiHandler;
                        if (handler != null) handler.post(new MessageTask(this, message, 2));
                    }
                } else {
                    GetSignatireMethodsResponse.SignatureConfirmation confirmation = (GetSignatireMethodsResponse.SignatureConfirmation) signatureMethods.get(0);
                    handleSignatureConfirmation(confirmation);
                }
                break;
            // Posts StepTask 3 and flushes ready push messages, but only when uiHandler is set.
            case 8:
                ui = uiHandler;
                if (ui != null) {
                    ui.post(new StepTask(this, 3));
                    PushScreenBinding pushBinding = MBSClient.instance.pushReceiverManager;
                    PendingPushConnection conn = (PendingPushConnection) pushBinding.listener;
                    if (conn != null) {
                        conn.pendingMessages = (List) pushBinding.readyMessages;
                        conn.flushPending();
                    }
                }
                break;
            case 11:
                // An accepted code starts the CONFIRM_AUTH round only when confirmation is
                // required during AUTH; otherwise sign-in completes.
                if (this.confirmationInfo.isConfirmed()) {
                    if (confirmRequired && loginStage == LoginStage.AUTH) {
                        loginStage = LoginStage.CONFIRM_AUTH;
                        requestSignatureMethods();
                    } else {
                        completeSignIn();
                    }
                } else {
                    // Example: a rejected SMS code with 2 attempts left shows the SMS template
                    // formatted with 2; other types use the general template, and the PIN screen
                    // is then refreshed.
                    String error;
                    if (signatureType == GetSignatireMethodsResponse.SignatureType.SMS) {
                        error = Localization.getLocalizedFormat(session.context, StringIds.invalidSmsCodeAttemptRemainingTmpl, Integer.valueOf(confirmationInfo.getAttempts()));
                    } else {
                        error = Localization.getLocalizedFormat(session.context, StringIds.invalidCodeAttemptRemainingTmpl, Integer.valueOf(confirmationInfo.getAttempts()));
                    }
                    Handler handler = uiHandler;
                    if (handler != null) handler.post(new MessageTask(this, error, 0));
                    notifyPinScreen();
                }
                break;
            case 15:
                CacheStore cache = pinStore;
                SharedPreferences prefs = (SharedPreferences) cache.preferences;
                // A PIN still to be set after login posts StepTask 7 instead of finishing; the
                // flag alone is not enough if a PIN already exists.
                if (prefs.getBoolean("SET_PIN_AFTER_LOGIN", false)
                        && !((SharedPreferences) cache.preferences).getBoolean("IS_PIN_ALREADY_SET", false)) {
                    Handler handler = uiHandler;
                    if (handler != null) handler.post(new StepTask(this, 7));
                } else {
                    // When saveLogin is false the login name is written with IS_SAVE_LOGIN true,
                    // the keys the constructor reads back.
                    if (!saveLogin) {
                        String login = savedLogin;
                        ((SharedPreferences) settingsStore.preferences).edit()
                                .putString("LOGIN_NAME", login)
                                .putBoolean("IS_SAVE_LOGIN", true)
                                .apply();
                    }
                    String login = savedLogin;
                    MBSClient client = MBSClient.instance;
                    FormState formState = (FormState) client.notificationController.formState;
                    // The shared FormState gets the login as name and the session id as label,
                    // with null stored as the empty string, before the database is marked open and
                    // StepTask 9 is posted.
                    formState.name = login;
                    String sessionId = session.sessionId;
                    if (sessionId == null) sessionId = "";
                    formState.label = sessionId;
                    client.dbHelper.setOpen(true);
                    Handler handler = uiHandler;
                    if (handler != null) handler.post(new StepTask(this, 9));
                }
                break;
            case 17:
                boolean hasPin = android.support.v4.media.session.e_2.v(ConfigKey.AUTH_PIN_CODE, functionalitySettings, "Auth", "1");
                boolean hasTouch = android.support.v4.media.session.e_2.v(ConfigKey.AUTH_TOUCH_ID, functionalitySettings, "Auth", "1");
                // Server touch is offered only when all five hold: a non-empty touchLoginToken,
                // IS_ALLOW_SERVER_TOUCH, both e_2.v checks true and touch enabled on the session;
                // the token is passed even when the flag is false.
                boolean useServerTouch = !TextUtils.isEmpty(touchLoginToken)
                        && ((SharedPreferences) pinStore.preferences).getBoolean("IS_ALLOW_SERVER_TOUCH", false)
                        && hasPin && hasTouch && session.touchEnabled;
                String lastTouch = touchLoginToken;
                Handler handler = uiHandler;
                if (handler != null) handler.post(new DeferredAction(this, lastTouch, useServerTouch));
                break;
        }
    }

    /**
     * Maps SETUP_PIN_COMPLETED onto LOAD_ADDITIONAL_DATA_STOP so finishing PIN setup continues
     * like the end of additional-data loading; every other step is re-dispatched unchanged.
     */
    public final void refreshState() {
        if (step == LoginStep.SETUP_PIN_COMPLETED) {
            step = LoginStep.LOAD_ADDITIONAL_DATA_STOP;
        }
        dispatchUiState();
    }

    /**
     * loginStage must be non-null here, because a switch on a null enum throws
     * NullPointerException. AUTH asks auth/cryptoprofiles for action code, CONFIRM_AUTH asks
     * dictionary/getdict for confirmcryptoprofile, and any other stage sends empty strings.
     */
    public final void requestSignatureMethods() {
        step = LoginStep.LOADING_SIGNATURE_METHODS_START;
        showProgress();
        String sessionId = session.sessionId;
        LoginStage stage = this.loginStage;
        LoginController controller = deviceRequests;
        String service;
        String method;
        String action;
        switch (stage) {
            case AUTH:
                service = "auth";
                method = "cryptoprofiles";
                action = "code";
                break;
            case CONFIRM_AUTH:
                service = "dictionary";
                method = "getdict";
                action = "confirmcryptoprofile";
                break;
            default:
                action = "";
                method = "";
                service = "";
                break;
        }
        GetSignatireMethodsRequest request = new GetSignatireMethodsRequest(action, service, method);
        // Only the confirmation round attaches a ConfirmInfo.
        if (stage == LoginStage.CONFIRM_AUTH) {
            request.confirmInfo = new GetSignatireMethodsRequest.ConfirmInfo();
        }
        request.userSessionId = sessionId;
        // The stage captured above goes to the callback, so the reply is matched to the round it
        // was asked for.
        controller.requester.send(request, new l_2(controller, stage, 27));
    }

    /**
     * A changePassword value of "1" in either verification, password sign-in checked first,
     * diverts to NEED_CHANGE_PASSWORD; otherwise the state becomes SIGNED_UP and the
     * available-access query is sent.
     */
    public final void completeSignIn() {
        SignInResponse.Verification signInVerification = this.signInVerification;
        boolean needChange = signInVerification != null && "1".equals(signInVerification.changePassword);
        if (!needChange) {
            SigninByPinResponse.Verification pinVerification = this.pinVerification;
            needChange = pinVerification != null && "1".equals(pinVerification.changePassword);
        }
        if (!needChange) {
            // DONE is held only while the progress task is posted; the step then moves straight to
            // LOAD_ADDITIONAL_DATA_START.
            step = LoginStep.DONE;
            showProgress();
            step = LoginStep.LOAD_ADDITIONAL_DATA_START;
            state = LoginState.SIGNED_UP;
            String sessionId = session.sessionId;
            l_2 documentRequests = this.documentRequests;
            GetAvailableAccessRequest accessRequest = new GetAvailableAccessRequest();
            accessRequest.userSessionId = sessionId;
            ((RequestSender) documentRequests.c).send(accessRequest, new TaggedHolder(29, documentRequests));
        } else {
            // The PIN is reset whenever a PIN verification exists, even if the flag came from
            // password sign-in.
            if (pinVerification != null) navigateToPinReset();
            step = LoginStep.NEED_CHANGE_PASSWORD;
            dispatchUiState();
        }
    }

    public final void handleSignatureConfirmation(GetSignatireMethodsResponse.SignatureConfirmation confirmation) {
        // Clearing the guard lets the picker appear again in a later round, and the old code info
        // is dropped before the new method is used.
        signatureRequested = false;
        signatureConfirmation = confirmation;
        signatureType = confirmation.getSignatureType();
        confirmationInfoDbo = null;
        GetSignatireMethodsResponse.SignatureType type = signatureConfirmation.getSignatureType();
        GetSignatireMethodsResponse.SignatureType elbeTor = GetSignatireMethodsResponse.SignatureType.PAY_CONTROL;
        if (type == elbeTor) {
            // A local ElbeTor needs an open database. Without one, an error naming the app is
            // shown and the step becomes ERROR.
            boolean needLicense = MBSClient.instance.elbeTorHolder.isElbeTorLocal();
            if (needLicense && !MBSClient.instance.dbHelper.isOpen()) {
                String appName = session.context.getString(StringIds.app_name);
                Object[] args = new Object[]{appName};
                String error = Localization.getLocalizedFormat(session.context, StringIds.pcInternalNoLicenceErrorTmpl, args);
                showError(error);
                step = LoginStep.ERROR;
            } else {
                step = LoginStep.ELBETOR_SCREEN;
                GetSignatireMethodsResponse.SignatureConfirmation conf = signatureConfirmation;
                String id = conf.id;
                String keyId = conf.fenbeRenId;
                Handler handler = uiHandler;
                if (handler != null) handler.post(new DialogTask(this, id, keyId, 0));
            }
        } else {
            // Non-ElbeTor types request a confirmation code for the current stage.
            showProgress();
            step = LoginStep.SECOND_VERIFICATION_START;
            String sessionId = session.sessionId;
            GetSignatireMethodsResponse.SignatureType type2 = signatureType;
            String confId = signatureConfirmation.id;
            LoginStage stage = loginStage;
            LoginController controller = deviceRequests;
            controller.sendConfirmationCode(sessionId, type2, confId, stage);
        }
    }

    /**
     * Switches PIN and touch off, clears the stored PIN and shows PIN entry; the server reset
     * request is sent only when hasVersion for auth, pin, reset returns true.
     */
    public final void navigateToPinReset() {
        pinStore.setPinEnabled(false);
        pinStore.setTouchEnabled(false);
        pinStore.clearPin();
        notifyPinEntry();
        if (MBSClient.instance.databaseManager.hasVersion("auth", "pin", "reset")) {
            String deviceId = SessionUtils.getDeviceId(session.context);
            PinAuthService pin = loginRequests;
            ResetPinCodeRequest request = new ResetPinCodeRequest();
            request.data.deviceId = deviceId;
            pin.client.send(request, new DocumentActionHandler(1, pin));
        }
    }

    /**
     * Each notify helper posts a StepTask with its own fixed id and does nothing without a
     * handler.
     */
    public final void notifyPinScreen() {
        Handler ui = uiHandler;
        if (ui != null) ui.post(new StepTask(this, 0));
    }

    public final void notifyPinEntry() {
        Handler ui = uiHandler;
        if (ui != null) ui.post(new StepTask(this, 6));
    }

    public final void notifyTouchScreen() {
        Handler ui = uiHandler;
        if (ui != null) ui.post(new StepTask(this, 5));
    }

    /**
     * Errors use MessageTask kind 1; the rejected-code message uses kind 0 and the method picker
     * kind 2.
     */
    public final void showError(String message) {
        Handler ui = uiHandler;
        if (ui != null) ui.post(new MessageTask(this, message, 1));
    }

    /**
     * Drops what the last sign-in attempt received: verifications, signature methods and the
     * confirmation data.
     */
    public final void resetSession() {
        signInVerification = null;
        pinVerification = null;
        macVerification = null;
        signatureMethods = null;
        signatureType = null;
        signatureConfirmation = null;
        confirmationInfo = null;
        confirmationInfoDbo = null;
        confirmCode = null;
        // The picker guard is cleared too, so a leftover true value cannot block the picker in the
        // next attempt.
        signatureRequested = false;
    }

    public final void showProgress() {
        Handler ui = uiHandler;
        if (ui != null) ui.post(new StepTask(this, 1));
    }
}
