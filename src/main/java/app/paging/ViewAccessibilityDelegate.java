/*
 * One AccessibilityDelegateCompat subclass serves several kinds of host, chosen by the int kind
 * passed at construction together with the host object. Each of the three overridden callbacks
 * first reads kind, then casts host to the matching type and adjusts the event, node info or
 * action handling for it. Kinds without a special branch fall through to the base behaviour. For
 * the pager kind, node info offers actions 4096 and 8192 only when the pager can move that way,
 * and performAccessibilityAction moves one page in the matching direction. Kinds 1 and 5 pair an
 * offered action 1048576 with code that handles it.
 */
package app.paging;

import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.internal.CheckableImageButton;
import com.google.android.material.internal.NavigationMenuItemView;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import sheet.DismissableSheet;

import androidx.core.view.AccessibilityDelegateCompat;

/**
 * Accessibility delegate shared by several views; {@code kind} selects which view
 * {@code host} is and how it is described.
 */
public final class ViewAccessibilityDelegate extends AccessibilityDelegateCompat {

    /**
     * Selects the branch in every callback; values 0 to 5 are listed on the constructor, and any
     * other value takes each switch's default branch.
     */
    public final int kind;
    /**
     * Cast to the type that kind names inside the callbacks, so a host of the wrong type fails
     * with ClassCastException at the first accessibility call that reaches its branch.
     */
    public final Object host;

