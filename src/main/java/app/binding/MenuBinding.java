/*
 * Wraps the views of one of seven layouts in a single class: each constructor stores its arguments
 * positionally into the same thirteen slots and records a variant number from 0 to 6. getRoot
 * switches on that number to cast root back to the type its constructor took, delegating the
 * LinearLayout cases to getLinearRoot. bind is the one path that starts from an inflated view: it
 * expects a ConstraintLayout, looks up each required child by ID in a fixed order and yields a
 * variant 0 binding, or throws naming the first ID it could not find.
 */
package app.binding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.valritix.mbcphone.view.styled.StyledAppCompatButton;
import com.valritix.mbcphone.view.styled.StyledAppCompatTextView;
import com.valritix.mbcphone.view.styled.StyledConstraintLayout;
import com.valritix.mbcphone.view.styled.StyledGradientButton;
import com.valritix.mbcphone.view.styled.StyledMaterialButton;
import com.valritix.mbcphone.view.styled.StyledMaterialCardView;
import com.valritix.mbcphone.view.styled.StyledProgressBar;
import com.valritix.mbcphone.view.styled.StyledRelativeLayout;
import com.valritix.mbcphone.view.styled.StyledTextInputEditText;
import com.valritix.mbcphone.view.styled.StyledTextInputLayout;
import com.valritix.mbcphone.view.styled.StyledView;

import app.resources2.ViewIds;
import androidx.viewbinding.ViewBinding;
import app.dialogs.ViewUtils;
import widget.ButtonHolder;

