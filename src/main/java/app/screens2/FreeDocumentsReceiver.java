/*
 * Passes broadcasts to a free documents list presenter, acting by the kind fixed at construction.
 * Kind 0 hands the scenario from the extras to the presenter. Any other kind first checks the
 * presenter's filter: when only obligatory documents are shown, it just schedules a refresh.
 * Otherwise it handles an attached scenario or, when there is none, may mark one document as read.
 */
package app.screens2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.valritix.mbcphone.widget.action.model.ActionScenario;
import com.valritix.mbcphone.widget.presenter.FreeDocumentsListPresenter;

public final class FreeDocumentsReceiver extends BroadcastReceiver {
    public final int kind;
    public final FreeDocumentsListPresenter presenter;

    public FreeDocumentsReceiver(FreeDocumentsListPresenter presenter, int kind) {
        this.kind = kind;
        this.presenter = presenter;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        int kind = this.kind;
        FreeDocumentsListPresenter presenter = this.presenter;
        switch (kind) {
            case 0:
                {
                    // The scenario is passed on as read, which is null when the extra is absent.
                    Bundle args = intent.getExtras();
                    ActionScenario scenario
                        = (ActionScenario) args.getParcelable("ACTION_SCENARIO");
                    presenter.handleActionResult(scenario);
                    break;
                }
            default:
                {
                    Bundle data = intent.getExtras();
                    // While only obligatory documents are listed, every broadcast of this kind only schedules
                    // a refresh and its extras are ignored.
                    boolean isUndefined = presenter.documentFilters.obligatoryOnly;
                    if (isUndefined) {
                        presenter.scheduleRefresh();
                        return;
                    }
                    final ActionScenario scenario
                        = (ActionScenario)
                        data.getParcelable(
                            "ACTION_SCENARIO");
                    // A scenario takes precedence; when one is present, the document fields below
                    // are never read.
                    if (scenario != null) {
                        presenter.handleActionResult(scenario);
                        break;
                    }
                    final String documentType
                        = data.getString(
                            "FreeDocType");
                    boolean isDataError = data.
                        getBoolean(
                            "IS_DATA_LOADING_ERROR");
                    // Missing extras fall back to -1 for the position and true for the read flag,
                    // so a broadcast without DOCUMENT_WAS_READ never marks anything.
                    final int keyAccountId
                        = data.getInt(
                            "Position", -1);
                    final boolean isRead
                        = data.getBoolean(
                            "DOCUMENT_WAS_READ", true);
                    // All three must hold: type FreeDocFromBank, the loading-error flag set, and
                    // the read flag explicitly false. markDocumentRead therefore always receives
                    // false.
                    final boolean iUpdate = "FreeDocFromBank"
                        .equals(documentType)
                        && isDataError && !isRead;
                    if (iUpdate) {
                        presenter.markDocumentRead(keyAccountId, isRead);
                    }
                    break;
                }
        }
    }
}
