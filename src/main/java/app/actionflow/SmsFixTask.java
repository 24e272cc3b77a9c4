/*
 * Performs one of four UI actions for an SMSActionFixPresenter, picked by an integer fixed at
 * construction, so each instance is a Runnable that always repeats one action. Presenter fields
 * such as errorMessage and binding are read when the task runs, so it uses their values at that
 * moment.
 */
package app.actionflow;

import android.view.inputmethod.InputMethodManager;
import app.dialogs.DialogHelper;
import com.valritix.mbcphone.widget.action.SMSActionFixPresenter;
import content.MultiListener;

public final class SmsFixTask implements Runnable {
    // Selects which of the presenter actions this task performs
    public final int id;
    public final SMSActionFixPresenter presenter;

    public SmsFixTask(SMSActionFixPresenter presenter, int id) {
        this.id = id;
        this.presenter = presenter;
    }

    @Override
    public final void run() {
        // Ids 0, 1 and 2 each pick a fixed action, and any other id, negatives included, shows the
        // error tooltip.
        switch (this.id) {
            case 0:
                // Focus goes to codeInput first because showSoftInput targets the view it is
                // given, which should be the focused one.
                presenter.binding.codeInput.requestFocus();
                presenter.inputMethodManager.showSoftInput(
                        presenter.binding.codeInput, InputMethodManager.SHOW_IMPLICIT
                );
                break;
            case 1:
                DialogHelper.showDialogWithBackStack(presenter.activity);
                break;
            case 2:
                DialogHelper.dismissMessageDialog(presenter.activity);
                break;
            default:
                DialogHelper.showTooltipWithExtras(
                        presenter.activity,
                        presenter.errorMessage,
                        null,
                        new MultiListener(28, presenter)
                );
                break;
        }
    }
}
