package app.fenberen;

import android.os.Bundle;

import callbacks.ActionFormCallback;

/**
 * Closing the message of a finished or failed key registration closes the registration screen;
 * after an input error the user stays on the step.
 */
public final class RegisterKeyDialogCallbacks implements ActionFormCallback {
    public final KeyRegisterPresenter presenter;

    public RegisterKeyDialogCallbacks(KeyRegisterPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onResult(Bundle data) {
        KeyRegisterState state = presenter.registerState;
        if (state == KeyRegisterState.COMPLETE || state == KeyRegisterState.FAILED) {
            presenter.activity.finish();
        }
    }
}
