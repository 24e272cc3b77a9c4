/*
 * Drives a screen that takes a transaction through four numbered steps: load a key, fetch the
 * transaction data when none was passed in, show it for the user to confirm or decline, then hand
 * the choice to the transaction fixer. The constructor seeds the step, transaction, ids and error
 * text from the arguments bundle first and the activity's intent extras second. advanceStep moves
 * the step counter, then renders and performs the new step; onDone and onItemSelected both call
 * it. The fixer reports back through onOnlineFailed or onDecisionMade. Each sets a terminal state
 * and shows a dialog whose ResultCallback finishes the activity.
 */
package app.dradavik;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.auth.listeners.ClickHandler;
import app.dialogs.DialogHelper;
import app.fenberen.KeyCallback;
import app.fenberen.LoadState;
import app.qrscan.PayKey;
import app.qrscan.PcCodeType;
import app.qrscan.RawMessage;
import app.resources2.LayoutIds;
import app.resources2.StringIds;
import app.resources2.ViewIds;

import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.dialogs.ActionDialogListener;
import com.valritix.mbcphone.dialogs.PcOnlineConfirmFailedDialog;
import com.valritix.mbcphone.elbetor.keys.FenbeRenProvider;
import com.valritix.mbcphone.elbetor.transactions.PCTransactionFixer;
import com.altatro.elbetor.sdk.ElbeTor;

import app.dalrelix.Localization;

import widget.ButtonHolder;

import java.util.ArrayList;

