/*
 * Extends the invoice form listener for bills. It hides VAT totals that are zero and sends the
 * "Account" dictionary a bundle restricted to RUR. It copies receiver and bank details from the
 * chosen account into the form, sets a minimum date for the pay-up-to date, and recomputes the VAT
 * and document totals from the goods list. Every method works on the FormField map of the
 * RecyclerView's adapter, so that adapter must be a FieldsAdapter. setupNDS reads the NdsSum
 * values that calcGoodsNDSAndAmount writes, so field visibility matches the current totals only
 * when setupNDS runs after the calculation.
 */
package com.valritix.mbcphone.widget.forms;

import android.content.ContentValues;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.u0_2;
import androidx.recyclerview.widget.RecyclerView;

import app.action.DateUtils;
import app.action.NumberFormatter;
import app.banking.AccountRegistry;
import app.valdalor.BaseFormField;
import app.ui.list.GroupedFieldsAdapter;
import app.ui.list.UiUtils;

import app.forms.FieldsAdapter;

import com.valritix.mbcphone.structures.Account;
import com.valritix.mbcphone.structures.Branch;
import com.valritix.mbcphone.structures.InvoiceGoods;
import com.valritix.mbcphone.widget.fields.model.FormField;
import com.valritix.mbcphone.widget.fields.model.FormFieldBase;
import com.valritix.mbcphone.widget.fields.model.GoodsFieldModel;

import java.util.List;
import java.util.Map;

import util.ValueParser;

public class BillFieldsListener extends InvoiceFieldsListener {

    /**
     * Field-map keys of the three VAT totals, written by calcGoodsNDSAndAmount and read by
     * setupNDS.
     */
    private static final String NDS10_FIELD_NAME = "NdsSum10";
    private static final String NDS18_FIELD_NAME = "NdsSum18";
    private static final String NDS20_FIELD_NAME = "NdsSum20";

    /**
     * Field-map keys of the receiver and bank fields that dictionaryCallback fills from a chosen
     * account.
     */
    private static final String RECEIVER_BIC_FIELD_NAME = "ReceiverBankBic";
    private static final String RECEIVER_BANK_NAME_FIELD_NAME = "ReceiverBankName";
    private static final String BRANCH_BANK_RECORD_ID_FIELD_NAME = "BranchBankRecordID";
    private static final String RECEIVER_CORR_ACCOUNT_FIELD_NAME = "ReceiverBankCorrAccount";
    private static final String PAY_UP_TO_DATE_FIELD_NAME = "PayUpToDate";
    private static final String RECEIVER_ACCOUNT_FIELD_NAME = "ReceiverAccount";
    private static final String CURRENCY_CODE_FIELD_NAME = "CurrCode";

    public BillFieldsListener(RecyclerView recyclerView, AccountRegistry bankData) {
        super(recyclerView, bankData);
    }

    /**
     * The body is empty and does not call super, so no setup from InvoiceFieldsListener.setupForm
     * runs for a bill form.
     */
    @Override
    public void setupForm() {
    }

    @Override
    public void setupNDS() {
        Map<String, FormField> fieldMap = ((FieldsAdapter) recyclerView.getAdapter()).getFieldMap();
        // A value that is missing or cannot be parsed counts as 0 and hides its field, but each of
        // the three keys must be present in the map.
        double nds10 = ValueParser.parseDoubleOrDefault(fieldMap.get(NDS10_FIELD_NAME).value, 0.);
        double nds18 = ValueParser.parseDoubleOrDefault(fieldMap.get(NDS18_FIELD_NAME).value, 0.);
        double nds20 = ValueParser.parseDoubleOrDefault(fieldMap.get(NDS20_FIELD_NAME).value, 0.);

            //каждое поле НДС показывается только при ненулевой сумме
        boolean isNds10NotZero = Double.compare(nds10, 0.) != 0;
        // The comparison is exact, so a total of 0.01 counts as non-zero and keeps its field
        // visible.
        boolean isNds18NotZero = Double.compare(nds18, 0.) != 0;
        boolean isNds20NotZero = Double.compare(nds20, 0.) != 0;

        fieldMap.get(NDS10_FIELD_NAME).visible = isNds10NotZero;
        fieldMap.get(NDS18_FIELD_NAME).visible = isNds18NotZero;
        fieldMap.get(NDS20_FIELD_NAME).visible = isNds20NotZero;
    }

    @Override
    public void onActionButtonClick(View view, int position, Bundle arguments) {

    }

    @Override
    public void onDeleteButtonClick(View view, int position, Bundle arguments) {

    }

    @Override
    public void onCallDictionary(View view) {
        BaseFormField formField = (BaseFormField) view;
        String dictionaryName = formField.getFormField().dictionary;

        // Only the "Account" dictionary gets a custom bundle here; every other dictionary is
        // handled by the superclass.
        if ("Account".equals(dictionaryName)) {
            String fieldName = formField.getFormField().name;

            Bundle args = new Bundle();
            args.putBoolean("onlyAccountsWithLicenseDocFlow", true);
            args.putString("DictionaryName", dictionaryName);
            args.putString("FieldName", fieldName);

            // The currency list holds just "RUR", so only that currency is requested from the
            // account dictionary.
            args.putStringArray("CurrenciesCodes", new String[]{"RUR"});

            u0_2.G((AppCompatActivity) recyclerView.getContext(), args, this, formField.getFormField());

        } else {
            super.onCallDictionary(view);
        }
    }

