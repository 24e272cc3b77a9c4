/*
 * Closes the RegisterFenbeRenActivity reached through the holder whenever an action form reports a
 * result; the bundle is never read.
 */
package app.auth.listeners;

import android.os.Bundle;

import callbacks.ActionFormCallback;

import com.valritix.mbcphone.activities.RegisterFenbeRenActivity;

import n9.c_2;

public final class RegisterFenbeRenCallback implements ActionFormCallback {
    /**
     * Kept only for the switch below, which finishes the activity whatever its value.
     */
    public final int kind;
    public final c_2 holder;

    public RegisterFenbeRenCallback(c_2 holder, int kind) {
        this.kind = kind;
        this.holder = holder;
    }

    @Override
    public final void onResult(Bundle bundle) {
        int i = this.kind;
        c_2 holder = this.holder;
        // Both kinds finish the same activity. holder.b must hold a RegisterFenbeRenActivity, or the
        // cast throws ClassCastException.
        switch (i) {
            case 0:
                ((RegisterFenbeRenActivity) holder.b).finish();
                return;
            default:
                ((RegisterFenbeRenActivity) holder.b).finish();
                return;
        }
    }
}
