/*
 * Shows the app language list: a LanguagesFragment added under its TAG to the content container. A
 * localized title goes in the app bar, and the home button acts as back.
 */
package com.valritix.mbcphone.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.localization.ui.LanguagesFragment;

import app.resources2.LayoutIds;
import app.resources2.StringIds;
import app.resources2.ViewIds;

import app.auth.listeners.ThemedBaseActivity;

import app.dalrelix.Localization;

import app.dialogs.ThemeUtils;

public class AppLanguageActivity extends ThemedBaseActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Setup is skipped when the inherited initialized flag is set.
        if (initialized) return;
        setContentView(LayoutIds.languages_activity);
        Toolbar toolbar = (Toolbar) findViewById(ViewIds.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().show();
        ThemeUtils.applyDefaultNavigationIcon(this);
        ((TextView) findViewById(ViewIds.appbar).findViewById(ViewIds.title)).setText(Localization.getLocalizedString(this, StringIds.appLanguagesTitle));
        // The fragment is given an empty Bundle as its arguments.
        Bundle args = new Bundle();
        Fragment contentFrg = new LanguagesFragment();
        contentFrg.setArguments(args);
        FragmentManager fm = getSupportFragmentManager();
        // Places the fragment in the content container under its tag and commits the transaction.
        FragmentTransaction ft = fm.beginTransaction();
        // Unlike replace, add leaves any fragment already in the container in place. The TAG lets
        // the fragment be found later with findFragmentByTag.
        ft.add(ViewIds.content, contentFrg, LanguagesFragment.TAG);
        ft.commit();
    }

    @Override
    public final boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Home simply runs the base back action.
                super.onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
