package app.screens;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valritix.mbcphone.view.Keyboard;
import com.valritix.mbcphone.widget.forms.CancellationRequestEditFormController;
import com.valritix.mbcphone.widget.forms.ContractorEditFormController;
import com.valritix.mbcphone.widget.forms.CorpCardPetitionEditFormController;
import com.valritix.mbcphone.widget.forms.CreateQRCodePetitionEditFormController;
import com.valritix.mbcphone.widget.forms.CreditTermsEditFormController;
import com.valritix.mbcphone.widget.forms.CurConversionEditFormController;
import com.valritix.mbcphone.widget.forms.DepositCalculatorFormController;
import com.valritix.mbcphone.widget.forms.DocFromBankEditFormController;
import com.valritix.mbcphone.widget.forms.EnableServicePetitionEditFormController;
import com.valritix.mbcphone.widget.forms.FreeDocumentEditFormController;
import com.valritix.mbcphone.widget.forms.IFormController;
import com.valritix.mbcphone.widget.forms.InvoiceEditFormController;
import com.valritix.mbcphone.widget.forms.IssueAdditionalAccountPetitionEditFormController;
import com.valritix.mbcphone.widget.forms.IssueCorpCardPetitionEditFormController;
import com.valritix.mbcphone.widget.forms.IssueCreditPetitionEditFormController;
import com.valritix.mbcphone.widget.forms.NsoCalculatorFormController;
import com.valritix.mbcphone.widget.forms.OneTimeServiceEditFormController;
import com.valritix.mbcphone.widget.forms.PaymentEditFormController;
import com.valritix.mbcphone.widget.forms.ReferencePetitionEditFormController;
import com.valritix.mbcphone.widget.forms.StatementDistributionEditFormController;

/**
 * On each global layout pass, calls one form controller's footer or keyboard handler, chosen by
 * controllerType.
 */