    /**
     * Every callback casts host according to kind, so host must match that kind's type: 0
     * ViewPager, 1 DismissableSheet, 2 MaterialButtonToggleGroup, 3 CheckableImageButton, 4
     * NavigationMenuItemView, 5 BottomSheetBehavior (the panel).
     */
    public ViewAccessibilityDelegate(final int kind, final Object host) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public final void onInitializeAccessibilityEvent(final View view, final AccessibilityEvent accessibilityEvent) {
        int kind = this.kind;
        Object host = this.host;
        switch (kind) {
            case 0:
                // The base call runs first so the class name and flags set below replace whatever
                // it filled in.
                super.onInitializeAccessibilityEvent(view, accessibilityEvent);
                accessibilityEvent.setClassName(ViewPager.class.getName());
                // Scrollable reflects only whether an adapter is attached, not whether more pages
                // remain.
                PagerAdapter adapter = ((ViewPager)host).getAdapter();
                accessibilityEvent.setScrollable((adapter != null ? true : false));
                // Index fields are filled only for scroll events; from and to are both the current
                // item, so a five-page pager on item 2 reports count 5 and range 2 to 2.
                if (accessibilityEvent.getEventType() == AccessibilityEvent.TYPE_VIEW_SCROLLED) {
                    // A scroll event with no adapter keeps the base values, since the count needs
                    // an adapter.
                    if (((ViewPager)host).getAdapter() != null) {
                        accessibilityEvent.setItemCount(((ViewPager)host).getAdapter().getCount());
                        accessibilityEvent.setFromIndex(((ViewPager)host).getCurrentItem());
                        accessibilityEvent.setToIndex(((ViewPager)host).getCurrentItem());
                    }
                }
                break;
            case 3:
                super.onInitializeAccessibilityEvent(view, accessibilityEvent);
                // Copies the host button's checked state into the event.
                accessibilityEvent.setChecked(((CheckableImageButton)host).isChecked());
                break;
            default:
                super.onInitializeAccessibilityEvent(view, accessibilityEvent);
                break;
        }
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(final View view, final AccessibilityNodeInfoCompat nodeInfo) {
        int kind = this.kind;
        Object host = this.host;
        switch (kind) {
            case 0:
                {
                    // The framework node is unwrapped so the scrollable flag can be set on it
                    // directly; changes to it show through nodeInfo.
                    final AccessibilityNodeInfo node = nodeInfo.unwrap();
                    super.onInitializeAccessibilityNodeInfo(view, nodeInfo);
                    nodeInfo.setClassName(ViewPager.class.getName());
                    final PagerAdapter adapter = ((ViewPager)host).getAdapter();
                    node.setScrollable(adapter != null ? true : false);
                    // Action 4096 is offered only while the pager can scroll in direction 1 and
                    // 8192 only while it can scroll in direction -1, so on the first page only
                    // 4096 appears and on the last only 8192.
                    if (((ViewPager)host).canScrollHorizontally(1)) {
                        nodeInfo.addAction(4096);
                    }
                    if (((ViewPager)host).canScrollHorizontally(-1)) {
                        nodeInfo.addAction(8192);
                    }
                }
                break;
            case 1:
                final AccessibilityNodeInfo sheetNode = nodeInfo.unwrap();
                super.onInitializeAccessibilityNodeInfo(view, nodeInfo);
                // Action 1048576 and the dismissable flag both follow the sheet's cancelable
                // field, so a sheet that is not cancelable offers neither.
                if (((DismissableSheet)host).cancelable) {
                    nodeInfo.addAction(1048576);
                }
                sheetNode.setDismissable(((DismissableSheet)host).cancelable);
                break;
            case 2:
                final AccessibilityNodeInfo groupNode = nodeInfo.unwrap();
                super.onInitializeAccessibilityNodeInfo(view, nodeInfo);
                final MaterialButtonToggleGroup group = (MaterialButtonToggleGroup)host;
                int index;
                // Views that are not MaterialButtons get index -1.
                if (view instanceof MaterialButton) {
                    int buttonIndex = 0;
                    int childCount = 0;
                    // Counts only the earlier children that are visible MaterialButtons,
                    // so the index skips any other children.
                    while (true) {
                        // stays -1 when the view is not a child of the group
                        index = -1;
                        if (childCount >= group.getChildCount()) {
                            break;
                        }
                        final View child = group.getChildAt(childCount);
                        if (child == view) {
                            index = buttonIndex;
                            break;
                        }
                        if (group.getChildAt(childCount) instanceof MaterialButton && group.getChildAt(childCount).getVisibility() != View.GONE) {
                            ++buttonIndex;
                        }
                        ++childCount;
                    }
                }
                else {
                    index = -1;
                }
                // Reports the button as row 0, column index, both spans 1, not a heading, selected
                // when checked; children [button, GONE button, text view, button] give the last
                // button index 1, because only the first child is counted.
                nodeInfo.setCollectionItemInfo(AccessibilityNodeInfoCompat.CollectionItemInfoCompat.obtain(0, 1, index, 1, false, ((MaterialButton)view).isChecked()));
                break;
            case 3:
                final AccessibilityNodeInfo buttonNode = nodeInfo.unwrap();
                super.onInitializeAccessibilityNodeInfo(view, nodeInfo);
                // Checkable and checked are read from host rather than from the view argument.
                buttonNode.setCheckable(((CheckableImageButton)host).isCheckable());
                buttonNode.setChecked(((CheckableImageButton)host).isChecked());
                break;
            case 4:
                final AccessibilityNodeInfo menuItemNode = nodeInfo.unwrap();
                super.onInitializeAccessibilityNodeInfo(view, nodeInfo);
                // Checkable only when the item view has menu item data and that item is checkable;
                // missing data gives false.
                menuItemNode.setCheckable(((NavigationMenuItemView)host).getItemData() != null && ((NavigationMenuItemView)host).getItemData().isCheckable());
                break;
            default:
                // The default covers kind 5 and any unlisted kind: it always offers action 1048576
                // and marks the node dismissable, without reading host.
                final AccessibilityNodeInfo dismissNode = nodeInfo.unwrap();
                super.onInitializeAccessibilityNodeInfo(view, nodeInfo);
                nodeInfo.addAction(1048576);
                dismissNode.setDismissable(true);
                break;
        }
    }

    @Override
    public final boolean performAccessibilityAction(final View view, final int action, final Bundle bundle) {
        int kind = this.kind;
        Object host = this.host;
        switch (kind) {
            case 0:
                // The base class gets first chance; only if it declines does the pager handle 4096
                // and 8192 itself, moving one item from getCurrentItem, e.g. from item 2 to 3 for
                // 4096 when it can scroll in direction 1.
                if (!super.performAccessibilityAction(view, action, bundle)) {
                    if (action != 4096) {
                        if (action == 8192 && ((ViewPager) host).canScrollHorizontally(-1)) {
                            ((ViewPager)host).setCurrentItem(((ViewPager)host).getCurrentItem() - 1);
                            return true;
                        }
                    }
                    else if (((ViewPager) host).canScrollHorizontally(1)) {
                        ((ViewPager)host).setCurrentItem(((ViewPager)host).getCurrentItem() + 1);
                        return true;
                    }
                    // Any other action, or a move the pager cannot make, is reported as not
                    // handled.
                    return false;
                }
                return true;
            case 1:
                // Action 1048576 cancels the sheet only while it is cancelable and reports
                // success; otherwise, or for any other action, the base class decides the result.
                if (action == 1048576 && ((DismissableSheet) host).cancelable) {
                    ((DismissableSheet)host).cancel();
                }
                else {
                    return super.performAccessibilityAction(view, action, bundle);
                }
                return true;
            case 5:
                // For kind 5, action 1048576 sets the behavior's state to 3 and reports success;
                // every other action goes to the base class.
                if (action == 1048576) {
                    ((BottomSheetBehavior) host).setState(3);
                }
                else {
                    return super.performAccessibilityAction(view, action, bundle);
                }
                return true;
            default:
                return super.performAccessibilityAction(view, action, bundle);
        }
    }
}
