/*
 * Holds one balance row of a list and captures its child views in a PushScreenBinding when the
 * holder is built. The constructor looks up fifteen child views in a fixed chain, and each lookup
 * runs only after the previous one found its view. The id variable keeps the id of the lookup in
 * progress. When any view is absent, control falls through to the end and throws an exception
 * naming that id. Each result is cast, so the root must be a ConstraintLayout and every child must
 * have the class expected for its id.
 */
package app.ui.list;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.PushScreenBinding;
import app.dialogs.ViewUtils;
import app.resources2.ViewIds;

import com.valritix.mbcphone.view.styled.StyledAppCompatTextView;
import com.valritix.mbcphone.view.styled.StyledView;

public final class BalanceViewHolder extends RecyclerView.ViewHolder {
    /**
     * Assigned only on the successful path, so any holder that finishes construction has a
     * complete binding.
     */
    public final PushScreenBinding binding;
    
    public BalanceViewHolder(final View view) {
        super(view);
        // id is reassigned before each lookup so the failure message names the first view not
        // found. For example, if debit is missing, id still equals ViewIds.debit when the chain
        // falls through.
        int id = ViewIds.credit;
        // A view found with the wrong class throws ClassCastException at this cast instead of the
        // missing-view error below.
        StyledAppCompatTextView creditView = (StyledAppCompatTextView) ViewUtils.findChildViewById(view, id);
        if (creditView != null) {
            id = ViewIds.creditNat;
            StyledAppCompatTextView creditNatView = (StyledAppCompatTextView) ViewUtils.findChildViewById(view, id);
            if (creditNatView != null) {
                id = ViewIds.debit;
                StyledAppCompatTextView debitView = (StyledAppCompatTextView) ViewUtils.findChildViewById(view, id);
                if (debitView != null) {
                    id = ViewIds.debitNat;
                    StyledAppCompatTextView debitNatView = (StyledAppCompatTextView) ViewUtils.findChildViewById(view, id);
                    if (debitNatView != null) {
                        id = ViewIds.divider;
                        // Both dividers are looked up as StyledView, not text views, so the layout
                        // must keep that class for these ids.
                        StyledView divider = (StyledView) ViewUtils.findChildViewById(view, id);
                        if (divider != null) {
                            id = ViewIds.divider2;
                            StyledView divider2 = (StyledView) ViewUtils.findChildViewById(view, id);
                            if (divider2 != null) {
                                id = ViewIds.guideline5;
                                // The layout guideline is required just like the visible views, so
                                // removing it from the layout also makes construction fail.
                                Guideline guideline = (Guideline) ViewUtils.findChildViewById(view, id);
                                if (guideline != null) {
                                    id = ViewIds.incoming_rest;
                                    // The incoming and outgoing rest values and their nat variants
                                    // are plain TextView, unlike the styled credit, debit and
                                    // label views.
                                    TextView incomingRest = (TextView) ViewUtils.findChildViewById(view, id);
                                    if (incomingRest != null) {
                                        id = ViewIds.incoming_rest_nat;
                                        TextView incomingRestNat = (TextView) ViewUtils.findChildViewById(view, id);
                                        if (incomingRestNat != null) {
                                            id = ViewIds.label_credit;
                                            StyledAppCompatTextView labelCredit =
                                                    (StyledAppCompatTextView) ViewUtils.findChildViewById(view, id);
                                            if (labelCredit != null) {
                                                id = ViewIds.label_debit;
                                                StyledAppCompatTextView labelDebit =
                                                        (StyledAppCompatTextView) ViewUtils.findChildViewById(view, id);
                                                if (labelDebit != null) {
                                                    id = ViewIds.label_incoming_rest;
                                                    StyledAppCompatTextView labelIncomingRest =
                                                            (StyledAppCompatTextView) ViewUtils.findChildViewById(view, id);
                                                    if (labelIncomingRest != null) {
                                                        id = ViewIds.label_outgoing_rest;
                                                        StyledAppCompatTextView labelOutgoingRest =
                                                                (StyledAppCompatTextView) ViewUtils.findChildViewById(view, id);
                                                        if (labelOutgoingRest != null) {
                                                            id = ViewIds.outgoing_rest;
                                                            TextView outgoingRest =
                                                                    (TextView) ViewUtils.findChildViewById(view, id);
                                                            if (outgoingRest != null) {
                                                                id = ViewIds.outgoing_rest_nat;
                                                                TextView outgoingRestNat =
                                                                        (TextView) ViewUtils.findChildViewById(view, id);
                                                                if (outgoingRestNat != null) {
                                                                    // The children are passed in the same order they
                                                                    // were looked up, after the root cast to
                                                                    // ConstraintLayout.
                                                                    this.binding = new PushScreenBinding(
                                                                            (ConstraintLayout) view, creditView,
                                                                            creditNatView, debitView, debitNatView,
                                                                            divider, divider2, guideline, incomingRest,
                                                                            incomingRestNat, labelCredit, labelDebit,
                                                                            labelIncomingRest, labelOutgoingRest,
                                                                            outgoingRest, outgoingRestNat);
                                                                    // Returning here skips the throw. This is the only
                                                                    // path that leaves the constructor normally.
                                                                    return;
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null. getResourceName turns the failing id into its
        // resource name for the message, and it throws Resources.NotFoundException itself if the
        // id is unknown.
        String resourceName = view.getResources().getResourceName(id);
        // A missing view is reported as a NullPointerException when the holder is created, rather
        // than as a null dereference later during binding.
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
