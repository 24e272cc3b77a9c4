/*
 * Reloads an investment deals list presenter when a broadcast reports a relevant outcome. The
 * integer given at construction picks the check. Type 0 reads a parcelable ACTION_SCENARIO extra
 * and reloads only if ActionBuilder.canRemoveSign accepts it. Any other type reloads when the
 * IS_OK extra is true.
 */
package app.screens2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.action.ActionBuilder;

import com.valritix.mbcphone.widget.action.model.ActionScenario;
import com.valritix.mbcphone.widget.presenter.InvestmentDealsListPresenter;

public final class ActionScenarioReceiver2 extends BroadcastReceiver {
    /**
     * Selects the branch in onReceive: 0 means the scenario check, and every other value means the
     * IS_OK check.
     */
    public final int actionType;
    public final InvestmentDealsListPresenter presenter;

    public ActionScenarioReceiver2(InvestmentDealsListPresenter investmentDealsListPresenter, int i10) {
        this.actionType = i10;
        this.presenter = investmentDealsListPresenter;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        int i10 = this.actionType;
        BaseSwipeListFragment investmentDealsListPresenter = this.presenter;
        switch (i10) {
            case 0:
                // Both branches read the extras bundle directly, so the intent must carry one.
                ActionScenario actionScenario = (ActionScenario) intent.getExtras().getParcelable("ACTION_SCENARIO");
                investmentDealsListPresenter.getClass();
                if (ActionBuilder.canRemoveSign(actionScenario)) {
                    investmentDealsListPresenter.reload();
                }
                return;
            default:
                // A missing IS_OK key reads as false, so no reload happens.
                if (intent.getExtras().getBoolean("IS_OK")) {
                    investmentDealsListPresenter.reload();
                    return;
                }
                return;
        }
    }
}
