package app.screens;

import com.google.android.material.tabs.TabLayout;

/**
 * Stores an index and its owner; AnalyticsFragment passes 0 and SbpAnalyticsFragment passes 2.
 */
public final class TabCallback implements TabLayout.OnTabSelectedListener {
	public final int index;
	public final Object presenter;

	public TabCallback(int tag, Object caller) {
		this.index = tag;
		this.presenter = caller;
	}

	/**
	 * The picked tab's tag becomes the screen's operation or payment type, and the list reloads
	 * with it as after the filter panel collapses.
	 */
	@Override
	public final void onTabSelected(TabLayout.Tab tab) {
		int type = (Integer) tab.getTag();
		switch (index) {
			case 0: {
				AnalyticsFragment fragment = (AnalyticsFragment) presenter;
				fragment.filter.operationType = type;
				fragment.onCollapsed();
				break;
			}
			case 1: {
				PaymentsFragment fragment = (PaymentsFragment) presenter;
				fragment.filter.paymentType = type;
				fragment.onCollapsed();
				break;
			}
			default: {
				SbpAnalyticsFragment fragment = (SbpAnalyticsFragment) presenter;
				fragment.filter.quantity = type;
				fragment.onCollapsed();
				break;
			}
		}
	}

	@Override
	public final void onTabUnselected(TabLayout.Tab tab) {
	}

	@Override
	public final void onTabReselected(TabLayout.Tab tab) {
	}
}
