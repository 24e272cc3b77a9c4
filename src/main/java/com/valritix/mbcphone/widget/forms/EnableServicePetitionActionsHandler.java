/*
 * Decides how a requested action scenario starts. When a tariff connection document has been
 * attached, it builds a fresh service petition from that document's service id and status and
 * launches the scenario in LIST mode through the inherited scenarioLauncher. Without an attached
 * document it defers to the parent handler's default behaviour.
 */
package com.valritix.mbcphone.widget.forms;

import com.valritix.mbcphone.structures.EnableServicePetition;
import com.valritix.mbcphone.structures.TariffConnectionDocument;
import com.valritix.mbcphone.widget.action.model.ActionScenario;

import app.forms.FormContext;
import app.action.ActionBuilder;
import app.banking.AccountRegistry;
import document.flow.FormMode;

public class EnableServicePetitionActionsHandler extends DocumentActionsHandler {

    /**
     * Заявление, которое может быть привязано к контексту. При помощи этого документа
     * можно заранее задать входные параметры для мастера формирования заявления.
     */
    private TariffConnectionDocument tariffDocument;


    public EnableServicePetitionActionsHandler(final FormContext formContext, final AccountRegistry accountRegistry) {
        super(formContext, accountRegistry);
    }

    /**
     * Only called once tariffDocument has been checked as non-null. The petition carries over only
     * ServiceId and the status.
     */
    private EnableServicePetition createEnableServicePetition() {
        EnableServicePetition enableServicePetition = new EnableServicePetition();
        enableServicePetition.setFieldValue(tariffDocument.serviceId, "ServiceId");
        enableServicePetition.setStatus(tariffDocument.status);
        return enableServicePetition;
    }

    @Override
    public void launchActionScenario(final String scenarioId) {
        // setDocument decides which branch runs; passing null restores the default behaviour.
        if (tariffDocument != null) {
            FormMode mode = FormMode.LIST;
            EnableServicePetition servicePetition = createEnableServicePetition();
            ActionScenario actionScenario = ActionBuilder.createScenario(servicePetition, mode, scenarioId);
            scenarioLauncher.launch(actionScenario);
        } else {
            super.launchActionScenario(scenarioId);
        }
    }

    public void setDocument(final TariffConnectionDocument tariffDocument) {
        this.tariffDocument = tariffDocument;
    }

}
