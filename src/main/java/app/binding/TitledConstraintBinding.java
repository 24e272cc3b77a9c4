/*
 * Holds a ConstraintLayout root and one StyledAppCompatTextView, with getRoot returning root
 * whatever variant holds.
 */
package app.binding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.valritix.mbcphone.view.styled.StyledAppCompatTextView;

import androidx.viewbinding.ViewBinding;

public final class TitledConstraintBinding
    implements ViewBinding {
    public final ConstraintLayout root;
    public final StyledAppCompatTextView titleText;
    /** The title text under the name the date headers read it by. */
    public final StyledAppCompatTextView c;
    public final int variant;

    /**
     * The one title view goes into both titleText and c, so the two final fields always refer to
     * the same object; n is kept as variant without a check.
     */
    public TitledConstraintBinding(final ConstraintLayout root, final StyledAppCompatTextView infoPageTitle, final int n) {
        this.variant = n;
        this.root = root;
        this.titleText = infoPageTitle;
        this.c = infoPageTitle;
    }

    @Override
    public View getRoot() {
        switch (this.variant) {
            default:
                return this.root;
        }
    }
}
