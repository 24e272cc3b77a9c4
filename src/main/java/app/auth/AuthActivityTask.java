/*
 * Switches the auth screen's form container when run: action type 0 hides it and any other value
 * shows it. The activity is read from the holder's first field only at run time, so a null there
 * makes the task do nothing, and a non-null value must be an AuthActivity.
 */
package app.auth;

import com.valritix.mbcphone.activities.AuthActivity;

import app.mbc.screens.MultiHolder;

public final class AuthActivityTask implements Runnable {
    public final int actionType;
    public final MultiHolder activity;

    public AuthActivityTask(final MultiHolder holder, final int actionType) {
        this.actionType = actionType;
        this.activity = holder;
    }

    @Override
    public final void run() {
        final int actionType = this.actionType;
        final AuthAwareActivity authActivity = (AuthAwareActivity)this.activity.first;
        switch (actionType) {
            case 0: {
                if (authActivity != null) {
                    ((AuthActivity)authActivity).hideFormContainer();
                }
                return;
            }
            default: {
                if (authActivity != null) {
                    ((AuthActivity)authActivity).showFormContainer();
                }
                return;
            }
        }
    }
}
