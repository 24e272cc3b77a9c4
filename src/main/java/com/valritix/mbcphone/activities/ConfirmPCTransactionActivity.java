/*
 * Sets up a toolbar and a DocumentActionsFragment, then creates a TransactionPresenter from the
 * saved state. When the launch intent carries neither PC_TRANSACTION nor PC_TRANSACTION_ID, it
 * starts a QR scan through the ElbeTor object held by MBSClient. The scan result returns via
 * onActivityResult to that same object. onResume reads the presenter's state and either runs the
 * pending step, shows a final or failure message, or re-renders. onSaveInstanceState writes the
 * presenter's fields, then lets its key provider and transaction fixer add their own.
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

import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.view.Keyboard;
import com.altatro.elbetor.sdk.ElbeTor;

import app.screens.DocumentActionsFragment;

import app.qrscan.RawMessage;

import app.dradavik.ResultCallback;
import app.dradavik.TransactionPresenter;
import app.dradavik.TransactionState;

import app.resources2.LayoutIds;
import app.resources2.StringIds;
import app.resources2.ViewIds;

import app.auth.listeners.ElbeTorCallback;
import app.auth.listeners.ThemedBaseActivity;

import app.dalrelix.Localization;

import app.dialogs.DialogHelper;
import app.dialogs.ThemeUtils;

/**
 * Confirms a ElbeTor transaction. TransactionPresenter holds the transaction and its state, and
 * this activity saves that state and redraws it on resume.
 */
public class ConfirmPCTransactionActivity extends ThemedBaseActivity {

	/**
	 * Created in onCreate; onResume and onSaveInstanceState read its transaction, id, state, step
	 * and code fields.
	 */
	public TransactionPresenter controller;

	/**
	 * Every result, whatever its request code, goes to the ElbeTor object with a new callback.
	 * The superclass handler is never called.
	 */
	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		((ElbeTor) MBSClient.instance.elbeTorHolder.second)
				.handleScanResult(requestCode, resultCode, data, new ElbeTorCallback(this));
	}

	@Override
	public final void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (initialized) {
			return;
		}
		setContentView(LayoutIds.confirm_pctransaction_activity);
		setSupportActionBar((Toolbar) findViewById(ViewIds.toolbar));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		ThemeUtils.applyDefaultNavigationIcon(this);

		View appbar = findViewById(ViewIds.appbar);
		((TextView) appbar.findViewById(ViewIds.title)).setText(Localization.getLocalizedString(this, StringIds.confirmPctransactionTitle));

		DocumentActionsFragment fragment = new DocumentActionsFragment();
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.replace(ViewIds.content, fragment, null);
		ft.commit();

		// The presenter is created before the intent check, so it exists whether or not a scan is
		// started.
		controller = new TransactionPresenter(this, savedInstanceState);
		// Транзакция не передана в Intent
		if (getIntent().getExtras() == null || (!getIntent().getExtras().containsKey("PC_TRANSACTION")
                && !getIntent().getExtras().containsKey("PC_TRANSACTION_ID"))) {
			// The callback is bound to this activity; the outcome of the scan arrives later
			// through onActivityResult.
			ElbeTorCallback callback = new ElbeTorCallback(this);
			((ElbeTor) MBSClient.instance.elbeTorHolder.second).startQrScan(
					Localization.getLocalizedString(this, StringIds.app_name),
					Localization.getLocalizedString(this, StringIds.elbetorScanTransactionQrValueTitle),
					this, callback);
		}

	}

	@Override
	public final boolean onOptionsItemSelected(final MenuItem item) {
		int id = item.getItemId();
		if (id == android.R.id.home) {
			// Home calls the superclass back handling first and then hides the soft keyboard.
			super.onBackPressed();
			Keyboard.hideKeyboard(this);
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public final void onResume() {
		super.onResume();
		TransactionPresenter presenter = this.controller;
		// Восстанавливаем отображение по текущему состоянию транзакции
		if (presenter.transaction != null || presenter.transactionId != null) {
			// Reached only when a transaction or a transaction id is set; with neither, onResume
			// draws nothing.
			switch (presenter.state) {
				case EMPTY:
					// The state changes to IN_PROCESS before renderStep, so the view already shows
					// processing when performStep starts.
					presenter.state = TransactionState.IN_PROCESS;
					presenter.renderStep();
					presenter.performStep();
					break;
				case CONFIRMED:
				case DECLINED: {
					// Both final states show a single message dialog, differing only in the
					// string; ResultCallback gets the presenter and the constant 1 in either case.
					int messageId = presenter.state == TransactionState.CONFIRMED
							? StringIds.pctransactionConfirmed
							: StringIds.pctransactionDeclined;
					String message = Localization.getLocalizedString(presenter.activity, messageId);
					DialogHelper.showMessage(presenter.activity, message, null, new ResultCallback(presenter, 1));
					break;
				}
				case FAILED:
					// The online-failed dialog is used only at step 4 with a short code present; a
					// failure at any other step, or at step 4 without a short code, shows the
					// stored error text instead.
					if (presenter.step == 4 && presenter.shortCode != null) {
						presenter.showOnlineFailedDialog();
						break;
					}
					DialogHelper.showMessage(presenter.activity, presenter.errors, null, new ResultCallback(presenter, 1));
					break;
				default:
					// Any other state only redraws the current step without performing it again.
					presenter.renderStep();
					break;
			}
		}
	}

	@Override
	public final void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		TransactionPresenter presenter = controller;
		// Step, state, resolution and error message are always written. The remaining fields are
		// written only when set, and expiredTime only when it is above zero.
		outState.putInt("PC_REGISTER_KEY_STEP", presenter.step);
		outState.putSerializable("STATE", presenter.state);
		outState.putSerializable("PC_TRANSACTION_RESOLUTION", presenter.resolution);
		outState.putString("Errors", presenter.errors);
		RawMessage transaction = presenter.transaction;
		if (transaction != null) {
			outState.putSerializable("PC_TRANSACTION", transaction);
		}
		if (presenter.transactionId != null) {
			outState.putString("PC_TRANSACTION_ID", presenter.transactionId);
		}
		if (presenter.shortCode != null) {
			outState.putString("PC_TRANSACTION_SHORT_CODE", presenter.shortCode);
		}
		if (presenter.expiredTime > 0L) {
			outState.putLong("PC_CODE_EXPIRED_TIME", presenter.expiredTime);
		}
		if (presenter.keyId != null) {
			outState.putString("PC_KEY_ID", presenter.keyId);
		}
		// These two objects write their own keys into the same bundle, after the presenter fields.
		presenter.keyProvider.saveInstanceState(outState);
		presenter.transactionFixer.saveInstanceState(outState);
	}
}
