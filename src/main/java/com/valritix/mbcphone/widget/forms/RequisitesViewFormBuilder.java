/*
 * Fills the RecyclerView inside a given form view with labelled requisite rows for one account,
 * and passes long-pressed value rows to a listener. setFormView must be called before buildForm,
 * and buildForm must run before getRequisitesItems or onLongClick, since both read the
 * RecyclerView it stores. Rows are LabeledOption entries: code 1 marks section headers, code 2
 * marks separators, and code 3 marks the name/value rows reported to the listener. Two layouts are
 * built: a flat list of six fields when AccountUtils.isRurAccount is true, and otherwise a
 * receiver section, receiver bank data and the correspondent banks for the account's currency.
 */
package com.valritix.mbcphone.widget.forms;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valritix.mbcphone.structures.Account;
import com.valritix.mbcphone.structures.Branch;
import com.valritix.mbcphone.structures.Customer;
import com.valritix.mbcphone.structures.CustomerAddress;
import com.valritix.mbcphone.view.DividerDecoration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.action.AccountUtils;
import app.banking.AccountRegistry;
import app.banking.RecordFields;
import app.banking.SelectionState;
import app.resources2.DimenIds;
import app.resources2.StringIds;
import app.resources2.ViewIds;
import app.ui.list.LabeledOption;
import app.ui.list.RequisitesAdapter;
import app.dalrelix.Localization;

public class RequisitesViewFormBuilder implements View.OnLongClickListener {

    public interface OnItemLongClickListener {

        void onRequisitesItemLongClick(Pair<String, String> item);
    }

    private View formView;
    private RecyclerView recyclerView;
    private final OnItemLongClickListener itemLongClickListener;

    public RequisitesViewFormBuilder(OnItemLongClickListener itemLongClickListener) {
        this.itemLongClickListener = itemLongClickListener;
    }

    public void buildForm(AccountRegistry bankData, Account account) {
        recyclerView = formView.findViewById(ViewIds.recyclerView);
        // The adapter is created for each build and receives this builder as its long-click
        // handler.
        recyclerView.setHasFixedSize(true);
        Context viewContext = formView.getContext();
        LinearLayoutManager layout = new LinearLayoutManager(viewContext);
        recyclerView.setLayoutManager(layout);
        RequisitesAdapter adapter = new RequisitesAdapter(this);
        recyclerView.setAdapter(adapter);
        DividerDecoration.Builder builder = new DividerDecoration.Builder(recyclerView.getContext());
        builder.dividerHeightRes = DimenIds.medium_horizontal_margin;
        // The divider is drawn after the last row as well.
        builder.drawLastDivider = true;
        DividerDecoration decoration = builder.build();
        recyclerView.addItemDecoration(decoration);
        List<LabeledOption> items = createRequisitesItems(formView.getContext(), bankData, account);
        adapter.items = items;
        adapter.notifyDataSetChanged();
    }

    public List<Pair<String, String>> getRequisitesItems() {
        RequisitesAdapter adapter = (RequisitesAdapter)recyclerView.getAdapter();
        List<Pair<String, String>> result = new ArrayList<>();
        if (adapter == null || adapter.items == null) return result;
        for (LabeledOption item : (List<LabeledOption>) adapter.items) {
            // Rows of any code other than 3 are not copied out.
            boolean isValueItem = item.code == 3;
            if (isValueItem) {
                result.add(Pair.create(item.title, item.subtitle));
            }
        }
        return result;
    }

    @Override
    public boolean onLongClick(View field) {
        // NO_POSITION comes back for a view that is no longer bound, so that press is ignored.
        int current = recyclerView.getChildAdapterPosition(field);
        RequisitesAdapter adapter = (RequisitesAdapter)recyclerView.getAdapter();
        if (current != RecyclerView.NO_POSITION && itemLongClickListener != null && adapter != null) {
            LabeledOption item = (LabeledOption) adapter.items.get(current);
            boolean isValueItem = item.code == 3;
            if (isValueItem) {
                Pair<String, String> nameValuePair = Pair.create(item.title, item.subtitle);
                itemLongClickListener.onRequisitesItemLongClick(nameValuePair);
            }
        }
        // Returning false leaves the long click unconsumed, even when a value was reported.
        return false;
    }

