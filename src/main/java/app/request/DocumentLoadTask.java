/*
 * Builds XML requests for bank documents, dictionaries and service catalogs, passes each to
 * processResponse together with a parsing handler, and dispatches the parsed result through
 * client.notificationController under requestId. The taskType given to the constructor decides two
 * things: which argument key is copied into documentType, and which branch of run executes. The
 * helper methods only add elements to a document created by buildDocument. The get methods return
 * null when processResponse reports failure, and run turns that null into a failure dispatch.
 * Every branch of run removes requestId from attachmentManager.activeRequests in a finally block,
 * including when an exception is caught and nothing is dispatched.
 */
package app.request;

import android.os.Bundle;
import android.text.TextUtils;

import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.structures.Account;
import com.valritix.mbcphone.structures.CorpCardPetition;
import com.valritix.mbcphone.structures.Invoice;
import com.valritix.mbcphone.structures.IssueInvestmentPetition;
import com.valritix.mbcphone.structures.ReferenceParams;

import app.action.DocumentUtils2;
import app.action.NumberFormatter;
import app.banking.AccountRegistry;
import app.banking.DictionaryItem;
import app.banking.SelectionState;
import app.sync.NameValuePair;
import app.task.DispatchTask;
import app.xml.BaseListHandler;
import app.xml.CorpCardPetitionHandler;
import app.xml.AbstractDocumentHandler;
import app.xml.DocumentGroupsParser;
import app.xml.DocumentsSaxHandler;
import app.xml.DocumentXmlHandler2;
import app.xml.InvestmentPetitionFactory;
import app.xml.PaymentAttributeHandler;
import app.xml.PetitionSaxHandler;
import app.xml.ServiceCatalogHandler;
import app.xml.ServiceParamsHandler;
import app.xml.ServicesHandler;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The task types handled by run are: 0 CorpCardPetition, 1 cached dictionary list, 2 document
 * headers, 3 single Invoice or template, 4 invoice header list, 5 IssueInvestmentPetition, 6
 * combined document list, 7 one-time service, 8 reference type, 9 service catalog for a customer.
 * Any other value loads service parameters.
 */
public final class DocumentLoadTask extends AbstractDictionaryRequest {
    /**
     * Fixed at construction and read by the constructor, buildDictionaryDocument,
     * createRequestFilter and run, so it selects both the request shape and the handler.
     */
    public final int taskType;
    /**
     * Name of the requested document or dictionary, and the subject of most string switches below.
     * It stays null for task 6 until run assigns it from MY_DOCS_LIST_TYPE.
     */
    public String documentType;

    public DocumentLoadTask(MBSClient client, String requestId, AccountRegistry controller, Bundle bundle, int taskType) {
        super(client, requestId, controller, bundle);
        this.taskType = taskType;
        // The key of the requested document or dictionary depends on the task type
        switch (taskType) {
            // Tasks 1 and 2 read their key through this.args, while the remaining cases read the
            // bundle parameter directly.
            case 1:
                this.documentType = this.args.getString("DictionaryName");
                break;
            case 2:
                this.documentType = this.args.getString("DocumentType");
                break;
            // Task 6 leaves documentType null here; run sets it as its first step, before any
            // method that switches on it.
            case 6:
                break;
            case 7:
                this.documentType = bundle.getString("ONE_TIME_SERVICE_TYPE_ID");
                break;
            case 8:
                this.documentType = bundle.getString("REFERENCE_TYPE_ID");
                break;
            case 9:
                this.documentType = bundle.getString("CustomerBankRecordId");
                break;
            case 10:
                this.documentType = bundle.getString("SERVICE_ID");
                break;
            // Tasks 0, 3, 4 and 5 land here, and the petition and invoice lookups use DocumentType
            // as the document name in their request.
            default:
                this.documentType = bundle.getString("DocumentType");
                break;
        }
    }

