/*
 * Sends one of two XML requests about a document's signatures through the inherited buildDocument
 * and processResponse helpers, then reports the outcome to the client's analyticsManager under the
 * request id. The constructor fixes the mode and three inputs once. run calls confirmElbeTor for
 * every mode except 0, and builds the sign-removal request inline for mode 0. Both branches turn a
 * thrown exception into a connection error delivered as errors. Both also remove the request id
 * from attachmentManager.activeRequests, so the request is deregistered whether it succeeds, fails
 * or throws.
 */
package app.request;

import android.os.Bundle;

import app.banking.AccountRegistry;
import app.xml.CryptoResultHandler;
import app.xml.ElbeTorResult;

import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.structures.BaseDocument;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Mode 0 removes a sign from the document; every other mode runs the ElbeTor check. Only mode 1
 * reads its inputs straight from the request bundle.
 */
public final class DocumentSignTask extends AbstractDictionaryRequest {

    public final int mode;
    public final BaseDocument document;
    public final String authProfileUid;
    /**
     * Holds "0" or "1" for modes other than 1, or the BankTempID string for mode 1. It is sent as
     * the all attribute when removing a sign and as the action argument in the ElbeTor check.
     */
    public final String allSigns;

    public DocumentSignTask(MBSClient client, String requestId, AccountRegistry session, Bundle r, int mode) {
        super(client, requestId, session, r);
        this.mode = mode;

        if(mode != 1) {
            Bundle params = this.args;
            this.document = params.getParcelable("Document");
            this.authProfileUid = params.getString("AuthProfileUID", "");
            // ActionID is read from the bundle r, while the document and the profile come from
            // args. A missing ActionID defaults to REMOVE_SIGN, so only REMOVE_ALL_SIGNS yields
            // "1".
            String actionID = r.getString("ActionID", "REMOVE_SIGN");
            String str;
            if ("REMOVE_ALL_SIGNS".equals(actionID)) {
                str = "1";
            } else {
                str = "0";
            }

            this.allSigns = str;
        } else {
            this.document = r.getParcelable("Document");
            this.authProfileUid = r.getString("AuthProfileUID");
            this.allSigns = r.getString("BankTempID");
        }
    }

    public final void confirmElbeTor() throws CloneNotSupportedException {

        BaseDocument document = this.document;
        Document requestDocument = buildDocument("document", document.getDocumentType(), "put");
        // The profile id is written into the BaseDocument held by this task, not into a copy made
        // here, before its action is appended.
        document.signatureData = this.authProfileUid;


        Element docElement = requestDocument.getDocumentElement();
        // allSigns goes in as the action's id argument, so mode 1 sends the BankTempID here and
        // other modes send "0" or "1".
        document.appendRequestedActionWithDocId(requestDocument, docElement, "PC_INTERNAL_CHECK", this.allSigns);
        ElbeTorResult result = new ElbeTorResult(2);
        MBSClient client = this.client;
        String requestId = this.requestId;

        // On success the four values parsed into result are handed back; on failure the errors
        // processResponse collected in this.errors are delivered instead.
        if(processResponse(requestDocument, result)) {

            Bundle bundle = new Bundle();
            bundle.putBoolean("ElbeTorConfirmed", true);
            bundle.putInt("Status", result.status);
            bundle.putString("BankRecordID", result.bankRecordId);
            bundle.putString("DocumentNumber", result.documentNumber);
            client.analyticsManager.deliverPendingResult(bundle, requestId);
        } else {

            client.analyticsManager.deliverErrors(requestId, this.errors);
        }
    }

    @Override
    public void run() {


        MBSClient client = this.client;
        String requestId = this.requestId;
        switch (this.mode) {
            default:

                try {
                    confirmElbeTor();
                } catch (Exception ignored) {
                    // Any exception, including CloneNotSupportedException from confirmElbeTor, is
                    // recorded as a connection error in errors before delivery.
                    addConnectionError();
                    client.analyticsManager.deliverErrors(requestId, this.errors);
                } finally {
                    // Runs after success, failure or exception alike, so the id does not stay
                    // registered as active.
                    client.attachmentManager.activeRequests.remove(requestId);
                }
                break;

            case 0:

                BaseDocument document = this.document;

                try {
                    // The removesign request carries one p element: i is the document's
                    // bankRecordId, u is the profile id and all is the allSigns value.
                    Document requestDocument = buildDocument("document", document.getDocumentType(), "removesign");
                    Element signElement = requestDocument.createElement("p");
                    {
                        signElement.setAttribute("i", document.bankRecordId);
                        signElement.setAttribute("u", this.authProfileUid);
                        signElement.setAttribute("all", this.allSigns);
                    }
                    requestDocument.getDocumentElement().appendChild(signElement);

                    CryptoResultHandler cryptoResultHandler = new CryptoResultHandler();
                    if(processResponse(requestDocument, cryptoResultHandler)) {
                        Bundle bundle = new Bundle();
                        // The reported Status is the handler's sequence value, not a status parsed
                        // from the document.
                        bundle.putInt("Status", cryptoResultHandler.sequence);
                        client.analyticsManager.deliverPendingResult(bundle, requestId);
                    } else {

                        client.analyticsManager.deliverErrors(requestId, this.errors);
                    }
                } catch (Exception ignored) {

                    addConnectionError();
                    client.analyticsManager.deliverErrors(requestId, this.errors);
                } finally {
                    client.attachmentManager.activeRequests.remove(requestId);
                }

                break;
        }

    }
}
