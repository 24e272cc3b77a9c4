package app.pincode;

import android.os.Bundle;

import androidx.core.widget.NestedScrollView;

import callbacks.ActionFormCallback;

import com.valritix.mbcphone.view.styled.ChevronArrowView;

public final class ScrollStateListener implements NestedScrollView.OnScrollChangeListener, ActionFormCallback {
    public final PinCodeFragment fragment;

    public ScrollStateListener(PinCodeFragment pinCodeFragment) {
        this.fragment = pinCodeFragment;
    }

    /**
     * A scroll offset (state) of 0 always points the arrow up. Any other offset turns it down only
     * at the bottom, and otherwise leaves it unchanged.
     */
    public final void onScrollChange(NestedScrollView nestedScrollView, int scrollX, int state, int oldScrollX, int oldScrollY) {
        ChevronArrowView chevronArrowView;
        boolean up;
        if (state == 0) {
            chevronArrowView = this.fragment.binding.arrowView;
            up = true;
        } else if (this.fragment.binding.scrollView.isAtBottom()) {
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
