/*
 * Fetches one ElbeTor transaction, waits for the user's decision and starts the online check,
 * posting every dialog through ScreenTask on the UI thread. restoreState must supply args before
 * reset, since reset reads the transaction id and onDecisionMade copies args into the check
 * request. The fixer gets this object as its listener. showDialog turns a settled result into
 * SUCCESS, passing the data to the ActionFlowPresenter set by showState, or into FAILED with an
 * error dialog. State and error text are written by saveState and read back by the constructor.
 */
package app.elbetor;

import android.os.Bundle;

import app.action.ActionBuilder;
import app.actionflow.ActionCallbacks;
import app.actionflow.ActionFixView;
import app.actionflow.ActionFlowPresenter;
import app.banking.ConfirmationMethod;
import app.dradavik.TransactionListener;
import app.qrscan.PayKey;
import app.resources2.StringIds;
import app.dalrelix.Localization;

import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.elbetor.keys.FenbeRenProvider;
import com.valritix.mbcphone.elbetor.transactions.PCTransactionFixer;
import com.altatro.elbetor.sdk.ElbeTor;

import document.flow.BottomSheetSettler;

/**
 * Confirms one ElbeTor transaction. State and error text survive recreation through saveState
 * and the constructor.
 */
public final class ElbeTorTransactionPresenter implements ActionFixView, TransactionListener {

  public final androidx.appcompat.app.AppCompatActivity activity;

  public final FenbeRenProvider keyProvider;
  public final PCTransactionFixer fixer;
  public ActionCallbacks view;

  public String errorText;
  public Bundle args;
  /**
   * Volatile so a write made on one thread is seen on another; the dialog work itself is posted
   * with runOnUiThread.
   */
  public volatile TransactionState state;

  public ElbeTorTransactionPresenter(
    androidx.appcompat.app.AppCompatActivity activity, FenbeRenProvider keyProvider, Bundle savedState) {

    this.activity = activity;
    this.keyProvider = keyProvider;

    this.fixer = new PCTransactionFixer(activity, keyProvider, savedState);
    this.fixer.listener = this;

    // On recreation the saved STATE is used as is; without a saved Bundle the presenter starts
    // EMPTY and with no error text.
    this.state = savedState == null
      ? TransactionState.EMPTY : (TransactionState) savedState.getSerializable("STATE");

    this.errorText = savedState == null
      ? null : savedState.getString("Errors");
  }

  @Override
  public final void showDialog(BottomSheetSettler runnable) {
    // Mode 2 dismisses the message dialog before the outcome is looked at.
    activity.runOnUiThread(new ScreenTask(this, 2));

    String error = null;
    // A posted result carries the outcome in settleRunnable under ElbeTorConfirmed; an unposted
    // one carries the error text in behavior under Errors.
    if (runnable.posted) {
      boolean confirmed = ((Bundle) runnable.settleRunnable).getBoolean("ElbeTorConfirmed");
      state = confirmed ? TransactionState.SUCCESS : TransactionState.FAILED;

      // Confirmed data goes straight to the view and returns before errorText is touched, so any
      // earlier error text is kept.
      if (confirmed) {
        ((ActionFlowPresenter) view).onStepResult((Bundle) runnable.settleRunnable);
        return;
      } else {
        error = Localization.getLocalizedString(activity, StringIds.pctransactionConfirmFailed);
      }
    } else {
      state = TransactionState.FAILED;
      error = ((Bundle) runnable.behavior).getString("Errors");
    }

    errorText = error;
    showError();
  }

  @Override
  public final void showState(ActionFlowPresenter view) {
    this.view = view;
  }

  @Override
  public final void reset() {
    // args must already be set through restoreState, because the transaction id is read from it.
    state = TransactionState.LOAD_TRANSACTION;

    PayKey key = keyProvider.getKey();
    String uid = args.getString("PC_TRANSACTION_ID");

    ElbeTor service = (ElbeTor) MBSClient.instance.elbeTorHolder.second;
    service.fetchTransactionData(key, uid, new android.support.v4.media.session.l_2(this, uid, 19));
  }

  @Override
  public final void restoreState(Bundle savedState) {
    args = savedState;
  }

  @Override
  public final void draw() {
    // A FAILED state shows its error again, so a restored failure still shows it; any other state
    // shows the dialog with back stack.
    if (state == TransactionState.FAILED) {
      showError();
    } else {
      activity.runOnUiThread(new ScreenTask(this, 0));
    }
  }

  public final void showError() {
    activity.runOnUiThread(new ScreenTask(this, 1));
  }

  @Override
  public final void onOnlineFailed(String otpId, String error, long refNumber) {
    // Mode 2 dismisses any message dialog first, then the error tooltip is posted after it.
    errorText = error;
    state = TransactionState.FAILED;

    activity.runOnUiThread(new ScreenTask(this, 2));
    showError();
  }

  @Override
  public final void onDecisionMade() {
    state = TransactionState.CHECK;

    // A CONFIRM_STEP key in args marks the confirm flow: request code 157 and
    // ConfirmActionsDataWorker, otherwise 129 and SignElbeTorDataWorker.
    boolean isConfirmFlow = args.containsKey("CONFIRM_STEP");
    int requestCode = isConfirmFlow ? 157 : 129;

    String prefix = "com.valritix.mbcphone.threads.worker.";
    String suffix = isConfirmFlow ? "ConfirmActionsDataWorker." : "SignElbeTorDataWorker.";
    String dataWorker = ActionBuilder.makeUniqueId(prefix + suffix);

    Bundle data = new Bundle();
    // Copies args into a new Bundle, so adding check_online and PAY_CONTROL leaves args itself
    // unchanged.
    data.putAll(args);
    data.putString("PC_ACTION", "check_online");
    data.putSerializable("AuthType", ConfirmationMethod.PAY_CONTROL);

    MBSClient.instance.analyticsManager.startDataWorker(dataWorker, requestCode, data);
  }

  @Override
  public final void saveState(Bundle bundle) {
    bundle.putSerializable("STATE", state);
    String error = errorText;
    // Errors is written only when set; the constructor then reads null for it, as Bundle.getString
    // returns for an absent key.
    if (error != null) {
      bundle.putString("Errors", error);
    }
    fixer.saveInstanceState(bundle);
  }
}
