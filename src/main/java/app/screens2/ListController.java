/*
 * Sets up a recycler view of accounts that snaps through an OffsetSnapHelper. The constructor
 * gives it an AccountsAdapter sized to the screen width, the snap helper, and a divider decoration
 * based on the page side margin. The other mutable fields hold state for other code;
 * DictionaryScrollListener reads paginator and items to find the currency under the snapped view.
 */
package app.screens2;

import androidx.recyclerview.widget.RecyclerView;

import app.bank.response.PickerFactory;
import app.bank.response.TaggedHolder;
import app.dalrelix.OffsetSnapHelper;
import app.resources2.DimenIds;
import app.screens.BaseFragment;
import app.ui.list.AccountsAdapter;
import com.valritix.mbcphone.view.SimpleDividerDecoration;
import app.banking.AccountsByCurrency;

import java.util.ArrayList;

public final class ListController {
    public ArrayList items;
    public final BaseFragment host;
    public final RecyclerView recycler;
    public final int screenWidth;
    public final int sideMargin;
    public final OffsetSnapHelper paginator;
    public PickerFactory dataHolder;
    public AccountsByCurrency filterState;
    public boolean enabled = true;
    public int offset;

    public ListController(BaseFragment fragment, RecyclerView control) {
        TaggedHolder itemClickListener
            = new TaggedHolder(9, this);
        this.host = fragment;
        this.recycler = control;
        // This is the width in pixels of the whole display, not of the recycler, and it is passed
        // to the adapter.
        screenWidth = recycler.getContext().getResources()
            .getDisplayMetrics()
            .widthPixels;
        recycler.setAdapter(new AccountsAdapter(itemClickListener, screenWidth));
        paginator = new OffsetSnapHelper();
        sideMargin = recycler.getResources()
            .getDimensionPixelOffset(DimenIds.page_side_margin);
        SimpleDividerDecoration decoration = new SimpleDividerDecoration(recycler.getContext(),
            DimenIds.page_side_margin, false, 0);
        paginator.attachToRecyclerView(recycler);
        recycler.addItemDecoration(decoration);
    }
}
