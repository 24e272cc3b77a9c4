/*
 * Forwards a confirm-dialog answer to a method of one of four field listeners, together with the
 * view, attachment id and mode captured when the callback was built. Every branch passes the same
 * five values in the same order; only the listener class and method differ, and the listener is
 * cast to the class the action selects.
 */
package com.valritix.mbcphone.widget.forms;

import android.os.Bundle;
import android.view.View;

/**
 * Callback для 4 FieldsListener'ов: CreditDocs, EnableServicePetition, IssueCreditPetition, OneTimeService.
 * Обработчику передаются (listener, fields, attachmentId, mode, data, confirmed):
 *   action 0 → CreditDocsEditFormController.FieldsListener
 *   action 1 → EnableServicePetitionFieldsListener
 *   action 2 → IssueCreditPetitionFieldsListener
 *   иначе    → OneTimeServiceFieldsListener
 */
public final class FieldsListenerCallback implements callbacks.ConfirmDialogListener {

    public final int action;
    public final Object listener;
    public final View fields;
    public final int attachmentId;
    public final int mode;

    /**
     * The constructor takes attachmentId and mode before action, so callers must keep this order;
     * swapping any of the three ints still compiles and silently changes the branch or the values
     * passed.
     */
    public FieldsListenerCallback(int attachmentId, int mode, int action, View fields, Object listener) {
        this.action = action;
        this.listener = listener;
        this.fields = fields;
        this.attachmentId = attachmentId;
        this.mode = mode;
    }

    @Override
    public void onConfirmDialogResult(Bundle data, boolean confirmed) {
        switch (action) {
            case 0:
                ((CreditDocsEditFormController.FieldsListener) listener).deleteAttachment(
                    fields, attachmentId, mode, data, confirmed);
                break;
            case 1:
                EnableServicePetitionFieldsListener.onDeleteAttachmentConfirmed(
                    (EnableServicePetitionFieldsListener) listener, fields, attachmentId, mode, data, confirmed);
                break;
            case 2:
                ((IssueCreditPetitionFieldsListener) listener).deleteAttachmentImpl(fields, attachmentId, mode, data, confirmed);
                break;
            default:
                ((OneTimeServiceFieldsListener) listener).deleteAttachment(fields, attachmentId, mode, data, confirmed);
                break;
        }
    }
}
