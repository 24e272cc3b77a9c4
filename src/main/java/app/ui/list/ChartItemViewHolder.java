package app.ui.list;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.dialogs.ChartStyles;
import app.ui.list.bindings2.ItemBinding;

import com.github.mikephil.charting.charts.PieChart;

public final class ChartItemViewHolder extends RecyclerView.ViewHolder {
    public final ItemBinding binding;

    public ChartItemViewHolder(View view) {
        super(view);
        binding = ItemBinding.bindChartView(view);
        // Styled once when the holder is created, not on every bind; second must be a PieChart.
        ChartStyles.stylePieChart((PieChart) binding.second);
    }
}