    private List<LabeledOption> createRequisitesItems(Context context, AccountRegistry bankData, Account account) {
        SelectionState selection = bankData.findLink(account.accountState);
        Customer customer = selection.customer;
        Branch branch = selection.branch;
        boolean isRurAccount = AccountUtils.isRurAccount(account);

        if (isRurAccount) {
            // Only this layout gets extra top padding; the other paddings are kept as they are.
            int verticalPadding = context.getResources().getDimensionPixelSize(DimenIds.medium_horizontal_padding);
            recyclerView.setPadding(recyclerView.getPaddingLeft(), verticalPadding,
                    recyclerView.getPaddingRight(), recyclerView.getPaddingBottom());
        }
        List<LabeledOption> items = new ArrayList<>();
        if (isRurAccount) {
            // These six rows are added even when a value is empty, unlike the rows added through
            // addNotEmptyItemValue.
            items.add(LabeledOption.of(getString(context, StringIds.paymentAccount), account.ownerName));
            items.add(LabeledOption.of(getString(context, StringIds.inn), customer.inn));
            items.add(LabeledOption.of(getString(context, StringIds.kpp), customer.kpp));
            items.add(LabeledOption.of(getString(context, StringIds.bankName), branch.paymentName));
            items.add(LabeledOption.of(getString(context, StringIds.bic), branch.bic));
            items.add(LabeledOption.of(getString(context, StringIds.corrAccount), branch.corrAccount));
        } else {
            String title = getString(context, StringIds.receiver);
            items.add(new LabeledOption(title, 1, null));
            items.add(LabeledOption.of(getString(context, StringIds.requisitesCurrPaymentAccount),
                    account.ownerName));
            items.add(LabeledOption.of(getString(context, StringIds.requisitesCurrReceiver),
                    customer.nameShortInt));
            addCurrReceiverAddressItem(context, customer, items);
            addCurrReceiverBankItems(context, branch, items);

            String accountCurrencyCode = account.currency.isoCode;
            final List<RecordFields> corrBanks;
            // Correspondent banks are the branch's children whose fifthValue equals the account
            // currency's ISO code. For example, with an account in USD and children marked USD and
            // EUR, only the USD entry is kept.
            if (branch.children != null && !branch.children.isEmpty()) {
                List<RecordFields> filtered = new ArrayList<>();
                for (RecordFields item : (List<RecordFields>) branch.children) {
                    if (item.fifthValue != null && item.fifthValue.equals(accountCurrencyCode)) {
                        filtered.add(item);
                    }
                }
                corrBanks = filtered;
            } else {
                corrBanks = Collections.emptyList();
            }

            // The correspondent section header appears only when at least one bank matches.
            if (!corrBanks.isEmpty()) {
                String corrBanksTitle = getString(context, StringIds.requisitesCurrCorrBank);
                items.add(new LabeledOption(corrBanksTitle, 1, null));

                for (int ix = 0; ix < corrBanks.size(); ix++) {
                    addCorrespondentBankItems(context, corrBanks.get(ix), items);
                    // Separators go between banks but not after the last one, so three banks give
                    // two separators.
                    if (ix != corrBanks.size() - 1) {
                        items.add(new LabeledOption(null, 2, null));
                    }
                }
            }
        }

        return items;
    }

    private void addCurrReceiverAddressItem(Context context, Customer customer, List<LabeledOption> items) {
        // Only the address found under "international" is shown, and it is skipped when missing or
        // empty.
        CustomerAddress address = customer.findAddress("international");
        if (address != null) {
            addNotEmptyItemValue(context, items, StringIds.requisitesCurrReceiverAddress, address.description);
        }
    }

    private void addCurrReceiverBankItems(Context context, Branch branch, List<LabeledOption> items) {
        addNotEmptyItemValue(context, items, StringIds.requisitesCurrReceiverBank, branch.nameShortInt);
        addNotEmptyItemValue(context, items, StringIds.requisitesCurrReceiverSwift, branch.swiftCode);
        addNotEmptyItemValue(context, items, StringIds.requisitesCurrReceiverBankAddress, branch.addressInt);
    }

    private void addCorrespondentBankItems(Context context, RecordFields branchInfo, List<LabeledOption> items) {
        // A null entry adds no rows.
        if (branchInfo == null) return;
        addNotEmptyItemValue(context, items, StringIds.requisitesCurrCorrBank, branchInfo.firstValue);
        addNotEmptyItemValue(context, items, StringIds.requisitesCurrCorrBankSwift, branchInfo.secondValue);
        addNotEmptyItemValue(context, items, StringIds.requisitesCurrCorrBankAddress, branchInfo.thirdValue);
        addNotEmptyItemValue(context, items, StringIds.requisitesCurrCorrBankAccount, branchInfo.fourthValue);
    }

    private void addNotEmptyItemValue(Context context, List<LabeledOption> items, int titleRes, String value) {
        // Null or empty values are skipped, so no blank rows appear in the non-rouble sections.
        if (!TextUtils.isEmpty(value)) {
            items.add(LabeledOption.of(getString(context, titleRes), value));
        }
    }

    private static String getString(Context context, int titleRes) {
        return Localization.getLocalizedString(context, titleRes);
    }

    public View getFormView() {
        return formView;
    }

    public void setFormView(View formView) {
        this.formView = formView;
    }
}
