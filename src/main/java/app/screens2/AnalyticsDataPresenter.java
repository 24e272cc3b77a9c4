/*
 * Swipe-to-refresh list page that loads analytics for the criteria in the filter field and shows
 * them as a flat list. reload derives a worker tag from the filter values, and putPageArgs copies
 * them into the request arguments. onRequestDone turns the worker's result into list items and
 * hands them to showData, which also toggles the empty view. An AmountGroup result becomes its
 * total followed by a chart for the requested period, and a CurrencyAmounts result becomes one
 * item built by the helper followed by its entries. filter must be set before reload or
 * putPageArgs run, because both dereference it.
 */
package app.screens2;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.d0_2;
import androidx.fragment.app.Fragment;

import com.valritix.mbcphone.view.DividerDecoration;

import analytics.chart.AnalyticsChartBuilder;
import app.banking.AccountRegistry;
import app.banking.AmountGroup;
import app.banking.CurrencyAmounts;
import app.forms.FormContext;
import app.dialogs.ThemeUtils;
import app.finance.ContractorFilterState;
import app.resources2.ColorIds;
import app.resources2.DimenIds;
import app.resources2.DrawableIds;
import app.resources2.StringIds;
import app.ui.list.AnalyticsAdapter;
import app.ui.list.ListItemViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class AnalyticsDataPresenter extends BaseSwipeListFragment {

    public final AnalyticsChartBuilder chartBuilder;

    public final d0_2 adapterHelper;

    public ContractorFilterState filter;

    public AnalyticsDataPresenter(FormContext formContext, AccountRegistry accountRegistry) {
        super(formContext, accountRegistry);
        this.workerType = 134;

        // formContext must be a Fragment, since both helpers are built from that fragment's
        // context and the cast throws otherwise.
        chartBuilder = new AnalyticsChartBuilder(((Fragment)formContext).getContext());
        adapterHelper = new d0_2(((Fragment)formContext).getContext());
    }

    @Override
    public final void putPageArgs() {
        super.putPageArgs();

        args.putInt("AccountID", filter.accountId);
        args.putString("StartDatePeriod", filter.startDate);
        args.putString("EndDatePeriod", filter.endDate);
        args.putString("MinAmount", filter.minAmount);
        args.putString("MaxAmount", filter.maxAmount);
        args.putString("Receivers", filter.receivers);
        args.putInt("OperationType", filter.operationType);
    }

    @Override
    public final void onRequestDone(Bundle requestData, Object data) {
        // The list stays null for any other result type, so showData receives null and shows the
        // empty view.
        ArrayList<Object> newData = null;
        if (data instanceof AmountGroup) {
            // The period is read back from the arguments that putPageArgs wrote, so the chart
            // covers exactly the range that was requested.
            String startDate = requestData.getString("StartDatePeriod");
            String endDate = requestData.getString("EndDatePeriod");

            newData = new ArrayList<>();

            AmountGroup amountGroup = (AmountGroup) data;
            newData.add(amountGroup.amount);
            newData.add(chartBuilder.buildChart(startDate, endDate, amountGroup.items));
        }
        else if (data instanceof CurrencyAmounts) {
            newData = new ArrayList<>();

            CurrencyAmounts amounts = (CurrencyAmounts) data;
            newData.add(adapterHelper.b(amounts));
            newData.addAll(amounts.entries);
        }
        showData(requestData, newData);
    }

    @Override
    public final void reload()
    {
        // The tag is the worker class name plus Objects.hash over eight filter fields, so changing
        // any of them gives a different tag, and an unchanged filter reuses the same one.
        workerTag = "com.valritix.mbcphone.threads.worker.AnalyticsDataWorker." + Objects.hash(filter.receivers, filter.criteria, filter.startDate, filter.endDate, filter.minAmount, filter.maxAmount, filter.operationType, filter.accountId);

        super.reload();
    }

    @Override
    public final void showError(String errorTitle, String errorMessage) {
        // On an error the empty view is made visible first, then the base class handles the error.
        if (emptyView != null)
        {
            emptyView.setVisibility(View.VISIBLE);
        }

        super.showError(errorTitle, errorMessage);
    }

    @Override
    public final void showData(Bundle requestData, Object data) {
        super.showData(requestData, data);

        if (emptyView != null)
        {
            // Null data or an empty list shows the empty view, and any non-null data is cast to a
            // List.
            emptyView.setVisibility((data != null && ((List<?>)data).size() > 0) ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public final View createView() {
        final View view = super.createView();

        // The first existing item decoration is removed and replaced by dividers sized by
        // large_vertical_margin, tinted from the theme's divider colour and inset by the page side
        // margin on both ends.
        recyclerView.removeItemDecorationAt(0);
        int dividerColor = ThemeUtils.getColor(recyclerView.getContext(), StringIds.key_dividerColor, ColorIds.separator);
        DividerDecoration.Builder builder = new DividerDecoration.Builder(recyclerView.getContext());
        builder.dividerHeightRes = DimenIds.large_vertical_margin;
        builder.dividerRes = DrawableIds.divider;
        builder.tintColor = dividerColor;
        // Dividers are drawn only for ListItemViewHolder rows, and drawLastDivider adds one after
        // the last such row too.
        builder.viewTypes = new Class[]{ListItemViewHolder.class};
        builder.insetEndRes = builder.insetStartRes = DimenIds.page_side_margin;
        builder.drawLastDivider = true;
        DividerDecoration dividerDecoration = builder.build();
        recyclerView.addItemDecoration(dividerDecoration);

        return view;
    }

    @Override
    public final void createAdapter() {
        adapter = new AnalyticsAdapter(0);
    }
}
