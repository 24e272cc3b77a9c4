/*
 * Trims the action set of an SBP payment form after the base document handler builds it, and runs
 * the two receiver-lookup actions only after the form validates. Which actions remain depends on
 * whether the form is an edit form, whether the customer's limit mode is OTHER_CASES, whether the
 * current controller is step two, and whether ReceiverPAM is filled.
 */
package com.valritix.mbcphone.widget.forms;

import android.text.TextUtils;

import app.banking.AccountRegistry;
import app.banking.FormState;
import app.banking.LimitMode;

import hosts.ControllerHost;
import app.forms.FormContext;

import com.valritix.mbcphone.application.MBSClient;

public class SbpPaymentActionsHandler extends DocumentActionsHandler {

    public SbpPaymentActionsHandler(FormContext context, AccountRegistry bankData) {
        super(context, bankData);
    }

    /**
     * Multi-sign mode means that the form state's entry for the document's customer equals
     * LimitMode.OTHER_CASES.
     */
    private boolean isMultiSignMode() {
        String customerBankRecordID = document.getStringValue("CustomerBankRecordID");
        FormState formState = (FormState) MBSClient.instance.notificationController.formState;
        return formState.getItem(customerBankRecordID) == LimitMode.OTHER_CASES;
    }

    @Override
    public void buildActionsList() {
        // The base list is built first; every branch below only removes keys from it, and SIGN is
        // removed in every case.
        super.buildActionsList();
        actions.removeByKey("SIGN");
        if (isEditForm()) {
            if(!isMultiSignMode()){
                // Step two is detected from the hosting activity's controller. At step two
                // SAVE_GET_PAM is removed and SIGN_AND_SEND is kept; at any other step it is the
                // other way round.
                boolean isStepTwo =
                        ((androidx.fragment.app.Fragment) context).getActivity() instanceof ControllerHost &&
                                ((ControllerHost) ((androidx.fragment.app.Fragment) context).getActivity()).getController() instanceof
                                        SbpPaymentEditStepTwoFormController;
                actions.removeByKey(
                        isStepTwo ? "SAVE_GET_PAM" : "SIGN_AND_SEND");
                actions.removeByKey("SIGN_GET_PAM_SEND");
            } else {
                actions.removeByKey("SAVE_GET_PAM");
                actions.removeByKey("SIGN_AND_SEND");
            }
            actions.removeByKey("SAVE");
            actions.removeByKey("REFUSE");
        } else {
            // Outside edit forms in multi-sign mode, only SIGN_AND_SEND is dropped and
            // SIGN_GET_PAM_SEND stays.
            if(isMultiSignMode()){
                actions.removeByKey("SIGN_AND_SEND");
                return;
            }
            actions.removeByKey("SIGN_GET_PAM_SEND");
            final String receiverPAM = document.getStringValue("ReceiverPAM");
            // With a known ReceiverPAM, SIGN_AND_SEND and SEND stay; with an empty one both are
            // removed.
            if(!TextUtils.isEmpty(receiverPAM)){
                return;
            }
            actions.removeByKey("SIGN_AND_SEND");
            actions.removeByKey("SEND");
        }
    }

    @Override
    public void doAction(String key){
        switch (key){
            case "SIGN_GET_PAM_SEND":
            case "SAVE_GET_PAM": {
                // Both keys stop when checkControls fails, so no scenario starts on an invalid
                // form; every other key goes to the base handler.
                if (!checkControls()) return;
                launchActionScenario(key);
            }
            break;
            default:
                super.doAction(key);
        }
    }
}
