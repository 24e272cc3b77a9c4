package app.fenberen;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import account.details.DictionaryDialogFragment;
import app.elbetor.PasswordMode;
import app.resources2.ViewIds;

/**
 * Clicks of the key registration. Kind 0 is the next-step button: the values typed on the step
 * go to the presenter, then the last step (name and protection) submits the key and the others
 * move on. Kind 1 opens the choice of the protection type.
 */
public final class RegisterKeyClickListener implements View.OnClickListener {
    public final KeyRegisterPresenter presenter;
    public final int kind;

    public RegisterKeyClickListener(KeyRegisterPresenter presenter, int kind) {
        this.presenter = presenter;
        this.kind = kind;
    }

    private String text(int id) {
        EditText field = (EditText) presenter.scrollContainer.findViewById(id);
        return field == null ? null : field.getText().toString();
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 1: {
                Bundle args = new Bundle();
                args.putString("DictionaryName", "FenbeRenProtectionType");
                DictionaryDialogFragment dialog = new DictionaryDialogFragment();
                dialog.setArguments(args);
                dialog.fieldsListener = presenter;
                dialog.show(presenter.activity.getSupportFragmentManager(), "FenbeRenProtectionType");
                return;
            }
            default:
                switch (presenter.step) {
                    case 2:
                        presenter.activationCode = text(ViewIds.activation_code);
                        presenter.advanceStep();
                        return;
                    case 7:
                        presenter.keyName = text(ViewIds.key_name);
                        if (presenter.protectionType == PasswordMode.USER_PASSWORD) {
                            presenter.password = text(ViewIds.pwd);
                            presenter.confirmPassword = text(ViewIds.pwd2);
                        }
                        presenter.submitKey();
                        return;
                    default:
                        presenter.advanceStep();
                        return;
                }
        }
    }
}
