/*
 * Shows the user's device list in a MyDevicesFragment under a fixed title, with the toolbar home
 * button acting as back.
 */
package com.valritix.mbcphone.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.Fragment;

import app.auth.listeners.ThemedBaseActivity;
import app.dalrelix.Localization;
import app.dialogs.ThemeUtils;
import app.mydevices.MyDevicesFragment;
import app.resources2.LayoutIds;
import app.resources2.StringIds;
import app.resources2.ViewIds;

public class MyDevicesActivity extends ThemedBaseActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (initialized) return;
        setContentView(LayoutIds.my_devices_activity);
        Toolbar toolbar = (Toolbar) findViewById(ViewIds.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        ThemeUtils.applyDefaultNavigationIcon(this);
        TextView title = (TextView) findViewById(ViewIds.appbar).findViewById(ViewIds.title);
        title.setText(Localization.getLocalizedString(this, StringIds.manageDevicesTitle));
        final Bundle args = new Bundle();
        Fragment fragment = new MyDevicesFragment();
        fragment.setArguments(args);
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Starts a fragment transaction on the manager
        if (fragmentManager.findFragmentByTag(MyDevicesFragment.TAG) == null) {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(ViewIds.content, fragment, MyDevicesFragment.TAG);
            fragmentTransaction.commit();
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Calls the default back behaviour directly; this screen has no exit confirmation.
            super.onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
