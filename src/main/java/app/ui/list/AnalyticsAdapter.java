/*
 * Feeds an analytics list that mixes four row kinds: turnover totals (CurrencyAmount), a bar chart
 * (ChartConfig), a pie chart with a total (AmountRecord) and category rows (AmountHolder).
 * getItemViewType maps each item's class to row types 2 to 5. onCreateViewHolder inflates the
 * matching layout and holder, and onBindViewHolder casts both back and fills the views. The
 * category palette and two text colors are loaded once in onAttachedToRecyclerView and then read
 * by every bind. The constructor's viewType only picks which set of holder classes is used; both
 * sets go through the same steps.
 */
package app.ui.list;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.action.AmountFormatter;
import app.banking.AmountHolder;
import app.banking.CurrencyAmount;
import com.github.mikephil.charting.components.AxisBase;
import app.dialogs.ChartStyles;
import app.dialogs.ThemeUtils;
import app.graphics.DrawableTint;
import app.resources2.ColorIds;
import app.resources2.LayoutIds;
import app.resources2.StringIds;
import analytics.chart.AmountRecord;
import analytics.chart.ChartConfig;
import com.valritix.mbcphone.view.styled.StyledAppCompatTextView;
import com.valritix.mbcphone.view.styled.StyledImageView;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;

import java.util.HashMap;

public final class AnalyticsAdapter extends BaseListAdapter {

    /**
     * Palette from ChartStyles.createPieColors, keyed by an AmountHolder's count; it stays null
     * until the adapter is attached to a RecyclerView.
     */
    public HashMap<Integer, Integer> tintByCategory;
    /**
     * Fallback tint for counts that have no palette entry, copied from the palette's key 5.
     */
    public int defaultTint;
    public int primaryTextColor;
    public int secondaryTextColor;
    /**
     * Selects between two sets of holder classes: 0 picks the first, any other value the second.
     * It is not the per-row type that getItemViewType returns.
     */
    public final int viewType;

    public AnalyticsAdapter(int viewType) {
        super(1);
        this.viewType = viewType;
    }

    @Override
    public final int getItemViewType(int position) {
        // Both branches compute the same mapping, so the selector field has no effect on row
        // types.
        switch (viewType) {
            case 0: {
                Object item = this.getItem(position);
                // The checks run in this order, so an item that matches several classes gets the
                // first matching type; an item that matches none falls through to the base class
                // type.
                if (item instanceof CurrencyAmount) return 2;
                else if (item instanceof ChartConfig) return 3;
                else if (item instanceof AmountRecord) return 4;
                else if (item instanceof AmountHolder) return 5;
                return super.getItemViewType(position);
            }
            default: {
                Object item = this.getItem(position);
                if (item instanceof CurrencyAmount) return 2;
                else if (item instanceof ChartConfig) return 3;
                else if (item instanceof AmountRecord) return 4;
                else if (item instanceof AmountHolder) return 5;
                return super.getItemViewType(position);
            }
        }
    }

