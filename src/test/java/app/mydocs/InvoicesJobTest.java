package app.mydocs;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.valritix.mbcphone.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.start.AppDriver;
import app.start.Views;

/**
 * The bills and acts of an account (bank.xml: bill 7 and act 3 of ООО Ромашка's account
 * 40702810100000000101 to ООО Лютик), from the account's details ("document flow"); the two tabs,
 * a bill and an act opened.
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
        // A bill of the currency account beside bill 7: the ruble account's list leaves it out. Bill 7 has two goods lines.
        app = AppDriver.mainPage("<doc id=\"707\"", "<doc id=\"708\" type=\"OutgoingInvoice\" owner=\"ivanov\" customer=\"101\""
                + " number=\"8\" date=\"2026-12-10T10:00\" status=\"sent\"><f n=\"ReceiverAccount\" v=\"40702840400000000101\"/>"
                + "<f n=\"PayerName\" v=\"Flower Trade Ltd\"/><f n=\"DocSum\" v=\"900.00\"/></doc><doc id=\"707\"",
                "<h date=\"2026-12-09T10:00\"", "<f n=\"NdsSum20\" v=\"6000.00\"/><f n=\"Products\">"
                + "<row><field n=\"Name\" v=\"Консультация\"/><field n=\"Price\" v=\"3000.0\"/><field n=\"Amount\" v=\"10.0\"/>"
                + "<field n=\"Units\" v=\"час\"/><field n=\"NdsType\" v=\"nds20\"/><field n=\"Sum\" v=\"30000.0\"/></row>"
                + "<row><field n=\"Name\" v=\"Отчёт\"/><field n=\"Price\" v=\"6000.0\"/><field n=\"Amount\" v=\"1.0\"/>"
                + "<field n=\"Units\" v=\"шт\"/><field n=\"NdsType\" v=\"nds20\"/><field n=\"Sum\" v=\"6000.0\"/></row></f>"
                + "<h date=\"2026-12-09T10:00\"",
                "<f n=\"PayerINN\" v=\"7705554433\"/><f n=\"DocSum\" v=\"36000.00\"/>",
                "<f n=\"PayerINN\" v=\"7705554433\"/><f n=\"DocSum\" v=\"36000.00\"/><f n=\"NdsSum20\" v=\"6000.00\"/>");
        Views.shown(app, R.id.icon_info).performClick();
        app.idle();
        Views.shown(app, R.id.item_document_flow).performClick();
        app.idle();
        app.follow();
        assertTrue(app.asked("document/OutgoingInvoice/headers"));
        assertTrue(app.until(() -> app.texts().contains("No. 7 of 09.12.2026")));
        assertTrue(app.texts(), app.texts().contains("36 000.00 RUR\nNo. 7 of 09.12.2026\nООО Лютик"));
        assertFalse(app.texts(), app.texts().contains("No. 8 of 10.12.2026"));
        // the rows are inset from the screen's edge
        assertTrue(Views.textLeft(Views.text(app.activity.getWindow().getDecorView(), "No. 7 of 09.12.2026")) > 0);
        // the Invoices / Acts tabs are inset from the screen's edge as My documents' tabs
        assertTrue(Views.insetFromTheEdge(((android.view.ViewGroup) Views.shown(app, R.id.btn_container)).getChildAt(0)));

        Views.touch(app, "Acts of acceptance");
        assertTrue(app.asked("document/ActWorkComplete/headers"));
        assertTrue(app.until(() -> app.texts().contains("No. 3 of 11.12.2026")));
        assertFalse(app.texts(), app.texts().contains("No. 7 of 09.12.2026"));

        Views.touch(app, "Invoices");
        assertTrue(app.until(() -> app.texts().contains("No. 7 of 09.12.2026")));
        Views.tapRowOf(app, Views.text(app.activity.getWindow().getDecorView(), "No. 7 of 09.12.2026"));
        // The bill's card: the payer, its INN and KPP, the purpose, pay until 19.12.2026.
        assertTrue(app.until(() -> Views.texts(app).contains("Оплата консультационных услуг")));
        String card = Views.texts(app);
        // inset from the screen's edge as well
        assertTrue(Views.textLeft(Views.text(Views.sheet(), "Payer")) > 0);
        assertTrue(card, card.contains("Payer\nООО Лютик\nINN\n7705554433\nKPP\n770501001\n"));
        assertTrue(card, card.contains("Pay until\n19.12.2026\n") && card.contains("Receiver's account\n"));
        // its two goods lines, its amount and its VAT under its word
        assertTrue(card, card.contains("Консультация\n10.00 час, total 30 000.00 RUR, VAT 20 %\nОтчёт\n1.00 шт, total 6 000.00 RUR, VAT 20 %"));
        assertTrue(card, card.contains("36 000.00") && card.contains("VAT 20%\n6 000.00"));
        // The act's card names the payer's values, its amount and its VAT
        Views.touch(app, "Acts of acceptance");
        assertTrue(app.until(() -> app.texts().contains("No. 3 of 11.12.2026")));
        Views.tapRowOf(app, Views.text(app.activity.getWindow().getDecorView(), "No. 3 of 11.12.2026"));
        assertTrue(app.until(() -> Views.texts(Views.sheet()).contains("No. 3 of 11.12.2026")));
        String act = Views.texts(Views.sheet());
        assertTrue(act, act.contains("Payer\nООО Лютик\nINN\n7705554433\n") && act.contains("Amount\n36 000.00")
                && act.contains("VAT 20%\n6 000.00"));
    }
}
