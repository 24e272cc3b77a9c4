/*
 * Drives the account main page: it keeps an ordered list of named cards, each paired with its
 * data, and a matching list of pending load requests. reloadForAccount rebuilds the cards for the
 * selected account, then rebuildWorkers derives one request per card, with buildPageArgs and
 * fillStatementWorker supplying arguments and worker labels. Results come back through
 * onRequestDone, refreshAll resets card data before a reload, and updateRefreshing marks the
 * seizures card once refreshing stops. The adapter made in buildContent is handed this same
 * pageItems list.
 */
package app.screens2;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.structures.Account;
import com.valritix.mbcphone.structures.Currency;
import com.valritix.mbcphone.view.DividerDecoration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import app.action.AccountUtils;
import app.action.DocumentUtils2;
import app.bank.response.PickerFactory;
import app.bank.response.TaggedHolder;
import app.banking.AccountRegistry;
import app.banking.MenuSection;
import app.callbacks.RadioChangeListener;
import app.dalrelix.CurrencyCodes;
import app.dalrelix.PagingScrollListener;
import app.dialogs.ThemeUtils;
import app.dispatch.IntTaskRunnable;
import app.request.StatementState;
import app.resources2.ColorIds;
import app.resources2.DimenIds;
import app.resources2.DrawableIds;
import app.resources2.StringIds;
import app.resources2.ViewIds;
import app.screens.BaseFragment;
import app.screens.MainPageFragment;
import app.inject.AppSettings;
import app.sync.NameValuePair;
import app.tasks.RequestController;
import app.tasks.TaskBuckets;
import app.ui.list.AccountInfoViewHolder;
import app.ui.list.AccountListListener;
import app.ui.list.AccountPageAdapter;
import app.ui.list.UiUtils;

public final class MainPageAdapter extends PagedListFragment implements RadioChangeListener, AccountListListener {

    public boolean needsRefresh = true;

    /**
     * Each entry is a NameValuePair whose name is the card kind and whose value is that card's
     * data: null, a Boolean, a list or a holder object depending on the card.
     */
    public final ArrayList pageItems;
    public final ViewGroup dataLayout;
    /**
     * When true, no Accounts card is added, pagePresenter stays null and the list gets a dedicated
     * top padding instead.
     */
    public final boolean hideAccounts;
    public final boolean showSearch;
    /**
     * Selects what the documents card loads: documentsTypePayments switches to payment documents,
     * while the Debit, Credit and All operation values pick statement type 0, 1 or 2.
     */
    public String documentsType = "documentsTypeOperationsAll";
    /**
     * 0 means every account of the current customer in the master currency; any other value is
     * used directly as a single account id.
     */
    public int accountPosition;
    public final SectionOrderComparator itemComparator;
    public ButtonClickListener listener;
    public PickerFactory pagePresenter;

    public MainPageAdapter(BaseFragment fragment, AccountRegistry callback, boolean hideAccounts, boolean showSearch) {
        super(fragment, callback);
        this.hideAccounts = hideAccounts;
        this.showSearch = showSearch;
        // The fragment's root view must already exist, since the data layout is looked up in it
        // here.
        dataLayout = fragment.rootView.findViewById(ViewIds.data_layout);
        pageItems = new ArrayList();
        cards = new ArrayList<>();
        itemComparator = new SectionOrderComparator();
        if (!hideAccounts) {
            pagePresenter = new PickerFactory(this);
        }
    }

    /**
     * Builds the load arguments for the card at position, which must be a valid pageItems index.
     * Every bundle carries the account ids and the position; Payments adds document type and page
     * name, DocumentsList adds day grouping. The customer record id is added for Payments, and for
     * DocumentsList only in documentsTypePayments mode; all other cases return before that line.
     */
    public final Bundle buildPageArgs(int position, int[] accountIds) {
        Bundle args = new Bundle();
        args.putIntArray("AccountsIds", accountIds);
        args.putInt("CardPosition", position);
        String str = (String) ((NameValuePair) pageItems.get(position)).name;
        // 65535 marks no match; the hash switch only narrows the candidates and equals confirms
        // the name, so a colliding hash cannot pick the wrong branch.
        char c = 65535;
        switch (str.hashCode()) {
            case -1893168298:
                if (str.equals("DocumentsList")) {
                    c = 1;
                }
                break;
            case 1447326541:
                if (str.equals("Payments")) {
                    c = 0;
                }
                break;
        }
        if (c == 0) {
            boolean isRubleAccount = AccountUtils.isRubleAccount(accountPosition, callback);
            // Ruble accounts list PaymentOrder documents, other currencies CurTransfer.
            args.putStringArray("DocumentTypes", new String[]{isRubleAccount ? "PaymentOrder" : "CurTransfer"});
            args.putString("PAGE_NAME", "MainPage");
        } else if (c == 1) {
            args.putBoolean("GROUPED_BY_DAYS", true);
            if ("documentsTypePayments".equals(documentsType)) {
                args.putString("CategoryName", "COMPLETE");
            } else {
                return args;
            }
        } else {
            return args;
        }
        args.putString("CustomerBankRecordId", AccountUtils.getCurrentCustomerId());
        return args;
    }

