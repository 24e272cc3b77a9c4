package app.dalrelix;

import android.content.Context;

import com.valritix.mbcphone.activities.ContractorFormActivity;
import com.valritix.mbcphone.activities.CorpCardLimitsFormActivity;
import com.valritix.mbcphone.activities.StatementDistributionFormActivity;
import com.valritix.mbcphone.dialogs.DialogButtonListener;
import com.valritix.mbcphone.view.styled.StyledAlertDialog;

import app.resources2.StringIds;
import app.resources2.StyleIds;
import contracts.ControllerHost;
import contracts.PositionFormHost;

/**
 * Asks for confirmation before leaving a form. The message depends on the type of the context.
 */
public final class ExitConfirmDialog {
    public final Context context;

    public ExitConfirmDialog(Context context) {
        this.context = context;
    }

    public void showExitConfirmation() {
        Context context = this.context;
        StyledAlertDialog.Builder builder = new StyledAlertDialog.Builder(context, StyleIds.BasicAlertDialog);
        builder.setColoredTitle(AppUtils.getString(context, StringIds.attention));
        String message = "";
        // Checks run in this order, so a context matching several types gets the first message.
        // Unmatched contexts get an empty message.
        if (context instanceof ControllerHost) {
            message = AppUtils.getString(context, StringIds.exitEditDocsConfirmMessage);
        } else if (context instanceof PositionFormHost) {
            message = AppUtils.getString(context, StringIds.exitEditPositionConfirmMessage);
        } else if (context instanceof CorpCardLimitsFormActivity) {
            message = AppUtils.getString(context, StringIds.exitLimitsFormConfirmMessage);
        } else if (context instanceof StatementDistributionFormActivity) {
            message =
                    AppUtils.getString(context, StringIds.exitEditStatementDistributionConfirmMessage);
        } else if (context instanceof ContractorFormActivity) {
            message = AppUtils.getString(context, StringIds.exitEditDocsConfirmMessage);
        }
        builder.setColoredMessage(message);
        // The OK button is the negative one and carries the action, while cancel has no listener.
        builder.setNegativeButton(AppUtils.getString(context, StringIds.dialogOK), new DialogButtonListener(9, this));
        builder.setPositiveButton(AppUtils.getString(context, StringIds.cancel), null);
        builder.show();
    }
}