public final class TransactionPresenter
        implements ActionDialogListener, KeyCallback, TransactionListener {
    /**
     * The user's choice, null until picked unless restored from the arguments; step 4 and the
     * failure and decision texts all read it.
     */
    public ResolutionType resolution;
    public final androidx.appcompat.app.AppCompatActivity activity;
    public final FenbeRenProvider keyProvider;
    public final PCTransactionFixer transactionFixer;
    /**
     * Current step, 1 to 4; advanceStep leaves it unchanged for any other value.
     */
    public int step;
    public String shortCode;
    public String errors;
    public String keyId;
    public RawMessage transaction;
    public long expiredTime;
    /**
     * Holds the two ResolutionOption entries, CONFIRM then DECLINE, built the first time step 3
     * renders its view.
     */
    public ArrayList options;
    public String transactionId;
    /**
     * Volatile, so a write made on one thread is visible to the next read on another, such as
     * ResultCallback's terminal-state check.
     */
    public volatile TransactionState state;

    public TransactionPresenter(androidx.appcompat.app.AppCompatActivity host, Bundle arguments) {
        this.activity = host;
        this.keyProvider = new FenbeRenProvider(host, arguments);
        this.keyProvider.callback = this;
        PayKey key = null;
        // When the intent carries a key, the provider is cleared, given that key and its password,
        // and marked READY.
        if (host.getIntent().getExtras() != null)
            key = (PayKey) host.getIntent().getExtras().getSerializable("PC_KEY");

        if (key != null) {
            String password = host.getIntent().getExtras().getString("PC_KEY_PASSWORD");
            FenbeRenProvider provider = this.keyProvider;
            provider.clear();
            provider.key = key;
            provider.password = password;
            provider.state = LoadState.READY;
        }
        PCTransactionFixer fixer = new PCTransactionFixer(host, this.keyProvider, arguments);
        // The fixer reports its outcome through this presenter's TransactionListener methods.
        fixer.listener = this;
        this.transactionFixer = fixer;
        this.state = (arguments != null) ? (TransactionState) arguments.getSerializable("STATE") : TransactionState.EMPTY;
        this.resolution = (arguments != null ? (ResolutionType) arguments.getSerializable("PC_TRANSACTION_RESOLUTION") : null);
        int n;
        // A step stored in the arguments wins; otherwise the intent decides between steps 3 and 1.
        if (arguments != null && arguments.containsKey("PC_CONFIRM_TRANSACTION_STEP")) {
            n = arguments.getInt("PC_CONFIRM_TRANSACTION_STEP");
        } else {
            // A transaction passed in the intent is shown right away, otherwise the key is loaded first.
            n = (host.getIntent().getExtras() != null && host.getIntent().getExtras().containsKey("PC_TRANSACTION")) ? 3 : 1;
        }

        this.step = n;
        // Errors, short code and expiry come only from the arguments and default to an empty
        // string, null and 0. The transaction, its id and the key id prefer the arguments and fall
        // back to the intent extras.
        this.errors = (arguments != null && arguments.containsKey("Errors")) ? arguments.getString("Errors") : "";
        this.transaction = (arguments != null && arguments.containsKey("PC_TRANSACTION")) ? (RawMessage) arguments.getSerializable("PC_TRANSACTION") : (host.getIntent().getExtras() != null ? (RawMessage) host.getIntent().getExtras().getSerializable("PC_TRANSACTION") : null);
        this.transactionId = (arguments != null && arguments.containsKey("PC_TRANSACTION_ID")) ? arguments.getString("PC_TRANSACTION_ID") : (host.getIntent().getExtras() != null ? host.getIntent().getExtras().getString("PC_TRANSACTION_ID") : null);
        this.shortCode = ((arguments != null && arguments.containsKey("PC_TRANSACTION_SHORT_CODE")) ? arguments.getString("PC_TRANSACTION_SHORT_CODE") : null);
        this.expiredTime = ((arguments != null && arguments.containsKey("PC_CODE_EXPIRED_TIME")) ? arguments.getLong("PC_CODE_EXPIRED_TIME") : 0L);
        String keyId = null;
        if (arguments != null && arguments.containsKey("PC_KEY_ID")) {
            keyId = arguments.getString("PC_KEY_ID");
        } else if (host.getIntent().getExtras() != null) {
            keyId = host.getIntent().getExtras().getString("PC_KEY_ID");
        }

        this.keyId = keyId;
    }

    // Steps: 1 loads the key, 2 fetches the transaction data, 3 shows the transaction, 4 fixes the resolution.
    public final void advanceStep() {
        // Example: at step 1 with a transaction already known, the next step is 3 and the fetch is
        // skipped; without one it is 2. Step 4 or any other value maps to -1, so the step stays as
        // it is and is rendered and performed again.
        int next;
        switch (this.step) {
            case 2: {
                next = 3;
                break;
            }
            case 3: {
                next = 4;
                break;
            }
            case 1: {
                next = (this.transaction != null) ? 3 : 2;
                break;
            }
            default: {
                next = -1;
                break;
            }
        }
        if (next != -1)
            this.step = next;

        // Rendering comes first so the dialog or transaction view is up before the step's work
        // starts.
        renderStep();
        this.performStep();
    }

    public final void performStep() {
        // Step 3 has no work here; it waits for the user's choice to arrive through
        // onItemSelected.
        switch (this.step) {
            case 2: {
                FenbeRenProvider provider = this.keyProvider;
                PayKey key = provider.getKey();
                ElbeTor pc = (ElbeTor) MBSClient.instance.elbeTorHolder.second;
                String transactionId = this.transactionId;
                // The fetch result comes back through the ButtonHolder built with this presenter.
                pc.fetchTransactionData(key, transactionId, new ButtonHolder(28, this));
                break;
            }
            case 1: {
                // The dialog is shown before the key request starts; keyId may be null when
                // neither source held it.
                DialogHelper.showDialogWithBackStack(this.activity);
                this.keyProvider.requestKey(this.keyId);
                break;
            }
            case 4: {
                RawMessage transaction = this.transaction;
                ResolutionType resolution = this.resolution;

                PCTransactionFixer fixer = this.transactionFixer;
                // The fixer receives the resolution picked in step 3, and its outcome returns
                // through this presenter as listener.
                fixer.fixTransaction(transaction, resolution);
                break;
            }
        }
    }

    public final void renderStep() {
        // Steps 2 and 4 only show the dialog while their work runs; step 1 shows its dialog in
        // performStep instead.
        switch (this.step) {
            case 2: {
                DialogHelper.showDialogWithBackStack(this.activity);
                return;
            }
            case 4: {
                DialogHelper.showDialogWithBackStack(this.activity);
                return;
            }
            case 3: {
                androidx.appcompat.app.AppCompatActivity host = this.activity;
                ViewGroup group = (ViewGroup) host.findViewById(ViewIds.stepContainer);
                // The transaction view is added only once.
                if (group.getChildCount() <= 0) {
                    String confirmLabel = Localization.getLocalizedString(host, StringIds.pctransactionConfirm);
                    String declineLabel = Localization.getLocalizedString(host, StringIds.pctransactionDecline);

                    this.options = new ArrayList();
                    this.options.add(new ResolutionOption(ResolutionType.CONFIRM, confirmLabel));
                    this.options.add(new ResolutionOption(ResolutionType.DECLINE, declineLabel));

                    LayoutInflater inflater = host.getLayoutInflater();
                    // The inflated layout's root is used directly as the TextView holding the
                    // transaction's text data.
                    View view = inflater.inflate(LayoutIds.pctransaction_view_layout, null);
                    ((TextView) view).setText(this.transaction.textData);


                    String resLabel = Localization.getLocalizedString(host, StringIds.pctransactionResolution);
                    // The app bar title switches to the resolution label while the transaction is
                    // shown.
                    View stepFrame = host.findViewById(ViewIds.appbar);
                    ((TextView) stepFrame.findViewById(ViewIds.title)).setText(resLabel);
                    View stepLayout = host.findViewById(ViewIds.step_layout);
                    stepLayout.setVisibility(View.VISIBLE);
                    group.addView(view);
                    host.findViewById(ViewIds.actionsButton).setOnClickListener(new ClickHandler(5, this));
                }
                // A message dialog is dismissed on every step-3 render, including repeats where
                // the view already exists.
                DialogHelper.dismissMessageDialog(host);
                return;
            }
        }
    }

    public final void showOnlineFailedDialog() {
        // The failure text follows the resolution. The dialog also gets the short code, errors,
        // expiry and the key's HMAC code validity in days.
        String message = Localization.getLocalizedString(this.activity, resolution == ResolutionType.CONFIRM ? StringIds.pctransactionOnlineConfirmFailed : StringIds.pctransactionOnlineDeclineFailed);
        PayKey key = this.keyProvider.getKey();

        Bundle args = new Bundle();
        args.putString("PC_ONLINE_CONFIRM_FAILED_TEXT", message);
        args.putString("PC_CONFIRMATION_CODE", this.shortCode);
        args.putString("Errors", this.errors);
        args.putLong("PC_CODE_EXPIRED_TIME", this.expiredTime);
        args.putInt("CODE_TIME", key.getValidityDays(PcCodeType.PC_CODE_TYPE_HMAC));

        // Kind 0: any result from this dialog closes the activity with RESULT_OK.
        ResultCallback callback = new ResultCallback(this, 0);
        androidx.appcompat.app.AppCompatActivity host = this.activity;
        String PC_ONLINE_CONFIRM_FAILED_DIALOG = "PCOnlineConfirmFailedDialog";
        // Nothing is shown if a dialog with this tag is already up; otherwise any dialog
        // registered under the tag is removed before the new one is added.
        if (!DialogHelper.isDialogShowing(host, PC_ONLINE_CONFIRM_FAILED_DIALOG)) {
            DialogHelper.removeDialog(host, PC_ONLINE_CONFIRM_FAILED_DIALOG);
            PcOnlineConfirmFailedDialog dialog = new PcOnlineConfirmFailedDialog();
            dialog.setArguments(args);
            dialog.listener = callback;
            dialog.show(host.getSupportFragmentManager(), PC_ONLINE_CONFIRM_FAILED_DIALOG);
        }
    }

    @Override
    public final void onOnlineFailed(String shortCode, String errors, long expiredTime) {
        this.shortCode = shortCode;
        this.expiredTime = expiredTime;
        this.errors = errors;

        // The state becomes FAILED before any dialog appears, so a later ResultCallback of kind 1
        // finishes without RESULT_OK.
        this.state = TransactionState.FAILED;
        // With a short code the dedicated failure dialog is shown; without one, only the error
        // text appears in a tooltip.
        if (shortCode != null) {
            this.showOnlineFailedDialog();
        } else {
            String message = this.errors;
            ResultCallback actionFormCallback = new ResultCallback(this, 1);
            DialogHelper.showTooltipWithExtras(this.activity, message, null, actionFormCallback);
        }
    }

    @Override
    public final void onMessage(String message) {
        this.errors = message;

        // Any message is treated as a failure of the transaction.
        this.state = TransactionState.FAILED;
        // A null message skips the tooltip and closes the activity at once.
        if (this.errors != null) {
            String errors = this.errors;
            ResultCallback actionFormCallback = new ResultCallback(this, 1);
            DialogHelper.showTooltipWithExtras(this.activity, errors, null, actionFormCallback);
        } else {
            this.activity.finish();
        }
    }

    @Override
    public final void onDone() {
        // Each call advances by one step according to advanceStep's table, for example from 1 to 2
        // or 3, or from 2 to 3.
        this.advanceStep();
    }

    @Override
    public final void onDecisionMade() {

        // Example: resolution DECLINE gives state DECLINED and the declined label. Closing the
        // tooltip then finishes with RESULT_OK, just as for CONFIRMED.
        this.state = (this.resolution == ResolutionType.CONFIRM) ? TransactionState.CONFIRMED : TransactionState.DECLINED;
        String label = Localization.getLocalizedString(this.activity, this.state == TransactionState.CONFIRMED ? StringIds.pctransactionConfirmed : StringIds.pctransactionDeclined);
        ResultCallback actionFormCallback = new ResultCallback(this, 1);
        DialogHelper.showTooltipWithExtras(this.activity, label, null, actionFormCallback);
    }

    @Override
    public final void onItemSelected(Object payload) {
        // The payload is cast to a ResolutionOption. Advancing from step 3 moves to step 4, which
        // runs the fix with this resolution.
        ResolutionOption option = (ResolutionOption) payload;

        this.resolution = option.resolution;
        this.advanceStep();
    }
}
