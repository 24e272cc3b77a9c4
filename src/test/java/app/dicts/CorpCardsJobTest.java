package app.dicts;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.valritix.mbcphone.R;
import com.valritix.mbcphone.activities.CorpCardLimitsFormActivity;
import com.valritix.mbcphone.activities.CorpCardPetitionFormActivity;
import com.valritix.mbcphone.dialogs.WebPageFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.banking.MenuSection2;
import app.start.AppDriver;
import app.start.Views;

/**
 * Jobs I1-I6 from Menu Corp cards: a card opened from the list with its actions; its operations by
 * day; the limits form; the block and reissue petitions; ordering a new card; and, for a digital
 * card its user holds, its full number on a one-time page of the bank (I3). The bank's card is not
 * digital (its full number and CVV actions stay hidden) unless the data file says so.
 */
@RunWith(RobolectricTestRunner.class)
public class CorpCardsJobTest {

    AppDriver app;

    @After
    public void stop() {
        if (app != null) {
            app.stop();
        }
    }

    /** Taps one of the card screen's actions and brings up the screen it starts. */
    private void action(Activity card, int id) throws InterruptedException {
        app.activity = card;
        app.click(id);
        app.follow();
    }

    /**
     * I3: the user's digital card (bank.xml's card with digital="1", held by ivanov) offers its full
     * number; the tap asks the bank for a one-time link, which opens as a web page.
     */
    @Test
    public void aDigitalCardsFullNumberOpensAOneTimePageOfTheBank() throws Exception {
        app = AppDriver.mainPage("owner=\"u1\"", "owner=\"u1\" digital=\"1\"");
        app.tapMenu(MenuSection2.CORP_CARDS);
        assertTrue(app.texts(), app.until(() -> app.texts().contains("*** 4567")));
        Screens.tapRow(app, AppDriver.list(app.activity.getWindow().getDecorView()), 0);
        app.follow();
        assertTrue(app.texts(), app.texts().contains("Request card full number"));
        app.click(R.id.action_item_full_number);
        assertTrue(app.server.log().toString(), app.asked("card data link for CC1 (number) made for ivanov"));
        assertTrue(app.until(() -> ((FragmentActivity) app.activity).getSupportFragmentManager()
                .findFragmentByTag(WebPageFragment.TAG) != null));
        String link = ((FragmentActivity) app.activity).getSupportFragmentManager()
                .findFragmentByTag(WebPageFragment.TAG).requireArguments().getString("DATA_LINK");
        assertTrue(link, link.startsWith(app.server.url() + "/carddata?t="));
    }

    @Test
    public void aCardShowsItsOperationsLimitsAndPetitionsAndANewCardIsOrdered() throws Exception {
        app = AppDriver.open(MenuSection2.CORP_CARDS);
        assertTrue(app.server.log().toString(), app.asked("dictionary/corpcard/getdict"));
        assertTrue(app.texts(), app.until(() -> app.texts().contains("*** 4567") && app.texts().contains("ИВАНОВ ИВАН")));
        // the card's status by the bank's name of it
        assertTrue(app.texts(), app.texts().contains("Действует"));
        Activity cards = app.activity;

        // I1: the card, from a tap on its row.
        Screens.tapRow(app, AppDriver.list(app.activity.getWindow().getDecorView()), 0);
        app.follow();
        Activity card = app.activity;
        String shown = app.texts();
        assertTrue(shown, shown.contains("2200 12** **** 4567") && shown.contains("09/28") && shown.contains("Block card"));
        assertFalse(shown, shown.contains("Request card full number"));

        // I2: its operations, grouped by day.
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
        app.activity = card;

        // I5: the limits form, with the bank's limit kinds: the card's limits listed.
        action(card, R.id.action_item_limits);
        assertTrue(app.activity.toString(), app.activity instanceof CorpCardLimitsFormActivity);
        assertTrue(app.server.log().toString(), app.asked("dictionary/cclimit/getdict"));
        assertTrue(app.texts(), app.until(() -> app.texts().contains("Снятие наличных в сутки") && app.texts().contains("Покупки в месяц")));

        // I4: the block and reissue petitions, each numbered by the bank.
        action(card, R.id.action_item_block_unblock);
        assertTrue(app.activity.toString(), app.activity instanceof CorpCardPetitionFormActivity);
        assertTrue(app.server.log().toString(), app.asked("document/CorpCardBlock/documentnumber"));
        action(card, R.id.action_item_reissue);
        assertTrue(app.server.log().toString(), app.asked("document/CorpCardReissue/documentnumber"));

        // I6: "Order card" on the list opens the new-card petition.
        app.activity = cards;
        app.click(R.id.actionsButton);
        app.follow();
        assertTrue(app.activity.toString(), app.activity instanceof CorpCardPetitionFormActivity);
        assertTrue(app.server.log().toString(), app.asked("document/CorpCardNew/documentnumber"));
        assertTrue(app.texts(), app.texts().contains("Issue corp card petition title"));
    }
}
