/*
 * Holds either the views of one of six layouts or, through the no-argument constructor, the
 * working state of the bottom-menu settings screen; kind records which constructor ran. The
 * settings constructor loads the saved menu order and the session's menu items, and keeps the
 * items that may sit in the bottom menu. It raises their flags from each customer's rights, then
 * fills four lists: displayItems with flagged items that are not fixed, enabledItems with flagged
 * items already in the current menu, savedItems with a copy of enabledItems, and orderedItems.
 * confirmOrExit compares enabledItems with that copy to choose between a save prompt and closing
 * the activity held in host.
 */
package app.binding;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.valritix.mbcphone.activities.BottomMenuSettingsActivity;
import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.structures.Customer;
import com.valritix.mbcphone.structures.MenuItem;
import com.valritix.mbcphone.view.styled.CircularTimeProgress;
import com.valritix.mbcphone.view.styled.PinEditText;
import com.valritix.mbcphone.view.styled.StyledAppCompatTextView;
import com.valritix.mbcphone.view.styled.StyledImageView;
import com.valritix.mbcphone.view.styled.StyledLinearLayout;
import com.valritix.mbcphone.view.styled.StyledMaterialButton;
import com.valritix.mbcphone.view.styled.StyledRelativeLayout;
import com.valritix.mbcphone.view.styled.StyledSwipeRefreshLayout;
import com.valritix.mbcphone.view.styled.StyledTextInputEditText;
import com.valritix.mbcphone.view.styled.StyledTextInputLayout;
import com.valritix.mbcphone.view.styled.StyledView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import app.action.AccountUtils;
import app.action.DocumentUtils2;
import app.bank.response.TaggedHolder;
import androidx.viewbinding.ViewBinding;
import app.bottommenu.ActivityHolder;
import app.bottommenu.BottomMenuItem;
import app.bottommenu.MenuOrderComparator;
import content.MultiListener;
import app.dialogs.BottomMenu;
import app.dialogs.DialogHelper;
import app.dalrelix.Localization;
import app.banking.AccountRegistry;
import app.banking.FormState;
import app.banking.MenuSection2;
import app.resources2.StringIds;
import app.mbc.screens.MultiHolder;
import comparators.ByIndexComparator;
import app.inject.AppSettings;
import files.FileUtils;
import widget.ButtonHolder;

/**
 * Data fields are typed Object so one class can carry any of these layouts or the settings lists;
 * each reader casts them according to kind.
 */
public final class BottomMenuSettingsHolder implements ViewBinding {
    /**
     * 0 to 5 for the view constructors and 6 for the no-argument one; getRoot switches on it.
     */
    public final int kind;
    /**
     * A layout view for kinds 0 to 5; for kind 6, the AccountRegistry whose customers and payable
     * accounts decide the menu flags.
     */
    public final Object root;
    /**
     * The only non-final field: kind 6 leaves it null, and confirmOrExit casts it to
     * BottomMenuSettingsActivity, so it must be assigned before that call.
     */
    public Object host;
    public final Object menuStorage;
    public final Object login;
    /**
     * For kind 6 these four are BottomMenuItem lists; for the view kinds each holds whatever view
     * the matching constructor passes.
     */
    public final Object displayItems;
    public final Object enabledItems;
    public final Object savedItems;
    public final Object orderedItems;
    public final Object menuItems;

    /**
     * Casts root to LinearLayout for every kind; getRoot relies on it for kind 4 and for any kind
     * without its own case.
     */
    public final LinearLayout getLayout() {
        switch (this.kind) {
            case 4:
                return (LinearLayout) this.root;
            default:
                return (LinearLayout) this.root;
        }
    }

    // <editor-fold desc="Fold all" defaultstate="collapsed">
    public BottomMenuSettingsHolder(ConstraintLayout root, StyledAppCompatTextView menuStorage, StyledAppCompatTextView login, StyledAppCompatTextView menuItems, Guideline savedItems, ImageView host, StyledAppCompatTextView displayItems, StyledAppCompatTextView enabledItems, StyledAppCompatTextView orderedItems) {
        // Kinds 0 to 5 only store the views given; each constructor puts different view types into
        // the same Object fields.
        this.kind = 0;
        this.root = root;
        this.menuStorage = menuStorage;
        this.login = login;
        this.menuItems = menuItems;
        this.savedItems = savedItems;
        this.host = host;
        this.displayItems = displayItems;
        this.enabledItems = enabledItems;
        this.orderedItems = orderedItems;
    }

