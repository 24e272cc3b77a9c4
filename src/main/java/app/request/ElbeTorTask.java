/*
 * Runs one step of an operation confirmation exchange, chosen in run() by mode: mode 0 follows the
 * CryptoStage in confirmStep (profile list, start, or code check), and any other mode follows the
 * action string (transaction start or check, key add or remove, key list, key check). The
 * constructor fills the same four Object fields with Strings when sign is 1 and with enums
 * otherwise, and each step casts them back. Each step builds a request with buildDocument, parses
 * the answer with a handler through processResponse, and, except fetchKeys and updateKey, reports
 * through reply() or fail(), which dispatch a DispatchTask or deliver to analyticsManager
 * depending on IS_FROM_ACTION_MANAGER.
 */
package app.request;

import android.os.Bundle;

import com.valritix.mbcphone.application.MBSClient;

import java.util.ArrayList;

import app.banking.AccountRegistry;
import app.banking.ConfirmationMethod;

import app.task.BaseTask;
import app.task.DispatchTask;

import app.xml.BaseXmlHandler;
import app.xml.KeyStatusHandler;
import app.xml.DataParser;
import app.xml.LookupResult;
import app.xml.ElbeTorResult;
import app.xml.ResultHandler;
import app.xml.SmsVerifyData;
import app.xml.StatusCountsHandler;
import app.xml.StatusHandler;

