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

/** Job K1: the SBP hub, from Menu SBP. */
@RunWith(RobolectricTestRunner.class)
public class SbpJobTest {

    AppDriver app;

    @After
    public void stop() {
        if (app != null) {
            app.stop();
        }
    }


    @Test
    public void theSbpItemOpensTheHub() throws Exception {
        app = AppDriver.open(MenuSection2.SBP);
        assertTrue(app.texts(), app.texts().contains("Fast payments system"));
    }
}
