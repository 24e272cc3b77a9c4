/*
 * RecyclerView adapter with one row per device object in its list. The row whose imei equals
 * currentImei gets a localized "current device" name, and each creation time is shown as a
 * formatted date. All rows share one click listener, which finds its device by the row position
 * stored in the view's tag.
 */
package app.mydevices;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.action.DateUtils;
import app.resources2.LayoutIds;
import app.resources2.StringIds;

import com.valritix.mbcphone.screen.model.docs.settings.MyDevicesResponse;
import com.valritix.mbcphone.view.styled.StyledAppCompatTextView;

import app.dalrelix.Localization;

import java.util.ArrayList;

public final class DevicesAdapter extends RecyclerView.Adapter {
    /**
     * Compared with each device's imei; while it is null, equals never matches and no row is
     * marked as current.
     */
    public String currentImei;
    /**
     * Holds MyDevicesResponse.Device objects; DevicesUpdateRunnable clears it before a reload.
     */
    public final ArrayList devices;

    public final DevicesHost host;
    public final UnbindClickListener unbindListener = new UnbindClickListener(this);

    public DevicesAdapter(DevicesHost devicesHost) {
        this.host = devicesHost;
        this.devices = new ArrayList();
    }

    @Override
    public int getItemCount() {
        return this.devices.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder2, int pos) {
        DeviceViewHolder holder = (DeviceViewHolder) holder2;
        MyDevicesResponse.Device device = (MyDevicesResponse.Device) devices.get(pos);
        boolean isCurrent = device.imei.equals(currentImei);
        StyledAppCompatTextView uidField = holder.binding.tertiaryText;
        String name = isCurrent ?
                Localization.getLocalizedFormat(uidField.getContext(), StringIds.currentDeviceTmpl, device.name)
                : device.name;
        uidField.setText(name);
        String dateText = DateUtils.formatDateTime(Long.valueOf(device.created));
        holder.binding.secondaryText.setText(dateText);
        View unbindButton = holder.binding.primaryText;
        // The tag is the position at bind time, and the shared listener uses it as the index into
        // devices.
        unbindButton.setTag(pos);
        unbindButton.setOnClickListener(unbindListener);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        View itemView = LayoutInflater.from(context)
                .inflate(LayoutIds.device_list_item, parent, /*attachToRoot*/false);
        return new DeviceViewHolder(itemView);
    }
}
