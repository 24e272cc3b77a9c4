/*
 * Runs one server request per instance, chosen by taskCode in run(), against the bank backend
 * reached through processResponse and sendRequest. Most branches read parameters from the args
 * Bundle, build an XML request document and parse the reply with a matching handler. They then
 * pass a DispatchTask carrying a status code and a result to
 * client.notificationController.dispatch under requestId. appendQueryFilters and
 * appendAccountFilters switch on the same taskCode to add page, status, date, amount and account
 * filters, and paged branches write HasMoreData back into args. Each branch ends in a finally
 * block that removes the request from client.attachmentManager, so the request is released whether
 * or not a dispatch happened.
 */
package app.request;

import android.os.Bundle;
import android.text.TextUtils;

import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.structures.Account;
import com.valritix.mbcphone.structures.BankRu;
import com.valritix.mbcphone.structures.CancellationRequest;
import com.valritix.mbcphone.structures.CreateQRCodePetition;
import com.valritix.mbcphone.structures.CreditOffer;
import com.valritix.mbcphone.structures.CreditPetitionChangeRequest;
import com.valritix.mbcphone.structures.CreditTerms;
import com.valritix.mbcphone.structures.CurConversion;
import com.valritix.mbcphone.structures.CurDeal;
import com.valritix.mbcphone.structures.CurTransfer;
import com.valritix.mbcphone.structures.Customer;
import com.valritix.mbcphone.structures.DocFromBank;
import com.valritix.mbcphone.structures.Errors;

