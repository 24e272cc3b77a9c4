/*
 * Decides which sections appear in the app's bottom navigation bar, and supplies each section's
 * icon, title, launch action and per-customer availability. buildMenu starts from the saved list
 * of server names, or from the server's menu item flags when nothing is saved. It keeps only items
 * that are pinned or flagged visible, then makes sure Main, Menu and every pinned item are present
 * and that at most five remain. isPinned decides which items are forced in by calling isAvailable
 * once per customer. The other lookups turn a server name into a MenuSection2 through the shared
 * itemsByServerName map and throw for names the map does not know.
 */
package app.dialogs;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import androidx.appcompat.app.AppCompatActivity;

import com.valritix.mbcphone.activities.AtmsOfficesActivity;
import com.valritix.mbcphone.activities.ChatActivity;
import com.valritix.mbcphone.activities.ContainerActivity;
import com.valritix.mbcphone.activities.MainScreenActivity;
import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.structures.Customer;
import com.valritix.mbcphone.structures.MenuItem;

import app.action.AccountUtils;
import app.action.DocumentUtils2;
import app.auth.listeners.MenuSection;
import app.banking.AccountRegistry;
import app.banking.MenuSection2;
import app.banking.ServiceKind;
import app.bank.response.TaggedHolder;
import app.dalrelix.Localization;
import comparators.ByIndexComparator;
import app.resources2.DrawableIds;
import app.resources2.StringIds;
import app.ui.list.UiUtils;

import files.FileUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * Bottom menu items: building, icons, titles, navigation and availability.
 * Bottom menu should display at least two items: Main and Menu.
 */
public abstract class BottomMenu {
    /**
     * Maps each MenuSection2 server name to its constant. It is filled once in the static block
     * below, so every static method here can rely on it. buildMenu also uses it to spot names that
     * are not known sections.
     */
    public static final HashMap<String, MenuSection2> itemsByServerName;
    public static final ByIndexComparator orderComparator = new ByIndexComparator(17);
    /**
     * Sorts the default menu built when no saved menu exists. It compares items by the index the
     * comparator was built with.
     */
    public static final ByIndexComparator altOrderComparator = new ByIndexComparator(16);

    static {
        // The capacity equals the number of sections. If two constants share a server name, the
        // one later in values() replaces the earlier one.
        itemsByServerName = new HashMap<String, MenuSection2>(MenuSection2.values().length);
        for (MenuSection2 item : MenuSection2.values()) {
            itemsByServerName.put(item.getServerName(), item);
        }
    }

