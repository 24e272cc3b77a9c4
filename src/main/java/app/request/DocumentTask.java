/*
 * Builds one of five XML requests, chosen by the constructor's sign argument, then reports the
 * outcome under requestId. The constructor reads that mode's Bundle entries into key and payload,
 * and run() casts them back while composing the request through buildDocument and processResponse.
 * Results go out either as a DispatchTask handed to the notification controller or as a Bundle or
 * error list passed to analyticsManager. Mode 4 makes two dependent exchanges, a code check and
 * then a signed submission, and reads its signing parameters from the shared FormState extras.
 */
package app.request;

import android.os.Bundle;
import android.util.Base64;
import android.util.Pair;

import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.structures.BaseDictionaryData;
import com.valritix.mbcphone.structures.BaseDocument;
import com.valritix.mbcphone.structures.Errors;

import java.math.BigInteger;
import java.util.Set;

import app.xml.CounterHandler;
import app.xml.FlagHandler;
import app.xml.LinkHandler;
import app.xml.ElbeTorResult;
import app.xml.SlotXmlHandler;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import app.banking.AccountRegistry;
import app.banking.CardField;
import app.banking.FormState;

import app.resources2.StringIds;

import app.task.BaseTask;
import app.task.DispatchTask;

import app.dalrelix.CardRecord;
import app.dalrelix.HttpMethod;
import app.dalrelix.HttpRequest;
import app.dalrelix.Localization;
import app.dalrelix.SignatureUtils;

public final class DocumentTask extends AbstractDictionaryRequest {
    /**
     * key and payload are typed Object because each mode stores different types: a dictionary name
     * and BaseDictionaryData (1), latitude and longitude Doubles (2), a document type and a Set of
     * ids (3), an auth profile uid and a BaseDocument (4), or a card id and a CardField (any other
     * value).
     */
    public final Object key;
    /**
     * mode selects both the Bundle keys read below and the branch taken in run(); every value
     * other than 1 to 4 takes the card link path.
     */
    public final int mode;
    public final Object payload;


    /**
     * Missing Bundle entries leave key or payload null, except in mode 2, where absent coordinates
     * default to 0.0; a stored value of the wrong type fails its cast here with
     * ClassCastException.
     */
    public DocumentTask(MBSClient client, String requestId, AccountRegistry registry, Bundle params, int sign) {
        super(client, requestId, registry, params);
        this.mode = sign;
        if (sign == 1) {
            key = params.getString("DictionaryName");
            payload = (BaseDictionaryData) params.getParcelable("DictionaryItemData");
        } else if (sign == 2) {
            key = params.getDouble("LATITUDE", 0);
            payload = params.getDouble("LONGITUDE", 0);
        } else if (sign == 3) {
            // Only the multi-document action request carries the LongPolling entry in xmlRequest's
            // header map.
            xmlRequest.responseHeaders.put("LongPolling", "true");
            key = params.getString("DocumentType");
            payload = (Set) params.getSerializable("SELECTION_IDS");
        } else if (sign == 4) {
            payload = (BaseDocument) params.getParcelable("Document");
            key = params.getString("AuthProfileUID");
        } else {
            key = params.getString("CORP_CARD_ID");
            payload = (CardField) params.getSerializable("TYPE");
        }
    }


    /**
     * Any CardField other than the two listed leaves type as the empty string; a null payload
     * makes the enum switch throw NullPointerException.
     */
    public final Document buildCardDocument() throws CloneNotSupportedException {
        Document d = buildDocument("dictionary", "corpcard", "link");
        Element p = d.createElement("p");
        p.setAttribute("id", (String) key);
        String type = "";
        switch ((CardField) payload) {
            case CARD_FULL_NUMBER:
                type = "number";
                break;
            case CVC2_CVV2_CODE:
                type = "cvv";
                break;
        }
        org.spongycastle.asn1.cmc.a_2.y(p, "type", type, d, p);
        return d;
    }


    /**
     * Requires payload to be mode 3's Set of ids; ids are visited in the Set's own iteration
     * order, and an empty set adds no a elements.
     */
    public final void addRequestedActions(Document document) {
        Element actions = document.createElement("RequestedAction");
        org.spongycastle.asn1.cmc.a_2.y(actions, "v", "MULTI_PAM", document, actions);
        for (String docId : (Set<String>) payload) {
            Element a = document.createElement("a");
            org.spongycastle.asn1.cmc.a_2.y(a, "id", docId, document, a);
        }
    }


