package app.paging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;

/**
 * The pager kind: scroll actions are offered and carried out one page at a time, only where the
 * pager can move that way.
 */
@RunWith(RobolectricTestRunner.class)
public class ViewAccessibilityDelegateTest {

    private static ViewPager pager(int pages) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewPager pager = new ViewPager(activity);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = new View(container.getContext());
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
        activity.setContentView(pager, new ViewGroup.LayoutParams(100, 100));
        pager.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 100, 100);
        return pager;
    }

    @Test
    public void scrollForwardMovesOnePageAndBackwardIsRefusedOnTheFirst() {
        ViewPager pager = pager(3);
        ViewAccessibilityDelegate delegate = new ViewAccessibilityDelegate(0, pager);
        assertFalse(delegate.performAccessibilityAction(pager, 8192, null));
        assertEquals(0, pager.getCurrentItem());
        assertTrue(delegate.performAccessibilityAction(pager, 4096, null));
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void firstPageOffersOnlyScrollForward() {
        ViewPager pager = pager(3);
        AccessibilityNodeInfoCompat info = AccessibilityNodeInfoCompat.obtain();
        new ViewAccessibilityDelegate(0, pager).onInitializeAccessibilityNodeInfo(pager, info);
        assertTrue(info.isScrollable());
        assertEquals(ViewPager.class.getName(), info.getClassName());
        assertTrue((info.getActions() & 4096) != 0);
        assertFalse((info.getActions() & 8192) != 0);
    }

    @Test
    public void toggleButtonIndexSkipsHiddenButtons() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light);
        MaterialButtonToggleGroup group = new MaterialButtonToggleGroup(activity);
        MaterialButton hidden = new MaterialButton(activity);
        MaterialButton first = new MaterialButton(activity);
        MaterialButton second = new MaterialButton(activity);
        group.addView(hidden);
        group.addView(first);
        group.addView(second);
        hidden.setVisibility(View.GONE);
        second.setChecked(true);
        AccessibilityNodeInfoCompat info = AccessibilityNodeInfoCompat.obtain();
        new ViewAccessibilityDelegate(2, group).onInitializeAccessibilityNodeInfo(second, info);
        assertEquals(1, info.getCollectionItemInfo().getColumnIndex());
        assertTrue(info.getCollectionItemInfo().isSelected());
    }
}