    /**
     * Writes each filter value only when TextUtils.isEmpty is false, so both null and "" leave the
     * attribute out entirely. For example, a non-empty startDate with every other argument empty
     * yields only b. Task 4 of run passes the formatted MinAmount and MaxAmount in the type and
     * status slots, so they become the w and v attributes.
     */
    public static void addFilterAttributes(Element filterElement,
                                           String startDate, String endDate, String customerName,
                                           String branch, String type, String status) {
        if (!TextUtils.isEmpty(startDate)) {
            filterElement.setAttribute("b", startDate);
        }
        if (!TextUtils.isEmpty(endDate)) {
            filterElement.setAttribute("e", endDate);
        }
        if (!TextUtils.isEmpty(customerName)) {
            filterElement.setAttribute("n", customerName);
        }
        if (!TextUtils.isEmpty(branch)) {
            filterElement.setAttribute("d", branch);
        }
        if (!TextUtils.isEmpty(type)) {
            filterElement.setAttribute("w", type);
        }
        if (!TextUtils.isEmpty(status)) {
            filterElement.setAttribute("v", status);
        }
    }

    /**
     * Called by task 1 of run after buildDocument and before processResponse. Only the
     * dictionaries CCReason, ContractSign, MessageType and listprop receive a p parameter; for any
     * other dictionary the document is left unchanged.
     */
    public final void appendDictionaryParams(Document document) {
        Element element;
        String value;
        String dictionaryName = this.documentType;
        // 65535 is the largest char value and serves as the no-match marker, since a char cannot
        // be negative; it falls through to the default case, which returns without adding
        // anything.
        char c = 65535;
        switch (dictionaryName) {
            case "CCReason":
                c = 0;
                break;
            case "ContractSign":
                c = 1;
                break;
            case "MessageType":
                c = 2;
                break;
            case "listprop":
                c = 3;
                break;
        }
        // The first three cases read their value from args with a "" default, so a missing key
        // passes an empty string rather than null to a_2.y along with the new p element.
        switch (c) {
            case 0:
                element = document.createElement("p");
                value = this.args.getString("CORP_CARD_SERVICE_ACTION", "");
                org.spongycastle.asn1.cmc.a_2.y(element, "dt", value, document, element);
                return;
            case 1:
                element = document.createElement("p");
                value = this.args.getString("BankRecordID", "");
                org.spongycastle.asn1.cmc.a_2.y(element, "i", value, document, element);
                return;
            case 2:
                element = document.createElement("p");
                value = this.args.getString("CustomerBankRecordId", "");
                org.spongycastle.asn1.cmc.a_2.y(element, "g", value, document, element);
                return;
            // listprop is the only case that appends the p element to the root itself, with the
            // requested FieldName stored under idParam.
            case 3:
                Element parameter = document.createElement("p");
                parameter.setAttribute("idParam", this.args.getString("FieldName"));
                document.getDocumentElement().appendChild(parameter);
                return;
            default:
                return;
        }
    }

    /**
     * Unlike addFilterAttributes, b and e are written unconditionally, even when empty. o and w
     * are added only for FreeDocFromBank; task 2 passes ObligatoryOnly and WasRead into those two
     * slots.
     */
    public final void setDateRangeAttributes(Element element, String startDate, String endDate, String attr2, String attr3) {
        element.setAttribute("b", startDate);
        element.setAttribute("e", endDate);
        if ("FreeDocFromBank".equals(this.documentType)) {
            element.setAttribute("o", attr2);
            element.setAttribute("w", attr3);
        }
    }

    /**
     * Chooses the dictionary name and action from taskType and passes documentType as the value.
     * For tasks 7 to 10, the constructor filled documentType from ONE_TIME_SERVICE_TYPE_ID,
     * REFERENCE_TYPE_ID, CustomerBankRecordId or SERVICE_ID respectively. For example, task 8 with
     * REFERENCE_TYPE_ID "X" builds a dictionary/referencetype/getfull document and a p element for
     * key s with value X.
     */
    public final Document buildDictionaryDocument() throws CloneNotSupportedException {
        Document document;
        String dictionaryName = this.documentType;
        switch (this.taskType) {
            case 7:
                document = buildDocument("dictionary", "onetimeservice", "getfull");
                Element param = document.createElement("p");
                org.spongycastle.asn1.cmc.a_2.y(param, "s", dictionaryName, document, param);
                return document;
            case 8:
                document = buildDocument("dictionary", "referencetype", "getfull");
                Element param2 = document.createElement("p");
                org.spongycastle.asn1.cmc.a_2.y(param2, "s", dictionaryName, document, param2);
                return document;
            // Task 9 is the only case using the getdict action and key g, because its value is a
            // customer record id rather than a type id.
            case 9:
                document = buildDocument("dictionary", "service", "getdict");
                Element param3 = document.createElement("p");
                org.spongycastle.asn1.cmc.a_2.y(param3, "g", dictionaryName, document, param3);
                return document;
            default:
                document = buildDocument("dictionary", "service", "getfull");
                Element param4 = document.createElement("p");
                org.spongycastle.asn1.cmc.a_2.y(param4, "s", dictionaryName, document, param4);
                return document;
        }
    }

