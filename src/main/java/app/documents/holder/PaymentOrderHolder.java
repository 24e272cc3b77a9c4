/*
 * Holds the views of one payment order row in a RecyclerView list and fills them from a
 * PaymentOrder. The constructor resolves eight required children, throwing on the first absent
 * one, builds a CreditContractBinding from them and loads a themed row icon. bind writes the
 * shortened payer account, receiver name, ground, status text and tinted indicator, and sets the
 * stored icon. It then shows the amount in the default currency, passing "-" and a text color
 * resource to the formatter.
 */
package app.documents.holder;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.action.AccountUtils;
import app.action.AmountFormatter;
import app.action.ConversionStyles;
import app.binding.CreditContractBinding;
import app.dialogs.ThemeUtils;
import app.dialogs.ViewUtils;
import app.graphics.DrawableTint;
import app.resources2.ColorIds;
import app.resources2.DrawableIds;
import app.resources2.StringIds;
import app.resources2.ViewIds;

import com.valritix.mbcphone.structures.Currency;
import com.valritix.mbcphone.structures.PaymentOrder;
import com.valritix.mbcphone.view.TextViewMasked;
import com.valritix.mbcphone.view.styled.StyledAppCompatTextView;

public final class PaymentOrderHolder extends RecyclerView.ViewHolder {
    public final CreditContractBinding binding;
    /**
     * Loaded once per holder in the constructor and set on the image view at each bind, so a
     * recycled row reuses the same Drawable instead of reloading it.
     */
    public final Drawable icon;

    public PaymentOrderHolder(View rootView) {
        super(rootView);
        // Each required child view is looked up in turn; the first missing one is reported
        int viewId = ViewIds.account;
        StyledAppCompatTextView accountView = (StyledAppCompatTextView) ViewUtils.findChildViewById(rootView, viewId);
        if (accountView != null) {
            viewId = ViewIds.amount;
            TextViewMasked amountView = (TextViewMasked) ViewUtils.findChildViewById(rootView, viewId);
            if (amountView != null) {
                viewId = ViewIds.customer;
                StyledAppCompatTextView customerView = (StyledAppCompatTextView) ViewUtils.findChildViewById(rootView, viewId);
                if (customerView != null) {
                    viewId = ViewIds.ground;
                    StyledAppCompatTextView groundView = (StyledAppCompatTextView) ViewUtils.findChildViewById(rootView, viewId);
                    if (groundView != null) {
                        viewId = ViewIds.image;
                        ImageView imageView = (ImageView) ViewUtils.findChildViewById(rootView, viewId);
                        if (imageView != null) {
                            // The root is cast once and passed twice to the binding, the second
                            // time right after the image view.
                            ConstraintLayout rootLayout = (ConstraintLayout) rootView;
                            viewId = ViewIds.pick_icon;
                            ImageView pickIconView = (ImageView) ViewUtils.findChildViewById(rootView, viewId);
                            if (pickIconView != null) {
                                viewId = ViewIds.status;
                                StyledAppCompatTextView statusView = (StyledAppCompatTextView) ViewUtils.findChildViewById(rootView, viewId);
                                if (statusView != null) {
                                    viewId = ViewIds.status_indicator;
                                    ImageView statusIndicatorView = (ImageView) ViewUtils.findChildViewById(rootView, viewId);
                                    if (statusIndicatorView != null) {
                                        binding = new CreditContractBinding(rootLayout, accountView, amountView,
                                                customerView, groundView, imageView, rootLayout, pickIconView,
                                                statusView, statusIndicatorView);
                                        // Loaded only after all eight lookups succeed, so icon and
                                        // binding are assigned together. ThemeUtils is given the
                                        // key_paymentItemIcon key, false, and ic_operation as the
                                        // drawable resource.
                                        icon = ThemeUtils.getDrawable(rootView.getContext(), StringIds.key_paymentItemIcon, false, DrawableIds.ic_operation);
                                        return;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        String resourceName = rootView.getResources().getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * The payer account goes through AccountUtils.shortenAccountNumber rather than being shown in
     * full. Every call sets the same icon instance, whatever the order's data.
     */
    public final void bind(PaymentOrder data) {
        // The status name is keyed by the fixed type "PaymentOrder" and the order's status, while
        // the color uses the status alone.
        final String statusText = ConversionStyles.getStatusName("PaymentOrder", data.status);
        final int statusColor = ConversionStyles.getStatusColor(itemView.getContext(), data.status);

        ((StyledAppCompatTextView) binding.account).setText(AccountUtils.shortenAccountNumber(data.payerAccount, false));
        ((StyledAppCompatTextView) binding.customer).setText(data.receiverName);
        ((StyledAppCompatTextView) binding.ground).setText(data.ground);
        ((ImageView) binding.image).setImageDrawable(icon);
        ((StyledAppCompatTextView) binding.status).setText(statusText);
        DrawableTint.setTint(((ImageView) binding.statusIndicator).getDrawable(), statusColor);
        // The amount is formatted in Currency.defaultCurrency with "-" and primary_text_color
        // passed alongside, so no currency is read from the order.
        AmountFormatter.showColoredAmount((TextViewMasked) binding.amount, data.amount, "-", Currency.defaultCurrency, ColorIds.primary_text_color);
    }
}
