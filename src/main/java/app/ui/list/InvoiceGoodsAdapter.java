package app.ui.list;

import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.t1_2;

import app.resources2.LayoutIds;

public final class InvoiceGoodsAdapter extends FieldsListAdapter {
    @Override
    public final t1_2 l(int viewType, RecyclerView parent) {
        // viewType is ignored, so every row uses the same goods layout.
        View v = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.invoice_goods_layout, parent, false);
        return new FieldsViewHolder(v);
    }
}
