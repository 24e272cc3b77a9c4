/*
 * Wraps a pie chart row. The chart binding is built from the item view and its chart is styled
 * once here, so recycled holders keep that styling.
 */
package app.ui.list;

import android.view.View;

import app.mbc.screens.MultiHolder;
import app.dialogs.ChartStyles;

import com.github.mikephil.charting.charts.PieChart;

public final class PieChartViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
    public final MultiHolder chartBinding;

    public PieChartViewHolder(View view) {
        super(view);
        this.chartBinding = MultiHolder.bindChartView(view);
        ChartStyles.stylePieChart((PieChart) this.chartBinding.second);
    }
}
