/*
 * Filter screen over an operations list shown by SbpOperationsListFragment, with a three-button
 * tab row. onCreate builds the OrderRecord that serves as the filter, createFilterController wraps
 * it in PaymentFormFields, and createFilterContent builds the tabs and the list presenter.
 * onActivityCreated and onCollapsed both hand the same OrderRecord to the presenter and its
 * adapter and schedule a refresh. applyFilterMode hides the tab row while the filter is collapsed.
 */
package app.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.auth.listeners.ThemedBaseActivity;
import app.banking.AccountRegistry;
import app.fields.FilterGroup;
import app.fields.PaymentFormFields;
import app.finance.OrderRecord;
import app.resources2.LayoutIds;
import app.resources2.StringIds;
import app.resources2.ViewIds;
import app.screens2.SbpOperationsListFragment;
import app.ui.list.SbpOperationsAdapter;
import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.widget.fields.model.PeriodType;
import app.dalrelix.Localization;
import app.transitions.DefaultTransition;

public class SbpOperationsFragment extends BaseFilterFragment {
    public static final int DEFAULT_TAB = 0;
    public SbpOperationsListFragment operationsPresenter;
    public OrderRecord operationsFilter;

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The presenter exists only if createFilterContent ran; with an initialized host the base
        // onCreateView returns null and the presenter stays null.
        if (operationsPresenter == null) {
            return;
        }
        // The same OrderRecord goes to the presenter and to its adapter, cast to
        // SbpOperationsAdapter, before the refresh is scheduled.
        operationsPresenter.filter = operationsFilter;
        ((SbpOperationsAdapter) operationsPresenter.adapter).operationFilter = operationsFilter;
        operationsPresenter.scheduleRefresh();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // An initialized host gets no view from the base onCreateView, so the filter is not built
        // either.
        if (((ThemedBaseActivity) getActivity()).initialized) {
            return;
        }

        operationsFilter = new OrderRecord(1);
        operationsFilter.quantity = 2;
        operationsFilter.total = 0;
        operationsFilter.code = null;
        operationsFilter.date = null;
        operationsFilter.amount = null;
        operationsFilter.currency = "";
        operationsFilter.status = PeriodType.PERIOD.toString();
        operationsFilter.description = null;
        operationsFilter.reference = null;
        operationsFilter.note = null;
        operationsFilter.account = null;
        operationsFilter.status = PeriodType.MONTH.toString();
    }

    @Override
    public final void applyFilterMode(boolean collapsed) {
        // The base call toggles first, so filterController.collapsed holds the post-toggle state
        // when the tab row is updated.
        super.applyFilterMode(collapsed);
        View toggleVG = rootView.findViewById(ViewIds.toggle_layout_container);
        // INVISIBLE keeps the row's space in the layout, so the surrounding layout does not shift
        // when the row is hidden.
        toggleVG.setVisibility(filterController.collapsed ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public final View createFilterContent(LayoutInflater inflater, ViewGroup container) {
        View content = inflater.inflate(LayoutIds.fragment_sbp_operations_list, container, false);

        titleView.setText(Localization.getLocalizedString(getContext(), StringIds.operationsFeed));
        View toggleLayoutContainer = content.findViewById(ViewIds.toggle_layout_container);
        RadioGroup buttonContainer = (RadioGroup) toggleLayoutContainer.findViewById(ViewIds.btn_container);
        // Whatever the layout put in the group is cleared, so the group holds just the three
        // buttons added below.
        buttonContainer.removeAllViews();

        TextView tabButton1 = createRadioButton(ViewIds.btn_one);
        TextView tabButton2 = createRadioButton(ViewIds.btn_two);
        TextView tabButton3 = createRadioButton(ViewIds.btn_three);
        tabButton1.setText(Localization.getLocalizedString(buttonContainer.getContext(), StringIds.allLabel));
        tabButton2.setText(Localization.getLocalizedString(buttonContainer.getContext(), StringIds.inflows));
        tabButton3.setText(Localization.getLocalizedString(buttonContainer.getContext(), StringIds.outflows));
        buttonContainer.addView(tabButton1);
        buttonContainer.addView(tabButton2);
        buttonContainer.addView(tabButton3);
        buttonContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        // Checked by id, which works because createRadioButton gave each button its id; this
        // happens before the listener is set, so the initial check does not reach it.
        buttonContainer.check(ViewIds.btn_one);

        buttonContainer.setOnCheckedChangeListener(new CheckedChangeListener(10, this));

        AccountRegistry accountRegistry = (AccountRegistry) MBSClient.instance.notificationController.accountRegistry;
        TextView emptyListTextView = (TextView) content.findViewById(android.R.id.empty);
        operationsPresenter = new SbpOperationsListFragment(this, accountRegistry);
        // The empty view is handed over before createView builds the list view.
        operationsPresenter.emptyView = emptyListTextView;
        ViewGroup operationsPresenterContainer = (ViewGroup) content.findViewById(ViewIds.operationsList);
        operationsPresenterContainer.addView(operationsPresenter.createView());
        return content;
    }

    /**
     * Each button carries the given id so the RadioGroup can check it and report it; its text is
     * shown in capitals.
     */
    public final RadioButton createRadioButton(int id) {
        RadioButton radioButton = new RadioButton(getContext());
        radioButton.setId(id);
        radioButton.setAllCaps(true);
        return radioButton;
    }

    @Override
    public final void onCollapsed() {
        if (operationsPresenter != null) {
            // Same hand-off as in onActivityCreated, run each time the filter collapses.
            operationsPresenter.filter = operationsFilter;
            ((SbpOperationsAdapter)operationsPresenter.adapter).operationFilter = operationsFilter;
            operationsPresenter.scheduleRefresh();
        }
    }

    @Override
    public final void onPrepare(DefaultTransition decorations) {
        // Nothing is excluded until the presenter has created its RecyclerView.
        if (operationsPresenter != null && operationsPresenter.recyclerView != null) {
            decorations.excludeTarget(operationsPresenter.recyclerView, true);
            decorations.excludeChildren(operationsPresenter.recyclerView, true);
        }
    }

    @Override
    public final FilterGroup createFilterController(Fragment fragment, ViewGroup root, ViewGroup controlsContainer) {
        // PaymentFormFields receives the same OrderRecord instance that onCollapsed later passes
        // to the presenter.
        return new PaymentFormFields(this, root, controlsContainer, operationsFilter, 0);
    }

}