    /**
     * Appends without checking for an existing card of the same name, so call order sets card
     * order until reloadForAccount sorts.
     */
    public final void addItem(Object holder, String name) {
        pageItems.add(new NameValuePair(name, holder));
    }

    public final int[] getAccountIds() {
        int i = accountPosition;
        // position 0 stands for all accounts of the current customer
        if (i == 0) {
            return callback.getCustomerAccounts(AccountUtils.getCurrentCustomerId()).getAccountIdsForCurrency(AccountUtils.getMasterAccountIsoCode(), false);
        }
        return new int[]{i};
    }

    /**
     * Finds the first Banners card by linear search and asks the adapter to rebind it with a FALSE
     * payload; nothing happens when there is no banner card.
     */
    public final void updateBannerItem() {
        int i = 0;
        while (true) {
            if (i >= pageItems.size()) {
                i = -1;
                break;
            } else if ("Banners".equals(((NameValuePair) pageItems.get(i)).name)) {
                break;
            } else {
                i++;
            }
        }

        if (i != -1) {
            adapter.notifyItemChanged(i, Boolean.FALSE);
        }
    }

    @Override
    public final synchronized void refreshAll() {
        for (int i = 0; i < pageItems.size(); i++) {

            NameValuePair value = (NameValuePair) pageItems.get(i);
            String str = (String) value.name;

            char c = 65535;
            switch (str.hashCode()) {
                case -1893168298:
                    if (str.equals("DocumentsList")) {
                        c = 1;
                    }
                    break;
                case 1190257070:
                    if (str.equals("Seizures")) {
                        c = 2;
                    }
                    break;
                case 1447326541:
                    if (str.equals("Payments")) {
                        c = 0;
                    }
                    break;
            }

            if (c == 0) {
                pageItems.set(i, new NameValuePair(str, null));
            } else if (c != 1) {
                if (c != 2) {
                    continue;
                } else {
                    pageItems.set(i, new NameValuePair(str, Boolean.FALSE));
                    // Posted to the recycler view's queue with the card's index, so it runs later
                    // rather than inside this loop.
                    recyclerView.post(new IntTaskRunnable(i, 2, this));
                }
            } else {
                pageItems.set(i, new NameValuePair(str, new ArrayList()));
            }
        }
        super.refreshAll();
    }

    /**
     * Indices outside the list are ignored. Removing the seizures card also records it as hidden
     * for the selected account ids, and requests are rebuilt before the adapter is told, so cards
     * stays aligned with pageItems.
     */
    public final void removeItem(int index) {
        if (index >= 0 && index < pageItems.size()) {
            NameValuePair remove = (NameValuePair) pageItems.remove(index);
            if (remove != null) {
                if ("Seizures".equals(remove.name)) {
                    MBSClient.instance.dbHelper.setSeizuresBlockVisible(false, getAccountIds());
                }
                rebuildWorkers();
                adapter.setItems(pageItems);
                adapter.notifyItemRemoved(index);
            }
        }
    }

    @Override
    public final void releaseListener() {
        if (listener != null) {
            // The listener must be a MainPageFragment; any other implementation makes this cast
            // throw.
            MainPageFragment fragment = (MainPageFragment) listener;
            // Dropping the queued startup workers keeps the loader from starting more of them.
            fragment.mainDataLoader.pendingWorkers.clear();
        }
    }

