package app.products;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;


import com.valritix.mbcphone.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import app.action.ConversionStyles;
import app.banking.MenuSection2;
import app.docjobs.Docs;
import app.formjobs.Forms;
import app.start.AppDriver;
import app.start.Views;

/**
 * Deposit offers and my deposit deals, from Menu Deposits. The offers lead to the
 * petition's form, whose accounts are picked, and the petition is signed (SMS code) and sent; My products lists
 * the deal it opened under My products, and a deposit open before is renamed and its requisites shown.
 */
@RunWith(RobolectricTestRunner.class)
public class DepositsJobTest {

    AppDriver app;

    @After
    public void stop() {
        if (app != null) {
            app.stop();
        }
    }

    /** Types into the form field's box key by key at the caret, as the keyboard does, once it is cleared. */
    private void keys(View form, String name, String keys) throws InterruptedException {
        EditText edit = Views.field(form, name).findViewById(R.id.fieldValue);
        edit.requestFocus();
        edit.setText("");
        for (char key : keys.toCharArray()) {
            edit.getText().insert(edit.getSelectionStart(), String.valueOf(key));
        }
        edit.clearFocus();
        app.idle();
    }

    /** A deposit petition of ivanov's the bank executed before: an open deposit. */
    private static final String[] OPEN_DEPOSIT = {"<documents>", "<documents><doc id=\"740\" type=\"NewDepositPetition\""
            + " owner=\"ivanov\" customer=\"101\" number=\"3\" date=\"2026-10-01T10:00\" status=\"executed\">"
            + "<f n=\"ProductName\" v=\"Депозит «Стабильный»\"/><f n=\"Account\" v=\"40702810100000000101\"/>"
            + "<f n=\"Amount\" v=\"500000.00\"/><f n=\"CurrCodeISO\" v=\"RUR\"/><f n=\"InterestRate\" v=\"15.0\"/>"
            + "<f n=\"PlacementPeriodStartDate\" v=\"1790812800000\"/><f n=\"PlacementPeriodEndDate\" v=\"1806451200000\"/></doc>"};

    @Test
    public void theDepositsItemShowsOffersAndAsksForMyDeals() throws Exception {
        app = AppDriver.mainPage(OPEN_DEPOSIT).tapMenu(MenuSection2.INVESTMENTS);
        assertTrue(app.texts(), app.texts().contains("Bank offers") && app.texts().contains("My products"));
        assertTrue(app.server.log().toString(), app.asked("deals/investmentsMinBalance/headers"));
        // The deposit the bank opened, named by its status (open)
        String open = ConversionStyles.getStatusName("InvestmentDeal", 53);
        assertTrue(app.texts(), app.until(() -> app.texts().contains("Депозит «Стабильный»") && app.texts().contains(open)));
        assertTrue(app.texts(), !app.texts().contains(app.activity.getString(R.string.status_xx)));
        // Its actions: renamed, the bank keeps the name and the list shows it
        Views.shown(app, R.id.actionsButton).performClick();
        app.idle();
        Views.touch(app, "Rename");
        app.follow();
        assertTrue(app.texts(), app.until(() -> app.dialog() != null));
        Views.first(app.dialog().getWindow().getDecorView(), EditText.class).setText("Подушка");
        app.press(android.content.DialogInterface.BUTTON_POSITIVE);
        assertTrue(app.server.log().toString(), app.asked("deals/investments/rename"));
        assertTrue(app.texts(), app.until(() -> app.activity.isFinishing()));
        app.back();
        assertTrue(app.texts(), app.until(() -> "Подушка".contentEquals(((android.widget.TextView)
                Views.shown(app.activity.getWindow().getDecorView(), R.id.productName)).getText())));
        // and its account's requisites: the account, the customer's INN, the bank's BIC
        Views.shown(app, R.id.actionsButton).performClick();
        app.idle();
        Views.touch(app, "Bank details");
        app.follow();
        assertTrue(app.texts(), app.until(() -> app.texts().contains("40702810100000000101")
                && app.texts().contains("7701234567")));
        // the BIC in the list's last rows, scrolled to
        androidx.recyclerview.widget.RecyclerView list = Views.filledList(app.activity.getWindow().getDecorView());
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        assertTrue(app.texts(), app.until(() -> app.texts().contains("044525999")));
    }

