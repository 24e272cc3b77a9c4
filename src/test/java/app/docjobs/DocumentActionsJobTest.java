package app.docjobs;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.action.ConversionStyles;
import app.start.AppDriver;

/**
 * E2: a letter from the bank marked read from its action menu (Complete: ActionFlowPresenter's
 * COMPLETE, document/FreeDocFromBank/complete with the letter's id); a draft letter to the bank
 * signed and sent at once (Sign and send: SIGN_AND_SEND, the SMS code, then sent: status 10).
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
}
