/*
 * Runs one dialog action for an ElbeTorTransactionPresenter, chosen by mode; the presenter posts
 * it with runOnUiThread.
 */
package app.elbetor;

import app.dialogs.DialogHelper;

import content.MultiListener;

public final class ScreenTask implements Runnable {

  public final int mode;
  public final ElbeTorTransactionPresenter owner;

  public ScreenTask(ElbeTorTransactionPresenter owner, int mode) {
    this.mode = mode;
    this.owner = owner;
  }

  @Override
  public final void run() {
    // Mode 1 shows the owner's errorText as a tooltip and mode 0 shows the dialog with back stack.
    // Any other mode, such as 2, dismisses the message dialog.
    switch (mode) {
      case 1:
        String text = owner.errorText;
        MultiListener listener = new MultiListener(15, owner);
        DialogHelper.showTooltipWithExtras(owner.activity, text, null, listener);
        break;
      default:
        DialogHelper.dismissMessageDialog(owner.activity);
        break;
      case 0:
        DialogHelper.showDialogWithBackStack(owner.activity);
        break;
    }
  }
}
