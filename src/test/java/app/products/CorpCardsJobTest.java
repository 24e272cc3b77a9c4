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

/** Job I1: the corporate cards, from Menu Corp cards. */
@RunWith(RobolectricTestRunner.class)
public class CorpCardsJobTest {

    AppDriver app;

    @After
    public void stop() {
        if (app != null) {
            app.stop();
        }
    }

    @Test
    public void theCorpCardsItemAsksTheBankForTheCards() throws Exception {
        app = Screens.open(MenuSection2.CORP_CARDS);
        assertTrue(app.texts(), app.texts().contains("Order card"));
        assertTrue(app.server.log().toString(), Screens.asked(app, "dictionary/corpcard/getdict"));
    }
}
