/*
 * Turns a dialog result into a cancel on the offline fix presenter's view; mode 0 also stops the
 * presenter's timer first.
 */
package app.elbetor;

import android.os.Bundle;

import app.actionflow.ActionFlowPresenter;
import callbacks.ActionFormCallback;

import com.valritix.mbcphone.elbetor.PCOfflineActionFixPresenter;

public final class FixPresenterCallback implements ActionFormCallback {

  public final int mode;
  public final PCOfflineActionFixPresenter presenter;

  public FixPresenterCallback(PCOfflineActionFixPresenter presenter, int mode) {
    this.mode = mode;
    this.presenter = presenter;
  }

  @Override
  public final void onResult(Bundle data) {
    // Every mode calls handleCancel(true) when a view is set, and only mode 0 touches the timer.
    // The result Bundle is not read.
    switch (mode) {
      case 0:
        if (presenter.timer != null)
          presenter.timer.cancel();

        if (presenter.view != null) {
          ((ActionFlowPresenter) presenter.view).handleCancel(true);
        }
        break;

      default:
        if (presenter.view != null)
          ((ActionFlowPresenter) presenter.view).handleCancel(true);

        break;
    }
  }
}
