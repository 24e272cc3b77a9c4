/*
 * Inflates the investment calculator result layout and binds its nine required child views into a
 * CreditContractBinding. The lookups run in a fixed order, each only after the previous one
 * succeeded, and id always holds the view id being looked up, so the first missing view is the one
 * reported. The layout's root must be a LinearLayout for the cast in the binding.
 */
package app.screens;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.binding.CreditContractBinding;
import app.dialogs.ViewUtils;
import app.resources2.LayoutIds;
import app.resources2.ViewIds;
import com.valritix.mbcphone.view.styled.StyledAppCompatTextView;
import com.valritix.mbcphone.view.styled.StyledImageView;

public final class InvestmentCalculatorViews {
    /**
     * Assigned only when every lookup succeeds; otherwise the constructor throws, so a constructed
     * instance always has it.
     */
    public final CreditContractBinding views;
    public InvestmentCalculatorViews(ViewGroup parent) {
        // Inflated with attachToRoot false: the parent only supplies layout parameters and the
        // root is not added to it.
        View rootView =
            LayoutInflater.from(parent.getContext())
                .inflate(LayoutIds.investment_calculator_result_layout, parent, false);
        // id is updated before each lookup so that, when one returns null, the exception names
        // that view. For example, a missing investmentDesc leaves id at ViewIds.investmentDesc.
        int id = ViewIds.firstOption;
        StyledAppCompatTextView firstOption = (StyledAppCompatTextView) ViewUtils.findChildViewById(rootView, id);
        if (firstOption != null) {
            id = ViewIds.icon_info;
            StyledImageView iconInfo = (StyledImageView) ViewUtils.findChildViewById(rootView, id);
            if (iconInfo != null) {
                id = ViewIds.investmentDesc;
                StyledAppCompatTextView investmentDesc = (StyledAppCompatTextView) ViewUtils.findChildViewById(rootView, id);
                if (investmentDesc != null) {
                    id = ViewIds.investmentTypeName;
                    StyledAppCompatTextView investmentTypeName = (StyledAppCompatTextView) ViewUtils.findChildViewById(rootView, id);
                    if (investmentTypeName != null) {
                        id = ViewIds.labelFirstOption;
                        StyledAppCompatTextView labelFirstOption = (StyledAppCompatTextView) ViewUtils.findChildViewById(rootView, id);
                        if (labelFirstOption != null) {
                            id = ViewIds.labelSecondOption;
                            StyledAppCompatTextView labelSecondOption = (StyledAppCompatTextView) ViewUtils.findChildViewById(rootView, id);
                            if (labelSecondOption != null) {
                                id = ViewIds.optionsContainer;
                                LinearLayout optionsContainer = (LinearLayout) ViewUtils.findChildViewById(rootView, id);
                                if (optionsContainer != null) {
                                    id = ViewIds.paymentPeriodicity;
                                    StyledAppCompatTextView paymentPeriodicity = (StyledAppCompatTextView) ViewUtils.findChildViewById(rootView, id);
                                    if (paymentPeriodicity != null) {
                                        id = ViewIds.secondOption;
                                        StyledAppCompatTextView secondOption = (StyledAppCompatTextView) ViewUtils.findChildViewById(rootView, id);
                                        if (secondOption != null) {
                                            // The inflated root itself is cast to LinearLayout as
                                            // the binding's root.
                                            this.views =
                                                new CreditContractBinding(
                                                    ((LinearLayout) rootView), firstOption, iconInfo,
                                                    investmentDesc, investmentTypeName, labelFirstOption,
                                                    labelSecondOption, optionsContainer, paymentPeriodicity,
                                                    secondOption
                                                );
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
        // Reached only when a lookup returned null; the failing id is turned into its resource
        // name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
