/*
 * Click listener shared by every device row. It reads the row position from the view's tag, finds
 * that device, and posts a BindActionRunnable that opens the manage-devices screen with the
 * device's uid.
 */
package app.mydevices;

import android.os.Handler;
import android.view.View;

import app.resources2.ViewIds;

import com.valritix.mbcphone.screen.model.docs.settings.MyDevicesResponse;

public final class UnbindClickListener implements View.OnClickListener {
    public final DevicesAdapter adapter;

    public UnbindClickListener(DevicesAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        Integer pos = (Integer) v.getTag();
        DevicesHost host = adapter.host;
        if (host == null) return;
        int id = v.getId();
        // Ignores clicks from any other view id and from views without a tag.
        if (id != ViewIds.btn_unbind || pos == null) {
            return;
        }
        MyDevicesResponse.Device device = (MyDevicesResponse.Device) adapter.devices.get(pos);
        DevicesPresenter p = ((MyDevicesFragment) adapter.host).presenter;
        MyDevicesPresenter myDevicesPresenter = (MyDevicesPresenter) p;
        // Type 2 applies only to the current device while more than one device is listed;
        // otherwise the type is 1. For example, with three devices, tapping the current one gives
        // 2, and a lone current device gives 1.
        int type = device.imei.equals(myDevicesPresenter.currentImei) && myDevicesPresenter.devices.size() > 1 ? 2 : 1;
        String deviceBankRecordId = device.uid;
        Handler handler = myDevicesPresenter.handler;
        // Nothing is posted while the fragment is paused.
        if (handler != null) {
            handler.post(new BindActionRunnable(myDevicesPresenter, type, deviceBankRecordId, 0));
        }
    }
}
