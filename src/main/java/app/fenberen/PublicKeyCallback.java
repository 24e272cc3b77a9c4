package app.fenberen;

import java.util.ArrayList;
import java.util.Arrays;

import app.dialogs.DialogHelper;
import app.keys.BatchListener;
import app.keys.KeyInfo;
import app.keys.TaskCallback;
import app.qrscan.KeyRecord;

/**
 * KeyRegisterPresenter's steps 1 and 6. Step 1 gets the keys already on the device: they are kept
 * as storedKeys, the one with the new key's user id as replacedKeyInfo, and the registration moves
 * on. Step 6 gets the result of sending the public key: onCancel is success and moves on, a KeyInfo
 * is an error that ends the registration.
 */
public final class PublicKeyCallback implements BatchListener, TaskCallback {
    public final KeyRegisterPresenter presenter;

    public PublicKeyCallback(KeyRegisterPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onBatch(KeyRecord[] records) {
        presenter.storedKeys = new ArrayList(Arrays.asList(records));
        presenter.replacedKeyInfo = null;
        for (KeyRecord record : records) {
            if (record.userId != null && record.userId.equals(presenter.key.userId)) {
                presenter.replacedKeyInfo = record;
            }
        }
        presenter.advanceStep();
    }

    @Override
    public final void onResult(KeyInfo info) {
        fail(presenter, info);
    }

    @Override
    public final void onCancel() {
        presenter.advanceStep();
    }

    /**
     * The server's message when it gave one, else the text of the code; the registration is FAILED.
     */
    static void fail(KeyRegisterPresenter presenter, KeyInfo info) {
        DialogHelper.dismissMessageDialog(presenter.activity);
        presenter.errorMessage = info.message != null && !info.message.isEmpty() ? info.message : info.getDefaultText();
        presenter.registerState = KeyRegisterState.FAILED;
        presenter.showError();
    }
}
