/*
 * Opens the export screen for the statement shown in a StatementListScreen. Each click copies the
 * filter's current fields into the intent: period, account, operation type, amount range,
 * receivers, payment purpose, and the budget and card flags. The export therefore follows the
 * filter as it stands at click time. The constructor flag chooses DOWNLOAD or EXPORT as the
 * ActionID.
 */
package app.screens2;

import android.content.Intent;
import android.view.View;

import com.valritix.mbcphone.activities.ExportActivity;

public final class ExportStatementClickListener implements View.OnClickListener {
    public final StatementListScreen statementScreen;
    public final boolean withDownload;

    public ExportStatementClickListener(StatementListScreen statementListScreen, boolean withDownload) {
        this.statementScreen = statementListScreen;
        this.withDownload = withDownload;
    }

    @Override
    public final void onClick(View view) {
        StatementListScreen statementListScreen = this.statementScreen;
        statementListScreen.getClass();
        boolean withDownload = this.withDownload;
        // The clicked view's context starts the activity.
        Intent intent = new Intent(view.getContext(), ExportActivity.class);
        intent.putExtra("ExportType", "Statement");
        intent.putExtra("StartDatePeriod", statementListScreen.filter.startDate);
        intent.putExtra("EndDatePeriod", statementListScreen.filter.endDate);
        intent.putExtra("AccountID", statementListScreen.filter.accountId);
        intent.putExtra("OperationType", statementListScreen.filter.operationType);
        intent.putExtra("MinAmount", statementListScreen.filter.minAmount);
        intent.putExtra("MaxAmount", statementListScreen.filter.maxAmount);
        intent.putExtra("Receivers", statementListScreen.filter.receivers);
        intent.putExtra("PaymentPurpose", statementListScreen.filter.paymentPurpose);
        intent.putExtra("OnlyBudget", statementListScreen.filter.onlyBudget);
        intent.putExtra("CardOperations", statementListScreen.filter.cardOperations);
        intent.putExtra("ActionID", withDownload ? "DOWNLOAD" : "EXPORT");
        view.getContext().startActivity(intent);
    }
}
