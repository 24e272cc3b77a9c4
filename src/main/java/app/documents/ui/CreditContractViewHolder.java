/*
 * Builds the credit-contract card. The constructor first empties the given parent, then inflates
 * the contract layout and resolves each required child into a CreditContractBinding, or throws if
 * any child is absent. Inflation uses attachToRoot false, so the parent stays empty after
 * construction. bindLabelValues then fills a container with one inflated label/value row per
 * SimpleDictItem and hides the container and its label when there are no items. The binding is
 * complete once the constructor returns, and bindLabelValues depends on it because it inflates
 * every row against binding.commissionsContainer.
 */
package app.documents.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valritix.mbcphone.structures.SimpleDictItem;
import com.valritix.mbcphone.view.styled.StyledAppCompatTextView;
import com.valritix.mbcphone.view.styled.StyledView;

import app.binding.CreditContractBinding;
import app.dialogs.ViewUtils;
import app.resources2.LayoutIds;
import app.resources2.ViewIds;

import java.util.List;

public final class CreditContractViewHolder {
    /**
     * Final and assigned only on the success path of the constructor, so a holder that was built
     * never has a partial binding.
     */
    public final CreditContractBinding binding;

    /**
     * Every child already in parent is removed before inflation. The new root is not added back,
     * because it is inflated with attachToRoot false.
     */
    public CreditContractViewHolder(ViewGroup parent) {
        parent.removeAllViews();
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.credit_contract_view_layout, parent, false);
        // id is reassigned before each lookup. If a lookup returns null, control falls out of the
        // nested ifs with id still naming the missing view. Example: a layout without divider
        // leaves id at ViewIds.divider, and the exception message ends with that resource name.
        int id = ViewIds.attributesContainer;
        // Casting a null result does not throw in Java, so an absent view reaches the null check.
        // A view that is present but of another class throws ClassCastException here instead.
        LinearLayout attributesContainer = (LinearLayout) ViewUtils.findChildViewById(view, ViewIds.attributesContainer);
        if (attributesContainer != null) {
            id = ViewIds.commissionsContainer;
            LinearLayout commissionsContainer = (LinearLayout) ViewUtils.findChildViewById(view, ViewIds.commissionsContainer);
            if (commissionsContainer != null) {
                id = ViewIds.date_and_number;
                StyledAppCompatTextView dateAndNumber = (StyledAppCompatTextView) ViewUtils.findChildViewById(view, ViewIds.date_and_number);
                if (dateAndNumber != null) {
                    id = ViewIds.details_container;
                    LinearLayout detailsContainer = (LinearLayout) ViewUtils.findChildViewById(view, ViewIds.details_container);
                    if (detailsContainer != null) {
                        id = ViewIds.divider;
                        StyledView divider = (StyledView) ViewUtils.findChildViewById(view, ViewIds.divider);
                        if (divider != null) {
                            id = ViewIds.labelAttributesContainer;
                            StyledAppCompatTextView labelAttributesContainer = (StyledAppCompatTextView) ViewUtils.findChildViewById(view, ViewIds.labelAttributesContainer);
                            if (labelAttributesContainer != null) {
                                id = ViewIds.labelCommissionsContainer;
                                StyledAppCompatTextView labelCommissionsContainer = (StyledAppCompatTextView) ViewUtils.findChildViewById(view, ViewIds.labelCommissionsContainer);
                                if (labelCommissionsContainer != null) {
                                    id = ViewIds.status;
                                    StyledAppCompatTextView status = (StyledAppCompatTextView) ViewUtils.findChildViewById(view, ViewIds.status);
                                    if (status != null) {
                                        id = ViewIds.title;
                                        StyledAppCompatTextView title = (StyledAppCompatTextView) ViewUtils.findChildViewById(view, ViewIds.title);
                                        if (title != null) {
                                            // Reached only when all nine children were found. The
                                            // root is cast to LinearLayout, so the inflated
                                            // layout's root must be one.
                                            binding = new CreditContractBinding(
                                                (LinearLayout) view,
                                                attributesContainer,
                                                commissionsContainer,
                                                dateAndNumber,
                                                detailsContainer,
                                                divider,
                                                labelAttributesContainer,
                                                labelCommissionsContainer,
                                                status,
                                                title
                                            );
                                            // This return is the only way to skip the throw below.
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
        // Reached only after a failed lookup. Lookups stop at the first missing view, so when
        // several are absent only the earliest in this order is named.
        String name = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }

    /**
     * Each item becomes one row, with its key in the label and its value in the value view,
     * appended in list order after any children the container already holds. A null or empty list
     * hides both the container and the label and adds nothing. Example: two items add two rows and
     * make both views visible.
     */
    public final void bindLabelValues(LinearLayout containerLabelValues, StyledAppCompatTextView label, List<SimpleDictItem> values) {
        boolean hasValue = !(values == null || values.isEmpty());
        containerLabelValues.setVisibility(hasValue ? View.VISIBLE : View.GONE);
        label.setVisibility(hasValue ? View.VISIBLE : View.GONE);
        if (hasValue) {
            Context context = containerLabelValues.getContext();
            LayoutInflater inflater = LayoutInflater.from(context);

            for (SimpleDictItem value : values) {
                // The row takes its layout parameters from binding.commissionsContainer. Because
                // attachToRoot is false, it joins containerLabelValues only through the addView
                // below.
                View valueView = inflater.inflate(LayoutIds.label_value_view_layout, (LinearLayout) binding.commissionsContainer, false);

                // The row layout must provide label and value views. If either is missing,
                // findViewById returns null and the setText below throws NullPointerException.
                TextView tvLabel = (TextView) valueView.findViewById(ViewIds.label);
                TextView tvValue = (TextView) valueView.findViewById(ViewIds.value);

                tvLabel.setText(value.key);
                tvValue.setText(value.value);

                containerLabelValues.addView(valueView);
            }
        }
    }
}
