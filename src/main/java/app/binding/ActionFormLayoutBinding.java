/*
 * Holds the widgets of the action form layout: a CoordinatorLayout root with a toolbar, a scroll
 * view, buttons, many text views and a nested MenuBinding. getRoot returns that root. The
 * constructor only stores what it is given and finds, inflates or checks nothing, so whoever
 * builds it must pass each view in the constructor's order.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.valritix.mbcphone.view.AutoNestedScrollView;
import com.valritix.mbcphone.view.styled.ChevronArrowView;
import com.valritix.mbcphone.view.styled.StyledAppCompatTextView;
import com.valritix.mbcphone.view.styled.StyledConstraintLayout;

public final class ActionFormLayoutBinding implements ViewBinding {
    public final LinearLayout actionBar;
    public final ChevronArrowView arrowView;
    public final StyledAppCompatTextView amountText;
    public final StyledAppCompatTextView balanceText;
    public final ImageButton backButton;
    public final StyledAppCompatTextView dateText;
    public final StyledAppCompatTextView feeText;
    public final LinearLayout footerRow;
    public final StyledAppCompatTextView hintText;
    public final StyledAppCompatTextView limitText;
    public final StyledConstraintLayout contentLayout;
    public final FrameLayout contentFrame;
    public final ImageButton menuButton;
    public final CoordinatorLayout root;
    public final StyledAppCompatTextView nameText;
    public final StyledAppCompatTextView noteText;
    public final AutoNestedScrollView scrollView;
    /**
     * A nested binding object rather than a view, stored as passed.
     */
    public final MenuBinding sectionHolder;
    public final StyledAppCompatTextView statusText;
    public final StyledAppCompatTextView summaryText;
    public final StyledAppCompatTextView titleText;
    public final Toolbar toolbar;
    public final StyledAppCompatTextView totalText;
    public final StyledAppCompatTextView typeText;

    /**
     * Arguments are positional and do not follow the field order. The first text view becomes
     * titleText; the next eleven go in order to nameText, typeText, amountText, dateText,
     * statusText, hintText, feeText, totalText, balanceText, limitText and noteText; the last text
     * view becomes summaryText. For example, swapping the second and third text arguments would
     * make nameText hold the type widget. Null arguments are stored as they are.
     */
    public ActionFormLayoutBinding(CoordinatorLayout coordinatorLayout, StyledAppCompatTextView styledAppCompatTextView, ChevronArrowView chevronArrowView, FrameLayout frameLayout, LinearLayout linearLayout, MenuBinding checkableListField, StyledConstraintLayout styledConstraintLayout, ImageButton imageButton, ImageButton imageButton2, StyledAppCompatTextView styledAppCompatTextView2, StyledAppCompatTextView styledAppCompatTextView3, StyledAppCompatTextView styledAppCompatTextView4, StyledAppCompatTextView styledAppCompatTextView5, StyledAppCompatTextView styledAppCompatTextView6, StyledAppCompatTextView styledAppCompatTextView7, StyledAppCompatTextView styledAppCompatTextView8, StyledAppCompatTextView styledAppCompatTextView9, StyledAppCompatTextView styledAppCompatTextView10, StyledAppCompatTextView styledAppCompatTextView11, StyledAppCompatTextView styledAppCompatTextView12, LinearLayout linearLayout2, AutoNestedScrollView autoNestedScrollView, StyledAppCompatTextView styledAppCompatTextView14, Toolbar toolbar) {
        this.root = coordinatorLayout;
        this.titleText = styledAppCompatTextView;
        this.arrowView = chevronArrowView;
        this.contentFrame = frameLayout;
        this.actionBar = linearLayout;
        this.sectionHolder = checkableListField;
        this.contentLayout = styledConstraintLayout;
        this.backButton = imageButton;
        this.menuButton = imageButton2;
        this.nameText = styledAppCompatTextView2;
        this.typeText = styledAppCompatTextView3;
        this.amountText = styledAppCompatTextView4;
        this.dateText = styledAppCompatTextView5;
        this.statusText = styledAppCompatTextView6;
        this.hintText = styledAppCompatTextView7;
        this.feeText = styledAppCompatTextView8;
        this.totalText = styledAppCompatTextView9;
        this.balanceText = styledAppCompatTextView10;
        this.limitText = styledAppCompatTextView11;
        this.noteText = styledAppCompatTextView12;
        this.footerRow = linearLayout2;
        this.scrollView = autoNestedScrollView;
        this.summaryText = styledAppCompatTextView14;
        this.toolbar = toolbar;
    }

    /**
     * Returns the CoordinatorLayout passed first to the constructor.
     */
    @Override
    public View getRoot() {
        return this.root;
    }
}
