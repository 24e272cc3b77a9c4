/*
 * Stops the PIN screen's scroll view from intercepting touches on the attached view; kind decides
 * whether the touch is also consumed.
 */
package app.pincode;

import android.view.MotionEvent;
import android.view.View;

public final class InterceptTouchListener implements View.OnTouchListener {
    public final int kind;
    public final PinCodeFragment fragment;

    public InterceptTouchListener(PinCodeFragment pinCodeFragment, int kind) {
        this.kind = kind;
        this.fragment = pinCodeFragment;
    }

    public final boolean onTouch(View view, MotionEvent motionEvent) {
        switch (this.kind) {
            case 0:
                // Kind 0 acts only on action 0 and returns false so the view still handles the
                // touch; other kinds act on every event and consume it.
                if (motionEvent.getAction() != 0) {
                    return false;
                }
                this.fragment.binding.scrollView.requestDisallowInterceptTouchEvent(true);
                return false;
            default:
                this.fragment.binding.scrollView.requestDisallowInterceptTouchEvent(true);
                return true;
        }
    }
}
