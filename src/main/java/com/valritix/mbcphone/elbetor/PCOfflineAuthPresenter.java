/*
 * Adapts the shared offline confirmation to the login flow. It reads the auth profile id and login
 * stage from the fragment arguments, and the stage decides the worker id, the timeout code and the
 * extra request fields. Instead of a dialog, waiting hides the AuthActivity form container, which
 * is shown again afterwards. Success moves the activity's LoginPresenter to VERIFICATION_STOP,
 * while retry and failure both return it to the sign-in form.
 */
package com.valritix.mbcphone.elbetor;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.action.ActionBuilder;
import app.banking.AccountRegistry;
import app.banking.ConfirmationMethod;
import app.auth.AuthAwareActivity;
import app.auth.LoginPresenter;
import app.auth.LoginState;
import app.auth.LoginStep;
import app.screens.BaseFragment;

import com.valritix.mbcphone.activities.AuthActivity;
import com.valritix.mbcphone.screen.model.LoginStage;
import com.valritix.mbcphone.screen.model.docs.auth.SendDeviceMacResponse;

import document.flow.CryptoStage;
import document.flow.OperationType;

/**
 * ElbeTor confirmation used inside the login flow. Its outcome is handed back to the
 * LoginPresenter of the hosting AuthActivity.
 */
public class PCOfflineAuthPresenter extends PCOfflineConfirmPresenter {

    public final String authProfileUid;
    public final LoginStage loginStage;

    public PCOfflineAuthPresenter(@NonNull BaseFragment fragment, @NonNull AccountRegistry bridge, @Nullable Bundle savedInstanceState) {
        super(fragment, bridge, savedInstanceState);
        authProfileUid = fragment.getArguments().getString("AuthProfileUID");
        loginStage = (LoginStage) fragment.getArguments().getSerializable("LOGIN_STAGE");
        // This replaces the base default of 124 with 157 for CONFIRM_AUTH. It is set after super()
        // so that draw() passes it to startDataWorker.
        timeoutCode = loginStage == LoginStage.CONFIRM_AUTH ? 157 : 124;
    }

    @Override
    public final void setDataWorker(String action) {
        // Example: action "start_offline" outside CONFIRM_AUTH gives the id
        // "com.valritix.mbcphone.threads.worker.ElbeTorConfirmDataWorker.start_offline".
        dataWorker = ActionBuilder.makeUniqueId((loginStage == LoginStage.CONFIRM_AUTH ? "com.valritix.mbcphone.threads.worker.ConfirmActionsDataWorker." : "com.valritix.mbcphone.threads.worker.ElbeTorConfirmDataWorker.").concat(action));
    }

    /**
     * The form is hidden while the worker runs and shown again by hideWaitingDialog.
     */
    @Override
    public final void showWaitingDialog() {
        ((AuthActivity) ((AuthAwareActivity) this.fragment.getActivity())).hideFormContainer();
    }

    @Override
    public final void hideWaitingDialog() {
        ((AuthActivity) ((AuthAwareActivity) this.fragment.getActivity())).showFormContainer();
    }

    @Override
    public final void onSuccess(Bundle data) {
        cancelTimer();
        // The casts require the fragment to be hosted by an AuthActivity; any other host throws
        // ClassCastException.
        LoginPresenter loginPresenter = (((AuthActivity) ((AuthAwareActivity) this.fragment.getActivity())).presenter);
        (loginPresenter.macVerification = new SendDeviceMacResponse.Verification()).nextStep = "0";
        // The verification object is set before the step changes, so dispatchUiState already sees it.
        loginPresenter.step = LoginStep.VERIFICATION_STOP;
        // Called only after both macVerification and step are set.
        loginPresenter.dispatchUiState();
    }

    @Override
    public final void onRetry() {
        cancelTimer();
        LoginPresenter loginPresenter = (((AuthActivity) ((AuthAwareActivity) this.fragment.getActivity())).presenter);
        // Retry sends the user back to the sign-in form and clears the stage and the confirmation flag, so nothing from
        // the old attempt is handled again.
        loginPresenter.state = LoginState.OPENED_LOGIN_FORM;
        loginPresenter.step = LoginStep.SIGN_IN_START;
        loginPresenter.loginStage = null;
        loginPresenter.confirmRequired = false;
        loginPresenter.notifyPinScreen();
        loginPresenter.finishInit();
    }

    @Override
    public final void onFailure() {
        // Failure resets the LoginPresenter in exactly the same way as onRetry.
        cancelTimer();
        LoginPresenter loginPresenter = (((AuthActivity) ((AuthAwareActivity) this.fragment.getActivity())).presenter);
        loginPresenter.state = LoginState.OPENED_LOGIN_FORM;
        loginPresenter.step = LoginStep.SIGN_IN_START;
        loginPresenter.loginStage = null;
        loginPresenter.confirmRequired = false;
        loginPresenter.notifyPinScreen();
        loginPresenter.finishInit();
    }

    @Override
    public final void fillRequestExtras(String action) {
        // extras is the Bundle that draw() has just created with PC_ACTION. The fields added here
        // go out with it in startDataWorker.
        extras.putString("AuthProfileUID", authProfileUid);
        extras.putString("PC_TRANSACTION_NAME", "auth");
        if (loginStage == LoginStage.CONFIRM_AUTH) {
            // Example: "start_offline" gives CryptoStage.START, and any other action, such as
            // "check_offline", gives CHECK. These stage fields are added only for CONFIRM_AUTH.
            CryptoStage step = "start_offline".equals(action) ? CryptoStage.START : CryptoStage.CHECK;
            extras.putSerializable("CONFIRM_STEP", step);
            extras.putSerializable("OperationType", OperationType.AUTH);
            extras.putSerializable("AuthType", ConfirmationMethod.PAY_CONTROL);
        }
    }
}
