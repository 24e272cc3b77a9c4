/*
 * Feeds the exchange-rate list. Each DocumentCurrency becomes a row with its code, its buy and
 * sale prices, and a trend arrow for each price. One footer row with a date follows the rates when
 * any rate carries one. setRates sets both the list and the footer date, then refreshes the whole
 * list. A position maps straight to a list index because the footer is always last.
 */
package exchangerate;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.k3_2;
import androidx.recyclerview.widget.RecyclerView;

import app.action.DateUtils;
import app.action.NumberFormatter;
import app.dialogs.ThemeUtils;
import app.resources2.ColorIds;
import app.resources2.DrawableIds;
import app.resources2.LayoutIds;
import app.resources2.StringIds;

import com.valritix.mbcphone.screen.model.common.DocumentCurrency;
import com.valritix.mbcphone.view.styled.StyledAppCompatTextView;

import app.dalrelix.Localization;

import app.graphics.DrawableTint;

import java.util.Iterator;
import java.util.List;

public final class CurrencyRatesAdapter extends RecyclerView.Adapter {

    private static final int VIEW_TYPE_CELL = 0;

    private static final int VIEW_TYPE_ACTUAL_DATE = 1;

    public List rates;

    public Long actualDate;

    /**
     * Shows the arrow only for a non-zero value. A positive value uses the up colour at rotation
     * 0, a negative one the down colour turned 180 degrees, and null or 0 hides the arrow.
     */
    public static void bindArrow(ImageView target, Float value) {
        if (value != null && value != 0f) {
            target.setVisibility(View.VISIBLE);
            int colorKey = ColorIds.arrow_down_color;
            if (value > 0){
                colorKey = ColorIds.arrow_up_color;
            }

            int color = ThemeUtils.getColor(target.getContext(), StringIds.key_null, colorKey);
            // mutate() gives this view its own drawable state, so tinting it here does not
            // recolour the same icon elsewhere.
            Drawable drawable = ThemeUtils.getDrawable(target.getContext(), StringIds.key_null, false, DrawableIds.ic_arrow_2).mutate();
            DrawableTint.setTint(drawable, color);
            target.setImageDrawable(drawable);

            if (value < 0) {
                target.setRotation(180);
            } else {
                target.setRotation(0);
            }
        } else {
            target.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // An empty or null list gives no rows at all, so the footer never shows on its own.
        if(rates == null || rates.isEmpty()){
            return 0;
        }
        if(actualDate == null){
            return rates.size();
        }
        // One extra slot holds the footer. For example, three rates with a date give four items,
        // with the footer at position 3.
        return rates.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last position becomes the footer, and only when a date was found.
        if (actualDate != null && isLastItemPosition(position)) {
            return VIEW_TYPE_ACTUAL_DATE;
        }
        return VIEW_TYPE_CELL;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Context context = holder.itemView.getContext();
        switch (getItemViewType(position)) {
            case VIEW_TYPE_ACTUAL_DATE: {
                ActualDateViewHolder actualDateViewHolder = (ActualDateViewHolder) holder;
                String relevantDate = Localization.getLocalizedFormat(context, StringIds.relevantDateTimeMessageTmpl, DateUtils.formatDate(actualDate));
                ((StyledAppCompatTextView) actualDateViewHolder.binding.c).setText(relevantDate);
                break;
            }
            case VIEW_TYPE_CELL: {
                // Cell positions are always below rates.size() because the footer sits after them,
                // so position indexes rates directly.
                DocumentCurrency rate = (DocumentCurrency) rates.get(position);
                CurrencyRateViewHolder currencyRateViewHolder = (CurrencyRateViewHolder) holder;
                k3_2 binding = currencyRateViewHolder.binding;

                int color = ThemeUtils.getColor(context, StringIds.key_dividerColor, ColorIds.lightGreyBlue);
                DrawableTint.setTint(((LinearLayout) binding.g).getDividerDrawable(), color);
                ((StyledAppCompatTextView) binding.f).setText(rate.currencyCode);

                // A missing price shows the placeholder instead of a formatted amount.
                String buyPrice = NumberFormatter.amountPlaceholder;
                if (rate.buyPrice != null) {
                    buyPrice = NumberFormatter.formatAmount(rate.buyPrice, null, -1, -1);
                }
                ((StyledAppCompatTextView) binding.e).setText(buyPrice);
                bindArrow((ImageView) binding.c, rate.relativeBuy);

                String salePrice = NumberFormatter.amountPlaceholder;
                if(rate.salePrice != null){
                    salePrice = NumberFormatter.formatAmount(rate.salePrice, null, -1, -1);
                }
                ((StyledAppCompatTextView) binding.h).setText(salePrice);
                bindArrow((ImageView) binding.d_3, rate.relativeSale);
                break;
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(android.view.ViewGroup parent, int viewType) {
        switch (viewType) {
            case VIEW_TYPE_ACTUAL_DATE: {
                View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.list_item_currency_rate_actual_date, parent, false);
                return new ActualDateViewHolder(view);
            }
            case VIEW_TYPE_CELL:
            // Any unknown view type falls back to a rate row.
            default: {
                View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.list_item_currency_rate, parent, false);
                return new CurrencyRateViewHolder(view);
            }
        }
    }

    public void setRates(List rates) {
        this.rates = rates;
        // The date is reset first, so a null list, or one with no dated entries, drops the
        // previous footer.
        actualDate = null;
        if (rates != null) {
            Iterator iterator = rates.iterator();
            while (iterator.hasNext()) {
                DocumentCurrency next = (DocumentCurrency) iterator.next();
                // Only the first non-null date2 is kept; later dates are ignored.
                if(next.date2 != null){
                    actualDate = next.date2;
                    break;
                }
            }
        }

        // The whole list is refreshed, since both the row count and the footer may have changed.
        notifyDataSetChanged();
    }

    private boolean isLastItemPosition(int position) {
        return position == getItemCount() - 1;
    }
}
