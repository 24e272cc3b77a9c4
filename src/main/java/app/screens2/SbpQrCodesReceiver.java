/*
 * Turns broadcasts into refreshes of the QR codes list presenter, acting by the kind fixed at
 * construction. Kind 0 refreshes when ActionBuilder.canRemoveSign accepts the scenario from the
 * extras. Any other kind refreshes only when the IS_OK extra is true, and the filter is left
 * unchanged before each refresh.
 */
package app.screens2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.action.ActionBuilder;
import com.valritix.mbcphone.widget.action.model.ActionScenario;
import com.valritix.mbcphone.widget.presenter.SbpQRCodesListPresenter;

public final class SbpQrCodesReceiver extends BroadcastReceiver {
    public final int kind;
    public final SbpQRCodesListPresenter presenter;

    public SbpQrCodesReceiver(SbpQRCodesListPresenter presenter, int kind) {
        this.kind = kind;
        this.presenter = presenter;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        int kind = this.kind;
        SbpQRCodesListPresenter presenter = this.presenter;
        switch (kind) {
            case 0:
                {
                    Bundle args = intent.getExtras();
                    ActionScenario scenario
                        = (ActionScenario) args.getParcelable("ACTION_SCENARIO");
                    if (ActionBuilder.canRemoveSign(scenario)) {
                        presenter.filter = presenter.filter;
                        presenter.scheduleRefresh();
                    }
                    break;
                }
            default:
                Bundle data = intent.getExtras();
                // IS_OK defaults to false, so a broadcast without it causes no refresh.
                boolean isOk = data.getBoolean(
                    "IS_OK");
                if (isOk) {
                    presenter.filter = presenter.filter;
                    presenter.scheduleRefresh();
                }
                break;
        }
    }
}
