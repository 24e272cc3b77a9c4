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

/** Job L3: the credit offers, from Menu Credits. */
@RunWith(RobolectricTestRunner.class)
public class CreditsJobTest {

    AppDriver app;

    @After
    public void stop() {
        if (app != null) {
            app.stop();
        }
    }

    @Test
    public void theCreditsItemAsksTheBankForItsOffers() throws Exception {
        app = Screens.open(MenuSection2.CREDITS);
        assertTrue(app.server.log().toString(), Screens.asked(app, "credits/"));
    }
}
