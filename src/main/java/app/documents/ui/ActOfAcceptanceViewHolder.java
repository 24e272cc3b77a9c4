/*
 * Inflates the act-of-acceptance card layout and resolves each required child view into a
 * MultiLayoutBinding, failing fast if any is absent. The constructor runs its lookups in a fixed
 * order. It keeps the id of the current lookup in one local, so the shared error path can name the
 * first missing view. Once built, the holder exposes the binding publicly. It answers the
 * ActionCardView queries from that binding: a container taken from it, and no action button.
 */
package app.documents.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import app.binding.MultiLayoutBinding;
import app.dialogs.ViewUtils;
import app.cards.ActionCardView;
import app.resources2.LayoutIds;
import app.resources2.ViewIds;
import com.valritix.mbcphone.view.TextViewMasked;
import com.valritix.mbcphone.view.styled.StyledAppCompatTextView;
import com.valritix.mbcphone.view.styled.StyledView;

public final class ActOfAcceptanceViewHolder implements ActionCardView {
    /**
     * Assigned once, and only when every lookup succeeds. If the constructor throws, no holder
     * instance exists, so callers never see a null binding.
     */
    public final MultiLayoutBinding binding;

    public ActOfAcceptanceViewHolder(ViewGroup parent) {
        // The parent supplies the Context and layout parameters. Because attachToRoot is false,
        // the inflated view is returned without being added to the parent.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(LayoutIds.act_of_acceptance_view_layout, parent, false);

        // Each required child is looked up in turn; the id of the first missing one is reported below
        int id = ViewIds.actions_container;
        // Each result is cast to a concrete widget class. A child of a different class under the
        // same id fails with ClassCastException, not with the missing-view message below.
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
                        if ((StyledView) ViewUtils.findChildViewById(view, id) != null) {
                            id = ViewIds.divider_goods_nds;
                            StyledView dividerGoodsNds = (StyledView) ViewUtils.findChildViewById(view, id);
                            if (dividerGoodsNds != null) {
                                id = ViewIds.goodsLayout;
                                FrameLayout goodsLayout = (FrameLayout) ViewUtils.findChildViewById(view, id);
                                if (goodsLayout != null) {
                                    id = ViewIds.label_nds18;
                                    StyledAppCompatTextView labelNds18 = (StyledAppCompatTextView) ViewUtils.findChildViewById(view, id);
                                    if (labelNds18 != null) {
                                        id = ViewIds.label_nds20;
                                        StyledAppCompatTextView labelNds20 = (StyledAppCompatTextView) ViewUtils.findChildViewById(view, id);
                                        if (labelNds20 != null) {
                                            id = ViewIds.labelPayerLegalAddress;
                                            StyledAppCompatTextView labelPayerLegalAddress = (StyledAppCompatTextView) ViewUtils.findChildViewById(view, id);
                                            if (labelPayerLegalAddress != null) {
                                                id = ViewIds.nds18;
                                                TextViewMasked nds18 = (TextViewMasked) ViewUtils.findChildViewById(view, id);
                                                if (nds18 != null) {
                                                    id = ViewIds.nds20;
                                                    TextViewMasked nds20 = (TextViewMasked) ViewUtils.findChildViewById(view, id);
                                                    if (nds20 != null) {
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
                                                                        // The root itself is cast to LinearLayout, so the
                                                                        // layout's top element must be one. Arguments are
                                                                        // positional and in lookup order. Swapping two views
                                                                        // of the same type would still compile but would
                                                                        // wire the wrong fields.
                                                                        binding = new MultiLayoutBinding((LinearLayout) view, actionsContainer,
                                                                                amount, comment, dateAndNumber, dividerGoodsNds, goodsLayout,
                                                                                labelNds18, labelNds20, labelPayerLegalAddress, nds18, nds20,
                                                                                payer, payerInn, payerKpp, payerLegalAddress);
                                                                        // Success leaves the constructor here. Every failed
                                                                        // null check falls through all the nested blocks to
                                                                        // the shared throw below.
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
        // Reached only when some lookup returned null. Because id is reassigned before each
        // lookup, it still holds the id that failed. For example, if amount and comment resolve
        // but date_and_number does not, id equals ViewIds.date_and_number, and getResourceName
        // yields its full package:type/entry name.
        String resourceName = view.getResources().getResourceName(id);
        // Throwing from the constructor makes a layout that lacks a required child fail as soon as
        // the holder is created, rather than later when a field is read.
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public LinearLayout getActionsContainer() {
        // The container handed to ActionCardView callers is the binding's detailsLayout view.
        return binding.detailsLayout;
    }

    @Override
    public Button getActionButton() {
        // This card type offers no action button, so ActionCardView callers receive null and must
        // handle it.
        return null;
    }
}
