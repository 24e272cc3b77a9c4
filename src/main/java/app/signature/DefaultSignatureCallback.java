/*
 * Handles the reply to a request that sets the default signature key. parse reads the XML into a
 * SetDefaultSignatureResponse and returns null unless it parses and reports success. On a
 * document, the key named keyId is marked selected and the others are cleared. On an error, the
 * message is shown and selectDefaultKey is called. Both paths hide progress and clear the
 * presenter's requesting flag, and both do nothing while the shared state has no presenter.
 */
package app.signature;

import android.os.Handler;

import com.valritix.mbcphone.screen.model.BaseDocument;
import com.valritix.mbcphone.screen.model.common.DocumentError;
import com.valritix.mbcphone.screen.model.docs.DocumentUtils;
import com.valritix.mbcphone.screen.model.docs.settings.SetDefaultSignatureResponse;
import com.valritix.mbcphone.structures.CryptoKeyInfo;

import app.inject.DocumentCallback;
import app.security.SecurityPresenter;

import java.util.List;

public final class DefaultSignatureCallback implements DocumentCallback {

    public final SignatureSessionState state;
    /**
     * Matched against CryptoKeyInfo.name in onDocument.
     */
    public final String keyId;

    public DefaultSignatureCallback(SignatureSessionState state, String keyId) {
        this.state = state;
        this.keyId = keyId;
    }

    @Override
    public void onError(DocumentError e) {
        final SecurityPresenter presenter = this.state.presenter;
        if (presenter != null) {
            presenter.hideProgress(false);
            presenter.requesting = false;
            DocumentError.Message message = e.message;
            if (message != null) {
                presenter.showMessage(message.text);
            }
            presenter.selectDefaultKey();
        }
    }

    @Override
    public void onDocument(BaseDocument msg) {
        final SecurityPresenter presenter = this.state.presenter;
        if (presenter != null) {
            presenter.hideProgress(false);
            presenter.requesting = false;
            // With keys K1 and K2 and keyId K2, K2 is selected and stored as selectedKey while K1
            // is cleared. With no match, all are cleared and selectedKey keeps its old value.
            for (CryptoKeyInfo cryptoKeyInfo : (List<CryptoKeyInfo>) presenter.cryptoProfiles) {
                if (cryptoKeyInfo.name.equals(this.keyId)) {
                    cryptoKeyInfo.selected = true;
                    presenter.selectedKey = cryptoKeyInfo;
                } else {
                    cryptoKeyInfo.selected = false;
                }
            }
            Handler handler = presenter.handler;
            if (handler != null) {
                handler.post(new androidx.activity.b_2(15, presenter));
            }
        }
    }

    @Override
    public BaseDocument parse(String str) {
        try {
            SetDefaultSignatureResponse response = DocumentUtils.stringToXml(str, SetDefaultSignatureResponse.class);
            if (response.result.isSuccess()) {
                return response;
            }
            // Thrown inside the try, so it is caught below; a failed parse and an unsuccessful
            // result both return null.
            throw new RuntimeException("Unknown response for set signature request");
        } catch (Exception e) {
            return null;
        }
    }
}
