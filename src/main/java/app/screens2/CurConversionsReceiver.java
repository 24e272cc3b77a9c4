/*
 * Broadcast receiver that reapplies the currency conversions list's current filter. In mode 0 this
 * happens when canRemoveSign accepts the ACTION_SCENARIO extra, and in any other mode when the
 * IS_OK extra is true. This mode numbering is the reverse of CreditProductsReceiver's.
 */
package app.screens2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.action.ActionBuilder;

import com.valritix.mbcphone.widget.action.model.ActionScenario;
import com.valritix.mbcphone.widget.presenter.CurConversionsListPresenter;

public final class CurConversionsReceiver extends BroadcastReceiver {
    public final int mode;
    public final CurConversionsListPresenter presenter;
    public CurConversionsReceiver(CurConversionsListPresenter curConversionsListPresenter, int i) {
        this.mode = i;
        presenter = curConversionsListPresenter;
    }


    @Override
    public final void onReceive(Context context, Intent result) {
        switch (mode) {
            case 0: {
                ActionScenario scenario = (ActionScenario) result.getExtras().getParcelable("ACTION_SCENARIO");
                CurConversionsListPresenter presenter = this.presenter;

                if (ActionBuilder.canRemoveSign(scenario)) {
                    // Passing the presenter's own filter back reloads the list without changing
                    // the filter.
                    presenter.applyFilter(presenter.filter);

                }
                return;
            }

            default:
                if (result.getExtras().getBoolean("IS_OK")) {
                    presenter.applyFilter(presenter.filter);
                }
                return;
        }
    }
}
