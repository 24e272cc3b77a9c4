package app.ui.list;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holder that keeps only its item view; whoever binds the row fills the view itself.
 */
public final class EmptyItemHolder extends RecyclerView.ViewHolder {
    protected EmptyItemHolder(View itemView){
        super(itemView);
    }
}
