/*
 * Adds swipe-to-delete to a swipe list page: after the base view is built, an ItemTouchHelper
 * driven by a DeleteSwipeCallback over the page's adapter is attached to the recycler view.
 */
package app.screens2;

import android.view.View;

import app.banking.AccountRegistry;
import app.callbacks.AttachmentsCallback;
import app.forms.FormContext;
import app.dalrelix.DeleteSwipeCallback;
import app.ui.list.SelectableAdapter;

public abstract class DecoratedListPage extends BaseSwipeListFragment implements AttachmentsCallback {

    /**
     * Read once in createView as the callback's swipeEnabled flag, so changing it after the view
     * exists has no effect.
     */
    public boolean showDividers;

    public DecoratedListPage(FormContext callback, AccountRegistry gateManager) {
        super(callback, gateManager);
        showDividers = true;
    }

    @Override
    public View createView() {
        View view = super.createView();
        // The adapter must be a SelectableAdapter, or this cast throws.
        DeleteSwipeCallback deleteSwipeCallback = new DeleteSwipeCallback((SelectableAdapter) adapter);
        deleteSwipeCallback.swipeEnabled = showDividers;
        new androidx.recyclerview.widget.ItemTouchHelper(deleteSwipeCallback).attachToRecyclerView(recyclerView);
        return view;
    }
}
