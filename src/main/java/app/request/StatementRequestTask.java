/*
 * Fetches statement data for one account over a period and amount range, and posts the parsed
 * result through the notification controller. Run resolves the account from accountId, then sends
 * an analytic statement request for operationType 0 or 1, or a graph request otherwise. Both
 * requests build the same p element with buildStatementXml and differ only in request name and
 * response handler. Success dispatches status 1020 with the handler's payload; failure dispatches
 * 1035 with null.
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

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public final class StatementRequestTask extends AbstractDictionaryRequest {

    public final int accountId;
    public final String startDate;
    public final String endDate;
    public final String minAmount;
    public final String maxAmount;
    public final String receivers;
    public final int operationType;

    public Account account;

    /**
     * A missing AccountID gives -1, and a missing OperationType gives 2, which selects the graph
     * request. Amount strings pass through NumberFormatter.formatParsedAmount, and
     * buildStatementXml writes an empty attribute when the result is null.
     */
    public StatementRequestTask(MBSClient client, String str, AccountRegistry accountDict, Bundle bundle) {
        super(client, str, accountDict, bundle);
        this.accountId = bundle.getInt("AccountID", -1);
        this.startDate = bundle.getString("StartDatePeriod", "");
        this.endDate = bundle.getString("EndDatePeriod", "");
        this.minAmount = NumberFormatter.formatParsedAmount(bundle.getString("MinAmount"));
        this.maxAmount = NumberFormatter.formatParsedAmount(bundle.getString("MaxAmount"));
        this.receivers = bundle.getString("Receivers", "");
        this.operationType = bundle.getInt("OperationType", 2);
    }

    @Override
    public final void run() {
        MBSClient client = this.client;
        try {
            // The account is looked up once, before either request is built, so both send methods
            // and buildStatementXml read the same field.
            this.account = this.session.findAccountByNumber(this.accountId);
            int type = this.operationType;
            if (type == 0 || type == 1) {
                sendStatement();
            } else {
                sendStatementGraph();
            }
        } catch (Exception e) {
            BaseTask task = new DispatchTask(this, 1035);
            task.result = null;
            task.registered = true;
            client.notificationController.dispatch(this.requestId, task);
        } finally {
            // Unregistering in finally removes the task even when a request throws. A failure
            // code with a null result is posted in that case.
            client.attachmentManager.remove(this);
        }
    }

    public final void sendStatement() throws CloneNotSupportedException {
        Document doc = buildDocument("dictionary", "statement", "analytic");
        buildStatementXml(doc);
        // account must be non-null here. Otherwise the exception ends up in run's catch and a
        // failure code is dispatched.
        AccountSummaryXmlHandler handler = new AccountSummaryXmlHandler(this.account.currency, this.operationType);
        boolean ok = processResponse(doc, handler);
        CurrencyAmounts payload = ok ? handler.result : null;
        BaseTask task = new DispatchTask(this, ok ? 1020 : 1035);
        task.result = payload;
        task.registered = true;
        this.client.notificationController.dispatch(this.requestId, task);
    }

    public final void sendStatementGraph() throws CloneNotSupportedException {
        Document doc = buildDocument("dictionary", "statementgraph40", "all");
        buildStatementXml(doc);
        DocumentsSaxHandler handler = new DocumentsSaxHandler(this.account.currency);
        boolean ok = processResponse(doc, handler);
        // A handler target that is not an AmountGroup throws ClassCastException, which run reports
        // as failure with code 1035.
        AmountGroup payload = ok ? (AmountGroup) handler.target : null;
        BaseTask task = new DispatchTask(this, ok ? 1020 : 1035);
        task.result = payload;
        task.registered = true;
        this.client.notificationController.dispatch(this.requestId, task);
    }

    /**
     * Adds one p element under the document root. For example, operationType 0 gives t="0" plus
     * sh="1", while 2 gives t="2" and no sh attribute.
     */
    public final void buildStatementXml(Document doc) {
        Element root = doc.createElement("p");
        root.setAttribute("s", this.startDate);
        root.setAttribute("e", this.endDate);
        int type = this.operationType;
        root.setAttribute("t", String.valueOf(type));
        String min = this.minAmount;
        root.setAttribute("a", min != null ? min : "");
        String max = this.maxAmount;
        root.setAttribute("b", max != null ? max : "");
        root.setAttribute("g", "");
        root.setAttribute("c", "0");
        if (type != 2) {
            root.setAttribute("sh", "1");
        }

        Account acc = this.account;
        // The account element is skipped when no account was found, but both send methods still
        // throw afterwards when they build their handler.
        if (acc != null) {
            Element accEl = doc.createElement("a");
            accEl.setAttribute("a", acc.ownerName);
            int state = acc.accountState;
            accEl.setAttribute("f", this.session.findLink(state).branch.bic);
            root.appendChild(accEl);
        }

        // The receivers element is always present, with an empty n attribute when Receivers was
        // not given.
        Element rcp = doc.createElement("c");
        rcp.setAttribute("n", this.receivers);
        root.appendChild(rcp);

        doc.getDocumentElement().appendChild(root);
    }
}
