/*
 * Drives a two-step document signing exchange with the bank server. In mode 0, run requests a
 * confirmation challenge for the chosen confirmation method, stores the returned signing
 * parameters in the shared FormState extras under SIGN_PARAMS and delivers the contact details. In
 * any other mode run sends the code the user entered and reports counts, document status or
 * remaining attempts. When the bank card has a mobile signature, this second step also derives a
 * key pair from the code, and sendSignedDocument signs with that pair and the stored SIGN_PARAMS,
 * so a mode 0 task must have completed first.
 */
package app.request;

import android.os.Bundle;
import android.util.Base64;
import android.util.Pair;

import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.structures.BaseDocument;

import java.math.BigInteger;

import app.banking.AccountRegistry;
import app.banking.ConfirmationMethod;
import app.banking.FormState;
import app.xml.DataParser;
import app.xml.ElbeTorResult;
import app.xml.SectionHandler;
import app.xml.SmsVerifyData;
import app.xml.StatusCountsHandler;
import app.xml.StatusHandler;
import app.dalrelix.CardRecord;
import app.dalrelix.HttpMethod;
import app.dalrelix.HttpRequest;
import app.dalrelix.SignatureUtils;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public final class SignTask extends AbstractDictionaryRequest {
    /**
     * 0 requests the challenge; every other value submits the code, and 1 also changes which
     * bundle keys the constructor reads.
     */
    public final int mode;
    /**
     * Outside mode 1 this starts as the ConfirmationMethod from the AuthType argument and stays
     * null in mode 1; prepareSignature replaces it with a CardRecord, so methods that cast it to
     * ConfirmationMethod must run before that.
     */
    public Object authType;
    public final String authProfileUid;
    public final String bankTempId;
    public final BaseDocument document;
    /**
     * Holds the DocumentType string until prepareSignature swaps in the derived key pair, whose
     * first value sendSignedDocument passes to SignatureUtils.sign.
     */
    public Object signContext;

    public SignTask(MBSClient client, String type, AccountRegistry session, Bundle bundle, int mode) {
        super(client, type, session, bundle);
        this.mode = mode;
        if (mode != 1) {
            Bundle args = this.args;
            this.document = (BaseDocument) args.getParcelable("Document");
            this.authProfileUid = args.getString("AuthProfileUID");
            this.bankTempId = args.getString("BankTempID");
            // A missing AuthType falls back to NONE, for which createAuthRequest returns no
            // handler.
            if ((this.authType = (ConfirmationMethod) args.getSerializable("AuthType")) == null) {
                this.authType = ConfirmationMethod.NONE;
            }
            this.signContext = args.getString("DocumentType");
        } else {
            this.document = (BaseDocument) bundle.getParcelable("Document");
            this.authProfileUid = bundle.getString("AuthProfileUID");
            // Mode 1 stores DocumentType in bankTempId, which buildSignDocument then uses as the
            // document type, and leaves authType and signContext null.
            this.bankTempId = bundle.getString("DocumentType");
        }
    }

    public final boolean isAuthValid(StatusHandler handler) {
        boolean valid;
        // Only PAY_CONTROL is checked, and its result code must be "1"; every other method passes.
        // A failure adds a connection error, which run then delivers.
        if ((ConfirmationMethod) this.authType == ConfirmationMethod.PAY_CONTROL
                && !"1".equals(((ElbeTorResult) handler).resultCode)) {
            valid = false;
        } else {
            valid = true;
        }
        if (!valid) {
            this.addConnectionError();
        }
        return valid;
    }

    public final void sendAuthData(StatusHandler handler) {
        Bundle result = new Bundle();
        int ordinal = ((ConfirmationMethod) this.authType).ordinal();
        MBSClient client = this.client;
        // Ordinal 1 reads the handler as an e-token reply, ordinal 2 as a PAY_CONTROL reply, and
        // every other ordinal as an SMS reply; the cast must match the handler createAuthRequest
        // built.
        switch (ordinal) {
            case 1:
                result.putString("ETOKEN_NUMBER", ((DataParser) handler).format);
                break;
            case 2:
                // When ElbeTor is in neither online nor local mode, success is still reported, just
                // without PC_TRANSACTION_ID.
                if (!client.elbeTorHolder.isElbeTorOnline() && !client.elbeTorHolder.isElbeTorLocal()) {
                    break;
                }
                String transactionId = ((ElbeTorResult) handler).transactionId;
                if (transactionId == null) {
                    transactionId = "";
                }
                result.putString("PC_TRANSACTION_ID", transactionId);
                break;
            default:
                result.putString("TELEPHONE", ((SmsVerifyData) handler).telephone);
                // CODE_TIME records when the code was requested, in epoch milliseconds.
                result.putLong("CODE_TIME", System.currentTimeMillis());
                break;
        }
        client.analyticsManager.deliverPendingResult(result, this.requestId);
    }

    public final String prepareSignature(String code) {
        // Reads the parameters storeSignParams saved in the mode 0 step; if none were saved,
        // getBundle returns null and the next line throws, which run reports as a connection
        // error.
        Bundle params = ((FormState) this.client.notificationController.state).extras.getBundle("SIGN_PARAMS");
        int signVersion = params.getInt("SIGN_VERSION");
        long timeStart = params.getLong("TIME_START");
        long timeEnd = params.getLong("TIME_END");
        String pubKeyAlgorithm = params.getString("PUBKEY_ALGORITHM");
        // Both the derived pair and the CardRecord replace fields that sendSignedDocument reads
        // later.
        Pair pair = SignatureUtils.deriveKeyPair(code);
        this.signContext = pair;
        CardRecord record = new CardRecord(signVersion, this.authProfileUid, (BigInteger) pair.second, pubKeyAlgorithm, timeStart, timeEnd);
        this.authType = record;
        // Flag 2 is NO_WRAP, so the encoded record is one line with no breaks.
        return Base64.encodeToString(record.toBytes(), 2);
    }

    public final StatusHandler createAuthRequest() {
        StatusHandler handler;
        // NONE or any other value yields null, and run then sends nothing and delivers no result.
        switch ((ConfirmationMethod) this.authType) {
            case SMS:
                handler = new SmsVerifyData(1);
                break;
            case E_TOKEN:
                handler = new DataParser(1);
                break;
            case PAY_CONTROL:
                handler = new ElbeTorResult(1);
                break;
            default:
                handler = null;
                break;
        }
        return handler;
    }

    public final Document buildSignDocument() throws CloneNotSupportedException {
        switch (this.mode) {
            case 0: {
                // Bundle challenge: the document type comes from the DocumentType argument held in
                // signContext, and the u element carries the auth profile uid.
                Document request = this.buildDocument("document", (String) this.signContext, "put");
                Element action = request.createElement("RequestedAction");
                org.spongycastle.asn1.cmc.a_2.y(action, "v", "MULTI_DATA_FOR_SIGN", request, action);
                Node profile = request.createElement("u");
                profile.setTextContent(this.authProfileUid);
                request.getDocumentElement().appendChild(profile);
                return request;
            }
            default: {
                // Code submission for a bundle uses the stored type and adds no profile element;
                // run appends the code element afterwards.
                Document request = this.buildDocument("document", this.bankTempId, "put");
                Element action = request.createElement("RequestedAction");
                org.spongycastle.asn1.cmc.a_2.y(action, "v", "MULTI_CHECKCODE", request, action);
                return request;
            }
        }
    }

    public final Document buildSingleDocument() throws CloneNotSupportedException {
        int mode = this.mode;
        BaseDocument document = this.document;
        switch (mode) {
            case 0: {
                Document request = this.buildDocument("document", document.getDocumentType(), "put");
                // signatureData is set on the BaseDocument before the action is appended with the
                // BankTempID read in the constructor.
                document.signatureData = this.authProfileUid;
                document.appendRequestedActionWithDocId(request, request.getDocumentElement(), "DATAFORSIGN", this.bankTempId);
                return request;
            }
            default: {
                // Read from the arguments again because in mode 1 the bankTempId field holds
                // DocumentType instead.
                String tempId = this.args.getString("BankTempID");
                Document request = this.buildDocument("document", document.getDocumentType(), "put");
                document.appendRequestedActionWithDocId(request, request.getDocumentElement(), "CHECKCODE", tempId);
                return request;
            }
        }
    }

    public final void storeSignParams(StatusHandler handler) {
        // Only ordinals 0 and 1 store parameters, reading the handler as SmsVerifyData and
        // DataParser respectively; any other method returns without touching SIGN_PARAMS.
        int ordinal = ((ConfirmationMethod) this.authType).ordinal();
        MBSClient client = this.client;
        Bundle params;
        long timeEnd;
        switch (ordinal) {
            case 0: {
                params = new Bundle();
                SmsVerifyData sms = (SmsVerifyData) handler;
                params.putString("TELEPHONE", sms.telephone);
                params.putString("CODE_ID", sms.codeId);
                params.putInt("SIGN_VERSION", sms.signVersion);
                params.putByteArray("DATA_FOR_SIGN_BYTE", sms.dataForSign);
                params.putString("HASH_ALGORITHM", sms.hashAlgorithm);
                params.putString("PUBKEY_ALGORITHM", sms.pubKeyAlgorithm);
                params.putLong("TIME_START", sms.timeStart);
                timeEnd = sms.timeEnd;
                break;
            }
            case 1: {
                params = new Bundle();
                DataParser token = (DataParser) handler;
                params.putString("ETOKEN_NUMBER", token.format);
                params.putInt("SIGN_VERSION", token.type);
                params.putByteArray("DATA_FOR_SIGN_BYTE", token.decodedData);
                params.putString("HASH_ALGORITHM", token.recordId);
                params.putString("PUBKEY_ALGORITHM", token.code);
                params.putLong("TIME_START", token.startTime);
                timeEnd = token.endTime;
                break;
            }
            default:
                return;
        }
        // Both branches set TIME_END here, and the new bundle replaces any SIGN_PARAMS left from
        // an earlier request.
        params.putLong("TIME_END", timeEnd);
        ((FormState) client.notificationController.state).extras.putBundle("SIGN_PARAMS", params);
    }

    public final void sendSignedDocument() throws CloneNotSupportedException {
        HttpMethod method = HttpMethod.POST;
        AccountRegistry session = this.session;
        MBSClient client = this.client;
        // A fresh POST request and an emptied error list keep errors from the code check out of
        // what this exchange reports.
        this.xmlRequest = new HttpRequest(client, method, session);
        this.errors.clear();
        Bundle params = ((FormState) client.notificationController.state).extras.getBundle("SIGN_PARAMS");
        byte[] dataForSign = params.getByteArray("DATA_FOR_SIGN_BYTE");
        int signVersion = params.getInt("SIGN_VERSION");
        // TELEPHONE and CODE_ID are stored only with SMS parameters; with e-token parameters both
        // default to empty.
        String phone = params.getString("TELEPHONE", "");
        String codeId = params.getString("CODE_ID", "");
        String hashAlgorithm = params.getString("HASH_ALGORITHM");
        double salt = SignatureUtils.generateSalt();
        // The signer joins phone and code id with a bar, e.g. "P" and "C" give "P|C", while
        // e-token parameters give just "|".
        String signer = phone.concat("|").concat(codeId);
        String profileUid = this.authProfileUid;
        byte[] hash = SignatureUtils.hashData(dataForSign, profileUid, signer, salt);
        // Needs prepareSignature to have run in this task: signContext must be the key pair and
        // authType the CardRecord, otherwise the casts throw.
        Pair signature = SignatureUtils.sign((BigInteger) ((Pair) this.signContext).first, hash);
        byte[] signatureBytes = SignatureUtils.buildSignature(signVersion, "SMS", this.authProfileUid, signer, salt, hashAlgorithm,
                (BigInteger) signature.first, (BigInteger) signature.second, (CardRecord) this.authType);
        BaseDocument document = this.document;
        document.signatureData = profileUid;
        // The Base64 signature is kept on the document and also written into its MobileSignatures
        // field before the request is built from it.
        document.setFieldValue(document.mobileSignatures = Base64.encodeToString(signatureBytes, 2), "MobileSignatures");
        String tempId = this.args.getString("BankTempID");
        Document request = this.buildDocument("document", document.getDocumentType(), "put");
        document.appendRequestedActionWithDocId(request, request.getDocumentElement(), "SIGNATURE", tempId);
        SectionHandler handler = new SectionHandler(1);
        boolean success = this.processResponse(request, handler);
        String requestId = this.requestId;
        if (success) {
            Bundle result = new Bundle();
            result.putInt("Status", handler.value);
            result.putString("BankRecordID", handler.key);
            result.putString("DocumentNumber", handler.label);
            client.analyticsManager.deliverPendingResult(result, requestId);
        } else {
            client.analyticsManager.deliverErrors(requestId, this.errors);
        }
    }

    @Override
    public final void run() {
        int mode = this.mode;
        BaseDocument document = this.document;
        MBSClient client = this.client;
        String requestId = this.requestId;
        switch (mode) {
            case 0:
                // Requests a confirmation code or token for signing
                try {
                    // A document in the arguments selects the single-document request; without one
                    // the multi-document request is used.
                    Document request = document != null ? this.buildSingleDocument() : this.buildSignDocument();
                    StatusHandler handler = this.createAuthRequest();
                    // A null handler skips both the request and any delivery; only the finally
                    // block runs.
                    if (handler != null) {
                        // Parameters are saved to SIGN_PARAMS before the result goes out.
                        if (this.processResponse(request, handler) && this.isAuthValid(handler)) {
                            this.storeSignParams(handler);
                            this.sendAuthData(handler);
                        } else {
                            client.analyticsManager.deliverErrors(requestId, this.errors);
                        }
                    }
                } catch (Exception e) {
                    this.addConnectionError();
                    client.analyticsManager.deliverErrors(requestId, this.errors);
                } finally {
                    client.attachmentManager.activeRequests.remove(requestId);
                }
                return;
            default: {
                // Sends the entered confirmation code
                AccountRegistry session = this.session;
                try {
                    Document request;
                    if (document != null) {
                        request = this.buildSingleDocument();
                    } else {
                        request = this.buildSignDocument();
                    }
                    String code = this.args.getString("CODE");
                    Node codeNode = request.createElement("c");
                    // With a mobile signature the plain code is not sent; the Base64 CardRecord
                    // derived from it takes its place.
                    codeNode.setTextContent(session.bankCard.hasMobileSignature() ? this.prepareSignature(code) : code);
                    request.getDocumentElement().appendChild(codeNode);
                    StatusCountsHandler handler = new StatusCountsHandler();
                    if (this.processResponse(request, handler)) {
                        Bundle result;
                        // An unconfirmed code reports the attempts left, taken from the handler's
                        // errorCode.
                        if (handler.confirmed) {
                            if (session.bankCard.hasMobileSignature()) {
                                // Returning here still runs finally, and sendSignedDocument
                                // delivers its own result or errors.
                                this.sendSignedDocument();
                                return;
                            }
                            result = new Bundle();
                            // A single document gets its status, record id and number; a bundle
                            // gets the per-category counts.
                            if (document != null) {
                                result.putInt("Status", handler.statusCode);
                                result.putString("BankRecordID", handler.id);
                                result.putString("DocumentNumber", handler.name);
                            } else {
                                result.putInt("ALL_COUNT", handler.all);
                                result.putInt("SUCCESS_COUNT", handler.success);
                                result.putInt("FAIL_COUNT", handler.fail);
                                result.putInt("SIGNED_COUNT", handler.signed);
                                result.putInt("UNSIGNED_COUNT", handler.unsigned);
                                result.putInt("SENT_COUNT", handler.send);
                                result.putInt("UNSENT_COUNT", handler.unsend);
                            }
                        } else {
                            result = new Bundle();
                            result.putInt("AttemptsLeft", handler.errorCode);
                        }
                        client.analyticsManager.deliverPendingResult(result, requestId);
                    } else {
                        client.analyticsManager.deliverErrors(requestId, this.errors);
                    }
                } catch (Exception e) {
                    this.addConnectionError();
                    client.analyticsManager.deliverErrors(requestId, this.errors);
                } finally {
                    client.attachmentManager.activeRequests.remove(requestId);
                }
                return;
            }
        }
    }
}
