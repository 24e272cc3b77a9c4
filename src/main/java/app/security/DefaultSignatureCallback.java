/*
 * Connects the security screen's dialogs to its presenter. submit takes a chosen key. If its name
 * differs from the current selection and no request is running, it shows progress and sends a
 * SetDefaultSignatureRequest through the default-signature loader. onConfirmDialogResult takes a
 * yes or no. Yes opens PinCodeActivity with request code 1 so a PIN can be set, and no turns the
 * fingerprint switch off. Both methods read and write the presenter's fields directly.
 */
package app.security;

import android.content.Intent;
import android.os.Bundle;

import com.valritix.mbcphone.activities.PinCodeActivity;
import com.valritix.mbcphone.screen.model.docs.BaseAuthDocument;
import com.valritix.mbcphone.screen.model.docs.settings.SetDefaultSignatureRequest;
import com.valritix.mbcphone.structures.CryptoKeyInfo;

import app.action.AccountUtils;
import app.banking.ConfirmationMethod;
import callbacks.ConfirmDialogListener;
import account.details.ActionCallback;
import app.signature.SignatureSessionState;

public final class DefaultSignatureCallback implements ActionCallback, ConfirmDialogListener {

    public final SecurityFragment fragment;

    public DefaultSignatureCallback(SecurityFragment securityFragment) {
        this.fragment = securityFragment;
    }

    @Override
    public final void submit(Object item) {
        // The item must be a CryptoKeyInfo. Keys are compared by name only, so choosing the key
        // that is already selected does nothing.
        CryptoKeyInfo key = (CryptoKeyInfo) item;
        SecurityPresenter presenter = (SecurityPresenter) this.fragment.presenter;
        CryptoKeyInfo selectedKey = presenter.selectedKey;
        if (selectedKey == null || !key.name.equals(selectedKey.name)) {
            // The selection changes even while a request is running, but in that case no request
            // is sent for the new key.
            presenter.selectedKey = key;
            if (!presenter.requesting) {
                ((SecurityFragment) presenter.view).showProgress(true);
                presenter.requesting = true;
                CryptoKeyInfo newKey = presenter.selectedKey;
                String signatureId;
                // A key whose type is ConfirmationMethod.NONE is sent with an empty signature id.
                // Any other key sends its name.
                if (newKey.type == ConfirmationMethod.NONE) {
                    signatureId = "";
                } else {
                    signatureId = newKey.name;
                }
                String userSessionId = presenter.session.sessionId;
                String customerId = AccountUtils.getCurrentCustomerId();
                SignatureSessionState loader = presenter.defaultSignLoader;
                BaseAuthDocument document = new SetDefaultSignatureRequest(signatureId, customerId);
                document.userSessionId = userSessionId;
                loader.cryptoProvider.send(document, new app.signature.DefaultSignatureCallback(loader, signatureId));
            }

        }
    }

    @Override
    public final void onConfirmDialogResult(Bundle param, boolean positivePressed) {
        SecurityPresenter presenter = (SecurityPresenter) this.fragment.presenter;
        SecurityFragment view;
        Intent intent;
        if (positivePressed) {
            view = (SecurityFragment) presenter.view;
            intent = new Intent(view.getActivity(), PinCodeActivity.class);
            intent.putExtra("SET_PIN_CODE", true);
            // Request code 1 is the code that SecurityFragment.onActivityResult checks before it
            // reads the new PIN.
            view.startActivityForResult(intent, 1);
        } else {
            view = (SecurityFragment) presenter.view;
            view.setPinSwitchChecked(false);
        }
    }
}