    /**
     * Builds bottom menu to be displayed in UI.
     * <p>
     * Required items are Main, Menu and the items for which {@link #isPinned} is true.
     * If {@code currentMenu} is empty then result contains the required items and the pinned items
     * with non-negative alternative order, sorted.
     * Otherwise items of {@code currentMenu} which are neither required nor pinned are removed.
     * <p>
     * Missing required items are added afterwards; if this happens or the menu has more than 5 items,
     * unknown items are removed, and so are non-required items from the end while there are more than 5.
     *
     * @param currentMenu menu items server names
     * @param menuItems   all available menu items
     * @param accounts    bank data with customers and accounts
     * @return bottom menu items server names
     */
    public static ArrayList<String> buildMenu(List<String> currentMenu, List<MenuItem> menuItems, AccountRegistry accounts, TaggedHolder taggedHolder) {
        // Precondition: the registry must already hold at least one customer and at least one
        // account, otherwise the method throws before doing any work.
        if (accounts.customers.isEmpty() || accounts.accounts.isEmpty()) {
            throw new IllegalArgumentException("BankData Customers or Accounts is not initialized!");
        }
        // A null list of server items is treated as empty, so only Main and Menu can become
        // required.
        if (menuItems == null) {
            menuItems = Collections.emptyList();
        }

        // Main and Menu are always required. Pinned items are added to this set in both branches
        // below.
        HashSet<String> requiredItems = new HashSet<String>(2);
        requiredItems.add(MenuSection2.MAIN.getServerName());
        requiredItems.add(MenuSection2.MENU.getServerName());

        // Works on a copy, so the caller's list is left unchanged. currentMenu itself must not be
        // null, because the ArrayList copy constructor dereferences it.
        ArrayList<String> result = new ArrayList<String>(currentMenu);
        // With no saved menu, a default is built from the server items: pinned ones plus those
        // flagged visible with a non-negative order.
        if (result.isEmpty()) {
            ArrayList<MenuItem> pinnedItems = new ArrayList<MenuItem>(5);
            for (MenuItem item : menuItems) {
                // Pinned items do not hit the continue, so they go into both the required set and
                // the list to be sorted.
                if (isPinned(item, accounts, taggedHolder)) {
                    requiredItems.add(item.name);
                } else if (!"1".equals(item.visibleInBottomMenu) || item.orderInBottomMenu <= -1) {
                    continue;
                }
                pinnedItems.add(item);
            }
            // After sorting, the names are appended to the empty result, so the default menu
            // follows the comparator's order.
            Collections.sort(pinnedItems, altOrderComparator);
            for (MenuItem pinnedItem : pinnedItems) {
                result.add(pinnedItem.name);
            }
        } else {
            // With a saved menu, an item may stay only if it is pinned (now required) or flagged
            // visible. Saved names that are missing from menuItems are therefore removed.
            // Duplicates are not removed here.
            HashSet<String> safeItems = new HashSet<String>(menuItems.size());
            for (MenuItem item : menuItems) {
                if (isPinned(item, accounts, taggedHolder)) {
                    requiredItems.add(item.name);
                } else if ("1".equals(item.visibleInBottomMenu)) {
                    safeItems.add(item.name);
                }
            }
            // The Iterator's own remove is used so entries can be deleted while walking the list.
            for (Iterator<String> iterator = result.iterator(); iterator.hasNext(); ) {
                String item = iterator.next();
                if (!requiredItems.contains(item) && !safeItems.contains(item)) {
                    iterator.remove();
                }
            }
        }

        if (requiredItems.size() < 2) {
            throw new IllegalArgumentException("Bottom menu must contains at least two items: Main & Menu");
        }

        // Throws when more than five items are required, for example Main, Menu and four pinned
        // items. The five-slot limit below could not be met in that case.
        if (requiredItems.size() > 5) {
            throw new IllegalArgumentException("Required bottom menu items count: " + requiredItems.size() + " greater then max items count: 5");
        }

        // Collects required items that are not yet in the result. They are appended in HashSet
        // iteration order, which is not defined.
        ArrayList<String> requiredItemsForInsert = new ArrayList<String>(requiredItems);
        requiredItemsForInsert.removeAll(result);
        // Repair runs only when a required item was missing or the list is too long. Otherwise the
        // filtered list is returned as it is, including any unknown names.
        if (!requiredItemsForInsert.isEmpty() || (result.size() > 5)) {
            result.addAll(requiredItemsForInsert);
            // Reversing makes the walk below start from the end, so surplus optional items are
            // dropped from the end. Example: [MAIN,X1,X2,X3,X4,X5] plus the missing MENU gives 7
            // items. Reversed, that is [MENU,X5,X4,X3,X2,X1,MAIN]; X5 and X4 are removed, and
            // reversing back yields [MAIN,X1,X2,X3,MENU].
            Collections.reverse(result);
            for (Iterator<String> iterator = result.iterator(); iterator.hasNext(); ) {
                String item = iterator.next();
                // Names with no MenuSection2 are always removed, whatever the length.
                if (!itemsByServerName.containsKey(item)) {
                    iterator.remove();
                } else if (!requiredItems.contains(item) && result.size() > 5) {
                    iterator.remove();
                }
            }
            // Restores the original left-to-right order. Appended required items end up last.
            Collections.reverse(result);
        }


        return result;
    }


    /**
     * Returns null for an unknown name. getIcon and getTitle turn that null into an
     * IllegalArgumentException.
     */
    public static MenuSection2 byServerName(String serverName) {
        return itemsByServerName.get(serverName);
    }

