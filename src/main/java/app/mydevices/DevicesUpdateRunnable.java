/*
 * Main-thread step with two kinds. A nonzero kind empties the adapter and starts the refresh
 * spinner before a reload, and kind 0 leaves the devices screen by opening the main screen. Both
 * do nothing once the presenter's view has been cleared.
 */
package app.mydevices;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.valritix.mbcphone.activities.MainScreenActivity;

public final class DevicesUpdateRunnable implements Runnable {
    public final int kind;
    public final MyDevicesPresenter presenter;

    public DevicesUpdateRunnable(MyDevicesPresenter presenter, int kind) {
        this.kind = kind;
        this.presenter = presenter;
    }

    @Override
    public void run() {
        int kind = this.kind;
        MyDevicesPresenter p = this.presenter;
        if (kind != 0) {
            DevicesView view = p.view;
            if (view == null) return;
            MyDevicesFragment f = (MyDevicesFragment) view;
            DevicesAdapter adapter = f.adapter;
            adapter.devices.clear();
            // Without this notify, the list would keep showing rows that were just removed.
            adapter.notifyDataSetChanged();
            f.setRefreshing(true);
            return;
        }
        DevicesView view = p.view;
        if (view == null) return;

        Fragment fragment = (MyDevicesFragment) view;
        // Without an attached context no intent can be built, so the navigation is skipped.
        if (fragment.getContext() == null) return;
        Intent intent = MainScreenActivity.createIntent(fragment.getContext());
        fragment.startActivity(intent);
    }
}
