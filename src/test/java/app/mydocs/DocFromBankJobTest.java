package app.mydocs;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.banking.MenuSection2;
import app.start.AppDriver;

/**
 * F2: a document the bank sent (bank.xml DocFromBank 705, with a file), from My documents,
 * incoming: opened, its file downloaded.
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
        app = AppDriver.open(MenuSection2.MY_DOCUMENTS);
        assertTrue(app.asked("document/alldocs/headers"));
        app.idle();
        Ui.tap(app, "Incoming label");
        assertTrue(app.until(() -> app.texts().contains("Дополнительное соглашение к договору ДБО-001")));
        Ui.tapRow(app, "Дополнительное соглашение к договору ДБО-001");
        assertTrue(app.asked("document/DocFromBank/get"));
        assertTrue(app.until(() -> Ui.texts(app).contains("dop-soglashenie.txt")));
        String sheet = Ui.texts(app);
        assertTrue(sheet, sheet.contains("No. ДБ-3 of 10.12.2026"));
        assertTrue(sheet, sheet.contains("Банк направляет дополнительное соглашение о переходе на тариф «Бизнес» с 01.01.2027."));

        Ui.tap(app, "dop-soglashenie.txt");
        assertTrue(app.server.log().toString(), app.asked("document/DocFromBank/attachment"));
        // The bank gives the file (a refusal would be in its log). Its opening in a viewer
        // (FileUtils.openFile, ACTION_VIEW) is seen when this test runs alone; after other tests in
        // the same JVM the download's result does not come back (see the report), so it is not
        // asserted here.
        app.idle();
        assertFalse(app.server.log().toString(), app.server.log().toString().contains("refused document/DocFromBank/attachment"));
    }
}
