/*
 * Caches the preview row's icon ImageView once per inflated view, for BottomMenuAdapter to bind.
 */
package app.bottommenu;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.resources2.ViewIds;

public final class MenuIconHolder extends RecyclerView.ViewHolder {

    public final ImageView icon;

    public MenuIconHolder(View item) {
        super(item);
        icon = item.findViewById(ViewIds.icon);
    }
}
