/*
 * Static helpers that format, mask and shorten account numbers and owner names for display, and
 * keep the current customer, account and master currency in the app preferences. The selection
 * lives in three preference keys: a customer id, an account id and a master ISO code. Account id 0
 * means the master account and -1 means none. selectCurrentAccount reconciles these keys with an
 * AccountRegistry, and getAccountIsoCode and isRubleAccount read them back through the same 0
 * convention.
 */
package app.action;

import android.text.TextUtils;

import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.structures.Account;
import com.valritix.mbcphone.structures.Customer;

import java.util.ArrayList;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.banking.AccountRegistry;
import app.banking.AccountsByCurrency;
import app.banking.ConfigKey;
import app.bank.response.TaggedHolder;

public abstract class AccountUtils {


    public static Pattern accountNumberPattern = Pattern.compile("^([0-9]{5}) (810) ([0-9]{1}) ([0-9]{11})$");
    /**
     * Alternatives accept prefixes of a number being typed, with or without the spaces, so partial
     * input up to the full twenty digits can be checked.
     */
    public static Pattern accountMaskPattern = Pattern.compile("^[0-9]{5}810[0-9]{12}|[0-9]{0,5}|[0-9]{5}8|[0-9]{5}81|[0-9]{5}810[0-9]{0,12}|[0-9]{0,5} |[0-9]{5} 8|[0-9]{5} 81|[0-9]{5} 810[0-9]{0,1}|[0-9]{5} 810 [0-9]{0,12}|[0-9]{5} 810 [0-9]{1,2} [0-9]{0,10}|[0-9]{5} 810 [0-9]{1} [0-9]{0,11}$");

    /**
     * Adds priority when the holder reports the corporate-card right and displayOrder when it
     * reports the digital-card right; with priority 3 and displayOrder 5, both rights give 8, only
     * the digital one gives 5, and neither gives 0.
     */
    public static int getAccountAmount(Account account) {
        boolean hasCorpCardsRights = TaggedHolder.getInstance().hasCorpCardsRight(account.description, account.comment);
        boolean hasDigitalCardsRight = TaggedHolder.getInstance().hasDigitalCardsRight(account.description, account.comment);
        return (hasCorpCardsRights ? account.priority : 0) + (hasDigitalCardsRight ? account.displayOrder : 0);
    }

    /**
     * Inserts a space wherever the template has one, at offsets 5, 9 and 11 of the growing string,
     * so 20 digits become 23 characters in the accountNumberPattern layout. Shorter input stops
     * once the string runs out, so seven digits give the first five, a space and two more. Empty
     * input or input over 20 characters comes back unchanged.
     */
    public static String formatAccountNumber(String n) {
        if (!TextUtils.isEmpty(n) && n.length() <= 20) {
            String template = "_____ ___ _ ___________";
            for (int i = 0; i < template.length(); i++) {
                if (n.length() < i + 1) {
                    return n;
                }
                char ch = template.charAt(i);
                if (ch == ' ')
                    n = n.subSequence(0, i) + " " + n.subSequence(i, n.length());
                n = n.toUpperCase(Locale.getDefault());
            }
        }
        return n;
    }

    /**
     * Keeps the last 12 characters behind "..."; null, empty or shorter values come back
     * unchanged, and a value of exactly 12 characters is returned whole behind the prefix.
     */
    public static String maskAccountNumber(String accountNumber) {
        return TextUtils.isEmpty(accountNumber) == false && accountNumber.length() >= 12
                ? "..." + accountNumber.substring(accountNumber.length() - 12)
                : accountNumber;
    }



    public static int getCurrentAccountId() {
        return MBSClient.instance.preferences.getInt("currentAccountId", -1);
    }


    /**
     * Returns null when a non-zero id matches no account in the registry, or when id 0 is given
     * but no master code is stored.
     */
    public static String getAccountIsoCode(int accountId, AccountRegistry accountRegistry) {
        boolean masterAccountSelected = accountId == 0;
        String isoCode = null;

        if (masterAccountSelected) {
            isoCode = getMasterAccountIsoCode();
        } else {
            Account account = accountRegistry.findAccountByNumber(accountId);
            if (account != null)
                isoCode = account.currency.isoCode;
        }

        return isoCode;
    }


    public static String getCurrentCustomerId() {
        return MBSClient.instance.preferences.getString("currentCustomerId", "");
    }

    public static String getMasterAccountIsoCode() {
        return MBSClient.instance.preferences.getString("currentMasterAccountISOCode", null);
    }

