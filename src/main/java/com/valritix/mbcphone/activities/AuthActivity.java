/*
 * Runs the login screen. It inflates the auth layout, then passes the LoginPresenter's UI requests
 * on to LoginView screens. A request runs at once when uiThread.hasDocuments() is true; otherwise
 * it is wrapped in a task and handed to uiThread.setState. The presenter and uiThread get this
 * activity and a main-thread Handler in onResume and lose both in onPause. The activity also signs
 * and sends SMS or e-token confirmation codes, turns server error codes into dialogs, and in
 * clearErrors wipes session, database, pending requests, push state and preferences before loading
 * the initial data again.
 */
package com.valritix.mbcphone.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.media.session.l_2;
import android.support.v4.media.session.p_2;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import mediarouter.CallbackDispatcher;

import com.valritix.mbcphone.R;
import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.ms.push.FCMInteractionService;
import com.valritix.mbcphone.screen.model.LoginStage;
import com.valritix.mbcphone.screen.model.common.DocumentError;
import com.valritix.mbcphone.screen.model.docs.auth.CheckConfirmationCodeRequest;
import com.valritix.mbcphone.screen.model.docs.auth.ConfirmationCodeResponse;
import com.valritix.mbcphone.screen.model.docs.auth.GetSignatireMethodsResponse;
import com.valritix.mbcphone.view.styled.PinEditText;
import com.valritix.mbcphone.view.styled.StyledProgressBar;
import com.valritix.mbcphone.view.styled.StyledRelativeLayout;
import com.google.firebase.messaging.FirebaseMessaging;
import com.altatro.elbetor.sdk.ElbeTor;

import app.elbetor.RevisionState;
import app.elbetor.ElbeTorPrefs;

import com.google.android.gms.tasks.Task;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

import app.mbc.screens.MultiHolder;

import app.auth.AuthAwareActivity;
import app.push.PushSettingsState;

import app.auth.AuthView;
import app.auth.ResultTask;
import app.auth.PinSignInTask;
import sms.login.LoginHost;
import app.auth.LoginPresenter;
import app.auth.LoginStep;
import app.auth.LoginState;
import app.auth.LoginTask;
import app.auth.LoginView;
import app.auth.UiActionTask;

import app.dalrelix.BitmapCache;

import widget.ButtonHolder;

import app.request.AbstractDictionaryRequest;
import app.request.BankDataTask;

import callbacks.ConfirmDialogListener;
import app.dalrelix.ActivityDialogListener;
import app.dalrelix.Localization;
import app.dalrelix.SessionExpiryChecker;
import app.dalrelix.SignatureUtils;
import app.dalrelix.StyleCache;

import com.google.firebase.FirebaseApp;

import app.dialogs.ViewUtils;
import app.dialogs.DialogHelper;
import app.dialogs.ThemeUtils;

import app.inject.AppContextHolder;
import app.inject.CacheStore;

import app.storage.DatabaseAccess;
import app.storage.AppDatabaseHelper;
import net.sqlcipher.database.SQLiteDatabase;

import documents.CallbackPair;
import app.tasks.RequestExecutor;
import documents.DocumentListeners;

import app.actionflow.ActionFormManager;

import crypto.CryptoUtils;

import fingerprint.FingerprintFragment;

import app.push.PushStateStore;
import sms.login.SmsLoginFragment;

import app.changepassword.ChangePasswordFragment;

import app.session.InMemoryCookieJar;

import app.auth2.CheckConfirmationCodeCallback;
import app.auth2.LoginController;

import content.MultiListener;


import app.banking.ConfirmationMethod;

import app.signin.ScreenPresenter;

/**
 * onResume dereferences presenter and uiThread, so both must be assigned before the activity is
 * first resumed.
 */
public class AuthActivity extends AppCompatActivity implements AuthView, LoginHost, PushStateStore, AuthAwareActivity {

    public static final int DEFAULT_MODE = 0;

