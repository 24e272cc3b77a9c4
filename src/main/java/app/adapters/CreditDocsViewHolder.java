/*
 * Looks up the eleven child views of a credit-document row once, in the order the
 * CreditDocsBinding constructor takes them, and stores them with the root view in one binding. The
 * adapter reads that binding to fill the row. DualViewProvider callers get the content container
 * as the first view and the actions container as the second. These are the two views the adapter
 * balances by layout weight when a row is selected.
 */
package app.adapters;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.binding.CreditDocsBinding;
import app.dialogs.ViewUtils;
import app.resources2.ViewIds;
import app.ui.list.DualViewProvider;

import com.valritix.mbcphone.view.styled.StyledAppCompatTextView;
import com.valritix.mbcphone.view.styled.StyledImageView;
import com.valritix.mbcphone.view.styled.StyledLinearLayout;

public final class CreditDocsViewHolder extends RecyclerView.ViewHolder implements DualViewProvider {

    /**
     * Final and set only in the constructor; every bound field is non-null once construction
     * returns.
     */
    public final CreditDocsBinding binding;

    public CreditDocsViewHolder(View view) {
        super(view);
        // i always holds the ID of the current lookup, so a failed lookup leaves it pointing at
        // the missing view. For example, if edit_btn_layout is missing, i equals
        // ViewIds.edit_btn_layout and the exception names it. Each lookup runs only after the
        // previous one found its view.
        int i = ViewIds.accountOpened;
        StyledAppCompatTextView styledAppCompatTextView = (StyledAppCompatTextView) ViewUtils.findChildViewById(view, i);
        if (styledAppCompatTextView != null) {
            i = ViewIds.actions_container;
            LinearLayout linearLayout = (LinearLayout) ViewUtils.findChildViewById(view, i);
            if (linearLayout != null) {
                i = ViewIds.attachmentsList;
                LinearLayout linearLayout2 = (LinearLayout) ViewUtils.findChildViewById(view, i);
                if (linearLayout2 != null) {
                    i = ViewIds.content_container;
                    LinearLayout linearLayout3 = (LinearLayout) ViewUtils.findChildViewById(view, i);
                    if (linearLayout3 != null) {
                        i = ViewIds.delete_btn_container;
                        StyledLinearLayout styledLinearLayout = (StyledLinearLayout) ViewUtils.findChildViewById(view, i);
                        if (styledLinearLayout != null) {
                            i = ViewIds.edit_btn_layout;
                            StyledLinearLayout styledLinearLayout2 = (StyledLinearLayout) ViewUtils.findChildViewById(view, i);
                            if (styledLinearLayout2 != null) {
                                i = ViewIds.fieldError;
                                StyledAppCompatTextView styledAppCompatTextView2 = (StyledAppCompatTextView) ViewUtils.findChildViewById(view, i);
                                if (styledAppCompatTextView2 != null) {
                                    i = ViewIds.hasCredit;
                                    StyledAppCompatTextView styledAppCompatTextView3 = (StyledAppCompatTextView) ViewUtils.findChildViewById(view, i);
                                    if (styledAppCompatTextView3 != null) {
                                        i = ViewIds.icon_delete;
                                        StyledImageView styledImageView = (StyledImageView) ViewUtils.findChildViewById(view, i);
                                        if (styledImageView != null) {
                                            i = ViewIds.icon_edit;
                                            StyledImageView styledImageView2 = (StyledImageView) ViewUtils.findChildViewById(view, i);
                                            if (styledImageView2 != null) {
                                                i = ViewIds.title;
                                                StyledAppCompatTextView styledAppCompatTextView4 = (StyledAppCompatTextView) ViewUtils.findChildViewById(view, i);
                                                if (styledAppCompatTextView4 != null) {
                                                    // The root view is cast to LinearLayout, so the
                                                    // layout's root must be one.
                                                    this.binding = new CreditDocsBinding((LinearLayout) view, styledAppCompatTextView, linearLayout, linearLayout2, linearLayout3, styledLinearLayout, styledLinearLayout2, styledAppCompatTextView2, styledAppCompatTextView3, styledImageView, styledImageView2, styledAppCompatTextView4);
                                                    // Returning here is the only way out of the
                                                    // constructor without the exception.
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
        // Failing while the holder is created keeps binding code from ever meeting a missing view.
        String resourceName = view.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override // app.ui.list.DualViewProvider
    public final View getFirstView() {
        // The adapter changes this container's layout weight when a row is selected.
        return (LinearLayout) this.binding.contentContainer;
    }

    @Override // app.ui.list.DualViewProvider
    public final View getSecondView() {
        // Hidden for unselected rows and given the remaining weight when a row is selected.
        return (LinearLayout) this.binding.actionsContainer;
    }
}
