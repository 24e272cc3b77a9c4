/*
 * Groups accounts into per-currency lists in a TreeMap whose ordering comes from
 * CurrencyCodes.sentinel, then turns those lists into arrays of record ids. The constructor builds
 * the whole map and the getters only read it. A getter either flattens every group or takes one
 * currency, with an optional rights filter.
 */
package app.banking;

import app.bank.response.TaggedHolder;
import app.dalrelix.CurrencyCodes;
import com.valritix.mbcphone.structures.Account;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.TreeMap;

public final class AccountsByCurrency {
    public final TreeMap<String, ArrayList<Account>> accountsByCurrency;

    public AccountsByCurrency(ArrayList accounts) {
        TreeMap treeMap = new TreeMap(CurrencyCodes.sentinel);
        this.accountsByCurrency = treeMap;
        for (int i = 0; i < accounts.size(); i++) {
            Account account = (Account) accounts.get(i);
            String isoCode = account.currency.isoCode;
            // RUB accounts are filed under RUR, so both codes share one group and a lookup for
            // either must pass RUR.
            if ("RUB".equals(isoCode)) {
                isoCode = "RUR";
            }
            TreeMap<String, ArrayList<Account>> groups = this.accountsByCurrency;
            if (groups.get(isoCode) == null) {
                groups.put(isoCode, new ArrayList<>());
            }
            groups.get(isoCode).add(account);
        }
    }

    public final int[] getAccountIds() {
        ArrayList allAccounts = new ArrayList();
        Iterator<ArrayList<Account>> it = this.accountsByCurrency.values().iterator();
        while (it.hasNext()) {
            allAccounts.addAll(it.next());
        }
        // Returns null rather than an empty array when there are no accounts. Otherwise ids follow
        // the map's key order, and input order within each group.
        if (allAccounts.isEmpty()) {
            return null;
        }
        int[] ids = new int[allAccounts.size()];
        for (int i = 0; i < allAccounts.size(); i++) {
            ids[i] = ((Account) allAccounts.get(i)).recordId;
        }
        return ids;
    }

    public final int[] getAccountIdsForCurrency(String currency, boolean onlyPermitted) {
        ArrayList<Account> accounts = this.accountsByCurrency.get(currency);
        // Returns null when the currency has no group.
        if (accounts != null && !accounts.isEmpty()) {
            int[] ids = new int[accounts.size()];
            for (int i = 0; i < accounts.size(); i++) {
                // A filtered-out account leaves its slot at 0 and the array keeps its full length:
                // ids 11, 12, 13 with 12 lacking the right give [11, 0, 13].
                if (onlyPermitted) {
                    TaggedHolder taggedHolder = TaggedHolder.getInstance();
                    Account account = accounts.get(i);
                    if (taggedHolder.hasAdvancedRight(account.description, account.comment)) {
                        ids[i] = accounts.get(i).recordId;
                    }
                } else {
                    ids[i] = accounts.get(i).recordId;
                }
            }
            return ids;
        }
        return null;
    }

    public final int[] getAllIds() {
        return getAccountIds();
    }

    public final int[] getIdsForCurrency(String currency, boolean onlyPermitted) {
        return getAccountIdsForCurrency(currency, onlyPermitted);
    }
}
