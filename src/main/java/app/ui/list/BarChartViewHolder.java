/*
 * Holds a row whose root view is itself a BarChart. The chart is kept in chartBinding and styled
 * once when the holder is created, with the themed bar label colour or the default analytics
 * colour resource.
 */
package app.ui.list;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.BarChart;

import app.dialogs.ChartStyles;
import app.dialogs.ThemeUtils;
import app.resources2.ColorIds;
import app.resources2.StringIds;

public final class BarChartViewHolder extends RecyclerView.ViewHolder {

    public final android.support.v4.media.session.l_2 chartBinding;

    public BarChartViewHolder(@NonNull final View view) {
        super(view);

        // A root view that is not a BarChart fails here with a ClassCastException.
        final BarChart chart = (BarChart) view;
        chartBinding = new android.support.v4.media.session.l_2(14, chart, chart);

        final int labelColor = ThemeUtils.getColor(view.getContext(), StringIds.key_analyticsBarLabelColor,
                ColorIds.analytics_bar_label_color);
        ChartStyles.styleBarChart((BarChart) chartBinding.c, labelColor);
    }
}
