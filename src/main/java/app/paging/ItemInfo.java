/*
 * Mutable record of one pager page: its fragment, position, scroll flag, offset and width factor.
 */
package app.paging;

import androidx.fragment.app.Fragment;

public final class ItemInfo {
    public Fragment fragment;
    public int position;
    public boolean scrolling;
    public float offset;
    public float widthFactor;
}
