package app.docjobs;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.recyclerview.widget.RecyclerView;

import com.valritix.mbcphone.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.banking.MenuSection2;
import app.start.AppDriver;
import app.start.Views;

/**
 * E5: the bank's two unread letters chosen in the Letters list's selection mode (the select item of
 * its menu, BankFreeDocSelector, the selection bar's button) and marked read at once
 * (MultiActionsDataWorker: MULTI_FDFB_READ); the user sees how many were done.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectedDocumentsJobTest {

    AppDriver app;

    @After
    public void stop() {
        if (app != null) {
            app.stop();
        }
    }

    @Test
    public void twoSelectedLettersAreMarkedReadAtOnce() throws Exception {
        app = AppDriver.open(MenuSection2.FREE_DOCUMENTS);
        assertTrue(app.until(() -> {
            RecyclerView rows = AppDriver.list(app.activity.getWindow().getDecorView());
            return rows != null && rows.getAdapter().getItemCount() > 1;
        }));
        assertTrue(shadowOf(app.activity).clickMenuItem(R.id.optional_action));
        app.idle();
        RecyclerView rows = AppDriver.list(app.activity.getWindow().getDecorView());
        Views.tapRow(app, rows, "Запрос документов");
        Views.tapRow(app, rows, "Уведомление об изменении тарифов");
        app.click(R.id.button);
        Docs.choose(app, "Complete");
        app.follow();
        assertTrue(app.asked("document/FreeDocFromBank/put"));
        // The bank marked both (bank.xml letters 500 and 501) and the user is told so.
        assertTrue(app.texts(), app.until(() -> app.texts().contains("Multi mark as read success message: 2")));
        assertFalse(app.server.log().toString(), app.server.log().toString().contains("refused"));
    }
}
