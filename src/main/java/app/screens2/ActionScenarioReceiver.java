/*
 * Broadcast receiver that asks a OneTimeServiceListPresenter to refresh when a broadcast reports a
 * change, with the action code given at construction choosing how the intent is read. Code 0 reads
 * a parcelable ActionScenario and refreshes only when ActionBuilder.canRemoveSign accepts it. Any
 * other code refreshes when the IS_OK extra is true.
 */
package app.screens2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.valritix.mbcphone.widget.action.model.ActionScenario;
import com.valritix.mbcphone.widget.presenter.OneTimeServiceListPresenter;

import app.action.ActionBuilder;

public final class ActionScenarioReceiver extends BroadcastReceiver {

    public final OneTimeServiceListPresenter presenter;
    public final int action;

    public ActionScenarioReceiver(OneTimeServiceListPresenter presenter, int action) {
        this.action = action;
        this.presenter = presenter;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {

        switch (action)
        {
            case 0:
            {
                // getExtras() returns null for an intent without extras, so the sending side must
                // attach the ACTION_SCENARIO extra.
                ActionScenario scenario = (ActionScenario) intent.getExtras().getParcelable("ACTION_SCENARIO");

                if (ActionBuilder.canRemoveSign(scenario))
                {
                    presenter.scheduleRefresh();
                }

                break;
            }
            default:
            {
                // A missing IS_OK key reads as false, so no refresh is scheduled.
                boolean isOk = intent.getExtras().getBoolean("IS_OK");
                if (isOk)
                {
                    presenter.scheduleRefresh();
                }

                break;
            }
        }
    }
}
