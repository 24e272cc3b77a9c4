/*
 * Holds the views of one reference petition row in a RecyclerView list and fills them from a
 * ReferencePetition. The caller chooses at construction whether rows show the number alone or the
 * number with the date. The constructor stores that choice, resolves six required children,
 * throwing on the first absent one, and wraps them in an ItemBinding. bind derives the status
 * text, an archive-aware indicator color and the number text, then writes them along with the
 * fixed "ReferenceRequest" title and the reference type name.
 */
package app.documents.holder;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.action.ConversionStyles;
import app.action.DateUtils;
import app.action.DocumentUtils2;
import app.binding.ItemBinding;
import app.dalrelix.Localization;
import app.dialogs.ThemeUtils;
import app.dialogs.ViewUtils;
import app.graphics.DrawableTint;
import app.resources2.ColorIds;
import app.resources2.StringIds;
import app.resources2.ViewIds;

import com.valritix.mbcphone.structures.ReferencePetition;
import com.valritix.mbcphone.view.styled.StyledAppCompatTextView;
import com.valritix.mbcphone.view.styled.StyledImageView;

public final class ReferenceHolder extends RecyclerView.ViewHolder {
    public final ItemBinding binding;
    /**
     * Chosen per holder rather than per document, so every row bound by one holder uses the same
     * number format.
     */
    public final boolean numberOnly;

    public ReferenceHolder(View view, boolean numberOnly) {
        super(view);
        this.numberOnly = numberOnly;
        // Each required child view is looked up in turn; the first missing one is reported
        int viewId = ViewIds.document_type;
        StyledAppCompatTextView documentTypeView = (StyledAppCompatTextView) ViewUtils.findChildViewById(view, viewId);
        if (documentTypeView != null) {
            viewId = ViewIds.image;
            StyledImageView imageView = (StyledImageView) ViewUtils.findChildViewById(view, viewId);
            if (imageView != null) {
                viewId = ViewIds.reference_type;
                StyledAppCompatTextView referenceTypeView = (StyledAppCompatTextView) ViewUtils.findChildViewById(view, viewId);
                if (referenceTypeView != null) {
                    viewId = ViewIds.status;
                    StyledAppCompatTextView statusView = (StyledAppCompatTextView) ViewUtils.findChildViewById(view, viewId);
                    if (statusView != null) {
                        viewId = ViewIds.status_indicator;
                        ImageView statusIndicatorView = (ImageView) ViewUtils.findChildViewById(view, viewId);
                        if (statusIndicatorView != null) {
                            viewId = ViewIds.title;
                            StyledAppCompatTextView titleView = (StyledAppCompatTextView) ViewUtils.findChildViewById(view, viewId);
                            if (titleView != null) {
                                binding = new ItemBinding((ConstraintLayout) view, documentTypeView, imageView,
                                        referenceTypeView, statusView, statusIndicatorView, titleView, 3);
                                return;
                            }
                        }
                    }
                }
            }
        }
        String resourceName = view.getResources().getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public final void bind(ReferencePetition data) {
        final String statusText = ConversionStyles.getStatusName("ReferenceRequest", data.status);
        // Only an "InArchive" value equal to 1 selects the theme's archived color, and any other
        // value uses the status color.
        final boolean documentInArchive = data.getIdValue("InArchive") == 1;
        final int statusColor = documentInArchive
                ? ThemeUtils.getColor(itemView.getContext(),
                        StringIds.key_archivedDocStatusColor, ColorIds.archived_doc_status_color)
                : ConversionStyles.getStatusColor(itemView.getContext(), data.status);

        final String docNumber = data.getStringValue("DocumentNumber");
        final String docDate = DateUtils.formatDate(data.documentDate);
        // If numberOnly is true, numberTmpl is filled with the number alone. If it is false,
        // documentDateNumberTmpl is filled with the number and the formatted date, so docDate is
        // computed even when it goes unused.
        final String numberFormat = numberOnly
                ? Localization.getLocalizedFormat(itemView.getContext(), StringIds.numberTmpl, docNumber)
                : Localization.getLocalizedFormat(itemView.getContext(), StringIds.documentDateNumberTmpl, docNumber, docDate);
        // The title is fixed to the "ReferenceRequest" type rather than read from the petition.
        final String title = DocumentUtils2.getDocTypeFullTitle(itemView.getContext(), "ReferenceRequest");
        final String subtitle = data.getStringValue("ReferenceTypeName");

        // numberFormat goes to value, the status name to caption, the title to title and
        // "ReferenceTypeName" to subtitle.
        binding.value.setText(numberFormat);
        binding.caption.setText(statusText);
        // mutate() keeps the tint on this row's badge drawable instead of on other views that
        // share its state.
        DrawableTint.setTint(binding.badge.getDrawable().mutate(), statusColor);
        binding.title.setText(title);
        binding.subtitle.setText(subtitle);
    }
}
