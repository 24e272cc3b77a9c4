/*
 * Sends one of three server requests, chosen by mode: 0 saves or deletes contractors in a group, 1
 * deletes a template, and any other mode queries an exchange deal. The constructor reads the
 * payload for modes 1 and 2 from the session bundle and sets request headers. run() builds an XML
 * document and passes it with a response handler to processResponse. It then wraps the outcome in
 * a status-coded task and dispatches it under requestId. payload is shared state that
 * appendContractorsXml and applyContractorsEdits read after run() sets it for mode 0, and each
 * branch's finally removes requestId from the active requests.
 */
package app.request;

import android.os.Bundle;
import android.text.TextUtils;

import app.action.NumberFormatter;
import app.resources2.StringIds;
import app.task.BaseTask;
import app.task.DispatchTask;
import app.task.ExchangeDealTask;
import app.xml.BaseXmlHandler;
import app.xml.ContractorsEditResponse;
import app.xml.DeleteResponse;
import app.xml.ExchangeDealHandler;
import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.structures.Contractor;
import com.valritix.mbcphone.structures.ContractorsGroup;
import com.valritix.mbcphone.structures.Errors;
import com.valritix.mbcphone.structures.ExchangeDealParams;
import com.valritix.mbcphone.structures.Template;
import app.dalrelix.Localization;
import app.banking.AccountRegistry;
import util.ValueParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public final class ServerRequestTask extends AbstractDictionaryRequest {
    /**
     * Fixed at construction and used both by the constructor and by run() to pick the branch, so
     * the two always agree on what payload holds.
     */
    public final int mode;
    /**
     * Stays null after construction for mode 0 until run() fills it with the BankRecordIDs array,
     * and for any mode with no constructor case.
     */
    public Object payload;

    public ServerRequestTask(final MBSClient client, final String requestId, final AccountRegistry accountRegistry, final Bundle sessionArgs, final int mode) {
        super(client, requestId, accountRegistry, sessionArgs);
        this.mode = mode;
        switch (mode) {
            case 1:
                payload = (Template) sessionArgs.getParcelable("Document");
                break;
            case 2:
                // LongPolling is set on every exchange-deal request. BatchRequest is set only when
                // dealStatus is present, the same condition under which buildExchangeDealXml adds
                // idForm and hashForm.
                this.xmlRequest.responseHeaders.put("LongPolling", "true");
                payload = (ExchangeDealParams) sessionArgs.getParcelable("EXCHANGE_DEAL_PARAMS");
                if (((ExchangeDealParams) payload).dealStatus != null) {
                    this.xmlRequest.responseHeaders.put("BatchRequest", "true");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public final void run() {
        MBSClient client = this.client;
        final Bundle args = this.args;
        BaseTask result;
        final String requestId = this.requestId;

        switch (mode) {
            case 0:
                // Edit contractors
                try {
                    // Only the exact value "DELETE" selects deletion; the default "SAVE" and any
                    // other value go down the add40 path with a ContractorsEditResponse.
                    final String action = args.getString("CONTRACTORS_EDIT_ACTION_TYPE", "SAVE");
                    final ContractorsGroup contractorsGroup = (ContractorsGroup) args.getParcelable("CONTRACTORS_GROUP");
                    this.payload = args.getStringArray("BankRecordIDs");
                    // Deleting needs the IDs of the contractors to remove
                    if (this.payload == null && "DELETE".equals(action)) {
                        // The return sits inside the try, so finally still removes requestId, but
                        // no task is dispatched for this request.
                        return;
                    }
                    // Sorted for the binary search in applyContractorsEdits
                    if (payload != null) {
                        Arrays.sort((String[]) payload);
                    }
                    // Only the operation name differs between the two actions: "delete40" for
                    // deletion and "add40" for save.
                    final Document doc = buildDocument("dictionary", "remotecorresp", "DELETE".equals(action) ? "delete40" : "add40");
                    appendContractorsXml(doc, action, contractorsGroup);
                    final BaseXmlHandler handler = "DELETE".equals(action) ? new DeleteResponse() : new ContractorsEditResponse();
                    // If processResponse reports failure, the else branch sends 2065 for delete or
                    // 1035 for save, and adds no error entry here.
                    if (processResponse(doc, handler)) {
                        if ("DELETE".equals(action)) {
                            // Delete
                            final int status = "1".equals(((DeleteResponse) handler).resultCode) ? 2060 : 2065;
                            result = new DispatchTask(this, status);
                            if (status == 2060) {
                                applyContractorsEdits(action, contractorsGroup, null);
                            } else {
                                errors.add(new Errors("0", Localization.getLocalizedString(client, StringIds.errorServerConnectionOrResponseNotRecognized)));
                            }
                        } else {
                            final ContractorsEditResponse contractorsEditResponse = (ContractorsEditResponse) handler;
                            // On success, status 1040 goes with applying the server's idMapping to
                            // the local group. On failure, status 1035 goes with recording the
                            // server's errorMessage.
                            final int status = contractorsEditResponse.success ? 1040 : 1035;
                            if (contractorsEditResponse.success) {
                                applyContractorsEdits(action, contractorsGroup, contractorsEditResponse.idMapping);
                            } else {
                                errors.add(new Errors("0", contractorsEditResponse.errorMessage));
                            }
                            result = new DispatchTask(this, status);
                        }
                    } else {
                        int status = 1035;
                        if ("DELETE".equals(action)) {
                            status = 2065;
                        }
                        result = new DispatchTask(this, status);
                    }
                    // Both outcomes of the edit branch set registered before the task is handed to
                    // the notification controller.
                    result.registered = true;
                    client.notificationController.dispatch(requestId, result);
                } catch (Exception ignored) {
                } finally {
                    client.attachmentManager.activeRequests.remove(requestId);
                }
                return;
            case 1:
                // Delete template
                try {
                    // The template type fills the second slot of the request, and its bankRecordId
                    // travels as attribute "a" of a single p element.
                    final Document doc = buildDocument("document", ((Template) payload).templateType, "deletetemplate");
                    final Element item = doc.createElement("p");
                    item.setAttribute("a", ((Template) payload).bankRecordId);
                    doc.getDocumentElement().appendChild(item);
                    final DeleteResponse handler = new DeleteResponse();
                    boolean statusOK = processResponse(doc, handler);
                    if (statusOK) {
                        // A successful exchange alone is not enough, so 2040 requires both a true
                        // processResponse and resultCode "1"; anything else gives 2045.
                        statusOK = "1".equals(handler.resultCode);
                        if (!statusOK) {
                            errors.add(new Errors("0", Localization.getLocalizedString(client, StringIds.errorServerConnectionOrResponseNotRecognized)));
                        }
                    }
                    result = new DispatchTask(this, statusOK ? 2040 : 2045);
                    result.registered = true;
                    client.notificationController.dispatch(requestId, result);
                } catch (Exception ignored) {
                } finally {
                    client.attachmentManager.activeRequests.remove(requestId);
                }
                return;
            default:
                // Exchange deal
                try {
                    final Document doc = buildExchangeDealXml();
                    final ExchangeDealHandler handler = new ExchangeDealHandler((ExchangeDealParams) payload);
                    final boolean success = processResponse(doc, handler);
                    // Worked cases: failure gives 1035, success gives 1020, and success with
                    // EXCHANGE_DEAL_PARAMS_LONG_POLLING present in args gives 1021.
                    int status = success ? 1020 : 1035;
                    if (success && args.getString("EXCHANGE_DEAL_PARAMS_LONG_POLLING") != null) {
                        status = 1021;
                    }
                    // Bundle.getLong returns 0 when EXCHANGE_DEAL_PARAMS_LAST_TIME is absent.
                    // dealInfo is attached even when the request failed.
                    result = new ExchangeDealTask(this, status, args.getLong("EXCHANGE_DEAL_PARAMS_LAST_TIME"));
                    result.result = handler.dealInfo;
                    result.registered = true;
                    client.notificationController.dispatch(requestId, result);
                } catch (Exception ignored) {
                } finally {
                    client.attachmentManager.activeRequests.remove(requestId);
                }
                return;
        }
    }

    /**
     * Builds a checkdata/rate request with one p element taken from the ExchangeDealParams
     * payload, sending empty strings for null amounts and enums. It declares
     * CloneNotSupportedException, which run() catches together with every other exception.
     */
    public final Document buildExchangeDealXml() throws CloneNotSupportedException {
        final Document doc = buildDocument("dictionary", "checkdata", "rate");
        final Element item = doc.createElement("p");
        item.setAttribute("g", ((ExchangeDealParams) payload).firstCurrency);
        item.setAttribute("b", ((ExchangeDealParams) payload).secondCurrency);
        item.setAttribute("d", ((ExchangeDealParams) payload).dealCode);
        item.setAttribute("da", ((ExchangeDealParams) payload).dealDate);
        item.setAttribute("ca", ((ExchangeDealParams) payload).dealAccount);
        // Amounts go through NumberFormatter.formatDouble, and only a null amount becomes "", not
        // a zero.
        item.setAttribute("ds", ((ExchangeDealParams) payload).firstAmount != null ? NumberFormatter.formatDouble(((ExchangeDealParams) payload).firstAmount) : "");
        item.setAttribute("cs", ((ExchangeDealParams) payload).secondAmount != null ? NumberFormatter.formatDouble(((ExchangeDealParams) payload).secondAmount) : "");
        // Enums are sent by ordinal, so reordering their constants changes the wire value. For
        // example, the first constant is sent as "0".
        item.setAttribute("ab", ((ExchangeDealParams) payload).dealLimitInfo != null ? String.valueOf(((ExchangeDealParams) payload).dealLimitInfo.ordinal()) : "");
        item.setAttribute("fromDebit", ((ExchangeDealParams) payload).dealRateInfo != null ? String.valueOf(((ExchangeDealParams) payload).dealRateInfo.ordinal()) : "");
        if (((ExchangeDealParams) payload).dealStatus != null) {
            item.setAttribute("idForm", ((ExchangeDealParams) payload).dealStatus);
            item.setAttribute("hashForm", ((ExchangeDealParams) payload).dealComment != null ? ((ExchangeDealParams) payload).dealComment : "");
        }
        doc.getDocumentElement().appendChild(item);
        return doc;
    }

    /**
     * For DELETE, appends one "a" element per ID in payload, relying on run() having returned
     * early when that array is null. For a save, appends one p element with the group's details,
     * followed by one "a" element per contractor.
     */
    public final void appendContractorsXml(final Document doc, final String action, final ContractorsGroup contractorsGroup) {
        if ("DELETE".equals(action)) {
            for (String bankRecordId : (String[]) payload) {
                final Element item = doc.createElement("a");
                item.setAttribute("id", bankRecordId);
                doc.getDocumentElement().appendChild(item);
            }
        } else {
            final Element elementGroup = doc.createElement("p");
            // The customer record id comes from the task's args rather than from the group, and is
            // empty when the key is missing.
            elementGroup.setAttribute("c", args.getString("CustomerBankRecordId", ""));
            elementGroup.setAttribute("n", ValueParser.valueOrDefault(contractorsGroup.getNameShort(), ""));
            elementGroup.setAttribute("k", ValueParser.valueOrDefault(contractorsGroup.getFiscalReasonCode(), ""));
            elementGroup.setAttribute("i", ValueParser.valueOrDefault(contractorsGroup.getInn(), ""));
            elementGroup.setAttribute("j", ValueParser.valueOrDefault(contractorsGroup.getLegalAddress(), ""));
            doc.getDocumentElement().appendChild(elementGroup);
            for (final Contractor contractor : (ArrayList<Contractor>) contractorsGroup.contractors) {
                String recordId = ValueParser.valueOrDefault(contractor.bankRecordId, "");
                final String temporaryId = ValueParser.valueOrDefault(contractor.docType, "");
                // A non-empty docType marks a contractor not yet known to the server. For example,
                // docType "t1" with bankRecordId "55" sends id="" and tempId="t1", while an empty
                // docType sends id="55" and tempId="".
                final boolean isNewContractor = !TextUtils.isEmpty(temporaryId);
                final Element item = doc.createElement("a");
                item.setAttribute("a", ValueParser.valueOrDefault(contractor.account, ""));
                item.setAttribute("b", ValueParser.valueOrDefault(contractor.bic, ""));
                item.setAttribute("bn", ValueParser.valueOrDefault(contractor.bankName, ""));
                item.setAttribute("e", ValueParser.valueOrDefault(contractor.email, ""));
                item.setAttribute("p", ValueParser.valueOrDefault(contractor.phone, ""));
                item.setAttribute("bu", contractor.isBudget ? "1" : "0");
                item.setAttribute("id", (isNewContractor ? "" : recordId));
                item.setAttribute("tempId", (isNewContractor ? temporaryId : ""));
                item.setAttribute("ca", ValueParser.valueOrDefault(contractor.corrAccount, ""));
                doc.getDocumentElement().appendChild(item);
            }
        }
    }

    /**
     * After a confirmed response, mirrors the server-side change into the in-memory group:
     * deletion prunes contractors, and a save installs server ids and copies the group's details.
     */
    public final void applyContractorsEdits(final String action, final ContractorsGroup contractorsGroup, final HashMap recordIdsRemap) {
        if ("DELETE".equals(action)) {
            for (Iterator<Contractor> iterator = ((ArrayList<Contractor>) contractorsGroup.contractors).iterator(); iterator.hasNext(); ) {
                final Contractor contractor = iterator.next();
                // payload was sorted in run(). For example, ["7","3"] becomes ["3","7"], so id "3"
                // is found at index 0 and removed, while id "5" gets a negative insertion point
                // and is kept.
                if (Arrays.binarySearch((String[]) payload, contractor.bankRecordId) > -1) {
                    iterator.remove();
                }
            }
        } else {
            // A null mapping leaves every contractor untouched, including the group-level fields
            // below.
            if (recordIdsRemap != null) {
                final String nameShort = contractorsGroup.getNameShort();
                final String inn = contractorsGroup.getInn();
                final String fiscalReasonCode = contractorsGroup.getFiscalReasonCode();
                final String legalAddress = contractorsGroup.getLegalAddress();
                for (Contractor contractor : (ArrayList<Contractor>) contractorsGroup.contractors) {
                    final String oldId = contractor.bankRecordId;
                    // remove consumes each mapping entry, so it is applied at most once and is
                    // keyed by the current bankRecordId. On a match, clearing docType means the
                    // next save sends the contractor by id instead of tempId.
                    final String newId = (String) recordIdsRemap.remove(oldId);
                    if (newId != null) {
                        contractor.setBankRecordId(newId);
                        contractor.docType = null;
                    }
                    // Group details are copied onto every contractor, whether or not its id was
                    // remapped.
                    contractor.nameShort = nameShort;
                    contractor.inn = inn;
                    contractor.fiscalReasonCode = fiscalReasonCode;
                    contractor.legalAddress = legalAddress;
                }
            }
        }
    }
}
