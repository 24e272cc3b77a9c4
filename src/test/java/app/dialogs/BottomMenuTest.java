package app.dialogs;

import static org.junit.Assert.assertEquals;

import com.valritix.mbcphone.structures.Account;
import com.valritix.mbcphone.structures.BankBusinessCard;
import com.valritix.mbcphone.structures.Customer;
import com.valritix.mbcphone.structures.MenuItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.banking.AccountRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The bottom menu (MainScreenActivity's navigation) is built from the bank's menu items: Main and
 * Menu always stay, the items the bank pins come in their bottom-menu order, at most five in all.
 */
@RunWith(RobolectricTestRunner.class)
public class BottomMenuTest {

    private static MenuItem item(String name, String pinned, int order) {
        MenuItem item = new MenuItem(name);
        item.visibleInBottomMenu = pinned;
        item.orderInBottomMenu = order;
        return item;
    }

    private static AccountRegistry bankData() {
        AccountRegistry registry = new AccountRegistry(new BankBusinessCard());
        registry.customers.add(new Customer(1, "1"));
        registry.accounts.add(new Account());
        return registry;
    }

    @Test
    public void firstMenuTakesPinnedItemsInOrderAndKeepsMainAndMenuWithinFive() {
        List<MenuItem> items = Arrays.asList(
                item("BankContact", "1", 6), item("Menu", "1", 4), item("Main", "1", 0),
                item("Templates", "1", 2), item("CurrencyRates", "1", 5), item("FreeDocs", "1", 1),
                item("Counterparties", "1", 3), item("News", "0", 7));

        ArrayList<String> menu = BottomMenu.buildMenu(Collections.<String>emptyList(), items, bankData(), null);

        assertEquals(Arrays.asList("Main", "FreeDocs", "Templates", "Counterparties", "Menu"), menu);
    }

    @Test
    public void savedMenuLosesItemsTheBankNoLongerPins() {
        List<MenuItem> items = Arrays.asList(item("Main", "1", 0), item("Menu", "1", 4),
                item("Templates", "1", 2), item("News", "0", 7));

        ArrayList<String> menu = BottomMenu.buildMenu(Arrays.asList("Main", "News", "Templates", "Menu"), items,
                bankData(), null);

        assertEquals(Arrays.asList("Main", "Templates", "Menu"), menu);
    }
}
