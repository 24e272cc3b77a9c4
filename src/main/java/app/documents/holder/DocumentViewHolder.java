/*
 * Binds a bank document, such as a credit application, to a list row through an ItemDetailBinding.
 * The constructor checks seven required child views in order and throws with the resource name of
 * the first one missing; the image view is checked but not kept. bind builds a number line whose
 * template depends on the document type and parses the amount from a string field. It writes the
 * type title, product name and status label, and tints the indicator with the status colour.
 */
package app.documents.holder;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.valritix.mbcphone.structures.BaseDocument;
import com.valritix.mbcphone.view.TextViewMasked;
import com.valritix.mbcphone.view.styled.StyledAppCompatTextView;
import com.valritix.mbcphone.view.styled.StyledImageView;

import app.action.AmountFormatter;
import app.action.ConversionStyles;
import app.action.DateUtils;
import app.action.DocumentUtils2;
import bindings.ItemDetailBinding;
import app.dialogs.ViewUtils;
import app.dalrelix.Localization;
import app.graphics.DrawableTint;
import app.resources2.StringIds;
import app.resources2.ViewIds;
import app.ui.list.UiUtils;

public final class DocumentViewHolder extends RecyclerView.ViewHolder {
    public final ItemDetailBinding binding;

    public DocumentViewHolder(View itemView) {
        super(itemView);
        // id of the view being looked up; reported when it is missing
        int viewId = ViewIds.amount;
        // Each lookup first stores its id in viewId, so after a failed check the throw below names
        // the missing view.
        TextViewMasked amountView = (TextViewMasked) ViewUtils.findOptionalView(itemView, viewId);
        if (amountView != null) {
            viewId = ViewIds.documentType;
            StyledAppCompatTextView documentTypeView = (StyledAppCompatTextView) ViewUtils.findOptionalView(itemView, viewId);
            if (documentTypeView != null) {
                viewId = ViewIds.image;
                if ((StyledImageView) ViewUtils.findOptionalView(itemView, viewId) != null) {
                    // The cast needs the row's root view to be a ConstraintLayout; any other root
                    // throws ClassCastException.
                    ConstraintLayout layout = (ConstraintLayout) itemView;
                    viewId = ViewIds.productName;
                    StyledAppCompatTextView productNameView = (StyledAppCompatTextView) ViewUtils.findOptionalView(itemView, viewId);
                    if (productNameView != null) {
                        viewId = ViewIds.status;
                        StyledAppCompatTextView statusView = (StyledAppCompatTextView) ViewUtils.findOptionalView(itemView, viewId);
                        if (statusView != null) {
                            viewId = ViewIds.status_indicator;
                            ImageView statusIndicatorView = (ImageView) ViewUtils.findOptionalView(itemView, viewId);
                            if (statusIndicatorView != null) {
                                viewId = ViewIds.title;
                                StyledAppCompatTextView titleView = (StyledAppCompatTextView) ViewUtils.findOptionalView(itemView, viewId);
                                if (titleView != null) {
                                    this.binding = new ItemDetailBinding(layout, amountView, titleView, productNameView, statusView, documentTypeView, statusIndicatorView);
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

    public final void bind(BaseDocument item) {
        String localizedFormat;
        boolean isCreditApplication = "CreditApplication".equals(item.getDocumentType());
        final View itemView = this.itemView;
        // CreditApplication rows show numberTmpl filled with the document number. Every other type
        // uses forIssueNumberFromDateTmpl with the ApplicationNumber field and the formatted
        // ApplicationDate, so a number N and a date D give that template with N, then D.
        if (isCreditApplication) {
            localizedFormat = Localization.getLocalizedFormat(itemView.getContext(), StringIds.numberTmpl, item.documentNumber);
        } else {
            final Object[] formatArgs = new Object[2];
            formatArgs[0] = item.getStringValue("ApplicationNumber");
            final Long applicationDate = item.getLongValue("ApplicationDate");
            formatArgs[1] = DateUtils.formatDate(applicationDate);
            localizedFormat = Localization.getLocalizedFormat(itemView.getContext(), StringIds.forIssueNumberFromDateTmpl, formatArgs);
        }
        // The Amount field is a string; UiUtils.formatNumber turns it into a double, with 0.0
        // given as its first argument.
        double amount = UiUtils.formatNumber(0.0, item.getStringValue("Amount"));
        final String currencyIsoCode = item.getStringValue("CurrencyIsoCode");
        String docFromBankTitle = DocumentUtils2.getDocTypeFullTitle(itemView.getContext(), item.getDocumentType());
        final String productName = item.getStringValue("ProductName");
        final long status = item.status;
        String statusLabel = ConversionStyles.getStatusLabel(item.getDocumentType(), status);
        int statusTint = ConversionStyles.getStatusTint(itemView.getContext(), item.status);
        final ItemDetailBinding binding = this.binding;
        // line4 carries the number text built above, line1 the full document type title, line2 the
        // product name and line3 the status label.
        binding.line4.setText(localizedFormat);
        // The amount is formatted with null as the third argument and with the document's own
        // CurrencyIsoCode, with no fallback lookup.
        AmountFormatter.format(binding.amount, amount, null, currencyIsoCode);
        binding.line1.setText(docFromBankTitle);
        binding.line2.setText(productName);
        binding.line3.setText(statusLabel);
        // The same item.status gives both the label and the indicator tint.
        DrawableTint.tint(binding.statusIndicator.getDrawable(), statusTint);
    }
}
