/*
 * Hosts the currency conversion fragment and gives other code one controller in two roles: through
 * getFormController as the document form controller and through getListener as the
 * FormDataCallback. onCreate runs only when the inherited initialized flag is unset. It copies the
 * intent extras into the fragment's arguments, commits the fragment into the content pane, and
 * wraps it in a CurConversionEditFormController built with the saved state. Back and the toolbar
 * home button open an exit confirmation, and closeForm is the path that actually leaves. On save,
 * the controller writes the form state into the outgoing bundle.
 */
package com.valritix.mbcphone.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;

import app.screens.CurrencyConversionFragment;

import hosts.ConversionHost;
import hosts.ControllerHost;
import hosts.FormActionHost;
import contracts.FormDataCallback;

import com.valritix.mbcphone.widget.forms.CurConversionEditFormController;
import com.valritix.mbcphone.widget.forms.IDocumentFormController;

import app.resources2.LayoutIds;
import app.resources2.StringIds;
import app.resources2.ViewIds;

import app.auth.listeners.ResultBaseActivity;

import app.dialogs.ThemeUtils;

import app.dalrelix.ExitConfirmDialog;
import app.dalrelix.Localization;

/**
 * Активность конверсии валют
 */
public class CurConversionFormActivity extends ResultBaseActivity
        implements ControllerHost, FormActionHost,  ConversionHost {

    /**
     * One controller fills two roles. Both getFormController and getListener
     * return this field.
     */
    public CurConversionEditFormController editFormController;
    /**
     * Created at the end of onCreate. Both back paths call it, so it must exist before the user
     * can press back.
     */
    public ExitConfirmDialog backNavigator;

    @Override
    public final void closeForm() {
        // Goes straight to the base-class back handling and bypasses the override below, which
        // only shows the confirmation.
        super.onBackPressed();
    }
    // Возвращает общий интерфейс контроллера формы
    @Override
    public final IDocumentFormController getFormController() {
        return editFormController;
    }

    @Override
    public final FormDataCallback getListener() {
        return editFormController;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A set initialized flag skips all setup, so neither field is assigned on that path.
        if(initialized) return;

        setContentView(LayoutIds.cur_conversion_form_activity);

        // Получаем параметры
        Bundle args = getIntent().getExtras();

        Toolbar toolbar = findViewById(ViewIds.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        ThemeUtils.applyDefaultNavigationIcon(this);

        // Пишем заголовок
        TextView titleText = findViewById(ViewIds.appbar).findViewById(ViewIds.title);
        // The title TextView is looked up only under the app bar view, not across the whole
        // layout, and then filled with the localized conversion title.
        titleText.setText(Localization.getLocalizedString(this, StringIds.curConversionTitle));

        // edit-fragment
        CurrencyConversionFragment fragment = new CurrencyConversionFragment();
        // Аргументы с параметрами
        Bundle arguments = new Bundle();
        // The launching intent is expected to carry extras, because args goes to putAll as it is.
        // Every extra becomes a fragment argument in a new bundle.
        arguments.putAll(args);
        fragment.setArguments(arguments);

        // Фрагмент в активность
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(ViewIds.content, fragment, null);
        // The commit is scheduled, not immediate, so the controller below receives a fragment that
        // is not yet attached.
        transaction.commit();

        // Контроллер фрагмента
        editFormController = new CurConversionEditFormController(fragment, savedInstanceState);

        backNavigator = new ExitConfirmDialog(this);
    }

    @Override
    public final void onBackPressed() {
        // System back never finishes the screen by itself. The user has to go through the
        // confirmation, which leads to closeForm.
        backNavigator.showExitConfirmation();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();


        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            // Handled home clicks return true so the base class does not also navigate.
            backNavigator.showExitConfirmation();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // The base state is written first, then the controller adds the form state to the same
        // bundle. That bundle comes back as savedInstanceState, which onCreate passes to the new
        // controller.
        super.onSaveInstanceState(outState);
        // Сохраняем состояние формы, которое хранится в CurConversionEditFormController.
        editFormController.saveState(outState);
    }
}
