/*
 * Shows a flat list of CorpCard items, with a load-more row at the end when enabled. Type 1 marks
 * that row; every other position is a card row. onCreateViewHolder inflates the layout for each
 * type. onBindViewHolder reads string and double fields from the card by key and writes them to
 * the text and image views of the row binding. The balance is written through AmountFormatter
 * together with the currency and two theme colors.
 */
package app.ui.list;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.action.AmountFormatter;
import app.action.DocumentUtils2;
import app.binding.BottomMenuSettingsHolder;
import app.dalrelix.CurrencyCodes;
import app.dialogs.ThemeUtils;
import app.resources2.ColorIds;
import app.resources2.LayoutIds;
import app.resources2.ThemeKeys;
import com.valritix.mbcphone.structures.CorpCard;
import com.valritix.mbcphone.view.styled.StyledAppCompatTextView;
import util.ValueParser;

/**
 * Simple linear adapter
 */
public final class CorpCardListAdapter extends BaseListAdapter {

    public CorpCardListAdapter() {
        // Kind 1 selects the plain list layout, in which getItemViewType marks the last row as
        // type 1 when load more is on.
        super(1);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder dirtyHolder, int position) {
        switch (this.getItemViewType(position)) {
            case 1:
                // The load-more row has no data to bind.
                break;
            default:
                // In kind 1, getItem returns items.get(position) directly, so every non-load-more
                // position must hold a CorpCard.
                CorpCard item = (CorpCard) this.getItem(position);
                CardHolder holder = (CardHolder) dirtyHolder;
                View rootView = holder.itemView;
                Drawable iconDrawable = DocumentUtils2.getCardTypeIcon(rootView.getContext(),
                        item.getStringValue("TypeLogo"));
                String formattedNumber = DocumentUtils2.maskAccountTail(item.getStringValue("CardNumberMasked"));
                String embossedName = item.getStringValue("OwnerNameEmbossed");
                String typeName = item.getStringValue("Type");
                String statusName = item.getStringValue("StatusName");
                String category = DocumentUtils2.getDigitalCardCategory(item);
                String currencyCode = item.getStringValue("CurrCode");
                // The value given to the formatter is whatever getNumericCode returns for the
                // card's currency code.
                String currencyName = CurrencyCodes.getInstance().getNumericCode(currencyCode);
                // 0.0 is passed as the fallback value for the Balance field.
                double balance = ValueParser.parseDouble(item.getDoubleValue("Balance"), 0.0d);
                // Each color is looked up by theme key, with a color resource passed as the
                // fallback.
                int primaryTextColor = ThemeUtils.getColor(rootView.getContext(), ThemeKeys.key_primaryTextColor,
                        ColorIds.primary_text_color);
                int secondaryTextColor = ThemeUtils.getColor(rootView.getContext(), ThemeKeys.key_secondaryTextColor,
                        ColorIds.secondary_text_color);
                BottomMenuSettingsHolder binding = holder.binding;
                ((ImageView) binding.host).setImageDrawable(iconDrawable);
                ((StyledAppCompatTextView) binding.orderedItems).setText(typeName);
                ((StyledAppCompatTextView) binding.login).setText(formattedNumber);
                ((StyledAppCompatTextView) binding.menuItems).setText(embossedName);
                ((StyledAppCompatTextView) binding.displayItems).setText(statusName);
                ((StyledAppCompatTextView) binding.enabledItems).setText(category);
                AmountFormatter.format((StyledAppCompatTextView) binding.menuStorage, balance, null,
                        currencyName, primaryTextColor, secondaryTextColor, 0.85f);
                break;
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(android.view.ViewGroup parent, int viewType) {
        // 1: load more row
        switch (viewType) {
            case 1:
                View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.list_item_load_more, parent,
                        false);
                return new LoadMoreViewHolder(view);
        }
        // Any type other than 1 gets a card row layout.
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.corp_card_list_item, parent, false);
        return new CardHolder(view);
    }
}
