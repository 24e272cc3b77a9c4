/*
 * Shows an invoice edit form in a single fragment and keeps an InvoiceEditFormController bound to
 * that fragment. The title is a bill or an act of acceptance, new or edit, chosen from the
 * DocumentType and ActionID extras. setupForm runs on creation and again on each new intent,
 * rebuilding the toolbar, fragment and controller from the current intent. The controller saves
 * state with the activity and receives successful results for request code 75. Back and the
 * toolbar home button both ask the user to confirm leaving, and closeForm then leaves through the
 * default back behaviour.
 */
package com.valritix.mbcphone.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;

import app.auth.listeners.ResultBaseActivity;
import app.dalrelix.ExitConfirmDialog;
import app.dalrelix.Localization;
import listeners.FieldsListener;
import hosts.ControllerHost;
import hosts.FormActionHost;
import app.dialogs.ThemeUtils;
import app.resources2.LayoutIds;
import app.resources2.StringIds;
import app.resources2.ViewIds;
import app.screens.InvoiceEditFragment;

import com.valritix.mbcphone.widget.forms.IDocumentFormController;
import com.valritix.mbcphone.widget.forms.InvoiceEditFormController;

public class InvoiceFormActivity extends ResultBaseActivity implements ControllerHost, FormActionHost {

    /**
     * Replaced each time setupForm runs. getFormController and onSaveInstanceState always use the
     * latest one.
     */
    public InvoiceEditFormController controller;
    public String documentType;
    public String actionId;

    public ExitConfirmDialog exitHelper;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (initialized) return;
        setContentView(LayoutIds.invoice_form_activity);
        setupForm(savedInstanceState);
        exitHelper = new ExitConfirmDialog(this);
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Must come before setupForm, which reads its extras from getIntent().
        setIntent(intent);
        // Passes no saved state, so the form is built fresh from the new intent's extras.
        setupForm(null);
    }

    @Override
    public final void closeForm() {
        // Calls the superclass directly to skip this class's onBackPressed, which would only show
        // the confirmation again.
        super.onBackPressed();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets the controller add its data, so the savedInstanceState passed to its constructor on
        // re-creation holds that data.
        controller.saveState(outState);
    }

    @Override
    public final void onBackPressed() {
        exitHelper.showExitConfirmation();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            exitHelper.showExitConfirmation();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 75) {
            if (resultCode == RESULT_OK) {
                // Draws the form first when there is no fields listener yet, because the picked
                // item is delivered through that listener.
                if (controller.getFieldsListener() == null) {
                    controller.drawForm();
                }
                ((FieldsListener) controller.getFieldsListener()).onChangeItem(data.getExtras());
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    public final void setupForm(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
        documentType = bundle.getString("DocumentType");
        // A missing ActionID means NEW. Only EDIT selects the edit titles.
        actionId = bundle.containsKey("ActionID") ? bundle.getString("ActionID") : "NEW";
        Toolbar toolbar = findViewById(ViewIds.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        ThemeUtils.applyDefaultNavigationIcon(this);
        TextView title = findViewById(ViewIds.appbar).findViewById(ViewIds.title);
        String titleStr;
        switch (actionId) {
            case "EDIT":
                // OutgoingInvoice selects the bill titles. Any other type, including a missing
                // one, selects the act-of-acceptance titles.
                titleStr = "OutgoingInvoice".equals(documentType) ?
                        Localization.getLocalizedString(this, StringIds.editBill) :
                        Localization.getLocalizedString(this, StringIds.editActOfAcceptance);
                break;
            default:
                titleStr = "OutgoingInvoice".equals(documentType) ?
                        Localization.getLocalizedString(this, StringIds.newBill) :
                        Localization.getLocalizedString(this, StringIds.newActOfAcceptance);
                break;
        }
        title.setText(titleStr);
        InvoiceEditFragment fragment = new InvoiceEditFragment();
        final Bundle args = new Bundle();
        args.putAll(bundle);
        fragment.setArguments(args);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // replace removes any earlier fragment in the container, so a new intent does not stack a
        // second form.
        fragmentTransaction.replace(ViewIds.content, fragment, null);
        fragmentTransaction.commit();
        // The controller is created right after commit. commit is asynchronous, so the fragment
        // may not be attached yet at this point.
        controller = new InvoiceEditFormController(fragment, savedInstanceState);
    }

    @Override
    public final IDocumentFormController getFormController() {
        return controller;
    }
}