    /**
     * Prefers the branch name; otherwise applies the UI mask setting to the owner name, and falls
     * back to shortenAccountNumber when no mask is configured.
     */
    public static String getAccountDisplayName(Account accounts) {
        String pattern = MBSClient.instance.pushManager.getSettings().getParameter("UI", ConfigKey.UI_MAIN_PAGE_MASK_ACCOUNT.toString());

        if (!TextUtils.isEmpty(accounts.branchName)) {
            return accounts.branchName;
        }

        if (!TextUtils.isEmpty(pattern)) {
            String text = accounts.ownerName;
            // Splits the mask into runs of '#'/'-' and runs of other characters. With mask "##--
            // ##" and owner "123456", the run "##--" copies 1 and 2 and skips 3 and 4, the space
            // is copied, and "##" copies 5 and 6, giving "12 56".
            Matcher matcher = Pattern.compile("([#-]+|[^#-]+)").matcher(pattern);
            char[] chars = text.toCharArray();
            StringBuilder builder = new StringBuilder();
            int i = 0;
            // In the mask '#' copies the next character and '-' skips it; other text is copied as is
            matchLoop:
            while (matcher.find()) {
                String ptr = matcher.group();
                // If the text is used up before a control run starts, the run is appended
                // literally; if it runs out partway, the unconsumed rest of the run is appended,
                // so owner "12" with mask "###" gives "12#".
                if (!Pattern.matches("^[^#-]+$", ptr) && i < chars.length) {
                    for (int j = 0; ; ++j) {
                        if (j >= ptr.length()) {
                            continue matchLoop;
                        }
                        if (i >= chars.length) {
                            ptr = ptr.substring(j);
                            break;
                        }
                        if (ptr.charAt(j) == '#')
                            builder.append(chars[i]);
                        i++;
                    }
                }
                builder.append(ptr);
            }
            return builder.toString();
        }
        return shortenAccountNumber(accounts.ownerName, false);
    }

    /**
     * Joins the first five characters, "..." and the last five; replaceFirstPart drops the leading
     * part. Inputs of 5 to 9 characters repeat overlapping characters, and empty or shorter input
     * gives just "...".
     */
    public static String shortenAccountNumber(String accNumber, boolean replaceFirstPart) {
        if (!TextUtils.isEmpty(accNumber) && accNumber.length() >= 5) {
            String first = replaceFirstPart ? "" : accNumber.substring(0, 5);
            String last = accNumber.substring(accNumber.length() - 5);
            String nums = first.concat("...");
            String maskedAccountName = nums.concat(last);
            return maskedAccountName;
        }
        return "...";
    }

    public static boolean isRurAccount(Account account) {
        return account != null && "RUR".equals(account.currency.isoCode);
    }

    public static boolean isRubleAccount(int accountId, AccountRegistry accountRegistry) {
        String isoCode = getAccountIsoCode(accountId, accountRegistry);
        return "RUR".equals(isoCode) || "RUB".equals(isoCode);
    }

    public static void setCurrentAccountId(int accountId) {
        MBSClient.instance.preferences.edit().putInt("currentAccountId", accountId).apply();
    }


    public static void setCurrentCustomerId(String customerId) {
        MBSClient.instance.preferences.edit().putString("currentCustomerId", customerId).apply();
    }

    /**
     * Storing a code also selects the master account by writing id 0, while clearing it with null
     * resets the account id to -1.
     */
    public static void setMasterAccountIsoCode(String isoCode) {
        MBSClient.instance
                .preferences
                .edit()
                .putString("currentMasterAccountISOCode", isoCode)
                .putInt("currentAccountId", isoCode != null ? 0 : -1)
                .apply();
    }


    /**
     * Falls back to the registry's first customer when the stored id matches none, which needs at
     * least one customer. With several accounts the stored master currency is kept if the customer
     * holds it; otherwise the first currency the key set yields is used. Otherwise the first
     * account's recordId becomes current, so an empty account list fails at get(0).
     */
    public static void selectCurrentAccount(AccountRegistry accountRegistry) {
        String customerId = AccountUtils.getCurrentCustomerId();
        Customer customer = accountRegistry.findCustomer(customerId);

        if (customer == null) {
            customerId = accountRegistry.customers.get(0).bankRecordId;
            AccountUtils.setCurrentCustomerId(customerId);
        }

        ArrayList<Account> accounts = accountRegistry.getAccountsOf(customerId);
        if (accounts.size() > 1) {
            String masterId = AccountUtils.getMasterAccountIsoCode();
            AccountsByCurrency accountsRegistryByCurrency = accountRegistry.getCustomerAccounts(customerId);
            if (TextUtils.isEmpty(masterId) || !accountsRegistryByCurrency.accountsByCurrency.keySet().contains(masterId)) {
                for (String currency : accountsRegistryByCurrency.accountsByCurrency.keySet()) {
                    masterId = currency;
                    break;
                }
            }
            AccountUtils.setMasterAccountIsoCode(masterId);
        } else {
            AccountUtils.setCurrentAccountId(accounts.get(0).recordId);
        }
    }

}
