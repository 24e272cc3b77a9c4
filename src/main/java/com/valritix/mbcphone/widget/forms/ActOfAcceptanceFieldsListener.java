/*
 * Recomputes the NdsSum18, NdsSum20 and DocSum form fields from the goods rows held in the
 * Products field, and sets each VAT total's ndsVisible flag from its value. It changes only form
 * fields. ActOfAcceptanceEditFormBuilder later copies both VAT totals into the structure. Delete,
 * action and dictionary-dismiss events and setupForm are overridden with empty bodies.
 */
package com.valritix.mbcphone.widget.forms;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.action.NumberFormatter;
import app.banking.AccountRegistry;
import app.ui.list.UiUtils;
import util.ValueParser;

import com.valritix.mbcphone.structures.BaseAbstractField;
import com.valritix.mbcphone.structures.InvoiceGoods;
import com.valritix.mbcphone.widget.fields.model.FormField;
import com.valritix.mbcphone.widget.fields.model.GoodsFieldModel;

import java.util.Map;

public class ActOfAcceptanceFieldsListener extends InvoiceFieldsListener {
    private static final String NDS18_FIELD_NAME = "NdsSum18";
    private static final String NDS20_FIELD_NAME = "NdsSum20";

    public ActOfAcceptanceFieldsListener(RecyclerView recyclerView, AccountRegistry bankData) {
        super(recyclerView, bankData);
    }

    /**
     * An empty body, so delete-button clicks do nothing on this form.
     */
    @Override
    public void onDeleteButtonClick(View view, int viewId, Bundle eventData) {
    }

    /**
     * An empty body, so action-button clicks do nothing on this form.
     */
    @Override
    public void onActionButtonClick(View view, int viewId, Bundle eventData) {
    }

    /**
     * An empty body, so closing a dictionary without a choice has no effect here.
     */
    @Override
    public void onDictionaryDismissed(Bundle eventData) {
    }

    @Override
    public void calcGoodsNDSAndAmount() {
        app.forms.FieldsAdapter adapter = (app.forms.FieldsAdapter) recyclerView.getAdapter();
        Map<String, FormField> fieldsMap = adapter.getFieldMap();
        GoodsFieldModel goodsModel = (GoodsFieldModel) fieldsMap.get("Products");

        double docAmount = 0;
        double amount18 = 0;
        double amount20 = 0;

        // Every row's Sum goes into DocSum. Only rows at rate 18 or 20 add to a VAT total, so a
        // row at any other rate still counts in DocSum but in neither VAT total.
        for (InvoiceGoods goods : (java.util.List<InvoiceGoods>) goodsModel.goods) {
            BaseAbstractField fieldValue = goods.getMetaField("Sum");
            double sum = UiUtils.fieldValue(0., (com.valritix.mbcphone.structures.BaseMetaField) fieldValue);
            int nds = org.spongycastle.asn1.cmc.a_2.C(0, goods.getMetaField("NdsPercent").asString(""));
            // VAT already included in the sum
            double ndsSum = nds * sum / (nds + 100);

            // Example: a Sum of 120 at rate 20 gives 20 * 120 / 120 = 20 of VAT, added to
            // amount20. A Sum of 118 at rate 18 gives 18, added to amount18.
            if (nds == 18) {
                amount18 += ndsSum;
            }
            if (nds == 20) {
                amount20 += ndsSum;
            }
            docAmount += sum;
        }

        // Only the form fields change here; the builder copies them into the structure on sync.
        // Brought to kopecks: 20 is written as "20.00".
        fieldsMap.get(NDS18_FIELD_NAME).value = NumberFormatter.formatDouble(amount18);
        fieldsMap.get(NDS20_FIELD_NAME).value = NumberFormatter.formatDouble(amount20);
        fieldsMap.get("DocSum").value = NumberFormatter.formatDouble(docAmount);
    }

    @Override
    public void setupNDS() {
        app.forms.FieldsAdapter adapter = (app.forms.FieldsAdapter) recyclerView.getAdapter();
        Map<String, FormField> fieldsMap = adapter.getFieldMap();
        double amount18 = ValueParser.parseDouble(fieldsMap.get(NDS18_FIELD_NAME).value, 0.);
        double amount20 = ValueParser.parseDouble(fieldsMap.get(NDS20_FIELD_NAME).value, 0.);

        // A flag is set only when the parsed total is not exactly zero. Example: totals "0.00" and
        // "20.00" flag only NdsSum20. A value that fails to parse falls back to the 0. passed in
        // and is flagged off.
        boolean ndsSum18Visible = Double.compare(amount18, 0.) != 0;
        boolean ndsSum20Visible = Double.compare(amount20, 0.) != 0;

        fieldsMap.get(NDS18_FIELD_NAME).ndsVisible = ndsSum18Visible;
        fieldsMap.get(NDS20_FIELD_NAME).ndsVisible = ndsSum20Visible;
    }

    /**
     * An empty body, so building the form runs no extra setup for this listener.
     */
    @Override
    public void setupForm() {
    }
}
