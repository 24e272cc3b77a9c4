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

/** Jobs L1/L2: deposit offers and my deposit deals, from Menu Deposits. */
@RunWith(RobolectricTestRunner.class)
public class DepositsJobTest {

    AppDriver app;

    @After
    public void stop() {
        if (app != null) {
            app.stop();
        }
    }


    @Test
    public void theDepositsItemShowsOffersAndAsksForMyDeals() throws Exception {
        app = Screens.open(MenuSection2.INVESTMENTS);
        assertTrue(app.texts(), app.texts().contains("Bank offers") && app.texts().contains("My products"));
        assertTrue(app.server.log().toString(), Screens.asked(app, "deals/investmentsMinBalance/headers"));
    }
}
