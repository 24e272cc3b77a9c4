/*
 * Inflates the credit calculator result layout and looks up its eleven required child views,
 * wrapping them with the root in a CreditDocsBinding. Each lookup is nested inside the previous
 * null check, and the local id always holds the ID of the last view searched for. When any lookup
 * fails, control falls out of the nest with that id and the constructor throws a
 * NullPointerException naming the missing resource. A holder therefore either has a complete
 * binding or is never created.
 */
package app.screens;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.binding.CreditDocsBinding;
import app.dialogs.ViewUtils;
import app.resources2.LayoutIds;
import app.resources2.ViewIds;
import com.valritix.mbcphone.view.styled.StyledAppCompatTextView;

public final class CreditCalculatorResultHolder {
    /**
     * Assigned only once the root and all eleven children are found; because it is final, every
     * path that skips it must end in the throw.
     */
    public final CreditDocsBinding binding;

    public CreditCalculatorResultHolder(ViewGroup parent) {
        // Inflated with attachToRoot false: the parent only supplies layout params and context,
        // and the caller decides where the view is added.
        View rootView = LayoutInflater.from(parent.getContext())
                .inflate(LayoutIds.credit_calculator_result_layout, parent, false);
        int id = ViewIds.commissionsContainer;
        LinearLayout commissionsContainer = (LinearLayout) ViewUtils.findChildViewById(rootView, id);
        if (commissionsContainer != null) {
            id = ViewIds.description;
            StyledAppCompatTextView description = (StyledAppCompatTextView) ViewUtils.findChildViewById(rootView, id);
            if (description != null) {
                id = ViewIds.fifthOption;
                StyledAppCompatTextView fifthOption = (StyledAppCompatTextView) ViewUtils.findChildViewById(rootView, id);
                if (fifthOption != null) {
                    id = ViewIds.firstOption;
                    StyledAppCompatTextView firstOption = (StyledAppCompatTextView) ViewUtils.findChildViewById(rootView, id);
                    if (firstOption != null) {
                        id = ViewIds.fourthOption;
                        StyledAppCompatTextView fourthOption = (StyledAppCompatTextView) ViewUtils.findChildViewById(rootView, id);
                        if (fourthOption != null) {
                            id = ViewIds.labelFifthOption;
                            StyledAppCompatTextView labelFifthOption = (StyledAppCompatTextView) ViewUtils.findChildViewById(rootView, id);
                            if (labelFifthOption != null) {
                                id = ViewIds.labelFourthOption;
                                StyledAppCompatTextView labelFourthOption = (StyledAppCompatTextView) ViewUtils.findChildViewById(rootView, id);
                                if (labelFourthOption != null) {
                                    id = ViewIds.labelThirdOption;
                                    StyledAppCompatTextView labelThirdOption = (StyledAppCompatTextView) ViewUtils.findChildViewById(rootView, id);
                                    if (labelThirdOption != null) {
                                        id = ViewIds.productName;
                                        StyledAppCompatTextView productName = (StyledAppCompatTextView) ViewUtils.findChildViewById(rootView, id);
                                        if (productName != null) {
                                            id = ViewIds.secondOption;
                                            StyledAppCompatTextView secondOption = (StyledAppCompatTextView) ViewUtils.findChildViewById(rootView, id);
                                            if (secondOption != null) {
                                                id = ViewIds.thirdOption;
                                                StyledAppCompatTextView thirdOption = (StyledAppCompatTextView) ViewUtils.findChildViewById(rootView, id);
                                                if (thirdOption != null) {
                                                    // The root is cast to LinearLayout, so the layout's
                                                    // top element must be one; the children are passed
                                                    // in the same alphabetical order in which they were
                                                    // looked up.
                                                    binding = new CreditDocsBinding((LinearLayout) rootView, commissionsContainer,
                                                            description, fifthOption, firstOption, fourthOption, labelFifthOption,
                                                            labelFourthOption, labelThirdOption, productName, secondOption,
                                                            thirdOption);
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
        // Reached only when a lookup returned null; for example, a missing productName leaves id
        // as ViewIds.productName, and the message ends with that resource name.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
