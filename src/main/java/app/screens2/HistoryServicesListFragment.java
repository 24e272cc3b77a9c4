/*
 * Drives one swipe-to-refresh list in two modes, chosen by kind. Mode 0 shows a customer's
 * document history for one document type. Mode 1 shows a grid of services for a customer and
 * branch. Each override switches on kind, so the worker type, the types of filter and selection,
 * the adapter, the layout and the worker tag all follow from it. In mode 1, reload and
 * requestNextPage feed showData. showData builds rows either from the service-management response
 * cached in selection, grouped by category, or from per-service rights checked locally, and
 * hasServiceManagementAccess picks between those two paths.
 */
package app.screens2;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.list.ImageTitleViewHolder;
import app.ui.list.MixedListAdapter;
import app.ui.list.ServiceListAdapter;
import app.bank.response.PickerFactory;
import app.bank.response.TaggedHolder;
import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.structures.FunctionalitySettings;
import com.valritix.mbcphone.view.GridItemSpacesDecoration;
import app.sync.NameValuePair;
import app.bind.presenter.ListItemActionHandler;
import app.banking.AccountGroup;
import app.banking.AccountRegistry;
import app.banking.AdvancedServiceItem;
import app.banking.ConfigKey;
import app.banking.DocumentRef;
import app.banking.MenuSection;
import app.banking.ServiceKind;
import app.banking.ServiceRef;
import app.resources2.DimenIds;
import app.resources2.StringIds;
import app.screens.BaseFragment;
import app.dalrelix.Localization;
import app.dalrelix.RecyclerTouchListener;
import app.action.AccountUtils;
import app.action.DocumentUtils2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * The recyclerView, adapter, args, emptyView, workerTag and workerType used here are inherited.
 * Every override below switches on kind before delegating to the base class.
 */
public final class HistoryServicesListFragment extends BaseSwipeListFragment {
    /**
     * Mode selector fixed at construction: 0 lists document history, 1 lists services.
     */
    public final int kind;
    /**
     * In mode 0, the document type string from the owner's arguments. In mode 1, a PickerFactory
     * whose first and second hold the customer and branch bank record ids. The constructor leaves
     * it null in mode 1, so it must be set before putPageArgs, reload or showData cast and read
     * it.
     */
    public Object filter;
    /**
     * In mode 0, the bank record id string from the arguments. In mode 1, the NameValuePair cached
     * from the last service-management response, where null means it has to be fetched again.
     */
    public Object selection;

    public HistoryServicesListFragment(BaseFragment ownerFragment, AccountRegistry accountRegistry, int mode) {
        super(ownerFragment, accountRegistry);
        this.kind = mode;
        // Mode 1 reads nothing from the arguments here. Any other mode takes the document type and
        // record id, and an absent argument becomes an empty string.
        if (mode != 1) {
            this.filter = ownerFragment.getArguments().getString("DocumentType", "");
            this.selection = ownerFragment.getArguments().getString("BankRecordID", "");
            this.workerType = 142;
        } else {
            this.workerType = 171;
        }
    }

    @Override
    public final void putPageArgs() {
        // Both branches let the base class fill args first, so the mode's own keys are put
        // afterwards and replace any same-named base entry.
        switch (this.kind) {
            case 0:
                super.putPageArgs();
                this.args.putString("DocumentType", (String) this.filter);
                this.args.putString("BankRecordID", (String) this.selection);
                return;
            default:
                super.putPageArgs();
                // Customer and branch ids travel as separate keys. An empty branch id is allowed,
                // and it also turns off service-management access.
                this.args.putString("CustomerBankRecordId", (String) ((PickerFactory) this.filter).first);
                this.args.putString("BranchBankRecordId", (String) ((PickerFactory) this.filter).second);
                return;
        }
    }

    @Override
    public final android.view.View createView() {
        switch (this.kind) {
            case 0:
                android.view.View view = super.createView();
                // Removes the decoration the base class added at index 0, then gives the document
                // list only a bottom padding.
                this.recyclerView.removeItemDecorationAt(0);
                this.recyclerView.setPadding(0, 0, 0, ((Fragment) this.host).getResources().getDimensionPixelSize(DimenIds.card_top_bottom_padding));
                return view;
            default:
                android.view.View createView = super.createView();
                this.recyclerView.removeItemDecorationAt(0);
                this.recyclerView.getContext();
                // The service list is a grid whose span sizes come from GridSpanSizeLookup,
                // not a plain vertical list.
                RecyclerView.LayoutManager layoutManager = new GridLayoutManager(this.recyclerView.getContext(), 2);
                ((GridLayoutManager) layoutManager).setSpanSizeLookup(new GridSpanSizeLookup(this));
                this.recyclerView.setLayoutManager(layoutManager);
                // The 2 passed to the spacing decoration matches the grid's two spans, and
                // page_side_margin sets the gap size.
                int dimensionPixelSize = this.recyclerView.getContext().getResources().getDimensionPixelSize(DimenIds.page_side_margin);
                GridItemSpacesDecoration gridItemSpacesDecoration = new GridItemSpacesDecoration(dimensionPixelSize, 2);
                // Only holders of this class (the grid tiles) get the grid spacing.
                gridItemSpacesDecoration.includedTypes = new Class[]{ImageTitleViewHolder.class};
                this.recyclerView.addItemDecoration(gridItemSpacesDecoration);
                // Taps on grid items are routed to a ListItemActionHandler built with action code
                // 24 and this fragment.
                this.recyclerView.addOnItemTouchListener(new RecyclerTouchListener(createView.getContext(), new ListItemActionHandler(24, this)));
                return createView;
        }
    }

