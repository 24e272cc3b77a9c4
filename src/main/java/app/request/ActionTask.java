/*
 * Runs one server action chosen by actionType and reports the outcome through the client's
 * notification controller. The constructor fixes actionId and recordId from the argument Bundle,
 * and run routes on them. Type 0 drives the device and push binding steps named by actionId, type
 * 1 checks whether a document may be revoked, and any other type loads a document history. Each
 * step builds an XML request, parses the reply with its own parser, writes the extracted values
 * back into args and dispatches a DispatchTask marked registered. The SMS and eToken steps store
 * SIGN_PARAMS, which the later code-check steps read to sign the entered code.
 */
package app.request;

import android.os.Bundle;

import app.banking.AccountRegistry;
import app.banking.ConfirmationMethod;
import app.banking.FormState;
import app.dalrelix.Localization;
import app.dalrelix.SignatureUtils;
import app.resources2.StringIds;
import app.task.BaseTask;
import app.task.DispatchTask;
import app.xml.AccountListParser;
import app.xml.KeyStatusHandler;
import app.xml.DataParser;
import app.xml.ItemFlagXmlHandler;
import app.xml.SmsVerifyData;

import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.structures.Errors;

import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public final class ActionTask extends AbstractDictionaryRequest {

    /**
     * Selects the branch in both the constructor and run: 0 for binding actions, 1 for revocation,
     * and anything else for history.
     */
    public final int actionType;
    /**
     * For type 0 this is the ActionID string that run matches against. For types 1 and 2 it holds
     * DocumentType, which defaults to an empty string.
     */
    public final String actionId;
    /**
     * For type 0 this is the server section, managedevice or managepush, passed as the first
     * argument to buildDocument or sendRequest. Otherwise it is BankRecordID, which can be null
     * for type 1 because no default is given there.
     */
    public final String recordId;

    public ActionTask(MBSClient client, String requestId, AccountRegistry registry, Bundle args, int actionType) {
        super(client, requestId, registry, args);
        this.actionType = actionType;
        switch (actionType) {
            case 1: {
                this.actionId = args.getString("DocumentType", "");
                this.recordId = args.getString("BankRecordID");
                break;
            }
            case 2: {
                this.actionId = args.getString("DocumentType", "");
                this.recordId = args.getString("BankRecordID", "");
                break;
            }
            default: {
                // ActionID has no default, so it can be null. Run's string switch then throws, and
                // its catch block reports the failure.
                String id = this.args.getString("ActionID");
                this.actionId = id;
                // Bundle.getInt returns 0 when BindActionType is missing, so an absent value
                // selects managedevice. A value of 3, for example, selects managepush.
                int bindType = this.args.getInt("BindActionType");
                this.recordId = (bindType == 0 || bindType == 2 || bindType == 1)
                        ? "managedevice" : "managepush";
                break;
            }
        }
    }

    @Override
    public final void run() {
        MBSClient client = this.client;
        String requestId = this.requestId;
        try {
            int type = this.actionType;
            switch (type) {
                case 0: {
                    String id = this.actionId;
                    // An actionId outside the listed names leaves route at -1, so run returns
                    // without dispatching any result. The finally block still clears the request.
                    int route = -1;
                    switch (id) {
                        case "BIND_REQUEST": route = 0; break;
                        case "UNBIND_REQUEST": route = 1; break;
                        case "GET_CRYPTO_PROFILES": route = 2; break;
                        case "GET_ELBETOR_PROFILE": route = 3; break;
                        case "REQUEST_SMS_CODE": route = 4; break;
                        case "REQUEST_ETOKEN_CODE": route = 5; break;
                        case "CHECK_SMS_CODE": route = 6; break;
                        case "CHECK_ETOKEN_CODE": route = 7; break;
                        case "CHANGE_AUTH_CODE_PUSH_STATE": route = 8; break;
                    }
                    switch (route) {
                        case 0:
                        case 1:
                            bindDevice();
                            return;
                        case 2:
                        case 3:
                            loadCryptoProfiles();
                            return;
                        case 4:
                            bindBySms();
                            return;
                        case 5:
                            bindEtoken();
                            return;
                        case 6:
                            verifyCodeAlt();
                            return;
                        case 7:
                            verifyCode();
                            return;
                        case 8:
                            bindPush();
                            return;
                        default:
                            return;
                    }
                }
                // Type 1 passes actionId and recordId, which hold DocumentType and BankRecordID,
                // to the revocation check.
                case 1:
                    revokeDocument();
                    return;
                default: {
                    // History request: recordId goes in the i attribute of a p element. On success
                    // the parsed items travel as the task result; on failure the result is null
                    // and the status is 1035.
                    Document doc = buildDocument("document", this.actionId, "history");
                    Element el = doc.createElement("p");
                    el.setAttribute("i", this.recordId);
                    doc.getDocumentElement().appendChild(el);
                    AccountListParser parser = new AccountListParser(2);
                    boolean ok = processResponse(doc, parser);
                    ArrayList history = ok ? parser.items : null;
                    BaseTask task = new DispatchTask(this, ok ? 1020 : 1035);
                    task.result = history;
                    task.registered = true;
                    client.notificationController.dispatch(requestId, task);
                    break;
                }
            }
        } catch (Exception e) {
            // a failure is reported with the failure status of the action that was running
            addConnectionError();
            // Binding steps report failure with status 2, the same as their own failure path, so
            // the caller sees one shape of failure for type 0.
            if (this.actionType == 0) {
                dispatchBindFailure();
            } else {
                sendResult(1035);
            }
        } finally {
            // This runs on every path, including the early returns above and a thrown exception,
            // so the requestId never stays in activeRequests after run ends.
            client.attachmentManager.activeRequests.remove(requestId);
        }
    }

    /**
     * Sends a bind or unbind command to the recordId section and reports which confirmation method
     * the server offers. The result is status 1 with AuthType set, or status 2.
     */
    public final void bindDevice() throws CloneNotSupportedException {
        String command;
        if (this.actionId.equals("BIND_REQUEST")) {
            command = "bind";
        } else {
            command = "unbind";
        }

        if (this.actionId.equals("BIND_REQUEST")) {
            // The device id is added only when the card has no mobile signature. With one, the
            // bind request carries no i parameter.
            boolean hasEToken = this.session.bankCard.hasMobileSignature();
            if (!hasEToken) {
                this.addParameter("i", this.args.getString("DeviceId"));
            }
        } else {
            this.addParameter("a", this.args.getString("DeviceBankRecordId"));
        }

        AccountListParser parser = new AccountListParser(1);
        BaseTask task;
        if (this.sendRequest(this.recordId, command, "", parser)) {
            ConfirmationMethod method;
            // On managedevice binds any returned method is replaced by CHOOSE_PROFILE, so the next
            // step is profile selection. Unbinds and managepush keep the first parsed method.
            if ("managedevice".equals(this.recordId) && "bind".equals(command) && parser.firstItem() != null) {
                method = ConfirmationMethod.CHOOSE_PROFILE;
            } else {
                method = parser.firstItem();
            }
            if (method != null) {
                this.args.putSerializable("AuthType", method);
                task = new DispatchTask(this, 1, 199, 0);
            } else {
                // An accepted request that returns no method sets IsNoBindMethods, which tells it
                // apart from a failed request that also gets status 2.
                this.args.putBoolean("IsNoBindMethods", true);
                task = new DispatchTask(this, 2, 199, 0);
            }
        } else {
            task = new DispatchTask(this, 2, 199, 0);
        }

        task.registered = true;
        this.client.notificationController.dispatch(this.requestId, task);
    }

    /**
     * Confirms push binding by sending the push id and the CODE value from args. It then reports
     * the first confirmation method the same way bindDevice does, without the CHOOSE_PROFILE
     * substitution.
     */
    public final void bindPush() throws CloneNotSupportedException {
        String pushId = MBSClient.instance.pushManager.getPushId();
        Bundle args = this.args;
        // getInt yields 0 when CODE is missing, so the v attribute is then the string 0.
        int value = args.getInt("CODE");
        Document doc = buildDocument(this.recordId, "code", "push");
        Element el = doc.createElement("p");
        el.setAttribute("i", pushId);
        el.setAttribute("v", String.valueOf(value));
        doc.getDocumentElement().appendChild(el);
        AccountListParser parser = new AccountListParser(1);
        BaseTask task;
        if (processResponse(doc, parser)) {
            ConfirmationMethod method = parser.firstItem();
            if (method != null) {
                this.args.putSerializable("AuthType", method);
                task = new DispatchTask(this, 1, 199, 0);
            } else {
                this.args.putBoolean("IsNoBindMethods", true);
                task = new DispatchTask(this, 2, 199, 0);
            }
        } else {
            task = new DispatchTask(this, 2, 199, 0);
        }
        task.registered = true;
        this.client.notificationController.dispatch(this.requestId, task);
    }

    /**
     * Asks the server to send an SMS code for the profile in AuthProfileUID, under the name in
     * BindName. Status 1 means the request parsed, and status 2 means it did not.
     */
    public final void bindBySms() throws CloneNotSupportedException {
        Document doc = buildDocument(this.recordId, "code", "sms");
        Element userEl = doc.createElement("u");
        Bundle args = this.args;
        String authProfileUID = args.getString("AuthProfileUID", "");
        userEl.setTextContent(authProfileUID);
        doc.getDocumentElement().appendChild(userEl);
        Element pEl = doc.createElement("p");
        pEl.setAttribute("n", args.getString("BindName", ""));
        doc.getDocumentElement().appendChild(pEl);
        SmsVerifyData parser = new SmsVerifyData(1);
        boolean ok = this.processResponse(doc, parser);
        BaseTask task;
        if (ok) {
            // Signing parameters are stored only for cards with a mobile signature. verifyCode and
            // verifyCodeAlt read SIGN_PARAMS back under the same condition to sign the entered
            // code.
            if (this.session.bankCard.hasMobileSignature()) {
                Bundle signParams = new Bundle();
                signParams.putString("TELEPHONE", parser.telephone);
                signParams.putString("CODE_ID", parser.codeId);
                signParams.putInt("SIGN_VERSION", parser.signVersion);
                signParams.putString("HASH_ALGORITHM", parser.hashAlgorithm);
                signParams.putString("PUBKEY_ALGORITHM", parser.pubKeyAlgorithm);
                signParams.putLong("TIME_START", parser.timeStart);
                signParams.putLong("TIME_END", parser.timeEnd);
                signParams.putString("UID", parser.uid);
                args.putBundle("SIGN_PARAMS", signParams);
            }
            args.putString("TELEPHONE", parser.telephone);
            // CODE_TIME records when the code was requested, in milliseconds since the epoch.
            args.putLong("CODE_TIME", System.currentTimeMillis());
            task = new DispatchTask(this, 1, 199, 0);
        } else {
            task = new DispatchTask(this, 2, 199, 0);
        }
        task.registered = true;
        this.client.notificationController.dispatch(this.requestId, task);
    }

    /**
     * eToken counterpart of bindBySms: the same request shape under etokenpass. The parser's
     * values are copied into SIGN_PARAMS under mostly the same keys, with ETOKEN_NUMBER in place
     * of TELEPHONE.
     */
    public final void bindEtoken() throws CloneNotSupportedException {
        Document doc = this.buildDocument(this.recordId, "code", "etokenpass");
        Element userEl = doc.createElement("u");
        userEl.setTextContent(this.args.getString("AuthProfileUID", ""));
        doc.getDocumentElement().appendChild(userEl);
        Element pEl = doc.createElement("p");
        pEl.setAttribute("n", this.args.getString("BindName", ""));
        doc.getDocumentElement().appendChild(pEl);

        DataParser parser = new DataParser(1);
        boolean ok = this.processResponse(doc, parser);
        if (ok) {
            boolean hasEToken = this.session.bankCard.hasMobileSignature();
            if (hasEToken) {
                Bundle signBundle = new Bundle();
                signBundle.putString("ETOKEN_NUMBER", parser.format);
                signBundle.putInt("SIGN_VERSION", parser.type);
                signBundle.putString("HASH_ALGORITHM", parser.recordId);
                signBundle.putString("PUBKEY_ALGORITHM", parser.code);
                signBundle.putLong("TIME_START", parser.startTime);
                signBundle.putLong("TIME_END", parser.endTime);
                signBundle.putString("UID", parser.url);
                this.args.putBundle("SIGN_PARAMS", signBundle);
            }
            this.args.putString("ETOKEN_NUMBER", parser.format);
        }

        // Status 1 on a successful response and 2 otherwise; no field inside the reply turns
        // success into failure here.
        BaseTask task = new DispatchTask(this, ok ? 1 : 2, 199, 0);
        task.registered = true;
        this.client.notificationController.dispatch(this.requestId, task);
    }

    /**
     * Sends the entered code for checking. It reports status 1 only when the response parses and
     * the parser says confirmed.
     */
    public final void verifyCode() throws CloneNotSupportedException {
        String effectiveCode;
        boolean hasEToken = this.session.bankCard.hasMobileSignature();
        Bundle args = this.args;
        // With a mobile signature, the raw CODE is replaced by SignatureUtils.signCode over the
        // SIGN_PARAMS from an earlier bind step and the label of the current screen state. The
        // cast throws if the current state is not a FormState, and run then reports failure.
        if (hasEToken) {
            String code = args.getString("CODE");
            MBSClient client = this.client;
            String label = ((FormState) client.notificationController.current).label;
            Bundle signParams = args.getBundle("SIGN_PARAMS");
            effectiveCode = SignatureUtils.signCode(signParams, code, label);
        } else {
            effectiveCode = args.getString("CODE");
        }
        this.addParameter("c", effectiveCode);

        String recordId = this.recordId;
        Document doc = this.buildDocument(recordId, "code", "send");
        Element userEl = doc.createElement("u");
        String authUid = args.getString("AuthProfileUID", "");
        userEl.setTextContent(authUid);
        doc.getDocumentElement().appendChild(userEl);

        DataParser parser = new DataParser(2);
        boolean ok = this.processResponse(doc, parser);
        // A parsed but unconfirmed reply stores errorCode as AttemptsLeft, so the caller can show
        // the remaining tries alongside status 2.
        if (ok && !parser.confirmed) {
            args.putInt("AttemptsLeft", parser.errorCode);
        }
        BaseTask task;
        if (ok && parser.confirmed) {
            // DeviceState is written only on confirmation; a failed or unconfirmed check leaves
            // any earlier value in args.
            args.putInt("DeviceState", parser.level);
            task = new DispatchTask(this, 1, 199, 0);
        } else {
            task = new DispatchTask(this, 2, 199, 0);
        }
        task.registered = true;
        this.client.notificationController.dispatch(this.requestId, task);
    }

    /**
     * Same flow as verifyCode, but with an SmsVerifyData parser in mode 2 instead of a DataParser.
     * Run reaches this method for CHECK_SMS_CODE.
     */
    public final void verifyCodeAlt() throws CloneNotSupportedException {
        String effectiveCode;
        boolean hasEToken = this.session.bankCard.hasMobileSignature();
        Bundle args = this.args;
        if (hasEToken) {
            String code = args.getString("CODE");
            MBSClient client = this.client;
            String label = ((FormState) client.notificationController.current).label;
            Bundle signParams = args.getBundle("SIGN_PARAMS");
            effectiveCode = SignatureUtils.signCode(signParams, code, label);
        } else {
            effectiveCode = args.getString("CODE");
        }
        this.addParameter("c", effectiveCode);

        String recordId = this.recordId;
        Document doc = this.buildDocument(recordId, "code", "send");
        Element userEl = doc.createElement("u");
        String authUid = args.getString("AuthProfileUID", "");
        userEl.setTextContent(authUid);
        doc.getDocumentElement().appendChild(userEl);

        SmsVerifyData parser = new SmsVerifyData(2);
        boolean ok = this.processResponse(doc, parser);
        if (ok && !parser.confirmed) {
            args.putInt("AttemptsLeft", parser.errorCode);
        }
        BaseTask task;
        if (ok && parser.confirmed) {
            args.putInt("DeviceState", parser.level);
            task = new DispatchTask(this, 1, 199, 0);
        } else {
            task = new DispatchTask(this, 2, 199, 0);
        }
        task.registered = true;
        this.client.notificationController.dispatch(this.requestId, task);
    }

    /**
     * Asks whether a document can be revoked, sending actionId as b and recordId as a. On a valid
     * reply the revoke data and document id are stored in args for the caller.
     */
    public final void revokeDocument() throws CloneNotSupportedException {
        Document doc = this.buildDocument("document", "CancellationRequest", "Available");
        Element requestIdEl = doc.createElement("p");
        requestIdEl.setAttribute("b", this.actionId);
        requestIdEl.setAttribute("a", this.recordId);
        doc.getDocumentElement().appendChild(requestIdEl);

        ItemFlagXmlHandler parser = new ItemFlagXmlHandler(0);
        boolean ok = this.processResponse(doc, parser);
        if (ok) {
            if (parser.valid) {
                this.args.putString("DATA_FOR_REVOKE", parser.name);
                this.args.putString("REVOKE_DOCUMENT_ID", parser.id);
            } else {
                String errorMsg = Localization.getLocalizedString(MBSClient.instance, StringIds.documentCannotBeRevoked);
                Errors error = new Errors("0", errorMsg);
                this.errors.add(error);
                // Downgrading ok here makes the status below 1035 even though the request itself
                // succeeded and parsed.
                ok = false;
            }
        }
        int status = ok ? 1020 : 1035;
        this.sendResult(status);
    }

    /**
     * Serves both crypto-profile routes. The parsed keys are copied into a new list stored under
     * Profiles, and putParcelableArrayList needs its elements to be Parcelable.
     */
    public final void loadCryptoProfiles() throws CloneNotSupportedException {
        KeyStatusHandler parser = new KeyStatusHandler();
        BaseTask task;
        if (this.sendRequest(this.recordId, "code", "cryptoprofiles", parser)) {
            ArrayList profiles = new ArrayList<>(parser.keys);
            this.args.putParcelableArrayList("Profiles", profiles);
            task = new DispatchTask(this, 1, 199, 0);
        } else {
            task = new DispatchTask(this, 2, 199, 0);
        }
        task.registered = true;
        this.client.notificationController.dispatch(this.requestId, task);
    }

    /**
     * Swallows any exception so the catch block in run cannot throw, and the finally block still
     * removes the request.
     */
    private void dispatchBindFailure() {
        try {
            BaseTask task = new DispatchTask(this, 2, 199, 0);
            task.registered = true;
            this.client.notificationController.dispatch(this.requestId, task);
        } catch (Exception ignored) {
        }
    }

    /**
     * Dispatches a status-only task with no result set. Revocation and the non-binding failure
     * path in run use it.
     */
    public final void sendResult(int status) {
        BaseTask task = new DispatchTask(this, status);
        task.registered = true;
        this.client.notificationController.dispatch(this.requestId, task);
    }
}
