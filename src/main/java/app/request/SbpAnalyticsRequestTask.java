/*
 * Requests SBP analytics for a customer and reports the result through the client's
 * notificationController. The constructor copies filters from the bundle. run picks
 * requestAnalytic for operation types 0 and 1 and requestStatementGraph for every other type,
 * including the default 2. Both build a request with buildDocument, append the same p element from
 * addRequestParams and parse the reply with their own handler. Both then dispatch a registered
 * DispatchTask carrying code 1020 with the parsed result, or 1035 with null.
 */
package app.request;

import android.os.Bundle;

import app.action.NumberFormatter;
import app.banking.AccountRegistry;
import app.banking.AmountGroup;
import app.banking.CurrencyAmounts;
import app.task.BaseTask;
import app.task.DispatchTask;
import app.xml.AccountSummaryXmlHandler;
import app.xml.DocumentsSaxHandler;

import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.structures.Account;
import com.valritix.mbcphone.structures.Currency;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public final class SbpAnalyticsRequestTask extends AbstractDictionaryRequest {

    public final int[] accountIds;
    public final String customerRecordId;
    public final String endDate;
    public final String maxAmount;
    public final String minAmount;
    public final int operationType;
    public final String phoneNumber;
    public final String startDate;
    public final String status;
    public final String tspId;

    public SbpAnalyticsRequestTask(MBSClient client, String requestId, AccountRegistry session, Bundle v) {

        super(client, requestId, session, v);
        this.customerRecordId = v.getString("CustomerBankRecordId", "");
        // Null when AccountsIds is absent; addRequestParams then adds no account elements.
        this.accountIds = v.getIntArray("AccountsIds");
        this.startDate = v.getString("StartDatePeriod", "");
        this.endDate = v.getString("EndDatePeriod", "");
        // Amounts pass through NumberFormatter.formatParsedAmount, and a null outcome is sent as
        // an empty attribute.
        this.minAmount = NumberFormatter.formatParsedAmount(v.getString("MinAmount"));
        this.maxAmount = NumberFormatter.formatParsedAmount(v.getString("MaxAmount"));
        this.tspId = v.getString("TSP_ID", "");
        this.phoneNumber = v.getString("PHONE_NUMBER", "");
        // Defaults to 2 when absent, which selects the statement graph request.
        this.operationType = v.getInt("OperationType", 2);
        this.status = v.getString("Status", "");
    }

    public final void addRequestParams(Document document) {

        // Each filter becomes a short attribute on one p element; for example, operationType 1
        // gives t="1".
        Element element = document.createElement("p");
        element.setAttribute("g", this.customerRecordId);
        element.setAttribute("s", this.startDate);
        element.setAttribute("e", this.endDate);
        element.setAttribute("t", String.valueOf(this.operationType));
        String min = this.minAmount == null ? "" : this.minAmount;
        element.setAttribute("a", min);
        String max = this.maxAmount == null ? "" : this.maxAmount;
        element.setAttribute("b", max);
        element.setAttribute("n", this.tspId);
        element.setAttribute("ph", this.phoneNumber);
        element.setAttribute("status", this.status);

        int[] ids = this.accountIds;
        if(ids != null) {

            for(int accountId : ids) {

                AccountRegistry session = this.session;

                // Ids with no matching account are skipped. Each match adds an a element with the
                // owner name and the BIC of the branch linked to the account state.
                Account account = session.findAccountByNumber(accountId);
                if (account != null) {
                    Element element1 = document.createElement("a");
                    element1.setAttribute("a", account.ownerName);
                    element1.setAttribute("f", session.findLink(account.accountState).branch.bic);

                    element.appendChild(element1);
                }
            }
        }

        document.getDocumentElement().appendChild(element);
    }

    public final void requestAnalytic() throws CloneNotSupportedException {

        Document document = buildDocument("dictionary", "sbp", "analytic");
        addRequestParams(document);

        AccountSummaryXmlHandler summaryHandler = new AccountSummaryXmlHandler(Currency.defaultCurrency, this.operationType);

        // success decides both the result and the code, so a failed response posts null rather
        // than whatever the handler holds.
        boolean success = this.processResponse(document, summaryHandler);

        CurrencyAmounts result;
        if (success) {
            result = summaryHandler.result;
        } else {
            result = null;
        }

        // result code: 1020 on success, 1035 on failure
        int code;
        if (success) {
            code = 1020;
        } else {
            code = 1035;
        }

        // registered is set before dispatch, on success and failure alike.
        BaseTask task = new DispatchTask(this, code);
        task.result = result;
        task.registered = true;

        this.client.notificationController.dispatch(this.requestId, task);
    }

    public final void requestStatementGraph() throws CloneNotSupportedException {

        // Uses the same request parameters as requestAnalytic, but a different request name and a
        // DocumentsSaxHandler whose target is taken as the graph result.
        Document document = this.buildDocument("dictionary", "statementgraph40", "sbp");
        this.addRequestParams(document);

        DocumentsSaxHandler handler = new DocumentsSaxHandler(Currency.defaultCurrency);

        boolean success = this.processResponse(document, handler);

        AmountGroup result;
        if (success) {
            result = (AmountGroup)handler.target;
        } else {
            result = null;
        }

        // result code: 1020 on success, 1035 on failure
        int code;
        if (success) {
            code = 1020;
        } else {
            code = 1035;
        }

        BaseTask task = new DispatchTask(this, code);
        task.result = result;
        task.registered = true;
        this.client.notificationController.dispatch(this.requestId, task);
    }

    @Override
    public void run() {

        MBSClient client = this.client;

        try {

            // return leaves run from inside the try, and the finally clause still runs.
            switch (this.operationType) {

                case 0:
                case 1:

                    this.requestAnalytic();
                    return;

                default:

                    this.requestStatementGraph();
                    return;
            }
        } catch (Exception ex) {
            // An exception in either request posts the failure code with no result, the same as a
            // failed response.
            BaseTask task = new DispatchTask(this, 1035);
            task.result = null;
            task.registered = true;
            client.notificationController.dispatch(this.requestId, task);
        } finally {
            // Runs even when a request throws; a failure code with a null result is posted then.
            client.attachmentManager.remove(this);
        }
    }
}
