/*
 * Lists the operations of one corporate card, filtered by the account, date period and amount
 * range held in filter. putPageArgs sends those values with the card id, and reload disables the
 * apply button and builds a worker tag from the filter's hash. showData hands the new page and the
 * current items to DocumentUtils2, renders the page and toggles the empty view. It re-enables
 * applying only when items exist and both period dates are set. The adapter gets a CurrencyCodes
 * value for the card's stored CurrCode.
 */
package app.screens2;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.action.DocumentUtils2;
import app.banking.AccountRegistry;
import app.bind.presenter.ListItemActionHandler;
import app.forms.FormContext;
import app.dialogs.ThemeUtils;
import app.finance.RevocableItem;
import app.resources2.ColorIds;
import app.resources2.DimenIds;
import app.resources2.DrawableIds;
import app.resources2.StringIds;
import app.ui.list.CorpCardAdapter;
import app.ui.list.OperationViewHolder;
import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.view.DividerDecoration;
import app.dalrelix.CurrencyCodes;
import app.dalrelix.RecyclerTouchListener;

import java.util.List;

public final class CorpCardOperationsFragment extends BaseSwipeListFragment {
    /** The screen's export button, shown while the filter panel is expanded. */
    public android.view.View exportButton;
    public final Activity activity;
    public TextView applyButton;
    public final String cardId;
    public RevocableItem filter;

    public CorpCardOperationsFragment(FragmentActivity hostActivity, FormContext context, AccountRegistry callback, String id) {
        super(context, callback);
        this.activity = hostActivity;
        this.workerType = 120;
        this.cardId = id;
    }

    @Override
    public void putPageArgs() {
        super.putPageArgs();
        // filter must be set before the first page is requested. Its code is the account,
        // getStatus and getTitle give the period start and end, and subtitle and note give the
        // amount bounds.
        this.args.putInt("AccountID", this.filter.code);
        this.args.putString("CORP_CARD_ID", this.cardId);
        this.args.putString("StartDatePeriod", this.filter.getStatus());
        this.args.putString("EndDatePeriod", this.filter.getTitle());
        this.args.putString("MinAmount", this.filter.subtitle);
        this.args.putString("MaxAmount", this.filter.note);
    }

    @Override
    public void reload() {
        TextView textView0 = this.applyButton;
        if(textView0 != null) {
            // The button stays disabled while loading; showData decides when it is enabled again.
            textView0.setEnabled(false);
        }
        // Equal filters give equal hashes and therefore share a tag; for example, hash 1234 gives
        // a tag ending in ".1234".
        this.workerTag = "com.valritix.mbcphone.threads.worker.CorpCardOperationListDataWorker." + this.filter.computeHash();
        super.reload();
    }

    @Override
    public void showData(Bundle bundle0, Object data) {
        // This runs before super.showData applies the page, so it sees the adapter's earlier
        // items.
        DocumentUtils2.removeLeadingDuplicate(this.adapter.getItems(), ((List)data));
        super.showData(bundle0, data);
        boolean hasData = true;
        boolean hasItems = ((CorpCardAdapter)this.adapter).getItemCount() > 0;
        View emptyView = this.emptyView;
        if(emptyView != null) {
            // The empty view shows only when there are no
            // items.
            emptyView.setVisibility((hasItems ? View.GONE : View.VISIBLE));
        }
        // Applying needs loaded items and a complete period
        if(!hasItems || this.filter.getStatus() == null || this.filter.getTitle() == null) {
            hasData = false;
        }
        TextView textView0 = this.applyButton;
        if(textView0 != null) {
            textView0.setEnabled(hasData);
        }
    }

    @Override
    public View createView() {
        View v = super.createView();
        // At least one decoration must exist after super.createView, because removing index 0 from
        // an empty list throws.
        this.recyclerView.removeItemDecorationAt(0);
        int colorDivider = ThemeUtils.getColor(this.recyclerView.getContext(), StringIds.key_dividerColor, ColorIds.separator);
        Context context = this.recyclerView.getContext();
        DividerDecoration.Builder builder = new DividerDecoration.Builder(context);
        builder.dividerHeightRes = DimenIds.large_plus_horizontal_margin;
        builder.dividerRes = DrawableIds.divider;
        builder.tintColor = colorDivider;
        // Dividers are drawn only for OperationViewHolder rows, inset by page_side_margin on both
        // sides and tinted with the theme divider color.
        builder.viewTypes = new Class[]{OperationViewHolder.class};
        builder.insetEndRes = builder.insetStartRes = DimenIds.page_side_margin;
        builder.drawLastDivider = true;
        DividerDecoration decoration = builder.build();
        this.recyclerView.addItemDecoration(decoration);
        this.recyclerView.addOnItemTouchListener(new RecyclerTouchListener(this.activity, new ListItemActionHandler(5, this)));
        this.recyclerView.setPadding(0, this.recyclerView.getPaddingTop(), 0, this.activity.getResources().getDimensionPixelSize(DimenIds.last_card_bottom_padding));
        return v;
    }

    @Override
    public void createAdapter() {
        this.adapter = new CorpCardAdapter();
        // The currency is read once, when the adapter is created, from the CurrCode value of the
        // record that findCorpCard returns for this card.
        String currCode = MBSClient.instance.databaseManager.findCorpCard(this.cardId).getStringValue("CurrCode");
        ((CorpCardAdapter)this.adapter).currencySymbol = CurrencyCodes.getInstance().getNumericCode(currCode);
    }
}