// Holds the views of several layouts; variant tells which layout was bound.
public final class MenuBinding
    implements ViewBinding {
    /**
     * Typed ViewGroup so one field can hold a LinearLayout, ConstraintLayout, CoordinatorLayout,
     * StyledMaterialCardView or CardView; getRoot narrows it again by variant.
     */
    public final ViewGroup root;
    /**
     * The same object as root when bind builds variant 0; in other variants a separate view: a
     * LinearLayout in 6 and 1, a ButtonHolder in 2 and 3, a StyledGradientButton in 4 and an
     * ImageView in 5.
     */
    public final Object altRoot;
    /**
     * Field names follow the variant 0 layout that bind fills from IDs such as label_about_app and
     * chatBtn; other variants put whatever their constructor takes in these slots, e.g. aboutLabel
     * is a CardView in variant 5.
     */
    public final View aboutLabel;
    public final View addServerLabel;
    public final View changeServerLabel;
    /**
     * chatButton, mapButton and altRoot are typed Object and receive a ButtonHolder in some
     * variants (chatButton in 6, mapButton in 1), so cast them by variant before use.
     */
    public final Object chatButton;
    public final View debugDivider;
    public final View debugGroup;
    public final Object mapButton;
    public final View newsButton;
    public final View ratesButton;
    public final TextView scanPcLabel;
    /**
     * Holds the Barrier in variant 0, which is also the first view bind looks up.
     */
    public final View thirdView;
    /**
     * Set by the constructor used: 6, 0, 1, 2, 3, 4 and 5 in declaration order; getRoot relies on
     * it to pick the cast that matches root.
     */
    public final int variant;

    /**
     * Variant 6 has a LinearLayout root like variants 1 and 2, so getRoot reaches it through its
     * default branch and getLinearRoot.
     */
    public MenuBinding(final LinearLayout root, final LinearLayout altRoot, final LinearLayout thirdView, final StyledAppCompatTextView aboutLabel, final StyledAppCompatTextView addServerLabel, final StyledView debugDivider, final StyledAppCompatTextView changeServerLabel, final StyledAppCompatTextView scanPcLabel, final ButtonHolder chatButton, final LinearLayout mapButton, final LinearLayout ratesButton, final StyledAppCompatTextView newsButton, final StyledAppCompatTextView debugGroup) {
        this.variant = 6;
        this.root = root;
        this.altRoot = altRoot;
        this.thirdView = thirdView;
        this.aboutLabel = aboutLabel;
        this.addServerLabel = addServerLabel;
        this.debugDivider = debugDivider;
        this.changeServerLabel = changeServerLabel;
        this.scanPcLabel = scanPcLabel;
        this.chatButton = chatButton;
        this.mapButton = mapButton;
        this.newsButton = newsButton;
        this.ratesButton = ratesButton;
        this.debugGroup = debugGroup;
    }

    /**
     * Variant 0, the layout bind produces: root and altRoot are ConstraintLayouts, thirdView a
     * Barrier and debugGroup a constraint Group.
     */
    public MenuBinding(final ConstraintLayout root, final ConstraintLayout altRoot, final Barrier thirdView, final StyledAppCompatButton chatButton, final StyledAppCompatTextView aboutLabel, final StyledAppCompatTextView addServerLabel, final StyledAppCompatTextView changeServerLabel, final StyledAppCompatTextView scanPcLabel, final StyledAppCompatButton mapButton, final StyledAppCompatButton newsButton, final StyledAppCompatButton ratesButton, final StyledView debugDivider, final Group debugGroup) {
        this.variant = 0;
        this.root = root;
        this.altRoot = altRoot;
        this.thirdView = thirdView;
        this.chatButton = chatButton;
        this.aboutLabel = aboutLabel;
        this.addServerLabel = addServerLabel;
        this.changeServerLabel = changeServerLabel;
        this.scanPcLabel = scanPcLabel;
        this.mapButton = mapButton;
        this.newsButton = newsButton;
        this.ratesButton = ratesButton;
        this.debugDivider = debugDivider;
        this.debugGroup = debugGroup;
    }

    public MenuBinding(final LinearLayout root, final LinearLayout altRoot, final StyledAppCompatTextView aboutLabel, final LinearLayout thirdView, final StyledView debugDivider, final StyledView chatButton, final StyledAppCompatTextView addServerLabel, final ButtonHolder mapButton, final LinearLayout ratesButton, final ImageView newsButton, final StyledAppCompatTextView changeServerLabel, final StyledAppCompatTextView scanPcLabel, final StyledAppCompatTextView debugGroup) {
        this.variant = 1;
        this.root = root;
        this.altRoot = altRoot;
        this.aboutLabel = aboutLabel;
        this.thirdView = thirdView;
        this.debugDivider = debugDivider;
        this.chatButton = chatButton;
        this.addServerLabel = addServerLabel;
        this.mapButton = mapButton;
        this.ratesButton = ratesButton;
        this.newsButton = newsButton;
        this.changeServerLabel = changeServerLabel;
        this.scanPcLabel = scanPcLabel;
        this.debugGroup = debugGroup;
    }

    public MenuBinding(final LinearLayout root, final ButtonHolder altRoot, final LinearLayout thirdView, final LinearLayout chatButton, final StyledAppCompatTextView aboutLabel, final StyledView debugDivider, final StyledAppCompatTextView addServerLabel, final StyledAppCompatTextView changeServerLabel, final StyledAppCompatTextView scanPcLabel, final StyledAppCompatTextView mapButton, final StyledAppCompatTextView newsButton, final StyledAppCompatTextView ratesButton, final StyledAppCompatTextView debugGroup) {
        this.variant = 2;
        this.root = root;
        this.altRoot = altRoot;
        this.thirdView = thirdView;
        this.chatButton = chatButton;
        this.aboutLabel = aboutLabel;
        this.debugDivider = debugDivider;
        this.addServerLabel = addServerLabel;
        this.changeServerLabel = changeServerLabel;
        this.scanPcLabel = scanPcLabel;
        this.mapButton = mapButton;
        this.ratesButton = ratesButton;
        this.newsButton = newsButton;
        this.debugGroup = debugGroup;
    }

    /**
     * Variant 3: root and debugGroup are both CoordinatorLayouts, and most other slots hold
     * text-input views and their layouts.
     */
    public MenuBinding(final CoordinatorLayout root, final ButtonHolder altRoot, final StyledMaterialButton thirdView, final StyledRelativeLayout chatButton, final StyledConstraintLayout mapButton, final StyledTextInputEditText newsButton, final StyledTextInputEditText ratesButton, final StyledTextInputLayout addServerLabel, final StyledTextInputLayout changeServerLabel, final StyledTextInputEditText scanPcLabel, final StyledTextInputLayout debugDivider, final CoordinatorLayout debugGroup, final StyledAppCompatTextView aboutLabel) {
        this.variant = 3;
        this.root = root;
        this.altRoot = altRoot;
        this.thirdView = thirdView;
        this.chatButton = chatButton;
        this.mapButton = mapButton;
        this.ratesButton = ratesButton;
        this.newsButton = newsButton;
        this.addServerLabel = addServerLabel;
        this.changeServerLabel = changeServerLabel;
        this.scanPcLabel = scanPcLabel;
        this.debugDivider = debugDivider;
        this.debugGroup = debugGroup;
        this.aboutLabel = aboutLabel;
    }

    /**
     * Variant 4 takes a plain View for thirdView, so any view type fits that slot here.
     */
    public MenuBinding(final StyledMaterialCardView root, final StyledGradientButton altRoot, final StyledAppCompatTextView aboutLabel, final View thirdView, final StyledAppCompatTextView addServerLabel, final StyledAppCompatTextView changeServerLabel, final StyledAppCompatTextView scanPcLabel, final StyledAppCompatTextView chatButton, final StyledAppCompatTextView mapButton, final StyledMaterialButton newsButton, final StyledAppCompatTextView ratesButton, final StyledAppCompatTextView debugDivider, final StyledAppCompatTextView debugGroup) {
        this.variant = 4;
        this.root = root;
        this.altRoot = altRoot;
        this.aboutLabel = aboutLabel;
        this.thirdView = thirdView;
        this.addServerLabel = addServerLabel;
        this.changeServerLabel = changeServerLabel;
        this.scanPcLabel = scanPcLabel;
        this.chatButton = chatButton;
        this.mapButton = mapButton;
        this.ratesButton = ratesButton;
        this.newsButton = newsButton;
        this.debugDivider = debugDivider;
        this.debugGroup = debugGroup;
    }

    /**
     * Variant 5: root and aboutLabel are both CardViews, and getRoot returns root as a CardView.
     */
    public MenuBinding(final CardView root, final ImageView altRoot, final View thirdView, final StyledMaterialButton chatButton, final StyledProgressBar mapButton, final FrameLayout ratesButton, final StyledMaterialButton newsButton, final CardView aboutLabel, final LinearLayout addServerLabel, final TextView changeServerLabel, final TextView scanPcLabel, final TextView debugDivider, final TextView debugGroup) {
        this.variant = 5;
        this.root = root;
        this.altRoot = altRoot;
        this.thirdView = thirdView;
        this.chatButton = chatButton;
        this.mapButton = mapButton;
        this.ratesButton = ratesButton;
        this.newsButton = newsButton;
        this.aboutLabel = aboutLabel;
        this.addServerLabel = addServerLabel;
        this.changeServerLabel = changeServerLabel;
        this.scanPcLabel = scanPcLabel;
        this.debugDivider = debugDivider;
        this.debugGroup = debugGroup;
    }

    @Override
    public View getRoot() {
        // Each case casts to the type its constructor accepted for root, and variant is final, so
        // the cast cannot fail for an object built through these constructors; variants 1, 2 and 6
        // go through getLinearRoot.
        switch (this.variant) {
            default:
                return this.getLinearRoot();

            case 0:
                return (ConstraintLayout) this.root;

            case 1:
                return this.getLinearRoot();

            case 2:
                return this.getLinearRoot();

            case 3:
                return (CoordinatorLayout) this.root;

            case 4:
                return (StyledMaterialCardView) this.root;

            case 5:
                return (CardView) this.root;
        }
    }

    public LinearLayout getLinearRoot() {
        // Every branch casts root to LinearLayout; getRoot calls this only for variants 1, 2 and
        // 6, whose constructors take a LinearLayout root, and a direct call for another variant
        // throws ClassCastException, e.g. variant 0 holds a ConstraintLayout.
        switch (this.variant) {
            default:
                return (LinearLayout) this.root;

            case 1:
                return (LinearLayout) this.root;

            case 2:
                return (LinearLayout) this.root;
        }
    }

    public static MenuBinding bind(final View rootView) {
        // A rootView that is not a ConstraintLayout throws ClassCastException before any lookup is
        // made.
        ConstraintLayout layout = (ConstraintLayout) rootView;
        // i always holds the ID of the latest lookup, so when a step finds nothing it still names
        // that view for the error below.
        int i = ViewIds.barrier;
        Barrier barrier = (Barrier) ViewUtils.findChildViewById(rootView, i);
        // Each result is checked before the next lookup, so lookups stop at the first missing
        // view; a view that is found but is of another class fails its cast with
        // ClassCastException instead of the missing-view error.
        if (barrier != null) {
            i = ViewIds.chatBtn;
            StyledAppCompatButton chatButton = (StyledAppCompatButton) ViewUtils.findChildViewById(rootView, i);
            if (chatButton != null) {
                i = ViewIds.label_about_app;
                StyledAppCompatTextView aboutLabel = (StyledAppCompatTextView) ViewUtils.findChildViewById(rootView, i);
                if (aboutLabel != null) {
                    i = ViewIds.label_add_server;
                    StyledAppCompatTextView addServerLabel = (StyledAppCompatTextView) ViewUtils.findChildViewById(rootView, i);
                    if (addServerLabel != null) {
                        i = ViewIds.label_change_server;
                        StyledAppCompatTextView changeServerLabel = (StyledAppCompatTextView) ViewUtils.findChildViewById(rootView, i);
                        if (changeServerLabel != null) {
                            i = ViewIds.label_scan_pc_qr_code;
                            StyledAppCompatTextView scanPcLabel = (StyledAppCompatTextView) ViewUtils.findChildViewById(rootView, i);
                            if (scanPcLabel != null) {
                                i = ViewIds.mapBtn;
                                StyledAppCompatButton mapButton = (StyledAppCompatButton) ViewUtils.findChildViewById(rootView, i);
                                if (mapButton != null) {
                                    i = ViewIds.newsBtn;
                                    StyledAppCompatButton newsButton = (StyledAppCompatButton) ViewUtils.findChildViewById(rootView, i);
                                    if (newsButton != null) {
                                        i = ViewIds.ratesBtn;
                                        StyledAppCompatButton ratesButton = (StyledAppCompatButton) ViewUtils.findChildViewById(rootView, i);
                                        if (ratesButton != null) {
                                            i = ViewIds.server_debug_divider;
                                            StyledView debugDivider = (StyledView) ViewUtils.findChildViewById(rootView, i);
                                            if (debugDivider != null) {
                                                i = ViewIds.server_debug_group;
                                                Group debugGroup = (Group) ViewUtils.findChildViewById(rootView, i);
                                                if (debugGroup != null) {
                                                    // The same ConstraintLayout fills root and altRoot,
                                                    // and the argument order differs from the lookup
                                                    // order: barrier goes into thirdView.
                                                    return new MenuBinding(layout, layout, barrier, chatButton, aboutLabel, addServerLabel, changeServerLabel, scanPcLabel, mapButton, newsButton, ratesButton, debugDivider, debugGroup);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null. Example: if barrier and chatBtn are found but
        // label_about_app is not, i equals ViewIds.label_about_app and the message ends with that
        // ID's resource name.
        String s = rootView.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(s));
    }

}
