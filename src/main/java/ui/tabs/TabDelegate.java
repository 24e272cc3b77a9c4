/*
 * Holds a tab layout reference and a selected flag.
 */
package ui.tabs;

public final class TabDelegate {
    public final AppTabLayout tabLayout;
    public boolean selected;

    public TabDelegate(AppTabLayout tabLayout) {
        this.tabLayout = tabLayout;
    }
}
