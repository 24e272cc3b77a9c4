package app.docjobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.action.ConversionStyles;
import app.banking.MenuSection2;
import app.start.AppDriver;
import app.start.Views;

/**
 * A letter from the bank marked read from its action menu (Complete: ActionFlowPresenter's
 * COMPLETE, document/FreeDocFromBank/complete with the letter's id); a draft letter to the bank
 * signed and sent at once (Sign and send: SIGN_AND_SEND, the SMS code, then sent: status 10); a draft
 * payment order reopened by Edit from its sheet, its amount changed and signed and sent without Save:
 * the bank carries it out with the amount the form shows; a draft payment order deleted from its sheet
 * (Refuse: document/PaymentOrder/rejection).
 */
@RunWith(RobolectricTestRunner.class)
public class DocumentActionsJobTest {

    AppDriver app;

    @After
    public void stop() {
        if (app != null) {
            app.stop();
        }
    }

    @Test
    public void aLetterFromTheBankIsMarkedRead() throws Exception {
        app = Docs.letterFromBankActions();
        Docs.choose(app, "Complete");
        app.follow();
        assertTrue(app.asked("document/FreeDocFromBank/complete"));
        // The action's screen closes with the bank's answer; the bank refused nothing.
        assertTrue(app.until(() -> app.activity.isFinishing()));
        assertFalse(app.server.log().toString(), app.server.log().toString().contains("refused"));
    }

    @Test
    public void aDraftLetterIsSignedAndSentToTheBank() throws Exception {
        app = Docs.letterToBankActions(com.valritix.mbcphone.R.id.btn_three, "Смена контактного телефона");
        Docs.choose(app, "Sign and send");
        app.typeSentCode();
        // bank.xml <statuses sent="10">: the letter went to the bank.
        assertTrue(app.texts(), app.until(() -> app.texts().contains(
                ConversionStyles.getStatusName("FreeDocToBank", 10))));
    }

    @Test
    public void aPaymentDraftIsDeletedFromItsSheet() throws Exception {
        // bank.xml: draft 701 (number 49), the only draft; its sheet's Refuse (the delete), confirmed
        app = Docs.paymentPreview("Оплата по счёту 12 от 10.12.2026");
        Docs.deleteFromItsSheet(app);
        // It has left the account's payment orders, and My documents counts no draft.
        assertTrue(app.texts(), app.until(() -> !app.texts().contains("Оплата по счёту 12") && app.texts().contains("ООО Аренда Плюс")));
        app.backToMainPage();
        app.tapMenu(MenuSection2.MY_DOCUMENTS);
        assertTrue(app.texts(), app.until(() -> app.texts().contains("Drafts\nIn process\n1\n")));
    }

    @Test
    public void aReopenedPaymentDraftIsSignedWithWhatItsFormShows() throws Exception {
        // bank.xml: draft 701 (number 49) of 15 000.00 to ООО Лютик
        app = Docs.paymentPreview("Оплата по счёту 12 от 10.12.2026");
        Docs.choose(app, "Edit");
        app.follow();
        assertTrue(app.asked("document/PaymentOrder/tooltip") && app.until(() -> !app.texts().contains("Loading…")));
        android.view.View form = app.activity.findViewById(com.valritix.mbcphone.R.id.recyclerView);
        assertEquals("15000.0", Views.field(form, "Amount").formField.value);
        assertEquals("5", Views.field(form, "PaymentUrgent").getEditText().getText().toString());
        assertEquals("Электронно", Views.field(form, "SendType").getEditText().getText().toString());
        Views.type(app, form, "Amount", "2063.81");
        // Sign and send, the receiver's details in the contractors left as they are, then the bank's three SMS
        // codes: to confirm the signing, to sign, to confirm the sending.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        app.click(com.valritix.mbcphone.R.id.actionsButton);
        Views.touch(app, "Sign and send");
        assertTrue(app.texts(), app.until(() -> app.texts().contains("Update the recipient's details in your contractors?")));
        app.press(android.content.DialogInterface.BUTTON_NEGATIVE);
        app.typeSentCode();
        for (int step = 1; step < 3; step++) {
            String typed = app.server.lastCode();
            assertTrue(app.texts(), app.until(() -> !typed.equals(app.server.lastCode())));
            app.typeSentCode();
        }
        assertTrue(app.server.log().toString(), app.asked("payment 701 executed: 2063.81 from"));
    }
}
