/*
 * Shows security settings, starting with a SecurityFragment in the content area. When an intent
 * delivered to the running activity has CHANGE_PASSWORD set to true, it swaps in a
 * ChangePasswordFragment marked as opened after authorization. It also changes the app bar title
 * and puts the swap on the back stack, so back returns to the security settings.
 */
package com.valritix.mbcphone.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;

import app.changepassword.ChangePasswordFragment;

import app.security.SecurityFragment;

import app.resources2.LayoutIds;
import app.resources2.StringIds;
import app.resources2.ViewIds;

import app.auth.listeners.ThemedBaseActivity;

import app.dalrelix.Localization;

import app.dialogs.ThemeUtils;

public class SecuritySettingsActivity extends ThemedBaseActivity {
    /**
     * Kept from onCreate so that onNewIntent can change the title later.
     */
    public TextView titleView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(initialized)
            return;
        setContentView(LayoutIds.security_settings_activity);

        // The title and toolbar are both looked up inside the app bar view.
        View view = findViewById(ViewIds.appbar);
        titleView  = (TextView) view.findViewById(ViewIds.title);
        Toolbar myToolbar = view.findViewById(ViewIds.toolbar);
        setSupportActionBar(myToolbar);
        this.getSupportActionBar().setDisplayShowTitleEnabled(false);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ThemeUtils.applyDefaultNavigationIcon(this);

        SecurityFragment securityFragment = new SecurityFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(ViewIds.content, securityFragment, null);
        fragmentTransaction.commit();

    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Intents without extras are ignored.
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return;
        }

        // Only onNewIntent reads this flag; onCreate does not look at the extras of the launching
        // intent.
        boolean openChangePassword = bundle.getBoolean("CHANGE_PASSWORD", false);
        if (openChangePassword) {
            titleView.setText(Localization.getLocalizedString(this, StringIds.changePasswordTitle));
            Bundle args = new Bundle(1);
            // The change password fragment is told that authorization has already completed.
            args.putBoolean("IsAuthorizationCompleted", true);
            ChangePasswordFragment changePasswordFragment = new ChangePasswordFragment();
            changePasswordFragment.setArguments(args);
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(ViewIds.content, changePasswordFragment, null);
            // Back pops this entry and shows the security fragment again.
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Home calls the superclass back handling, which pops the change password entry
                // when one is on the back stack.
                super.onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
