/*
 * Builds and shows a selectable list for a named dictionary inside a host fragment, and reports
 * the user's choice. draw inflates the list layout and attaches an adapter seeded with an empty
 * list. refresh then fills it once: it turns the dictionary named by repository.dictionaryName
 * into value/label pairs, taken from the fragment arguments, the account registry or localized
 * strings, and wraps each pair in a CustomDictionary. Values named in the arguments are
 * pre-checked, and the multiple-selection button is enabled to match. A click either toggles an
 * item in multiple-selection mode or hands a result bundle to the listener set by bind.
 */
package app.screens2;

import android.os.Bundle;
import android.util.Pair;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.action.AccountUtils;
import app.action.ConversionStyles;
import app.action.DocumentUtils2;
import app.banking.AccountRegistry;
import app.banking.DictionaryItem;
import app.bank.response.PickerFactory;
import app.bank.response.TaggedHolder;
import app.dialogs.ThemeUtils;
import app.resources2.ColorIds;
import app.resources2.DimenIds;
import app.resources2.DrawableIds;
import app.resources2.LayoutIds;
import app.resources2.StringIds;
import app.resources2.ViewIds;
import app.ui.list.DictionaryAdapter;
import listeners.ItemClickListener;
import com.valritix.mbcphone.structures.Account;
import com.valritix.mbcphone.structures.BaseDictionaryData;
import com.valritix.mbcphone.structures.Branch;
import com.valritix.mbcphone.structures.CustomDictionary;
import com.valritix.mbcphone.structures.Customer;
import com.valritix.mbcphone.structures.OrgProceeds;
import com.valritix.mbcphone.structures.PaymentPeriodicity;
import com.valritix.mbcphone.structures.SimpleDictItem;
import com.valritix.mbcphone.view.DividerDecoration;
import content.MultiListener;
import app.dalrelix.Localization;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class DictionaryListFragment implements ViewContract, ItemClickListener {
    public RecyclerView recyclerView;
    public DictionaryAdapter adapter;
    public final DictionaryItem repository;
    /**
     * Wraps the host fragment and the account registry; refresh casts its first member back to
     * Fragment to get a context, and its second to AccountRegistry for accounts, branches and
     * customers.
     */
    public final PickerFactory dataSource;
    /**
     * Fixed at construction from the IS_MULTIPLE_SELECTION argument; it decides both which
     * selection key refresh reads and what a click does.
     */
    public final boolean multipleSelection;
    public final Fragment fragment;
    /**
     * Set by bind and may still be null when a click arrives, in which case a single-selection
     * click does nothing.
     */
    public MultiListener listener;

    public DictionaryListFragment(Fragment baseFragment, AccountRegistry registry, DictionaryItem data) {
        fragment = baseFragment;
        dataSource = new PickerFactory(baseFragment, registry, 6);
        repository = data;
        // The fragment must already have arguments; a null bundle throws NullPointerException
        // here, before any view exists.
        multipleSelection = fragment.getArguments().getBoolean("IS_MULTIPLE_SELECTION", false);
    }

    @Override
    public final void bind(MultiListener listener) {
        this.listener = listener;
    }

    /**
     * Collects the adapter items whose enabled flag is set, in list order; every item is cast to
     * CustomDictionary, which matches what refresh puts in. An empty result means nothing is
     * checked.
     */
    public final ArrayList getSelectedItems() {
        ArrayList items = new ArrayList();
        for (BaseDictionaryData data: (List<BaseDictionaryData>) adapter.getItems()) {
            CustomDictionary item = (CustomDictionary)data;
            if (item.enabled) { items.add(data); }
        }
        return items;
    }

    @Override
    public final View draw() {
        View lay = fragment.getLayoutInflater().inflate(LayoutIds.swipe_refresh_layout, null);
        // Pull-to-refresh is switched off, so the swipe layout serves only as the list container.
        lay.findViewById(ViewIds.swipeContainer).setEnabled(false);

        recyclerView = lay.findViewById(ViewIds.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));

        int dividerColor = ThemeUtils.getColor(
                recyclerView.getContext(),
                StringIds.key_dividerColor,
                ColorIds.lightGreyBlue
        );
        DividerDecoration.Builder builder = new DividerDecoration.Builder(recyclerView.getContext());
        builder.dividerHeightRes = DimenIds.medium_horizontal_margin;
        builder.dividerRes = DrawableIds.divider;
        builder.tintColor = dividerColor;
        // Start and end insets share the page side margin, and a divider is also drawn after the
        // last row.
        builder.insetEndRes = builder.insetStartRes = DimenIds.page_side_margin;
        builder.drawLastDivider = true;
        DividerDecoration dividerDecor = builder.build();
        recyclerView.addItemDecoration(dividerDecor);

        adapter = new DictionaryAdapter(repository);
        adapter.itemClickHandler = this;
        recyclerView.setAdapter(adapter);
        // refresh loads only while getItemCount is zero, so the list starts out empty here and is
        // filled there.
        adapter.addItems(new ArrayList<>());
        return lay;
    }

    @Override
    public final void refresh() {
        int itemCount = adapter.getItemCount();
        // Loading happens once: existing items, including any the user has checked, are kept and
        // nothing is reloaded.
        if (itemCount > 0) return;
        String dictionaryName = this.repository.dictionaryName;
        PickerFactory picker = this.dataSource;
        List pairs = null;

        Bundle arguments;
        boolean showExtraItem;
        // Each case builds pairs whose first element becomes an item's value and second its label;
        // cases that read DICTIONARY_ITEMS throw IllegalArgumentException when the key or its list
        // is missing.
        switch(dictionaryName) {
            case "Account":
                arguments = picker.getArguments();
                // Accounts are first filtered by the arguments; the two licence flags below then
                // drop accounts that lack the matching rights.
                ArrayList accounts = DocumentUtils2.filterAccounts((AccountRegistry)picker.second, arguments);
                boolean onlyDocFlow = arguments != null ? arguments.getBoolean("onlyAccountsWithLicenseDocFlow", false) : false;
                boolean canCurTransfer = arguments != null ? arguments.getBoolean("onlyAccountsWithLicenseCurTransfer", false) : false;
                boolean showNotSpecified = arguments != null ? arguments.getBoolean("SHOW_ITEM_NOT_SPECIFIED", false) : false;
                boolean showAllAccounts = arguments != null ? arguments.getBoolean("ShowItemAll", false) : false;
                TaggedHolder holder = TaggedHolder.getInstance();
                pairs = new ArrayList<>();
                Iterator accountIterator = accounts.iterator();

                while(accountIterator.hasNext()) {
                    Account item = (Account)accountIterator.next();
                    // With onlyAccountsWithLicenseDocFlow set, an account must pass both rights
                    // checks; failing either one skips it.
                    if (onlyDocFlow && (!holder.hasAdvancedRight(item.description, item.comment) || !holder.hasDocFlowRight(item))) {
                        continue;
                    }
                    if (canCurTransfer && !holder.hasCurTransferRight(item)) {
                        continue;
                    }

                    // The label is derived from ownerName and the value is the record id as a
                    // string, e.g. record id 42 becomes "42".
                    String title = AccountUtils.shortenAccountNumber(item.ownerName, false);
                    String id = String.valueOf(item.recordId);
                    pairs.add(new Pair<>(id, title));
                }

                // Both extra entries are inserted at index 0 with value "0". When both flags are
                // set, the All entry ends up first and the not-specified entry second, ahead of
                // every account.
                if (showNotSpecified) {
                    pairs.add(0,
                        Pair.create(String.valueOf(0), DocumentUtils2.getAccountNotSelectedLabel("Account"))
                    );
                }

                if (showAllAccounts) {
                    pairs.add(0,
                        Pair.create(
                            String.valueOf(0),
                            Localization.getLocalizedString(((Fragment) picker.first).getContext(), StringIds.onAllAccounts)
                        )
                    );
                }
                break;
            case "LocalCurrency":
                arguments = picker.getArguments();
                if (arguments == null || !arguments.containsKey("DICTIONARY_ITEMS")) {
                    throw new IllegalArgumentException("LocalCurrency dictionary expected items as String's ArrayList!");
                }

                ArrayList items = arguments.getStringArrayList("DICTIONARY_ITEMS");
                if (items == null) {
                    throw new IllegalArgumentException("LocalCurrency dictionary expected items as String's ArrayList!");
                }

                showExtraItem = arguments.getBoolean("ShowItemAll", false);
                // Capacity leaves room for the optional All entry.
                pairs = new ArrayList<>(showExtraItem ? items.size() + 1 : items.size());
                Iterator currencyIterator = items.iterator();

                while(currencyIterator.hasNext()) {
                    String curr = (String)currencyIterator.next();
                    // Each currency code serves as both the value and the label.
                    pairs.add(Pair.create(curr, curr));
                }

                if (showExtraItem) {
                    // The All entry has a null value, which sets it apart from every currency
                    // entry.
                    pairs.add(0,
                        Pair.create(null, Localization.getLocalizedString(((Fragment) picker.first).getContext(), StringIds.allLabel))
                    );
                }
                break;
            case "Branches":
                arguments = picker.getArguments();
                List branches = DocumentUtils2.filterBranches((AccountRegistry)picker.second, arguments);
                ArrayList results = new ArrayList<>();
                Iterator branchIterator = branches.iterator();

                while(branchIterator.hasNext()) {
                    Branch b = (Branch)branchIterator.next();
                    // Branches map bankRecordId to the value and nameShort to the label, with no
                    // extra entries.
                    String brId = b.bankRecordId;
                    String id = b.nameShort;
                    results.add(new Pair<>(brId, id));
                }
                pairs = results;
                break;
            case "YesNo":
                arguments = picker.getArguments();
                // This case reads SHOW_ITEM_NOT_SPECIFIED rather than ShowItemAll; the optional
                // entry goes first with an empty-string value.
                showExtraItem = arguments != null ? arguments.getBoolean("SHOW_ITEM_NOT_SPECIFIED", false) : false;
                pairs = new ArrayList<>();
                String yesTitle = Localization.getLocalizedString(((Fragment) picker.first).getContext(), StringIds.dictItemYes);
                String noTitle = Localization.getLocalizedString(((Fragment) picker.first).getContext(), StringIds.dictItemNo);
                // Yes maps to "1" and No to "0", in that order.
                pairs.add(new Pair<>("1", yesTitle));
                pairs.add(new Pair<>("0", noTitle));
                if (showExtraItem) {
                    String t = DocumentUtils2.getAccountNotSelectedLabel("YesNo");
                    pairs.add(0, new Pair<>("", t));
                }
                break;
            case "QrCodeTypes":
                arguments = picker.getArguments();
                showExtraItem = arguments != null ? arguments.getBoolean("ShowItemAll", false) : false;
                pairs = new ArrayList<>();
                // Static and dynamic types carry the codes "01" and "02"; the optional All entry
                // goes first with a null value.
                pairs.add(
                    Pair.create("01", Localization.getLocalizedString(((Fragment) picker.first).getContext(), StringIds.qrStatic))
                );
                pairs.add(
                    Pair.create("02", Localization.getLocalizedString(((Fragment) picker.first).getContext(), StringIds.qrDynamic))
                );
                if (showExtraItem) {
                    pairs.add(0,
                        Pair.create(null, Localization.getLocalizedString(((Fragment) picker.first).getContext(), StringIds.allLabel))
                    );
                }
                break;
            case "Proceeds":
                arguments = picker.getArguments();
                if (arguments == null || !arguments.containsKey("DICTIONARY_ITEMS")) {
                    throw new IllegalArgumentException("OrgProceeds dictionary expected items as ParcelableArrayList!");
                }

                List items4 = arguments.getParcelableArrayList("DICTIONARY_ITEMS");
                if (items4 == null) {
                    throw new IllegalArgumentException("OrgProceeds dictionary expected items as ParcelableArrayList!");
                }

                showExtraItem = arguments.getBoolean("ShowItemAll", false);
                pairs = new ArrayList<>(items4.size());

                OrgProceeds proceeds;
                String label;
                // The add sits in the loop's update clause, so it runs after the body has set
                // proceeds and label; each item yields one pair of id and display text, in input
                // order.
                for(Iterator proceedsIterator = items4.iterator(); proceedsIterator.hasNext(); pairs.add(Pair.create(proceeds.id, label))) {
                    proceeds = (OrgProceeds)proceedsIterator.next();
                    label = proceeds.getDisplayText(((Fragment) picker.first).getContext());
                }

                if (showExtraItem) {
                    pairs.add(0,
                        Pair.create(null, Localization.getLocalizedString(((Fragment) picker.first).getContext(), StringIds.allLabel))
                    );
                }
                break;
            case "FilingsTypes":
                String[] types = null;
                arguments = picker.getArguments();
                if (arguments != null) {
                    types = arguments.getStringArray("FilingsTypes");
                }

                boolean showAll = arguments != null ? arguments.getBoolean("ShowItemAll", false) : false;
                pairs = new ArrayList<>();
                // A missing FilingsTypes array yields no type entries, so the list holds at most
                // the All entry.
                if (types != null) {
                    String[] filingTypes = types;
                    int count = types.length;

                    for(int index = 0; index < count; ++index) {
                        String type1 = filingTypes[index];
                        String labels = DocumentUtils2.getFilingType(((Fragment) picker.first).getContext(), type1);
                        pairs.add(Pair.create(type1, labels));
                    }
                }

                if (showAll) {
                    // Unlike most All entries, this one carries an empty-string value rather than
                    // null.
                    pairs.add(0,
                        Pair.create("", Localization.getLocalizedString(((Fragment) picker.first).getContext(), StringIds.allLabel))
                    );
                }
                break;
            case "PaymentPeriodicity":
                arguments = picker.getArguments();
                if (arguments == null || !arguments.containsKey("DICTIONARY_ITEMS")) {
                    throw new IllegalArgumentException("PaymentPeriodicity dictionary expected items as ParcelableArrayList!");
                }

                List items3 = arguments.getParcelableArrayList("DICTIONARY_ITEMS");
                if (items3 == null) {
                    throw new IllegalArgumentException("PaymentPeriodicity dictionary expected items as ParcelableArrayList!");
                }

                // This dictionary offers no All entry; the loop below adds each item's code and
                // name through its update clause.
                pairs = new ArrayList<>(items3.size());

                PaymentPeriodicity item1;
                for(Iterator periodicityIterator = items3.iterator(); periodicityIterator.hasNext(); pairs.add(Pair.create(item1.code, item1.name))) {
                    item1 = (PaymentPeriodicity)periodicityIterator.next();
                }
                break;
            case "DocumentsTypes":
                arguments = picker.getArguments();
                if (arguments != null && arguments.containsKey("DICTIONARY_ITEMS")) {
                    String[] items1 = arguments.getStringArray("DICTIONARY_ITEMS");
                    if (items1 == null) {
                        throw new IllegalArgumentException("DocumentsTypes dictionary expected items as String's Array!");
                    }

                    boolean showAll1 = arguments.getBoolean("ShowItemAll", false);
                    // Pair building, including any All entry, is delegated to
                    // PickerFactory.buildPairs.
                    pairs = PickerFactory.buildPairs(((Fragment) picker.first).getContext(), items1, showAll1);
                    break;
                }

                // Reached only when the arguments or their DICTIONARY_ITEMS key are absent.
                throw new IllegalArgumentException("DocumentsTypes dictionary expected items as String's Array!");
            case "Categories":
                arguments = picker.getArguments();
                if (arguments != null && arguments.containsKey("DICTIONARY_ITEMS")) {
                    ArrayList items2 = arguments.getStringArrayList("DICTIONARY_ITEMS");
                    if (items2 == null) {
                        throw new IllegalArgumentException("Categories dictionary expected items as String's ArrayList!");
                    }

                    pairs = new ArrayList<>(items2.size());
                    Iterator categoryIterator = items2.iterator();

                    while(categoryIterator.hasNext()) {
                        String category = (String)categoryIterator.next();
                        // Each category code is kept as the value and mapped to a localized label.
                        String labels = DocumentUtils2.getDocCategoryLabel(((Fragment) picker.first).getContext(), category);
                        pairs.add(Pair.create(category, labels));
                    }
                    break;
                }

                throw new IllegalArgumentException("Categories dictionary expected items as String's ArrayList!");
            case "CorpCardKind":
                // A fixed two-entry list: "0" for the main card and "1" for an additional card.
                pairs = new ArrayList<>(2);
                pairs.add(Pair.create("0", Localization.getLocalizedString(((Fragment) picker.first).getContext(), StringIds.mainCard)));
                pairs.add(Pair.create("1", Localization.getLocalizedString(((Fragment) picker.first).getContext(), StringIds.additionalCard)));
                break;
            case "Statuses":
                arguments = picker.getArguments();
                if (arguments == null || !arguments.containsKey("DICTIONARY_ITEMS")) {
                    throw new IllegalArgumentException("Statuses dictionary expected items as Integer's ArrayList!");
                }

                List statuses = arguments.getIntegerArrayList("DICTIONARY_ITEMS");
                if (statuses == null) {
                    throw new IllegalArgumentException("Statuses dictionary expected items as Integer's ArrayList!");
                }

                // DocumentType is passed along to name each status code; getString gives null when
                // the key is absent.
                String docType = arguments.getString("DocumentType");
                pairs = new ArrayList<>(statuses.size());
                Iterator statusIterator = statuses.iterator();

                while(statusIterator.hasNext()) {
                    Integer status = (Integer)statusIterator.next();
                    String desc = ConversionStyles.getStatusName(docType, status.intValue());
                    // Status codes become string values, e.g. 5 becomes "5", and are labelled by
                    // ConversionStyles.getStatusName.
                    pairs.add(Pair.create(String.valueOf(status), desc));
                }
                break;
            case "Gender":
                pairs = new ArrayList<>(2);
                // Both value and label are localized strings here, so the stored value depends on
                // the current locale.
                pairs.add(Pair.create(
                    Localization.getLocalizedString(((Fragment) picker.first).getContext(), StringIds.genderF),
                    Localization.getLocalizedString(((Fragment) picker.first).getContext(), StringIds.genderFemale))
                );
                pairs.add(Pair.create(
                    Localization.getLocalizedString(((Fragment) picker.first).getContext(), StringIds.genderM),
                    Localization.getLocalizedString(((Fragment) picker.first).getContext(), StringIds.genderMale)
                ));
                break;
            // These six dictionaries share one format: a parcelable list of SimpleDictItem mapped
            // from key to value, with the optional All entry placed first.
            case "TimeTermUnit":
            case "Repayments":
            case "ProvisionsTypes":
            case "LegalFormsLocal":
            case "FileFormat":
            case "CreditGoals":
                arguments = picker.getArguments();
                if (arguments != null && arguments.containsKey("DICTIONARY_ITEMS")) {
                    List items_2 = arguments.getParcelableArrayList("DICTIONARY_ITEMS");
                    if (items_2 == null) {
                        throw new IllegalArgumentException("SimpleDictItems dictionary expected items as ParcelableArrayList!");
                    }

                    showExtraItem = arguments.getBoolean("ShowItemAll", false);
                    pairs = new ArrayList<>(items_2.size());

                    SimpleDictItem item_2;
                    for(Iterator simpleItemIterator = items_2.iterator(); simpleItemIterator.hasNext(); pairs.add(
                        Pair.create(item_2.key, item_2.value)
                    )) {
                        item_2 = (SimpleDictItem)simpleItemIterator.next();
                    }

                    if (showExtraItem) {
                        pairs.add(0,
                            Pair.create(null, Localization.getLocalizedString(((Fragment) picker.first).getContext(), StringIds.allLabel))
                        );
                    }
                    break;
                }

                throw new IllegalArgumentException("SimpleDictItems dictionary expected items as ParcelableArrayList!");
            case "Companies":
                // The flag is read only when its key is present; otherwise it stays false.
                boolean onlyCustomersWithLicensePay = picker.getArguments() != null && picker.getArguments().containsKey("OnlyCustomersWithLicensePay")
                    ? picker.getArguments().getBoolean("OnlyCustomersWithLicensePay", false)
                    : false;
                pairs = new ArrayList<>();
                List customerList = ((AccountRegistry) picker.second).customers;
                Iterator customerIterator = customerList.iterator();

                while(customerIterator.hasNext()) {
                    Customer custom = (Customer)customerIterator.next();
                    if (!onlyCustomersWithLicensePay) {
                        // Each customer added contributes bankRecordId as the value and nameShort
                        // as the label.
                        String brId = custom.bankRecordId;
                        String id = custom.nameShort;
                        pairs.add(new Pair<>(brId, id));
                    }
                }
                break;
            case "AccountForInvestment":
                arguments = picker.getArguments();
                String customersBRId = null;
                if (arguments != null) {
                    customersBRId = arguments.getString("CustomerBankRecordId", null);
                }

                // Without an explicit CustomerBankRecordId, the current customer's id is used for
                // the account lookup and the rights checks below.
                if (customersBRId == null) {
                    customersBRId = AccountUtils.getCurrentCustomerId();
                }

                String[] alloweCodes = null;
                String[] allowedAccountKinds = null;
                boolean showItemToAnotherBank = false;
                boolean showDeposits = true;
                ArrayList targetBranchesIds = null;
                int[] allowedStatuses = null;
                if (arguments != null) {
                    alloweCodes = arguments.getStringArray("CurrenciesCodes");
                    allowedAccountKinds = arguments.getStringArray("ACCOUNTS_TYPES_NAMES");
                    showItemToAnotherBank = arguments.getBoolean("ShowToAnotherBank", false);
                    // Both filter arrays are sorted because they are searched below with
                    // Arrays.binarySearch, which needs sorted input.
                    if (allowedAccountKinds != null) {
                        Arrays.sort(allowedAccountKinds);
                    }

                    // The deposit-licence key wins when both keys are present; it also selects
                    // which right each account is checked for.
                    if (arguments.containsKey("BRANCHES_IDS_WITH_DEPOSIT_LICENSE")) {
                        targetBranchesIds = arguments.getStringArrayList("BRANCHES_IDS_WITH_DEPOSIT_LICENSE");
                        showDeposits = true;
                    } else if (arguments.containsKey("BRANCHES_IDS_WITH_NSO_LICENSE")) {
                        targetBranchesIds = arguments.getStringArrayList("BRANCHES_IDS_WITH_NSO_LICENSE");
                        showDeposits = false;
                    }

                    allowedStatuses = arguments.getIntArray("Statuses");
                    if (allowedStatuses != null) {
                        Arrays.sort(allowedStatuses);
                    }
                }

                // At least one target branch id is required; without one, this dictionary throws
                // instead of building an empty list.
                if (targetBranchesIds == null || targetBranchesIds.isEmpty()) {
                    throw new IllegalArgumentException("AccountsForInvestment dictionary expected target branches ids!");
                }

                // Accounts are first narrowed by customer and currency codes, then filtered one by
                // one below.
                ArrayList accounts1 = ((AccountRegistry) picker.second).filterAccounts(customersBRId, alloweCodes, null, null);
                pairs = new ArrayList<>(accounts1.size());
                Iterator investmentIterator = accounts1.iterator();

                while(investmentIterator.hasNext()) {
                    Account item3 = (Account)investmentIterator.next();
                    // A null bankName is compared as an empty string.
                    String bankIdLc = item3.bankName != null ? item3.bankName.toLowerCase() : "";
                    TaggedHolder encryptedHolder = TaggedHolder.getInstance();
                    boolean correctTag = showDeposits
                        ? encryptedHolder.hasDepositRight(customersBRId, item3.comment)
                        : encryptedHolder.hasNsoRight(customersBRId, item3.comment);
                    boolean correctBranch = targetBranchesIds.contains(item3.comment);
                    // binarySearch returns a non-negative index when it finds the key, so > -1
                    // means present. E.g. Statuses {3, 1} sorts to {1, 3}; accountKind 3 gives
                    // index 1 and passes, while 2 gives a negative result and is dropped. A null
                    // filter array accepts every account.
                    if ((allowedAccountKinds == null || Arrays.binarySearch(allowedAccountKinds, bankIdLc) > -1)
                        && (allowedStatuses == null || Arrays.binarySearch(allowedStatuses, item3.accountKind) > -1)
                        && correctTag && correctBranch) {
                        String title = AccountUtils.shortenAccountNumber(item3.ownerName, false);
                        String id = String.valueOf(item3.recordId);
                        pairs.add(new Pair<>(id, title));
                    }
                }

                // The another-bank entry is appended last with value "0", whereas other cases put
                // their extra entries first.
                if (showItemToAnotherBank) {
                    String title = Localization.getLocalizedString(((Fragment) picker.first).getContext(), StringIds.inAnotherBank);
                    pairs.add(Pair.create(String.valueOf(0), title));
                }
                break;
            default:
                // Any other dictionary name is resolved by PickerFactory.buildOptions.
                pairs = PickerFactory.buildOptions(((Fragment) picker.first).getContext(), dictionaryName);
                break;
        }

        // With a null pairs list, nothing is added to the adapter and the button's state is left
        // as it was.
        if (pairs != null) {
            // found records only whether the relevant selection key exists, not whether any item
            // matches it; it later decides the button's enabled state.
            boolean found = multipleSelection
                ? fragment.getArguments().containsKey("SelectedValues")
                : fragment.getArguments().containsKey("SelectedValue");

            ArrayList<CustomDictionary> items_ = new ArrayList<>();
            Iterator it = pairs.iterator();

            while(it.hasNext()) {
                Pair pair = (Pair)it.next();
                CustomDictionary item = new CustomDictionary();
                // The casts expect each pair to hold strings; a null first element gives an item
                // with a null value.
                item.value = (String)pair.first;
                item.description = (String)pair.second;
                items_.add(item);
            }

            // Selected values are matched ignoring case and whitespace
            if (found) {
                // Single selection normalizes its one value inline, and multiple selection
                // normalizes each list entry just below; getString is expected to return a
                // non-null string once the key exists.
                List<String> selectedValues = multipleSelection
                    ? fragment.getArguments().getStringArrayList("SelectedValues")
                    : Collections.singletonList(
                    fragment.getArguments().getString("SelectedValue").toLowerCase().replaceAll("\\s", ""));

                if (multipleSelection) {
                    List<String> formattedValues = new ArrayList<>();
                    for (String s: selectedValues) {
                        formattedValues.add(s.toLowerCase().replaceAll("\\s", ""));
                    }
                    selectedValues = formattedValues;
                }

                for (BaseDictionaryData data : items_) {
                    CustomDictionary item = (CustomDictionary) data;
                    // Matching uses the label, not the value: SelectedValue "Main Card" becomes
                    // "maincard" and checks an item described as "main card".
                    item.enabled = selectedValues.indexOf(item.description.toLowerCase().replaceAll("\\s", "")) >= 0;
                }
            }

            adapter.addItems(items_);
            // The button is enabled whenever a selection key was supplied, even if no item
            // matched; getView must be non-null here, so refresh has to run after the fragment's
            // view exists.
            fragment.getView().findViewById(ViewIds.select_multiple_items_btn).setEnabled(found);
        }
    }

    @Override
    public final void onItemClick(int position) {
        CustomDictionary item = (CustomDictionary)adapter.getItem(position);
        if (multipleSelection) {
            // In multiple selection, a click flips the item's check state, and the button stays
            // enabled only while at least one item is checked.
            item.enabled ^= true;
            adapter.notifyDataSetChanged();
            View button = fragment.getView().findViewById(ViewIds.select_multiple_items_btn);
            button.setEnabled(getSelectedItems().size() > 0);
        } else if (listener != null) {
            // In single selection, a click answers at once: the result copies all fragment
            // arguments and adds the chosen item under DictionaryItemData.
            Bundle result = new Bundle();
            result.putAll(fragment.getArguments());
            result.putParcelable("DictionaryItemData", item.toContentValues2());
            listener.onResult(result);
        }
    }
}
