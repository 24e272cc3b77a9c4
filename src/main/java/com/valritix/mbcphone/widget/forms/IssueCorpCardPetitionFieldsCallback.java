/*
 * Passes a confirm-dialog answer to one of two static methods of
 * IssueCorpCardPetitionFieldsListener, together with the dialogIdx stored at construction.
 */
package com.valritix.mbcphone.widget.forms;

import android.os.Bundle;

/**
 * Callback для IssueCorpCardPetitionFieldsListener:
 *
 *   action 0 → IssueCorpCardPetitionFieldsListener.confirmAttachmentRemoval(listener, dialogIdx, data, confirmed)
 *   иначе    → IssueCorpCardPetitionFieldsListener.confirmCardLimitRemoval(listener, dialogIdx, data, confirmed)
 */
public final class IssueCorpCardPetitionFieldsCallback implements callbacks.ConfirmDialogListener {

    public final IssueCorpCardPetitionFieldsListener listener;
    /**
     * Stored unchanged and handed to whichever method the action selects.
     */
    public final int dialogIdx;
    public final int action;

    /**
     * Both ints compile in either position, so a swap silently changes the branch: (l, 0, 3)
     * removes a card limit with dialogIdx 0, while (l, 3, 0) removes an attachment with dialogIdx
     * 3.
     */
    public IssueCorpCardPetitionFieldsCallback(IssueCorpCardPetitionFieldsListener listener, int dialogIdx, int action) {
        this.action = action;
        this.listener = listener;
        this.dialogIdx = dialogIdx;
    }

    @Override
    public void onConfirmDialogResult(Bundle data, boolean confirmed) {
        switch (action) {
            case 0:
                IssueCorpCardPetitionFieldsListener.confirmAttachmentRemoval(listener, dialogIdx, data, confirmed);
                break;
            default:
                IssueCorpCardPetitionFieldsListener.confirmCardLimitRemoval(listener, dialogIdx, data, confirmed);
                break;
        }
    }
}
