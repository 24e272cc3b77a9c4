/*
 * Hosts the service petition edit form: onCreate puts a ServicePetitionEditFragment in the content
 * area and wraps it in an EnableServicePetitionEditFormController built from the saved state. The
 * controller is returned as the form controller, receives picked files from activity results and
 * saves its state with the instance state. Back presses and the toolbar home button both ask for
 * exit confirmation.
 */
package com.valritix.mbcphone.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;

import app.screens.ServicePetitionEditFragment;

import hosts.DocumentFormHost;
import hosts.FormActionHost;
import hosts.ControllerHost;

import com.valritix.mbcphone.widget.forms.EnableServicePetitionEditFormController;
import com.valritix.mbcphone.widget.forms.IDocumentFormController;

import app.resources2.LayoutIds;
import app.resources2.StringIds;
import app.resources2.ViewIds;

import app.auth.listeners.ResultBaseActivity;

import app.dalrelix.ExitConfirmDialog;
import app.dalrelix.Localization;

import app.dialogs.ThemeUtils;

public class ServicePetitionFormActivity extends ResultBaseActivity implements ControllerHost, FormActionHost, DocumentFormHost {
    /**
     * Created in onCreate; getFormController, onActivityResult and onSaveInstanceState all use it.
     */
    public EnableServicePetitionEditFormController editFormController;

    public ExitConfirmDialog backHandler;

    @Override
    public void closeForm() {
        // Skips this class's onBackPressed override, so the form closes with no exit confirmation.
        super.onBackPressed();
    }

    @Override
    public IDocumentFormController getFormController() {
        return editFormController;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(initialized)
            return;
        setContentView(LayoutIds.service_petition_form_activity);
        Bundle mArgs = getIntent().getExtras();
        Toolbar myToolbar = findViewById(ViewIds.toolbar);
        setSupportActionBar(myToolbar);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.getSupportActionBar().setDisplayShowTitleEnabled(false);
        ThemeUtils.applyDefaultNavigationIcon(this);

        // ActionID defaults to "NEW" when the extra is missing.
        String actionID = mArgs.containsKey("ActionID") ? mArgs.getString("ActionID") : "NEW";

        // Only the "EDIT" action gets a title; "NEW" or any other action leaves the title empty.
        String title = "EDIT".equals(actionID) ? Localization.getLocalizedString(this, StringIds.edit) : "";

        ((TextView) findViewById(ViewIds.appbar).findViewById(ViewIds.title)).setText(title);

        ServicePetitionEditFragment servicePetitionFragment = new ServicePetitionEditFragment();
        Bundle args = new Bundle();
        // Extras are copied first, so the ActionID put next replaces the original value.
        args.putAll(mArgs);
        args.putString("ActionID", actionID);
        servicePetitionFragment.setArguments(args);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(ViewIds.content, servicePetitionFragment, null);
        fragmentTransaction.commit();
        editFormController = new EnableServicePetitionEditFormController(servicePetitionFragment, savedInstanceState);

        backHandler = new ExitConfirmDialog(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Request code 115 with RESULT_OK passes the result's data URI to the controller; a
            // result for this code that is not OK is dropped and does not reach the superclass.
            case 115:
                if (resultCode == RESULT_OK) {
                    editFormController.onFilePicked(data.getData());
                }
                break;
            default:
                // Other request codes go to the base class.
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back always goes through the exit confirmation. closeForm is the direct exit.
        backHandler.showExitConfirmation();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Same confirmation as the back button.
                backHandler.showExitConfirmation();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle saveInstanceState) {
        super.onSaveInstanceState(saveInstanceState);
        // The controller writes its own state into this bundle, and onCreate passes that bundle to
        // a new controller on recreation.
        editFormController.saveState(saveInstanceState);
    }
}
