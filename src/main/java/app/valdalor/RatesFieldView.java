/*
 * Shows a label, an optional hint and a list of exchange rates from a RatesFieldModel. bindViews
 * looks up the views, installs an ExchangeRateAdapter on the RecyclerView and then calls
 * updateVisibility. Each updateVisibility call copies the label and hint texts and replaces the
 * adapter's items with the model's current rates.
 */
package app.valdalor;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valritix.mbcphone.widget.fields.model.RatesFieldModel;

import app.ui.list.BaseListAdapter;
import app.adapters.ExchangeRateAdapter;
import app.resources2.LayoutIds;
import app.resources2.ViewIds;
import app.callbacks.FieldViewCallbacks;

public final class RatesFieldView extends BaseFormField {
    public RecyclerView ratesList;
    public TextView labelView;
    public TextView hintView;

    public RatesFieldView(Context context, RatesFieldModel formField, FieldViewCallbacks listener) {
        super(context, formField, listener);
    }

    @Override
    public final void bindViews() {
        labelView = this.findViewById(ViewIds.fieldLabel);
        hintView = this.findViewById(ViewIds.fieldHint);
        ratesList = this.findViewById(ViewIds.ratesList);
        ratesList.setAdapter(new ExchangeRateAdapter());

        this.updateVisibility();
    }

    @Override
    public final void updateVisibility() {
        super.updateVisibility();
        labelView.setText(formField.label);
        hintView.setText(formField.hint);
        Integer hintColor = formField.hintColor;
        // Without a hint color the text keeps whatever color it already had.
        if (hintColor != null) {
            hintView.setTextColor(hintColor.intValue());
        }
        // The adapter is cleared before the rates are added, so repeated calls replace the list
        // rather than append to it.
        if (ratesList.getAdapter() != null) {
            BaseListAdapter adapter = (ExchangeRateAdapter) ratesList.getAdapter();
            adapter.clear();
            adapter.addItems(((RatesFieldModel) formField).rates);
        }
        // An empty or null hint hides the hint view so it takes no space.
        hintView.setVisibility(TextUtils.isEmpty(formField.hint) ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getLayoutID() {
        return LayoutIds.field_rates;
    }
}
