/*
 * Wraps a row whose root view is itself a BarChart. The constructor stores the chart in a binding
 * and reads the bar label color through ThemeUtils from a theme key and a color resource. It then
 * applies the shared bar chart styling with that color.
 */
package app.ui.list;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import android.support.v4.media.session.l_2;

import app.dialogs.ChartStyles;
import app.dialogs.ThemeUtils;
import app.resources2.ColorIds;
import app.resources2.StringIds;

import com.github.mikephil.charting.charts.BarChart;

public final class ChartViewHolder extends RecyclerView.ViewHolder {
    public final l_2 binding;

    public ChartViewHolder(final View inflate) {
        super(inflate);
        final BarChart chart = (BarChart)inflate;
        this.binding = new l_2(14, chart, chart);
        final int labelColor = ThemeUtils.getColor(inflate.getContext(), StringIds.key_analyticsBarLabelColor, ColorIds.analytics_bar_label_color);
        ChartStyles.styleBarChart((BarChart)this.binding.c, labelColor);
    }
}
