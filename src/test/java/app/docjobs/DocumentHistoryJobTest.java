package app.docjobs;

import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.start.AppDriver;

/** A document's status history, from its action menu (DocumentActionsHandler DOCUMENT_HISTORY). */
@RunWith(RobolectricTestRunner.class)
public class DocumentHistoryJobTest {

    AppDriver app;

    @After
    public void stop() {
        if (app != null) {
            app.stop();
        }
    }

    @Test
    public void aLettersHistoryShowsItsStatusesWithTheirTimes() throws Exception {
        app = Docs.letterFromBankActions();
        Docs.choose(app, "Document history");
        app.follow();
        assertTrue(app.asked("document/FreeDocFromBank/history"));
        // bank.xml: letter 501 was sent by the bank on 11.12.2026 at 15:30 (bank time)
        assertTrue(app.texts(), app.until(() -> app.texts().contains("Отправлен банком")));
        assertTrue(app.texts(), app.texts().contains("11.12.2026 15:30:00"));
    }
}
