/*
 * Credit petition actions handler for list screens: it launches action scenarios in FormMode.LIST
 * and opens every document it is given with the VIEW action id.
 */
package app.screens2;

import app.action.ActionBuilder;
import app.banking.AccountRegistry;
import app.forms.FormContext;
import document.flow.FormMode;

import com.valritix.mbcphone.structures.BaseDocument;
import com.valritix.mbcphone.widget.forms.CreditPetitionActionsHandler;

public final class CreditPetitionListHandler extends CreditPetitionActionsHandler {

    @Override
    public final void launchActionScenario(String action) {
        scenarioLauncher.launch(ActionBuilder.createScenario(this.document, FormMode.LIST, action));
    }

    @Override
    public final void setDocument(BaseDocument bd) {
        // Set before delegating, so the action id is already VIEW by the time super.setDocument
        // runs.
        formActionId = "VIEW";
        super.setDocument(bd);
    }

    protected CreditPetitionListHandler() {
        // The no-argument form passes null for both the context and the registry.
        super(null, null);
    }

    public CreditPetitionListHandler(FormContext context, AccountRegistry registry) {
        super(context, registry);
    }
}
