/*
 * Shows one dictionary entry in a DictionaryItemFragment, with a title taken from the dictionary
 * definition. onCreate looks up the DictionaryItem named by the DictionaryName extra through the
 * application's notification controller. It picks the string resource name from dataNameRes when a
 * DictionaryItemData extra is present, or from nameRes otherwise, and sets the localized string as
 * the title. It then passes a copy of all extras to the fragment and builds the form controller
 * around it. Back and home both open an exit confirmation, so the screen closes only through
 * closeForm.
 */
package com.valritix.mbcphone.activities;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;

import screens.DictionaryItemFragment;

import hosts.BaseDocumentHandler;
import hosts.FormActionHost;
import hosts.ActivityResultSink;
import com.valritix.mbcphone.widget.forms.IFormController;

import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.widget.forms.DictionaryItemFormController;

import app.banking.DictionaryItem;

import app.resources2.LayoutIds;
import app.resources2.ViewIds;

import app.auth.listeners.ResultBaseActivity;

import app.dalrelix.ExitConfirmDialog;
import app.dalrelix.Localization;

import app.dialogs.ThemeUtils;

/**
 * Активность для показа пункта в справочнике
 */
public class DictionaryItemFormActivity extends ResultBaseActivity implements
        ActivityResultSink, FormActionHost, BaseDocumentHandler  {

    /**
     * Set near the end of onCreate. getFormController and onSaveInstanceState both read it
     * afterwards.
     */
    public DictionaryItemFormController formController;
    public ExitConfirmDialog backNavigator;

    @Override
    public final void closeForm() {
        // Calls the base back handling directly, because this class's onBackPressed only opens the
        // confirmation dialog.
        super.onBackPressed();
    }

    // Возвращает общий интерфейс контроллера формы
    @Override
    public final IFormController getFormController() {
        return formController;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the inherited initialized flag is set, no title, fragment, controller or dialog is
        // created.
        if(initialized) return;

        setContentView(LayoutIds.dictionary_item_form_activity);

        Toolbar toolbar = findViewById(ViewIds.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        ThemeUtils.applyDefaultNavigationIcon(this);

        // Пишем заголовок
        TextView titleText = findViewById(ViewIds.appbar).findViewById(ViewIds.title);
        // The extras and the looked-up item are both used directly below. The launch intent must
        // therefore carry a DictionaryName that getDictionaryItem can resolve.
        String dictionaryName = getIntent().getExtras().getString("DictionaryName");
        DictionaryItem dictionaryItem = MBSClient.instance.notificationController.getDictionaryItem(dictionaryName);

        String title = "";
        // Only the presence of the key selects the data-name resource; its value is not read here.
        // Extras with DictionaryName and DictionaryItemData use dataNameRes, and extras with only
        // DictionaryName use nameRes.
        if (getIntent().getExtras().containsKey("DictionaryItemData")) {
            String nameStr = dictionaryItem.dataNameRes;
            // A null or empty resource name leaves the title as the empty string.
            if (!TextUtils.isEmpty(nameStr)) {
                Context appCtx = MBSClient.instance;
                Resources resources = appCtx.getResources();
                // getIdentifier resolves the stored name to a string resource id in the
                // application's package at run time, and returns 0 when no such resource exists.
                int id = resources.getIdentifier(nameStr, "string", MBSClient.instance.getPackageName());
                String serviceName = Localization.getLocalizedString(appCtx, id);
                title = serviceName;
            }
        } else {
            String nameStr = dictionaryItem.nameRes;
            if (!TextUtils.isEmpty(nameStr)) {
                Context appCtx = MBSClient.instance;
                Resources resources = appCtx.getResources();
                int id = resources.getIdentifier(nameStr, "string", MBSClient.instance.getPackageName());
                String serviceName = Localization.getLocalizedString(appCtx, id);
                title = serviceName;
            }
        }

        titleText.setText(title);

        Bundle args = getIntent().getExtras();

        // The fragment gets its own copy of every extra, including DictionaryName and any
        // DictionaryItemData.
        Bundle fragmentArgs = new Bundle(args);
        DictionaryItemFragment fragment = new DictionaryItemFragment();
        fragment.setArguments(fragmentArgs);

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        int contentPane = ViewIds.content;
        transaction.replace(contentPane, fragment, null);
        transaction.commit();

        // Built after the commit is scheduled. The saved state passed here lets the controller
        // restore what onSaveInstanceState stored.
        formController = new DictionaryItemFormController(fragment, savedInstanceState);

        // Must exist before back or home is pressed, because both call it.
        backNavigator = new ExitConfirmDialog(this);
    }

    @Override
    public final void onBackPressed() {
        // System back only shows the exit confirmation. closeForm is the call that leaves.
        backNavigator.showExitConfirmation();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            // Home behaves like system back: it opens the confirmation instead of leaving.
            backNavigator.showExitConfirmation();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Сохраняем состояние формы, которое хранится в DictionaryItemFormController.
        formController.saveState(outState);
    }

}
