package app.dalrelix;

import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.Menu;

import app.offices.OfficesFragment;
import app.screens.BaseFragment;
import app.chat.adapter.ChatFragment;
import app.screens.CheckCounterpartFragment;
import app.screens.CorpCardsFragment;
import app.screens.CurConversionsFragment;
import exchangerate.ExchangeRateFragment;
import app.screens.FreeDocumentsFragment;
import app.screens.InvestmentsFragment;
import app.screens.MainPageFragment;
import app.screens.MenuFragment;
import app.screens.MyDocsFragment;
import app.screens.ElbeTorFragment;
import app.screens.SbpFragment;
import app.screens.BranchSelectFragment;
import app.screens.TariffsFragment;
import app.screens.TemplatesFragment;
import app.screens.ContactsFragment;
import app.screens.ContractorsFragment;

import app.resources2.ColorIds;
import app.resources2.DrawableIds;
import app.resources2.StringIds;
import app.resources2.ViewIds;

import app.dialogs.BottomMenu;
import app.dialogs.DialogHelper;
import app.dialogs.ThemeUtils;

import app.bank.response.TaggedHolder;
import app.action.AccountUtils;
import app.ui.list.UiUtils;
import app.banking.AccountRegistry;
import app.banking.FormState;
import app.banking.MenuSection2;
import app.banking.ConfigKey;
import app.inject.AppSettings;

import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.structures.MenuItem;
import com.google.android.material.badge.BadgeDrawable;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Stack;

/**
 * Управление нижним меню навигации.
 */
public final class BottomMenuController implements BottomNavigationView.OnNavigationItemSelectedListener {

    /**
     * Holds the activity whose fragment manager swaps the content area, and the navigation view
     * whose items this class checks, shows, hides and badges.
     */
    public final androidx.appcompat.app.AppCompatActivity activity;
    public final BottomNavigationView navigationView;

    /**
     * Filled by rebuildMenu from the stored MenuItem list. Names that fromServerName does not
     * resolve are skipped, and for a repeated section the later item wins.
     */
    public final HashMap<MenuSection2, MenuItem> menuItemsByType;
    /**
     * Maps a navigation item id to its section. After rebuildMenu only visible items have an
     * entry, which updateUnreadBadges relies on.
     */
    public final SparseArray<MenuSection2> menuTypesById;

    /**
     * Ids of the items the user selected, with the checked item on top. Selecting MAIN clears it,
     * and rebuildMenu seeds it with MAIN's id when it is empty.
     */
    public Stack<Integer> backStack;

    /**
     * Server names in display order; entry i is bound to navigation item i.
     */
    public ArrayList<String> menuOrder;

    public final AccountRegistry preferences;
    public final AppSettings menuStore;
    public final String userId;

    public final int indicatorColor;

    public BottomMenuController(androidx.appcompat.app.AppCompatActivity activity, BottomNavigationView navigationView) {
        this.activity = activity;
        this.navigationView = navigationView;

        // Registered before the maps are filled, so a selection before rebuildMenu finds no
        // section and returns false.
        this.navigationView.setOnNavigationItemSelectedListener(this);

        backStack = new Stack<>();

        final MBSClient client = MBSClient.instance;
        preferences = (AccountRegistry) client.notificationController.accountRegistry;
        menuItemsByType = new HashMap<>();
        menuTypesById = new SparseArray<>(5);

        menuStore = client.dbHelper;
        userId = ((FormState) client.notificationController.formState).name;

        indicatorColor = ThemeUtils.getColor(activity, StringIds.key_bottomMenuIndicatorColor, ColorIds.negative_action_color);
    }

    /**
     * True when there is no history or the newest entry is the MAIN item.
     */
    public final boolean isOnMainScreen() {
        return backStack.isEmpty() || menuTypesById.get(backStack.peek()) == MenuSection2.MAIN;
    }

