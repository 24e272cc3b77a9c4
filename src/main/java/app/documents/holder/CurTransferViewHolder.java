/*
 * Binds a currency transfer document to a list row through an ItemDetailBinding. The constructor
 * checks seven required child views in order and throws with the resource name of the first one
 * absent; the image view is checked but not kept. bind reads the payer account, amount, currency,
 * beneficiary and payment details from named fields. It writes them out together with a status
 * label and a status tint.
 */
package app.documents.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.valritix.mbcphone.structures.CurTransfer;
import com.valritix.mbcphone.view.TextViewMasked;
import com.valritix.mbcphone.view.styled.StyledAppCompatTextView;
import com.valritix.mbcphone.view.styled.StyledImageView;

import app.action.AccountUtils;
import app.action.AmountFormatter;
import app.action.ConversionStyles;
import bindings.ItemDetailBinding;
import app.dialogs.ViewUtils;
import app.dalrelix.CurrencyCodes;
import app.graphics.DrawableTint;
import app.resources2.ViewIds;

public final class CurTransferViewHolder extends RecyclerView.ViewHolder {
    public final ItemDetailBinding binding;

    public CurTransferViewHolder(View itemView) {
        super(itemView);
        // id of the view being looked up; reported when it is missing
        int viewId = ViewIds.account;
        // Before each lookup viewId is set to the id being looked up, so a miss leaves it pointing
        // at the missing view for the message thrown below.
        StyledAppCompatTextView accountView = (StyledAppCompatTextView) ViewUtils.findOptionalView(itemView, viewId);
        if (accountView != null) {
            viewId = ViewIds.amount;
            TextViewMasked amountView = (TextViewMasked) ViewUtils.findOptionalView(itemView, viewId);
            if (amountView != null) {
                viewId = ViewIds.customer;
                StyledAppCompatTextView customerView = (StyledAppCompatTextView) ViewUtils.findOptionalView(itemView, viewId);
                if (customerView != null) {
                    viewId = ViewIds.ground;
                    StyledAppCompatTextView groundView = (StyledAppCompatTextView) ViewUtils.findOptionalView(itemView, viewId);
                    if (groundView != null) {
                        viewId = ViewIds.image;
                        if ((StyledImageView) ViewUtils.findOptionalView(itemView, viewId) != null) {
                            ConstraintLayout layout = (ConstraintLayout) itemView;
                            viewId = ViewIds.status;
                            StyledAppCompatTextView statusView = (StyledAppCompatTextView) ViewUtils.findOptionalView(itemView, viewId);
                            if (statusView != null) {
                                viewId = ViewIds.status_indicator;
                                ImageView statusIndicatorView = (ImageView) ViewUtils.findOptionalView(itemView, viewId);
                                if (statusIndicatorView != null) {
                                    // binding is assigned only here, after all seven lookups have
                                    // succeeded.
                                    this.binding = new ItemDetailBinding(layout, amountView, accountView, customerView, groundView, statusView, statusIndicatorView);
                                    return;
                                }
                            }
                        }
                    }
                }
            }
        }
        String resourceName = itemView.getResources().getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public final void bind(CurTransfer item) {
        final String payerAccount = item.getStringValue("PayerAccount");
        double amount = item.getAmount("AmountTrans");
        final String currTransISOCode = item.getStringValue("CurrTransISOCode");
        // The transfer currency is CurrTransISOCode when non-empty, otherwise the numeric code
        // CurrencyCodes gives for CurrCode.
        final String currencyCode = TextUtils.isEmpty(currTransISOCode) ? CurrencyCodes.getInstance().getNumericCode(item.getStringValue("CurrCode")) : currTransISOCode;
        final String benefName = item.getStringValue("BenefName");
        final String paymentDetails = item.getStringValue("PaymentDetails");
        final String statusLabel = ConversionStyles.getStatusLabel("CurTransfer", item.status);
        final int statusTint = ConversionStyles.getStatusTint(this.itemView.getContext(), item.status);
        final ItemDetailBinding binding = this.binding;
        // The payer account is shortened by AccountUtils, with false as the second argument,
        // before it is displayed.
        binding.line1.setText(AccountUtils.shortenAccountNumber(payerAccount, false));
        binding.line2.setText(benefName);
        binding.line3.setText(paymentDetails);
        binding.line4.setText(statusLabel);
        // The tint and the label both come from item.status, which keeps the indicator colour in
        // step with the status text.
        DrawableTint.tint(binding.statusIndicator.getDrawable(), statusTint);
        // Unlike the conversion row, this amount is always formatted and never hidden. "-" is
        // passed as the formatter's third argument, where that row passes null.
        AmountFormatter.format(binding.amount, amount, "-", currencyCode);
    }
}
