package app.paging;

/**
 * Told as a pager scrolls and when it settles on a page.
 */
public interface PageChangeCallback {
    void onPageScrolled(float positionOffset, int position);

    void onPageSelected(int position);
}