    /**
     * Gets Icon for bottom menu item.
     *
     * @param ctx            context to get Icon {@link android.graphics.drawable.Drawable}
     * @param menuItemServer menu item name
     * @param withIndicate   Icon for item with alerts
     * @return Icon for bottom menu item
     */
    public static Drawable getIcon(Context ctx, String menuItemServer, boolean withIndicate) {
        // Each case sets two ids: a theme key and a drawable id. Both are passed to
        // ThemeUtils.getDrawable.
        int themeId = 0;
        int iconId = 0;
        final MenuSection2 menuItem = BottomMenu.byServerName(menuItemServer);
        if (menuItem == null) {
            throw new IllegalArgumentException(UiUtils.concat("Unknown menu item: ", menuItemServer));
        }

        // MAIN and MENU have no case here, so asking for their icon reaches default and throws.
        switch (menuItem) {
            case CONTACTS:
                themeId = StringIds.key_menuCommunicationIcon;
                iconId = DrawableIds.ic_phone;
                break;

            case FREE_DOCUMENTS:
                // FREE_DOCUMENTS and NEWS are the only sections with separate indicator variants.
                // For them, withIndicate picks both the theme key and the drawable. For every
                // other section the flag is ignored.
                themeId = withIndicate ? StringIds.key_menuFreeDocumentsIndicatorIcon : StringIds.key_menuFreeDocumentsIcon;
                iconId = withIndicate ? DrawableIds.ic_mail_unread : DrawableIds.ic_mail;
                break;

            case MY_DOCUMENTS:
                themeId = StringIds.key_menuMyDocumentsIcon;
                iconId = DrawableIds.ic_folder;
                break;

            case TEMPLATES:
                themeId = StringIds.key_menuTemplateIcon;
                iconId = DrawableIds.ic_template;
                break;

            case NEW_DOCUMENT:
                themeId = StringIds.key_menuNewDocumentIcon;
                iconId = DrawableIds.ic_plus;
                break;

            case COUNTERPARTIES:
                themeId = StringIds.key_menuContractorIcon;
                iconId = DrawableIds.ic_contractors;
                break;

            case ATM:
                themeId = StringIds.key_menuDepAtmIcon;
                iconId = DrawableIds.ic_bank;
                break;

            case CHAT:
                themeId = StringIds.key_menuChatIcon;
                iconId = DrawableIds.ic_chat_2;
                break;

            case PAY_CONTROL:
                themeId = StringIds.key_menuElbeTorIcon;
                iconId = DrawableIds.ic_elbetor;
                break;

            case CORP_CARDS:
                themeId = StringIds.key_menuCorpCardIcon;
                iconId = DrawableIds.ic_card;
                break;

            case CURRENCY_RATES:
                themeId = StringIds.key_menuCurrencyIcon;
                iconId = DrawableIds.ic_exchange;
                break;

            case NEWS:
                themeId = withIndicate ? StringIds.key_menuNewsIndicatorIcon : StringIds.key_menuNewsIcon;
                iconId = withIndicate ? DrawableIds.ic_news_unread : DrawableIds.ic_news_2;
                break;

            case SERVICES:
                themeId = StringIds.key_menuServicesIcon;
                iconId = DrawableIds.ic_services_2;
                break;

            case CHECK_COUNTERPART:
                themeId = StringIds.key_menuCheckContractorIcon;
                iconId = DrawableIds.ic_guard;
                break;

            case CUR_CONVERSION:
                themeId = StringIds.key_menuCurConversionIcon;
                iconId = DrawableIds.ic_cur_conversion;
                break;

            case SBP:
                themeId = StringIds.key_menuSBPIcon;
                iconId = DrawableIds.ic_qr;
                break;

            case INVESTMENTS:
                themeId = StringIds.key_menuDepositsIcon;
                iconId = DrawableIds.ic_deposits;
                break;

            case CREDITS:
                themeId = StringIds.key_menuCreditsIcon;
                iconId = DrawableIds.ic_wallet;
                break;

            case ADDITIONAL_ACCOUNTS:
                themeId = StringIds.key_menuAdditionalAccountsIcon;
                iconId = DrawableIds.ic_payment;
                break;

            case TARIFFS:
                themeId = StringIds.key_menuTariffIcon;
                iconId = DrawableIds.ic_tariffs;
                break;

            case REFERENCES_QUERY:
                themeId = StringIds.key_menuReferencesIcon;
                iconId = DrawableIds.ic_act;
                break;

            case ONE_TIME_SERVICE:
                themeId = StringIds.key_menuOneTimeServiceIcon;
                iconId = DrawableIds.ic_one_time_service;
                break;

            case SETTINGS:
                themeId = StringIds.key_menuSettingsIcon;
                iconId = DrawableIds.ic_settings;
                break;

            default:
                throw new IllegalArgumentException(UiUtils.concat("Unknown menu item: ", menuItemServer));
        }

        return ThemeUtils.getDrawable(ctx, themeId, false, iconId);
    }

