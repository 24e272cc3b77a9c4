/*
 * Handles one kind of broadcast per instance, chosen by the action code passed in. On success it
 * clears the payments presenter's selection where needed and schedules a refresh.
 */
package app.screens2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.action.ActionBuilder;
import com.valritix.mbcphone.widget.action.model.ActionScenario;
import com.valritix.mbcphone.widget.presenter.PaymentsListPresenter;
import document.flow.SelectionMode;

/**
 * Refreshes the payments list after an action scenario or an authorization result.
 */
public final class PaymentsReceiver extends BroadcastReceiver {
	public final int action;
	public final PaymentsListPresenter presenter;

	public PaymentsReceiver(PaymentsListPresenter presenter, int action) {
		this.action = action;
		this.presenter = presenter;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		switch (action) {
			case 0: {
				ActionScenario scenario = (ActionScenario) intent.getExtras().getParcelable("ACTION_SCENARIO");
				if (ActionBuilder.canRemoveSign(scenario)) {
					// The selection is cleared only when the scenario ran in SELECTION mode. The
					// refresh happens either way.
					if (scenario.selectionMode == SelectionMode.SELECTION) {
						presenter.selector.clearSelection();
					}
					presenter.scheduleRefresh();
				}
				break;
			}
			default: {
				// For any other action code, an IS_OK result always clears the selection before
				// the refresh. A missing IS_OK counts as false, and then nothing happens.
				if (intent.getExtras().getBoolean("IS_OK")) {
					presenter.selector.clearSelection();
					presenter.scheduleRefresh();
				}
				break;
			}
		}
	}
}
