/*
 * Binds a cancellation request to a list row. The constructor looks up the five row views once,
 * and bind fills them from the item each time the row is reused. The row shows the request number,
 * a fixed cancellation title, the cancelled document's type title with its number, and a status
 * label. The same status also sets the tint of the indicator image.
 */
package app.documents.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valritix.mbcphone.structures.CancellationRequest;

import app.action.ConversionStyles;
import app.action.DocumentUtils2;
import app.dalrelix.Localization;
import app.graphics.DrawableTint;
import app.resources2.StringIds;
import app.resources2.ViewIds;

public final class CancellationRequestViewHolder extends RecyclerView.ViewHolder {
    public final TextView documentTypeLabelView;
    public final TextView docTypeNumberView;
    public final TextView numberView;
    public final TextView statusView;
    public final ImageView statusIndicatorView;

    /**
     * Views are resolved once here, so bind does no lookups each time the row is reused.
     */
    public CancellationRequestViewHolder(View itemView) {
        super(itemView);
        final int numberId = ViewIds.number;
        this.numberView = (TextView)itemView.findViewById(numberId);
        final int documentTypeLabelId = ViewIds.document_type_label;
        this.documentTypeLabelView = (TextView)itemView.findViewById(documentTypeLabelId);
        final int docTypeNumberId = ViewIds.doc_type_number;
        this.docTypeNumberView = (TextView)itemView.findViewById(docTypeNumberId);
        final int statusId = ViewIds.status;
        this.statusView = (TextView)itemView.findViewById(statusId);
        final int statusIndicatorId = ViewIds.status_indicator;
        this.statusIndicatorView = (ImageView)itemView.findViewById(statusIndicatorId);
    }

    public final void bind(CancellationRequest item) {
        // These are the two arguments for docTypeNumberTmpl, in order: the cancelled document's
        // type title, then the value of its CancelDocNumber field.
        final Object[] formatArgs = new Object[2];
        View itemView = this.itemView;
        // The title is requested for the fixed type name CancellationRequest, so every row of this
        // holder gets the same label.
        String cancelDocumentTitle = DocumentUtils2.getCancelDocumentTitle(itemView.getContext(), "CancellationRequest");
        formatArgs[0] = CancellationRequest.getDocTypeTitle(itemView.getContext(), item);
        formatArgs[1] = item.getStrValueByFieldName("CancelDocNumber");
        int statusTint = ConversionStyles.getStatusTint(itemView.getContext(), item.status);
        final Object documentNumber = item.documentNumber;
        this.numberView.setText(Localization.getLocalizedFormat(itemView.getContext(), StringIds.numberTmpl, documentNumber));
        this.documentTypeLabelView.setText(cancelDocumentTitle);
        this.docTypeNumberView.setText(Localization.getLocalizedFormat(itemView.getContext(), StringIds.docTypeNumberTmpl, formatArgs));
        this.statusView.setText(ConversionStyles.getStatusLabel("CancellationRequest", item.status));
        // The tint and the label both come from item.status, so the indicator colour stays in step
        // with the status text.
        DrawableTint.tint(this.statusIndicatorView.getDrawable(), statusTint);
    }
}