    /**
     * Both branches return the same result, so taskType does not affect the choice.
     * ActWorkComplete gets handler mode 0 and OutgoingInvoice mode 1. Any other document type gets
     * null, which getInvoice and task 4 then pass on to processResponse.
     */
    public final PaymentAttributeHandler createRequestFilter() {
        switch (this.taskType) {
            case 3: {
                String type = this.documentType;
                switch (type) {
                    case "ActWorkComplete":
                        return new PaymentAttributeHandler(0);
                    case "OutgoingInvoice":
                        return new PaymentAttributeHandler(1);
                    default:
                        return null;
                }
            }
            default: {
                String type = this.documentType;
                switch (type) {
                    case "ActWorkComplete":
                        return new PaymentAttributeHandler(0);
                    case "OutgoingInvoice":
                        return new PaymentAttributeHandler(1);
                    default:
                        return null;
                }
            }
        }
    }

    /**
     * Requests the document with action get for the BankRecordID in args, using "" when the key is
     * absent. CorpCardNew is parsed by PetitionSaxHandler, and the other four listed types by
     * CorpCardPetitionHandler with a per-type mode. An unlisted type leaves the handler null. When
     * processResponse returns false, the result is null, and task 0 dispatches that as failure
     * code 3.
     */
    public final CorpCardPetition getCorpCardPetition() throws CloneNotSupportedException {
        String bankRecordId = this.args.getString("BankRecordID", "");

        Document document = this.buildDocument("document", this.documentType, "get");
        Element docElement = document.createElement("p");
        org.spongycastle.asn1.cmc.a_2.y(docElement, "i", bankRecordId, document, docElement);

        AbstractDocumentHandler handler = null;
        String dt = this.documentType;
        switch (dt) {
            case "CorpCardBlock":
                handler = new CorpCardPetitionHandler(0);
                break;
            case "CorpCardNew":
                handler = new PetitionSaxHandler(0);
                break;
            case "CorpCardUnblock":
                handler = new CorpCardPetitionHandler(4);
                break;
            case "CorpCardReissue":
                handler = new CorpCardPetitionHandler(3);
                break;
            case "CorpCardAbroadOperReq":
                handler = new CorpCardPetitionHandler(5);
                break;
        }

        if (this.processResponse(document, handler)) {
            return (CorpCardPetition) handler.getDocument();
        }

        return null;
    }

    /**
     * Same request pattern as the petition lookups. A true template flag switches the action from
     * get to gettemplate, and the parsed Invoice is read from the handler's result field.
     */
    public final Invoice getInvoice(boolean template) throws CloneNotSupportedException {
        String bankRecordId = args.getString("BankRecordID", "");
        String templateAction = template ? "gettemplate" : "get";

        Document document = this.buildDocument("document", this.documentType, templateAction);
        Element docElement = document.createElement("p");
        org.spongycastle.asn1.cmc.a_2.y(docElement, "i", bankRecordId, document, docElement);

        PaymentAttributeHandler handler = this.createRequestFilter();
        if (this.processResponse(document, handler)) {
            return (Invoice) handler.result;
        }

        return null;
    }

