/*
 * One shared callback object serves three unrelated interfaces, and the constructor arguments
 * decide which method can be used. execute reschedules a transport context at the next index.
 * onSuccess forwards a page of history messages to MessageHolderImpl. onConfirmDialogResult sends
 * a confirm-dialog answer to one of six field listeners, chosen by kind. owner and argument have
 * no fixed type and are cast at each use, so the caller must pair them with the right method and
 * kind.
 */
package com.valritix.mbcphone.widget.forms;

import android.os.Bundle;
import android.view.View;

import java.util.List;

import callbacks.ConfirmDialogListener;
import com.valritix.mbcphone.widget.fields.model.FormField;
import jobscheduling.Scheduler;
import scheduling.TransportRuntime;
import synchronization.TransactionFunction;
import ru.webim.android.sdk.MessageTracker;
import ru.webim.android.sdk.impl.HistoryBeforeCallback;
import ru.webim.android.sdk.impl.MessageHolderImpl;
import runtime.TransportContext;

public final class DispatchingCallback implements ConfirmDialogListener, TransactionFunction, HistoryBeforeCallback {
    /**
     * Read only by onConfirmDialogResult; execute and onSuccess ignore it.
     */
    public final int kind;
    public final Object owner;
    public final Object argument;
    /**
     * Index handed on to the target. execute advances it by one; the other methods pass it
     * unchanged.
     */
    public final int position;

    public DispatchingCallback(Object owner, Object argument, int position, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.argument = argument;
        this.position = position;
    }


    @Override
    public final Object execute() {
        // owner must be a TransportRuntime and argument a TransportContext, or the casts throw.
        TransportRuntime receptionist = (TransportRuntime) this.owner;
        TransportContext message = (TransportContext) this.argument;
        // Scheduling at position + 1 moves to the following index; for example, position 3
        // schedules the context at 4.
        int nextIndex = this.position + 1;
        receptionist.scheduler.schedule(message, nextIndex, false);
        return null;
    }

    @Override
    public final void onSuccess(List list, boolean lastPage) {
        // Here owner must be a MessageHolderImpl and argument a GetMessagesCallback. The page list
        // and lastPage flag are forwarded as received.
        MessageHolderImpl.a((MessageHolderImpl) this.owner, (MessageTracker.GetMessagesCallback) this.argument, this.position, list, lastPage);
    }


    @Override
    public final void onConfirmDialogResult(Bundle bundle, boolean negativeBtnClick) {
        int kind = this.kind;
        int position = this.position;
        Object argument = this.argument;
        Object owner = this.owner;
        // Kinds 0 to 4 map to named listeners, and any other kind falls to
        // ReferencePetitionFieldsListener. A kind paired with an owner of another type throws
        // ClassCastException. Kind 3 is the only case whose argument is a FormField instead of a
        // View.
        switch (kind) {
            case 0:
                ((EnableServicePetitionFieldsListener) owner).deleteAccountAt((View) argument, position, bundle, negativeBtnClick);
                return;
            case 1:
                FreeDocumentFieldsListener.deleteAttachmentConfirmed((FreeDocumentFieldsListener) owner, (View) argument, position, bundle, negativeBtnClick);
                return;
            case 2:
                ((InvoiceFieldsListener) owner).removeGoodsConfirmed((View) argument, position, bundle, negativeBtnClick);
                return;
            case 3:
                ((IssueCreditPetitionFieldsListener) owner).deleteCreditDocsBlockImpl((FormField) argument, position, bundle, negativeBtnClick);
                return;
            case 4:
                ((OneTimeServiceFieldsListener) owner).deleteAccount((View) argument, position, bundle, negativeBtnClick);
                return;
            default:
                ((ReferencePetitionFieldsListener) owner).onDeleteConfirmed((View) argument, position, bundle, negativeBtnClick);
                return;
        }
    }
}
