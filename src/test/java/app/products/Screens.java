package app.products;

import androidx.appcompat.app.AppCompatActivity;

import app.banking.MenuSection2;
import app.dialogs.BottomMenu;
import app.start.AppDriver;

/** Reaches a menu item's screen from the app's start, as the user does. */
final class Screens {

    private Screens() {
    }

    /**
     * Signs in, brings up the main screen, then opens the item the way a tap on it in the menu does
     * (BottomMenu.openItem: the menu tab's own list is not yet shown by the main screen); returns with
     * the item's screen in front.
     */
    static AppDriver open(MenuSection2 item) throws Exception {
        AppDriver app = AppDriver.signIn();
        app.follow();
        // The main page loads the user's companies and rights first (what every screen checks).
        asked(app, "dictionary/filter/user");
        app.idle();
        BottomMenu.openItem((AppCompatActivity) app.activity, item);
        app.follow();
        return app;
    }

    /** Whether the server stand-in was asked for the call (its "type/name/context"). */
    static boolean asked(AppDriver app, String call) throws InterruptedException {
        return app.until(() -> app.server.log().toString().contains(call));
    }
}