    /**
     * Resolves a server name to a localized section title. The name goes through byServerName and
     * a switch to a string id, and unknown names or sections without a case (such as MAIN and
     * MENU) throw. taggedHolder is read only in the INVESTMENTS case, so it is not needed for
     * other sections.
     */
    public static String getTitle(Context ctx, String menuItemServer, TaggedHolder taggedHolder) {
        int stringId = 0;
        final MenuSection2 menuItem = BottomMenu.byServerName(menuItemServer);
        if (menuItem == null) {
            throw new IllegalArgumentException(UiUtils.concat("Unknown menu item: ", menuItemServer));
        }

        switch (menuItem) {
            case CONTACTS:
                stringId = StringIds.bankContacts;
                break;

            case FREE_DOCUMENTS:
                stringId = StringIds.freeDocuments;
                break;

            case MY_DOCUMENTS:
                stringId = StringIds.myDocuments;
                break;

            case TEMPLATES:
                stringId = StringIds.templates;
                break;

            case NEW_DOCUMENT:
                stringId = StringIds.newDocument;
                break;

            case COUNTERPARTIES:
                stringId = StringIds.contractors;
                break;

            case ATM:
                stringId = StringIds.officesAndAtms;
                break;

            case CHAT:
                stringId = StringIds.chatWithBank;
                break;

            case PAY_CONTROL:
                stringId = StringIds.elbetor;
                break;

            case CORP_CARDS:
                stringId = StringIds.corpCardsTitle;
                break;

            case CURRENCY_RATES:
                stringId = StringIds.currencyRates;
                break;

            case NEWS:
                stringId = StringIds.bankOffersAndNews;
                break;

            case SERVICES:
                stringId = StringIds.services;
                break;

            case CHECK_COUNTERPART:
                stringId = StringIds.checkCounterpartServiceTitle;
                break;

            case CUR_CONVERSION:
                stringId = StringIds.curConversionTitle;
                break;

            case SBP:
                stringId = StringIds.fastPaymentsSystem;
                break;


            case SETTINGS:
                stringId = StringIds.settings;
                break;

            case INVESTMENTS: {
                final String suspendedAccountName = AccountUtils.getCurrentCustomerId();
                // The title depends on the current customer's products. Deposits and NSO together
                // give depositsAndNSO, and deposits alone give deposits. Every other combination,
                // including neither, falls through to nso.
                stringId = taggedHolder.isDepositsAvailable(suspendedAccountName) && taggedHolder.isNsoAvailable(suspendedAccountName) ?
                        StringIds.depositsAndNSO :
                        taggedHolder.isDepositsAvailable(suspendedAccountName) ?
                                StringIds.deposits :
                                StringIds.nso;
                break;
            }


            case CREDITS:
                stringId = StringIds.credits;
                break;

            case ADDITIONAL_ACCOUNTS:
                stringId = StringIds.openingAccount;
                break;

            case TARIFFS:
                stringId = StringIds.tariffs;
                break;


            case REFERENCES_QUERY:
                stringId = StringIds.referencesQuery;
                break;

            case ONE_TIME_SERVICE:
                stringId = StringIds.oneTimeServiceQuery;
                break;

            default:
                throw new IllegalArgumentException(UiUtils.concat("Unknown menu item: ", menuItemServer));
        }

        // The chosen id is resolved through Localization rather than ctx.getString.
        return Localization.getLocalizedString(ctx, stringId);
    }

