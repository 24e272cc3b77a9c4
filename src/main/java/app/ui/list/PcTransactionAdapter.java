/*
 * Lists transactions under key headers, with a state row for items that have no provider. Every
 * item must be a KeyedItem. A KeyListItem becomes a header (2), an item with a provider a
 * transaction row (3), and one without a provider a state row (4). Items of types 3 and 4 are then
 * cast to TransactionInfo. Row and icon clicks go through one shared handler, which is attached
 * only when itemClickListener is set.
 */
package app.ui.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.elbetor.KeyedItem;
import app.dradavik.TransactionInfo;
import app.fenberen.KeyListItem;
import app.resources2.StringIds;
import app.resources2.ViewIds;
import app.resources2.ColorIds;
import app.resources2.LayoutIds;
import app.dalrelix.Localization;
import app.dialogs.ThemeUtils;
import app.graphics.DrawableTint;
import listeners.ItemClickListener;

import com.valritix.mbcphone.view.styled.StyledAppCompatTextView;
import com.valritix.mbcphone.view.styled.StyledImageView;

public final class PcTransactionAdapter extends BaseListAdapter {
    /**
     * One handler object is created with the adapter and set on every row and icon, which carry
     * their position in the ITEM_INDEX tag.
     */
    public final androidx.appcompat.widget.c3_2 clickHandler = new androidx.appcompat.widget.c3_2(7, this);
    /**
     * When this is null at bind time, no position tag or click handler is set for that row.
     */
    public ItemClickListener itemClickListener;

    public PcTransactionAdapter() {
        super(1);
    }

    @Override
    public final int getItemViewType(int i) {
        KeyedItem keyedItem = (KeyedItem) getItem(i);
        if (keyedItem instanceof KeyListItem) {
            return 2;
        }
        return keyedItem.getProvider() != null ? 3 : 4;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        Context context;
        int stringId;
        int itemViewType = getItemViewType(i);
        if (itemViewType == 2) {
            GroupHeaderHolder keyHolder = (GroupHeaderHolder) viewHolder;
            KeyListItem keyListItem = (KeyListItem) getItem(i);
            keyHolder.binding.titleView.setText(keyListItem.label);
        } else if (itemViewType != 4) {
            TransactionViewHolder transactionViewHolder = (TransactionViewHolder) viewHolder;
            TransactionInfo transactionInfo = (TransactionInfo) getItem(i);
            androidx.appcompat.widget.y_2 x = transactionViewHolder.binding;
            ((StyledAppCompatTextView) x.f).setText(transactionInfo.transaction.header);
            ((StyledAppCompatTextView) x.g).setText(transactionInfo.transaction.textData);
            ItemClickListener itemClickListener = this.itemClickListener;
            View view = transactionViewHolder.itemView;
            if (itemClickListener != null) {
                // The row and its icon are tagged with the same position, so both carry the index
                // of the bound item.
                view.setTag(ViewIds.ITEM_INDEX, Integer.valueOf(i));
                ((StyledImageView) x.d_3).setTag(ViewIds.ITEM_INDEX, Integer.valueOf(i));
                androidx.appcompat.widget.c3_2 clickDispatcher = this.clickHandler;
                view.setOnClickListener(clickDispatcher);
                ((StyledImageView) x.d_3).setOnClickListener(clickDispatcher);
            }
            // The icon is retinted to the theme's secondary text color on every bind.
            int color = ThemeUtils.getColor(view.getContext(), StringIds.key_secondaryTextColor, ColorIds.secondary_text_color);
            DrawableTint.setTint(((StyledImageView) x.d_3).getDrawable(), color);
        } else {
            DividerEmptyViewHolder emptyStateHolder = (DividerEmptyViewHolder) viewHolder;
            TransactionInfo transactionInfo2 = (TransactionInfo) getItem(i);
            // The state ordinal picks the message: 1 gives the key-not-available text, 3 the data
            // loading error, and any other value the no-data text.
            int ordinal = transactionInfo2.state.ordinal();
            android.support.v4.media.session.p_2 emptyBinding = emptyStateHolder.binding;
            if (ordinal == 1) {
                context = ((StyledAppCompatTextView) emptyBinding.d).getContext();
                stringId = StringIds.pctransactionErrorKeyNotAvailable;
            } else if (ordinal != 3) {
                context = ((StyledAppCompatTextView) emptyBinding.d).getContext();
                stringId = StringIds.pctransactionsNoData;
            } else {
                context = ((StyledAppCompatTextView) emptyBinding.d).getContext();
                stringId = StringIds.dataLoadingError;
            }
            ((StyledAppCompatTextView) emptyBinding.d).setText(Localization.getLocalizedString(context, stringId));
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(android.view.ViewGroup recyclerView, int i) {
        // Type 2 inflates the key header layout and type 4 the empty item; any other type inflates
        // the transaction layout.
        if (i == 2) {
            return new GroupHeaderHolder(LayoutInflater.from(recyclerView.getContext()).inflate(LayoutIds.pctransaction_key_item, recyclerView, false));
        }
        if (i == 4) {
            return new DividerEmptyViewHolder(LayoutInflater.from(recyclerView.getContext()).inflate(LayoutIds.pctransaction_empty_item, recyclerView, false));
        }
        return new TransactionViewHolder(LayoutInflater.from(recyclerView.getContext()).inflate(LayoutIds.pctransaction_list_item, recyclerView, false));
    }
}
