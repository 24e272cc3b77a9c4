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

/** Job M2: the ElbeTor signing keys, from Menu ElbeTor. */
@RunWith(RobolectricTestRunner.class)
public class PayControlKeysJobTest {

    AppDriver app;

    @After
    public void stop() {
        if (app != null) {
            app.stop();
        }
    }

    @Test
    public void theElbeTorItemShowsTheKeysAndTheWayToAddOne() throws Exception {
        app = AppDriver.open(MenuSection2.PAY_CONTROL);
        assertTrue(app.texts(), app.texts().contains("Fenberen management title"));
        assertTrue(app.texts(), app.texts().contains("Elbetor add key"));
    }
}
