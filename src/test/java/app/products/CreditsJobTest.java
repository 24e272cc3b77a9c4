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
    public void theBankOffersTabShowsTheCreditOffers() throws Exception {
        app = AppDriver.open(MenuSection2.CREDITS);
        Views.tab(app, R.id.btn_two);
        assertTrue(app.server.log().toString(), app.asked("filter/credits/get"));
        assertTrue(app.server.log().toString(), app.asked("offers/credits/headers"));
        assertTrue(app.texts(), app.until(() -> app.texts().contains("Оборотный кредит")));
        // The offer's button opens the application form at its calculator step.
        Views.tapText(app, "Calculate");
        app.follow();
        assertTrue(app.texts(), app.texts().contains("Credit calculator"));
        // The amount and the term, the form's two edit boxes.
        Taps.type(app, 0, "1000000");
        Taps.type(app, 1, "12");
        Views.tapText(app, "Calculate");
        // Calculate asks the bank for the schedule of the typed amount and term: the result step shows
        // the monthly payment the bank computed (1,000,000 over 12 months at the offer's rate).
        assertTrue(app.server.log().toString(), app.asked("calc/credits/get"));
        assertTrue(app.texts(), app.until(() -> app.texts().contains("Calculation results")
                && app.texts().contains("1 000 000.00 RUB") && app.texts().contains("108744.51 RUB")));
        // Submit petition: the application step, its form drawn from IssueCreditPetition's editForm.
        // Not checked past here: for ActionID NEW the step starts an empty petition
        // (IssueCreditPetitionDocumentHolder), so the calculated terms are not carried into it, and
        // its form stays behind the progress of its loading.
        Views.tapText(app, "Submit petition");
        assertTrue(app.server.log().toString(), app.until(() -> String.join(" ", app.server.log()).contains("document/CreditApplication/documentnumber")));
        assertTrue(app.texts(), app.texts().contains("Issue credit petition full title"));
    }
}
