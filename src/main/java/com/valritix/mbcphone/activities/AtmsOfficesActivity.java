/*
 * Hosts an OfficesFragment in the content container of its own layout. It sets up no toolbar
 * itself, and the home item runs the base back action.
 */
package com.valritix.mbcphone.activities;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.resources2.LayoutIds;
import app.resources2.ViewIds;

import app.auth.listeners.ThemedBaseActivity;

import app.offices.OfficesFragment;

public class AtmsOfficesActivity  extends ThemedBaseActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the inherited initialized flag is set, no layout or fragment is set up.
        if (initialized) return;

        setContentView(LayoutIds.atms_offices_activity);
        OfficesFragment contentFrg = new OfficesFragment();
        FragmentManager fm = getSupportFragmentManager();
        // Places the fragment in the content container and commits the transaction.
        FragmentTransaction transaction = fm.beginTransaction();
        // replace removes whatever fragment the container already holds and then adds the new one,
        // with no tag.
        transaction.replace(ViewIds.content, contentFrg, null);
        transaction.commit();
    }

    @Override
    public final boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                super.onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
