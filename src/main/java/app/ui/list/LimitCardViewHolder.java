/*
 * Binds the views of one CorpCardLimit card. It checks six required children one after another and
 * fails with the resource name of the first one that is missing. CorpCardLimitsAdapter reads the
 * resulting binding to fill in each card.
 */
package app.ui.list;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import app.resources2.ViewIds;
import app.dialogs.ViewUtils;

import com.valritix.mbcphone.view.TextViewMasked;
import com.valritix.mbcphone.view.styled.StyledAppCompatTextView;

public final class LimitCardViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
    public final android.support.v4.media.d_2 views;

    public LimitCardViewHolder(View view) {
        super(view);
        // labelOutOf is reused to hold the id of each view as it is looked up, so when a lookup
        // returns null, the id left in it is the one reported below.
        int labelOutOf = ViewIds.label_out_of;
        StyledAppCompatTextView limitLabel = (StyledAppCompatTextView) ViewUtils.findChildViewById(view, labelOutOf);
        if (limitLabel != null) {
            labelOutOf = ViewIds.limit_amount;
            TextViewMasked limitAmount = (TextViewMasked) ViewUtils.findChildViewById(view, labelOutOf);
            if (limitAmount != null) {
                labelOutOf = ViewIds.limit_amount_range_progress;
                ProgressBar limitProgress = (ProgressBar) ViewUtils.findChildViewById(view, labelOutOf);
                if (limitProgress != null) {
                    // The item root itself must be a LinearLayout; it is passed in two argument
                    // slots of the binding.
                    LinearLayout root = (LinearLayout) view;
                    labelOutOf = ViewIds.limit_name;
                    StyledAppCompatTextView limitName = (StyledAppCompatTextView) ViewUtils.findChildViewById(view, labelOutOf);
                    if (limitName != null) {
                        labelOutOf = ViewIds.limit_rest_amount;
                        TextViewMasked limitRestAmount = (TextViewMasked) ViewUtils.findChildViewById(view, labelOutOf);
                        if (limitRestAmount != null) {
                            labelOutOf = ViewIds.pending_changes_warning_text;
                            StyledAppCompatTextView pendingName = (StyledAppCompatTextView) ViewUtils.findChildViewById(view, labelOutOf);
                            if (pendingName != null) {
                                this.views = new android.support.v4.media.d_2(
                                        root,
                                        limitLabel,
                                        limitAmount,
                                        limitProgress,
                                        root,
                                        limitName,
                                        limitRestAmount,
                                        pendingName,
                                        3
                                );
                                return;
                            }
                        }
                    }
                }
            }
        }

        // This point is reached only when one of the lookups above returned null; getResourceName
        // turns the remembered id into its resource name for the message.
        String name = view.getResources().getResourceName(labelOutOf);
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }
}
