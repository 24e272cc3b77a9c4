package app.pincode;

import android.os.Bundle;

import androidx.core.widget.NestedScrollView;
import androidx.core.widget.l_2;

import callbacks.ActionFormCallback;

import com.valritix.mbcphone.view.styled.ChevronArrowView;

public final class ScrollStateListener implements l_2, ActionFormCallback {
    public final PinCodeFragment fragment;

    public ScrollStateListener(PinCodeFragment pinCodeFragment) {
        this.fragment = pinCodeFragment;
    }

    /**
     * State 0 always points the arrow up. Any other state turns it down only when x() is true, and
     * otherwise leaves it unchanged.
     */
    public final void a(NestedScrollView nestedScrollView, int state) {
        ChevronArrowView chevronArrowView;
        boolean up;
        if (state == 0) {
            chevronArrowView = this.fragment.binding.arrowView;
            up = true;
        } else if (this.fragment.binding.scrollView.x()) {
            chevronArrowView = this.fragment.binding.arrowView;
            up = false;
        } else {
            return;
        }
        chevronArrowView.setUp(up);
    }

    /**
     * The result bundle is ignored; any result dismisses the navigator's dialog.
     */
    public final void onResult(Bundle bundle) {
        this.fragment.navigator.dismissDialog();
    }
}
