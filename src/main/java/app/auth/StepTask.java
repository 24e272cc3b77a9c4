/*
 * Moves the auth activity between login screens according to its action type. The branches show or
 * hide the form container, replace the content frame with the PIN, sign-in or SMS/eToken code
 * fragment, pop one queued error, show the terms tooltip or the password-expired alert, open the
 * main screen, or lock the back button of the new-PIN screen. Several branches also update the
 * presenter's state or step so later steps know which screen is open. Every branch reads
 * presenter.router when run and does nothing if it is null.
 */
package app.auth;

import android.content.Context;
import android.os.Bundle;

import android.view.View;
import com.valritix.mbcphone.activities.AuthActivity;
import com.valritix.mbcphone.activities.MainScreenActivity;
import com.valritix.mbcphone.screen.model.common.DocumentError;
import com.valritix.mbcphone.screen.model.docs.auth.GetSignatireMethodsResponse;
import com.valritix.mbcphone.view.styled.StyledAlertDialog;

import app.auth.listeners.TermsAgreementCallback;
import app.auth.listeners.AuthCancelListener;
import app.auth.listeners.AuthClickListener;
import app.dalrelix.Localization;
import app.inject.AppContextHolder;
import app.pincode.PinCodeFragment;
import app.resources2.StringIds;
import app.resources2.StyleIds;
import app.resources2.ViewIds;
import app.signin.SignInFragment;
import sms.login.SmsLoginFragment;
import app.dialogs.DialogHelper;
import app.dialogs.PushUtils;

import java.util.ArrayList;

public final class StepTask implements Runnable {
    public final int actionType;
    public final LoginPresenter activity;

    public StepTask(final LoginPresenter presenter, final int actionType) {
        this.actionType = actionType;
        this.activity = presenter;
    }

