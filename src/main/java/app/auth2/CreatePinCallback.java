/*
 * Relays the outcome of a create-PIN request to the AuthCallback held by its PinAuthService, which
 * is read when the reply arrives and skipped if null. Errors pass through unchanged. A parsed
 * reply counts as success only when its result reports success; otherwise a generic localized auth
 * error is raised.
 */
package app.auth2;

import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.screen.model.BaseDocument;
import com.valritix.mbcphone.screen.model.common.DocumentError;
import com.valritix.mbcphone.screen.model.docs.DocumentUtils;
import com.valritix.mbcphone.screen.model.docs.auth.CreatePinCodeResponse;

import app.inject.DocumentCallback;
import app.resources2.StringIds;

public final class CreatePinCallback implements DocumentCallback {

    public final PinAuthService listener;

    public CreatePinCallback(PinAuthService listener, String pin) {
        this.listener = listener;
    }

    @Override
    public void onError(DocumentError error) {
        AuthCallback createPin = listener.holder;
        if (createPin == null) {
            return;
        }
        createPin.onError(error);
    }

    @Override
    public void onDocument(BaseDocument document) {
        CreatePinCodeResponse res = (CreatePinCodeResponse) document;
        AuthCallback createPin = listener.holder;
        if (createPin == null) {
            return;
        }

        // A reply that parses but reports failure still reaches onError, so the holder handles
        // every failure through the same method.
        if (res.result.isResultSuccess()) {
            createPin.onSuccess();
        } else {
            createPin.onError(new DocumentError(MBSClient.instance.getString(StringIds.authError)));
        }
    }

    @Override
    public BaseDocument parse(final String content) {
        try {
            return DocumentUtils.stringToXml(content, CreatePinCodeResponse.class);
        } catch (Exception e) {
        }
        return null;
    }
}