    @Override
    public final void onAttachedToRecyclerView(RecyclerView recyclerView) {
        switch (viewType) {
            case 0:
                // RecyclerView calls this when the adapter is set, before any bind, so the bind
                // code below can read these fields without null checks.
                tintByCategory = ChartStyles.createPieColors(recyclerView.getContext());
                // Unboxes the Integer stored at key 5, so the palette must hold that key or this
                // line throws NullPointerException.
                defaultTint = tintByCategory.get(5);
                // Theme colors are looked up by attribute key with a color resource as fallback,
                // then passed into amount formatting for pie rows and category rows.
                primaryTextColor = ThemeUtils.getColor(recyclerView.getContext(), StringIds.key_primaryTextColor, ColorIds.primary_text_color);
                secondaryTextColor = ThemeUtils.getColor(recyclerView.getContext(), StringIds.key_secondaryTextColor, ColorIds.secondary_text_color);
                return;
            default:
                tintByCategory = ChartStyles.createPieColors(recyclerView.getContext());
                defaultTint = tintByCategory.get(5);
                primaryTextColor = ThemeUtils.getColor(recyclerView.getContext(), StringIds.key_primaryTextColor, ColorIds.primary_text_color);
                secondaryTextColor = ThemeUtils.getColor(recyclerView.getContext(), StringIds.key_secondaryTextColor, ColorIds.secondary_text_color);
                return;

        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Both branches do the same work and differ only in the holder classes they cast to. Those
        // classes must match what onCreateViewHolder builds for the same field value, or the cast
        // throws ClassCastException.
        switch (viewType) {
            case 0: {
                // This local shadows the field: here it holds the row type 2 to 5, not the
                // holder-set selector.
                int viewType = getItemViewType(position);
                switch (viewType) {
                    case 2: {
                        TurnoverViewHolder h = (TurnoverViewHolder) holder;
                        CurrencyAmount item = (CurrencyAmount) this.getItem(position);

                        // The limit is shown with a "+" prefix and the sum with a "-" prefix, both
                        // using the item's currency ISO code.
                        AmountFormatter.formatSignedAmount((StyledAppCompatTextView) h.binding.c, item.limit, "+", item.currency.isoCode);
                        AmountFormatter.formatSignedAmount((StyledAppCompatTextView) h.binding.d_3, item.sum, "-", item.currency.isoCode);
                        break;
                    }
                    case 3: {
                        BarChartViewHolder h = (BarChartViewHolder) holder;
                        ChartConfig item = (ChartConfig) this.getItem(position);

                        // The x axis gets entryCount labels, the config's maximum and its label
                        // rotation, so the config fully resets a recycled chart.
                        AxisBase xAxis = ((BarChart) h.chartBinding.c).getXAxis();
                        xAxis.setValueFormatter(item.xAxisFormatter);
                        ((BarChart) h.chartBinding.c).getXAxis().setLabelCount(item.entryCount);
                        ((BarChart) h.chartBinding.c).getXAxis().setAxisMaximum(item.xMax);
                        ((BarChart) h.chartBinding.c).getXAxis().setLabelRotationAngle(item.labelRotation);

                        // The left axis takes the config's formatter and maximum, with a fixed
                        // count of 8 labels.
                        AxisBase axisLeft = ((BarChart) h.chartBinding.c).getAxisLeft();
                        axisLeft.setValueFormatter(item.yAxisFormatter);
                        ((BarChart) h.chartBinding.c).getAxisLeft().setAxisMaximum(item.yMax);
                        ((BarChart) h.chartBinding.c).getAxisLeft().setLabelCount(8);

                        ((BarChart) h.chartBinding.c).setData(item.barData);
                        ((BarChart) h.chartBinding.c).setMaxVisibleValueCount(item.barData.getEntryCount());
                        ((BarChart) h.chartBinding.c).invalidate();

                        // Runs after setData and invalidate, so the animation plays on the new
                        // data rather than on whatever a recycled holder showed before.
                        ChartStyles.animateChart((BarChart) h.chartBinding.c);
                        break;
                    }
                    case 4: {
                        ChartItemViewHolder h = (ChartItemViewHolder) holder;
                        AmountRecord item = (AmountRecord) this.getItem(position);

                        // Pie rows pass 0.75f as the last formatting argument and category rows
                        // pass 1f; neither passes a sign prefix (null).
                        AmountFormatter.formatAmount((TextView) h.binding.fourth, item.amount, null, item.currency.isoCode, primaryTextColor, secondaryTextColor, 0.75f);

                        ((PieChart) h.binding.second).setData(item.kind);
                        ChartStyles.animateChart((PieChart) h.binding.second);
                        break;
                    }
                    case 5: {
                        ListItemViewHolder h = (ListItemViewHolder) holder;
                        AmountHolder item = (AmountHolder) this.getItem(position);

                        AmountFormatter.formatAmount((TextView) h.binding.second, item.amount, null, item.currency.isoCode, primaryTextColor, secondaryTextColor, 1f);

                        ((StyledAppCompatTextView) h.binding.third).setText(item.label);
                        // The tint is chosen by the item's count. For example, count 2 with a
                        // palette entry at key 2 uses that color, while count 9 with no entry uses
                        // defaultTint, the key-5 color.
                        DrawableTint.tint(((StyledImageView) h.binding.fourth).getDrawable(), tintByCategory.containsKey(item.count) ? tintByCategory.get(item.count) : defaultTint);
                        break;
                    }
                }

                // A row type with no case here, such as one returned by the base class, is left
                // unbound.
                return;
            }
            default: {
                // Same steps as the branch above, using the second set of holder classes.
                int viewType = getItemViewType(position);
                switch (viewType) {
                    case 2: {
                        TransactionBindingHolder h = (TransactionBindingHolder) holder;
                        CurrencyAmount item = (CurrencyAmount) this.getItem(position);

                        AmountFormatter.formatSignedAmount((StyledAppCompatTextView) h.binding.c, item.limit, "+", item.currency.isoCode);
                        AmountFormatter.formatSignedAmount((StyledAppCompatTextView) h.binding.d_3, item.sum, "-", item.currency.isoCode);
                        break;
                    }
                    case 3: {
                        ChartViewHolder h = (ChartViewHolder) holder;
                        ChartConfig item = (ChartConfig) this.getItem(position);

                        AxisBase xAxis = ((BarChart) h.binding.c).getXAxis();
                        xAxis.setValueFormatter(item.xAxisFormatter);
                        ((BarChart) h.binding.c).getXAxis().setLabelCount(item.entryCount);
                        ((BarChart) h.binding.c).getXAxis().setAxisMaximum(item.xMax);
                        ((BarChart) h.binding.c).getXAxis().setLabelRotationAngle(item.labelRotation);

                        AxisBase axisLeft = ((BarChart) h.binding.c).getAxisLeft();
                        axisLeft.setValueFormatter(item.yAxisFormatter);
                        ((BarChart) h.binding.c).getAxisLeft().setAxisMaximum(item.yMax);
                        ((BarChart) h.binding.c).getAxisLeft().setLabelCount(8);

                        ((BarChart) h.binding.c).setData(item.barData);
                        ((BarChart) h.binding.c).setMaxVisibleValueCount(item.barData.getEntryCount());
                        ((BarChart) h.binding.c).invalidate();

                        ChartStyles.animateChart((BarChart) h.binding.c);
                        break;
                    }
                    case 4: {
                        PieChartViewHolder h = (PieChartViewHolder) holder;
                        AmountRecord item = (AmountRecord) this.getItem(position);

                        AmountFormatter.formatAmount((TextView) h.chartBinding.fourth, item.amount, null, item.currency.isoCode, primaryTextColor, secondaryTextColor, 0.75f);

                        ((PieChart) h.chartBinding.second).setData(item.kind);
                        ChartStyles.animateChart((PieChart) h.chartBinding.second);
                        break;
                    }
                    case 5: {
                        ItemBindingHolder h = (ItemBindingHolder) holder;
                        AmountHolder item = (AmountHolder) this.getItem(position);

                        AmountFormatter.formatAmount((TextView) h.binding.second, item.amount, null, item.currency.isoCode, primaryTextColor, secondaryTextColor, 1f);

                        ((StyledAppCompatTextView) h.binding.third).setText(item.label);
                        DrawableTint.tint(((StyledImageView) h.binding.fourth).getDrawable(), tintByCategory.containsKey(item.count) ? tintByCategory.get(item.count) : defaultTint);
                        break;
                    }
                }

                return;
            }
        }

    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(android.view.ViewGroup parent, int viewType) {
        // Switches on the field, while the parameter viewType is the row type; the two are easy to
        // confuse when adding a branch.
        switch (this.viewType) {
            case 0: {
                // Row types 2, 3 and 4 get their own layouts. Every other value, including one
                // from the base class getItemViewType, gets the contractor row.
                if (viewType == 2) {
                    View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.analytics_turnovers_list_item, parent, false);
                    // Each holder created here must be the class onBindViewHolder casts to for the
                    // same type, or binding throws ClassCastException.
                    return new TurnoverViewHolder(view);
                } else if (viewType == 3) {
                    View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.analytics_bar_chart_list_item, parent, false);
                    return new BarChartViewHolder(view);
                } else if (viewType == 4) {
                    View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.analytics_pie_chart_list_item, parent, false);
                    return new ChartItemViewHolder(view);
                } else {
                    View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.analytics_contractor_list_item, parent, false);
                    return new ListItemViewHolder(view);
                }
            }
            default: {
                // Same layouts as the branch above, paired with the second set of holder classes.
                if (viewType == 2) {
                    View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.analytics_turnovers_list_item, parent, false);
                    return new TransactionBindingHolder(view);
                } else if (viewType == 3) {
                    View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.analytics_bar_chart_list_item, parent, false);
                    return new ChartViewHolder(view);
                } else if (viewType == 4) {
                    View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.analytics_pie_chart_list_item, parent, false);
                    return new PieChartViewHolder(view);
                } else {
                    View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.analytics_contractor_list_item, parent, false);
                    return new ItemBindingHolder(view);
                }
            }
        }

    }
}
