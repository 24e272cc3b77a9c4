/*
 * Runs a deposit petition in up to three steps in one activity: calculation, calculation result
 * and checkout, each shown as a fragment in the content container. The step string decides which
 * fragment showStepFragment creates, which title updateTitle shows and which fragment
 * getFormController looks up by tag, so step must be set before any of them is called. Each step
 * is committed to the back stack under its own name, and closeForm and onBackPressed move backward
 * by popping those entries. Intent extras choose the first step: an EDIT action starts at
 * checkout, and any other action starts at calculation.
 */
package com.valritix.mbcphone.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.Fragment;

import app.auth.listeners.ResultBaseActivity;
import app.dalrelix.ExitConfirmDialog;
import app.dalrelix.Localization;
import hosts.ControllerHost;
import hosts.FormActionHost;
import app.dialogs.ThemeUtils;
import app.resources2.LayoutIds;
import app.resources2.StringIds;
import app.resources2.ViewIds;
import app.screens.DepositPetitionEditFragment;
import app.screens.InvestmentCalculatorFragment;
import app.screens.InvestmentCalculatorResultFragment;

import com.valritix.mbcphone.widget.forms.IDocumentFormController;

public class InvestmentPetitionFormActivity extends ResultBaseActivity implements ControllerHost, FormActionHost {

    public String documentType;
    public String actionId;
    /**
     * Holds the current step name, which is also used as the fragment tag and the back-stack entry
     * name. The code handles STEP_CALCULATION, STEP_CALCULATION_RESULT and STEP_CHECKOUT.
     */
    public String step;
    public boolean calculationStep;

    public ExitConfirmDialog exitHelper;

    public TextView titleView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The setup below runs only when the inherited initialized flag is false.
        if (initialized) return;
        setContentView(LayoutIds.deposit_petition_form_activity);
        final Bundle bundle = getIntent().getExtras();
        actionId = bundle.getString("ActionID", "NEW");
        documentType = bundle.getString("DocumentType", "NewDepositPetition");
        // An explicit STEP extra wins. Without one, ActionID EDIT starts at checkout, and any
        // other ActionID, including the default NEW, starts at calculation.
        step = bundle.getString("STEP", "EDIT".equals(actionId) ? "STEP_CHECKOUT" : "STEP_CALCULATION");
        // Records whether the flow started at calculation. closeForm uses it to decide
        // whether checkout may step back or must finish.
        calculationStep = "STEP_CALCULATION".equals(step);
        Toolbar toolbar = (Toolbar) findViewById(ViewIds.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        ThemeUtils.applyDefaultNavigationIcon(this);
        titleView = (TextView)findViewById(ViewIds.appbar).findViewById(ViewIds.title);
        // Must run after titleView and step are set, because it calls updateTitle and uses step as
        // the fragment tag.
        showStepFragment(bundle);
        exitHelper = new ExitConfirmDialog(this);
    }

    @Override
    public final void onBackPressed() {
        // Both the first and the last step ask the user to confirm leaving. The result step goes
        // straight back.
        if("STEP_CALCULATION".equals(step) || "STEP_CHECKOUT".equals(step)) {
            exitHelper.showExitConfirmation();
        } else {
            // From the calculation result, go back to the calculation step
            step = "STEP_CALCULATION";
            updateTitle();
            // Pops the result fragment's back-stack entry, so the calculation fragment shows
            // again.
            super.onBackPressed();
        }
    }

    @Override
    public final void closeForm() {
        if("STEP_CHECKOUT".equals(step)) {
            // Checkout goes back to the result only for a NEW petition that began at calculation.
            // For example, ActionID EDIT, or a flow that started directly at checkout, finishes
            // the activity.
            if (!"NEW".equals(actionId) || !calculationStep) {
                finish();
                return;
            }
            step = "STEP_CALCULATION_RESULT";
            // Pop the fragment back stack to the calculation result entry
            FragmentManager fragmentManager = getSupportFragmentManager();
            // Flag 0 pops every entry above the named one but keeps that entry, so the result
            // fragment becomes current again.
            fragmentManager.popBackStack("STEP_CALCULATION_RESULT", 0);
        } else {
            if("STEP_CALCULATION".equals(step)) {
                finish();
                return;
            }
            step = "STEP_CALCULATION";
            super.onBackPressed();
        }
        // Runs after step has changed, so the title matches the step now shown.
        updateTitle();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public final void showStepFragment(Bundle aBundle) {
        updateTitle();
        Fragment fragment;
        switch (step) {
            case "STEP_CHECKOUT":
                fragment = new DepositPetitionEditFragment();
                break;
            case "STEP_CALCULATION_RESULT":
                fragment = new InvestmentCalculatorResultFragment();
                break;
            default:
                fragment = new InvestmentCalculatorFragment();
                break;
        }
        // Copies the incoming bundle so each step fragment gets its own arguments object.
        final Bundle args  = new Bundle(aBundle);
        fragment.setArguments(args);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(ViewIds.content, fragment, step);
        // The tag and the back-stack name are both the step. closeForm's popBackStack and
        // getFormController's findFragmentByTag rely on this.
        fragmentTransaction.addToBackStack(step);
        fragmentTransaction.commit();
    }

    public final void updateTitle() {
        int titleId;
        // MinBalance picks the nso titles. Any other document type, including the default
        // NewDepositPetition, picks the deposit titles.
        boolean isMinBalance = "MinBalance".equals(documentType);
        switch (step) {
            case "STEP_CALCULATION":
                titleId = isMinBalance ? StringIds.nsoCalculator : StringIds.depositCalculator;
                break;
            case "STEP_CALCULATION_RESULT":
                titleId = isMinBalance ? StringIds.nsoCheckout : StringIds.depositCheckout;
                break;
            default:
                titleId = isMinBalance ? StringIds.nsoApplication : StringIds.openingDeposit;
                break;
        }
        titleView.setText(Localization.getLocalizedString(this, titleId));
    }

    @Override
    public final IDocumentFormController getFormController() {
        // Returns null when no fragment has the current step's tag, or when that fragment is not a
        // ControllerHost.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(step);
        return (fragment instanceof ControllerHost) ?
                ((ControllerHost)fragment).getFormController() :
                null;
    }

}
