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

/** Job L7: the tariffs, from Menu Tariffs. */
@RunWith(RobolectricTestRunner.class)
public class TariffsJobTest {

    AppDriver app;

    @After
    public void stop() {
        if (app != null) {
            app.stop();
        }
    }

    @Test
    public void theTariffsItemAsksTheBankForTheTariffs() throws Exception {
        app = Screens.open(MenuSection2.TARIFFS);
        assertTrue(app.texts(), app.texts().contains("Tariffs"));
        assertTrue(app.server.log().toString(), Screens.asked(app, "dictionary/tariffs/getdict"));
    }
}
