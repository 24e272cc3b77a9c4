/*
 * Runnable, posted on the presenter's main-thread handler, that pushes one integer into the SMS
 * login views: either the PIN cell count or the countdown's total seconds. It reads presenter.view
 * when it runs rather than when it is posted, so a run after onPause changes nothing.
 */
package sms.login;

import com.valritix.mbcphone.view.styled.CircularTimeProgress;
import com.valritix.mbcphone.view.styled.PinEditText;

public final class ValueUpdater implements Runnable {

    public final SmsLoginPresenter presenter;
    
    /**
     * What this number means depends on action.
     */
    public final int value;
    // 0: pin count, other: timer total seconds
    public final int action;

    @Override
    public final void run() {
        switch (action) {
            case 0:
                // The view is cast to SmsLoginFragment, so an AuthView of any other class would
                // throw ClassCastException here.
                AuthView view = presenter.view;
                if (view != null) {
                    ((PinEditText)((SmsLoginFragment)view).binding.orderedItems).setPinsCount(value);
                }
                break;
            default:
                AuthView view2 = presenter.view;
                if (view2 != null) {
                    final CircularTimeProgress enabledItems = (CircularTimeProgress)((SmsLoginFragment)view2).binding.enabledItems;
                    enabledItems.setTotalSeconds(value);
                }
                break;
        }
    }

    public ValueUpdater(SmsLoginPresenter presenter, int value, int action) {
        this.action = action;
        this.presenter = presenter;
        this.value = value;
    }
}
