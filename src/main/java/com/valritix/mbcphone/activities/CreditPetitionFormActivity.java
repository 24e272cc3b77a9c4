/*
 * Runs the credit petition in up to three fragment steps: calculator, calculation result and
 * checkout. Each fragment is tagged with its step name and added to the back stack under that same
 * name. The step field tracks which fragment is on top: showStep pushes a fragment for the current
 * step, closeForm and onBackPressed move step and pop the back stack, and updateTitle maps step to
 * the toolbar title. getFormController finds the top fragment by its tag to reach the form
 * controller that receives activity results and file picks.
 */
package com.valritix.mbcphone.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.Fragment;

import app.auth.listeners.ResultBaseActivity;
import app.dalrelix.ExitConfirmDialog;
import app.dalrelix.Localization;
import app.resources2.LayoutIds;
import app.resources2.StringIds;
import app.resources2.ViewIds;
import app.screens.CreditCalculatorFragment;
import app.screens.CreditCalculatorResultFragment;
import app.screens.IssueCreditPetitionEditFragment;
import app.dialogs.ThemeUtils;

import hosts.ControllerHost;
import hosts.DocumentFormHost;
import listeners.FieldsListener;
import hosts.FormActionHost;

import com.valritix.mbcphone.widget.forms.IDocumentEditFormController;
import com.valritix.mbcphone.widget.forms.IDocumentFormController;
import com.valritix.mbcphone.widget.forms.IssueCreditPetitionEditFormController;

public class CreditPetitionFormActivity extends ResultBaseActivity implements ControllerHost, FormActionHost, DocumentFormHost {

    /**
     * Step names, used both as fragment tags and as back stack entry names.
     */
    private final static String STEP_CALCULATION = "STEP_CALCULATION";
    private final static String STEP_CALCULATION_RESULT = "STEP_CALCULATION_RESULT";
    private final static String STEP_CHECKOUT = "STEP_CHECKOUT";

    /**
     * "NEW" unless the intent gives an ActionID; "EDIT" changes the default step and the close
     * rules.
     */
    public String actionId;
    public String step;
    /**
     * True only when the flow entered at the calculation step. closeForm uses it to decide whether
     * checkout may return to calculation.
     */
    public boolean calculationStep;

    public ExitConfirmDialog exitConfirm;
    public TextView titleView;

    @Override
    public final void closeForm() {
        // Checkout returns to the calculation result only for a NEW action that started at
        // calculation. Otherwise the activity finishes.
        if (STEP_CHECKOUT.equals(step)) {
            // Example: an EDIT petition, or a NEW one that entered at checkout, finishes here
            // instead of going back to calculation.
            if (!"NEW".equals(actionId) || !calculationStep) {
                finish();
                return;
            }
            // step is set first, so the updateTitle call at the end shows the result title of the
            // fragment the pop leaves on top.
            step = STEP_CALCULATION_RESULT;
            FragmentManager fragmentManager = getSupportFragmentManager();
            // Flag 0 pops every entry above the one named STEP_CALCULATION_RESULT and keeps that
            // entry, so the result fragment is on top again.
            fragmentManager.popBackStack(STEP_CALCULATION_RESULT, 0);
        } else if (STEP_CALCULATION.equals(step)) {
            // For EDIT, step becomes checkout and the base back handling pops the calculator
            // entry. The title is refreshed before the pop, and the early return skips the final
            // updateTitle.
            if ("EDIT".equals(actionId)) {
                step = STEP_CHECKOUT;
                updateTitle();
                super.onBackPressed();
                return;
            } else {
                finish();
                return;
            }
        } else {
            // From the result step, step returns to calculation, base back handling runs and the
            // title is refreshed.
            step = STEP_CALCULATION;
            super.onBackPressed();
        }
        updateTitle();
    }

    @Override
    public final IDocumentFormController getFormController() {
        // This lookup works only because showStep tags each fragment with its step name. It
        // returns null when no fragment with that tag is present, for example before the first
        // committed transaction has run.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(step); // Having fragment - we may to access controller
        if (fragment == null) return null;
        switch (step) {
            case STEP_CALCULATION:
                return ((CreditCalculatorFragment) fragment).calculatorForm;
            case STEP_CALCULATION_RESULT:
                return ((CreditCalculatorResultFragment) fragment).resultForm;
            case STEP_CHECKOUT:
                return ((IssueCreditPetitionEditFragment) fragment).petitionForm;
            default:
                return null;
        }
    }

