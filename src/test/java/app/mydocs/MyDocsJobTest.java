package app.mydocs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.valritix.mbcphone.R;
import com.valritix.mbcphone.activities.CancellationRequestFormActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.banking.MenuSection2;
import app.docjobs.Docs;
import app.start.AppDriver;
import app.start.Views;

/**
 * My documents, from Menu: the status categories with the counts the bank gives, the user's
 * documents (bank.xml: payment orders 49, a draft, and 48, sent), the incoming/outgoing switch, and
 * the "create" menu of the document kinds the company may make.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class MyDocsJobTest {

    AppDriver app;

    @After
    public void stop() {
        if (app != null) {
            app.stop();
        }
    }

    @Test
    public void myDocumentsShowsTheCountsTheDocumentsAndTheCreateMenu() throws Exception {
        app = AppDriver.open(MenuSection2.MY_DOCUMENTS);
        assertTrue(app.server.log().toString(), app.asked("document/alldocs/countall"));
        assertTrue(app.until(() -> app.texts().contains("Оплата по счёту 12 от 10.12.2026")));
        String outgoing = app.texts();
        // One draft (Drafts 1) and one sent (In process 1); nothing executed or refused.
        assertTrue(outgoing, outgoing.contains("Drafts\n1\nIn process\n1\nComplete\nRejected\n"));
        assertTrue(outgoing, outgoing.contains("-84 000.00 RUR\nPayment order - ООО Аренда Плюс"));
        assertTrue(outgoing, outgoing.contains("-15 000.00 RUR\nPayment order - ООО Лютик"));

        // A category chip: the bank lists the documents of its statuses only (the draft, 49).
        Views.tap(Views.text(app.activity.getWindow().getDecorView(), "Drafts"));
        app.idle();
        assertTrue(app.texts(), app.until(() -> !app.texts().contains("Payment order - ООО Аренда Плюс")));
        assertTrue(app.texts(), app.texts().contains("Payment order - ООО Лютик"));

        Views.touch(app, "Incoming");
        assertTrue(app.server.log().toString(), app.asked("document/alldocsincoming/headers"));
        assertTrue(app.until(() -> app.texts().contains("Дополнительное соглашение к договору ДБО-001")));
        assertTrue(app.texts(), !app.texts().contains("Payment order - ООО Лютик"));

        Views.touch(app, "Outgoing");
        assertTrue(app.until(() -> app.texts().contains("Payment order - ООО Лютик")));
        // Create: the kinds the company may make (here a cancellation request and a currency
        // exchange; a payment order needs a payable account, which AccountRegistry.findPayableAccounts
        // finds by the ISO code "RUR", and bank.xml's accounts are "RUB"), each opening its form.
        app.click(R.id.actionButton);
        assertTrue(Views.texts(app), Views.texts(app).startsWith("Cancellation request\nExchange currency\n"));
        Views.touch(app, "Cancellation request");
        // (The form itself is the revoke job's.)
        Intent started = shadowOf(app.activity).peekNextStartedActivity();
        assertEquals(CancellationRequestFormActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("NEW", started.getStringExtra("ActionID"));
    }

    /**
     * My documents with petitions: a saved and a sent additional account petition are listed, each row with its status dot before its
     * status; the saved one deleted from its sheet.
     */
    @Test
    public void myDocumentsListsASavedAndASentAdditionalAccountPetition() throws Exception {
        String petition = "<doc id=\"7%s\" type=\"AdditionalAcc\" owner=\"ivanov\" customer=\"101\" number=\"%s\""
                + " date=\"2026-12-15T10:00\" status=\"%s\"><f n=\"TypeAcc\" v=\"Текущий\"/><f n=\"ISOCode\" v=\"USD\"/>"
                + "<f n=\"BranchBankRecordID\" v=\"11\"/><f n=\"CustomerBankRecordID\" v=\"101\"/></doc>";
        app = AppDriver.mainPage("<documents>", "<documents>" + String.format(petition, "91", "5", "draft")
                + String.format(petition, "92", "6", "sent")).tapMenu(MenuSection2.MY_DOCUMENTS);
        assertTrue(app.texts(), app.until(() -> app.texts().contains("No. 5 of") && app.texts().contains("No. 6 of")));
        assertTrue(app.texts(), app.texts().contains("Drafts\n2\nIn process\n2\n"));
        assertTrue(Views.dotBeside(Views.text(app.activity.getWindow().getDecorView(), "Создан")));
        // The saved one's sheet: Refuse (its delete), confirmed: the bank deletes it, and back in My documents
        // it has left the list and Drafts falls to 1.
        Views.tapRowWith(app, "No. 5 of");
        app.until(() -> Views.sheet() != null);
        Docs.deleteFromItsSheet(app);
        assertTrue(app.texts(), app.until(() -> !app.texts().contains("No. 5 of") && app.texts().contains("Drafts\n1\nIn process\n2\n")));
    }

    /** My documents with more documents than a page of the bank's: the next pages are asked for as the list shows its end. */
    @Test
    public void myDocumentsAsksForTheNextPagesAsTheListShowsItsEnd() throws Exception {
        String petition = "<doc id=\"79%s\" type=\"AdditionalAcc\" owner=\"ivanov\" customer=\"101\" number=\"2%s\""
                + " date=\"2026-12-15T10:00\" status=\"sent\"><f n=\"TypeAcc\" v=\"Текущий\"/><f n=\"ISOCode\" v=\"USD\"/>"
                + "<f n=\"BranchBankRecordID\" v=\"11\"/><f n=\"CustomerBankRecordID\" v=\"101\"/></doc>";
        StringBuilder documents = new StringBuilder("<documents>");
        for (int i = 1; i <= 8; i++) {
            documents.append(String.format(petition, i, i));
        }
        app = AppDriver.mainPage("pageSize=\"20\"", "pageSize=\"2\"", "<documents>", documents.toString())
                .tapMenu(MenuSection2.MY_DOCUMENTS);
        // 10 documents at 2 a page: the list scrolled to its end asks for the next page each time, to the last
        RecyclerView list = app.activity.findViewById(R.id.swipeContainer).findViewById(R.id.recyclerView);
        assertTrue(app.texts(), app.until(() -> {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return app.texts().contains("Payment order - ООО Лютик");
        }));
    }
}