    public BottomMenuSettingsHolder(RelativeLayout root, ButtonHolder enabledItems, StyledAppCompatTextView menuStorage, RecyclerView orderedItems, StyledAppCompatTextView login, StyledSwipeRefreshLayout savedItems, StyledLinearLayout host, StyledAppCompatTextView menuItems, StyledAppCompatTextView displayItems) {
        this.kind = 1;
        this.root = root;
        this.enabledItems = enabledItems;
        this.menuStorage = menuStorage;
        this.orderedItems = orderedItems;
        this.login = login;
        this.savedItems = savedItems;
        this.host = host;
        this.menuItems = menuItems;
        this.displayItems = displayItems;
    }

    public BottomMenuSettingsHolder(StyledRelativeLayout root, MultiHolder orderedItems, StyledAppCompatTextView menuStorage, StyledImageView savedItems, StyledAppCompatTextView login, StyledAppCompatTextView menuItems, StyledRelativeLayout host, StyledAppCompatTextView displayItems, StyledAppCompatTextView enabledItems) {
        this.kind = 2;
        this.root = root;
        this.orderedItems = orderedItems;
        this.menuStorage = menuStorage;
        this.savedItems = savedItems;
        this.login = login;
        this.menuItems = menuItems;
        this.host = host;
        this.displayItems = displayItems;
        this.enabledItems = enabledItems;
    }

    public BottomMenuSettingsHolder(CoordinatorLayout root, StyledMaterialButton displayItems, CircularTimeProgress enabledItems, PinEditText orderedItems, StyledAppCompatTextView menuStorage, StyledAppCompatTextView login, StyledAppCompatTextView menuItems, Toolbar savedItems, RelativeLayout host) {
        this.kind = 3;
        this.root = root;
        this.displayItems = displayItems;
        this.enabledItems = enabledItems;
        this.orderedItems = orderedItems;
        this.menuStorage = menuStorage;
        this.login = login;
        this.menuItems = menuItems;
        this.savedItems = savedItems;
        this.host = host;
    }

    public BottomMenuSettingsHolder(LinearLayout root, LinearLayout displayItems, StyledAppCompatTextView menuStorage, LinearLayout enabledItems, StyledView orderedItems, ButtonHolder savedItems, LinearLayout host, StyledAppCompatTextView login, StyledAppCompatTextView menuItems) {
        // Kinds 4 and 5 both take a LinearLayout root, which getRoot returns through getLayout.
        this.kind = 4;
        this.root = root;
        this.displayItems = displayItems;
        this.menuStorage = menuStorage;
        this.enabledItems = enabledItems;
        this.orderedItems = orderedItems;
        this.savedItems = savedItems;
        this.host = host;
        this.login = login;
        this.menuItems = menuItems;
    }

    public BottomMenuSettingsHolder(LinearLayout root, LinearLayout menuItems, StyledAppCompatTextView menuStorage, StyledTextInputEditText displayItems, StyledLinearLayout enabledItems, StyledAppCompatTextView login, StyledImageView orderedItems, StyledImageView savedItems, StyledTextInputLayout host) {
        this.kind = 5;
        this.root = root;
        this.menuItems = menuItems;
        this.menuStorage = menuStorage;
        this.displayItems = displayItems;
        this.enabledItems = enabledItems;
        this.login = login;
        this.orderedItems = orderedItems;
        this.savedItems = savedItems;
        this.host = host;
    }
    // </editor-fold>

