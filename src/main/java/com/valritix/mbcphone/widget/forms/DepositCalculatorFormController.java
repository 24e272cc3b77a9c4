/*
 * Runs the deposit-calculator step of an investment petition form. The constructor requires an
 * offer. It reuses a petition already stored in the fragment arguments, or builds a new one from
 * the offer's options and a required currency code, and then always blanks the two calculated
 * fields. drawForm builds the form once into the fragment's root view and wires the Calculate
 * button. A global layout listener on the activity root, plus a scroll listener, keep that button
 * placed over the list while the keyboard opens or the list scrolls. A click that passes
 * validation copies the form into the petition, saves it in the arguments and asks the host
 * activity to show the calculation-result step.
 */
package com.valritix.mbcphone.widget.forms;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.dalrelix.Localization;
import app.resources2.StringIds;
import app.resources2.ViewIds;
import app.screens.BaseFragment;

import com.valritix.mbcphone.activities.InvestmentPetitionFormActivity;
import com.valritix.mbcphone.structures.BaseDocument;
import com.valritix.mbcphone.structures.InvestmentOffer;
import com.valritix.mbcphone.structures.IssueDepositPetition;
import com.valritix.mbcphone.view.Keyboard;

public class DepositCalculatorFormController implements IDocumentFormController {

    private final BaseFragment context;
    private final InvestmentOffer offer;
    private IssueDepositPetition petition;
    private DepositCalculatorEditFormBuilder formBuilder;
    private long actionsLastClickTime;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    public DepositCalculatorFormController(BaseFragment context) {
        this.context = context;

        // A missing offer aborts construction with IllegalStateException, so every later method
        // can use offer without a null check.
        offer = context.requireArguments().getParcelable("InvestmentOffer");
        if (offer == null) {
            throw new IllegalStateException("InvestmentOffer required for this fragment");
        }
        // handleActionClick stores the petition here before leaving the step, so a recreated
        // fragment picks up the user's input; only a brand-new petition needs the currency code.
        petition = context.requireArguments().getParcelable("Document");
        if (petition == null) {
            String currCode = this.context.requireArguments().getString("CURRENCY_CODE", null);
            if (currCode == null) {
                throw new IllegalStateException("Currency ISO code required for this fragment");
            }

            petition = new IssueDepositPetition();

            petition.setFieldValue(currCode, "CurrCodeISO");
            petition.setFieldValue(offer.productId, "ProductId");
            petition.setFieldValue(offer.productName, "ProductName");
            petition.setFieldValue(offer.productDesc, "ProductDesc");
            petition.setFieldValue(offer.placementPeriodEditable, "PlacementPeriodEditable");
            petition.setFieldValue(offer.commentAllowed, "CommentAllowed");

            // Boolean offer options are stored as strings, e.g. replenishment true becomes "1" and
            // false becomes "0".
            petition.setFieldValue(offer.replenishment ? "1" : "0", "Replenishment");
            petition.setFieldValue(offer.partialWithdrawal ? "1" : "0", "PartialWithdrawal");
            petition.setFieldValue(offer.earlyTermination ? "1" : "0", "EarlyTermination");
            petition.setFieldValue(offer.autoprolongation ? "1" : "0", "Autoprolongation");
            petition.setFieldValue(offer.prolongation ? "1" : "0", "Prolongation");
        }

        // calculated values are always cleared
        petition.setFieldValue("", "InterestRate");
        petition.setFieldValue("", "ExpectedIncome");
    }

    @Override
    public void drawForm() {
        // The builder outlives drawForm calls, and the getFormView check below makes buildForm run
        // only the first time a view is attached, so a redraw keeps the built form.
        if (formBuilder == null) {
            formBuilder = new DepositCalculatorEditFormBuilder();
        }

        if (formBuilder.getFormView() == null) {
            formBuilder.setFormView(context.rootView);
            formBuilder.buildForm(petition, offer);
        }

        final TextView actionBtn = (TextView) context.rootView.findViewById(ViewIds.actionButton);
        actionBtn.setText(Localization.getLocalizedString(context.getContext(), StringIds.calculate));
        actionBtn.setOnClickListener(this::handleActionClick);

        final View activityRootView = context.getActivity().findViewById(ViewIds.activityRoot);
        final RecyclerView recyclerView = (RecyclerView) context.rootView.findViewById(ViewIds.recyclerView);
        // The button's bottom margin is read here and passed to every repositioning call as its
        // baseline.
        final int buttonBottomMargin = ((RelativeLayout.LayoutParams) actionBtn.getLayoutParams()).bottomMargin;
        // Removing the previous listener first keeps at most one layout listener from this
        // controller on the activity root, however often drawForm runs.
        if (layoutListener != null) {
            activityRootView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }
        layoutListener = () -> adjustForKeyboard(activityRootView, recyclerView, actionBtn,
                        buttonBottomMargin);
        activityRootView.getViewTreeObserver()
                .addOnGlobalLayoutListener(layoutListener);

        ((RecyclerView) context.rootView.findViewById(ViewIds.recyclerView)).addOnScrollListener(
                new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        Keyboard.positionFooterInRecycler(activityRootView, recyclerView, actionBtn, buttonBottomMargin);
                    }
                });
    }

    /**
     * The layout listener sits on the activity root, so it can still fire after the fragment is
     * detached or after the next step replaced its view. A null context or view marks that case.
     */
    private void adjustForKeyboard(final View rootView, final RecyclerView recyclerView, final TextView nextButton, int buttonOriginalMargin) {
        if (context.getContext() == null || context.getView() == null) {
            // the fragment is no longer attached, or its view is gone
            if (layoutListener != null) {
                rootView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
                // Clearing the field lets the next drawForm skip removing a listener that is
                // already gone.
                layoutListener = null;
            }
            return;
        }

        Keyboard.positionFooterInRecycler(rootView, recyclerView, nextButton, buttonOriginalMargin);
    }

    @Override
    public void saveState(Bundle bundle) {
    }

    @Override
    public void onLoadDocumentDone(BaseDocument document) {
    }

    @Override
    public void onLoadDocumentFailed(Bundle data) {
    }

    void handleActionClick(View caller) {
        // Clicks within 1000 ms of the last accepted click are dropped without updating the
        // timestamp. For example, clicks at 5000 and 5400 ms keep 5000, so the first click after
        // 6000 ms is accepted again.
        if (SystemClock.elapsedRealtime() - actionsLastClickTime < 1000L) {
            return;
        } else {
            actionsLastClickTime = SystemClock.elapsedRealtime();
        }

        InvestmentPetitionFormActivity activity = (InvestmentPetitionFormActivity) context.getActivity();
        if (activity != null) {
            // Failed validation leaves the petition and the step untouched; the keyboard is hidden
            // only on success.
            if (formBuilder.getFieldsListener().checkControls()) {
                Keyboard.clearFocusAndHideKeyboard(context.getActivity());

                formBuilder.syncStructureWithFormData(petition);
                // The synced petition goes back into the arguments so the constructor reuses it
                // when this step is shown again.
                context.requireArguments().putParcelable("Document", petition);

                Bundle data = new Bundle(2);
                data.putParcelable("Document", petition);
                data.putParcelable("InvestmentOffer", offer);
                data.putString("DocumentType", "NewDepositPetition");

                // The target step is recorded on the activity before it is asked to show that step
                // with the petition, offer and document type.
                activity.step = "STEP_CALCULATION_RESULT";
                activity.showStepFragment(data);
            }
        }
    }
}
