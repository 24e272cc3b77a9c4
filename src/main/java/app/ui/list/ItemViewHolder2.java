package app.ui.list;

import android.view.View;

import androidx.recyclerview.widget.t1_2;

import app.mbc.screens.MultiHolder;

/**
 * Binds the view through MultiHolder.bindTransactionView once, at construction.
 */
public final class ItemViewHolder2 extends t1_2 {

    public final MultiHolder binding;

    public ItemViewHolder2(View view) {
        super(view);
        this.binding = MultiHolder.bindTransactionView(view);
    }

}
