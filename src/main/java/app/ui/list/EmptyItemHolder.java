package app.ui.list;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holder with no item view. The class is final and the constructor protected, so only code in
 * app.ui.list can create it.
 */
public final class EmptyItemHolder extends RecyclerView.ViewHolder {
    protected EmptyItemHolder(){
        super(null);
    }
}
