package app.screens;

import ui.tabs.TabListener;

/**
 * Stores an index and its owner; AnalyticsFragment passes 0 and SbpAnalyticsFragment passes 2.
 */
public final class TabCallback implements TabListener {
	public final int index;
	public final Object presenter;

	public TabCallback(int tag, Object caller) {
		this.index = tag;
		this.presenter = caller;
	}
}