    /**
     * Opens a section in one of three ways. Main, ATM, Chat and the container sections build an
     * Intent that is started at the end. Service sections hand off to ViewUtils.openService and
     * return. Settings is started for a result. Sections with no case, such as MENU, do nothing.
     */
    public static void openItem(AppCompatActivity activity, MenuSection2 item) {
        Intent intent = null;
        switch (item) {
            case MAIN:
                intent = MainScreenActivity.createIntent(activity);
                break;

            case ATM:
                intent = new Intent(activity, AtmsOfficesActivity.class);
                break;

            case CHAT:
                intent = new Intent(activity, ChatActivity.class);
                break;

            case INVESTMENTS:
                // These cases return right away, so the startActivity call at the end is never
                // reached with a null intent.
                ViewUtils.openService(activity, ServiceKind.DEPOSITS);
                return;

            case CREDITS:
                ViewUtils.openService(activity, ServiceKind.CREDITS);
                return;

            case ADDITIONAL_ACCOUNTS:
                ViewUtils.openService(activity, ServiceKind.ADDITIONAL_ACCOUNTS);
                return;

            case CHECK_COUNTERPART:
                ViewUtils.openService(activity, ServiceKind.CHECK_COUNTERPART);
                return;

            case CUR_CONVERSION:
                ViewUtils.openService(activity, ServiceKind.CUR_CONVERSION);
                return;

            case SBP:
                ViewUtils.openService(activity, ServiceKind.SBP);
                return;

            case TARIFFS:
                ViewUtils.openService(activity, ServiceKind.TARIFFS);
                return;

            case REFERENCES_QUERY:
                ViewUtils.openService(activity, ServiceKind.REFERENCES);
                return;

            case ONE_TIME_SERVICE:
                ViewUtils.openService(activity, ServiceKind.ONE_TIME_SERVICE);
                return;
            case SETTINGS: {
                // Settings is the only section started with startActivityForResult, using request
                // code 104, so the calling activity gets a result back on return.
                final Intent startIntent = new Intent(activity, ContainerActivity.class);
                startIntent.putExtra("TARGET_FRAGMENT", MenuSection.SETTINGS);
                activity.startActivityForResult(startIntent, 104);
                return;
            }

            case FREE_DOCUMENTS: {
                // Container sections all open ContainerActivity. The TARGET_FRAGMENT extra picks
                // which MenuSection screen it shows.
                intent = new Intent(activity, ContainerActivity.class);
                intent.putExtra("TARGET_FRAGMENT", MenuSection.FREE_DOCUMENTS);
            }
            break;

            case MY_DOCUMENTS: {
                intent = new Intent(activity, ContainerActivity.class);
                intent.putExtra("TARGET_FRAGMENT", MenuSection.MY_DOCUMENTS);
            }
            break;

            case TEMPLATES: {
                intent = new Intent(activity, ContainerActivity.class);
                intent.putExtra("TARGET_FRAGMENT", MenuSection.TEMPLATES);
            }
            break;

            case NEW_DOCUMENT: {
                intent = new Intent(activity, ContainerActivity.class);
                intent.putExtra("TARGET_FRAGMENT", MenuSection.NEW_DOCUMENT);
            }
            break;

            case COUNTERPARTIES: {
                intent = new Intent(activity, ContainerActivity.class);
                intent.putExtra("TARGET_FRAGMENT", MenuSection.CONTRACTORS);
            }
            break;

            case CURRENCY_RATES: {
                intent = new Intent(activity, ContainerActivity.class);
                intent.putExtra("TARGET_FRAGMENT", MenuSection.CURRENCY_RATES);
            }
            break;

            case CORP_CARDS: {
                intent = new Intent(activity, ContainerActivity.class);
                intent.putExtra("TARGET_FRAGMENT", MenuSection.CORP_CARDS);
            }
            break;

            case PAY_CONTROL: {
                intent = new Intent(activity, ContainerActivity.class);
                intent.putExtra("TARGET_FRAGMENT", MenuSection.ELBETOR);
            }
            break;

            case CONTACTS: {
                intent = new Intent(activity, ContainerActivity.class);
                intent.putExtra("TARGET_FRAGMENT", MenuSection.CONTACTS);
            }
            break;

            case NEWS: {
                intent = new Intent(activity, ContainerActivity.class);
                // NEWS alone adds ObligatoryOnly set to false alongside its target fragment.
                intent.putExtra("ObligatoryOnly", false);
                intent.putExtra("TARGET_FRAGMENT", MenuSection.NEWS);
            }
            break;

            case SERVICES: {
                intent = new Intent(activity, ContainerActivity.class);
                intent.putExtra("TARGET_FRAGMENT", MenuSection.SERVICES);
            }
            break;

            default:
                // Returning here, instead of breaking, keeps startActivity from being called with
                // a null intent.
                return;
        }

        // Reached only by the cases that break, and each of them has assigned intent.
        activity.startActivity(intent);
    }

