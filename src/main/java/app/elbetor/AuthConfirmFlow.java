/*
 * Runs the ElbeTor confirmation step inside the login screen and hands its outcome to the
 * LoginPresenter held by the hosting AuthActivity. The constructor reads the profile id and login
 * stage from the host fragment's arguments. That stage then picks the request code, the worker
 * class name in buildWorkerTag and whether onActionStarted adds the crypto step parameters.
 * Success moves the presenter to VERIFICATION_STOP and failure sends it back to the sign-in form.
 * showProgress hides the activity's form container and hideProgress shows it again.
 */
package app.elbetor;

import android.os.Bundle;

import app.action.ActionBuilder;
import app.auth.LoginPresenter;
import app.auth.LoginState;
import app.auth.LoginStep;
import app.banking.AccountRegistry;
import app.banking.ConfirmationMethod;
import app.screens.BaseFragment;

import com.valritix.mbcphone.activities.AuthActivity;
import com.valritix.mbcphone.screen.model.LoginStage;
import com.valritix.mbcphone.screen.model.docs.auth.SendDeviceMacResponse;

import document.flow.CryptoStage;
import document.flow.OperationType;

/**
 * ElbeTor confirmation during login; results go back to the AuthActivity's LoginPresenter.
 */
public final class AuthConfirmFlow extends ElbeTorPresenter {

  /**
   * Read once from the host arguments; a missing LOGIN_STAGE leaves this null, and each stage
   * check here is an == comparison, so null behaves like any stage other than CONFIRM_AUTH.
   */
  public final LoginStage loginStage;
  public final String profileUid;

  public AuthConfirmFlow(BaseFragment host, AccountRegistry keyProvider, Bundle data) {
    super(host, keyProvider, data);

    this.profileUid = host.getArguments().getString("AuthProfileUID");
    this.loginStage = (LoginStage) host.getArguments().getSerializable("LOGIN_STAGE");

    // Only CONFIRM_AUTH gets 157; any other stage, including null, gets 124.
    requestCode = loginStage == LoginStage.CONFIRM_AUTH ? 157 : 124;
  }

  @Override
  public final void draw() {
    super.draw();
    resumeFlow();
  }

  @Override
  public final void onSuccess(Bundle data) {
    AuthActivity loginView = (AuthActivity) host.getActivity();
    LoginPresenter presenter = loginView.presenter;

    presenter.getClass();

    // A fresh Verification with nextStep "0" and the VERIFICATION_STOP step are both set before
    // dispatchUiState, so the dispatch sees them together.
    presenter.macVerification = new SendDeviceMacResponse.Verification();
    presenter.macVerification.nextStep = "0";
    presenter.step = LoginStep.VERIFICATION_STOP;
    presenter.dispatchUiState();
  }

  @Override
  public final void onFailure() {
    AuthActivity loginView = (AuthActivity) host.getActivity();
    LoginPresenter presenter = loginView.presenter;

    // Resets the presenter to a plain sign-in form, clearing the stage and the confirmation flag,
    // then notifies the PIN screen before finishInit.
    presenter.state = LoginState.OPENED_LOGIN_FORM;
    presenter.step = LoginStep.SIGN_IN_START;
    presenter.loginStage = null;
    presenter.confirmRequired = false;

    presenter.notifyPinScreen();
    presenter.finishInit();
  }

  @Override
  public final void buildWorkerTag(String uid) {
    String prefix = "com.valritix.mbcphone.threads.worker.";
    // For example, uid "42" in CONFIRM_AUTH gives
    // com.valritix.mbcphone.threads.worker.ConfirmActionsDataWorker.42 before makeUniqueId is
    // applied; any other stage uses ElbeTorConfirmDataWorker.
    String suffix = loginStage == LoginStage.CONFIRM_AUTH
      ? "ConfirmActionsDataWorker." : "ElbeTorConfirmDataWorker.";

    workerTag = ActionBuilder.makeUniqueId((prefix + suffix).concat(uid));
  }

  @Override
  public final void hideProgress() {
    AuthActivity activity = (AuthActivity) host.getActivity();
    activity.showFormContainer();
  }

  @Override
  public final void onActionStarted(String key) {
    // Profile id and transaction name go into every request; the crypto stage, operation type and
    // auth type are added only for CONFIRM_AUTH.
    requestParams.putString("AuthProfileUID", profileUid);
    requestParams.putString("PC_TRANSACTION_NAME", "auth");

    if (loginStage == LoginStage.CONFIRM_AUTH) {
      // The key start_online selects START; any other key, null included, selects CHECK, since
      // equals is called on the literal.
      CryptoStage stage =
        "start_online".equals(key) ? CryptoStage.START : CryptoStage.CHECK;

      requestParams.putSerializable("CONFIRM_STEP", stage);
      requestParams.putSerializable("OperationType", OperationType.AUTH);
      requestParams.putSerializable("AuthType", ConfirmationMethod.PAY_CONTROL);
    }
  }

  @Override
  public final void showProgress() {
    AuthActivity view = (AuthActivity) host.getActivity();
    view.hideFormContainer();
  }
}
