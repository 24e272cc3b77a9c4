/*
 * Handles one kind of broadcast per instance, chosen by the action code passed in. Both kinds end
 * in the presenter's scheduleRefresh, called only when the broadcast reports success.
 */
package app.screens2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.action.ActionBuilder;
import com.valritix.mbcphone.widget.action.model.ActionScenario;
import com.valritix.mbcphone.widget.presenter.InvoicesListPresenter;

/**
 * Refreshes the invoices list after an action scenario or an authorization result.
 */
public final class InvoicesReceiver extends BroadcastReceiver {
	public final int action;
	public final InvoicesListPresenter presenter;

	public InvoicesReceiver(InvoicesListPresenter presenter, int action) {
		this.action = action;
		this.presenter = presenter;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		switch (action) {
			// Action 0 reads the ACTION_SCENARIO parcelable and refreshes only when
			// ActionBuilder.canRemoveSign accepts it.
			case 0: {
				ActionScenario scenario = (ActionScenario) intent.getExtras().getParcelable("ACTION_SCENARIO");
				if (ActionBuilder.canRemoveSign(scenario)) {
					presenter.scheduleRefresh();
				}
				break;
			}
			default: {
				// Any other action code reads IS_OK, and a missing extra counts as false.
				if (intent.getExtras().getBoolean("IS_OK")) {
					presenter.scheduleRefresh();
				}
				break;
			}
		}
	}
}