    /**
     * onResume sets first to this activity and second to a new main-thread Handler, and onPause
     * sets both to null.
     */
    public MultiHolder uiThread;
    /**
     * Built in onCreate: second is the root StyledRelativeLayout, third the content FrameLayout
     * and fourth the p_2 progress binding; showFormContainer and hideFormContainer switch
     * visibility between third and fourth.
     */
    public MultiHolder viewHolder;

    /**
     * Fetched in onCreate and used only by hideFormContainer to close the soft keyboard.
     */
    public InputMethodManager inputMethodManager;

    public boolean isStarted;

    /** Set once a signature method is chosen in the list dialog (SignatureDialogCallback). */
    public boolean signatureSelected;

    /**
     * Wall-clock epoch milliseconds taken at the end of onCreate and returned unchanged by
     * getTimeout.
     */
    public long startTimeMillis;

    public LoginPresenter presenter;

    /**
     * CryptoUtils.setUp runs before super.onCreate. Every required view is then looked up by ID,
     * and a missing one throws a NullPointerException that names its resource.
     */
    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        CryptoUtils.setUp(this);
        super.onCreate(savedInstanceState);

        View rootView = getLayoutInflater().inflate(R.layout.auth_activity, null, false);
        StyledRelativeLayout rootLayout = (StyledRelativeLayout) rootView;

        // missingId is reassigned before each lookup, so the throw at the end names the view that
        // failed; for example, a found contentFrame with a missing progressFragment reports
        // R.id.progressFragment.
        int missingId = R.id.contentFrame;
        FrameLayout contentFrame = (FrameLayout) ViewUtils.findChildViewById(rootView, missingId);
        if (contentFrame != null) {
            missingId = R.id.progressFragment;
            View progressView = ViewUtils.findChildViewById(rootView, missingId);
            if (progressView != null) {
                int progressBarId = R.id.progressBar1;
                StyledProgressBar progressBar = (StyledProgressBar) ViewUtils.findChildViewById(progressView, progressBarId);
                // The progress bar is looked up inside the progress view, so its failure is
                // reported here against that view's resources rather than at the shared throw
                // below.
                if (progressBar == null) {
                    String resourceName = progressView.getResources().getResourceName(progressBarId);
                    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
                }
                StyledRelativeLayout progressLayout = (StyledRelativeLayout) progressView;
                p_2 progressBinding = new p_2(progressLayout, progressBar, progressLayout, 11, 0);

                // The holder is kept in viewHolder because later visibility toggles and background
                // changes reach the views only through it.
                setContentView((viewHolder = new MultiHolder(rootLayout, rootLayout, contentFrame, progressBinding, 10)).getRoot());

                inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

                int defaultCode = BankDataTask.defaultCode;
                // This flag is set to true in the application preferences every time the activity
                // is created.
                MBSClient.instance.preferences.edit().putBoolean("shouldShowMessageOnLicenseWarning", true).apply();

                // Reached only when all three views were found.
                startTimeMillis = Calendar.getInstance().getTimeInMillis();
                return;
            }
        }
        // Reached when contentFrame or progressView is null.
        String resourceName = rootView.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onResume() {
        super.onResume();

        // The presenter gets its view and main-thread handler before resumeFlow, and loses
        // both first in onPause.
        presenter.router = this;
        presenter.uiHandler = new Handler(Looper.getMainLooper());

        presenter.resumeFlow();

        // uiThread is attached only after the presenter has resumed its flow, so tasks queued on
        // uiThread from then on can reach this activity.
        uiThread.first = this;
        uiThread.second = new Handler(Looper.getMainLooper());
    }

    @Override
    public final void onPause() {
        presenter.router = null;
        presenter.uiHandler = null;

        super.onPause();
        uiThread.first = null;
        uiThread.second = null;
    }