    /**
     * Returns false without doing anything when the item is already current or has no section; the
     * sections opened through BottomMenu.openItem also return false and leave the history
     * untouched.
     */
    public final boolean selectMenuItem(final int itemId) {

        if (backStack.empty() || itemId != backStack.peek()) {

            // обрабатываем, только если этот элемент не является текущим

            final MenuSection2 menuItem = menuTypesById.get(itemId);

            if (menuItem == null) {
                return false;
            }

            androidx.fragment.app.Fragment fragment = null;
            boolean modal = true;

            final androidx.appcompat.app.AppCompatActivity activity = this.activity;

            // выбор по разделу
            switch (menuItem) {

                case CONTACTS:
                    fragment = new ContactsFragment();
                    fragment.setArguments(BaseFragment.createArguments(false));
                    break;

                case MAIN:
                    fragment = new MainPageFragment();
                    modal = true;
                    break;

                case MENU:
                    fragment = new MenuFragment();
                    modal = true;
                    break;

                case FREE_DOCUMENTS:
                    fragment = new FreeDocumentsFragment();
                    fragment.setArguments(BaseFragment.createArguments(false));
                    break;

                case MY_DOCUMENTS:
                    fragment = new MyDocsFragment();
                    fragment.setArguments(BaseFragment.createArguments(false));
                    break;

                case TEMPLATES:
                    fragment = new TemplatesFragment();
                    fragment.setArguments(BaseFragment.createArguments(false));
                    break;

                case COUNTERPARTIES:
                    fragment = new ContractorsFragment();
                    fragment.setArguments(BaseFragment.createArguments(false));
                    break;

                case CURRENCY_RATES:
                    fragment = new ExchangeRateFragment();
                    fragment.setArguments(BaseFragment.createArguments(false));
                    break;

                case ATM:
                    fragment = new OfficesFragment();
                    fragment.setArguments(BaseFragment.createArguments(false));
                    break;

                case CORP_CARDS:
                    fragment = new CorpCardsFragment();
                    fragment.setArguments(BaseFragment.createArguments(false));
                    break;

                case SERVICES:
                    fragment = new BranchSelectFragment();
                    fragment.setArguments(BaseFragment.createArguments(false));
                    break;

                case CHAT:
                    fragment = new ChatFragment();
                    fragment.setArguments(BaseFragment.createArguments(false));
                    break;

                case CHECK_COUNTERPART:
                    fragment = new CheckCounterpartFragment();
                    fragment.setArguments(BaseFragment.createArguments(false));
                    break;

                case CUR_CONVERSION:
                    fragment = new CurConversionsFragment();
                    fragment.setArguments(BaseFragment.createArguments(false));
                    break;

                case SBP:
                    fragment = new SbpFragment();
                    fragment.setArguments(BaseFragment.createArguments(false));
                    break;

                case TARIFFS:
                    fragment = new TariffsFragment();
                    fragment.setArguments(BaseFragment.createArguments(false));
                    break;

                case INVESTMENTS:
                    fragment = new InvestmentsFragment();
                    fragment.setArguments(BaseFragment.createArguments(false));
                    break;

                // These sections are opened by BottomMenu rather than placed in the content area,
                // so no history entry is pushed and no item is checked.
                case NEW_DOCUMENT:
                case NEWS:
                case CREDITS:
                    BottomMenu.openItem(activity, menuItem);
                    return false;

                case PAY_CONTROL:
                    fragment = new ElbeTorFragment();
                    fragment.setArguments(BaseFragment.createArguments(false));
                    break;

                default:
                    break;

            }

            // Any open message dialog is dismissed before the content is swapped.
            if (fragment != null) {
                DialogHelper.dismissMessageDialog(activity);
                activity.getSupportFragmentManager().beginTransaction().replace(ViewIds.content, fragment, null).commit();

                navigationView.getMenu().findItem(itemId).setChecked(true);

                // MAIN becomes the only history entry.
                if (menuItem == MenuSection2.MAIN) {
                    backStack.clear();
                }

                // Never pushes the id already on top, so the same item never appears twice in a
                // row.
                if (backStack.isEmpty() || backStack.peek() != itemId) {
                    backStack.push(itemId);
                }

            }
            return modal;
        }
        return false;
    }

