/*
 * Handles the server reply to a request that sets the info push flag to value. parse reads a
 * SetInfoPushResponse, and onDocument accepts it only when its sign mode is "0". Results go back
 * to the requesting Messenger as code 5 with no text on success, or code 6 with an error text on
 * failure.
 */
package app.push;

import android.os.Messenger;

import app.dalrelix.Localization;
import app.inject.DocumentCallback;
import app.resources2.StringIds;

import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.push.PushSettingsService;
import com.valritix.mbcphone.push.xmldocs.SetInfoPushResponse;
import com.valritix.mbcphone.screen.model.BaseDocument;
import com.valritix.mbcphone.screen.model.common.DocumentError;
import com.valritix.mbcphone.screen.model.docs.DocumentUtils;

public final class SetInfoPushCallback implements DocumentCallback {
    public final PushSettingsService service;
    public final String value;
    public final Messenger messenger;

    public SetInfoPushCallback(Messenger messenger, PushSettingsService pushSettingsService, String str) {
        this.service = pushSettingsService;
        this.value = str;
        this.messenger = messenger;
    }

    @Override
    public final void onError(DocumentError error) {
        PushSettingsService pushSettingsService = this.service;
        // The reply text is the localized set-info-push error, a newline, then the server's
        // message.
        String message = Localization.getLocalizedString(pushSettingsService.getApplicationContext(), StringIds.setInfoPushError).concat("\n").concat(error.message.text);
        PushSettingsService.sendMessage(pushSettingsService, this.messenger, 6, message);
    }

    @Override
    public final void onDocument(BaseDocument baseDocument) {
        // Any sign mode other than "0", including null, is handled as a failure.
        boolean withoutSign = "0".equals(((SetInfoPushResponse) baseDocument).signModeInfo.signMode);
        Messenger messenger = this.messenger;
        PushSettingsService pushSettingsService = this.service;
        if (withoutSign) {
            ((PushSettingsState) MBSClient.instance.pushReceiverManager.stateHolder).infoPushOn = "1".equals(value);
            PushSettingsService.sendMessage(pushSettingsService, messenger, 5, null);
        } else {
            // This failure reply carries only the localized text, without the server detail that
            // onError appends.
            PushSettingsService.sendMessage(pushSettingsService, messenger, 6, Localization.getLocalizedString(pushSettingsService.getApplicationContext(), StringIds.setInfoPushError));
        }
    }

    @Override
    public final BaseDocument parse(String str) {
        // Any parse failure, including a failed cast, yields null instead of an exception.
        try {
            return (SetInfoPushResponse) DocumentUtils.stringToXml(str, SetInfoPushResponse.class);
        } catch (Exception unused) {
            return null;
        }
    }
}
