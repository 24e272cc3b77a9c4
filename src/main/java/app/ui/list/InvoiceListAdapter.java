/*
 * Shows invoices as a list with a load-more row. View type 1 gets the load_more layout and is
 * never bound; every other type gets an InvoiceHolder bound to the Invoice at that position.
 */
package app.ui.list;

import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.documents.holder.InvoiceHolder;
import app.resources2.LayoutIds;

import com.valritix.mbcphone.structures.Invoice;

public final class InvoiceListAdapter extends BaseListAdapter {
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Type 1 comes from the inherited getItemViewType. The load-more row is skipped before the
        // Invoice cast because its holder is a LoadMoreViewHolder, not an InvoiceHolder.
        if(this.getItemViewType(position) != 1) {
            Invoice invoice = (Invoice)this.getItem(position);
            InvoiceHolder ih = (InvoiceHolder)holder;
            ih.bind(invoice);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(android.view.ViewGroup parent, int viewType) {
        switch(viewType) {
            case 1:
                View v1 = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.list_item_load_more, parent, false);
                return new LoadMoreViewHolder(v1);
            default:
                View v = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.invoice_list_item, parent, false);
                return new InvoiceHolder(v);
        }
    }

    public InvoiceListAdapter() {
        super(1);
    }
}
