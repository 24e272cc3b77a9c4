/*
 * Holds the widgets of one of two card layouts and records which one in variant. The first
 * constructor sets variant 0 for a ConstraintLayout root; the second sets variant 1 for a
 * MaterialCardView root. Both constructors only store their arguments. getRoot casts the shared
 * root field back to the root type of its variant, and callers reading View- or Object-typed slots
 * must do the same.
 */
package app.binding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import widget.ButtonHolder;

import com.valritix.mbcphone.view.styled.StyledAppCompatTextView;
import com.valritix.mbcphone.view.styled.StyledView;
import com.google.android.material.card.MaterialCardView;

/**
 * One holder for two different card layouts. Slots typed View or Object hold different widget
 * types in each variant, so callers must check variant before casting. For example, header is a
 * LinearLayout in variant 0 but an ImageView in variant 1, and headerHolder is a FieldWithLinkBinding in
 * 0 but an AppCompatTextView in 1.
 */
public final class CardFormBinding implements ViewBinding {
    /**
     * 0 from the first constructor and 1 from the second; getRoot treats any value but 0 as the
     * card layout.
     */
    public final int variant;
    public final ViewGroup root;
    /**
     * A LinearLayout in variant 0, an ImageView in variant 1.
     */
    public final View actionRow;
    public final StyledAppCompatTextView amountText;
    public final StyledAppCompatTextView buttonHint;
    public final StyledAppCompatTextView buttonText;
    public final LinearLayout container;
    public final StyledAppCompatTextView dateText;
    /**
     * A StyledView in variant 0, an AppCompatTextView in variant 1.
     */
    public final View divider;
    public final StyledAppCompatTextView errorText;
    public final StyledAppCompatTextView extraText;
    /**
     * A ButtonHolder in variant 0, a StyledAppCompatTextView in variant 1.
     */
    public final Object footerHolder;
    /**
     * A StyledView in variant 0, a StyledAppCompatTextView in variant 1.
     */
    public final View footerView;
    public final StyledAppCompatTextView hint;
    public final View header;
    public final Object headerHolder;
    /**
     * A LinearLayout in variant 0, an AppCompatTextView in variant 1.
     */
    public final View infoView;
    public final StyledAppCompatTextView label;
    public final StyledAppCompatTextView note;
    /**
     * A LinearLayout in variant 0 and an inner MaterialCardView in variant 1; in both variants it
     * is a different view from root.
     */
    public final ViewGroup secondaryRoot;
    /**
     * A second FieldWithLinkBinding in variant 0, a StyledAppCompatTextView in variant 1.
     */
    public final Object separator;
    public final StyledAppCompatTextView statusText;
    public final StyledAppCompatTextView subtitleText;
    public final StyledAppCompatTextView titleText;
    public final StyledAppCompatTextView value;

    /**
     * Variant 0, with positional arguments. The two FieldWithLinkBinding arguments go to
     * headerHolder and separator, the two StyledView arguments to divider and footerView, and the
     * ButtonHolder to footerHolder.
     */
    public CardFormBinding(ConstraintLayout constraintLayout, LinearLayout linearLayout, FieldWithLinkBinding cancelCallback, LinearLayout linearLayout2, StyledAppCompatTextView styledAppCompatTextView, StyledAppCompatTextView styledAppCompatTextView2, StyledAppCompatTextView styledAppCompatTextView3, StyledAppCompatTextView styledAppCompatTextView4, StyledView styledView, ButtonHolder buttonHolder, StyledAppCompatTextView styledAppCompatTextView5, StyledAppCompatTextView styledAppCompatTextView6, StyledAppCompatTextView styledAppCompatTextView7, LinearLayout linearLayout3, StyledView styledView2, FieldWithLinkBinding cancelCallback2, LinearLayout linearLayout4, StyledAppCompatTextView styledAppCompatTextView8, LinearLayout linearLayout5, StyledAppCompatTextView styledAppCompatTextView9, StyledAppCompatTextView styledAppCompatTextView10, StyledAppCompatTextView styledAppCompatTextView11, StyledAppCompatTextView styledAppCompatTextView12, StyledAppCompatTextView styledAppCompatTextView13) {
        this.variant = 0;
        this.root = constraintLayout;
        this.container = linearLayout;
        this.headerHolder = cancelCallback;
        this.header = linearLayout2;
        this.titleText = styledAppCompatTextView;
        this.subtitleText = styledAppCompatTextView2;
        this.amountText = styledAppCompatTextView3;
        this.dateText = styledAppCompatTextView4;
        this.divider = styledView;
        this.footerHolder = buttonHolder;
        this.label = styledAppCompatTextView5;
        this.value = styledAppCompatTextView6;
        this.hint = styledAppCompatTextView7;
        this.secondaryRoot = linearLayout3;
        this.footerView = styledView2;
        this.separator = cancelCallback2;
        this.infoView = linearLayout4;
        this.note = styledAppCompatTextView8;
        this.actionRow = linearLayout5;
        this.buttonText = styledAppCompatTextView9;
        this.buttonHint = styledAppCompatTextView10;
        this.statusText = styledAppCompatTextView11;
        this.errorText = styledAppCompatTextView12;
        this.extraText = styledAppCompatTextView13;
    }

