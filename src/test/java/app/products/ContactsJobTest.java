package app.products;

import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.valritix.mbcphone.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.banking.MenuSection2;
import app.start.AppDriver;

/** Job G4: the bank's contacts, from Menu Bank contacts. */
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
    public void theBankContactsItemShowsTheBanksPhoneAndEmail() throws Exception {
        app = AppDriver.open(MenuSection2.CONTACTS);
        assertTrue(app.texts(), app.until(() -> app.texts().contains("+7 800 555-00-00")));
        assertTrue(app.texts(), app.texts().contains("support@bank.test"));
    }
}
