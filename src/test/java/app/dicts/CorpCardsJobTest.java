package app.dicts;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.internal.CollapsingTextHelper;
import com.google.android.material.textfield.TextInputLayout;
import com.valritix.mbcphone.R;
import com.valritix.mbcphone.activities.CorpCardLimitFormActivity;
import com.valritix.mbcphone.activities.CorpCardLimitsFormActivity;
import com.valritix.mbcphone.activities.CorpCardPetitionFormActivity;
import com.valritix.mbcphone.dialogs.WebPageFragment;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import app.action.ConversionStyles;
import app.banking.MenuSection2;
import app.docjobs.Docs;
import app.formjobs.Forms;
import app.start.AppDriver;
import app.start.Views;
import app.valdalor.BaseFormField;

/**
 * From Menu Corp cards: a card opened from the list with its actions; its operations by
 * day; the limits form; the block and reissue petitions; ordering a new card; and, for a digital
 * card its user holds, its full number on a one-time page of the bank. The bank's card is not
 * digital (its full number and CVV actions stay hidden) unless the data file says so.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class CorpCardsJobTest {

    AppDriver app;

    @After
    public void stop() {
        if (app != null) {
            app.stop();
        }
    }

    /** Picks the row at the position in the picker that the petition form's field opens. */
    private void pick(String field, int position) throws InterruptedException {
        app.until(() -> !app.texts().contains("Loading…"));
        Forms.tap(app, app.activity.findViewById(R.id.recyclerView), field);
        Forms.pick(app, Views.sheet(), position);
    }

    /** Opens the picker of the petition form's field: the texts its rows show. */
    private String picker(String field) throws InterruptedException {
        app.until(() -> !app.texts().contains("Loading…"));
        Forms.tap(app, app.activity.findViewById(R.id.recyclerView), field);
        RecyclerView rows = AppDriver.list(Views.sheet());
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 480, 2000);
        return Views.texts(rows);
    }

    /** The limit's amount typed and saved on its form: the form closes and hands the limit back to the petition. */
    private void saveLimit(Activity petition, Activity limit, String amount) throws InterruptedException {
        Forms.type(app, limit.findViewById(R.id.recyclerView), "Amount", amount);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        app.click(R.id.saveButton);
        assertTrue(app.until(limit::isFinishing));
        app.back();
        ShadowActivity added = Shadows.shadowOf(limit);
        Shadows.shadowOf(petition).receiveResult(limit.getIntent(), added.getResultCode(), added.getResultIntent());
        app.idle();
    }

    /** Whether the field's label stands above its value (the text box's collapsing label fully raised). */
    private static boolean labelRaised(BaseFormField field) throws ReflectiveOperationException {
        java.lang.reflect.Field label = TextInputLayout.class.getDeclaredField("collapsingTextHelper");
        label.setAccessible(true);
        return ((CollapsingTextHelper) label.get(field.getInputLayout())).getExpansionFraction() == 1f;
    }

    /** Signs the petition in front with the SMS code and sends it: the bank keeps it with the field as it logs it. */
    private void send(String type, String field) throws InterruptedException {
        app.signAndSend();
        String log = app.server.log().toString();
        assertTrue(log, log.contains("document " + type + " ") && log.contains(field));
        assertTrue(log, app.until(() -> app.server.log().toString().matches("(?s).*" + type + " \\d+ \\(\\d+\\) sent to the bank.*")));
    }

    /** The signing result taken note of: the signing screen closes and hands its result to the petition, which closes. */
    private void closeSigning() throws InterruptedException {
        app.press(android.content.DialogInterface.BUTTON_POSITIVE);
        Activity signing = app.activity;
        Activity petition = app.back();
        ShadowActivity signed = Shadows.shadowOf(signing);
        Shadows.shadowOf(petition).receiveResult(signing.getIntent(), signed.getResultCode(), signed.getResultIntent());
        assertTrue(app.until(petition::isFinishing));
    }

    /** Save on the petition in front: the bank keeps it as a draft; its result taken note of, back to the main page. */
    private void saveAsDraft() throws InterruptedException {
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        app.click(R.id.actionsButton);
        Views.touch(app, "Save");
        app.follow();
        closeSigning();
        app.back();
        app.back();
        app.back();
    }

    /** Taps one of the card screen's actions and brings up the screen it starts. */
    private void action(Activity card, int id) throws InterruptedException {
        app.activity = card;
        app.click(id);
        app.follow();
    }

    /**
     * The user's digital card (bank.xml's card with digital="1", held by ivanov) offers its full
     * number; the tap asks the bank for a one-time link, which opens as a web page. Its details name its category.
     */
    @Test
    public void aDigitalCardsFullNumberOpensAOneTimePageOfTheBank() throws Exception {
        app = AppDriver.mainPage("owner=\"u1\"", "owner=\"u1\" digital=\"1\"");
        app.tapMenu(MenuSection2.CORP_CARDS);
        assertTrue(app.texts(), app.until(() -> app.texts().contains("*** 4567")));
        Screens.tapRow(app, AppDriver.list(app.activity.getWindow().getDecorView()), 0);
        app.follow();
        assertTrue(app.texts(), app.texts().contains("Show full card number"));
        Activity card = app.activity;
        action(card, R.id.action_item_info);
        // its details: the category of a digital card by the bank's name of it
        assertTrue(app.texts(), app.texts().contains("Card category\nЦифровая"));
        app.activity = card;
        app.click(R.id.action_item_full_number);
        assertTrue(app.server.log().toString(), app.asked("card data link for CC1 (number) made for ivanov"));
        assertTrue(app.until(() -> ((FragmentActivity) app.activity).getSupportFragmentManager()
                .findFragmentByTag(WebPageFragment.TAG) != null));
        String link = ((FragmentActivity) app.activity).getSupportFragmentManager()
                .findFragmentByTag(WebPageFragment.TAG).requireArguments().getString("DATA_LINK");
        assertTrue(link, link.startsWith(app.server.url() + "/carddata?t="));
    }

    /** The card's screen, from a tap on its row in Menu Corp cards of a copy of the bank's data with the edits. */
    private Activity card(String... edits) throws Exception {
        app = AppDriver.mainPage(edits);
        app.tapMenu(MenuSection2.CORP_CARDS);
        assertTrue(app.texts(), app.until(() -> app.texts().contains("*** 4567")));
        Screens.tapRow(app, AppDriver.list(app.activity.getWindow().getDecorView()), 0);
        return app.follow();
    }

    /** The card's limits from the bank (cclimit); one changed on its own form, the change request signed and sent. */
    @Test
    public void aCardsLimitIsChanged() throws Exception {
        action(card(), R.id.action_item_limits);
        assertTrue(app.texts(), app.until(() -> app.texts().contains("Покупки в месяц")));
        Activity limits = app.activity;
        Views.tapRowWith(app, "Покупки в месяц");
        Activity limit = app.follow();
        assertTrue(limit.toString(), limit instanceof CorpCardLimitFormActivity);
        View form = limit.findViewById(R.id.recyclerView);
        Forms.type(app, form, "Amount", "");
        Forms.type(app, form, "Amount", "600000");
        // The form's save hands the changed limit back to the list (request 80).
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        app.click(R.id.saveButton);
        assertTrue(app.until(limit::isFinishing));
        ShadowActivity closed = Shadows.shadowOf(limit);
        Shadows.shadowOf(limits).receiveResult(limit.getIntent(), closed.getResultCode(), closed.getResultIntent());
        app.activity = limits;
        app.idle();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        app.click(R.id.actionsButton);
        app.typeSentCode();
        String log = app.server.log().toString();
        assertTrue(log, log.contains("document CorpCardLimitChange ") && log.contains("CardID=CC1")
                && log.contains("LimitSum=600") && log.contains("LimitTypeName=Покупки в месяц"));
        assertTrue(log, app.until(() -> app.server.log().toString().matches("(?s).*CorpCardLimitChange \\d+ \\(\\d+\\) sent to the bank.*")));
    }

    /**
     * The reissue petition with the bank's reason and its way of delivery picked from the bank's list (offered to
     * a user whose client type is not 1, for whom the form fixes the bank's office); signed and sent.
     */
    @Test
    public void aCardIsReissued() throws Exception {
        action(card("id=\"u1\" devices", "id=\"u1\" clientType=\"2\" devices"), R.id.action_item_reissue);
        // the reasons picker lists the bank's reasons by name
        String reasons = picker("ReasonText");
        assertTrue(reasons, reasons.contains("Утеря карты") && reasons.contains("Смена фамилии держателя"));
        Forms.pick(app, Views.sheet(), 0);
        String deliveries = picker("DeliveryTypeName");
        assertTrue(deliveries, deliveries.contains("В офисе банка") && deliveries.contains("Курьером"));
        Forms.pick(app, Views.sheet(), 1);
        send("CorpCardReissue", "DeliveryId=2");
    }

    /**
     * The petition allowing the card's use abroad, of the bank's kind chosen (for good), saved by its Save; reopened from
     * My documents' drafts by its sheet's Edit (its form loads the bank's kinds and finds the saved one), the kind
     * changed to one for a term, which asks for a country of the bank's and the period; signed and sent: the bank keeps
     * them, and the petition's sheet in My documents reads them.
     */
    @Test
    public void aCardIsAllowedAbroad() throws Exception {
        action(card(), R.id.action_item_using_abroad);
        assertTrue(app.server.log().toString(), app.asked("document/CorpCardAbroadOperReq/documentnumber"));
        pick("UsingAbroadType", 1);
        saveAsDraft();
        assertTrue(app.server.log().toString(), app.asked("UsingAbroadType=Разрешить бессрочно"));
        Docs.draftSheet(app, "Request to use a card abroad");
        // the sheet reads title, status, then each value under its label
        String sheet = Views.texts(Views.sheet());
        assertTrue(sheet, sheet.contains("Request to use a card abroad\nСоздан\n") && sheet.contains("\nType of use\nРазрешить бессрочно\n"));
        Docs.choose(app, "Edit");
        app.follow();
        pick("UsingAbroadType", 0);
        // for a term: the country picked from the bank's countries, from 20.12.2026 to 31.12.2026
        String countries = picker("CountryName");
        assertTrue(countries, countries.contains("Германия"));
        Forms.pick(app, Views.sheet(), 5);
        View form = app.activity.findViewById(R.id.recyclerView);
        Forms.pickDate(app, form, "FromDate", 2026, 11, 20);
        Forms.pickDate(app, form, "ToDate", 2026, 11, 31);
        // each date's calendar button stands at the end of its value's box, on the value's line
        View from = Views.field(form, "FromDate"), value = from.findViewById(R.id.inputLayout), calendar = from.findViewById(R.id.selectButton);
        assertTrue(calendar.getWidth() > 0 && calendar.getTop() >= value.getTop() && calendar.getBottom() <= value.getBottom() && calendar.getRight() < value.getRight());
        send("CorpCardAbroadOperReq", "UsingAbroadType=Разрешить на срок, CountryCode=276, CountryName=Германия");
        assertTrue(app.server.log().toString(), app.server.log().toString().matches("(?s).*CountryName=Германия, FromDate=\\d+, ToDate=\\d+.*"));
        // its sheet in My documents reads the country and the period
        closeSigning();
        app.backToMainPage();
        app.tapMenu(MenuSection2.MY_DOCUMENTS);
        assertTrue(app.texts(), app.until(() -> app.texts().contains("Request to use a card abroad")));
        Views.tapRowWith(app, "Request to use a card abroad");
        sheet = Views.texts(Views.sheet());
        assertTrue(sheet, sheet.contains("\nType of use\nРазрешить на срок\nCountry\n276 Германия\nPeriod\nFrom 20.12.2026 to 31.12.2026\n"));
    }

    /**
     * Where the bank offers its cards' unblocking, not blocking (its cancellationRequest settings), the
     * card's action unblocks it: the petition with the bank's reason, signed with the SMS code and sent.
     */
    @Test
    public void aCardIsUnblockedWithTheBanksReason() throws Exception {
        Activity card = card("<license/>", "<cancellationRequest><i n=\"CorpCardBlock\" v=\"0\"/></cancellationRequest><license/>");
        assertTrue(app.texts(), app.texts().contains("Unblock card") && !app.texts().contains("Block card"));
        action(card, R.id.action_item_block_unblock);
        assertTrue(app.server.log().toString(), app.asked("document/CorpCardUnblock/documentnumber"));
        // the bank's reasons of unblocking, not those of blocking
        String reasons = picker("ReasonText");
        assertTrue(reasons, reasons.contains("Ошибочная блокировка") && !reasons.contains("Утеря карты"));
        Forms.pick(app, Views.sheet(), 2);
        Forms.type(app, app.activity.findViewById(R.id.recyclerView), "ReasonFullText", "Карта найдена");
        send("CorpCardUnblock", "ReasonFullText=Карта найдена");
    }

    /**
     * A temporary block petition saved by its Save, its sheet in My documents' drafts reading its period, reopened by
     * the sheet's Edit (its form loads the bank's reasons and fills the saved one), the reason's text changed, signed and
     * sent: the bank keeps the new text.
     */
    @Test
    public void aSavedBlockPetitionIsReopenedChangedAndSent() throws Exception {
        action(card(), R.id.action_item_block_unblock);
        pick("ReasonText", 2);
        Forms.type(app, app.activity.findViewById(R.id.recyclerView), "ReasonFullText", "Карта утеряна");
        // blocked for a while, from 20.12.2026 to 31.12.2026
        View form = app.activity.findViewById(R.id.recyclerView);
        Views.field(form, "IsTemporaryBlocking").findViewById(R.id.fieldSwitch).performClick();
        app.idle();
        Forms.pickDate(app, form, "StartBlockDate", 2026, 11, 20);
        Forms.pickDate(app, form, "EndBlockDate", 2026, 11, 31);
        saveAsDraft();
        assertTrue(app.server.log().toString(), app.asked("ReasonFullText=Карта утеряна"));
        // its sheet reads the period from its first day to its last
        Docs.draftSheet(app, "Request to block a corporate card");
        String sheet = Views.texts(Views.sheet());
        assertTrue(sheet, sheet.contains("\nBlocking period\nFrom 20.12.2026 to 31.12.2026\n"));
        Docs.reopenDraftAndChange(app, "ReasonFullText", "Карта похищена");
        app.signAndSend();
        String log = app.server.log().toString();
        assertTrue(log, log.contains("ReasonId=3, ReasonText=Другое, ReasonFullText=Карта похищена"));
        assertTrue(log, app.until(() -> app.server.log().toString().matches("(?s).*CorpCardBlock 101 \\(\\d+\\) sent to the bank.*")));
    }

    /** A blocked card (the bank's STATE_BLOCKED) offers its unblocking, not blocking. */
    @Test
    public void aBlockedCardOffersItsUnblocking() throws Exception {
        card("status=\"STATE_IN_USE\" statusName=\"Действует\"", "status=\"STATE_BLOCKED\" statusName=\"Заблокирована\"");
        assertTrue(app.texts(), app.texts().contains("Заблокирована") && app.texts().contains("Unblock card") && !app.texts().contains("Block card"));
    }

    @Test
    public void aCardShowsItsOperationsLimitsAndPetitionsAndANewCardIsOrdered() throws Exception {
        app = AppDriver.open(MenuSection2.CORP_CARDS);
        assertTrue(app.server.log().toString(), app.asked("dictionary/corpcard/getdict"));
        assertTrue(app.texts(), app.until(() -> app.texts().contains("*** 4567") && app.texts().contains("ИВАНОВ ИВАН")));
        // the card's status by the bank's name of it
        assertTrue(app.texts(), app.texts().contains("Действует"));
        Activity cards = app.activity;
        // a row's texts 8dp after its icon
        View row = AppDriver.list(app.activity.getWindow().getDecorView()).getChildAt(0);
        assertTrue(row.findViewById(R.id.icon_card_type).getRight() + app.dp(8) <= row.findViewById(R.id.type).getLeft());

        // The card, from a tap on its row.
        Screens.tapRow(app, AppDriver.list(app.activity.getWindow().getDecorView()), 0);
        app.follow();
        Activity card = app.activity;
        // its icon before its texts, as on the list's rows
        assertTrue(Views.before(app.activity.findViewById(R.id.icon_card_type), app.activity.findViewById(R.id.card_number_masked)));
        String shown = app.texts();
        assertTrue(shown, shown.contains("2200 12** **** 4567") && shown.contains("09/28") && shown.contains("Block card"));
        assertFalse(shown, shown.contains("Show full card number"));
        // its actions padded rows at least 48dp high, not bare lines
        android.view.ViewGroup actions = app.activity.findViewById(R.id.actions_container);
        for (int i = 0; i < actions.getChildCount(); i++) {
            assertTrue(actions.getChildAt(i).getVisibility() == View.GONE || actions.getChildAt(i).getHeight() >= app.dp(48));
        }
        // its info, titled in its toolbar
        action(card, R.id.action_item_info);
        assertTrue(Views.texts(app.activity.findViewById(R.id.toolbar)).contains("Card details"));
        app.activity = card;

        // Its operations, grouped by day.
        action(card, R.id.action_item_operations);
        assertTrue(app.server.log().toString(), app.asked("dictionary/ccoperationsbyday/getdict"));
        assertTrue(app.texts(), app.until(() -> app.texts().contains("Канцтовары") && app.texts().contains("Ресторан Пушкинъ")));
        // each with its place, its description (kind of outlet, city) and amount; then one opened, with its dates
        String ops = app.texts();
        assertTrue(ops, ops.contains("Канцтовары\nMCC 5943, Москва\n") && ops.contains("1 290.00") && !ops.contains("179"));
        Activity operations = app.activity;
        // exported by e-mail as XLS and CSV: the bank mails both files
        app.click(R.id.export_button);
        app.follow();
        Views.touch(app, "XLS");
        Views.touch(app, "CSV");
        app.type(R.id.exportEmail, "buh@romashka.ru");
        app.click(R.id.export_button);
        assertTrue(app.texts(), app.texts().contains("buh@romashka.ru"));
        app.press(android.content.DialogInterface.BUTTON_POSITIVE);
        assertTrue(app.server.log().toString(), app.asked("card operations files [card_CC1.xls, card_CC1.csv] mailed to buh@romashka.ru"));
        app.activity = operations;
        Views.tapRowWith(app, "Канцтовары");
        assertTrue(app.texts(), app.until(() -> Views.texts(app).contains("10.12.2026")));
        assertFalse(Views.texts(app), Views.texts(app).contains("--.--.----"));
        // each value under its word
        assertTrue(Views.texts(app), Views.texts(app).contains("Card number\n") && Views.texts(app).contains("Card type\n")
                && Views.texts(app).contains("Operation amount\n"));
        // its place, dates, card and amounts 16dp in from the edge
        for (int id : new int[] {R.id.outlet_name, R.id.operation_date, R.id.change_off_date, R.id.card_number_masked, R.id.amount_in_operation_currency}) {
            assertTrue(Views.textLeft(Views.sheet().findViewById(id)) >= app.dp(16));
        }
        app.activity = card;

        // The limits form, with the bank's limit kinds: the card's limits listed.
        action(card, R.id.action_item_limits);
        assertTrue(app.activity.toString(), app.activity instanceof CorpCardLimitsFormActivity);
        assertTrue(app.server.log().toString(), app.asked("dictionary/cclimit/getdict"));
        assertTrue(app.texts(), app.until(() -> app.texts().contains("Снятие наличных в сутки") && app.texts().contains("Покупки в месяц")));

        // The block petition with the bank's reason (CCReason), numbered by the bank, signed with the
        // SMS code and sent; its result closes the signing screen and the petition. Then, in the same run,
        // the reissue petition numbered, signed with a code of its own and sent: the second signing asks
        // the bank for its code and the bank keeps its signature.
        action(card, R.id.action_item_block_unblock);
        assertTrue(app.activity.toString(), app.activity instanceof CorpCardPetitionFormActivity);
        assertTrue(app.server.log().toString(), app.asked("document/CorpCardBlock/documentnumber"));
        Forms.refused(app, "Укажите причину блокировки");
        // the bank's reasons of blocking, not those of unblocking
        String reasons = picker("ReasonText");
        assertTrue(reasons, reasons.contains("Кража карты") && !reasons.contains("Ошибочная блокировка"));
        Forms.pick(app, Views.sheet(), 0);
        send("CorpCardBlock", "ReasonId=1");
        closeSigning();
        action(card, R.id.action_item_reissue);
        assertTrue(app.server.log().toString(), app.asked("document/CorpCardReissue/documentnumber"));
        pick("ReasonText", 0);
        send("CorpCardReissue", "DeliveryAddressFull=Отделение банка");
        assertTrue(app.server.log().toString(), app.server.log().toString().matches("(?s).*CorpCardReissue \\d+ \\(\\d+\\) signed by ivanov.*"));
        assertTrue(app.texts(), app.until(() -> app.texts().contains(app.activity.getString(R.string.sighResultOkTmpl,
                ConversionStyles.getStatusName("CorpCardReissue", 10)))));
        closeSigning();

        // "Order card" on the list, a button's height, opens the new-card petition.
        app.activity = cards;
        assertTrue(app.activity.findViewById(R.id.actionsButton).getHeight() >= app.dp(48));
        app.click(R.id.actionsButton);
        app.follow();
        assertTrue(app.activity.toString(), app.activity instanceof CorpCardPetitionFormActivity);
        assertTrue(app.server.log().toString(), app.asked("document/CorpCardNew/documentnumber"));
        assertTrue(app.texts(), app.texts().contains("Application to issue a corporate card"));
        Forms.refused(app, "Выберите тип карты");
        // The new-card petition filled: the bank's card type, the card's account, the holder (the name on the card made from it) and
        // the city of registration, the bank's terms agreed to and a limit; signed and sent, the bank keeps them.
        String types = picker("CardTypeName");
        assertTrue(types, types.contains("Бизнес-карта Мир") && types.contains("Бизнес-карта Visa"));
        Forms.pick(app, Views.sheet(), 1);
        pick("Account", 1);
        View form = app.activity.findViewById(R.id.recyclerView);
        // the account by its name (not its customer's id); the card handed out at the account's branch, picked again
        assertTrue(Views.texts(Views.field(form, "Account")), Views.texts(Views.field(form, "Account")).contains("Расчётный счёт"));
        assertTrue(Views.texts(Views.field(form, "DeliveryBranchName")), Views.texts(Views.field(form, "DeliveryBranchName")).contains("Тестовый Банк (Москва)"));
        pick("DeliveryBranchName", 0);
        Forms.type(app, form, "CardHolderSurname", "Лебедева");
        Forms.type(app, form, "CardHolderName", "Ольга");
        Forms.type(app, form, "HolderPhone", "9161234567");
        // the holder's identity document picked from the bank's list by its name
        String docs = picker("PersonalDocTypeName");
        assertTrue(docs, docs.contains("Паспорт гражданина РФ"));
        Forms.pick(app, Views.sheet(), 0);
        assertTrue(Views.texts(Views.field(form, "PersonalDocTypeName")), Views.texts(Views.field(form, "PersonalDocTypeName")).contains("Паспорт гражданина РФ"));
        Forms.type(app, form, "RegistrationCity", "Москва");
        ((RecyclerView) form).scrollToPosition(((RecyclerView) form).getAdapter().getItemCount() - 1);
        app.idle();
        Views.touch(app, "С условиями выпуска и обслуживания корпоративных карт согласен");
        // files may be attached: the list's add row shows
        assertTrue(app.texts(), app.texts().contains("DOCUMENTS\nAdd file"));
        // a limit of the bank's kind added to the new card on the limit's own form
        Activity petition = app.activity;
        Views.touch(app, "Add limit");
        Activity limit = app.follow();
        assertTrue(limit.toString(), limit instanceof CorpCardLimitFormActivity);
        pick("Name", 0);
        saveLimit(petition, limit, "50000");
        assertTrue(app.texts(), app.texts().contains("Снятие наличных"));
        // a second limit, of the kind still unused (Покупки)
        Views.touch(app, "Add limit");
        Activity second = app.follow();
        assertTrue(app.texts(), second instanceof CorpCardLimitFormActivity);
        // its picker lists only that kind, not the first limit's again
        String kinds = picker("Name");
        assertTrue(kinds, kinds.contains("Покупки") && !kinds.contains("Снятие наличных"));
        Forms.pick(app, Views.sheet(), 0);
        saveLimit(petition, second, "30000");
        assertTrue(app.texts(), app.texts().contains("Покупки"));
        // the holder's typed fields, laid out anew with the limits, draw each label above its value, not over it
        assertTrue(labelRaised(Views.field(form, "CardHolderSurname")) && labelRaised(Views.field(form, "HolderPhone")));
        send("CorpCardNew", "CardTypeId=2, CardTypeName=Бизнес-карта Visa, Account=40702810100000000101");
        String log = app.server.log().toString();
        assertTrue(log, log.contains("CardHolderSurname=Лебедева, CardEmbossedName=OLGA LEBEDEVA")
                && log.contains("DeliveryBranchId=11") && log.contains("HolderPhone=+79161234567") && log.contains("AgreementAccepted=1") && log.contains("RegistrationCity=Москва")
                && log.contains("LimitSum=50000.00 LimitTypeId=1 LimitTypeName=Снятие наличных")
                && log.contains("LimitSum=30000.00 LimitTypeId=2 LimitTypeName=Покупки"));
    }
}
