/*
 * Holds the root, three text views and an icon of a constraint row layout. The two constructors
 * take the icon in different positions, and only the second takes a variant. getRoot returns the
 * root whatever the variant.
 */
package app.binding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.valritix.mbcphone.view.styled.StyledAppCompatTextView;
import com.valritix.mbcphone.view.styled.StyledImageView;

public final class ConstraintRowBinding implements ViewBinding {
    /**
     * Always 0 from the first constructor; the second stores the caller's value, which getRoot
     * ignores.
     */
    public final int variant;
    public final ConstraintLayout root;
    public final StyledAppCompatTextView primaryText;
    public final StyledAppCompatTextView secondaryText;
    public final StyledAppCompatTextView tertiaryText;
    public final StyledImageView icon;

    public ConstraintRowBinding(ConstraintLayout constraintLayout, StyledAppCompatTextView styledAppCompatTextView, StyledAppCompatTextView styledAppCompatTextView2, StyledAppCompatTextView styledAppCompatTextView3, StyledImageView styledImageView) {
        this.variant = 0;
        this.root = constraintLayout;
        this.primaryText = styledAppCompatTextView;
        this.secondaryText = styledAppCompatTextView2;
        this.tertiaryText = styledAppCompatTextView3;
        this.icon = styledImageView;
    }

    /**
     * Here the icon comes before the third text view. Passing arguments in the first constructor's
     * order would not compile, since the types at those positions differ.
     */
    public ConstraintRowBinding(ConstraintLayout constraintLayout, StyledAppCompatTextView styledAppCompatTextView, StyledAppCompatTextView styledAppCompatTextView2, StyledImageView styledImageView, StyledAppCompatTextView styledAppCompatTextView3, int i) {
        this.variant = i;
        this.root = constraintLayout;
        this.primaryText = styledAppCompatTextView;
        this.secondaryText = styledAppCompatTextView2;
        this.icon = styledImageView;
        this.tertiaryText = styledAppCompatTextView3;
    }

    @Override
    public View getRoot() {
        int i = this.variant;
        ConstraintLayout constraintLayout = this.root;
        switch (i) {
            default:
                return constraintLayout;
        }
    }
}
