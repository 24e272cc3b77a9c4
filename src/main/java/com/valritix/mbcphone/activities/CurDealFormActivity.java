/*
 * Shows a currency deal through CurDealViewFragment and its view controller, and rebuilds the
 * whole screen whenever a new intent arrives. Both onCreate and onNewIntent go through initView.
 * initView reads the title and fragment arguments from the current intent, replaces the content
 * fragment and creates a fresh controller. onNewIntent passes null state, so that controller
 * starts without restored state. There is no exit confirmation: the home button runs ordinary back
 * handling.
 */
package com.valritix.mbcphone.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;

import app.screens.CurDealViewFragment;

import hosts.ActivityResultSink;

import com.valritix.mbcphone.widget.forms.CurDealViewFormController;
import com.valritix.mbcphone.widget.forms.IFormController;

import app.resources2.LayoutIds;
import app.resources2.StringIds;
import app.resources2.ViewIds;

import app.auth.listeners.ThemedBaseActivity;

import app.dialogs.ThemeUtils;

import app.dalrelix.Localization;

/**
 * Активность сделки валютного обмена
 */
public class CurDealFormActivity extends ThemedBaseActivity
        implements ActivityResultSink {

    /**
     * Replaced on each initView call, so getFormController returns the controller built for the
     * latest intent.
     */
    public CurDealViewFormController viewController;

    // Возвращает общий интерфейс контроллера формы
    @Override
    public final IFormController getFormController() {
        return viewController;
    }

    /**
     * Looks up the toolbar and title views, so the layout must already be set. onCreate calls
     * setContentView just before this, and onNewIntent reuses the layout already in place.
     */
    public final void initView(Bundle savedInstanceState) {
        // Получаем параметры
        Bundle args = getIntent().getExtras();

        String title = "";
        // A Title extra wins. Without one, the title is the localized dealNumberTmpl format filled
        // with 0, and the same applies when there are no extras at all.
        if(args != null && args.containsKey("Title")){
            title = args.getString("Title");
        } else title = Localization.getLocalizedFormat(this, StringIds.dealNumberTmpl, 0);

        Toolbar toolbar = findViewById(ViewIds.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        ThemeUtils.applyDefaultNavigationIcon(this);

        // Пишем заголовок
        TextView titleText = findViewById(ViewIds.title);
        titleText.setText(title);

        Bundle fragmentArgs = new Bundle();
        // Extras are copied only when present, so with none the fragment still gets an empty,
        // non-null bundle.
        if(args != null) {

            fragmentArgs.putAll(args);

        }

        CurDealViewFragment viewFragment = new CurDealViewFragment();

        viewFragment.setArguments(fragmentArgs);

        // View -> fragment
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();

        // replace swaps out whatever fragment an earlier initView put in the content pane, so a
        // new intent shows only the new deal.
        transaction.replace(ViewIds.content, viewFragment, null);
        transaction.commit();

        // Контроллер экрана просмотра
        viewController = new CurDealViewFormController(viewFragment, savedInstanceState);

    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(initialized) return;

        setContentView(LayoutIds.cur_deal_form_activity);
        initView(savedInstanceState);
    }

    @Override
    public final void onNewIntent(final Intent intent) {
        // Обрабатываем параметры нового интента
        super.onNewIntent(intent);
        // initView reads getIntent(), so the new intent must be stored first. Otherwise the old
        // extras would drive the rebuild.
        setIntent(intent);
        // Null state makes the new controller start fresh instead of restoring the previous deal's
        // saved state.
        initView(null);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            // Home runs the same back handling as the system back key, with no confirmation.
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The controller adds its own state to the bundle after the base class has written its
        // own.
        viewController.saveState(outState);
    }
}
