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

/** Job L5: a petition to open an additional account, from Menu Opening account. */
@RunWith(RobolectricTestRunner.class)
public class AdditionalAccountJobTest {

    AppDriver app;

    @After
    public void stop() {
        if (app != null) {
            app.stop();
        }
    }


    @Test
    public void theOpeningAccountItemOpensANewPetition() throws Exception {
        app = Screens.open(MenuSection2.ADDITIONAL_ACCOUNTS);
        assertTrue(app.activity.getClass().getName(), app.activity instanceof com.valritix.mbcphone.activities.IssueAdditionalAccountPetitionFormActivity);
        assertTrue(app.texts(), app.texts().contains("Opening additional account title"));
        assertTrue(app.server.log().toString(), Screens.asked(app, "document/AdditionalAcc/documentnumber"));
    }
}
