package androidx.appcompat.widget;

import android.content.Context;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

import java.util.ArrayList;
import java.util.HashMap;

import analytics.chart.AmountRecord;
import app.banking.AmountHolder;
import app.banking.CurrencyAmounts;
import app.dialogs.ChartStyles;

/**
 * App code kept under the name the shrinker gave it. Kind 1 is the analytics pie builder: c holds
 * the context whose theme gives the slice colours. Any other kind (CorpCardsFragment passes 2) is
 * the corporate cards filter: the account (b, 0 for all accounts), the card holder (c), the card
 * status (d_3), the card number (e) and the search text (f).
 */
public final class d0_2 {
    public final int kind;
    public int b;
    public Object c;
    public Object d_3;
    public Object e;
    public Object f;

    public d0_2(int kind) {
        this.kind = kind;
    }

    /** The analytics pie builder (kind 1). */
    public d0_2(Context context) {
        this.kind = 1;
        this.c = context;
    }

    /**
     * The pie row of one currency: the currency's total and a slice per category (AmountHolder in
     * entries), coloured like the category rows under it (colour by count, colour 5 when the
     * theme has none for it).
     */
    public final AmountRecord b(CurrencyAmounts amounts) {
        HashMap<Integer, Integer> colors = ChartStyles.createPieColors((Context) c);
        ArrayList<PieEntry> slices = new ArrayList<>();
        ArrayList<Integer> sliceColors = new ArrayList<>();
        if (amounts.entries != null) {
            for (Object entry : amounts.entries) {
                AmountHolder category = (AmountHolder) entry;
                slices.add(new PieEntry((float) Math.abs(category.amount), category.label));
                sliceColors.add(colors.containsKey(category.count) ? colors.get(category.count) : colors.get(5));
            }
        }
        PieDataSet dataSet = new PieDataSet(slices, "");
        dataSet.setColors(sliceColors);
        dataSet.setDrawValues(false);

        AmountRecord record = new AmountRecord();
        record.amount = amounts.total;
        record.currency = amounts.currency;
        record.kind = new PieData(dataSet);
        return record;
    }
}
