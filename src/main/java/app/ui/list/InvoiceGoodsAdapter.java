/*
 * Inflates invoice goods rows, pairing invoice_goods_layout with a FieldsViewHolder whatever the
 * view type.
 */
package app.ui.list;

import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.resources2.LayoutIds;

public final class InvoiceGoodsAdapter extends FieldsListAdapter {
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(android.view.ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.invoice_goods_layout, parent, false);
        return new FieldsViewHolder(v);
    }
}
