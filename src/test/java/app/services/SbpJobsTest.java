package app.services;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.valritix.mbcphone.R;
import com.valritix.mbcphone.activities.CreateQRCodePetitionFormActivity;
import com.valritix.mbcphone.activities.SbpPaymentFormActivity;
import app.valdalor.BaseFormField;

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
        app = AppDriver.open(MenuSection2.SBP);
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
        assertTrue(app.server.log().toString(), app.asked("dictionary/statementdocsbyday/sbp"));
        assertTrue(app.texts(), app.texts().contains("Operations feed") && app.texts().contains("13.12.2026"));
        app.tapRow(Screens.list(app.activity.getWindow().getDecorView()), 1);
        // bank.xml: 870.00 paid in by QR on 13.12.2026
        assertTrue(app.texts(), app.texts().contains("+870.00") && app.texts().contains("Send receipt"));
        app.dialog().findViewById(R.id.item_action_two).performClick();
        app.idle();
        assertTrue(app.texts(), app.texts().contains("PDF"));
        Screens.pick(app, 0);
        assertTrue(app.server.log().toString(), app.asked("dictionary/sbpdoc/print"));
        // The same inflow again: its refund opens the refund form (the bank's SystemFastPayBack).
        app.tapRow(Screens.list(app.activity.getWindow().getDecorView()), 1);
        assertTrue(app.texts(), app.texts().contains("Create refund"));
        app.dialog().findViewById(R.id.item_action_one).performClick();
        app.idle();
        app.follow();
        assertTrue(app.activity.getClass().getName(), app.activity instanceof SbpPaymentFormActivity);
        assertTrue(app.texts(), app.texts().contains("Refund via sbp"));
        assertTrue(app.server.log().toString(), app.asked("document/SystemFastPayBack/documentnumber"));
    }

    /** K5: the analytics of SBP turnovers. */
    @Test
    public void theAnalyticsSectionAsksForTheSbpTurnovers() throws Exception {
        openHub();
        Screens.section(app, hub, 4);
        assertTrue(app.server.log().toString(), app.asked("dictionary/statementgraph40/sbp"));
        assertTrue(app.texts(), app.texts().contains("Turnovers") && app.texts().contains("Inflows"));
    }

    /** K6: the SBP documents by kind (QR petitions, transfers, refunds). */
    @Test
    public void theDocumentsSectionListsEachKind() throws Exception {
        openHub();
        Screens.section(app, hub, 1);
        assertTrue(app.texts(), app.texts().contains("Qr") && app.texts().contains("Transfers") && app.texts().contains("Refunds"));
        assertTrue(app.server.log().toString(), app.asked("document/SystemFastPayQR/headersbyday"));
        Screens.tab(app, R.id.btn_two);
        assertTrue(app.server.log().toString(), app.asked("document/SystemFastPay/headersbyday"));
        Screens.tab(app, R.id.btn_three);
        assertTrue(app.server.log().toString(), app.asked("document/SystemFastPayBack/headersbyday"));
    }

    /**
     * K3: the QR codes by kind; a code opens (its petition asked from the bank); "Create QR" opens the
     * petition form, which asks for the sale points and a number; the code is named and sent.
     */
    @Test
    public void theQrSectionListsTheCodesOpensOneAndStartsANewOne() throws Exception {
        openHub();
        Screens.section(app, hub, 3);
        assertTrue(app.server.log().toString(), app.asked("dictionary/sfpqr/getdict"));
        assertTrue(app.texts(), app.until(() -> app.texts().contains("Касса на Тверской")));
        app.tapRow(Screens.list(app.activity.getWindow().getDecorView()), 1);
        assertTrue(app.server.log().toString(), app.asked("document/SystemFastPayQR/get"));
        assertFalse(app.texts(), app.texts().contains("Документ не найден"));
        app.click(R.id.actionButton);
        app.follow();
        assertTrue(app.activity.getClass().getName(), app.activity instanceof CreateQRCodePetitionFormActivity);
        assertTrue(app.server.log().toString(), app.asked("document/SystemFastPayQR/documentnumber"));
        assertTrue(app.server.log().toString(), app.asked("dictionary/tsp/getdict"));
        // The account and the sale point come filled in (one each); the user names the code and sends it.
        View form = app.activity.findViewById(R.id.recyclerView);
        assertTrue(app.texts(), app.until(() -> Screens.field(form, "QrcName") != null));
        type(app, form, "QrcName", "Касса у входа");
        app.click(R.id.actionsButton);
        assertTrue(app.texts(), app.texts().contains("Save") && app.texts().contains("Send"));
        Screens.withText(app.dialog().getWindow().getDecorView(), "Send").performClick();
        app.idle();
        app.follow();
        // The form offers Send without signing (SEND_NO_SIGN: the systemFastPay requiredSign setting is
        // not on); the bank stand-in takes the petition and refuses it unsigned, which the user sees.
        assertTrue(app.texts(), app.until(() -> app.texts().contains("Отправить можно только подписанный документ")));
        String log = app.server.log().toString();
        assertTrue(log, log.contains("document/SystemFastPayQR/put") && log.contains("QrcName=Касса у входа"));
    }

    /**
     * K2: a new transfer from SBP documents (Transfers tab, Create): the transfer form opens and gets its
     * number; the recipient's phone and the amount are entered, and Next saves it and has the bank
     * check the recipient (PAM) by the phone.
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
        assertTrue(app.server.log().toString(), app.asked("document/SystemFastPay/documentnumber"));
        View form = app.activity.findViewById(R.id.recyclerView);
        assertTrue(app.texts(), app.until(() -> Screens.field(form, "ReceiverID") != null));
        type(app, form, "ReceiverID", "+79165550011");
        assertTrue(app.texts(), app.texts().contains("+7 (916) 555-00-11"));
        // The bank field opens the SBP banks list, asked from the bank (its rows show no names yet).
        Screens.field(form, "ReceiverSbpBankName").findViewById(R.id.fieldValue).performClick();
        app.idle();
        assertTrue(app.server.log().toString(), app.asked("dictionary/bankssbp/getdict") && app.dialog() != null);
        app.dialog().dismiss();
        app.idle();
        type(app, form, "Amount", "1500");
        // Next: the transfer is saved and its receiver checked by phone (SAVE_GET_PAM).
        app.click(R.id.actionsButton);
        app.follow();
        assertTrue(app.server.log().toString(), app.until(() -> app.server.log().toString().contains("get/pam/sfp")));
        String log = app.server.log().toString();
        String saved = log.substring(log.indexOf("document SystemFastPay "));
        assertTrue(saved, saved.contains("ReceiverID=+79165550011") && saved.contains("Amount=1500.0"));
        // The PAM answer's screen (ActionFormActivity) comes up empty: the result step, and so the
        // signing with the SMS code, is not reached.
        assertTrue(app.activity.getClass().getName(), app.activity instanceof com.valritix.mbcphone.activities.ActionFormActivity);
    }

    /** Types the text into the form's field as the user does: focus, text, focus moves on. */
    static void type(AppDriver app, View form, String name, String text) throws InterruptedException {
        EditText edit = Screens.field(form, name).findViewById(R.id.fieldValue);
        edit.requestFocus();
        edit.setText(text);
        edit.clearFocus();
        app.idle();
    }
}
