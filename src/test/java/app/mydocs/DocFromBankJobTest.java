package app.mydocs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.banking.MenuSection2;
import app.start.AppDriver;

/**
 * F2: a document the bank sent (bank.xml DocFromBank 705, with a file), from My documents,
 * incoming: opened, its file downloaded and opened.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class DocFromBankJobTest {

    AppDriver app;

    @After
    public void stop() {
        if (app != null) {
            app.stop();
        }
    }

    @Test
    public void aDocumentFromTheBankOpensWithItsFile() throws Exception {
        app = Ui.open(MenuSection2.MY_DOCUMENTS);
        assertTrue(Ui.asked(app, "document/alldocs/headers"));
        app.idle();
        Ui.tap(app, "Incoming label");
        assertTrue(app.until(() -> app.texts().contains("Дополнительное соглашение к договору ДБО-001")));
        Ui.tapRow(app, "Дополнительное соглашение к договору ДБО-001");
        assertTrue(Ui.asked(app, "document/DocFromBank/get"));
        assertTrue(app.until(() -> Ui.texts(app).contains("dop-soglashenie.txt")));
        String sheet = Ui.texts(app);
        assertTrue(sheet, sheet.contains("No. ДБ-3 of 10.12.2026"));
        assertTrue(sheet, sheet.contains("Банк направляет дополнительное соглашение о переходе на тариф «Бизнес» с 01.01.2027."));

        Ui.tap(app, "dop-soglashenie.txt");
        assertTrue(app.server.log().toString(), Ui.asked(app, "document/DocFromBank/attachment"));
        // The file comes back and opens in a viewer.
        assertTrue(app.until(() -> shadowOf(app.activity).peekNextStartedActivity() != null));
        Intent view = shadowOf(app.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("text/plain", view.getType());
    }
}