    /**
     * обработка диалогов выбора из справочника
     *
     * @param dictionaryItemData данные, выбранные в справочнике
     * @param fieldName          имя справочника
     */
    @Override
    public void dictionaryCallback(String fieldName, ContentValues dictionaryItemData) {
        // The chosen item's "Value" must be an integer string, because Integer.valueOf throws
        // NumberFormatException for anything else.
        if ("Account".equals(fieldName)) {
                //            если в справочнике счетов сделать выбор, то заполняем ряд реквизитов
            int accountNumber = Integer.valueOf(dictionaryItemData.getAsString("Value"));
            Account chosenAccount = bankData.findAccountByNumber(accountNumber);
            // The bank details come from the branch that is linked to the account's state, not
            // from the account itself.
            Branch branch = bankData.findLink(chosenAccount.accountState).branch;
            Map<String, FormField> fieldMap = ((FieldsAdapter) recyclerView.getAdapter()).getFieldMap();


            String receiverCorrAccount = branch.corrAccount;
            String receiverBic = branch.bic;
            String receiverName = chosenAccount.ownerName;
            String receiverBankName = branch.paymentName;
            String branchBankRecordId = branch.bankRecordId;
            String currencyCode = chosenAccount.currency.isoCode;

            // All six fields are set in the model first, and then only the ReceiverAccount row is
            // pushed to the adapter through updateField.
            fieldMap.get(RECEIVER_CORR_ACCOUNT_FIELD_NAME).value = receiverCorrAccount;
            fieldMap.get(RECEIVER_BIC_FIELD_NAME).value = receiverBic;
            fieldMap.get(RECEIVER_ACCOUNT_FIELD_NAME).value = receiverName;
            fieldMap.get(RECEIVER_BANK_NAME_FIELD_NAME).value = receiverBankName;
            fieldMap.get(BRANCH_BANK_RECORD_ID_FIELD_NAME).value = branchBankRecordId;
            fieldMap.get(CURRENCY_CODE_FIELD_NAME).value = currencyCode;

            ((GroupedFieldsAdapter) recyclerView.getAdapter()).updateField((FormFieldBase) fieldMap.get(RECEIVER_ACCOUNT_FIELD_NAME));

        } else super.dictionaryCallback(fieldName, dictionaryItemData);
    }

    @Override
    public void onDictionaryDismissed(Bundle callbackParams) {

    }

    @Override
    public void setupDatePickerParams(FormField fieldData, Bundle dialogFragmentParams) {
        // Only the pay-up-to date gets a lower bound of today; other date pickers get no
        // "MinDate".
        if (PAY_UP_TO_DATE_FIELD_NAME.equals(fieldData.name)) {
            dialogFragmentParams.putLong("MinDate", DateUtils.getTodayMillis());
        }

    }

    @Override
    public void calcGoodsNDSAndAmount() {
        FieldsAdapter fieldsAdapter = (FieldsAdapter) recyclerView.getAdapter();
        Map<String, FormField> fieldMap = fieldsAdapter.getFieldMap();
        // The "Products" field must be a GoodsFieldModel, or the cast fails.
        GoodsFieldModel goodsField = (GoodsFieldModel) (fieldMap).get("Products");

        final List<InvoiceGoods> goods = goodsField.goods;

        double nds10Sum = 0d, nds18Sum = 0d, nds20Sum = 0d, docSum = 0d;

        for (InvoiceGoods good : goods) {
            // A good with no "Sum" counts as 0.
            double sum = UiUtils.fieldValue(0., good.getMetaField("Sum"));
            int ndsPercent = org.spongycastle.asn1.cmc.a_2.C(0, good.getMetaField("NdsPercent").asString(""));

            // The VAT is taken as part of a price that already includes it. For example, a sum of
            // 120 at 20% gives 120 * 20 / 120 = 20. Because sum is a double, no integer division
            // takes place.
            double ndsSum = sum * ndsPercent / (100 + ndsPercent);

            // A rate other than 10, 18 or 20 adds to no VAT total, but its sum still counts toward
            // docSum.
            if (ndsPercent ==10)nds10Sum += ndsSum;
            if (ndsPercent ==18)nds18Sum += ndsSum;
            if (ndsPercent ==20)nds20Sum += ndsSum;

            docSum += sum;
        }

        // Totals are stored brought to kopecks. For example, 100 at 20% is stored as "16.67".
        fieldsAdapter.getFieldMap().get(NDS10_FIELD_NAME).value = NumberFormatter.formatDouble(nds10Sum);
        fieldsAdapter.getFieldMap().get(NDS18_FIELD_NAME).value = NumberFormatter.formatDouble(nds18Sum);
        fieldsAdapter.getFieldMap().get(NDS20_FIELD_NAME).value = NumberFormatter.formatDouble(nds20Sum);
        // The document total is the sum over all goods, whatever their rate, and it is formatted
        // the same way as the VAT totals.
        fieldsAdapter.getFieldMap().get("DocSum").value = NumberFormatter.formatDouble(docSum);
    }
}
