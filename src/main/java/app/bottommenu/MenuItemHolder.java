/*
 * Caches the views of one row in the full section list: icon, name, description and an on/off
 * switch. They are looked up once per inflated row.
 */
package app.bottommenu;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.resources2.ViewIds;

public final class MenuItemHolder extends RecyclerView.ViewHolder {
    public final ImageView icon;
    public final SwitchCompat used;
    public final TextView description;
    public final TextView name;

    public MenuItemHolder(View item) {
        super(item);
        icon = item.findViewById(ViewIds.icon);
        name = item.findViewById(ViewIds.name);
        description = item.findViewById(ViewIds.description);
        used = item.findViewById(ViewIds.used);
    }
}
