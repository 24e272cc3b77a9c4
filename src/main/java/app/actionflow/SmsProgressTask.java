/*
 * Updates the SMS timer UI for an SMSActionFixPresenter: id 0 copies the presenter's current
 * progressValue into the progress bar, and any other id swaps the time label for the repeat
 * button.
 */
package app.actionflow;

import android.view.View;
import com.valritix.mbcphone.widget.action.SMSActionFixPresenter;

public final class SmsProgressTask implements Runnable {
    public final int id;
    public final SMSActionFixPresenter presenter;

    public SmsProgressTask(SMSActionFixPresenter presenter, int id) {
        this.id = id;
        this.presenter = presenter;
    }

    @Override
    public final void run() {
        switch (this.id) {
            case 0:
                // Each branch does nothing when rootView is null, so a task that runs with no view
                // in place leaves the binding untouched.
                if (presenter.rootView != null) {
                    presenter.binding.timerProgress.setProgress(presenter.progressValue);
                }
                break;
            default:
                if (presenter.rootView != null) {
                    presenter.binding.actionTimeLabel.setVisibility(View.GONE);
                    presenter.binding.repeatButton.setVisibility(View.VISIBLE);
                }
                break;
        }
    }
}
