/*
 * Builds XML requests for a banking server from the arguments Bundle, sends them, and reports each
 * parsed result back under the task's requestId. The constructor fixes taskType, and run()
 * switches on it to pick the request. Most branches follow the same path: buildDocument creates a
 * request document, a "p" element is filled from args, processResponse parses the reply with a
 * matching handler, and a DispatchTask or PaymentOrderTask is dispatched through
 * client.notificationController with a status code. appendStatementFilters and
 * buildReferenceHeaders also switch on taskType, so they must run on the instance that owns the
 * request. Paged loaders write "HasMoreData" back into the same args Bundle, and the errors list
 * and xmlRequest are shared across steps.
 */
package app.request;

import android.os.Bundle;
import android.text.TextUtils;

import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.structures.Account;
import com.valritix.mbcphone.structures.BankRu;
import com.valritix.mbcphone.structures.BaseStructure;
import com.valritix.mbcphone.structures.EnableServicePetition;
import com.valritix.mbcphone.structures.Errors;
import com.valritix.mbcphone.structures.PaymentOrder;
import com.valritix.mbcphone.structures.ReferencePetition;
import com.valritix.mbcphone.structures.SbpPayment;
import com.valritix.mbcphone.structures.StatementDistribution;
import com.valritix.mbcphone.structures.StatementParams;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import app.banking.AccountRegistry;
import app.banking.CountedItem;
import app.banking.DictionaryItem;
import app.banking.SelectionState;
import app.action.ConversionStyles;
import app.action.DocumentUtils2;
import app.action.NumberFormatter;
import app.dalrelix.HttpMethod;
import app.dalrelix.HttpRequest;
import app.dalrelix.Localization;
import app.resources2.StringIds;
import app.task.DispatchTask;
import app.task.PaymentOrderTask;

