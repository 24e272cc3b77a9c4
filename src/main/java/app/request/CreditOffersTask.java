/*
 * Builds and sends a credit-offers query, then dispatches the parsed offers under the request id.
 * run creates the base request document, appendOfferParams adds a filter built from the task's
 * bundle arguments, and a CreditOfferParser reads the reply; its offers list becomes the
 * dispatched result. The same bundle also receives a HasMoreData flag. The request id is removed
 * from the active set in finally, whatever happened before.
 */
package app.request;

import android.os.BaseBundle;

import com.valritix.mbcphone.application.MBSClient;

import java.util.ArrayList;

import app.banking.AccountRegistry;
import app.task.BaseTask;
import app.task.DispatchTask;
import app.xml.CreditOfferParser;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public final class CreditOffersTask extends AbstractDictionaryRequest {
    /**
     * Every string argument defaults to an empty string, so the filter carries each attribute even
     * when the caller set none.
     */
    public final void appendOfferParams(Document document) {
        Element params = document.createElement("p");
        BaseBundle args = this.args;
        params.setAttribute("g", args.getString("CustomerBankRecordId", ""));
        String currency = args.getString("CURRENCY_CODE", "");
        String minAmount = args.getString("MinAmount", "");
        int term = args.getInt("TIME_TERM", -1);
        String timeUnit = args.getString("TIME_UNIT", "");
        String creditGoal = args.getString("CREDIT_GOAL", "");
        String legalForm = args.getString("LEGAL_FORM", "");
        String proceed = args.getString("PROCEED", "");
        String provisionType = args.getString("PROVISION_TYPE", "");
        String individualRate = args.getString("INDIVIDUAL_RATE", "");
        String termValue = "";
        // TIME_TERM defaults to -1, which leaves the term empty; zero and above are written as
        // digits.
        if (term > -1) {
            termValue = String.valueOf(term);
        }

        String[] tags = args.getStringArray("TAGS");
        Element filter = document.createElement("f");
        filter.setAttribute("iso", currency);
        filter.setAttribute("amount", minAmount);
        filter.setAttribute("indRate", individualRate);
        // TIME_UNIT decides which of the three term attributes gets the value; e.g. TIME_TERM 12
        // with TIME_UNIT "2" gives valMounts="12" and empty valDays and valYears, and any other
        // unit leaves all three empty.
        filter.setAttribute("valDays", "1".equals(timeUnit) ? termValue : "");
        filter.setAttribute("valMounts", "2".equals(timeUnit) ? termValue : "");
        filter.setAttribute("valYears", "3".equals(timeUnit) ? termValue : "");
        filter.setAttribute("g", creditGoal);
        filter.setAttribute("o", legalForm);
        filter.setAttribute("p", proceed);
        filter.setAttribute("s", provisionType);
        params.appendChild(filter);
        // A missing TAGS array adds no tags element, while an empty array adds an empty one.
        if (tags != null) {
            Node tagsNode = document.createElement("tags");
            for (String tag : tags) {
                Element tagElement = document.createElement("t");
                tagElement.setAttribute("id", tag);
                tagsNode.appendChild(tagElement);
            }

            params.appendChild(tagsNode);
        }

        document.getDocumentElement().appendChild(params);
    }

    @Override
    public final void run() {
        String requestId = this.requestId;
        MBSClient client = this.client;
        try {
            Document document = this.buildDocument("offers", "credits", "headers");
            this.appendOfferParams(document);
            CreditOfferParser parser = new CreditOfferParser();
            boolean success = this.processResponse(document, parser);
            ArrayList offers;
            if (success) {
                offers = parser.offers;
                // More data is reported only when the parse succeeded, the parser's localFlag is
                // off and at least one offer came back.
                boolean noMoreData = parser.localFlag || offers == null || offers.isEmpty();
                this.args.putBoolean("HasMoreData", !noMoreData);
            } else {
                offers = null;
            }

            // On failure the dispatched result is null, so the code is what separates the two
            // outcomes.
            int resultCode = success ? 1020 : 1035;
            BaseTask task = new DispatchTask(this, resultCode);
            task.result = offers;
            task.registered = true;
            client.notificationController.dispatch(requestId, task);
        } catch (Exception e) {
            // Failures are dropped; the request is released below.
        } finally {
            client.attachmentManager.activeRequests.remove(requestId);
        }
    }

    public CreditOffersTask(MBSClient client, String requestId, AccountRegistry session, android.os.Bundle args) {
        super(client, requestId, session, args);
    }
}
