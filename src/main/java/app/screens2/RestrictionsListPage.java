/*
 * Shows a swipe-refreshable list of account restrictions selected by restrictionsFilter: reload
 * tags the worker with the filter's hash, putPageArgs turns the filter into request arguments, and
 * showData toggles an empty message once results arrive. Row taps go to a ListItemActionHandler.
 */
package app.screens2;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.valritix.mbcphone.view.DividerDecoration;

import java.util.List;

import app.action.AccountUtils;
import app.banking.AccountRegistry;
import app.bind.presenter.ListItemActionHandler;
import app.forms.FormContext;
import app.dalrelix.Localization;
import app.dalrelix.RecyclerTouchListener;
import app.finance.CompositeKey;
import app.resources2.DimenIds;
import app.resources2.StringIds;
import app.ui.list.RestrictionAdapter;

public final class RestrictionsListPage extends BaseSwipeListFragment {

    /**
     * Must be set before reload or putPageArgs run; both read it without a null check.
     */
    public CompositeKey restrictionsFilter;

    public RestrictionsListPage(FormContext callback, AccountRegistry gateManager) {
        super(callback, gateManager);
        workerType = 121;
    }

    @Override
    public final void createAdapter() {
        adapter = new RestrictionAdapter();
    }

    @Override
    public final View createView() {
        View view = super.createView();
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(view.getContext(), new ListItemActionHandler(19, this)));
        DividerDecoration.Builder builder = new DividerDecoration.Builder(recyclerView.getContext());
        builder.dividerHeightRes = DimenIds.large_plus_horizontal_margin;
        // A divider is also drawn after the last row.
        builder.drawLastDivider = true;
        DividerDecoration build = builder.build();
        recyclerView.addItemDecoration(build);
        return view;
    }

    @Override
    public final void putPageArgs() {
        super.putPageArgs();
        args.putString("CustomerBankRecordId", AccountUtils.getCurrentCustomerId());
        args.putInt("ListType", 1);
        args.putInt("AccountID", restrictionsFilter.age);
        args.putString("StartDatePeriod", restrictionsFilter.zip);
        args.putString("EndDatePeriod", restrictionsFilter.country);
        args.putString("RestrictionActionSymptom", restrictionsFilter.email);
        args.putString("MinAmount", restrictionsFilter.company);
        args.putString("MaxAmount", restrictionsFilter.position);
        args.putString("RestrictionAllAccountFunds", restrictionsFilter.address);
        args.putString("RestrictionNumber", restrictionsFilter.phone);
    }

    @Override
    public final void reload() {
        // The tag includes the filter hash, so each distinct filter gets its own worker tag; it is
        // set before the base reload reads it.
        workerTag = "com.valritix.mbcphone.threads.worker.RestrictionsListDataWorker.." + restrictionsFilter.computeHash();
        super.reload();
    }

    @Override
    public final void showData(Bundle bundle, Object data) {
        super.showData(bundle, data);
        int i = 0;
        // Null or an empty list both count as no items.
        boolean hasItems = data != null && ((List) data).size() > 0;
        TextView textView = emptyView;
        if (textView != null) {

            FormContext formContext = this.host;
            textView.setText(Localization.getLocalizedString(((androidx.fragment.app.Fragment) formContext).getContext(), StringIds.restrictionsEmptyMessage));
            if (hasItems) {
                i = 8;
            }

            // 0 (VISIBLE) shows the message when there are no items and 8 (GONE) hides it
            // otherwise; the text is reset on every call.
            this.emptyView.setVisibility(i);
        }
    }


}
