package app.products;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.banking.MenuSection2;
import app.start.AppDriver;

/**
 * Job M2: the ElbeTor signing keys, from Menu ElbeTor. It stops before its screen: the Menu offers ElbeTor
 * only to a customer whom the bank grants it (rights pc), and the ElbeTor licence stays refused (bank.xml pc="0").
 */
@RunWith(RobolectricTestRunner.class)
public class PayControlKeysJobTest {

    AppDriver app;

    @After
    public void stop() {
        if (app != null) {
            app.stop();
        }
    }

    @Test
    public void theMenuOffersNoElbeTorWhileItsLicenceIsRefused() throws Exception {
        app = AppDriver.mainPage();
        java.util.List<String> rows = app.menuRows();
        assertTrue(rows.toString(), rows.contains(app.menuName(MenuSection2.SETTINGS)));
        assertFalse(rows.toString(), rows.contains(app.menuName(MenuSection2.PAY_CONTROL)));
    }
}
