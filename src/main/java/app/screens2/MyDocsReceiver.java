/*
 * Listens for broadcasts on behalf of a MyDocsListPresenter and refreshes its cards, with kind
 * fixing which broadcast shape is expected. Kind 0 reads an ActionScenario; after a cancelled
 * remove-all-signs on a credit application with status 60, it opens that document's edit form
 * through the presenter's result launcher. Other kinds refresh only when IS_OK is true.
 */
package app.screens2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.valritix.mbcphone.widget.action.model.ActionScenario;
import com.valritix.mbcphone.widget.presenter.MyDocsListPresenter;
import document.flow.DocumentAction;
import app.action.ActionBuilder;

public final class MyDocsReceiver extends BroadcastReceiver {
    public final int kind;
    public final MyDocsListPresenter presenter;

    public MyDocsReceiver(MyDocsListPresenter myDocsListPresenter, int kind) {
        this.kind = kind;
        this.presenter = myDocsListPresenter;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        int kind = this.kind;
        MyDocsListPresenter myDocsListPresenter = this.presenter;
        switch (kind) {
            case 0:
                ActionScenario actionScenario = (ActionScenario) intent.getExtras().getParcelable("ACTION_SCENARIO");
                // Cards are refreshed with the presenter's current filter whenever canRemoveSign
                // accepts the scenario, whatever the edit-form check below decides.
                if (ActionBuilder.canRemoveSign(actionScenario)) {
                    myDocsListPresenter.updateCards(myDocsListPresenter.filter);
                }
                String documentType = actionScenario.scenarioId;
                boolean isCreditApplication = "CreditApplication".equals(documentType);
                boolean isRemoveAllSigns = "REMOVE_ALL_SIGNS".equals(actionScenario.title);
                // All four conditions must hold. Thanks to && short-circuiting, the
                // REMOVE_ALL_SIGNS bundle is read only after the first three pass.
                if (actionScenario.cancelled && isCreditApplication && isRemoveAllSigns && actionScenario.extras.getBundle(DocumentAction.REMOVE_ALL_SIGNS.toString()).getInt("Status") == 60) {
                    String bankRecordId = actionScenario.document.bankRecordId;
                    Intent editIntent = new Intent(myDocsListPresenter.context.getActivity(), ActionBuilder.getFormActivityClass(documentType));
                    editIntent.putExtra("ActionID", "EDIT");
                    editIntent.putExtra("DocumentType", documentType);
                    editIntent.putExtra("BankRecordID", bankRecordId);
                    myDocsListPresenter.activityResultLauncher.launch(editIntent);
                    return;
                }
                return;
            default:
                // A missing IS_OK extra reads as false, so no refresh happens.
                if (intent.getExtras().getBoolean("IS_OK")) {
                    myDocsListPresenter.updateCards(myDocsListPresenter.filter);
                    return;
                }
                return;
        }
    }
}
