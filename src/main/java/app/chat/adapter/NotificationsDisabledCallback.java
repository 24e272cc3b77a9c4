package app.chat.adapter;

import android.os.Bundle;

import app.mbc.screens.MultiHolder;
import callbacks.ActionFormCallback;

/**
 * Closes the "notifications are disabled" tooltip shown when push is switched while the system
 * blocks the app's notifications. When the user flipped the switch, it is turned back off: push
 * cannot be on while notifications are blocked.
 */
public final class NotificationsDisabledCallback implements ActionFormCallback {

    public final MultiHolder holder;
    public final boolean fromUser;

    public NotificationsDisabledCallback(MultiHolder holder, boolean fromUser) {
        this.holder = holder;
        this.fromUser = fromUser;
    }

    @Override
    public void onResult(Bundle data) {
        if (fromUser) {
            holder.setPushSwitch(true, false);
        }
    }
}
