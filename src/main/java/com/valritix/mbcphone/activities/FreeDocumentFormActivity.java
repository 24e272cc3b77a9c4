/*
 * Hosts a free-format document in either an edit fragment or a view fragment, chosen from the
 * ActionID extra, with a matching controller returned by getFormController. initView runs from
 * onCreate and again from onNewIntent. It derives docType and actionId from the extras, with the
 * defaults FreeDocToBank and NEW, sets the title, fills the fragment arguments and builds the
 * controller. Back and home ask for exit confirmation only for EDIT and NEW; any other action
 * leaves directly through the base back handling. onActivityResult passes the file picked for
 * request 115 to the edit controller.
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

import app.screens.BaseFragment;
import app.screens.FreeDocumentEditFragment;
import app.screens.FreeDocumentViewFragment;

import hosts.ControllerHost;
import hosts.DocumentFormHost;
import hosts.FormActionHost;

import com.valritix.mbcphone.widget.forms.FreeDocumentEditFormController;
import com.valritix.mbcphone.widget.forms.FreeDocumentViewFormController;
import com.valritix.mbcphone.widget.forms.IDocumentFormController;

import app.resources2.LayoutIds;
import app.resources2.StringIds;
import app.resources2.ViewIds;

import app.auth.listeners.ResultBaseActivity;

import app.dalrelix.ExitConfirmDialog;
import app.dalrelix.Localization;

import app.dialogs.ThemeUtils;

/**
 * Активность для редактирования платежа в свободном формате для ЮЛ
 */
public class FreeDocumentFormActivity extends ResultBaseActivity
        implements ControllerHost, FormActionHost, DocumentFormHost {

    /**
     * Holds a FreeDocumentViewFormController for VIEW and a FreeDocumentEditFormController for
     * every other action. The cast in onActivityResult relies on it being the edit one.
     */
    public IDocumentFormController documentController;
    /**
     * Defaults to NEW when the extra is absent. Both back handlers compare it, so initView must
     * have set it before back is pressed.
     */
    public String actionId;
    /**
     * Defaults to FreeDocToBank. Only that value counts as a to-bank document in initView.
     */
    public String docType;
    /**
     * Created in onCreate after initView, not inside initView, so onNewIntent rebuilds the screen
     * but keeps this same dialog.
     */
    public ExitConfirmDialog backNavigator;

    @Override
    public final void closeForm() {
        super.onBackPressed();
    }

    // Возвращает общий интерфейс контроллера формы (на которую работает либо просмотр, либо редактирование)
    @Override
    public final IDocumentFormController getFormController() {
        return documentController;
    }

    public final void initView(Bundle savedInstanceState) {
        // Получаем параметры
        Bundle args = getIntent().getExtras();
        // Becomes true only for FreeDocToBank, which includes the default used when no FreeDocType
        // extra is given.
        boolean toBank = false;
        if(args != null && args.containsKey("FreeDocType")){
            docType = args.getString("FreeDocType");
        } else docType = "FreeDocToBank";

        if(docType.equals("FreeDocToBank")) {
            toBank = true;
        }

        if(args != null && args.containsKey("ActionID")){
            actionId = args.getString("ActionID");
        } else actionId = "NEW";

        Toolbar toolbar = findViewById(ViewIds.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        ThemeUtils.applyDefaultNavigationIcon(this);

        // Пишем заголовок
        TextView titleText = findViewById(ViewIds.title);
        int title = 0;
        // Any doc type other than FreeDocToBank gets freeDocumentFromBankTitle whatever the
        // action. FreeDocToBank with VIEW gets freeDocumentToBankTitle, and FreeDocToBank with
        // NEW, EDIT or REPLY gets freeDocumentWriteTitle.
        if(!toBank) title = StringIds.freeDocumentFromBankTitle;
        else if("VIEW".equals(actionId)) title = StringIds.freeDocumentToBankTitle;
        else title = StringIds.freeDocumentWriteTitle;
        titleText.setText(Localization.getLocalizedString(this, title));

        Bundle fragmentArgs = new Bundle();
        // Идентификатор действия и тип документа
        fragmentArgs.putString("ActionID", actionId);
        fragmentArgs.putString("FreeDocType", docType);
        // Параметры интента дополняют и перекрывают их
        if(args != null) {
            // The defaults are written first, so an intent without ActionID or FreeDocType still
            // gives the fragment those keys, set to NEW and FreeDocToBank.
            fragmentArgs.putAll(args);
        }

        BaseFragment fragment = null;
        // NEW, EDIT and REPLY use the edit fragment, and VIEW uses the view fragment. Only these
        // four ActionID values produce the fragment that setArguments needs below.
        switch (actionId){
            case "NEW":
            case "EDIT":
                fragment = new FreeDocumentEditFragment();
            break;
            case "VIEW":
                fragment = new FreeDocumentViewFragment();
            break;
            case "REPLY":
                fragment = new FreeDocumentEditFragment();
            break;
        }
        fragment.setArguments(fragmentArgs);

        // Fragment -> activity
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();

        // replace swaps out any fragment placed by an earlier initView, so a new intent shows only
        // the new document.
        transaction.replace(ViewIds.content, fragment, null);
        transaction.commit();

        // Контроллер формы редактирования (и просмотра)
        if("VIEW".equals(actionId)) {
            // REPLY and NEW share the edit controller with EDIT. Only VIEW gets the view
            // controller.
            documentController = new FreeDocumentViewFormController(fragment, savedInstanceState);
        } else documentController = new FreeDocumentEditFormController(fragment, savedInstanceState);
    }

    @Override
    public final void onBackPressed() {
        // REPLY and VIEW leave at once through base back handling. Only EDIT and NEW ask for
        // confirmation first.
        if (actionId.equals("EDIT") || actionId.equals("NEW"))
            backNavigator.showExitConfirmation();
        else
            super.onBackPressed();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(initialized) return;

        setContentView(LayoutIds.free_document_form_activity);
        // initView needs the layout set just above, because it looks up the toolbar and title
        // views.
        initView(savedInstanceState);
        backNavigator = new ExitConfirmDialog(this);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            if (actionId.equals("EDIT") || actionId.equals("NEW"))
                backNavigator.showExitConfirmation();
            else
                super.onBackPressed();
            // Home is reported as handled on both branches, so the base class never adds its own
            // up-navigation.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onNewIntent(final Intent intent) {
        // Обрабатываем параметры нового интента
        super.onNewIntent(intent);
        // initView reads getIntent(), so the new intent must be stored before the rebuild.
        setIntent(intent);
        // Null state lets the new controller start fresh rather than restore the previous
        // document's state.
        initView(null);
    }

    // Результат выбора файла
    @Override
    public final void onActivityResult(int requestCode, int resultCode, final Intent data) {

        switch (requestCode){
            case 115:
                // A cancelled pick is ignored. On RESULT_OK the returned Uri goes to the edit
                // controller, which the cast requires documentController to be.
                if(resultCode == RESULT_OK) {
                    ((FreeDocumentEditFormController)documentController).onFilePicked(data.getData());
                }
            break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // The base state is written first, then whichever controller is active adds the form state
        // to the same bundle.
        super.onSaveInstanceState(outState);
        // Сохраняем состояние формы, которое хранится в IDocumentFormController.
        documentController.saveState(outState);
    }

}