    /**
     * Checks whether the given customer has relevant permissions to use the menu item.
     *
     * @param menuItemSpec      menu item
     * @param selectedAccountId customer id
     * @return <code>true</code> if the menu item is available for the customer
     */
    public static boolean isAvailable(MenuSection2 menuItemSpec, String selectedAccountId) {
        // The account registry comes from the global MBSClient instance rather than from a
        // parameter, so that instance must be set up before this is called.
        final AccountRegistry accounts = (AccountRegistry) MBSClient.instance.notificationController.accountRegistry;

        final TaggedHolder taggedHolder = TaggedHolder.getInstance();
        // These two flags are computed for every section, although only some cases read them.
        final boolean isAdvancedAccess = TaggedHolder.getInstance().hasAdvancedAccess(selectedAccountId);
        // True when the customer has at least one payable account matching the two type codes
        // passed in the array. Only MY_DOCUMENTS and CORP_CARDS use it, via the return after the
        // switch.
        boolean hasAdvanceAccountsAccess = !accounts.findPayableAccounts(selectedAccountId, new int[]{0, 5}).isEmpty();
        switch (menuItemSpec) {
            case FREE_DOCUMENTS: {
                final boolean documentsToBankAvailable = taggedHolder.isDocumentsToBankAvailable(selectedAccountId);
                final boolean documentsFromBankAvailable = taggedHolder.isDocumentsFromBankAvailable(selectedAccountId);
                // Free documents are available if either direction, to the bank or from the bank,
                // is allowed.
                return documentsToBankAvailable || documentsFromBankAvailable;
            }
            case MY_DOCUMENTS:
                break;
            case COUNTERPARTIES:
                // Counterparties depend only on advanced access. Accounts are not checked.
                return isAdvancedAccess;
            case PAY_CONTROL:
                // ElbeTor must be activated or registered, and also allowed for this customer.
                return (MBSClient.instance.elbeTorHolder.isElbeTorLocal() || MBSClient.instance.elbeTorHolder.isElbeTorOnline())
                        && taggedHolder.isElbeTorAvailable(selectedAccountId);
            case TEMPLATES:
                return taggedHolder.isTemplatesAvailable(selectedAccountId);
            case NEW_DOCUMENT:
                // Either right is enough: creating payments or creating other documents.
                return taggedHolder.isPaymentCreationAllowed(selectedAccountId) || taggedHolder.isDocumentCreationAllowed(selectedAccountId);
            case SERVICES: {
                boolean checkCounterpart = taggedHolder.isCheckCounterpartAvailable(selectedAccountId);
                boolean curConversionAvailable = taggedHolder.isCurrencyDocumentsAvailable(selectedAccountId) && taggedHolder.isCurConversionAvailable(selectedAccountId);
                boolean sbpAvailable = DocumentUtils2.hasRubAccountWithSbp(taggedHolder, accounts, selectedAccountId);
                boolean depositAvailability = taggedHolder.isDepositsAvailable(selectedAccountId) || taggedHolder.isNsoAvailable(selectedAccountId);
                boolean credits = taggedHolder.isCreditsAvailable(selectedAccountId);
                boolean openingAccount = taggedHolder.isOpeningAccountAvailable(selectedAccountId);
                boolean smManagement = taggedHolder.isSmManagementAvailable(selectedAccountId);
                boolean tariffsAvailable = TaggedHolder.getInstance().isTariffsAvailable(selectedAccountId);
                // Because && binds tighter than ||, SBP alone makes Services available. Every
                // other service needs advanced access as well. Example: no SBP, credits available
                // but no advanced access gives false.
                return sbpAvailable || isAdvancedAccess && (smManagement
                        || checkCounterpart
                        || curConversionAvailable
                        || depositAvailability
                        || credits
                        || openingAccount
                        || tariffsAvailable);
            }
            case CORP_CARDS:
                break;
            case CHAT:
                // Chat availability does not depend on the customer. It only needs FileUtils to be
                // both initialized and enabled.
                return FileUtils.isInitialized() && FileUtils.isEnabled();
            case CHECK_COUNTERPART:
                return taggedHolder.isCheckCounterpartAvailable(selectedAccountId);
            case CUR_CONVERSION:
                return taggedHolder.isCurrencyDocumentsAvailable(selectedAccountId) && taggedHolder.isCurConversionAvailable(selectedAccountId);
            case SBP:
                return DocumentUtils2.hasRubAccountWithSbp(taggedHolder, accounts, selectedAccountId);
            case INVESTMENTS:
                return taggedHolder.isDepositsAvailable(selectedAccountId) || taggedHolder.isNsoAvailable(selectedAccountId);
            case CREDITS:
                return taggedHolder.isCreditsAvailable(selectedAccountId);
            case ADDITIONAL_ACCOUNTS:
                return taggedHolder.isOpeningAccountAvailable(selectedAccountId);
            case TARIFFS:
                return taggedHolder.isTariffsAvailable(selectedAccountId);
            case REFERENCES_QUERY:
                return taggedHolder.isReferencesQueryAvailable(selectedAccountId);
            // Sections with no case are always available.
            default:
                return true;
        }
        // MY_DOCUMENTS and CORP_CARDS end here and need advanced access plus at least one matching account.
        return isAdvancedAccess && hasAdvanceAccountsAccess;
    }

