/*
 * Holds the views of one one-time service row in a RecyclerView list and fills them from a
 * OneTimeService. The constructor resolves six required children, throwing on the first absent
 * one, and wraps them in an ItemBinding whose named fields bind later writes to. bind takes the
 * status indicator color from the theme for archived documents and from the status otherwise. It
 * also formats the number together with the document date.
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

import com.valritix.mbcphone.structures.OneTimeService;
import com.valritix.mbcphone.view.styled.StyledAppCompatTextView;
import com.valritix.mbcphone.view.styled.StyledImageView;

public final class OneTimeServiceHolder extends RecyclerView.ViewHolder {
    public final ItemBinding binding;

    public OneTimeServiceHolder(View itemView) {
        super(itemView);
        // Each required child view is looked up in turn; the first missing one is reported
        int viewId = ViewIds.document_type;
        StyledAppCompatTextView documentTypeView = (StyledAppCompatTextView) ViewUtils.findChildViewById(itemView, viewId);
        if (documentTypeView != null) {
            viewId = ViewIds.image;
            StyledImageView imageView = (StyledImageView) ViewUtils.findChildViewById(itemView, viewId);
            if (imageView != null) {
                viewId = ViewIds.service_description;
                StyledAppCompatTextView descriptionView = (StyledAppCompatTextView) ViewUtils.findChildViewById(itemView, viewId);
                if (descriptionView != null) {
                    viewId = ViewIds.status;
                    StyledAppCompatTextView statusView = (StyledAppCompatTextView) ViewUtils.findChildViewById(itemView, viewId);
                    if (statusView != null) {
                        viewId = ViewIds.status_indicator;
                        ImageView statusIndicatorView = (ImageView) ViewUtils.findChildViewById(itemView, viewId);
                        if (statusIndicatorView != null) {
                            viewId = ViewIds.title;
                            StyledAppCompatTextView titleView = (StyledAppCompatTextView) ViewUtils.findChildViewById(itemView, viewId);
                            if (titleView != null) {
                                // The root must be a ConstraintLayout, since the lookups above
                                // cover only its children.
                                binding = new ItemBinding((ConstraintLayout) itemView, documentTypeView, imageView,
                                        descriptionView, statusView, statusIndicatorView, titleView, 2);
                                return;
                            }
                        }
                    }
                }
            }
        }
        String resourceName = itemView.getResources().getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public final void bind(OneTimeService data) {
        final String titleText = ConversionStyles.getStatusName("OneTimeService", data.status);
        // Only an "InArchive" value of exactly 1 counts as archived, and 0 or any other value
        // falls through to the status-based color.
        final boolean documentInArchive = data.getIdValue("InArchive") == 1;
        // Archived rows get the theme color under key_archivedDocStatusColor, with
        // archived_doc_status_color passed as the color resource. For example, an archived row
        // still shows its status name in the caption but gets the archived color on the badge.
        final int statusColor = documentInArchive
                ? ThemeUtils.getColor(itemView.getContext(),
                        StringIds.key_archivedDocStatusColor, ColorIds.archived_doc_status_color)
                : ConversionStyles.getStatusColor(itemView.getContext(), data.status);
        // The date comes from the documentDate field rather than a "DocumentDate" lookup, and it
        // is formatted before filling documentDateNumberTmpl.
        final String valueText = Localization.getLocalizedFormat(itemView.getContext(), StringIds.documentDateNumberTmpl,
                data.getStringValue("DocumentNumber"), DateUtils.formatDate(data.documentDate));
        final String subTitleText = DocumentUtils2.getDocTypeFullTitle(itemView.getContext(), "OneTimeService");
        final String captionText = data.getStringValue("OneTimeServiceTypeName");

        // The local names differ from their targets: titleText (the status name) goes to caption,
        // subTitleText (the document-type title) goes to title, and captionText (the service type
        // name) goes to subtitle.
        binding.value.setText(valueText);
        binding.caption.setText(titleText);
        // mutate() gives this row's badge drawable its own state, so the tint does not spread to
        // other views using the same drawable resource.
        DrawableTint.setTint(binding.badge.getDrawable().mutate(), statusColor);
        binding.title.setText(subTitleText);
        binding.subtitle.setText(captionText);
    }
}