    @Override
    public final void createAdapter() {
        switch (this.kind) {
            case 0:
                // Mode 1's ServiceListAdapter receives whatever showData builds: AccountGroup
                // headers with AdvancedServiceItem entries, a flat item list, or ServiceRef rows.
                this.adapter = new MixedListAdapter(0);
                return;
            default:
                this.adapter = new ServiceListAdapter();
                return;
        }
    }

    /**
     * Access needs three things: a non-empty branch id, the advanced right for the customer and
     * branch, and the payload call with MenuSection.SERVICE_MANAGEMENT. The empty-branch test
     * returns before TaggedHolder is touched. The result decides whether mode 1 fetches from the
     * worker or builds its list from local rights.
     */
    public final boolean hasServiceManagementAccess() {
        if (TextUtils.isEmpty((String) ((PickerFactory) this.filter).second)) {
            return false;
        }
        TaggedHolder taggedHolder = TaggedHolder.getInstance();
        String customerBankRecordId = (String) ((PickerFactory) this.filter).first;
        String branchBankRecordId = (String) ((PickerFactory) this.filter).second;
        taggedHolder.checkLicenseAvailable();
        return taggedHolder.hasAdvancedRight(customerBankRecordId, branchBankRecordId) && ((android.support.v4.media.session.p_2) taggedHolder.payload).H(customerBankRecordId, branchBankRecordId, MenuSection.SERVICE_MANAGEMENT);
    }

    @Override
    public final void onRefresh() {
        switch (this.kind) {
            case 1:
                // With access, the cached response is cleared so the next requestNextPage fetches
                // again. Without access the cache is kept, because that path never reads it.
                this.selection = hasServiceManagementAccess() ? null : (NameValuePair) this.selection;
                reload();
                return;
            default:
                reload();
                return;
        }
    }

    @Override
    public final void reload() {
        switch (this.kind) {
            case 0:
                // The tag changes with the current customer and the document type, so each pair
                // gets its own worker; for example, customer C1 and type T give a tag ending in
                // .C1.T.
                this.workerTag = "com.valritix.mbcphone.threads.worker.DocumentHistoryDataWorker." + AccountUtils.getCurrentCustomerId() + "." + ((String) this.filter);
                super.reload();
                return;
            default:
                Object[] hashParts = new Object[2];
                hashParts[0] = (String) ((PickerFactory) this.filter).first;
                hashParts[1] = (String) ((PickerFactory) this.filter).second;
                // Objects.hash folds both ids into one int, so the same customer and branch always
                // give the same tag. With both ids null, the array hash is 31*(31*1+0)+0 = 961.
                this.workerTag = "com.valritix.mbcphone.threads.worker.ServiceListDataWorker." + Objects.hash(hashParts);
                super.reload();
                return;
        }
    }

