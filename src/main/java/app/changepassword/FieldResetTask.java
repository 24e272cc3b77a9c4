/*
 * Clears password fields on the main thread after a result.
 */
package app.changepassword;

import com.valritix.mbcphone.view.styled.StyledTextInputEditText;

public final class FieldResetTask implements Runnable {
    public final int action;
    public final ChangePasswordPresenter presenter;

    public FieldResetTask(ChangePasswordPresenter changePasswordPresenter, int i) {
        this.action = i;
        this.presenter = changePasswordPresenter;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Action 0 resets the current-password field; any other value resets the new and
        // confirmation fields.
        switch (this.action) {
            case 0:
                // A null view means the fragment is paused, and the reset is skipped.
                ChangePasswordView accountListField = this.presenter.view;
                if (accountListField != null) {
                    ChangePasswordFragment changePasswordFragment = (ChangePasswordFragment) accountListField;
                    ((StyledTextInputEditText) changePasswordFragment.views.scanPcLabel).setText((CharSequence) null);
                    ((StyledTextInputEditText) changePasswordFragment.views.scanPcLabel).requestFocus();
                    return;
                }
                return;
            // Both new-password fields are cleared together so they cannot disagree, and focus
            // moves to the first of them.
            default:
                ChangePasswordView accountListField2 = this.presenter.view;
                if (accountListField2 != null) {
                    ChangePasswordFragment changePasswordFragment2 = (ChangePasswordFragment) accountListField2;
                    ((StyledTextInputEditText) changePasswordFragment2.views.ratesButton).setText((CharSequence) null);
                    ((StyledTextInputEditText) changePasswordFragment2.views.newsButton).setText((CharSequence) null);
                    ((StyledTextInputEditText) changePasswordFragment2.views.ratesButton).requestFocus();
                    return;
                }
                return;
        }
    }
}
