/*
 * Routes form-result, item-selection, confirm and position callbacks to one of many controllers,
 * chosen by the action number fixed at construction. One instance implements four listener
 * interfaces, so it can be registered wherever any of them is needed. Each callback switches on
 * action, casts target to the class that case names and forwards its arguments unchanged. A target
 * of another class throws ClassCastException only when the callback fires, not when the object is
 * built.
 */
package com.valritix.mbcphone.widget.forms;

import android.os.Bundle;
import android.view.View;

import com.valritix.mbcphone.dialogs.ActionDialogListener;

import app.dalrelix.ViewPositionListener;

/**
 * Обобщённая обёртка: по action-полю вызывает статический обработчик target.
 *
 *   onItemSelected: 0 → CreateQRCodePetitionActionsHandler, иначе → PhotoPaymentActionsHandler
 *   onResult: 1..20 → соответствующий FormController, иначе → StatementDistributionEditFormController
 *   onConfirmDialogResult: 5 → CreditPetitionActionsHandler, 8 → ExportFormController, иначе → InvoiceFieldsListener
 *   onItemAction → MenuController
 */
public final class ControllerDispatchCallback implements ActionDialogListener, callbacks.ActionFormCallback, callbacks.ConfirmDialogListener, ViewPositionListener {

    /**
     * Selector shared by every switch here, but a number means different things per callback: 5
     * picks CreditPetitionActionsHandler in onConfirmDialogResult yet falls to the
     * StatementDistributionEditFormController default in onResult.
     */
    public final int action;
    public final Object target;

    public ControllerDispatchCallback(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    @Override
    public void onItemSelected(Object item) {
        switch (action) {
            case 0:
                CreateQRCodePetitionActionsHandler.onForwardFormatSelected((CreateQRCodePetitionActionsHandler) target, (String) item);
                break;
            default:
                ((PhotoPaymentActionsHandler) target).runChosenAction((String) item);
                break;
        }
    }

    @Override
    public void onResult(Bundle data) {
        // Numbers with no case here, such as 0, 5, 8, 9, 12 or 21, reach the default branch, so
        // they run handleSaveDoneClick with this Bundle.
        switch (action) {
            case 1:
                ((AddressEditFormController) target).finishActivity(data);
                break;
            case 2:
                ((CheckCounterpartFormController) target).handleProgressCancel(data);
                break;
            case 3:
                ((CreditCalculatorResultFormController) target).handleNavigateBack(data);
                break;
            case 4:
                ((CreditDocsEditFormController) target).onProgressCancel(data);
                break;
            case 6:
                CurDealViewFormController.cancelProgressFromBundle((CurDealViewFormController) target, data);
                break;
            case 7:
                ((DictionaryItemFormController) target).finishAfterSaveInternal(data);
                break;
            case 10:
                ((FreeDocumentViewFormController) target).handleProgressCancelled(data);
                break;
            case 11:
                ((InvestmentCalculatorResultFormController) target).handleRequestFailedDismiss(data);
                break;
            case 13:
                ((InvestmentOfferViewFormController) target).onCancelProgress(data);
                break;
            case 16:
                ((OneTimeServiceViewFormController) target).onProgressCancelled(data);
                break;
            case 18:
                ((ReferencePetitionViewFormController) target).onProgressCancel(data);
                break;
            case 19:
                ((RestoreAccessFormController) target).finishAfterError(data);
                break;
            case 20:
                // Case 20 casts target only to DialogFragment, so any DialogFragment subclass
                // passes the cast, whereas the other cases need an instance of the named
                // controller class.
                SbpPaymentViewFormController.dismissFragment((androidx.fragment.app.DialogFragment) target, data);
                break;
            default:
                ((StatementDistributionEditFormController) target).handleSaveDoneClick(data);
                break;
        }
    }

    @Override
    public void onConfirmDialogResult(Bundle data, boolean confirmed) {
        // Only 5 and 8 are matched; any other action, including those onResult uses, sends data
        // and confirmed to InvoiceFieldsListener.
        switch (action) {
            case 5:
                ((CreditPetitionActionsHandler) target).handleRemoveSignsConfirmed(data, confirmed);
                break;
            case 8:
                ((ExportFormController) target).runDataWorkerIfConfirmed(data, confirmed);
                break;
            default:
                ((InvoiceFieldsListener) target).contractorDataChangeConfirmed(data, confirmed);
                break;
        }
    }

    /**
     * Ignores action, so every instance used as a ViewPositionListener must hold a MenuController
     * as target.
     */
    @Override
    public void onItemAction(View view, int position) {
        ((MenuController) target).handleDrawMenuItemClick(view, position);
    }

}
