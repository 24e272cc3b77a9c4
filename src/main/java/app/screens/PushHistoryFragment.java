/*
 * Filterable screen listing push notification history. onCreate prepares a DeviceFingerprint
 * object that serves as the history filter. createFilterContent builds a PushHistoryListFragment
 * presenter over the shared account registry, and onActivityCreated and onCollapsed hand the
 * filter to that presenter and schedule a refresh. The filter panel is a PeriodFilterFields
 * working on the same filter object.
 */
package app.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.banking.AccountRegistry;
import app.dalrelix.Localization;
import app.fields.FilterGroup;
import app.fields.PeriodFilterFields;
import app.finance.DeviceFingerprint;
import app.resources2.LayoutIds;
import app.resources2.StringIds;
import app.resources2.ViewIds;
import app.screens2.PushHistoryListFragment;
import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.widget.fields.model.PeriodType;

public class PushHistoryFragment extends BaseFilterFragment {
	/**
	 * Its fields hold filter values: macAddress holds "all", ipAddress holds the period type, and
	 * ssid and userAgent start null.
	 */
	public DeviceFingerprint filterState;
	public PushHistoryListFragment presenter;

	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The presenter exists only after createFilterContent has run.
		if (this.presenter == null) {
			return;
		}

		this.presenter.historyFilter = this.filterState;
		this.presenter.scheduleRefresh();
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.filterState = new DeviceFingerprint();
		this.filterState.macAddress = "all";
		this.filterState.ipAddress = PeriodType.PERIOD.toString();
		this.filterState.ssid = null;
		this.filterState.userAgent = null;
		this.filterState.macAddress = "all";
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		// A null view from the base class means no content was built, so no title is set.
		if (view == null) {
			return null;
		}

		this.titleView.setText(Localization.getLocalizedString(getContext(), StringIds.pushHistoryTitle));

		return view;
	}

	@Override
	public final void onCollapsed() {
		if (this.presenter != null) {
			this.presenter.historyFilter = this.filterState;
			this.presenter.scheduleRefresh();
		}
	}

	@Override
	public final View createFilterContent(LayoutInflater inflater,
	                                   ViewGroup container) {
		View view = inflater.inflate(
				LayoutIds.fragment_push_history, container, false);

		// The registry comes from the d_3 slot of the shared notification controller, as on the
		// other list screens.
		AccountRegistry repository = (AccountRegistry) MBSClient.instance.notificationController.d_3;

		TextView emptyText = view.findViewById(android.R.id.empty);

		this.presenter = new PushHistoryListFragment(this, repository);
		this.presenter.emptyView = emptyText;

		ViewGroup listContainer = view.findViewById(ViewIds.push_history);
		listContainer.addView(this.presenter.createView());

		return view;
	}

	@Override
	public final FilterGroup createFilterController(androidx.fragment.app.Fragment fragment, ViewGroup container, ViewGroup parent) {
		return new PeriodFilterFields(this, container, parent, this.filterState, 5);
	}
}
