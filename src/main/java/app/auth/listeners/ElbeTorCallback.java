/*
 * Takes the result of a QR scan for the PC-transaction confirm activity. setOption parses the
 * scanned text into a RawMessage and stores it on the activity's TransactionPresenter, and parse
 * failures go to an error holder. Reported errors and codes that are not transactions show an
 * alert, and its ActionFinisher then closes the activity. onStart and onStop do nothing.
 */
package app.auth.listeners;

import app.dialogs.DialogHelper;
import app.keys.ErrorMessages;
import app.keys.ErrorReporter;
import app.keys.Lifecycle;
import app.dradavik.TransactionPresenter;
import app.qrscan.ErrorCode;
import app.qrscan.OutputFormat;
import app.qrscan.RawMessage;
import app.qrscan.TimeSourceMode;
import app.resources2.StringIds;
import app.wrapper.TaggedHolder;

import com.valritix.mbcphone.activities.ConfirmPCTransactionActivity;

import crypto.CryptoUtils;

import app.dalrelix.Localization;

/**
 * Handles the outcome of reading a ElbeTor QR code for the confirm activity.
 */
public final class ElbeTorCallback implements Lifecycle, ErrorReporter {

    /**
     * Activity that is finished on errors and whose controller receives each parsed transaction.
     */
    public final ConfirmPCTransactionActivity activity;

    public ElbeTorCallback(ConfirmPCTransactionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onStart() {
        // ignore
    }

    @Override
    public final void onStop() {
        // ignore
    }

    @Override
    public final void reportError(ErrorMessages error) {
        ConfirmPCTransactionActivity current = activity;
        // Code 18 closes the activity at once. Any other code first shows its message and finishes
        // the activity when the alert returns.
        if (error.code != 18) {
            DialogHelper.showAlertDialog(current, error.getMessage(), null, new ActionFinisher(this, 1));
        } else {
            current.finish();
        }
    }

    @Override
    public final void setOption(String data, boolean notTransaction) {
        if (!notTransaction) {
            TaggedHolder holder = new TaggedHolder(20, this);
            RawMessage message = new RawMessage();
            int result;
            parse:
            {
                if (data != null && !data.isEmpty()) {
                    try {
                        // The data is split into at most seven lines; the last one holds the rest of the text
                        String[] lines = data.split("\n", 7);
                        // Index 0 is skipped. Indexes 1 to 3 hold the user, transaction and system
                        // ids, index 4 must be a 1-based mode index, and index 5 is the data type.
                        for (int i = 0; i < lines.length; i++) {
                            if (i == 1) {
                                message.userId = lines[i].trim();
                            } else if (i == 2) {
                                message.transactionId = lines[i].trim();
                            } else if (i == 3) {
                                message.systemId = lines[i].trim();
                            } else if (i == 4) {
                                // An index outside the enum rejects the data
                                TimeSourceMode mode = TimeSourceMode.values()[CryptoUtils.parseInt(lines[i].trim()) - 1];
                            } else if (i == 5) {
                                message.dataType = CryptoUtils.parseInt(lines[i].trim());
                            }
                        }
                        OutputFormat format = OutputFormat.Text;
                        // The last line becomes the text even when there are fewer than seven
                        // lines, so it may also have filled an id. With three lines, lines[2] is
                        // both transactionId and textData.
                        message.textData = lines[lines.length - 1];
                        result = ErrorCode.ERR_OK.id;
                        break parse;
                    } catch (Exception e) {
                        // malformed data is reported as ERR_NO_DATA
                    }
                }
                // Reached for null or empty data, and for any exception thrown while parsing.
                result = ErrorCode.ERR_NO_DATA.id;
            }
            if (result == ErrorCode.ERR_OK.id) {
                // On success the presenter receives the whole message, its transactionId and the
                // userId of the key it is for.
                TransactionPresenter presenter = ((ElbeTorCallback) holder.value).activity.controller;
                presenter.transaction = message;
                presenter.transactionId = message.transactionId;
                presenter.keyId = message.userId;
            } else {
                // Any parse failure goes to the holder as ErrorMessages code 1.
                holder.handleError(new ErrorMessages(1));
            }
        } else {
            ConfirmPCTransactionActivity current = activity;
            // A scanned code that is not a transaction shows the not-a-transaction message, then
            // its ActionFinisher kind 0 closes the activity.
            DialogHelper.showAlertDialog(current, Localization.getLocalizedString(current, StringIds.elbetorQrCodeIsNotTransaction), null, new ActionFinisher(this, 0));
        }
    }

}