    /**
     * Shows the main page without touching the history or the checked item.
     */
    public final void openMainContent() {
        MainPageFragment fragment = new MainPageFragment();
        activity.getSupportFragmentManager().beginTransaction().replace(ViewIds.content, fragment, null).commit();
    }

    @Override
    public boolean onNavigationItemSelected(final android.view.MenuItem item) {
        return selectMenuItem(item.getItemId());
    }

    /**
     * typeId is a navigation item id. The badge is created on first use and cached by the menu
     * view. It is attached only if an item view with that id exists, then recoloured and shown or
     * hidden.
     */
    public final void updateBadge(int typeId, boolean isShow) {
        // бейдж создается при первом обращении и привязывается к элементу меню
        final BadgeDrawable badge = navigationView.getOrCreateBadge(typeId);
        badge.setBackgroundColor(indicatorColor);
        badge.setVisible(isShow);
    }

    /**
     * Reconciles the stored order with the server's menu, saves it, and warns the user when it
     * changed. It then binds sections to positions, sets icons and visibility, rechecks the
     * history top and refreshes badges. It leaves everything as it was when no MenuItem list is
     * stored.
     */
    public final void rebuildMenu() {
        final AppSettings menuStore = this.menuStore;
        final String userId = this.userId;

        final ArrayList<String> storedMenuOrder = menuStore.loadMenuOrder(userId);

        final List<MenuItem> menuItems = MBSClient.instance.sessionHolder.loadList(new Bundle(0), "MenuItem");
        if (menuItems == null) {
            return;
        }

        final HashMap<MenuSection2, MenuItem> menuItemsByType = this.menuItemsByType;
        menuItemsByType.clear();
        for (MenuItem menuItem : menuItems) {
            final MenuSection2 menuItemType = BottomMenu.byServerName(menuItem.name);
            if (menuItemType != null) {
                menuItemsByType.put(menuItemType, menuItem);
            }
        }

        final ArrayList<String> actualMenuOrder = BottomMenu.buildMenu(storedMenuOrder, menuItems, preferences, TaggedHolder.getInstance());

        this.menuOrder = actualMenuOrder;

        // A size change means changed. At equal size, the order counts as changed only if some
        // stored name is missing. Example: stored [A,B,C] and actual [C,B,A] is not reported;
        // stored [A,B,C] and actual [A,B,D] is. removeAll empties storedMenuOrder, which is not
        // used afterwards.
        boolean menuChanged = storedMenuOrder.isEmpty(); // если сохраненного порядка нет, сохраняем текущий без предупреждения
        if (menuChanged) {
            menuStore.saveMenuOrder(userId, actualMenuOrder);
        } else {
            if (storedMenuOrder.size() != actualMenuOrder.size()) {
                menuChanged = true;
            } else {
                storedMenuOrder.removeAll(actualMenuOrder);
                menuChanged = !storedMenuOrder.isEmpty();
            }
            if (menuChanged) {
                menuStore.saveMenuOrder(userId, actualMenuOrder);
                // The old history may point at items whose meaning moved; the icon loop below
                // reseeds it with MAIN.
                backStack.clear();
                DialogHelper.showAlertDialog(
                        activity,
                        MBSClient.instance.pushManager.getDictionary().getString("Menu", ConfigKey.BOTTOM_MENU_CHANGED_WARNING.toString()),
                        null, null);
            }
        }

        final SparseArray<MenuSection2> menuItemsByItemId = this.menuTypesById;
        menuItemsByItemId.clear();

        final BottomNavigationView bottomNavigationView = navigationView;
        final Menu menu = bottomNavigationView.getMenu();

        // Position i in the order is bound to menu.getItem(i), so the order must not be longer
        // than the menu.
        for (int i = 0; i < actualMenuOrder.size(); i++) {

            final MenuSection2 menuType = BottomMenu.byServerName(actualMenuOrder.get(i));
            if (menuType != null) {

                final boolean visible;
                switch (menuType) {
                    case MAIN:
                    case MENU:
                    case MY_DOCUMENTS:
                    case CURRENCY_RATES:
                    case CONTACTS:
                    case NEWS:
                    case ATM:
                        visible = true;
                        break;

                    case FREE_DOCUMENTS:
                    case NEW_DOCUMENT:
                    case TEMPLATES:
                    case COUNTERPARTIES:
                    case PAY_CONTROL:
                    case CHAT:
                    case CHECK_COUNTERPART:
                    case CORP_CARDS:
                    case SBP:
                    case CREDITS:
                    case REFERENCES_QUERY:
                    case INVESTMENTS:
                    case CUR_CONVERSION:
                    case SERVICES:
                    case ADDITIONAL_ACCOUNTS:
                    case TARIFFS:
                        visible = BottomMenu.isAvailable(menuType, AccountUtils.getCurrentCustomerId());
                        break;

                    // Sections not listed here, including ONE_TIME_SERVICE, stay hidden.
                    default:
                        visible = false;
                }

                if (visible) {
                    menuItemsByItemId.put(menu.getItem(i).getItemId(), menuType);
                }

            }
        }

        final Menu bottomMenu = bottomNavigationView.getMenu();
        for (int i = 0; i < bottomMenu.size(); i++) {

            final android.view.MenuItem item = bottomMenu.getItem(i);
            final MenuSection2 menuType = menuItemsByItemId.get(item.getItemId());

            final boolean visible;
            if (menuType != null) {
                visible = true;
            } else {
                visible = false;
            }

            // The icon is cleared first so an item that is hidden or rebound keeps no stale icon.
            item.setIcon(null);
            if (visible) {
                String name = menuType.getServerName();
                // An unresolvable name throws, so every section that can be visible needs an icon
                // case below.
                MenuSection2 menuItem = BottomMenu.byServerName(name);
                int iconId;
                if (menuItem != null) {
                    switch (menuItem) {

                        case MAIN:
                            iconId = DrawableIds.selector_ic_home;
                            break;

                        case FREE_DOCUMENTS:
                            iconId = DrawableIds.selector_ic_mail;
                            break;

                        case TEMPLATES:
                            iconId = DrawableIds.selector_ic_templates;
                            break;

                        case COUNTERPARTIES:
                            iconId = DrawableIds.selector_ic_contractors;
                            break;

                        case PAY_CONTROL:
                            iconId = DrawableIds.selector_ic_pay_control;
                            break;

                        case CHAT:
                            iconId = DrawableIds.selector_ic_messages;
                            break;

                        case MENU:
                            iconId = DrawableIds.selector_ic_more;
                            break;

                        case NEW_DOCUMENT:
                            iconId = DrawableIds.selector_ic_add;
                            break;

                        case CORP_CARDS:
                            iconId = DrawableIds.selector_ic_card;
                            break;

                        case TARIFFS:
                            iconId = DrawableIds.selector_ic_tariffs;
                            break;

                        case CURRENCY_RATES:
                            iconId = DrawableIds.selector_ic_exchange;
                            break;

                        case CHECK_COUNTERPART:
                            iconId = DrawableIds.selector_ic_check_contractor;
                            break;

                        case CUR_CONVERSION:
                            iconId = DrawableIds.selector_ic_cur_conversion;
                            break;

                        case SBP:
                            iconId = DrawableIds.selector_ic_sbp;
                            break;

                        case CREDITS:
                            iconId = DrawableIds.selector_ic_credits;
                            break;

                        case INVESTMENTS:
                            iconId = DrawableIds.selector_ic_deposits;
                            break;

                        case REFERENCES_QUERY:
                            iconId = DrawableIds.selector_ic_references;
                            break;

                        case CONTACTS:
                            iconId = DrawableIds.selector_ic_contacts;
                            break;

                        case NEWS:
                            iconId = DrawableIds.selector_ic_news;
                            break;

                        case ATM:
                            iconId = DrawableIds.selector_ic_atm_office;
                            break;

                        case MY_DOCUMENTS:
                            iconId = DrawableIds.selector_ic_my_docs;
                            break;

                        case SERVICES:
                            iconId = DrawableIds.selector_ic_services;
                            break;

                        case ONE_TIME_SERVICE:
                            iconId = DrawableIds.selector_ic_one_time_service;
                            break;

                        case ADDITIONAL_ACCOUNTS:
                            iconId = DrawableIds.selector_ic_additional_accounts;
                            break;

                        default:
                            throw new IllegalArgumentException(UiUtils.concat("Unknown menu item: ", name));

                    }
                } else {
                    throw new IllegalArgumentException(UiUtils.concat("Unknown menu item: ", name));
                }

                item.setIcon(iconId);
                // The item's name: the menu's own title, Main and Menu (which have none there) their own.
                item.setTitle(menuType == MenuSection2.MAIN ? Localization.getLocalizedString(activity, StringIds.mainPage)
                        : menuType == MenuSection2.MENU ? Localization.getLocalizedString(activity, StringIds.menu)
                        : BottomMenu.getTitle(activity, name, TaggedHolder.getInstance()));

                // Seeding MAIN gives the peek below an entry after the history was cleared.
                if (MenuSection2.MAIN == menuType) {
                    if (backStack.isEmpty()) {
                        backStack.push(item.getItemId());
                    }
                } else if (MenuSection2.CHAT == menuType || MenuSection2.ATM == menuType) {
                    // Chat and ATM items never take the checked state, so the current item stays
                    // highlighted.
                    item.setCheckable(false);
                }

            }

            item.setVisible(visible);
        }

        // The history must not be empty here, otherwise peek throws EmptyStackException; that
        // needs MAIN visible or a surviving entry.
        bottomMenu.findItem(backStack.peek()).setChecked(true);

        updateUnreadBadges();
    }

