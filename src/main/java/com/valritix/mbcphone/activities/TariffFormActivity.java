package com.valritix.mbcphone.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.valritix.mbcphone.R;
import com.valritix.mbcphone.widget.forms.IFormController;
import com.valritix.mbcphone.widget.forms.TariffViewFormController;

import app.auth.listeners.ThemedBaseActivity;
import app.dalrelix.Localization;
import app.dialogs.ThemeUtils;
import app.resources2.ViewIds;
import app.screens.TariffViewFragment;
import hosts.ActivityResultSink;

/**
 * One tariff group of the customer's contract: its tariffs, the state of the connection and the
 * action that connects, signs or sends the petition. The extras carry the group ("BankRecordID"),
 * all groups ("TariffGroups") and the contract ("Contract").
 */
public class TariffFormActivity extends ThemedBaseActivity implements ActivityResultSink {

    public TariffViewFormController controller;

    @Override
    public final IFormController getFormController() {
        return controller;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (initialized) return;

        setContentView(R.layout.tariff_form_activity);
        Toolbar toolbar = (Toolbar) findViewById(ViewIds.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        ThemeUtils.applyDefaultNavigationIcon(this);
        TextView title = findViewById(ViewIds.appbar).findViewById(ViewIds.title);
        title.setText(Localization.getLocalizedString(this, R.string.tariff));

        TariffViewFragment fragment = new TariffViewFragment();
        Bundle arguments = new Bundle();
        if (getIntent().getExtras() != null) {
            arguments.putAll(getIntent().getExtras());
        }
        fragment.setArguments(arguments);
        getSupportFragmentManager().beginTransaction().replace(ViewIds.content, fragment, null).commit();

        controller = new TariffViewFormController(fragment, savedInstanceState);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (controller != null) {
            controller.saveState(outState);
        }
    }
}
