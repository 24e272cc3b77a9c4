/*
 * Runnable that shows or hides one view of the SMS login screen when it runs on the presenter's
 * handler. action picks the view and visible picks the state. It resolves the view at run time and
 * skips the work when the presenter has no view, as after onPause.
 */
package sms.login;

import android.view.View;
import com.valritix.mbcphone.view.styled.CircularTimeProgress;
import com.valritix.mbcphone.view.styled.StyledAppCompatTextView;
import com.valritix.mbcphone.view.styled.StyledMaterialButton;

public final class VisibilityUpdater implements Runnable {
    // 0: timer, 1: action button, other: action time label
    public final int action;
    public final SmsLoginPresenter presenter;
    /**
     * true means VISIBLE. false means INVISIBLE for the timer and GONE for the button and the
     * label.
     */
    public final boolean visible;

    @Override
    public final void run() {
        boolean visible = this.visible;
        SmsLoginPresenter smsLoginPresenter = this.presenter;
        switch (action) {
            case 0:
                AuthView view = smsLoginPresenter.view;
                if (view != null) {
                    ((CircularTimeProgress)((SmsLoginFragment)view).binding.enabledItems).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
                }
                break;
            case 1:
                AuthView view1 = smsLoginPresenter.view;
                if (view1 != null) {
                    ((StyledMaterialButton)((SmsLoginFragment)view1).binding.displayItems).setVisibility(visible ? View.VISIBLE : View.GONE);
                }
                break;
            default:
                AuthView view2 = smsLoginPresenter.view;
                if (view2 != null) {
                    ((StyledAppCompatTextView)((SmsLoginFragment)view2).binding.menuStorage).setVisibility(visible ? View.VISIBLE : View.GONE);
                }
                break;
        }
    }

    public VisibilityUpdater(SmsLoginPresenter presenter, boolean visible, int action) {
        this.action = action;
        this.presenter = presenter;
        this.visible = visible;
    }

}