    public BottomMenuSettingsHolder() {
        // Kind 6 builds its state from the MBSClient singleton rather than from views.
        this.kind = 6;

        // These lists stay empty if the session returns no menu items, because all of the filling
        // below sits inside the null check.
        this.displayItems = new ArrayList<>();
        this.enabledItems = new ArrayList<>();
        this.savedItems = new ArrayList<>();
        this.orderedItems = new ArrayList<>();

        MBSClient application = MBSClient.instance;

        this.root = (AccountRegistry) application.notificationController.d_3; // accounts
        this.menuStorage = application.dbHelper;
        this.login = ((FormState) application.notificationController.c).name;
        // The saved order for this login, which buildMenu turns below into the ids of the current
        // bottom menu.
        ArrayList<String> itemIds = ((AppSettings) this.menuStorage).loadMenuOrder((String) login);
        this.menuItems = application.sessionHolder.queryList(new Bundle(0), "MenuItem");
        if(menuItems != null) {
            // result decides which items start checked and how enabledItems is sorted.
            List<String> result = BottomMenu.buildMenu(itemIds, (List<MenuItem>) menuItems, (AccountRegistry) root, TaggedHolder.getInstance());
            HashMap<String, BottomMenuItem> menu = new HashMap<>();
            for(MenuItem c: (List<MenuItem>) menuItems) {
                String itemId = c.name;
                // The settings section is never offered; the name match ignores case.
                if(MenuSection2.SETTINGS.getServerName().equalsIgnoreCase(itemId))
                    continue;

                // Names missing from BottomMenu.itemsByServerName are skipped.
                if(!BottomMenu.itemsByServerName.containsKey(itemId))
                    continue;

                boolean pinned = BottomMenu.isPinned(c, (AccountRegistry) root, TaggedHolder.getInstance());
                // Only pinned items, or items whose visibleInBottomMenu is exactly the string "1",
                // go further; a null value fails the equals check and drops the item.
                if(pinned || "1".equals(c.visibleInBottomMenu)) {
                    BottomMenuItem menuItem = new BottomMenuItem(itemId, pinned);
                    // Pinned items and the four sections named here start flagged; the rest stay
                    // unflagged unless applyMenuFlag finds a matching right.
                    if(pinned || MenuSection2.MY_DOCUMENTS.getServerName().equalsIgnoreCase(itemId)
                            || MenuSection2.CURRENCY_RATES.getServerName().equalsIgnoreCase(itemId)
                            || MenuSection2.NEWS.getServerName().equalsIgnoreCase(itemId)
                            || MenuSection2.CONTACTS.getServerName().equalsIgnoreCase(itemId))

                        menuItem.flagged = true;

                    // Keyed by the exact server name, which applyMenuFlag looks up with get, so
                    // that lookup is case-sensitive.
                    menu.put(itemId, menuItem);

                    // An unpinned item with orderInBottomMenu of -1 or lower stays in the map, so
                    // it can still reach displayItems, but it is left out of orderedItems.
                    if(!pinned && c.orderInBottomMenu <= -1)
                        continue;

                    ((List<BottomMenuItem>) orderedItems).add(menuItem);
                }
            }

            // Both values are read once, outside the customer loop.
            TaggedHolder auth = TaggedHolder.getInstance();
            boolean showElbeTor = application.elbeTorHolder.isElbeTorLocal() || application.elbeTorHolder.isElbeTorOnline();
            // A right held by any one customer flags the item, since flags are only ever raised; a
            // customer without the right clears the item's enabled field instead.
            for(Customer u: ((AccountRegistry) root).customers) {
                String id = u.bankRecordId;
                // Both checks only ask whether findPayableAccounts returns a non-empty list; the
                // second passes an int array instead of null, so the two can differ for the same
                // customer.
                boolean canPayStd = !((AccountRegistry) root).findPayableAccounts(id, null).isEmpty();
                boolean canPayTmpl = !((AccountRegistry) root).findPayableAccounts(id, new int[] { 0, 5 }).isEmpty();
                boolean hasFullAccess = auth.hasAdvancedRight(id);
                applyMenuFlag(MenuSection2.FREE_DOCUMENTS, menu, auth.hasFreeDocToBankRight(id) || auth.hasFreeDocFromBankRight(id));
                applyMenuFlag(MenuSection2.NEW_DOCUMENT, menu, hasFullAccess && canPayStd);
                applyMenuFlag(MenuSection2.TEMPLATES, menu, hasFullAccess && canPayTmpl);
                applyMenuFlag(MenuSection2.CHAT, menu, FileUtils.isChatEnabled() && FileUtils.isChatAvailable());
                applyMenuFlag(MenuSection2.CHECK_COUNTERPART, menu, auth.hasTrafficLightRight(id));
                applyMenuFlag(MenuSection2.COUNTERPARTIES, menu, hasFullAccess);
                applyMenuFlag(MenuSection2.CUR_CONVERSION, menu, auth.hasCurConversionForAnyAccount(id) && auth.hasCurConversionDealsRight(id));
                applyMenuFlag(MenuSection2.SBP, menu, DocumentUtils2.hasRubAccountWithSbp(auth, (AccountRegistry) root, id));
                applyMenuFlag(MenuSection2.SERVICES, menu, BottomMenu.isAvailable(MenuSection2.SERVICES, id));
                applyMenuFlag(MenuSection2.CORP_CARDS, menu, auth.hasCorpCardsRight(id));
                applyMenuFlag(MenuSection2.PAY_CONTROL, menu, showElbeTor && auth.hasElbeTorRight(id));
                applyMenuFlag(MenuSection2.INVESTMENTS, menu, auth.hasDepositRight(id) || auth.hasNsoRight(id));
                applyMenuFlag(MenuSection2.CREDITS, menu, auth.hasCreditsRight(id));
                applyMenuFlag(MenuSection2.ADDITIONAL_ACCOUNTS, menu, auth.hasAdditionalAccountsRight(id));
                applyMenuFlag(MenuSection2.TARIFFS, menu, auth.hasTariffsRight(id));
                applyMenuFlag(MenuSection2.REFERENCES_QUERY, menu, auth.hasReferencesRight(id));
            }

            // HashMap order is undefined, so the lists filled here are sorted below.
            for(BottomMenuItem mi: menu.values()) {
                // Unflagged items reach neither displayItems nor enabledItems.
                if(!mi.flagged)
                    continue;

                mi.checked = result.contains(mi.id);
                // Fixed items stay out of displayItems but may still enter enabledItems when
                // checked.
                if(!mi.fixed)
                    ((List<BottomMenuItem>) displayItems).add(mi);

                if(mi.checked)
                    ((List<BottomMenuItem>) enabledItems).add(mi);
            }

            // Removes non-fixed entries that are absent from displayItems, such as items never
            // flagged; the iterator's remove avoids a ConcurrentModificationException.
            Iterator<BottomMenuItem> it = ((List<BottomMenuItem>) orderedItems).iterator();
            while(it.hasNext()) {
                BottomMenuItem mi = it.next();
                if(!mi.fixed && !((List<BottomMenuItem>) displayItems).contains(mi))
                    it.remove();
            }

            // Building with an empty saved order yields the id list that orderedItems is sorted
            // against.
            List<String> defaultMenu = BottomMenu.buildMenu(Collections.emptyList(), (List<MenuItem>) menuItems, (AccountRegistry) root, TaggedHolder.getInstance());

            // savedItems is copied only after enabledItems is sorted, so confirmOrExit compares
            // two lists in the same order.
            Collections.sort((List<BottomMenuItem>) orderedItems, new MenuOrderComparator(1, defaultMenu));
            Collections.sort((List<BottomMenuItem>) displayItems, new ByIndexComparator(4));
            Collections.sort((List<BottomMenuItem>) enabledItems, new MenuOrderComparator(0, result));

            ((List<BottomMenuItem>) savedItems).addAll((List<BottomMenuItem>) enabledItems);
        }
    }

