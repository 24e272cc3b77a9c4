package com.valritix.mbcphone.widget.forms;

import android.view.View;

/**
 * Single click listener shared by many form controllers. kind selects the controller method, and
 * target must be an instance of that controller.
 */
public final class FormClickListener implements android.view.View.OnClickListener {
   public final int kind;

   public final Object target;


   public FormClickListener(int kind, Object target) {
      this.kind = kind;
      this.target = target;
   }


   @Override
   public final void onClick(View view) {
      int kind = this.kind;
      Object target = this.target;
      // The codes are tied to the values the controllers pass when they create this listener.
      // Renumbering a case sends clicks to the wrong handler or causes a ClassCastException.
      switch (kind) {
         case 0:
            AddressEditFormController.onSaveButtonClicked((AddressEditFormController) target, view);
            return;
         case 1:
            ((CancellationRequestEditFormController) target).onActionsButtonClicked(view);
            return;
         case 2:
            CheckCounterpartFormController.onCheckButtonClick((CheckCounterpartFormController) target, view);
            return;
         case 3:
            ((ContractorEditFormController) target).onSaveClick(view);
            return;
         case 4:
            CorpCardLimitFormController.onButtonClicked((CorpCardLimitFormController) target, view);
            return;
         case 5:
            ((CorpCardLimitsFormController) target).onDrawFormButtonClick(view);
            return;
         case 6:
            CorpCardPetitionEditFormController.onActionsButtonClickStatic((CorpCardPetitionEditFormController) target, view);
            return;
         case 7:
            ((CreateQRCodePetitionEditFormController) target).onActionsButtonPressed(view);
            return;
         case 8:
            CreditCalculatorFormController.onActionsButtonClick((CreditCalculatorFormController) target, view);
            return;
         case 9:
            CreditCalculatorResultFormController.onSubmitClick((CreditCalculatorResultFormController) target, view);
            return;
         case 10:
            CreditDocsEditFormController.handleSaveClick((CreditDocsEditFormController) target, view);
            return;
         case 11:
            CreditTermsEditFormController.forwardActionsButtonClick((CreditTermsEditFormController) target, view);
            return;
         case 12:
            ((CurConversionEditFormController) target).onActionsClick(view);
            return;
         case 13:
            DepositCalculatorFormController.onActionButtonClick((DepositCalculatorFormController) target, view);
            return;
         case 14:
            DictionaryItemFormController.onSaveButtonClicked((DictionaryItemFormController) target, view);
            return;
         case 15:
            DocFromBankEditFormController.onActionsButtonClicked((DocFromBankEditFormController) target, view);
            return;
         case 16:
            ((EnableServicePetitionEditFormController) target).onActionsButtonClicked(view);
            return;
         case 17:
            ExportFormController.onExportButtonClick((ExportFormController) target, view);
            return;
         case 18:
            ((FreeDocumentEditFormController) target).handleActionsButtonClick(view);
            return;
         case 19:
            FreeDocumentViewFormController.handleActionsClick((FreeDocumentViewFormController) target, view);
            return;
         case 20:
            InvestmentCalculatorResultFormController.handleCheckoutClick((InvestmentCalculatorResultFormController) target, view);
            return;
         case 21:
            ((InvoiceEditFormController) target).handleActionsButtonClick(view);
            return;
         case 22:
            InvoiceGoodsFormController.onSaveClickBridge((InvoiceGoodsFormController) target, view);
            return;
         case 23:
            ((IssueAdditionalAccountPetitionEditFormController) target).handleActionsButtonClick(view);
            return;
         case 24:
            IssueCorpCardPetitionEditFormController.handleActionsButtonClick((IssueCorpCardPetitionEditFormController) target, view);
            return;
         case 25:
            IssueCreditPetitionEditFormController.handleActionsButtonClick((IssueCreditPetitionEditFormController) target, view);
            return;
         case 26:
            ((IssueDepositPetitionEditFormController) target).handleActionsButtonClick(view);
            return;
         case 27:
            IssueNsoPetitionEditFormController.onActionsButtonClicked((IssueNsoPetitionEditFormController) target, view);
            return;
         case 28:
            ((NsoCalculatorFormController) target).onActionsButtonClick(view);
            return;
         // Any code other than 0 to 28, including negative values, is treated as
         // OneTimeServiceEditFormController.
         default:
            OneTimeServiceEditFormController.onActionsButtonClicked((OneTimeServiceEditFormController) target, view);
      }
   }
}
