/*
 * Runs a two-step SBP payment form. The edit step shows SbpPaymentEditFragment, and the
 * "STEP_PAM_RESULT" step shows SbpPaymentEditStepTwoFragment. The step field is the shared state:
 * it chooses which fragment is added, serves as that fragment's tag, decides how back behaves and
 * selects the controller that getFormController returns. Only the result step goes on the back
 * stack, so leaving it returns to the edit fragment, and each path here that leaves it resets step
 * to "STEP_EDIT".
 */
package com.valritix.mbcphone.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.screens.SbpPaymentEditFragment;
import app.screens.SbpPaymentEditStepTwoFragment;

import hosts.ControllerHost;
import hosts.FormActionHost;

import com.valritix.mbcphone.widget.forms.IDocumentFormController;
import com.valritix.mbcphone.widget.forms.IFormController;

import app.resources2.LayoutIds;
import app.resources2.StringIds;
import app.resources2.ViewIds;

import app.auth.listeners.ResultBaseActivity;

import app.dalrelix.ExitConfirmDialog;

import app.dialogs.ThemeUtils;

public class SbpPaymentFormActivity extends ResultBaseActivity implements ControllerHost, FormActionHost {

    public ExitConfirmDialog backHandler;
    /**
     * Holds "STEP_EDIT" or "STEP_PAM_RESULT" in this class, and doubles as the tag of the current
     * fragment.
     */
    public String step;

    @Override
    public void closeForm() {
        // Resetting before the pop keeps step matching the edit fragment that the back stack
        // brings back.
        if ("STEP_PAM_RESULT".equals(step)) {
            step = "STEP_EDIT";
        }
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(initialized)
            return;
        setContentView(LayoutIds.sbp_payment_form_activity);
        Bundle mArgs = getIntent().getExtras();
        // Defaults to "SystemFastPay" when absent; that value selects the transfer title, and any
        // other value selects the refund title.
        String documentType = mArgs.getString("DocumentType", "SystemFastPay");

        Bundle wrapperBundle;
        if (savedInstanceState != null) {
            // Saved values are merged over the intent extras.
            mArgs.putAll(savedInstanceState);
            wrapperBundle = savedInstanceState;
        } else {
            wrapperBundle = mArgs;
        }

        // Restored from "STEP", falling back to "STEP_EDIT" on a first launch or when the key is
        // missing.
        step = savedInstanceState != null && savedInstanceState.containsKey("STEP") ? savedInstanceState.getString("STEP", "STEP_EDIT") : "STEP_EDIT";

        int titleStringId = "SystemFastPay".equals(documentType) ? StringIds.transferViaSbp : StringIds.refundViaSbp;

        Toolbar myToolbar = findViewById(ViewIds.toolbar);
        setSupportActionBar(myToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        ThemeUtils.applyDefaultNavigationIcon(this);
        ((TextView) findViewById(ViewIds.appbar).findViewById(ViewIds.title)).setText(titleStringId);

        // On recreation the fragment manager restores the fragments itself, so a new fragment is
        // added only on a first launch.
        if (savedInstanceState == null) {
            addStepFragment(wrapperBundle);
        }

        backHandler = new ExitConfirmDialog(this);
    }

    /**
     * Callers set step before calling, since the fragment class, the tag and the back stack entry
     * all follow from it. The arguments are copied into a new bundle, so later puts on the passed
     * bundle do not reach the fragment.
     */
    public void addStepFragment(Bundle mArgs) {
        Fragment fragment;
        if ("STEP_PAM_RESULT".equals(step)) {
            fragment = new SbpPaymentEditStepTwoFragment();
        } else {
            fragment = new SbpPaymentEditFragment();
        }

        Bundle args = new Bundle(mArgs);
        fragment.setArguments(args);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Tagged with step. getFormController looks it up by this same string.
        fragmentTransaction.replace(ViewIds.content, fragment, step);
        if ("STEP_PAM_RESULT".equals(step)) {
            // The edit step is never on the back stack, so back on it leaves the activity once the
            // exit is confirmed.
            fragmentTransaction.addToBackStack(null);
        }
        fragmentTransaction.commit();
    }

    @Override
    public void onBackPressed() {
        if ("STEP_EDIT".equals(step)) {
            backHandler.showExitConfirmation();
        } else {
            // Any other step is the result step; back pops it to the edit fragment, so step is
            // reset to match first.
            step = "STEP_EDIT";
            super.onBackPressed();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle saveInstanceState) {
        super.onSaveInstanceState(saveInstanceState);
        saveInstanceState.putString("STEP", step);
        IFormController controller = getFormController();
        // The lookup can return null, for example before the first fragment transaction has run,
        // so controller state is saved only when a controller is found.
        if (controller != null) {
            controller.saveState(saveInstanceState);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public IDocumentFormController getFormController() {
        // The lookup uses the current step as the tag, so it finds the fragment added for that
        // step; null means no fragment carries that tag yet.
        Fragment targetFragment = getSupportFragmentManager().findFragmentByTag(step);
        if (null == targetFragment) {
            return null;
        }

        IDocumentFormController controller;

        if ("STEP_PAM_RESULT".equals(step)) {
            controller = ((SbpPaymentEditStepTwoFragment) targetFragment).formController;
        } else {
            controller = ((SbpPaymentEditFragment) targetFragment).paymentEditController;
        }
        return controller;
    }

}
