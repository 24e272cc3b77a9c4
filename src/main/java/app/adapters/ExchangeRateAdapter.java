/*
 * Shows a list of ExchangeRate items, one row per rate, with text built from two localized
 * templates. The templates are loaded when the adapter is attached to a RecyclerView. Each bind
 * formats the rate line and an optional amount-interval line. It then rewires the ConstraintLayout
 * constraints of those two text views, so the interval sits either beside the rate, at the
 * guideline, or below it.
 */
package app.adapters;

import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.Guideline;
import androidx.lifecycle.u0_2;
import androidx.recyclerview.widget.RecyclerView;

import com.valritix.mbcphone.structures.ExchangeRate;
import com.valritix.mbcphone.view.styled.StyledAppCompatTextView;

import app.action.NumberFormatter;
import app.mbc.screens.MultiHolder;
import app.resources2.DimenIds;
import app.resources2.LayoutIds;
import app.resources2.StringIds;
import app.ui.list.BaseListAdapter;
import app.dalrelix.Localization;
import androidx.constraintlayout.widget.ConstraintLayout;

public final class ExchangeRateAdapter extends BaseListAdapter {

    /**
     * Filled in onAttachedToRecyclerView, and used as the format string for the rate line in every
     * bind, so attachment has to happen before any bind.
     */
    public String exchangeRateTemplate;

    /**
     * Format string for the min/max line; it receives two ints and the credit ISO code.
     */
    public String amountIntervalTemplate;

    public ExchangeRateAdapter() {
        super(1);
    }

    @Override
    public final void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // Read from the RecyclerView's context each time the adapter is attached, so the templates
        // follow that context's localization.
        exchangeRateTemplate = Localization.getLocalizedString(recyclerView.getContext(), StringIds.exchangeRateTmpl);
        amountIntervalTemplate = Localization.getLocalizedString(recyclerView.getContext(), StringIds.currencyAmountIntervalTmpl);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ExchangeRateViewHolder rateHolder = (ExchangeRateViewHolder) holder;
        ExchangeRate rate = (ExchangeRate) this.items.get(position);

        // Whole rates are printed without a fraction: a rateDebit of 1.0 gives "1", while 1.5
        // stays "1.5". The arguments go in the order debit rate, debit ISO, credit rate, credit
        // ISO.
        String exchangeRateInfo = String.format(
                NumberFormatter.ROOT_LOCALE, this.exchangeRateTemplate,
                rate.rateDebit % 1 == 0 ? String.valueOf(rate.rateDebit.intValue()) : rate.rateDebit.toString(),
                rate.debitIso,
                rate.rateCredit % 1 == 0 ? String.valueOf(rate.rateCredit.intValue()) : rate.rateCredit.toString(),
                rate.creditIso
        );
        // The interval is built only when both bounds exist; intValue drops fractions, so 100.75
        // prints as 100. If either bound is null the text is empty, and that hides the view below.
        String amountInterval = (rate.minSum != null && rate.maxSum != null) ? String.format(
                amountIntervalTemplate,
                rate.minSum.intValue(),
                rate.maxSum.intValue(),
                rate.creditIso
        ) : "";

        MultiHolder br = rateHolder.binding;
        ((StyledAppCompatTextView) br.third).setText(exchangeRateInfo);
        ((StyledAppCompatTextView) br.second).setText(amountInterval);
        ((StyledAppCompatTextView) br.second).setVisibility(TextUtils.isEmpty(amountInterval) ? View.GONE : View.VISIBLE);

        DisplayMetrics dm = br.getConstraintRoot().getResources().getDisplayMetrics();
        int mTextWidth = u0_2.e((StyledAppCompatTextView) br.third);
        // Half of the screen width after subtracting large_horizontal_margin; for example, a width
        // of 1080 px and a margin of 40 px gives (1080 - 40) / 2 = 520.
        int availableWidth = (dm.widthPixels - br.getConstraintRoot().getResources().getDimensionPixelSize(DimenIds.large_horizontal_margin)) / 2;

        ConstraintLayout.LayoutParams rateLayoutParams = (ConstraintLayout.LayoutParams) ((StyledAppCompatTextView) br.third).getLayoutParams();
        ConstraintLayout.LayoutParams amountLayoutParams = (ConstraintLayout.LayoutParams) ((StyledAppCompatTextView) br.second).getLayoutParams();
        // A rate wider than half of the screen moves the amount interval below it
        if (mTextWidth > availableWidth) {
            // In ConstraintLayout.LayoutParams, 0 is PARENT_ID and -1 is UNSET. Both branches set
            // all five constraints, so a recycled row never keeps constraints left over from the
            // other layout.
            rateLayoutParams.endToEnd = 0;
            rateLayoutParams.endToStart = -1;
            amountLayoutParams.topToTop = -1;
            amountLayoutParams.startToStart = 0;
            amountLayoutParams.topToBottom = ((StyledAppCompatTextView) br.third).getId();
        } else {
            // Rate ends at the guideline and the interval starts there, top-aligned with the rate;
            // topToBottom is cleared so that the earlier stacked placement does not remain.
            rateLayoutParams.endToEnd = -1;
            rateLayoutParams.endToStart = ((Guideline) br.fourth).getId();
            amountLayoutParams.topToTop = ((StyledAppCompatTextView) br.third).getId();
            amountLayoutParams.startToStart = ((Guideline) br.fourth).getId();
            amountLayoutParams.topToBottom = -1;
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(android.view.ViewGroup parent, int viewType) {
        // Only one row layout exists, so viewType is ignored.
        return new ExchangeRateViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(LayoutIds.list_item_rate, parent, false));
    }
}
