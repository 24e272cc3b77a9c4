/*
 * Holds a constraint row with two text views, each reachable under two names.
 */
package app.binding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.valritix.mbcphone.view.styled.StyledAppCompatTextView;

public final class ConstraintTextBinding implements ViewBinding {
    /**
     * Chosen by the caller; getRoot returns root for any value.
     */
    public final int variant;
    public final ConstraintLayout root;
    public final StyledAppCompatTextView primaryText;
    public final StyledAppCompatTextView secondaryText;
    /** The two texts under the names the list rows read them by (after the root, "first"). */
    public final StyledAppCompatTextView second;
    public final StyledAppCompatTextView third;

    /**
     * second is the same object as primaryText, and third the same as secondaryText, so a change
     * made through one name shows through the other.
     */
    public ConstraintTextBinding(ConstraintLayout constraintLayout, StyledAppCompatTextView styledAppCompatTextView, StyledAppCompatTextView styledAppCompatTextView2, int i) {
        this.variant = i;
        this.root = constraintLayout;
        this.primaryText = styledAppCompatTextView;
        this.secondaryText = styledAppCompatTextView2;
        this.second = styledAppCompatTextView;
        this.third = styledAppCompatTextView2;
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
