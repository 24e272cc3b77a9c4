/*
 * Adjusts the inherited document actions for one-time service documents. After the base list is
 * built, the archive action that does not fit the current archive state is removed. Both archive
 * actions are run as action scenarios rather than through the base handler.
 */
package com.valritix.mbcphone.widget.forms;

import app.banking.AccountRegistry;
import app.forms.FormContext;

public class OneTimeServiceActionsHandler extends DocumentActionsHandler
{
    public OneTimeServiceActionsHandler(FormContext baseFormContext, AccountRegistry bankData) {
        super(baseFormContext, bankData);
    }

    @Override
    public void buildActionsList()
    {
        super.buildActionsList();
        if(actions != null)
        {
            // Drop the archive action that does not apply to the current state
            boolean inArchive = document.getMetaField("InArchive").asInteger(0) == 1?true:false;
            actions.removeByKey(inArchive?"MOVE_TO_ARCHIVE":"RETURN_FROM_ARCHIVE");
        }
    }

    @Override
    public void doAction(String actionName)
    {
        if(actionName.equals("MOVE_TO_ARCHIVE") || actionName.equals("RETURN_FROM_ARCHIVE"))
            launchActionScenario(actionName);
        else
            super.doAction(actionName);
    }
}
