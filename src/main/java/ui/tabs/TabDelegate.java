package ui.tabs;

/**
 * Holds the owning tab layout and a mutable selected flag.
 */
public final class TabDelegate {
    public final ListAdapter2 tabLayout;
    public boolean selected;

    public TabDelegate(ListAdapter2 tabLayout) {
        this.tabLayout = tabLayout;
    }
}
