package app.ui.list;

import android.view.View;

import androidx.appcompat.widget.y_2;
import androidx.recyclerview.widget.t1_2;

/**
 * Builds its y_2 binding once from the item view, at construction.
 */
public final class BindingViewHolder2 extends t1_2 {
    public final y_2 binding;
    
    public BindingViewHolder2(final View view) {
        super(view);
        this.binding = y_2.e(view);
    }

}
