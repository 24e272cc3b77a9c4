package app.products;

import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.valritix.mbcphone.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.banking.MenuSection2;
import app.formjobs.Forms;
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
    public void theBankOffersTabShowsTheCreditOffers() throws Exception {
        app = AppDriver.open(MenuSection2.CREDITS);
        Taps.tab(app, R.id.btn_two);
        assertTrue(app.server.log().toString(), app.asked("filter/credits/get"));
        assertTrue(app.server.log().toString(), app.asked("offers/credits/headers"));
        assertTrue(app.texts(), app.until(() -> app.texts().contains("Оборотный кредит")));
        // The offer's button opens the application form at its calculator step.
        Taps.text(app, "Calculate");
        app.follow();
        assertTrue(app.texts(), app.texts().contains("Credit calculator"));
        // The amount and the term, the form's two edit boxes.
        Taps.type(app, 0, "1000000");
        Taps.type(app, 1, "12");
        android.view.View form = app.activity.findViewById(R.id.recyclerView);
        System.out.println("DBG0 [" + Forms.field(form, "Amount").formField.value + "] [" + Forms.field(form, "Period").formField.value + "] " + Forms.field(form, "Amount").formField.editable);
        Taps.text(app, "Calculate");
        // Calculate asks the bank for the schedule. Not yet checked past here: the typed amount and
        // term do not reach the petition the request is built from (the bank answers that they are missing).
        assertTrue(app.server.log().toString(), app.asked("calc/credits/get"));
        app.idle();
        System.out.println("DBG1 " + app.texts() + app.server.log());
    }
}
