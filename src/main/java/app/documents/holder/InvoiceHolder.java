/*
 * Holds the views of one invoice row in a RecyclerView list and fills them from an Invoice. The
 * constructor finds every required child of the row layout and packs them into the y_2 binding,
 * throwing as soon as one is absent. bind then writes the payer name, the document sum, and the
 * number with the formatted date into that binding. bind depends on a completed constructor,
 * because binding is assigned only on the path where every lookup succeeded.
 */
package app.documents.holder;

import android.view.View;

import androidx.appcompat.widget.y_2;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;

import app.action.AmountFormatter;
import app.action.DateUtils;
import app.dalrelix.Localization;
import app.dialogs.ViewUtils;
import app.resources2.StringIds;
import app.resources2.ViewIds;

import com.valritix.mbcphone.structures.Currency;
import com.valritix.mbcphone.structures.Invoice;
import com.valritix.mbcphone.view.TextViewMasked;
import com.valritix.mbcphone.view.styled.StyledAppCompatTextView;
import com.valritix.mbcphone.view.styled.StyledImageView;

public final class InvoiceHolder extends RecyclerView.ViewHolder {
    public final y_2 binding;

    public InvoiceHolder(View itemView) {
        super(itemView);
        // Each required child view is looked up in turn; the first missing one is reported
        int viewId = ViewIds.amount;
        TextViewMasked amountView = (TextViewMasked) ViewUtils.findChildViewById(itemView, viewId);
        if (amountView != null) {
            viewId = ViewIds.dateNumber;
            StyledAppCompatTextView dateNumberView = (StyledAppCompatTextView) ViewUtils.findChildViewById(itemView, viewId);
            if (dateNumberView != null) {
                viewId = ViewIds.guideline;
                Guideline guideline = (Guideline) ViewUtils.findChildViewById(itemView, viewId);
                if (guideline != null) {
                    viewId = ViewIds.image;
                    StyledImageView imageView = (StyledImageView) ViewUtils.findChildViewById(itemView, viewId);
                    if (imageView != null) {
                        viewId = ViewIds.payer;
                        StyledAppCompatTextView payerView = (StyledAppCompatTextView) ViewUtils.findChildViewById(itemView, viewId);
                        if (payerView != null) {
                            // The root view is cast to ConstraintLayout, so the row layout must
                            // have one at its root or this line throws ClassCastException.
                            binding = new y_2((ConstraintLayout) itemView, amountView, dateNumberView, guideline,
                                    imageView, payerView, 4);
                            return;
                        }
                    }
                }
            }
        }
        // Reached only after a lookup returned null, and viewId still holds that lookup's ID. For
        // example, when every view but the payer is found it holds ViewIds.payer, and
        // getResourceName turns that into a readable name for the message.
        String resourceName = itemView.getResources().getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * "DocumentDate" is read as a long and formatted, then fills documentDateNumberTmpl together
     * with "DocumentNumber". The context for that template comes from the binding.g view written
     * first.
     */
    public final void bind(Invoice document) {
        ((StyledAppCompatTextView) binding.g).setText(document.getStringValue("PayerName"));
        // The sum read from "DocSum" is always formatted with Currency.defaultCurrency, not with a
        // currency taken from the invoice.
        AmountFormatter.showMaskedAmount((TextViewMasked) binding.c, document.getDouble("DocSum"), null, Currency.defaultCurrency);

        ((StyledAppCompatTextView) binding.d_3).setText(Localization.getLocalizedFormat(((StyledAppCompatTextView) binding.g).getContext(), StringIds.documentDateNumberTmpl, document.getStringValue("DocumentNumber"), DateUtils.formatDate(document.getLongValue("DocumentDate"))));
    }
}
