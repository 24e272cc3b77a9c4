package app.dicts;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.valritix.mbcphone.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.banking.MenuSection2;
import app.start.AppDriver;

/** Jobs I1-I6: the corporate cards, one card and its actions. */
@RunWith(RobolectricTestRunner.class)
public class CorpCardsJobTest {

    AppDriver app;

    @After
    public void stop() {
        if (app != null) {
            app.stop();
        }
    }

    private void step(Activity card, int action) {
        try {
            app.activity = card;
            View v = app.activity.findViewById(action);
            System.out.println("DBG step " + app.activity.getResources().getResourceEntryName(action) + " shown=" + v.isShown());
            v.performClick();
            app.idle();
            app.follow();
            app.idle();
            app.idle();
            System.out.println("DBG -> " + app.activity + " " + app.texts().replace('\n', '|'));
        } catch (Throwable e) {
            System.out.println("DBG fail " + e);
            e.printStackTrace(System.out);
        }
    }

    @Test
    public void explore() throws Exception {
        app = Screens.open(MenuSection2.CORP_CARDS);
        assertTrue(app.texts(), app.until(() -> app.texts().contains("4567")));
        Activity cards = app.activity;
        RecyclerView list = Screens.list(app.activity.getWindow().getDecorView());
        Screens.tapRow(app, list, 0);
        app.follow();
        Activity card = app.activity;
        step(card, R.id.action_item_operations);
        step(card, R.id.action_item_limits);
        step(card, R.id.action_item_block_unblock);
        step(card, R.id.action_item_reissue);
        app.activity = cards;
        try {
            System.out.println("DBG order " + cards.findViewById(R.id.actionsButton));
            app.click(R.id.actionsButton);
            app.follow();
            app.idle();
            System.out.println("DBG -> " + app.activity + " " + app.texts().replace('\n', '|'));
        } catch (Throwable e) {
            System.out.println("DBG fail " + e);
            e.printStackTrace(System.out);
        }
        System.out.println("DBG log " + app.server.log().subList(20, app.server.log().size()));
    }
}
