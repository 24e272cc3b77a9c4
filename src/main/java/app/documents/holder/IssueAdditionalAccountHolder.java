/*
 * Holds the views of one additional-account petition row in a RecyclerView list and fills them
 * from an IssueAdditionalAccountPetition. The constructor resolves six required children of the
 * row layout, throwing on the first absent one, and wraps them with the root in a d_2 binding.
 * bind computes all texts and the status color first and then writes them into that binding. The
 * document type is fixed to "AdditionalAcc" for both the title and the status name, so only the
 * number, date, account type and status vary per row.
 */
package app.documents.holder;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.action.ConversionStyles;
import app.action.DateUtils;
import app.action.DocumentUtils2;
import app.dalrelix.Localization;
import app.dialogs.ViewUtils;
import app.resources2.StringIds;
import app.resources2.ViewIds;

import com.valritix.mbcphone.structures.IssueAdditionalAccountPetition;
import com.valritix.mbcphone.view.styled.StyledAppCompatTextView;
import com.valritix.mbcphone.view.styled.StyledImageView;

public final class IssueAdditionalAccountHolder extends RecyclerView.ViewHolder {
    public final android.support.v4.media.d_2 binding;

    public IssueAdditionalAccountHolder(View itemView) {
        super(itemView);
        // Each required child view is looked up in turn; the first missing one is reported
        int viewId = ViewIds.documentType;
        StyledAppCompatTextView documentTypeView = (StyledAppCompatTextView) ViewUtils.findChildViewById(itemView, viewId);
        if (documentTypeView != null) {
            viewId = ViewIds.image;
            StyledImageView imageView = (StyledImageView) ViewUtils.findChildViewById(itemView, viewId);
            if (imageView != null) {
                // The root is cast once and passed twice to the binding constructor, as its first
                // and fourth arguments.
                ConstraintLayout rootLayout = (ConstraintLayout) itemView;
                viewId = ViewIds.productName;
                StyledAppCompatTextView productNameView = (StyledAppCompatTextView) ViewUtils.findChildViewById(itemView, viewId);
                if (productNameView != null) {
                    viewId = ViewIds.status;
                    StyledAppCompatTextView statusView = (StyledAppCompatTextView) ViewUtils.findChildViewById(itemView, viewId);
                    if (statusView != null) {
                        viewId = ViewIds.status_indicator;
                        ImageView statusIndicatorView = (ImageView) ViewUtils.findChildViewById(itemView, viewId);
                        if (statusIndicatorView != null) {
                            viewId = ViewIds.title;
                            StyledAppCompatTextView titleView = (StyledAppCompatTextView) ViewUtils.findChildViewById(itemView, viewId);
                            if (titleView != null) {
                                binding = new android.support.v4.media.d_2(rootLayout, documentTypeView, imageView,
                                        rootLayout, productNameView, statusView, statusIndicatorView, titleView, 1);
                                return;
                            }
                        }
                    }
                }
            }
        }
        // viewId was assigned right before the lookup that failed, so it is a real ViewIds
        // constant that getResourceName can resolve for the message.
        String resourceName = itemView.getResources().getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public final void bind(IssueAdditionalAccountPetition document) {
        String valueTxt = Localization.getLocalizedFormat(itemView.getContext(), StringIds.documentDateNumberTmpl, document.getStringValue("DocumentNumber"), DateUtils.formatDate(document.getLongValue("DocumentDate")));
        String titleTxt = DocumentUtils2.getDocTypeFullTitle(((StyledAppCompatTextView) binding.c).getContext(), "AdditionalAcc");
        // The petition's "TypeAcc" value fills accountTmpl, and the result is written to
        // binding.f.
        String subtitleTxt = Localization.getLocalizedFormat(itemView.getContext(), StringIds.accountTmpl, document.getStringValue("TypeAcc"));
        // The status name and the color below are both keyed by the petition's status, so the text
        // and the indicator tint stay in step.
        String captionTxt = ConversionStyles.getStatusName("AdditionalAcc", document.status);
        // The indicator drawable is mutate()d before setTint, which gives this row its own
        // drawable state so the color does not carry over to other views loading the same drawable
        // resource.
        int statusColor = ConversionStyles.getStatusColor(itemView.getContext(), document.status);

        ((StyledAppCompatTextView) binding.j).setText(valueTxt);
        ((StyledAppCompatTextView) binding.c).setText(titleTxt);
        ((StyledAppCompatTextView) binding.f).setText(subtitleTxt);
        ((StyledAppCompatTextView) binding.g).setText(captionTxt);
        ((ImageView) (binding.h)).getDrawable().mutate().setTint(statusColor);
    }
}
