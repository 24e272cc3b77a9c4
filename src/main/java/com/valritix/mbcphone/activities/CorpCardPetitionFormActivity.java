/*
 * Hosts a corporate card petition form whose kind comes from the "DocumentType" intent extra:
 * unblock, reissue, new issue, use abroad or block. The type picks the toolbar title. A new-card
 * petition gets an IssueCorpCardPetitionEditFormController and every other type gets a
 * CorpCardPetitionEditFormController, both wrapping one CorpCardPetitionEditFragment. Results from
 * other screens are routed by request code to the controller's fields listener or file-pick
 * handler, and back or home always ask for exit confirmation.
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

import app.auth.listeners.ResultBaseActivity;
import app.dalrelix.ExitConfirmDialog;
import app.dalrelix.Localization;
import app.resources2.LayoutIds;
import app.resources2.StringIds;
import app.resources2.ViewIds;
import app.screens.CorpCardPetitionEditFragment;
import app.dialogs.ThemeUtils;

import hosts.ConversionHost;
import hosts.DocumentFormHost;
import listeners.FieldsListener;
import hosts.FormActionHost;
import contracts.FormDataCallback;
import hosts.ControllerHost;

import com.valritix.mbcphone.widget.forms.CorpCardPetitionEditFormController;
import com.valritix.mbcphone.widget.forms.IDocumentEditFormController;
import com.valritix.mbcphone.widget.forms.IDocumentFormController;
import com.valritix.mbcphone.widget.forms.IssueCorpCardPetitionEditFormController;

public class CorpCardPetitionFormActivity extends ResultBaseActivity implements ControllerHost, FormActionHost, ConversionHost, DocumentFormHost {
    public IDocumentFormController controller;
    public ExitConfirmDialog exitConfirm;
    /**
     * Document type codes, compared against the "DocumentType" extra to choose the title.
     */
    private final static String UNBLOCK = "CorpCardUnblock";
    private final static String REISSUE = "CorpCardReissue";
    private final static String ISSUE = "CorpCardNew";
    private final static String ABROAD_OPER = "CorpCardAbroadOperReq";
    private final static String BLOCK = "CorpCardBlock";
    /**
     * Read from the intent in onCreate and kept for the activity's lifetime.
     */
    public String documentType;

    @Override
    public final void closeForm() {
        super.onBackPressed();
    }

    @Override
    public final IDocumentFormController getFormController() {
        return controller;
    }

    @Override
    public final FormDataCallback getListener() {
        return (FormDataCallback)controller;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(initialized)
            return;
        setContentView(LayoutIds.corp_card_petition_form_activity);

        Bundle extras = getIntent().getExtras();
        // The intent must carry extras and a non-null DocumentType, since the switch below uses it
        // as a string key.
        documentType = extras.getString("DocumentType");

        Toolbar toolbar = (Toolbar)findViewById(ViewIds.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        ThemeUtils.applyDefaultNavigationIcon(this);
        TextView title = findViewById(ViewIds.appbar).findViewById(ViewIds.title);
        String code = documentType;
        // The title is chosen in two steps: the type code maps to an index, and the index maps to
        // a string resource.
        int titleIndex;
        switch (code) {
            case ABROAD_OPER : {
                titleIndex = 3;
                break;
            }
            case REISSUE : {
                titleIndex = 1;
                break;
            }
            case ISSUE : {
                titleIndex = 2;
                break;
            }
            case BLOCK : {
                titleIndex = 4;
                break;
            }
            case UNBLOCK : {
                titleIndex = 0;
                break;
            }
            // Any unrecognised type gets index -1.
            default : {
                titleIndex = -1;
                break;
            }
        }
        int titleId;
        switch (titleIndex) {
            case 0 : {
                titleId = StringIds.unblockCorpCardPetitionTitle;
                break;
            }
            case 1 : {
                titleId = StringIds.reissueCorpCardPetitionTitle;
                break;
            }
            case 2 : {
                titleId = StringIds.issueCorpCardPetitionTitle;
                break;
            }
            case 3 : {
                titleId = StringIds.usingAbroad;
                break;
            }
            // Index 4 (CorpCardBlock) and -1 (unknown types) both land here, so both show the
            // block petition title.
            default : {
                titleId = StringIds.blockCorpCardPetitionTitle;
                break;
            }
        }
        String localizedString = Localization.getLocalizedString(this, titleId);
        title.setText(localizedString);

        // With no ActionID, the fragment is told "NEW"; an existing ActionID is passed through
        // unchanged.
        String actionId = extras.containsKey("ActionID") ? extras.getString("ActionID") : "NEW";
        CorpCardPetitionEditFragment fragment = new CorpCardPetitionEditFragment();
        Bundle arguments = new Bundle();
        arguments.putAll(extras);
        arguments.putString("ActionID", actionId);
        fragment.setArguments(arguments);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(ViewIds.content, fragment, null);
        fragmentTransaction.commit();

        // Only "CorpCardNew" gets the issue controller; all other types, including unknown ones,
        // use the general petition controller.
        if("CorpCardNew".equals(documentType))
            controller = new IssueCorpCardPetitionEditFormController(fragment, savedInstanceState);
        else
            controller = new CorpCardPetitionEditFormController(fragment, savedInstanceState);
        exitConfirm = new ExitConfirmDialog(this);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // On any OK result, drawForm runs first if the controller has no fields listener yet, and
        // only then is the request code dispatched.
        if(resultCode == RESULT_OK && ((IDocumentEditFormController)controller).getFieldsListener() == null)
            controller.drawForm();
        switch (requestCode) {
            // Code 80 passes the returned extras to the fields listener's onChangeItem.
            case 80 :
                if(resultCode == RESULT_OK)
                    ((FieldsListener)((IDocumentEditFormController)controller).getFieldsListener()).onChangeItem(data.getExtras());
                break;
            // Code 115 passes the picked content Uri to the issue controller's onFilePicked; that
            // controller class is created only for the CorpCardNew type.
            case 115 :
                if(resultCode == RESULT_OK)
                    ((IssueCorpCardPetitionEditFormController)controller).onFilePicked(data.getData());
                break;
            // Other codes go to the base class, after the possible redraw above.
            default :
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    public final void onBackPressed() {
        exitConfirm.showExitConfirmation();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == android.R.id.home) {
            exitConfirm.showExitConfirmation();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The controller writes its state into the same bundle, after the base class.
        controller.saveState(outState);
    }
}
