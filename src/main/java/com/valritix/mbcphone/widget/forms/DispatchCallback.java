/*
 * Routes result, confirm, item-click and position callbacks to one of several handlers, using the
 * action number to pick the handler class and forwarding a stored extra argument with the callback
 * data. Each branch casts both target and argument, so the constructor's pair must match what that
 * branch expects; action 3, for instance, needs a CorpCardPetitionActionsHandler and a String. A
 * mismatch shows up only as a ClassCastException when the callback fires.
 */
package com.valritix.mbcphone.widget.forms;

import android.os.Bundle;
import android.view.View;

import java.util.List;

import app.ui.list.CorpCardLimitsAdapter;
import app.dalrelix.ViewPositionListener;

/**
 * Обобщённая обёртка: по action-полю вызывает статический обработчик target
 * с дополнительным аргументом argument.
 *
 *   onResult: 1 → ContractorEditFormController.setResultAndFinish, иначе → PaymentOrderActionsHandler.invokeRequestDoneCallback
 *   onConfirmDialogResult:
 *     0 → CreateQRCodePetitionActionsHandler.onAmountDialogConfirmed
 *     3 → CorpCardPetitionActionsHandler.continueDoAction
 *     4 → CurConversionActionsHandler.handleDoActionConfirm
 *     5 → DocumentActionsHandler.onConfirmedActionResult
 *     6 → FreeDocumentActionsHandler.onFreeDocumentActionConfirmed
 *     7 → InvestmentDealActionsHandler.handleRefuseConfirmed
 *     иначе → PaymentOrderActionsHandler.invokeRequestFailedCallback
 *   onItemClick → CorpCardLimitsFormBuilder.onLimitItemClick
 *   onItemAction → SBPSectionsController.onSectionItemClick
 */
public final class DispatchCallback implements callbacks.ConfirmDialogListener, callbacks.ActionFormCallback, listeners.ItemClickListener, ViewPositionListener {

    public final int action;
    public final Object target;
    /**
     * Extra value whose type depends on the branch: a Bundle, String, AppCompatActivity,
     * CorpCardLimitsAdapter or List.
     */
    public final Object argument;

    public DispatchCallback(int action, Object target, Object argument) {
        this.action = action;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public void onResult(Bundle data) {
        // Only 1 is matched; every other action, including those used by onConfirmDialogResult,
        // makes argument a String for PaymentOrderActionsHandler.
        switch (action) {
            case 1:
                ((ContractorEditFormController) target).setResultAndFinish((Bundle) argument, data);
                break;
            default:
                PaymentOrderActionsHandler.invokeRequestDoneCallback((PaymentOrderActionsHandler) target, (String) argument, data);
                break;
        }
    }

    @Override
    public void onConfirmDialogResult(Bundle data, boolean confirmed) {
        switch (action) {
            case 0:
                CreateQRCodePetitionActionsHandler.onAmountDialogResult((CreateQRCodePetitionActionsHandler) target, (androidx.appcompat.app.AppCompatActivity) argument, data, confirmed);
                break;
            case 3:
                ((CorpCardPetitionActionsHandler) target).continueDoAction((String) argument, data, confirmed);
                break;
            case 4:
                ((CurConversionActionsHandler) target).confirmedDoAction((String) argument, data, confirmed);
                break;
            case 5:
                ((DocumentActionsHandler) target).handleConfirmedAction((String) argument, data, confirmed);
                break;
            case 6:
                ((FreeDocumentActionsHandler) target).doActionIfConfirmed((String) argument, data, confirmed);
                break;
            case 7:
                ((InvestmentDealActionsHandler) target).handleRefuseConfirmed((String) argument, data, confirmed);
                break;
            default:
                // This default reads argument as a Bundle while onResult's default reads it as a
                // String, so an argument built for one default does not cast in the other unless
                // it is null.
                PaymentOrderActionsHandler.invokeRequestFailedCallback((PaymentOrderActionsHandler) target, (Bundle) argument, data, confirmed);
                break;
        }
    }

    /**
     * Ignores action, so every instance used as an item-click listener needs a
     * CorpCardLimitsFormBuilder target and a CorpCardLimitsAdapter argument.
     */
    @Override
    public void onItemClick(int position) {
        ((CorpCardLimitsFormBuilder) target).editLimit((CorpCardLimitsAdapter) argument, position);
    }

    @Override
    public void onItemAction(View view, int position) {
        ((SBPSectionsController) target).onSectionItemClick((List) argument, view, position);
    }
}
