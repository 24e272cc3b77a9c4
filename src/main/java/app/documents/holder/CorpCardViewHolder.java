/*
 * Binds a corporate card petition to a list row through an ItemBinding built in the constructor.
 * Construction checks each required child view in turn. At the first missing view it throws with
 * that view's resource name; otherwise the binding keeps all six views and the root layout. bind
 * then writes the document number, the full document type title, a card title and a status label,
 * and tints the status badge with the status colour.
 */
package app.documents.holder;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.valritix.mbcphone.structures.CorpCardPetition;
import com.valritix.mbcphone.view.styled.StyledAppCompatTextView;
import com.valritix.mbcphone.view.styled.StyledImageView;

import app.action.ConversionStyles;
import app.action.DocumentUtils2;
import app.binding.ItemBinding;
import app.dialogs.ViewUtils;
import app.graphics.DrawableTint;
import app.resources2.ViewIds;

public final class CorpCardViewHolder extends RecyclerView.ViewHolder {
    public final ItemBinding binding;

    public CorpCardViewHolder(View itemView) {
        super(itemView);
        // id of the view being looked up; reported when it is missing
        int viewId = ViewIds.card_type;
        // Each nested check goes on only when the previous view was found. viewId is reassigned
        // before every lookup, so after a miss it still names the failed view. For example, if
        // image is absent the ifs fall through with viewId equal to ViewIds.image.
        StyledAppCompatTextView cardTypeView = (StyledAppCompatTextView) ViewUtils.findOptionalView(itemView, viewId);
        if (cardTypeView != null) {
            viewId = ViewIds.document_type_label;
            StyledAppCompatTextView documentTypeLabelView = (StyledAppCompatTextView) ViewUtils.findOptionalView(itemView, viewId);
            if (documentTypeLabelView != null) {
                viewId = ViewIds.image;
                StyledImageView imageView = (StyledImageView) ViewUtils.findOptionalView(itemView, viewId);
                if (imageView != null) {
                    viewId = ViewIds.number;
                    StyledAppCompatTextView numberView = (StyledAppCompatTextView) ViewUtils.findOptionalView(itemView, viewId);
                    if (numberView != null) {
                        viewId = ViewIds.status;
                        StyledAppCompatTextView statusView = (StyledAppCompatTextView) ViewUtils.findOptionalView(itemView, viewId);
                        if (statusView != null) {
                            viewId = ViewIds.status_indicator;
                            ImageView statusIndicatorView = (ImageView) ViewUtils.findOptionalView(itemView, viewId);
                            if (statusIndicatorView != null) {
                                this.binding = new ItemBinding((ConstraintLayout) itemView, cardTypeView, documentTypeLabelView, imageView, numberView, statusView, statusIndicatorView);
                                return;
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null; the message ends with the full resource
        // name of that view.
        String resourceName = itemView.getResources().getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Joins the card type and the masked form of the full number with a single space, so a type
     * "Gold" and a masked tail T give "Gold T".
     */
    public static String formatCardTitle(String cardType, String full) {
        final String maskAccountTail = DocumentUtils2.maskAccountTail(full);
        return String.format("%s %s", cardType, maskAccountTail);
    }

    public final void bind(CorpCardPetition item) {
        final long status = item.status;
        final String statusLabel = ConversionStyles.getStatusLabel(item.getDocumentType(), status);
        final View itemView = this.itemView;
        int statusTint = ConversionStyles.getStatusTint(itemView.getContext(), item.status);
        String documentNumber = item.getStringValue("DocumentNumber");
        String docFromBankTitle = DocumentUtils2.getDocTypeFullTitle(itemView.getContext(), item.getDocumentType());
        final String cardTypeName = item.getStringValue("CardTypeName");
        // Petitions of type CorpCardNew show only the card type name; every other type appends the
        // masked CardNumber through formatCardTitle.
        String cardTitle = !"CorpCardNew".equals(item.getDocumentType()) ? CorpCardViewHolder.formatCardTitle(cardTypeName, item.getStringValue("CardNumber")) : cardTypeName;
        final ItemBinding binding = this.binding;
        binding.caption.setText(documentNumber);
        binding.subtitle.setText(docFromBankTitle);
        binding.title.setText(cardTitle);
        binding.value.setText(statusLabel);
        DrawableTint.tint(binding.badge.getDrawable(), statusTint);
    }
}
