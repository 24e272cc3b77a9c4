/*
 * Timer task that starts an offline check for one of two presenters, picked by mode and cast from
 * the stored observer. Mode 0 treats it as an offline fix presenter and any other mode as an
 * offline confirm presenter. In both cases nothing happens unless the presenter's state is still
 * CHECK when the timer fires. The mode must match the presenter's real type, or the cast throws
 * ClassCastException.
 */
package app.elbetor;

import android.os.Bundle;

import app.action.ActionBuilder;
import app.banking.ConfirmationMethod;
import app.resources2.ViewIds;

import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.elbetor.PCOfflineActionFixPresenter;
import com.valritix.mbcphone.elbetor.PCOfflineConfirmPresenter;

import java.util.TimerTask;

public final class PresenterCheckTask extends TimerTask {

  public final int mode;
  public final androidx.lifecycle.LifecycleEventObserver presenter;

  public PresenterCheckTask(androidx.lifecycle.LifecycleEventObserver presenter, int mode) {
    this.mode = mode;
    this.presenter = presenter;
  }

  @Override
  public final void run() {
    switch (mode) {
      default:
        if (((PCOfflineConfirmPresenter) presenter).state == ConfirmState.CHECK) {
          PCOfflineConfirmPresenter confirm = (PCOfflineConfirmPresenter) presenter;

          confirm.setDataWorker("check_offline");
          androidx.fragment.app.Fragment host = confirm.fragment;
          // The worker id and the presenter itself are stored as tags on the fragment's view, so a
          // null view throws here.
          host.getView().setTag(confirm.dataWorker);
          host.getView().setTag(ViewIds.PresenterObjectTag, confirm);

          // A new extras Bundle replaces the old one before fillRequestExtras adds to it.
          confirm.extras = new Bundle();
          confirm.extras.putString("PC_ACTION", "check_offline");
          confirm.fillRequestExtras("check_offline");

          MBSClient.instance.notificationController.startWorker(
            confirm.fragment, confirm.dataWorker, confirm.bridge, confirm.timeoutCode, confirm.extras);
        }
        break;

      case 0:
        if (((PCOfflineActionFixPresenter) presenter).state == FixActionState.CHECK) {
          PCOfflineActionFixPresenter fixer = (PCOfflineActionFixPresenter) presenter;

          fixer.getClass();
          // Each run gets a fresh unique worker id and request code 157; the presenter's extras
          // are copied, so the added keys leave them unchanged.
          String dataWorker = ActionBuilder.makeUniqueId(
            "com.valritix.mbcphone.threads.worker.ConfirmActionsDataWorker.");

          Bundle data = new Bundle();
          data.putAll(fixer.extras);
          data.putString("PC_ACTION", "check_offline");
          data.putSerializable("AuthType", ConfirmationMethod.PAY_CONTROL);

          MBSClient.instance.analyticsManager.startDataWorker(dataWorker, 157, data);
        }
        break;
    }
  }
}
