package app.products;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.valritix.mbcphone.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.banking.MenuSection2;
import app.docjobs.Docs;
import app.start.AppDriver;
import app.start.Views;

/** The ElbeTor signing keys, from the Menu's ElbeTor (bank.xml: the bank's ElbeTor mode, sidorov's customer's right pc). */
@RunWith(RobolectricTestRunner.class)
public class PayControlKeysJobTest {

    AppDriver app;

    @After
    public void stop() {
        if (app != null) {
            app.stop();
        }
    }

    /**
     * Menu → ElbeTor: the keys tab lists the keys registered in the ElbeTor SDK on this device, the transactions tab
     * the bank's list of them: none, as registering one stops at the SDK's licence refusal.
     */
    @Test
    public void theKeysAndTransactionsTabsListNoKeyWithoutTheSdksLicence() throws Exception {
        app = Docs.signInAsSidorov().mainPageLoaded();
        app.tapMenuRow(MenuSection2.PAY_CONTROL);
        assertTrue(app.texts(), app.texts().contains("Keys") && app.texts().contains("Add key"));
        // Keys and Transactions side by side, inset as the other tab rows, and Add key inset from the edges
        android.view.View keys = app.activity.findViewById(R.id.btn_one), transactions = app.activity.findViewById(R.id.btn_two);
        assertTrue(Views.insetFromTheEdge(keys) && keys.getTop() == transactions.getTop() && keys.getRight() <= transactions.getLeft()
                && Views.insetFromTheEdge(app.activity.findViewById(R.id.action_button)));
        // the tab's list and its button take their room on the screen (a tap reaches them)
        assertTrue(app.activity.findViewById(R.id.action_button).getHeight() > 0
                && app.activity.findViewById(R.id.elbetor_data_list).getHeight() > 0);
        app.click(R.id.btn_two);
        assertTrue(app.until(() -> app.server.log().toString().contains("POST dictionary/keys/elbetor")));
        app.idle();
        assertTrue(app.texts(), app.texts().contains("Scan operation QR code"));
        assertFalse(app.server.log().toString(), app.server.log().toString().contains("refused"));
    }
}
