/*
 * Finds, in a fixed order, the five child views of an invoice goods row and wraps them together
 * with the LinearLayout root in a y_2 binding. The ID being searched for is stored in id before
 * each lookup, so the first missing view ends the chain with a NullPointerException carrying its
 * resource name. The DualViewProvider getters return two of the stored views.
 */
package app.adapters;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.y_2;
import androidx.recyclerview.widget.RecyclerView;

import com.valritix.mbcphone.view.styled.StyledAppCompatTextView;
import com.valritix.mbcphone.view.styled.StyledImageView;
import com.valritix.mbcphone.view.styled.StyledLinearLayout;

import app.dialogs.ViewUtils;
import app.resources2.ViewIds;
import app.ui.list.DualViewProvider;

public final class InvoiceGoodsViewHolder extends RecyclerView.ViewHolder implements DualViewProvider {

    /**
     * Assigned only when all five lookups find their views.
     */
    public final y_2 binding;

    public InvoiceGoodsViewHolder(final View rootView) {
        super(rootView);
        int id = ViewIds.delete_btn_container;
        final StyledLinearLayout deleteBtnContainer = ViewUtils.findChildViewById(rootView, id);
        if (deleteBtnContainer != null) {
            id = ViewIds.icon_delete;
            final StyledImageView iconDelete = ViewUtils.findChildViewById(rootView, id);
            if (iconDelete != null) {
                id = ViewIds.invoice_goods_description;
                final StyledAppCompatTextView invoiceGoodsDescription = ViewUtils.findChildViewById(rootView, id);
                if (invoiceGoodsDescription != null) {
                    id = ViewIds.invoice_goods_layout;
                    final LinearLayout invoiceGoodsLayout = ViewUtils.findChildViewById(rootView, id);
                    if (invoiceGoodsLayout != null) {
                        id = ViewIds.invoice_goods_name;
                        final StyledAppCompatTextView invoiceGoodsName = ViewUtils.findChildViewById(rootView, id);
                        if (invoiceGoodsName != null) {
                            // The root is cast to LinearLayout, so list_item_invoice_goods must
                            // have a LinearLayout root; the literal 7 is passed after the views.
                            binding = new y_2((LinearLayout) rootView, deleteBtnContainer,
                                    iconDelete, invoiceGoodsDescription, invoiceGoodsLayout, invoiceGoodsName, 7);
                            return;
                        }
                    }
                }
            }
        }
        // Only reached after a null lookup, so id holds that lookup's ID.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    public final View getFirstView() {
        // Returns the binding's f view cast to LinearLayout, the same field InvoiceGoodsAdapter
        // attaches its click listener to.
        return (LinearLayout) binding.f;
    }

    @Override
    public final View getSecondView() {
        // Returns the binding's c view cast to StyledLinearLayout.
        return (StyledLinearLayout) binding.c;
    }
}
