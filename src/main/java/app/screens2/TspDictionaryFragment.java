/*
 * Shows a paged list through SalePointAdapter, drawn from the dictionary named TSP for the current
 * customer, on BaseSwipeListFragment with a fixed worker tag. Each page request names the
 * dictionary and customer and clears the cache on page 0. The placeholder handed in through
 * attachView is shown whenever the adapter holds no rows after data arrives. createView replaces
 * the first inherited decoration with its own divider and sets bottom padding.
 */
package app.screens2;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import account.details.EmptyViewAware;
import app.action.AccountUtils;
import app.bind.presenter.ListItemActionHandler;
import app.dialogs.ThemeUtils;
import app.dalrelix.RecyclerTouchListener;
import app.forms.FormContext;
import app.resources2.ColorIds;
import app.resources2.DimenIds;
import app.resources2.DrawableIds;
import app.resources2.StringIds;
import app.ui.list.SalePointAdapter;
import com.valritix.mbcphone.view.DividerDecoration;
import app.banking.AccountRegistry;

public final class TspDictionaryFragment extends BaseSwipeListFragment
    implements EmptyViewAware {
    public TextView placeholderView;

    public TspDictionaryFragment(FormContext index, AccountRegistry accounts) {
        super(index, accounts);
        workerType = 116;
        workerTag = "com.valritix.mbcphone.threads.worker"
            + ".DictionaryPagingDataWorker.TSP";
    }

    @Override
    public final void putPageArgs() {
        super.putPageArgs();
        args.putString("DictionaryName",
            "TSP");
        args.putString("CustomerBankRecordId",
            AccountUtils.getCurrentCustomerId());
        // The cached dictionary is cleared when the first page is requested
        args.putBoolean("ClearDictionaryCache", (pageNumber == 0));
    }

    @Override
    public final void attachView(TextView text) {
        placeholderView = text;
    }

    @Override
    public final void showData(Bundle args, Object data) {
        super.showData(args, data);
        if (placeholderView != null) {
            // The row count is read after super.showData has handled this data, so it reflects the
            // adapter as the base class left it.
            boolean isListNotEmpty = ((SalePointAdapter) adapter).getItemCount() > 0;
            placeholderView.setVisibility(isListNotEmpty ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public final View createView() {
        View layout = super.createView();
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(
            recyclerView.getContext(),
            new ListItemActionHandler(23, this)));
        // This needs the base createView to have added at least one decoration, since removing
        // index 0 from an empty decoration list throws.
        recyclerView.removeItemDecorationAt(0);
        int key = StringIds.key_dividerColor;
        int def = ColorIds.separator;
        int color = ThemeUtils.getColor(recyclerView.getContext(), key, def);
        DividerDecoration.Builder builder
            = new DividerDecoration.Builder(recyclerView.getContext());
        builder.dividerHeightRes = DimenIds.large_plus_horizontal_margin;
        builder.dividerRes = DrawableIds.divider;
        builder.tintColor = color;
        builder.insetEndRes = builder.insetStartRes = DimenIds.page_side_margin;
        builder.drawLastDivider = true;
        DividerDecoration divider = builder.build();
        recyclerView.addItemDecoration(divider);
        // Side padding is set to zero, top padding is kept, and bottom padding comes from
        // last_card_bottom_padding.
        recyclerView.setPadding(0, recyclerView.getPaddingTop(), 0,
            layout.getResources().getDimensionPixelSize(DimenIds.last_card_bottom_padding));
        return layout;
    }

    @Override
    public final void createAdapter() {
        adapter = new SalePointAdapter();
    }
}
