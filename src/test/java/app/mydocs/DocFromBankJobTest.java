package app.mydocs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import app.action.ConversionStyles;
import app.banking.MenuSection2;
import app.formjobs.Forms;
import app.start.AppDriver;
import app.start.Views;

/**
 * A document the bank sent (bank.xml DocFromBank 705, with a file), from My documents,
 * incoming: opened, its file downloaded and opened, then answered: declined, first with no reason (the bank
 * refuses: the document asks for one), then with a reason.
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
    public void aDocumentFromTheBankOpensWithItsFileAndIsDeclined() throws Exception {
        openTheBanksDocument("<documents>", "<documents><doc id=\"708\" type=\"DocFromBank\" customer=\"101\" number=\"ДБ-4\""
                + " date=\"2026-12-11T12:00\" status=\"fromBank\"><f n=\"BranchBankRecordID\" v=\"11\"/>"
                + "<f n=\"DocumentName\" v=\"Уведомление о тарифах\"/><f n=\"BranchName\" v=\"Тестовый Банк (Москва)\"/></doc>");
        assertTrue(app.asked("document/DocFromBank/get"));
        assertTrue(app.until(() -> Views.texts(app).contains("dop-soglashenie.txt")));
        String sheet = Views.texts(app);
        assertTrue(sheet, sheet.contains("No. ДБ-3 of 10.12.2026"));
        assertTrue(sheet, sheet.contains("Банк направляет дополнительное соглашение о переходе на тариф «Бизнес» с 01.01.2027."));
        // each value under its word; the rejection reason (status 70 only) and the agreement (no ReqText) not shown
        assertTrue(sheet, sheet.contains("Valid until\n31.12.2026 00:00\n"));
        assertTrue(sheet, sheet.contains("Bank branch\nТестовый Банк (Москва)\nBIC\n044525999\nContact person\nСмирнова Анна\n"
                + "Phone\n+74950000011\nEmail\nsmirnova@bank.test\n"));
        assertTrue(sheet, sheet.contains("Description\nБанк направляет") && sheet.contains("Document attachments\ndop-soglashenie.txt"));
        assertTrue(sheet, Views.shown(app, com.valritix.mbcphone.R.id.rejectionReasonLabel) == null
                && Views.shown(app, com.valritix.mbcphone.R.id.agreementTerms) == null);

        Views.touch(app, "dop-soglashenie.txt");
        assertTrue(app.server.log().toString(), app.asked("document/DocFromBank/attachment"));
        // the file the bank gave, opened in a viewer
        assertTrue(app.until(() -> shadowOf(app.activity).peekNextStartedActivity() != null));
        Intent file = shadowOf(app.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, file.getAction());
        assertEquals("text/plain", file.getType());

        // the answers the document waits for (status 64): accept or decline; declined, with the reason asked for
        assertTrue(Views.texts(app), Views.texts(app).contains("Accept"));
        Views.touch(app, "Decline");
        app.follow();
        assertTrue(app.until(() -> app.dialog() != null && app.texts().contains("Decline the document")));
        // the box asks for the reason, the button declines
        assertEquals("Reason", String.valueOf(edit(app.dialog().getWindow().getDecorView()).getHint()));
        assertTrue(app.texts(), app.texts().contains("\nDecline\n"));
        // its reason is mandatory (DeclineCommentIsMandatory): declined with none, the bank refuses (270) and the app
        // shows the bank's word; its OK closes the action screen, and the document's sheet still offers the answers
        app.press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(app.server.log().toString(), app.until(() -> app.server.log().toString().contains("refused document/DocFromBank/decline: 270")));
        assertTrue(app.texts(), app.until(() -> app.texts().contains("Укажите причину отклонения документа")));
        app.press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(app.until(() -> app.activity.isFinishing()));
        app.back();
        Views.touch(app, "Decline");
        app.follow();
        assertTrue(app.until(() -> app.dialog() != null && app.texts().contains("Decline the document")));
        edit(app.dialog().getWindow().getDecorView()).setText("Тариф не подходит");
        app.press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(app.asked("document/DocFromBank/decline"));
        assertTrue(app.server.log().toString(), app.until(() ->
                app.server.log().toString().contains("DocFromBank ДБ-3 (705) declined by ivanov: Тариф не подходит")));
        // the signing screen closes with its result: the sheet, which offered the answers, closes, and the incoming
        // list (the documents waiting for an answer) is asked again and holds it no more
        resultToTheList();
        app.back();
        assertTrue(app.texts(), app.until(() -> Views.sheet() == null
                && !app.texts().contains("Дополнительное соглашение к договору ДБО-001")));
        assertEquals(2, app.server.log().toString().split("alldocsincoming/headers", -1).length - 1);
        // answered, it is among the documents to the bank: Outgoing shows it declined, in the bank's words
        Views.touch(app, "Outgoing");
        assertTrue(app.texts(), app.until(() -> app.texts().contains("Дополнительное соглашение к договору ДБО-001")
                && app.texts().contains("Отклонён")));
        // The bank's other document (708) signed too; each Outgoing counter counts the rows its chip lists: in process
        // the sent payment order and 708, rejected 705
        Views.touch(app, "Incoming");
        assertTrue(app.until(() -> app.texts().contains("Уведомление о тарифах")));
        Views.tapRowOf(app, Views.text(app.activity.getWindow().getDecorView(), "Уведомление о тарифах"));
        assertTrue(app.until(() -> Views.texts(app).contains("Accept")));
        Views.touch(app, "Accept");
        app.typeSentCode();
        assertTrue(app.server.log().toString(), app.until(() -> app.server.log().toString().contains("DocFromBank ДБ-4 (708) signed by ivanov")));
        app.press(DialogInterface.BUTTON_POSITIVE);
        resultToTheList();
        app.back();
        Views.touch(app, "Outgoing");
        assertTrue(app.texts(), app.until(() -> app.texts().contains("Drafts\n1\nIn process\n2\nComplete\nRejected\n1\n")));
        Views.tap(Views.text(app.activity.getWindow().getDecorView(), "Rejected"));
        assertTrue(app.texts(), app.until(() -> app.texts().contains("ДБО-001") && !app.texts().contains("Уведомление о тарифах")));
    }

    /** The same document accepted instead: the acceptance (ACCEPTSIGN) is signed with the SMS code at the bank. */
    @Test
    public void aDocumentFromTheBankIsAccepted() throws Exception {
        openTheBanksDocument();
        assertTrue(app.until(() -> Views.texts(app).contains("Accept")));
        Views.touch(app, "Accept");
        app.typeSentCode();
        assertTrue(app.server.log().toString(), app.until(() ->
                app.server.log().toString().contains("DocFromBank ДБ-3 (705) signed by ivanov")));
        assertTrue(app.texts(), app.until(() -> app.texts().contains(app.activity.getString(
                com.valritix.mbcphone.R.string.sighResultOkTmpl, ConversionStyles.getStatusName("DocFromBank", 6)))));
    }

    /**
     * The document answered on its own form: Edit on its sheet opens it, the details the bank asks for
     * (705's addparams: a text, a pick from its list) are filled in and the acceptance is signed with the SMS
     * code; the bank keeps them, and the document's sheet shows them.
     */
    @Test
    public void aDocumentFromTheBankIsAnsweredOnItsForm() throws Exception {
        openTheBanksDocument();
        assertTrue(app.until(() -> Views.texts(app).contains("Edit")));
        Views.touch(app, "Edit");
        app.follow();
        View form = app.activity.findViewById(com.valritix.mbcphone.R.id.recyclerView);
        assertTrue(app.texts(), app.until(() -> Views.field(form, "SignerPosition") != null));
        // Accept with the details left empty: no check of the form's stops it (its fields listener's checkControls
        // passes all, and Accept runs none), so the answer goes to the bank and the SMS code is asked; left there
        app.click(com.valritix.mbcphone.R.id.actionsButton);
        Views.touch(app, "Accept");
        app.follow();
        assertTrue(app.server.log().toString(), app.until(() -> app.server.log().toString().contains("sent to +79161234567 for DocFromBank ДБ-3 (705)")));
        assertTrue(app.texts(), app.texts().contains("Enter the code from the SMS"));
        app.back();
        Forms.type(app, form, "SignerPosition", "Генеральный директор");
        Forms.tap(app, form, "TariffOption");
        assertTrue(app.texts(), app.until(() -> Views.sheet() != null && Views.texts(Views.sheet()).contains("Бизнес Плюс")));
        Forms.pick(app, Views.sheet(), 1);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        app.click(com.valritix.mbcphone.R.id.actionsButton);
        Views.touch(app, "Accept");
        app.typeSentCode();
        assertTrue(app.server.log().toString(), app.until(() ->
                app.server.log().toString().contains("DocFromBank ДБ-3 (705) signed by ivanov")));
        assertTrue(app.texts(), app.until(() -> app.texts().contains(app.activity.getString(
                com.valritix.mbcphone.R.string.sighResultOkTmpl, "Подписан"))));
        app.press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(app.until(() -> app.activity.isFinishing()));
        app.back();
        resultToTheList();
        app.back();
        Views.touch(app, "Outgoing");
        assertTrue(app.texts(), app.until(() -> app.texts().contains("Дополнительное соглашение к договору ДБО-001")));
        Views.tapRowOf(app, Views.text(app.activity.getWindow().getDecorView(), "Дополнительное соглашение к договору ДБО-001"));
        assertTrue(Views.texts(app), app.until(() -> Views.texts(app)
                .contains("Additional parameters\nДолжность подписанта\nГенеральный директор\nВариант тарифа\nБизнес Плюс\n")));
        // each value right under its label, no blank line between
        assertEquals(Views.text(Views.sheet(), "Должность подписанта").getBottom(), Views.text(Views.sheet(), "Генеральный директор").getTop());
    }

    /** The document's form, its screen recreated (as on a rotation) once the document is loaded, shows it again. */
    @Test
    public void theDocumentsFormIsShownAgainWhenItsScreenIsRecreated() throws Exception {
        openTheBanksDocument();
        assertTrue(app.until(() -> Views.texts(app).contains("Edit")));
        Views.touch(app, "Edit");
        app.follow();
        assertTrue(app.texts(), app.until(() -> Views.field(app.activity.findViewById(com.valritix.mbcphone.R.id.recyclerView), "SignerPosition") != null));
        android.app.Activity form = app.activity;
        form.recreate();
        app.idle();
        app.activity = ((org.robolectric.android.controller.ActivityController<?>)
                org.robolectric.util.ReflectionHelpers.getField(shadowOf(form), "controller")).get();
        assertTrue(app.texts(), app.until(() -> Views.field(app.activity.findViewById(com.valritix.mbcphone.R.id.recyclerView), "SignerPosition") != null));
    }

    /** My documents, under the document's screens. */
    android.app.Activity list;

    /** The screen, once it closes, hands its result to My documents, as Android does. */
    private void resultToTheList() throws InterruptedException {
        assertTrue(app.until(() -> app.activity.isFinishing()));
        android.app.Activity closed = app.activity;
        shadowOf(list).receiveResult(closed.getIntent(), shadowOf(closed).getResultCode(), shadowOf(closed).getResultIntent());
    }

    /** My documents (of bank.xml with the edits, AppDriver.bank), the incoming tab: the bank's document (DocFromBank 705, status 64) tapped open. */
    private void openTheBanksDocument(String... edits) throws Exception {
        app = AppDriver.mainPage(edits).tapMenu(MenuSection2.MY_DOCUMENTS);
        list = app.activity;
        assertTrue(app.asked("document/alldocs/headers"));
        app.idle();
        Views.touch(app, "Incoming");
        assertTrue(app.until(() -> app.texts().contains("Дополнительное соглашение к договору ДБО-001")));
        Views.tapRowOf(app, Views.text(app.activity.getWindow().getDecorView(), "Дополнительное соглашение к договору ДБО-001"));
    }

    private static EditText edit(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = edit(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
