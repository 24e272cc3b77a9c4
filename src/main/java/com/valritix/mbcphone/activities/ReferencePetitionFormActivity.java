/*
 * Hosts the reference petition edit form: onCreate fills the content area with a
 * ReferencePetitionEditFragment and builds a ReferencePetitionEditFormController around that
 * fragment and the saved state. The one controller serves as both the form controller and the form
 * data callback, and it writes its own state into the bundle on save. Back presses and the toolbar
 * home button go through an ExitConfirmDialog, while closeForm leaves without asking.
 */
package com.valritix.mbcphone.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;

import app.screens.ReferencePetitionEditFragment;

import hosts.ControllerHost;
import hosts.ConversionHost;
import hosts.FormActionHost;
import contracts.FormDataCallback;

import com.valritix.mbcphone.widget.forms.IDocumentFormController;
import com.valritix.mbcphone.widget.forms.ReferencePetitionEditFormController;

import app.resources2.LayoutIds;
import app.resources2.StringIds;

import app.auth.listeners.ResultBaseActivity;

import app.dalrelix.ExitConfirmDialog;
import app.dalrelix.Localization;

import app.resources2.ViewIds;

import app.dialogs.ThemeUtils;

public class ReferencePetitionFormActivity extends ResultBaseActivity implements ControllerHost, FormActionHost, ConversionHost {
    /**
     * Created in onCreate and read by getFormController, getListener and onSaveInstanceState;
     * onCreate does not assign it when it returns early on initialized.
     */
    public ReferencePetitionEditFormController editFormController;
    public ExitConfirmDialog backHandler;

    @Override
    public void closeForm() {
        // Calls the superclass back handling directly, which skips this class's onBackPressed
        // override and its exit confirmation.
        super.onBackPressed();
    }

    @Override
    public IDocumentFormController getFormController() {
        return editFormController;
    }

    @Override
    public FormDataCallback getListener() {
        return editFormController;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The flag comes from the base class and stops the layout, fragment and controller from
        // being set up a second time.
        if(initialized)
            return;
        setContentView(LayoutIds.reference_petition_form_activity);
        Bundle mArgs = getIntent().getExtras();
        Toolbar myToolbar = findViewById(ViewIds.toolbar);
        setSupportActionBar(myToolbar);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.getSupportActionBar().setDisplayShowTitleEnabled(false);
        ThemeUtils.applyDefaultNavigationIcon(this);

        // A missing ActionID extra opens the form as "NEW"; an extra that is present is used as
        // is.
        String actionID = mArgs.containsKey("ActionID") ? mArgs.getString("ActionID") : "NEW";
        String title = Localization.getLocalizedString(this, StringIds.referencePetitionTitle);

        ((TextView) findViewById(ViewIds.appbar).findViewById(ViewIds.title)).setText(title);

        ReferencePetitionEditFragment referencePetitionFragment = new ReferencePetitionEditFragment();
        Bundle args = new Bundle();
        // All intent extras are copied first, so the ActionID written next replaces the original
        // value.
        args.putAll(mArgs);
        args.putString("ActionID", actionID);
        referencePetitionFragment.setArguments(args);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(ViewIds.content, referencePetitionFragment, null);
        fragmentTransaction.commit();
        // The controller gets the fragment right after commit is requested; commit is
        // asynchronous, so the fragment may not be attached yet at this point.
        editFormController = new ReferencePetitionEditFormController(referencePetitionFragment, savedInstanceState);

        backHandler = new ExitConfirmDialog(this);
    }

    @Override
    public void onBackPressed() {
        backHandler.showExitConfirmation();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                backHandler.showExitConfirmation();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle saveInstanceState) {
        super.onSaveInstanceState(saveInstanceState);
        editFormController.saveState(saveInstanceState);
    }
}