    @Override
    public final void onRequestDone(Bundle bundle, Object data) {
        // Position defaults to 0 when the bundle has none.
        int cardPosition = bundle.getInt("CardPosition", 0);
        if ("DocumentsList".equals(((NameValuePair) pageItems.get(cardPosition)).name)) {
            if (data instanceof StatementState) {
                // Statement results are unwrapped to their item list, and that list, not the
                // wrapper, is what the base class receives below.
                data = ((StatementState) data).items;
            }

            // Taken from the adapter's item at the same position, so adapter and pageItems must be
            // in step.
            List<Object> documentsList = (List) ((NameValuePair) adapter.getItems().get(cardPosition)).value;
            List payload = (List) data;

            DocumentUtils2.removeLeadingDuplicate(documentsList, payload);

            if (documentsList != null) {
                // A single null entry stands for an empty result: an empty response into an empty
                // list adds it, and the next call that finds it at the front removes it, whatever
                // that call's payload. Example: an empty first response leaves [null]; the
                // following call drops the null again.
                if ((payload == null || payload.isEmpty()) && documentsList.size() == 0) {
                    documentsList.add(null);
                } else if (documentsList.size() >= 1 && documentsList.get(0) == null) {
                    documentsList.remove(0);
                }
            }

        }
        // Runs for every card's result, not only the documents list.
        MBSClient.instance.pushReceiverManager.refresh();
        MBSClient.instance.elbeTorHolder.savePreferences(context.getContext());
        super.onRequestDone(bundle, data);
    }

    /**
     * Fills the request for the documents card, which must be the last pageItems entry because its
     * arguments are built for position size - 1.
     */
    public final void fillStatementWorker(PendingRequest request) {

        int[] ids = getAccountIds();
        int size = pageItems.size();
        int type = 2;
        Bundle args = buildPageArgs(size - 1, ids);

        String operId;
        int requestId;


        // Payments mode: ruble accounts use request code 77 with PaymentType 0, other currencies
        // code 135; both labels join the worker name with the ids text.
        if ("documentsTypePayments".equals(documentsType)) {
            boolean isRubleAccount = AccountUtils.isRubleAccount(accountPosition, callback);
            if (isRubleAccount) {
                operId = "com.valritix.mbcphone.threads.worker.PaymentsListDataWorker." + Arrays.toString(ids);
                args.putInt("PaymentType", 0);
                requestId = 77;
            } else {
                operId = "com.valritix.mbcphone.threads.worker.CurTransfersListDataWorker." + Arrays.toString(ids);
                requestId = 135;
            }
        } else {
            String operationsType = this.documentsType;
            char c = 65535;
            switch (operationsType.hashCode()) {
                case -916789193:
                    if (operationsType.equals("documentsTypeOperationsCredit")) {
                        c = 1;
                    }
                    break;
                case 1677817123:
                    if (operationsType.equals("documentsTypeOperationsAll")) {
                        c = 2;
                    }
                    break;
                case 1772074990:
                    if (operationsType.equals("documentsTypeOperationsDebit")) {
                        c = 0;
                    }
                    break;
            }
            // Debit gives type 0, Credit 1, and All or any unmatched value 2.
            if (c == 0) {
                type = 0;
            } else if (c != 1) {
                type = 2;
            } else {
                type = 1;
            }

            // The label joins worker name, ids text and type with no separator; ids [5, 7] with
            // Debit end in StatementDataWorker.[5, 7]0.
            StringBuilder sb = new StringBuilder();
            sb.append("com.valritix.mbcphone.threads.worker.StatementDataWorker.");
            sb.append(Arrays.toString(ids));
            sb.append(type);
            operId = sb.toString();
            args.putString("OperationType", String.valueOf(type));
            requestId = 125;
        }

        request.label = operId;
        request.code = requestId;
        request.extras = args;
    }

    @Override
    public final void buildContent() {
        // pageItems is passed by reference, so later edits to the list are what the adapter shows;
        // pagePresenter is null when accounts are hidden.
        AccountPageAdapter accountPageAdapter = new AccountPageAdapter(context, callback, this, pagePresenter, this);
        adapter = accountPageAdapter;
        accountPageAdapter.items = pageItems;
        // stable ids may only be switched on while no observer is registered
        accountPageAdapter.setHasStableIds(true);
        // Must follow the assignment above, since updateCurrency casts the adapter field.
        updateCurrency();
    }

