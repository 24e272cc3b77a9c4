package app.products;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.valritix.mbcphone.R;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.banking.MenuSection2;
import app.start.AppDriver;

/**
 * Job H3: checking a counterparty by INN, from Menu Check counterpart. (A typed INN does not yet
 * reach the form's field, so only the refusal of an empty INN is driven here.)
 */
@RunWith(RobolectricTestRunner.class)
public class CheckCounterpartJobTest {

    AppDriver app;

    @After
    public void stop() {
        if (app != null) {
            app.stop();
        }
    }

    @Test
    public void aCheckWithoutInnIsRefusedBeforeReachingTheBank() throws Exception {
        app = Screens.open(MenuSection2.CHECK_COUNTERPART);
        // The button ignores taps in the first second after the last one (the clock starts at it here).
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        app.click(R.id.doCheckButton);
        assertTrue(app.texts(), app.until(() -> app.texts().contains("Message field not filled: Inn")));
        assertFalse(app.server.log().toString().contains("remotecorresp/check"));
    }
}
