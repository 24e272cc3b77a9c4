/*
 * Hosts the credit organisation information form in the generic dictionary-item layout and
 * DictItemEditFragment, driven by a CreditDocsEditFormController. The fragment gets a copy of the
 * intent extras, and file-picker results under request code 115 go to the controller. Back and
 * home always ask for exit confirmation, while closeForm leaves without it.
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

import app.auth.listeners.ResultBaseActivity;
import app.dalrelix.ExitConfirmDialog;
import app.dalrelix.Localization;
import app.resources2.LayoutIds;
import app.resources2.StringIds;
import app.resources2.ViewIds;
import app.screens.DictItemEditFragment;
import app.dialogs.ThemeUtils;

import hosts.FormActionHost;
import contracts.FormController;
import contracts.FormControllerHost;

import com.valritix.mbcphone.widget.forms.CreditDocsEditFormController;

public class CreditDocsFormActivity extends ResultBaseActivity implements FormControllerHost, FormActionHost {
    public CreditDocsEditFormController controller;
    public ExitConfirmDialog exitConfirm;

    @Override
    public final void closeForm() {
        // Bypasses the overridden onBackPressed, so no confirmation dialog appears.
        super.onBackPressed();
    }

    @Override
    public final FormController getFormController() {
        return controller;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (initialized) return;

        // The layout and fragment are the shared dictionary-item ones; only the title and the
        // controller make this a credit documents form.
        setContentView(LayoutIds.dictionary_item_form_activity);

        Toolbar toolbar = (Toolbar)findViewById(ViewIds.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        ThemeUtils.applyDefaultNavigationIcon(this);
        String title = Localization.getLocalizedString(this, StringIds.infoAboutCreditOrgsShort);
        TextView titleView = findViewById(ViewIds.appbar).findViewById(ViewIds.title);
        titleView.setText(title);

        // The copy constructor gives the fragment its own Bundle holding the intent's extras.
        Bundle arguments = new Bundle(getIntent().getExtras());
        DictItemEditFragment fragment = new DictItemEditFragment();
        fragment.setArguments(arguments);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(ViewIds.content, fragment, null);
        fragmentTransaction.commit();

        // The controller wraps the fragment and receives the saved state bundle.
        this.controller = new CreditDocsEditFormController(fragment, savedInstanceState);
        this.exitConfirm = new ExitConfirmDialog(this);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 115 is handled here; all other codes go to the base class.
        if (requestCode != 115) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }
        // A cancelled pick does nothing; an OK result passes the picked content Uri to the
        // controller.
        if (resultCode == RESULT_OK) {
            controller.onFilePicked(data.getData());
        }
    }

    @Override
    public final void onBackPressed() {
        exitConfirm.showExitConfirmation();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            exitConfirm.showExitConfirmation();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Controller state is saved into the same bundle, after the base class's.
        controller.saveState(outState);
    }
}
