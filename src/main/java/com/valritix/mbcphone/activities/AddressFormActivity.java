/*
 * Shows an address edit form: a DictItemEditFragment in the content container, driven by an
 * AddressEditFormController that getFormController exposes and that saves its state with the
 * activity. The back key and the home button only open the ExitConfirmDialog. The activity
 * actually leaves through closeForm, which calls the base back action and so bypasses the
 * overridden onBackPressed.
 */
package com.valritix.mbcphone.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.screens.DictItemEditFragment;

import hosts.FormActionHost;
import com.valritix.mbcphone.widget.forms.IFormController;
import hosts.ActivityResultSink;

import com.valritix.mbcphone.widget.forms.AddressEditFormController;

import app.resources2.LayoutIds;
import app.resources2.StringIds;
import app.resources2.ViewIds;

import app.auth.listeners.ResultBaseActivity;

import app.dalrelix.Localization;
import app.dalrelix.ExitConfirmDialog;

import app.dialogs.ThemeUtils;

public class AddressFormActivity extends ResultBaseActivity implements ActivityResultSink, FormActionHost {

    public ExitConfirmDialog exitHandler;
    public AddressEditFormController editController;

    @Override
    public final void closeForm() {
        super.onBackPressed();
    }

    @Override
    public final IFormController getFormController() {
        return editController;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the inherited initialized flag is set, no fragment, controller or exit dialog is
        // created.
        if (initialized) return;
        setContentView(LayoutIds.dictionary_item_form_activity);
        Toolbar toolbar = (Toolbar) findViewById(ViewIds.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().show();
        // Next, the title comes from the Title extra and falls back to the localized delivery
        // address text when that extra is missing or empty. The intent must carry extras, or
        // reading them throws.
        ThemeUtils.applyDefaultNavigationIcon(this);
        ((TextView) findViewById(ViewIds.appbar).findViewById(ViewIds.title)).setText(TextUtils.isEmpty(getIntent().getExtras().getString("Title")) ? Localization.getLocalizedString(this, StringIds.deliveryAddress) : getIntent().getExtras().getString("Title"));
        // The fragment gets a copy of all the intent extras as its arguments.
        Bundle args = new Bundle(getIntent().getExtras());
        DictItemEditFragment contentFrg = new DictItemEditFragment();
        contentFrg.setArguments(args);
        FragmentManager fm = getSupportFragmentManager();
        // Places the fragment in the content container and commits the transaction.
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(ViewIds.content, contentFrg, null);
        transaction.commit();

        // commit only schedules the transaction, so the controller receives the fragment before
        // the fragment is attached.
        editController = new AddressEditFormController(contentFrg, savedInstanceState);
        exitHandler = new ExitConfirmDialog(this);
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The controller's state goes into the same Bundle that onCreate later passes back to the
        // controller's constructor.
        editController.saveState(outState);
    }

    @Override
    public final boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                exitHandler.showExitConfirmation();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public final void onBackPressed() {
        exitHandler.showExitConfirmation();
    }
}
