/*
 * Drives the calculator step of an investment offer form. The constructor takes the offer, and any
 * stored petition, from the fragment's arguments. When no petition is stored, it builds one from
 * the offer and a currency code. drawForm creates the form builder if needed, binds it to the
 * fragment's root view once, and wires the action button along with listeners that keep the button
 * placed as a footer of the recycler view. Tapping the button validates the fields, copies form
 * data into the petition, stores the petition in the arguments and moves the hosting activity to
 * the calculation result step.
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
import com.valritix.mbcphone.structures.IssueNsoPetition;
import com.valritix.mbcphone.view.Keyboard;

public class NsoCalculatorFormController implements IDocumentFormController 
{
    /**
     * Fragment that owns the form. Its arguments, root view, context and activity are read
     * throughout this class.
     */
    private final BaseFragment context;
    
    private final InvestmentOffer offer;
    
    /**
     * Restored from the "Document" argument or built in the constructor. It is updated by
     * syncStructureWithFormData on each accepted tap.
     */
    private IssueNsoPetition petition;
    
    private NsoCalculatorEditFormBuilder formBuilder;
    
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    
    private View layoutListenerRoot;
    
    /**
     * Throws IllegalStateException when the offer is missing, or when no petition is stored and no
     * currency code is given.
     */
    public NsoCalculatorFormController(BaseFragment baseFragment) {
        context = baseFragment;
        offer = (InvestmentOffer) context.requireArguments().getParcelable("InvestmentOffer");
        if(offer == null)
        {
            throw new IllegalStateException("InvestmentOffer required for this fragment");
        }
        
        petition = (IssueNsoPetition) context.requireArguments().getParcelable("Document");
        if(petition == null)
        {
            String stringExtra = context.requireArguments().getString("CURRENCY_CODE", null);
            if(stringExtra == null)
            {
                throw new IllegalStateException("Currency ISO code required for this fragment");
            }

            petition = new IssueNsoPetition();
            petition.setFieldValue(stringExtra, "CurrCodeISO");

            petition.setFieldValue(offer.productId, "ProductId");
            petition.setFieldValue(offer.productName, "ProductName");
            petition.setFieldValue(offer.productDesc, "ProductDesc");
            petition.setFieldValue(offer.placementPeriodEditable, "PlacementPeriodEditable");
            petition.setFieldValue(offer.commentAllowed, "CommentAllowed");
            // Boolean offer flags are stored in the petition as "1" or "0" strings.
            petition.setFieldValue(offer.earlyTermination?"1":"0", "EarlyTermination");
            petition.setFieldValue(offer.autoprolongation?"1":"0", "Autoprolongation");
            petition.setFieldValue(offer.prolongation?"1":"0", "Prolongation");
        }

        // This runs for both restored and new petitions, so interest rate and expected income
        // always start empty whenever the controller is created.
        petition.setFieldValue("", "InterestRate");
        petition.setFieldValue("", "ExpectedIncome");

    }

    @Override
    public void drawForm()
    {
        if (this.formBuilder == null)
        {
            formBuilder = new NsoCalculatorEditFormBuilder();
        }
        // The form is built only once per bound view. Later drawForm calls skip the build and only
        // rebind the button and listeners.
        if (this.formBuilder.getFormView() == null)
        {
            formBuilder.setFormView(context.rootView);
            formBuilder.buildForm(petition, offer);
        }
        
        TextView actionButton = (TextView) context.rootView.findViewById(ViewIds.actionButton);
        actionButton.setText(
            Localization.getLocalizedString(context.getContext(), 
                StringIds.calculate));
        actionButton.setOnClickListener(v -> onActionsButtonClick(v));
        
        final View activityRootView = context.getActivity().findViewById(ViewIds.activityRoot);
        final RecyclerView mRecyclerView = (RecyclerView) context.rootView.findViewById(ViewIds.recyclerView);
                
        // The cast requires the button to sit in a RelativeLayout. The margin is read once and
        // reused for every later reposition.
        int bottomMargin = ((RelativeLayout.LayoutParams)actionButton.getLayoutParams()).bottomMargin;
        // The button is repositioned on every global layout pass and on every scroll. Each
        // drawForm call replaces the previous layout listener and adds another scroll listener.
        if (layoutListener != null)
        {
            // layoutListenerRoot records which view's observer holds the listener, so removal goes
            // to the same observer it was added to.
            layoutListenerRoot.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }
        layoutListenerRoot = activityRootView;
        layoutListener = () -> adjustActionsButton(activityRootView, mRecyclerView, actionButton, bottomMargin);
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);        
               
        final int buttonMargin = bottomMargin;
        final TextView finalButton = actionButton;                
        ((RecyclerView)context.rootView.findViewById(ViewIds.recyclerView)).addOnScrollListener(
                new RecyclerView.OnScrollListener(){

                    @Override
                    public void onScrolled( RecyclerView recyclerView, int dx, int dy) 
                    {
                        Keyboard.positionFooterInRecycler(
                                activityRootView, recyclerView, finalButton, buttonMargin);
                    }
            }
        );      
    }
    
    private void adjustActionsButton(View view, RecyclerView recyclerView, 
            TextView actionButton, int bottomMargin)
    {
        // The layout listener can fire after the fragment is detached. getContext() is null then,
        // the reposition is skipped and the listener is removed.
        if (context.getContext() != null)
        {
            Keyboard.positionFooterInRecycler(view, recyclerView, actionButton, bottomMargin);
        }
        else if (layoutListener != null)
        {
            view.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            layoutListener = null;
        }
    }
    
    /**
     * Example: taps at 5000 ms and 5400 ms of elapsed time give a difference of 400, which is
     * under 1000, so the second tap returns. The time is recorded before validation, so a tap that
     * fails the field check also starts the one-second window.
     */
    void onActionsButtonClick(View v)
    {
        // Ignore repeated taps within one second
        if (SystemClock.elapsedRealtime() - this.actionsLastClickTime < 1000L) {
            return;
        }
        this.actionsLastClickTime = SystemClock.elapsedRealtime();
        InvestmentPetitionFormActivity activity = (InvestmentPetitionFormActivity)context.getActivity();
        // Nothing happens when the activity is gone or a field check fails. Otherwise the keyboard
        // is hidden before the form data is copied into the petition.
        if ((activity != null) && (this.formBuilder.getFieldsListener().checkControls()))
        {
            Keyboard.clearFocusAndHideKeyboard(context.getActivity());
            this.formBuilder.syncStructureWithFormData(petition);
            
            // Writing the petition back into this fragment's own arguments lets the constructor
            // restore it when the fragment is recreated.
            context.requireArguments().putParcelable("Document", petition);
            
            Bundle args = new Bundle(2);
            args.putParcelable("Document", petition);
            args.putParcelable("InvestmentOffer", offer);
                        
            args.putString("DocumentType", "MinBalance");
                                    
            // The step is set before showStepFragment, which receives the new petition and offer
            // as arguments.
            activity.step = "STEP_CALCULATION_RESULT";
            activity.showStepFragment(args);
        }        
    }

    @Override
    public void saveState(Bundle outState) 
    {
    }

    @Override
    public void onLoadDocumentDone(BaseDocument document) 
    {
    }
    
    @Override
    public void onLoadDocumentFailed(Bundle args) 
    {
    }
    
    /**
     * Elapsed-realtime milliseconds of the last accepted tap. The starting value 0 lets the first
     * tap through once more than a second has passed since boot.
     */
    private long actionsLastClickTime = 0L;
}
