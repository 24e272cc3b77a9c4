/*
 * Holds the views of one of four related layouts in a single binding, with layoutType recording
 * which of the four constructors filled it. Every constructor assigns the same sixteen view slots,
 * but the concrete view types differ per layout, so several slots are declared Object and a caller
 * must cast them according to layoutType. getRoot picks the root by that type: the container
 * LinearLayout for types 0 to 2, and the ConstraintLayout stored in rootView for type 3.
 * getContentLayout always returns container, so for type 3 it gives a child of the root rather
 * than the root itself.
 */
package app.binding;

import android.support.v4.media.session.p_2;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.valritix.mbcphone.view.TextViewMasked;
import com.valritix.mbcphone.view.styled.StyledAppCompatTextView;
import com.valritix.mbcphone.view.styled.StyledGradientButton;
import com.valritix.mbcphone.view.styled.StyledImageView;
import com.valritix.mbcphone.view.styled.StyledView;

import widget.ButtonHolder;
import androidx.viewbinding.ViewBinding;

public final class MultiLayoutBinding implements ViewBinding {
    /**
     * Set to 0, 1, 2 or 3 by the matching constructor and never changed afterwards; getRoot
     * switches on it, and callers need it to know which concrete type sits behind each Object
     * slot.
     */
    public final int layoutType;
    public final LinearLayout container;
    public final View bottomBar;
    public final StyledAppCompatTextView titleText;
    public final StyledAppCompatTextView subtitleText;

    /** May hold: p_2, StyledAppCompatTextView */
    public final Object label;
    /**
     * Holds a StyledAppCompatTextView in types 0 and 3, a StyledView in type 1 and a p_2 in type
     * 2.
     */
    public final Object iconA;

    /** May hold: p_2, StyledAppCompatTextView */
    public final Object valueA;
    /**
     * Only type 3 stores the layout root here, as a ConstraintLayout; types 0 and 1 store a
     * StyledView and type 2 a LinearLayout, which getRoot does not use for those types.
     */
    public final View rootView;
    /**
     * Holds a FrameLayout in type 0, a StyledImageView in type 1, a LinearLayout in type 2 and a
     * ButtonHolder in type 3.
     */
    public final Object iconB;
    public final StyledAppCompatTextView captionText;

    /** May hold: ButtonHolder, TextViewMasked, LinearLayout, StyledAppCompatTextView */
    public final Object extraIcon;
    public final LinearLayout detailsLayout;
    public final StyledAppCompatTextView hintText;
    public final View divider;
    public final StyledAppCompatTextView footerText;

    /** May hold: p_2, StyledAppCompatTextView, StyledGradientButton */
    public final Object valueB;

    /** Constructor type 0. */
    public MultiLayoutBinding(LinearLayout container, LinearLayout detailsLayout,
                              StyledAppCompatTextView titleText, StyledAppCompatTextView subtitleText,
                              StyledAppCompatTextView captionText, StyledView rootView,
                              FrameLayout iconB, StyledAppCompatTextView hintText,
                              StyledAppCompatTextView footerText, StyledAppCompatTextView label,
                              TextViewMasked extraIcon, TextViewMasked divider,
                              StyledAppCompatTextView bottomBar, StyledAppCompatTextView valueA,
                              StyledAppCompatTextView valueB, StyledAppCompatTextView iconA) {
        // In this layout every Object slot holds a view: label, valueA, valueB and iconA are text
        // views, and extraIcon is a TextViewMasked.
        this.layoutType = 0;
        this.container = container;
        this.detailsLayout = detailsLayout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.captionText = captionText;
        this.rootView = rootView;
        this.iconB = iconB;
        this.hintText = hintText;
        this.footerText = footerText;
        this.label = label;
        this.extraIcon = extraIcon;
        this.divider = divider;
        this.bottomBar = bottomBar;
        this.valueA = valueA;
        this.valueB = valueB;
        this.iconA = iconA;
    }

