/*
 * Fills investment offer cards and, for view type 1, load-more rows. Each offer shows its name and
 * an optional description, then one of two layouts. A calculated offer shows its computed rate and
 * expected income. Any other offer shows a rate, an amount range and a term, all taken from
 * per-currency limits. currencyCode is read on every bind, both to format amounts and to pick
 * those limits. Both buttons on every card share one click listener built with this adapter, and
 * each button is tagged with the bound position.
 */
package app.ui.list;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.c3_2;
import androidx.recyclerview.widget.RecyclerView;

import app.banking.NumericSettings;
import app.binding.FreeDocumentBinding;
import app.action.AmountFormatter;
import app.action.NumberFormatter;
import app.dalrelix.Localization;
import app.resources2.LayoutIds;
import app.resources2.StringIds;

import com.valritix.mbcphone.structures.InvestmentOffer;
import com.valritix.mbcphone.view.styled.StyledAppCompatTextView;
import com.valritix.mbcphone.view.styled.StyledGradientButton;
import com.valritix.mbcphone.view.styled.StyledMaterialButton;

public final class InvestmentOffersAdapter extends BaseListAdapter {

    public final OffersDataListener listener;

    public String currencyCode;

    /**
     * One instance serves the buttons of every card; the position tag set during bind is what
     * differs between them.
     */
    public final c3_2 clickListener = new c3_2(5, this);

