/*
 * Handles the server reply to a push settings request made by PushSettingsService. parse turns the
 * XML text into a PushSettingsResponse. onDocument copies pushOn into the persisted ServerSettings
 * and the remaining flags and texts into the shared PushSettingsState. Both outcomes go back
 * through the stored Messenger: code 2 with no text on success, code 3 with an error text on
 * failure.
 */
package app.push;

import android.os.Messenger;
import android.text.TextUtils;

import app.binding.PushScreenBinding;
import app.dalrelix.Localization;
import app.inject.DocumentCallback;
import app.resources2.StringIds;

import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.push.PushSettingsService;
import com.valritix.mbcphone.push.xmldocs.PushSettingsResponse;
import com.valritix.mbcphone.screen.model.BaseDocument;
import com.valritix.mbcphone.screen.model.common.DocumentError;
import com.valritix.mbcphone.screen.model.docs.DocumentUtils;
import com.valritix.mbcphone.structures.ServerSettings;

public final class PushSettingsCallback implements DocumentCallback {
    public final PushSettingsService service;
    public final Messenger messenger;

    public PushSettingsCallback(PushSettingsService pushSettingsService, Messenger messenger) {
        this.service = pushSettingsService;
        this.messenger = messenger;
    }

    @Override
    public final void onError(DocumentError error) {
        PushSettingsService pushSettingsService = this.service;
        // The reply text is the localized not-obtained message, a newline, then the server's error
        // text.
        String message = Localization.getLocalizedString(pushSettingsService.getApplicationContext(), StringIds.pushSettingsNotObtained).concat("\n").concat(error.message.text);
        Messenger messenger = this.messenger;
        PushSettingsService.sendMessage(pushSettingsService, messenger, 3, message);
    }

    @Override
    public final void onDocument(BaseDocument baseDocument) {
        PushSettingsResponse pushSettingsResponse = (PushSettingsResponse) baseDocument;
        PushScreenBinding pushScreenBinding = MBSClient.instance.pushReceiverManager;
        // Only the exact string "1" counts as on; null, empty or any other value gives false.
        boolean pushOn = "1".equals(pushSettingsResponse.pushSettingsInfo.pushOn);
        Object rootView = pushScreenBinding.rootView;
        // A failure to load or save the settings is swallowed, so the state update and the success
        // reply below still run.
        try {
            ServerSettings settings = ((MBSClient) rootView).pushManager.getServerSettings();
            settings.pushOn = pushOn;
            ((MBSClient) rootView).databaseManager.saveServerSettings(settings);
        } catch (Exception unused) {
        }
        PushSettingsState baseDocumentHandler2 = (PushSettingsState) MBSClient.instance.pushReceiverManager.stateHolder;
        boolean registered = "1".equals(pushSettingsResponse.pushSettingsInfo.registrationState);
        baseDocumentHandler2.registered = registered;
        // A confirmed registration clears both pending flags and both texts. The texts are then
        // replaced from the response a few lines below regardless.
        if (registered) {
            baseDocumentHandler2.registrationPending = false;
            baseDocumentHandler2.registrationRequested = false;
            baseDocumentHandler2.infoPushActivatedText = null;
            baseDocumentHandler2.authCodePushDisabledWarningText = null;
        }
        baseDocumentHandler2.infoPushOn = "1".equals(pushSettingsResponse.pushSettingsInfo.infoPushOn);
        // authCodePushOn is three-valued: null when the server sends nothing, otherwise true only
        // for "1".
        baseDocumentHandler2.authCodePushOn = !TextUtils.isEmpty(pushSettingsResponse.pushSettingsInfo.authCodePushOn) ? Boolean.valueOf("1".equals(pushSettingsResponse.pushSettingsInfo.authCodePushOn)) : null;
        baseDocumentHandler2.infoPushActivatedText = pushSettingsResponse.pushSettingsInfo.infoPushActivatedText;
        baseDocumentHandler2.authCodePushDisabledWarningText = pushSettingsResponse.pushSettingsInfo.authCodePushDisabledWarningText;
        PushSettingsService.sendMessage(this.service, this.messenger, 2, null);
    }

    @Override
    public final BaseDocument parse(String str) {
        // Any parse failure, including a failed cast, yields null instead of an exception.
        try {
            return (PushSettingsResponse) DocumentUtils.stringToXml(str, PushSettingsResponse.class);
        } catch (Exception unused) {
            return null;
        }
    }
}