    @Override
    public final void showData(Bundle bundle, Object data) {
        switch (this.kind) {
            case 0:
                super.showData(bundle, data);
                boolean hasItems = false;
                // The empty view is hidden if this page brought rows or if earlier pages already
                // filled the adapter, so an empty last page does not bring it back.
                if ((data != null && ((ArrayList) data).size() > 0) || this.recyclerView.getAdapter().getItemCount() > 0) {
                    hasItems = true;
                }
                View view = this.emptyView;
                if (view != null) {
                    view.setVisibility(hasItems ? View.GONE : View.VISIBLE);
                    return;
                }
                return;
            default:
                ArrayList list = null;
                // For a foreign response, list stays null, data is not read, and the empty view is
                // left as it was after the base call.
                if (!isForeignResponse()) {
                    // With access, the new response replaces the cache. Otherwise the cache is
                    // unchanged and data is ignored.
                    this.selection = hasServiceManagementAccess() ? (NameValuePair) data : (NameValuePair) this.selection;
                    if (hasServiceManagementAccess()) {
                        // selection.name is keyed by branch id, and each value is that branch's
                        // list of service items. A branch with no entry leaves list null, and the
                        // empty view is then shown.
                        List services = (List) ((Map) ((NameValuePair) this.selection).name).get((String) ((PickerFactory) this.filter).second);
                        if (services != null) {
                            list = new ArrayList();
                            FunctionalitySettings functionalitySettings = MBSClient.instance.pushManager.getFunctionalitySettings();
                            // The e_2.v check on the functionality settings chooses between
                            // category groups and a flat sorted list.
                            if (android.support.v4.media.session.e_2.v(ConfigKey.SERVICES_USE_CATEGORIES, functionalitySettings, "ServiceManagement", "1")) {
                                // Services without a category are collected under a shared "other" category sorted last
                                HashMap hashMap = new HashMap();
                                Object otherCategory = null;
                                Iterator it = services.iterator();
                                while (it.hasNext()) {
                                    AdvancedServiceItem advancedServiceItem = (AdvancedServiceItem) it.next();
                                    // selection.value is keyed by service id, and each value is
                                    // that service's category list. A service in several
                                    // categories is added to each of their groups.
                                    List categories = (List) ((Map) ((NameValuePair) this.selection).value).get(advancedServiceItem.service.id);
                                    // The shared other category is built once, on the first
                                    // uncategorised service, so every uncategorised service lands
                                    // in that single group. Integer.MAX_VALUE is its sort key.
                                    if (categories == null && otherCategory == null) {
                                        DocumentRef documentRef = new DocumentRef();
                                        documentRef.number = Integer.MAX_VALUE;
                                        documentRef.text = Localization.getLocalizedString(this.recyclerView.getContext(), StringIds.other);
                                        otherCategory = documentRef;
                                    }
                                    if (categories == null) {
                                        categories = Collections.singletonList(otherCategory);
                                    }
                                    Iterator it2 = categories.iterator();
                                    while (it2.hasNext()) {
                                        DocumentRef documentRef2 = (DocumentRef) it2.next();
                                        // Groups are found by DocumentRef key, so which categories
                                        // merge depends on DocumentRef's equals and hashCode.
                                        AccountGroup accountGroup = (AccountGroup) hashMap.get(documentRef2);
                                        if (accountGroup == null) {
                                            accountGroup = new AccountGroup(documentRef2);
                                        }
                                        accountGroup.items.add(advancedServiceItem);
                                        hashMap.put(documentRef2, accountGroup);
                                    }
                                }
                                // Each sorted group is followed by its own sorted items. For
                                // example, service A in category X plus services B and C without a
                                // category give X, A, then the other group with B and C.
                                ArrayList arrayList = new ArrayList(hashMap.values());
                                Collections.sort(arrayList, AccountGroup.SORT_ORDER);
                                Iterator it3 = arrayList.iterator();
                                while (it3.hasNext()) {
                                    AccountGroup accountGroup2 = (AccountGroup) it3.next();
                                    list.add(accountGroup2);
                                    list.addAll(accountGroup2.getSortedItems());
                                }
                            } else {
                                // Sorts the list held inside the cached response in place, so the
                                // cache itself ends up sorted.
                                Collections.sort(services, AdvancedServiceItem.SORT_ORDER);
                                list.addAll(services);
                            }
                        }
                    } else {
                        // Without access, rows come from local rights. Each ServiceKind, in
                        // declaration order, becomes a ServiceRef when its check passes.
                        PickerFactory pickerFactory = (PickerFactory) this.filter;
                        String customerId = (String) pickerFactory.first;
                        String branchId = (String) pickerFactory.second;
                        Context context = this.recyclerView.getContext();
                        ArrayList serviceRefs = new ArrayList();
                        TaggedHolder taggedHolder = TaggedHolder.getInstance();
                        for (ServiceKind serviceKind : ServiceKind.values()) {
                            boolean available;
                            switch (serviceKind) {
                                case CUR_CONVERSION:
                                    available = taggedHolder.hasCurConversionDealsRight(customerId) && taggedHolder.hasCurConversionForAnyAccount(customerId);
                                    break;
                                case CHECK_COUNTERPART:
                                    available = taggedHolder.hasTrafficLightRight(customerId);
                                    break;
                                case SBP:
                                    available = DocumentUtils2.hasRubAccountWithSbp(taggedHolder, this.requestTarget, customerId);
                                    break;
                                case DEPOSITS:
                                    // When a branch id is given, branch-level checks replace
                                    // customer-level ones. DEPOSITS passes if either the deposit
                                    // right or the NSO right holds.
                                    available = TextUtils.isEmpty(branchId)
                                            ? taggedHolder.hasDepositRight(customerId) || taggedHolder.hasNsoRight(customerId)
                                            : taggedHolder.hasDepositRight(customerId, branchId) || taggedHolder.hasNsoRight(customerId, branchId);
                                    break;
                                case CREDITS:
                                    available = TextUtils.isEmpty(branchId) ? taggedHolder.hasCreditsRight(customerId) : taggedHolder.hasCreditsRight(customerId, branchId);
                                    break;
                                case ADDITIONAL_ACCOUNTS:
                                    available = TextUtils.isEmpty(branchId) ? taggedHolder.hasAdditionalAccountsRight(customerId) : taggedHolder.hasAdditionalAccountsRight(customerId, branchId);
                                    break;
                                case TARIFFS:
                                    available = TextUtils.isEmpty(branchId) ? taggedHolder.hasTariffsRight(customerId) : taggedHolder.hasTariffsRight(customerId, branchId);
                                    break;
                                case REFERENCES:
                                    available = TextUtils.isEmpty(branchId) ? taggedHolder.hasReferencesRight(customerId) : taggedHolder.hasReferencesRight(customerId, branchId);
                                    break;
                                // Kinds not named in this switch are never offered.
                                default:
                                    available = false;
                                    break;
                            }
                            if (available) {
                                String currentCustomerId = AccountUtils.getCurrentCustomerId();
                                String title;
                                int titleRes;
                                switch (serviceKind) {
                                    case CUR_CONVERSION:
                                        titleRes = StringIds.curConversionServiceTitle;
                                        title = Localization.getLocalizedString(context, titleRes);
                                        break;
                                    case CHECK_COUNTERPART:
                                        titleRes = StringIds.checkCounterpartServiceTitle;
                                        title = Localization.getLocalizedString(context, titleRes);
                                        break;
                                    case SBP:
                                        titleRes = StringIds.fastPaymentsSystem;
                                        title = Localization.getLocalizedString(context, titleRes);
                                        break;
                                    case DEPOSITS:
                                        // The title uses customer-level rights of
                                        // AccountUtils.getCurrentCustomerId(), not customerId or
                                        // the branch. Both rights give depositsAndNSO, the deposit
                                        // right alone gives deposits, and anything else gives nso.
                                        titleRes = TaggedHolder.getInstance().hasDepositRight(currentCustomerId) && TaggedHolder.getInstance().hasNsoRight(currentCustomerId)
                                                ? StringIds.depositsAndNSO
                                                : TaggedHolder.getInstance().hasDepositRight(currentCustomerId) ? StringIds.deposits : StringIds.nso;
                                        title = Localization.getLocalizedString(context, titleRes);
                                        break;
                                    case CREDITS:
                                        titleRes = StringIds.credits;
                                        title = Localization.getLocalizedString(context, titleRes);
                                        break;
                                    case ADDITIONAL_ACCOUNTS:
                                        titleRes = StringIds.openingAccount;
                                        title = Localization.getLocalizedString(context, titleRes);
                                        break;
                                    case TARIFFS:
                                        titleRes = StringIds.tariffsManagement;
                                        title = Localization.getLocalizedString(context, titleRes);
                                        break;
                                    case REFERENCES:
                                        titleRes = StringIds.referencesQuery;
                                        title = Localization.getLocalizedString(context, titleRes);
                                        break;
                                    default:
                                        title = "";
                                        break;
                                }
                                serviceRefs.add(new ServiceRef(serviceKind, title));
                            }
                        }
                        list = new ArrayList(serviceRefs);
                    }
                }
                // list may still be null here, for a foreign response or a missing branch entry,
                // and it goes to the base class as it is.
                super.showData(bundle, list);
                if (this.emptyView != null && !isForeignResponse()) {
                    // Unlike mode 0, emptiness is judged only by this response's list, not by rows
                    // already in the adapter.
                    boolean hasData = list != null && list.size() > 0;
                    this.emptyView.setVisibility(hasData ? View.GONE : View.VISIBLE);
                    return;
                }
                return;
        }
    }

    @Override
    public final void requestNextPage() {
        switch (this.kind) {
            case 1:
                // Only with access and no cached response does the base class fetch from the
                // worker. Otherwise args are rebuilt and showData runs straight away on the cache,
                // so no request is made.
                if (hasServiceManagementAccess() && ((NameValuePair) this.selection) == null) {
                    super.requestNextPage();
                } else {
                    putPageArgs();
                    showData(this.args, (NameValuePair) this.selection);
                }
                return;
            default:
                super.requestNextPage();
                return;
        }
    }

    @Override
    public final void showError(String message, String details) {
        switch (this.kind) {
            case 1:
                // Mode 1 shows the empty view on any error before the base class reports it. Mode
                // 0 leaves the empty view untouched.
                View view = this.emptyView;
                if (view != null) {
                    view.setVisibility(View.VISIBLE);
                }
                super.showError(message, details);
                return;
            default:
                super.showError(message, details);
                return;
        }
    }
}
