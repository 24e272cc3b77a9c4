/*
 * Lists the user's customers in a selection dialog, with the current customer first and marked
 * with a check. Each row shows the customer's short name and one total per currency, summed from
 * the opening balances of that customer's accounts. The row list is rebuilt from the account
 * registry each time the content view is created, and then rendered by populateItems.
 */
package account.details;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.action.AccountUtils;
import app.action.AmountFormatter;
import app.banking.AccountRegistry;
import app.resources2.ColorIds;
import app.resources2.LayoutIds;
import app.resources2.StringIds;
import app.resources2.ViewIds;
import app.dialogs.ThemeUtils;

import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.structures.Account;
import com.valritix.mbcphone.structures.Customer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CustomerSelectFragment extends SimpleListDialog<Customer> {
    public static final String TAG = CustomerSelectFragment.class.getSimpleName()+"_TAG";

    public AccountRegistry customerStore;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The registry is read once in onCreate and used for the customer list, the
        // current-customer lookup and each customer's accounts.
        this.customerStore = (AccountRegistry) MBSClient.instance.notificationController.accountRegistry;
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        items = new ArrayList<>(customerStore.customers);
        Customer selectedCustomer = customerStore.findCustomer(AccountUtils.getCurrentCustomerId());
        // Moves the current customer to position 0: it is removed from the copied list and put
        // back at the front, so it is listed only once.
        items.remove(selectedCustomer);
        items.add(0, selectedCustomer);

        return super.createContentView(inflater, container, savedInstanceState);
    }

    @Override
    public void populateItems(LayoutInflater inflater, LinearLayout container) {

        int primaryTextColor = ThemeUtils.getColor(inflater.getContext(), StringIds.key_primaryTextColor, ColorIds.primary_text_color);
        int secondaryTextColor = ThemeUtils.getColor(inflater.getContext(), StringIds.key_secondaryTextColor, ColorIds.secondary_text_color);

        for (int i = 0; i < items.size(); i++) {
            // Inflate items from a layout
            View itemView = inflater.inflate(LayoutIds.dialog_select_customer_item, container, false);
            // The position is stored as the tag so the shared click listener can map a tapped row
            // back to items.
            itemView.setTag(i);
            itemView.setOnClickListener(this);
            TextView customerName = (TextView) itemView.findViewById(ViewIds.customer);
            ViewGroup amountsContainer = (ViewGroup) itemView.findViewById(ViewIds.amounts_container);
            View iconCheck = itemView.findViewById(ViewIds.icon_check);

            Customer customer = items.get(i);
            String bankRecordId = customer.bankRecordId;
            Map<String, ArrayList<Account>> map = customerStore.getCustomerAccounts(bankRecordId).accountsByCurrency;

            // Each currency gives one amount line. For example, two accounts in one currency with
            // opening balances 100 and 50 produce a single line of 150 in that currency.
            for(Map.Entry<String, ArrayList<Account>> entry : map.entrySet()) {
                String currencyCode = entry.getKey();

                double sum = 0;
                for (Account account: entry.getValue()) {
                    sum += account.openingBalance;
                }

                TextView amountView = new TextView(amountsContainer.getContext());
                AmountFormatter.setAmountWithCurrency(amountView, sum, null, currencyCode, primaryTextColor, secondaryTextColor);

                amountsContainer.addView(amountView);
            }

            customerName.setText(customer.nameShort);
            // Only the first row, the current customer, shows the check; other rows use INVISIBLE
            // so all rows keep the same layout.
            iconCheck.setVisibility(i == 0 ? View.VISIBLE : View.INVISIBLE);
            container.addView(itemView, i);
        }
    }

}
