/*
 * Holds up to two text views of a layout whose root is itself a text view. firstText is also
 * exposed as titleView, c and title.
 */
package app.binding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

import com.valritix.mbcphone.view.styled.StyledAppCompatTextView;

public final class TextPairBinding implements ViewBinding {
    /**
     * bind sets 1; getRoot returns firstText whatever the value.
     */
    public final int variant;
    public final StyledAppCompatTextView firstText;
    public final StyledAppCompatTextView secondText;
    /** The title text, the same view as firstText. */
    public final StyledAppCompatTextView titleView;
    /** The text of a single-text row, the same view as firstText. */
    public final StyledAppCompatTextView c;
    /** The header text, the same view as firstText. */
    public final StyledAppCompatTextView title;

    public TextPairBinding(StyledAppCompatTextView styledAppCompatTextView, StyledAppCompatTextView styledAppCompatTextView2, int i) {
        this.variant = i;
        this.firstText = styledAppCompatTextView;
        this.secondText = styledAppCompatTextView2;
        this.titleView = styledAppCompatTextView;
        this.c = styledAppCompatTextView;
        this.title = styledAppCompatTextView;
    }

    /**
     * Wraps a single text view: both texts and all aliases point at that view, with variant 1. A
     * null view throws NullPointerException("rootView"), and a view that is not a
     * StyledAppCompatTextView throws ClassCastException.
     */
    public static TextPairBinding bind(View view) {
        if (view != null) {
            StyledAppCompatTextView styledAppCompatTextView = (StyledAppCompatTextView) view;
            return new TextPairBinding(styledAppCompatTextView, styledAppCompatTextView, 1);
        }
        throw new NullPointerException("rootView");
    }

    @Override
    public View getRoot() {
        int i = this.variant;
        StyledAppCompatTextView styledAppCompatTextView = this.firstText;
        switch (i) {
            default:
                return styledAppCompatTextView;
        }
    }
}
