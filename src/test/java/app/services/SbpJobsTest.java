package app.services;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.valritix.mbcphone.R;
import com.valritix.mbcphone.activities.CreateQRCodePetitionFormActivity;
import com.valritix.mbcphone.activities.SbpPaymentFormActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.banking.MenuSection2;
import app.start.AppDriver;

/**
 * Jobs K2-K6: the Faster Payments System hub's sections, from Menu SBP, each opened by a tap on its
 * row (operations feed 0, documents 1, sale points 2, QR codes 3, analytics 4: the user has the QR right).
 */
@RunWith(RobolectricTestRunner.class)
public class SbpJobsTest {

    AppDriver app;
    Activity hub;

    @After
    public void stop() {
        if (app != null) {
            app.stop();
        }
    }

    private void openHub() throws Exception {
        app = Screens.open(MenuSection2.SBP);
        hub = app.activity;
    }

    /**
     * K4: the feed lists the SBP inflows by day; an operation opens with its amount, its receipt is
     * sent, and its refund form opens (its fields: see K2).
     */
    @Test
    public void theOperationsFeedShowsAnInflowAndSendsItsReceipt() throws Exception {
        openHub();
        Screens.section(app, hub, 0);
        assertTrue(app.server.log().toString(), Screens.asked(app, "dictionary/statementdocsbyday/sbp"));
        assertTrue(app.texts(), app.texts().contains("Operations feed") && app.texts().contains("13.12.2026"));
        Screens.tapRow(app, Screens.list(app.activity.getWindow().getDecorView()), 1);
        // bank.xml: 870.00 paid in by QR on 13.12.2026
        assertTrue(app.texts(), app.texts().contains("+870.00") && app.texts().contains("Send receipt"));
        app.dialog().findViewById(R.id.item_action_two).performClick();
        app.idle();
        assertTrue(app.texts(), app.texts().contains("PDF"));
        Screens.pick(app, 0);
        assertTrue(app.server.log().toString(), Screens.asked(app, "dictionary/sbpdoc/print"));
        // The same inflow again: its refund opens the refund form (the bank's SystemFastPayBack).
        Screens.tapRow(app, Screens.list(app.activity.getWindow().getDecorView()), 1);
        assertTrue(app.texts(), app.texts().contains("Create refund"));
        app.dialog().findViewById(R.id.item_action_one).performClick();
        app.idle();
        app.follow();
        assertTrue(app.activity.getClass().getName(), app.activity instanceof SbpPaymentFormActivity);
        assertTrue(app.texts(), app.texts().contains("Refund via sbp"));
        assertTrue(app.server.log().toString(), Screens.asked(app, "document/SystemFastPayBack/documentnumber"));
    }

    /** K5: the analytics of SBP turnovers. */
    @Test
    public void theAnalyticsSectionAsksForTheSbpTurnovers() throws Exception {
        openHub();
        Screens.section(app, hub, 4);
        assertTrue(app.server.log().toString(), Screens.asked(app, "dictionary/statementgraph40/sbp"));
        assertTrue(app.texts(), app.texts().contains("Turnovers") && app.texts().contains("Inflows"));
    }

    /** K6: the SBP documents by kind (QR petitions, transfers, refunds). */
    @Test
    public void theDocumentsSectionListsEachKind() throws Exception {
        openHub();
        Screens.section(app, hub, 1);
        assertTrue(app.texts(), app.texts().contains("Qr") && app.texts().contains("Transfers") && app.texts().contains("Refunds"));
        assertTrue(app.server.log().toString(), Screens.asked(app, "document/SystemFastPayQR/headersbyday"));
        Screens.tab(app, R.id.btn_two);
        assertTrue(app.server.log().toString(), Screens.asked(app, "document/SystemFastPay/headersbyday"));
        Screens.tab(app, R.id.btn_three);
        assertTrue(app.server.log().toString(), Screens.asked(app, "document/SystemFastPayBack/headersbyday"));
    }

    /**
     * K3: the QR codes by kind; a code opens (its petition asked from the bank); "Create QR" opens the
     * petition form, which asks for the sale points and a number. (The form's fields come from the form
     * structure's editForm view, which assets/dynamic_structures/CreateQRCodePetition.xml lacks: the
     * form stops there.)
     */
    @Test
    public void theQrSectionListsTheCodesOpensOneAndStartsANewOne() throws Exception {
        openHub();
        Screens.section(app, hub, 3);
        assertTrue(app.server.log().toString(), Screens.asked(app, "dictionary/sfpqr/getdict"));
        assertTrue(app.texts(), app.until(() -> app.texts().contains("Касса на Тверской")));
        Screens.tapRow(app, Screens.list(app.activity.getWindow().getDecorView()), 1);
        assertTrue(app.server.log().toString(), Screens.asked(app, "document/SystemFastPayQR/get"));
        assertFalse(app.texts(), app.texts().contains("Документ не найден"));
        app.click(R.id.actionButton);
        app.follow();
        assertTrue(app.activity.getClass().getName(), app.activity instanceof CreateQRCodePetitionFormActivity);
        assertTrue(app.server.log().toString(), Screens.asked(app, "document/SystemFastPayQR/documentnumber"));
        assertTrue(app.server.log().toString(), Screens.asked(app, "dictionary/tsp/getdict"));
    }

    /**
     * K2: a new transfer from SBP documents (Transfers tab, Create): the transfer form opens and gets its
     * number. (Its fields come from the editForm view of assets/dynamic_structures/SbpPayment.xml, which
     * holds only the document's meta: no recipient can be entered, so the PAM check is not reached.)
     */
    @Test
    public void aNewTransferOpensItsFormWithANumber() throws Exception {
        openHub();
        Screens.section(app, hub, 1);
        Screens.tab(app, R.id.btn_two);
        app.click(R.id.actionButton);
        app.follow();
        assertTrue(app.activity.getClass().getName(), app.activity instanceof SbpPaymentFormActivity);
        assertTrue(app.texts(), app.texts().contains("Transfer via sbp"));
        assertTrue(app.server.log().toString(), Screens.asked(app, "document/SystemFastPay/documentnumber"));
    }
}
