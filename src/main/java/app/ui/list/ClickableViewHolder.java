/*
 * Recycler row holder for a clickable item; its root layout is wrapped in a SeizureBlockHolder,
 * and a click removes the row through the listener.
 */
package app.ui.list;

import android.view.View;
import android.view.ViewGroup;

import app.resources2.ViewIds;
import app.screens2.MainPageAdapter;
import app.screens2.SeizureBlockHolder;

public final class ClickableViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder implements View.OnClickListener {

    public final AccountListListener listener;
    public final SeizureBlockHolder rootHolder;

    public ClickableViewHolder(View itemView, AccountListListener listener) {
        super(itemView);
        this.listener = listener;
        rootHolder = new SeizureBlockHolder(this, (ViewGroup)itemView.findViewById(ViewIds.root_layout));
    }

    @Override
    public void onClick(View v) {
        AccountListListener listener = this.listener;
        if (listener != null) {
            // The position is read at click time, not at bind time. The listener must be a
            // MainPageAdapter or the cast throws, and a null listener ignores clicks.
            int index = getAdapterPosition();
            ((MainPageAdapter)listener).removeItem(index);
        }
    }
}
