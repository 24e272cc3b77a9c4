package com.valritix.mbcphone.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import com.valritix.mbcphone.R;
import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.push.PushSettingsService;

import app.auth.listeners.ThemedBaseActivity;
import app.dialogs.ThemeUtils;
import app.mbc.screens.MultiHolder;
import app.push.PushSettingsConnection;
import app.push.PushSettingsState;
import app.resources2.ViewIds;
import app.wrapper.TaggedHolder;

/**
 * The push settings screen (Settings → push): a switch for push auth codes and one for
 * informational pushes. holder keeps the activity (first) and the root view with both switches
 * (second); its switch listeners change the settings. While the screen is shown it is bound to
 * PushSettingsService, whose replies (settings loaded, info push changed, error) come back through
 * the connection's handler.
 */
public class PushSettingsActivity extends ThemedBaseActivity {

    public MultiHolder holder;

    public PushSettingsConnection connection;

    private boolean serviceBound;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (initialized) return;
        setContentView(R.layout.push_settings_activity);
        Toolbar toolbar = (Toolbar) findViewById(ViewIds.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        ThemeUtils.applyDefaultNavigationIcon(this);

        holder = new MultiHolder(this);
        holder.second = findViewById(ViewIds.activityRoot);
        // Both switches start from the states known so far; an unknown state shows as off.
        PushSettingsState state = (PushSettingsState) MBSClient.instance.pushReceiverManager.stateHolder;
        holder.setPushSwitch(true, Boolean.TRUE.equals(state.authCodePushOn));
        holder.setPushSwitch(false, Boolean.TRUE.equals(state.infoPushOn));
        // Replies go to the push binding's callback holder (kind 28, value the binding).
        connection = new PushSettingsConnection(this, (TaggedHolder) MBSClient.instance.pushReceiverManager.clickListener);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (connection != null) {
            serviceBound = bindService(new Intent(this, PushSettingsService.class), connection, Context.BIND_AUTO_CREATE);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (serviceBound) {
            unbindService(connection);
            serviceBound = false;
            connection.bound = false;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The bank made the change of login codes by push (ManagePushActivity: bind type 5 on, 6 off).
        if (requestCode == 45 && resultCode == RESULT_OK && data != null) {
            boolean on = data.getIntExtra("BindActionType", 0) == 5;
            ((PushSettingsState) MBSClient.instance.pushReceiverManager.stateHolder).authCodePushOn = on;
            holder.setPushSwitch(true, on);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