    /**
     * Rebuilds requests from scratch in pageItems order. Each card name reloadForAccount adds gets
     * one request, an empty one for cards that load nothing, so cards and pageItems share indices;
     * a name outside this switch gets none and would shift later entries.
     */
    public final void rebuildWorkers() {
        cards.clear();
        int[] accountIds = getAccountIds();
        String idsText = Arrays.toString(accountIds);
        for (int i = 0; i < pageItems.size(); i++) {
            String str = (String) ((NameValuePair) pageItems.get(i)).name;
            PendingRequest pendingRequest;
            switch (str) {
                case "Accounts":
                case "Search":
                case "InnerOnlyItemsSelector":
                case "Seizures":
                case "Banners":
                    pendingRequest = new PendingRequest();
                    break;
                case "DocumentsList":
                    pendingRequest = new PendingRequest();
                    fillStatementWorker(pendingRequest);
                    break;
                case "Payments": {
                    // Loads document status counts with code 59, labelled per account set so
                    // different selections get distinct labels.
                    String concat = UiUtils.concat("com.valritix.mbcphone.threads.worker.DocumentStatusesCountsDataWorker.", idsText);
                    pendingRequest = new PendingRequest(concat, 59, buildPageArgs(i, accountIds));
                    break;
                }
                default:
                    pendingRequest = null;
                    break;
            }
            if (pendingRequest != null) {
                cards.add(pendingRequest);
            }
        }
    }

    /**
     * Requires buildContent to have set the adapter. Copies the documents mode and account
     * selection into it and builds its currency from the selected account's ISO code and matching
     * symbol.
     */
    public final void updateCurrency() {
        AccountPageAdapter accountPage = (AccountPageAdapter) adapter;
        accountPage.documentsType = documentsType;
        accountPage.accountIndex = accountPosition;

        String isoCode = AccountUtils.getAccountIsoCode(accountPage.accountIndex, accountPage.accountProvider);
        String symbol = app.action.AmountFormatter.getCurrencySymbol(isoCode);
        accountPage.currency = new Currency(isoCode, symbol);
    }

    /**
     * Selects the account view at position (0: all accounts, in the master currency) and takes
     * its currency; the cards show it on the next notifyDataSetChanged.
     */
    public final void setSelectedIndex(int position) {
        accountPosition = position;
        updateCurrency();
    }

    public final void notifyDataSetChanged() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Rebuilds every card for the account selection. The banner is rebound before the list is
     * emptied, so updateBannerItem still finds the old banner position. Optional cards are added
     * and sorted by itemComparator; the selector and documents list are appended after the sort so
     * they always end the list, which fillStatementWorker relies on.
     */
    public final void reloadForAccount(int position) {
        if (recyclerView != null) {
            recyclerView.setTag(null);
        }
        accountPosition = position;
        updateBannerItem();
        pageItems.clear();
        TaggedHolder taggedHolder = TaggedHolder.getInstance();
        String customerId = AccountUtils.getCurrentCustomerId();
        if (taggedHolder.hasAdvancedRight(customerId) && showSearch) {
            addItem(null, "Search");
        }
        if (!hideAccounts) {
            AccountRegistry gatesManager = callback;
            addItem(gatesManager.getCustomerAccounts(customerId), "Accounts");
        }
        AppSettings settings = MBSClient.instance.dbHelper;
        int[] ids = getAccountIds();
        // the seizures block stays unless it was hidden for every selected account
        boolean showSeizures = true;
        // Example: ids [3, 8] with the stored set {3, 8} hide the block; with {3} the loop stops
        // at 8 and it stays. An empty id list or no stored set leaves it shown.
        if (ids != null && ids.length != 0) {
            Set<String> set = settings.getPreferences().getStringSet("KEY_HIDE_MAIN_PAGE_SEIZURES_BLOCK_FOR_ACCOUNTS_IDS", null);

            if (set != null) {
                int length = ids.length;
                int i = 0;
                while (true) {
                    if (i >= length) {
                        showSeizures = false;
                        break;
                    } else if (!set.contains(String.valueOf(ids[i]))) {
                        break;
                    } else {
                        i++;
                    }
                }
            }
        }
        // Even when not hidden, the card is added only if some selected account exists, has the
        // restrictions right and has amounts; position 0 checks each master-currency account and
        // stops at the first match.
        if (showSeizures) {
            int i = accountPosition;
            TaggedHolder restrictionsHolder = TaggedHolder.getInstance();
            boolean any;

            if (i == 0) {
                AccountRegistry accountRegistry = this.callback;
                int[] accountIds = accountRegistry.getCustomerAccounts(AccountUtils.getCurrentCustomerId()).getAccountIdsForCurrency(AccountUtils.getMasterAccountIsoCode(), false);
                int length = accountIds.length;
                int i2 = 0;
                while (true) {
                    if (i2 >= length) {
                        any = false;
                        break;
                    } else {
                        Account account = accountRegistry.findAccountByNumber(accountIds[i2]);
                        if (account != null && restrictionsHolder.hasRestrictionsRight(account) && account.hasAmounts()) {
                            any = true;
                            break;
                        }
                        i2++;
                    }
                }
            } else {
                Account account = callback.findAccountByNumber(i);
                any = account != null && restrictionsHolder.hasRestrictionsRight(account) && account.hasAmounts();
            }
            if (any) {
                // Starts as FALSE; updateRefreshing sets TRUE once refreshing stops and refreshAll
                // resets it.
                addItem(Boolean.FALSE, "Seizures");
            }
        }
        // Ruble selections always get the payments card; others need the advanced right and access
        // to the currency transfer section.
        if (!AccountUtils.isRubleAccount(accountPosition, callback)) {
            if (taggedHolder.hasAdvancedRight(customerId)) {
                taggedHolder.checkLicenseAvailable();
                if (((android.support.v4.media.session.p_2) taggedHolder.payload).I(customerId, MenuSection.CUR_TRANSFER)) {
                    addItem(null, "Payments");
                }
            }
        } else {
            addItem(null, "Payments");
        }
        RequestController attachmentStore = MBSClient.instance.attachmentStore;
        List list = ((TaskBuckets) attachmentStore.target).pendingTasks;
        // Banners appear only when the attachment store holds pending tasks and the customer may
        // see the banners section; the card's data is that task holder.
        if (list != null && !list.isEmpty()) {
            taggedHolder.checkLicenseAvailable();
            if (taggedHolder.hasAdvancedRight(customerId) && ((android.support.v4.media.session.p_2) taggedHolder.payload).I(customerId, MenuSection.BANNERS)) {
                addItem((TaskBuckets) attachmentStore.target, "Banners");
            }
        }
        Collections.sort(pageItems, itemComparator);

        // Falls back to the all-operations mode so fillStatementWorker always has a type to match.
        if (documentsType == null) {
            documentsType = "documentsTypeOperationsAll";
        }

        addItem(null, "InnerOnlyItemsSelector");
        addItem(new ArrayList<>(), "DocumentsList");
        rebuildWorkers();
    }

