/*
 * Hosts the contractor editor. onCreate reads ActionID and TYPE from the launch extras and picks
 * the toolbar title from them. It passes every extra, plus the resolved action, to a
 * ContractorEditFragment and wraps that fragment in a ContractorEditFormController. Back and the
 * home button leave directly in VIEW mode and otherwise ask for exit confirmation, while closeForm
 * always leaves directly.
 */
package com.valritix.mbcphone.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;

import app.screens.ContractorEditFragment;

import hosts.FormActionHost;

import com.valritix.mbcphone.widget.forms.ContractorEditFormController;
import com.valritix.mbcphone.widget.forms.IFormController;

import app.resources2.LayoutIds;
import app.resources2.StringIds;
import app.resources2.ViewIds;

import app.auth.listeners.ResultBaseActivity;

import app.dalrelix.Localization;
import app.dalrelix.ExitConfirmDialog;

import app.dialogs.ThemeUtils;

public class ContractorFormActivity extends ResultBaseActivity implements FormActionHost {

	/**
	 * Set in onCreate with NEW as the default; getString with a default returns that default for a
	 * missing key or a null value, so action is non-null once set.
	 */
	public String action;
	public String type;

	public ContractorEditFormController formController;

	public ExitConfirmDialog backPressHandler;

	@Override
	public final void closeForm() {
		// Bypasses this class's onBackPressed, so no confirmation is shown even while editing.
		super.onBackPressed();
	}

	@Override
	public final IFormController getFormController() {
		return formController;
	}

	@Override
	public final void onBackPressed() {
		if (!action.equals("VIEW")) {
			backPressHandler.showExitConfirmation();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public final void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (initialized) {
			return;
		}
		setContentView(LayoutIds.contractor_form_activity);

		Bundle bundle = this.getIntent().getExtras();
		action = bundle.getString("ActionID", "NEW");
		type = bundle.getString("TYPE", "TYPE_FULL");

		setSupportActionBar((Toolbar) findViewById(ViewIds.toolbar));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		ThemeUtils.applyDefaultNavigationIcon(this);

		View appbar = findViewById(ViewIds.appbar);

		// Заголовок редактирования только для EDIT, для остальных режимов - заголовок нового контрагента
		int title;
		// VIEW and any other action besides EDIT fall into the default branch with NEW; for
		// example, VIEW with TYPE_FULL shows the new contractor title.
		switch (action) {
			case "NEW":
			default:
				if ("TYPE_REQUISITES".equals(type)) {
					title = StringIds.addRequisites;
				} else {
					title = StringIds.newContractor;
				}
				break;
			case "EDIT":
				if ("TYPE_COMMON_FIELDS".equals(type)) {
					title = StringIds.actionEdit;
				} else {
					title = StringIds.editRequisites;
				}
				break;
		}

		((TextView) appbar.findViewById(ViewIds.title)).setText(Localization.getLocalizedString(this, title));

		Bundle args = new Bundle(bundle);
		// The copy keeps every extra; ActionID is written again so the fragment sees the resolved
		// action, which is NEW when the intent had none.
		args.putString("ActionID", action);
		ContractorEditFragment fragment = new ContractorEditFragment();
		fragment.setArguments(args);

		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.replace(ViewIds.content, fragment, null);
		ft.commit();

		formController = new ContractorEditFormController(fragment, savedInstanceState);
		backPressHandler = new ExitConfirmDialog(this);
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == android.R.id.home) {
			// Mirrors onBackPressed, so a change to either path must be made in both.
			if (!action.equals("VIEW")) {
				backPressHandler.showExitConfirmation();
			} else {
				super.onBackPressed();
			}
			return true;
		}

		return super.onOptionsItemSelected(item);
	}
}
