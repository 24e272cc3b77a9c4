/*
 * Holds the views of one QR code petition row in a RecyclerView list and fills them from a
 * CreateQRCodePetition. The constructor resolves six required children, throwing on the first
 * absent one, and wraps them in an ItemBinding. bind then writes the petition number, the
 * document-type title, a static or dynamic QR label, the status name and a status-colored badge.
 */
package app.documents.holder;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.action.ConversionStyles;
import app.action.DocumentUtils2;
import app.binding.ItemBinding;
import app.dalrelix.Localization;
import app.dialogs.ViewUtils;
import app.graphics.DrawableTint;
import app.resources2.StringIds;
import app.resources2.ViewIds;

import com.valritix.mbcphone.structures.CreateQRCodePetition;
import com.valritix.mbcphone.view.styled.StyledAppCompatTextView;
import com.valritix.mbcphone.view.styled.StyledImageView;

public final class QrCodeHolder extends RecyclerView.ViewHolder {
    public final ItemBinding binding;

    public QrCodeHolder(View itemView) {
        super(itemView);
        // Each required child view is looked up in turn; the first missing one is reported
        int viewId = ViewIds.doc_number;
        StyledAppCompatTextView docNumberView = (StyledAppCompatTextView) ViewUtils.findChildViewById(itemView, viewId);
        if (docNumberView != null) {
            viewId = ViewIds.document_type_label;
            StyledAppCompatTextView typeLabelView = (StyledAppCompatTextView) ViewUtils.findChildViewById(itemView, viewId);
            if (typeLabelView != null) {
                viewId = ViewIds.image;
                StyledImageView imageView = (StyledImageView) ViewUtils.findChildViewById(itemView, viewId);
                if (imageView != null) {
                    viewId = ViewIds.status;
                    StyledAppCompatTextView statusView = (StyledAppCompatTextView) ViewUtils.findChildViewById(itemView, viewId);
                    if (statusView != null) {
                        viewId = ViewIds.status_indicator;
                        ImageView statusIndicatorView = (ImageView) ViewUtils.findChildViewById(itemView, viewId);
                        if (statusIndicatorView != null) {
                            viewId = ViewIds.type_label;
                            StyledAppCompatTextView qrTypeView = (StyledAppCompatTextView) ViewUtils.findChildViewById(itemView, viewId);
                            if (qrTypeView != null) {
                                // This ItemBinding constructor call takes only the root and six
                                // views, with no trailing int argument.
                                binding = new ItemBinding((ConstraintLayout) itemView, docNumberView, typeLabelView,
                                        imageView, statusView, statusIndicatorView, qrTypeView);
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

    public final void bind(CreateQRCodePetition data) {
        // The number comes from the documentNumber field and fills numberTmpl on its own, with no
        // date.
        final String titleText = Localization.getLocalizedFormat(itemView.getContext(), StringIds.numberTmpl, data.documentNumber);
        // Only a "QrcType" of exactly "01" yields the qrStatic label. Any other value yields
        // qrDynamic, including null, because "01".equals(null) is false. For example, "01" gives
        // the static label and "02" gives the dynamic one.
        final String valueText = "01".equals(data.getStringValue("QrcType")) ? Localization.getLocalizedString(itemView.getContext(), StringIds.qrStatic) : Localization.getLocalizedString(itemView.getContext(), StringIds.qrDynamic);
        // The status name is keyed by the fixed type "SystemFastPayQR", while getDocumentType() is
        // used only for the subtitle.
        final String captionText = ConversionStyles.getStatusName("SystemFastPayQR", data.status);
        final int statusColor = ConversionStyles.getStatusColor(itemView.getContext(), data.status);

        binding.title.setText(titleText);
        binding.subtitle.setText(DocumentUtils2.getDocTypeFullTitle(itemView.getContext(), data.getDocumentType()));
        binding.value.setText(valueText);
        binding.caption.setText(captionText);
        // mutate() gives this badge drawable its own state, so the tint stays with this row.
        DrawableTint.setTint(binding.badge.getDrawable().mutate(), statusColor);
    }
}