import document.flow.CryptoStage;
import document.flow.OperationType;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public final class ElbeTorTask extends AbstractDictionaryRequest {
    /**
     * action holds PC_ACTION when sign is 1 and the AuthProfileUID otherwise, so in mode 0 it is
     * the user id sent under u, not a command.
     */
    public final String action;
    /**
     * With sign 1 these hold the transaction name, auth profile uid and key id as Strings;
     * otherwise they hold an OperationType, a CryptoStage and a ConfirmationMethod.
     */
    public final Object authType, confirmStep, operationType;
    public final int mode;


    public ElbeTorTask(MBSClient client, String requestId, AccountRegistry registry, Bundle params, int sign) {
        super(client, requestId, registry, params);
        mode = sign;
        if (sign == 1) {
            action = params.getString("PC_ACTION");
            operationType = params.getString("PC_TRANSACTION_NAME");
            confirmStep = params.getString("AuthProfileUID");
            authType = params.getString("PC_KEY_ID");
        } else {
            operationType = (OperationType) params.getSerializable("OperationType");
            confirmStep = (CryptoStage) params.getSerializable("CONFIRM_STEP");
            authType = (ConfirmationMethod) params.getSerializable("AuthType");
            action = params.getString("AuthProfileUID");
        }
    }


    /**
     * actionId 1 reports success and 2 failure; both mode branches build the same registered
     * DispatchTask with 199 and 7.
     */
    public final void sendResult(int actionId) {
        String id = requestId;
        MBSClient client = this.client;
        switch (mode) {
            case 0:
                BaseTask task = new DispatchTask(this, actionId, 199, 7);
                task.registered = true;
                client.notificationController.dispatch(id, task);
                break;
            default:
                task = new DispatchTask(this, actionId, 199, 7);
                task.registered = true;
                client.notificationController.dispatch(id, task);
                break;
        }
    }


    /**
     * PAY_CONTROL uses pccheck and sends no p element, while other methods send CODE, empty if
     * absent, in attribute c. For E_TOKEN and SMS the reply carries AttemptsLeft only when not
     * confirmed, so a confirmed code replies with an empty bundle; PAY_CONTROL maps result code 1
     * to confirmed and 2 to canceled, any other code giving both false.
     */
    public final void confirm() throws CloneNotSupportedException {
        ConfirmationMethod method = (ConfirmationMethod) authType;
        Document document = buildDocument(
                "confirm",
                (method == ConfirmationMethod.PAY_CONTROL) ? "pccheck" : "check",
                "user"
        );
        if (method != ConfirmationMethod.PAY_CONTROL) {
            String code = args.getString("CODE", "");
            Element p = document.createElement("p");
            p.setAttribute("c", code);
            org.spongycastle.asn1.cmc.a_2.y(p, "u", action, document, p);
        }
        BaseXmlHandler handler;
        switch (method) {
            case PAY_CONTROL:
                handler = new LookupResult();
                break;
            case E_TOKEN:
                handler = new DataParser(2);
                break;
            default:
                handler = new StatusCountsHandler();
                break;
        }
        if (processResponse(document, handler)) {
            Bundle data = new Bundle();
            switch (method) {
                case E_TOKEN:
                case SMS:
                    StatusHandler status = (StatusHandler) handler;
                    if (!status.confirmed) {
                        data.putInt("AttemptsLeft", status.errorCode);
                    }
                    break;
                case PAY_CONTROL:
                default:
                    LookupResult result = (LookupResult) handler;
                    data.putBoolean("ElbeTorConfirmed", "1".equals(result.resultCode));
                    data.putBoolean("ElbeTorCanceled", "2".equals(result.resultCode));
            }
            reply(data);
        } else {
            fail();
        }
    }


    /**
     * The key id from authType goes out in attribute k; PC_KEY_CHECK_RESULT is true only when the
     * parsed currentType is exactly 1.
     */
    public final void checkKey() throws CloneNotSupportedException {
        Document document = buildDocument("dictionary", "checkkey", "elbetor");
        Element key = document.createElement("p");
        key.setAttribute("k", (String) authType);
        document.getDocumentElement().appendChild(key);
        ResultHandler handler = new ResultHandler();
        if (processResponse(document, handler)) {
            Bundle b = new Bundle();
            b.putBoolean("PC_KEY_CHECK_RESULT", "1".equals(handler.currentType));
            reply(b);
        } else {
            fail();
        }
    }


    /**
     * The lowercased operation names the request, but the DeviceState check compares the string as
     * given, so it applies only to exactly managedevice with result code 1.
     */
    public final void checkDeviceState() throws CloneNotSupportedException {
        String operation = (String) operationType;
        Document document = buildDocument(operation.toLowerCase(), "check", "elbetor");
        Node user = document.createElement("u");
        user.setTextContent((String) confirmStep);
        document.getDocumentElement().appendChild(user);
        LookupResult result = new LookupResult();
        if (processResponse(document, result)) {
            Bundle data = new Bundle();
            data.putBoolean("ElbeTorConfirmed", "1".equals(result.resultCode));
            data.putBoolean("ElbeTorCanceled", "2".equals(result.resultCode));
            if ("managedevice".equals(operation) && "1".equals(result.resultCode)) {
                data.putInt("DeviceState", result.deviceState);
            }
            reply(data);
        } else {
            fail();
        }
    }


    /**
     * Standalone runs merge data into args and dispatch success action 1; runs from the action
     * manager hand data to analyticsManager as the pending result. Both mode branches behave the
     * same.
     */
    public final void reply(Bundle data) {
        int mode = this.mode;
        Bundle argument = args;
        String id = requestId;
        MBSClient client = this.client;
        switch (mode) {
            case 0:
                if (isStandalone()) {
                    argument.putAll(data);
                    sendResult(1);
                } else {
                    client.analyticsManager.deliverPendingResult(data, id);
                }
                break;
            default:
                if (isStandalone()) {
                    argument.putAll(data);
                    sendResult(1);
                } else {
                    client.analyticsManager.deliverPendingResult(data, id);
                }
        }
    }


    /**
     * Like reply(): standalone runs dispatch action 2 without the error list, others deliver
     * errors to analyticsManager.
     */
    public final void fail() {
        int mode = this.mode;
        String id = requestId;
        MBSClient client = this.client;
        switch (mode) {
            case 0:
                if (isStandalone()) {
                    sendResult(2);
                } else {
                    client.analyticsManager.deliverErrors(id, errors);
                }
                break;
            default:
                if (isStandalone()) {
                    sendResult(2);
                } else {
                    client.analyticsManager.deliverErrors(id, errors);
                }
        }
    }


    // True unless the task was started by the action manager
    public final boolean isStandalone() {
        boolean standalone;
        int mode = this.mode;
        Bundle b = args;
        switch (mode) {
            case 0:
                // A missing entry reads as false, so a task without IS_FROM_ACTION_MANAGER counts
                // as standalone.
                standalone = b.getBoolean("IS_FROM_ACTION_MANAGER", false);
                break;
            default:
                standalone = b.getBoolean("IS_FROM_ACTION_MANAGER", false);
        }
        return !standalone;
    }


    /**
     * The answer is not inspected: neither reply() nor fail() runs here, and only an exception
     * reaches run()'s catch, which calls fail().
     */
    public final void updateKey(boolean add) throws CloneNotSupportedException {
        Document document = buildDocument("dictionary", add ? "add" : "delete", "elbetor");
        Element key = document.createElement("p");
        key.setAttribute("k", (String) authType);
        document.getDocumentElement().appendChild(key);
        ResultHandler handler = new ResultHandler();
        processResponse(document, handler);
    }


    /**
     * operType is the OperationType ordinal, so reordering that enum's constants changes the
     * number sent; the parsed keys are copied into a new ArrayList under Profiles.
     */
    public final void fetchProfiles() throws CloneNotSupportedException {
        Bundle params = args;
        String docType = params.getString("DocumentType");
        String g = params.getString("CustomerBankRecordId");
        Document document = buildDocument("dictionary", "confirmcryptoprofile", "getdict");
        Element p = document.createElement("p");
        p.setAttribute("operType", String.valueOf(((OperationType) operationType).ordinal()));
        p.setAttribute("docType", docType);
        p.setAttribute("g", g);
        document.getDocumentElement().appendChild(p);
        KeyStatusHandler handler = new KeyStatusHandler();
        if (processResponse(document, handler)) {
            Bundle data = new Bundle();
            data.putParcelableArrayList("Profiles", new ArrayList<>(handler.keys));
            reply(data);
        } else {
            fail();
        }
    }


    /**
     * Dispatches 1020 or 1035 directly, with entriesByType attached even when the exchange failed,
     * instead of going through reply() or fail().
     */
    public final void fetchKeys() throws CloneNotSupportedException {
        Document response = buildDocument("dictionary", "keys", "elbetor");
        ResultHandler handler = new ResultHandler();
        int result = processResponse(response, handler) ? 1020 : 1035;
        BaseTask task = new DispatchTask(this, result);
        task.result = handler.entriesByType;
        task.registered = true;
        client.notificationController.dispatch(requestId, task);
    }


    /**
     * operType again carries the OperationType ordinal. SMS and any unlisted method use
     * SmsVerifyData, and their reply stamps CODE_TIME with the current clock time.
     */
    public final void startConfirm() throws CloneNotSupportedException {
        Document document = buildDocument("confirm", "start", "user");
        Element p = document.createElement("p");
        p.setAttribute("operType", String.valueOf(((OperationType) operationType).ordinal()));
        org.spongycastle.asn1.cmc.a_2.y(p, "u", action, document, p);
        ConfirmationMethod method = (ConfirmationMethod) authType;
        StatusHandler handler;
        switch (method) {
            case PAY_CONTROL:
                handler = new ElbeTorResult(1);
                break;
            case E_TOKEN:
                handler = new DataParser(1);
                break;
            case SMS:
            default:
                handler = new SmsVerifyData(1);
        }
        if (processResponse(document, handler)) {
            // The ElbeTorResult cast is reached only for PAY_CONTROL, because of the
            // short-circuit. PAY_CONTROL also needs status "1", otherwise a connection error is
            // added and fail() runs.
            boolean sent = (method != ConfirmationMethod.PAY_CONTROL) || "1".equals(((ElbeTorResult) handler).resultCode);
            if (!sent) addConnectionError();
            if (sent) {
                Bundle b = new Bundle();
                switch (method) {
                    case PAY_CONTROL:
                        // The transaction id is returned only when ElbeTor is in online or
                        // local mode. A null id is sent as "".
                        if (client.elbeTorHolder.isElbeTorOnline() || client.elbeTorHolder.isElbeTorLocal()) {
                            String id = ((ElbeTorResult) handler).transactionId;
                            if (id == null) id = "";
                            b.putString("PC_TRANSACTION_ID", id);
                        }
                        break;
                    case E_TOKEN:
                        b.putString("ETOKEN_NUMBER", ((DataParser) handler).format);
                        break;
                    case SMS:
                    default:
                        b.putString("TELEPHONE", ((SmsVerifyData) handler).telephone);
                        b.putLong("CODE_TIME", System.currentTimeMillis());
                }
                reply(b);
            } else fail();
        } else {
            fail();
        }
    }


    @Override
    public final void run() {
        String id = requestId;
        int mode = this.mode;
        MBSClient client = this.client;
        switch (mode) {
            default:
                try {
                    // An action outside the listed cases does nothing and sends no reply; a null
                    // action makes the string switch throw NullPointerException, which the catch
                    // turns into a connection error and fail().
                    switch (action) {
                        case "start_online":
                        case "start_offline":
                            startTransaction(action.equals("start_online"));
                            break;

                        case "check_online":
                        case "check_offline":
                            checkDeviceState();
                            break;

                        case "key_added":
                        case "key_removed":
                            updateKey(action.equals("key_added"));
                            break;

                        case "keys_list":
                            fetchKeys();
                            break;

                        case "check_key":
                            checkKey();
                            break;
                    }
                } catch (Exception error) {
                    addConnectionError();
                    fail();
                } finally {
                    client.attachmentManager.activeRequests.remove(id);
                }
                break;

            case 0:
                try {
                    // Every CryptoStage other than PROFILES_LIST and START goes to confirm(); a
                    // null confirmStep throws in the switch and ends in fail().
                    switch ((CryptoStage) confirmStep) {
                        case PROFILES_LIST:
                            fetchProfiles();
                            break;
                        case START:
                            startConfirm();
                            break;
                        default:
                            confirm();
                    }
                } catch (Exception error) {
                    addConnectionError();
                    fail();
                } finally {
                    client.attachmentManager.activeRequests.remove(id);
                }

        }
    }


    /**
     * start_online passes true, so only the online variant returns PC_TRANSACTION_ID; managedevice
     * also passes BindName, empty if absent, under the name n.
     */
    public final void startTransaction(boolean shouldContinue) throws CloneNotSupportedException {
        String operation = (String) operationType;
        Document document = buildDocument(operation.toLowerCase(), "start", "elbetor");
        Node user = document.createElement("u");
        user.setTextContent((String) confirmStep);
        document.getDocumentElement().appendChild(user);
        if ("managedevice".equals(operation)) {
            String name = args.getString("BindName", "");
            Element p = document.createElement("p");
            org.spongycastle.asn1.cmc.a_2.y(p, "n", name, document, p);
        }
        LookupResult result = new LookupResult();
        if (processResponse(document, result)) {
            Bundle b = new Bundle();
            if (shouldContinue)
                b.putString("PC_TRANSACTION_ID", result.transactionId);

            reply(b);
        } else {
            fail();
        }
    }
}