    /**
     * The framework's back handling runs first, then the login flow is moved on according to the
     * step captured below.
     */
    @Override
    public final void onBackPressed() {
        super.onBackPressed();

        // The step is read once, so the final check below sees the step from before the branches
        // changed it.
        LoginStep step = presenter.step;
        // PIN setup was just starting: PIN and fingerprint are turned off in the store and the
        // flow skips to LOAD_ADDITIONAL_DATA_STOP.
        if (step == LoginStep.SETUP_PIN_START) {
            CacheStore prefsLoginModel = presenter.pinStore;
            prefsLoginModel.setPinEnabled(false);
            prefsLoginModel.setFingerprintEnabled(false);
            presenter.step = LoginStep.LOAD_ADDITIONAL_DATA_STOP;
            presenter.dispatchUiState();
        } else if (step != LoginStep.SETUP_PIN_COMPLETED) {
            presenter.state = LoginState.OPENED_LOGIN_FORM;
            presenter.step = LoginStep.SIGN_IN_START;
        } else {
            presenter.step = LoginStep.LOAD_ADDITIONAL_DATA_STOP;
            presenter.dispatchUiState();
        }

        // Outside PIN setup, the presenter ends on the login form with stage, confirmation and
        // credentials cleared.
        if (step != LoginStep.SETUP_PIN_START && step != LoginStep.SETUP_PIN_COMPLETED) {
            presenter.state = LoginState.OPENED_LOGIN_FORM;
            presenter.step = LoginStep.SIGN_IN_START;
            presenter.loginStage = null;
            presenter.confirmRequired = false;
            presenter.resetSession();
            presenter.clearPendingLogin();
        }
    }

    /**
     * When uiThread.hasDocuments() is true the screen call runs now; otherwise a UiActionTask
     * carrying a number is queued instead. The six methods below follow the same pattern with
     * their own numbers, and this one passes 2 with showProgressView.
     */
    @Override
    public final void openScreen(final LoginView screen) {
        if (uiThread.hasDocuments()) {
            screen.showProgressView();
        } else {
            uiThread.setState(new UiActionTask(screen, 2));
        }
    }

    @Override
    public final void showSheet(final LoginView screen) {
        if (uiThread.hasDocuments()) {
            screen.showTerms();
        } else {
            uiThread.setState(new UiActionTask(screen, 1));
        }
    }

    @Override
    public final void showStep(final LoginView screen) {
        if (uiThread.hasDocuments()) {
            screen.showSuccess();
        } else {
            uiThread.setState(new UiActionTask(screen, 6));
        }
    }

    @Override
    public final void showStage(final LoginView screen) {
        if (uiThread.hasDocuments()) {
            screen.showPinEntry();
        } else {
            uiThread.setState(new UiActionTask(screen, 3));
        }
    }

    @Override
    public final void showBanner(final LoginView screen) {
        if (uiThread.hasDocuments()) {
            screen.showLoginError();
        } else {
            uiThread.setState(new UiActionTask(screen, 5));
        }
    }

    @Override
    public final void showPrompt(final LoginView screen) {
        // The direct path casts screen to ScreenPresenter, so a LoginView of any other type throws
        // ClassCastException here but not on the queued path.
        if (uiThread.hasDocuments()) {
            ((ScreenPresenter) screen).onStateChanged();
        } else {
            uiThread.setState(new UiActionTask(screen, 4));
        }
    }

    @Override
    public final void showOverlay(final LoginView screen) {
        // As in showPrompt, only a ScreenPresenter can take the direct path without a
        // ClassCastException.
        if (uiThread.hasDocuments()) {
            ((ScreenPresenter) screen).showSignInForm();
        } else {
            uiThread.setState(new UiActionTask(screen, 0));
        }
    }

    /**
     * && binds tighter than ||, so the result is true for OPENED_LOGIN_FORM at any step, and for
     * SIGNING_UP only at OPENED_SMS_ETOKEN_SCREEN.
     */
    public final boolean isLoginFormOpened() {
        return presenter.state == LoginState.OPENED_LOGIN_FORM ||
                presenter.state == LoginState.SIGNING_UP && presenter.step == LoginStep.OPENED_SMS_ETOKEN_SCREEN;
    }

