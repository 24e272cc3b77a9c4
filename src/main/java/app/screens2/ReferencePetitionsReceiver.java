/*
 * Broadcast receiver that asks the reference petitions list to refresh. In mode 0 this happens
 * when canRemoveSign accepts the ACTION_SCENARIO extra, and in any other mode when the IS_OK extra
 * is true. The intent must carry extras in both modes.
 */
package app.screens2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.action.ActionBuilder;

import com.valritix.mbcphone.widget.action.model.ActionScenario;
import com.valritix.mbcphone.widget.presenter.ReferencePetitionsListPresenter;

public final class ReferencePetitionsReceiver extends BroadcastReceiver {
    public final int mode;
    public final ReferencePetitionsListPresenter presenter;
    public ReferencePetitionsReceiver(ReferencePetitionsListPresenter referencePetitionsListPresenter, int i) {
        this.mode = i;
        this.presenter = referencePetitionsListPresenter;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        switch (this.mode) {
            case 0: {
                // The presenter is used here through its BaseSwipeListFragment type, whose
                // scheduleRefresh both branches call.
                BaseSwipeListFragment baseListFragment = presenter;

                ActionScenario scenario = (ActionScenario) intent.getExtras().getParcelable("ACTION_SCENARIO");
                if (ActionBuilder.canRemoveSign(scenario)) {
                    baseListFragment.scheduleRefresh();
                }
                return;
            }

            default:
                if (intent.getExtras().getBoolean("IS_OK")) {
                    BaseSwipeListFragment baseListFragment = presenter;

                    baseListFragment.scheduleRefresh();
                    return;
                }
                return;
        }

    }

}
