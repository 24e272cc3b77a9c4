/*
 * Dialog result callback that finishes the confirm activity held by its ElbeTorCallback owner;
 * kind 0 and every other kind take the same finish() path.
 */
package app.auth.listeners;

import android.os.Bundle;

import callbacks.ActionFormCallback;

public final class ActionFinisher implements ActionFormCallback {

    public final ElbeTorCallback owner;
    public final int kind;

    public ActionFinisher(ElbeTorCallback owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void onResult(Bundle bundle) {
        switch (kind) {
            case 0 -> owner.activity.finish();
            default -> owner.activity.finish();
        }
    }
}
