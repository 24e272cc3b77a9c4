package app.services;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.valritix.mbcphone.R;
import com.valritix.mbcphone.activities.IssueAdditionalAccountPetitionFormActivity;
import com.valritix.mbcphone.activities.OneTimeServiceFormActivity;
import com.valritix.mbcphone.activities.ReferencePetitionFormActivity;
import com.valritix.mbcphone.activities.ServicePetitionFormActivity;
import com.valritix.mbcphone.activities.TariffFormActivity;
import com.valritix.mbcphone.widget.fields.model.FormField;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import account.details.DictionaryDialogFragment;
import app.action.ConversionStyles;
import app.banking.MenuSection2;
import app.docjobs.Docs;
import app.start.AppDriver;
import app.formjobs.Forms;
import app.start.Views;
import app.ui.list.CounterpartFieldsAdapter;

/**
 * Product jobs from their Menu items, as far as the app goes here. The petition forms open with a
 * number and the bank's parameters; their fields come from the editForm view of the form structures
 * (assets/dynamic_structures), their actions from StatusActionDocMapping.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductsJobsTest {

    AppDriver app;

    @After
    public void stop() {
        if (app != null) {
            app.stop();
        }
    }

    /**
     * The available references come from the bank; choosing one opens its petition with the
     * reference's description and delivery time; with an account, the delivery and a comment it is
     * signed and sent, and then listed with the ordered references, where it opens with them.
     */
    @Test
    public void anAvailableReferenceOpensItsPetition() throws Exception {
        app = AppDriver.open(MenuSection2.REFERENCES_QUERY);
        Views.tab(app, R.id.btn_two);
        assertTrue(app.server.log().toString(), app.asked("dictionary/referencetype/getdict"));
        assertTrue(app.texts(), app.until(() -> app.texts().contains("Справка об открытых счетах")));
        app.tapRow(Views.filledList(app.activity.getWindow().getDecorView()), 0);
        app.follow();
        assertTrue(app.activity.getClass().getName(), app.activity instanceof ReferencePetitionFormActivity);
        assertTrue(app.server.log().toString(), app.asked("dictionary/referencetype/getfull"));
        assertTrue(app.server.log().toString(), app.asked("document/ReferenceRequest/documentnumber"));
        assertTrue(app.server.log().toString(), app.asked("dictionary/deliverytype/getdict"));
        // The petition shows the reference as the bank describes it (bank.xml referencetype).
        assertTrue(app.texts(), app.until(() -> app.texts().contains("Перечень счетов, открытых в банке")));
        assertTrue(app.texts(), app.texts().contains("1 рабочий день"));
        // The reference takes a comment from the client (commentByClient); "Add account" offers the
        // accounts of the user's only branch, and the delivery is picked.
        android.view.View form = app.activity.findViewById(R.id.recyclerView);
        Forms.refused(app, "Выберите счета");
        Views.field(form, "Accounts");
        Views.touch(app, "Add account");
        Forms.pick(app, Views.sheet(), 0);
        assertTrue(app.texts(), app.texts().contains("Расчётный счёт"));
        Forms.tap(app, form, "DeliveryName");
        Forms.pick(app, Views.sheet(), 0);
        Forms.type(app, form, "AdditionalInfo", "Для тендера");
        sign("ReferenceRequest", "ReferenceTypeID=RT1");
        String log = app.server.log().toString();
        assertTrue(log, log.contains("Accounts=40702810100000000101") && log.contains("AdditionalInfo=Для тендера"));
        // The result closes the form; back on References, the ordered ones list the petition sent.
        app.press(android.content.DialogInterface.BUTTON_POSITIVE);
        app.back();
        app.back();
        Views.tab(app, R.id.btn_one);
        assertTrue(app.texts(), app.until(() -> app.texts().contains("Справка об открытых счетах") && app.texts().contains("101")));
        // the row as the payment order's: its status dot before its status, off the edge
        assertTrue(Views.dotBeside(Views.text(app.activity.getWindow().getDecorView(), "Отправлен в банк")));
        // The petition sent opens from the list with what was sent.
        Views.tapRowWith(app, "Справка об открытых счетах");
        assertTrue(Views.texts(app), app.until(() -> Views.texts(Views.sheet()).contains("Для тендера")
                && Views.texts(Views.sheet()).contains("Расчётный счёт")));
        // its texts inset 16dp
        assertTrue(Views.textLeft(Views.text(Views.sheet(), "Accounts")) >= app.dp(16));
        // the request's details stand under their heading, and no attachments' heading stands without a file
        assertTrue(Views.texts(Views.sheet()), Views.texts(Views.sheet()).matches("(?s).*\nRequest details\nAccounts\n.*")
                && !Views.texts(Views.sheet()).contains("Document attachments"));
    }

    /**
     * Reference drafts: a reference petition saved with its form's Save is listed in My documents' Drafts; reopened from
     * its sheet, its comment changed, it is signed and sent, and the bank keeps the new comment.
     */
    @Test
    public void aSavedReferencePetitionIsReopenedChangedAndSent() throws Exception {
        app = AppDriver.open(MenuSection2.REFERENCES_QUERY);
        Views.tab(app, R.id.btn_two);
        assertTrue(app.texts(), app.until(() -> app.texts().contains("Справка об открытых счетах")));
        app.tapRow(Views.filledList(app.activity.getWindow().getDecorView()), 0);
        app.follow();
        assertTrue(app.texts(), app.until(() -> app.texts().contains("Перечень счетов, открытых в банке")));
        android.view.View form = app.activity.findViewById(R.id.recyclerView);
        Views.field(form, "Accounts");
        Views.touch(app, "Add account");
        Forms.pick(app, Views.sheet(), 0);
        Forms.tap(app, form, "DeliveryName");
        Forms.pick(app, Views.sheet(), 0);
        Forms.type(app, form, "AdditionalInfo", "Для тендера");
        Docs.saveAndLeave(app);
        Docs.reopenDraftChangeAndSign(app, "Справка об открытых счетах", "AdditionalInfo", "Для банка");
        sent("ReferenceRequest");
        assertTrue(app.server.log().toString(), app.server.log().toString().contains("AdditionalInfo=Для банка"));
    }

    /**
     * The available one-time services load when their tab is chosen; choosing one opens its
     * application (with the service's document block by its name and the account it asks for), which is
     * saved with the account and a file in the block, reopened from My documents' Drafts, changed, signed and sent
     * with them, and then listed with the completed applications, where it opens with them.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void anAvailableOneTimeServiceIsAppliedFor() throws Exception {
        app = AppDriver.open(MenuSection2.ONE_TIME_SERVICE);
        assertTrue(app.server.log().toString(), app.asked("document/OneTimeService/headers"));
        Views.tab(app, R.id.btn_two);
        assertTrue(app.server.log().toString(), app.asked("dictionary/onetimeservicetype/getdict"));
        assertTrue(app.texts(), app.until(() -> app.texts().contains("Выписка на бумажном носителе")));
        app.tapRow(Views.filledList(app.activity.getWindow().getDecorView()), 0);
        app.follow();
        assertTrue(app.activity.getClass().getName(), app.activity instanceof OneTimeServiceFormActivity);
        assertTrue(app.texts(), app.texts().contains("Выписка на бумажном носителе"));
        assertTrue(app.server.log().toString(), app.asked("dictionary/onetimeservice/getfull"));
        // The service's document block shows by its name.
        app.until(() -> !app.texts().contains("Loading…"));
        Views.field(app.activity.findViewById(R.id.recyclerView), "Attachments");
        assertTrue(app.texts(), app.texts().contains("Письмо-запрос"));
        // The service asks for an account in its currency (RUR): the customer's only one is chosen by
        // default, so "Add account" offers no more.
        assertTrue(app.texts(), app.texts().contains("Расчётный счёт"));
        Views.touch(app, "Add account");
        assertTrue(app.texts(), app.texts().contains(app.activity.getString(R.string.noMoreAvailableAccountsMessage)));
        Views.touch(app, "OK");
        // the request letter is attached to its block
        Forms.attachFile(app, "zapros.txt", "Просим выдать выписку\n");
        assertTrue(app.texts(), app.until(() -> app.texts().contains("zapros.txt")));
        assertTrue(app.server.log().toString(), app.asked("document/OneTimeService/documentnumber"));
        // saved, then reopened from My documents' Drafts by Edit, its contact person changed, signed and sent with the file kept
        Docs.saveAndLeave(app);
        Docs.reopenDraftChangeAndSign(app, "Выписка на бумажном носителе", "ContactPersonName", "Петров");
        sent("OneTimeService");
        assertTrue(app.server.log().toString(), app.server.log().toString().matches("(?s).*ContactPersonName=Петров,[^\\n]*"
                + "Accounts=40702810100000000101.*OneTimeService 101 \\(\\d+\\) keeps file zapros.txt.*"));
        // the result closes the form; on the list, the completed applications show the one sent
        app.press(android.content.DialogInterface.BUTTON_POSITIVE);
        app.backToMainPage();
        app.tapMenu(MenuSection2.ONE_TIME_SERVICE);
        assertTrue(app.texts(), app.until(() -> app.texts().contains("Выписка на бумажном носителе") && app.texts().contains("No. 101 of")));
        // The application sent opens from the list with its account and its file.
        Views.tapRowWith(app, "Выписка на бумажном носителе");
        assertTrue(Views.texts(app), app.until(() -> Views.texts(Views.sheet()).contains("zapros.txt")
                && Views.texts(Views.sheet()).contains("Расчётный счёт")));
        // its texts inset 16dp
        assertTrue(Views.textLeft(Views.text(Views.sheet(), "Accounts")) >= app.dp(16));
        // the details stand under their heading, the file under the attachments' heading
        assertTrue(Views.texts(Views.sheet()), Views.texts(Views.sheet()).matches("(?s).*\nApplication details\nAccounts\n.*\nDocument attachments\n.*zapros\\.txt\n.*"));
    }

    /**
     * Menu "Open an account" opens the additional account petition in the user's branch; the
     * bank's currencies (newacc) are stored, so the currency can be chosen: a tap opens its sheet,
     * which lists the bank's currencies (dictionary/addaccountscurrencies), and CNY is picked. The account
     * type's sheet lists the yuan's types alone (dictionary/addaccountstypes, newacc's typeacc), and "Текущий
     * валютный" is picked; ticking "Add comment" and "Specify contact person" shows their fields, which take a
     * comment and the user's name and phone. The petition is signed with the SMS code and sent with them, and
     * My documents' row and card, off the screen's edge, read its type.
     */
    @Test
    @Config(qualifiers = "h1600dp")
    public void anAdditionalAccountPetitionIsSignedAndSent() throws Exception {
        app = AppDriver.open(MenuSection2.ADDITIONAL_ACCOUNTS);
        assertTrue(app.activity.getClass().getName(), app.activity instanceof IssueAdditionalAccountPetitionFormActivity);
        assertTrue(app.server.log().toString(), app.asked("dictionary/newacc/getdict"));
        assertTrue(app.texts(), app.until(() -> app.texts().contains("Тестовый Банк (Москва)")));
        android.view.View form = app.activity.findViewById(R.id.recyclerView);
        assertTrue(Views.field(form, "NameCurr").formField.selectable);
        Forms.refused(app, "Выберите валюту счёта");
        Views.field(form, "NameCurr").findViewById(R.id.fieldValue).performClick();
        app.idle();
        DictionaryDialogFragment sheet = (DictionaryDialogFragment) ((FragmentActivity) app.activity)
                .getSupportFragmentManager().findFragmentByTag("AddAccountsCurrencies");
        assertTrue(app.server.log().toString(), app.asked("dictionary/addaccountscurrencies/getdict"));
        assertTrue(app.until(() -> AppDriver.list(sheet.getDialog().getWindow().getDecorView()) != null
                && AppDriver.list(sheet.getDialog().getWindow().getDecorView()).getAdapter().getItemCount() == 3));
        // The rows in the bank's order: RUB, USD, CNY; CNY is picked by its position.
        atIndex(sheet.getDialog().getWindow().getDecorView(), 2).performClick();
        app.idle();
        assertTrue(Views.field(form, "NameCurr").formField.value, "Юань".equals(Views.field(form, "NameCurr").formField.value));
        Forms.tap(app, form, "TypeAcc");
        assertTrue(app.server.log().toString(), app.asked("dictionary/addaccountstypes/getdict"));
        assertTrue(app.until(() -> AppDriver.list(Views.sheet()) != null && AppDriver.list(Views.sheet()).getAdapter().getItemCount() == 2));
        String types = Views.texts(Views.sheet());
        assertTrue(types, types.contains("Текущий валютный") && types.contains("Транзитный валютный") && !types.contains("Расчётный"));
        Forms.pick(app, Views.sheet(), 0);
        assertTrue(Views.fieldText(form, "TypeAcc"), "Текущий валютный".equals(Views.fieldText(form, "TypeAcc")));
        Views.touch(app, "Add comment");
        assertTrue(Views.field(form, "Comment").isShown());
        Forms.type(app, form, "Comment", "Для расчётов с Китаем");
        Views.touch(app, "Specify contact person");
        assertTrue(Views.field(form, "ContactPersonName").isShown() && Views.field(form, "ContactPersonPhone").isShown());
        Forms.type(app, form, "ContactPersonName", "Иванов Иван Иванович");
        Forms.type(app, form, "ContactPersonPhone", "+79161234567");
        // on a phone's screen (360x640dp), the form scrolled to its end: its last row stands above Document actions
        androidx.recyclerview.widget.RecyclerView rows = (androidx.recyclerview.widget.RecyclerView) form;
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
        View root = app.activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec((int) app.dp(360), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec((int) app.dp(640), View.MeasureSpec.EXACTLY));
        root.layout(0, 0, (int) app.dp(360), (int) app.dp(640));
        View last = rows.getLayoutManager().findViewByPosition(rows.getAdapter().getItemCount() - 1);
        int[] row = new int[2], actions = new int[2];
        last.getLocationInWindow(row);
        app.activity.findViewById(R.id.actionsButton).getLocationInWindow(actions);
        assertTrue(Views.texts(last), row[1] + last.getHeight() <= actions[1]);
        sign("AdditionalAcc", "ISOCode=CNY");
        String log = app.server.log().toString();
        assertTrue(log, log.contains("Comment=Для расчётов с Китаем,") && log.contains("ContactPersonName=Иванов Иван Иванович,")
                && log.contains("ContactPersonPhone=+79161234567,") && log.contains("TypeAcc=Текущий валютный"));
        // My documents' row and card read the account's type
        app.press(android.content.DialogInterface.BUTTON_POSITIVE);
        app.backToMainPage();
        app.tapMenu(MenuSection2.MY_DOCUMENTS);
        assertTrue(app.texts(), app.until(() -> app.texts().contains("Account: Текущий валютный")));
        Views.tapRowWith(app, "Account: Текущий валютный");
        assertTrue(app.texts(), app.until(() -> Views.sheet() != null && Views.texts(Views.sheet()).contains("Account: Текущий валютный")));
        // the card stands off the screen's edge
        assertTrue(Views.textLeft(Views.text(Views.sheet(), "Account: Текущий валютный")) > 0);
    }

    /**
     * Account petition drafts: an additional account petition saved before (a draft) is reopened from My documents' Drafts by its
     * sheet's Edit, its comment changed, signed and sent; the bank keeps the new comment.
     */
    @Test
    public void aSavedAdditionalAccountPetitionIsReopenedChangedAndSent() throws Exception {
        app = withDraft("791", "AdditionalAcc", "5", "<f n=\"ISOCode\" v=\"RUB\"/><f n=\"NameCurr\" v=\"Российский рубль\"/>"
                + "<f n=\"TypeAcc\" v=\"Расчётный\"/><f n=\"SpecifyCommentAllowed\" v=\"1\"/><f n=\"Comment\" v=\"Для зарплаты\"/>");
        Docs.reopenDraftChangeAndSign(app, "No. 5 of", "Comment", "Для налогов");
        sent("AdditionalAcc");
        assertTrue(app.server.log().toString(), app.server.log().toString().contains("Comment=Для налогов"));
    }

    /** The main page, the bank holding for ivanov a draft of the type (number, his branch and customer, the fields given). */
    private static AppDriver withDraft(String id, String type, String number, String fields) throws Exception {
        return AppDriver.mainPage("<documents>", "<documents><doc id=\"" + id + "\" type=\"" + type + "\" owner=\"ivanov\""
                + " customer=\"101\" number=\"" + number + "\" date=\"2026-12-15T10:00\" status=\"draft\"><f n=\"BranchBankRecordID\" v=\"11\"/>"
                + "<f n=\"CustomerBankRecordID\" v=\"101\"/>" + fields + "</doc>");
    }

    /** The bank took the code: the document of the type is sent (bank.xml <statuses sent="10">). */
    private void sent(String type) throws InterruptedException {
        assertTrue(app.texts(), app.until(() -> app.texts().contains(
                app.activity.getString(R.string.sighResultOkTmpl, ConversionStyles.getStatusName(type, 10)))));
    }

    /**
     * Sign and send from the form in front: the bank gets the document (with the field shown as it
     * logs it), then the SMS code it sent.
     */
    private void sign(String type, String field) throws Exception {
        app.until(() -> !app.texts().contains("Loading…"));
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // the form's action button shows its word at the foot and takes the tap
        Views.touch(app, "Document actions");
        assertTrue(app.texts(), app.texts().contains("Save") && app.texts().contains("Sign and send"));
        choose("Sign and send");
        app.typeSentCode();
        assertTrue(app.server.log().toString(), app.asked("document/" + type + "/put"));
        assertTrue(app.server.log().toString(), app.asked("saved by ivanov")
                && app.server.log().toString().contains(field));
        sent(type);
    }

    /** The row of a list under the view that takes taps for the item at the position (its ITEM_INDEX tag). */
    private static android.view.View atIndex(android.view.View v, int position) {
        if (Integer.valueOf(position).equals(v.getTag(R.id.ITEM_INDEX)) && v.hasOnClickListeners()) {
            return v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                android.view.View found = atIndex(((android.view.ViewGroup) v).getChildAt(i), position);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A tap on the row of a shown dialog with the text. */
    private void choose(String text) throws InterruptedException {
        for (android.app.Dialog shown : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (shown.isShowing()) {
                android.view.View row = Views.tappable(shown.getWindow().getDecorView(), text);
                if (row != null) {
                    row.performClick();
                    app.idle();
                    return;
                }
            }
        }
        throw new AssertionError("no " + text + " in " + app.texts());
    }

    /**
     * The bank's services catalogue; a service (its catalogue entry's connect action and petition
     * id) opens its connection petition, which is signed and sent; then the salary project's petition
     * opens with the bank's required document block (its template and hint), the employee list is attached
     * from the file picker, the account the service asks for is added, and the petition is signed and sent with them.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void theServicesItemShowsTheCatalogueAndAServiceIsConnected() throws Exception {
        app = AppDriver.open(MenuSection2.SERVICES);
        assertTrue(app.server.log().toString(), app.asked("dictionary/service/getdict"));
        assertTrue(app.texts(), app.until(() -> app.texts().contains("SMS-информирование") && app.texts().contains("Зарплатный проект")));
        // each service's row inset, its icon at the start and its name beside it
        android.view.View name = Views.text(app.activity.getWindow().getDecorView(), "SMS-информирование");
        android.view.View icon = ((android.view.View) name.getParent()).findViewById(R.id.serviceImage);
        assertTrue(icon.getLeft() > 0 && icon.getRight() < name.getLeft() && icon.getBottom() > name.getTop());
        Activity catalogue = app.activity;
        Views.tapRowWith(app, "SMS-информирование");
        app.follow();
        assertTrue(app.activity.getClass().getName(), app.activity instanceof ServicePetitionFormActivity);
        assertTrue(app.server.log().toString(), app.asked("dictionary/service/getfull"));
        app.until(() -> !app.texts().contains("Loading…"));
        // no empty row: the service by its name, and the agreement's terms
        assertTrue(app.texts(), app.texts().contains("Description\nService SMS-информирование - Уведомления о списаниях и зачислениях")
                && app.texts().contains("Agreement terms\nI have read and accept the terms of the service.") && !app.texts().contains("Service type"));
        sign("ServiceConnection", "ServiceId=SV1");
        // The signing's result closes its screen and the petition; the catalogue is in front again.
        Views.touch(app, "OK");
        Activity signing = app.activity;
        Activity petition = app.back();
        Shadows.shadowOf(petition).receiveResult(signing.getIntent(), Shadows.shadowOf(signing).getResultCode(),
                Shadows.shadowOf(signing).getResultIntent());
        assertTrue(app.until(petition::isFinishing));
        app.activity = catalogue;
        Views.tapRowWith(app, "Зарплатный проект");
        app.follow();
        assertTrue(app.texts(), app.until(() -> app.texts().contains("Выплата зарплаты на карты сотрудников")
                && !app.texts().contains("Loading…")));
        // Its form holds the bank's required document block, with the template of the list to attach.
        java.util.List<com.valritix.mbcphone.widget.fields.model.AttachmentGroup> blocks =
                ((com.valritix.mbcphone.widget.fields.model.AttachmentListField) Views.field(
                        app.activity.findViewById(R.id.recyclerView), "Attachments").formField).attachments;
        assertTrue(String.valueOf(blocks), blocks.size() == 1 && "Список сотрудников".equals(blocks.get(0).title)
                && blocks.get(0).required && blocks.get(0).items.size() == 1);
        assertTrue(app.texts(), app.texts().contains("Список сотрудников") && app.texts().contains("spisok_sotrudnikov.csv"));
        // The block's information button shows the bank's hint for it.
        app.activity.findViewById(R.id.titleInfoBtn).performClick();
        app.idle();
        assertTrue(app.texts(), app.texts().contains("Файл XLS или CSV"));
        Views.touch(app, "OK");
        // Its "Add file" starts the file picker, which a file manager on the device answers; the user picks
        // the employee list, which goes to the bank and shows in the block.
        Intent chooser = Forms.attachFile(app, "employees.csv", "ФИО;Номер карты;Сумма\nПетров П.П.;2200700011112222;50000\n");
        Intent pick = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(String.valueOf(pick), Intent.ACTION_GET_CONTENT.equals(pick.getAction()));
        assertTrue(app.server.log().toString(), app.until(() -> app.texts().contains("employees.csv")));
        assertTrue(app.server.log().toString(), app.server.log().toString().contains("file employees.csv uploaded as"));
        // The service asks for an account (its selectAcc): "Add account" offers the customer's, one is picked.
        Views.touch(app, "Add account");
        Forms.pick(app, Views.sheet(), 0);
        assertTrue(app.texts(), app.texts().contains("Расчётный счёт"));
        sign("ServiceConnection", "ServiceId=SV2");
        // The bank kept the petition with the employee list in its block and the account.
        assertTrue(app.server.log().toString(), app.server.log().toString()
                .matches("(?s).*ServiceConnection 102 \\(\\d+\\) keeps file employees.csv.*")
                && app.server.log().toString().contains("Accounts=40702810100000000101"));
    }

    /**
     * Service drafts: the salary project's petition, with the employee list in its block and an account, is saved by its
     * form's Save; reopened from My documents' Drafts by its sheet's Edit, its contact person changed, signed and sent,
     * the bank keeps the new contact person, the account and the file.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void aSavedServicePetitionIsReopenedChangedAndSent() throws Exception {
        app = AppDriver.open(MenuSection2.SERVICES);
        assertTrue(app.texts(), app.until(() -> app.texts().contains("Зарплатный проект")));
        Views.tapRowWith(app, "Зарплатный проект");
        app.follow();
        app.until(() -> !app.texts().contains("Loading…"));
        Views.field(app.activity.findViewById(R.id.recyclerView), "Attachments");
        Forms.attachFile(app, "employees.csv", "ФИО;Номер карты;Сумма\n");
        assertTrue(app.server.log().toString(), app.until(() -> app.texts().contains("employees.csv")));
        Views.touch(app, "Add account");
        Forms.pick(app, Views.sheet(), 0);
        Docs.saveAndLeave(app);
        Docs.draftSheet(app, "Зарплатный проект");
        // its sheet's texts inset 16dp, as its action rows
        assertTrue(Views.textLeft(Views.text(Views.sheet(), "Description")) >= app.dp(16));
        // it reads in order: title, number and date, status, each value under its label, Sign and send, the action rows
        assertTrue(Views.texts(Views.sheet()), Views.texts(Views.sheet()).matches("(?s)Application to connect a service "
                + "Зарплатный проект\nNo\\. 101 of [^\n]*\nСоздан\nDescription\nService Зарплатный проект[^\n]*\nAccounts\n"
                + "Расчётный счёт\n.*employees\\.csv\nSign and send\nEdit\nRefuse\n"));
        // the file stands under the attachments' heading
        assertTrue(Views.texts(Views.sheet()), Views.texts(Views.sheet()).matches("(?s).*\nDocument attachments\n.*employees\\.csv\n.*"));
        // and no empty row stands under Sign and send: its block ends with it
        View sign = Views.text(Views.sheet(), "Sign and send");
        assertTrue(sign.getBottom() + " in " + ((View) sign.getParent()).getHeight(),
                sign.getBottom() + ((View) sign.getParent()).getPaddingBottom() == ((View) sign.getParent()).getHeight());
        Docs.reopenDraftAndChange(app, "ContactPersonName", "Петров");
        app.signAndSend();
        sent("ServiceConnection");
        assertTrue(app.server.log().toString(), app.server.log().toString().matches("(?s).*ContactPersonName=Петров,"
                + "[^\\n]*Accounts=40702810100000000101.*ServiceConnection \\S+ \\(\\d+\\) keeps file employees.csv.*"));
    }

    /** My credit products, asked from the bank when their tab is chosen. */
    @Test
    public void theMyProductsTabOfCreditsAsksForMyCredits() throws Exception {
        app = AppDriver.open(MenuSection2.CREDITS);
        assertTrue(app.texts(), app.texts().contains("My products") && app.texts().contains("Bank offers"));
        Views.tab(app, R.id.btn_two);
        Views.tab(app, R.id.btn_one);
        assertTrue(app.server.log().toString(), app.asked("deals/credits/headers"));
    }

    /**
     * Credit drafts: a credit application saved before (a draft) is listed in My products of Credits, where its sheet's Edit
     * reopens it; its contact person changed, it is signed and sent, and the bank keeps the new contact person.
     */
    @Test
    public void aSavedCreditApplicationIsReopenedFromMyProductsChangedAndSent() throws Exception {
        app = withDraft("793", "CreditApplication", "7", "<f n=\"ProductId\" v=\"CR1\"/><f n=\"ProductName\" v=\"Оборотный кредит\"/>"
                + "<f n=\"ProductType\" v=\"credit\"/><f n=\"Amount\" v=\"1000000.0\"/><f n=\"CurrencyIsoCode\" v=\"RUR\"/>"
                + "<f n=\"Account\" v=\"40702810100000000101\"/><f n=\"Rate\" v=\"19.5\"/><f n=\"Period\" v=\"12\"/>"
                + "<f n=\"PeriodUnit\" v=\"0\"/><f n=\"ContactPersonName\" v=\"Иванов\"/>");
        Docs.myCredits(app);
        assertTrue(app.texts(), app.until(() -> app.texts().contains("Оборотный кредит")));
        Views.tapRowWith(app, "Оборотный кредит");
        Docs.reopenDraftAndChange(app, "ContactPersonName", "Петров");
        app.signAndSend();
        sent("CreditApplication");
        assertTrue(app.server.log().toString(), app.server.log().toString().contains("ContactPersonName=Петров"));
    }

    /**
     * The bank's credit documents: My products of Credits lists the bank's credit terms on an application, waiting for
     * the answer, and the customer's credit contract; the terms open (document/CreditTerms/get) with their conditions and
     * Accept, whose acceptance is signed with the SMS code: the bank records it and the terms go back to it; the contract
     * opens with its details, attributes and commissions.
     */
    @Test
    public void theBanksCreditTermsAreAcceptedAndItsContractOpensFromMyProducts() throws Exception {
        app = AppDriver.open(MenuSection2.CREDITS);
        Views.tab(app, R.id.btn_two);
        Views.tab(app, R.id.btn_one);
        assertTrue(app.texts(), app.until(() -> app.texts().contains("Инвестиционный кредит") && app.texts().contains("Ожидает вашего ответа")));
        // the terms' row: its number line under its name
        assertTrue(app.texts(), app.texts().contains("Инвестиционный кредит\nApplication No. 5 of "));
        Views.tapRowWith(app, "Инвестиционный кредит");
        assertTrue(app.server.log().toString(), app.asked("document/CreditTerms/get"));
        assertTrue(Views.texts(app), app.until(() -> Views.texts(Views.sheet()).contains("Accept")));
        String terms = Views.texts(Views.sheet());
        assertTrue(terms, terms.contains("Credit terms Инвестиционный кредит") && terms.contains("Ожидает вашего ответа")
                && terms.contains("5 000 000.00") && terms.contains("18.50 %") && terms.contains("Приобретение оборудования")
                && terms.contains("Signature at a bank branch") && terms.contains("Головной офис"));
        // its words and values 16dp in from the edge
        assertTrue(Views.textLeft(Views.text(Views.sheet(), "Credit amount")) >= app.dp(16));
        // no empty bar under the status
        View status = Views.sheet().findViewById(R.id.status);
        assertTrue(!status.isShown() || status.getHeight() == 0);
        Views.touch(app, "Accept");
        app.typeSentCode();
        assertTrue(app.server.log().toString(), app.until(() -> app.server.log().toString().contains("CreditTerms КУ-5 (750) signed by ivanov")
                && app.server.log().toString().contains("CreditTerms КУ-5 (750) sent to the bank")));
        app.press(android.content.DialogInterface.BUTTON_POSITIVE);
        Docs.myCredits(app);
        assertTrue(app.texts(), app.until(() -> app.texts().contains("Инвестиционный кредит")
                && app.texts().contains(ConversionStyles.getStatusName("CreditTerms", 10))));
        // The contract opens with what the bank holds of it.
        Views.tapRowWith(app, "Кредитная линия «Развитие»");
        // its card: the rate, the next payment with the funds found sufficient for it, and the debt left
        String card = Views.texts(Views.filledList(app.activity.getWindow().getDecorView()));
        assertTrue(card, card.contains("Rate\n17.00 %") && card.contains("148 300.00") && card.contains("Funds are sufficient")
                && card.contains("2 450 000.00 RUR"));
        assertTrue(Views.texts(app), app.until(() -> Views.sheet() != null && Views.texts(Views.sheet()).contains("Contract No. КД-12 of 01.06.2026")));
        String contract = Views.texts(Views.sheet());
        assertTrue(contract, contract.contains("Кредитная линия «Развитие»") && contract.contains("Действует")
                && contract.contains("3 000 000.00") && contract.contains("From 01.06.2026 to 01.06.2028")
                && contract.contains("Аннуитетные платежи") && contract.contains("Monthly")
                && contract.contains("Additional attributes\nЦель кредита") && contract.contains("Fees\nЗа выдачу кредита"));
        assertTrue(Views.textLeft(Views.text(Views.sheet(), "Credit amount")) >= app.dp(16));
    }

    /**
     * The tariffs of the user's contract by group, the contract's tariff («Бизнес», S2) connected; the
     * group opens with the bank's tariffs, the current one chosen and no action; choosing «Старт» offers
     * to connect it, which starts the service petition (ServiceConnection) for it, signed and sent.
     */
    @Test
    public void theTariffsShowTheContractsGroupsAndATariffIsConnected() throws Exception {
        app = AppDriver.open(MenuSection2.TARIFFS);
        assertTrue(app.server.log().toString(), app.asked("dictionary/tariffs/getdict"));
        assertTrue(app.texts(), app.until(() -> app.texts().contains("Расчётно-кассовое обслуживание")));
        // the contract's accounts (both of the customer's: the bank binds them to its contract)
        String accounts = ((FormField) ((CounterpartFieldsAdapter) Views.filledList(app.activity.getWindow().getDecorView())
                .getAdapter()).fieldsByName.get("Accounts")).subtitle;
        assertTrue(accounts, "Several accounts".equals(accounts));
        // The group's tile in the bank's colour of the group (its servicetype's color).
        assertTrue(((android.graphics.drawable.ColorDrawable) Views.shown(app, R.id.fieldBackground).getBackground())
                .getColor() == android.graphics.Color.parseColor("#1E5AA8"));
        Views.tapRowWith(app, "Расчётно-кассовое обслуживание");
        Views.tapText(app, "Расчётно-кассовое обслуживание");
        app.follow();
        assertTrue(app.activity.getClass().getName(), app.activity instanceof TariffFormActivity);
        assertTrue(app.texts(), app.texts().contains("Тариф «Старт»") && app.texts().contains("Тариф «Бизнес»")
                && app.texts().contains("Connected"));
        // the group's header white on its colour, off the left edge
        android.widget.TextView title = app.activity.findViewById(R.id.pageTitle);
        assertTrue(title.getCurrentTextColor() == android.graphics.Color.WHITE && title.getLeft() > 0);
        assertTrue(app.activity.findViewById(R.id.actionsButton).getVisibility() != android.view.View.VISIBLE);
        Views.touch(app, "Тариф «Старт»");
        assertTrue(app.texts(), app.texts().contains("Connect the tariff"));
        app.click(R.id.actionsButton);
        app.follow();
        assertTrue(app.activity.getClass().getName(), app.activity instanceof ServicePetitionFormActivity);
        assertTrue(app.server.log().toString(), app.asked("document/ServiceConnection/documentnumber"));
        app.until(() -> !app.texts().contains("Loading…"));
        assertTrue(app.texts(), app.texts().contains("Description\nTariff Расчётно-кассовое обслуживание - До 5 платежей в месяц бесплатно")
                && Views.texts(Views.field(app.activity.findViewById(R.id.recyclerView), "AgreementText"))
                        .contains("Agreement terms\nI have read and accept the terms of the service."));
        sign("ServiceConnection", "ServiceId=S1");
    }
}
