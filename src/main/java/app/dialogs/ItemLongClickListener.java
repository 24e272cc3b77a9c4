/*
 * Handles a long press by selecting, in the given AppTabLayout, the tab found at the position
 * fixed at construction, passing true to selectTab.
 */
package app.dialogs;

import android.view.View;

import ui.tabs.AppTabLayout;

public final class ItemLongClickListener implements View.OnLongClickListener {
    public final AppTabLayout adapter;

    public final int position;

    public ItemLongClickListener(AppTabLayout adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final boolean onLongClick(View view) {
        final AppTabLayout adapter = this.adapter;
        adapter.selectTab(adapter.getTabAt(position), true);
        // Returning true consumes the long press.
        return true;
    }
}
