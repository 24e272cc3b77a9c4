/*
 * Loads one page of a named dictionary, from the session cache or from the server, and reports the
 * outcome through the notification controller. run decides between cache and network; on a miss it
 * picks a parser with createHandler, builds the request DOM with buildSearchDocument and passes
 * both to processResponse. buildSearchDocument adds one p element to the root, holding the page
 * number and filters that depend on the dictionary name. Parsed items are cached along with the
 * argument bundle, which gains a HasMoreData flag, and the active-request entry for the request id
 * is removed whatever the outcome.
 */
package app.request;

import android.os.BaseBundle;
import android.os.Bundle;

import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.structures.Account;

import java.util.ArrayList;
import java.util.List;

import org.spongycastle.asn1.cmc.a_2;

import app.banking.AccountRegistry;
import app.bank.response.TaggedHolder;
import app.task.BaseTask;
import app.task.DispatchTask;
import app.xml.Availability;
import app.xml.BaseListHandler;
import app.xml.BaseXmlHandler;
import app.xml.CbcCodesXmlHandler;
import app.xml.DictionaryParser;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public final class DictionaryRequest extends AbstractDictionaryRequest {
    /**
     * Read from the bundle; if it is absent the name is null, and the string switches below then
     * throw NullPointerException, which run catches and reports as failure.
     */
    public final String dictionaryName;
    /**
     * Bundle.getInt gives 0 when PageNumber is absent.
     */
    public final int pageNumber;

    public DictionaryRequest(MBSClient client, String requestId, AccountRegistry account, Bundle arguments) {
        super(client, requestId, account, arguments);
        this.dictionaryName = arguments.getString("DictionaryName");
        this.pageNumber = arguments.getInt("PageNumber");
    }

    /**
     * Maps the dictionary name to its response parser; an unrecognised name leaves the handler
     * null. BankRu, Contractors and ContractorsGroupRequisites use the (int, session) constructor,
     * CBCCodes has its own handler, and the rest use (session, int).
     */
    public final Availability createHandler() {
        String name = this.dictionaryName;
        Availability handler = null;
        switch (name) {
            case "BankRu":
                handler = new DictionaryParser(0, this.session);
                break;
            case "Conversation":
                handler = new DictionaryParser(this.session, 3);
                break;
            case "CBCCodes":
                handler = new CbcCodesXmlHandler(this.session);
                break;
            case "TSP":
                handler = new DictionaryParser(this.session, 8);
                break;
            case "GoodsService":
                handler = new DictionaryParser(this.session, 7);
                break;
            case "Currency":
                handler = new DictionaryParser(this.session, 6);
                break;
            case "Contractors":
                handler = new DictionaryParser(1, this.session);
                break;
            case "ContractorsGroupRequisites":
                handler = new DictionaryParser(2, this.session);
                break;
            case "Country":
                handler = new DictionaryParser(this.session, 5);
                break;
            case "CorpCard":
                handler = new DictionaryParser(this.session, 4);
                break;
            case "BanksSbp":
                handler = new DictionaryParser(this.session, 9);
                break;
        }
        return handler;
    }

    /**
     * Each case calls buildDocument with type "dictionary", then fills a p element whose p
     * attribute is the page number. The context is getfilterpart for BankRu, CBCCodes and
     * ContractorsGroupRequisites and getdict for the others. A null Search value is sent as "",
     * and an unrecognised name returns null without building anything.
     */
    public final Document buildSearchDocument()
            throws CloneNotSupportedException {
        BaseBundle parameters = this.args;
        String searchTerm = parameters.getString("Search");
        String docType = this.dictionaryName;
        Document dom = null;
        switch (docType) {
            case "BankRu":
            case "CBCCodes": {
                // The request name is the lower-cased dictionary name, so these two send "bankru"
                // and "cbccodes" with the same filters.
                dom = this.buildDocument("dictionary", docType.toLowerCase(), "getfilterpart");
                Element listElem = dom.createElement("p");
                String searchTerm_2 = searchTerm != null ? searchTerm : "";
                listElem.setAttribute("d", searchTerm_2);
                listElem.setAttribute("p", String.valueOf(pageNumber));
                dom.getDocumentElement().appendChild(listElem);
                break;
            }
            case "BanksSbp": {
                dom = this.buildDocument("dictionary", docType.toLowerCase(), "getdict");
                Element listElem = dom.createElement("p");
                String searchTerm_2 = searchTerm != null ? searchTerm : "";
                listElem.setAttribute("d", searchTerm_2);
                listElem.setAttribute("p", String.valueOf(pageNumber));
                dom.getDocumentElement().appendChild(listElem);
                break;
            }
            case "Currency": {
                dom = this.buildDocument("dictionary", docType.toLowerCase(), "getdict");
                Element listElem = dom.createElement("p");
                listElem.setAttribute("p", String.valueOf(pageNumber));
                String searchTerm_3 = searchTerm != null ? searchTerm : "";
                // Currency sends the search text as "t" instead of "d".
                listElem.setAttribute("t", searchTerm_3);
                boolean isNewCard = "CorpCardNew".equals(parameters.getString("DocumentType"));
                // Only a DocumentType equal to "CorpCardNew" sends "1"; a missing or different
                // type sends "0".
                listElem.setAttribute("curCardFilter", isNewCard ? "1" : "0");
                dom.getDocumentElement().appendChild(listElem);
                break;
            }
            case "GoodsService": {
                dom = this.buildDocument("dictionary", docType.toLowerCase(), "getdict");
                Element listElem = dom.createElement("p");
                String searchTerm_2 = searchTerm != null ? searchTerm : "";
                listElem.setAttribute("d", searchTerm_2);
                listElem.setAttribute("p", String.valueOf(pageNumber));
                // Missing NdsType or CustomerBankRecordId values are sent as empty attributes
                // rather than omitted.
                listElem.setAttribute("n", parameters.getString("NdsType", ""));
                listElem.setAttribute("o", parameters.getString("CustomerBankRecordId", ""));
                dom.getDocumentElement().appendChild(listElem);
                break;
            }
            case "TSP": {
                dom = this.buildDocument("dictionary", docType.toLowerCase(), "getdict");
                Element listElem = dom.createElement("p");
                listElem.setAttribute("p", String.valueOf(pageNumber));
                listElem.setAttribute("g", parameters.getString("CustomerBankRecordId", ""));
                String searchTerm_2 = searchTerm != null ? searchTerm : "";
                listElem.setAttribute("t", searchTerm_2);
                // The DATA argument goes out as attribute "m", "" when absent.
                String accountId = parameters.getString("DATA", "");
                listElem.setAttribute("m", accountId);
                dom.getDocumentElement().appendChild(listElem);
                break;
            }
            case "Country": {
                dom = this.buildDocument("dictionary", docType.toLowerCase(), "getdict");
                Element listElem = dom.createElement("p");
                listElem.setAttribute("p", String.valueOf(pageNumber));
                String searchIndex = searchTerm != null ? searchTerm : "";
                listElem.setAttribute("t", searchIndex);
                dom.getDocumentElement().appendChild(listElem);
                break;
            }
            case "Conversation": {
                dom = this.buildDocument("dictionary", docType.toLowerCase(), "getdict");
                Element listElem = dom.createElement("p");
                listElem.setAttribute("p", String.valueOf(pageNumber));
                String bankRecordId = parameters.getString("BankRecordID", "");
                listElem.setAttribute("i", bankRecordId);
                String customerId = parameters.getString("CustomerBankRecordId", "");
                listElem.setAttribute("o", customerId);
                String documentType = parameters.getString("DocumentType", "");
                // This case has no appendChild of its own; listElem and dom are both passed to
                // a_2.y along with the DocumentType value.
                a_2.y(listElem, "t", documentType, dom, listElem);
                break;
            }
            case "ContractorsGroupRequisites": {
                // Both contractor dictionaries send the request name "contractors" and differ only
                // by context and filter attributes.
                dom = this.buildDocument("dictionary", "contractors", "getfilterpart");
                Element listElem = dom.createElement("p");
                listElem.setAttribute("p", String.valueOf(pageNumber));
                listElem.setAttribute("g", parameters.getString("CustomerBankRecordId", ""));
                String searchIndex = searchTerm != null ? searchTerm : "";
                listElem.setAttribute("d", searchIndex);
                listElem.setAttribute("i", parameters.getString("INN", ""));
                String accountId = parameters.getString("KPP", "");
                listElem.setAttribute("k", accountId);
                dom.getDocumentElement().appendChild(listElem);
                break;
            }
            case "Contractors": {
                dom = this.buildDocument("dictionary", "contractors", "getdict");
                Element listElem = dom.createElement("p");
                listElem.setAttribute("p", String.valueOf(pageNumber));
                listElem.setAttribute("g", parameters.getString("CustomerBankRecordId", ""));
                String searchIndex = searchTerm != null ? searchTerm : "";
                listElem.setAttribute("d", searchIndex);
                String accountId = parameters.getString("OnlyBudget", "");
                listElem.setAttribute("bu", accountId);
                dom.getDocumentElement().appendChild(listElem);
                break;
            }
            case "CorpCard": {
                dom = this.buildDocument("dictionary", docType.toLowerCase(), "getdict");
                // getIntArray returns null when AccountsIds is absent, which skips the account
                // loop.
                int[] accountIds = parameters.getIntArray("AccountsIds");
                String bankRecordId = parameters.getString("CustomerBankRecordId", "");
                String[] systemStatuses = parameters.getStringArray("SYSTEM_STATUSES");
                String cardNumber = parameters.getString("CorpCardNumber", "");
                String searchIndex = searchTerm != null ? searchTerm : "";
                String[] corpCardTypeIds = parameters.getStringArray("CORP_CARD_TYPES_IDS");
                Element listElem = dom.createElement("p");
                listElem.setAttribute("p", String.valueOf(pageNumber));
                listElem.setAttribute("o", bankRecordId);
                listElem.setAttribute("cn", cardNumber);
                listElem.setAttribute("chn", searchIndex);
                if (accountIds != null) {
                    for (int section : accountIds) {
                        // Ids that match no account in the session are skipped without an element.
                        Account account = this.session.findAccountByNumber(section);
                        if (account != null) {
                            Element childElem = dom.createElement("a");
                            childElem.setAttribute("a", account.accountNumber);
                            // The branch BIC is taken from the link found for the account state;
                            // that lookup must succeed or this throws.
                            childElem.setAttribute("f", this.session.findLink(account.accountState).branch.bic);
                            boolean hasCorpPayKey = TaggedHolder.getInstance().hasCorpCardsRight(account.description, account.comment);
                            boolean hasSMSKey = TaggedHolder.getInstance().hasDigitalCardsRight(account.description, account.comment);
                            String defaultKey = "";
                            // Example: both rights give "2", the digital right alone gives "1",
                            // and the corporate right alone or neither gives "".
                            if (hasCorpPayKey && hasSMSKey) {
                                defaultKey = "2";
                            } else if (hasSMSKey) {
                                defaultKey = "1";
                            }
                            childElem.setAttribute("d", defaultKey);
                            listElem.appendChild(childElem);
                        }
                    }
                }
                if (systemStatuses != null) {
                    for (String systemStatus : systemStatuses) {
                        // Null array entries are skipped, so only real status and type values
                        // become child elements.
                        if (systemStatus != null) {
                            Element childElem = dom.createElement("s");
                            childElem.setAttribute("v", systemStatus);
                            listElem.appendChild(childElem);
                        }
                    }
                }
                if (corpCardTypeIds != null) {
                    for (String corpCardTypeId : corpCardTypeIds) {
                        if (corpCardTypeId != null) {
                            Element childElem = dom.createElement("t");
                            childElem.setAttribute("v", corpCardTypeId);
                            listElem.appendChild(childElem);
                        }
                    }
                }
                dom.getDocumentElement().appendChild(listElem);
                break;
            }
        }
        return dom;
    }

    @Override
    public final void run() {
        String requestId = this.requestId;
        Bundle bundle = this.args;
        MBSClient client = this.client;
        try {
            // When ClearDictionaryCache is true, the cached page for this dictionary is dropped
            // and a server request is forced.
            boolean shouldRefresh = bundle.getBoolean("ClearDictionaryCache", false);
            String dictName = this.dictionaryName;
            List loadedItems;
            if (shouldRefresh) {
                client.sessionHolder.clearCache(dictName);
                loadedItems = null;
            } else {
                // A null result means a cache miss and leads to a server request; a hit is
                // dispatched as success with no request sent.
                loadedItems = client.sessionHolder.getCachedItems(bundle, dictName);
            }
            boolean successfullyLoaded = loadedItems != null;
            if (!successfullyLoaded) {
                Availability handler = this.createHandler();
                // processResponse records failures in errors and returns false, so a false here
                // means the request or its response failed.
                successfullyLoaded = this.processResponse(this.buildSearchDocument(), (BaseXmlHandler) handler);
                if (successfullyLoaded) {
                    // Items are read from the handler only after a successful parse.
                    ArrayList items = ((BaseListHandler) handler).items;
                    loadedItems = items;
                    // Example: 20 items with isAvailable false sets HasMoreData to true; an empty
                    // list or isAvailable true sets it to false.
                    bundle.putBoolean("HasMoreData", !(items.isEmpty() || handler.isAvailable()));
                    // The bundle is cached with the HasMoreData flag already set.
                    client.sessionHolder.cacheItems(dictName, bundle, items);
                }
            }
            // 1020 reports success and 1035 failure; on failure the dispatched result is null.
            int action = successfullyLoaded ? 1020 : 1035;
            BaseTask payload = new DispatchTask(this, action);
            payload.result = loadedItems;
            payload.registered = true;
            client.notificationController.dispatch(requestId, payload);
        } catch (Exception exception) {
            // failures are reported; the task is still unregistered below
            BaseTask failure = new DispatchTask(this, 1035);
            failure.registered = true;
            client.notificationController.dispatch(requestId, failure);
        } finally {
            // Runs on success, failure and exception alike, so the request id never stays in the
            // active set.
            client.attachmentManager.activeRequests.remove(requestId);
        }
    }
}
