/*
 * Hosts the QR code creation petition. onCreate sets the title, places a
 * CreateQrCodePetitionEditFragment built from a copy of the intent extras, and wraps it in a
 * CreateQRCodePetitionEditFormController. The same controller answers both getFormController and
 * getListener, and it saves its state alongside the activity's.
 */
package com.valritix.mbcphone.activities;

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
import app.screens.CreateQrCodePetitionEditFragment;
import app.dialogs.ThemeUtils;

import hosts.ControllerHost;
import hosts.FormActionHost;
import contracts.FormDataCallback;
import hosts.ConversionHost;

import com.valritix.mbcphone.widget.forms.CreateQRCodePetitionEditFormController;
import com.valritix.mbcphone.widget.forms.IDocumentFormController;

/**
 * QR code petition form. Back and home always ask for exit confirmation, and closeForm leaves without
 * it.
 */
public class CreateQRCodePetitionFormActivity extends ResultBaseActivity implements ControllerHost, FormActionHost, ConversionHost {
    public CreateQRCodePetitionEditFormController controller;
    public ExitConfirmDialog exitConfirm;

    @Override
    public final void closeForm() {
        // Goes straight to the base back handling, so the overridden onBackPressed and its dialog
        // are not triggered.
        super.onBackPressed();
    }

    @Override
    public final IDocumentFormController getFormController() {
        return controller;
    }

    @Override
    public final FormDataCallback getListener() {
        return controller;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All setup below runs only when the base class has not flagged the activity as
        // initialized.
        if (initialized) return;

        setContentView(LayoutIds.create_qr_code_petition_form_activity);

        Bundle extras = getIntent().getExtras();

        Toolbar toolbar = (Toolbar)findViewById(ViewIds.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        ThemeUtils.applyDefaultNavigationIcon(this);
        String titleText = Localization.getLocalizedString(this, StringIds.createQr);
        TextView title = findViewById(ViewIds.appbar).findViewById(ViewIds.title);
        title.setText(titleText);

        CreateQrCodePetitionEditFragment fragment = new CreateQrCodePetitionEditFragment();
        Bundle arguments = new Bundle();
        // Every intent extra is copied into a new Bundle that becomes the fragment's arguments.
        arguments.putAll(extras);
        fragment.setArguments(arguments);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(ViewIds.content, fragment, null);
        // commit schedules the transaction rather than running it at once; the controller below is
        // still built with the fragment object straight away.
        fragmentTransaction.commit();

        // Receives the fragment and the saved state bundle, which is null on a first start.
        controller = new CreateQRCodePetitionEditFormController(fragment, savedInstanceState);
        // Created last; both back paths below use it.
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
        // The controller's state goes into the same outgoing bundle, after the base class's.
        controller.saveState(outState);
    }
}
