package app.docjobs;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentActivity;

import com.valritix.mbcphone.dialogs.PrintFormDialogFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.start.AppDriver;

/**
 * E4: a document's print form from its action menu (PRINT_FORM: document/{type}/senddoc asking for
 * an image), shown as a picture in PrintFormDialogFragment.
 */
@RunWith(RobolectricTestRunner.class)
public class PrintFormJobTest {

    AppDriver app;

    @After
    public void stop() {
        if (app != null) {
            app.stop();
        }
    }

    @Test
    public void theLettersPrintFormShowsAsAnImage() throws Exception {
        app = Docs.letterFromBankActions();
        Docs.choose(app, "Print form");
        app.follow();
        assertTrue(app.asked("document/FreeDocFromBank/senddoc"));
        assertTrue(app.until(() -> form() != null));
        // The form the bank sent is a picture the dialog decoded (it falls back to a text otherwise).
        assertNotNull(form().bitmap);
    }

    private PrintFormDialogFragment form() {
        return (PrintFormDialogFragment) ((FragmentActivity) app.activity).getSupportFragmentManager()
                .findFragmentByTag("printForm");
    }
}
