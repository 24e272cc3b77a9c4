/*
 * resumeFlow requests the key (EMPTY to LOAD_KEY). onDone queues a start_online worker (START),
 * and onDecisionMade queues a check_online worker (CHECK). onSaveState takes a result Bundle and
 * either confirms through the ElbeTor dispatcher (LOAD_TRANSACTION) or ends in SUCCESS or FAILED.
 * Failure paths store errorMessage, set FAILED, hide the progress dialog and show the error
 * tooltip. Subclasses supply onActionStarted.
 */
package app.elbetor;

import android.os.Bundle;

import app.banking.AccountRegistry;
import widget.ButtonHolder;
import app.dalrelix.Localization;
import app.action.ActionBuilder;
import app.dialogs.DialogHelper;
import callbacks.ActionFormCallback;
import callbacks.ConfirmDialogListener;
import app.fenberen.KeyCallback;
import app.dradavik.TransactionListener;
import app.qrscan.PayKey;
import app.resources2.StringIds;
import app.resources2.ViewIds;
import app.screens.BaseFragment;
import androidx.appcompat.app.AppCompatActivity;
import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.elbetor.keys.FenbeRenProvider;
import com.valritix.mbcphone.elbetor.transactions.PCTransactionFixer;
import com.altatro.elbetor.sdk.ElbeTor;
import content.MultiListener;

/**
 * Runs one ElbeTor confirmation as a state machine: load the key, start the online transaction,
 * confirm it, then check the result. The state and transaction id are saved in saveState and
 * restored in the constructor, so the flow survives recreation.
 */
public abstract class ElbeTorPresenter implements StateSaver, ConfirmCallback, KeyCallback, TransactionListener, AuthPresenter {
    public final FenbeRenProvider keyProvider;
    public final PCTransactionFixer transactionFixer;
    public final BaseFragment host;
    public final AccountRegistry navigator;
    /**
     * Saved under STATE; draw() reads it to choose which dialog to show.
     */
    public volatile KeyType state;
    public String errorMessage;
    public String keyId;
    public String workerTag;
    public int requestCode;
    public Bundle requestParams;

    public String transactionId;

    public ElbeTorPresenter(BaseFragment host, AccountRegistry navigator, Bundle savedInstanceState) {
        this.host = host;
        this.navigator = navigator;
        this.keyId = host.getArguments().getString("PC_KEY_ID");
        this.requestCode = 124;

        // keyProvider and transactionFixer restore their own state from the same Bundle that
        // saveState fills.
        this.keyProvider = new FenbeRenProvider((AppCompatActivity) host.getActivity(), savedInstanceState);
        this.transactionFixer = new PCTransactionFixer(host, keyProvider, savedInstanceState);

        keyProvider.callback = this;
        transactionFixer.listener = this;

        // Восстанавливаем признак состояния
        this.state = savedInstanceState == null ? KeyType.EMPTY : (KeyType) savedInstanceState.getSerializable("STATE");
        // A missing Errors key gives an empty message rather than null. A missing transaction id
        // stays null, so saveState skips writing it.
        this.errorMessage = savedInstanceState == null || !savedInstanceState.containsKey("Errors") ? "" : savedInstanceState.getString("Errors");
        this.transactionId = savedInstanceState == null || !savedInstanceState.containsKey("PC_TRANSACTION_ID") ? null : savedInstanceState.getString("PC_TRANSACTION_ID");
    }

    public abstract void onActionStarted(String tag);

    @Override
    public final void onOnlineFailed(String confirmationData, String message, long messageCode) {
        // Only the message is kept, and the flow ends in FAILED, which draw() also renders as the
        // error tooltip.
        this.errorMessage = message;
        state = KeyType.FAILED;

        hideProgress();
        showError();
    }

    @Override
    public final void restoreState(Bundle data) {
        // Treats the Bundle as an error report: the state becomes FAILED and its Errors string is
        // shown.
        state = KeyType.FAILED;
        this.errorMessage = data.getString("Errors");
        hideProgress();
        showError();
    }

    @Override
    public final void onMessage(String message) {
        this.errorMessage = message;
        state = KeyType.FAILED;

        hideProgress();

        // With a null message there is no text to show, so onFailure() handles the failure instead
        // of the tooltip.
        if (this.errorMessage != null)
            showError();
        else
            onFailure();
    }

