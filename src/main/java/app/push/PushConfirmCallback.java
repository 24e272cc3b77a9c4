/*
 * Receives the server's answer to a push confirmation request and returns the updated PushMessage
 * to the requester. The handler that sends the ConfirmPushRequest builds this callback with the
 * reply Messenger. On success onDocument marks the message read and rebuilds its data Bundle from
 * the response; on failure onError marks it read and copies the error text. Both paths reply with
 * what 3 and the message as obj, so the receiver can tell them apart only by the message's fields.
 */
package app.push;

import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import app.inject.DocumentCallback;
import com.valritix.mbcphone.push.PushHandlingService;
import com.valritix.mbcphone.push.PushMessage;
import com.valritix.mbcphone.push.xmldocs.ConfirmPushResponse;
import com.valritix.mbcphone.screen.model.BaseDocument;
import com.valritix.mbcphone.screen.model.common.DocumentError;
import com.valritix.mbcphone.screen.model.docs.DocumentUtils;

public final class PushConfirmCallback implements DocumentCallback {

    public final PushMessage pushMessage;

    public final PushHandlingService service;

    public final Messenger messenger;

    public PushConfirmCallback(Messenger messenger, PushHandlingService pushHandlingService, PushMessage pushMessage) {
        this.service = pushHandlingService;
        this.pushMessage = pushMessage;
        this.messenger = messenger;
    }

    @Override
    public final void onDocument(BaseDocument baseDocument) {
        PushMessage pushMessage = this.pushMessage;
        pushMessage.read = true;
        ConfirmPushResponse.PushInfo pushInfo = ((ConfirmPushResponse) baseDocument).pushInfo;
        // A new Bundle replaces any earlier data; keys are PushField enum names, with TEXT set for
        // every type and extra fields only for FRAUD, PC and CODE.
        pushMessage.data = new Bundle();
        pushMessage.data.putString(PushField.TEXT.name(), pushInfo.text);
        switch (pushMessage.type) {
            case FRAUD:
                pushMessage.data.putString(PushField.FRAUD_DOC_ID.name(), pushInfo.fraudDocId);
                pushMessage.data.putString(PushField.FRAUD_DOC_TYPE.name(), pushInfo.fraudDocType);
                break;
            case PC:
                pushMessage.data.putString(PushField.PC_KEY_ID.name(), pushInfo.fenbeRenId);
                pushMessage.data.putString(PushField.PC_TRANSACTION_ID.name(), pushInfo.pcTransactionId);
                break;
            case CODE:
                pushMessage.data.putString(PushField.AUTH_CODE.name(), pushInfo.authCode);
                break;
            default:
                break;
        }
        Messenger messenger = this.messenger;
        int i = PushHandlingService.RESULT_OK;
        this.service.getClass();
        Message obtain = Message.obtain();
        obtain.what = 3;
        obtain.obj = pushMessage;
        try {
            // A RemoteException from a gone receiver is swallowed, so the reply is simply lost.
            messenger.send(obtain);
        } catch (RemoteException unused) {
        }
    }

    @Override
    public final BaseDocument parse(String str) {
        try {
            return (ConfirmPushResponse) DocumentUtils.stringToXml(str, ConfirmPushResponse.class);
        } catch (Exception unused) {
            return null;
        }
    }

    @Override
    public final void onError(DocumentError documentError) {
        PushMessage pushMessage = this.pushMessage;
        pushMessage.read = true;
        // data is left as it was; only read and text change on this path.
        pushMessage.text = documentError.message.text;
        Messenger messenger = this.messenger;
        int i = PushHandlingService.RESULT_OK;
        this.service.getClass();
        Message obtain = Message.obtain();
        obtain.what = 3;
        obtain.obj = pushMessage;
        try {
            messenger.send(obtain);
        } catch (RemoteException unused) {
        }
    }
}
