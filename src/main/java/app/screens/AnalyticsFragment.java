/*
 * Analytics screen that keeps one ContractorFilterState, which the period filter panel and three
 * tabs edit and which an AnalyticsDataPresenter uses to fill the data area. onCreate builds the
 * filter, and createFilterContent builds the tabs and the presenter. onResume and onCollapsed copy
 * the filter into the presenter and schedule a refresh. Tab tags 2, 1 and 0 become
 * filter.operationType through TabCallback with index 0, which then calls onCollapsed.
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
import app.fields.PeriodFilterFields;
import app.finance.ContractorFilterState;
import app.resources2.LayoutIds;
import app.resources2.StringIds;
import app.resources2.ViewIds;
import app.screens2.AnalyticsDataPresenter;
import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.widget.fields.model.PeriodType;
import app.dalrelix.Localization;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayout.Tab;

public class AnalyticsFragment extends BaseFilterFragment {
	/**
	 * Shared with the filter panel and, on each refresh, with the presenter, so edits made by
	 * either reach the next load.
	 */
	public ContractorFilterState filter;

	public AnalyticsDataPresenter analyticsPresenter;

	@Override
	public final void onResume() {
		super.onResume();
		// The presenter exists only after createFilterContent has run, so a resume before then
		// skips the refresh.
		if (analyticsPresenter == null) {
			return;
		}
		analyticsPresenter.filter = this.filter;
		analyticsPresenter.scheduleRefresh();
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The default filter is built only when there is no activity or the activity does not
		// report initialized; otherwise filter is not assigned here.
		if (getActivity() == null || !((app.auth.listeners.ThemedBaseActivity) (HostActivity) getActivity()).initialized) {
			filter = new ContractorFilterState();
			filter.criteria = "";
			filter.periodType = PeriodType.PERIOD.toString();
			filter.startDate = "";
			filter.endDate = "";
			filter.contractor = null;
			filter.status = null;
			// Operation type 2 matches the turnovers tab, which is selected first.
			filter.operationType = 2;
			filter.accountId = -1;

			// An absent AccountID argument yields -1.
			filter.accountId = getArguments().getInt("AccountID", -1);
			filter.periodType = PeriodType.MONTH.toString();
		}
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = super.onCreateView(inflater, container, savedInstanceState);
		if (rootView == null) {
			return null;
		}
		titleView.setText(Localization.getLocalizedString(getContext(), StringIds.analytics));
		return rootView;
	}

	@Override
	public final void onCollapsed() {
		if (analyticsPresenter != null) {
			analyticsPresenter.filter = this.filter;
			analyticsPresenter.scheduleRefresh();
		}
	}

	@Override
	public final FilterGroup createFilterController(androidx.fragment.app.Fragment callback, ViewGroup headerContainer,
			ViewGroup bodyContainer) {
		return new PeriodFilterFields(this, headerContainer, bodyContainer, filter, 0);
	}

	@Override
	public final View createFilterContent(LayoutInflater inflater, ViewGroup container) {
		View rootView = inflater.inflate(LayoutIds.fragment_analytics, container, false);

		TabLayout tabs = rootView.findViewById(ViewIds.tabs);

		Tab tab = tabs.newTab();
		tab.setTag(2);
		tab.setText(Localization.getLocalizedString(getContext(), StringIds.turnovers));

		Tab income = tabs.newTab();
		income.setTag(1);
		income.setText(Localization.getLocalizedString(getContext(), StringIds.inflows));

		Tab outcome = tabs.newTab();
		outcome.setTag(0);
		outcome.setText(Localization.getLocalizedString(getContext(), StringIds.outflows));

		// The tabs are added before the listener is attached, so selecting turnovers here does not
		// reach onTabSelected or start a reload.
		tabs.addTab(tab, true);
		tabs.addTab(income, false);
		tabs.addTab(outcome, false);
		tabs.addOnTabSelectedListener(new TabCallback(0, this));

		CameraOpener.applyTabStyle(tabs);

		AccountRegistry customerData = (AccountRegistry) MBSClient.instance.notificationController.customerData;

		TextView emptyView = rootView.findViewById(android.R.id.empty);

		analyticsPresenter = new AnalyticsDataPresenter(this, customerData);
		analyticsPresenter.emptyView = emptyView;

		((ViewGroup) rootView.findViewById(ViewIds.data)).addView(analyticsPresenter.createView());

		return rootView;
	}
}
