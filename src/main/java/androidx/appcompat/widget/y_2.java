package androidx.appcompat.widget;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.structures.BankBusinessCard;
import com.valritix.mbcphone.structures.FilterStatement$Statement;
import com.valritix.mbcphone.structures.PaySendType;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import net.sqlcipher.Cursor;

import app.banking.AccountRegistry;
import app.banking.CountedItem;
import app.banking.DictionaryItem;
import app.banking.FormState;
import app.banking.NamedItemList;
import app.banking.SparseCounter;
import app.dialogs.ViewUtils;
import app.forms.FormContext;
import app.request.AbstractDictionaryRequest;
import app.request.ActionTask;
import app.request.BankDataTask;
import app.request.BankRequestTask;
import app.request.BankRequestTask2;
import app.request.CreditOffersTask;
import app.request.DealTask;
import app.request.DictionaryActionTask;
import app.request.DictionaryRequest;
import app.request.DocumentActionTask;
import app.request.DocumentLoadTask;
import app.request.DocumentSignTask;
import app.request.DocumentTask;
import app.request.ElbeTorTask;
import app.request.ServerRequestTask;
import app.request.SignTask;
import app.request.StatementRequestTask;
import app.request.SbpAnalyticsRequestTask;
import app.resources2.ViewIds;
import app.task.BaseTask;
import app.tasks.RequestExecutor;
import app.tasks.TaskBroadcastReceiver;

/**
 * The views of one row or screen layout, in the order its binding code looks them up: the root
 * first, then the children; d_3 is a second name of d. classId tells the layouts apart. Screens
 * that keep a list filter here use the same fields for its values.
 * <p>
 * Kind 30 is the session's worker controller (MBSClient.notificationController): b the
 * application, c the session's FormState, d the AccountRegistry of the bank card in the database.
 * Callers read c and d under the other names below as well. A worker is started under a key
 * "com.valritix.mbcphone.threads.worker.Name.suffix": the name picks the request task, the whole
 * key is the request id the task reports under and the broadcast action the screen listens to.
 * <p>
 * Kind 31 is a bank request's XML built from HttpRequest.params: c the Document
 * {@code <R v="RequestVersion" t="RequestType" n="RequestName" c="RequestContext" [sid="RequestSID"]>}
 * with any other params as attributes of a {@code <p/>} child, the task appending its own children.
 * Kind 32 is such a Document written out: b the text. In both, g is the error text ("" when none)
 * and i() tells whether it worked.
 */
public final class y_2 {
    public Object b;
    public Object c;
    public Object d;
    public Object d_3;
    public Object e;
    public Object f;
    public Object g;
    public Object h;
    public Object j;
    public final int classId;

    // Other names of c (the FormState) and d (the AccountRegistry) in the callers.
    public Object formState, state, current, sessionData, clientState;
    public Object accountRegistry, bankData, registry, accounts, currentBankData, customerData,
            logRepository, accountStore, accountsStore, modelData, documentsSource, connection, bankRegistry;

    public static final String WORKER_PREFIX = "com.valritix.mbcphone.threads.worker.";

    /** Kind 30: the status counters of the session by page and document type (getCounters). */
    private HashMap counterCache;

    public y_2(Object b, Object c, Object d, Object e, Object f, Object g, int classId) {
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
        this.f = f;
        this.g = g;
        this.d_3 = d;
        this.classId = classId;
    }