    /**
     * Looks the section up by its server name, and a missing item is a no-op. A true condition
     * only sets flagged and a false one only clears enabled, so neither is reset the other way;
     * for example, customer A with the right and customer B without it leave the item flagged with
     * enabled false.
     */
    public static void applyMenuFlag(MenuSection2 menuSection, HashMap<String, BottomMenuItem> map, boolean visible) {
        BottomMenuItem item = map.get(menuSection.getServerName());
        if(item == null)
            return;

        if(visible)
            item.flagged = true;
        else
            item.enabled = false;
    }

    /**
     * A size difference alone means a change. Equal sizes fall through to an id-by-position check,
     * so a reorder such as [A, B] to [B, A] also counts, and the loop never runs past savedItems.
     */
    public final void confirmOrExit() {
        boolean hasChanges = ((List<BottomMenuItem>) enabledItems).size() != ((List<BottomMenuItem>) savedItems).size();
        if (!hasChanges) {
            for (int i = 0; i < ((List<BottomMenuItem>) enabledItems).size(); i++) {
                if (!((List<BottomMenuItem>) enabledItems).get(i).id.equals(((List<BottomMenuItem>) savedItems).get(i).id)) {
                    hasChanges = true;
                    break;
                }
            }
        }

        // host must hold the settings activity by now.
        BottomMenuSettingsActivity activity = (BottomMenuSettingsActivity) (ActivityHolder) host;
        if(hasChanges) {
            // With changes, an info dialog shows the localized save prompt, with a MultiListener
            // built on the activity as its listener; without changes the activity finishes at
            // once.
            String content = Localization.getLocalizedString(activity, StringIds.confirmSaveBottomMenuSettings);
            DialogHelper.showInfoDialog(activity, content, null, new MultiListener(2, activity));
        } else {
            activity.finish();
        }
    }

    @Override
    public final View getRoot() {
        // Kinds 0 to 3 return root as their own layout type. Kind 4, kind 5 and any other value go
        // through getLayout, so root must then be a LinearLayout.
        switch (this.kind) {
            case 0:
                return (ConstraintLayout) this.root;
            case 1:
                return (RelativeLayout) this.root;
            case 2:
                return (StyledRelativeLayout) this.root;
            case 3:
                return (CoordinatorLayout) this.root;
            case 4:
                return getLayout();
            default:
                return getLayout();
        }
    }
}
