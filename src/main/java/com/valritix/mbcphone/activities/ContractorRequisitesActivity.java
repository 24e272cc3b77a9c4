/*
 * Shows ContractorRequisitesFragment under FRAGMENT_TAG, with a copy of all launch extras as its
 * arguments. Back and the toolbar home button both finish the activity, reporting RESULT_OK or
 * RESULT_CANCELED depending on the fragment's formState.
 */
package com.valritix.mbcphone.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.screens.ContractorRequisitesFragment;

import app.resources2.LayoutIds;
import app.resources2.StringIds;
import app.resources2.ViewIds;

import app.auth.listeners.ThemedBaseActivity;

import app.dalrelix.Localization;

import app.dialogs.ThemeUtils;

public class ContractorRequisitesActivity extends ThemedBaseActivity {

    /**
     * The same value is used to add the fragment and to look it up in onBackPressed, so the two
     * always match.
     */
    public final static String FRAGMENT_TAG = android.support.v4.media.session.e_2.e(ContractorRequisitesFragment.class, new StringBuilder(), "_TAG");

    @Override
    public final void onBackPressed() {
        // Back always finishes. The result is RESULT_OK only when the fragment exists and
        // formState is set, otherwise RESULT_CANCELED, so the caller can tell whether requisites
        // changed.
        ContractorRequisitesFragment fragment = (ContractorRequisitesFragment) getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG);
	    boolean actionPerformed = fragment != null && fragment.formState;
	    setResult(actionPerformed ? Activity.RESULT_OK : Activity.RESULT_CANCELED);
        finish();
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the inherited initialized flag is set, no fragment is added here, so a later back
        // press reports RESULT_CANCELED unless the fragment manager already holds a fragment with
        // this tag.
        if (initialized) {
            return;
        }

        setContentView(LayoutIds.contractor_requisites_activity);
        setSupportActionBar((Toolbar) findViewById(ViewIds.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        ThemeUtils.applyDefaultNavigationIcon(this);
        ((TextView) findViewById(ViewIds.title)).setText(Localization.getLocalizedString(this, StringIds.paymentRequisites));

        Bundle args = new Bundle();
        // A new bundle is filled instead of passing on the extras bundle object itself, so the
        // fragment's arguments are a separate bundle from the intent's.
        args.putAll(getIntent().getExtras());
        Fragment fragment = new ContractorRequisitesFragment();
        fragment.setArguments(args);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Without this tag, onBackPressed would find no fragment and would always report
        // RESULT_CANCELED.
        ft.replace(ViewIds.content, fragment, FRAGMENT_TAG);
        ft.commit();
    }

    @Override
    public final boolean onOptionsItemSelected(final MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // Home goes through the same onBackPressed, so it sets the same result before
            // finishing.
            ContractorRequisitesActivity.this.onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

}
