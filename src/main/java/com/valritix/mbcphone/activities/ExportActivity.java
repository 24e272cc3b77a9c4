/*
 * Opens an ExportFragment whose title depends on the ExportType and ActionID extras, and keeps an
 * ExportFormController for it. onCreate gives CorpCardOperations its own title. Every other export
 * type, including SbpOperation and Statement, gets a download title when ActionID is DOWNLOAD and
 * an export title otherwise. All extras go to the fragment as arguments. The controller is built
 * after the fragment commit and saves its state along with the activity's. Home runs the
 * base-class back handling, with no confirmation.
 */
package com.valritix.mbcphone.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;

import app.screens.ExportFragment;

import hosts.ActivityResultSink;

import com.valritix.mbcphone.widget.forms.ExportFormController;
import com.valritix.mbcphone.widget.forms.IFormController;

import app.resources2.LayoutIds;
import app.resources2.StringIds;
import app.resources2.ViewIds;

import app.auth.listeners.ThemedBaseActivity;

import app.dalrelix.Localization;

import app.dialogs.ThemeUtils;

public class ExportActivity extends ThemedBaseActivity implements ActivityResultSink {

    // Возвращает общий интерфейс контроллера формы
    @Override
    public final IFormController getFormController() {
        return exportController;
    }

    /**
     * Set in onCreate after the fragment transaction. getFormController and onSaveInstanceState
     * read it.
     */
    public ExportFormController exportController;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A set inherited initialized flag skips the layout, title, fragment and controller setup.
        if(initialized) return;

        setContentView(LayoutIds.export_activity);

        Toolbar toolbar = findViewById(ViewIds.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        ThemeUtils.applyDefaultNavigationIcon(this);

        // A switch on a null String throws NullPointerException, so the intent must carry
        // ExportType.
        String operationType = getIntent().getStringExtra("ExportType");
        String actionId = getIntent().getStringExtra("ActionID");

        int titleRes = 0;
        switch (operationType){
            case "CorpCardOperations":
                titleRes = StringIds.corpCardOperationsExportTitle;
                break;
            // SbpOperation and Statement fall through to default, so they share the statement
            // titles with any unlisted type. For example, Statement with ActionID DOWNLOAD gives
            // statementDownloadTitle, and Statement with any other ActionID gives statementExport.
            case "SbpOperation":
            case "Statement":
            default:
                // equals is called on the constant, so a missing ActionID simply selects the
                // export title.
                titleRes = "DOWNLOAD".equals(actionId) ? StringIds.statementDownloadTitle : StringIds.statementExport;
                break;
        }

        TextView titleText = findViewById(ViewIds.appbar).findViewById(ViewIds.title);
        titleText.setText(Localization.getLocalizedString(this, titleRes));

        Bundle fragmentArgs = new Bundle();
        Bundle args = getIntent().getExtras();

        // Getting this far means ExportType was read, so the extras bundle exists and is copied
        // into the fragment arguments as a whole.
        fragmentArgs.putAll(args);
        ExportFragment fragment = new ExportFragment();
        fragment.setArguments(fragmentArgs);

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(ViewIds.content, fragment, null);
        transaction.commit();

        // Контроллер фрагмента
        exportController = new ExportFormController(fragment, savedInstanceState);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Leaves through the base back handling, because this screen has no exit confirmation.
            super.onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The controller adds its state to the bundle after the base class has written its own.
        exportController.saveState(outState);
    }
}