    /**
     * The first exchange puts the document with a CHECKCODE action and a c element holding the
     * Base64 CardRecord. SlotXmlHandler's value then decides the reply: 0 reports attempts left, 1
     * runs the SIGNATURE exchange, and any other value delivers nothing.
     */
    public final void signAndSend() throws CloneNotSupportedException {
        Bundle params = args;
        String bankTempId = params.getString("BankTempID");
        BaseDocument document = (BaseDocument) payload;
        String type = document.getDocumentType();
        Document patch = buildDocument("document", type, "put");
        document.appendRequestedActionWithDocId(patch, patch.getDocumentElement(), "CHECKCODE", bankTempId);
        // Requires the controller state to be a FormState whose extras hold SIGN_PARAMS; otherwise
        // the cast or null access throws into run(), which answers with a connection error.
        Bundle extras = ((FormState) client.notificationController.state).extras.getBundle("SIGN_PARAMS");
        int signVersion = extras.getInt("SIGN_VERSION");
        long from = extras.getLong("TIME_START");
        long to = extras.getLong("TIME_END");
        String code = params.getString("CODE");
        String algorithm = extras.getString("PUBKEY_ALGORITHM");
        // The pair parsed from CODE is used by role: second goes into the CardRecord for the
        // check, first signs the data in the second exchange.
        Pair<BigInteger, BigInteger> keys = SignatureUtils.parseKey(code);
        String profileUid = (String) key;
        CardRecord record = new CardRecord(signVersion, profileUid, keys.second, algorithm, from, to);
        Node note = patch.createElement("c");
        note.setTextContent(Base64.encodeToString(record.toBytes(), Base64.NO_WRAP));
        patch.getDocumentElement().appendChild(note);
        SlotXmlHandler slot = new SlotXmlHandler();
        if (processResponse(patch, slot)) {
            if (slot.value == 0) {
                Bundle result = new Bundle();
                result.putInt("AttemptsLeft", slot.attrP);
                client.analyticsManager.deliverPendingResult(result, requestId);
            } else if (slot.value == 1) {
                // Code accepted: sign the document with the token and send the signature
                xmlRequest = new HttpRequest(client, HttpMethod.POST, this.session);
                // Clearing errors after installing the new request means a failed signature
                // exchange delivers only its own errors, not those gathered during the code check.
                errors.clear();
                String slotId = slot.id;
                Bundle signParams = ((FormState) client.notificationController.state).extras.getBundle("SIGN_PARAMS");
                byte[] dataForSign = signParams.getByteArray("DATA_FOR_SIGN_BYTE");
                int version = signParams.getInt("SIGN_VERSION");
                String tokenPrefix = signParams.getString("ETOKEN_NUMBER").concat("|");
                String hashAlgorithm = signParams.getString("HASH_ALGORITHM");
                double nonce = SignatureUtils.generateNonce();
                // The token id joins ETOKEN_NUMBER, a pipe and the slot id from the check;
                // ETOKEN_NUMBER 1234 with slot 7 gives 1234|7.
                String tokenId = tokenPrefix.concat(slotId);
                // The same nonce and tokenId go into both the signed bytes and the signature blob,
                // so both carry identical values.
                byte[] signedData = SignatureUtils.buildDataToSign(dataForSign, profileUid, tokenId, nonce);
                Pair signaturePair = SignatureUtils.sign(keys.first, signedData);
                byte[] signatureBytes = SignatureUtils.buildSignature(version, "ETOKEN", profileUid, tokenId, nonce,
                        hashAlgorithm, (BigInteger) signaturePair.first, (BigInteger) signaturePair.second, record);
                // The result is stored on the document three ways, signatureData as the profile
                // uid and both mobileSignatures and the MobileSignatures field as the Base64 text,
                // before the SIGNATURE put is built.
                document.signatureData = profileUid;
                String signature = Base64.encodeToString(signatureBytes, Base64.NO_WRAP);
                document.mobileSignatures = signature;
                document.setFieldValue(signature, "MobileSignatures");
                String tempId = params.getString("BankTempID");
                Document signDocument = buildDocument("document", document.getDocumentType(), "put");
                document.appendRequestedActionWithDocId(signDocument, signDocument.getDocumentElement(), "SIGNATURE", tempId);
                ElbeTorResult signResult = new ElbeTorResult(1);
                if (processResponse(signDocument, signResult)) {
                    Bundle result = new Bundle();
                    result.putInt("Status", signResult.status);
                    result.putString("BankRecordID", signResult.bankRecordId);
                    result.putString("DocumentNumber", signResult.documentNumber);
                    client.analyticsManager.deliverPendingResult(result, requestId);
                } else {
                    client.analyticsManager.deliverErrors(requestId, errors);
                }
            }
        } else {
            client.analyticsManager.deliverErrors(requestId, errors);
        }
    }


