/*
 * Looks up the account row's child views once, when the holder is built, and keeps them in one
 * binding object for the adapter to fill. Through DualViewProvider it exposes two of the bound
 * views as the row's first and second view.
 */
package app.adapters;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.dialogs.ViewUtils;
import app.resources2.ViewIds;
import app.ui.list.DualViewProvider;

import com.valritix.mbcphone.view.styled.StyledAppCompatTextView;
import com.valritix.mbcphone.view.styled.StyledImageView;
import com.valritix.mbcphone.view.styled.StyledLinearLayout;

public final class AccountViewHolder extends RecyclerView.ViewHolder implements DualViewProvider {

    /**
     * Created once in the constructor and final, so the row's views are never looked up again when
     * the holder is rebound.
     */
    public final android.support.v4.media.d_2 binding;

    public AccountViewHolder(View view) {
        super(view);
        // The variable i always holds the ID being looked up, so when a lookup returns null the
        // chain falls through with i naming the missing view. For example, if account_rest is
        // absent, i equals ViewIds.account_rest and the exception below names that resource.
        int i = ViewIds.account_name;
        StyledAppCompatTextView styledAppCompatTextView = (StyledAppCompatTextView) ViewUtils.findChildViewById(view, i);
        if (styledAppCompatTextView != null) {
            i = ViewIds.account_rest;
            StyledAppCompatTextView styledAppCompatTextView2 = (StyledAppCompatTextView) ViewUtils.findChildViewById(view, i);
            if (styledAppCompatTextView2 != null) {
                i = ViewIds.account_rest_layout;
                LinearLayout linearLayout = (LinearLayout) ViewUtils.findChildViewById(view, i);
                if (linearLayout != null) {
                    i = ViewIds.currency;
                    StyledAppCompatTextView styledAppCompatTextView3 = (StyledAppCompatTextView) ViewUtils.findChildViewById(view, i);
                    if (styledAppCompatTextView3 != null) {
                        i = ViewIds.delete_btn_container;
                        StyledLinearLayout styledLinearLayout = (StyledLinearLayout) ViewUtils.findChildViewById(view, i);
                        if (styledLinearLayout != null) {
                            i = ViewIds.icon_delete;
                            StyledImageView styledImageView = (StyledImageView) ViewUtils.findChildViewById(view, i);
                            if (styledImageView != null) {
                                i = ViewIds.item_content_layout;
                                RelativeLayout relativeLayout = (RelativeLayout) ViewUtils.findChildViewById(view, i);
                                if (relativeLayout != null) {
                                    // Reached only when all seven lookups succeed; the return
                                    // skips the exception.
                                    this.binding = new android.support.v4.media.d_2((LinearLayout) view, styledAppCompatTextView, styledAppCompatTextView2, linearLayout, styledAppCompatTextView3, styledLinearLayout, styledImageView, relativeLayout, 7);
                                    return;
                                }
                            }
                        }
                    }
                }
            }
        }
        // A layout that lacks any required child makes construction fail at inflation time rather
        // than later during binding.
        String resourceName = view.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override // app.ui.list.DualViewProvider
    public final View getFirstView() {
        return (RelativeLayout) this.binding.j;
    }

    @Override // app.ui.list.DualViewProvider
    public final View getSecondView() {
        return (StyledLinearLayout) this.binding.g;
    }
}
