/*
 * Click listener that starts one of two screens from the MainPageFragment held as an ItemHolder's
 * layout. Action 0 opens device management with request code 35. The intent carries the fragment's
 * arguments, bind type 0 and this device's id. Any other action opens the control questions
 * section in ContainerActivity with request code 135. Results return to that fragment.
 */
package app.screens2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.finance.ItemHolder;
import app.auth.listeners.MenuSection;
import app.screens.MainPageFragment;
import app.session.SessionUtils;

import com.valritix.mbcphone.activities.ContainerActivity;
import com.valritix.mbcphone.activities.ManageDevicesActivity;

public final class DeviceBindClickListener implements View.OnClickListener {
    public final int action;
    public final ItemHolder owner;
    public final Context context;

    public DeviceBindClickListener(ItemHolder itemHolder, Context context, int i10) {
        this.action = i10;
        this.owner = itemHolder;
        this.context = context;
    }

    @Override
    public final void onClick(View view) {
        int i10 = this.action;
        Context context = this.context;
        ItemHolder itemHolder = this.owner;
        switch (i10) {
            case 0:
                itemHolder.getClass();
                Intent intent = new Intent();
                intent.setClass(context, ManageDevicesActivity.class);
                // The holder's layout must be a MainPageFragment, or the cast fails. The arguments
                // are copied first, so the two extras below replace any keys of the same name.
                Bundle bundle = ((MainPageFragment) itemHolder.layout).getArguments();
                if (bundle != null) {
                    intent.putExtras(bundle);
                }
                intent.putExtra("BindActionType", 0);
                intent.putExtra("DeviceId", SessionUtils.getDeviceId(context));
                ((MainPageFragment) itemHolder.layout).startActivityForResult(intent, 35);
                return;
            default:
                itemHolder.getClass();
                Intent intent2 = new Intent(context, ContainerActivity.class);
                intent2.putExtra("TARGET_FRAGMENT", MenuSection.CONTROL_QUESTIONS);
                ((MainPageFragment) itemHolder.layout).startActivityForResult(intent2, 135);
                return;
        }
    }
}