    /**
     * Checks whether menu item should be pinned or not.
     *
     * @param menuItem menu item
     * @return <code>true</code> if menu item should be pinned
     */
    public static boolean isPinned(MenuItem menuItem, AccountRegistry bankConnector, TaggedHolder taggedHolder) {
        // Main and Menu are always pinned. New Document and Services can be pinned. Every other
        // item returns false.
        if (MenuSection2.MAIN.getServerName().equals(menuItem.name) || MenuSection2.MENU.getServerName().equals(menuItem.name)) {
            return true;
        } else if (MenuSection2.NEW_DOCUMENT.getServerName().equals(menuItem.name) || MenuSection2.SERVICES.getServerName().equals(menuItem.name)) {
            // An item the server already flags as visible is not pinned. buildMenu then treats it
            // as an ordinary visible item.
            if ("1".equals(menuItem.visibleInBottomMenu)) {
                return false;
            }
            List<Customer> allCustomers = bankConnector.customers;
            // Checks the customers in registry order and returns true at the first one for whom
            // the section is available. With an empty customer list, the result is false.
            for (Customer customer : allCustomers) {
                final String customerId = customer.bankRecordId;
                taggedHolder.hasAdvancedAccess(customerId);
                if (MenuSection2.NEW_DOCUMENT.getServerName().equals(menuItem.name)) {
                    if (isAvailable(MenuSection2.NEW_DOCUMENT, customerId)) {
                        return true;
                    }
                } else if (MenuSection2.SERVICES.getServerName().equals(menuItem.name)) {
                    if (isAvailable(MenuSection2.SERVICES, customerId)) {
                        return true;
                    }
                }
            }
            // No customer has access, so the item is not forced into the menu.
            return false;
        } else {
            return false;
        }


    }
}
