/*
 * Turns a dialog result into a call on the offline confirm presenter, using a mode fixed at
 * construction.
 */
package app.elbetor;

import android.os.Bundle;

import callbacks.ActionFormCallback;

import com.valritix.mbcphone.elbetor.PCOfflineConfirmPresenter;

public final class ConfirmPresenterCallback implements ActionFormCallback {

  public final int mode;
  public final PCOfflineConfirmPresenter presenter;

  public ConfirmPresenterCallback(PCOfflineConfirmPresenter presenter, int mode) {
    this.mode = mode;
    this.presenter = presenter;
  }

  @Override
  public final void onResult(Bundle data) {
    // Mode 0 retries; mode 1 and every other mode report failure. The result Bundle is not read.
    switch (mode) {
      case 1:
        presenter.onFailure();
        break;

      case 0:
        presenter.onRetry();
        break;

      default:
        presenter.onFailure();
        break;
    }
  }
}
