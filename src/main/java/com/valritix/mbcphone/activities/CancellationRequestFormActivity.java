/*
 * Hosts the cancellation request editor. setupForm copies the launch extras (action, bank record
 * id, the document to cancel and its type) into a new CancellationRequestEditFragment and places
 * it in the content view. It then wraps that fragment in a CancellationRequestEditFormController,
 * which callers reach through getFormController. onCreate runs this setup with the saved state,
 * and onNewIntent runs it again with none, so a new intent replaces both the fragment and the
 * controller. Back and the toolbar home button open an exit confirmation dialog, while closeForm
 * leaves directly.
 */
package com.valritix.mbcphone.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;

import app.screens.CancellationRequestEditFragment;

import hosts.FormActionHost;
import hosts.ControllerHost;

import com.valritix.mbcphone.structures.BaseDocument;
import com.valritix.mbcphone.widget.forms.CancellationRequestEditFormController;
import com.valritix.mbcphone.widget.forms.IDocumentFormController;

import app.resources2.LayoutIds;
import app.resources2.StringIds;

import app.auth.listeners.ResultBaseActivity;

import app.dalrelix.Localization;
import app.dalrelix.ExitConfirmDialog;

import app.dialogs.ThemeUtils;

import app.resources2.ViewIds;

public class CancellationRequestFormActivity extends ResultBaseActivity implements ControllerHost, FormActionHost {

	/**
	 * Rebuilt on every setupForm call; onActivityResult and onSaveInstanceState use whichever
	 * instance is current.
	 */
	public CancellationRequestEditFormController formController;

	public ExitConfirmDialog backPressHandler;

	@Override
	public final void closeForm() {
		// Calls the superclass back handling, so it skips the confirmation dialog that this
		// class's own onBackPressed shows.
		super.onBackPressed();
	}

	@Override
	public final IDocumentFormController getFormController() {
		return formController;
	}

	/**
	 * Считать параметры формы из Intent и Bundle и проинициализировать форму
	 */
	public final void setupForm(final Bundle savedInstanceState) {
		Bundle bundle;
		// Stays NEW only when the ActionID key is absent; if the key is present with a null value,
		// getString returns null here.
		String action = "NEW";
		String bankDocumentId = null;
		BaseDocument document = null;
		String documentType = null;

		// With no extras, every parameter keeps its default and the fragment receives only
		// ActionID.
		if ((bundle = getIntent().getExtras()) != null) {
			if (bundle.containsKey("ActionID")) {
				action = bundle.getString("ActionID");
			}
		}

		if (bundle != null) {
			bankDocumentId = bundle.getString("BankRecordID");
		}

		if (bundle != null) {
			document = bundle.getParcelable("CancelDocument");
		}

		if (bundle != null) {
			documentType = bundle.getString("REVOKE_DOCUMENT_TYPE");
		}

		setSupportActionBar((Toolbar) findViewById(ViewIds.toolbar));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		ThemeUtils.applyDefaultNavigationIcon(this);

		((TextView) findViewById(ViewIds.title)).setText(Localization.getLocalizedString(this, StringIds.cancellationRequest));

		// Null values are left out, so an extra missing from the intent is also missing from the
		// fragment's arguments.
		Bundle args = new Bundle();
		args.putString("ActionID", action);
		if (bankDocumentId != null) {
			args.putString("BankRecordID", bankDocumentId);
		}
		if (document != null) {
			args.putParcelable("CancelDocument", document);
		}
		if (documentType != null) {
			args.putString("REVOKE_DOCUMENT_TYPE", documentType);
		}

		CancellationRequestEditFragment fragment = new CancellationRequestEditFragment();
		fragment.setArguments(args);
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.replace(ViewIds.content, fragment, null);
		ft.commit();

		// commit is asynchronous, so the fragment given to the controller may not be attached yet
		// at this point.
		formController = new CancellationRequestEditFormController(fragment, savedInstanceState);
	}

	@Override
	public final void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if(initialized){
			return;
		}
		setContentView(LayoutIds.cancellation_request_form_activity);
        // setupForm must run after setContentView because it looks up the toolbar, title and
        // content views; the exit dialog is created only here, not again on a new intent.
        setupForm(savedInstanceState);
		backPressHandler = new ExitConfirmDialog(this);
	}

	@Override
	public final void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		// 1 - выбор документа для отзыва
		if (requestCode == 1) {
			if (resultCode == Activity.RESULT_OK) {
				if ((data != null) && (data.getExtras() != null)) {
					BaseDocument cancelDocument = data.getExtras().getParcelable("CancelDocument");
					// Only a successful result with extras reaches the controller; a cancelled
					// pick or a result without extras leaves the form unchanged.
					formController.onDocumentForRevokeSelected(cancelDocument);
				}
			}
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public final void onBackPressed() {
		backPressHandler.showExitConfirmation();
	}

	@Override
	public final void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
        // Passing null builds the new controller with no saved state, so the form starts over from
        // the new intent's extras.
        setupForm(null);
	}


	@Override
	public final boolean onOptionsItemSelected(final MenuItem item) {
		int id = item.getItemId();
		if (id == android.R.id.home) {
			backPressHandler.showExitConfirmation();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public final void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The controller writes its state after the superclass has written its own into the same
		// bundle.
		formController.saveState(outState);
	}
}
