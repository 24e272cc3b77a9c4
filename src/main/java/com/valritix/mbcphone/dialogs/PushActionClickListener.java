/*
 * Handles taps on a push message row's buttons in the push list dialog. actionType 0 carries out
 * the message's action as resolved by PushUtils.resolvePushAction; any other value disposes of the
 * message according to its type. Both paths disable the tapped view and work through the dialog's
 * PushScreenBinding, using its host context, listener, readyMessages and queuedMessages. Both end
 * with PushListDialogFragment.updateAndDismissIfEmpty, which refreshes the list and closes the
 * dialog once it is empty. If the binding is null, only that refresh happens.
 */
package com.valritix.mbcphone.dialogs;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.u0_2;

import com.valritix.mbcphone.activities.ConfirmPCTransactionActivity;
import com.valritix.mbcphone.push.PushMessage;

import java.util.List;

import app.ui.list.MultiTypeAdapter;
import app.binding.PushScreenBinding;
import app.dialogs.DialogHelper;
import app.dialogs.PushUtils;
import app.push.PendingPushConnection;
import app.push.PushField;
import app.push.PushStateStore;
import app.push.PushStatus;
import app.resources2.StringIds;

public final class PushActionClickListener implements View.OnClickListener {
    /**
     * 0 selects the action path, and every other value selects the dispose path.
     */
    public final int actionType;
    public final MultiTypeAdapter owner;
    public final PushMessage message;

    public PushActionClickListener(MultiTypeAdapter owner, PushMessage message, int actionType) {
        this.actionType = actionType;
        this.owner = owner;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        switch (actionType) {
            case 0: {
                owner.getClass();
                // чтобы нельзя было нажимать несколько раз подряд.
                v.setEnabled(false);
                // owner.listener must be the PushListDialogFragment, or this cast throws.
                PushScreenBinding pushController = ((PushListDialogFragment) owner.listener).pushController;
                if (pushController != null) {
                    // The binding's host serves as the Context, and the resolved action decides
                    // which keys of message.data are read.
                    switch (PushUtils.resolvePushAction((Context) pushController.host, message)) {
                        case RECEIVE_AUTH_CODE:
                            // помечаем сообщение как прочитанное и отправляем его.
                            // если сообщение не было отправлено, помещаем его в очередь на отправку.
                            message.source = PushStatus.USER_READ;
                            // Unlike the other cases, the message is not removed here; it stays in
                            // the list, now marked USER_READ.
                            if (!((PendingPushConnection) pushController.listener).sendMessage(message))
                                ((List)pushController.readyMessages).add(message);
                            break;
                        case ENTER_AUTH_CODE: {
                            // удаляем сообщение и помещаем код в токен.
                            pushController.removeMessage(message);
                            // The code is read from data under the AUTH_CODE enum name and stored
                            // as the token by the host, which must implement PushStateStore.
                            final String authCode = message.data.getString(PushField.AUTH_CODE.name());
                            ((PushStateStore) (Context) pushController.host).setToken(authCode);
                            break;
                        }
                        case CONFIRM_PC_TRANSACTION: {
                            pushController.removeMessage(message);
                            final String keyId = message.data.getString(PushField.PC_KEY_ID.name());
                            final String transactionId = message.data.getString(PushField.PC_TRANSACTION_ID.name());
                            // Both ids are forwarded as extras to ConfirmPCTransactionActivity,
                            // started from the host. An id missing from data is passed as null.
                            final Intent controlIntent = new Intent((Context) pushController.host, ConfirmPCTransactionActivity.class);
                            controlIntent.putExtra("PC_KEY_ID", keyId);
                            controlIntent.putExtra("PC_TRANSACTION_ID", transactionId);
                            ((Context)pushController.host).startActivity(controlIntent);
                            break;
                        }
                        case CONFIRM_FRAUD_DOC:
                            pushController.removeMessage(message);
                            final String fraudId = message.data.getString(PushField.FRAUD_DOC_ID.name());
                            final String fraudType = message.data.getString(PushField.FRAUD_DOC_TYPE.name());
                            // The bundle asks to VIEW the record whose id is the fraud document
                            // id. The bundle and the document type go to u0_2.M together with the
                            // host activity.
                            final Bundle bundle = new Bundle(2);
                            bundle.putString("ActionID", "VIEW");
                            bundle.putString("BankRecordID", fraudId);
                            u0_2.M((AppCompatActivity) (Context)pushController.host, bundle, fraudType);
                            break;
                        default:
                            // ничего делать не требуется.
                            break;
                    }
                }
                // Runs even without a binding, so the list is refreshed and closed if it is empty.
                PushListDialogFragment.updateAndDismissIfEmpty((PushListDialogFragment) owner.listener);
                break;
            }
            default: {
                owner.getClass();
                // чтобы нельзя было нажимать несколько раз подряд.
                v.setEnabled(false);
                PushScreenBinding pushController = ((PushListDialogFragment) owner.listener).pushController;
                if (pushController != null) {
                    final boolean hasMessageId = message.hasMessageId;
                    // Branches on the ordinal of message.type, so reordering that enum's constants
                    // changes which branch runs.
                    switch (message.type.ordinal()) {
                        // Ordinal 0: only a message with an id is sent or queued, and it is
                        // removed from the list in either case.
                        case 0:
                            // если сообщение не было отправлено, помещаем его в очередь на отправку.
                            if (hasMessageId && !((PendingPushConnection) pushController.listener).sendMessage(message))
                                ((List)pushController.readyMessages).add(message);
                            pushController.removeMessage(message);
                            break;
                        case 3:
                            // сообщение, требующее авторизации, откладываем вместо удаления.
                            if (message.source == PushStatus.AUTH_REQUIRED && hasMessageId
                                    && (!message.read || message.hasActionPayload())) {
                                // The delayed message leaves queuedMessages directly instead of
                                // through removeMessage. Any ordinal-3 message that fails the test
                                // is removed normally.
                                message.source = PushStatus.DELAYED;
                                ((List) pushController.queuedMessages).remove(message);
                                break;
                            }
                            pushController.removeMessage(message);
                            break;
                        // Ordinal 2 shows a localized tooltip prompt on the host activity and then
                        // removes the message.
                        case 2: {
                            final String prompt = ((Context)pushController.host).getString(StringIds.elbeTorMenuItemPrompt);
                            DialogHelper.showTooltipWithExtras((AppCompatActivity) (Context)pushController.host, prompt, null, null);
                            pushController.removeMessage(message);
                            break;
                        }
                        // Every other ordinal simply removes the message.
                        default:
                            pushController.removeMessage(message);
                            break;
                    }
                }
                PushListDialogFragment.updateAndDismissIfEmpty((PushListDialogFragment) owner.listener);
                break;
            }
        }
    }
}
