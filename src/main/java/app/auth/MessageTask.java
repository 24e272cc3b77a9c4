/*
 * Shows one message-driven screen on the presenter's auth activity, chosen by action type: a
 * tooltip, an error that first resets the login flow, a signature-method picker, error dialogs or
 * the fingerprint screen. Each branch reads presenter.router when run and does nothing if it is
 * null. The text field serves as the message, the picker title or the fingerprint screen text,
 * depending on the branch.
 */
package app.auth;

import android.os.Bundle;

import com.valritix.mbcphone.activities.AuthActivity;
import com.valritix.mbcphone.view.styled.StyledAlertDialog;

import app.auth.listeners.TermsAgreementCallback;
import app.auth.listeners.AuthCancelListener;
import app.auth.listeners.AuthClickListener;
import app.auth.listeners.SignatureDialogCallback;
import app.dalrelix.Localization;
import account.details.SimpleListDialog;
import app.resources2.StringIds;
import app.resources2.StyleIds;
import app.dialogs.DialogHelper;

import java.util.List;

public final class MessageTask implements Runnable {
    public final String text;
    public final int actionType;
    public final LoginPresenter activity;

    public MessageTask(final LoginPresenter presenter, final String text, final int actionType) {
        this.actionType = actionType;
        this.activity = presenter;
        this.text = text;
    }

    @Override
    public final void run() {
        switch (this.actionType) {
            case 0: {
                final AuthAwareActivity auth = this.activity.router;
                if (auth != null) {
                    DialogHelper.showTooltipWithExtras((AuthActivity)auth, this.text, null, null);
                    break;
                }
                break;
            }
            // Before the error appears, the activity's own presenter goes back to the opened login
            // form at SIGN_IN_START with no login stage and no pending confirmation; its session
            // is then reset and the PIN screen notified. StepTask's queued-message branch runs the
            // same sequence.
            case 1: {
                final AuthAwareActivity auth2 = this.activity.router;
                if (auth2 == null) {
                    break;
                }
                final AuthActivity authActivity = (AuthActivity)auth2;
                final LoginPresenter presenter = authActivity.presenter;
                presenter.state = LoginState.OPENED_LOGIN_FORM;
                presenter.step = LoginStep.SIGN_IN_START;
                presenter.loginStage = null;
                presenter.confirmRequired = false;
                presenter.resetSession();
                presenter.notifyPinScreen();
                DialogHelper.showError(authActivity, this.text, null, null);
                break;
            }
            // Lists the presenter's signature methods with a SignatureDialogCallback; the Title
            // argument is set only when text is non-null, so a null text shows the picker without
            // arguments.
            case 2: {
                final AuthAwareActivity auth3 = this.activity.router;
                if (auth3 != null) {
                    final List signatureMethods = this.activity.signatureMethods;
                    final AuthActivity authActivity = (AuthActivity)auth3;
                    final SimpleListDialog simpleListDialog = new SimpleListDialog<>();
                    simpleListDialog.items = signatureMethods;
                    simpleListDialog.listener = new SignatureDialogCallback(authActivity);
                    if (this.text != null) {
                        final Bundle bundle = new Bundle();
                        bundle.putString("Title", this.text);
                        simpleListDialog.setArguments(bundle);
                    }
                    simpleListDialog.show(authActivity.getSupportFragmentManager(), "SELECT_SIGNATURE_METHOD_FRAGMENT_TAG");
                    break;
                }
                break;
            }
            // The form container is shown before the error dialog. Dismissing the dialog runs
            // TermsAgreementCallback with code 1.
            case 3: {
                final AuthAwareActivity auth4 = this.activity.router;
                if (auth4 != null) {
                    ((AuthActivity)auth4).showFormContainer();
                    final AuthActivity authActivity = (AuthActivity)this.activity.router;
                    DialogHelper.showError(authActivity, this.text, null, new TermsAgreementCallback(authActivity, 1));
                    break;
                }
                break;
            }
            // Both showFingerprintScreen flags are always true on this path.
            case 4: {
                final AuthAwareActivity auth5 = this.activity.router;
                if (auth5 != null) {
                    ((AuthActivity)auth5).showFingerprintScreen(this.text, true, true);
                    break;
                }
                break;
            }
            // Any action type outside 0 to 4 shows an e-signature error alert after the form
            // container is made visible. OK and cancel both pass code 0, unlike code 1 for
            // StepTask's password alert and code 2 for DialogTask's alert.
            default: {
                final AuthAwareActivity auth6 = this.activity.router;
                if (auth6 != null) {
                    ((AuthActivity)auth6).showFormContainer();
                    final AuthActivity authActivity = (AuthActivity)this.activity.router;
                    final StyledAlertDialog.Builder builder = new StyledAlertDialog.Builder(authActivity, StyleIds.BasicAlertDialog);
                    builder.setTitle(Localization.getLocalizedString(authActivity, StringIds.errorAuthESign));
                    builder.setMessage(this.text);
                    builder.setPositiveButton(Localization.getLocalizedString(authActivity, StringIds.dialogOK), new AuthClickListener(authActivity, 0));
                    final AuthCancelListener cancelListener = new AuthCancelListener(0, authActivity);
                    builder.setOnCancelListener(cancelListener);
                    builder.show();
                    break;
                }
                break;
            }
        }
    }
}
