package app.mainpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.valritix.mbcphone.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import app.start.AppDriver;

/**
 * Group C: the main screen's page and what it opens, driven from the app's start as the user taps
 * (account card, its details sheet, the sheet's links). A tall screen, so that the page's list lays
 * out all its blocks.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1600dp")
public class MainPageJobsTest {

    AppDriver app;

    @After
    public void stop() {
        if (app != null) {
            app.stop();
        }
    }

    String log() {
        return String.join("\n", app.server.log());
    }

    View root() {
        return app.activity.getWindow().getDecorView();
    }

    /** The sheet or dialog fragment shown last, its view. */
    View sheet() {
        Dialog dialog = app.dialog();
        return dialog == null ? null : dialog.getWindow().getDecorView();
    }

    /** Taps the info icon of the first account card (the RUB account): its details sheet comes up. */
    View openAccountDetails() throws Exception {
        MainPage.all(root(), R.id.icon_info).get(0).performClick();
        app.idle();
        assertNotNull(sheet());
        return sheet();
    }

    @Test
    public void c1AccountCardsWithBalancesPaymentsAndOperations() throws Exception {
        app = MainPage.open();
        assertTrue(log(), app.until(() -> MainPage.text(root(), "Комиссия за ведение счёта") != null));
        String texts = app.texts();
        // bank.xml: A1 opened at 1,250,000.00 plus its operations, A2 at 15,000.00 plus 2,500.00
        assertTrue(texts, texts.contains("1 856 520.50"));
        assertTrue(texts, texts.contains("17 500.00"));
        assertTrue(texts, texts.contains("USD"));
        // the operations block, the latest day first, each operation signed by its direction
        assertTrue(texts, texts.contains("-3 500.00"));
        assertTrue(texts, texts.contains("+870.00"));
        // the payments block asks for the counts of the payments by status
        assertTrue(log(), log().contains("document/alldocs/countall"));
        assertTrue(log(), log().contains("dictionary/statementdocsbyday/all"));
    }

    @Test
    public void c3AccountDetailsAndRename() throws Exception {
        app = MainPage.open();
        View details = openAccountDetails();
        assertNotNull(MainPage.text(details, "1 856 520.50"));
        details.findViewById(R.id.item_edit).performClick();
        app.idle();
        EditText name = MainPage.first(sheet(), EditText.class);
        name.setText("Основной");
        app.press(android.content.DialogInterface.BUTTON_POSITIVE);
        assertTrue(log(), app.until(() -> log().contains("dictionary/rename/account")));
        assertTrue(app.until(() -> app.texts().contains("Account renamed successful")));
        // its one button ("Done") is the dialog's negative one
        app.press(android.content.DialogInterface.BUTTON_NEGATIVE);
        // the account list is loaded again and the card shows the account's new name
        assertTrue(app.until(() -> MainPage.text(root(), "Основной") != null));
    }

    /** Taps a link of the RUB account's details sheet; the screen it opens comes to the front. */
    void openFromAccountDetails(int link) throws Exception {
        openAccountDetails().findViewById(link).performClick();
        app.idle();
        app.follow();
    }

    @Test
    public void c4RequisitesAndShare() throws Exception {
        app = MainPage.open();
        openFromAccountDetails(R.id.item_requisites);
        assertTrue(app.texts(), app.until(() -> app.texts().contains("40702810100000000101")));
        String texts = app.texts();
        assertTrue(texts, texts.contains("044525999") && texts.contains("7701234567"));
        shadowOf(app.activity).clickMenuItem(R.id.main_action);
        app.idle();
        // the share sheet gets the requisites as plain text
        android.content.Intent send = shadowOf(app.activity).getNextStartedActivity();
        assertEquals(android.content.Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertTrue(send.getStringExtra(android.content.Intent.EXTRA_TEXT).contains("40702810100000000101"));
    }

    @Test
    public void c5StatementForAPeriod() throws Exception {
        app = MainPage.open();
        openFromAccountDetails(R.id.item_statement);
        assertTrue(log(), app.until(() -> app.texts().contains("Комиссия за ведение счёта")));
        String texts = app.texts();
        // the last 30 days: credits, debits, the opening and the closing balance, then the days
        assertTrue(texts, texts.contains("+515 520.50") && texts.contains("-175 000.00"));
        assertTrue(texts, texts.contains("1 856 520.50") && texts.contains("14.12.2026") && texts.contains("-45 000.00"));
    }

    @Test
    public void c8Analytics() throws Exception {
        app = MainPage.open();
        openFromAccountDetails(R.id.item_analytics);
        assertTrue(log(), app.until(() -> log().contains("dictionary/statementgraph40/all")));
        assertTrue(app.until(() -> app.texts().contains("+515 520.50")));
        System.out.println("C8 " + app.texts());
        com.google.android.material.tabs.TabLayout tabs = app.activity.findViewById(R.id.tabs);
        tabs.getTabAt(1).select();
        app.idle();
        app.until(() -> log().contains("analytic"));
        app.idle();
        System.out.println("C8b " + app.texts() + log());
    }

    @Test
    public void c14PushHistory() throws Exception {
        app = MainPage.open();
        // the bell on the main page's toolbar
        shadowOf(app.activity).clickMenuItem(R.id.main_action);
        app.idle();
        app.follow();
        assertTrue(log(), app.until(() -> log().contains("dictionary/history/push")));
        assertTrue(app.texts(), app.until(() -> app.texts().contains("Поступление на счёт")));
        assertTrue(app.texts(), app.texts().contains("Режим работы в праздничные дни"));
    }

    @Test
    public void c6StatementOperation() throws Exception {
        app = MainPage.open();
        app.until(() -> MainPage.text(root(), "Оплата услуг по договору 3") != null);
        View row = MainPage.text(root(), "Оплата услуг по договору 3");
        ((View) row.getParent()).performClick();
        app.idle();
        System.out.println("C6 " + app.dialog() + "\n" + app.texts() + log());
    }

    @Test
    public void c10Seizures() throws Exception {
        app = MainPage.open();
        System.out.println("C10 " + app.texts());
        View details = openAccountDetails();
        System.out.println("C10b " + app.texts());
    }

    @Test
    public void c2SwitchCompany() throws Exception {
        app = MainPage.open();
        MainPage.page(app).titleBinder.label.performClick();
        app.idle();
        System.out.println("C2 " + app.dialog() + "\n" + app.texts());
    }
}
