package app.products;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.valritix.mbcphone.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.banking.MenuSection2;
import app.start.AppDriver;

/** The bank's contacts, from Menu Bank contacts. */
@RunWith(RobolectricTestRunner.class)
public class ContactsJobTest {

    AppDriver app;

    @After
    public void stop() {
        if (app != null) {
            app.stop();
        }
    }

    @Test
    public void theBankContactsItemShowsTheBanksPhoneAndEmailAndSendsALetterToIt() throws Exception {
        app = AppDriver.open(MenuSection2.CONTACTS);
        assertTrue(app.texts(), app.until(() -> app.texts().contains("+7 800 555-00-00")));
        assertTrue(app.texts(), app.texts().contains("support@bank.test"));

        // The bank takes e-mail (restoreAuthAccess sendEmail): its form, filled in and sent.
        app.click(R.id.item_email).follow();
        assertTrue(app.until(R.id.field_message));
        field(R.id.field_subject).setText("Выписка");
        field(R.id.field_message).setText("Пришлите выписку за ноябрь");
        // no address to answer to: the form doesn't send
        field(R.id.field_user_email).setText("");
        app.idle();
        assertFalse(app.activity.findViewById(R.id.actionButton).isEnabled());
        field(R.id.field_user_email).setText("buh@romashka.test");
        app.click(R.id.actionButton);
        assertTrue(app.asked("email/send"));
        assertTrue(app.server.log().toString(), app.until(() -> app.server.log().toString().contains(
                "MAIL to support@bank.test from ivanov <buh@romashka.test>: Выписка | Пришлите выписку за ноябрь")));
        assertTrue(app.texts(), app.until(() -> app.texts().contains("Your message has been sent to the bank")));
    }

    /** The text box of the form's field (a field layout with its fieldValue). */
    private EditText field(int id) {
        return app.activity.findViewById(id).findViewById(R.id.fieldValue);
    }
}
