/*
 * Adjusts the generic document actions for currency conversion documents. It prunes the action
 * list by document status and exchange type, and it validates the form before the deal action. It
 * also asks for confirmation before editing when a warning text is configured; all other actions
 * go straight to the base handler.
 */
package com.valritix.mbcphone.widget.forms;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.structures.BaseAbstractField;

import app.banking.AccountRegistry;
import app.banking.ConfigKey;

import app.dialogs.DialogHelper;

import app.forms.FormContext;

public class CurConversionActionsHandler extends DocumentActionsHandler {

    /**
     * Read once when the handler is built; a null or empty value turns the edit confirmation off.
     */
    private final String editWarningText
            = MBSClient.instance.pushManager.getLocalization().getSetting("CurConversion", ConfigKey.CUR_CONVERSION_EDIT_WARNING_TEXT.toString());

    public CurConversionActionsHandler(FormContext context, AccountRegistry bankData) {
        super(context, bankData);
    }

    @Override
    public void buildActionsList() {
        super.buildActionsList();
        if (actions != null) {
            // This pruning runs after the base list is built, so it can only hide actions the base
            // class added.
            if (document.status == 42) {
                actions.removeByKey("SIGN");
            }
            BaseAbstractField dealKindField = document.getMetaField("ExchangeType");
            if (dealKindField != null && dealKindField.asString("").equals("3")) {
                actions.removeByKey("REVOKE");
            }
        }
    }

    @Override
    public void doAction(final String action) {
        switch (action) {
            case "MAKE_DEAL":
                if(!checkControls()) {
                    return;
                }
                launchActionScenario(action);
                break;
            case "EDIT":
                if (!TextUtils.isEmpty(editWarningText)) {
                    // The dialog callback passes the action to confirmedDoAction, which reaches
                    // the base handler only when the user accepted.
                    DialogHelper.showInfoDialog(
                        (AppCompatActivity) ((Fragment) this.context).getActivity(),
                            editWarningText, null,
                            (data, result) -> confirmedDoAction(action, data, result));
                    return;
                }
	            // No break!
            default:
                super.doAction(action);
        }
    }

    void confirmedDoAction(String action, Bundle data, boolean result) {
        if (result) {
            super.doAction(action);
        }
    }
}
