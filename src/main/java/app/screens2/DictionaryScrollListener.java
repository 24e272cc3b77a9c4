/*
 * Waits for a scroll to come to rest, then finds the item the controller's snap helper settled on
 * and reads it as a currency ISO code. If that code differs from the stored master account code,
 * the code is saved and the main page adapter in the picker factory's second slot is reset and
 * refreshed. Nothing happens while the picker factory is null or when no view is snapped.
 */
package app.screens2;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.action.AccountUtils;
import app.bank.response.PickerFactory;
import app.dalrelix.OffsetSnapHelper;

public final class DictionaryScrollListener extends RecyclerView.OnScrollListener {
    public final ListController controller;
    public final PickerFactory presenterHolder;

    public DictionaryScrollListener(ListController controller,
        PickerFactory holder) {
        super();
        this.controller = controller;
        this.presenterHolder = holder;
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView,
        int newState) {
        // Отреагируем только на завершение скролинга
        if ((newState == RecyclerView.SCROLL_STATE_IDLE)
            && (presenterHolder != null)) {
            OffsetSnapHelper snapHelper
                = controller.paginator;
            RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
            View snapView = snapHelper.findSnapView(lm);
            if (snapView == null) {
                return;
            }
            int adapterPosition = recyclerView
                .getChildAdapterPosition(snapView);
            // Skips views that have no adapter position (-1) and positions that fall outside the
            // controller's item list.
            if ((adapterPosition > -1)
                && (adapterPosition < controller.items.size())) {
                String isoCode = (String) controller.items
                    .get(adapterPosition);
                // Settling again on the currency already selected changes nothing, so no reload
                // runs.
                if (!isoCode.equals(AccountUtils.getMasterAccountIsoCode())) {
                    ((MainPageAdapter) presenterHolder.second)
                        .needsRefresh = false;
                    // needsRefresh is cleared first and the new code stored. The same adapter
                    // instance then reloads with account id 0, takes its rebuilt page items,
                    // updates its currency, redraws and refreshes all in that order.
                    AccountUtils.setMasterAccountIsoCode(isoCode);
                    ((MainPageAdapter) presenterHolder.second)
                        .reloadForAccount(0);
                    ((MainPageAdapter) presenterHolder.second).adapter
                        .setItems(((MainPageAdapter) presenterHolder.second)
                            .pageItems);
                    ((MainPageAdapter) presenterHolder.second).updateCurrency();
                    ((MainPageAdapter) presenterHolder.second).adapter.notifyDataSetChanged();
                    ((MainPageAdapter) presenterHolder.second).refreshAll();
                }
            }
        }
    }
}
