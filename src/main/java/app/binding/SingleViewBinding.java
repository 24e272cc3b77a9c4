/*
 * Holds a ConstraintLayout root and its title text view; layoutType is stored as given, but
 * getRoot returns rootLayout for every value.
 */
package app.binding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.valritix.mbcphone.view.styled.StyledAppCompatTextView;

import androidx.viewbinding.ViewBinding;

public final class SingleViewBinding implements ViewBinding {
    public final int layoutType;
    public final ConstraintLayout rootLayout;
    public final StyledAppCompatTextView titleText;

    /**
     * layoutType is taken from the caller with no range check.
     */
    public SingleViewBinding(ConstraintLayout rootLayout, StyledAppCompatTextView titleText, int layoutType) {
        this.layoutType = layoutType;
        this.rootLayout = rootLayout;
        this.titleText = titleText;
    }

    @Override
    public final View getRoot() {
        switch (layoutType) {
            default:
                return rootLayout;
        }
    }
}
