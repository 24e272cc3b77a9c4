/*
 * Shows a grouped payments list: an optional leading category counts row, date headers, QR code
 * petition rows, fast payment rows and a trailing load-more row. getItemViewType picks the type
 * from the position and the item class, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder fills it. Fast payment rows read the selection state of sbpHelper to decide
 * whether they are read-only or checked. setItems and replaceItem keep that selector in step with
 * the data.
 */
package app.ui.list;

import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.sync.NameValuePair;
import app.documents.holder.QrCodeHolder;
import app.documents.holder.SbpPaymentHolder;
import app.payments.selection.SbpPaymentSelector;
import app.resources2.DimenIds;
import app.resources2.LayoutIds;
import app.screens2.SelectionListener;
import com.valritix.mbcphone.structures.BaseStructure;
import com.valritix.mbcphone.structures.CreateQRCodePetition;
import com.valritix.mbcphone.structures.SbpPayment;
import app.banking.Totals;

import java.util.HashMap;
import java.util.List;

public final class SbpPaymentAdapter extends GroupedListAdapter {

    public SbpPaymentSelector sbpHelper;
    public SelectionListener docsListener;
    public int sideMargin;

    @Override
    public final void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // The margin is read here and applied to counts rows when they are created; before
        // attachment it stays 0.
        sideMargin = recyclerView.getResources().getDimensionPixelSize(DimenIds.page_side_margin);
    }

    @Override
    public final boolean isMergeable(String title) {
        // Only a group titled exactly "Items" is reported as mergeable.
        return "Items".equals(title);
    }

    // 0: QR code petition, 1: load more, 2: date header, 3: category counts, 4: fast payment
    @Override
    public final int getItemViewType(int itemId) {
        // With more than one pair, position 0 is always the counts row, checked before load more;
        // a one-pair list has no counts row.
        if (items.size() > 1 && itemId == 0)
            return 3;
        if (itemId == getItemCount() - 1 && loadMoreEnabled)
            return 1;
        Object item = getItem(itemId);
        // Any item that is not a Totals must be a BaseStructure, or the cast throws.
        if (item instanceof Totals)
            return 2;
        BaseStructure structure = (BaseStructure) item;
        // Both fast payment document types map to type 4; every other structure is shown as a QR
        // code petition, type 0.
        if ("SystemFastPay".equals(structure.getDocumentType()) || "SystemFastPayBack".equals(structure.getDocumentType()))
            return 4;
        return 0;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder dirtyHolder, int position) {
        switch (getItemViewType(position)) {
            case 4:
                SbpPaymentHolder holder = (SbpPaymentHolder) dirtyHolder;
                SbpPayment item = (SbpPayment) getItem(position);

                // Rows stay read-only and unchecked unless selection is both active and in
                // selection mode.
                boolean readOnly = true;
                boolean checked = false;
                if (sbpHelper != null && sbpHelper.selectionActive && sbpHelper.selectionMode) {
                    readOnly = !sbpHelper.isSelectable(item);
                    if (!readOnly)
                        checked = sbpHelper.selectAllActive || sbpHelper.selectedIds.contains(item.bankRecordId);
                }
                holder.bindPayment(item, readOnly, checked);
                break;
            case 0:
                QrCodeHolder qrCodeHolder = (QrCodeHolder) dirtyHolder;
                qrCodeHolder.bind((CreateQRCodePetition) getItem(position));
                break;
            case 2:
                DateHeaderViewHolder headHolder = (DateHeaderViewHolder) dirtyHolder;
                Totals header = (Totals) getItem(position);
                headHolder.dateView.setText(header.code);
                break;
            case 3:
                NestedListHolder nestedHolder = (NestedListHolder) dirtyHolder;
                // The counts row item is a HashMap, handed to the nested list's adapter.
                HashMap totals = (HashMap) getItem(position);
                nestedHolder.listAdapter.setCounts(totals);
                break;
            // Load-more rows, type 1, need no binding.
            default: /* do nothing */
                break;
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(android.view.ViewGroup parent, int viewType) {
        switch (viewType) {
            case 4: {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(LayoutIds.sbp_payment_list_item, parent, false);
                return new SbpPaymentHolder(view, false);
            }
            case 1: {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(LayoutIds.list_item_load_more, parent, false);
                return new LoadMoreViewHolder(view);
            }
            case 2: {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(LayoutIds.my_docs_header_list_item, parent, false);
                return new DateHeaderViewHolder(view);
            }
            case 3: {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(LayoutIds.categories_docs_count_layout, parent, false);
                RecyclerView.LayoutParams marginLayoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
                // Both horizontal margins of the counts row are set to sideMargin.
                marginLayoutParams.rightMargin = marginLayoutParams.leftMargin = sideMargin;
                return new NestedListHolder(view, docsListener);
            }
            default: {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(LayoutIds.sbp_create_qr_code_petition_list_item, parent, false);
                return new QrCodeHolder(view);
            }
        }
    }

    @Override
    public final void setItems(List items) {
        // Selection is cleared on each new list, so selected ids from the previous data do not
        // carry over.
        this.items = items;

        if (sbpHelper != null)
            sbpHelper.clearSelection();
    }

    @Override
    public final void replaceItem(int itemId, Object item) {
        super.replaceItem(itemId, item);

        // Selector upkeep runs only when the last group index itself receives rows.
        if (itemId == items.size() - 1 && sbpHelper != null) {
            // A null or empty page turns permissionGranted off and refreshes the menu.
            if (item == null || item instanceof List && ((List) item).size() == 0) {
                sbpHelper.permissionGranted = false;
                sbpHelper.updateMenuState();
            }
            SbpPaymentSelector helper = sbpHelper;
            List items = (List) ((NameValuePair) this.items.get(itemId)).value;
            // The whole accumulated group is scanned for the first selectable payment; finding one
            // turns permissionGranted back on, so an empty page does not hide earlier selectable
            // rows.
            if (helper.canSelectAll() && !helper.permissionGranted) {
                OUTER:
                {
                    for (Object object : items) {
                        if (object instanceof SbpPayment && helper.isSelectable((SbpPayment) object)) {
                            helper.permissionGranted = true;
                            helper.updateMenuState();
                            break OUTER;
                        }
                    }
                }
            }
            // While select all is active, the full group is passed to scanPayments.
            if (sbpHelper.selectAllActive)
                sbpHelper.scanPayments((List) ((NameValuePair) this.items.get(itemId)).value);
        }
    }
}
