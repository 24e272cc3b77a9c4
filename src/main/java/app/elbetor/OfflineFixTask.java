/*
 * Shows a dialog for the offline fix presenter when run. Mode 0 swaps the OK alert for a tooltip
 * with the presenter's errors, whose result goes to FixPresenterCallback mode 1. Any other mode
 * replaces the waiting dialog with a single-button alert, whose result goes to mode 0, which also
 * cancels the timer.
 */
package app.elbetor;

import android.os.Bundle;

import app.dialogs.DialogHelper;

import com.valritix.mbcphone.dialogs.SingleButtonAlertDialogFragment;
import com.valritix.mbcphone.dialogs.OkAlertDialogFragment;
import com.valritix.mbcphone.elbetor.PCOfflineActionFixPresenter;

public final class OfflineFixTask implements Runnable {

  public final int mode;
  public final PCOfflineActionFixPresenter presenter;
  public final Bundle args;

  public OfflineFixTask(PCOfflineActionFixPresenter presenter, Bundle args, int mode) {
    this.mode = mode;
    this.presenter = presenter;
    this.args = args;
  }

  @Override
  public final void run() {
    switch (mode) {
      default:
        presenter.getClass();

        FixPresenterCallback callback = new FixPresenterCallback(presenter, 0);
        androidx.appcompat.app.AppCompatActivity activity = presenter.activity;
        // Removing the old PCWaitingDialog first keeps a single dialog under that tag.
        DialogHelper.removeDialog(activity, "PCWaitingDialog");

        SingleButtonAlertDialogFragment dialog = new SingleButtonAlertDialogFragment();
        // args become the dialog's arguments unchanged.
        dialog.setArguments(args);
        dialog.listener = callback;
        dialog.show(activity.getSupportFragmentManager(), "PCWaitingDialog");
        break;

      case 0:
        presenter.getClass();

        DialogHelper.removeDialog(presenter.activity, OkAlertDialogFragment.TAG);
        DialogHelper.showTooltipWithExtras(
          presenter.activity, presenter.errors, args, new FixPresenterCallback(presenter, 1));

        break;
    }
  }
}