    @Override
    public final void showLoginForm() {
        // On the login form or while signing up, the initial data is loaded again. Otherwise, when
        // a step is set, PIN and fingerprint are turned off and the flow skips to
        // LOAD_ADDITIONAL_DATA_STOP. With a null step nothing happens.
        if (presenter.state == LoginState.OPENED_LOGIN_FORM || presenter.state == LoginState.SIGNING_UP) {
            presenter.restartInitData();
        } else if (presenter.step != null) {
            CacheStore prefsLoginModel = presenter.pinStore;

            prefsLoginModel.setPinEnabled(false);
            prefsLoginModel.setFingerprintEnabled(false);

            presenter.step = LoginStep.LOAD_ADDITIONAL_DATA_STOP;
            presenter.dispatchUiState();
        }
    }

    /**
     * Shows the content frame and hides the layout held in field d of the p_2 binding.
     */
    public final void showFormContainer() {
        ((FrameLayout) viewHolder.third).setVisibility(View.VISIBLE);
        ((StyledRelativeLayout) ((p_2) viewHolder.fourth).d).setVisibility(View.GONE);
    }

    /**
     * The focused view's window token is needed to close the keyboard, so it is read before the
     * content frame is hidden; with no focused view this step is skipped.
     */
    public final void hideFormContainer() {
        View focus = getCurrentFocus();
        if (focus != null) {
            inputMethodManager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
        ((FrameLayout) viewHolder.third).setVisibility(View.GONE);
        ((StyledRelativeLayout) ((p_2) viewHolder.fourth).d).setVisibility(View.VISIBLE);
    }

    /**
     * Replaces the content frame with a ChangePasswordFragment whose IsAuthorizationCompleted
     * argument is false, and adds it to the back stack so back returns to the previous fragment.
     */
    public final void showAuthorizationFragment() {
        int fragmentId = ChangePasswordFragment.DEFAULT_ID;
        Bundle args = new Bundle(1);
        args.putBoolean("IsAuthorizationCompleted", false);

        Fragment authorizationFragment = new ChangePasswordFragment();
        authorizationFragment.setArguments(args);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.contentFrame, authorizationFragment, null);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    /**
     * The PIN travels only inside the CallbackDispatcher set on the fragment and is never put in
     * its arguments. The content frame is made visible before the transaction, and the fragment is
     * added under FingerprintFragment.TAG both as its tag and as its back-stack name.
     */
    public final void showFingerprintScreen(final String pin, final boolean isEnableAfterLogin, final boolean deviceAlreadyStored) {
        Bundle args = new Bundle(1);
        args.putBoolean("IS_FINGERPRINT_ALLOWED", isEnableAfterLogin);
        args.putBoolean("IS_RESTORE_FINGERPRINT_MODE", deviceAlreadyStored);

        FingerprintFragment fingerprintFragment = new FingerprintFragment();
        fingerprintFragment.setArguments(args);
        fingerprintFragment.callback = new CallbackDispatcher(1, this, pin);

        showFormContainer();

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.contentFrame, fingerprintFragment, FingerprintFragment.TAG);
        fragmentTransaction.addToBackStack(FingerprintFragment.TAG);
        fragmentTransaction.commit();
    }

    /**
     * Calls signInWithPin directly or queues a PinSignInTask with the same three arguments, like
     * the screen methods above.
     */
    @Override
    public final void navigateToStart(final String pin, final boolean allowFingerprint, final boolean shouldCheckLocalCert) {
        if (uiThread.hasDocuments()) {
            presenter.signInWithPin(pin, allowFingerprint, shouldCheckLocalCert);
        } else {
            uiThread.setState(new PinSignInTask(presenter, pin, allowFingerprint, shouldCheckLocalCert));
        }
    }

