/*
 * Turns the outcome of a key task into the state of a PCTransactionFixer. Each handler writes the
 * fixer's error text and status, then hands control back to the fixer. onResult builds the errors
 * from the returned key info and records FAILED. onFailure prefixes the task's failure message
 * with a localized heading chosen by kind and records FAILED. onCancel records SUCCESS without
 * touching the errors.
 */
package app.dradavik;

import app.keys.ErrorMessages;
import app.keys.KeyInfo;
import app.keys.TaskCallback;
import app.mbc.screens.MultiHolder;
import app.resources2.StringIds;

import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.elbetor.transactions.PCTransactionFixer;

import app.dalrelix.Localization;

/**
 * Maps a key task outcome to a fixer result. Every path ends with onFinished.
 */
public final class FixerFailureCallback implements TaskCallback {
    public final int kind;
    public final PCTransactionFixer fixer;

    public FixerFailureCallback(PCTransactionFixer fixer, int n) {
        this.kind = n;
        this.fixer = fixer;
    }

    @Override
    public final void onResult(KeyInfo info) {
        this.fixer.errors = MultiHolder.buildMessage(info);
        this.fixer.result = FixStatus.FAILED;
        this.fixer.onFinished();
    }

    // Kind 0 reports a failed code calculation, any other kind a failed signature.
    public final void onFailure(ErrorMessages errorMessage) {
        switch (this.kind) {
            case 0: {
                PCTransactionFixer fixer = this.fixer;
                String message = errorMessage.getMessage();

                String codeNotCalculated = Localization.getLocalizedString(MBSClient.instance, StringIds.pctransactionCodeNotCalculated);
                // The stored text is the localized heading, a line break, then the task's own
                // message.
                fixer.errors = codeNotCalculated.concat("\n").concat(message);
                // The status is written before onFinished so the fixer sees both final values when
                // it finishes.
                fixer.result = FixStatus.FAILED;
                fixer.onFinished();
                return;
            }
            default: {
                PCTransactionFixer fixer = this.fixer;
                String errorMessage1 = errorMessage.getMessage();
                String signNotCalculated = Localization.getLocalizedString(MBSClient.instance, StringIds.pctransactionSignatureNotCalculated);
                String joinedMessage = signNotCalculated.concat("\n").concat(errorMessage1);
                fixer.errors = joinedMessage;
                fixer.result = FixStatus.FAILED;
                fixer.onFinished();
            }
        }
    }

    @Override
    public final void onCancel() {
        this.fixer.result = FixStatus.SUCCESS;
        this.fixer.onFinished();
    }
}
