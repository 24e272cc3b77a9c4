package app.bottommenu;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.x2_2;
import androidx.recyclerview.widget.t1_2;

import app.resources2.ViewIds;

/**
 * Row holder for the full menu list. Every id must exist in the inflated layout, because
 * findViewById returns null for a missing view.
 */
public final class MenuItemHolder extends t1_2 {
    public final ImageView icon;
    public final x2_2 used;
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
