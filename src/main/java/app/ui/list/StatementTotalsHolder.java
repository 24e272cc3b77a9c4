/*
 * Holds a statement totals row and builds its binding from the row view once, at construction.
 */
package app.ui.list;

import android.view.View;

import androidx.appcompat.widget.y_2;
import androidx.recyclerview.widget.RecyclerView;

public final class StatementTotalsHolder extends RecyclerView.ViewHolder {
    public final y_2 binding;
    
    public StatementTotalsHolder(final View view) {
        super(view);
        this.binding = y_2.e(view);
    }

}