    /**
     * Variant 1, in an order different from variant 0. For example, the second ImageView goes to
     * actionRow, and the three AppCompatTextView arguments go to infoView, headerHolder and
     * divider, in that order.
     */
    public CardFormBinding(MaterialCardView materialCardView, ImageView imageView, StyledAppCompatTextView styledAppCompatTextView, MaterialCardView materialCardView2, AppCompatTextView appCompatTextView, StyledAppCompatTextView styledAppCompatTextView2, StyledAppCompatTextView styledAppCompatTextView3, LinearLayout linearLayout, StyledAppCompatTextView styledAppCompatTextView4, StyledAppCompatTextView styledAppCompatTextView5, ImageView imageView2, StyledAppCompatTextView styledAppCompatTextView6, StyledAppCompatTextView styledAppCompatTextView7, StyledAppCompatTextView styledAppCompatTextView8, StyledAppCompatTextView styledAppCompatTextView9, StyledAppCompatTextView styledAppCompatTextView10, StyledAppCompatTextView styledAppCompatTextView11, StyledAppCompatTextView styledAppCompatTextView12, AppCompatTextView appCompatTextView2, StyledAppCompatTextView styledAppCompatTextView13, StyledAppCompatTextView styledAppCompatTextView14, AppCompatTextView appCompatTextView3, StyledAppCompatTextView styledAppCompatTextView15, StyledAppCompatTextView styledAppCompatTextView16) {
        this.variant = 1;
        this.root = materialCardView;
        this.header = imageView;
        this.titleText = styledAppCompatTextView;
        this.secondaryRoot = materialCardView2;
        this.infoView = appCompatTextView;
        this.subtitleText = styledAppCompatTextView2;
        this.amountText = styledAppCompatTextView3;
        this.container = linearLayout;
        this.dateText = styledAppCompatTextView4;
        this.label = styledAppCompatTextView5;
        this.actionRow = imageView2;
        this.value = styledAppCompatTextView6;
        this.hint = styledAppCompatTextView7;
        this.note = styledAppCompatTextView8;
        this.buttonText = styledAppCompatTextView9;
        this.buttonHint = styledAppCompatTextView10;
        this.statusText = styledAppCompatTextView11;
        this.errorText = styledAppCompatTextView12;
        this.headerHolder = appCompatTextView2;
        this.extraText = styledAppCompatTextView13;
        this.separator = styledAppCompatTextView14;
        this.divider = appCompatTextView3;
        this.footerView = styledAppCompatTextView15;
        this.footerHolder = styledAppCompatTextView16;
    }

    /**
     * Each cast matches what the matching constructor stored, so neither cast fails for a binding
     * built by these constructors.
     */
    @Override
    public View getRoot() {
        int i = this.variant;
        ViewGroup viewGroup = this.root;
        switch (i) {
            case 0:
                return (ConstraintLayout) viewGroup;
            default:
                return (MaterialCardView) viewGroup;
        }
    }
}
