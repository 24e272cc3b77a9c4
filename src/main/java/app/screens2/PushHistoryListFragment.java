/*
 * Swipe-refresh list of push history entries loaded by worker type 130 and filtered through
 * historyFilter. putPageArgs sends three of the filter's fields as the period start, period end
 * and history type. reload builds a worker tag from a hash of four filter fields, so each filter
 * combination gets its own tag. Each arriving page is first passed with the adapter's items to
 * removeLeadingDuplicate, then to the base class, and the list draws inset dividers around amount
 * rows only.
 */
package app.screens2;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.action.DocumentUtils2;
import app.banking.AccountRegistry;
import app.dialogs.ThemeUtils;
import app.finance.DeviceFingerprint;
import app.forms.FormContext;
import app.resources2.ColorIds;
import app.resources2.DimenIds;
import app.resources2.DrawableIds;
import app.resources2.StringIds;
import app.ui.list.AmountViewHolder;
import app.ui.list.PushHistoryAdapter;

import com.valritix.mbcphone.view.DividerDecoration;

import java.util.List;
import java.util.Objects;

public final class PushHistoryListFragment extends BaseSwipeListFragment {
    /**
     * Must be set before putPageArgs or reload run, since both read it without a null check.
     */
    public DeviceFingerprint historyFilter;

    public PushHistoryListFragment(FormContext fragment, AccountRegistry accounts) {
        super(fragment, accounts);
        this.workerType = 130;
    }

    @Override
    public final void putPageArgs() {
        super.putPageArgs();
        this.args.putString("StartDatePeriod", this.historyFilter.ssid);
        this.args.putString("EndDatePeriod", this.historyFilter.userAgent);
        this.args.putString("PushHistoryType", this.historyFilter.macAddress);
    }

    @Override
    public final void reload() {
        DeviceFingerprint filter = this.historyFilter;
        // Objects.hash depends on argument order, so the four fields must stay in this order for a
        // given filter to keep producing the same tag.
        this.workerTag = "com.valritix.mbcphone.threads.worker.PushHistoryListDataWorker.." + Objects.hash(filter.macAddress, filter.ipAddress, filter.ssid, filter.userAgent);

        super.reload();
    }

    @Override
    public final void showData(Bundle bundle, Object data) {
        // Runs before super.showData, so it sees the adapter's items as they were before this page
        // is added.
        DocumentUtils2.removeLeadingDuplicate(this.adapter.getItems(), (List) data);
        super.showData(bundle, data);
        if (this.emptyView != null) {
            // The empty view hides when the page or the
            // adapter has items.
            int visibility = View.VISIBLE;
            // So a later page that arrives empty keeps the view hidden while earlier rows remain
            // listed.
            boolean itemsVisible = (data != null && ((List) data).size() > 0) || this.adapter.getItemCount() > 0;
            if (itemsVisible) {
                visibility = View.GONE;
            }
            this.emptyView.setVisibility(visibility);
        }
    }

    @Override
    public final View createView() {
        View view = super.createView();
        RecyclerView listView = this.recyclerView;
        // Bottom padding only, so the last row clears the bottom edge of the list.
        listView.setPadding(0, 0, 0, view.getResources().getDimensionPixelSize(DimenIds.card_top_bottom_padding));
        // The decoration at index 0 from super.createView is replaced; removeItemDecorationAt
        // throws if there is none.
        this.recyclerView.removeItemDecorationAt(0);
        // The divider tint is the theme color looked up with key_dividerColor and
        // ColorIds.separator.
        int color = ThemeUtils.getColor(this.recyclerView.getContext(), StringIds.key_dividerColor, ColorIds.separator);
        DividerDecoration.Builder builder = new DividerDecoration.Builder(this.recyclerView.getContext());
        builder.dividerHeightRes = DimenIds.large_plus_horizontal_margin;
        builder.dividerRes = DrawableIds.divider;
        builder.tintColor = color;
        builder.drawLastDivider = true;
        // Dividers apply only to rows of the AmountViewHolder view type, inset on both sides by
        // page_side_margin, and one is drawn after the last row too.
        builder.viewTypes = new Class[]{AmountViewHolder.class};
        int sideMargin = DimenIds.page_side_margin;
        builder.insetEndRes = sideMargin;
        builder.insetStartRes = sideMargin;
        this.recyclerView.addItemDecoration(builder.build());
        return view;
    }

    @Override
    public final void createAdapter() {
        this.adapter = new PushHistoryAdapter();
    }
}
