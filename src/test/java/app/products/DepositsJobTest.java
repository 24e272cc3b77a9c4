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
import app.start.Views;

/**
 * Jobs L1/L2: deposit offers and my deposit deals, from Menu Deposits. L1 goes from the offers to the
 * petition's form; filling its accounts, signing (SMS code) and sending are not driven yet.
 */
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
        app = AppDriver.open(MenuSection2.INVESTMENTS);
        assertTrue(app.texts(), app.texts().contains("Bank offers") && app.texts().contains("My products"));
        assertTrue(app.server.log().toString(), app.asked("deals/investmentsMinBalance/headers"));
    }

    @Test
    public void anOfferIsCalculatedAndCheckedOutToThePetitionForm() throws Exception {
        app = AppDriver.open(MenuSection2.INVESTMENTS);
        Views.tab(app, R.id.btn_two);
        assertTrue(app.server.log().toString(), app.asked("filter/investments/get"));
        assertTrue(app.server.log().toString(), app.asked("offers/investments/headers"));
        assertTrue(app.texts(), app.until(() -> app.texts().contains("Стабильный")));
        // The offer's Calculate button opens the petition form at its calculator step.
        Views.tapText(app, "Calculate");
        app.follow();
        assertTrue(app.texts(), app.texts().contains("Deposit calculator"));
        // Calculate with the offer's own terms: the result step asks the bank for the rate and income.
        Views.tapText(app, "Calculate");
        assertTrue(app.server.log().toString(), app.asked("calc/investments/get"));
        assertTrue(app.texts(), app.until(() -> app.texts().contains("Deposit checkout") && app.texts().contains("RUB")));
        // Checkout: the petition's form, filled from the calculation.
        Views.tapText(app, "Checkout");
        assertTrue(app.texts(), app.texts().contains("Opening deposit") && app.texts().contains("Expected income"));
    }
}
