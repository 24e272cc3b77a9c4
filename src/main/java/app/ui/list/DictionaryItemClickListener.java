/*
 * Forwards a click on a dictionary row to one of the owning adapter's two handlers, chosen by the
 * kind given at construction. The row index passed on is read from the view's ITEM_INDEX tag.
 */
package app.ui.list;

import android.view.View;

import app.resources2.ViewIds;

public final class DictionaryItemClickListener implements View.OnClickListener {

    public final DictionaryAdapter owner;
    public final int kind;
    
    public DictionaryItemClickListener(DictionaryAdapter dictionaryAdapter, int i) {
        this.kind = i;
        this.owner = dictionaryAdapter;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                DictionaryAdapter dictionaryAdapter = this.owner;
                // Requires the ITEM_INDEX tag to hold an Integer before any click. A tag that is
                // absent fails when it is unboxed.
                int intValue = (Integer) view.getTag(ViewIds.ITEM_INDEX);
                dictionaryAdapter.itemClickHandler.onItemClick(intValue);
                return;
            default:
                owner.footerClickHandler.onDocumentClick((int) view.getTag(ViewIds.ITEM_INDEX));
        }
    }
}
