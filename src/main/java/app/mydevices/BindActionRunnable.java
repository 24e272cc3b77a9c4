/*
 * Runnable posted to the presenter's main-thread Handler that carries a target, an action type and
 * a payload, and branches on kind. Kind 0 opens ManageDevicesActivity from the devices fragment
 * for a bind or unbind action. Any other kind passes the same three values to
 * SQLiteHistoryStorage.f.
 */
package app.mydevices;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.valritix.mbcphone.activities.ManageDevicesActivity;

import ru.webim.android.sdk.MessageTracker;
import ru.webim.android.sdk.impl.SQLiteHistoryStorage;

public final class BindActionRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final int actionType;
    public final Object payload;


    public BindActionRunnable(Object target, int actionType, Object payload, int kind) {
        this.kind = kind;
        this.target = target;
        this.actionType = actionType;
        this.payload = payload;
    }

    @Override
    public void run() {
        int kind = this.kind;
        int actionType = this.actionType;
        Object payload = this.payload;
        Object target = this.target;
        switch (kind) {
            // Every kind other than 0 lands here, so target and payload must be the storage and
            // callback types or the casts fail at run time.
            default:
                SQLiteHistoryStorage.f((SQLiteHistoryStorage) target, actionType, (MessageTracker.GetMessagesCallback) payload);
            return;
            case 0:
                MyDevicesPresenter p = (MyDevicesPresenter) target;
                String deviceBankRecordId = (String) payload;
                DevicesView view = p.view;
                // A null view means the fragment is paused, because onPause clears it, so the
                // action is dropped.
                if (view == null) return;

                Fragment fragment = (MyDevicesFragment) view;
                if (fragment.getActivity() == null) return;
                Intent intent = new Intent(fragment.getActivity(), ManageDevicesActivity.class);
                intent.putExtra("BindActionType", actionType);
                intent.putExtra("DeviceBankRecordId", deviceBankRecordId);
                // Request code 35 is the one MyDevicesFragment.onActivityResult matches before it
                // hands the returned extras to the presenter.
                fragment.startActivityForResult(intent, 35);
        }
    }
}
