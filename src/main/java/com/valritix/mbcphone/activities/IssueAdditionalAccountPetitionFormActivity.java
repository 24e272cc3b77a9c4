/*
 * Hosts the petition form for opening an additional account. The form is a single edit fragment
 * built from the intent extras, with a controller created over that fragment. That one controller
 * serves as the form controller and as the FormDataCallback listener. It saves its state with the
 * activity and receives the Uri of a file picked under request code 115. Back and the toolbar home
 * button ask the user to confirm leaving, and closeForm leaves through the default back behaviour.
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
import hosts.ControllerHost;
import hosts.ConversionHost;
import hosts.DocumentFormHost;
import hosts.FormActionHost;
import contracts.FormDataCallback;
import app.dialogs.ThemeUtils;
import app.resources2.LayoutIds;
import app.resources2.StringIds;
import app.resources2.ViewIds;
import app.screens.AdditionalAccountPetitionEditFragment;

import com.valritix.mbcphone.widget.forms.IDocumentFormController;
import com.valritix.mbcphone.widget.forms.IssueAdditionalAccountPetitionEditFormController;

public class IssueAdditionalAccountPetitionFormActivity extends ResultBaseActivity implements ControllerHost, FormActionHost, ConversionHost, DocumentFormHost {

    public IssueAdditionalAccountPetitionEditFormController controller;

    public ExitConfirmDialog exitHelper;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (initialized) return;
        setContentView(LayoutIds.issue_additional_account_petition_form_activity);
        final Bundle bundle = getIntent().getExtras();
        Toolbar toolbar = (Toolbar) findViewById(ViewIds.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        ThemeUtils.applyDefaultNavigationIcon(this);
        TextView title = (TextView) findViewById(ViewIds.title);
        title.setText(Localization.getLocalizedString(this, StringIds.openingAdditionalAccountTitle));
        String actionId = bundle.containsKey("ActionID") ? bundle.getString("ActionID") : "NEW";
        final Bundle args = new Bundle();
        args.putAll(bundle);
        // Writes ActionID back so the fragment always finds one, NEW when the caller gave none.
        args.putString("ActionID", actionId);
        AdditionalAccountPetitionEditFragment fragment = new AdditionalAccountPetitionEditFragment();
        fragment.setArguments(args);
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Starts a fragment transaction on the manager
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(ViewIds.content, fragment, null);
        fragmentTransaction.commit();
        // The controller is created after commit, which is asynchronous, so the fragment may not
        // be attached yet.
        controller = new IssueAdditionalAccountPetitionEditFormController(fragment, savedInstanceState);
        exitHelper = new ExitConfirmDialog(this);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result for 115 reaches the controller, as the content Uri from data. A
        // cancelled 115 goes to the base class.
        if ((requestCode == 115) && (resultCode == RESULT_OK)) {
            controller.onFilePicked(data.getData());
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public final void closeForm() {
        // Calls the superclass directly to skip the confirmation in this class's onBackPressed.
        super.onBackPressed();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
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
    public final IDocumentFormController getFormController() {
        return controller;
    }

    @Override
    public final FormDataCallback getListener() {
        // Returns the same object as getFormController, seen through its FormDataCallback type.
        return controller;
    }
}
