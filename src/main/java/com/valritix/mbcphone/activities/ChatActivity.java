/*
 * Opens a chat screen whose kind comes from the Chat section of the push manager's settings. Only
 * the WebIM type gets a ChatFormController, which draws the form with the app bar hidden. Any
 * other or empty type finishes the activity, and getFormController then returns null. The home
 * button is routed to ordinary back handling.
 */
package com.valritix.mbcphone.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import hosts.ActivityResultSink;

import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.widget.forms.IFormController;

import app.screens2.ChatFormController;

import app.banking.ConfigKey;

import app.resources2.ViewIds;
import app.resources2.LayoutIds;

import app.auth.listeners.ThemedBaseActivity;

public class ChatActivity extends ThemedBaseActivity implements ActivityResultSink {

	public ChatFormController formController;

	@Override
	public final IFormController getFormController() {
		return formController;
	}

	@Override
	public final void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (initialized) {
			return;
		}

		setContentView(LayoutIds.chat_activity);
		View appbar = findViewById(ViewIds.appbar);

		// An empty or missing value, or any value other than WebIM, ends the activity with
		// formController left null.
		String chatType = MBSClient.instance.pushManager.getSettings().getSetting("Chat", ConfigKey.CHAT_TYPE.toString());

		if (TextUtils.isEmpty(chatType))
			finish();

		if ("WebIM".equals(chatType)) {
			formController = new ChatFormController(this);
			appbar.setVisibility(View.GONE);
			formController.drawForm();
		} else {
			finish();
		}
	}

	@Override
	public final void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}
}
