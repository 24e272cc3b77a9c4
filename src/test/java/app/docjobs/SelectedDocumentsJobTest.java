package app.docjobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.recyclerview.widget.RecyclerView;

import com.valritix.mbcphone.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.banking.MenuSection2;
import app.start.AppDriver;
import app.start.Views;

/**
 * The bank's two unread letters chosen in the Letters list's selection mode (the select item of
 * its menu, BankFreeDocSelector, the selection bar's button) and marked read at once
 * (MultiActionsDataWorker: MULTI_FDFB_READ); the user sees how many were done. The same on a payments list:
 * two draft orders chosen and signed at once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class SelectedDocumentsJobTest {

    AppDriver app;

    @After
    public void stop() {
        if (app != null) {
            app.stop();
        }
    }

    @Test
    public void twoSelectedLettersAreMarkedReadAtOnce() throws Exception {
        app = AppDriver.open(MenuSection2.FREE_DOCUMENTS);
        assertTrue(app.until(() -> {
            RecyclerView rows = AppDriver.list(app.activity.getWindow().getDecorView());
            return rows != null && rows.getAdapter().getItemCount() > 1;
        }));
        assertEquals("Select", app.activity.findViewById(R.id.optional_action).getContentDescription().toString());
        assertTrue(shadowOf(app.activity).clickMenuItem(R.id.optional_action));
        app.idle();
        RecyclerView rows = AppDriver.list(app.activity.getWindow().getDecorView());
        Views.tapRow(app, rows, "Запрос документов");
        Views.tapRow(app, rows, "Уведомление об изменении тарифов");
        app.click(R.id.button);
        Docs.choose(app, "Complete");
        app.follow();
        assertTrue(app.asked("document/FreeDocFromBank/put"));
        // The bank marked both (bank.xml letters 500 and 501) and the user is told so.
        assertTrue(app.texts(), app.until(() -> app.texts().contains("Marked as read: 2")));
        assertFalse(app.server.log().toString(), app.server.log().toString().contains("refused"));
    }

    /** A second draft order of the first account (bank.xml has one, 701). */
    static final String SECOND_DRAFT = "    <doc id=\"708\" type=\"PaymentOrder\" owner=\"ivanov\" customer=\"101\" number=\"50\" date=\"2026-12-14T11:00\" status=\"draft\">"
            + "<f n=\"PayerAccount\" v=\"40702810100000000101\"/><f n=\"Payer\" v=\"ООО Ромашка\"/><f n=\"PayerINN\" v=\"7701234567\"/>"
            + "<f n=\"Amount\" v=\"7000.00\"/><f n=\"Receiver\" v=\"ООО Аренда Плюс\"/><f n=\"ReceiverINN\" v=\"7701112233\"/><f n=\"ReceiverKPP\" v=\"770101001\"/>"
            + "<f n=\"ReceiverAccount\" v=\"40702810900000000444\"/><f n=\"ReceiverBIC\" v=\"044525974\"/><f n=\"ReceiverBankName\" v=\"АО Тинькофф Банк\"/>"
            + "<f n=\"Ground\" v=\"Пени по договору аренды\"/><f n=\"PaymentType\" v=\"2\"/></doc>\n";

    /**
     * The selection mode on an account's payment orders: filtered to its drafts (the filter's category), the select item
     * offered; two drafts chosen by taps on their rows and signed at once with one SMS code.
     */
    @Test
    public void twoSelectedPaymentOrdersAreSignedAtOnce() throws Exception {
        app = AppDriver.mainPage("  <documents>\n", "  <documents>\n" + SECOND_DRAFT);
        Views.shown(app, R.id.icon_info).performClick();
        app.idle();
        Views.shown(app, R.id.item_payments).performClick();
        app.idle();
        app.follow();
        assertTrue(app.texts(), app.until(() -> app.texts().contains("Пени по договору аренды")));
        shadowOf(app.activity).clickMenuItem(R.id.main_action);
        app.idle();
        Views.touch(app, "All");
        Views.touch(app, "Drafts");
        shadowOf(app.activity).clickMenuItem(R.id.main_action);
        app.idle();
        assertTrue(app.texts(), app.until(() -> !app.texts().contains("Аренда офиса за декабрь")));
        // The select item shows for drafts (PaymentOrderStatusGroups: DRAFTS and NEW), not for all orders.
        assertTrue(shadowOf(app.activity).getOptionsMenu().findItem(R.id.optional_action).isVisible());
        assertTrue(shadowOf(app.activity).clickMenuItem(R.id.optional_action));
        app.idle();
        RecyclerView rows = AppDriver.list(app.activity.getWindow().getDecorView());
        Views.tapRow(app, rows, "Пени по договору аренды");
        Views.tapRow(app, rows, "Оплата по счёту 12");
        // Chosen, not opened: no preview, the bar counts two.
        assertTrue(app.texts(), Docs.sheet(app) == null && app.texts().endsWith("Создан\n" + app.activity.getString(R.string.selectedCount) + "\n2\n"
                + app.activity.getString(R.string.documentActions) + "\n"));
        // the bar inset from the screen's edge
        assertTrue(Views.textLeft(Views.text(app.activity.getWindow().getDecorView(), app.activity.getString(R.string.selectedCount))) > 0);
        // Selected: N 8dp apart from Document actions
        assertTrue(app.activity.findViewById(R.id.counter).getRight() + app.dp(8) <= app.activity.findViewById(R.id.button).getLeft());
        app.click(R.id.button);
        Docs.choose(app, "Sign");
        app.follow();
        // The user's confirmation (confirm/check), then the signing code the bank sent for both orders.
        assertTrue(app.until(R.id.code));
        app.type(R.id.code, app.server.lastCode());
        assertTrue(app.server.log().toString(), app.until(() -> app.server.log().toString().contains("for PaymentOrder 49 PaymentOrder 50")));
        app.idle();
        app.type(R.id.code, app.server.lastCode());
        assertTrue(app.texts(), app.until(() -> app.texts().contains("Signed: 2")));
    }
}
