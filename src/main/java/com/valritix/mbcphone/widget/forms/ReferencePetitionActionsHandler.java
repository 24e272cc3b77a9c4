package com.valritix.mbcphone.widget.forms;

import app.banking.AccountRegistry;
import app.forms.FormContext;

/**
 * The document actions of a reference petition: the common ones of DocumentActionsHandler.
 */
public class ReferencePetitionActionsHandler extends DocumentActionsHandler
{
    public ReferencePetitionActionsHandler(FormContext baseFormContext, AccountRegistry bankData) {
        super(baseFormContext, bankData);
    }
}
