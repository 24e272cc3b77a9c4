package app.mydocs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.valritix.mbcphone.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.banking.MenuSection2;
import app.start.AppDriver;
import app.start.Views;

/**
 * Letters, from Menu: the bank's letters (inbox), the letters sent (outbox) and the drafts
 * (bank.xml letters 500, 501; documents 703 draft, 704 sent); the draft signed and sent, and gone from
 * the drafts; a letter opened with its file, the file downloaded, then the letter's conversation thread.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class LettersJobTest {

    AppDriver app;

    @After
    public void stop() {
        if (app != null) {
            app.stop();
        }
    }

    @Test
    public void theInboxOutboxDraftsALetterWithItsFileAndItsThread() throws Exception {
        app = AppDriver.open(MenuSection2.FREE_DOCUMENTS);
        assertTrue(app.asked("document/FreeDocFromBank/headers"));
        assertTrue(app.until(() -> app.texts().contains("Уведомление об изменении тарифов")));
        assertTrue(app.texts(), app.texts().contains("Запрос документов"));
        // each row names its sender: the bank's branch
        assertTrue(app.texts(), app.texts().contains("From: Тестовый Банк (Москва)"));

        Views.touch(app, "Outgoing");
        assertTrue(app.until(() -> app.texts().contains("Копия устава")));
        assertTrue(app.texts(), app.texts().contains("To: Тестовый Банк (Москва)"));
        // the row inset, its status dot before its status
        assertTrue(Views.dotBeside(Views.text(app.activity.getWindow().getDecorView(), "Отправлен в банк")));
        assertFalse(app.texts(), app.texts().contains("Запрос справки об оборотах"));
        // the letter's card inset too, its status dot before its status
        Views.tapRowOf(app, Views.text(app.activity.getWindow().getDecorView(), "Копия устава"));
        app.follow();
        assertTrue(Views.dotBeside(Views.text(app.activity.getWindow().getDecorView(), "Отправлен в банк")));
        app.back();
        Views.touch(app, "Drafts");
        assertTrue(app.until(() -> app.texts().contains("Запрос справки об оборотах")));
        assertFalse(app.texts(), app.texts().contains("Копия устава"));
        // a draft signed and sent from its card: back on the drafts, the list, told of the result, has it no more
        Views.tapRowOf(app, Views.text(app.activity.getWindow().getDecorView(), "Запрос справки об оборотах"));
        app.follow();
        app.signAndSend();
        assertTrue(app.until(() -> app.dialog() != null && app.texts().contains("The document has been signed")));
        app.press(android.content.DialogInterface.BUTTON_POSITIVE);
        app.back();
        app.back();
        assertTrue(app.texts(), app.until(() -> !app.texts().contains("Запрос справки об оборотах")));

        Views.touch(app, "Incoming");
        assertTrue(app.until(() -> app.texts().contains("Уведомление об изменении тарифов")));
        Views.tapRowOf(app, Views.text(app.activity.getWindow().getDecorView(), "Уведомление об изменении тарифов"));
        app.follow();
        assertTrue(app.asked("document/FreeDocFromBank/get"));
        assertTrue(app.until(() -> app.texts().contains("tarify.txt")));
        // the letter and its actions inset, its file's clip at the start of the file's line
        android.view.View letter = app.activity.getWindow().getDecorView();
        assertTrue(Views.textLeft(Views.text(letter, "Уведомление об изменении тарифов")) > 0
                && Views.textLeft(letter.findViewById(R.id.actionsButton)) > 0
                && Views.beside(letter.findViewById(R.id.icon_attachment), Views.text(letter, "tarify.txt")));
        assertTrue(app.texts(), app.texts().contains(
                "Уведомляем вас об изменении тарифов на расчётно-кассовое обслуживание с 01.01.2027."));

        Views.touch(app, "tarify.txt");
        assertTrue(app.server.log().toString(), app.asked("document/FreeDocFromBank/attachment"));
        // the file opened in a viewer
        assertTrue(app.until(() -> org.robolectric.Shadows.shadowOf(app.activity).peekNextStartedActivity() != null));
        assertEquals(android.content.Intent.ACTION_VIEW,
                org.robolectric.Shadows.shadowOf(app.activity).getNextStartedActivity().getAction());

        app.click(R.id.actionsButton);
        Views.touch(app, "Conversation");
        app.follow();
        assertTrue(app.asked("dictionary/conversation/getdict"));
        assertTrue(app.until(() -> app.texts().contains("From the bank")));
        assertTrue(app.texts(), app.texts().contains("Уведомление об изменении тарифов"));
    }
}