    /**
     * Calls signInWithTouch directly or queues a ResultTask with type 0 that carries the same
     * message and flag.
     */
    @Override
    public final void showDialog(final String message, final boolean close) {
        if (uiThread.hasDocuments()) {
            presenter.signInWithTouch(message, close);
        } else {
            uiThread.setState(new ResultTask(0, presenter, message, close));
        }
    }

    /**
     * Calls signInWithPassword directly or queues a LoginTask with the same title, message and
     * error flag.
     */
    @Override
    public final void showAlert(final String title, final String message, final boolean isError) {
        if (uiThread.hasDocuments()) {
            presenter.signInWithPassword(title, message, isError);
        } else {
            uiThread.setState(new LoginTask(presenter, title, message, isError));
        }
    }

    @Override
    public final void hideProgress() {
        // Starts the main screen; this activity is not finished here.
        startActivity(MainScreenActivity.createIntent(this));
    }

    @Override
    public final void showFragment(final LoginView screen) {
        // Unlike the other screen methods, this one calls the screen at once and never queues.
        screen.showConfirmation();
    }

    @Override
    public final void dismissDialog() {
        // Calls navigateToPinReset directly or queues a MultiListener with type 20 wrapping the
        // presenter.
        if (uiThread.hasDocuments()) {
            presenter.navigateToPinReset();
        } else {
            uiThread.setState(new MultiListener(20, presenter));
        }
    }

