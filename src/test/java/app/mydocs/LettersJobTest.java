package app.mydocs;

import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.banking.MenuSection2;
import app.start.AppDriver;

/** G1: letters. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class LettersJobTest {

    AppDriver app;

    @After
    public void stop() {
        if (app != null) {
            app.stop();
        }
    }

    static void dumpTree(android.view.View v, String ind) {
        String extra = v instanceof android.widget.TextView ? " '" + ((android.widget.TextView) v).getText() + "'" : "";
        String id = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "";
        System.out.println(ind + v.getClass().getSimpleName() + " " + id + " vis=" + v.getVisibility() + " " + v.getWidth() + "x" + v.getHeight() + extra);
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) dumpTree(((android.view.ViewGroup) v).getChildAt(i), ind + "  ");
        }
    }

    @Test
    public void letters() throws Exception {
        app = Ui.open(MenuSection2.FREE_DOCUMENTS);
        app.idle();
        System.out.println("TEXTS:" + Ui.texts(app));
        Ui.tap(app, "Free document outbox");
        app.idle();
        System.out.println("OUTBOX:" + Ui.texts(app));
        Ui.tap(app, "Free document drafts");
        app.idle();
        System.out.println("DRAFTS:" + Ui.texts(app));
        Ui.tap(app, "Free document inbox");
        app.idle();
        Ui.tapRow(app, "Уведомление об изменении тарифов");
        System.out.println("NEXT:" + org.robolectric.Shadows.shadowOf(app.activity).peekNextStartedActivity());
        app.follow();
        app.idle();
        System.out.println("LETTER:" + Ui.texts(app));
        dumpTree(app.activity.findViewById(com.valritix.mbcphone.R.id.data), "");
        app.click(com.valritix.mbcphone.R.id.actionsButton);
        System.out.println("ACTIONS:" + Ui.texts(app));
        System.out.println("LOG:" + app.server.log());
    }
}