    /**
     * Fetches an investment petition by BankRecordID. Only the handler's mode depends on
     * documentType; every other document type is requested with the same get action.
     */
    public final IssueInvestmentPetition getInvestmentPetition() throws CloneNotSupportedException {
        String bankRecordId = this.args.getString("BankRecordID", "");

        Document document = this.buildDocument("document", this.documentType, "get");
        Element docElement = document.createElement("p");
        org.spongycastle.asn1.cmc.a_2.y(docElement, "i", bankRecordId, document, docElement);

        byte kind = -1;
        // The hash code narrows the choice to a candidate string, and equals confirms it, because
        // distinct strings can share a hash code; a type that matches neither check keeps kind -1.
        switch (this.documentType.hashCode()) {
            case -1586924452:
                if (this.documentType.equals("NewDepositPetition")) {
                    kind = 1;
                }
                break;
            case 1005247562:
                if (this.documentType.equals("MinBalance")) {
                    kind = 0;
                }
        }

        AbstractDocumentHandler handler;
        // Kind 1 (NewDepositPetition) and kind -1 (any other type) both take the default, so only
        // MinBalance gets factory mode 1.
        switch (kind) {
            case 0:
                handler = new InvestmentPetitionFactory(1);
                break;
            default:
                handler = new InvestmentPetitionFactory(0);
        }

        if (this.processResponse(document, handler)) {
            return (IssueInvestmentPetition) handler.document;
        }

        return null;
    }


    /**
     * Used by task 6 to build one p element holding the page number, the customer id, a t element
     * per requested type and an f date range. It reads documentType for the MyDocsFromBank rule,
     * so documentType must already be set when this runs.
     */
    public final void appendDocumentsRequest(Document document) {
        Element userElement = document.createElement("p");

        int pageNumber = this.args.getInt("PageNumber", 0);
        String customerId = this.args.getString("CustomerBankRecordId", "");

        userElement.setAttribute("p", String.valueOf(pageNumber));
        userElement.setAttribute("g", customerId);

        String[] documentTypes = this.args.getStringArray("DocumentTypes");
        if (documentTypes != null) {
            // A HashSet, so repeated status ids collapse into one a element and their emission
            // order is not fixed.
            HashSet statusCodes = new HashSet();
            String categoryName = this.args.getString("CategoryName", "");

            // -1 means no explicit status. When a status is given, the category lookup below is
            // skipped and every t carries just that status.
            int status = this.args.getInt("Status", -1);

            if (status != -1) {
                statusCodes.add(status);
            }

            String[] branchesIds = this.args.getStringArray("BRANCHES_IDS");
            String[] types = documentTypes;
            int typeCount = documentTypes.length;

            for (int index = 0; index < typeCount; ++index) {
                String docType = types[index];
                Element serviceElement = document.createElement("t");
                String type = null;
                // TariffConnection is sent under the name ServiceConnection with st=1, and
                // ServiceConnection itself gets st=0. Other types carry no st attribute. For
                // example, DocumentTypes {TariffConnection, DocFromBank} yields t
                // n=ServiceConnection st=1, then t n=DocFromBank.
                if ("TariffConnection".equals(docType)) {
                    type = "1";
                }

                if ("ServiceConnection".equals(docType)) {
                    type = "0";
                }

                if ("TariffConnection".equals(docType)) {
                    docType = "ServiceConnection";
                }

                serviceElement.setAttribute("n", docType);
                if (!TextUtils.isEmpty(type)) {
                    serviceElement.setAttribute("st", type);
                }

                userElement.appendChild(serviceElement);
                // Statuses come from the database only when no explicit status is given and a
                // category is named. The lookup uses the renamed docType, so TariffConnection
                // reads ServiceConnection statuses. DocFromBank requested inside a MyDocsFromBank
                // list also gets status 64.
                if (status == -1 && !TextUtils.isEmpty(categoryName)) {
                    List codes = this.client.databaseManager.getStatusIds(docType, categoryName);
                    if (docType.equals("DocFromBank") && this.documentType.equals("MyDocsFromBank")) {
                        codes.add(64);
                    }

                    if (codes != null) {
                        statusCodes.addAll(codes);
                    }
                }

                Iterator statusIterator = statusCodes.iterator();

                while (statusIterator.hasNext()) {
                    int statusCode = ((Integer) statusIterator.next()).intValue();
                    Element statusElement = document.createElement("a");
                    statusElement.setAttribute("s", Integer.toString(statusCode));
                    serviceElement.appendChild(statusElement);
                }

                // Clearing and reseeding with the explicit status makes each t carry only its own
                // codes, not codes collected for earlier types in the loop.
                statusCodes.clear();
                if (status != -1) {
                    statusCodes.add(status);
                }
                // The same branch ids are repeated under every t element rather than written once
                // for the whole request.
                if (branchesIds != null) {
                    String[] branches = branchesIds;
                    int branchCount = branchesIds.length;

                    for (int branchIndex = 0; branchIndex < branchCount; ++branchIndex) {
                        String branchesId = branches[branchIndex];
                        Element branchElement = document.createElement("br");
                        branchElement.setAttribute("id", branchesId);
                        serviceElement.appendChild(branchElement);
                    }
                }
            }
        }

        // The date range is appended even when DocumentTypes is missing, and empty strings are
        // sent when no period is given.
        Element dateRangeElement = document.createElement("f");
        String startDate = this.args.getString("StartDatePeriod", "");
        String endDate = this.args.getString("EndDatePeriod", "");
        dateRangeElement.setAttribute("b", startDate);
        dateRangeElement.setAttribute("e", endDate);
        userElement.appendChild(dateRangeElement);

        document.getDocumentElement().appendChild(userElement);
    }


