/*
 * Extends the generic document actions handler for credit petitions, handling two action ids
 * itself and passing every other id to the base class. "CHANGE_CONDITIONS" sends the hosting
 * CreditPetitionFormActivity back to its calculation step. It passes a new IssueCreditPetition
 * built from the current document, plus the offer from the host's edit controller when that
 * controller is an IssueCreditPetitionEditFormController. "EDIT" on a document with status 59
 * shows an info dialog with a callback bound to this handler instead of editing.
 * onRemoveSignsResult is the static entry point that runs the base "REMOVE_ALL_SIGNS" action when
 * remove is true.
 */
package com.valritix.mbcphone.widget.forms;

import android.os.Bundle;

import app.banking.AccountRegistry;
import app.dialogs.DialogHelper;
import app.dalrelix.Localization;
import hosts.ControllerHost;
import app.forms.FormContext;
import app.resources2.StringIds;

import com.valritix.mbcphone.activities.CreditPetitionFormActivity;
import com.valritix.mbcphone.structures.CreditOffer;
import com.valritix.mbcphone.structures.IssueCreditPetition;

public class CreditPetitionActionsHandler
    extends
    DocumentActionsHandler
{
    public CreditPetitionActionsHandler(FormContext context, AccountRegistry accountRegistry)
    {
        super(context, accountRegistry);
    }

    // Entry point used by the remove-signatures dialog callback
    public static void onRemoveSignsResult(CreditPetitionActionsHandler handler, Bundle params, boolean remove)
    {
        handler.handleRemoveSignsConfirmed(params, remove);
    }
    
    @Override
    public void doAction(String actionId)
    {
        if ("CHANGE_CONDITIONS".equals(actionId))
        {
            androidx.fragment.app.FragmentActivity activity = ((androidx.fragment.app.Fragment)this.context).getActivity();
            // When the activity is not a CreditPetitionFormActivity, or is null, the action does
            // nothing.
            if (activity instanceof CreditPetitionFormActivity)
            {
                CreditPetitionFormActivity creditPetitionFormActivity = (CreditPetitionFormActivity)activity;
                Bundle bundle = new Bundle();
                bundle.putParcelable("Document", new IssueCreditPetition(document));

                ControllerHost hostActivity = (ControllerHost)((androidx.fragment.app.Fragment)this.context)
                        .getActivity();

                IDocumentFormController ctrl = hostActivity.getController();
                if (ctrl instanceof IssueCreditPetitionEditFormController)
                {
                    IssueCreditPetitionEditFormController editForm = (IssueCreditPetitionEditFormController)ctrl;
                    CreditOffer offer = editForm.getOffer();
                    // The offer is added only when the host's controller is the edit form;
                    // otherwise the bundle carries just the document.
                    bundle.putParcelable("CreditOffer", offer);
                }
                
                // step is set before showStep so the activity shows the calculation step with this
                // bundle.
                creditPetitionFormActivity.step = "STEP_CALCULATION";
                creditPetitionFormActivity.showStep(bundle);
            }
        }
        else if ("EDIT".equals(actionId))
        {
            // Status 59 stops direct editing: the dialog is shown and the method returns without
            // calling the base action.
            if (document.status == 59)
            {
                androidx.appcompat.app.AppCompatActivity activity = (androidx.appcompat.app.AppCompatActivity)((androidx.fragment.app.Fragment)this.context)
                            .getActivity();
                
                DialogHelper.showInfoDialog(
                    activity,
                    Localization.getLocalizedString(activity, 
                        StringIds.forEditNeedRemoveSignatureMessage),
                    null,
                    new ControllerDispatchCallback(5, this)
                );
                
                return;
            }
            
            super.doAction(actionId);
        }
        else
            super.doAction(actionId);
    }

    void handleRemoveSignsConfirmed(Bundle params, boolean remove)
    {
        // A false answer does nothing.
        if (remove)
            super.doAction("REMOVE_ALL_SIGNS");
    }
    
    public void openEditForm()
    {
        // Going through doAction keeps the status 59 check in place for callers of this method.
        doAction("EDIT");
    }
}
