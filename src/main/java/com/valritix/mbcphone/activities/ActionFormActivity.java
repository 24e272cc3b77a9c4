/*
 * Runs an action form screen whose state lives in an ActionFormController, and lets an outside
 * source hand in a confirmation code through the PushStateStore methods. onCreate builds the
 * controller from any saved Bundle and records a start time. onSaveInstanceState writes the
 * controller's UI state, action data, provider state and presenter state back out. A delivered
 * code reaches the input field only while the controller is in ACTION_FIX with an SMS presenter
 * waiting in ENTER_CODE, the same test isPending reports.
 */
package com.valritix.mbcphone.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.actionflow.ActionFixView;
import app.actionflow.SmsState;
import app.push.PushStateStore;
import app.auth.listeners.ThemedBaseActivity;
import app.dialogs.DialogHelper;
import app.dialogs.ThemeUtils;
import app.resources2.LayoutIds;
import app.resources2.StringIds;
import app.resources2.ViewIds;
import document.flow.DocumentDialog;
import app.dalrelix.Localization;

import com.valritix.mbcphone.elbetor.keys.FenbeRenProvider;
import com.valritix.mbcphone.view.Keyboard;
import com.valritix.mbcphone.widget.action.ActionFormController;
import com.valritix.mbcphone.widget.action.SMSActionFixPresenter;

import java.util.Calendar;

public class ActionFormActivity extends ThemedBaseActivity implements PushStateStore {

    public ActionFormController actionController;
    public long startTime;

    @Override
    public final boolean isPending() {
        ActionFormController controller = actionController;
        return controller.uiState == DocumentDialog.ACTION_FIX
                && controller.actionFixPresenter instanceof SMSActionFixPresenter
                && ((SMSActionFixPresenter) controller.actionFixPresenter).state == SmsState.ENTER_CODE;
    }

    @Override
    public final long getTimeout() {
        // Returns the wall-clock time in milliseconds captured at the end of onCreate, not a
        // duration. It stays 0 when setup was skipped.
        return startTime;
    }

    @Override
    public final void setToken(String token) {
        ActionFormController controller = actionController;
        // The code is accepted only while the SMS presenter waits for it.
        boolean enterCodeState = controller.uiState == DocumentDialog.ACTION_FIX
                && controller.actionFixPresenter instanceof SMSActionFixPresenter
                && ((SMSActionFixPresenter) controller.actionFixPresenter).state == SmsState.ENTER_CODE;
        if (!enterCodeState) return;
        SMSActionFixPresenter presenter = (SMSActionFixPresenter) controller.actionFixPresenter;
        if (presenter.state != SmsState.ENTER_CODE) return;
        // A code whose length differs from pinsCount raises an alert and leaves the input
        // untouched. A null token throws here.
        if (presenter.pinsCount != token.length()) {
            AppCompatActivity activity = presenter.activity;
            DialogHelper.showAlert(activity, Localization.getLocalizedString(activity, StringIds.pushCodeLengthError), null, null);
        } else {
            presenter.binding.codeInput.setText(token);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the inherited initialized flag is set, none of the setup below runs, so
        // actionController and startTime are left unset.
        if (initialized) return;

        setContentView(LayoutIds.action_form_activity);
        Toolbar toolbar = (Toolbar) findViewById(ViewIds.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().show();
        ThemeUtils.applyDefaultNavigationIcon(this);
        // After the icon is applied, the action bar is hidden and the app bar is removed from
        // layout, so this screen shows no toolbar.
        getSupportActionBar().hide();
        findViewById(ViewIds.appbar).setVisibility(View.GONE);

        actionController = new ActionFormController(this, savedInstanceState);
        // A non-null uiState means the controller came back with a state, so that state's dialog
        // is shown again.
        if (actionController.uiState != null) {
            actionController.showStateDialog();
        }
        startTime = Calendar.getInstance().getTimeInMillis();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // UI_STATE is written even when it is null. ACTION_DATA and the provider and presenter
        // entries are added only when those objects exist.
        outState.putSerializable("UI_STATE", actionController.uiState);
        if (actionController.actionData != null)
            outState.putBundle("ACTION_DATA", actionController.actionData);
        FenbeRenProvider fenbeRenProvider = actionController.fenbeRenProvider;
        if (fenbeRenProvider != null) fenbeRenProvider.saveInstanceState(outState);
        ActionFixView actionFixPresenter = actionController.actionFixPresenter;
        if (actionFixPresenter != null) actionFixPresenter.saveState(outState);
    }

    @Override
    public final boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Home acts as the base back action, and then the soft keyboard is hidden.
                super.onBackPressed();
                Keyboard.hideKeyboard(this);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

}
