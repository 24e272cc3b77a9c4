/*
 * Turns the server's answer to a device registration request into a reply message for the
 * requester. onDocument sends what 2 with a NameValuePair of registration result and warning text.
 * onError sends what 3 with a text that joins the not-registered notice and the server error on a
 * new line. A failed parse returns null instead of throwing.
 */
package app.push;

import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import app.dialogs.PushUtils;
import app.inject.DocumentCallback;
import app.sync.NameValuePair;
import com.valritix.mbcphone.push.DeviceRegistrationService;
import com.valritix.mbcphone.push.xmldocs.DeviceInfoResponse;
import com.valritix.mbcphone.screen.model.BaseDocument;
import com.valritix.mbcphone.screen.model.common.DocumentError;
import com.valritix.mbcphone.screen.model.docs.DocumentUtils;

public final class RegistrationCallback implements DocumentCallback {

    public final Messenger messenger;

    public final DeviceRegistrationService service;

    public RegistrationCallback(DeviceRegistrationService deviceRegistrationService, Messenger messenger) {
        this.service = deviceRegistrationService;
        this.messenger = messenger;
    }

    @Override
    public final void onDocument(BaseDocument baseDocument) {
        DeviceInfoResponse.RegistrationInfo registrationInfo = ((DeviceInfoResponse) baseDocument).registrationInfo;
        // The result goes in name and the warning in value; the receiving handler treats result
        // "1" as registered.
        NameValuePair pair = new NameValuePair(registrationInfo.registrationResult, registrationInfo.warningText);
        Messenger messenger = this.messenger;
        int i = DeviceRegistrationService.RESULT_OK;
        this.service.getClass();
        Message obtain = Message.obtain();
        obtain.what = 2;
        obtain.obj = pair;
        try {
            // Send failures are ignored, so a requester that is gone gets no reply.
            messenger.send(obtain);
        } catch (RemoteException unused) {
        }
    }

    @Override
    public final BaseDocument parse(String str) {
        try {
            return (DeviceInfoResponse) DocumentUtils.stringToXml(str, DeviceInfoResponse.class);
        } catch (Exception unused) {
            return null;
        }
    }

    @Override
    public final void onError(DocumentError documentError) {
        Messenger messenger = this.messenger;
        // Example: a notice N and an error text E become "N\nE".
        String str = PushUtils.getPushNotRegisteredMessage(this.service.getApplicationContext()).concat("\n").concat(documentError.message.text);
        int i = DeviceRegistrationService.RESULT_OK;
        Message obtain = Message.obtain();
        obtain.what = 3;
        obtain.obj = str;
        try {
            messenger.send(obtain);
        } catch (RemoteException unused) {
        }
    }
}