import app.xml.PaymentOrderHandler;
import app.xml.PetitionSaxHandler;
import app.xml.DocumentParser;
import app.xml.RateParser;
import app.xml.ReferenceParser;
import app.xml.DeleteResponse;
import app.xml.DocumentHandler;
import app.xml.SbpOperationHandler;
import app.xml.ServiceEnablePetitionHandler;
import app.xml.DealTypeHandler;
import app.xml.TooltipHandler;
import app.xml.StructureXmlHandler;
import app.xml.BaseXmlHandler;
import app.xml.AbstractDocumentHandler;
import app.xml.BaseListHandler;
import app.xml.AccountsHandler;
import app.xml.BankRuXmlHandler;
import app.xml.StatementHandler;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public final class BankRequestTask2 extends AbstractDictionaryRequest {
    /**
     * Selects the work done by run(), appendStatementFilters and buildReferenceHeaders. Values 0
     * to 17 each have their own branch in run(), and any other value falls to loadTemplateHeaders.
     */
    public final int taskType;

    /**
     * General constructor: the caller chooses the branch run() takes through taskType.
     */
    public BankRequestTask2(MBSClient client, String requestId, AccountRegistry session, Bundle args, int taskType) {
        super(client, requestId, session, args);
        this.taskType = taskType;
    }

    /**
     * Shortcut constructor for the pam lookup: it fixes taskType at 7 and puts a "LongPolling"
     * entry of "true" into the responseHeaders map of the request created by the superclass.
     */
    public BankRequestTask2(MBSClient client, String requestId, AccountRegistry session, Bundle args) {
        super(client, requestId, session, args);
        taskType = 7;
        // The header is set here rather than in run(), so it is already in place when case 7 sends
        // the request.
        xmlRequest.responseHeaders.put("LongPolling", "true");
    }

    @Override
    public final void run() {
        // Local copies of the shared fields are used in every branch below; errors is the same
        // list that processResponse and the error paths add to.
        ArrayList<Errors> errors = this.errors;
        Bundle args = this.args;
        String requestId = this.requestId;
        MBSClient client = this.client;
        switch (taskType) {
            // Asks for the payment order behind scanned QR data. The "orgid" and "qrdata" values
            // go as attributes of a single "p" element.
            case 0:   // load qr payment order task
                try {
                    String orgId = args.getString("orgid");
                    String qrdata = args.getString("qrdata");
                    Document xmlRequest = buildDocument("data", "qr", "get");
                    Element paramsElement = xmlRequest.createElement("p");
                    paramsElement.setAttribute("orgid", orgId);
                    paramsElement.setAttribute("qrdata", qrdata);
                    xmlRequest.getDocumentElement().appendChild(paramsElement);
                    final PaymentOrderHandler handler = new PaymentOrderHandler();
                    // The handler fills its document only when parsing succeeds, so the order is
                    // read from it only on the 1020 path.
                    boolean isLoaded = processResponse(xmlRequest, handler);
                    PaymentOrderTask paymentOrderTask;
                    if (isLoaded) {
                        paymentOrderTask = new PaymentOrderTask(this, 1020);
                        paymentOrderTask.order = (PaymentOrder) handler.document;
                    } else {
                        paymentOrderTask = new PaymentOrderTask(this, 1035);
                    }
                    // Every dispatched task in this class is marked registered before it is handed
                    // to notificationController.
                    paymentOrderTask.registered = true;
                    client.notificationController.dispatch(requestId, paymentOrderTask);
                } catch (Exception e) {
                } finally {
                    // The finally block removes requestId from the active request map whether the
                    // branch dispatched, failed to load or threw, so the same id can be started
                    // again.
                    client.attachmentManager.activeRequests.remove(requestId);
                }
                return;
            // Reads one page of the reference type dictionary. With taskType 1,
            // buildReferenceHeaders builds the "referencetype"/"getdict" request.
            case 1:   // load reference types dictionary task
                try {
                    Document xmlRequest = buildReferenceHeaders();
                    ReferenceParser handler = new ReferenceParser(1, 0);
                    boolean isLoaded = processResponse(xmlRequest, handler);
                    List params = null;
                    if (isLoaded) {
                        params = (List) handler.result;
                        // HasMoreData is true only when the page loaded, the handler saw no
                        // last-page mark and the list has entries. Example: a non-last page with 5
                        // items gives true, and an empty list gives false even before the last
                        // page. On a failed load the key is not written at all.
                        args.putBoolean("HasMoreData", !(handler.isLastPage() || params == null || params.isEmpty()));
                    }
                    // 1020 carries the list and 1035 reports failure with a null result.
                    DispatchTask task = new DispatchTask(this, isLoaded ? 1020 : 1035);
                    task.result = params;
                    task.registered = true;
                    client.notificationController.dispatch(requestId, task);
                } catch (Exception e) {
                } finally {
                    client.attachmentManager.activeRequests.remove(requestId);
                }
                return;
            // Loads one reference petition by BankRecordID. getReferencePetition returns null on a
            // failed parse, and that null picks the second status code.
            case 2:   // load reference petition task
                try {
                    ReferencePetition referencePetition = getReferencePetition();
                    DispatchTask task = referencePetition != null ?
                            new DispatchTask(this, 1, 199, 1)
                            : new DispatchTask(this, 3, 199, 1);
                    task.result = referencePetition;
                    task.registered = true;
                    client.notificationController.dispatch(requestId, task);
                } catch (Exception e) {
                } finally {
                    client.attachmentManager.activeRequests.remove(requestId);
                }
                return;
            // Shares buildReferenceHeaders with case 1, but taskType 3 takes its default branch,
            // so the request is for "ReferenceRequest" headers filtered by every known status and
            // the customer, not for the type dictionary.
            case 3:   // load reference request headers task
                try {
                    Document xmlRequest = buildReferenceHeaders();
                    PetitionSaxHandler handler = new PetitionSaxHandler(1);
                    boolean isLoaded = processResponse(xmlRequest, handler);
                    List params = null;
                    if (isLoaded) {
                        params = (List) handler.items;
                        // The handler exposes lastPage as a field here, while case 1 calls
                        // isLastPage(); the HasMoreData rule is otherwise the same.
                        args.putBoolean("HasMoreData", !(handler.lastPage || params == null || params.isEmpty()));
                    }
                    DispatchTask task = new DispatchTask(this, isLoaded ? 1020 : 1035);
                    task.result = params;
                    task.registered = true;
                    client.notificationController.dispatch(requestId, task);
                } catch (Exception e) {
                } finally {
                    client.attachmentManager.activeRequests.remove(requestId);
                }
                return;
            // Loads one page of seizures and restrictions for an account. Every optional Bundle
            // value is turned into an empty attribute, not left out, so the request always carries
            // the same set of attributes.
            case 4:   // load account seizures task
                try {
                    int pageNumber = args.getInt("PageNumber", 0);
                    String customerBankRecordId = args.getString("CustomerBankRecordId", "");
                    // AccountID defaults to -1. When no account matches, the "a" attribute is sent
                    // empty instead of failing.
                    Account account = session.findAccountByNumber(args.getInt("AccountID", -1));
                    String startDate = args.getString("StartDatePeriod", "");
                    String endDate = args.getString("EndDatePeriod", "");
                    String actionSymptom = args.getString("RestrictionActionSymptom", "");
                    // Amounts are normalised by NumberFormatter before sending; a null result
                    // becomes an empty attribute below.
                    String minAmount = NumberFormatter.formatParsedAmount(args.getString("MinAmount"));
                    String maxAmount = NumberFormatter.formatParsedAmount(args.getString("MaxAmount"));
                    String allAccountFunds = args.getString("RestrictionAllAccountFunds", "0");
                    String restrictionNumber = args.getString("RestrictionNumber", "");
                    // ListType defaults to 1 and is sent as "s".
                    int listType = args.getInt("ListType", 1);
                    Document xmlRequest = buildDocument("dictionary", "accountseizure", "user");
                    Element paramsElement = xmlRequest.createElement("p");
                    paramsElement.setAttribute("p", String.valueOf(pageNumber));
                    paramsElement.setAttribute("o", customerBankRecordId == null ? "" : customerBankRecordId);
                    paramsElement.setAttribute("a", account != null ? account.accountNumber : "");
                    paramsElement.setAttribute("b", startDate == null ? "" : startDate);
                    paramsElement.setAttribute("e", endDate == null ? "" : endDate);
                    paramsElement.setAttribute("as", actionSymptom == null ? "" : actionSymptom);
                    paramsElement.setAttribute("sf", minAmount == null ? "" : minAmount);
                    paramsElement.setAttribute("st", maxAmount == null ? "" : maxAmount);
                    paramsElement.setAttribute("swa", allAccountFunds == null ? "" : allAccountFunds);
                    paramsElement.setAttribute("dn", restrictionNumber == null ? "" : restrictionNumber);
                    paramsElement.setAttribute("s", String.valueOf(listType));
                    xmlRequest.getDocumentElement().appendChild(paramsElement);
                    StructureXmlHandler handler = new StructureXmlHandler(1);
                    boolean isLoaded = processResponse(xmlRequest, handler);
                    ArrayList items = null;
                    if (isLoaded) {
                        items = handler.items;
                        // Same HasMoreData rule as the other paged loaders, written with a
                        // ternary: false when the list is null or empty or the last page was
                        // reached.
                        args.putBoolean("HasMoreData", (items == null || items.isEmpty() || handler.isLastPage()) ? false : true);
                    }
                    DispatchTask task = new DispatchTask(this, isLoaded ? 1020 : 1035);
                    task.result = items;
                    task.registered = true;
                    client.notificationController.dispatch(requestId, task);
                } catch (Exception e) {
                } finally {
                    client.attachmentManager.activeRequests.remove(requestId);
                }
                return;
            // DocumentType serves both as the document name in the request and as the key given to
            // DocumentHandler, so both must agree on the same type string.
            case 5:   // load document headers grouped by day
                try {
                    String documentType = args.getString("DocumentType", "");
                    Document xmlRequest = buildDocument("document", documentType, "headersbyday");
                    // With taskType 5, appendStatementFilters adds the status list, the period,
                    // amount and QR filters and the selected accounts.
                    appendStatementFilters(xmlRequest);
                    DocumentHandler handler = new DocumentHandler(documentType);
                    boolean isLoaded = processResponse(xmlRequest, handler);
                    ArrayList list = null;
                    if (isLoaded) {
                        // The handler groups messages, and flattenDocuments turns them into the
                        // single list that is dispatched; HasMoreData is judged on that flattened
                        // list.
                        list = DocumentUtils2.flattenDocuments(handler.messages);
                        args.putBoolean("HasMoreData", !(handler.lastPage || list == null || list.isEmpty()));
                    }
                    DispatchTask task = new DispatchTask(this, isLoaded ? 1020 : 1035);
                    task.result = list;
                    task.registered = true;
                    client.notificationController.dispatch(requestId, task);
                } catch (Exception e) {
                } finally {
                    client.attachmentManager.activeRequests.remove(requestId);
                }
                return;
            // SBP operations use a fixed "statementdocsbyday"/"sbp" request. The filters come from
            // the taskType 6 branch of appendStatementFilters.
            case 6:   // load sbp operations grouped by day
                try {
                    Document xmlRequest = buildDocument("dictionary", "statementdocsbyday", "sbp");
                    appendStatementFilters(xmlRequest);
                    SbpOperationHandler handler = new SbpOperationHandler();
                    boolean isLoaded = processResponse(xmlRequest, handler);
                    ArrayList list = null;
                    if (isLoaded) {
                        list = DocumentUtils2.flattenDocuments(handler.messages);
                        args.putBoolean("HasMoreData", !(handler.lastPage || list == null || list.isEmpty()));
                    }
                    DispatchTask task = new DispatchTask(this, isLoaded ? 1020 : 1035);
                    task.result = list;
                    task.registered = true;
                    client.notificationController.dispatch(requestId, task);
                } catch (Exception e) {
                } finally {
                    client.attachmentManager.activeRequests.remove(requestId);
                }
                return;
            // Looks up pam data for an SBP document. DocumentType defaults to "SystemFastPay",
            // which sends "t" as "1"; only "SystemFastPayBack" sends "2".
            case 7:   // load sbp pam data
                try {
                    String customerBankRecordId = args.getString("CustomerBankRecordId", "");
                    String bankRecordId = args.getString("BankRecordID", "");
                    String documentType = args.getString("DocumentType", "SystemFastPay");
                    Document xmlRequest = buildDocument("get", "pam", "sfp");
                    Element paramsElement = xmlRequest.createElement("p");
                    paramsElement.setAttribute("g", customerBankRecordId);
                    paramsElement.setAttribute("id", bankRecordId);
                    paramsElement.setAttribute("t", "SystemFastPayBack".equals(documentType) ? "2" : "1");
                    xmlRequest.getDocumentElement().appendChild(paramsElement);
                    RateParser parser = new RateParser(3);
                    boolean isLoaded = processResponse(xmlRequest, parser);
                    // Success needs both a parsed reply and a non-empty result Bundle. The Bundle
                    // goes to analyticsManager rather than notificationController.
                    if (isLoaded && !((Bundle) parser.result).isEmpty()) {
                        client.analyticsManager.deliverPendingResult((Bundle) parser.result, requestId);
                    } else {
                        // A parsed but empty result adds one localized error before delivery. A
                        // failed parse delivers only whatever errors were already collected.
                        if (isLoaded) {
                            errors.add(new Errors("0", Localization.getLocalizedString(client, StringIds.getSbpPamError)));
                        }
                        client.analyticsManager.deliverErrors(requestId, errors);
                    }
                } catch (Exception e) {
                } finally {
                    client.attachmentManager.activeRequests.remove(requestId);
                }
                return;
            // Loads one SBP payment through getSbpPayment; a null payment selects code 3 instead
            // of 1.
            case 8:   // load sbp payment
                try {
                    SbpPayment sbpPayment = getSbpPayment();
                    DispatchTask task = new DispatchTask(this, sbpPayment != null ? 1 : 3, 199, 1);
                    task.result = sbpPayment;
                    task.registered = true;
                    client.notificationController.dispatch(requestId, task);
                } catch (Exception e) {
                } finally {
                    client.attachmentManager.activeRequests.remove(requestId);
                }
                return;
            // Same pattern as case 2, but for a service connection petition fetched by
            // BankRecordID.
            case 9:   // load service connection petition
                try {
                    EnableServicePetition servicePetition = getServiceConnection();
                    DispatchTask task = servicePetition != null ?
                            new DispatchTask(this, 1, 199, 1)
                            : new DispatchTask(this, 3, 199, 1);
                    task.result = servicePetition;
                    task.registered = true;
                    client.notificationController.dispatch(requestId, task);
                } catch (Exception e) {
                } finally {
                    client.attachmentManager.activeRequests.remove(requestId);
                }
                return;
            // Unlike the other branches, this one passes the BIC with addParameter and sends
            // through sendRequest, not a built Document.
            case 10:  // load bank by BIC
                try {
                    String bic = args.getString("BIC");
                    addParameter("d", bic);
                    BankRuXmlHandler handler = new BankRuXmlHandler();
                    DispatchTask task;
                    if (sendRequest("dictionary", "bankru", "getfull", handler)) {
                        BankRu bankRu = handler.bankRu;
                        // Correspondent accounts from the reply are saved locally before dispatch,
                        // so they are already stored when the 2020 task arrives.
                        client.databaseManager.saveCorrAccounts(bic, handler.corrAccounts);
                        task = new DispatchTask(this, 2020, 102, 8);
                        task.result = bankRu;
                    } else {
                        task = new DispatchTask(this, 2035, 102, 8);
                    }
                    task.registered = true;
                    client.notificationController.dispatch(requestId, task);
                } catch (Exception e) {
                } finally {
                    client.attachmentManager.activeRequests.remove(requestId);
                }
                return;
            // Loads every dictionary named in "DictionarySet" in one task.
            case 11:
                loadDictionaries();
                return;
            // Clears the cached accounts, customers, links and branches before the close request
            // is sent, so the local data is gone even if the request fails. No task is dispatched
            // for this branch.
            case 12:  // close session
                try {
                    session.accounts.clear();
                    session.customers.clear();
                    ((HashMap) session.links.target).clear();
                    session.branches.clear();
                    sendRequest("auth", "closesession", "", new BaseXmlHandler());
                } catch (Exception e) {
                }
                return;
            case 13:
                loadStatements();
                return;
            case 14:
                deleteStatementDistribution();
                return;
            case 15:
                loadStatementDistribution();
                return;
            case 16:
                saveStatementDistribution();
                return;
            case 17:
                loadTariffs();
                return;
            // Any taskType without its own case, including the ones used by the general
            // constructor, loads template headers.
            default:
                loadTemplateHeaders();
        }
    }

    /**
     * Loads each named dictionary in turn and stores it locally, stopping at the first failure. A
     * single dispatch with id 199/9 reports the overall outcome: 1035 when the last processed
     * dictionary failed to parse or store, otherwise 1020.
     */
    private void loadDictionaries() {
        String requestId = this.requestId;
        Bundle args = this.args;
        MBSClient client = this.client;
        try {
            ArrayList<String> stringArrayList = args.getStringArrayList("DictionarySet");
            int i = 0;
            boolean loadFailed = false;
            for (String tag : stringArrayList) {
                // every dictionary after the first one is sent with a fresh request
                if (i != 0) {
                    this.xmlRequest = new HttpRequest(client, HttpMethod.POST, this.session);
                    // Errors from the previous dictionary are cleared together with the request,
                    // so a reported error always belongs to the dictionary being processed.
                    this.errors.clear();
                }
                // Cancellation is checked before each dictionary. Breaking here keeps loadFailed
                // from the previous round, which is false, so a cancelled run reports 1020 for the
                // dictionaries already stored.
                if (isCancelled()) {
                    break;
                }
                // The loader, the request name and the extra parameters are all chosen from the
                // same tag, so the three switch statements below must list the same special names.
                BaseXmlHandler dictionaryLoader = createDictionaryLoader(tag);
                Document dictionaryDocument = buildDictionaryDocument(tag);
                addDictionaryParams(dictionaryDocument, tag);
                loadFailed = !processResponse(dictionaryDocument, dictionaryLoader);
                if (!loadFailed) {
                    // Storage depends on the tag: "OccDealType" goes to replaceExchangeDeals,
                    // "AddAccountsCurrencies" to replaceAdditionalAccounts, and every other tag
                    // replaces the list dictionary found by DictionaryItem.byName. A false return
                    // from storage counts as a failure.
                    if (!tag.equals("OccDealType") && !tag.equals("AddAccountsCurrencies")) {
                        loadFailed = !client.databaseManager.replaceDictionary(DictionaryItem.byName(tag), ((BaseListHandler) dictionaryLoader).items);
                    } else if (tag.equals("OccDealType")) {
                        loadFailed = !client.databaseManager.replaceExchangeDeals((ArrayList) ((DealTypeHandler) dictionaryLoader).deals);
                    } else {
                        loadFailed = !client.databaseManager.replaceAdditionalAccounts(((AccountsHandler) dictionaryLoader).agreements);
                    }
                    // The localized error is added only for a storage failure; a parse failure
                    // leaves the errors processResponse produced.
                    if (loadFailed) {
                        errors.add(new Errors("0", Localization.getLocalizedString(client, StringIds.errorDictionariesLoad)));
                    }
                }
                if (loadFailed) {
                    break;
                }
                // Marks that the first dictionary is done, so the next round builds a fresh
                // request. Example: for ["CCReason", "TSP"], "CCReason" reuses the constructor's
                // request and "TSP" gets a new one.
                i = 1;
            }
            // An empty DictionarySet runs no rounds and reports 1020.
            DispatchTask dispatchTask = new DispatchTask(this, loadFailed ? 1035 : 1020, 199, 9);
            dispatchTask.registered = true;
            client.notificationController.dispatch(requestId, dispatchTask);
        } catch (Exception e) {
        } finally {
            client.attachmentManager.activeRequests.remove(requestId);
        }
    }

    /**
     * Loads one page of account statements. taskType 13 sends appendStatementFilters into its
     * default branch, which adds the period, amount, account and contractor filters.
     */
    private void loadStatements() {
        boolean groupedByDays;
        String requestId = this.requestId;
        Bundle args = this.args;
        MBSClient client = this.client;
        try {
            groupedByDays = args.getBoolean("GROUPED_BY_DAYS", false);
            // GROUPED_BY_DAYS, false by default, switches the request between "statementdocsbyday"
            // and "statementdocs".
            Document xmlRequest = buildDocument("dictionary", groupedByDays ? "statementdocsbyday" : "statementdocs", "all");
            appendStatementFilters(xmlRequest);
            StatementHandler statementHandler = new StatementHandler(2);
            DispatchTask task;
            if (processResponse(xmlRequest, statementHandler)) {
                ArrayList flattenedResult = DocumentUtils2.flattenDocuments(statementHandler.getItems());
                args.putBoolean("HasMoreData", !(flattenedResult == null || flattenedResult.isEmpty() || statementHandler.isLastPage()));
                // The dispatched result is a StatementState that bundles the flattened items with
                // the StatementParams read from the reply; active is always false here.
                StatementState state = new StatementState();
                state.active = false;
                state.items = flattenedResult;
                state.statementParams = (StatementParams) statementHandler.current;
                task = new DispatchTask(this, 1020);
                task.result = state;
            } else {
                // Unlike the other loaders, a failed load explicitly sets HasMoreData to false, so
                // paging stops after an error.
                args.putBoolean("HasMoreData", false);
                task = new DispatchTask(this, 1035);
            }
            task.registered = true;
            client.notificationController.dispatch(requestId, task);
        } catch (Exception e) {
        } finally {
            client.attachmentManager.activeRequests.remove(requestId);
        }
    }

    /**
     * Appends the filter element for a statement or document list request. The layout depends on
     * taskType: 5 for document headers, 6 for SBP operations, and all others (13 from
     * loadStatements) for account statements. Each branch reads its own Bundle keys and uses its
     * own short attribute names.
     */
    public final void appendStatementFilters(Document xmlRequest) {
        AccountRegistry accountsManager = this.session;
        String emptyValue = "";
        MBSClient client = this.client;
        Bundle args = this.args;
        switch (taskType) {
            case 5: // document headers grouped by day
                String category = args.getString("CategoryName", "");
                String type = args.getString("DocumentType", "");
                Element infoElement = xmlRequest.createElement("p");
                int pageNumber1 = args.getInt("PageNumber", 0);
                String customerBankRecordId = args.getString("CustomerBankRecordId", "");
                infoElement.setAttribute("p", String.valueOf(pageNumber1));
                infoElement.setAttribute("g", customerBankRecordId);
                List statuses = null;
                // A "Status" key takes precedence over CategoryName. -1 means no status filter, -2
                // sends every status in ConversionStyles.statuses, and any other value sends just
                // that one. Example: Status 4 produces a single <a s="4"/> child.
                if (args.containsKey("Status")) {
                    int i = args.getInt("Status");
                    if (i == -1) {
                        statuses = null;
                    } else if (i == -2) {
                        statuses = Arrays.asList(ConversionStyles.statuses);
                    } else {
                        statuses = Collections.singletonList(i);
                    }
                } else {
                    // Without a Status key, an empty CategoryName sends no status filter. A named
                    // category uses its stored status ids, and "ALL" merges the ids of every
                    // category stored for the type and PAGE_NAME.
                    if (!TextUtils.isEmpty(category)) {
                        if (!"ALL".equals(category)) {
                            statuses = client.databaseManager.getStatusIds(type, category);
                        } else {
                            String pageName = args.getString("PAGE_NAME", "");
                            ArrayList arrayList = client.databaseManager.getPageCategories(type, pageName);
                            if (arrayList != null) {
                                ArrayList allStatuses = new ArrayList<>();
                                // Categories with no stored ids are skipped. If getPageCategories
                                // returns null, statuses stays null and no status children are
                                // written.
                                for (CountedItem item : (ArrayList<CountedItem>) arrayList) {
                                    String label = item.label;
                                    ArrayList categoryStatuses = client.databaseManager.getStatusIds(type, label);
                                    if (categoryStatuses != null) {
                                        allStatuses.addAll(categoryStatuses);
                                    }
                                }
                                statuses = allStatuses;
                            }
                        }
                    }
                }
                if (statuses != null) {
                    // Each status becomes its own "a" child with an "s" attribute, placed before
                    // the "f" filter element.
                    for (Integer num : (List<Integer>) statuses) {
                        int intValue = num;
                        Element childElement = xmlRequest.createElement("a");
                        childElement.setAttribute("s", Integer.toString(intValue));
                        infoElement.appendChild(childElement);
                    }
                }
                Element filterElement = xmlRequest.createElement("f");
                String startDate = args.getString("StartDatePeriod", "");
                String endDate = args.getString("EndDatePeriod", "");
                String minAmount1 = NumberFormatter.formatParsedAmount(args.getString("MinAmount"));
                String maxAmount1 = NumberFormatter.formatParsedAmount(args.getString("MaxAmount"));
                String phoneNumber = args.getString("PHONE_NUMBER", "");
                String tspId = args.getString("TSP_ID", "");
                // The QR type, phone and TSP id filters are always sent, empty when absent from
                // args.
                filterElement.setAttribute("qrType", args.getString("TYPE", ""));
                filterElement.setAttribute("phone", phoneNumber);
                filterElement.setAttribute("tspId", tspId);
                filterElement.setAttribute("b", startDate == null ? "" : startDate);
                filterElement.setAttribute("e", endDate == null ? "" : endDate);
                filterElement.setAttribute("w", minAmount1 == null ? "" : minAmount1);
                filterElement.setAttribute("v", maxAmount1 != null ? maxAmount1 : emptyValue);
                // Account ids with no cached account are skipped. Each found account is sent as an
                // "s" child carrying its number and the BIC of the branch linked to its state.
                int[] accounts = args.getIntArray("AccountsIds");
                if (accounts != null) {
                    for (int accountId : accounts) {
                        Account account = accountsManager.findAccountByNumber(accountId);
                        if (account != null) {
                            SelectionState link = accountsManager.findLink(account.accountState);
                            Element accountElement = xmlRequest.createElement("s");
                            accountElement.setAttribute("a", account.accountNumber);
                            accountElement.setAttribute("k", link.branch.bic);
                            filterElement.appendChild(accountElement);
                        }
                    }
                }
                infoElement.appendChild(filterElement);
                xmlRequest.getDocumentElement().appendChild(infoElement);
                break;
            // SBP operations put every filter directly on "p" as attributes, unlike case 5, which
            // nests them in "f". Here Status is read as a string, not an int.
            case 6: // sbp operations list
                int[] accounts2 = args.getIntArray("AccountsIds");
                int pageNumber2 = args.getInt("PageNumber", 0);
                int operationType = args.getInt("OperationType", -1);
                String valueOf = NumberFormatter.formatParsedAmount(args.getString("MinAmount"));
                String valueOf2 = NumberFormatter.formatParsedAmount(args.getString("MaxAmount"));
                Element pElement = xmlRequest.createElement("p");
                pElement.setAttribute("g", args.getString("CustomerBankRecordId", ""));
                pElement.setAttribute("idoper", args.getString("OperationID", ""));
                pElement.setAttribute("s", args.getString("StartDatePeriod", ""));
                pElement.setAttribute("e", args.getString("EndDatePeriod", ""));
                // OperationType defaults to -1, and any negative value is sent as an empty "t",
                // meaning no type filter.
                pElement.setAttribute("t", operationType > -1 ? String.valueOf(operationType) : "");
                pElement.setAttribute("a", valueOf == null ? "" : valueOf);
                pElement.setAttribute("b", valueOf2 == null ? "" : valueOf2);
                pElement.setAttribute("idtsp", args.getString("TSP_ID", ""));
                pElement.setAttribute("num", args.getString("PHONE_NUMBER", ""));
                pElement.setAttribute("st", args.getString("Status", ""));
                pElement.setAttribute("p", String.valueOf(pageNumber2));
                if (accounts2 != null) {
                    for (int accountNumber : accounts2) {
                        Account account = accountsManager.findAccountByNumber(accountNumber);
                        if (account != null) {
                            Element account2 = xmlRequest.createElement("a");
                            account2.setAttribute("a", account.accountNumber);
                            // The branch BIC is taken from the link matching the account's state
                            // and sent as "f".
                            account2.setAttribute("f", accountsManager.findLink(account.accountState).branch.bic);
                            pElement.appendChild(account2);
                        }
                    }
                }
                xmlRequest.getDocumentElement().appendChild(pElement);
                break;
            // Statement filters: the period, operation type, amounts, purpose and the flag strings
            // are passed through from args as strings, with empty defaults.
            default:
                int[] accounts3 = args.getIntArray("AccountsIds");
                int pageNumber = args.getInt("PageNumber", 0);
                String minAmount = NumberFormatter.formatParsedAmount(args.getString("MinAmount"));
                String maxAmount = NumberFormatter.formatParsedAmount(args.getString("MaxAmount"));
                Element xmlElement = xmlRequest.createElement("p");
                xmlElement.setAttribute("s", args.getString("StartDatePeriod", ""));
                xmlElement.setAttribute("e", args.getString("EndDatePeriod", ""));
                xmlElement.setAttribute("t", args.getString("OperationType", ""));
                xmlElement.setAttribute("a", minAmount == null ? "" : minAmount);
                xmlElement.setAttribute("b", maxAmount == null ? "" : maxAmount);
                xmlElement.setAttribute("g", args.getString("PaymentPurpose", ""));
                xmlElement.setAttribute("c", args.getString("OnlyBudget", ""));
                xmlElement.setAttribute("card", args.getString("CardOperations", ""));
                xmlElement.setAttribute("p", String.valueOf(pageNumber));
                xmlElement.setAttribute("n", args.getString("NationalEquivalent", ""));
                xmlElement.setAttribute("r", args.getString("Revaluation", ""));
                // Each known account becomes an "a" child with its number and branch BIC; ids with
                // no cached account are skipped.
                for (int accountNumber : accounts3) {
                    Account account = accountsManager.findAccountByNumber(accountNumber);
                    if (account != null) {
                        Element accountElement = xmlRequest.createElement("a");
                        accountElement.setAttribute("a", account.accountNumber);
                        accountElement.setAttribute("f", accountsManager.findLink(account.accountState).branch.bic);
                        xmlElement.appendChild(accountElement);
                    }
                }
                String[] accountNumbers = args.getStringArray("CONTRACTORS_ACCOUNTS");
                String[] bics = args.getStringArray("CONTRACTORS_BICS");
                // Contractor filters are paired by index and sent only when both arrays exist and
                // have the same length. Example: two accounts with two BICs give two "s" children,
                // while two accounts with one BIC give none.
                if (!(accountNumbers == null || bics == null || accountNumbers.length != bics.length)) {
                    for (int index = 0; index < accountNumbers.length; index++) {
                        Element contractorElement = xmlRequest.createElement("s");
                        contractorElement.setAttribute("a", accountNumbers[index]);
                        contractorElement.setAttribute("f", bics[index]);
                        xmlElement.appendChild(contractorElement);
                    }
                }
                // The receivers element is always appended, with an empty "n" when "Receivers" is
                // missing.
                Element receiversElement = xmlRequest.createElement("c");
                receiversElement.setAttribute("n", args.getString("Receivers", ""));
                xmlElement.appendChild(receiversElement);
                xmlRequest.getDocumentElement().appendChild(xmlElement);
                break;
        }
    }

    /**
     * Deletes the StatementDistribution passed as the "Document" parcelable, identified by its
     * BankRecordID meta field, which falls back to "".
     */
    private void deleteStatementDistribution() {
        String requestId = this.requestId;
        Bundle args = this.args;
        MBSClient client = this.client;
        boolean success = false;
        DeleteResponse deleteResponse;
        try {
            BaseStructure statementDistribution = (StatementDistribution) args.getParcelable("Document");
            Document xmlRequest = buildDocument("dictionary", "StatementDistribution", "delete");
            Element element = xmlRequest.createElement("p");
            element.setAttribute("a", statementDistribution.getMetaField("BankRecordID").asString(""));
            xmlRequest.getDocumentElement().appendChild(element);
            deleteResponse = new DeleteResponse();
            success = processResponse(xmlRequest, deleteResponse);
            if (success) {
                // A parsed reply still counts as success only when its result code is exactly "1";
                // any other code adds a localized error. A failed parse adds nothing here.
                success = "1".equals(deleteResponse.resultCode);
                if (!success) {
                    this.errors.add(new Errors("0", Localization.getLocalizedString(client, StringIds.errorServerConnectionOrResponseNotRecognized)));
                }
            }
            // Deletion uses its own codes: 2050 for success and 2055 for failure.
            DispatchTask dispatchTask = new DispatchTask(this, success ? 2050 : 2055);
            dispatchTask.registered = true;
            client.notificationController.dispatch(requestId, dispatchTask);
        } catch (Exception e) {
        } finally {
            client.attachmentManager.activeRequests.remove(requestId);
        }
    }

    /**
     * Loads one page of statement distribution headers for the account found by AccountID. When no
     * account matches, both the account number "a" and owner "g" are sent empty.
     */
    private void loadStatementDistribution() {
        String requestId = this.requestId;
        Bundle args = this.args;
        MBSClient client = this.client;
        boolean success = false;
        List mList = null;
        try {
            int accountId = args.getInt("AccountID");
            int pageNumber;
            pageNumber = args.getInt("PageNumber", 0);
            Account account = this.session.findAccountByNumber(accountId);
            Document xmlRequest = buildDocument("dictionary", "StatementDistribution", "headers");
            Element element = xmlRequest.createElement("p");
            element.setAttribute("a", account != null ? account.accountNumber : "");
            element.setAttribute("g", account != null ? account.ownerName : "");
            element.setAttribute("p", String.valueOf(pageNumber));
            xmlRequest.getDocumentElement().appendChild(element);
            final ReferenceParser referenceParser = new ReferenceParser(2);
            success = processResponse(xmlRequest, referenceParser);
            if (success) {
                mList = (List) referenceParser.result;
                // Same HasMoreData rule as the other paged loaders, and left unchanged when the
                // load fails.
                args.putBoolean("HasMoreData", !(mList == null || mList.isEmpty() || referenceParser.isLastPage()));
            }
            DispatchTask dispatchTask = new DispatchTask(this, success ? 1020 : 1035);
            dispatchTask.result = mList;
            dispatchTask.registered = true;
            client.notificationController.dispatch(requestId, dispatchTask);
        } catch (Exception e) {
        } finally {
            client.attachmentManager.activeRequests.remove(requestId);
        }
    }

    /**
     * Saves the StatementDistribution passed as "Document". The RequestedAction element with
     * v="SAVE" is appended first, so it comes before the fields the structure writes under "p".
     */
    private void saveStatementDistribution() {
        String requestId;
        Bundle args;
        MBSClient client = this.client;
        requestId = this.requestId;
        args = this.args;
        boolean success = false;
        try {
            Document xmlRequest = buildDocument("dictionary", "StatementDistribution", "put");
            Element infoElement = xmlRequest.createElement("RequestedAction");
            infoElement.setAttribute("v", "SAVE");
            xmlRequest.getDocumentElement().appendChild(infoElement);
            StatementDistribution statementDistribution = (StatementDistribution) args.getParcelable("Document");
            // writeFields adds the structure's own fields under a "p" element of the document
            // root; the request is complete only after this call.
            statementDistribution.writeFields("p", xmlRequest, xmlRequest.getDocumentElement());
            DeleteResponse deleteResponse = new DeleteResponse();
            success = processResponse(xmlRequest, deleteResponse);
            if (success) {
                // Same result-code rule as deletion: only "1" counts as saved.
                success = "1".equals(deleteResponse.resultCode);
                if (!success) {
                    this.errors.add(new Errors("0", Localization.getLocalizedString(client, StringIds.errorServerConnectionOrResponseNotRecognized)));
                }
            }
            // A successful save reports 1040 with id 199/10 instead of the usual 1020.
            DispatchTask dispatchTask = new DispatchTask(this, success ? 1040 : 1035, 199, 10);
            dispatchTask.registered = true;
            client.notificationController.dispatch(requestId, dispatchTask);
        } catch (Exception e) {
        } finally {
            client.attachmentManager.activeRequests.remove(requestId);
        }
    }

    /**
     * Loads the tariff dictionary for one customer; a missing CustomerBankRecordId is sent as an
     * empty "g".
     */
    private void loadTariffs() {
        String requestId = this.requestId;
        Bundle bundle = this.args;
        MBSClient client = this.client;
        try {
            String customerBankRecordId = bundle.getString("CustomerBankRecordId");
            Document xmlDocument = this.buildDocument("dictionary", "tariffs", "getdict");
            Element requestElement = xmlDocument.createElement("p");
            requestElement.setAttribute("g", customerBankRecordId == null ? "" : customerBankRecordId);
            xmlDocument.getDocumentElement().appendChild(requestElement);
            DocumentParser docParser = new DocumentParser(1);
            boolean success = this.processResponse(xmlDocument, docParser);
            // The groups are dispatched only on success; a failure sends 1035 with a null result.
            ArrayList groups = success ? docParser.groups : null;
            DispatchTask task = new DispatchTask(this, success ? 1020 : 1035);
            task.result = groups;
            task.registered = true;
            client.notificationController.dispatch(requestId, task);
        } catch (Exception e) {
        } finally {
            client.attachmentManager.activeRequests.remove(requestId);
        }
    }

    /**
     * Loads one page of payment templates. The request nests an "f" filter, built by
     * appendListParams, inside the "p" element that holds the page number.
     */
    private void loadTemplateHeaders() {
        String requestId;
        Bundle args;
        MBSClient client;
        ArrayList list = null;
        requestId = this.requestId;
        args = this.args;
        client = this.client;
        boolean success;
        try {
            int pageNumber = args.getInt("PageNumber", 0);
            Document xmlRequest = this.buildDocument("document", "all", "templateheaders");
            Element pElement = xmlRequest.createElement("p");
            pElement.setAttribute("p", String.valueOf(pageNumber));
            Element fElement = xmlRequest.createElement("f");
            appendListParams(xmlRequest, fElement);
            pElement.appendChild(fElement);
            xmlRequest.getDocumentElement().appendChild(pElement);
            final StructureXmlHandler handler = new StructureXmlHandler(2);
            success = processResponse(xmlRequest, handler);
            list = handler.items;
            // success is part of the condition, so a failed load always writes HasMoreData as
            // false.
            boolean hasMoreData = success && !handler.isLastPage() && list != null && !list.isEmpty();
            args.putBoolean("HasMoreData", hasMoreData);
            DispatchTask task = new DispatchTask(this, success ? 1020 : 1035);
            task.result = list;
            task.registered = true;
            client.notificationController.dispatch(requestId, task);
        } catch (Exception e) {
        } finally {
            client.attachmentManager.activeRequests.remove(requestId);
        }
    }

    /**
     * Adds the extra "p" parameters some dictionaries need. Only "CCReason",
     * "AddAccountsCurrencies", "OccDealType", "TSP", "CCLimit" and "listprop" get one; every other
     * name returns early and sends no parameters.
     */
    public final void addDictionaryParams(Document document, String dictionaryName) {
        Bundle args = this.args;
        String emptyValue = "";
        Element root;
        switch (dictionaryName) {
            case "CCReason":
                root = document.createElement("p");
                root.setAttribute("dt", args.getString("CORP_CARD_SERVICE_ACTION", emptyValue));
                break;
            case "AddAccountsCurrencies":
            case "OccDealType":
                String customerBankRecordId = args.getString("CustomerBankRecordId", emptyValue);
                root = document.createElement("p");
                root.setAttribute("g", customerBankRecordId);
                break;
            case "TSP":
                root = document.createElement("p");
                root.setAttribute("g", args.getString("CustomerBankRecordId", emptyValue));
                // TSP is always requested from page 0 with an empty "t".
                root.setAttribute("p", "0");
                root.setAttribute("t", emptyValue);
                break;
            case "CCLimit":
                root = document.createElement("p");
                root.setAttribute("i", args.getString("CORP_CARD_ID", emptyValue));
                break;
            case "listprop":
                root = document.createElement("p");
                // "REFERENCE_SPINNER_ID" is read without a default, unlike the other keys here.
                root.setAttribute("idParam", args.getString("REFERENCE_SPINNER_ID"));
                break;
            default:
                return;
        }
        document.getDocumentElement().appendChild(root);
    }

    /**
     * Maps a dictionary name to its request. Most names are lowercased into the dictionary tag,
     * e.g. "CCLimit" becomes "cclimit", and "AddAccountsCurrencies" becomes "newacc". "Tooltip"
     * instead requests the "tooltip" action of the document named by args "DocumentName".
     */
    public final Document buildDictionaryDocument(String dictionaryName) throws CloneNotSupportedException {
        String dictionaryTag;
        switch (dictionaryName) {
            case "TSP":
                dictionaryTag = dictionaryName.toLowerCase();
                break;
            case "listprop":
                dictionaryTag = dictionaryName.toLowerCase();
                break;
            case "CCLimit":
                dictionaryTag = dictionaryName.toLowerCase();
                break;
            case "AddAccountsCurrencies":
                dictionaryTag = "newacc";
                break;
            case "OccDealType":
                dictionaryTag = dictionaryName.toLowerCase();
                break;
            case "CCReason":
                dictionaryTag = dictionaryName.toLowerCase();
                break;
            case "Tooltip":
                String documentName = args.getString("DocumentName");
                return buildDocument("document", documentName, "tooltip");
            default:
                dictionaryTag = dictionaryName.toLowerCase();
                break;
        }
        // Every name except "Tooltip" ends up as a "getdict" request in the "dictionary" group.
        return buildDocument("dictionary", dictionaryTag, "getdict");
    }

    /**
     * Picks the parser for a dictionary. The handler type has to match the cast loadDictionaries
     * applies when storing: DealTypeHandler for "OccDealType", and for the default names a loader
     * that loadDictionaries casts to BaseListHandler.
     */
    public final BaseXmlHandler createDictionaryLoader(String dictionaryName) {
        BaseXmlHandler handler;
        AccountRegistry accountsManager = this.session;
        switch (dictionaryName) {
            case "OccDealType":
                BaseStructure customer = accountsManager.findCustomer(args.getString("CustomerBankRecordId", ""));
                // The deal type handler gets the record id of the customer named by
                // CustomerBankRecordId, or 0 when that customer is not cached.
                handler = new DealTypeHandler(customer != null ? customer.recordId : 0);
                break;
            case "Tooltip":
                String documentName = args.getString("DocumentName");
                handler = new TooltipHandler(accountsManager, documentName);
                break;
            default:
                handler = DictionaryItem.createLoader(accountsManager, dictionaryName);
                break;
        }
        return handler;
    }

    /**
     * Fetches one service connection petition by BankRecordID and returns it, or null when
     * processResponse reports failure; case 9 turns that null into its failure code.
     */
    public final EnableServicePetition getServiceConnection() throws CloneNotSupportedException {
        AbstractDocumentHandler handler;
        String bankRecordId = args.getString("BankRecordID");
        Document xmlRequest = buildDocument("document", "ServiceConnection", "get");
        Element root = xmlRequest.createElement("p");
        root.setAttribute("i", bankRecordId);
        xmlRequest.getDocumentElement().appendChild(root);
        handler = new ServiceEnablePetitionHandler();
        EnableServicePetition servicePetition = null;
        if (processResponse(xmlRequest, handler)) {
            servicePetition = (EnableServicePetition) handler.document;
        }
        return servicePetition;
    }

    /**
     * The handler is seeded with an empty ReferencePetition, and that same object is returned
     * after a successful parse; a failed parse returns null.
     */
    public final ReferencePetition getReferencePetition() throws CloneNotSupportedException {
        String bankRecordId = args.getString("BankRecordID");
        Document xmlRequest = buildDocument("document", "ReferenceRequest", "get");
        Element root = xmlRequest.createElement("p");
        root.setAttribute("i", bankRecordId);
        xmlRequest.getDocumentElement().appendChild(root);
        AbstractDocumentHandler handler = new PetitionSaxHandler(new ReferencePetition());
        boolean success = processResponse(xmlRequest, handler);
        ReferencePetition referencePetition = success ? (ReferencePetition) handler.document : null;
        return referencePetition;
    }

    /**
     * DocumentType, empty by default, names the requested document and sets up the handler. The
     * payment is read from the handler's transfer field and cast to SbpPayment; null means the
     * parse failed.
     */
    public final SbpPayment getSbpPayment() throws CloneNotSupportedException {
        String customerBankRecordId = args.getString("CustomerBankRecordId", "");
        String bankRecordId = args.getString("BankRecordID", "");
        String documentType = args.getString("DocumentType", "");
        Document xmlRequest = buildDocument("document", documentType, "get");
        Element root = xmlRequest.createElement("p");
        root.setAttribute("i", bankRecordId);
        root.setAttribute("g", customerBankRecordId);
        xmlRequest.getDocumentElement().appendChild(root);
        DocumentHandler handler = new DocumentHandler(documentType);
        SbpPayment sbpPayment = null;
        if (processResponse(xmlRequest, handler)) {
            sbpPayment = (SbpPayment) handler.transfer;
        }
        return sbpPayment;
    }

    /**
     * Builds the paged request shared by cases 1 and 3. taskType 1 asks for the "referencetype"
     * dictionary; every other type asks for "ReferenceRequest" headers.
     */
    public final Document buildReferenceHeaders() throws CloneNotSupportedException {
        switch (taskType) {
            case 1:
            {
                Document xmlRequest = buildDocument("dictionary", "referencetype", "getdict");
                int pageNumber = args.getInt("PageNumber", 0);
                String customerBankRecordId = args.getString("CustomerBankRecordId", "");
                Element infoElement = xmlRequest.createElement("p");
                infoElement.setAttribute("g", customerBankRecordId);
                infoElement.setAttribute("p", String.valueOf(pageNumber));
                xmlRequest.getDocumentElement().appendChild(infoElement);
                return xmlRequest;
            }
            default:
            {
                Document xmlRequest = buildDocument("document", "ReferenceRequest", "headers");
                int pageNumber = args.getInt("PageNumber", 0);
                String customerBankRecordId = args.getString("CustomerBankRecordId", "");
                Element pElement = xmlRequest.createElement("p");
                pElement.setAttribute("p", String.valueOf(pageNumber));
                // Every status id stored for "ReferenceRequest" under "ALL" is sent as an "a"
                // child. Example: stored ids 1 and 5 give <a s="1"/> and <a s="5"/>.
                for (Integer num : (ArrayList<Integer>) client.databaseManager.getStatusIds("ReferenceRequest", "ALL")) {
                    int status = num;
                    Element aElement = xmlRequest.createElement("a");
                    aElement.setAttribute("s", Integer.toString(status));
                    pElement.appendChild(aElement);
                }
                // The customer filter is nested as p > f > c, with the id in the "c" attribute.
                Element fElement = xmlRequest.createElement("f");
                Element cElement = xmlRequest.createElement("c");
                cElement.setAttribute("c", customerBankRecordId);
                fElement.appendChild(cElement);
                pElement.appendChild(fElement);
                xmlRequest.getDocumentElement().appendChild(pElement);
                return xmlRequest;
            }
        }
    }

    /**
     * Fills the template list filter element: list type (default 1), payment type (default 0),
     * selected accounts, a customer element and any requested document types.
     */
    public final void appendListParams(Document xmlDocument, Element element) {
        Bundle args = this.args;
        String customerId = null;
        element.setAttribute("s", String.valueOf(args.getInt("ListType", 1)));
        element.setAttribute("t", String.valueOf(args.getInt("PaymentType", 0)));
        int[] accountNumbers = args.getIntArray("AccountsIds");
        if (accountNumbers != null) {
            for (int accountNumber : accountNumbers) {
                Account account = session.findAccountByNumber(accountNumber);
                // Account ids with no cached account are skipped; they add no node and cannot set
                // the customer filter.
                if (account == null) continue;
                Element accountNode = xmlDocument.createElement("a");
                accountNode.setAttribute("a", account.accountNumber);
                // the first account defines the customer filter
                if (customerId == null) {
                    customerId = account.ownerName;
                }
                element.appendChild(accountNode);
            }
        }
        // The "g" customer element is always appended, empty when no selected account was found.
        Element filterNode = xmlDocument.createElement("g");
        filterNode.setAttribute("g", customerId == null ? "" : customerId);
        element.appendChild(filterNode);
        // Each entry in "DocumentTypes" becomes its own "t" node with the type in "n"; when the
        // key is absent, no type nodes are sent.
        String[] documentTypes = args.getStringArray("DocumentTypes");
        if (documentTypes != null) {
            for (String item : documentTypes) {
                Element typeNode = xmlDocument.createElement("t");
                typeNode.setAttribute("n", item);
                element.appendChild(typeNode);
            }
        }
    }
}
