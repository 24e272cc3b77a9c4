/*
 * Sends a clicked view to one of seven form controllers, picking the controller class by the
 * action number set at construction.
 */
package com.valritix.mbcphone.widget.forms;

import android.view.View;

/**
 * Click listener для FormController'ов по action:
 * action 0 → PaymentEditFormController;  action 1 → ReferencePetitionEditFormController
 * action 2 → SbpPaymentEditFormController;  action 3 → SbpPaymentEditStepTwoFormController
 * action 4 → StatementDistributionEditFormController;  action 5 → TariffViewFormController
 * иначе → ZHKUPaymentFormController
 */
public final class FormClickListener2 implements View.OnClickListener {

    public final int action;
    /**
     * Held as IFormController and cast down in onClick, so a mismatch between action and
     * controller class fails with ClassCastException on the click, not at construction.
     */
    public final IFormController controller;

    public FormClickListener2(IFormController controller,int action) {
        this.action = action;
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        // Values above 5 or below 0 all reach the default branch, so action 6, 7 or -1 each
        // require a ZHKUPaymentFormController.
        switch (action) {
            case 0:
                // Case 0 is the only one that goes through a static helper taking the controller
                // explicitly.
                PaymentEditFormController.handlePaymentViewClick((PaymentEditFormController) controller, v);
                break;
            case 1:
                ((ReferencePetitionEditFormController) controller).handleActionsButtonClick(v);
                break;
            case 2:
                ((SbpPaymentEditFormController) controller).processActionsButtonClick(v);
                break;
            case 3:
                ((SbpPaymentEditStepTwoFormController) controller).onActionsClick(v);
                break;
            case 4:
                ((StatementDistributionEditFormController) controller).handleSaveClick(v);
                break;
            case 5:
                ((TariffViewFormController) controller).onActionButtonClicked(v);
                break;
            default:
                ((ZHKUPaymentFormController) controller).onBuildGroundTapped(v);
                break;
        }
    }
}
