/*
 * Hosts a DictionaryFragment under a toolbar with an up arrow. The fragment is created only on a
 * fresh start, with a copy of the launch extras as its arguments. After recreation, the fragment
 * that the fragment manager restored is kept. The home button runs the base-class back handling.
 */
package com.valritix.mbcphone.activities;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.screens.DictionaryFragment;

import app.resources2.LayoutIds;
import app.resources2.ViewIds;

import app.auth.listeners.ThemedBaseActivity;

import app.dialogs.ThemeUtils;

/**
 * Активность для показа справочника
 */
public class DictionaryActivity extends ThemedBaseActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A set inherited initialized flag skips the layout and fragment setup entirely.
        if(initialized) return;

        setContentView(LayoutIds.dictionary_activity);

        Toolbar toolbar = findViewById(ViewIds.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        ThemeUtils.applyDefaultNavigationIcon(this);

        // Skipped when state is restored, because the fragment manager brings back the fragment it
        // had, and a second replace would discard it.
        if (savedInstanceState == null) {
            Bundle arguments = getIntent().getExtras();
            // The copy constructor gives the fragment its own bundle holding every extra, which
            // means the launch intent is expected to carry extras.
            Bundle fragmentArgs = new Bundle(arguments);
            Fragment fragment = new DictionaryFragment();
            fragment.setArguments(fragmentArgs);
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            int contentPane = ViewIds.content;
            transaction.replace(contentPane, fragment, null);
            transaction.commit();
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            // Leaves through plain base back handling, with no confirmation dialog on this screen.
            super.onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
