/*
 * Turns the documents-type radio choice into a type string and, when the type changes, reloads the
 * last card from its first page. btn_one selects all operations, btn_two selects credit operations
 * or payments depending on the controller's enabled flag, and any other id selects debit. A reload
 * resets the card's worker, page items, adapter state, scroll listener and paging counters before
 * loadCard runs.
 */
package app.screens2;

import android.widget.RadioGroup;

import app.banking.BannerPagerController;
import app.dalrelix.PagingScrollListener;
import app.callbacks.RadioChangeListener;
import app.resources2.ViewIds;
import app.sync.NameValuePair;

import java.util.ArrayList;
import java.util.List;

public final class DocumentsTypeCheckListener implements RadioGroup.OnCheckedChangeListener {
    public final BannerPagerController presenter;
    public DocumentsTypeCheckListener(BannerPagerController bannerPagerController) {
        this.presenter = bannerPagerController;
    }


    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        BannerPagerController bannerPagerController = presenter;

        String documentsType;

        if (checkedId == ViewIds.btn_one) {
            documentsType = "documentsTypeOperationsAll";
        } else if (checkedId == ViewIds.btn_two) {
            if(bannerPagerController.enabled){
                documentsType = "documentsTypeOperationsCredit";
            }else {
                documentsType = "documentsTypePayments";
            }
        } else {
            documentsType = "documentsTypeOperationsDebit";
        }

        // The controller's fragment must be a MainPageAdapter when it is non-null; a null fragment
        // means nothing happens.
        RadioChangeListener listener = (RadioChangeListener) bannerPagerController.fragment;

        if(listener != null){
            MainPageAdapter stub = (MainPageAdapter) listener;

            // Choosing the type that is already active does nothing.
            if (!documentsType.equals(stub.documentsType)) {
                stub.documentsType = documentsType;

                // The last card is the one reloaded; with 3 cards, position is 2. cards must not
                // be empty, or get(-1) throws.
                int position = stub.cards.size() - 1;
                PendingRequest worker = (PendingRequest) stub.cards.get(position);

                stub.fillStatementWorker(worker);
                // The worker's status is set to READY while holding the worker's monitor, after
                // fillStatementWorker has refilled it.
                synchronized (worker) {
                    worker.status = LoadState.READY;
                }

                ArrayList items = stub.pageItems;
                List pageArray = (List) ((NameValuePair) items.get(position)).value;

                // The old page size is captured before clearing, so notifyRangeChanged can report
                // how many rows went away.
                int itemCount = pageArray != null ? pageArray.size() : 0;

                if (pageArray != null) {
                    pageArray.clear();
                }

                stub.updateCurrency();

                stub.adapter.setLoadMoreEnabled(true);
                // The range starts at the last page item and spans the old item count, for example
                // 10 rows when the page held 10 entries.
                stub.adapter.notifyRangeChanged(items.size() - 1, itemCount);

                PagingScrollListener scrollListener = stub.scrollListener;
                // The scroll listener restarts from zero with loading set, and paging restarts at
                // page 0 with hasMoreData false before the first page of the new type is
                // requested.
                scrollListener.previousTotal = 0;
                scrollListener.loading = true;

                stub.pageNumber = 0;
                stub.hasMoreData = false;

                stub.recyclerView.setTag(stub.buildTag());
                stub.loadCard(position);
                return;
            }
        }

    }
}
