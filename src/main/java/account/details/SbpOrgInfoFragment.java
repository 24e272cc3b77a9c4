/*
 * Bottom sheet that shows a customer's nameShort, inn and sbpId. createContentView finds the three
 * text views and looks up the customer in the account registry by the bank record ID from the
 * arguments. It then fills the views, and dismisses the sheet if no customer is found.
 */
package account.details;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.banking.AccountRegistry;
import app.dialogs.ViewUtils;
import app.resources2.LayoutIds;
import app.resources2.ViewIds;

import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.structures.Customer;
import com.valritix.mbcphone.view.styled.StyledAppCompatTextView;

public class SbpOrgInfoFragment extends BaseBottomSheet {

    public static final String SBP_ORG_INFO_TAG = android.support.v4.media.session.e_2.e(SbpOrgInfoFragment.class,
            new StringBuilder(), "_TAG");

    @Override
    public final View createContentView(LayoutInflater inflater, ViewGroup container,
                                        Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.bottom_fragment_sbp_org_info, container, false);

        // The three views are checked in order, with id tracking the current one, so a missing
        // view reaches the throw below and is named by its ID.
        int id = ViewIds.inn;
        TextView innView = (StyledAppCompatTextView) ViewUtils.findChildViewById(view, id);
        if (innView != null) {
            id = ViewIds.sbpCustomerId;
            TextView sbpIdView = (StyledAppCompatTextView) ViewUtils.findChildViewById(view, id);
            if (sbpIdView != null) {
                id = ViewIds.title;
                TextView titleView = (StyledAppCompatTextView) ViewUtils.findChildViewById(view, id);
                if (titleView != null) {
                    // The root is returned directly with no binding, so the layout root must be a
                    // LinearLayout.
                    LinearLayout layout = (LinearLayout) view;

                    // requireArguments throws if no arguments were supplied; a missing key gives
                    // null, which is passed to findCustomer as it is.
                    String bankRecordId = requireArguments().getString("CustomerBankRecordId");

                    Customer customer = ((AccountRegistry) MBSClient.instance.notificationController.accountRegistry)
                            .findCustomer(bankRecordId);

                    // The layout is still returned after dismissing, with its texts left unset.
                    if (customer == null) {
                        // Close current fragment
                        dismiss();
                    } else {
                        titleView.setText(customer.nameShort);
                        innView.setText(customer.inn);
                        sbpIdView.setText(customer.sbpId);
                    }
                    return layout;
                }
            }
        }
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
