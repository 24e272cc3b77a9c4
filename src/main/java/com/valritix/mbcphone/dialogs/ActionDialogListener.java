/*
 * Receives the tapped ActionsDialog entry; onCancel is optional and empty by default.
 */
package com.valritix.mbcphone.dialogs;

public interface ActionDialogListener
{
    void onItemSelected(Object actionItem);
    default void onCancel() {}
}
