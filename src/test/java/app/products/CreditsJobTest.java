package app.products;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;


import com.valritix.mbcphone.R;
import com.valritix.mbcphone.activities.CreditDocsFormActivity;

import androidx.recyclerview.widget.ItemTouchHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import app.action.ConversionStyles;
import app.banking.MenuSection2;
import app.docjobs.Docs;
import app.formjobs.Forms;
import app.start.AppDriver;
import app.start.Views;
import app.valdalor.CreditFilesFieldView;

/** A credit offer from Menu Credits, calculated and applied for with another credit organisation's documents; the offers filtered by amount. The application sent opens from My products. */
@RunWith(RobolectricTestRunner.class)
public class CreditsJobTest {

    AppDriver app;

    @After
    public void stop() {
        if (app != null) {
            app.stop();
        }
    }

    /** Save on the documents form in front: the petition under it takes them. */
    private void saveDocuments() throws InterruptedException {
        Activity docs = app.activity;
        Views.touch(app, "Save");
        Activity petition = app.back();
        Shadows.shadowOf(petition).receiveResult(docs.getIntent(), Shadows.shadowOf(docs).getResultCode(),
                Shadows.shadowOf(docs).getResultIntent());
        app.idle();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void aCreditOfferIsCalculatedAndItsPetitionSent() throws Exception {
        app = AppDriver.open(MenuSection2.CREDITS);
        Views.tab(app, R.id.btn_two);
        assertTrue(app.server.log().toString(), app.asked("filter/credits/get"));
        assertTrue(app.server.log().toString(), app.asked("offers/credits/headers"));
        assertTrue(app.texts(), app.until(() -> app.texts().contains("Оборотный кредит")));
        // The offer's button opens the application form at its calculator step.
        Views.tapText(app, "Calculate");
        app.follow();
        assertTrue(app.texts(), app.texts().contains("Credit calculator"));
        // The amount and the term, the form's two edit boxes.
        View calculator = Views.filledList(app.activity.getWindow().getDecorView());
        Taps.type(app, 0, "1000000");
        Taps.type(app, 1, "12");
        // The goal, provision, legal form and proceeds pickers list the offer's choices; the one tapped shows in its field.
        String[][] picks = {{"GoalName", "Закупка товара"}, {"ProvisionName", "Поручительство собственника"},
                {"OpfName", "АО"}, {"ProceedText", "From 120 to 800 млн руб. в год"}};
        for (String[] pick : picks) {
            Forms.tap(app, calculator, pick[0]);
            Views.tapRow(app, AppDriver.list(Views.sheet()), pick[1]);
            assertTrue(app.texts(), Views.sheet() == null && app.texts().contains(pick[1]));
        }
        Views.tapText(app, "Calculate");
        // Calculate asks the bank for the schedule of the typed amount and term: the result step shows,
        // each under its label, the overpayment the bank computed (1,000,000 over 12 months at the offer's rate).
        assertTrue(app.server.log().toString(), app.asked("calc/credits/get"));
        assertTrue(app.texts(), app.until(() -> app.texts().contains("Calculation results")
                && app.texts().contains("1 000 000.00 RUR") && app.texts().contains("108 744.51 RUR")));
        assertTrue(app.texts(), app.texts().contains("Overpayment\n108 744.51 RUR"));
        // Submit petition: the application step, its form drawn from IssueCreditPetition's editForm,
        // holds the calculated petition once the bank gave its number.
        Views.tapText(app, "Submit application");
        assertTrue(app.server.log().toString(), app.asked("document/CreditApplication/documentnumber"));
        assertTrue(app.texts(), app.until(() -> !app.texts().contains("Loading…")
                && app.texts().contains("Application for a loan") && app.texts().contains("1 000 000.00 RUR")));
        // The branch is the only one with the credits right (its field hidden); the rouble settlement
        // account (the bank's account type for credits) is picked to take the credit.
        View form = app.activity.findViewById(R.id.recyclerView);
        Forms.tap(app, form, "Account");
        Forms.pick(app, Views.sheet(), 0);
        // Other credit organisations: "Add" opens their documents form with the block the offer asks for;
        // its add row starts the file picker, the statement picked goes to the bank, and Save hands it back.
        Views.field(form, "AddOtherCreditOrgInfo"); // the form laid out whole, as scrolled to its end
        // The contact person's group offers no Comment, which the application doesn't carry
        assertTrue(app.texts(), Views.field(form, "ContactPersonPhone") != null && Views.field(form, "Comment") == null);
        Views.touch(app, "Add");
        app.follow();
        assertTrue(app.activity.getClass().getName(), app.activity instanceof CreditDocsFormActivity);
        assertTrue(app.texts(), app.texts().contains("Other credit organisation") && app.texts().contains("Yes")
                && app.texts().contains("Справка об оборотах по счёту"));
        // The other bank is picked from the banks' dictionary, searched at the bank; the petition's yes for
        // accounts and credits there stays.
        Forms.tap(app, app.activity.findViewById(R.id.recyclerView), "BankBic");
        assertTrue(app.server.log().toString(), app.asked("dictionary/bankru/getfilterpart"));
        assertTrue(app.until(() -> AppDriver.list(Views.sheet()).getAdapter() != null
                && AppDriver.list(Views.sheet()).getAdapter().getItemCount() > 0));
        Forms.pick(app, Views.sheet(), 1);
        // The Bank field shows the picked bank's name; its BIC (044525974) is what goes with the application.
        assertTrue(app.texts(), app.texts().contains("АО Тинькофф Банк") && !app.texts().contains("044525974"));
        Forms.attachFile(app, "oboroty.csv", "Месяц;Обороты\n11.2026;1200000\n");
        assertTrue(app.server.log().toString(), app.until(() -> app.texts().contains("oboroty.csv")));
        saveDocuments();
        // Its row in the petition, swiped left, offers Edit: the form opens again with what was given.
        CreditFilesFieldView orgs = (CreditFilesFieldView) Views.field(form, "OtherCreditOrgBlocksList");
        orgs.touchHelper.onSwiped(orgs.attachmentsList.findViewHolderForAdapterPosition(0), ItemTouchHelper.LEFT);
        app.idle();
        Views.field(form, "OtherCreditOrgBlocksList"); // laid out again, the row's actions shown
        Views.touch(app, "Edit");
        app.follow();
        assertTrue(app.texts(), app.activity instanceof CreditDocsFormActivity && app.texts().contains("АО Тинькофф Банк")
                && app.texts().contains("oboroty.csv"));
        saveDocuments();
        // saved, then reopened by Edit from My products (where the app lists credit applications), its contact person
        // changed, signed and sent with the file kept
        Docs.saveAndLeave(app);
        Docs.myCredits(app);
        assertTrue(app.texts(), app.until(() -> app.texts().contains("Оборотный кредит")));
        Views.tapRowWith(app, "Оборотный кредит");
        Docs.reopenDraftAndChange(app, "ContactPersonName", "Петров");
        app.signAndSend();
        assertTrue(app.texts(), app.until(() -> app.texts().contains(app.activity.getString(R.string.sighResultOkTmpl,
                ConversionStyles.getStatusName("CreditApplication", 10)))));
        String log = app.server.log().toString();
        assertTrue(log, log.contains("document CreditApplication") && log.contains("ProductId=CR1")
                && log.contains("Amount=1000000.0") && log.contains("Period=12") && log.contains("Rate=19.5")
                && log.contains("Account=40702810100000000101") && log.contains("sent to the bank")
                && log.contains("OtherCreditOrgs=044525974 АО Тинькофф Банк accounts=1 credits=1")
                && log.matches("(?s).*ContactPersonName=Петров.*CreditApplication \\S+ \\(\\d+\\) keeps file oboroty.csv.*"));
        // The result closes the form; on Credits, My products lists the application sent
        app.press(android.content.DialogInterface.BUTTON_POSITIVE);
        Docs.myCredits(app);
        assertTrue(app.texts(), app.until(() -> app.texts().contains("Оборотный кредит") && app.texts().contains("From 19.50 %")
                && app.texts().contains(ConversionStyles.getStatusName("CreditApplication", 10))));
        // The application's row opens the application as the bank keeps it: its terms, account, status and documents
        // (the other credit organisation with its statement) and the proceeds picked in the calculator.
        Views.tapRowWith(app, "Оборотный кредит");
        assertTrue(app.server.log().toString(), app.asked("document/CreditApplication/get"));
        String sheet = Views.texts(Views.sheet());
        // its words and values 16dp in from the edge, as its action rows
        assertTrue(Views.textLeft(Views.text(Views.sheet(), "Credit amount")) >= app.dp(16));
        assertTrue(sheet, sheet.contains("Application for a loan Оборотный кредит") && sheet.contains("1 000 000.00 RUR")
                && sheet.contains("19.5 %") && sheet.contains("Расчётный счёт") && sheet.contains("Отправлен в банк")
                && sheet.contains("АО Тинькофф Банк") && sheet.contains("oboroty.csv")
                && sheet.contains("From 120 to 800 млн руб. в год"));
        // the other credit organisations stand under their heading
        assertTrue(sheet, sheet.contains("\nServices in other credit organisations\nАО Тинькофф Банк\n"));
        Views.tab(app, R.id.btn_two);
        // On Bank offers the toolbar's filter icon opens the offers filter: an amount given under Parameters and
        // applied asks the bank for the offers again with it, and the offer lending it stays.
        Shadows.shadowOf(app.activity).clickMenuItem(R.id.main_action);
        Views.touch(app, "Parameters");
        // The term shows the bank's range in days (3 to 36 months), under the unit; the goal keeps its label.
        View offersFilter = app.activity.findViewById(R.id.filter_controls_container);
        assertTrue(app.texts(), app.texts().contains("From 90 to 1080") && "Days".equals(String.valueOf(Views.field(offersFilter, "TIME_TERM").getInputLayout().getHint()))
                && "Credit purpose".equals(String.valueOf(Views.field(offersFilter, "CREDIT_GOALS").getInputLayout().getHint())));
        // The term's unit picker lists days, months and years; months tapped shows the range in months under Months.
        Forms.tap(app, offersFilter, "TIME_TERM");
        Views.tapRow(app, AppDriver.list(Views.sheet()), "Months");
        assertTrue(app.texts(), app.texts().contains("From 3 to 36")
                && "Months".equals(String.valueOf(Views.field(offersFilter, "TIME_TERM").getInputLayout().getHint())));
        Forms.type(app, offersFilter, "AMOUNT", "1000000.00");
        Shadows.shadowOf(app.activity).clickMenuItem(R.id.main_action);
        assertTrue(app.server.log().toString(), app.until(() -> app.server.log().contains("credit offer CR1 lends 1000000.0")
                && app.texts().contains("Оборотный кредит")));
    }
}
