/*
 * Wraps a turnover row view and keeps the binding object that y_2.c builds from it, ready for
 * binding.
 */
package app.ui.list;

import android.view.View;

import androidx.appcompat.widget.y_2;
import androidx.recyclerview.widget.RecyclerView;

public final class TurnoverViewHolder extends RecyclerView.ViewHolder {

    public final y_2 binding;

    public TurnoverViewHolder(View view) {
        super(view);
        this.binding = y_2.c(view);
    }
}
