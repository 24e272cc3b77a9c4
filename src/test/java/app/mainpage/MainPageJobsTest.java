package app.mainpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

import app.action.AccountUtils;
import app.auth.listeners.MenuSection;
import app.banking.MenuSection2;
import app.formjobs.Forms;
import app.start.AppDriver;
import app.start.Views;

/**
 * Group C: the main screen's page and what it opens, driven from the app's start as the user taps
 * (account card, its details sheet, the sheet's links). A tall screen, so that the page's list lays
 * out all its blocks.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2000dp")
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

    /** Whether the page shows the text, else scrolls it a finger's swipe (down by dy pixels, up if negative). */
    boolean scrolledTo(String text, int dy) {
        if (Views.textWith(root(), text) != null) {
            return true;
        }
        MainPage.page(app).accountsAdapter.recyclerView.scrollBy(0, dy);
        return false;
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void accountCardsWithBalancesPaymentsAndOperations() throws Exception {
        // An income of today: the card's balance counts it; the office rent's payment order executed.
        String today = java.time.LocalDate.now(java.time.ZoneOffset.ofHours(3)) + "T00:00";
        app = AppDriver.mainPage("date=\"2026-12-14T16:00\" status=\"sent\"", "date=\"2026-12-14T16:00\" status=\"executed\"",
                "<t date=\"2026-11-03T10:15\"", "<t date=\"" + today + "\" amount=\"1000.00\" number=\"113\" contractor=\"ООО Лютик\""
                + " inn=\"7705554433\" account=\"40702810500000000333\" bic=\"044525225\" bank=\"ПАО Сбербанк\" ground=\"Аванс\"/>"
                + "<t date=\"2026-11-03T10:15\"");
        // bank.xml: A1 opened at 1,250,000.00 plus its operations and today's, A2 at 15,000.00 plus 2,500.00
        assertTrue(log(), app.until(() -> app.texts().contains("1 857 520.50")));
        String texts = app.texts();
        assertTrue(texts, texts.contains("17 500.00"));
        assertTrue(texts, texts.contains("USD"));
        // each account stored with the contract the bank binds it to
        try (net.sqlcipher.Cursor c = com.valritix.mbcphone.application.MBSClient.instance.databaseManager.database.rawQuery(
                "SELECT ContractId FROM AccountsLegalPerson WHERE AccountNumber = ?", new String[] {"40702810100000000101"})) {
            assertTrue(c.moveToFirst() && "D-2021-001".equals(c.getString(0)));
        }
        // the cards swiped from the RUB card to the USD card (a flick), which becomes current; its details open from its card
        swipeCards(-700, 5);
        assertEquals("USD", AccountUtils.getMasterAccountIsoCode());
        cardOf("Валютный счёт").findViewById(R.id.icon_info).performClick();
        app.idle();
        assertTrue(app.texts(), Views.texts(sheet()).startsWith("Валютный счёт\n17 500.00 USD"));
        app.dialog().dismiss();
        // and back to the RUB card by a slow drag
        swipeCards(700, 100);
        assertEquals("RUR", AccountUtils.getMasterAccountIsoCode());
        // the card's info button (white) on the card's colour
        assertNotNull(((View) MainPage.all(root(), R.id.icon_info).get(0).getParent()).getBackground());
        // the restrictions block: each sum under its label, the seizure filings' too
        assertTrue(texts, texts.contains(app.activity.getString(R.string.documentsOnSeizureFilingAmount) + "\n8 400.00"));
        // the user scrolls the page down to the account's operations
        assertTrue(log(), app.until(() -> scrolledTo("Комиссия за ведение счёта", 300)));
        // the operations block, the latest day first, each operation signed by its direction
        assertTrue(app.texts(), app.texts().contains("-3 500.00"));
        // its row: the icon at the start, the contractor beside it on the icon's line, the amount at the end of that line
        View fee = (View) Views.textWith(root(), "Комиссия за ведение счёта").getParent();
        View icon = fee.findViewById(R.id.image), payee = fee.findViewById(R.id.customer), amount = fee.findViewById(R.id.amount);
        assertTrue(fee.getPaddingTop() > 0 && icon.getRight() < payee.getLeft() && icon.getTop() == payee.getTop()
                && payee.getTop() == amount.getTop() && amount.getLeft() > payee.getRight());
        assertTrue(log(), app.until(() -> scrolledTo("+870.00", 300)));
        // the payments block asks for the counts of the payments by status
        assertTrue(log(), log().contains("document/alldocs/countall"));
        assertTrue(log(), log().contains("dictionary/statementdocsbyday/all"));
        // back up at the tabs above the operations, Payment orders lists the account's executed payment orders instead
        assertTrue(log(), app.until(() -> scrolledTo("Payment orders", -300)));
        Views.touch(app, "Payment orders");
        assertTrue(log(), app.asked("document/PaymentOrder/headersbyday"));
        assertTrue(app.texts(), app.until(() -> app.texts().contains("Аренда офиса за декабрь 2026, НДС не облагается")));
    }

    /** Drags the account cards by dx pixels (to the left if negative) in ten moves ms apart, and lets them settle. */
    void swipeCards(int dx, int ms) throws Exception {
        Views.drag(MainPage.all(root(), R.id.accounts_recycler_view).get(0), dx, ms);
        org.robolectric.shadows.ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        app.idle();
    }

    /** The account card (of the cards' list) showing the text. */
    View cardOf(String text) {
        androidx.recyclerview.widget.RecyclerView cards = (androidx.recyclerview.widget.RecyclerView) MainPage.all(root(), R.id.accounts_recycler_view).get(0);
        for (int i = 0; i < cards.getChildCount(); i++) {
            if (Views.textWith(cards.getChildAt(i), text) != null) {
                return cards.getChildAt(i);
            }
        }
        throw new AssertionError("no card with " + text + ": " + Views.texts(cards));
    }

    @Test
    public void accountDetailsAndRename() throws Exception {
        app = AppDriver.mainPage();
        View details = openAccountDetails();
        assertNotNull(Views.textWith(details, "1 856 520.50"));
        details.findViewById(R.id.item_edit).performClick();
        app.idle();
        EditText name = Views.first(sheet(), EditText.class);
        // a blank name: the bank refuses, and says why
        name.setText(" ");
        app.press(android.content.DialogInterface.BUTTON_POSITIVE);
        assertTrue(app.texts(), app.until(() -> app.texts().contains("Введите название счёта")));
        app.press(android.content.DialogInterface.BUTTON_POSITIVE);
        openAccountDetails().findViewById(R.id.item_edit).performClick();
        app.idle();
        name = Views.first(sheet(), EditText.class);
        name.setText("Основной");
        app.press(android.content.DialogInterface.BUTTON_POSITIVE);
        assertTrue(log(), app.until(() -> log().contains("dictionary/rename/account")));
        assertTrue(app.until(() -> app.texts().contains("The account has been renamed")));
        // its one button ("Done") is the dialog's negative one
        app.press(android.content.DialogInterface.BUTTON_NEGATIVE);
        // the account list is loaded again and the card shows the account's new name
        assertTrue(app.until(() -> Views.textWith(root(), "Основной") != null));
    }

    /** Taps a link of the RUB account's details sheet; the screen it opens comes to the front. */
    void openFromAccountDetails(int link) throws Exception {
        openAccountDetails().findViewById(link).performClick();
        app.idle();
        app.follow();
    }

    @Test
    public void requisitesAndShare() throws Exception {
        app = AppDriver.mainPage();
        openFromAccountDetails(R.id.item_requisites);
        assertTrue(app.texts(), app.until(() -> app.texts().contains("40702810100000000101")));
        String texts = app.texts();
        assertTrue(texts, texts.contains("044525999") && texts.contains("7701234567"));
        // each row inset from the screen's edge
        assertTrue(Views.textLeft(Views.text(root(), "INN")) >= app.dp(16));
        assertEquals("Share via", app.activity.findViewById(R.id.main_action).getContentDescription().toString());
        shadowOf(app.activity).clickMenuItem(R.id.main_action);
        app.idle();
        // the share sheet gets the requisites as plain text
        android.content.Intent send = shadowOf(app.activity).getNextStartedActivity();
        assertEquals(android.content.Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertTrue(send.getStringExtra(android.content.Intent.EXTRA_TEXT).contains("40702810100000000101"));
        // the USD account's requisites: their group heading inset as their rows
        app.back();
        swipeCards(-700, 5);
        cardOf("Валютный счёт").findViewById(R.id.icon_info).performClick();
        app.idle();
        sheet().findViewById(R.id.item_requisites).performClick();
        app.idle();
        app.follow();
        assertTrue(app.texts(), app.until(() -> Views.text(root(), "Receiver") != null));
        assertTrue(Views.textLeft(Views.text(root(), "Receiver")) >= app.dp(16));
    }

    @Test
    public void statementForAPeriod() throws Exception {
        app = AppDriver.mainPage();
        openFromAccountDetails(R.id.item_statement);
        assertTrue(log(), app.until(() -> app.texts().contains("Комиссия за ведение счёта")));
        String texts = app.texts();
        // the last 30 days: credits, debits, the opening and the closing balance, then the days
        assertTrue(texts, texts.contains("+515 520.50") && texts.contains("-175 000.00"));
        assertTrue(texts, texts.contains("1 856 520.50") && texts.contains("14.12.2026") && texts.contains("-45 000.00"));
        assertTrue(texts, texts.contains(app.activity.getString(R.string.labelOutgoingBalance)));
        // the toolbar: the filter, named so, and no select button (nothing here can be chosen)
        assertEquals("Filter", app.activity.findViewById(R.id.main_action).getContentDescription().toString());
        assertTrue(Views.shown(app, R.id.optional_action) == null);
        // each operation signed by its direction, with the operation icon: the account's fee a debit, a QR payment a credit
        View fee = (View) Views.textWith(root(), "Комиссия за ведение счёта").getParent();
        assertTrue(Views.texts(fee), Views.texts(fee).contains("-3 500.00") && fee.findViewById(R.id.image).getWidth() > 0);
        // the row reads as the main page's, inset: the icon, the contractor, its amount at the end of its line, the account right under it
        View payee = Views.text(fee, "Тестовый Банк"), amount = fee.findViewById(R.id.amount);
        View icon = fee.findViewById(R.id.image);
        assertTrue(icon.getLeft() > 0 && icon.getRight() < payee.getLeft() && payee.getTop() == amount.getTop() && amount.getLeft() > payee.getRight()
                && fee.findViewById(R.id.account).getTop() == payee.getBottom());
        // the day's header and the statement's button inset too
        assertTrue(Views.textLeft(Views.text(root(), "14.12.2026")) > 0 && Views.textLeft(app.activity.findViewById(R.id.actionsButton)) > 0);
        assertTrue(texts, Views.texts((View) Views.textWith(root(), "Смирнова Анна С.").getParent()).contains("+870.00"));
        // the filter (its toolbar icon): operations from 10,000.00; the turnovers are theirs
        shadowOf(app.activity).clickMenuItem(R.id.main_action);
        app.idle();
        Views.type(app, root(), "MinAmount", "10000");
        shadowOf(app.activity).clickMenuItem(R.id.main_action);
        app.idle();
        assertTrue(app.texts(), app.until(() -> app.texts().contains("-171 500.00") && !app.texts().contains("Комиссия за ведение счёта")));
        assertTrue(app.texts(), app.texts().contains("+512 300.50"));
    }

    @Test
    public void analytics() throws Exception {
        app = AppDriver.mainPage();
        openFromAccountDetails(R.id.item_analytics);
        assertTrue(log(), app.until(() -> log().contains("dictionary/statementgraph40/all")));
        // turnovers of the last 30 days
        assertTrue(app.until(() -> app.texts().contains("+515 520.50") && app.texts().contains("-175 000.00")));
        // inflows: the breakdown by counterparty
        com.google.android.material.tabs.TabLayout tabs = app.activity.findViewById(R.id.tabs);
        tabs.getTabAt(1).select();
        assertTrue(app.texts(), app.until(() -> app.texts().contains("АО Василёк")));
        assertTrue(app.texts(), app.texts().contains("512 300.50") && app.texts().contains("Смирнова Анна С."));
        // the tab's total and each counterparty inset as the rows' dividers, the counterparty's dot before its name on its line
        View name = Views.text(root(), "АО Василёк");
        assertTrue(Views.textLeft(root().findViewById(R.id.total_amount)) >= app.dp(16)
                && Views.before(((View) name.getParent()).findViewById(R.id.ico_contractor_mark), name));
    }

    @Test
    public void pushHistory() throws Exception {
        app = AppDriver.mainPage("<push id=\"P3\"", "<push id=\"P4\" user=\"u1\" type=\"doc\" date=\"2026-12-11T10:00\""
                + " doc=\"Платёжное поручение № 45\" title=\"Документ исполнен банком\"/><push id=\"P3\"");
        // the bell on the main page's toolbar
        shadowOf(app.activity).clickMenuItem(R.id.main_action);
        app.idle();
        app.follow();
        assertTrue(log(), app.until(() -> log().contains("dictionary/history/push")));
        assertTrue(app.texts(), app.until(() -> app.texts().contains("Поступление на счёт")));
        assertTrue(app.texts(), app.texts().contains("Режим работы в праздничные дни"));
        // each row by its kind: the account and amount of money pushes, the document of a doc push
        String texts = app.texts();
        assertTrue(texts, texts.contains("40702810100000000101") && texts.contains("+512 300.50") && texts.contains("-45 000.00"));
        assertTrue(texts, texts.contains("Платёжное поручение № 45\nДокумент исполнен банком"));
        // the row's icon at its start, the document beside it on its line
        android.widget.TextView doc = Views.text(root(), "Платёжное поручение № 45");
        View icon = ((View) doc.getParent()).findViewById(R.id.image);
        assertTrue(icon.getRight() < doc.getLeft() && icon.getTop() == doc.getTop());
        // the toolbar: the filter, named so, and no select button (nothing here can be chosen)
        assertEquals("Filter", app.activity.findViewById(R.id.main_action).getContentDescription().toString());
        assertTrue(Views.shown(app, R.id.optional_action) == null);
    }

    /** Taps the main page's operation with the text; its details sheet comes up. */
    View openOperation(String text) throws Exception {
        assertTrue(app.until(() -> Views.textWith(root(), text) != null));
        ((View) Views.textWith(root(), text).getParent()).performClick();
        app.idle();
        assertNotNull(sheet());
        return sheet();
    }

    @Test
    public void statementOperationReceiptAndRepeat() throws Exception {
        app = AppDriver.mainPage();
        View details = openOperation("Оплата услуг по договору 3");
        String texts = app.texts();
        assertTrue(texts, texts.contains("40802810600000000666") && texts.contains("772312345678") && texts.contains("-45 000.00"));
        // create template: named by the user, made by the bank from the operation's payment order
        assertTrue(texts, texts.contains("Create template"));
        details.findViewById(R.id.item_action_one).performClick();
        app.idle();
        Views.first(sheet(), EditText.class).setText("Услуги Сидорова");
        app.press(android.content.DialogInterface.BUTTON_POSITIVE);
        assertTrue(log(), app.until(() -> log().contains("document/PaymentOrder/savetemplate")));
        app.idle();
        assertTrue(log(), !log().contains("refused"));
        details = openOperation("Оплата услуг по договору 3");
        // send receipt: the formats to choose from, then the bank makes the receipt
        details.findViewById(R.id.item_action_three).performClick();
        app.idle();
        Views.textWith(sheet(), "PDF").performClick();
        app.idle();
        assertTrue(log(), app.until(() -> log().contains("dictionary/statementdoc/print")));
        // the receipt the bank made is opened as a PDF
        assertTrue(app.until(() -> shadowOf(app.activity).peekNextStartedActivity() != null));
        android.content.Intent receipt = shadowOf(app.activity).getNextStartedActivity();
        assertEquals(android.content.Intent.ACTION_VIEW, receipt.getAction());
        assertEquals("application/pdf", receipt.getType());
        // repeat payment: the payment form, filled from the operation
        openOperation("Оплата услуг по договору 3").findViewById(R.id.item_action_two).performClick();
        app.idle();
        assertEquals("REPEAT_PAYMENT", shadowOf(app.activity).peekNextStartedActivity().getStringExtra("ActionID"));
        app.follow();
        assertEquals("PaymentFormActivity", app.activity.getClass().getSimpleName());
        // the form (of the payment jobs) starts its new document: its number and the form's dictionaries
        assertTrue(log(), app.until(() -> log().contains("document/PaymentOrder/documentnumber")));
        // the template made from the operation makes a payment without VAT (its ground states none) and with priority 5
        View form = Forms.paymentFromTemplate(app, "Услуги Сидорова");
        assertEquals("No VAT", Views.fieldText(form, "NDSRule"));
        assertEquals("5", Views.field(form, "PaymentUrgent").getEditText().getText().toString());
    }

    @Test
    public void seizuresAndFilings() throws Exception {
        // dates in the bank's day, whatever the device's zone: the seizure decided on 18.11.2026
        app = AppDriver.mainPage("dd=\"2026-11-20\" ad=\"2026-11-21\"", "dd=\"2026-11-18\" ad=\"2026-11-21\"");
        // the main page's Seizures block
        assertTrue(app.until(() -> Views.textWith(root(), "Restricted amount on the accounts") != null));
        // the RUB account's seizure of 15,000.00 and its unpaid filing of 8,400.00
        String block = Views.texts((View) Views.textWith(root(), "Restricted amount on the accounts").getParent());
        assertTrue(block, block.contains("15 000.00") && block.contains("8 400.00"));
        Views.tap(Views.textWith(root(), "Restricted amount on the accounts"));
        app.idle();
        app.follow();
        assertTrue(log(), app.until(() -> log().contains("dictionary/accountseizure/user")));
        app.idle();
        // the restrictions tab: bank.xml's seizure of 15,000.00 by the bailiffs' decision 77-123/26
        assertTrue(app.texts(), app.until(() -> app.texts().contains("No. 77-123/26")));
        assertTrue(app.texts(), app.texts().contains("15 000.00") && app.texts().contains("18.11.2026"));
        android.app.Activity registers = app.activity;
        Views.tapRowWith(app, "No. 77-123/26");
        app.follow();
        // its view: decided 18.11, received and set 21.11, not released (no date)
        assertTrue(app.texts(), app.until(() -> app.texts().contains("21.11.2026")));
        assertTrue(app.texts(), app.texts().contains("18.11.2026") && !app.texts().contains("01.01.1970"));
        // each value under its label
        assertTrue(app.texts(), app.texts().contains("Received by the bank on\n21.11.2026"));
        app.activity = registers;
        // the filing cabinet tab: the unpaid collection order of 8,400.00 of 01.12.2026, put in on 02.12.2026
        Views.textWith(root(), "Card files").performClick();
        assertTrue(log(), app.until(() -> log().contains("dictionary/warningcard40/user")));
        assertTrue(app.texts(), app.until(() -> app.texts().contains("Инкассовое поручение No. 5521")));
        assertTrue(app.texts(), app.texts().contains("8 400.00"));
        assertTrue(app.texts(), app.texts().contains("02.12.2026"));
        Views.tapRowWith(app, "Инкассовое поручение No. 5521");
        app.follow();
        assertTrue(app.texts(), app.until(() -> app.texts().contains("01.12.2026")));
        assertTrue(app.texts(), app.texts().contains("Receiver's INN"));
    }

    @Test
    public void switchCompany() throws Exception {
        // a second rouble account of the first company, so its rouble card lists its accounts row by row
        app = AppDriver.mainPage("<account id=\"A2\"", "<account id=\"A4\" number=\"40702810900000000101\" currency=\"RUR\" code=\"643\""
                + " customer=\"101\" branch=\"11\" name=\"Резервный счёт\" type=\"1\" kind=\"1\" opened=\"2026-01-01\" balance=\"1000.00\"/>\n    <account id=\"A2\"");
        assertTrue(app.texts(), app.texts().contains("Резервный счёт"));
        // the company's name in the main page's title, its colour standing out from the bar's
        android.widget.TextView name = MainPage.page(app).titleBinder.label;
        android.text.style.ForegroundColorSpan[] colours = ((android.text.Spanned) name.getText()).getSpans(0, name.length(), android.text.style.ForegroundColorSpan.class);
        int bar = ((android.graphics.drawable.ColorDrawable) root().findViewById(R.id.toolbar).getBackground()).getColor();
        assertTrue(androidx.core.graphics.ColorUtils.calculateContrast(colours[colours.length - 1].getForegroundColor(), bar) > 4.5);
        name.performClick();
        app.idle();
        assertTrue(app.texts(), Views.textWith(sheet(), "146 000.00") != null);
        View other = Views.textWith(sheet(), "ИП Иванов И.И.");
        Views.tap(other);
        app.idle();
        // the other company's accounts and operations; its mandatory notices asked for again
        assertTrue(app.texts(), app.until(() -> app.texts().contains("Налог УСН за 3 квартал 2026")));
        String texts = app.texts();
        assertTrue(texts, texts.contains("146 000.00") && !texts.contains("1 856 520.50"));
        // the other company's single rouble account's card keeps none of the first company's rows
        assertFalse(texts, texts.contains("Резервный счёт"));
        assertEquals("ИП Иванов И.И.", MainPage.page(app).titleBinder.label.getText().toString());
        assertEquals(2, log().split("count/mandatory/notification").length - 1);
    }

    @Test
    public void banners() throws Exception {
        app = AppDriver.signIn(AppDriver.bank());
        app.follow();
        // first the bank's full-screen banner, counting down to the accounts
        assertTrue(app.until(() -> Views.textWith(root(), "Going to your accounts in") != null));
        assertTrue(Views.textWith(root(), "Going to your accounts in").getHeight() > 0 && Views.shown(root(), R.id.banner_image).getHeight() > root().getHeight() / 2);
        // the countdown 16dp in from the edge
        assertTrue(Views.textLeft(Views.textWith(root(), "Going to your accounts in")) >= app.dp(16));
        MainPage.loaded(app);
        // then the block banner on the page: a tap opens the bank's link and tells the bank
        List<View> banners = MainPage.all(root(), R.id.bannerImage);
        assertEquals(1, banners.size());
        Views.tap(banners.get(0));
        app.idle();
        android.content.Intent link = shadowOf(app.activity).getNextStartedActivity();
        assertEquals("https://bank.test/credit", link.getDataString());
        assertTrue(log(), app.until(() -> log().contains("dictionary/banner/siteclick")));
        // a reason the user writes: the box asks for it; cancelled, the banner stays
        MainPage.all(root(), R.id.bannerCloseButton).get(0).performClick();
        app.idle();
        Views.tap(Views.textWith(sheet(), "Не интересно"));
        app.idle();
        assertEquals("Reason", String.valueOf(Views.first(sheet(), EditText.class).getHint()));
        app.press(android.content.DialogInterface.BUTTON_NEGATIVE);
        // hidden: the bank is told not to show it again
        MainPage.all(root(), R.id.bannerCloseButton).get(0).performClick();
        app.idle();
        // the reasons to choose from: a tap on one hides the banner and tells the bank
        assertNotNull(Views.textWith(sheet(), "Не интересно"));
        Views.tap(Views.textWith(sheet(), "Уже пользуюсь"));
        assertTrue(log(), app.until(() -> log().contains("dictionary/banner/dontshow")));
        assertTrue(app.until(() -> MainPage.all(root(), R.id.bannerImage).isEmpty()));
    }

    @Test
    public void mandatoryLettersBeforeTheAccounts() throws Exception {
        // both of the bank's letters must be read
        app = AppDriver.signIn(AppDriver.bank("mustRead=\"0\"", "mustRead=\"1\""));
        app.follow();
        assertTrue(log(), app.until(() -> log().contains("count/mandatory/notification")));
        // the blocking notice, letters first; the page loads nothing further until they are read
        assertTrue(app.texts(), app.until(() -> app.texts().contains("You have letters from the bank that you must read.")));
        assertTrue(MainPage.page(app).noticeContainer.isShown());
        assertTrue(Views.texts(MainPage.page(app).noticeContainer.findViewById(R.id.toolbar)).contains("Important notice"));
        // its icon before its text on the text's line, off the edge
        assertTrue(Views.before(root().findViewById(R.id.icon_warning), root().findViewById(R.id.warning_text)));
        app.idle();
        assertTrue(log(), !log().contains("dictionary/account/user"));
        // its button opens the letters from the bank
        Views.tap(Views.textWith(root(), "Go to letters"));
        app.idle();
        android.content.Intent letters = shadowOf(app.activity).peekNextStartedActivity();
        assertEquals(MenuSection.FREE_DOCUMENTS, letters.getSerializableExtra("TARGET_FRAGMENT"));
        app.follow();
        assertTrue(log(), app.until(() -> log().contains("document/FreeDocFromBank/headers")));
        assertTrue(app.texts(), app.until(() -> app.texts().contains("Уведомление об изменении тарифов")));
        // each letter opened and completed, then back to the main page: it asks again and loads the accounts
        String[] titles = {"Запрос документов", "Уведомление об изменении тарифов"};
        for (int i = 0; i < titles.length; i++) {
            String title = titles[i];
            int left = titles.length - 1 - i;
            Views.tapRow(app, AppDriver.list(root()), title);
            app.follow();
            app.click(R.id.actionsButton);
            Views.touch(app, "Complete");
            app.follow();
            assertTrue(log(), app.until(() -> log().split("FreeDocFromBank/complete").length > 1));
            app.until(() -> app.activity.isFinishing());
            app.back();
            app.back();
            // the must-read list keeps only the letters not yet completed: the other one, then none
            assertTrue(app.texts(), app.until(() -> AppDriver.list(root()).getAdapter().getItemCount() == left && !app.texts().contains(title)));
        }
        app.back();
        MainPage.loaded(app);
        assertEquals(2, log().split("count/mandatory/notification").length - 1);
        assertTrue(log(), log().contains("dictionary/account/user") && !MainPage.page(app).noticeContainer.isShown());
    }

    /** News from the main page's Menu: the news list's row of the news with a file shows its mark. */
    @Test
    public void newsListMarksTheNewsWithAFile() throws Exception {
        app = AppDriver.open(MenuSection2.NEWS);
        assertTrue(log(), app.until(() -> app.texts().contains("Новые тарифы с 1 января 2027 года")));
        View row = (View) Views.text(root(), "Новые тарифы с 1 января 2027 года").getParent();
        android.widget.ImageView clip = row.findViewById(R.id.attachment_icon);
        assertTrue(clip.isShown() && clip.getDrawable() != null && clip.getWidth() > 0);
    }

    @Test
    public void exportStatement() throws Exception {
        app = AppDriver.mainPage();
        openFromAccountDetails(R.id.item_statement);
        assertTrue(app.until(() -> app.texts().contains("Комиссия за ведение счёта")));
        Views.tap(app.activity.findViewById(R.id.actionsButton));
        app.idle();
        app.follow();
        app.idle();
        // the export form: the formats as switches
        assertEquals("ExportActivity", app.activity.getClass().getSimpleName());
        app.activity.findViewById(R.id.exportPDF).performClick();
        app.click(R.id.export_button);
        // the bank's config has statements downloaded (not sent by e-mail): the file is opened in a PDF viewer
        assertTrue(log(), app.until(() -> log().contains("dictionary/statement/download")));
        assertTrue(app.until(() -> shadowOf(app.activity).peekNextStartedActivity() != null));
        android.content.Intent statement = shadowOf(app.activity).getNextStartedActivity();
        assertEquals(android.content.Intent.ACTION_VIEW, statement.getAction());
        assertEquals("application/pdf", statement.getType());
    }

    @Test
    public void statementSubscriptions() throws Exception {
        // ivanov as a full (not mobile-only) internet client, who has statements sent by e-mail
        app = AppDriver.mainPage("<user login=\"ivanov\"", "<user clientType=\"2\" login=\"ivanov\"");
        openFromAccountDetails(R.id.item_statement_distribution);
        // the account's subscriptions (none in bank.xml), and the button that adds one
        assertTrue(log(), app.until(() -> log().contains("dictionary/StatementDistribution/headers")));
        assertTrue(app.texts(), app.until(() -> app.texts().contains("Add statement mailing")));
        assertTrue(Views.textLeft(app.activity.findViewById(R.id.actionsButton)) >= app.dp(16));
        Views.tap(app.activity.findViewById(R.id.actionsButton));
        app.idle();
        app.follow();
        assertEquals("StatementDistributionFormActivity", app.activity.getClass().getSimpleName());
        // the new subscription's form: the e-mail, then the period and the format from their pickers
        View form = app.activity.findViewById(R.id.recyclerView);
        Forms.type(app, form, "ExportEmail", "buh@romashka.ru");
        Forms.tap(app, form, "ExportPeriod");
        Forms.pick(app, sheet(), 2);
        Forms.tap(app, form, "ExportFormat");
        Forms.pick(app, sheet(), 2);
        assertTrue(app.texts(), app.texts().contains("Month") && app.texts().contains("PDF"));
        Views.tap(app.activity.findViewById(R.id.save_button));
        app.idle();
        // the bank keeps the subscription of the account; the form reports it and closes
        assertTrue(log(), app.until(() -> log().contains("statement of 40702810100000000101 will be mailed to buh@romashka.ru")));
        assertTrue(app.texts(), app.until(() -> app.texts().contains("The statement mailing has been added")));
        app.press(android.content.DialogInterface.BUTTON_POSITIVE);
        assertTrue(app.activity.isFinishing());
        // back on the list, asked again: the subscription's row; a tap on it opens its edit form
        backWithResult();
        assertTrue(app.texts(), app.until(() -> app.texts().contains("buh@romashka.ru")));
        app.tapRow(AppDriver.list(root()), 0);
        assertEquals("EDIT", shadowOf(app.activity).peekNextStartedActivity().getStringExtra("ActionID"));
        app.follow();
        assertEquals("StatementDistributionFormActivity", app.activity.getClass().getSimpleName());
        assertTrue(app.texts(), app.texts().contains("Edit statement mailing"));
        Views.tap(app.activity.findViewById(R.id.save_button));
        assertTrue(app.texts(), app.until(() -> app.texts().contains("The statement mailing has been changed")));
        app.press(android.content.DialogInterface.BUTTON_POSITIVE);
        backWithResult();
        // a swipe to the left shows the row's delete button; its tap, confirmed, has the bank delete it
        assertTrue(app.until(() -> AppDriver.list(root()).getChildCount() > 0));
        swipeLeft(AppDriver.list(root()), 0);
        Views.tapText(app, "Delete");
        assertNotNull(Views.textWith(sheet(), "Delete this statement mailing?"));
        app.press(android.content.DialogInterface.BUTTON_POSITIVE);
        assertTrue(log(), app.until(() -> log().contains("dictionary/StatementDistribution/delete")));
        assertTrue(app.texts(), app.until(() -> !app.texts().contains("buh@romashka.ru")));
    }

    /** The form in front closed: the screen under it comes back and gets its result, as the system hands it. */
    void backWithResult() throws Exception {
        android.app.Activity form = app.activity;
        int code = shadowOf(form).getResultCode();
        android.content.Intent data = shadowOf(form).getResultIntent();
        android.app.Activity under = app.back();
        shadowOf(under).receiveResult(form.getIntent(), code, data);
        app.idle();
    }

    /** Swipes the list's row to the left as a finger does, the list laid out at a phone's size. */
    void swipeLeft(androidx.recyclerview.widget.RecyclerView list, int position) throws Exception {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1600);
        View row = list.getLayoutManager().findViewByPosition(position);
        float y = row.getTop() + row.getHeight() / 2f;
        long now = android.os.SystemClock.uptimeMillis();
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 1000, y, 0));
        for (int step = 1; step <= 10; step++) {
            list.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + step * 10, android.view.MotionEvent.ACTION_MOVE, 1000 - step * 90, y, 0));
        }
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 120, android.view.MotionEvent.ACTION_UP, 100, y, 0));
        org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        app.idle();
    }

    @Test
    public void search() throws Exception {
        // the data file with a goods item of the customer's (one the user saved, as the bank picker job does)
        app = AppDriver.mainPage("<i n=\"mainPage_blockDocuments\" v=\"1\"/>",
                "<i n=\"mainPage_blockDocuments\" v=\"1\"/><i n=\"mainPage_elasticSearch\" v=\"1\"/>", "<contractors>",
                "<goods><r BankRecordID=\"G1\" Name=\"Лютик садовый\" Price=\"250.00\" Units=\"шт\" NdsType=\"nds20\" CustomerBankRecordID=\"101\"/></goods><contractors>");
        // the search field on top of the page
        Views.tap(MainPage.all(root(), R.id.icon_search).get(0));
        app.idle();
        app.follow();
        androidx.appcompat.widget.SearchView search = app.activity.findViewById(R.id.searchView);
        // the box, opened, says what it is for
        Views.tap(search.findViewById(R.id.search_button));
        assertEquals("Search", ((android.widget.TextView) search.findViewById(R.id.search_src_text)).getHint().toString().trim());
        // words the bank finds nothing for: the screen says so
        search.setQuery("Носорог", true);
        assertTrue(log(), app.until(() -> log().contains("search/elastic/common")));
        assertTrue(app.texts(), app.until(() -> app.texts().contains("Nothing found")));
        // the message 16dp in, as the query and Cancel
        assertTrue(Views.textLeft(Views.text(root(), "Nothing found")) >= app.dp(16));
        search.setQuery("Лютик", true);
        app.idle();
        // the bank's results for the words: a payment order to the contractor and the contractor itself
        assertTrue(app.texts(), app.until(() -> app.texts().contains("Оплата по счёту 12 от 10.12.2026")));
        assertTrue(app.texts(), app.texts().contains("INN: 7705554433"));
        // the order's row: the icon at the start, the contractor beside it, the amount at the end of its line; Cancel and the section titles inset
        View hit = (View) Views.textWith(root(), "Оплата по счёту 12 от 10.12.2026").getParent();
        View icon = hit.findViewById(R.id.image), payee = hit.findViewById(R.id.title), amount = hit.findViewById(R.id.amount);
        assertTrue(icon.getRight() < payee.getLeft() && payee.getTop() == amount.getTop() && amount.getLeft() > payee.getRight()
                && Views.textLeft(Views.text(root(), "Contractors")) > 0 && Views.textLeft(app.activity.findViewById(R.id.btn_cancel)) > 0);
        // the goods item opened: its sheet with its name, price, units and VAT rate, and its actions
        Views.tap(Views.textWith(root(), "Лютик садовый"));
        assertTrue(app.until(() -> shownWith("Лютик садовый") != null));
        View goods = shownWith("Лютик садовый");
        // the title and amount on top, then the name, price, units and VAT rate, each under its label
        assertTrue(Views.texts(goods), Views.texts(goods).contains("Лютик садовый\n250.00 RUR\nGoods name\nЛютик садовый\nGoods price\n250.00 RUR\nUnits\nшт\nVAT rate\n20 %\nEdit\nDelete"));
        // its texts inset 16dp from the edge
        assertTrue(Views.textLeft(Views.text(goods, "20 %")) >= app.dp(16));
        goods.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        goods.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
        assertTrue(app.until(() -> shownWith("Лютик садовый") == null));
        // the payment order opened: its preview sheet (under the progress dialog it showed while the
        // bank gave the document) with the draft order 49 and its actions
        Views.tap(Views.textWith(root(), "Оплата по счёту 12 от 10.12.2026"));
        assertTrue(log(), app.until(() -> log().contains("document/PaymentOrder/get")));
        assertTrue(app.until(() -> shownWith("No. 49 of 14.12.2026") != null));
        View order = shownWith("No. 49 of 14.12.2026");
        assertNotNull(Views.textWith(order, "Создан"));
        assertNotNull(Views.textWith(order, "40702 810 5 00000000333"));
        assertNotNull(Views.textWith(order, "Sign and send"));
    }

    /** The shown dialog (of those the app showed, the progress dialogs closed) with the text, or null. */
    View shownWith(String text) {
        for (Dialog dialog : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && Views.textWith(dialog.getWindow().getDecorView(), text) != null) {
                return dialog.getWindow().getDecorView();
            }
        }
        return null;
    }
}