public final class LayoutReadyListener implements ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Held as Object because the second constructor accepts any object, and case 0 casts it to
     * CheckCounterpartFragment.
     */
    public final Object controller;
    public final View   view;
    public final RecyclerView recyclerView;
    public final View buttonView;
    public final int    sumFooterHeights;
    /**
     * Must match the controller's class, because each case casts controller and sometimes
     * buttonView. A mismatch throws ClassCastException on the first layout pass. Values 0 to 18
     * select a case, and any other value falls to the default.
     */
    public final int controllerType;

    /**
     * Parameter order matters: view comes before recyclerView here, but after it in the second
     * constructor. Swapping them compiles but passes the wrong views.
     */
    public LayoutReadyListener(IFormController controller, View view, RecyclerView recyclerView, View buttonView, int sumFooterHeights, int controllerType) {
        this.controllerType = controllerType;
        this.controller = controller;
        this.view = view;
        this.recyclerView = recyclerView;
        this.buttonView = buttonView;
        this.sumFooterHeights = sumFooterHeights;
    }


    @Override
    public void onGlobalLayout() {
        switch(controllerType) {
            case 0: {
                CheckCounterpartFragment fragment = (CheckCounterpartFragment)controller;
                // Only case 0 checks state itself. It skips positioning while s() is null or the
                // recycler has no layout manager.
                if (fragment.getActivity() != null && recyclerView.getLayoutManager() != null) {
                    Keyboard.positionFooterInRecycler(view, recyclerView, buttonView, sumFooterHeights);
                }
            } break;
            case 1: {
                CancellationRequestEditFormController.onGlobalLayoutKeyboardCheck((CancellationRequestEditFormController) controller, view, recyclerView, buttonView, sumFooterHeights);
            } break;
            case 2: {
                // Cases 2, 3, 13 and the default cast buttonView to Button. Cases 5, 7, 8, 12, 14
                // and 15 cast it to TextView, which a Button also satisfies.
                ContractorEditFormController.adjustListForKeyboard((ContractorEditFormController) controller, view, recyclerView, (Button) buttonView, sumFooterHeights);
            } break;
            case 3: {
                CorpCardPetitionEditFormController.adjustKeyboardOnLayout((CorpCardPetitionEditFormController) controller, view, recyclerView, (Button) buttonView, sumFooterHeights);
            } break;
            case 4: {
                CreateQRCodePetitionEditFormController.adjustLayoutForKeyboard((CreateQRCodePetitionEditFormController) controller, view, recyclerView, (Button) buttonView, sumFooterHeights);
            } break;
            case 5: {
                CreditTermsEditFormController.forwardDrawFormLayout((CreditTermsEditFormController)controller, view, recyclerView, (TextView)buttonView, sumFooterHeights);
            } break;
            case 6: {
                // Cases 6, 9, 11, 16, 17 and 18 pass recyclerView before view to match their
                // handler signatures.
                CurConversionEditFormController.adjustKeyboardForRecycler((CurConversionEditFormController)controller, recyclerView, view, buttonView, sumFooterHeights);
            } break;
            case 7: {
                DepositCalculatorFormController.adjustForKeyboard( (DepositCalculatorFormController)controller, view, recyclerView
                                                                 , (TextView)buttonView, sumFooterHeights);
            } break;
            case 8: {
                DocFromBankEditFormController.onLayoutChangedForKeyboard( (DocFromBankEditFormController)controller, view, recyclerView
                        , (TextView)buttonView, sumFooterHeights);
            } break;
            case 9: {
                EnableServicePetitionEditFormController.onFormLayoutChanged( (EnableServicePetitionEditFormController)controller, recyclerView, view, buttonView, sumFooterHeights);
            } break;
            case 10: {
                FreeDocumentEditFormController.handleLayoutChanged( (FreeDocumentEditFormController) controller, view, recyclerView, buttonView, sumFooterHeights);
            } break;
            case 11: {
                InvoiceEditFormController.adjustButtonOnLayout( (InvoiceEditFormController)controller, recyclerView, view, buttonView, sumFooterHeights);
            } break;
            case 12: {
                IssueAdditionalAccountPetitionEditFormController.handleLayoutChange( (IssueAdditionalAccountPetitionEditFormController)controller, view, recyclerView, (TextView)buttonView, sumFooterHeights);
            } break;
            case 13: {
                IssueCorpCardPetitionEditFormController.handleGlobalLayout( (IssueCorpCardPetitionEditFormController)controller, view, recyclerView, (Button)buttonView, sumFooterHeights);
            } break;
            case 14: {
                IssueCreditPetitionEditFormController.handleGlobalLayout( (IssueCreditPetitionEditFormController)controller, view, recyclerView, (TextView)buttonView, sumFooterHeights);
            } break;
            case 15: {
                NsoCalculatorFormController.adjustActionsButton( (NsoCalculatorFormController)controller, view, recyclerView, (TextView)buttonView, sumFooterHeights);
            } break;
            case 16: {
                OneTimeServiceEditFormController.hideKeyboardOnLayout((OneTimeServiceEditFormController)controller, recyclerView, view, buttonView, sumFooterHeights);
            } break;
            case 17: {
                PaymentEditFormController.adjustForKeyboard((PaymentEditFormController)controller, recyclerView, view, buttonView, sumFooterHeights);
            } break;
            case 18: {
                ReferencePetitionEditFormController.adjustForKeyboard( (ReferencePetitionEditFormController)controller, recyclerView, view, buttonView, sumFooterHeights);
            } break;
            // Every controllerType outside 0 to 18 ends up here, so controller must then be a
            // StatementDistributionEditFormController.
            default: {
                StatementDistributionEditFormController.handleLayoutChanged((StatementDistributionEditFormController)controller, view, recyclerView, (Button)buttonView, sumFooterHeights);
            } break;
        }
    }

    /**
     * Accepts any controller object and takes recyclerView before view.
     */
    public LayoutReadyListener(Object controller, RecyclerView recyclerView, View view, View buttonView, int sumFooterHeights, int controllerType) {
        this.controllerType = controllerType;
        this.controller = controller;
        this.recyclerView = recyclerView;
        this.view = view;
        this.buttonView = buttonView;
        this.sumFooterHeights = sumFooterHeights;
    }

}
