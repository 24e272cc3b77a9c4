package authui;

import android.app.Activity;

/**
 * Holds the activity a dialog belongs to, so the dialog's button can close that activity.
 */
public final class AuthDialogHolder {
    public final Activity activity;

    public AuthDialogHolder(Activity activity) {
        this.activity = activity;
    }
}
