/*
 * Runnable that shows the stored message as a toast on the given activity when run. For kind 1 on
 * a PushSettingsActivity, it also reads the current checked state of the info push switch inside
 * the holder's second view and passes the inverse of it to setPushSwitch. Kind 0 and any other
 * kind only show the toast.
 */
package app.push;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.widget.SwitchCompat;

import app.dialogs.DialogHelper;
import app.mbc.screens.MultiHolder;
import app.resources2.ViewIds;

import com.valritix.mbcphone.activities.PushSettingsActivity;

public final class MessageRunnable implements Runnable {
    public final Activity activity;
    public final String message;
    public final int kind;

    /**
     * The argument order is activity, text, kind, which differs from the order in which the fields
     * are assigned.
     */
    public MessageRunnable(Activity activity, String str, int i) {
        this.kind = i;
        this.activity = activity;
        this.message = str;
    }

    @Override
    public final void run() {
        int i = this.kind;
        String str = this.message;
        Activity activity = this.activity;
        switch (i) {
            case 0:
                DialogHelper.showToast(activity, str);
                break;
            case 1:
                DialogHelper.showToast(activity, str);
                if (activity instanceof PushSettingsActivity) {
                    MultiHolder multiHolder = ((PushSettingsActivity) activity).holder;
                    // The second argument flips the switch's current state: a checked switch gives
                    // false, an unchecked one gives true.
                    multiHolder.setPushSwitch(false, !((SwitchCompat) ((View) multiHolder.second).findViewById(ViewIds.info_push_switch)).isChecked());
                }
                break;
            default:
                DialogHelper.showToast(activity, str);
                break;
        }
    }
}
