/*
 * Keeps a bank's branches, customers and accounts in memory and answers lookups over them with
 * linear scans. linkStructures installs branches and customers, cross-links them through
 * SelectionState records, and indexes those records by selectedIndex in links. setAccounts then
 * installs the accounts and groups each customer's accounts into customerAccounts. setAccounts
 * walks the current customers list, so it must run after linkStructures for the grouping to use
 * the new customers. Account lookups match account.description against a customer's bankRecordId,
 * the same key setAccounts groups by.
 */
package app.banking;

import com.valritix.mbcphone.structures.Account;
import com.valritix.mbcphone.structures.BaseStructure;
import com.valritix.mbcphone.structures.BankBusinessCard;
import com.valritix.mbcphone.structures.Branch;
import com.valritix.mbcphone.structures.Currency;
import com.valritix.mbcphone.structures.Customer;

import app.bank.response.TaggedHolder;
import app.suffix.DocumentActionHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class AccountRegistry {

    public final BankBusinessCard bankCard;
    /**
     * Replaced wholesale by setAccounts; every account scan and filter below reads this list.
     */
    public List<Account> accounts;
    public List<Customer> customers;
    public List<Branch> branches;
    /**
     * Its target is used as a HashMap from SelectionState.selectedIndex to that SelectionState;
     * linkStructures fills it and findLink reads it.
     */
    public final DocumentActionHandler links;
    /**
     * Keys are customer bankRecordIds and values are AccountsByCurrency groups; setAccounts
     * rebuilds it, and customers without accounts get no key.
     */
    public final HashMap customerAccounts;

    public AccountRegistry(BankBusinessCard bankBusinessCard) {
        this.bankCard = bankBusinessCard;
        accounts = new ArrayList();
        customers = new ArrayList();
        branches = new ArrayList();
        links = new DocumentActionHandler(7);
        customerAccounts = new HashMap();
    }

    public final BankBusinessCard getBankCard() {
        return bankCard;
    }

    /**
     * Returns the first branch whose bankRecordId equals s, so with repeated ids the earliest in
     * the list wins; null if none matches.
     */
    public final Branch findBranch(String s) {
        for (Iterator it = branches.iterator(); it.hasNext(); ) {
            Branch branch1 = (Branch) it.next();
            if (branch1.bankRecordId.equals(s)) {
                return branch1;
            }
        }

        return null;
    }

    /**
     * Same first-match scan as findBranch, over customers.
     */
    public final Customer findCustomer(String s) {
        for (Iterator iterator = customers.iterator(); iterator.hasNext(); ) {
            Customer customer = (Customer) iterator.next();
            if (customer.bankRecordId.equals(s)) {
                return customer;
            }
        }

        return null;
    }

    /**
     * Returns null for an unknown id and also for a known customer with no accounts, because
     * setAccounts stores only non-empty groups.
     */
    public final AccountsByCurrency getCustomerAccounts(String s) {
        return (AccountsByCurrency) customerAccounts.get(s);
    }

    /**
     * The int is boxed for the map lookup; the result is null when no SelectionState was
     * registered at that index, which includes every call before linkStructures.
     */
    public final SelectionState findLink(int i) {
        return (SelectionState) ((HashMap) links.target).get(i);
    }

    /**
     * Matches recordId, not any account number string; null when no account has that id.
     */
    public final Account findAccountByNumber(int i) {
        for (Iterator iterator = accounts.iterator(); iterator.hasNext(); ) {
            Account account = (Account) iterator.next();
            if (account.recordId == i) {
                return account;
            }
        }
        return null;
    }

    /**
     * Returns the first account whose ownerName equals s and whose accountState finds a
     * SelectionState in links whose branch bic equals s1. Accounts without such a link, or whose
     * branch has a null bic, are skipped, so a null s1 never matches.
     */
    public final Account findLinkedAccount(String s, String s1) {
        for (Iterator iterator = accounts.iterator(); iterator.hasNext(); ) {
            Account account = (Account) iterator.next();
            if (account.ownerName.equals(s)) {
                SelectionState selectionState = findLink(account.accountState);
                if (selectionState != null) {
                    String s2 = selectionState.branch.bic;
                    if (s2 != null && s2.equals(s1)) {
                        return account;
                    }
                }
            }
        }

        return null;
    }

    /**
     * Narrows to the accounts of group s1 through getAccountsOf, then returns the first whose
     * ownerName equals s, or null.
     */
    public final Account findAccountInGroup(String s, String s1) {
        for (Iterator iterator = getAccountsOf(s1).iterator(); iterator.hasNext(); ) {
            Account account = (Account) iterator.next();
            if (account.ownerName.equals(s)) {
                return account;
            }
        }

        return null;
    }

    /**
     * Returns the accounts of s that pass three filters: accountKind not in ai, currency isoCode
     * in as, recordId not in ai1. A null array turns its filter off, but an empty as rejects every
     * account, and an account without a currency fails whenever as is given.
     */
    public final ArrayList filterAccounts(String s, String as[], int ai[], int ai1[]
    ) {
        String s1;

        // binarySearch needs sorted input, so the caller's arrays are sorted in place and come
        // back reordered.
        if (as != null) {
            Arrays.sort(as);
        }
        if (ai != null) {
            Arrays.sort(ai);
        }
        if (ai1 != null) {
            Arrays.sort(ai1);
        }
        ArrayList arraylist = new ArrayList();
        for (Iterator iterator = accounts.iterator(); iterator.hasNext(); ) {
            Account account = (Account) iterator.next();
            if (account.description.equals(s)) {
                int i = account.accountKind;
                Currency currency = account.currency;
                if (currency != null) {
                    s1 = currency.isoCode;
                } else {
                    s1 = null;
                }
                // Example: ai {3}, as {"EUR","USD"}, ai1 null. An account of kind 2 in USD is
                // kept; one of kind 3, or one in GBP, is dropped.
                if ((ai == null || Arrays.binarySearch(ai, i) < 0)
                        && (as == null || s1 != null && Arrays.binarySearch(as, s1) > -1)
                        && (ai1 == null || Arrays.binarySearch(ai1, account.recordId) < 0)) {
                    arraylist.add(account);
                }
            }
        }
        return arraylist;
    }

    /**
     * Works like filterAccounts with the currency list fixed to the single code in as and no
     * record-id filter. Each account that passes must also pass TaggedHolder's hasAdvancedRight
     * check on its description and comment. Accounts without a currency are skipped.
     */
    public final ArrayList findPayableAccounts(String s, int[] ai) {
        final String as[] = new String[] {
                "RUR"
        };
        ArrayList payableAccounts;

        // Sorting a one-element array changes nothing, but it keeps binarySearch's sorted
        // precondition if more codes are added.
        Arrays.sort(as);
        // ai is sorted in place, so the caller sees it reordered.
        if (ai != null) {
            Arrays.sort(ai);
        }

        payableAccounts = new ArrayList();
        for (Iterator iterator = accounts.iterator(); iterator.hasNext(); ) {
            Account account = (Account) iterator.next();
            if (account.description.equals(s)) {
                int i = account.accountKind;
                Currency currency = account.currency;
                String s1 = null;
                if (currency != null) {
                    s1 = currency.isoCode;
                }
                if ((ai == null || Arrays.binarySearch(ai, i) < 0)
                        && s1 != null && Arrays.binarySearch(as, s1) > -1) {
                    // The rights check runs only on accounts that already passed the kind and
                    // currency tests, once per such account.
                    if (TaggedHolder.getInstance().hasAdvancedRight(account.description, account.comment)) {
                        payableAccounts.add(account);
                    }
                }
            }
        }

        return payableAccounts;
    }


    /**
     * Builds a new list, in accounts order, of accounts whose description equals s; an empty list
     * when none match.
     */
    public final ArrayList getAccountsOf(String s) {
        ArrayList arraylist = new ArrayList();
        for (Iterator iterator = accounts.iterator(); iterator.hasNext(); ) {
            Account account = (Account) iterator.next();
            if (account.description.equals(s)) {
                arraylist.add(account);
            }
        }

        return arraylist;
    }

    /**
     * Stores the given list itself rather than a copy, then rebuilds customerAccounts from scratch
     * for the current customers.
     */
    public final void setAccounts(ArrayList arraylist) {
        accounts = arraylist;
        // Clearing first drops the groups of customers that are no longer in the customers list.
        customerAccounts.clear();
        for (Iterator iterator = customers.iterator(); iterator.hasNext(); ) {
            String s = ((Customer) iterator.next()).bankRecordId;
            ArrayList arraylist1 = getAccountsOf(s);
            // Empty groups are skipped, which makes getCustomerAccounts return null rather than an
            // empty group.
            if (arraylist1.size() > 0) {
                customerAccounts.put(s, new AccountsByCurrency(arraylist1));
            }
        }

    }

    /**
     * arraylist holds Branches, arraylist1 Customers and arraylist2 SelectionStates, each pairing
     * one branch with one customer by recordId. Each branch gains its paired customers in
     * addresses and each customer gains its paired branches in items. Lists that already hold
     * entries are appended to, and a pair listed twice links twice. Work grows with branches times
     * pairs times customers.
     */
    public final void linkStructures(ArrayList arraylist, ArrayList arraylist1, ArrayList arraylist2) {
        for (Iterator iterator = arraylist.iterator(); iterator.hasNext(); ) {
            Branch branch1 = (Branch) iterator.next();
            Iterator iterator1 = arraylist2.iterator();
            while (iterator1.hasNext()) {
                SelectionState selectionState = (SelectionState) iterator1.next();
                if (selectionState.branch.recordId == branch1.recordId) {
                    Iterator iterator2 = arraylist1.iterator();
                    while (iterator2.hasNext()) {
                        Customer customer = (Customer) iterator2.next();
                        if (customer.recordId == selectionState.customer.recordId) {
                            branch1.addresses.add(customer);
                        }
                    }
                }
            }
        }

        for (Iterator iterator = arraylist1.iterator(); iterator.hasNext(); ) {
            Customer customer = (Customer) iterator.next();
            Iterator iterator3 = arraylist2.iterator();
            while (iterator3.hasNext()) {
                SelectionState selectionState1 = (SelectionState) iterator3.next();
                if (selectionState1.customer.recordId == customer.recordId) {
                    Iterator iterator4 = arraylist.iterator();
                    while (iterator4.hasNext()) {
                        Branch branch2 = (Branch) iterator4.next();
                        if (branch2.recordId == selectionState1.branch.recordId) {
                            customer.items.add(branch2);
                        }
                    }
                }
            }
        }

        branches = arraylist;
        customers = arraylist1;
        // Each SelectionState's customer and branch are swapped for the instances in the new lists
        // with the same recordId, so objects reached through links carry the links just built.
        // Each state is then put in links under its selectedIndex, replacing any earlier entry
        // with that index; entries from earlier calls are not removed.
        for (Iterator iterator2 = arraylist2.iterator(); iterator2.hasNext(); ) {
            SelectionState selectionState2 = (SelectionState) iterator2.next();
            int i = selectionState2.branch.recordId;
            int j = selectionState2.customer.recordId;
            for (Iterator iterator5 = arraylist1.iterator(); iterator5.hasNext(); ) {
                Customer customer1 = (Customer) iterator5.next();
                // When several customers share a recordId, the last one in the list is the one
                // kept.
                if (customer1.recordId == j) {
                    selectionState2.customer = customer1;
                }
            }
            for (Iterator iterator6 = arraylist.iterator(); iterator6.hasNext(); ) {
                Branch branch1 = (Branch) iterator6.next();
                if (branch1.recordId == i) {
                    selectionState2.branch = branch1;
                }
            }
            ((HashMap) links.target).put(selectionState2.selectedIndex, selectionState2);
        }
    }

    /**
     * The customer's accounts grouped by currency, as getCustomerAccounts.
     */
    public final AccountsByCurrency getAccountsForCustomer(String customerId) {
        return getCustomerAccounts(customerId);
    }

    /**
     * The customer's accounts passing the filters of filterAccounts.
     */
    public final ArrayList findAccounts(String customerId, String[] currencies, int[] excludedKinds, int[] excludedIds) {
        // The caller's arrays come back sorted in place, as filterAccounts leaves them.
        return filterAccounts(customerId, currencies, excludedKinds, excludedIds);
    }

    /**
     * The customer's account with this number, as findAccountInGroup.
     */
    public final Account getAccount(String accountNumber, String customerId) {
        // The first argument is compared with ownerName and the second with description.
        return findAccountInGroup(accountNumber, customerId);
    }

    /**
     * Widens the Account from getAccount to BaseStructure; null when nothing matches.
     */
    public final BaseStructure findStructure(String accountNumber, String customerId) {
        return getAccount(accountNumber, customerId);
    }
}
