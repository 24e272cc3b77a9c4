package app.mydocs;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.valritix.mbcphone.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import app.banking.MenuSection2;
import app.formjobs.Forms;
import app.start.AppDriver;
import app.start.Views;

/**
 * A letter to the bank, from Letters "write": the form with the number the bank gives (101),
 * today's date and the company's branch; the subject and text typed; "Sign and send" is refused
 * while no message type is chosen (FreeDocumentFieldsListener: the type is mandatory outside the
 * primary bank system), and nothing goes to the bank. A tap on the message type opens the
 * "MessageType" dictionary sheet with the bank's letter types (kept in the local MessageType table);
 * a type is picked, and Sign and send saves the letter, signs it with the SMS code and sends it.
 * Three files are attached first ("Add file" thrice, the bank allows files: saveAttachAllow): the bank keeps each with the letter.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class WriteLetterJobTest {

    AppDriver app;

    @After
    public void stop() {
        if (app != null) {
            app.stop();
        }
    }

    static void editTexts(View view, List<EditText> out) {
        if (view instanceof EditText && view.isShown()) {
            out.add((EditText) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                editTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    static RecyclerView find(View v) {
        if (v instanceof RecyclerView) {
            return (RecyclerView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            RecyclerView found = find(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void aLetterIsWrittenWithItsMessageTypeAndSent() throws Exception {
        app = AppDriver.open(MenuSection2.FREE_DOCUMENTS);
        app.idle();
        Views.touch(app, "Write a letter");
        app.follow();
        assertTrue(app.asked("document/FreeDocToBank/documentnumber"));
        assertTrue(app.until(() -> app.texts().contains("Тестовый Банк (Москва)")));
        // the form's title in its toolbar
        assertTrue(Views.texts(app.activity.findViewById(R.id.toolbar)).contains("Write a letter"));
        List<EditText> fields = new ArrayList<>();
        editTexts(app.activity.findViewById(R.id.recyclerView), fields);
        // number, date, branch, message type, subject, text
        assertTrue(String.valueOf(fields.size()), fields.size() == 6);
        assertTrue(fields.get(0).getText().toString(), "101".contentEquals(fields.get(0).getText()));
        fields.get(4).setText("Копия устава");
        fields.get(5).setText("Направляем копию устава в новой редакции.");
        // the letter's files: "Add file" attaches the picked file
        Forms.attachFile(app, "ustav.txt", "Устав ООО Ромашка");
        assertTrue(Views.texts(app), app.until(() -> Views.texts(app).contains("ustav.txt")));
        // a second and a third "Add file" attach two more
        Forms.attachFile(app, "egrul.txt", "Выписка ЕГРЮЛ");
        Forms.attachFile(app, "prikaz.txt", "Приказ о назначении");
        assertTrue(Views.texts(app), app.until(() -> Views.texts(app).contains("egrul.txt") && Views.texts(app).contains("prikaz.txt")));

        app.click(R.id.actionsButton);
        Views.touch(app, "Sign and send");
        assertTrue(Views.texts(app), Views.texts(app).contains("Choose the message type"));
        assertFalse(app.server.log().toString(), app.server.log().toString().contains("document/FreeDocToBank/put"));
        Views.touch(app, "OK");

        // The message type: a tap opens the "MessageType" dictionary sheet, whose rows come from
        // the bank (dictionary/messagetype/getdict) into the local MessageType table.
        fields.get(3).performClick();
        assertTrue(app.asked("dictionary/messagetype/getdict"));
        RecyclerView list = find(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(app.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2));
        // Each row shows its letter type (the MessageType description's field); a tap on one fills
        // the type and, as the type brings a template text, the letter's text.
        assertTrue(Views.texts(app), Views.texts(app).contains("Письмо в банк") && Views.texts(app).contains("Запрос документов"));
        app.tapRow(list, 1);
        assertTrue(Views.texts(app), Views.texts(app).contains("Запрос документов") && Views.texts(app).contains("Просим предоставить"));

        // Sign and send now goes on: the letter is saved, signed with the SMS code and sent.
        app.click(R.id.actionsButton);
        Views.touch(app, "Sign and send");
        app.typeSentCode();
        assertTrue(app.server.log().toString(), app.until(() -> app.server.log().toString().contains(
                "document FreeDocToBank 101 (1004) sent to the bank")));
        String log = app.server.log().toString();
        String saved = log.substring(log.indexOf("document FreeDocToBank 101 (1004) saved by ivanov"));
        assertTrue(saved, saved.contains("Title=Копия устава") && saved.contains("MessageType=Запрос документов")
                && saved.contains("MessageTypeId=MT2"));
        assertTrue(log, log.contains("document FreeDocToBank 101 (1004) keeps file ustav.txt (F1001)")
                && log.contains("keeps file egrul.txt (F1002)") && log.contains("keeps file prikaz.txt (F1003)"));
        assertTrue(log, log.contains("document FreeDocToBank 101 (1004) signed by ivanov"));
        assertTrue(Views.texts(app), app.until(() -> Views.texts(app).contains("The document has been signed")));
    }
}
