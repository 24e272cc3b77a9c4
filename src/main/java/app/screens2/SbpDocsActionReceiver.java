/*
 * Reacts to broadcasts for the Sbp documents list by clearing the selection and reapplying the
 * presenter's current filter. With actionType 0 it reads an ACTION_SCENARIO and clears the
 * selection only for SELECTION-mode scenarios. Any other actionType acts only when IS_OK is true.
 */
package app.screens2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.action.ActionBuilder;
import com.valritix.mbcphone.widget.action.model.ActionScenario;
import com.valritix.mbcphone.widget.presenter.SbpDocsListPresenter;
import document.flow.SelectionMode;

public final class SbpDocsActionReceiver extends BroadcastReceiver {

  public final int actionType;
  public final SbpDocsListPresenter presenter;

  public SbpDocsActionReceiver(SbpDocsListPresenter presenter, int actionType) {
    this.actionType = actionType;
    this.presenter = presenter;
  }

  @Override
  public final void onReceive(Context context, Intent intent) {
    switch (actionType) {
      case 0:
        Bundle bundle = intent.getExtras();
        ActionScenario scenario = bundle.getParcelable("ACTION_SCENARIO");
        // A scenario that is not allowed leaves both the list and the selection untouched.
        if (ActionBuilder.isActionAllowed(scenario)) {
          if (scenario.selectionMode == SelectionMode.SELECTION) {
            presenter.sbpHelper.clearSelection();
          }
          // Passing the presenter's own filter back to setFilter refreshes the list with the
          // criteria unchanged.
          presenter.setFilter(presenter.filter);
        }
        break;
      default:
        Bundle args = intent.getExtras();
        boolean result = args.getBoolean("IS_OK");
        if (result) {
          presenter.sbpHelper.clearSelection();
          presenter.setFilter(presenter.filter);
        }
        break;
    }
  }
}
