/*
 * Adapts a push-history list to a RecyclerView with three row kinds: transfer entries, Totals
 * header rows and a trailing load-more footer. getItemViewType picks the kind, onCreateViewHolder
 * inflates the matching layout and holder, and onBindViewHolder fills the row. The side margin and
 * chat icon are read in onAttachedToRecyclerView and reused by later row creation and binding.
 * selectedPosition marks the single row whose label is expanded, and each bound transfer row gets
 * a click listener built from that state.
 */
package app.ui.list;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.action.AmountFormatter;
import app.banking.TransferDetails;
import app.banking.Totals;
import app.dalrelix.Localization;
import app.dialogs.ThemeUtils;
import app.resources2.ColorIds;
import app.resources2.DimenIds;
import app.resources2.DrawableIds;
import app.resources2.LayoutIds;
import app.resources2.StringIds;

import com.valritix.mbcphone.structures.Currency;
import com.valritix.mbcphone.view.TextViewMasked;
import com.valritix.mbcphone.view.styled.StyledAppCompatTextView;

public final class PushHistoryAdapter extends MergingListAdapter {
    // Position of the row whose label is shown expanded, -1 when none
    public int selectedPosition = -1;
    /**
     * Horizontal margin in pixels given to transfer rows as they are created; it stays 0 until the
     * adapter is attached.
     */
    public int pageSideMargin;
    /**
     * Icon placed on transfer rows; it is null until the adapter is attached.
     */
    public Drawable chatIcon;

    @Override
    public int getItemViewType(int position) {
        // The last row is the load-more footer while more pages can be loaded
        if (position == getItemCount() - 1 && loadMoreEnabled) {
            return 1;
        }
        // Otherwise the base class decides, and a type 0 item that is a Totals becomes 3 so it
        // renders as a header. Example: with 5 rows and loading enabled, position 4 is 1, while a
        // Totals at position 0 is 3.
        int viewType = super.getItemViewType(position);
        if (viewType == 0) {
            Object item = getItem(position);
            if (item instanceof Totals) {
                return 3;
            }
        }
        return viewType;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // Read once at attachment, not per row, because creation and binding of rows happen after
        // this and reuse the values.
        pageSideMargin = recyclerView.getResources()
            .getDimensionPixelSize(DimenIds.page_side_margin);
        chatIcon = ThemeUtils.getDrawable(recyclerView.getContext(),
            StringIds.key_communicationChatIcon, false,
            DrawableIds.ic_chat_2
        );
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is recomputed here so binding matches the holder that was created for this
        // position.
        int viewType = getItemViewType(position);
        if (viewType == 0) {
            AmountViewHolder holder2 = (AmountViewHolder) holder;
            TransferDetails item = (TransferDetails) getItem(position);
            if (item != null) {
                // The item name selects the row form: income and outgo show the code and a signed
                // amount, doc shows the reference with the amount hidden, and info hides both;
                // other names skip this step.
                if (item.name.equals("income")) {
                    ((StyledAppCompatTextView) holder2.binding.d_3).setVisibility(View.VISIBLE);
                    ((TextViewMasked) holder2.binding.c).setVisibility(View.VISIBLE);
                    StyledAppCompatTextView title = (StyledAppCompatTextView) holder2.binding.g;
                    title.setText(Localization.getLocalizedString(title.getContext(),
                        StringIds.inflow
                    ));
                    ((StyledAppCompatTextView) holder2.binding.d_3).setText(item.code);
                    AmountFormatter.formatAmount((TextViewMasked) holder2.binding.c, item.amount, "+",
                        Currency.defaultCurrency, ColorIds.text_green
                    );
                } else if (item.name.equals("outgo")) {
                    ((StyledAppCompatTextView) holder2.binding.d_3).setVisibility(View.VISIBLE);
                    ((TextViewMasked) holder2.binding.c).setVisibility(View.VISIBLE);
                    StyledAppCompatTextView title = (StyledAppCompatTextView) holder2.binding.g;
                    title.setText(Localization.getLocalizedString(title.getContext(),
                        StringIds.outflow
                    ));
                    ((StyledAppCompatTextView) holder2.binding.d_3).setText(item.code);
                    AmountFormatter.formatAmount((TextViewMasked) holder2.binding.c, item.amount, "-",
                        Currency.defaultCurrency, ColorIds.text_red
                    );
                } else if (item.name.equals("doc")) {
                    ((StyledAppCompatTextView) holder2.binding.d_3).setVisibility(View.VISIBLE);
                    ((TextViewMasked) holder2.binding.c).setVisibility(View.GONE);
                    StyledAppCompatTextView title = (StyledAppCompatTextView) holder2.binding.g;
                    title.setText(Localization
                        .getLocalizedString(title.getContext(),
                            StringIds.documentaryType
                        ));
                    String document = item.reference;
                    ((StyledAppCompatTextView) holder2.binding.d_3).setText(document);
                } else if (item.name.equals("info")) {
                    ((StyledAppCompatTextView) holder2.binding.d_3).setVisibility(View.GONE);
                    ((TextViewMasked) holder2.binding.c).setVisibility(View.GONE);
                    StyledAppCompatTextView title = (StyledAppCompatTextView) holder2.binding.g;
                    title.setText(Localization
                        .getLocalizedString(title.getContext(),
                            StringIds.informationType
                        ));
                }
                ((StyledAppCompatTextView) holder2.binding.f).setText(item.label);
                ((ImageView) holder2.binding.e).setImageDrawable(chatIcon);
                // Example: with selectedPosition 2, only row 2 gets multi-line text, and every
                // other row is limited to one line.
                final boolean equal = position == selectedPosition;
                // The selected row shows its label in full
                ((StyledAppCompatTextView) holder2.binding.f).setSingleLine(!equal);
                // The listener receives this adapter, the row's selected state and its position as
                // captured at bind time.
                FilterClickListener clickListener = new FilterClickListener(this, equal, position);
                holder2.itemView.setOnClickListener(clickListener);
            }
        } else if (viewType == 3) {
            DateViewHolder holder2 = (DateViewHolder) holder;
            Totals item = (Totals) getItem(position);
            AmountFormatter.formatCode(holder2.binding.c, item.code);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(android.view.ViewGroup parent, int viewType) {
        View view;
        RecyclerView.ViewHolder holder;
        switch (viewType) {
            // Type 3 becomes a DateViewHolder header and type 1 the load-more footer; any other
            // type, including 0, is built as a transfer row.
            case 3 -> {
                view = LayoutInflater.from(parent.getContext())
                    .inflate(LayoutIds.push_history_header_list_item, parent, false);
                holder = new DateViewHolder(view);
            }
            case 1 -> {
                view = LayoutInflater.from(parent.getContext())
                    .inflate(LayoutIds.list_item_load_more, parent, false);
                holder = new LoadMoreViewHolder(view);
            }
            default -> {
                view = LayoutInflater.from(parent.getContext())
                    .inflate(LayoutIds.push_history_list_item, parent, false);
                // The cast relies on inflate with a parent, which gives the view RecyclerView
                // layout params; only transfer rows get the side margins.
                ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
                layoutParams.leftMargin = pageSideMargin;
                layoutParams.rightMargin = pageSideMargin;
                holder = new AmountViewHolder(view);
            }
        }
        return holder;
    }
}