    /**
     * Every mode removes its id from pendingTasks in finally, whatever the outcome. In the card
     * link mode and modes 1 and 3 an exception ends the task without any reply. Modes 2 and 4
     * reply with a connection error.
     */
    @Override
    public final void run() {
        Object key = this.key;
        int mode = this.mode;
        Object payload = this.payload;
        String id = requestId;
        MBSClient client = this.client;
        // default is listed before the numbered cases, yet Java still matches 1 to 4 first, so
        // only other modes build the card link.
        switch (mode) {

            case 4:
                try {
                    signAndSend();
                } catch (Exception error) {
                    // Any exception in either exchange, including key parsing or signing, is
                    // reported through addConnectionError and the current errors list.
                    addConnectionError();
                    client.analyticsManager.deliverErrors(id, errors);
                } finally {
                    client.attachmentManager.activeRequests.remove(id);
                }
                break;

            default:
                try {
                    Document response = buildCardDocument();
                    LinkHandler handler = new LinkHandler(0);
                    // 1020 marks a processed response and 1035 a failed one; handler.value is
                    // attached in both cases.
                    int action = processResponse(response, handler) ? 1020 : 1035;
                    BaseTask task = new DispatchTask(this, action);
                    task.result = handler.value;
                    task.registered = true;
                    client.notificationController.dispatch(id, task);
                } catch (Exception ignored) {
                } finally {
                    client.attachmentManager.activeRequests.remove(id);
                }
                break;

            case 1:
                try {
                    // The dictionary name is lowercased for the request, so Payees is sent as
                    // payees, and the record is named by its bank record id in attribute i.
                    Document response = buildDocument("dictionary", ((String) key).toLowerCase(), "delete");
                    Element p = response.createElement("p");
                    p.setAttribute("i", ((BaseDictionaryData) payload).getBankRecordId());
                    response.getDocumentElement().appendChild(p);
                    FlagHandler handler = new FlagHandler(0);
                    boolean success = processResponse(response, handler);
                    // Success needs a processed response and a true flag; a processed response
                    // with a false flag adds a localized error with code 0 and dispatches 2065.
                    if (success) {
                        success = handler.flag;
                        if (!success) {
                            errors.add(new Errors(
                                    "0",
                                    Localization.getLocalizedString(client, StringIds.errorServerConnectionOrResponseNotRecognized)
                            ));
                        }
                    }
                    int action = success ? 2060 : 2065;
                    BaseTask task = new DispatchTask(this, action);
                    task.registered = true;
                    client.notificationController.dispatch(id, task);
                } catch (Exception ignored) {
                } finally {
                    client.attachmentManager.activeRequests.remove(id);
                }
                break;

            case 2:
                try {
                    // Parse check result
                    FlagHandler handler = new FlagHandler(1);

                    // Compose request
                    Document response = buildDocument("check", "geolocation", "");
                    Element p = response.createElement("p");
                    // Double.toString sends 55.75 as 55.75 and a missing coordinate as 0.0.
                    p.setAttribute("la", ((Double) key).toString());
                    p.setAttribute("lo", ((Double) payload).toString());
                    response.getDocumentElement().appendChild(p);

                    // Parse response
                    if (processResponse(response, handler)) {
                        Bundle b = new Bundle();
                        b.putBoolean("IsAllowOperation", handler.flag);
                        client.analyticsManager.deliverPendingResult(b, id);
                    } else {
                        client.analyticsManager.deliverErrors(id, errors);
                    }
                } catch (Exception error) {
                    addConnectionError();
                    client.analyticsManager.deliverErrors(id, errors);
                } finally {
                    client.attachmentManager.activeRequests.remove(id);
                }
                break;

            case 3:
                try {
                    // Compose request
                    Document response = buildDocument("document", (String) key, "put");
                    addRequestedActions(response);

                    // Parse response
                    CounterHandler handler = new CounterHandler();
                    boolean result = processResponse(response, handler);
                    if (result) {
                        Bundle b = new Bundle();
                        // Each count falls back to the sent or unsent total when the primary
                        // counter is zero: success 0 with send 5 reports 5, while fail 3 reports 3
                        // whatever unsend is.
                        int count = (handler.success == 0) ? handler.send : handler.success;
                        // This local int errors shadows the field only inside the if block; the
                        // else branch still delivers the field's error list.
                        int errors = (handler.fail == 0) ? handler.unsend : handler.fail;
                        b.putInt("ALL_COUNT", handler.all);
                        b.putInt("SUCCESS_COUNT", count);
                        b.putInt("FAIL_COUNT", errors);
                        b.putInt("SIGNED_COUNT", handler.signed);
                        b.putInt("UNSIGNED_COUNT", handler.unsigned);
                        b.putInt("SENT_COUNT", handler.send);
                        b.putInt("UNSENT_COUNT", handler.unsend);
                        client.analyticsManager.deliverPendingResult(b, id);
                    } else {
                        client.analyticsManager.deliverErrors(id, errors);
                    }
                } catch (Exception ignored) {
                } finally {
                    client.attachmentManager.activeRequests.remove(id);
                }
                break;
        }
    }
}