    @Override
    public final void onDecisionMade() {
        state = KeyType.CHECK;

        buildWorkerTag("check_online");

        host.getView().setTag(workerTag);
        host.getView().setTag(ViewIds.PresenterObjectTag, this);

        requestParams = new Bundle();
        requestParams.putString("PC_ACTION", "check_online");

        onActionStarted("check_online");

        // onSaveState branches on the same PC_ACTION key that is set in requestParams here.
        MBSClient.instance.notificationController.startWork(host, workerTag, navigator, requestCode, requestParams);
    }

    @Override
    public final void onSaveState(Bundle data) {
        // Results are accepted only while a worker is pending, in START or CHECK; in any other
        // state they are ignored.
        if (state != KeyType.START && state != KeyType.CHECK)
            return;

        String action = data.getString("PC_ACTION");

        switch (action) {
            case "start_online":
                // Setting LOAD_TRANSACTION before confirming means a state restored from saveState
                // lets resumeFlow call confirmTransaction again.
                state = KeyType.LOAD_TRANSACTION;
                transactionId = data.getString("PC_TRANSACTION_ID");
                confirmTransaction();
                break;
            case "check_online":
                boolean confirmed = data.getBoolean("ElbeTorConfirmed");
                // getBoolean returns false when the key is absent, so a result without
                // ElbeTorConfirmed fails with the localized confirm-failed message.
                state = confirmed ? KeyType.SUCCESS : KeyType.FAILED;
                if (confirmed) {
                    onSuccess(data);
                } else {
                    errorMessage = Localization.getLocalizedString(host.getContext(), StringIds.pctransactionConfirmFailed);
                    hideProgress();
                    showError();
                }
                break;
        }
    }

    @Override
    public void saveState(Bundle outState) {
        // State and error are always written, and the transaction id only when known, which
        // matches the constructor's containsKey checks.
        outState.putSerializable("STATE", state);
        outState.putString("Errors", errorMessage);
        if (this.transactionId != null)
            outState.putString("PC_TRANSACTION_ID", this.transactionId);
        keyProvider.saveInstanceState(outState);
        transactionFixer.saveInstanceState(outState);
    }

    @Override
    public final void onDone() {
        state = KeyType.START;

        buildWorkerTag("start_online");

        host.getView().setTag(workerTag);
        host.getView().setTag(ViewIds.PresenterObjectTag, this);

        requestParams = new Bundle();
        requestParams.putString("PC_ACTION", "start_online");

        onActionStarted("start_online");

        MBSClient.instance.notificationController.startWork(host, workerTag, navigator, requestCode, requestParams);
    }

    public void buildWorkerTag(String action) {
        // The base name is the worker class path followed by the action, for example ending in
        // ElbeTorConfirmDataWorker.check_online; makeUniqueId builds the tag from it.
        this.workerTag = ActionBuilder.makeUniqueId("com.valritix.mbcphone.threads.worker.ElbeTorConfirmDataWorker.".concat(action));
    }

    public void hideProgress() {
        DialogHelper.dismissMessageDialog((AppCompatActivity) host.getActivity());
    }

    public void showProgress() {
        DialogHelper.showDialogWithBackStack((AppCompatActivity) host.getActivity());
    }

    @Override
    public void draw() {
        // FAILED shows the error again, LOAD_KEY shows nothing, and any other state, including
        // EMPTY and SUCCESS, shows the progress dialog.
        switch (state) {
            case FAILED:
                hideProgress();
                showError();
                break;
            default:
                if (state != KeyType.LOAD_KEY)
                    showProgress();
                break;
        }
    }

    public final void resumeFlow() {
        // Only EMPTY and LOAD_TRANSACTION are acted on, so calls during other steps do nothing.
        // EMPTY starts with the key request, and LOAD_TRANSACTION resumes the confirmation.
        if (state == KeyType.EMPTY) {
            state = KeyType.LOAD_KEY;
            showProgress();
            keyProvider.requestKey(keyId);
        } else if (state == KeyType.LOAD_TRANSACTION) {
            showProgress();
            confirmTransaction();
        }
    }

    private void confirmTransaction() {

        // Uses the key held by keyProvider and the transaction id taken from the start_online
        // result or from the restored Bundle.
        PayKey key = this.keyProvider.getKey();

        ElbeTor dispatcher = (ElbeTor) MBSClient.instance.elbeTorHolder.second;

        dispatcher.fetchTransactionData(key, transactionId, new ButtonHolder(26, this));
    }

    public final void showError() {
        DialogHelper.showTooltipWithExtras((AppCompatActivity) host.getActivity(), errorMessage, null, new MultiListener(16, this));
    }

}
