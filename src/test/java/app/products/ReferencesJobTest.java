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

/** The references to order and those ordered, from Menu References. */
@RunWith(RobolectricTestRunner.class)
public class ReferencesJobTest {

    AppDriver app;

    @After
    public void stop() {
        if (app != null) {
            app.stop();
        }
    }

    @Test
    public void theReferencesItemListsTheOrderedReferences() throws Exception {
        app = AppDriver.open(MenuSection2.REFERENCES_QUERY);
        assertTrue(app.texts(), app.texts().contains("Available references"));
        assertTrue(app.server.log().toString(), app.asked("document/ReferenceRequest/headers"));
    }
}
