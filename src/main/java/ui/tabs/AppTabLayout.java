package ui.tabs;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.google.android.material.tabs.TabLayout;

import ntp.NtpClient;

/**
 * The app's tab strip: Material's TabLayout, with the indicator state that the ui.tabs strip
 * pieces (SlidingTabIndicator, IndicatorTransition) read, taken from the layout's attributes.
 */
public class AppTabLayout extends TabLayout {
    public Drawable indicator;
    public NtpClient ntpClient;
    /** 0 bottom, 1 centre, 2 top, 3 full height. */
    public int indicatorGravity;
    /** 0 leaves the indicator untinted. */
    public int indicatorTint;
    /** The tab gravity: 0 fill, 1 centre, 2 start. */
    public int tabMode;
    /** The width mode: 0 scrollable, 1 fixed, 2 auto. */
    public int tabWidthMode;

    public AppTabLayout(Context context) {
        this(context, null);
    }

    public AppTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        indicator = getTabSelectedIndicator();
        indicatorGravity = getTabIndicatorGravity();
        tabMode = getTabGravity();
        tabWidthMode = getTabMode();
        ntpClient = getTabIndicatorAnimationMode() == INDICATOR_ANIMATION_MODE_ELASTIC
                ? new IndicatorTransition(0) : new NtpClient(0, null);
    }

    /** Lays the tab views out again for the current tabMode; TabLayout requests the layout itself. */
    public void updateTabMode(boolean requestLayout) {
        setTabGravity(tabMode);
    }
}
