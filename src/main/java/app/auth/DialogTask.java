/*
 * Acts on the presenter's auth activity when run: action type 0 opens an ElbeTorAuthFragment, and
 * any other value shows a simple titled alert. Both branches read presenter.router at run time and
 * do nothing when it is null, so a task that runs after the activity has detached has no effect.
 */
package app.auth;

import android.os.Bundle;

import com.valritix.mbcphone.activities.AuthActivity;
import com.valritix.mbcphone.screen.model.LoginStage;
import com.valritix.mbcphone.view.styled.StyledAlertDialog;

import app.auth.listeners.AuthCancelListener;
import app.auth.listeners.AuthClickListener;
import app.dalrelix.Localization;
import app.screens.ElbeTorAuthFragment;
import app.resources2.StringIds;
import app.resources2.StyleIds;
import app.resources2.ViewIds;

public final class DialogTask implements Runnable {
    public final String title;
    public final int actionType;
    public final String message;
    public final LoginPresenter presenter;

    /**
     * For action type 0, title and message go into the fragment's argument bundle next to the
     * AuthProfileUID and PC_KEY_ID keys; for any other type they are the alert's title and text.
     */
    public DialogTask(final LoginPresenter presenter, final String title, final String message, final int actionType) {
        this.actionType = actionType;
        this.presenter = presenter;
        this.title = title;
        this.message = message;
    }

    @Override
    public final void run() {
        switch (this.actionType) {
            case 0: {
                final AuthAwareActivity auth = this.presenter.router;
                if (auth != null) {
                    final LoginStage loginStage = this.presenter.loginStage;
                    final androidx.fragment.app.FragmentActivity fragmentActivityBase = (AuthActivity)auth;
                    final Bundle bundle = android.support.v4.media.session.e_2.c("AuthProfileUID", this.title, "PC_KEY_ID", this.message);
                    // The presenter's current login stage is read when the task runs, not when it
                    // is created, and is stored under LOGIN_STAGE even if it is null.
                    bundle.putSerializable("LOGIN_STAGE", loginStage);
                    final androidx.fragment.app.Fragment elbeTorAuthFragment = new ElbeTorAuthFragment();
                    elbeTorAuthFragment.setArguments(bundle);
                    final androidx.fragment.app.FragmentManager fragmentManager = fragmentActivityBase.getSupportFragmentManager();
                    final androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
                    // The replacement is added to the back stack under the same tag, so Back
                    // returns to the previous screen and the fragment can be found later by
                    // PAY_CONTROL_AUTH_FRAGMENT.
                    transaction.replace(ViewIds.contentFrame, elbeTorAuthFragment, "PAY_CONTROL_AUTH_FRAGMENT");
                    transaction.addToBackStack("PAY_CONTROL_AUTH_FRAGMENT");
                    transaction.commit();
                    break;
                }
                break;
            }
            default: {
                final AuthAwareActivity auth2 = this.presenter.router;
                if (auth2 != null) {
                    final AuthActivity authActivity = (AuthActivity)auth2;
                    final StyledAlertDialog.Builder builder = new StyledAlertDialog.Builder(authActivity, StyleIds.BasicAlertDialog);
                    builder.setMessage(this.message);
                    builder.setTitle(this.title);
                    // The OK button and cancelling the dialog both pass code 2, so either way of
                    // leaving the alert hands the same code to its listener.
                    builder.setPositiveButton(Localization.getLocalizedString(authActivity, StringIds.dialogOK), new AuthClickListener(authActivity, 2));
                    final AuthCancelListener cancelListener = new AuthCancelListener(2, authActivity);
                    builder.setOnCancelListener(cancelListener);
                    builder.show();
                    break;
                }
                break;
            }
        }
    }
}
