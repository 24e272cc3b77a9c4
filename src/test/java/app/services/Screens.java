package app.services;

import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.valritix.mbcphone.R;
import com.valritix.mbcphone.application.MBSClient;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import app.action.AccountUtils;
import app.banking.AccountRegistry;
import app.banking.MenuSection2;
import app.dialogs.BottomMenu;
import app.start.AppDriver;

/** Reaches a menu item's screen from the app's start and taps list rows, as the user does. */
final class Screens {

    private Screens() {
    }

    /**
     * Signs in, brings up the main screen, then opens the item the way a tap on it in the menu does
     * (BottomMenu.openItem); returns with the item's screen in front.
     */
    static AppDriver open(MenuSection2 item) throws Exception {
        AppDriver app = signIn();
        app.follow();
        // The main page loads the user's companies and rights first (what every screen checks).
        asked(app, "dictionary/filter/user");
        // ... and their accounts, which the SBP and product screens list.
        app.until(() -> ((AccountRegistry) MBSClient.instance.notificationController.accountRegistry)
                .getCustomerAccounts(AccountUtils.getCurrentCustomerId()) != null);
        app.idle();
        BottomMenu.openItem((AppCompatActivity) app.activity, item);
        app.follow();
        return app;
    }

    /**
     * AppDriver.signIn() with no news or bank letter the user must read: one holds the main page's
     * loading (the accounts these screens list) until it is read, a job of its own.
     */
    static AppDriver signIn() throws Exception {
        Path bank = Files.createTempFile("bank", ".xml");
        Files.write(bank, new String(Files.readAllBytes(Paths.get("stubs/bankserver/bank.xml")), StandardCharsets.UTF_8)
                .replace("mustRead=\"1\"", "mustRead=\"0\"").replace("priority=\"URGENT\"", "priority=\"NORMAL\"").getBytes(StandardCharsets.UTF_8));
        AppDriver app = AppDriver.start(bank).toSignInForm();
        app.type(R.id.login, "ivanov").type(R.id.pwd, "Secret#1").click(R.id.sign_in_btn);
        app.until(R.id.code);
        app.type(R.id.code, app.server.lastCode());
        app.until(() -> shadowOf(app.activity).peekNextStartedActivity() != null);
        return app;
    }

    /** Whether the server stand-in was asked for the call (its "type/name/context"). */
    static boolean asked(AppDriver app, String call) throws InterruptedException {
        return app.until(() -> app.server.log().toString().contains(call));
    }

    /** The first shown list with rows on the screen in front. */
    static RecyclerView list(View root) {
        if (root instanceof RecyclerView && root.isShown() && ((RecyclerView) root).getAdapter() != null
                && ((RecyclerView) root).getAdapter().getItemCount() > 0) {
            return (RecyclerView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                RecyclerView found = list(((ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A tap on the tab (a radio button of the screen's tab bar). */
    static void tab(AppDriver app, int id) throws InterruptedException {
        RadioGroup group = radioGroupWith(app.activity.getWindow().getDecorView(), id);
        group.check(id);
        app.idle();
    }

    private static RadioGroup radioGroupWith(View view, int id) {
        if (view instanceof android.widget.RadioButton && view.getId() == id && view.getParent() instanceof RadioGroup) {
            return (RadioGroup) view.getParent();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RadioGroup found = radioGroupWith(((ViewGroup) view).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A finger's tap on the list's row at the position (a touch down and up on it). */
    static void tapRow(AppDriver app, RecyclerView list, int position) throws InterruptedException {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        View row = list.getLayoutManager().findViewByPosition(position);
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
        list.dispatchTouchEvent(down);
        list.dispatchTouchEvent(up);
        app.idle();
    }

    /** A tap on the dialog's row whose tag is the index (the rows of the app's action sheets). */
    static void pick(AppDriver app, int index) throws InterruptedException {
        View row = tagged(app.dialog().getWindow().getDecorView(), index);
        row.performClick();
        app.idle();
    }

    private static View tagged(View view, Object tag) {
        if (tag.equals(view.getTag())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = tagged(((ViewGroup) view).getChildAt(i), tag);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The SBP hub's section at the position, opened by a tap on it; returns with it in front. */
    static void section(AppDriver app, android.app.Activity hub, int position) throws InterruptedException {
        app.activity = hub;
        tapRow(app, list(hub.getWindow().getDecorView()), position);
        app.follow();
        app.idle();
    }

    /** A tap on the row of the list in front that shows the text. */
    static void tapRowWith(AppDriver app, String text) throws InterruptedException {
        RecyclerView list = list(app.activity.getWindow().getDecorView());
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (shows(row, text)) {
                tapRow(app, list, list.getChildAdapterPosition(row));
                return;
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    private static boolean shows(View view, String text) {
        if (view instanceof android.widget.TextView && ((android.widget.TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** A tap on the text shown (the nearest view around it that takes taps). */
    static void tapText(AppDriver app, String text) throws InterruptedException {
        View view = find(app.activity.getWindow().getDecorView(), text);
        while (view != null && !view.hasOnClickListeners()) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        if (view == null) {
            throw new AssertionError("nothing takes a tap on " + text);
        }
        view.performClick();
        app.idle();
    }

    private static View find(View view, String text) {
        if (view instanceof android.widget.TextView && ((android.widget.TextView) view).getText().toString().equals(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
