/*
 * Finds the amount-interval text, the exchange-rate text and the guideline in an inflated
 * exchange-rate row, and wraps them in a MultiHolder. When a lookup returns null, the constructor
 * throws a NullPointerException that names the missing view's resource ID.
 */
package app.adapters;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;

import com.valritix.mbcphone.view.styled.StyledAppCompatTextView;

import app.dialogs.ViewUtils;
import app.mbc.screens.MultiHolder;
import app.resources2.ViewIds;

public final class ExchangeRateViewHolder extends RecyclerView.ViewHolder {

    public final MultiHolder binding;

    public ExchangeRateViewHolder(final View rootView) {
        super(rootView);
        int id = ViewIds.amount_interval;
        final StyledAppCompatTextView amountIntervalView = ViewUtils.findChildViewById(rootView, id);
        if (amountIntervalView != null) {
            id = ViewIds.exchange_rate;
            final StyledAppCompatTextView exchangeRateView = ViewUtils.findChildViewById(rootView, id);
            if (exchangeRateView != null) {
                id = ViewIds.guideline;
                final Guideline guideline = ViewUtils.findChildViewById(rootView, id);
                if (guideline != null) {
                    // The root must be a ConstraintLayout because it is cast here. The views are
                    // passed in lookup order, followed by the literal 16.
                    binding = new MultiHolder((ConstraintLayout) rootView,
                                              amountIntervalView, exchangeRateView, guideline, 16);
                    return;
                }
            }
        }
        // id is updated before every lookup, so it names the view that was not found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
