/*
 * Backs a goods item form whose fields are found by name in the FieldsAdapter field map of the
 * given RecyclerView. checkControls collects one localized message for each missing name, price or
 * VAT percent, shows them joined by newlines in a tooltip, and returns false when there is any. A
 * value chosen in the unit dictionary is copied into the Units field and the list is redrawn.
 * onChangeNDSType turns the VAT type into a percent, and setupForm puts the default currency's
 * symbol on the price field.
 */
package com.valritix.mbcphone.widget.forms;

import listeners.FieldsListener;

import android.content.ContentValues;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.action.AmountFormatter;
import app.dalrelix.Localization;
import app.dialogs.DialogHelper;
import app.valdalor.BaseFormField;
import app.valdalor.DictionaryFieldView;
import app.forms.FieldChangeListener;
import app.forms.FieldsAdapter;
import app.callbacks.FieldViewCallbacks;
import app.resources2.StringIds;

import com.valritix.mbcphone.structures.Currency;
import com.valritix.mbcphone.widget.fields.model.FormField;

import java.util.Map;

import util.ValueParser;

/**
 * <h2>Слушатель полей формы номенклатуры</h2>
 *
 * <p>При выборе типа НДС устанавливает соответствующее значение ставки НДС.</p>
 * <p>В методе {@link #checkControls()} производится валидация элементов номенклатуры. Осуществляется проверка
 * на заполненность полей наименование, цена и ставка НДС, выводится предупреждающее сообщение.</p>
 * <p>При клике на поле с типом справочник, в методе {@link #onCallDictionary(View)} открывается справочник
 * для выбора значения данного поля.</p>
 */
public  class GoodsFieldsListener implements FieldViewCallbacks, FieldsListener, FieldChangeListener {
    private RecyclerView recyclerView;

    private static final String NAME_FIELD_NAME = "Name";
    private static final String PRICE_PER_UNIT_FIELD_NAME = "Price";
    private static final String NDS_TYPE_FIELD_NAME = "NdsType";
    private static final String NDS_PERCENT_FIELD_NAME = "NdsPercent";
    private static final String UNIT_FIELD_NAME = "Units";

    public GoodsFieldsListener(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public boolean checkControls() {
        // Every lookup below assumes the adapter's map has a field under each of these names; a
        // missing field would make the .value access fail.
        final Map<String, FormField> fields = ((FieldsAdapter) recyclerView.getAdapter()).getFieldMap();
        final StringBuilder errorMessage = new StringBuilder();

        final String emptyName = (fields.get(NAME_FIELD_NAME)).value;
        if (TextUtils.isEmpty(emptyName)) {
            errorMessage.append(Localization.getLocalizedString(recyclerView.getContext(), StringIds.goodsNameNotSpecified));
        }

        // Text that is empty or cannot be parsed falls back to 0, so it is reported like a zero
        // price; for example "abc" gives 0.0 and adds the price message.
        if (ValueParser.doubleOrDefault(fields.get(PRICE_PER_UNIT_FIELD_NAME).value, (double) 0).equals(0.)) {
            // A newline goes in only when a message is already present, so the tooltip has one
            // message per line and no leading blank line.
            if (errorMessage.length() > 0) errorMessage.append("\n");
            errorMessage.append(Localization.getLocalizedString(recyclerView.getContext(), StringIds.goodsPriceNotSpecified));
        }

        final String emptyNdsPercent = fields.get(NDS_PERCENT_FIELD_NAME).value;
        if (TextUtils.isEmpty(emptyNdsPercent)) {
            if (errorMessage.length() > 0) errorMessage.append("\n");
            errorMessage.append(Localization.getLocalizedString(recyclerView.getContext(), StringIds.goodsNdsNotSpecified));
        }


        // Returns true only when every check passed; otherwise the tooltip is shown and false is
        // returned.
        if (errorMessage.length() > 0) {
            DialogHelper.showTooltipWithExtras((AppCompatActivity)recyclerView.getContext(),errorMessage.toString(), null, null);
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onCallDictionary(View sender) {
        final BaseFormField view = (DictionaryFieldView) sender;
        final Bundle arguments = new Bundle();
        // The field's dictionary name is put in the arguments, and the chosen item later arrives
        // through onDictionaryClosed.
        arguments.putString("DictionaryName", view.getFormField().dictionary);
        androidx.lifecycle.u0_2.G(
                (AppCompatActivity) this.recyclerView.getContext(), arguments, this, view.getFormField());
    }

    @Override
    public void onCallDatePicker(View sender) {
    }

    @Override
    public void onChange(View view) {
        androidx.lifecycle.u0_2.x(this,((BaseFormField)view).getFormField().onChange);
    }

    @Override
    public void onDictionaryClosed(Bundle arguments) {
        dictionaryCallback(arguments);
    }

    @Override
    public void onDictionaryDismissed(Bundle arguments) {
    }

    @Override
    public void onClick(View sender) {
    }

    @Override
    public void onClearDate(Bundle arguments) {
    }

    @Override
    public void onSelectDate(Bundle param) {
    }

    private void dictionaryCallback(Bundle arguments) {
        // Takes the dictionary name and the chosen item's ContentValues out of the bundle the
        // dictionary returns.
        dictionaryCallback(arguments.getString("DictionaryName"),
                (ContentValues) arguments.getParcelable("DictionaryItemData"));
    }

    private void dictionaryCallback(String dictionaryName, ContentValues cv) {
        final Map<String, FormField> fields = ((FieldsAdapter) recyclerView.getAdapter()).getFieldMap();
        // Only the "Unit" dictionary copies a value, taken from the item's "Name"; any other name
        // still redraws the list but changes nothing.
        switch (dictionaryName) {
            case "Unit": {
                fields.get(UNIT_FIELD_NAME).value = cv.getAsString("Name");
                break;
            }
        }
        // notifyDataSetChanged redraws every row so the new unit value becomes visible.
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    public void onChangeNDSType() {
        final Map<String, FormField> fields = ((FieldsAdapter) recyclerView.getAdapter()).getFieldMap();
        // A type left without a value falls back to "noNds" through ValueParser.valueOrDefault,
        // which gives the percent "0".
        final String ndsTypeValue = ValueParser.valueOrDefault(fields.get(NDS_TYPE_FIELD_NAME).value, "noNds");
        String ndsPercent = null;
        // For example "nds20" gives "20". A type not listed here leaves the percent null, which
        // checkControls then reports as a missing VAT rate.
        switch (ndsTypeValue) {
            case "nds18":
                ndsPercent = "18";
                break;
            case "nds20":
                ndsPercent = "20";
                break;
            case "nds10":
                ndsPercent = "10";
                break;
            case "noNds":
                ndsPercent = "0";
                break;
        }
        // The type is written back as well, so a fallback to "noNds" also shows in the type field.
        fields.get(NDS_TYPE_FIELD_NAME).value = ndsTypeValue;
        fields.get(NDS_PERCENT_FIELD_NAME).value = ndsPercent;
    }

    @Override
    public void setupForm() {
        // When AmountFormatter has no symbol for the default currency, its ISO code is used as the
        // price label.
        final String currencyCode = Currency.defaultCurrency.isoCode;
        String currencySymbol = AmountFormatter.getCurrencySymbol(currencyCode);
        if (currencySymbol == null) {
            currencySymbol = currencyCode;
        }
        ((FormField)((FieldsAdapter) recyclerView.getAdapter()).getFieldMap().get(PRICE_PER_UNIT_FIELD_NAME)).currencyLabel = currencySymbol;
    }
}
