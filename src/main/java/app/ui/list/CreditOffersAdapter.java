/*
 * Shows credit offers as cards, one per CreditOffer, plus a load-more footer row type. Each card
 * is filled from the offer's rate scale: title, description, rate, an amount range in the
 * adapter's currency, and a term range in the offer's own unit. An offer with a calculator shows
 * the calculate button, and one without shows a note instead. Both buttons share one click
 * listener and carry their row position as a view tag.
 */
package app.ui.list;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.c3_2;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.MenuBinding;
import app.dalrelix.Localization;
import app.action.AmountFormatter;
import app.action.NumberFormatter;
import app.resources2.LayoutIds;
import app.resources2.StringIds;

import com.valritix.mbcphone.structures.CreditOffer;
import com.valritix.mbcphone.view.styled.StyledAppCompatTextView;
import com.valritix.mbcphone.view.styled.StyledGradientButton;
import com.valritix.mbcphone.view.styled.StyledMaterialButton;

public final class CreditOffersAdapter extends BaseListAdapter {

    /**
     * Currency code set from outside and used for every card.
     */
    public String currency;

    public final RequestResultListener presenter;
    public CreditOffersAdapter(RequestResultListener presenter) {
        super(1);

        this.clickListener = new c3_2(3, this);

        this.presenter = presenter;
    }

    /**
     * One instance, built in the constructor and set on both buttons of every card, so the
     * position tag is the only per-row data a click carries.
     */
    public final c3_2 clickListener;

