/*
 * Looks up the five child views of a card-limit row once and keeps them in a binding, failing fast
 * if the layout lacks any of them. DualViewProvider callers get two of the bound views as the
 * row's first and second view.
 */
package app.adapters;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.y_2;
import androidx.recyclerview.widget.RecyclerView;

import app.dialogs.ViewUtils;
import app.resources2.ViewIds;
import app.ui.list.DualViewProvider;

import com.valritix.mbcphone.view.TextViewMasked;
import com.valritix.mbcphone.view.styled.StyledAppCompatTextView;
import com.valritix.mbcphone.view.styled.StyledImageView;
import com.valritix.mbcphone.view.styled.StyledLinearLayout;

public final class CorpCardLimitViewHolder extends RecyclerView.ViewHolder implements DualViewProvider {

    public final y_2 binding;

    public CorpCardLimitViewHolder(View view) {
        super(view);
        // i is updated before each lookup, so after a null result it still holds the failed ID.
        // For example, a missing limit_amount makes the exception below name that resource.
        int i = ViewIds.delete_btn_container;
        StyledLinearLayout styledLinearLayout = (StyledLinearLayout) ViewUtils.findChildViewById(view, i);
        if (styledLinearLayout != null) {
            i = ViewIds.icon_delete;
            StyledImageView styledImageView = (StyledImageView) ViewUtils.findChildViewById(view, i);
            if (styledImageView != null) {
                i = ViewIds.limit_amount;
                TextViewMasked textViewMasked = (TextViewMasked) ViewUtils.findChildViewById(view, i);
                if (textViewMasked != null) {
                    i = ViewIds.limit_layout;
                    LinearLayout linearLayout = (LinearLayout) ViewUtils.findChildViewById(view, i);
                    if (linearLayout != null) {
                        i = ViewIds.limit_name;
                        StyledAppCompatTextView styledAppCompatTextView = (StyledAppCompatTextView) ViewUtils.findChildViewById(view, i);
                        if (styledAppCompatTextView != null) {
                            // Reached only when all five lookups found views; the return keeps the
                            // exception from running.
                            this.binding = new y_2((LinearLayout) view, styledLinearLayout, styledImageView, textViewMasked, linearLayout, styledAppCompatTextView, 6);
                            return;
                        }
                    }
                }
            }
        }
        // Raised while the holder is created, so a broken layout is caught before any binding
        // runs.
        String resourceName = view.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override // app.ui.list.DualViewProvider
    public final View getFirstView() {
        return (LinearLayout) this.binding.f;
    }

    @Override // app.ui.list.DualViewProvider
    public final View getSecondView() {
        return (StyledLinearLayout) this.binding.c;
    }
}
