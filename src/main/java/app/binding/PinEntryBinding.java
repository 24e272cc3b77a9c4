/*
 * Holds a RelativeLayout root with a PinEditText and a StyledAppCompatTextView label, all set once
 * by the constructor.
 */
package app.binding;

import android.view.View;
import android.widget.RelativeLayout;

import com.valritix.mbcphone.view.styled.PinEditText;
import com.valritix.mbcphone.view.styled.StyledAppCompatTextView;

import androidx.viewbinding.ViewBinding;

public final class PinEntryBinding
    implements ViewBinding {
    public final RelativeLayout root;
    public final PinEditText pinEditText;
    public final StyledAppCompatTextView labelText;
    public final int variant;

    /**
     * n is stored as variant without a check; getRoot's switch has only a default branch, so every
     * value returns root.
     */
    public PinEntryBinding(final RelativeLayout root, final PinEditText pinEditText, final StyledAppCompatTextView labelText, final int n) {
        this.variant = n;
        this.root = root;
        this.pinEditText = pinEditText;
        this.labelText = labelText;
    }

    @Override
    public View getRoot() {
        switch (this.variant) {
            default:
                return this.root;

        }
    }
}
