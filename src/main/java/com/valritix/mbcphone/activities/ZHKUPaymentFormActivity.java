package com.valritix.mbcphone.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.valritix.mbcphone.R;
import com.valritix.mbcphone.widget.forms.ZHKUPaymentFormController;

import app.auth.listeners.ThemedBaseActivity;
import app.dalrelix.Localization;
import app.dialogs.ThemeUtils;
import app.resources2.ViewIds;

/**
 * The helper that builds the housing and utilities part of a payment's ground. The ground comes
 * in the "GROUND" extra; leaving the screen returns the built ground under the same key (the
 * payment form started it with request code 90).
 */
public class ZHKUPaymentFormActivity extends ThemedBaseActivity {

    public ZHKUPaymentFormController controller;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (initialized) return;

        setContentView(R.layout.zhku_payment_form_activity);
        Toolbar toolbar = (Toolbar) findViewById(ViewIds.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        ThemeUtils.applyDefaultNavigationIcon(this);
        TextView title = findViewById(ViewIds.appbar).findViewById(ViewIds.title);
        title.setText(Localization.getLocalizedString(this, R.string.paymentGround));

        controller = new ZHKUPaymentFormController(this, savedInstanceState);
    }

    @Override
    public final void onStart() {
        super.onStart();
        if (controller != null) {
            controller.drawForm();
        }
    }

    /** Leaving returns the ground built so far. */
    @Override
    public final void onBackPressed() {
        controller.onFormExit();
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
