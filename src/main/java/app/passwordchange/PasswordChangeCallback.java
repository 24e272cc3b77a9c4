/*
 * Turns the server reply to a password-change request into UI tasks for the presenter held in the
 * shared PasswordChangeState. parse converts the XML into a ChangePasswordResponse, onDocument
 * acts on its next verification step, and onError acts on the error code. Both handlers do nothing
 * while the state has no presenter and post a FlagRunnable first. Every task goes through the
 * presenter's handler, and a post is skipped when that handler is null.
 */
package app.passwordchange;

import android.os.Handler;
import android.text.TextUtils;

import com.valritix.mbcphone.screen.model.BaseDocument;
import com.valritix.mbcphone.screen.model.common.DocumentError;
import com.valritix.mbcphone.screen.model.common.StepVerification;
import com.valritix.mbcphone.screen.model.docs.DocumentUtils;
import com.valritix.mbcphone.screen.model.docs.settings.ChangePasswordResponse;

import app.changepassword.ChangePasswordPresenter;
import app.changepassword.FieldResetTask;
import app.changepassword.MessageTask;
import app.inject.DocumentCallback;
import app.pincode.FlagRunnable;
import app.resources2.StringIds;
import app.dalrelix.Localization;

public final class PasswordChangeCallback implements DocumentCallback {

    public final PasswordChangeState holder;

    public PasswordChangeCallback(PasswordChangeState h) { this.holder = h; }

    @Override
    public BaseDocument parse(String xml) {
        // Any failure during conversion yields null instead of an exception.
        try {
            return (ChangePasswordResponse) DocumentUtils.stringToXml(xml, ChangePasswordResponse.class);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public void onDocument(BaseDocument baseDocument) {
        ChangePasswordPresenter presenter = holder.view;
        if (presenter == null) return;
        ChangePasswordResponse resp = (ChangePasswordResponse) baseDocument;
        StepVerification step = resp.getNextStep();
        String msg = resp.nextStep.message;
        Handler handler = presenter.handler;
        if (handler != null)
            handler.post(new FlagRunnable(presenter, false, 1));
        // The localized success text replaces an empty reply message for the MAC and final
        // branches below.
        if (TextUtils.isEmpty(msg))
            msg = Localization.getLocalizedString(presenter.appContext.context, StringIds.passwordSuccessfulChanged);
        // Before authentication completes, MAC shows the message with MessageTask argument 2, and
        // any other step except NONE clears requestInFlight and shows the localized failure text
        // with argument 1. After authentication, or with step NONE, requestInFlight and
        // showInitialMessage are set and the message is shown with argument 0.
        if (!presenter.authCompleted && step == StepVerification.MAC) {
            // The handler is read again before each post, so one cleared in between is not used.
            handler = presenter.handler;
            if (handler != null)
                handler.post(new MessageTask(presenter, msg, 2));
        } else if (!presenter.authCompleted && step != StepVerification.NONE) {
            presenter.requestInFlight = false;
            String errorMsg = Localization.getLocalizedString(presenter.appContext.context, StringIds.passwordChangeFailed);
            handler = presenter.handler;
            if (handler != null)
                handler.post(new MessageTask(presenter, errorMsg, 1));
        } else {
            presenter.requestInFlight = true;
            presenter.showInitialMessage = true;
            handler = presenter.handler;
            if (handler != null)
                handler.post(new MessageTask(presenter, msg, 0));
        }
    }

    @Override
    public void onError(DocumentError error) {
        ChangePasswordPresenter presenter = holder.view;
        if (presenter == null) return;
        Handler handler = presenter.handler;
        if (handler != null)
            handler.post(new FlagRunnable(presenter, false, 1));
        presenter.requestInFlight = false;
        // P306 shows the server text with argument 2 and returns without resetting fields; every
        // other error shows it with argument 1.
        boolean isAuthError = "P306".equals(error.message.code);
        if (isAuthError) {
            String msg = error.message.text;
            handler = presenter.handler;
            if (handler != null)
                handler.post(new MessageTask(presenter, msg, 2));
            return;
        }
        String msg = error.message.text;
        handler = presenter.handler;
        if (handler != null)
            handler.post(new MessageTask(presenter, msg, 1));
        // The emptiness check also keeps a null code out of the switch, which would throw on null.
        // P314 and P3150 reset with argument 0, P3141 to P3145 with 1, and other codes reset
        // nothing.
        if (!TextUtils.isEmpty(error.message.code)) {
            switch (error.message.code) {
                case "P314":
                    handler = presenter.handler;
                    if (handler != null)
                        handler.post(new FieldResetTask(presenter, 0));
                    break;
                case "P3141":
                case "P3142":
                case "P3143":
                case "P3144":
                case "P3145":
                    handler = presenter.handler;
                    if (handler != null)
                        handler.post(new FieldResetTask(presenter, 1));
                    break;
                case "P3150":
                    handler = presenter.handler;
                    if (handler != null)
                        handler.post(new FieldResetTask(presenter, 0));
                    break;
            }
        }
    }
}
