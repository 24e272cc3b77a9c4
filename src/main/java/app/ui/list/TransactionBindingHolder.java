/*
 * Holds a RecyclerView row whose binding is built once, at construction, by y_2.c from the row
 * view.
 */
package app.ui.list;

import android.view.View;

import androidx.appcompat.widget.y_2;
import androidx.recyclerview.widget.RecyclerView;

public final class TransactionBindingHolder extends RecyclerView.ViewHolder {
    public final y_2 binding;

    public TransactionBindingHolder(final View itemView) {
        super(itemView);
        binding = y_2.c(itemView);
    }
}
