/*
 * Shows a filterable list of operations for one corporate card, handing loading and display to a
 * presenter class of the same name from app.screens2. onCreate builds a period filter item from
 * the fragment arguments. createFilterContent inflates the list area, creates the presenter and
 * gives it the empty view and the export button. The presenter gets the filter and reloads in
 * onActivityCreated and again on each collapse of the filter panel. The export button is visible
 * only while the filter controller is not collapsed.
 */
package app.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.action.AccountUtils;
import app.auth.listeners.ClickHandler;
import app.auth.listeners.ThemedBaseActivity;
import app.fields.FilterGroup;
import app.fields.PeriodFilterFields;
import app.finance.RevocableItem;
import app.host.HostActivity;
import app.resources2.LayoutIds;
import app.resources2.StringIds;
import app.resources2.ViewIds;
import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.widget.fields.model.PeriodType;
import app.dalrelix.Localization;
import app.banking.AccountRegistry;

public class CorpCardOperationsFragment extends BaseFilterFragment {
    /**
     * Created in createFilterContent and null until then, which onActivityCreated, onCollapsed and
     * applyFilterMode all check.
     */
    public app.screens2.CorpCardOperationsFragment presenter;
    public String corpCardId;
    public RevocableItem filter;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // When the host activity's initialized flag is set, setup is skipped and corpCardId and
        // filter stay null.
        if (getActivity() != null && ((ThemedBaseActivity) (HostActivity) getActivity()).initialized)
            return;

        // getArguments() must be non-null here. A missing CORP_CARD_ID key gives a null id.
        corpCardId = getArguments().getString("CORP_CARD_ID");

        // Defaults to -1 when the AccountID argument is missing.
        int accountId = getArguments().getInt("AccountID", -1);

        // After the assignments below, the item holds code = accountId and reference = MONTH, with
        // status, title, subtitle and note null.
        RevocableItem item = new RevocableItem();
        item.code = AccountUtils.getCurrentAccountId();
        item.reference = PeriodType.PERIOD.toString();
        item.status = null;
        item.title = null;
        item.subtitle = null;
        item.note = null;
        item.code = accountId;
        item.reference = PeriodType.MONTH.toString();
        this.filter = item;
    }

    @Override
    public final FilterGroup createFilterController(androidx.fragment.app.Fragment sisterFragment, ViewGroup fields, ViewGroup controlPanel) {
        // Passes the same RevocableItem instance that onActivityCreated and onCollapsed later hand
        // to the presenter.
        return new PeriodFilterFields(sisterFragment, fields, controlPanel, filter, 2);
    }

    @Override
    public final void applyFilterMode(boolean filterMode) {
        super.applyFilterMode(filterMode);

        if (presenter != null) {
            // The export button is visible only while the filter controller is not collapsed.
            boolean visible = !filterController.collapsed;
            View exportButton = presenter.exportButton;
            if (exportButton != null)
                exportButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public final View createFilterContent(LayoutInflater inflater, ViewGroup container) {
        titleView.setText(Localization.getLocalizedString(getContext(), StringIds.operations));

        View view = inflater.inflate(LayoutIds.fragment_corp_card_operations, container, false);

        // The account registry is read from the global client, and the cast requires its accounts
        // field to be an AccountRegistry.
        AccountRegistry registry = (AccountRegistry) MBSClient.instance.notificationController.accounts;

        TextView exportButton = (TextView) view.findViewById(ViewIds.export_button);
        TextView emptyView = (TextView) view.findViewById(android.R.id.empty);
        // The presenter's view is added to operationsList first; the empty view and export button
        // are set on the presenter afterwards.
        presenter = new app.screens2.CorpCardOperationsFragment(getActivity(), this, registry, corpCardId);
        ((ViewGroup)view.findViewById(ViewIds.operationsList)).addView(presenter.createView());
        presenter.emptyView = emptyView;
        presenter.exportButton = exportButton;
        if (exportButton != null) {
            exportButton.setText(Localization.getLocalizedString(presenter.swipeLayout.getContext(), StringIds.exportOperations));
            // Clicks go through ClickHandler with code 20 and the presenter.
            exportButton.setOnClickListener(new ClickHandler(20, presenter));
        }
        return view;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        // marks the lifecycle callback as handled
        super.onActivityCreated(savedInstanceState);
        // The presenter is null when createFilterContent has not run, so no reload happens.
        if (presenter == null) {
            return;
        }

        presenter.filter = filter;
        presenter.reload();
    }

    @Override
    public final void onCollapsed() {
        if (presenter != null) {
            // Each collapse of the filter panel reloads the list with the current filter.
            presenter.filter = filter;
            presenter.reload();
        }
    }
}
