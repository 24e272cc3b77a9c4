/*
 * Shows a card's operations as a list with totals rows and an optional load-more footer. View
 * types drive both creation and binding: 0 for operation rows, 3 for Totals items and 1 for the
 * footer in the last position. onAttachedToRecyclerView caches the page side margin, and
 * onCreateViewHolder then applies it to totals rows. currencySymbol supplies the symbol for totals
 * amounts.
 */
package app.ui.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.action.AmountFormatter;
import app.banking.Totals;
import app.dalrelix.CurrencyCodes;
import app.mbc.screens.MultiHolder;
import app.resources2.DimenIds;
import app.resources2.LayoutIds;

import com.valritix.mbcphone.structures.CorpCardOperation;
import com.valritix.mbcphone.structures.Currency;
import com.valritix.mbcphone.view.TextViewMasked;
import com.valritix.mbcphone.view.styled.StyledAppCompatTextView;

import java.util.regex.Pattern;

public final class CorpCardAdapter extends MergingListAdapter {
    /**
     * Set from outside this class, and passed with every totals amount the adapter formats.
     */
    public String currencySymbol;
    /**
     * Stays 0 until onAttachedToRecyclerView runs, so totals rows created before attachment get no
     * side margin.
     */
    public int horizontalMargin;

    @Override
    public final int getItemViewType(int i) {
        // While loadMoreEnabled is set, the last position is the footer whatever its item is,
        // because this check runs before the item is read.
        if (i == getItemCount() - 1 && this.loadMoreEnabled) {
            return 1;
        }
        return getItem(i) instanceof Totals ? 3 : 0;
    }

    @Override
    public final void onAttachedToRecyclerView(RecyclerView recyclerView) {
        this.horizontalMargin = recyclerView.getResources().getDimensionPixelSize(DimenIds.page_side_margin);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // Footer rows (type 1) and any other type bind nothing here.
        int itemViewType = getItemViewType(i);
        if (itemViewType == 0) {
            CorpCardOperation corpCardOperation = (CorpCardOperation) getItem(i);
            OperationViewHolder operationViewHolder = (OperationViewHolder) viewHolder;
            // Fields are read by string key. The amount is in the card's currency, whose code is
            // looked up as a numeric code.
            String stringValue = corpCardOperation.getStringValue("OutletName");
            String stringValue2 = corpCardOperation.getStringValue("Description");
            double doubleValue = corpCardOperation.getDoubleValue("AmountInCardCurrency");
            String stringValue3 = corpCardOperation.getStringValue("CardCurrCode");
            String a2 = CurrencyCodes.getInstance().getNumericCode(stringValue3);
            String stringValue4 = corpCardOperation.getStringValue("OperationType");
            Pattern pattern = AmountFormatter.pattern;
            // OperationType "0" maps to 0, "1" maps to 1, and any other value maps to 2.
            int abs = stringValue4.equals("0") ? 0 : stringValue4.equals("1") ? 1 : 2;
            androidx.fragment.app.g_2 binding = operationViewHolder.binding;
            ((StyledAppCompatTextView) binding.f).setText(stringValue);
            ((StyledAppCompatTextView) binding.e).setText(stringValue2);
            // With a known numeric code, the absolute amount goes to the formatter with the
            // operation kind and the currency. Otherwise the signed raw amount is shown masked,
            // with no currency.
            if (a2 != null) {
                AmountFormatter.setAmountWithCurrency((TextViewMasked) binding.c, abs, Math.abs(doubleValue), new Currency(a2, stringValue3));
            } else {
                ((TextViewMasked) binding.c).setTextMasked(doubleValue);
            }
        } else if (itemViewType == 3) {
            Totals totalsItem = (Totals) getItem(i);
            ItemViewHolder viewHolder2 = (ItemViewHolder) viewHolder;
            // The reserve and the amount are shown only when positive. The reserve is formatted as
            // an absolute value with "-", and the amount with "+". A non-positive one is set GONE,
            // so a row with neither shows only the code.
            boolean reservePositive = totalsItem.isReservePositive();
            MultiHolder x = viewHolder2.itemBinding;
            int visibility2;
            if (reservePositive) {
                AmountFormatter.setAmount((TextViewMasked) x.fourth, Math.abs(totalsItem.reserve.doubleValue()), "-", this.currencySymbol);
                visibility2 = View.VISIBLE;
            } else {
                visibility2 = View.GONE;
            }
            int visibility = View.VISIBLE;
            if (totalsItem.isAmountPositive()) {
                AmountFormatter.setAmount((TextViewMasked) x.second, totalsItem.amount, "+", this.currencySymbol);
            } else {
                visibility = View.GONE;
            }
            ((StyledAppCompatTextView) x.third).setText(totalsItem.code);
            ((TextViewMasked) x.fourth).setVisibility(visibility2);
            ((TextViewMasked) x.second).setVisibility(visibility);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(android.view.ViewGroup recyclerView, int i) {
        RecyclerView.ViewHolder resultHolder;
        // Type 1 gets the load-more footer, and type 3 the header layout with the cached side
        // margins. Any other type, including 0, gets an operation row.
        if (i == 1) {
            resultHolder = new LoadMoreViewHolder(LayoutInflater.from(recyclerView.getContext()).inflate(LayoutIds.list_item_load_more, recyclerView, false));
        } else {
            if (i != 3) {
                return new OperationViewHolder(LayoutInflater.from(recyclerView.getContext()).inflate(LayoutIds.corp_card_operation_list_item, recyclerView, false));
            }
            ItemViewHolder completeTransferViewHolder = new ItemViewHolder(LayoutInflater.from(recyclerView.getContext()).inflate(LayoutIds.documents_header_list_item, recyclerView, false));
            // Inflating with the RecyclerView as parent and attachToRoot false gives the item
            // RecyclerView's own layout params, which is why this cast holds. The margins set here
            // stay for the holder's life.
            ViewGroup.MarginLayoutParams marginLayoutParams = (androidx.recyclerview.widget.RecyclerView.LayoutParams) completeTransferViewHolder.itemView.getLayoutParams();
            int horizontalMargin = this.horizontalMargin;
            marginLayoutParams.leftMargin = horizontalMargin;
            marginLayoutParams.rightMargin = horizontalMargin;
            resultHolder = completeTransferViewHolder;
        }
        return resultHolder;
    }
}
