package app.fenberen;

import app.keys.KeyInfo;
import app.keys.TaskCallback;

/**
 * KeyRegisterPresenter's step 5, binding the key to the device fingerprint: onCancel is success
 * (or a key already bound) and moves on, a KeyInfo is an error that ends the registration.
 */
public final class FingerprintKeyCallback implements TaskCallback {
    public final KeyRegisterPresenter presenter;
    public final int kind;

    public FingerprintKeyCallback(KeyRegisterPresenter presenter, int kind) {
        this.presenter = presenter;
        this.kind = kind;
    }

    @Override
    public final void onResult(KeyInfo info) {
        PublicKeyCallback.fail(presenter, info);
    }

    @Override
    public final void onCancel() {
        presenter.advanceStep();
    }
}
