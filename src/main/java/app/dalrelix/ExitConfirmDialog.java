/*
 * Shows a confirmation dialog before leaving an edit screen, with a message chosen by the kind of
 * context it was created with. The OK button carries a DialogButtonListener built with this
 * object, and Cancel only closes the dialog.
 */
package app.dalrelix;

import android.content.Context;

import com.valritix.mbcphone.activities.ContractorFormActivity;
import com.valritix.mbcphone.activities.CorpCardLimitsFormActivity;
import com.valritix.mbcphone.activities.StatementDistributionFormActivity;
import com.valritix.mbcphone.dialogs.DialogButtonListener;
import com.valritix.mbcphone.view.styled.StyledAlertDialog;

import app.resources2.StringIds;
import app.resources2.StyleIds;
import hosts.ControllerHost;
import com.valritix.mbcphone.activities.InvoiceGoodsFormActivity;

public final class ExitConfirmDialog {
    /**
     * Serves both as the dialog builder's context and, through its runtime type, as the selector
     * of the message.
     */
    public final Context context;

    public ExitConfirmDialog(Context context) {
        this.context = context;
    }

    public void showExitConfirmation() {
        Context context = this.context;
        StyledAlertDialog.Builder builder = new StyledAlertDialog.Builder(context, StyleIds.BasicAlertDialog);
        builder.setColoredTitle(Localization.getLocalizedString(context, StringIds.attention));
        String message = "";
        // Checks run in order and the first match wins; a context that matches none gets an empty
        // message.
        if (context instanceof ControllerHost) {
            message = Localization.getLocalizedString(context, StringIds.exitEditDocsConfirmMessage);
        } else if (context instanceof InvoiceGoodsFormActivity) {
            message = Localization.getLocalizedString(context, StringIds.exitEditPositionConfirmMessage);
        } else if (context instanceof CorpCardLimitsFormActivity) {
            message = Localization.getLocalizedString(context, StringIds.exitLimitsFormConfirmMessage);
        } else if (context instanceof StatementDistributionFormActivity) {
            message =
                    Localization.getLocalizedString(context, StringIds.exitEditStatementDistributionConfirmMessage);
        } else if (context instanceof ContractorFormActivity) {
            message = Localization.getLocalizedString(context, StringIds.exitEditDocsConfirmMessage);
        }
        builder.setColoredMessage(message);
        // OK is placed on the negative button and is the only button with a listener; Cancel sits
        // on the positive button with a null listener, so it just dismisses the dialog.
        builder.setNegativeButton(Localization.getLocalizedString(context, StringIds.dialogOK), new DialogButtonListener(9, this));
        builder.setPositiveButton(Localization.getLocalizedString(context, StringIds.cancel), null);
        builder.show();
    }
}