    @Override
    public final void run() {
        switch (this.taskType) {
            case 0:
                try {
                    CorpCardPetition petition = this.getCorpCardPetition();
                    DispatchTask task;
                    // Code 1 means the petition was found and code 3 means null; the result is
                    // assigned in both cases, so a failure dispatch carries null.
                    if (petition != null) {
                        task = new DispatchTask(this, 1, 199, 1);
                    } else {
                        task = new DispatchTask(this, 3, 199, 1);
                    }

                    task.result = petition;
                    task.registered = true;
                    this.client.notificationController.dispatch(this.requestId, task);
                } catch (Exception e) {
                } finally {
                    this.client.attachmentManager.activeRequests.remove(this.requestId);
                }
                return;
            case 1:
                try {
                    // Looked up before the request so that its column map and table name are
                    // available when fresh items replace the stored ones.
                    DictionaryItem names = DictionaryItem.byName(this.documentType);
                    List values;
                    // ClearDictionaryCache drops the cached entries and forces a server fetch by
                    // leaving values null.
                    if (this.args.getBoolean("ClearDictionaryCache", false)) {
                        this.client.sessionHolder.clearCache(this.documentType);
                        values = null;
                    } else {
                        values = this.client.sessionHolder.getCachedItems(this.args, this.documentType);
                    }

                    boolean error;
                    DispatchTask task;
                    // Here error only means a cache miss: getCachedItems returned null, or the
                    // cache was just cleared.
                    if (values == null) {
                        error = true;
                    } else {
                        error = false;
                    }

                    boolean showNotSpecified = this.args.getBoolean("SHOW_ITEM_NOT_SPECIFIED", false);
                    BaseListHandler handler = null;
                    // A cancelled request dispatches nothing, but the finally block still removes
                    // it from activeRequests.
                    if (!this.isCancelled()) {
                        if (error) {
                            handler = DictionaryItem.createHandler(this.session, this.documentType);
                        }

                        boolean success;
                        // When createHandler returns null for this dictionary, no request is sent,
                        // and 1020 is dispatched with whatever values holds, which may be null.
                        if (error && handler != null) {
                            Document document = this.buildDocument("dictionary", this.documentType.toLowerCase(), "getdict");
                            this.appendDictionaryParams(document);
                            success = this.processResponse(document, handler);
                            if (success) {
                                // Tables without a BankRecordID column get a delete call with null
                                // selection before the new items are cached; tables that have the
                                // column are not cleared here.
                                if (!names.columns.containsKey("BankRecordID")) {
                                    this.client.databaseManager.delete(names.tableName, null, null);
                                }

                                ArrayList items = handler.items;
                                this.client.sessionHolder.cacheItems(this.documentType, this.args, items);
                                // Rereading from the cache, rather than using handler.items
                                // directly, sends a fresh result through the same
                                // getCachedItems(args, ...) path as a cache hit.
                                values = this.client.sessionHolder.getCachedItems(this.args, this.documentType);
                                task = new DispatchTask(this, 1020);
                            } else {
                                task = new DispatchTask(this, 1035);
                            }
                        } else {
                            task = new DispatchTask(this, 1020);
                            success = true;
                        }

                        // The not-specified entry goes to index 0 only when the load succeeded,
                        // the flag is set and a list exists.
                        if (success && showNotSpecified && values != null) {
                            values.add(0, DictionaryItem.createNotSpecifiedItem(this.documentType));
                        }

                        task.result = values;
                        task.registered = true;
                        this.client.notificationController.dispatch(this.requestId, task);
                    }
                } catch (Exception e) {
                } finally {
                    this.client.attachmentManager.activeRequests.remove(this.requestId);
                }
                return;
            case 2:
                try {
                    // CategoryName defaults to ALL, and each status id the database returns for
                    // this type and category becomes an a element under the request's p element.
                    String categoryName = this.args.getString("CategoryName", "ALL");
                    String startDate = this.args.getString("StartDatePeriod", "");
                    String endDate = this.args.getString("EndDatePeriod", "");
                    String customerId = this.args.getString("CustomerBankRecordId", "");
                    String attr5 = this.args.getString("ObligatoryOnly", "");
                    String attr6 = this.args.getString("WasRead", "");

                    Document document = this.buildDocument("document", this.documentType, "headers");
                    DocumentXmlHandler2 handler = new DocumentXmlHandler2(this.session, this.documentType);

                    Element headers = document.createElement("p");
                    headers.setAttribute("p", String.valueOf(this.args.getInt("PageNumber", 0)));
                    Iterator statusIterator = this.client.databaseManager.getStatusIds(this.documentType, categoryName).iterator();

                    while (statusIterator.hasNext()) {
                        int statusCode = ((Integer) statusIterator.next()).intValue();
                        Element element = document.createElement("a");
                        element.setAttribute("s", Integer.toString(statusCode));
                        headers.appendChild(element);
                    }

                    Element filterElement = document.createElement("f");
                    // The filter gets its date attributes (plus o and w for FreeDocFromBank)
                    // before the customer c child is attached.
                    this.setDateRangeAttributes(filterElement, startDate, endDate, attr5, attr6);
                    Element customerElement = document.createElement("c");
                    customerElement.setAttribute("c", customerId);
                    filterElement.appendChild(customerElement);
                    headers.appendChild(filterElement);
                    document.getDocumentElement().appendChild(headers);
                    List documents = null;
                    boolean success = this.processResponse(document, handler);
                    DispatchTask task;


                    if (success) {
                        documents = (ArrayList) handler.documents;

                        // HasMoreData becomes false when the list is null or empty or
                        // handler.flagged is set. For example, 15 headers with flagged false store
                        // true.
                        boolean noMore = documents == null || documents.isEmpty() || handler.flagged;
                        this.args.putBoolean("HasMoreData", !noMore);
                    }

                    if (success) {
                        task = new DispatchTask(this, 1020);
                        task.result = documents;
                        task.registered = true;
                        this.client.notificationController.dispatch(this.requestId, task);
                    }

                    // The success and error dispatches are independent: a successful parse with
                    // recorded errors dispatches both, and a failure with an empty errors list
                    // dispatches neither.
                    if (this.errors.size() > 0) {
                        task = new DispatchTask(this, 1035);
                        task.registered = true;
                        this.client.notificationController.dispatch(this.requestId, task);
                    }
                } catch (Exception e) {
                } finally {
                    this.client.attachmentManager.activeRequests.remove(this.requestId);
                }
                return;
            case 3:
                try {
                    boolean isTemplate = this.args.getBoolean("IsTemplate", false);

                    Invoice invoice = this.getInvoice(isTemplate);
                    DispatchTask task;
                    if (invoice != null) {
                        // The first code combines the template flag with the outcome: template
                        // found 2, invoice found 1, template missing 4, invoice missing 3. The
                        // result is set only on success.
                        task = new DispatchTask(this, isTemplate ? 2 : 1, 199, 1);
                        task.result = invoice;
                    } else {
                        task = new DispatchTask(this, isTemplate ? 4 : 3, 199, 1);
                    }

                    task.registered = true;
                    this.client.notificationController.dispatch(this.requestId, task);
                } catch (Exception e) {
                } finally {
                    this.client.attachmentManager.activeRequests.remove(this.requestId);
                }
                return;
            case 4:
                try {
                    int pageNumber = this.args.getInt("PageNumber", 0);
                    String startDate = this.args.getString("StartDatePeriod", "");
                    String endDate = this.args.getString("EndDatePeriod", "");
                    String customerName = this.args.getString("Name", "");
                    String branch = this.args.getString("INN", "");
                    // Both amounts pass through NumberFormatter before addFilterAttributes, which
                    // omits them when they come back empty.
                    String minAmount = NumberFormatter.formatParsedAmount(this.args.getString("MinAmount"));
                    String maxAmount = NumberFormatter.formatParsedAmount(this.args.getString("MaxAmount"));
                    // ListType defaults to 1 and is written as s on the filter; an AccountID of 0,
                    // the default for a missing key, skips the account lookup.
                    int type = this.args.getInt("ListType", 1);
                    int accountId = this.args.getInt("AccountID");

                    Account account = null;
                    if (accountId > 0) {
                        account = this.session.findAccountByNumber(accountId);
                    }

                    Document document = this.buildDocument("document", this.documentType, "headers");
                    Element rootElement = document.createElement("p");
                    // Without a matching account, the p element carries no a, k or g attributes,
                    // only the page number and filter.
                    if (account != null) {
                        SelectionState selection = this.session.findLink(account.accountState);
                        // Only OutgoingInvoice requests add the account owner name (a) and the BIC
                        // of the linked branch (k); the account description (g) is sent for any
                        // type.
                        if ("OutgoingInvoice".equals(this.documentType)) {
                            rootElement.setAttribute("a", account.ownerName);
                            rootElement.setAttribute("k", selection.branch.bic);
                        }

                        rootElement.setAttribute("g", account.description);
                    }

                    rootElement.setAttribute("p", Integer.toString(pageNumber));
                    Element filterElement = document.createElement("f");
                    filterElement.setAttribute("s", Integer.toString(type));

                    addFilterAttributes(filterElement, startDate, endDate, customerName, branch, minAmount, maxAmount);

                    rootElement.appendChild(filterElement);
                    document.getDocumentElement().appendChild(rootElement);

                    PaymentAttributeHandler handler = this.createRequestFilter();
                    List attributes = null;
                    boolean success = this.processResponse(document, handler);
                    if (success) {
                        attributes = handler.headers;
                        // This local is true when no more data follows, so it is stored negated.
                        // For example, 10 headers with lastPage false store HasMoreData true.
                        boolean hasMore = attributes == null || attributes.isEmpty() || handler.lastPage;
                        this.args.putBoolean("HasMoreData", !hasMore);
                    }

                    // 1020 is used on success and 1035 on failure, and attributes stays null when
                    // processResponse fails.
                    int resultType = success ? 1020 : 1035;
                    DispatchTask dispatchTask = new DispatchTask(this, resultType);
                    dispatchTask.result = attributes;
                    dispatchTask.registered = true;
                    this.client.notificationController.dispatch(this.requestId, dispatchTask);
                } catch (Exception e) {}

                finally {
                    this.client.attachmentManager.activeRequests.remove(this.requestId);
                }

                return;
            case 5:
                try {
                    IssueInvestmentPetition petition = this.getInvestmentPetition();
                    DispatchTask task;
                    // Same dispatch codes as task 0: 1 when a petition was parsed, 3 when
                    // getInvestmentPetition returned null.
                    if (petition != null) {
                        task = new DispatchTask(this, 1, 199, 1);
                    } else {
                        task = new DispatchTask(this, 3, 199, 1);
                    }

                    task.result = petition;
                    task.registered = true;
                    this.client.notificationController.dispatch(this.requestId, task);
                } catch (Exception e) {
                } finally {
                    this.client.attachmentManager.activeRequests.remove(this.requestId);
                }

                return;
            case 6:
                try {
                    // This assignment must come first, because both the request name below and the
                    // status 64 rule in appendDocumentsRequest read documentType.
                    this.documentType = this.args.getString("MY_DOCS_LIST_TYPE");
                    String type = this.documentType.equals("MyDocsFromBank") ? "alldocsincoming" : "alldocs";
                    Document document = this.buildDocument("document", type, "headers");
                    this.appendDocumentsRequest(document);
                    DocumentGroupsParser handler = new DocumentGroupsParser(1);
                    List documents = null;
                    boolean success = this.processResponse(document, handler);
                    DispatchTask task;
                    if (success) {
                        // The parser collects documents in groups, and these are merged into one
                        // list before paging is judged.
                        documents = DocumentUtils2.flattenDocuments(handler.groups);
                        boolean hasMore;
                        // Paging stops on the handler's lastPage flag or an empty result. For
                        // example, 25 documents with lastPage false store HasMoreData true.
                        if (handler.lastPage || documents == null || documents.isEmpty()) {
                            hasMore = false;
                        } else {
                            hasMore = true;
                        }

                        this.args.putBoolean("HasMoreData", hasMore);
                    }

                    // Both outcomes dispatch documents as the result, which is null whenever
                    // processResponse failed.
                    if (success) {
                        task = new DispatchTask(this, 1020);
                        task.result = documents;
                        task.registered = true;
                        this.client.notificationController.dispatch(this.requestId, task);
                    } else {
                        task = new DispatchTask(this, 1035);
                        task.result = documents;
                        task.registered = true;
                        this.client.notificationController.dispatch(this.requestId, task);
                    }
                } catch (Exception e) {
                } finally {
                    this.client.attachmentManager.activeRequests.remove(this.requestId);
                }
                return;
            case 7:
                try {
                    // buildDictionaryDocument reads taskType 7 and asks for onetimeservice with
                    // the id in documentType. The handler's currentService is dispatched with code
                    // 1035 as well, holding whatever the parser reached.
                    Document document = this.buildDictionaryDocument();
                    ServicesHandler handler = new ServicesHandler(this.documentType);
                    boolean success = this.processResponse(document, handler);
                    DispatchTask task;
                    if (success) {
                        task = new DispatchTask(this, 1020);
                    } else {
                        task = new DispatchTask(this, 1035);
                    }

                    task.result = handler.currentService;
                    task.registered = true;
                    this.client.notificationController.dispatch(this.requestId, task);
                } catch (Exception e) {
                } finally {
                    this.client.attachmentManager.activeRequests.remove(this.requestId);
                }
                return;
            case 8:
                try {
                    Document document = this.buildDictionaryDocument();
                    DocumentsSaxHandler handler = new DocumentsSaxHandler(this.documentType);
                    boolean success = this.processResponse(document, handler);
                    DispatchTask task;
                    if (success) {
                        task = new DispatchTask(this, 1020);
                    } else {
                        task = new DispatchTask(this, 1035);
                    }

                    // The handler's current object is cast to ReferenceParams, whether
                    // processResponse succeeded or failed.
                    task.result = (ReferenceParams) handler.current;
                    task.registered = true;
                    this.client.notificationController.dispatch(this.requestId, task);
                } catch (Exception e) {
                } finally {
                    this.client.attachmentManager.activeRequests.remove(this.requestId);
                }
                return;
            case 9:
                try {
                    Document document = this.buildDictionaryDocument();
                    ServiceCatalogHandler handler = new ServiceCatalogHandler(this.documentType);
                    boolean success = this.processResponse(document, handler);
                    DispatchTask task;
                    if (success) {
                        task = new DispatchTask(this, 1020);
                    } else {
                        task = new DispatchTask(this, 1035);
                    }


                    // Task 9 returns two parsed collections together, branchesByCode and
                    // categoryLinks, wrapped in one NameValuePair.
                    task.result = new NameValuePair(handler.branchesByCode, handler.categoryLinks);
                    task.registered = true;
                    this.client.notificationController.dispatch(this.requestId, task);
                } catch (Exception e) {
                } finally {
                    this.client.attachmentManager.activeRequests.remove(this.requestId);
                }
                return;
            default:
                try {
                    // Covers task 10 with the SERVICE_ID key and any unlisted task type with
                    // DocumentType; both request service getfull and return the handler's params.
                    Document document = this.buildDictionaryDocument();
                    ServiceParamsHandler handler = new ServiceParamsHandler(this.documentType);
                    boolean success = this.processResponse(document, handler);
                    DispatchTask task;


                    if (success) {
                        task = new DispatchTask(this, 1020);
                    } else {
                        task = new DispatchTask(this, 1035);
                    }
                    task.result = handler.params;
                    task.registered = true;
                    this.client.notificationController.dispatch(this.requestId, task);
                } catch (Exception e) {
                } finally {
                    this.client.attachmentManager.activeRequests.remove(this.requestId);
                }
                return;
        }
    }

}
