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

/** Job J2: the currency conversions made, from Menu Currency conversion. */
@RunWith(RobolectricTestRunner.class)
public class CurConversionJobTest {

    AppDriver app;

    @After
    public void stop() {
        if (app != null) {
            app.stop();
        }
    }

    @Test
    public void theCurrencyConversionItemAsksTheBankForTheDeals() throws Exception {
        app = AppDriver.open(MenuSection2.CUR_CONVERSION);
        assertTrue(app.server.log().toString(), app.asked("document/OnlineCurConv/headersbyday"));
    }
}
