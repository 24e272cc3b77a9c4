package androidx.appcompat.app;

import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.screen.model.BaseDocument;
import com.valritix.mbcphone.screen.model.common.DocumentError;
import com.valritix.mbcphone.screen.model.docs.DocumentUtils;
import com.valritix.mbcphone.screen.model.docs.settings.ShowLastAuthResponse;

import app.banking.FormState;
import app.inject.DocumentCallback;
import app.security.SecurityPresenter;
import app.signature.AttachmentSignatureState;

/**
 * Handles the reply to turning the last sign-in notice on or off: once the server took it, the
 * choice is kept with the session's form state; an error is shown on the security screen.
 */
public final class LastLoginNoticeCallback implements DocumentCallback {

    public final AttachmentSignatureState loader;
    public final boolean show;

    public LastLoginNoticeCallback(AttachmentSignatureState loader, boolean show) {
        this.loader = loader;
        this.show = show;
    }

    @Override
    public BaseDocument parse(String content) {
        try {
            return DocumentUtils.stringToXml(content, ShowLastAuthResponse.class);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public void onDocument(BaseDocument document) {
        ((FormState) MBSClient.instance.notificationController.formState).extras.putBoolean("ShowLastAuthEnabled", show);
    }

    @Override
    public void onError(DocumentError error) {
        SecurityPresenter presenter = loader.presenter;
        if (presenter != null && error.message != null) {
            presenter.showMessage(error.message.text);
        }
    }
}
