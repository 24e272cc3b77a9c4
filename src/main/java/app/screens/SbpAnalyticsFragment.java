/*
 * Fast-payment analytics screen built like the general analytics one, except that its filter is an
 * OrderRecord edited by PaymentFormFields and passed to an SbpAnalyticsListFragment as
 * filterParams. onCreate fills the filter, and createFilterContent builds the tabs and the list.
 * onResume and onCollapsed push the filter into the list and schedule a refresh. Tab tags 2, 1 and
 * 0 are written to filter.quantity by TabCallback with index 2, which then calls onCollapsed.
 */
package app.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.host.HostActivity;
import app.banking.AccountRegistry;
import app.camera.CameraOpener;
import app.fields.FilterGroup;
import app.fields.PaymentFormFields;
import app.finance.OrderRecord;
import app.resources2.LayoutIds;
import app.resources2.StringIds;
import app.resources2.ViewIds;
import app.screens2.SbpAnalyticsListFragment;
import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.widget.fields.model.PeriodType;
import app.dalrelix.Localization;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayout.Tab;

public class SbpAnalyticsFragment extends BaseFilterFragment {
	/**
	 * The only filter object; the filter panel and the tabs change it in place, and the list gets
	 * this same reference on each refresh.
	 */
	public OrderRecord filter;

	public SbpAnalyticsListFragment analyticsPresenter;

	@Override
	public final void onResume() {
		super.onResume();
		// Skips the refresh when createFilterContent has not yet built the list.
		if (analyticsPresenter == null) {
			return;
		}
		analyticsPresenter.filterParams = this.filter;
		analyticsPresenter.scheduleRefresh();
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Defaults are set only when there is no activity or the activity does not report
		// initialized; otherwise filter is not assigned here.
		if (getActivity() == null || !((app.auth.listeners.ThemedBaseActivity) (HostActivity) getActivity()).initialized) {
			filter = new OrderRecord(0);
			filter.code = null;
			filter.date = null;
			filter.total = 0;
			filter.currency = PeriodType.PERIOD.toString();
			filter.status = "";
			filter.description = "";
			filter.reference = null;
			filter.note = null;
			// Quantity 2 matches the turnovers tab, which starts selected.
			filter.quantity = 2;
			filter.account = "RCVD";
			filter.currency = PeriodType.MONTH.toString();
		}
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = super.onCreateView(inflater, container, savedInstanceState);
		// A null root from the base class means no view is built, and the title is left untouched.
		if (rootView == null) {
			return null;
		}
		titleView.setText(Localization.getLocalizedString(titleView.getContext(), StringIds.sbpAnalytics));
		return rootView;
	}

	@Override
	public final void onCollapsed() {
		if (analyticsPresenter != null) {
			analyticsPresenter.filterParams = this.filter;
			analyticsPresenter.scheduleRefresh();
		}
	}

	@Override
	public final FilterGroup createFilterController(androidx.fragment.app.Fragment callback, ViewGroup headerContainer,
			ViewGroup bodyContainer) {
		return new PaymentFormFields(this, headerContainer, bodyContainer, this.filter);
	}

	@Override
	public final View createFilterContent(LayoutInflater inflater, ViewGroup container) {
		View rootView = inflater.inflate(LayoutIds.fragment_sbp_analytics, container, false);

		TabLayout tabs = rootView.findViewById(ViewIds.tabs);

		Tab tab = tabs.newTab();
		tab.setTag(2);
		tab.setText(Localization.getLocalizedString(tabs.getContext(), StringIds.turnovers));

		Tab income = tabs.newTab();
		income.setTag(1);
		income.setText(Localization.getLocalizedString(tabs.getContext(), StringIds.inflows));

		Tab outcome = tabs.newTab();
		outcome.setTag(0);
		outcome.setText(Localization.getLocalizedString(tabs.getContext(), StringIds.outflows));

		// The listener is attached after the tabs are added, so the initial selection of turnovers
		// does not reach TabCallback.
		tabs.addTab(tab, true);
		tabs.addTab(income, false);
		tabs.addTab(outcome, false);
		tabs.addOnTabSelectedListener(new TabCallback(2, this));

		CameraOpener.applyTabStyle(tabs);

		AccountRegistry customerData = (AccountRegistry) MBSClient.instance.notificationController.customerData;

		TextView emptyView = rootView.findViewById(android.R.id.empty);

		// The list gets the empty view before its own view is created and added to the data
		// container.
		analyticsPresenter = new SbpAnalyticsListFragment(this, customerData);
		analyticsPresenter.emptyView = emptyView;

		((ViewGroup) rootView.findViewById(ViewIds.data)).addView(analyticsPresenter.createView());

		return rootView;
	}
}
