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

/** Job H1: the contractors of the user's companies, from Menu Counterparties. */
@RunWith(RobolectricTestRunner.class)
public class ContractorsJobTest {

    AppDriver app;

    @After
    public void stop() {
        if (app != null) {
            app.stop();
        }
    }

    @Test
    public void theCounterpartiesItemAsksTheBankForTheContractors() throws Exception {
        app = Screens.open(MenuSection2.COUNTERPARTIES);
        assertTrue(app.texts(), app.texts().contains("Add contractor"));
        assertTrue(app.server.log().toString(), Screens.asked(app, "dictionary/contractors/getfilterpart"));
    }
}
