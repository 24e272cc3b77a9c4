/*
 * Page-change callback that keeps an AppTabLayout in step with a pager. The layout is held weakly,
 * so each event first checks that it is still alive and does nothing otherwise. Scrolling moves
 * the tab strip position, and selecting a page selects the matching tab. The position and
 * scrollState fields shape the flags passed on and are read, not written, here.
 */
package ui.tabs;

import app.paging.PageChangeCallback;

import java.lang.ref.WeakReference;

public final class TabLayoutPageChangeListener implements PageChangeCallback  {
    /**
     * A weak reference, so this callback does not keep the tab layout alive.
     */
    public final WeakReference tabLayoutRef;
    public int position;
    public int scrollState;

    public TabLayoutPageChangeListener(AppTabLayout tabLayout) {
        tabLayoutRef = new WeakReference(tabLayout);
    }

    public final void onPageScrolled(float positionOffset, int offset) {
        AppTabLayout tabLayout = (AppTabLayout) tabLayoutRef.get();
        if (tabLayout != null) {
            int scrollState = this.scrollState;
            // The third flag is false only when scrollState is 2 and position is not 1; the fourth
            // is false only when scrollState is 2 and position is 0.
            tabLayout.setScrollPosition(offset, positionOffset, scrollState != 2 || position == 1,
                    scrollState != 2 || position != 0);
        }
    }

    public final void onPageSelected(int position) {
        AppTabLayout tabLayout = (AppTabLayout) tabLayoutRef.get();
        // Skips the already-selected page and any index at or past the tab count.
        if (tabLayout != null && tabLayout.getSelectedTabPosition() != position && position < tabLayout.getTabCount()) {
            int scrollState = this.scrollState;
            // this.position is the field; the plain position here is the page index argument.
            boolean updateIndicator = scrollState == 0 || scrollState == 2 && this.position == 0;
            tabLayout.selectTab(tabLayout.getTabAt(position), updateIndicator);
        }

    }
}