    @Override
    public final void run() {
        switch (this.actionType) {
            // Branches 0 and 1 only show or hide the form container, the same way AuthActivityTask
            // does.
            case 0: {
                final AuthAwareActivity auth = this.activity.router;
                if (auth != null) {
                    ((AuthActivity)auth).showFormContainer();
                    break;
                }
                break;
            }
            case 1: {
                final AuthAwareActivity auth2 = this.activity.router;
                if (auth2 != null) {
                    ((AuthActivity)auth2).hideFormContainer();
                    break;
                }
                break;
            }
            // Handles at most one queued message per run, and only while the activity is attached;
            // otherwise the queue is left alone. Example: with queued errors [A, B], one run
            // resets the login flow, shows A's text and leaves [B]. A null first entry is removed
            // without a dialog, so another run reaches the next entry.
            case 2: {
                if (this.activity.router != null && this.activity.queuedMessages.size() > 0) {
                    final ArrayList list = this.activity.queuedMessages;
                    if (list.get(0) != null) {
                        final AuthAwareActivity auth3 = this.activity.router;
                        final String message = ((DocumentError)list.get(0)).message.text;
                        final AuthActivity authActivity = (AuthActivity)auth3;
                        final LoginPresenter presenter = authActivity.presenter;
                        presenter.state = LoginState.OPENED_LOGIN_FORM;
                        presenter.step = LoginStep.SIGN_IN_START;
                        presenter.loginStage = null;
                        presenter.confirmRequired = false;
                        presenter.resetSession();
                        presenter.notifyPinScreen();
                        DialogHelper.showError(authActivity, message, null, null);
                    }
                    list.remove(0);
                    break;
                }
                break;
            }
            // Terms-agreement tooltip. Its action code 0 is passed to TermsAgreementCallback.
            case 4: {
                final AuthAwareActivity auth4 = this.activity.router;
                if (auth4 != null) {
                    final AuthActivity authActivity = (AuthActivity)auth4;
                    DialogHelper.showTooltipWithExtras(authActivity, authActivity.getString(StringIds.appTermsAgreementText), null, new TermsAgreementCallback(authActivity, 0));
                    break;
                }
                break;
            }
            // Creates the PIN fragment with arguments 1 and false and replaces the content frame
            // without a back-stack entry, so Back cannot undo the replacement. The state becomes
            // OPENED_LOGIN_FORM, the step is left unchanged, and any pending push message is
            // shown.
            case 5: {
                final AuthAwareActivity auth5 = this.activity.router;
                if (auth5 != null) {
                    final androidx.fragment.app.FragmentActivity fragmentActivityBase = (AuthActivity)auth5;
                    final PinCodeFragment instance = PinCodeFragment.newInstance(1, false);
                    final androidx.fragment.app.FragmentManager fragmentManager = fragmentActivityBase.getSupportFragmentManager();
                    final androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.replace(ViewIds.contentFrame, instance, PinCodeFragment.TAG);
                    transaction.commit();
                    this.activity.state = LoginState.OPENED_LOGIN_FORM;
                    PushUtils.showPendingPushMessage((androidx.appcompat.app.AppCompatActivity)this.activity.router);
                    ((AuthActivity)this.activity.router).showFormContainer();
                    break;
                }
                break;
            }
            // The sign-in form replaces the content without a tag or a back-stack entry, so it
            // cannot be looked up by tag later. State and step both return to the start of the
            // login form before any pending push message is shown.
            case 6: {
                final AuthAwareActivity auth6 = this.activity.router;
                if (auth6 != null) {
                    final androidx.fragment.app.FragmentActivity fragmentActivityBase2 = (AuthActivity)auth6;
                    final SignInFragment signInFragment = new SignInFragment();
                    final androidx.fragment.app.FragmentManager fragmentManager2 = fragmentActivityBase2.getSupportFragmentManager();
                    final androidx.fragment.app.FragmentTransaction transaction2 = fragmentManager2.beginTransaction();
                    transaction2.replace(ViewIds.contentFrame, signInFragment, null);
                    transaction2.commit();
                    this.activity.state = LoginState.OPENED_LOGIN_FORM;
                    this.activity.step = LoginStep.SIGN_IN_START;
                    PushUtils.showPendingPushMessage((androidx.appcompat.app.AppCompatActivity)this.activity.router);
                    ((AuthActivity)this.activity.router).showFormContainer();
                    break;
                }
                break;
            }
            // Unlike branch 5, this PIN fragment (arguments 0 and true) goes on the back stack
            // under PinCodeFragment.TAG, so Back returns to the screen beneath it; only the step
            // changes, to SETUP_PIN_START.
            case 7: {
                final AuthAwareActivity auth7 = this.activity.router;
                if (auth7 != null) {
                    final androidx.fragment.app.FragmentActivity fragmentActivityBase3 = (AuthActivity)auth7;
                    final PinCodeFragment instance2 = PinCodeFragment.newInstance(0, true);
                    final androidx.fragment.app.FragmentManager fragmentManager3 = fragmentActivityBase3.getSupportFragmentManager();
                    final androidx.fragment.app.FragmentTransaction transaction3 = fragmentManager3.beginTransaction();
                    transaction3.replace(ViewIds.contentFrame, instance2, PinCodeFragment.TAG);
                    transaction3.addToBackStack(PinCodeFragment.TAG);
                    transaction3.commit();
                    this.activity.step = LoginStep.SETUP_PIN_START;
                    ((AuthActivity)this.activity.router).showFormContainer();
                    break;
                }
                break;
            }
            // Opens the code-entry screen for the presenter's signature type. Only SMS gets the
            // SMS title, the confirmation code prefilled as initCode and codeType sms. Any other
            // type, null included, puts the code into the deviceTmpl title, leaves initCode empty
            // and uses codeType etoken.
            case 3: {
                final AuthAwareActivity auth8 = this.activity.router;
                if (auth8 != null) {
                    final GetSignatireMethodsResponse.SignatureType signatureType = this.activity.signatureType;
                    final GetSignatireMethodsResponse.SignatureType sms = GetSignatireMethodsResponse.SignatureType.SMS;
                    final AppContextHolder session = this.activity.session;
                    final androidx.fragment.app.FragmentActivity fragmentActivityBase4 = (AuthActivity)auth8;
                    String initTitle;
                    String initCode;
                    String codeType;
                    if (signatureType == sms) {
                        initTitle = Localization.getLocalizedString(session.context, StringIds.smsSendToPhoneNumber);
                        initCode = this.activity.confirmCode;
                        codeType = "sms";
                    }
                    else {
                        initTitle = Localization.getLocalizedFormat(session.context, StringIds.deviceTmpl, this.activity.confirmCode);
                        initCode = "";
                        codeType = "etoken";
                    }
                    final androidx.fragment.app.Fragment smsLoginFragment = new SmsLoginFragment();
                    final Bundle bundle = android.support.v4.media.session.e_2.c("initTitle", initTitle, "initCode", initCode);
                    bundle.putString("codeType", codeType);
                    smsLoginFragment.setArguments(bundle);
                    final androidx.fragment.app.FragmentManager fragmentManager4 = fragmentActivityBase4.getSupportFragmentManager();
                    final androidx.fragment.app.FragmentTransaction transaction5 = fragmentManager4.beginTransaction();
                    transaction5.replace(ViewIds.contentFrame, smsLoginFragment, SmsLoginFragment.TAG);
                    transaction5.addToBackStack(SmsLoginFragment.TAG);
                    transaction5.commit();
                    ((AuthActivity)this.activity.router).showFormContainer();
                    this.activity.step = LoginStep.OPENED_SMS_ETOKEN_SCREEN;
                    PushUtils.showPendingPushMessage((androidx.appcompat.app.AppCompatActivity)this.activity.router);
                    break;
                }
                break;
            }
            // Password-expired alert; OK and cancel both pass code 1 to their listeners, which
            // sets this alert apart from the other auth alerts.
            case 8: {
                final AuthAwareActivity auth9 = this.activity.router;
                if (auth9 != null) {
                    final AuthActivity authActivity = (AuthActivity)auth9;
                    final StyledAlertDialog.Builder builder = new StyledAlertDialog.Builder(authActivity, StyleIds.BasicAlertDialog);
                    builder.setTitle(Localization.getLocalizedString(authActivity, StringIds.attention));
                    builder.setMessage(Localization.getLocalizedString(authActivity, StringIds.dialogPasswordExpiredNeedUpdate));
                    builder.setPositiveButton(Localization.getLocalizedString(authActivity, StringIds.dialogOK), new AuthClickListener(authActivity, 1));
                    final AuthCancelListener cancelListener = new AuthCancelListener(1, authActivity);
                    builder.setOnCancelListener(cancelListener);
                    builder.show();
                    break;
                }
                break;
            }
            // Opens the main screen with the intent from MainScreenActivity.createIntent; this
            // branch neither finishes the auth activity nor changes the presenter's state or step.
            case 9: {
                final AuthAwareActivity auth10 = this.activity.router;
                if (auth10 != null) {
                    final Context authActivity2 = (AuthActivity)auth10;
                    authActivity2.startActivity(MainScreenActivity.createIntent(authActivity2));
                    break;
                }
                break;
            }
            // Reached by any action type other than 0 to 9, such as 10 or -1; it acts only on the
            // new-PIN setup screen, so that screen's on-screen back button can no longer be used.
            default: {
                final AuthAwareActivity auth11 = this.activity.router;
                if (auth11 != null) {
                    // When no PinCodeFragment carries this tag, nothing changes.
                    final androidx.fragment.app.Fragment fragmentById = ((AuthActivity)auth11).getSupportFragmentManager().findFragmentByTag("SETUP_NEW_PIN_FRAGMENT_TAG");
                    if (fragmentById instanceof PinCodeFragment) {
                        final PinCodeFragment pinFragment = (PinCodeFragment)fragmentById;
                        // The button keeps its layout space and is also made
                        // unclickable.
                        pinFragment.binding.backButton.setVisibility(View.INVISIBLE);
                        pinFragment.binding.backButton.setClickable(false);
                        break;
                    }
                    break;
                }
                break;
            }
        }
    }
}
