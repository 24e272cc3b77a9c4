package com.valritix.mbcphone.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.screens.OneTimeServiceEditFragment;

import hosts.ControllerHost;
import hosts.DocumentFormHost;
import hosts.FormActionHost;

import com.valritix.mbcphone.widget.forms.IDocumentFormController;
import com.valritix.mbcphone.widget.forms.OneTimeServiceEditFormController;

import app.resources2.LayoutIds;
import app.resources2.ViewIds;

import app.auth.listeners.ResultBaseActivity;

import app.dalrelix.ExitConfirmDialog;

import app.dialogs.ThemeUtils;

/**
 * Hosts the edit form of a one-time service (a new one of a chosen service type, or an existing
 * document) and its file attachments. The title is the service type's name.
 */
public class OneTimeServiceFormActivity extends ResultBaseActivity implements ControllerHost, FormActionHost, DocumentFormHost {
    public OneTimeServiceEditFormController editFormController;

    public ExitConfirmDialog backHandler;

    @Override
    public void closeForm() {
        // Leaves the screen directly, without the exit confirmation.
        super.onBackPressed();
    }

    @Override
    public IDocumentFormController getFormController() {
        return editFormController;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (initialized)
            return;
        setContentView(LayoutIds.service_petition_form_activity);
        // The launching intent must carry extras.
        Bundle mArgs = getIntent().getExtras();
        Toolbar myToolbar = findViewById(ViewIds.toolbar);
        setSupportActionBar(myToolbar);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.getSupportActionBar().setDisplayShowTitleEnabled(false);
        ThemeUtils.applyDefaultNavigationIcon(this);

        // Without an ActionID extra the form opens as "NEW".
        String actionID = mArgs.containsKey("ActionID") ? mArgs.getString("ActionID") : "NEW";

        String title = mArgs.getString("ONE_TIME_SERVICE_TYPE_NAME");
        ((TextView) findViewById(ViewIds.appbar).findViewById(ViewIds.title)).setText(title == null ? "" : title);

        OneTimeServiceEditFragment fragment = new OneTimeServiceEditFragment();
        Bundle args = new Bundle();
        args.putAll(mArgs);
        args.putString("ActionID", actionID);
        fragment.setArguments(args);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(ViewIds.content, fragment, null);
        fragmentTransaction.commit();
        editFormController = new OneTimeServiceEditFormController(fragment, savedInstanceState);

        backHandler = new ExitConfirmDialog(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // 115 is the file chooser of the attachments.
            case 115:
                if (resultCode == RESULT_OK) {
                    editFormController.onFilePicked(data.getData());
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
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
