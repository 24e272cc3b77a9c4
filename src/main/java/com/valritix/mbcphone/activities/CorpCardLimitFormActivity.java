/*
 * Hosts the single-limit form. onCreate picks an edit or add title, builds a
 * CorpCardLimitFormController around this activity and draws it at once, and onSaveInstanceState
 * hands the outgoing bundle to the same controller. The activity is both the controller host and
 * the form-action host, so the controller can call closeForm to leave.
 */
package com.valritix.mbcphone.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import app.auth.listeners.ResultBaseActivity;
import app.dalrelix.ExitConfirmDialog;
import app.dalrelix.Localization;
import app.resources2.LayoutIds;
import app.resources2.StringIds;
import app.resources2.ViewIds;
import app.dialogs.ThemeUtils;

import hosts.FormActionHost;
import contracts.FormController;
import contracts.FormControllerHost;

import com.valritix.mbcphone.widget.forms.CorpCardLimitFormController;

/**
 * Form for one card limit. Back and home always ask for exit confirmation, and closeForm is the way
 * out that skips it.
 */
public class CorpCardLimitFormActivity extends ResultBaseActivity implements FormControllerHost, FormActionHost {
    public CorpCardLimitFormController controller;
    public ExitConfirmDialog exitConfirm;

    @Override
    public final void closeForm() {
        // Calls the base back handling directly, bypassing the overridden onBackPressed that would
        // show the confirmation again.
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

        setContentView(LayoutIds.corp_card_limit_form_activity);

        Toolbar toolbar = (Toolbar)findViewById(ViewIds.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        ThemeUtils.applyDefaultNavigationIcon(this);
        TextView title = findViewById(ViewIds.title);

        // Edit title when there are no extras at all or the extras carry "DATA"; add title only
        // when extras exist without that key.
        boolean showEditTitle = getIntent().getExtras() == null || getIntent().getExtras().containsKey("DATA");
        String localizedString = Localization.getLocalizedString(this, showEditTitle ? StringIds.editLimitTitle
                : StringIds.addLimitTitle);
        title.setText(localizedString);

        // The controller gets this activity and the saved state bundle, which is null on a first
        // start. drawForm then renders the form.
        controller = new CorpCardLimitFormController(this, savedInstanceState);
        controller.drawForm();

        // Created last; both onBackPressed and the home item use it.
        exitConfirm = new ExitConfirmDialog(this);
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
        // Controller state is written after the base state into the same bundle, the one later
        // passed back into the controller's constructor.
        controller.saveState(outState);
    }
}
