/*
 * Broadcast receiver for the credit products list, with two behaviours chosen by mode. Mode 0
 * refreshes the presenter when the IS_OK extra is true. Any other mode reads the ACTION_SCENARIO
 * extra and refreshes when canRemoveSign allows it; a cancelled CreditApplication REMOVE_ALL_SIGNS
 * scenario whose status is 60 then reopens its document in the edit form. The intent must carry
 * extras, since getExtras is used without a check.
 */
package app.screens2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.action.ActionBuilder;
import document.flow.DocumentAction;

import com.valritix.mbcphone.structures.BaseDocument;
import com.valritix.mbcphone.widget.action.model.ActionScenario;
import com.valritix.mbcphone.widget.presenter.CreditProductsListPresenter;

public final class CreditProductsReceiver extends BroadcastReceiver {
    public final int mode;

    public final CreditProductsListPresenter presenter;
    public CreditProductsReceiver(CreditProductsListPresenter creditProductsListPresenter, int i) {
        mode = i;
        presenter = creditProductsListPresenter;
    }


    @Override
    public final void onReceive(Context context, Intent intent) {
        switch (mode) {
            case 0:
                if (intent.getExtras().getBoolean("IS_OK")) {
                    presenter.scheduleRefresh();
                    return;
                }
                return;

            default:
                ActionScenario scenario = (ActionScenario) intent.getExtras().getParcelable("ACTION_SCENARIO");

                CreditProductsListPresenter presenter = this.presenter;

                if (ActionBuilder.canRemoveSign(scenario)) {
                    presenter.scheduleRefresh();
                }

                {
                    boolean isCreditApplication = "CreditApplication".equals(scenario.scenarioId);
                    boolean isRemoveAllSigns = "REMOVE_ALL_SIGNS".equals(scenario.title);

                    // Every later step needs a cancelled scenario; otherwise the receiver stops
                    // after the refresh above.
                    if (!scenario.cancelled) return;

                    if (isCreditApplication && isRemoveAllSigns) {

                        // The status is read from the sub-bundle stored under
                        // DocumentAction.REMOVE_ALL_SIGNS in the scenario extras, which must be
                        // present at this point.
                        int status = scenario.extras.getBundle(DocumentAction.REMOVE_ALL_SIGNS.toString()).getInt("Status");

                        if (status == 60) {
                            scenario.document.setStatus(status);
                            BaseDocument document = scenario.document;

                            CreditPetitionListHandler creditPetitionListHandler = presenter.dataLoader;
                            // setDocument runs first so that the handler holds this document, with
                            // its action id set to VIEW, before openEditForm.
                            creditPetitionListHandler.setDocument(document);
                            creditPetitionListHandler.openEditForm();
                        }
                    }

                    return;
                }


        }

    }
}
