package com.valritix.mbcphone.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.valritix.mbcphone.R;
import com.valritix.mbcphone.widget.forms.IFormController;
import com.valritix.mbcphone.widget.forms.StatementDistributionEditFormController;

import app.auth.listeners.ThemedBaseActivity;
import app.dalrelix.ExitConfirmDialog;
import app.dalrelix.Localization;
import app.dialogs.ThemeUtils;
import app.resources2.ViewIds;
import app.screens.StatementDistributionEditFragment;
import hosts.ActivityResultSink;

/**
 * Creates (ActionID NEW, for the account AccountID) or edits (ActionID EDIT, the Document extra)
 * a statement e-mail distribution. Leaving asks for confirmation.
 */
public class StatementDistributionFormActivity extends ThemedBaseActivity implements ActivityResultSink {

    public StatementDistributionEditFormController controller;
    public ExitConfirmDialog exitConfirm;

    @Override
    public final IFormController getFormController() {
        return controller;
    }

    @Override
    public final void onBackPressed() {
        exitConfirm.showExitConfirmation();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (initialized) return;

        setContentView(R.layout.statement_distribution_form_activity);
        exitConfirm = new ExitConfirmDialog(this);

        Toolbar toolbar = (Toolbar) findViewById(ViewIds.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        ThemeUtils.applyDefaultNavigationIcon(this);
        TextView title = findViewById(ViewIds.appbar).findViewById(ViewIds.title);
        title.setText(Localization.getLocalizedString(this, "EDIT".equals(getIntent().getStringExtra("ActionID"))
                ? R.string.editStatementDistributionTitle : R.string.newStatementDistributionTitle));

        StatementDistributionEditFragment fragment = new StatementDistributionEditFragment();
        Bundle arguments = new Bundle();
        arguments.putAll(getIntent().getExtras());
        fragment.setArguments(arguments);
        getSupportFragmentManager().beginTransaction().replace(ViewIds.content, fragment, null).commit();

        controller = new StatementDistributionEditFormController(fragment, savedInstanceState);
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
        controller.saveState(outState);
    }
}
