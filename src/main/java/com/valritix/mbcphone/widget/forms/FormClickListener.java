/*
 * Lets many edit and calculator form controllers share one click listener class. The integer kind
 * picks both the controller type and its handler, and target is cast to that type only when a
 * click arrives. Nothing checks the pairing at construction, so a kind given with a target of
 * another type fails on the first click with ClassCastException. Handlers receive the clicked
 * View, except in the kind 24 case.
 */
package com.valritix.mbcphone.widget.forms;

import android.view.View;

public final class FormClickListener implements android.view.View.OnClickListener {
   /**
    * Dispatch code: 0 to 28 select named cases, and any other value is treated as
    * OneTimeServiceEditFormController.
    */
   public final int kind;

   /**
    * Controller instance whose concrete type must match the case chosen by kind.
    */
   public final Object target;


   public FormClickListener(int kind, Object target) {
      this.kind = kind;
      this.target = target;
   }


   @Override
   public final void onClick(View view) {
      int kind = this.kind;
      Object target = this.target;
      // Each case returns right after its handler, so exactly one handler runs per click.
      switch (kind) {
         case 0:
            ((AddressEditFormController) target).handleSaveClick(view);
            return;
         case 1:
            ((CancellationRequestEditFormController) target).onActionsButtonClicked(view);
            return;
         case 2:
            ((CheckCounterpartFormController) target).handleCheckButtonClick(view);
            return;
         case 3:
            ((ContractorEditFormController) target).onSaveClick(view);
            return;
         case 4:
            ((CorpCardLimitFormController) target).handleSaveClick(view);
            return;
         case 5:
            ((CorpCardLimitsFormController) target).onDrawFormButtonClick(view);
            return;
         case 6:
            ((CorpCardPetitionEditFormController) target).handleActionsClick(view);
            return;
         case 7:
            ((CreateQRCodePetitionEditFormController) target).onActionsButtonPressed(view);
            return;
         case 8:
            ((CreditCalculatorFormController) target).handleActionsClick(view);
            return;
         case 9:
            ((CreditCalculatorResultFormController) target).handleSubmitClick(view);
            return;
         case 10:
            ((CreditDocsEditFormController) target).onSaveClick(view);
            return;
         case 11:
            ((CreditTermsEditFormController) target).forwardActionsButtonClick(view);
            return;
         case 12:
            ((CurConversionEditFormController) target).onActionsClick(view);
            return;
         case 13:
            ((DepositCalculatorFormController) target).handleActionClick(view);
            return;
         case 14:
            ((DictionaryItemFormController) target).handleSaveClick(view);
            return;
         case 15:
            ((DocFromBankEditFormController) target).handleActionsButtonClick(view);
            return;
         case 16:
            ((EnableServicePetitionEditFormController) target).onActionsButtonClicked(view);
            return;
         case 17:
            ((ExportFormController) target).onExportClicked(view);
            return;
         case 18:
            ((FreeDocumentEditFormController) target).handleActionsButtonClick(view);
            return;
         // The listener itself applies no time limit; it calls throttleActionsClick on every
         // click.
         case 19:
            ((FreeDocumentViewFormController) target).throttleActionsClick(view);
            return;
         case 20:
            ((InvestmentCalculatorResultFormController) target).handleCheckoutClick(view);
            return;
         case 21:
            ((InvoiceEditFormController) target).handleActionsButtonClick(view);
            return;
         case 22:
            ((InvoiceGoodsFormController) target).onSaveClick(view);
            return;
         case 23:
            ((IssueAdditionalAccountPetitionEditFormController) target).handleActionsButtonClick(view);
            return;
         // IssueCorpCardPetitionEditFormController's handler takes no argument, so the clicked
         // view is dropped here.
         case 24:
            ((IssueCorpCardPetitionEditFormController) target).onDrawFormActionsClick();
            return;
         case 25:
            ((IssueCreditPetitionEditFormController) target).onActionsClicked(view);
            return;
         case 26:
            ((IssueDepositPetitionEditFormController) target).handleActionsButtonClick(view);
            return;
         case 27:
            ((IssueNsoPetitionEditFormController) target).onActionsButtonClicked(view);
            return;
         case 28:
            ((NsoCalculatorFormController) target).onActionsButtonClick(view);
            return;
         // Covers kind 29 and every other unlisted value. This handler is a static method that
         // takes the controller as its first argument.
         default:
            OneTimeServiceEditFormController.onActionsButtonClicked((OneTimeServiceEditFormController) target, view);
      }
   }
}
