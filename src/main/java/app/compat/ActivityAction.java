package app.compat;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.widget.SwitchCompat;

import app.mbc.screens.MultiHolder;
import app.push.PushSettingsState;
import app.resources2.ViewIds;
import com.valritix.mbcphone.activities.PushSettingsActivity;
import com.valritix.mbcphone.application.MBSClient;

/**
 * Brings a screen up to date after a push service reply, on the UI thread: kind 1 after the device registered
 * (the push items of the menu), kind 2 after the push settings arrived (the info push switch of the push
 * settings screen), kind 3 after info push was changed (the switch already shows it).
 */
public final class ActivityAction implements Runnable {
    public final Activity activity;
    public final int kind;

    public ActivityAction(Activity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 2:
                if (activity instanceof PushSettingsActivity) {
                    MultiHolder holder = ((PushSettingsActivity) activity).holder;
                    Boolean infoPushOn = ((PushSettingsState) MBSClient.instance.pushReceiverManager.stateHolder).infoPushOn;
                    boolean checked = ((SwitchCompat) ((View) holder.second).findViewById(ViewIds.info_push_switch)).isChecked();
                    holder.setPushSwitch(false, infoPushOn != null ? infoPushOn : checked);
                }
                break;
            case 3:
                break;
            default:
                activity.invalidateOptionsMenu();
                break;
        }
    }
}
