/*
 * Holds the views of one investment petition row in a RecyclerView list and fills them from an
 * IssueInvestmentPetition. The constructor looks up seven required children of the row layout,
 * throwing on the first absent one, and stores them with the root in a d_2 binding. bind first
 * derives every value (amount and its ISO currency, document-type title, product name, status name
 * and color) and then writes them into the binding, formatting the number and the amount in place.
 * Both the title and the status name follow the petition's own getDocumentType() rather than a
 * fixed type string.
 */
package app.documents.holder;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.action.AmountFormatter;
import app.action.ConversionStyles;
import app.action.DocumentUtils2;
import app.dalrelix.Localization;
import app.dialogs.ViewUtils;
import app.graphics.DrawableTint;
import app.resources2.StringIds;
import app.resources2.ViewIds;

import com.valritix.mbcphone.structures.IssueInvestmentPetition;
import com.valritix.mbcphone.view.styled.StyledAppCompatTextView;
import com.valritix.mbcphone.view.styled.StyledImageView;

public final class IssueInvestmentHolder extends RecyclerView.ViewHolder {
    public final android.support.v4.media.d_2 binding;

    public IssueInvestmentHolder(View rootView) {
        super(rootView);
        // Each required child view is looked up in turn; the first missing one is reported
        int viewId = ViewIds.amount;
        StyledAppCompatTextView amountView = (StyledAppCompatTextView) ViewUtils.findChildViewById(rootView, viewId);
        if (amountView != null) {
            viewId = ViewIds.document_type_label;
            StyledAppCompatTextView typeLabelView = (StyledAppCompatTextView) ViewUtils.findChildViewById(rootView, viewId);
            if (typeLabelView != null) {
                viewId = ViewIds.image;
                StyledImageView imageView = (StyledImageView) ViewUtils.findChildViewById(rootView, viewId);
                if (imageView != null) {
                    viewId = ViewIds.number;
                    StyledAppCompatTextView numberView = (StyledAppCompatTextView) ViewUtils.findChildViewById(rootView, viewId);
                    if (numberView != null) {
                        viewId = ViewIds.productName;
                        StyledAppCompatTextView productNameView = (StyledAppCompatTextView) ViewUtils.findChildViewById(rootView, viewId);
                        if (productNameView != null) {
                            viewId = ViewIds.status;
                            StyledAppCompatTextView statusView = (StyledAppCompatTextView) ViewUtils.findChildViewById(rootView, viewId);
                            if (statusView != null) {
                                viewId = ViewIds.status_indicator;
                                ImageView statusIndicatorView = (ImageView) ViewUtils.findChildViewById(rootView, viewId);
                                if (statusIndicatorView != null) {
                                    // The root must be a ConstraintLayout for this cast to
                                    // succeed, since the lookups above only check its children.
                                    binding = new android.support.v4.media.d_2((ConstraintLayout) rootView, amountView,
                                            typeLabelView, imageView, numberView, productNameView, statusView,
                                            statusIndicatorView, 6);
                                    return;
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

    public final void bind(IssueInvestmentPetition data) {
        // The amount is shown in the petition's own "CurrCodeISO" currency, so rows with different
        // currencies are formatted differently.
        final double amount = data.getAmount("Amount");
        final String currencyIsoCode = data.getStringValue("CurrCodeISO");
        // The context for the title lookup comes from binding.f, the same view that later receives
        // the formatted number.
        final String titleText = DocumentUtils2.getDocTypeFullTitle(((StyledAppCompatTextView) binding.f).getContext(), data.getDocumentType());
        final String subtitleText = data.getStringValue("ProductName");
        final String captionText = ConversionStyles.getStatusName(data.getDocumentType(), data.status);
        final int statusColor = ConversionStyles.getStatusColor(itemView.getContext(), data.status);

        final StyledAppCompatTextView numberView = (StyledAppCompatTextView) binding.f;
        // numberTmpl gets only the documentNumber field, so no date appears for this row type.
        numberView.setText(Localization.getLocalizedFormat(numberView.getContext(), StringIds.numberTmpl, data.documentNumber));
        // showAmount receives the ISO code string read above rather than a Currency object, with
        // null as its third argument.
        AmountFormatter.showAmount((StyledAppCompatTextView) binding.c, amount, null, currencyIsoCode);
        ((StyledAppCompatTextView) binding.d).setText(titleText);
        ((StyledAppCompatTextView) binding.g).setText(subtitleText);
        ((StyledAppCompatTextView) binding.h).setText(captionText);
        DrawableTint.setTint(((ImageView) binding.j).getDrawable(), statusColor);
    }
}
