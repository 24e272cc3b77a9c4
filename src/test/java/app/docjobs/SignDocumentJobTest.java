package app.docjobs;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.valritix.mbcphone.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.action.ConversionStyles;
import app.banking.MenuSection2;
import app.start.AppDriver;

/**
 * A draft letter to the bank signed with the SMS code the bank sent, from its action menu
 * (Sign: ActionFormActivity with the SMS code step); a wrong code first, which costs an attempt.
 * And a signed letter's signature removed (Remove signature: the signer's key chosen, then
 * document/FreeDocToBank/removesign).
 */
@RunWith(RobolectricTestRunner.class)
public class SignDocumentJobTest {

    AppDriver app;

    @After
    public void stop() {
        if (app != null) {
            app.stop();
        }
    }

    @Test
    public void aDraftIsSignedWithTheSmsCodeAfterAWrongOne() throws Exception {
        app = Docs.letterToBankActions(R.id.btn_three, "Запрос справки об оборотах");
        Docs.choose(app, "Sign");
        app.follow();
        assertTrue(app.until(R.id.code));
        String code = app.server.lastCode();
        assertTrue(app.server.log().toString(), app.server.log().toString().contains("for FreeDocToBank 12 (703)"));

        app.type(R.id.code, code.equals("000000") ? "111111" : "000000");
        assertTrue(app.until(() -> app.dialog() != null));
        // The server's answer: two attempts left of three; nothing signed yet.
        assertFalse(app.texts(), app.texts().contains(ConversionStyles.getStatusName("FreeDocToBank", 6)));
        app.press(android.content.DialogInterface.BUTTON_POSITIVE);

        app.type(R.id.code, code);
        assertTrue(app.until(() -> app.dialog() != null));
        // Signed: status 6 (bank.xml <statuses signed="6">) in the result the user sees.
        assertTrue(app.texts(), app.texts().contains(ConversionStyles.getStatusName("FreeDocToBank", 6)));
        app.press(android.content.DialogInterface.BUTTON_POSITIVE);
        assertTrue(app.until(() -> app.activity.isFinishing()));
    }

    /** Signed in as sidorov, whose draft letter 703 and draft payment order 701 are, and Sign chosen among the draft's actions: his methods come. */
    void signSidorovsDraft() throws Exception {
        app = Docs.letterToBankActions(Docs.signInAsSidorov("<doc id=\"703\" type=\"FreeDocToBank\" owner=\"ivanov\"",
                "<doc id=\"703\" type=\"FreeDocToBank\" owner=\"sidorov\"",
                "<doc id=\"701\" type=\"PaymentOrder\" owner=\"ivanov\"", "<doc id=\"701\" type=\"PaymentOrder\" owner=\"sidorov\"").mainPageLoaded(), R.id.btn_three, "Запрос справки об оборотах");
        Docs.choose(app, "Sign");
        app.follow();
    }

    /**
     * Signing with several methods: sidorov's own draft letter signed with the e-token's code, chosen among his methods;
     * then his draft payment order, whose operation he confirms with the e-token's code before signing with it.
     */
    @Test
    public void aDraftIsSignedWithTheEtokensCode() throws Exception {
        signSidorovsDraft();
        assertTrue(app.texts(), app.until(() -> Docs.offered("e-токен ETU4") && Docs.offered("SMS +7926***4433") && Docs.offered("ElbeTor")));
        Docs.choose(app, "e-токен ETU4");
        assertTrue(app.until(R.id.code));
        // One bar, the screen's own: the code's sheet in data brings none of its own.
        assertNull(app.activity.findViewById(R.id.data).findViewById(R.id.toolbar));
        // The Device line names the e-token.
        assertTrue(app.texts(), ((android.widget.TextView) app.activity.findViewById(R.id.label_info)).getText().toString().endsWith("ETU4"));
        assertTrue(app.server.log().toString(), app.server.log().toString().contains("sent to e-token ETU4 for FreeDocToBank 12 (703)"));
        app.type(R.id.code, app.server.lastCode());
        assertTrue(app.until(() -> app.dialog() != null));
        assertTrue(app.texts(), app.texts().contains(ConversionStyles.getStatusName("FreeDocToBank", 6)));
        // A payment order: the operation is confirmed first, with the e-token chosen, then signed with the e-token.
        app.press(android.content.DialogInterface.BUTTON_POSITIVE);
        app.until(() -> app.activity.isFinishing());
        app.back().onBackPressed();
        app.back();
        app.tapMenu(MenuSection2.MAIN).mainPageLoaded();
        Docs.choose(Docs.paymentPreview(app, "Оплата по счёту 12"), "Sign");
        app.follow();
        assertTrue(app.texts(), app.until(() -> Docs.offered("e-токен ETU4") && Docs.offered("ElbeTor")));
        Docs.choose(app, "e-токен ETU4");
        assertTrue(app.texts(), app.until(R.id.code));
        assertTrue(app.texts(), ((android.widget.TextView) app.activity.findViewById(R.id.label_info)).getText().toString().endsWith("ETU4"));
        assertTrue(app.server.log().toString(), app.server.log().toString().contains("CODE " + app.server.lastCode() + " sent to e-token ETU4"));
        app.type(R.id.code, app.server.lastCode());
        assertTrue(app.texts(), app.until(() -> Docs.offered("e-токен ETU4")));
        Docs.choose(app, "e-токен ETU4");
        assertTrue(app.texts(), app.until(R.id.code));
        assertTrue(app.server.log().toString(), app.server.log().toString().contains("sent to e-token ETU4 for PaymentOrder 49 (701)"));
        app.type(R.id.code, app.server.lastCode());
        assertTrue(app.until(() -> app.dialog() != null));
        assertTrue(app.texts(), app.texts().contains(ConversionStyles.getStatusName("PaymentOrder", 6)));
    }

    /**
     * Signing with ElbeTor: sidorov's draft letter, ElbeTor chosen among his methods: signing waits for the ElbeTor key's
     * confirmation, which the SDK without its licence can't give.
     */
    @Test
    public void aDraftsElbeTorSigningStopsAtTheSdksLicence() throws Exception {
        signSidorovsDraft();
        assertTrue(app.texts(), app.until(() -> Docs.offered("ElbeTor")));
        Docs.choose(app, "ElbeTor");
        // The bank starts the signing transaction; the app asks for its confirmation with the ElbeTor key,
        // which no key of the unlicensed SDK can give.
        assertTrue(app.asked("ElbeTor transaction PC"));
        assertTrue(app.texts(), app.until(() -> app.texts().contains(app.activity.getString(R.string.elbeTorMessageSign))));
    }

    @Test
    public void aSignedLettersSignatureIsRemoved() throws Exception {
        // bank.xml: letter 732, signed by ivanov
        app = Docs.letterToBankActions(R.id.btn_two, "Новый представитель");
        Docs.choose(app, "Remove signature");
        app.follow();
        assertTrue(app.asked("document/FreeDocToBank/uids"));
        // The keys that signed it (the bank's answer) to choose from: ivanov's SMS key.
        assertTrue(app.until(() -> Docs.offered("SMS +7916***4567")));
        Docs.choose(app, "SMS +7916***4567");
        assertTrue(app.asked("document/FreeDocToBank/removesign"));
        assertTrue(app.texts(), app.until(() -> app.texts().contains("The signature has been removed")));
        assertFalse(app.server.log().toString(), app.server.log().toString().contains("refused"));
    }
}
