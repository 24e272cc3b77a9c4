/*
 * Hosts the list of a corporate card's limits inside a CorpCardLimitsFragment. A
 * CorpCardLimitsFormController acts as both form controller and data callback. Leaving asks for
 * confirmation only when the controller reports changed data. Results from a limit-editing screen
 * return under request code 80 and are forwarded to the controller, which also saves its state
 * with the activity.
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

import app.auth.listeners.ThemedBaseActivity;
import app.dalrelix.ExitConfirmDialog;
import app.dalrelix.Localization;
import app.resources2.LayoutIds;
import app.resources2.StringIds;
import app.resources2.ViewIds;
import app.screens.CorpCardLimitsFragment;
import app.dialogs.ThemeUtils;

import hosts.ActivityResultSink;
import hosts.ConversionHost;
import hosts.FormActionHost;
import contracts.FormDataCallback;

import com.valritix.mbcphone.widget.forms.CorpCardLimitsFormController;
import com.valritix.mbcphone.widget.forms.IFormController;

public class CorpCardLimitsFormActivity extends ThemedBaseActivity implements ActivityResultSink, FormActionHost, ConversionHost {
    public CorpCardLimitsFormController controller;
    public ExitConfirmDialog exitConfirm;

    @Override
    public final void closeForm() {
        // Skips the change check in onBackPressed and leaves straight away.
        super.onBackPressed();
    }

    @Override
    public final IFormController getFormController() {
        return controller;
    }

    /**
     * Same controller object as getFormController; it also serves as the FormDataCallback.
     */
    @Override
    public final FormDataCallback getListener() {
        return controller;
    }

    @Override
    public final void onBackPressed() {
        // Unchanged data lets back leave at once; only changed data brings up the confirmation
        // dialog.
        if (controller.areDataChanged()) {
            exitConfirm.showExitConfirmation();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (initialized) return;

        setContentView(LayoutIds.corp_card_limits_form_activity);

        // Created before the rest of the setup, ahead of both back paths that may show it.
        exitConfirm = new ExitConfirmDialog(this);

        Bundle extras = getIntent().getExtras();

        Toolbar toolbar = (Toolbar)findViewById(ViewIds.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        ThemeUtils.applyDefaultNavigationIcon(this);
        TextView title = findViewById(ViewIds.appbar).findViewById(ViewIds.title);
        String localizedString = Localization.getLocalizedString(this, StringIds.limits);
        title.setText(localizedString);

        CorpCardLimitsFragment fragment = new CorpCardLimitsFragment();
        Bundle arguments = new Bundle();
        // Every intent extra is copied into the fragment's arguments.
        arguments.putAll(extras);
        fragment.setArguments(arguments);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(ViewIds.content, fragment, null);
        fragmentTransaction.commit();

        // Built after the fragment transaction is committed, from the fragment and the saved state
        // bundle.
        controller = new CorpCardLimitsFormController(fragment, savedInstanceState);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Same rule as onBackPressed: confirm only when data changed.
            if (controller.areDataChanged()) {
                exitConfirm.showExitConfirmation();
            } else {
                super.onBackPressed();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 80 is handled here; every other code goes to the base class.
        if (requestCode != 80) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }
        // A cancelled edit is ignored; only RESULT_OK passes the returned extras on to the
        // controller.
        if (resultCode == RESULT_OK) {
            controller.onLimitEditingResult(data.getExtras());
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        controller.saveState(outState);
    }
}
