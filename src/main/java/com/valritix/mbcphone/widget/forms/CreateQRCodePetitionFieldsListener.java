package com.valritix.mbcphone.widget.forms;

import android.content.ContentValues;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.u0_2;
import androidx.recyclerview.widget.RecyclerView;

import app.bank.response.TaggedHolder;
import app.banking.AccountRegistry;
import app.forms.FieldChangeListener;
import app.forms.FieldsAdapter;
import app.valdalor.BaseFormField;
import listeners.FieldsListener;

import com.valritix.mbcphone.structures.Account;
import com.valritix.mbcphone.structures.Branch;
import com.valritix.mbcphone.structures.Customer;
import com.valritix.mbcphone.widget.fields.model.FormField;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The fields of a Faster Payments QR code petition: the account it credits (which also sets the
 * branch) and the sale point it is issued for are picked from dictionaries.
 */
public class CreateQRCodePetitionFieldsListener implements FieldsListener, FieldChangeListener {

    private final RecyclerView recyclerView;
    private final AccountRegistry bankData;

    public CreateQRCodePetitionFieldsListener(RecyclerView recyclerView, AccountRegistry bankData) {
        this.recyclerView = recyclerView;
        this.bankData = bankData;
    }

    /**
     * The accounts a QR code can credit, as filterAccounts reads them: the customer's rouble
     * settlement accounts in the branches where the customer has the fast-payment right. An
     * unknown customer yields an empty bundle.
     */
    public static Bundle getAccountListParams(AccountRegistry bankData, String customerId) {
        Bundle params = new Bundle(4);
        Customer customer = bankData.findCustomer(customerId);
        if (customer == null) {
            return params;
        }
        Set<String> branchIds = new HashSet<>();
        for (Object item : customer.items) {
            String bankRecordId = ((Branch) item).bankRecordId;
            if (TaggedHolder.getInstance().hasSbpPaymentRight(customerId, bankRecordId)) {
                branchIds.add(bankRecordId);
            }
        }
        params.putString("CustomerBankRecordId", customerId);
        params.putIntArray("EXCLUDE_STATUSES", new int[]{0, 5});
        params.putStringArray("BRANCHES_IDS", branchIds.toArray(new String[0]));
        params.putStringArray("CurrenciesCodes", new String[]{"RUR", "RUB"});
        params.putStringArray("ACCOUNTS_TYPES_NAMES", new String[]{"р/с"});
        return params;
    }

    private Map<String, FormField> fields() {
        return ((FieldsAdapter) recyclerView.getAdapter()).getFieldMap();
    }

    private void setValue(Map<String, FormField> fields, String name, String value) {
        FormField field = fields.get(name);
        if (field != null) {
            field.value = value;
            field.refresh();
        }
    }

    @Override
    public void setupForm() {
    }

    @Override
    public boolean checkControls() {
        return true;
    }

    @Override
    public void onCallDictionary(View view) {
        FormField field = ((BaseFormField) view).getFormField();
        AppCompatActivity activity = (AppCompatActivity) recyclerView.getContext();
        Bundle args = new Bundle();
        if (activity.getIntent().getExtras() != null) {
            args.putAll(activity.getIntent().getExtras());
        }
        args.putString("DictionaryName", field.dictionary);
        if ("Account".equals(field.dictionary)) {
            // Accounts are limited to the chosen branch once one is set.
            FormField branch = fields().get("BranchBankRecordID");
            if (branch != null && !TextUtils.isEmpty(branch.value)) {
                args.putString("BranchBankRecordId", branch.value);
            }
        }
        u0_2.G(activity, args, this, field);
    }

    @Override
    public void onDictionaryClosed(Bundle data) {
        ContentValues values = data.getParcelable("DictionaryItemData");
        if (values == null) {
            return;
        }
        Map<String, FormField> fields = fields();
        switch (String.valueOf(data.getString("DictionaryName"))) {
            case "Account": {
                // The item's value is the account id; 0 means no account.
                String id = values.getAsString("Value");
                Account account = TextUtils.isEmpty(id) || "0".equals(id) ? null
                        : bankData.findAccountByNumber(Integer.parseInt(id));
                setValue(fields, "Account", account != null ? account.ownerName : "");
                if (account != null) {
                    Branch branch = bankData.findLink(account.accountState).branch;
                    if (branch != null) {
                        setValue(fields, "BranchBankRecordID", branch.bankRecordId);
                    }
                }
                break;
            }
            case "TSP": {
                String customName = values.getAsString("CustomName");
                setValue(fields, "MerchantId", values.getAsString("BankRecordID"));
                setValue(fields, "MerchantName", TextUtils.isEmpty(customName) ? values.getAsString("Name") : customName);
                setValue(fields, "MerchantRegName", values.getAsString("Name"));
                break;
            }
            default: {
                FormField field = fields.get(data.getString("FieldName"));
                if (field != null) {
                    field.value = values.getAsString("Value");
                    field.refresh();
                }
                break;
            }
        }
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onChange(View view) {
        u0_2.x(this, ((BaseFormField) view).getFormField().onChange);
    }

    @Override
    public void onClick(View view) {
        u0_2.x(this, ((BaseFormField) view).getFormField().onClick);
    }

    @Override
    public void onCallDatePicker(View view) {
    }

    @Override
    public void onSelectDate(Bundle data) {
    }

    @Override
    public void onClearDate(Bundle data) {
    }
}