    @Override
    public final int getItemViewType(int index) {
        // "MinBalance" offers get their own type 2; all others keep the base adapter's type.
        if ("MinBalance".equals(((CreditOffer) getItem(index)).productType)) {
            return 2;
        }
        return super.getItemViewType(index);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        // Only rows of type 0 are filled here; rows of any other type keep their inflated content.
        if (getItemViewType(position) == 0) {
            final CreditOffer offer = (CreditOffer) getItem(position);
            // The two arguments, the localized word for credit and the product name, are joined by
            // a space to make the card title.
            final Object[] args = new Object[2];

            final ProductViewHolder holder = (ProductViewHolder) viewHolder;

            final Context ctx = viewHolder.itemView.getContext();
            args[0] = Localization.getLocalizedString(ctx, StringIds.credit);
            final MenuBinding binding = holder.binding;
            args[1] = offer.productName;

            ((StyledAppCompatTextView) binding.ratesButton).setText(String.format("%s %s", args));
            ((StyledAppCompatTextView) binding.aboutLabel).setText(offer.productDesc);

            ((StyledAppCompatTextView) binding.aboutLabel).setVisibility(!TextUtils.isEmpty(offer.productDesc) ? View.VISIBLE : View.GONE);

            final Context itemContext = holder.itemView.getContext();
            ((StyledAppCompatTextView) binding.scanPcLabel).setText(Localization.getLocalizedString(itemContext, StringIds.rate));
            ((StyledAppCompatTextView) binding.chatButton).setText(Localization.getLocalizedString(itemContext, StringIds.amount));
            ((StyledAppCompatTextView) binding.mapButton).setText(CreditOffer.RateScale.getPeriodUnitName(itemContext, offer.rateScale.periodUnit, false));
            // A text rate shows a fixed localized phrase instead of a number. Otherwise minRate
            // goes into the "from" template with two decimals, so 12.5 becomes 12.50 with the
            // locale's decimal mark.
            final String rateText = offer.rateScale.textRate ? Localization.getLocalizedString(itemContext, StringIds.accordingToSelectedLoanConditions) : Localization.getLocalizedFormat(itemContext, StringIds.fromPercentTmpl, String.format(NumberFormatter.ROOT_LOCALE, "%.2f", offer.rateScale.minRate));

            ((StyledAppCompatTextView) binding.addServerLabel).setText(rateText);

            // Falls back to the raw currency code when no symbol is known for it.
            String currencySign = AmountFormatter.getCurrencySymbol(this.currency);

            if (currencySign == null) {
                currencySign = this.currency;
            }

            String minMsg = null;
            final Double minAmount = offer.rateScale.minAmount;
            // A minimum of zero or less counts as absent, while any non-null maximum is shown,
            // even zero.
            if (minAmount != null && Double.compare(minAmount, 0.0) > 0) {
                minMsg = String.format("%s %s", NumberFormatter.formatAmount(minAmount.doubleValue(), null, -1, -1), currencySign);

            }

            String maxMsg = null;
            final Double maxAmount = offer.rateScale.maxAmount;
            if(maxAmount != null) {
                maxMsg = String.format("%s %s", NumberFormatter.formatAmount(maxAmount.doubleValue(), null, -1, -1), currencySign);
            }

            // Both bounds use the range template, only a minimum uses the "from" template, only a
            // maximum uses toDateTmpl, and with neither the text is null. For example, minAmount 0
            // with maxAmount 500000 drops the minimum and ends in the maximum-only branch.
            String amountText;
            if(minMsg != null && maxMsg != null) {
                amountText = Localization.getLocalizedFormat(itemContext, StringIds.rangeAmountTmpl, minMsg, maxMsg);
            } else if(minMsg != null) {
                amountText = Localization.getLocalizedFormat(itemContext, StringIds.fromAmountTmpl, minMsg);
            } else {
                if (maxMsg != null) {
                    maxMsg = (String)Localization.getLocalizedFormat(itemContext, StringIds.toDateTmpl, maxMsg);
                }
                amountText = maxMsg;
            }

            ((StyledAppCompatTextView) binding.debugDivider).setText(amountText);
            // periodUnit "3" takes the year bounds, "2" the month bounds, and any other value,
            // null included, the generic period bounds. The pair is shown through the same range
            // template as amounts.
            final String rateType = offer.rateScale.periodUnit;
            int minTerm;
            int maxTerm;

            if ("3".equals(rateType)) {
                minTerm = offer.rateScale.minYears;
                maxTerm = offer.rateScale.maxYears;
            } else if("2".equals(rateType)) {
                minTerm = offer.rateScale.minMonths;
                maxTerm = offer.rateScale.maxMonths;
            } else {
                minTerm = offer.rateScale.minPeriod;
                maxTerm = offer.rateScale.maxPeriod;
            }

            ((StyledAppCompatTextView) binding.debugGroup).setText(Localization.getLocalizedFormat(itemContext, StringIds.rangeAmountTmpl, String.valueOf(minTerm), String.valueOf(maxTerm)));
            ((StyledAppCompatTextView) binding.changeServerLabel).setVisibility(offer.calcAvailable ? View.GONE : View.VISIBLE);

            ((StyledGradientButton) binding.altRoot).setText(Localization.getLocalizedString(ctx, StringIds.calculate));
            ((StyledGradientButton) binding.altRoot).setOnClickListener(this.clickListener);

            ((StyledMaterialButton) binding.newsButton).setOnClickListener(clickListener);
            ((StyledGradientButton) binding.altRoot).setVisibility(offer.calcAvailable ? View.VISIBLE : View.GONE);
            // An offer with a calculator shows the calculate button and hides this view and the label above.
            // One without does the reverse.
            binding.thirdView.setVisibility(offer.calcAvailable ? View.GONE : View.VISIBLE);
            ((StyledGradientButton) binding.altRoot).setTag(position);
            ((StyledMaterialButton) binding.newsButton).setTag(position);
        }

    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(android.view.ViewGroup parent, int viewType) {

        // Type 1 gets the load-more footer; every other type, 2 included, uses the credit offer
        // card layout.
        if (viewType != 1) {
            final View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.list_item_credit_offer, parent, false);
            return new ProductViewHolder(view);
        } else {
            final View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.list_item_load_more, parent, false);
            return new LoadMoreViewHolder(view);
        }
    }
}
