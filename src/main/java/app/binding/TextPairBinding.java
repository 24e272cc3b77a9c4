package app.binding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

import com.valritix.mbcphone.view.styled.StyledAppCompatTextView;

public final class TextPairBinding implements ViewBinding {
    public final int variant;
    public final StyledAppCompatTextView firstText;
    public final StyledAppCompatTextView secondText;

    public TextPairBinding(StyledAppCompatTextView styledAppCompatTextView, StyledAppCompatTextView styledAppCompatTextView2, int i) {
        this.variant = i;
        this.firstText = styledAppCompatTextView;
        this.secondText = styledAppCompatTextView2;
    }

    /**
     * Both fields end up pointing at the one view passed in, and variant is 1.
     */
    public static TextPairBinding bind(View view) {
        if (view != null) {
            // Throws ClassCastException unless the view is a StyledAppCompatTextView; a null view
            // throws NullPointerException "rootView".
            StyledAppCompatTextView styledAppCompatTextView = (StyledAppCompatTextView) view;
            return new TextPairBinding(styledAppCompatTextView, styledAppCompatTextView, 1);
        }
        throw new NullPointerException("rootView");
    }

    @Override
    public View getRoot() {
        int i = this.variant;
        StyledAppCompatTextView styledAppCompatTextView = this.firstText;
        // Root is firstText for any variant.
        switch (i) {
            default:
                return styledAppCompatTextView;
        }
    }
}
