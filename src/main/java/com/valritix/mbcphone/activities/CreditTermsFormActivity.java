/*
 * Hosts a credit-petition edit fragment under a toolbar and gives other code that fragment's
 * controller through getFormController. onCreate builds the screen once. It copies the launch
 * intent's extras into fresh fragment arguments, swaps the fragment into the content pane, and
 * then creates the controller around that fragment and the saved state. The controller holds the
 * form state, so onSaveInstanceState hands the outgoing bundle to it after the base class has
 * written its own.
 */
package com.valritix.mbcphone.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;

import hosts.ControllerHost;
import hosts.FormActionHost;

import app.screens.CreditPetitionEditFragment;

import app.resources2.LayoutIds;
import app.resources2.StringIds;
import app.resources2.ViewIds;

import app.auth.listeners.ResultBaseActivity;

import app.dialogs.ThemeUtils;

import com.valritix.mbcphone.widget.forms.CreditTermsEditFormController;
import com.valritix.mbcphone.widget.forms.IDocumentFormController;

import app.dalrelix.ExitConfirmDialog;
import app.dalrelix.Localization;

/**
 * Screen for editing credit terms. System back and the toolbar home button both ask for exit
 * confirmation. Only closeForm actually leaves.
 */
public class CreditTermsFormActivity extends ResultBaseActivity
        implements ControllerHost, FormActionHost {

    /**
     * Stays null until onCreate gets past the initialized check, and getFormController and
     * onSaveInstanceState both use it as set there.
     */
    public CreditTermsEditFormController editFormController;
    public ExitConfirmDialog backNavigator;

    @Override
    public final void closeForm() {
        // Calls the base-class back handling directly. This skips this class's own onBackPressed
        // override, which would only reopen the confirmation dialog.
        super.onBackPressed();
    }

    // Возвращает общий интерфейс контроллера формы
    @Override
    public final IDocumentFormController getFormController() {
        return editFormController;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the inherited initialized flag is already set, none of the layout, fragment,
        // controller or dialog setup below runs.
        if (initialized) return;

        setContentView(LayoutIds.credit_petition_form_activity);

        // Получаем параметры
        Bundle args = getIntent().getExtras();

        Toolbar toolbar = findViewById(ViewIds.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        // The up arrow sends its clicks to onOptionsItemSelected as android.R.id.home. The
        // built-in title is hidden because the TextView set below shows the title instead.
        actionBar.setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        ThemeUtils.applyDefaultNavigationIcon(this);

        // Пишем заголовок
        TextView titleText = findViewById(ViewIds.title);
        titleText.setText(Localization.getLocalizedString(this, StringIds.termsOfCredit));

        // View-fragment
        Bundle fragmentArgs = new Bundle();
        // Параметры - в аргументы фрагмента
        if (args != null) {
            // The fragment gets a new bundle rather than the intent's own. With no extras it
            // receives an empty bundle, not null.
            fragmentArgs.putAll(args);
        }
        CreditPetitionEditFragment fragment = new CreditPetitionEditFragment();
        fragment.setArguments(fragmentArgs);

        // Фрагмент в активность
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(ViewIds.content, fragment, null);
        // commit only schedules the transaction, so the fragment is not yet attached when the
        // controller is built from it below.
        transaction.commit();

        // Контроллер фрагмента
        editFormController = new CreditTermsEditFormController(fragment, savedInstanceState);

        // Both onBackPressed and the home button call this dialog, so it has to be built here
        // before the user can press back.
        backNavigator = new ExitConfirmDialog(this);
    }

    @Override
    public final void onBackPressed() {
        backNavigator.showExitConfirmation();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Returning true marks the home click as handled, so the base class does no up-navigation
        // of its own.
        if (item.getItemId() == android.R.id.home) {
            backNavigator.showExitConfirmation();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Сохраняем состояние формы, которое хранится в CreditTermsEditFormController.
        editFormController.saveState(outState);
    }

}
