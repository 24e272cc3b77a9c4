/*
 * Holds document type names and account ids for a document listing. loadDefaults sets three fixed
 * types. With no current account (id 0) it takes the current customer's RUR account ids; otherwise
 * it uses only the current account.
 */
package app.finance;

import app.action.AccountUtils;
import app.banking.AccountRegistry;
import com.valritix.mbcphone.application.MBSClient;

import java.io.Serializable;

public final class DocumentTypes implements Serializable {
    public String[] documentTypes;
    public int[] documentKinds;

    public final void loadDefaults() {
        this.documentTypes = new String[]{"PaymentOrder", "ActWorkComplete", "OutgoingInvoice"};
        int currentAccountId = AccountUtils.getCurrentAccountId();
        // The ternary reduces to currentAccountId == 0.
        this.documentKinds = (currentAccountId == 0 ? 1 : 0) != 0 ? ((AccountRegistry) MBSClient.instance.notificationController.accountRegistry).getCustomerAccounts(AccountUtils.getCurrentCustomerId()).getAccountIdsForCurrency("RUR", false) : new int[]{currentAccountId};
    }
}
