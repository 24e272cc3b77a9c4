/*
 * Extends the generic document action handler for corporate card petitions. Before SAVE or
 * SIGN_AND_SEND of an urgent new-card petition it shows an info dialog and proceeds only on a
 * positive dialog result. Other actions, and petitions that need no message, go straight to the
 * base handler. Petitions of type CorpCardLimitChange count as edit forms as well as whatever the
 * base class accepts.
 */
package com.valritix.mbcphone.widget.forms;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import app.banking.AccountRegistry;
import app.banking.ConfigKey;
import app.dalrelix.Localization;
import app.dialogs.DialogHelper;
import app.resources2.StringIds;

import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.structures.FunctionalitySettings;

import app.forms.FormContext;

public class CorpCardPetitionActionsHandler extends DocumentActionsHandler {

    public CorpCardPetitionActionsHandler(FormContext context, AccountRegistry accountRegistry){
        super(context, accountRegistry);
    }

    @Override
    // Показ сообщения об исполнении заявки в срочном порядке перед сохранением или отправкой
    public void doAction(String actionId) {
        switch (actionId) {
            case "SAVE":
            case "SIGN_AND_SEND":
                if (needShowUrgentlyMessage()) {
                    final AppCompatActivity activity = (AppCompatActivity) ((Fragment) context).getActivity();
                    final String messageText = Localization.getLocalizedString(activity, StringIds.corpCardUrgentlyMessage);
                    DialogHelper.showInfoDialog(activity, messageText, null,
                            (extras, result) -> continueDoAction(actionId, extras, result));
                } else {
                    super.doAction(actionId);
                }
                break;
            default:
                super.doAction(actionId);
        }
    }

    /**
     * Dialog callback: a false result drops the action, so nothing is saved or sent.
     */
    void continueDoAction(String actionId, Bundle extras, boolean result) {
        if (result) {
            super.doAction(actionId);
        }
    }

    @Override
    public boolean isEditForm() {
        return (document != null
                && "CorpCardLimitChange".equals(document.getDocumentType()))
                || super.isEditForm();
    }

    /**
     * True only when the form is not in VIEW mode, the petition is CorpCardNew, its IsUrgently
     * field is "1", and the lookup for CORP_CARD_SHOW_URGENTLY_MESSAGE under CorpCard, with "1"
     * passed along, returns true.
     */
    private boolean needShowUrgentlyMessage() {
        boolean result = false;
        if (!"VIEW".equals(formActionId)
                && "CorpCardNew".equals(document.getDocumentType())) {
            FunctionalitySettings functionalitySettings = MBSClient.instance.pushManager.getSettings();
            boolean configValue
                    = android.support.v4.media.session.e_2.v(ConfigKey.CORP_CARD_SHOW_URGENTLY_MESSAGE, functionalitySettings, "CorpCard", "1");
            result = "1".equals(document.getStringValue("IsUrgently")) && configValue;
        }
        return result;
    }

}
