/*
 * Holds a pie-chart row whose views come from MultiHolder.bindChartView; the chart in its second
 * slot is styled once here, so binding does not need to restyle it.
 */
package app.ui.list;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.dialogs.ChartStyles;
import app.mbc.screens.MultiHolder;

import com.github.mikephil.charting.charts.PieChart;

public final class ChartItemViewHolder extends RecyclerView.ViewHolder {
    public final MultiHolder binding;

    public ChartItemViewHolder(View view) {
        super(view);
        binding = MultiHolder.bindChartView(view);
        ChartStyles.stylePieChart((PieChart) binding.second);
    }
}