    /**
     * The first call, while swipeRefreshLayout is null, builds the view, decorates it and adds it
     * to the data layout; later calls keep the views, restart paging at page 0 with load more off,
     * and rebind the current cards and currency. Either way a task is posted on
     * swipeRefreshLayout, which must be non-null by then.
     */
    public final void setupDataView() {
        if (swipeRefreshLayout == null) {
            View view = super.createView();
            if (hideAccounts) {
                recyclerView.setPadding(recyclerView.getPaddingLeft(), context.getResources().getDimensionPixelSize(DimenIds.account_page_list_top_padding), recyclerView.getPaddingRight(), recyclerView.getPaddingBottom());
            }

            int color = ThemeUtils.getColor(recyclerView.getContext(), StringIds.key_dividerColor, ColorIds.separator);
            DividerDecoration.Builder builder = new DividerDecoration.Builder(recyclerView.getContext());
            builder.dividerHeightRes = DimenIds.large_plus_horizontal_margin;
            builder.dividerRes = DrawableIds.divider;
            builder.tintColor = color;
            // Dividers are drawn only for account info rows, inset by the page margin on both
            // sides, including after the last one.
            builder.viewTypes = new Class[]{AccountInfoViewHolder.class};
            builder.insetEndRes = builder.insetStartRes = DimenIds.page_side_margin;
            builder.drawLastDivider = true;
            DividerDecoration build = builder.build();
            recyclerView.addItemDecoration(build);
            dataLayout.addView(view);
        } else {
            PagingScrollListener pagingListener = scrollListener;
            pagingListener.previousTotal = 0;
            pagingListener.loading = true;
            pageNumber = 0;
            hasMoreData = false;
            adapter.setLoadMoreEnabled(false);
            adapter.setItems(pageItems);
            updateCurrency();
            adapter.notifyDataSetChanged();
        }
        swipeRefreshLayout.post(new androidx.activity.b_2(20, this));
    }

    @Override
    public final void updateRefreshing() {
        super.updateRefreshing();
        int i = -1;
        if (!this.swipeRefreshLayout.isRefreshing()) {
            for (int i2 = 0; i2 < pageItems.size(); i2++) {
                String str = (String) ((NameValuePair) pageItems.get(i2)).name;
                if ("Seizures".equals(str)) {
                    pageItems.set(i2, new NameValuePair(str, Boolean.TRUE));
                    i = i2;
                    break;
                }
            }
            needsRefresh = true;
        }
        if (i != -1) {
            adapter.setItems(pageItems);
            adapter.notifyItemChanged(i);
        }
    }

}
