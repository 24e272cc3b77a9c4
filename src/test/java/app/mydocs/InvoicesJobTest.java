package app.mydocs;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.valritix.mbcphone.activities.ContainerActivity;
import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.structures.Account;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.auth.listeners.MenuSection;
import app.banking.AccountRegistry;
import app.start.AppDriver;
import app.start.Views;

/**
 * F4: the bills and acts of an account (bank.xml: bill 7 and act 3 of ООО Ромашка's account
 * 40702810100000000101 to ООО Лютик), opened the way the account details' "document flow" item
 * does (AccountRenameHandler.openTargetFragment: ContainerActivity INVOICES with the AccountID);
 * the two tabs, and a bill opened.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class InvoicesJobTest {

    AppDriver app;

    @After
    public void stop() {
        if (app != null) {
            app.stop();
        }
    }

    @Test
    public void theBillsAndActsOfAnAccount() throws Exception {
        app = AppDriver.mainPage();
        AccountRegistry registry = (AccountRegistry) MBSClient.instance.notificationController.d_3;
        Account account = null;
        for (Account a : registry.accounts) {
            if ("40702810100000000101".equals(a.accountNumber)) {
                account = a;
            }
        }
        Intent intent = new Intent(app.activity, ContainerActivity.class);
        intent.putExtra("AccountID", account.recordId);
        intent.putExtra("TARGET_FRAGMENT", MenuSection.INVOICES);
        app.activity = Robolectric.buildActivity(ContainerActivity.class, intent).setup().get();

        assertTrue(app.asked("document/OutgoingInvoice/headers"));
        assertTrue(app.until(() -> app.texts().contains("No. 7 of 09.12.2026")));
        assertTrue(app.texts(), app.texts().contains("36 000.00 RUR\nNo. 7 of 09.12.2026\nООО Лютик"));

        Views.touch(app, "Acts of acceptance");
        assertTrue(app.asked("document/ActWorkComplete/headers"));
        assertTrue(app.until(() -> app.texts().contains("No. 3 of 11.12.2026")));
        assertFalse(app.texts(), app.texts().contains("No. 7 of 09.12.2026"));

        Views.touch(app, "Bills");
        assertTrue(app.until(() -> app.texts().contains("No. 7 of 09.12.2026")));
        Views.tapRowOf(app, Views.text(app.activity.getWindow().getDecorView(), "No. 7 of 09.12.2026"));
        // The bill's card: the payer, its INN and KPP, the purpose, pay until 19.12.2026.
        assertTrue(app.until(() -> Views.texts(app).contains("Оплата консультационных услуг")));
        String card = Views.texts(app);
        assertTrue(card, card.contains("ООО Лютик\n7705554433\n770501001\n"));
    }
}
