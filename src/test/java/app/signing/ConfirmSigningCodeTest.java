package app.signing;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;


import com.valritix.mbcphone.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.banking.MenuSection2;
import app.start.AppDriver;
import app.start.Views;

/**
 * The confirmation of a payment order's signing (the customer's confirmation setting, bank.xml): a
 * wrong SMS code costs an attempt and the user is told how many are left; the order is not saved
 * until the right code confirms the signing.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfirmSigningCodeTest {

    AppDriver app;

    @After
    public void stop() {
        app.stop();
    }

    @Test
    public void aWrongConfirmationCodeCostsAnAttemptAndSavesNothing() throws Exception {
        app = AppDriver.mainPage();
        app.tapMenu(MenuSection2.NEW_DOCUMENT);
        app.click(R.id.btn_contractor);
        app.follow();
        assertTrue(app.until(() -> log().contains("document/PaymentOrder/tooltip") && !app.texts().contains("Loading…")));
        View form = app.activity.findViewById(R.id.recyclerView);
        Views.type(app, form, "Receiver", "ООО Лютик");
        Views.type(app, form, "ReceiverINN", "7705554433");
        Views.type(app, form, "ReceiverKPP", "770501001");
        Views.type(app, form, "ReceiverAccount", "40702810500000000333");
        Views.type(app, form, "ReceiverBIC", "044525225");
        Views.type(app, form, "Amount", "100");
        Views.type(app, form, "Ground", "Оплата по счёту 16");
        String signIn = app.server.lastCode();
        app.click(R.id.actionsButton);
        Views.textWith(app.dialog().getWindow().getDecorView(), "Sign and send").performClick();
        app.idle();
        app.follow();
        assertTrue(log(), app.until(() -> !signIn.equals(app.server.lastCode()) && app.activity.findViewById(R.id.code) != null
                && app.activity.findViewById(R.id.code).isShown()));
        String code = app.server.lastCode();

        app.type(R.id.code, code.equals("000000") ? "111111" : "000000");
        // bank.xml: three attempts (codeAttempts); two left.
        assertTrue(app.texts(), app.until(() -> app.texts().contains("Wrong code. Attempts left: 2")));
        assertTrue(log(), log().contains("wrong code for ivanov, attempts left 2"));
        assertFalse(log(), log().contains("document/PaymentOrder/put"));

        app.type(R.id.code, code);
        assertTrue(log(), app.until(() -> log().contains("document/PaymentOrder/put")));
    }

    private String log() {
        return String.join("\n", app.server.log());
    }
}