    /** A deal of status 1, in process as its icon shows: its card lays out the amount, rate and term. */
    @Test
    public void aDealInProcessShowsItsAmountRateAndTerm() throws Exception {
        app = AppDriver.mainPage(OPEN_DEPOSIT[0], OPEN_DEPOSIT[1].replace("\"executed\"", "\"opening\""),
                "offered=\"68\"", "offered=\"68\" opening=\"1\"").tapMenu(MenuSection2.INVESTMENTS);
        assertTrue(app.texts(), app.until(() -> app.texts().contains("Депозит «Стабильный»")
                && app.texts().contains("500 000.00") && app.texts().contains("15.00 %")));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void anOfferIsCalculatedAndCheckedOutToThePetitionForm() throws Exception {
        app = AppDriver.open(MenuSection2.INVESTMENTS);
        Views.tab(app, R.id.btn_two);
        assertTrue(app.server.log().toString(), app.asked("filter/investments/get"));
        assertTrue(app.server.log().toString(), app.asked("offers/investments/headers"));
        assertTrue(app.texts(), app.until(() -> app.texts().contains("Стабильный")));
        // each offer's card: its rate, amounts and terms under their labels
        assertTrue(app.texts(), app.texts().contains("Rate\nUp to 15.00 %") && app.texts().contains("Term\nFrom 31 to 367 days"));
        // The offer's Calculate button opens the petition form at its calculator step.
        Views.tapText(app, "Calculate");
        app.follow();
        assertTrue(app.texts(), app.texts().contains("Deposit calculator"));
        // The bounds of the offer's scales (capped by the bank's investments settings), the card's terms, and the terms
        // typed key by key: the amount in roubles, a term of the card's moving the end of the placement.
        assertTrue(app.texts(), app.texts().contains("From 100 000.00 RUR to 10 000 000.00 RUR")
                && app.texts().contains("From 31 to 367 days"));
        View calculator = app.activity.findViewById(R.id.recyclerView);
        // Capitalization's choice stands under its label; Calculate is a button.
        assertTrue(Views.field(calculator, "Capitalization").findViewById(R.id.fieldLabel).getHeight() > 0
                && app.activity.findViewById(R.id.actionButton) instanceof android.widget.Button);
        keys(calculator, "Amount", "750000");
        assertTrue(app.texts(), app.texts().contains("750 000.00"));
        int days = 120;
        keys(calculator, "PlacementPeriod", String.valueOf(days));
        long start = Long.parseLong(Views.field(calculator, "PlacementPeriodStartDate").formField.value);
        assertTrue(String.valueOf(start), String.valueOf(start + days * 86400000L)
                .equals(Views.field(calculator, "PlacementPeriodEndDate").formField.value));
        // Calculate: the result step asks the bank for the rate and income of these terms.
        Views.tapText(app, "Calculate");
        assertTrue(app.server.log().toString(), app.asked("calc/investments/get"));
        assertTrue(app.texts(), app.until(() -> app.texts().contains("Deposit application") && app.texts().contains("RUR")));
        assertTrue(app.texts(), app.texts().contains("ежемесячно"));
        // the info button beside Expected income draws its red ic_info, not the white of the accounts' cards
        View info = app.activity.findViewById(R.id.icon_info);
        assertEquals(Integer.toHexString(0xFFB7372D), Integer.toHexString(Views.drawn(info).getPixel(info.getWidth() / 2, info.getHeight() * 14 / 24)));
        // Apply: the petition's form, filled from the calculation.
        Views.tapText(app, "Apply");
        assertTrue(app.texts(), app.texts().contains("Opening a deposit") && app.texts().contains("Expected income")
                && app.texts().contains("750 000.00 RUR"));
        // the bar's info button shows the offer's terms, inset 16dp; back closes them
        app.click(R.id.main_action);
        assertTrue(Views.textLeft(Views.text(Views.sheet(), "Rate")) >= app.dp(16));
        // they read in order: the offer's name, its description, then each value under its label
        assertTrue(Views.texts(Views.sheet()), Views.texts(Views.sheet()).startsWith("Депозит «Стабильный»\n")
                && Views.texts(Views.sheet()).contains("Deposit amount\n750 000.00 RUR\nExpected income\n")
                && Views.texts(Views.sheet()).contains("Rate\n13.50%\nTerm\n120 days\nPeriod\nFrom "));
        // the payment periodicity's value stands under its word; the buttons after the options say what they open
        assertTrue(Views.texts(Views.sheet()), Views.texts(Views.sheet()).contains("Interest payment\nЕжемесячно\n")
                && Views.texts(Views.sheet()).endsWith("\nRates and conditions\n") && "Product details on the bank's website"
                .contentEquals(((android.widget.TextView) Views.sheet().findViewById(R.id.infoBtn)).getText()));
        // the marker of changed deposit dates, hidden as these dates are the calculator's own, holds its word
        assertTrue("The deposit dates have changed".contentEquals(((android.widget.TextView) Views.sheet().findViewById(R.id.periodLabel)).getText()));
        app.dialog().onBackPressed();
        app.idle();
        // The branch is the only one with the deposit right (its field hidden); its own rouble account is
        // picked to be debited and to take the refund (the interest is capitalized).
        View form = app.activity.findViewById(R.id.recyclerView);
        Forms.tap(app, form, "Account");
        Forms.pick(app, Views.sheet(), 0);
        Forms.tap(app, form, "RefundAccountSelector");
        Forms.pick(app, Views.sheet(), 0);
        app.signAndSend();
        assertTrue(app.texts(), app.until(() -> app.texts().contains(app.activity.getString(R.string.sighResultOkTmpl,
                ConversionStyles.getStatusName("NewDepositPetition", 10)))));
        // The bank got the petition with the branch and the accounts picked, signed with the code and sent.
        String log = app.server.log().toString();
        assertTrue(log, log.contains("Amount=750000.0") && log.contains("PlacementPeriod=" + days)
                && log.contains("PlacementPeriodEndDate=" + (start + days * 86400000L))
                && log.contains("InterestRate=13.5"));
        assertTrue(log, log.contains("BranchBankRecordID=11") && log.contains("Account=40702810100000000101")
                && log.contains("RefundBankBIC=044525999") && log.contains("NewDepositPetition 101 (1001) signed by ivanov")
                && log.contains("NewDepositPetition 101 (1001) sent to the bank"));
        // The result closes the form; back on Deposits, My products lists the deal the petition opened
        app.press(android.content.DialogInterface.BUTTON_POSITIVE);
        app.back();
        app.back();
        Views.tab(app, R.id.btn_one);
        assertTrue(app.texts(), app.until(() -> app.texts().contains("Депозит «Стабильный»")));
    }

    /**
     * Deposit drafts: a deposit petition saved before (a draft) is reopened from My documents' Drafts by its sheet's Edit, its
     * comment changed, signed and sent; the bank keeps the new comment and the rate (its form asks the bank for its
     * product's offer, which carries the rate and income of the petition's amount and term).
     */
    @Test
    public void aSavedDepositPetitionIsReopenedChangedAndSent() throws Exception {
        long start = System.currentTimeMillis() / 86400000L * 86400000L + 86400000L;
        app = AppDriver.mainPage("<documents>", "<documents><doc id=\"741\" type=\"NewDepositPetition\" owner=\"ivanov\""
                + " customer=\"101\" number=\"4\" date=\"2026-12-15T10:00\" status=\"draft\"><f n=\"ProductId\" v=\"DEP1\"/>"
                + "<f n=\"ProductName\" v=\"Депозит «Стабильный»\"/><f n=\"CurrCodeISO\" v=\"RUR\"/><f n=\"Amount\" v=\"750000.00\"/>"
                + "<f n=\"PlacementPeriod\" v=\"120\"/><f n=\"PlacementPeriodStartDate\" v=\"" + start + "\"/>"
                + "<f n=\"PlacementPeriodEndDate\" v=\"" + (start + 120 * 86400000L) + "\"/><f n=\"InterestRate\" v=\"13.5\"/>"
                + "<f n=\"Capitalization\" v=\"1\"/><f n=\"PaymentPeriodicityId\" v=\"1\"/><f n=\"BranchBankRecordID\" v=\"11\"/>"
                + "<f n=\"CustomerBankRecordID\" v=\"101\"/><f n=\"Account\" v=\"40702810100000000101\"/>"
                + "<f n=\"RefundAccount\" v=\"40702810100000000101\"/><f n=\"RefundBankBIC\" v=\"044525999\"/>"
                + "<f n=\"CommentAllowed\" v=\"1\"/><f n=\"Comment\" v=\"Открыть с понедельника\"/></doc>");
        Docs.draftSheet(app, "Депозит «Стабильный»");
        // its sheet's texts inset 16dp, as its action rows
        assertTrue(Views.textLeft(Views.text(Views.sheet(), "Deposit amount")) >= app.dp(16));
        Docs.reopenDraftAndChange(app, "Comment", "Открыть со вторника");
        // the reopened form shows the rate and income the bank gives for its amount and term (its product's offer)
        assertTrue(app.texts(), app.texts().contains("Interest rate, %\n13.5") && app.texts().contains("Expected income\n33 843.17 RUR"));
        app.signAndSend();
        assertTrue(app.texts(), app.until(() -> app.texts().contains(app.activity.getString(R.string.sighResultOkTmpl,
                ConversionStyles.getStatusName("NewDepositPetition", 10)))));
        String log = app.server.log().toString();
        assertTrue(log, log.contains("Comment=Открыть со вторника") && log.contains("NewDepositPetition 4 (741) sent to the bank")
                && log.contains("InterestRate=13.5,"));
    }
}
