package app.finance;

import android.view.ViewGroup;

import app.screens.MainPageFragment;

/**
 * The two-argument constructor stores the fragment in layout and the view group in parent; other
 * fields start null. The no-argument one leaves every field for the caller to fill.
 */
public final class ItemHolder {
    public int kind;

    public Object tag;
    public Object payload;
    public Object extra;
    public Object layout;
    public Object cache;
    public Object parent;

    public ItemHolder() {
    }

    public ItemHolder(MainPageFragment mainPageFragment, ViewGroup viewGroup) {
        this.layout = mainPageFragment;
        this.parent = viewGroup;
    }
}
