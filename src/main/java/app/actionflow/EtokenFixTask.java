/*
 * Performs one of four UI actions for an ETokenActionFixPresenter, picked by an integer fixed at
 * construction, so each instance is a Runnable that always does the same single action when run.
 * It reads the presenter's activity, errors, input method manager and binding at run time, not
 * when the task is created.
 */
package app.actionflow;

import android.view.inputmethod.InputMethodManager;
import app.dialogs.DialogHelper;
import com.valritix.mbcphone.widget.action.ETokenActionFixPresenter;
import content.MultiListener;

public final class EtokenFixTask implements Runnable {
    // Selects which of the presenter actions this task performs
    public final int id;
    public final ETokenActionFixPresenter presenter;

    public EtokenFixTask(ETokenActionFixPresenter presenter, int id) {
        this.id = id;
        this.presenter = presenter;
    }

    @Override
    public final void run() {
        // Ids 0, 1 and 2 each pick a fixed action, and any other id, negatives included, falls
        // through to dismissing the message dialog.
        switch (this.id) {
            case 0:
                DialogHelper.showDialogWithBackStack(presenter.activity);
                break;
            case 1:
                DialogHelper.showTooltipWithExtras(
                        presenter.activity,
                        presenter.errors,
                        null,
                        new MultiListener(27, presenter)
                );
                break;
            case 2:
                // The keyboard is forced open before focus moves to the PIN field, so typing goes
                // into pinEditText.
                presenter.inputMethodManager.toggleSoftInput(
                        InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                presenter.binding.pinEditText.requestFocus();
                break;
            default:
                DialogHelper.dismissMessageDialog(presenter.activity);
                break;
        }
    }
}