    /**
     * FREE_DOCUMENTS and NEWS items get a badge when their unread count is above zero. The MENU
     * item gets one when either unread section has visibleInMainMenu set to "1".
     */
    public final void updateUnreadBadges() {
        boolean isFreeDocumentsUnread = ((FormState) MBSClient.instance.notificationController.formState).extras.getInt("UnreadFreeDocumentsCount") > 0;
        boolean isFreeDocumentsEnabled = (menuItemsByType.get(MenuSection2.FREE_DOCUMENTS) ==
                null) ? false : "1".equals((menuItemsByType.get(MenuSection2.FREE_DOCUMENTS)).visibleInMainMenu);

        boolean isNewsUnread = ((FormState) MBSClient.instance.notificationController.formState).extras.getInt("UnreadNewsCount") > 0;
        boolean isNewsEnabled = (menuItemsByType.get(MenuSection2.NEWS) ==
                null) ? false : "1".equals((menuItemsByType.get(MenuSection2.NEWS)).visibleInMainMenu);
        final Menu menu = navigationView.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            final android.view.MenuItem menuItem = menu.getItem(i);
            if (menuItem.isVisible()) {
                // Switching on a null section would throw, so every visible item must have an
                // entry, as rebuildMenu ensures.
                MenuSection2 menuType = menuTypesById.get(menuItem.getItemId());
                switch (menuType) {
                    case FREE_DOCUMENTS:
                    case NEWS:
                        boolean isUnread = menuType == MenuSection2.FREE_DOCUMENTS ? isFreeDocumentsUnread : isNewsUnread;
                        updateBadge(menuItem.getItemId(), isUnread);
                        break;
                    default:
                        break;
                }
            }
        }

        // бейдж пункта "Меню" показывается, если есть непрочитанное в разделах, отмеченных для главного меню
        if ((isFreeDocumentsUnread && isFreeDocumentsEnabled) || (isNewsEnabled && isNewsUnread)) {
            isFreeDocumentsUnread = true;
        } else {
            isFreeDocumentsUnread = false;
        }
        // indexOfValue gives -1 when MENU is not visible, so this lookup relies on MENU being
        // shown.
        updateBadge(menuTypesById.keyAt(menuTypesById.indexOfValue(MenuSection2.MENU)), isFreeDocumentsUnread);
    }
}