    /**
     * Reads ActionID and STEP from the intent, sets up the toolbar and pushes the first fragment.
     * onCreate and onNewIntent both call it, so a new intent resets step, actionId and
     * calculationStep and pushes another fragment onto the existing back stack.
     */
    public final void initStep(Bundle savedInstanceState) {
        Bundle extras = getIntent().getExtras();
        actionId = extras.getString("ActionID", "NEW");
        // An explicit STEP extra wins; without it, EDIT opens at checkout and anything else at
        // calculation.
        step = extras.getString(
                "STEP", "EDIT".equals(actionId) ? STEP_CHECKOUT : STEP_CALCULATION);
        calculationStep = STEP_CALCULATION.equals(step);

        Toolbar toolbar = findViewById(ViewIds.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        ThemeUtils.applyDefaultNavigationIcon(this);
        titleView = findViewById(ViewIds.appbar).findViewById(ViewIds.title);

        showStep(extras);
    }

    public final void updateTitle() {
        int titleId;
        switch (step) {
            case STEP_CALCULATION:
                titleId = StringIds.creditCalculator;
                break;
            case STEP_CALCULATION_RESULT:
                titleId = StringIds.calculationResults;
                break;
            case STEP_CHECKOUT:
                titleId = StringIds.issueCreditPetitionFullTitle;
                break;
            default:
                // An unknown step leaves the current title unchanged.
                return;
        }
        String localizedString = Localization.getLocalizedString(this, titleId);
        titleView.setText(localizedString);
    }

    public final void showStep(Bundle extras) {
        // The title is set from step before the fragment is created.
        updateTitle();

        Fragment fragment;
        switch (step) {
            case STEP_CALCULATION:
                fragment = new CreditCalculatorFragment();
                break;
            case STEP_CALCULATION_RESULT:
                fragment = new CreditCalculatorResultFragment();
                break;
            case STEP_CHECKOUT:
                fragment = new IssueCreditPetitionEditFragment();
                break;
            // An unknown step still gets a calculator fragment, but it is tagged and stacked under
            // the unknown name, so getFormController returns null for it.
            default:
                fragment = new CreditCalculatorFragment();
                break;
        }
        // Each fragment gets its own copy of the extras.
        fragment.setArguments(new Bundle(extras));

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // The tag lets getFormController find the fragment; the back stack name lets closeForm pop
        // back to the result step by name.
        fragmentTransaction.replace(ViewIds.content, fragment, step);
        fragmentTransaction.addToBackStack(step);
        fragmentTransaction.commit();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (initialized) return;

        setContentView(LayoutIds.credit_petition_form_activity);

        initStep(savedInstanceState);

        exitConfirm = new ExitConfirmDialog(this);
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        initStep(null);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 2 carries a changed item back to the current form's fields listener. It is applied
        // only when data is non-null, the result is RESULT_OK and the current controller is an
        // edit controller.
        if (requestCode == 2) {
            IDocumentFormController currentController = getFormController();
            if (data != null && resultCode == RESULT_OK &&
                    currentController instanceof IDocumentEditFormController) {
                ((FieldsListener) ((IDocumentEditFormController) currentController).getFieldsListener()).onChangeItem(data.getExtras());
            }
        } else if (requestCode == 115) {
            // Code 115 is a picked file. Its Uri goes to the current controller only when that
            // controller is the checkout's IssueCreditPetitionEditFormController.
            IDocumentFormController currentController = getFormController();
            if (data != null && resultCode == RESULT_OK &&
                    currentController instanceof IssueCreditPetitionEditFormController) {
                ((IssueCreditPetitionEditFormController) currentController).onFilePicked(data.getData());
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public final void onBackPressed() {
        // Calculation and checkout, the two possible entry steps, ask before leaving; the result
        // step goes back to calculation without confirmation.
        if (STEP_CALCULATION.equals(step) || STEP_CHECKOUT.equals(step)) {
            exitConfirm.showExitConfirmation();
        } else {
            step = STEP_CALCULATION;
            updateTitle();
            super.onBackPressed();
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Home follows exactly the same rules as the back button.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