    public InvestmentOffersAdapter(OffersDataListener listener) {
        super(1);
        this.listener = listener;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(android.view.ViewGroup parent, int viewType) {

        // View type 1 gets the load-more layout; any other type gets an offer card.
        if (viewType != 1) {
            View root = LayoutInflater.from(parent.getContext())
                    .inflate(LayoutIds.list_item_investment_offer, parent, false);

            return new ActionCardHolder(root);
        }

        View root = LayoutInflater.from(parent.getContext())
                .inflate(LayoutIds.list_item_load_more, parent, false);

        return new LoadMoreViewHolder(root);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Only type 0 is bound; load-more rows and any other type keep their inflated content.
        if (getItemViewType(position) == 0) {

            ActionCardHolder vh = (ActionCardHolder) holder;

            InvestmentOffer item = (InvestmentOffer) getItem(position);

            Context context = vh.itemView.getContext();

            FreeDocumentBinding AppInfos = vh.binding;

            ((StyledAppCompatTextView) AppInfos.titleView).setText(item.productName);

            ((StyledAppCompatTextView) AppInfos.descriptionView)
                    .setText(item.productDesc);

            ((StyledAppCompatTextView) AppInfos.descriptionView)
                    .setVisibility(TextUtils.isEmpty(item.productDesc)
                            ? View.GONE
                            : View.VISIBLE);

            // Calculated offers show the computed rate, the expected income and no term, and the
            // button reads checkout. Example: a rate of 7.5 shows as 7.50% with the decimal
            // separator of NumberFormatter.ROOT_LOCALE.
            if (item.hasCalculation()) {

                ((StyledAppCompatTextView) AppInfos.rateView)
                        .setText(String.format(NumberFormatter.ROOT_LOCALE, "%.2f%%", item.interestRate));

                ((StyledAppCompatTextView) AppInfos.amountLabelView)
                        .setText(Localization.getLocalizedString(context, StringIds.expectedIncome));

                //amount
                StyledAppCompatTextView amountView = ((StyledAppCompatTextView) AppInfos.amountView);

                // The amount has no sign prefix and uses the view's own default text color for
                // both color arguments.
                AmountFormatter.setStyledAmount(
                        amountView,
                        item.expectedIncome,
                        null,
                        currencyCode,
                        amountView.getTextColors().getDefaultColor(),
                        amountView.getTextColors().getDefaultColor(),
                        0.64f);

                //terms
                ((StyledAppCompatTextView) AppInfos.termLabelView)
                        .setVisibility(View.GONE);

                ((StyledAppCompatTextView) AppInfos.termView)
                        .setVisibility(View.GONE);

                ((StyledGradientButton) AppInfos.primaryButton)
                        .setText(Localization.getLocalizedString(context, StringIds.checkout));

            } else {

                // The term label and value are made visible again here because a card recycled
                // from a calculated offer arrives with both hidden.
                context = vh.itemView.getContext();

                //rate label
                ((StyledAppCompatTextView) AppInfos.rateLabelView)
                        .setText(Localization.getLocalizedString(context, StringIds.rate));

                //amount label
                ((StyledAppCompatTextView) AppInfos.amountLabelView)
                        .setText(Localization.getLocalizedString(context, StringIds.amount));

                //terms label
                ((StyledAppCompatTextView) AppInfos.termLabelView)
                        .setText(Localization.getLocalizedString(context, StringIds.timeTerm));

                ((StyledAppCompatTextView) AppInfos.termLabelView)
                        .setVisibility(View.VISIBLE);

                ((StyledAppCompatTextView) AppInfos.termView)
                        .setVisibility(View.VISIBLE);

                //rate
                NumericSettings settings = null;

                // Limits are looked up by the adapter's currencyCode, the per-currency settings built
                // on first draw as the offer's view does. With no entry, the rate, amount and term
                // text are cleared.
                if (item.settingsByCurrency == null)
                    item.initSettingsByCurrency();
                settings = (NumericSettings) item.settingsByCurrency.get(currencyCode);

                // The rate is formatted to two decimals with NumberFormatter.ROOT_LOCALE before
                // going into the percent template, so a rate of 12 becomes the string 12.00.
                if (settings != null) {

                    ((StyledAppCompatTextView) AppInfos.rateView)
                            .setText(Localization.getLocalizedFormat(context, StringIds.toPercentTmpl,
                                    String.format(NumberFormatter.ROOT_LOCALE, "%.2f", settings.rate)));

                    //amount
                    String currency = AmountFormatter.getCurrencySymbol(currencyCode);
                    // When no symbol is known for the code, the code itself follows each amount.
                    if (currency == null)
                        currency = currencyCode;

                    String minS = null;
                    // A minimum is shown only when present and above zero, so a minValue of 0.0 or
                    // below gives no lower bound; Double.compare also ranks -0.0 below 0.0.
                    if (settings.minValue != null && Double.compare(settings.minValue, 0.0) > 0) {

                        // The formatted value and the currency are joined by a single space.
                        minS = String.format("%s %s", NumberFormatter.formatAmount(settings.minValue, null, -1, -1), currency);
                    }

                    String maxS = null;
                    // A maximum is shown whenever it is present, including zero.
                    if (settings.maxValue != null) {

                        maxS = String.format("%s %s", NumberFormatter.formatAmount(settings.maxValue, null, -1, -1), currency);
                    }

                    String amount = null;
                    // The template depends on which bounds exist. Min 1000 with max 5000 takes the
                    // range template, min 1000 alone takes the from template, and max 5000 alone
                    // takes toDateTmpl. With neither, amount stays null and the view is cleared.
                    if (minS != null && maxS != null) {

                        amount = Localization.getLocalizedFormat(context, StringIds.rangeAmountTmpl, minS, maxS);

                    } else if (minS != null) {

                        amount = Localization.getLocalizedFormat(context, StringIds.fromAmountTmpl, minS);

                    } else if (maxS != null) {

                        amount = Localization.getLocalizedFormat(context, StringIds.toDateTmpl, maxS);
                    }

                    ((StyledAppCompatTextView) AppInfos.amountView)
                            .setText(amount);

                    //days
                    String days = null;
                    // The term text follows the same pattern in days. No bounds gives the
                    // posteRestante string, both bounds give a range, and a single bound gives the
                    // to or from template. For example, minInt 30 with maxInt 365 fills the range
                    // with "30" and "365".
                    if (settings.minInt == null && settings.maxInt == null) {

                        days = Localization.getLocalizedString(context, StringIds.posteRestante);

                    } else if (settings.minInt != null && settings.maxInt != null) {

                        days = Localization.getLocalizedFormat(
                                context, StringIds.rangeCountDaysTmpl, String.valueOf(settings.minInt), String.valueOf(settings.maxInt));

                    } else if (settings.maxInt != null) {

                        days = Localization.getLocalizedFormat(
                                context, StringIds.toCountDaysTmpl, String.valueOf(settings.maxInt));

                    } else {

                        days = Localization.getLocalizedFormat(
                                context, StringIds.fromCountDaysTmpl, String.valueOf(settings.minInt));
                    }

                    ((StyledAppCompatTextView) AppInfos.termView)
                            .setText(days);
                } else {

                    ((StyledAppCompatTextView) AppInfos.rateView).setText(null);

                    ((StyledAppCompatTextView) AppInfos.amountView).setText(null);

                    ((StyledAppCompatTextView) AppInfos.termView).setText(null);
                }

                ((StyledGradientButton) AppInfos.primaryButton)
                        .setText(Localization.getLocalizedString(context, StringIds.calculate));
            }

            //listener
            ((StyledGradientButton) AppInfos.primaryButton).setOnClickListener(clickListener);

            //listener
            ((StyledMaterialButton) AppInfos.secondaryButton).setOnClickListener(clickListener);

            ((StyledGradientButton) AppInfos.primaryButton).setTag(position);

            ((StyledMaterialButton) AppInfos.secondaryButton).setTag(position);
        }
    }
}