    /** Constructor type 1. */
    public MultiLayoutBinding(LinearLayout container, StyledAppCompatTextView titleText,
                              StyledGradientButton valueB, StyledView rootView,
                              StyledView iconA, StyledImageView iconB,
                              LinearLayout detailsLayout, StyledAppCompatTextView subtitleText,
                              StyledAppCompatTextView captionText, StyledAppCompatTextView hintText,
                              LinearLayout extraIcon, StyledAppCompatTextView footerText,
                              StyledAppCompatTextView label, StyledAppCompatTextView bottomBar,
                              StyledAppCompatTextView valueA, LinearLayout divider) {
        // Here valueB is a StyledGradientButton and extraIcon a LinearLayout, while container is
        // still the root that getRoot returns.
        this.layoutType = 1;
        this.container = container;
        this.titleText = titleText;
        this.valueB = valueB;
        this.rootView = rootView;
        this.iconA = iconA;
        this.iconB = iconB;
        this.detailsLayout = detailsLayout;
        this.subtitleText = subtitleText;
        this.captionText = captionText;
        this.hintText = hintText;
        this.extraIcon = extraIcon;
        this.footerText = footerText;
        this.label = label;
        this.bottomBar = bottomBar;
        this.valueA = valueA;
        this.divider = divider;
    }

    /** Constructor type 2. */
    public MultiLayoutBinding(LinearLayout container, p_2 label,
                              LinearLayout detailsLayout, LinearLayout bottomBar,
                              StyledAppCompatTextView titleText, p_2 valueA,
                              p_2 valueB, StyledAppCompatTextView subtitleText,
                              p_2 iconA, LinearLayout rootView,
                              LinearLayout iconB, StyledAppCompatTextView captionText,
                              ButtonHolder extraIcon, LinearLayout divider,
                              StyledAppCompatTextView hintText, StyledAppCompatTextView footerText) {
        // label, valueA, valueB and iconA hold p_2 objects here, and extraIcon holds
        // a ButtonHolder.
        this.layoutType = 2;
        this.container = container;
        this.label = label;
        this.detailsLayout = detailsLayout;
        this.bottomBar = bottomBar;
        this.titleText = titleText;
        this.valueA = valueA;
        this.valueB = valueB;
        this.subtitleText = subtitleText;
        this.iconA = iconA;
        this.rootView = rootView;
        this.iconB = iconB;
        this.captionText = captionText;
        this.extraIcon = extraIcon;
        this.divider = divider;
        this.hintText = hintText;
        this.footerText = footerText;
    }

    /** Constructor type 3; the root view is a ConstraintLayout. */
    public MultiLayoutBinding(ConstraintLayout rootView, LinearLayout container,
                              StyledAppCompatTextView titleText, StyledAppCompatTextView subtitleText,
                              StyledAppCompatTextView captionText, StyledAppCompatTextView hintText,
                              StyledAppCompatTextView footerText, StyledAppCompatTextView label,
                              ButtonHolder iconB, StyledAppCompatTextView bottomBar,
                              StyledAppCompatTextView valueA, StyledAppCompatTextView valueB,
                              StyledAppCompatTextView iconA, LinearLayout detailsLayout,
                              StyledAppCompatTextView extraIcon, StyledAppCompatTextView divider) {
        // Only this layout keeps its root in rootView; container is a child LinearLayout, so
        // getRoot and getContentLayout return different views for type 3.
        this.layoutType = 3;
        this.rootView = rootView;
        this.container = container;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.captionText = captionText;
        this.hintText = hintText;
        this.footerText = footerText;
        this.label = label;
        this.iconB = iconB;
        this.bottomBar = bottomBar;
        this.valueA = valueA;
        this.valueB = valueB;
        this.iconA = iconA;
        this.detailsLayout = detailsLayout;
        this.extraIcon = extraIcon;
        this.divider = divider;
    }

    /** Returns the LinearLayout container. */
    public final LinearLayout getContentLayout() {
        return container;
    }

    @Override
    public final View getRoot() {
        // Types 0 to 2 all answer with container, since their constructors receive the root
        // LinearLayout in that parameter.
        switch (layoutType) {
            case 0:
                return container;
            case 1:
                return container;
            case 2:
                return container;
            default:
                // The default branch serves type 3, the only constructor that puts a
                // ConstraintLayout into rootView.
                return (ConstraintLayout) rootView;
        }
    }
}
