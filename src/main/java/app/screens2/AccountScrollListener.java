/*
 * Tracks which page a snapping list settles on and reacts only when that page changes. Page 0 is a
 * title card: its selected currency is shown as a message through the receiver in the data
 * source's third slot. Any later page selects the account at that position minus one from the list
 * in the fourth slot. When the main page has a single customer, that page is then reloaded and
 * redrawn for the account.
 */
package app.screens2;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.LinearSnapHelper;

import app.action.AccountUtils;
import app.mbc.screens.MultiHolder;
import app.screens.MainPageFragment;
import app.ui.list.CardContentViewHolder;
import app.wrapper.TaggedHolder;
import com.valritix.mbcphone.structures.Account;

import java.util.List;

public final class AccountScrollListener extends RecyclerView.OnScrollListener {
    public final MultiHolder dataSource;
    public final LinearSnapHelper snapHelper;
    /**
     * Starts at -1, so the first callback with a real snapped position always counts as a change.
     */
    public int lastPosition = -1;

    public AccountScrollListener(MultiHolder report, LinearSnapHelper other) {
        this.dataSource = report;
        this.snapHelper = other;
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        View snappedView = snapHelper.findSnapView(lm);
        int pos = lm.getPosition(snappedView);
        // onScrolled fires for every small movement, so repeated reports of the same snapped page
        // stop here before any account work is done.
        if (lastPosition == pos) {
            return;
        }
        lastPosition = pos;
        final TaggedHolder receiver
            = (TaggedHolder) dataSource.third;
        if (receiver == null) {
            return;
        }
        if (pos == 0) {
            CardContentViewHolder accTitleVH = (CardContentViewHolder)
                recyclerView.getChildViewHolder(snappedView);
            String message = accTitleVH.contentView.selectedCurrency;
            ((TaggedHolder) dataSource.third)
                .showMessage(message);
            return;
        }
        // The first page is the title card, so accounts start at position 1
        List<Account> list = (List<Account>) dataSource.fourth;
        // For example, snapping to page 3 selects the account at list index 2, the third account.
        final Account account = list.get(pos - 1);
        AccountUtils.setCurrentAccountId(account.recordId);
        if (!((MainPageFragment) receiver.value).hasMultipleCustomers) {
            ((MainPageFragment) receiver.value).accountsAdapter.reloadForAccount(account.recordId);
            ((MainPageFragment) receiver.value).accountsAdapter.setupDataView();
            ((MainPageFragment) receiver.value).sendMainDataLoadedBroadcast();
        }
    }
}