    @Override
    public final void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // For request 103, only RESULT_OK reloads the initial data; any other result is dropped
        // and not passed to super.
        if (requestCode == 103) {
            if (resultCode == Activity.RESULT_OK) {
                presenter.restartInitData();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public final void setToken(final String code) {
        // An SmsLoginFragment must be attached under its tag, or the field access below throws a
        // NullPointerException. A code whose length differs from the PIN field's cell count gets a
        // localized warning; for example, a 4-character code for a 6-cell field is rejected and
        // not entered.
        SmsLoginFragment fragment = (SmsLoginFragment) getSupportFragmentManager().findFragmentByTag(SmsLoginFragment.TAG);
        if (((PinEditText) fragment.binding.orderedItems).getPinCount() != code.length()) {
            DialogHelper.showWarning((AppCompatActivity) fragment.getActivity(), Localization.getLocalizedString(fragment.getContext(), R.string.pushCodeLengthError), null, null);
        } else {
            ((PinEditText) fragment.binding.orderedItems).setText(code);
        }
    }

    @Override
    public final boolean isPending() {
        Fragment fragment = (SmsLoginFragment) getSupportFragmentManager().findFragmentByTag(SmsLoginFragment.TAG);
        // True only while an SmsLoginFragment is attached and its codeType argument equals "sms";
        // any other value, or no fragment, gives false.
        return fragment != null && "sms".equals(fragment.getArguments().getString("codeType"));
    }

    /**
     * Moves the flow to SMS_ETOKEN_CONFIRMATION_START, signs the code when confirmation info
     * exists, builds a CheckConfirmationCodeRequest whose three parts depend on the login stage,
     * sends it through the presenter's LoginController with a CheckConfirmationCodeCallback, and
     * then dispatches the UI state.
     */
    public final void sendConfirmationCode(String code) {
        presenter.step = LoginStep.SMS_ETOKEN_CONFIRMATION_START;

        ConfirmationCodeResponse.ConfiramationInfoDbo info = presenter.confirmationInfoDbo;
        AppContextHolder session = presenter.session;

        // Without confirmation info the code is sent as typed, unsigned.
        if (info != null) {
            Bundle args = new Bundle();
            args.putInt("SIGN_VERSION", presenter.confirmationInfoDbo.signVersion);
            args.putString("UID", presenter.confirmationInfoDbo.uid);
            args.putString("PUBKEY_ALGORITHM", presenter.confirmationInfoDbo.publicKeyAlgorithm);
            args.putString("HASH_ALGORITHM", presenter.confirmationInfoDbo.hashAlgorithm);
            args.putLong("TIME_START", presenter.confirmationInfoDbo.notBefore);
            args.putLong("TIME_END", presenter.confirmationInfoDbo.notAfter);

            // ETOKEN_PASS signs with the e-token device ID; every other signature type is signed
            // as SMS with the phone number and password number.
            if (presenter.signatureType == GetSignatireMethodsResponse.SignatureType.ETOKEN_PASS) {
                args.putSerializable("AuthType", ConfirmationMethod.E_TOKEN);
                args.putString("ETOKEN_NUMBER", presenter.confirmationInfoDbo.deviceId);

            } else {
                args.putSerializable("AuthType", ConfirmationMethod.SMS);
                args.putString("TELEPHONE", presenter.confirmationInfoDbo.phoneNumber);
                args.putString("CODE_ID", presenter.confirmationInfoDbo.passwordNumber);
            }

            // The typed code is replaced by the result of SignatureUtils.signCode, which gets the
            // bundle, the code and the current session ID.
            code = SignatureUtils.signCode(args, code, session.sessionId);
        }


        String sessionId = session.sessionId;
        String id = presenter.signatureConfirmation.id;

        LoginStage stage = presenter.loginStage;

        LoginController loginController = presenter.deviceRequests;

        String part3 = "";
        String part1 = "";
        String part2 = "";

        // loginStage must be non-null, since switching on a null enum throws a
        // NullPointerException. AUTH gives parts ("code", "auth", "send"), CONFIRM_AUTH gives
        // ("check", "confirm", "user"), and any other stage keeps three empty strings.
        switch (stage) {

            case AUTH:
                part3 = "code";
                part2 = "auth";
                part1 = "send";
                break;

            case CONFIRM_AUTH:
                part3 = "check";
                part2 = "confirm";
                part1 = "user";
                break;

            default:
                break;
        }

        CheckConfirmationCodeRequest request = new CheckConfirmationCodeRequest(part3, part2, part1);

        // For CONFIRM_AUTH the profile UID goes into the nested info object; for every other stage
        // it goes on the request itself.
        if (stage == LoginStage.CONFIRM_AUTH) {
            request.info.profileUID = id;
        } else {
            request.profileUID = id;
        }

        request.userSessionId = sessionId;
        request.info.code = code;

        loginController.requester.send(request, new CheckConfirmationCodeCallback(loginController));

        // Dispatched after the request is handed to the requester, so the UI reflects the new
        // step.
        presenter.dispatchUiState();
    }

    /**
     * A null error is ignored. The message code is upper-cased before matching, so "p311" and
     * "P311" are handled alike.
     */
    public final void handleDocumentError(final DocumentError error) {
        if (error == null) {
            return;
        }

        SessionExpiryChecker errorService = MBSClient.instance.sessionExpiryChecker;
        boolean handled = false;

        if (error.message != null && !TextUtils.isEmpty(error.message.code)) {

            switch (error.message.code.toUpperCase()) {
                // P311 shows a confirmation dialog with localized update and cancel buttons and an
                // ActivityDialogListener of type 0.
                case "P311":
                    Bundle args = new Bundle();
                    args.putString("labelButtonPositive", Localization.getLocalizedString(this, R.string.update));
                    args.putString("labelButtonNegative", Localization.getLocalizedString(this, R.string.cancel));

                    ActivityDialogListener listener = new ActivityDialogListener(this, 0);

                    DialogHelper.showConfirmation(this, error.message.text, args, listener);

                    handled = true;
                    break;

                // P312 and P319 share a warning dialog with an ActivityDialogListener of type 1.
                case "P312":
                case "P319":
                    listener = new ActivityDialogListener(this, 1);

                    DialogHelper.showWarning(this, error.message.text, null, listener);
                    handled = true;
                    break;

                default:
                    // Any other code is handled only if the session expiry checker returns true
                    // for it.
                    handled = errorService.isSessionExpired(error.message.code, error.message.text);
                    break;
            }

        }

        // Reached with no message, an empty code, or a code nobody handled. The flow returns to
        // the login form with stage, confirmation and session cleared, and the message text, or
        // null when there is no message, is shown as an error.
        if (!handled) {
            String errorMessage = error.message != null ? error.message.text : null;

            presenter.state = LoginState.OPENED_LOGIN_FORM;
            presenter.step = LoginStep.SIGN_IN_START;
            presenter.loginStage = null;
            presenter.confirmRequired = false;

            presenter.resetSession();
            presenter.clearPendingLogin();

            DialogHelper.showError(this, errorMessage, null, null);
        }
    }

    /**
     * Without a custom background image, and with a stored styles hash, the themed background
     * color is applied. In every other case a drawable is used, with auth_bg as the fallback
     * resource.
     */
    public final void applyLoginBackground() {
        int imageId = R.string.key_loginBackgroundImage;

        if (!ThemeUtils.hasCustomValue(this, imageId)) {
            ThemeUtils.getInstance();
            if (StyleCache.getPreferences().getString("prefs_key_styles_hash", null) != null) {
                int color = ThemeUtils.getColor(this, R.string.key_loginBackgroundColor, R.color.login_background_color);
                ((StyledRelativeLayout) viewHolder.second).setBackgroundColor(color);
                return;
            }
        }

        Drawable drawable = ThemeUtils.getDrawable(this, imageId, true, R.drawable.auth_bg);
        ((StyledRelativeLayout) viewHolder.second).setBackground(drawable);
    }

    // Drops the session, cached data and stored preferences, then starts loading the initial data again.
    @Override
    public final void clearErrors() {
        LoginPresenter presenter = this.presenter;
        AppContextHolder session = presenter.session;
        // The session ID and cached values are dropped first; null lists are skipped.
        session.sessionId = null;
        List cachedList = session.cachedList;
        if (cachedList != null) {
            cachedList.clear();
        }
        session.cachedValue = null;
        List extraList = session.extraList;
        if (extraList != null) {
            extraList.clear();
        }
        session.sessionId = null;
        ((InMemoryCookieJar) presenter.httpClient.cookieJar()).cookiesByHost.clear();

        MBSClient applicationContext = (MBSClient) presenter.session.context.getApplicationContext();
        MultiHolder elbeTorHolder = applicationContext.elbeTorHolder;
        ((SharedPreferences) ((ElbeTorPrefs) elbeTorHolder.third).preferences).edit().clear().apply();
        ElbeTor.provideSession(new ButtonHolder(27, elbeTorHolder));
        RevisionState revisionState = (RevisionState) elbeTorHolder.fourth;
        revisionState.dirty = false;
        revisionState.revision = null;

        Object pushListener = applicationContext.pushReceiverManager.listener;
        int jobId = FCMInteractionService.DEFAULT_VALUE;
        for (FirebaseApp app : FirebaseApp.getApps(this)) {
            // The "[DEFAULT]" app is skipped. Every other app gets its token deleted, and a
            // failure in one app does not stop the loop.
            if ("[DEFAULT]".equals(app.getName())) {
                continue;
            }
            try {
                FirebaseMessaging messaging = app.get(FirebaseMessaging.class);
                if (messaging != null) {
                    // The task is already complete when there is no token to delete.
                    Task<Void> result = messaging.deleteToken();
                    // Each token deletion reports completion to its own MultiListener with type
                    // 13, which is given the app.
                    result.addOnCompleteListener(new MultiListener(13, app));
                }
            } catch (Exception ignored) {
                // failures for a single app are ignored
            }
        }

        // Memory is released only while a database is open. The database is then closed and both
        // references are set to null, so a later access has to open it again.
        DatabaseAccess database = applicationContext.databaseManager;
        if (database != null && database.database != null) {
            SQLiteDatabase.releaseMemory();
        }
        DatabaseAccess openDatabase = applicationContext.databaseManager;
        if (openDatabase != null) {
            if (openDatabase.database != null) {
                openDatabase.database.close();
            }
            openDatabase.database = null;
            AppDatabaseHelper.instance = null;
        }
        applicationContext.databaseManager = null;

        // Each active request is removed from the map, its key is dropped from the sessionLock
        // registry, and a new thread is started with an androidx.activity.b_2 of type 6 built from
        // the request. ConcurrentHashMap's weakly consistent iterator allows removals during the
        // loop without a ConcurrentModificationException.
        RequestExecutor documentCache = applicationContext.attachmentManager;
        if (documentCache != null) {
            ConcurrentHashMap requests = documentCache.activeRequests;
            for (Iterator iterator = ((AbstractMap) requests).keySet().iterator(); iterator.hasNext();) {
                String key = (String) iterator.next();
                AbstractDictionaryRequest request = (AbstractDictionaryRequest) requests.remove(key);
                if (request != null) {
                    l_2 registry = documentCache.client.sessionLock;
                    if (((ConcurrentHashMap) registry.c).get(key) != null) {
                        ((ConcurrentHashMap) registry.c).remove(key);
                    }
                    new Thread(new androidx.activity.b_2(6, request)).start();
                }
            }
            // clear removes any entries the loop did not visit.
            requests.clear();
        }
        // The application-level managers are set to null after their contents have been released
        // above.
        applicationContext.attachmentManager = null;
        applicationContext.notificationController = null;
        applicationContext.sessionLock = null;
        applicationContext.dialogManager = null;

        DocumentListeners documentListeners = applicationContext.documentListeners;
        if (documentListeners != null) {
            documentListeners.listener = null;
            CallbackPair callbacks = (CallbackPair) documentListeners.callbacks;
            callbacks.primary = null;
            callbacks.secondary = null;
        }
        applicationContext.documentListeners = null;
        applicationContext.sessionHolder = null;

        // Registration flags and all stored push identifiers are reset, so push registration
        // starts from nothing.
        PushSettingsState pushState = (PushSettingsState) applicationContext.pushReceiverManager.stateHolder;
        pushState.registered = false;
        pushState.enabled = false;
        pushState.token = null;
        pushState.deviceId = null;
        pushState.userId = null;
        pushState.appId = null;

        RevisionState appRevisionState = (RevisionState) applicationContext.elbeTorHolder.fourth;
        appRevisionState.dirty = false;
        appRevisionState.revision = null;

        // Any pending action-form work, request and close intent are discarded.
        ActionFormManager operationState = applicationContext.analyticsManager;
        operationState.pendingWork = null;
        operationState.requestCode = 0;
        operationState.requestId = null;
        operationState.pendingResult = null;
        operationState.scenario = null;
        operationState.closeIntent = null;

        try {
            applicationContext.preferences.edit().clear().apply();
        } catch (Exception ignored) {
            // preferences may be unavailable
        }
        ((SharedPreferences) presenter.settingsStore.preferences).edit().clear().apply();
        ((SharedPreferences) presenter.pinStore.preferences).edit().clear().apply();

        // The style color map, the style preferences and the bitmap cache are emptied, so themes
        // are loaded again with the new data.
        StyleCache styleCache = ThemeUtils.getInstance();
        styleCache.colorMap.clear();
        StyleCache.getPreferences().edit().clear().apply();
        ((BitmapCache) styleCache.lock.second).trimToSize(-1);

        Context context = presenter.session.context;
        Pattern pattern = Localization.placeholderPattern;
        // The file is named here, so renaming it elsewhere leaves stale localization data behind.
        context.getSharedPreferences("prefs_key_localization", Context.MODE_PRIVATE).edit().clear().apply();

        // LOADING_INIT_DATA is dispatched before reloadConfig, so the UI shows the loading state
        // before the new configuration arrives.
        presenter.state = LoginState.LOADING_INIT_DATA;
        presenter.dispatchUiState();
        presenter.listener.reloadConfig();
    }

    @Override
    public final String getLogin() {
        return presenter.savedLogin;
    }

    @Override
    public final long getTimeout() {
        // Returns the epoch milliseconds captured in onCreate.
        return startTimeMillis;
    }

}
