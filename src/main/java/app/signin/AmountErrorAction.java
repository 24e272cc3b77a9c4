package app.signin;

import android.view.MotionEvent;
import android.view.View;

import com.valritix.mbcphone.view.AutoNestedScrollView;

/**
 * Keeps the sign-in form's scroll view from taking touches meant for the views above it. Kind 0
 * (the top panel's children) stops the interception on ACTION_DOWN and lets the view handle the
 * touch; kind 1 (the top panel itself) stops it on every event and consumes the touch; kind 2 (the
 * login field) stops it on every event and lets the field handle the touch, so a drag inside the
 * field does not scroll the form.
 */
public final class AmountErrorAction implements View.OnTouchListener {
    public final int kind;
    public final SignInFragment fragment;

    public AmountErrorAction(SignInFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        AutoNestedScrollView scrollView = (AutoNestedScrollView) fragment.binding.listenerB;
        switch (kind) {
            case 0:
                if (motionEvent.getAction() != MotionEvent.ACTION_DOWN) {
                    return false;
                }
                scrollView.requestDisallowInterceptTouchEvent(true);
                return false;
            case 1:
                scrollView.requestDisallowInterceptTouchEvent(true);
                return true;
            default:
                scrollView.requestDisallowInterceptTouchEvent(true);
                return false;
        }
    }
}
