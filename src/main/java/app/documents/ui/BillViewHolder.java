/*
 * Inflates the bill card layout and collects each required child view into a FormBinding, so
 * display code works with typed fields instead of repeated lookups. The constructor checks the
 * children one after another in a fixed order and stops at the first absent one. It then throws an
 * exception that names that view. The id local always holds the view being checked, which is what
 * lets the shared failure path report it. A built holder serves ActionCardView from the binding:
 * it returns one of the binding's layouts as the actions container and reports no action button.
 */
package app.documents.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import app.binding.FormBinding;
import app.dialogs.ViewUtils;
import app.cards.ActionCardView;
import app.resources2.LayoutIds;
import app.resources2.ViewIds;
import com.valritix.mbcphone.view.TextViewMasked;
import com.valritix.mbcphone.view.styled.StyledAppCompatTextView;
import com.valritix.mbcphone.view.styled.StyledView;

public final class BillViewHolder implements ActionCardView {
    /**
     * Non-null for every constructed instance. The only assignment is on the all-found path, and
     * every other path throws.
     */
    public final FormBinding binding;

    public BillViewHolder(ViewGroup parent) {
        // The parent provides the Context and layout params. With attachToRoot false, the view
        // comes back detached, and whoever owns the parent must add it.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(LayoutIds.bill_view_layout, parent, false);

        // Each required child is looked up in turn; the id of the first missing one is reported below
        int id = ViewIds.actions_container;
        // Each cast assumes the widget class declared in the layout. A matching id on a different
        // class throws ClassCastException here, not the missing-view message.
        LinearLayout actionsContainer = (LinearLayout) ViewUtils.findChildViewById(view, id);
        if (actionsContainer != null) {
            id = ViewIds.amount;
            StyledAppCompatTextView amount = (StyledAppCompatTextView) ViewUtils.findChildViewById(view, id);
            if (amount != null) {
                id = ViewIds.comment;
                StyledAppCompatTextView comment = (StyledAppCompatTextView) ViewUtils.findChildViewById(view, id);
                if (comment != null) {
                    id = ViewIds.date_and_number;
                    StyledAppCompatTextView dateAndNumber = (StyledAppCompatTextView) ViewUtils.findChildViewById(view, id);
                    if (dateAndNumber != null) {
                        id = ViewIds.divider;
                        StyledView divider = (StyledView) ViewUtils.findChildViewById(view, id);
                        if (divider != null) {
                            id = ViewIds.divider_goods_nds;
                            StyledView dividerGoodsNds = (StyledView) ViewUtils.findChildViewById(view, id);
                            if (dividerGoodsNds != null) {
                                id = ViewIds.goodsLayout;
                                FrameLayout goodsLayout = (FrameLayout) ViewUtils.findChildViewById(view, id);
                                if (goodsLayout != null) {
                                    // nds10, nds18 and nds20, together with their labels, are all
                                    // required by this chain. Dropping any one of them from the
                                    // layout makes construction throw.
                                    id = ViewIds.label_nds10;
                                    StyledAppCompatTextView labelNds10 = (StyledAppCompatTextView) ViewUtils.findChildViewById(view, id);
                                    if (labelNds10 != null) {
                                        id = ViewIds.label_nds18;
                                        StyledAppCompatTextView labelNds18 = (StyledAppCompatTextView) ViewUtils.findChildViewById(view, id);
                                        if (labelNds18 != null) {
                                            id = ViewIds.label_nds20;
                                            StyledAppCompatTextView labelNds20 = (StyledAppCompatTextView) ViewUtils.findChildViewById(view, id);
                                            if (labelNds20 != null) {
                                                id = ViewIds.labelPayerLegalAddress;
                                                StyledAppCompatTextView labelPayerLegalAddress = (StyledAppCompatTextView) ViewUtils.findChildViewById(view, id);
                                                if (labelPayerLegalAddress != null) {
                                                    id = ViewIds.nds10;
                                                    TextViewMasked nds10 = (TextViewMasked) ViewUtils.findChildViewById(view, id);
                                                    if (nds10 != null) {
                                                        id = ViewIds.nds18;
                                                        TextViewMasked nds18 = (TextViewMasked) ViewUtils.findChildViewById(view, id);
                                                        if (nds18 != null) {
                                                            id = ViewIds.nds20;
                                                            TextViewMasked nds20 = (TextViewMasked) ViewUtils.findChildViewById(view, id);
                                                            if (nds20 != null) {
                                                                id = ViewIds.payUntil;
                                                                // payUntil and receiverAccount are looked up as
                                                                // TextViewMasked rather than styled text views, so
                                                                // the layout must declare that class for these ids
                                                                // too.
                                                                TextViewMasked payUntil = (TextViewMasked) ViewUtils.findChildViewById(view, id);
                                                                if (payUntil != null) {
                                                                    id = ViewIds.payer;
                                                                    StyledAppCompatTextView payer = (StyledAppCompatTextView) ViewUtils.findChildViewById(view, id);
                                                                    if (payer != null) {
                                                                        id = ViewIds.payerINN;
                                                                        StyledAppCompatTextView payerInn = (StyledAppCompatTextView) ViewUtils.findChildViewById(view, id);
                                                                        if (payerInn != null) {
                                                                            id = ViewIds.payerKPP;
                                                                            StyledAppCompatTextView payerKpp = (StyledAppCompatTextView) ViewUtils.findChildViewById(view, id);
                                                                            if (payerKpp != null) {
                                                                                id = ViewIds.payerLegalAddress;
                                                                                StyledAppCompatTextView payerLegalAddress = (StyledAppCompatTextView) ViewUtils.findChildViewById(view, id);
                                                                                if (payerLegalAddress != null) {
                                                                                    id = ViewIds.receiverAccount;
                                                                                    TextViewMasked receiverAccount = (TextViewMasked) ViewUtils.findChildViewById(view, id);
                                                                                    if (receiverAccount != null) {
                                                                                        // Passes the root as a LinearLayout, which the
                                                                                        // layout's top element must be. The argument list is
                                                                                        // positional and mostly of one type. Its order must
                                                                                        // line up with FormBinding's parameters, or fields
                                                                                        // get swapped without any compile error.
                                                                                        binding = new FormBinding((LinearLayout) view, actionsContainer,
                                                                                                amount, comment, dateAndNumber, divider, dividerGoodsNds,
                                                                                                goodsLayout, labelNds10, labelNds18, labelNds20, labelPayerLegalAddress,
                                                                                                nds10, nds18, nds20, payUntil,
                                                                                                payer, payerInn, payerKpp, payerLegalAddress, receiverAccount);
                                                                                        // Success exits here. Any null check that fails
                                                                                        // skips past every nested block to the throw below.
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
                        }
                    }
                }
            }
        }
        // id is whatever was assigned just before the failing lookup. For example, if
        // actions_container through goodsLayout all resolve but label_nds10 is null, id is
        // ViewIds.label_nds10. The message then ends with that resource's full name in
        // package:type/entry form.
        String resourceName = view.getResources().getResourceName(id);
        // Thrown from the constructor, so a layout missing any of these children fails as soon as
        // the holder is created rather than when a field is first used.
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public LinearLayout getActionsContainer() {
        // The binding's secondaryLayout is cast to LinearLayout. That view must be a LinearLayout
        // in the layout, or this call throws ClassCastException.
        return (LinearLayout) binding.secondaryLayout;
    }

    @Override
    public Button getActionButton() {
        // Bills expose no action button here. ActionCardView callers receive null and must not
        // dereference it.
        return null;
    }
}
