/*
 * Puts a DocFromBankEditFragment into the content pane and pairs it with a
 * DocFromBankEditFormController that holds the form state. onCreate does the whole setup once,
 * unless the inherited initialized flag is set. It sets up the toolbar with an up arrow and a
 * localized title, copies the intent extras into the fragment arguments, and then creates the
 * controller and the exit dialog. onSaveInstanceState also goes to the controller, which adds its
 * state after the base class has written its own.
 */
package com.valritix.mbcphone.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;

import app.screens.DocFromBankEditFragment;

import hosts.ControllerHost;
import hosts.FormActionHost;

import com.valritix.mbcphone.widget.forms.DocFromBankEditFormController;
import com.valritix.mbcphone.widget.forms.IDocumentFormController;

import app.resources2.LayoutIds;
import app.resources2.StringIds;
import app.resources2.ViewIds;

import app.auth.listeners.ResultBaseActivity;

import app.dialogs.ThemeUtils;

import app.dalrelix.ExitConfirmDialog;
import app.dalrelix.Localization;

/**
 * Edit screen for a document from the bank. Back and home both ask for confirmation, and only
 * closeForm leaves.
 */
public class DocFromBankFormActivity extends ResultBaseActivity implements ControllerHost, FormActionHost {

    /**
     * Created in onCreate from the fragment and the saved state, and returned as the document form
     * controller.
     */
    public DocFromBankEditFormController editFormController;
    public ExitConfirmDialog backNavigator;

    @Override
    public final void closeForm() {
        // Calls the base back handling directly. Going through this class's onBackPressed would
        // only reopen the dialog.
        super.onBackPressed();
    }

    @Override
    public final IDocumentFormController getFormController() {
        return editFormController;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With the inherited initialized flag set, setup stops here and both fields stay
        // unassigned.
        if (initialized) return;

        setContentView(LayoutIds.doc_from_bank_form_activity);

        // Получаем параметры
        Bundle args = getIntent().getExtras();

        Toolbar toolbar = findViewById(ViewIds.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        ThemeUtils.applyDefaultNavigationIcon(this);

        TextView titleText = findViewById(ViewIds.title);
        titleText.setText(Localization.getLocalizedString(this, StringIds.docFromBankFullTitle));

        Bundle fragmentArgs = new Bundle();
        // With no extras, the fragment receives an empty bundle rather than null.
        if (args != null) {
            fragmentArgs.putAll(args);
        }
        DocFromBankEditFragment fragment = new DocFromBankEditFragment();
        fragment.setArguments(fragmentArgs);

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(ViewIds.content, fragment, null);
        // The commit is scheduled, not run at once, so the fragment is not yet attached when the
        // controller is built below.
        transaction.commit();

        editFormController = new DocFromBankEditFormController(fragment, savedInstanceState);
        // Both back paths depend on this dialog, so it is created at the end of setup.
        backNavigator = new ExitConfirmDialog(this);
    }

    @Override
    public final void onBackPressed() {
        backNavigator.showExitConfirmation();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Returning true stops the base class from handling home as well.
        if (item.getItemId() == android.R.id.home) {
            backNavigator.showExitConfirmation();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // The base state is written first, then the form state joins it in the same bundle.
        super.onSaveInstanceState(outState);
        // Сохраняем состояние формы, которое хранится в DocFromBankEditFormController.
        editFormController.saveState(outState);
    }

}