import app.action.AccountUtils;
import app.action.ConversionStyles;
import app.action.DocumentUtils2;
import app.action.NumberFormatter;
import app.banking.AccountRegistry;
import app.banking.RateInfo;
import app.banking.SelectionState;
import app.banking.Statement;
import app.bank.response.TaggedHolder;
import app.dalrelix.Localization;
import files.FileUtils;
import app.resources2.StringIds;
import app.task.DispatchTask;
import app.task.BaseTask;
import app.tasks.RequestController;
import app.tasks.TaskBuckets;
import comparators.ByIndexComparator;
import app.xml.AccountListParser;
import app.xml.BankDataHandler;
import app.xml.BankRuXmlHandler;
import app.xml.BannerHandler;
import app.xml.BaseXmlHandler;
import app.xml.CancellationRequestHandler;
import app.xml.CompanyCheckHandler;
import app.xml.CorpCardPetitionHandler;
import app.xml.CreditFilterHandler;
import app.xml.CreditOfferParser;
import app.xml.CreditRequestHandler;
import app.xml.CurrencyDealXmlHandler;
import app.xml.DeleteResponse;
import app.xml.AbstractDocumentHandler;
import app.xml.DocumentParser;
import app.xml.DocumentGroupsParser;
import app.xml.DocumentsHandler;
import app.xml.DocumentsSaxHandler;
import app.xml.LinkHandler;
import app.xml.RateParser;
import app.xml.ResultHandler;
import app.xml.StatementHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public final class BankDataTask extends AbstractDictionaryRequest {
    public static final int defaultCode = 0;
    /**
     * Selects the work done by run() and the filter layout written by appendQueryFilters and
     * appendAccountFilters, so those two helpers only produce the right parameters when called for
     * the same code that run() is executing.
     */
    public final int taskCode;

    /**
     * Stores the task code next to the client, request id, account registry and argument bundle
     * that the superclass keeps. The bundle is read by every branch, and paged branches also write
     * into it.
     */
    public BankDataTask(final MBSClient mBSClient, final String str, final AccountRegistry accountRegistry, final Bundle bundle, final int i) {
        super(mBSClient, str, accountRegistry, bundle);
        this.taskCode = i;
    }

    /**
     * Loads one bank-issued document through fetchDocFromBank and dispatches it. A null document
     * chooses status 1 and a non-null one chooses status 3, both with the extra pair 199, 1.
     */
    private void sendDocFromBank() {
        MBSClient mBSClient = this.client;
        try {
            DocFromBank fetchDocFromBank = fetchDocFromBank();
            // The status code depends only on whether a document came back, so a server failure
            // and an empty parse produce the same code 3.
            BaseTask dispatchTask = new DispatchTask(this, fetchDocFromBank != null ? 1 : 3, 199, 1);
            dispatchTask.result = fetchDocFromBank;
            dispatchTask.registered = true;
            mBSClient.notificationController.dispatch(this.requestId, dispatchTask);
        } catch (Exception unused) {
        } finally {
            // Releases the request by passing the task object to attachmentManager.remove. Most
            // other branches remove by requestId from activeRequests instead.
            mBSClient.attachmentManager.remove(this);
        }
    }

    /**
     * Asks for the link or status value of one document named by DocumentName. It identifies the
     * document by customer record id ("b") and by creation time in epoch-style long form ("a").
     */
    private void sendDocumentStatus() {
        Bundle bundle = this.args;
        MBSClient mBSClient = this.client;
        try {
            LinkHandler linkHandler = new LinkHandler(2);
            // The document name from args becomes the second header argument, so the same code
            // serves any document type the caller names.
            Document buildDocument = buildDocument("document", bundle.getString("DocumentName"), "documentnumber");
            Element createElement = buildDocument.createElement("p");
            createElement.setAttribute("b", bundle.getString("CustomerBankRecordId"));
            // DateTimeCreate is read as a long and written in decimal. For example 1700000000000
            // becomes the attribute text "1700000000000", and a missing key gives 0.
            createElement.setAttribute("a", Long.toString(bundle.getLong("DateTimeCreate")));
            buildDocument.getDocumentElement().appendChild(createElement);
            BaseTask dispatchTask;
            // On success linkHandler.value becomes the result under code 1020. On failure the task
            // carries no result and code 1035, and both use the pair 199, 2.
            if (processResponse(buildDocument, linkHandler)) {
                dispatchTask = new DispatchTask(this, 1020, 199, 2);
                dispatchTask.result = linkHandler.value;
            } else {
                dispatchTask = new DispatchTask(this, 1035, 199, 2);
            }
            dispatchTask.registered = true;
            mBSClient.notificationController.dispatch(this.requestId, dispatchTask);
        } catch (Exception unused) {
        } finally {
            mBSClient.attachmentManager.remove(this);
        }
    }

    /**
     * Requests document counters for a page, restricted to the document types in DocumentTypes and
     * the accounts in AccountsIds, under the customer in CustomerBankRecordId.
     */
    private void sendDocumentList() {
        String str = this.requestId;
        AccountRegistry accountRegistry = this.session;
        Bundle bundle = this.args;
        MBSClient mBSClient = this.client;
        try {
            String[] stringArray = bundle.getStringArray("DocumentTypes");
            String pageName = bundle.getString("PAGE_NAME", "");
            int[] intArray = bundle.getIntArray("AccountsIds");
            String string = bundle.getString("CustomerBankRecordId", "");
            // The counters already held by notificationController for this page and these types
            // are the fallback result. If the request fails they are dispatched unchanged with
            // code 1035.
            HashMap counters = mBSClient.notificationController.getCounters(pageName, stringArray);
            Map result = counters;
            Document buildDocument = buildDocument("document", "alldocs", "countall");
            Element createElement = buildDocument.createElement("p");
            Element createElement2 = buildDocument.createElement("f");
            createElement2.setAttribute("g", string);
            if (intArray != null) {
                TaggedHolder instance = TaggedHolder.getInstance();
                // When CurTransfer is among the requested types, an account is listed only if
                // TaggedHolder grants it the CurTransfer right. Otherwise every account found in
                // the registry is listed.
                boolean contains = stringArray != null && Arrays.asList(stringArray).contains("CurTransfer");
                for (int i : intArray) {
                    Account findAccountByNumber = accountRegistry.findAccountByNumber(i);
                    // Ids that findAccountByNumber does not resolve are skipped silently. Each
                    // resolved account adds an "s" element with its owner name and the short name
                    // of the branch linked to its accountState.
                    if (findAccountByNumber != null && (!contains || instance.hasCurTransferRight(findAccountByNumber))) {
                        Element createElement3 = buildDocument.createElement("s");
                        createElement3.setAttribute("a", findAccountByNumber.ownerName);
                        createElement3.setAttribute("k", accountRegistry.findLink(findAccountByNumber.accountState).branch.nameShort);
                        createElement2.appendChild(createElement3);
                    }
                }
            }
            if (stringArray != null) {
                for (String typeName : stringArray) {
                    Element createElement4 = buildDocument.createElement("t");
                    // For a type list of ["TariffConnection", "Payment"], the first entry is sent
                    // as n="ServiceConnection" st="1" and the second as n="Payment" with no st
                    // attribute. ServiceConnection itself is sent with st="0".
                    String connectionKind = null;
                    if ("TariffConnection".equals(typeName)) {
                        connectionKind = "1";
                    } else if ("ServiceConnection".equals(typeName)) {
                        connectionKind = "0";
                    }
                    // tariff connections are requested under the service connection type
                    if ("TariffConnection".equals(typeName)) {
                        typeName = "ServiceConnection";
                    }
                    createElement4.setAttribute("n", typeName);
                    // The st attribute is written only for the two connection types, because
                    // connectionKind stays null for every other name.
                    if (!TextUtils.isEmpty(connectionKind)) {
                        createElement4.setAttribute("st", connectionKind);
                    }
                    createElement.appendChild(createElement4);
                }
            }
            // The account filter "f" goes after all "t" type elements inside "p", so the server
            // reads the types first and the accounts last.
            createElement.appendChild(createElement2);
            buildDocument.getDocumentElement().appendChild(createElement);
            // ResultHandler is seeded with the existing counters, and on success its entriesByType
            // replaces the fallback map as the dispatched result.
            ResultHandler resultHandler = new ResultHandler(counters);
            BaseTask dispatchTask;
            if (processResponse(buildDocument, resultHandler)) {
                result = resultHandler.entriesByType;
                dispatchTask = new DispatchTask(this, 1020);
            } else {
                dispatchTask = new DispatchTask(this, 1035);
            }
            dispatchTask.result = result;
            dispatchTask.registered = true;
            mBSClient.notificationController.dispatch(str, dispatchTask);
        } catch (Exception unused) {
        } finally {
            // Removal happens by requestId in the finally block, so a failed or thrown request
            // still frees its slot.
            mBSClient.attachmentManager.activeRequests.remove(str);
        }
    }

    /**
     * Downloads an agreement file for the document type in DocumentType and saves it locally under
     * a name built from Name. It dispatches the File with code 1040, or null with code 1035.
     */
    private void loadAgreementFile() {
        String str = this.requestId;
        Bundle bundle = this.args;
        MBSClient mBSClient = this.client;
        try {
            String string = bundle.getString("BankRecordID", "");
            String string2 = bundle.getString("DOCUMENT_ID", "");
            String string3 = bundle.getString("Name", "");
            Document buildDocument = buildDocument("file", bundle.getString("DocumentType", ""), "agreement");
            Element createElement = buildDocument.createElement("p");
            createElement.setAttribute("a", string);
            createElement.setAttribute("c", string2);
            buildDocument.getDocumentElement().appendChild(createElement);
            CompanyCheckHandler companyCheckHandler = new CompanyCheckHandler(2);
            boolean processResponse = processResponse(buildDocument, companyCheckHandler);
            // The saved bytes come from decoding the handler field trafficLightDescription. The
            // file name is built from the caller's Name plus the handler's trafficLightColor and
            // ogrn values. No file is written when the request itself failed.
            File file = processResponse ? FileUtils.saveFile(mBSClient, FileUtils.decodeContent(companyCheckHandler.trafficLightDescription), FileUtils.buildFileName(string3, companyCheckHandler.trafficLightColor, companyCheckHandler.ogrn)) : null;
            if (file == null) {
                // The message distinguishes the two failures. If the request succeeded but no file
                // came out, it uses messageFileNotFoundOrInvalid, and if the request failed, it
                // uses errorAttachmentLoad.
                String localizedString = app.dalrelix.Localization.getLocalizedString(mBSClient, processResponse ? StringIds.messageFileNotFoundOrInvalid : StringIds.errorAttachmentLoad);
                ArrayList arrayList = this.errors;
                StringBuilder sb = new StringBuilder();
                sb.append("");
                // Appending 0 to an empty builder yields the error code text "0", the same code
                // the other branches pass as a literal.
                sb.append(0);
                arrayList.add(new Errors(sb.toString(), localizedString));
            }
            // The file outcome alone picks the code, and both codes use the pair 199, 3, so
            // listeners see a save failure and a request failure the same way apart from the error
            // text.
            BaseTask dispatchTask = new DispatchTask(this, file != null ? 1040 : 1035, 199, 3);
            dispatchTask.result = file;
            dispatchTask.registered = true;
            mBSClient.notificationController.dispatch(str, dispatchTask);
        } catch (Exception unused) {
        } finally {
            mBSClient.attachmentManager.activeRequests.remove(str);
        }
    }

    /**
     * Same download-and-save flow as loadAgreementFile, but the request targets credits/attachment
     * and sends the document id as "id" and the bank record as "c". Changes to the save or error
     * logic must be mirrored in all three file loaders.
     */
    private void loadCreditAttachment() {
        String str = this.requestId;
        Bundle bundle = this.args;
        MBSClient mBSClient = this.client;
        try {
            String string = bundle.getString("DOCUMENT_ID", "");
            String string2 = bundle.getString("BankRecordID", "");
            String string3 = bundle.getString("Name", "");
            Document buildDocument = buildDocument("file", "credits", "attachment");
            Element createElement = buildDocument.createElement("p");
            createElement.setAttribute("id", string);
            createElement.setAttribute("c", string2);
            buildDocument.getDocumentElement().appendChild(createElement);
            CompanyCheckHandler companyCheckHandler = new CompanyCheckHandler(2);
            boolean processResponse = processResponse(buildDocument, companyCheckHandler);
            // The file name and content again come from the ogrn, trafficLightColor and
            // trafficLightDescription fields of a CompanyCheckHandler built with mode 2.
            File file = processResponse ? FileUtils.saveFile(mBSClient, FileUtils.decodeContent(companyCheckHandler.trafficLightDescription), FileUtils.buildFileName(string3, companyCheckHandler.trafficLightColor, companyCheckHandler.ogrn)) : null;
            if (file == null) {
                String localizedString = app.dalrelix.Localization.getLocalizedString(mBSClient, processResponse ? StringIds.messageFileNotFoundOrInvalid : StringIds.errorAttachmentLoad);
                ArrayList arrayList = this.errors;
                StringBuilder sb = new StringBuilder();
                sb.append("");
                sb.append(0);
                arrayList.add(new Errors(sb.toString(), localizedString));
            }
            BaseTask dispatchTask = new DispatchTask(this, file != null ? 1040 : 1035, 199, 3);
            dispatchTask.result = file;
            dispatchTask.registered = true;
            mBSClient.notificationController.dispatch(str, dispatchTask);
        } catch (Exception unused) {
        } finally {
            mBSClient.attachmentManager.activeRequests.remove(str);
        }
    }

    /**
     * Downloads the credits rate scale file for one record and currency, sent as "id" and "iso".
     * It then follows the same save and error path as the other two file loaders.
     */
    private void loadRateScaleFile() {
        String str = this.requestId;
        Bundle bundle = this.args;
        MBSClient mBSClient = this.client;
        try {
            String string = bundle.getString("BankRecordID", "");
            String string2 = bundle.getString("CURRENCY_CODE", "");
            String string3 = bundle.getString("Name", "");
            Document buildDocument = buildDocument("file", "credits", "ratescales");
            Element createElement = buildDocument.createElement("p");
            createElement.setAttribute("id", string);
            createElement.setAttribute("iso", string2);
            buildDocument.getDocumentElement().appendChild(createElement);
            CompanyCheckHandler companyCheckHandler = new CompanyCheckHandler(2);
            boolean processResponse = processResponse(buildDocument, companyCheckHandler);
            File file = processResponse ? FileUtils.saveFile(mBSClient, FileUtils.decodeContent(companyCheckHandler.trafficLightDescription), FileUtils.buildFileName(string3, companyCheckHandler.trafficLightColor, companyCheckHandler.ogrn)) : null;
            if (file == null) {
                String localizedString = app.dalrelix.Localization.getLocalizedString(mBSClient, processResponse ? StringIds.messageFileNotFoundOrInvalid : StringIds.errorAttachmentLoad);
                ArrayList arrayList = this.errors;
                StringBuilder sb = new StringBuilder();
                sb.append("");
                sb.append(0);
                arrayList.add(new Errors(sb.toString(), localizedString));
            }
            BaseTask dispatchTask = new DispatchTask(this, file != null ? 1040 : 1035, 199, 3);
            dispatchTask.result = file;
            dispatchTask.registered = true;
            mBSClient.notificationController.dispatch(str, dispatchTask);
        } catch (Exception unused) {
        } finally {
            mBSClient.attachmentManager.activeRequests.remove(str);
        }
    }

    /**
     * Fetches one page of card operations grouped by day for the card in CORP_CARD_ID, optionally
     * narrowed by a date range and an amount range.
     */
    private void loadCardOperations() {
        String str = this.requestId;
        MBSClient mBSClient = this.client;
        Bundle bundle = this.args;
        try {
            int i = bundle.getInt("PageNumber", 0);
            String string = bundle.getString("CORP_CARD_ID", "");
            String string2 = bundle.getString("StartDatePeriod", "");
            String string3 = bundle.getString("EndDatePeriod", "");
            // formatParsedAmount may yield null, and a null amount leaves its attribute out
            // entirely rather than sending an empty value.
            String formatParsedAmount = NumberFormatter.formatParsedAmount(bundle.getString("MinAmount"));
            String formatParsedAmount2 = NumberFormatter.formatParsedAmount(bundle.getString("MaxAmount"));
            Document buildDocument = buildDocument("dictionary", "ccoperationsbyday", "getdict");
            Element createElement = buildDocument.createElement("p");
            createElement.setAttribute("p", String.valueOf(i));
            createElement.setAttribute("i", string);
            // The date bounds are optional as well: an empty or missing StartDatePeriod or
            // EndDatePeriod omits "b" or "e".
            if (!TextUtils.isEmpty(string2)) {
                createElement.setAttribute("b", string2);
            }
            if (!TextUtils.isEmpty(string3)) {
                createElement.setAttribute("e", string3);
            }
            if (formatParsedAmount != null) {
                createElement.setAttribute("a", formatParsedAmount);
            }
            if (formatParsedAmount2 != null) {
                createElement.setAttribute("c", formatParsedAmount2);
            }
            buildDocument.getDocumentElement().appendChild(createElement);
            StatementHandler statementHandler = new StatementHandler(0);
            boolean processResponse = processResponse(buildDocument, statementHandler);
            ArrayList flattenDocuments;
            if (processResponse) {
                flattenDocuments = DocumentUtils2.flattenDocuments(statementHandler.getItems());
                // The handler's current value is stored back into args under Text, so the caller's
                // bundle carries the reply text along with the list.
                bundle.putString("Text", (String) statementHandler.current);
                // HasMoreData is true only when the handler is not complete and the flattened list
                // has at least one entry. A complete handler, or a page of zero items, stops
                // further paging.
                bundle.putBoolean("HasMoreData", !(statementHandler.isComplete() || flattenDocuments == null || flattenDocuments.isEmpty()));
            } else {
                flattenDocuments = null;
            }
            BaseTask dispatchTask = new DispatchTask(this, processResponse ? 1020 : 1035);
            dispatchTask.result = flattenDocuments;
            dispatchTask.registered = true;
            mBSClient.notificationController.dispatch(str, dispatchTask);
        } catch (Exception unused) {
        } finally {
            mBSClient.attachmentManager.activeRequests.remove(str);
        }
    }

    /**
     * Requests a credit calculation with the parameters that appendQueryFilters writes for task
     * code 13. It dispatches the parsed RateInfo.
     */
    private void loadCreditCalc() {
        String str = this.requestId;
        MBSClient mBSClient = this.client;
        try {
            Document buildDocument = buildDocument("calc", "credits", "get");
            appendQueryFilters(buildDocument);
            RateParser rateParser = new RateParser(0, 0);
            boolean processResponse = processResponse(buildDocument, rateParser);
            RateInfo rateInfo = null;
            if (processResponse) {
                rateInfo = (RateInfo) rateParser.result;
                // A reply that parses but yields no RateInfo is downgraded to failure, so code
                // 1020 always comes with a non-null result.
                processResponse = rateInfo != null;
            }
            BaseTask dispatchTask = new DispatchTask(this, processResponse ? 1020 : 1035);
            dispatchTask.result = rateInfo;
            dispatchTask.registered = true;
            mBSClient.notificationController.dispatch(str, dispatchTask);
        } catch (Exception unused) {
        } finally {
            mBSClient.attachmentManager.activeRequests.remove(str);
        }
    }

    /**
     * Fetches a page of credit deal headers filtered by page number and customer (task code 14).
     * HasMoreData is set in args so the caller knows whether to ask for the next page.
     */
    private void loadCreditDeals() {
        String str = this.requestId;
        MBSClient mBSClient = this.client;
        try {
            Document buildDocument = buildDocument("deals", "credits", "headers");
            appendQueryFilters(buildDocument);
            DocumentsHandler documentsHandler = new DocumentsHandler(0);
            boolean processResponse = processResponse(buildDocument, documentsHandler);
            List headers;
            if (processResponse) {
                headers = documentsHandler.documents;
                // Paging stops when the handler marks the last page or the page is null or empty.
                // For example, 20 headers with lastPage false give HasMoreData true.
                boolean noMoreData = documentsHandler.lastPage || headers == null || headers.isEmpty();
                this.args.putBoolean("HasMoreData", !noMoreData);
            } else {
                headers = null;
            }
            BaseTask dispatchTask = new DispatchTask(this, processResponse ? 1020 : 1035);
            dispatchTask.result = headers;
            dispatchTask.registered = true;
            mBSClient.notificationController.dispatch(str, dispatchTask);
        } catch (Exception unused) {
        } finally {
            mBSClient.attachmentManager.activeRequests.remove(str);
        }
    }

    /**
     * Fetches a credit offer for the record and currency written by appendQueryFilters for code
     * 15. The offer is built from the parser only after a successful response.
     */
    private void loadCreditOffer() {
        String str = this.requestId;
        MBSClient mBSClient = this.client;
        try {
            Document buildDocument = buildDocument("offers", "credits", "get");
            appendQueryFilters(buildDocument);
            CreditOfferParser creditOfferParser = new CreditOfferParser();
            boolean processResponse = processResponse(buildDocument, creditOfferParser);
            CreditOffer buildOffer = processResponse ? creditOfferParser.buildOffer() : null;
            BaseTask dispatchTask = new DispatchTask(this, processResponse ? 1020 : 1035);
            dispatchTask.result = buildOffer;
            dispatchTask.registered = true;
            mBSClient.notificationController.dispatch(str, dispatchTask);
        } catch (Exception unused) {
        } finally {
            mBSClient.attachmentManager.activeRequests.remove(str);
        }
    }

    /**
     * Fetches a credit bank request for the record and customer written for code 16, and returns
     * the handler's CreditPetitionChangeRequest on success.
     */
    private void loadCreditRequest() {
        String str = this.requestId;
        MBSClient mBSClient = this.client;
        try {
            Document buildDocument = buildDocument("bankrequest", "credits", "get");
            appendQueryFilters(buildDocument);
            CreditRequestHandler creditRequestHandler = new CreditRequestHandler();
            boolean processResponse = processResponse(buildDocument, creditRequestHandler);
            CreditPetitionChangeRequest creditPetitionChangeRequest = processResponse ? creditRequestHandler.request : null;
            BaseTask dispatchTask = new DispatchTask(this, processResponse ? 1020 : 1035);
            dispatchTask.result = creditPetitionChangeRequest;
            dispatchTask.registered = true;
            mBSClient.notificationController.dispatch(str, dispatchTask);
        } catch (Exception unused) {
        } finally {
            mBSClient.attachmentManager.activeRequests.remove(str);
        }
    }

    /**
     * Fetches the credit filter for the customer written for code 18. The handler turns the reply
     * into a Statement only when the response succeeded.
     */
    private void loadCreditFilter() {
        String str = this.requestId;
        MBSClient mBSClient = this.client;
        try {
            Document buildDocument = buildDocument("filter", "credits", "get");
            appendQueryFilters(buildDocument);
            CreditFilterHandler creditFilterHandler = new CreditFilterHandler(0);
            boolean processResponse = processResponse(buildDocument, creditFilterHandler);
            Statement buildStatement = processResponse ? creditFilterHandler.buildStatement() : null;
            BaseTask dispatchTask = new DispatchTask(this, processResponse ? 1020 : 1035);
            dispatchTask.result = buildStatement;
            dispatchTask.registered = true;
            mBSClient.notificationController.dispatch(str, dispatchTask);
        } catch (Exception unused) {
        } finally {
            mBSClient.attachmentManager.activeRequests.remove(str);
        }
    }

    /**
     * Loads one currency conversion document through fetchCurConversion and dispatches it with
     * status 1 when found or 3 when null, using the pair 199, 1.
     */
    private void loadCurConversion() {
        MBSClient mBSClient = this.client;
        try {
            CurConversion fetchCurConversion = fetchCurConversion();
            BaseTask dispatchTask = new DispatchTask(this, fetchCurConversion != null ? 1 : 3, 199, 1);
            dispatchTask.result = fetchCurConversion;
            dispatchTask.registered = true;
            mBSClient.notificationController.dispatch(this.requestId, dispatchTask);
        } catch (Exception unused) {
        } finally {
            // Like sendDocFromBank and loadCurTransfer, this releases by task object rather than
            // by requestId.
            mBSClient.attachmentManager.remove(this);
        }
    }

    /**
     * Fetches a day-grouped page of currency conversion headers. The filters come from
     * appendQueryFilters code 20, which also calls appendAccountFilters with the code 20 rules.
     */
    private void loadCurConvHeaders() {
        String str = this.requestId;
        MBSClient mBSClient = this.client;
        try {
            Document buildDocument = buildDocument("document", "OnlineCurConv", "headersbyday");
            appendQueryFilters(buildDocument);
            DocumentGroupsParser groupsParser = new DocumentGroupsParser(0);
            boolean processResponse = processResponse(buildDocument, groupsParser);
            ArrayList flattenDocuments;
            if (processResponse) {
                // The parser returns groups, and flattenDocuments turns them into one list, which
                // is what HasMoreData and the dispatched result are based on.
                flattenDocuments = DocumentUtils2.flattenDocuments(groupsParser.groups);
                boolean noMoreData = groupsParser.lastPage || flattenDocuments == null || flattenDocuments.isEmpty();
                this.args.putBoolean("HasMoreData", !noMoreData);
            } else {
                flattenDocuments = null;
            }
            BaseTask dispatchTask = new DispatchTask(this, processResponse ? 1020 : 1035);
            dispatchTask.result = flattenDocuments;
            dispatchTask.registered = true;
            mBSClient.notificationController.dispatch(str, dispatchTask);
        } catch (Exception unused) {
        } finally {
            mBSClient.attachmentManager.activeRequests.remove(str);
        }
    }

    /**
     * Loads a single currency transfer, with its deals filled in by fetchCurTransfer, and
     * dispatches status 1 or 3 depending on whether one was found.
     */
    private void loadCurTransfer() {
        MBSClient mBSClient = this.client;
        try {
            CurTransfer fetchCurTransfer = fetchCurTransfer();
            BaseTask dispatchTask = new DispatchTask(this, fetchCurTransfer != null ? 1 : 3, 199, 1);
            dispatchTask.result = fetchCurTransfer;
            dispatchTask.registered = true;
            mBSClient.notificationController.dispatch(this.requestId, dispatchTask);
        } catch (Exception unused) {
        } finally {
            mBSClient.attachmentManager.remove(this);
        }
    }

    /**
     * Fetches day-grouped currency transfer headers. Its task code 22 reaches the default branches
     * of appendQueryFilters and appendAccountFilters, which add ListType and the CurTransfer
     * account right check.
     */
    private void loadCurTransferHeaders() {
        String str = this.requestId;
        MBSClient mBSClient = this.client;
        try {
            Document buildDocument = buildDocument("document", "CurTransfer", "headersbyday");
            appendQueryFilters(buildDocument);
            CurrencyDealXmlHandler currencyDealXmlHandler = new CurrencyDealXmlHandler();
            boolean processResponse = processResponse(buildDocument, currencyDealXmlHandler);
            ArrayList flattenDocuments;
            if (processResponse) {
                flattenDocuments = DocumentUtils2.flattenDocuments(currencyDealXmlHandler.totalsList);
                boolean noMoreData = currencyDealXmlHandler.lastPage || flattenDocuments == null || flattenDocuments.isEmpty();
                this.args.putBoolean("HasMoreData", !noMoreData);
            } else {
                flattenDocuments = null;
            }
            BaseTask dispatchTask = new DispatchTask(this, processResponse ? 1020 : 1035);
            dispatchTask.result = flattenDocuments;
            dispatchTask.registered = true;
            mBSClient.notificationController.dispatch(str, dispatchTask);
        } catch (Exception unused) {
        } finally {
            mBSClient.attachmentManager.activeRequests.remove(str);
        }
    }

    /**
     * Reloads customers, branches, their links, contracts and flags from the server, and stores
     * them in the database and the in-memory registry. Any failure is reported through the errors
     * list.
     */
    private void loadCustomersBranches() {
        String str = this.requestId;
        AccountRegistry accountRegistry = this.session;
        MBSClient mBSClient = this.client;
        try {
            // A cancelled task returns before any request is sent. The finally block still
            // releases the request id.
            if (!isCancelled()) {
                List list = accountRegistry.customers;
                // hadCustomers records whether the registry already held customers before this run. On
                // failure it picks 1035 when old data remains, or 1045 when there is nothing to
                // fall back on.
                boolean hadCustomers = (list != null) && list.size() > 0;
                BankDataHandler bankDataHandler = new BankDataHandler();
                // The customers list is taken before the request, and the handler fills that same
                // list, so it is also what the final size check reads.
                ArrayList arrayList = bankDataHandler.customers;
                if (sendRequest("dictionary", "filter", "user", bankDataHandler)) {
                    ArrayList arrayList2 = bankDataHandler.branches;
                    ArrayList arrayList3 = bankDataHandler.customerBranchLinks;
                    ArrayList arrayList4 = bankDataHandler.contracts;
                    HashMap hashMap = bankDataHandler.customerFlags;
                    // A successful response still counts as a failure if any of the five
                    // collections is empty, because saving a partial set would leave the registry
                    // inconsistent with the database.
                    if (arrayList.isEmpty() || arrayList2.isEmpty() || arrayList3.isEmpty() || hashMap.isEmpty() || arrayList4.isEmpty()) {
                        this.errors.add(new Errors("0", app.dalrelix.Localization.getLocalizedString(MBSClient.instance, StringIds.errorCustomersBranchesLoad)));
                        BaseTask dispatchTask2 = new DispatchTask(this, hadCustomers ? 1035 : 1045);
                        dispatchTask2.registered = true;
                        mBSClient.notificationController.dispatch(str, dispatchTask2);
                    } else {
                        // Branch associations are saved first and then linked into the registry.
                        // Contract bindings are saved after that, so the stored and in-memory
                        // views come from the same parsed lists.
                        mBSClient.databaseManager.saveBranchAssociations(arrayList2, arrayList, arrayList3);
                        accountRegistry.linkStructures(arrayList2, arrayList, arrayList3);
                        mBSClient.databaseManager.saveContractBindings(bankDataHandler.contractInfos);
                        TaggedHolder instance = TaggedHolder.getInstance();
                        instance.payload = new android.support.v4.media.session.p_2(hashMap, arrayList4);
                        // When the server sends a warning text and the
                        // shouldShowMessageOnLicenseWarning preference is true or unset, the text
                        // is added as an error and dispatched with 1035. Processing then goes on
                        // and 1020 follows.
                        if (bankDataHandler.defaultCode != null && MBSClient.instance.preferences.getBoolean("shouldShowMessageOnLicenseWarning", true)) {
                            this.errors.add(new Errors("0", bankDataHandler.defaultCode));
                            BaseTask dispatchTask3 = new DispatchTask(this, 1035);
                            dispatchTask3.registered = true;
                            mBSClient.notificationController.dispatch(str, dispatchTask3);
                        }
                        String str3 = bankDataHandler.mainNumber;
                        Pattern pattern = AccountUtils.accountNumberPattern;
                        // The handler's mainNumber is stored under the noLicensePhotoPay
                        // preference key even when it is null.
                        MBSClient.instance.preferences.edit().putString("noLicensePhotoPay", str3).apply();
                        // The loop stops at the first customer whose bankRecordId has the ElbeTor
                        // right. The stored flag is true if any customer has it, and false for an
                        // empty list.
                        Iterator it = arrayList.iterator();
                        boolean z3 = false;
                        while (true) {
                            if (!it.hasNext()) {
                                break;
                            }
                            z3 = TaggedHolder.getInstance().hasElbeTorRight(((Customer) it.next()).bankRecordId);
                            if (z3) {
                                break;
                            }
                        }
                        MBSClient.instance.dbHelper.getPreferences().edit().putBoolean("KEY_HAS_ELBETOR_NEW_LICENSE", z3).apply();
                        MBSClient.instance.analyticsManager.pendingWork = bankDataHandler.confirmations;
                    }
                } else {
                    ArrayList arrayList5 = this.errors;
                    StringBuilder sb = new StringBuilder();
                    sb.append("");
                    sb.append(0);
                    // On request failure the error goes to the front of the list, ahead of any
                    // errors the superclass may already hold.
                    arrayList5.add(0, new Errors(sb.toString(), app.dalrelix.Localization.getLocalizedString(MBSClient.instance, StringIds.errorCustomersBranchesLoad)));
                    BaseTask dispatchTask = new DispatchTask(this, hadCustomers ? 1035 : 1045);
                    dispatchTask.registered = true;
                    mBSClient.notificationController.dispatch(str, dispatchTask);
                }
                // Code 1020 is dispatched after a failure too, if customers existed before or were
                // parsed now. A first load that fails with nothing to show gets only 1045.
                if (hadCustomers || arrayList.size() > 0) {
                    BaseTask dispatchTask4 = new DispatchTask(this, 1020);
                    dispatchTask4.registered = true;
                    mBSClient.notificationController.dispatch(str, dispatchTask4);
                }
            }
        } catch (Exception unused) {
        } finally {
            mBSClient.attachmentManager.activeRequests.remove(str);
        }
    }

    /**
     * Sorts the three banner lists and installs them in client.attachmentStore. The first two
     * share comparator mode 12 and the third uses mode 13, and the int argument is stored as
     * retryCount.
     */
    public final void storeSortedLists(ArrayList arrayList, ArrayList arrayList2, ArrayList arrayList3, int i) {
        ByIndexComparator byIndexComparator = new ByIndexComparator(12);
        Collections.sort(arrayList, byIndexComparator);
        Collections.sort(arrayList2, byIndexComparator);
        Collections.sort(arrayList3, new ByIndexComparator(13));
        // The first list goes into attachmentStore.data. The store's target is cast to
        // TaskBuckets, which receives the second and third lists and the count, so the target must
        // already be a TaskBuckets.
        RequestController attachmentStore = this.client.attachmentStore;
        attachmentStore.data = arrayList;
        TaskBuckets taskBuckets = (TaskBuckets) attachmentStore.target;
        taskBuckets.pendingTasks = arrayList2;
        taskBuckets.retryCount = i;
        taskBuckets.activeTasks = arrayList3;
    }

    /**
     * Writes date, amount and account filters into the given "f" element. Task code 20 (currency
     * conversions) uses one rule set, and every other code uses the transfer rules, which add
     * ReceiverName.
     */
    public final void appendAccountFilters(Document document, Element element) {
        int i = this.taskCode;
        AccountRegistry accountRegistry = this.session;
        String str = "";
        Bundle bundle = this.args;
        switch (i) {
            case 20:
                String string = bundle.getString("StartDatePeriod", str);
                String string2 = bundle.getString("EndDatePeriod", str);
                String formatParsedAmount = NumberFormatter.formatParsedAmount(bundle.getString("MinAmount"));
                String formatParsedAmount2 = NumberFormatter.formatParsedAmount(bundle.getString("MaxAmount"));
                // The range attributes are written as a group: if any one is set, all four are
                // written, with blanks as "". For example, only MinAmount set gives b="", e="",
                // w=the formatted amount, v="".
                boolean z = !TextUtils.isEmpty(string) || !TextUtils.isEmpty(string2) || !TextUtils.isEmpty(formatParsedAmount) || !TextUtils.isEmpty(formatParsedAmount2);
                if (z) {
                    if (string == null) {
                        string = str;
                    }
                    element.setAttribute("b", string);
                    if (string2 == null) {
                        string2 = str;
                    }
                    element.setAttribute("e", string2);
                    if (formatParsedAmount == null) {
                        formatParsedAmount = str;
                    }
                    element.setAttribute("w", formatParsedAmount);
                    if (formatParsedAmount2 != null) {
                        str = formatParsedAmount2;
                    }
                    element.setAttribute("v", str);
                }
                int[] intArray = bundle.getIntArray("AccountsIds");
                if (intArray != null) {
                    boolean equals = "FOR_REVOKE".equals(bundle.getString("CategoryName"));
                    TaggedHolder instance = TaggedHolder.getInstance();
                    for (int accountNumber : intArray) {
                        Account findAccountByNumber = accountRegistry.findAccountByNumber(accountNumber);
                        // Under the FOR_REVOKE category an account must have both the
                        // CurConversion and the cancellation rights. Otherwise any account found
                        // in the registry is added.
                        if (findAccountByNumber != null && (!equals || instance.hasCurConversionRight(findAccountByNumber) && instance.hasCancellationRight(findAccountByNumber))) {
                            SelectionState findLink = accountRegistry.findLink(findAccountByNumber.accountState);
                            Element createElement = document.createElement("s");
                            createElement.setAttribute("a", findAccountByNumber.ownerName);
                            createElement.setAttribute("k", findLink.branch.nameShort);
                            element.appendChild(createElement);
                        }
                    }
                    return;
                }
                return;
            // The default branch serves task code 22 and any other code that reaches
            // appendQueryFilters' default branch.
            default:
                String string3 = bundle.getString("StartDatePeriod", str);
                String string4 = bundle.getString("EndDatePeriod", str);
                String string5 = bundle.getString("ReceiverName", str);
                String formatParsedAmount3 = NumberFormatter.formatParsedAmount(bundle.getString("MinAmount"));
                String formatParsedAmount4 = NumberFormatter.formatParsedAmount(bundle.getString("MaxAmount"));
                // ReceiverName joins the group check, so a receiver name alone is enough to emit
                // all five attributes, with the empty ones as "".
                boolean z2 = !TextUtils.isEmpty(string3) || !TextUtils.isEmpty(string4) || !TextUtils.isEmpty(string5) || !TextUtils.isEmpty(formatParsedAmount3) || !TextUtils.isEmpty(formatParsedAmount4);
                if (z2) {
                    if (string3 == null) {
                        string3 = str;
                    }
                    element.setAttribute("b", string3);
                    if (string4 == null) {
                        string4 = str;
                    }
                    element.setAttribute("e", string4);
                    if (string5 == null) {
                        string5 = str;
                    }
                    element.setAttribute("m", string5);
                    if (formatParsedAmount3 == null) {
                        formatParsedAmount3 = str;
                    }
                    element.setAttribute("w", formatParsedAmount3);
                    if (formatParsedAmount4 != null) {
                        str = formatParsedAmount4;
                    }
                    element.setAttribute("v", str);
                }
                int[] intArray2 = bundle.getIntArray("AccountsIds");
                if (intArray2 != null) {
                    boolean equals2 = "FOR_REVOKE".equals(bundle.getString("CategoryName"));
                    TaggedHolder instance2 = TaggedHolder.getInstance();
                    for (int accountNumber : intArray2) {
                        Account findAccountByNumber2 = accountRegistry.findAccountByNumber(accountNumber);
                        // Here the CurTransfer right is required for every account, and the
                        // cancellation right is also required only when CategoryName is
                        // FOR_REVOKE.
                        if (findAccountByNumber2 != null && instance2.hasCurTransferRight(findAccountByNumber2) && (!equals2 || instance2.hasCancellationRight(findAccountByNumber2))) {
                            SelectionState findLink2 = accountRegistry.findLink(findAccountByNumber2.accountState);
                            Element createElement2 = document.createElement("s");
                            createElement2.setAttribute("a", findAccountByNumber2.ownerName);
                            createElement2.setAttribute("k", findLink2.branch.nameShort);
                            element.appendChild(createElement2);
                        }
                    }
                    return;
                }
                return;
        }
    }

    // Binds each account to its customer/branch selection; accounts without a permitted binding are dropped.
    public final void filterAccounts(ArrayList arrayList) {
        // Accounts whose comment or description is empty skip the whole check and stay in the list
        // with their accountState unchanged. Only accounts carrying both values can be removed.
        Iterator it = arrayList.iterator();
        TaggedHolder instance = TaggedHolder.getInstance();
        while (it.hasNext()) {
            Account account = (Account) it.next();
            if (!TextUtils.isEmpty(account.comment) && !TextUtils.isEmpty(account.description)) {
                // The comment holds the branch record id and the description holds the customer
                // record id, matching the fields compared below.
                String branchId = account.comment;
                String customerId = account.description;
                HashMap hashMap = (HashMap) this.session.links.target;
                SelectionState selectionState = null;
                Iterator it2 = hashMap.keySet().iterator();
                while (true) {
                    if (!it2.hasNext()) {
                        break;
                    }
                    SelectionState selectionState2 = (SelectionState) hashMap.get(it2.next());
                    // A selection matches when its customer's bankRecordId equals the account
                    // description and its branch bankRecordId equals the account comment. The
                    // first match found in hash order wins.
                    if (selectionState2.customer.bankRecordId.equals(customerId) && selectionState2.branch.bankRecordId.equals(branchId)) {
                        selectionState = selectionState2;
                        break;
                    }
                }
                if (selectionState != null) {
                    // A ruble account (RUB or RUR) needs only a matching selection. Any other
                    // currency also needs the advanced right for that customer and branch pair and
                    // the currency accounts right.
                    if (account.currency.isoCode.equals("RUB") || account.currency.isoCode.equals("RUR")) {
                        account.accountState = selectionState.selectedIndex;
                        continue;
                    } else if (instance.hasAdvancedRight(account.description, account.comment) && instance.hasCurrencyAccountsRight(account)) {
                        account.accountState = selectionState.selectedIndex;
                        continue;
                    }
                }
                // Removal through the iterator keeps the loop valid. It happens both when no
                // selection matches and when a non-ruble account lacks either right.
                it.remove();
            }
        }
    }

    /**
     * Requests one cancellation request by BankRecordID and returns the parsed document, or null
     * when the response fails.
     */
    public final CancellationRequest fetchCancellationRequest() throws CloneNotSupportedException {
        String string = this.args.getString("BankRecordID");
        Document buildDocument = buildDocument("document", "CancellationRequest", "get");
        Element createElement = buildDocument.createElement("p");
        createElement.setAttribute("i", string);
        buildDocument.getDocumentElement().appendChild(createElement);
        AbstractDocumentHandler cancellationRequestHandler = new CancellationRequestHandler();
        if (processResponse(buildDocument, cancellationRequestHandler)) {
            return (CancellationRequest) cancellationRequestHandler.document;
        }
        return null;
    }

    /**
     * Returns one QR code petition for the given record and customer. Both request shapes send the
     * same "i" and "g" attributes.
     */
    public final CreateQRCodePetition fetchQrCodePetition() throws CloneNotSupportedException {
        Bundle bundle = this.args;
        boolean qrCodeMode = bundle.getBoolean("IS_QR_CODE_MODE");
        String string = bundle.getString("CustomerBankRecordId", "");
        String string2 = bundle.getString("BankRecordID", "");
        // IS_QR_CODE_MODE switches the request to the sfpqr dictionary. Without it, the request
        // targets the document type named in DocumentType, and a missing flag counts as false.
        Document buildDocument = buildDocument(qrCodeMode ? "dictionary" : "document", qrCodeMode ? "sfpqr" : bundle.getString("DocumentType", ""), "get");
        Element createElement = buildDocument.createElement("p");
        createElement.setAttribute("i", string2);
        createElement.setAttribute("g", string);
        buildDocument.getDocumentElement().appendChild(createElement);
        AbstractDocumentHandler documentParser = new DocumentParser(0);
        if (processResponse(buildDocument, documentParser)) {
            return (CreateQRCodePetition) documentParser.document;
        }
        return null;
    }

    /**
     * Fetches credit terms with the same record and customer attributes as fetchQrCodePetition,
     * parsed by CancelCallback, and returns null on failure.
     */
    public final CreditTerms fetchCreditTerms() throws CloneNotSupportedException {
        Bundle bundle = this.args;
        String string = bundle.getString("CustomerBankRecordId", "");
        String string2 = bundle.getString("BankRecordID", "");
        Document buildDocument = buildDocument("document", bundle.getString("DocumentType", ""), "get");
        Element createElement = buildDocument.createElement("p");
        createElement.setAttribute("i", string2);
        createElement.setAttribute("g", string);
        buildDocument.getDocumentElement().appendChild(createElement);
        AbstractDocumentHandler cancelCallback = new CancelCallback();
        if (processResponse(buildDocument, cancelCallback)) {
            return (CreditTerms) cancelCallback.document;
        }
        return null;
    }

    /**
     * Requests one OnlineCurConv document by record id and returns the parser's document cast to
     * CurConversion, or null when the response fails.
     */
    public final CurConversion fetchCurConversion() throws CloneNotSupportedException {
        String string = this.args.getString("BankRecordID", "");
        Document buildDocument = buildDocument("document", "OnlineCurConv", "get");
        Element createElement = buildDocument.createElement("p");
        createElement.setAttribute("i", string);
        buildDocument.getDocumentElement().appendChild(createElement);
        AbstractDocumentHandler groupsParser = new DocumentGroupsParser(0);
        if (processResponse(buildDocument, groupsParser)) {
            return (CurConversion) groupsParser.document;
        }
        return null;
    }

    /**
     * Fetches a currency transfer and attaches its deal details. The handler parses deals, and
     * their operations, ground documents and attachments separately, into maps keyed by deal id.
     */
    public final CurTransfer fetchCurTransfer() throws CloneNotSupportedException {
        String string = this.args.getString("BankRecordID", "");
        Document buildDocument = buildDocument("document", "CurTransfer", "get");
        Element createElement = buildDocument.createElement("p");
        createElement.setAttribute("i", string);
        buildDocument.getDocumentElement().appendChild(createElement);
        CurrencyDealXmlHandler currencyDealXmlHandler = new CurrencyDealXmlHandler();
        if (processResponse(buildDocument, currencyDealXmlHandler)) {
            CurTransfer curTransfer = (CurTransfer) currencyDealXmlHandler.transfer;
            if (curTransfer != null) {
                ArrayList arrayList = currencyDealXmlHandler.deals;
                // Each deal gets the list stored under its own id in each map. A deal with no
                // entry gets whatever that map returns for a missing key.
                Iterator it = arrayList.iterator();
                while (it.hasNext()) {
                    CurDeal curDeal = (CurDeal) it.next();
                    String str = curDeal.id;
                    curDeal.operations = (List) currencyDealXmlHandler.operationsByDealId.get(str);
                    curDeal.groundDocs = (List) currencyDealXmlHandler.groundDocsByDealId.get(str);
                    curDeal.attachments = (List) currencyDealXmlHandler.attachmentsByDealId.get(str);
                }
                // The completed deal list is stored on the transfer under the field name
                // DealsList, after every deal has been filled.
                curTransfer.setFieldValue(arrayList, "DealsList");
            }
            // A successful response with no transfer parsed returns null, and callers treat that
            // the same as a failed request.
            return curTransfer;
        }
        return null;
    }

    /**
     * Requests one DocFromBank by record id through a CorpCardPetitionHandler in mode 1, and
     * returns null if the response fails.
     */
    public final DocFromBank fetchDocFromBank() throws CloneNotSupportedException {
        String string = this.args.getString("BankRecordID");
        Document buildDocument = buildDocument("document", "DocFromBank", "get");
        Element createElement = buildDocument.createElement("p");
        createElement.setAttribute("i", string);
        buildDocument.getDocumentElement().appendChild(createElement);
        AbstractDocumentHandler corpCardPetitionHandler = new CorpCardPetitionHandler(1);
        if (processResponse(buildDocument, corpCardPetitionHandler)) {
            return (DocFromBank) corpCardPetitionHandler.document;
        }
        return null;
    }

    /**
     * Appends the request parameters for the current task code to the document root. Codes 12 to
     * 20 have their own layouts, and every other code uses the transfer header layout.
     */
    public final void appendQueryFilters(Document document) {
        int i = this.taskCode;
        MBSClient mBSClient = this.client;
        Bundle bundle = this.args;
        switch (i) {
            case 12:
                Element createElement2 = document.createElement("p");
                int pageNumber = bundle.getInt("PageNumber", 0);
                String[] stringArray = bundle.getStringArray("Statuses");
                String string = bundle.getString("CustomerBankRecordId", "");
                String string2 = bundle.getString("TSP_ID", "");
                String string3 = bundle.getString("StartDatePeriod", "");
                String string4 = bundle.getString("EndDatePeriod", "");
                String formatParsedAmount = NumberFormatter.formatParsedAmount(bundle.getString("MinAmount"));
                String formatParsedAmount2 = NumberFormatter.formatParsedAmount(bundle.getString("MaxAmount"));
                String string5 = bundle.getString("TYPE_OF_AMOUNT", "");
                String string6 = bundle.getString("TYPE", "");
                int[] intArray = bundle.getIntArray("AccountsIds");
                // Each non-null status becomes its own "a" element with a qrst attribute, and null
                // entries in the array are skipped.
                if (stringArray != null) {
                    for (String status : stringArray) {
                        if (status != null) {
                            Element createElement3 = document.createElement("a");
                            createElement3.setAttribute("qrst", status);
                            createElement2.appendChild(createElement3);
                        }
                    }
                }
                createElement2.setAttribute("p", String.valueOf(pageNumber));
                createElement2.setAttribute("g", string);
                // The "f" filter element always carries every attribute, with missing values as
                // "". Unlike appendAccountFilters, it lists accounts without any rights check.
                Element createElement4 = document.createElement("f");
                createElement4.setAttribute("idtsp", string2);
                createElement4.setAttribute("b", string3);
                createElement4.setAttribute("e", string4);
                createElement4.setAttribute("w", formatParsedAmount == null ? "" : formatParsedAmount);
                createElement4.setAttribute("v", formatParsedAmount2 != null ? formatParsedAmount2 : "");
                createElement4.setAttribute("type", string5);
                createElement4.setAttribute("qrType", string6);
                if (intArray != null) {
                    for (int accountNumber : intArray) {
                        AccountRegistry accountRegistry = this.session;
                        Account findAccountByNumber = accountRegistry.findAccountByNumber(accountNumber);
                        if (findAccountByNumber != null) {
                            Element createElement5 = document.createElement("s");
                            createElement5.setAttribute("a", findAccountByNumber.ownerName);
                            createElement5.setAttribute("k", accountRegistry.findLink(findAccountByNumber.accountState).branch.nameShort);
                            createElement4.appendChild(createElement5);
                        }
                    }
                }
                createElement2.appendChild(createElement4);
                document.getDocumentElement().appendChild(createElement2);
                return;
            // Credit calculation parameters are copied from args one to one. A missing key is sent
            // as an empty attribute rather than omitted.
            case 13:
                String string7 = bundle.getString("CustomerBankRecordId", "");
                String string8 = bundle.getString("CreditOffer", "");
                String string9 = bundle.getString("CURRENCY_CODE", "");
                String string10 = bundle.getString("DocumentAmount", "");
                String string11 = bundle.getString("TIME_TERM", "");
                String string12 = bundle.getString("TIME_UNIT", "");
                String string13 = bundle.getString("INDIVIDUAL_RATE", "");
                String string14 = bundle.getString("CREDIT_GOAL", "");
                String string15 = bundle.getString("LEGAL_FORM", "");
                String string16 = bundle.getString("PROCEED", "");
                String string17 = bundle.getString("PROVISION_TYPE", "");
                String string18 = bundle.getString("REPAYMENT", "");
                Element createElement6 = document.createElement("p");
                createElement6.setAttribute("g", string7);
                createElement6.setAttribute("productId", string8);
                createElement6.setAttribute("currencyIsoCode", string9);
                createElement6.setAttribute("amount", string10);
                createElement6.setAttribute("period", string11);
                createElement6.setAttribute("periodUnit", string12);
                createElement6.setAttribute("rate", string13);
                createElement6.setAttribute("goal", string14);
                createElement6.setAttribute("opf", string15);
                createElement6.setAttribute("proceeds", string16);
                createElement6.setAttribute("provision", string17);
                org.spongycastle.asn1.cmc.a_2.y(createElement6, "repayment", string18, document, createElement6);
                return;
            // Credit deal headers need only the page number and customer, with page 0 when
            // PageNumber is absent.
            case 14:
                Element createElement7 = document.createElement("p");
                createElement7.setAttribute("p", String.valueOf(bundle.getInt("PageNumber", 0)));
                createElement7.setAttribute("g", bundle.getString("CustomerBankRecordId", ""));
                document.getDocumentElement().appendChild(createElement7);
                return;
            // The credit offer takes the record id plus the currency code.
            case 15:
                Element createElement8 = document.createElement("p");
                createElement8.setAttribute("id", bundle.getString("BankRecordID", ""));
                org.spongycastle.asn1.cmc.a_2.y(createElement8, "currencyIsoCode", bundle.getString("CURRENCY_CODE", ""), document, createElement8);
                return;
            // The credit request takes the record id plus the customer id.
            case 16:
                Element createElement9 = document.createElement("p");
                createElement9.setAttribute("id", bundle.getString("BankRecordID", ""));
                org.spongycastle.asn1.cmc.a_2.y(createElement9, "g", bundle.getString("CustomerBankRecordId", ""), document, createElement9);
                return;
            // The credit filter needs only the customer id.
            case 18:
                Element createElement10 = document.createElement("p");
                org.spongycastle.asn1.cmc.a_2.y(createElement10, "g", bundle.getString("CustomerBankRecordId", ""), document, createElement10);
                return;
            case 20:
                String string19 = bundle.getString("CategoryName", "");
                Element createElement11 = document.createElement("p");
                createElement11.setAttribute("p", String.valueOf(bundle.getInt("PageNumber", 0)));
                createElement11.setAttribute("g", bundle.getString("CustomerBankRecordId", ""));
                List statusValues;
                // A Status key overrides CategoryName. -1 sends no status, -2 sends every value in
                // ConversionStyles.statuses, 15 or 17 sends both 15 and 17, and for example 3
                // sends only 3.
                if (bundle.containsKey("Status")) {
                    int status = bundle.getInt("Status");
                    if (status != -1) {
                        if (status == -2) {
                            statusValues = Arrays.asList(ConversionStyles.statuses);
                        } else if (status != 15 && status != 17) {
                            statusValues = Collections.singletonList(status);
                        } else {
                            // statuses 15 and 17 are always requested together
                            List<Integer> pair = new ArrayList<>(2);
                            pair.add(15);
                            pair.add(17);
                            statusValues = pair;
                        }
                    } else {
                        statusValues = null;
                    }
                } else if (!TextUtils.isEmpty(string19)) {
                    // Without a Status key, a non-empty category is turned into status ids by the
                    // database lookup for OnlineCurConv. An empty category sends no status filter.
                    statusValues = mBSClient.databaseManager.getStatusIds("OnlineCurConv", string19);
                } else {
                    statusValues = null;
                }
                if (statusValues != null) {
                    for (Integer statusValue : (List<Integer>) statusValues) {
                        int intValue = statusValue;
                        Element createElement12 = document.createElement("a");
                        createElement12.setAttribute("s", Integer.toString(intValue));
                        createElement11.appendChild(createElement12);
                    }
                }
                Element createElement13 = document.createElement("f");
                // The account and range filters are written into "f" before it is attached, and
                // appendAccountFilters applies its code 20 rules here.
                appendAccountFilters(document, createElement13);
                createElement11.appendChild(createElement13);
                document.getDocumentElement().appendChild(createElement11);
                return;
            // The transfer layout repeats the status rules but looks categories up under
            // CurTransfer, and it also sends ListType.
            default:
                int listType = bundle.getInt("ListType", 0);
                String string20 = bundle.getString("CategoryName", "");
                Element createElement14 = document.createElement("p");
                createElement14.setAttribute("p", String.valueOf(bundle.getInt("PageNumber", 0)));
                createElement14.setAttribute("g", bundle.getString("CustomerBankRecordId", ""));
                List statusValues2;
                if (bundle.containsKey("Status")) {
                    int status2 = bundle.getInt("Status");
                    if (status2 != -1) {
                        if (status2 == -2) {
                            statusValues2 = Arrays.asList(ConversionStyles.statuses);
                        } else if (status2 != 15 && status2 != 17) {
                            statusValues2 = Collections.singletonList(status2);
                        } else {
                            List<Integer> pair2 = new ArrayList<>(2);
                            pair2.add(15);
                            pair2.add(17);
                            statusValues2 = pair2;
                        }
                    } else {
                        statusValues2 = null;
                    }
                } else if (!TextUtils.isEmpty(string20)) {
                    statusValues2 = mBSClient.databaseManager.getStatusIds("CurTransfer", string20);
                } else {
                    statusValues2 = null;
                }
                if (statusValues2 != null) {
                    for (Integer statusValue2 : (List<Integer>) statusValues2) {
                        int intValue2 = statusValue2;
                        Element createElement15 = document.createElement("a");
                        createElement15.setAttribute("s", Integer.toString(intValue2));
                        createElement14.appendChild(createElement15);
                    }
                }
                Element createElement16 = document.createElement("f");
                // ListType goes into the filter element as "s", defaulting to 0, separately from
                // the "s" status elements under "p".
                createElement16.setAttribute("s", Integer.toString(listType));
                appendAccountFilters(document, createElement16);
                createElement14.appendChild(createElement16);
                document.getDocumentElement().appendChild(createElement14);
                return;
        }
    }

    /**
     * Routes the task code to its request. Codes 0 to 9, 11, 12 and 17 are handled inline. The
     * others call the private loaders, and any code not listed, including negatives and codes
     * above 28, loads a rate scale file.
     */
    @Override
    public final void run() {
        int i = this.taskCode;
        Bundle bundle = this.args;
        String str = this.requestId;
        MBSClient mBSClient = this.client;
        switch (i) {
            case 0:
                try {
                    // The account load is skipped when the task is cancelled, but the finally
                    // block still releases the request id.
                    if (!isCancelled()) {
                        AccountListParser accountListParser = new AccountListParser(0);
                        if (processResponse(buildDocument("dictionary", "account", "user"), accountListParser)) {
                            ArrayList arrayList = accountListParser.items;
                            // The registry and database are updated only with accounts that
                            // survive filterAccounts. If none survive, an error and 1045 are
                            // dispatched and the stored accounts stay as they were.
                            filterAccounts(arrayList);
                            if (arrayList.size() > 0) {
                                mBSClient.databaseManager.saveAccounts(arrayList);
                                this.session.setAccounts(arrayList);
                            } else {
                                this.errors.add(new Errors("0", app.dalrelix.Localization.getLocalizedString(MBSClient.instance, StringIds.noAccounts)));
                                BaseTask dispatchTask = new DispatchTask(this, 1045);
                                dispatchTask.registered = true;
                                mBSClient.notificationController.dispatch(str, dispatchTask);
                            }
                        } else {
                            ArrayList arrayList2 = this.errors;
                            StringBuilder sb = new StringBuilder();
                            sb.append("");
                            sb.append(0);
                            arrayList2.add(0, new Errors(sb.toString(), app.dalrelix.Localization.getLocalizedString(MBSClient.instance, StringIds.errorAccountsLoad)));
                            BaseTask dispatchTask2 = new DispatchTask(this, 1045);
                            dispatchTask2.registered = true;
                            mBSClient.notificationController.dispatch(str, dispatchTask2);
                        }
                        // Code 1020 follows on every non-cancelled path, even after a 1045
                        // failure, so listeners get a completion signal in all cases.
                        BaseTask dispatchTask3 = new DispatchTask(this, 1020);
                        dispatchTask3.registered = true;
                        mBSClient.notificationController.dispatch(str, dispatchTask3);
                        return;
                    }
                    return;
                } catch (Exception unused) {
                    return;
                } finally {
                    mBSClient.attachmentManager.activeRequests.remove(str);
                }
            case 1:
                try {
                    // The BIC is added as parameter "d" before sendRequest builds the request.
                    // After a successful lookup, the parsed correspondent accounts are saved under
                    // that BIC.
                    String string = bundle.getString("BIC");
                    addParameter("d", string);
                    BankRuXmlHandler bankRuXmlHandler = new BankRuXmlHandler();
                    boolean sendRequest = sendRequest("dictionary", "bankru", "getfull", bankRuXmlHandler);
                    BankRu bankRu = sendRequest ? bankRuXmlHandler.bankRu : null;
                    if (sendRequest) {
                        mBSClient.databaseManager.saveCorrAccounts(string, bankRuXmlHandler.corrAccounts);
                    }
                    BaseTask dispatchTask4 = new DispatchTask(this, sendRequest ? 2020 : 2035);
                    dispatchTask4.result = bankRu;
                    dispatchTask4.registered = true;
                    mBSClient.notificationController.dispatch(str, dispatchTask4);
                    return;
                } catch (Exception unused2) {
                    return;
                } finally {
                    mBSClient.attachmentManager.activeRequests.remove(str);
                }
            case 2:
                try {
                    String string2 = bundle.getString("BANNER_ID", "");
                    // The banner click request is built through addRequestHeaders and the stored
                    // xmlRequest rather than buildDocument, so the "p" element is added to the
                    // last child of the parsed request.
                    addRequestHeaders("dictionary", "banner", "siteclick", "1.0");
                    Document xmlRequest = this.xmlRequest.parseXml();
                    Element element = (Element) xmlRequest.getLastChild();
                    Element createElement = xmlRequest.createElement("p");
                    createElement.setAttribute("i", string2);
                    element.appendChild(createElement);
                    // The response is parsed with a plain BaseXmlHandler and nothing is
                    // dispatched, so callers get no notification for a banner click.
                    processResponse(xmlRequest, new BaseXmlHandler());
                    return;
                } catch (Exception unused3) {
                    return;
                } finally {
                    mBSClient.attachmentManager.activeRequests.remove(str);
                }
            case 3:
                try {
                    String string3 = bundle.getString("BANNER_ID", "");
                    String string4 = bundle.getString("CLOSE_REASON", "");
                    String string5 = bundle.getString("CLOSE_EXPLANATION", "");
                    // Sends the banner id with the close reason and explanation so the banner is
                    // not shown again. Like the click request, it dispatches nothing.
                    addRequestHeaders("dictionary", "banner", "dontshow", "1.0");
                    Document xmlRequest2 = this.xmlRequest.parseXml();
                    Element element2 = (Element) xmlRequest2.getLastChild();
                    Element createElement2 = xmlRequest2.createElement("p");
                    createElement2.setAttribute("i", string3);
                    createElement2.setAttribute("r", string4);
                    createElement2.setAttribute("n", string5);
                    element2.appendChild(createElement2);
                    processResponse(xmlRequest2, new BaseXmlHandler());
                    return;
                } catch (Exception unused4) {
                    return;
                } finally {
                    mBSClient.attachmentManager.activeRequests.remove(str);
                }
            case 4:
                try {
                    Document buildDocument = buildDocument("dictionary", "banner", "");
                    BannerHandler bannerHandler = new BannerHandler();
                    if (processResponse(buildDocument, bannerHandler)) {
                        // The banner lists are stored only on success, but 1020 is dispatched
                        // either way, so a failure leaves the previously stored banners in place.
                        storeSortedLists(bannerHandler.fullscreenBanners, bannerHandler.blockBanners, bannerHandler.closeReasons, bannerHandler.blockTypeSwipeDuration);
                    }
                    BaseTask dispatchTask5 = new DispatchTask(this, 1020);
                    dispatchTask5.registered = true;
                    mBSClient.notificationController.dispatch(str, dispatchTask5);
                    return;
                } catch (Exception unused5) {
                    return;
                } finally {
                    mBSClient.attachmentManager.activeRequests.remove(str);
                }
            case 5:
                try {
                    // The cancellation request is the result only when found, and codes 1 and 3
                    // use the pair 199, 1.
                    CancellationRequest fetchCancellationRequest = fetchCancellationRequest();
                    BaseTask dispatchTask6;
                    if (fetchCancellationRequest != null) {
                        dispatchTask6 = new DispatchTask(this, 1, 199, 1);
                        dispatchTask6.result = fetchCancellationRequest;
                    } else {
                        dispatchTask6 = new DispatchTask(this, 3, 199, 1);
                    }
                    dispatchTask6.registered = true;
                    mBSClient.notificationController.dispatch(str, dispatchTask6);
                    return;
                } catch (Exception unused6) {
                    return;
                } finally {
                    mBSClient.attachmentManager.activeRequests.remove(str);
                }
            case 6:
                try {
                    // Checks a company by INN. On success the OGRN and the traffic light color and
                    // description are packed into a new Bundle as the result, under code 202.
                    CompanyCheckHandler companyCheckHandler = new CompanyCheckHandler(0);
                    Document buildDocument2 = buildDocument("dictionary", "remotecorresp", "check");
                    Element createElement3 = buildDocument2.createElement("p");
                    createElement3.setAttribute("i", bundle.getString("INN"));
                    buildDocument2.getDocumentElement().appendChild(createElement3);
                    BaseTask dispatchTask7;
                    if (processResponse(buildDocument2, companyCheckHandler)) {
                        Bundle bundle2 = new Bundle();
                        bundle2.putString("OGRN", companyCheckHandler.ogrn);
                        bundle2.putString("TRAFFIC_LIGHT_COLOR", companyCheckHandler.trafficLightColor);
                        bundle2.putString("TRAFFIC_LIGHT_DESCRIPTION", companyCheckHandler.trafficLightDescription);
                        // The company check uses its own codes, 202 on success and 203 on failure,
                        // with the pair 199, 11.
                        dispatchTask7 = new DispatchTask(this, 202, 199, 11);
                        dispatchTask7.result = bundle2;
                    } else {
                        dispatchTask7 = new DispatchTask(this, 203, 199, 11);
                    }
                    dispatchTask7.registered = true;
                    mBSClient.notificationController.dispatch(str, dispatchTask7);
                    return;
                } catch (Exception unused7) {
                    return;
                } finally {
                    mBSClient.attachmentManager.activeRequests.remove(str);
                }
            case 7:
                try {
                    // Requests the link for an INN and dispatches linkHandler.value with code 200,
                    // or code 201 on failure, both with 199, 11.
                    LinkHandler linkHandler = new LinkHandler(1);
                    Document buildDocument3 = buildDocument("dictionary", "remotecorresp", "link");
                    Element createElement4 = buildDocument3.createElement("p");
                    createElement4.setAttribute("i", bundle.getString("INN", ""));
                    buildDocument3.getDocumentElement().appendChild(createElement4);
                    BaseTask dispatchTask8;
                    if (processResponse(buildDocument3, linkHandler)) {
                        dispatchTask8 = new DispatchTask(this, 200, 199, 11);
                        dispatchTask8.result = linkHandler.value;
                    } else {
                        dispatchTask8 = new DispatchTask(this, 201, 199, 11);
                    }
                    dispatchTask8.registered = true;
                    mBSClient.notificationController.dispatch(str, dispatchTask8);
                    return;
                } catch (Exception unused8) {
                    return;
                } finally {
                    mBSClient.attachmentManager.activeRequests.remove(str);
                }
            case 8:
                try {
                    String string6 = bundle.getString("CustomerBankRecordId", "");
                    String string7 = bundle.getString("INN", "");
                    String string8 = bundle.getString("KPP", "");
                    String string9 = bundle.getString("BankRecordID", "");
                    String string10 = bundle.getString("ReceiverAccount", "");
                    String string11 = bundle.getString("BIC", "");
                    // Looks up a contractor's full details by customer, INN, KPP, record id,
                    // receiver account and BIC. Missing values are sent as empty attributes.
                    Document buildDocument4 = buildDocument("dictionary", "contractors", "getfull");
                    Element createElement5 = buildDocument4.createElement("p");
                    createElement5.setAttribute("g", string6);
                    createElement5.setAttribute("i", string7);
                    createElement5.setAttribute("k", string8);
                    createElement5.setAttribute("idReq", string9);
                    createElement5.setAttribute("acc", string10);
                    createElement5.setAttribute("b", string11);
                    buildDocument4.getDocumentElement().appendChild(createElement5);
                    DocumentsSaxHandler documentsSaxHandler = new DocumentsSaxHandler();
                    BaseTask dispatchTask9 = new DispatchTask(this, processResponse(buildDocument4, documentsSaxHandler) ? 1020 : 1035);
                    // The result is built by applyRequisites whether or not the response
                    // succeeded, so a 1035 dispatch may still carry whatever the handler holds.
                    dispatchTask9.result = documentsSaxHandler.applyRequisites();
                    dispatchTask9.registered = true;
                    mBSClient.notificationController.dispatch(str, dispatchTask9);
                    return;
                } catch (Exception unused9) {
                    return;
                } finally {
                    mBSClient.attachmentManager.activeRequests.remove(str);
                }
            case 9:
                try {
                    Document buildDocument6 = buildDocument("choose", "forgotpassword", "question");
                    String string12 = bundle.getString("Question", "");
                    String string13 = bundle.getString("Answer", "");
                    Element createElement6 = buildDocument6.createElement("p");
                    createElement6.setAttribute("q", string12);
                    createElement6.setAttribute("a", string13);
                    buildDocument6.getDocumentElement().appendChild(createElement6);
                    DeleteResponse deleteResponse = new DeleteResponse();
                    // The answer counts as accepted only if the response succeeds and the server's
                    // resultCode is exactly "1". Any other code gives 1035.
                    boolean deleted = processResponse(buildDocument6, deleteResponse) && "1".equals(deleteResponse.resultCode);
                    BaseTask dispatchTask10 = new DispatchTask(this, deleted ? 1040 : 1035);
                    dispatchTask10.registered = true;
                    mBSClient.notificationController.dispatch(str, dispatchTask10);
                    return;
                } catch (Exception unused10) {
                    return;
                } finally {
                    mBSClient.attachmentManager.activeRequests.remove(str);
                }
            // Codes 10, 13 to 16 and 18 to 28 go to private loaders, each of which releases the
            // request itself.
            case 10:
                loadCardOperations();
                return;
            case 11:
                try {
                    CreateQRCodePetition fetchQrCodePetition = fetchQrCodePetition();
                    BaseTask dispatchTask11 = new DispatchTask(this, fetchQrCodePetition != null ? 1 : 3, 199, 1);
                    dispatchTask11.result = fetchQrCodePetition;
                    dispatchTask11.registered = true;
                    mBSClient.notificationController.dispatch(str, dispatchTask11);
                    return;
                } catch (Exception unused11) {
                    return;
                } finally {
                    mBSClient.attachmentManager.activeRequests.remove(str);
                }
            case 12:
                try {
                    // Fetches a page of sfpqr entries with the code 12 filters from
                    // appendQueryFilters, covering the QR statuses, TSP id, dates, amounts, types
                    // and accounts.
                    Document buildDocument5 = buildDocument("dictionary", "sfpqr", "getdict");
                    appendQueryFilters(buildDocument5);
                    DocumentParser documentParser = new DocumentParser(0);
                    boolean processResponse = processResponse(buildDocument5, documentParser);
                    ArrayList flattenDocuments;
                    if (processResponse) {
                        flattenDocuments = DocumentUtils2.flattenDocuments((List) documentParser.group);
                        // HasMoreData is false once the parser reports the last page or the
                        // flattened list is empty or null.
                        bundle.putBoolean("HasMoreData", !(documentParser.lastPage || flattenDocuments == null || flattenDocuments.isEmpty()));
                    } else {
                        flattenDocuments = null;
                    }
                    BaseTask dispatchTask12 = new DispatchTask(this, processResponse ? 1020 : 1035);
                    dispatchTask12.result = flattenDocuments;
                    dispatchTask12.registered = true;
                    mBSClient.notificationController.dispatch(str, dispatchTask12);
                    return;
                } catch (Exception unused12) {
                    return;
                } finally {
                    mBSClient.attachmentManager.activeRequests.remove(str);
                }
            case 13:
                loadCreditCalc();
                return;
            case 14:
                loadCreditDeals();
                return;
            case 15:
                loadCreditOffer();
                return;
            case 16:
                loadCreditRequest();
                return;
            case 17:
                try {
                    CreditTerms fetchCreditTerms = fetchCreditTerms();
                    BaseTask dispatchTask13 = new DispatchTask(this, fetchCreditTerms != null ? 1 : 3, 199, 1);
                    dispatchTask13.result = fetchCreditTerms;
                    dispatchTask13.registered = true;
                    mBSClient.notificationController.dispatch(str, dispatchTask13);
                    return;
                } catch (Exception unused13) {
                    return;
                } finally {
                    mBSClient.attachmentManager.activeRequests.remove(str);
                }
            case 18:
                loadCreditFilter();
                return;
            case 19:
                loadCurConversion();
                return;
            case 20:
                loadCurConvHeaders();
                return;
            case 21:
                loadCurTransfer();
                return;
            case 22:
                loadCurTransferHeaders();
                return;
            case 23:
                loadCustomersBranches();
                return;
            case 24:
                sendDocFromBank();
                return;
            case 25:
                sendDocumentStatus();
                return;
            case 26:
                sendDocumentList();
                return;
            case 27:
                loadAgreementFile();
                return;
            case 28:
                loadCreditAttachment();
                return;
            // Any code not matched above, not only 29, reaches the rate scale download.
            default:
                loadRateScaleFile();
                return;
        }
    }
}