    private static View require(View rootView, int id) {
        View view = ViewUtils.findChildViewById(rootView, id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        return view;
    }

    /** A turnover row: c is the incoming and d the outgoing amount. */
    public static y_2 c(View rootView) {
        return new y_2(rootView, require(rootView, ViewIds.credit), require(rootView, ViewIds.debit),
                null, null, null, 11);
    }

    /**
     * A totals header of a statement day: c credit, d its national-currency equivalent, e the date,
     * f debit, g its equivalent.
     */
    public static y_2 e(View rootView) {
        return new y_2(rootView, require(rootView, ViewIds.credit), require(rootView, ViewIds.creditNat),
                require(rootView, ViewIds.date), require(rootView, ViewIds.debit), require(rootView, ViewIds.debitNat), 12);
    }

    /**
     * An attachment row: c its icon, d the part with the name (the first view of the row), e the
     * file name, f the actions shown for a selected row.
     */
    public static y_2 d(View rootView) {
        return new y_2(rootView, require(rootView, ViewIds.icon_attachment), require(rootView, ViewIds.attachment_layout),
                require(rootView, ViewIds.attachment_name), require(rootView, ViewIds.actions_container), null, 13);
    }

    /** The worker controller of the application's session (kind 30). */
    public y_2(MBSClient client) {
        // u0_2 reads the client (its database) as e.
        this.b = this.e = client;
        this.classId = 30;
        setSession(new FormState(), new AccountRegistry(readBankCard(client)));
    }

    private void setSession(FormState formState, AccountRegistry accountRegistry) {
        this.c = this.formState = this.state = this.current = this.sessionData = this.clientState = formState;
        this.d = this.d_3 = this.accountRegistry = this.bankData = this.registry = this.accounts = this.currentBankData
                = this.customerData = this.logRepository = this.accountStore = this.accountsStore = this.modelData
                = this.documentsSource = this.connection = this.bankRegistry = accountRegistry;
    }

    /** The bank card stored by the config's bank reply, or an empty one before the first. */
    private static BankBusinessCard readBankCard(MBSClient client) {
        if (client.database != null) {
            Cursor cursor = client.database.rawQuery("SELECT * FROM BankBusinessCard", null);
            try {
                if (cursor.moveToFirst()) {
                    return new BankBusinessCard(cursor.getInt(cursor.getColumnIndex("ID")),
                            string(cursor, "NameShort"), string(cursor, "URL"), string(cursor, "HotLinePhone"),
                            string(cursor, "HotLineMail"), cursor.getInt(cursor.getColumnIndex("BankSystem")),
                            string(cursor, "BankBIC"), string(cursor, "UniqueSystemID"),
                            cursor.getLong(cursor.getColumnIndex("DateTimeCreate")),
                            cursor.getLong(cursor.getColumnIndex("DateTimeLastUpdate")), string(cursor, "Version"),
                            string(cursor, "HTTP_Headers"), string(cursor, "URLBankNews"), string(cursor, "LastModified"),
                            cursor.getInt(cursor.getColumnIndex("ServerTimeZone")));
                }
            } finally {
                cursor.close();
            }
        }
        return new BankBusinessCard();
    }

    private static String string(Cursor cursor, String column) {
        String value = cursor.getString(cursor.getColumnIndex(column));
        return value != null ? value : "";
    }

    /**
     * The database was opened again (AppSession.initDatabase): the session's accounts start over
     * from the stored bank card; the FormState stays.
     */
    public final void y() {
        setSession((FormState) c, new AccountRegistry(readBankCard((MBSClient) b)));
    }

    /** A new bank card was stored (BankResponseHandler). */
    public final void refreshNotifications() {
        y();
    }

    /** True while the session is in its working phase. */
    public final boolean w() {
        return ((FormState) c).isReady();
    }

    public final Object getAccountRegistry() {
        return d;
    }

    /** The description of the named dictionary, as read from its structure; null when unknown. */
    public final DictionaryItem getDictionary(String name) {
        return DictionaryItem.byName(name);
    }

    public final DictionaryItem getDictionaryItem(String name) {
        return DictionaryItem.byName(name);
    }

    /**
     * The records of the named local dictionary that meet every one of statements (all of them
     * when there are none), as DictionaryDao reads them; null when the table cannot be read.
     */
    public final ArrayList n(String name, List statements) {
        DictionaryItem dictionary = DictionaryItem.byName(name);
        if (dictionary == null) {
            // A dictionary without a description read so far is still its table of that name.
            dictionary = new DictionaryItem();
            dictionary.name = name;
            dictionary.prepare();
        }
        // A dictionary searched on the server (BankRu, Contractors) or built in memory (PickerFactory lists) may keep no local table: it holds nothing here.
        if (DictionaryItem.getDictionaryType(name) != 1 && ((MBSClient) b).databaseManager.countRows("sqlite_master",
                "type = 'table' AND name = ?", new String[] {dictionary.tableName}) == 0) {
            return new ArrayList();
        }
        NamedItemList filter = new NamedItemList(dictionary.tableName);
        if (statements != null) {
            filter.items.addAll(statements);
        }
        return ((MBSClient) b).databaseManager.searchDictionary(dictionary, filter, null);
    }

    public final ArrayList queryRecords(String name, List statements) {
        return n(name, statements);
    }

    public final ArrayList queryDictionary(String name, List statements) {
        return n(name, statements);
    }

    public final ArrayList findObjects(String name, List statements) {
        return n(name, statements);
    }

    /** The first record of the named dictionary that meets every one of statements, or null. */
    public final Object m(String name, List statements) {
        ArrayList records = n(name, statements);
        return records != null && !records.isEmpty() ? records.get(0) : null;
    }

    /** The first record of the named dictionary whose field holds value, or null. */
    public final Object l(String name, String field, String value) {
        ArrayList statements = new ArrayList(1);
        statements.add(new FilterStatement$Statement(field, value));
        return m(name, statements);
    }

    public final Object findDictionaryRecord(String name, String field, String value) {
        return l(name, field, value);
    }

    public final Object findReference(String name, String field, String value) {
        return l(name, field, value);
    }

    public final Object getDictionaryItem(String name, String field, String value) {
        return l(name, field, value);
    }

    /** The payment send type (PaySendType dictionary) of the given code, or null. */
    public final PaySendType getSendType(String code) {
        return (PaySendType) l("PaySendType", "Code", code);
    }

    public final PaySendType findSendType(String code) {
        return getSendType(code);
    }

    /**
     * The status counters of each of documentTypes on pageName, by type: one SparseCounter per
     * category of the page (label the category, count its order on the page) holding a count per
     * status of the category. They are kept for the session, so a count request that fails still
     * shows the counts last received; the count reply fills them in place (ResultHandler).
     */
    public final HashMap getCounters(String pageName, String[] documentTypes) {
        HashMap counters = new HashMap();
        if (documentTypes == null) {
            return counters;
        }
        if (counterCache == null) {
            counterCache = new HashMap();
        }
        MBSClient client = (MBSClient) b;
        for (String type : documentTypes) {
            String key = pageName + "/" + type;
            ArrayList list = (ArrayList) counterCache.get(key);
            if (list == null) {
                list = new ArrayList();
                HashMap<String, List<Integer>> statuses = client.databaseManager.getCategoryStatuses(type, pageName);
                for (CountedItem category : client.databaseManager.getPageCategories(type, pageName)) {
                    SparseCounter counter = new SparseCounter();
                    counter.label = category.label;
                    counter.count = category.count;
                    List<Integer> ids = statuses.get(category.label);
                    if (ids != null) {
                        for (Integer id : ids) {
                            counter.counts.put(id, 0);
                        }
                    }
                    list.add(counter);
                }
                counterCache.put(key, list);
            }
            counters.put(type, list);
        }
        return counters;
    }

    /**
     * Runs the request task of the worker named in key on the request pool, unless one runs under
     * that key already, and has host (when given) receive its results: they come as local
     * broadcasts whose action is the key (see dispatch). session is the AccountRegistry the task
     * works on; a caller holding something else gets the session's own.
     */
    public final void startWorker(FormContext host, String key, Object session, int worker, Bundle args) {
        MBSClient client = (MBSClient) b;
        if (host != null) {
            listen(host, key);
        }
        RequestExecutor executor = client.attachmentManager;
        if (executor.activeRequests.containsKey(key)) {
            return;
        }
        AccountRegistry registry = session instanceof AccountRegistry ? (AccountRegistry) session : (AccountRegistry) d;
        args = args != null ? args : new Bundle();
        // The screens tell their workers' results apart by this type (WORKER_DATA_TYPE).
        args.putInt("WORKER_DATA_TYPE", worker);
        AbstractDictionaryRequest task = createTask(client, key, registry, args, worker);
        if (task != null) {
            executor.activeRequests.put(key, task);
            executor.executor.execute(task);
        }
    }

    // The callers' other names of startWorker.
    public final void runWorker(FormContext host, String key, Object session, int worker, Bundle args) {
        startWorker(host, key, session, worker, args);
    }

    public final void z(FormContext host, String key, Object session, int worker, Bundle args) {
        startWorker(host, key, session, worker, args);
    }

    public final void startDataWorker(FormContext host, String key, Object session, int worker, Bundle args) {
        startWorker(host, key, session, worker, args);
    }

    public final void startRequest(FormContext host, String key, Object session, int worker, Bundle args) {
        startWorker(host, key, session, worker, args);
    }

    public final void runDataWorker(FormContext host, String key, Object session, int worker, Bundle args) {
        startWorker(host, key, session, worker, args);
    }

    public final void sendRequest(FormContext host, String key, Object session, int worker, Bundle args) {
        startWorker(host, key, session, worker, args);
    }

    public final void startWork(FormContext host, String key, Object session, int worker, Bundle args) {
        startWorker(host, key, session, worker, args);
    }

    public final void requestData(FormContext host, String key, Object session, int worker, Bundle args) {
        startWorker(host, key, session, worker, args);
    }

    public final void startWorkerRequest(FormContext host, String key, Object session, int worker, Bundle args) {
        startWorker(host, key, session, worker, args);
    }

    public final void requestDocument(FormContext host, String key, Object session, int worker, Bundle args) {
        startWorker(host, key, session, worker, args);
    }

    public final void requestDictionary(FormContext host, String key, Object session, int worker, Bundle args) {
        startWorker(host, key, session, worker, args);
    }

    public final void loadData(FormContext host, String key, Object session, int worker, Bundle args) {
        startWorker(host, key, session, worker, args);
    }

    public final void loadDictionary(FormContext host, String key, Object session, int worker, Bundle args) {
        startWorker(host, key, session, worker, args);
    }

    public final void execute(FormContext host, String key, Object session, int worker, Bundle args) {
        startWorker(host, key, session, worker, args);
    }

    /** A worker no screen waits for: its result goes through the action form manager. */
    public final void startTask(String key, int worker, Bundle args) {
        startWorker(null, key, d, worker, args);
    }

    public final void openScenario(FormContext host, String key, Object session, int worker, Bundle args) {
        startWorker(host, key, session, worker, args);
    }

    /**
     * Hands a finished task's result to the screens listening under requestId: the task joins the
     * session's queue for that key and a local broadcast with the key as action (TaskUID its tag)
     * lets each listening screen's TaskBroadcastReceiver attach it and UIDrawerService run it.
     */
    public final void dispatch(String requestId, BaseTask task) {
        MBSClient client = (MBSClient) b;
        task.requestTag = UUID.randomUUID().toString();
        client.sessionLock.getListenerRegistry(requestId).getListeners().add(task);
        Intent intent = new Intent(requestId);
        intent.putExtra("TaskUID", task.requestTag);
        client.broadcastManager.sendBroadcast(intent);
    }

    /**
     * Keeps, in the host's cache under key, the receiver of that key's results: registered while
     * the host is resumed (FormContext.onFormResume/onFormPause), dropped with the host.
     */
    private void listen(FormContext host, String key) {
        ConcurrentHashMap cache = host.getCache();
        if (cache == null || cache.containsKey(key)) {
            return;
        }
        ResultListener listener = new ResultListener((MBSClient) b, key);
        cache.put(key, listener);
        listener.attach(host.getInstance());
    }

    private static final class ResultListener implements FormContext.PendingRequest {
        private final MBSClient client;
        private final String key;
        private TaskBroadcastReceiver receiver;

        ResultListener(MBSClient client, String key) {
            this.client = client;
            this.key = key;
        }

        @Override
        public void attach(FormContext context) {
            detach();
            receiver = new TaskBroadcastReceiver(context);
            client.broadcastManager.registerReceiver(receiver, new IntentFilter(key));
            // Results that came while the screen was away are picked up now.
            client.broadcastManager.sendBroadcast(new Intent(key));
        }

        @Override
        public void detach() {
            if (receiver != null) {
                client.broadcastManager.unregisterReceiver(receiver);
                receiver = null;
            }
        }

        @Override
        public void cancel() {
            detach();
            Object request = client.attachmentManager.activeRequests.remove(key);
            if (request instanceof AbstractDictionaryRequest) {
                RequestExecutor.abort((AbstractDictionaryRequest) request);
            }
        }
    }

    /**
     * The request task of the worker a key names (the part after WORKER_PREFIX up to the next
     * dot), or null for a name no task serves. The worker number tells apart the one name that
     * serves two requests: a service attachment is fetched as a one-time service's (199) or a
     * connected service's (175).
     */
    private static AbstractDictionaryRequest createTask(MBSClient client, String key, AccountRegistry session, Bundle args, int worker) {
        String name = key.startsWith(WORKER_PREFIX) ? key.substring(WORKER_PREFIX.length()) : key;
        int dot = name.indexOf('.');
        if (dot >= 0) {
            name = name.substring(0, dot);
        }
        switch (name) {
            // BankDataTask
            case "Accounts": return new BankDataTask(client, key, session, args, 0);
            case "BankRuFullDataWorker": return new BankDataTask(client, key, session, args, 1);
            case "BannerClickDataWorker": return new BankDataTask(client, key, session, args, 2);
            case "BannersHideDataWorker": return new BankDataTask(client, key, session, args, 3);
            case "BannersDataWorker": return new BankDataTask(client, key, session, args, 4);
            case "CancellationRequestGetDataWorker": return new BankDataTask(client, key, session, args, 5);
            case "ContractorCheckDataWorker": return new BankDataTask(client, key, session, args, 6);
            case "ContractorLinkDataWorker": return new BankDataTask(client, key, session, args, 7);
            case "ContractorsGroupGetDataWorker": return new BankDataTask(client, key, session, args, 8);
            case "ControlQuestionChooseDataWorker": return new BankDataTask(client, key, session, args, 9);
            case "CorpCardOperationListDataWorker": return new BankDataTask(client, key, session, args, 10);
            case "CreateQRCodePetitionGetDataWorker": return new BankDataTask(client, key, session, args, 11);
            case "CreateQRCodePetitionListDataWorker": return new BankDataTask(client, key, session, args, 12);
            case "CreditCalculationDataWorker": return new BankDataTask(client, key, session, args, 13);
            case "CreditDocumentsListDataWorker": return new BankDataTask(client, key, session, args, 14);
            case "CreditOfferGetDataWorker": return new BankDataTask(client, key, session, args, 15);
            case "CreditPetitionChangeRequestGetDataWorker": return new BankDataTask(client, key, session, args, 16);
            case "CreditTermsGetDataWorker": return new BankDataTask(client, key, session, args, 17);
            case "CreditsFilterOptionsDataWorker": return new BankDataTask(client, key, session, args, 18);
            case "CurConversionGetDataWorker": return new BankDataTask(client, key, session, args, 19);
            case "CurConversionsListDataWorker": return new BankDataTask(client, key, session, args, 20);
            case "CurTransferGetDataWorker": return new BankDataTask(client, key, session, args, 21);
            case "CurTransfersListDataWorker": return new BankDataTask(client, key, session, args, 22);
            case "CustsBranches": return new BankDataTask(client, key, session, args, 23);
            case "DocFromBankGetDataWorker": return new BankDataTask(client, key, session, args, 24);
            case "DocumentNumberDataWorker": return new BankDataTask(client, key, session, args, 25);
            case "DocumentStatusesCountsDataWorker": return new BankDataTask(client, key, session, args, 26);
            case "DownloadAgreementsDataWorker": return new BankDataTask(client, key, session, args, 27);
            case "DownloadCreditAttachmentDataWorker": return new BankDataTask(client, key, session, args, 28);
            case "DownloadCreditRateScalesDataWorker": return new BankDataTask(client, key, session, args, 29);
            // BankRequestTask: the signed-in workers send the session id (the six-argument constructor); the
            // pre-login password-restore checks send none
            case "DownloadInvestmentRateScalesDataWorker": return new BankRequestTask(client, key, session, args, 0, 0);
            case "DownloadServiceAttachmentDataWorker": return new BankRequestTask(client, key, session, args, worker == 199 ? 1 : 2, 0);
            case "EditAccountDataWorker": return new BankRequestTask(client, key, session, args, 3, 0);
            case "EmailBankDataWorker": return new BankRequestTask(client, key, session, args, 4, 0);
            case "ExportDataWorker": return new BankRequestTask(client, key, session, args, 5, 0);
            case "FilesUploadDataWorker": return new BankRequestTask(client, key, session, args, 6, 0);
            case "FilingListDataWorker": return new BankRequestTask(client, key, session, args, 7, 0);
            case "ForgotPasswordAllowedDataWorker": return new BankRequestTask(client, key, session, args, 8);
            case "ForgotPasswordCheckDataWorker": return new BankRequestTask(client, key, session, args, 9);
            case "FreeDocumentsGetDataWorker": return new BankRequestTask(client, key, session, args, 10, 0);
            case "GetAttachmentDataWorker": return new BankRequestTask(client, key, session, args, 11, 0);
            case "GetCounterpartDataWorker": return new BankRequestTask(client, key, session, args, 12, 0);
            case "GetCurrentControlQuestionDataWorker": return new BankRequestTask(client, key, session, args, 13, 0);
            case "InvestmentCalculationDataWorker": return new BankRequestTask(client, key, session, args, 14, 0);
            case "InvestmentDealsListDataWorker": return new BankRequestTask(client, key, session, args, 15, 0);
            case "InvestmentOffersDataWorker": return new BankRequestTask(client, key, session, args, 16, 0);
            case "InvestmentsFilterOptionsDataWorker": return new BankRequestTask(client, key, session, args, 17, 0);
            case "InvestmentsFilterOptionsMergeDataWorker": return new BankRequestTask(client, key, session, args, 18, 0);
            case "InvestmentsOffersMergeDataWorker": return new BankRequestTask(client, key, session, args, 19, 0);
            case "IssueAdditionalAccountPetitionGetDataWorker": return new BankRequestTask(client, key, session, args, 20, 0);
            case "IssueCreditPetitionGetDataWorker": return new BankRequestTask(client, key, session, args, 21, 0);
            case "ObligatoryToReadDataWorker": return new BankRequestTask(client, key, session, args, 22, 0);
            case "OneTimeServiceGetDataWorker": return new BankRequestTask(client, key, session, args, 23, 0);
            case "OneTimeServiceListDataWorker": return new BankRequestTask(client, key, session, args, 24, 0);
            case "OneTimeServiceTypeListDataWorker": return new BankRequestTask(client, key, session, args, 25, 0);
            case "PaymentGetDataWorker": return new BankRequestTask(client, key, session, args, 26, 0);
            case "PaymentsListDataWorker": return new BankRequestTask(client, key, session, args, 27, 0);
            case "PhotoPaymentDataWorker": return new BankRequestTask(client, key, session, args, 28, 0);
            case "PushHistoryListDataWorker": return new BankRequestTask(client, key, session, args, 29, 0);
            // BankRequestTask2
            case "QrGetDataWorker": return new BankRequestTask2(client, key, session, args, 0);
            case "ReferenceListDataWorker": return new BankRequestTask2(client, key, session, args, 1);
            case "ReferencePetitionGetDataWorker": return new BankRequestTask2(client, key, session, args, 2);
            case "ReferencePetitionsListDataWorker": return new BankRequestTask2(client, key, session, args, 3);
            case "RestrictionsListDataWorker": return new BankRequestTask2(client, key, session, args, 4);
            case "SbpDocsListDataWorker": return new BankRequestTask2(client, key, session, args, 5);
            case "SbpOperationsListDataWorker": return new BankRequestTask2(client, key, session, args, 6);
            case "SbpPAMGetDataWorker": return new BankRequestTask2(client, key, session, args, 7);
            case "SbpMultiPAMDataWorker": return new BankRequestTask2(client, key, session, args);
            case "SbpPaymentGetDataWorker": return new BankRequestTask2(client, key, session, args, 8);
            case "EnableServicePetitionGetDataWorker": return new BankRequestTask2(client, key, session, args, 9);
            case "SilentDictionaryLoaderDataWorker": return new BankRequestTask2(client, key, session, args, 11);
            case "SilentLogoffDataWorker": return new BankRequestTask2(client, key, session, args, 12);
            case "StatementDataWorker": return new BankRequestTask2(client, key, session, args, 13);
            case "StatementDistributionDeleteDataWorker": return new BankRequestTask2(client, key, session, args, 14);
            case "StatementDistributionListDataWorker": return new BankRequestTask2(client, key, session, args, 15);
            case "StatementDistributionSaveDataWorker": return new BankRequestTask2(client, key, session, args, 16);
            case "TariffsDataWorker": return new BankRequestTask2(client, key, session, args, 17);
            case "TemplatesListDataWorker": return new BankRequestTask2(client, key, session, args, 18);
            // DocumentLoadTask
            case "CorpCardPetitionGetDataWorker": return new DocumentLoadTask(client, key, session, args, 0);
            case "DictionaryDataWorker": return new DocumentLoadTask(client, key, session, args, 1);
            case "FreeDocumentsListDataWorker": return new DocumentLoadTask(client, key, session, args, 2);
            case "InvoiceGetDataWorker": return new DocumentLoadTask(client, key, session, args, 3);
            case "InvoiceListDataWorker": return new DocumentLoadTask(client, key, session, args, 4);
            case "IssueInvestmentPetitionGetDataWorker": return new DocumentLoadTask(client, key, session, args, 5);
            case "MyDocsListDataWorker": return new DocumentLoadTask(client, key, session, args, 6);
            case "OneTimeServiceTypeDataWorker": return new DocumentLoadTask(client, key, session, args, 7);
            case "ReferenceParamsDataWorker": return new DocumentLoadTask(client, key, session, args, 8);
            case "ServiceListDataWorker": return new DocumentLoadTask(client, key, session, args, 9);
            case "ServiceParamsDataWorker": return new DocumentLoadTask(client, key, session, args, 10);
            // Document and dictionary actions
            case "DocumentActionsDataWorker": return new DocumentActionTask(client, key, session, args, 0);
            case "SearchDataWorker": return new DocumentActionTask(client, key, session, args, 1);
            case "ModifyDictionaryDataWorker": return new DictionaryActionTask(client, key, session, args, 0);
            case "MultiActionsDataWorker": return new DictionaryActionTask(client, key, session, args, 1);
            case "CreateQrCodePetitionActionsDataWorker": return new DealTask(client, key, session, args, 0);
            case "CurConversionActionsDataWorker": return new DealTask(client, key, session, args, 1);
            case "InvestmentDealActionsDataWorker": return new DealTask(client, key, session, args, 2);
            case "SbpPaymentActionsDataWorker": return new DealTask(client, key, session, args, 3);
            case "ContractorsEditDataWorker": return new ServerRequestTask(client, key, session, args, 0);
            case "DeleteTemplateDataWorker": return new ServerRequestTask(client, key, session, args, 1);
            case "ExchangeDealInfoDataWorker": return new ServerRequestTask(client, key, session, args, 2);
            case "BindActionsDataWorker": return new ActionTask(client, key, session, args, 0);
            case "DocumentHistoryDataWorker": return new ActionTask(client, key, session, args, 2);
            case "CheckRevokeAvailableDataWorker": return new ActionTask(client, key, session, args, 1);
            case "CardSensitiveDataLinkDataWorker": return new DocumentTask(client, key, session, args, 0);
            case "DeleteDictItemDataWorker": return new DocumentTask(client, key, session, args, 1);
            case "LocationCheckDataWorker": return new DocumentTask(client, key, session, args, 2);
            // Signing and confirmation
            case "DataForSignDataWorker": return new SignTask(client, key, session, args, 0);
            // The code the user entered (CHECKCODE), not a new one asked for.
            case "SignSMSDataWorker":
            case "SignEtokenDataWorker": return new SignTask(client, key, session, args, 1);
            case "RemoveSignDataWorker": return new DocumentSignTask(client, key, session, args, 0);
            case "SignElbeTorDataWorker": return new DocumentSignTask(client, key, session, args, 1);
            case "ConfirmActionsDataWorker": return new ElbeTorTask(client, key, session, args, 0);
            case "ElbeTorConfirmDataWorker": return new ElbeTorTask(client, key, session, args, 1);
            // Lists and charts
            case "DictionaryPagingDataWorker": return new DictionaryRequest(client, key, session, args);
            case "AnalyticsDataWorker": return new StatementRequestTask(client, key, session, args);
            case "SbpAnalyticsDataWorker": return new SbpAnalyticsRequestTask(client, key, session, args);
            case "CreditOffersDataWorker": return new CreditOffersTask(client, key, session, args);
            default: return null;
        }
    }

    /** The request XML of HttpRequest's params (kind 31). */
    public y_2(Properties params) {
        this.classId = 31;
        try {
            Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            Element root = document.createElement("R");
            root.setAttribute("v", params.getProperty("RequestVersion", "1.0"));
            root.setAttribute("t", params.getProperty("RequestType", ""));
            root.setAttribute("n", params.getProperty("RequestName", ""));
            root.setAttribute("c", params.getProperty("RequestContext", ""));
            String sid = params.getProperty("RequestSID");
            if (sid != null) {
                root.setAttribute("sid", sid);
            }
            document.appendChild(root);
            Element extra = null;
            for (String name : params.stringPropertyNames()) {
                if (!name.startsWith("Request")) {
                    if (extra == null) {
                        extra = document.createElement("p");
                        root.appendChild(extra);
                    }
                    extra.setAttribute(name, params.getProperty(name));
                }
            }
            this.c = document;
            this.g = "";
            this.h = Boolean.TRUE;
        } catch (Exception e) {
            this.g = e.getMessage() != null ? e.getMessage() : e.toString();
            this.h = Boolean.FALSE;
        }
    }

    /** A request Document written out as text (kind 32). */
    public y_2(Document document) {
        this.classId = 32;
        try {
            StringWriter writer = new StringWriter();
            TransformerFactory.newInstance().newTransformer().transform(new DOMSource(document), new StreamResult(writer));
            this.b = writer.toString();
            this.g = "";
            this.h = Boolean.TRUE;
        } catch (Exception e) {
            this.g = e.getMessage() != null ? e.getMessage() : e.toString();
            this.h = Boolean.FALSE;
        }
    }

    /** Whether the request XML was built or written (kinds 31 and 32). */
    public final boolean i() {
        return Boolean.TRUE.equals(h);
    }

    /**
     * The clusters of the offices map (kind 33): b the map page's registry, e the item of each
     * marker on the map (MarkerRenderer fills it), g the ClusterManager once the map is ready,
     * f the marker icons already drawn, by drawable.
     */
    public y_2(app.map.ListenerRegistry registry) {
        this.classId = 33;
        this.b = registry;
        this.e = new java.util.HashMap();
        this.f = new java.util.HashMap();
    }

    /** Kind 33: takes every item off the map. */
    public final void h() {
        ((java.util.Map) e).clear();
        ((com.google.maps.android.clustering.ClusterManager) g).clearItems();
        ((com.google.maps.android.clustering.ClusterManager) g).cluster();
    }

    /** Kind 33: the marker icon of an ATM or an office, in its selected or plain form. */
    public final android.graphics.Bitmap q(app.map.GeoItem item, boolean selected) {
        int drawableId = item instanceof com.valritix.mbcphone.screen.model.docs.bank.Atm
                ? (selected ? app.resources2.DrawableIds.ic_circle_atm_selected : app.resources2.DrawableIds.ic_circle_atm)
                : (selected ? app.resources2.DrawableIds.ic_circle_department_selected : app.resources2.DrawableIds.ic_circle_department);
        java.util.Map icons = (java.util.Map) f;
        android.graphics.Bitmap bitmap = (android.graphics.Bitmap) icons.get(drawableId);
        if (bitmap == null) {
            android.graphics.drawable.Drawable drawable = app.dialogs.ThemeUtils.getIconDrawable(MBSClient.instance, drawableId);
            int width = Math.max(1, drawable.getIntrinsicWidth());
            int height = Math.max(1, drawable.getIntrinsicHeight());
            bitmap = android.graphics.Bitmap.createBitmap(width, height, android.graphics.Bitmap.Config.ARGB_8888);
            android.graphics.Canvas canvas = new android.graphics.Canvas(bitmap);
            drawable.setBounds(0, 0, width, height);
            drawable.draw(canvas);
            icons.put(drawableId, bitmap);
        }
        return bitmap;
    }
}
