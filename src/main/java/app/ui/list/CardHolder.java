/*
 * Builds the binding for a card row by finding eight required child views in a fixed order. The
 * first child that is not found ends the search and raises NullPointerException naming that
 * child's resource. When all are found, the root is cast to ConstraintLayout and wrapped, with the
 * children, in a BottomMenuSettingsHolder kept for binding. A layout that lacks any of these
 * children therefore fails when the holder is created, not later when the row is bound.
 */
package app.ui.list;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;

import com.valritix.mbcphone.view.styled.StyledAppCompatTextView;

import app.binding.BottomMenuSettingsHolder;
import app.dialogs.ViewUtils;
import app.resources2.ViewIds;

public final class CardHolder extends RecyclerView.ViewHolder {
    public final BottomMenuSettingsHolder binding;

    public CardHolder(View view) {
        super(view);
        // Holds the id of the first missing child; every branch that does not return assigns it
        // before the throw.
        int i;
        // The lookups run in this order: balance, masked card number, category, guideline, card
        // type icon, owner name, status and type. When several are missing, only the earliest in
        // this order is reported.
        StyledAppCompatTextView styledAppCompatTextView = (StyledAppCompatTextView) ViewUtils.findChild(view, ViewIds.balance);
        if (styledAppCompatTextView != null) {
            StyledAppCompatTextView styledAppCompatTextView2 = (StyledAppCompatTextView) ViewUtils.findChild(view, ViewIds.card_number_masked);
            if (styledAppCompatTextView2 != null) {
                StyledAppCompatTextView styledAppCompatTextView3 = (StyledAppCompatTextView) ViewUtils.findChild(view, ViewIds.category);
                if (styledAppCompatTextView3 != null) {
                    Guideline guideline = (Guideline) ViewUtils.findChild(view, ViewIds.guideline);
                    if (guideline != null) {
                        ImageView imageView = (ImageView) ViewUtils.findChild(view, ViewIds.icon_card_type);
                        if (imageView != null) {
                            StyledAppCompatTextView styledAppCompatTextView4 = (StyledAppCompatTextView) ViewUtils.findChild(view, ViewIds.owner_name);
                            if (styledAppCompatTextView4 != null) {
                                StyledAppCompatTextView styledAppCompatTextView5 = (StyledAppCompatTextView) ViewUtils.findChild(view, ViewIds.status);
                                if (styledAppCompatTextView5 != null) {
                                    StyledAppCompatTextView styledAppCompatTextView6 = (StyledAppCompatTextView) ViewUtils.findChild(view, ViewIds.type);
                                    if (styledAppCompatTextView6 != null) {
                                        // All children were found. They go to the fields CorpCardListAdapter binds: the
                                        // owner name, status and category by the value each gets.
                                        this.binding = new BottomMenuSettingsHolder((ConstraintLayout) view, styledAppCompatTextView, styledAppCompatTextView2, styledAppCompatTextView4, guideline, imageView, styledAppCompatTextView5, styledAppCompatTextView3, styledAppCompatTextView6);
                                        return;
                                    }
                                    i = ViewIds.type;
                                } else {
                                    i = ViewIds.status;
                                }
                            } else {
                                i = ViewIds.owner_name;
                            }
                        } else {
                            i = ViewIds.icon_card_type;
                        }
                    } else {
                        i = ViewIds.guideline;
                    }
                } else {
                    i = ViewIds.category;
                }
            } else {
                i = ViewIds.card_number_masked;
            }
        } else {
            i = ViewIds.balance;
        }
        // getResourceName turns the id into its full resource name for the message. It throws
        // Resources.NotFoundException itself if the id is not a known resource.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
