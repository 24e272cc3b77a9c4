/*
 * Tracks which currency chip is checked in a chip group and shows the stored amount for that
 * currency in a text view. The holder registers itself as the group's check listener. Each check
 * change sets selectedCurrency from the chip's tag and calls updateAmount, which looks that code
 * up in the amounts map.
 */
package app.screens2;

import android.view.View;
import android.widget.TextView;

import app.action.AmountFormatter;
import app.bind.presenter.ListItemActionHandler;
import app.resources2.ColorIds;
import app.resources2.ViewIds;
import chips.ChipCheckListener;
import androidx.core.content.ContextCompat;
import com.google.android.material.chip.ChipGroup;
import app.dalrelix.CurrencyCodes;

import java.util.TreeMap;

public final class CurrencyChipHolder implements ChipCheckListener {
    /**
     * Resource ids for four chip colors: the checked and unchecked background, then the checked
     * and unchecked stroke.
     */
    public static final int[] chipColors = {
        ColorIds.currencies_list_item_bg_checked_color,
        ColorIds.currencies_list_item_bg_unchecked_color,
        ColorIds.currencies_list_item_stroke_checked_color,
        ColorIds.currencies_list_item_stroke_unchecked_color
    };

    public final ListItemActionHandler listener;
    public final ChipGroup chipGroup;
    public final TextView amountView;
    public String selectedCurrency;
    public final TreeMap<String, Double> amounts;

    public CurrencyChipHolder(View lay, ListItemActionHandler handler) {
        listener = handler;
        chipGroup = lay.findViewById(ViewIds.currencies_chip_group);
        chipGroup.setOnCheckedChangeListener(this);
        amountView = lay.findViewById(ViewIds.amount);
        // Keys are ordered by the CurrencyCodes.sentinel comparator rather than natural string
        // order; this class only reads the map and never writes to it.
        amounts = new TreeMap<>(CurrencyCodes.sentinel);
    }

    public final void updateAmount() {
        Double amount = amounts.get(selectedCurrency);
        // A currency with no stored amount is shown as 0.0 rather than left blank.
        if (amount == null) {
            amount = 0.0;
        }
        // Both colors are resolved against the amount view's context on every call and handed to
        // AmountFormatter together with the currency code.
        int white = ContextCompat.getColor(amountView.getContext(), ColorIds.white);
        int grey = ContextCompat.getColor(amountView.getContext(), ColorIds.blueGrey);
        AmountFormatter.showAmount(amountView, amount, null, selectedCurrency, white, grey);
    }

    /**
     * The checked chip carries its currency code as its tag; the amount shown follows it. With no
     * chip checked the selection stays as it was.
     */
    @Override
    public final void onCheckedChanged(ChipGroup group, int checkedId) {
        View chip = group.findViewById(checkedId);
        if (chip != null && chip.getTag() instanceof String) {
            selectedCurrency = (String) chip.getTag();
            updateAmount();
        }
    }
}
