/*
 * Loads Sbp operation analytics for the current customer under filterParams and turns each answer
 * into list rows. putPageArgs maps the filter into request arguments, and reload keys the worker
 * tag by the filter's hash. onRequestDone converts either response shape into a list before
 * showData, which toggles the empty view. A failed load also shows the empty view next to the
 * error.
 */
package app.screens2;

import android.os.Bundle;
import android.view.View;

import app.action.AccountUtils;
import app.dialogs.ThemeUtils;
import app.finance.OrderRecord;
import app.resources2.ColorIds;
import app.resources2.DimenIds;
import app.resources2.DrawableIds;
import app.resources2.StringIds;
import app.ui.list.AnalyticsAdapter;
import app.ui.list.ListItemViewHolder;
import analytics.chart.AnalyticsChartBuilder;
import com.valritix.mbcphone.view.DividerDecoration;
import app.forms.FormContext;
import app.banking.AccountRegistry;
import app.banking.AmountGroup;
import app.banking.CurrencyAmounts;

import java.util.ArrayList;
import java.util.List;

public final class SbpAnalyticsListFragment extends BaseSwipeListFragment {

  /**
   * This builds the chart row from the request period and the AmountGroup items.
   */
  public final AnalyticsChartBuilder pageMapper;
  public final androidx.appcompat.widget.d0_2 itemMapper;
  /**
   * This must be set before reload or putPageArgs, because both read it with no null check.
   */
  public OrderRecord filterParams;

  public SbpAnalyticsListFragment(FormContext content2, AccountRegistry ops2) {
    super(content2, ops2);
    workerType = 179;
    androidx.fragment.app.Fragment fragment = (androidx.fragment.app.Fragment) content2;
    pageMapper = new AnalyticsChartBuilder(fragment.getContext());
    itemMapper = new androidx.appcompat.widget.d0_2(fragment.getContext());
  }

  @Override
  public final void putPageArgs() {
    super.putPageArgs();
    args.putString("CustomerBankRecordId", AccountUtils.getCurrentCustomerId());
    // The period bounds, amount range, TSP_ID and phone all come from getters whose names differ
    // from their keys; this mapping is what the request relies on.
    args.putString("StartDatePeriod", filterParams.getTimestamp());
    args.putString("EndDatePeriod", filterParams.getDescription());
    args.putString("MinAmount", filterParams.getReference());
    args.putString("MaxAmount", filterParams.getNote());
    args.putString("TSP_ID", filterParams.getCode());
    args.putString("PHONE_NUMBER", filterParams.getAmountText());
    args.putInt("OperationType", filterParams.quantity);
    int b = filterParams.getTotal();
    // 0 means no single account was chosen: all rouble accounts of the customer are sent
    boolean b1 = b == 0;
    int[] array = {b};
    // For example, getTotal 0 sends every RUR account id of the customer, while getTotal 57 sends
    // [57].
    int[] array2 = b1 ? requestTarget.getCustomerAccounts(AccountUtils.getCurrentCustomerId()).getAccountIdsForCurrency("RUR", false) : array;
    args.putIntArray("AccountsIds", array2);
    args.putString("Status", filterParams.getAccount());
  }

  @Override
  public final void onRequestDone(Bundle args, Object data) {
    ArrayList<Object> items = null;
    // AmountGroup yields two rows: the total amount, then a chart over the period read back from
    // the same args the request used.
    if (data instanceof AmountGroup) {
      String startDate = args.getString("StartDatePeriod");
      String endDate = args.getString("EndDatePeriod");
      items = new ArrayList<>();
      AmountGroup amountGroup = (AmountGroup) data;
      items.add(amountGroup.amount);
      items.add(pageMapper.buildChart(
          startDate, endDate, amountGroup.items
      ));
    } else if (data instanceof CurrencyAmounts) {
      items = new ArrayList<>();
      CurrencyAmounts amounts = (CurrencyAmounts) data;
      items.add(itemMapper.b(amounts));
      items.addAll(amounts.entries);
    }
    // Any other data, including null, reaches showData as null, which shows the empty view.
    showData(args, items);
  }

  @Override
  public final void reload() {
    workerTag = "com.valritix.mbcphone.threads.worker.SbpAnalyticsDataWorker." + filterParams.computeHash();
    super.reload();
  }

  @Override
  public final void showError(String title, String message) {
    // A failed load shows the empty view as well as the base error.
    if (emptyView != null) {
      emptyView.setVisibility(View.VISIBLE);
    }
    super.showError(title, message);
  }

  @Override
  public final void showData(Bundle args, Object data) {
    super.showData(args, data);
    if (emptyView != null) {
      boolean hasItems = data != null && ((List<?>) data).size() > 0;
      emptyView.setVisibility(hasItems ? View.GONE : View.VISIBLE);
    }
  }

  @Override
  public final View createView() {
    View view = super.createView();
    recyclerView.removeItemDecorationAt(0);
    int color = ThemeUtils.getColor(
        recyclerView.getContext(),
        StringIds.key_dividerColor,
        ColorIds.separator
    );
    DividerDecoration.Builder builder = new DividerDecoration.Builder(recyclerView.getContext());
    builder.dividerHeightRes = DimenIds.large_vertical_margin;
    builder.dividerRes = DrawableIds.divider;
    builder.tintColor = color;
    // Only ListItemViewHolder rows get a divider, including the last one.
    builder.viewTypes = new Class[]{ListItemViewHolder.class};
    builder.insetEndRes = builder.insetStartRes = DimenIds.page_side_margin;
    builder.drawLastDivider = true;
    DividerDecoration decoration = builder.build();
    recyclerView.addItemDecoration(decoration);
    return view;
  }

  @Override
  public final void createAdapter() {
    adapter = new AnalyticsAdapter(1);
  }
}
