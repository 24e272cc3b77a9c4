/*
 * Holds the views of one recipient row in a RecyclerView list. Its constructor resolves nine
 * required children of the row layout, throwing on the first absent one, and keeps seven of them
 * with the root in a QrItemBinding. It then asks the shared account registry whether the current
 * customer has more than one account under the rouble codes, and stores the answer in
 * multipleCurrencies once per holder. The class defines no binding step of its own, and its public
 * fields expose the views and the flag.
 */
package app.documents.holder;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;

import app.action.AccountUtils;
import app.banking.AccountRegistry;
import app.binding.QrItemBinding;
import app.dialogs.ViewUtils;
import app.resources2.ViewIds;

import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.view.styled.StyledAppCompatTextView;
import com.valritix.mbcphone.view.styled.StyledImageView;

public final class RecipientHolder extends RecyclerView.ViewHolder {
    public final QrItemBinding binding;
    /**
     * Fixed at construction and true only when filterAccounts returns more than one account, so
     * later changes to the customer's accounts do not reach an existing holder.
     */
    public final boolean multipleCurrencies;

    public RecipientHolder(View rootView) {
        super(rootView);
        // Each required child view is looked up in turn; the first missing one is reported
        int viewId = ViewIds.amount;
        StyledAppCompatTextView amountView = (StyledAppCompatTextView) ViewUtils.findChildViewById(rootView, viewId);
        if (amountView != null) {
            viewId = ViewIds.ground;
            StyledAppCompatTextView groundView = (StyledAppCompatTextView) ViewUtils.findChildViewById(rootView, viewId);
            if (groundView != null) {
                viewId = ViewIds.guideline;
                // The guideline and the image are only checked for presence, and neither is passed
                // to QrItemBinding.
                if ((Guideline) ViewUtils.findChildViewById(rootView, viewId) != null) {
                    viewId = ViewIds.image;
                    if ((StyledImageView) ViewUtils.findChildViewById(rootView, viewId) != null) {
                        viewId = ViewIds.name;
                        StyledAppCompatTextView nameView = (StyledAppCompatTextView) ViewUtils.findChildViewById(rootView, viewId);
                        if (nameView != null) {
                            viewId = ViewIds.phoneNumber;
                            StyledAppCompatTextView phoneNumberView = (StyledAppCompatTextView) ViewUtils.findChildViewById(rootView, viewId);
                            if (phoneNumberView != null) {
                                viewId = ViewIds.refund;
                                StyledAppCompatTextView refundView = (StyledAppCompatTextView) ViewUtils.findChildViewById(rootView, viewId);
                                if (refundView != null) {
                                    viewId = ViewIds.status;
                                    StyledAppCompatTextView statusView = (StyledAppCompatTextView) ViewUtils.findChildViewById(rootView, viewId);
                                    if (statusView != null) {
                                        viewId = ViewIds.status_indicator;
                                        ImageView statusIndicatorView = (ImageView) ViewUtils.findChildViewById(rootView, viewId);
                                        if (statusIndicatorView != null) {
                                            binding = new QrItemBinding((ConstraintLayout) rootView, amountView,
                                                    groundView, nameView, phoneNumberView, refundView, statusView,
                                                    statusIndicatorView);
                                            // More than one rouble account means the account has to be shown
                                            AccountRegistry accountRegistry = (AccountRegistry) MBSClient.instance.notificationController.accountRegistry;
                                            // Both codes are passed so that accounts under either
                                            // rouble code count toward the total.
                                            String[] currencies = {"RUR", "RUB"};
                                            // Filters by the current customer's id and the two
                                            // codes, with the other two filters null. For example,
                                            // one RUB and one RUR account give a size of 2 and
                                            // true, while a single account or none gives false.
                                            multipleCurrencies = accountRegistry.filterAccounts(AccountUtils.getCurrentCustomerId(),
                                                    currencies, null, null).size() > 1;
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
        // Reached only when a lookup returned null, so the account registry is queried only after
        // every view was found.
        String resourceName = rootView.getResources().getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

}
