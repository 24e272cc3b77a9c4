package app.mydocs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.action.AccountUtils;
import app.banking.AccountRegistry;
import app.banking.MenuSection2;
import app.dialogs.BottomMenu;
import app.start.AppDriver;

import org.robolectric.shadows.ShadowDialog;

import com.valritix.mbcphone.R;
import com.valritix.mbcphone.application.MBSClient;

/** Reaching this group's screens from the app's start, and tapping what the user sees. */
final class Ui {

    private Ui() {
    }

    /**
     * Signs in, brings up the main screen and lets it load the user's companies and accounts (the
     * main page makes the first company current), then opens the item as a tap on it in the menu
     * does (BottomMenu.openItem); returns with the item's screen in front.
     */
    static AppDriver open(MenuSection2 item) throws Exception {
        AppDriver app = mainScreen();
        BottomMenu.openItem((AppCompatActivity) app.activity, item);
        app.follow();
        return app;
    }

    /**
     * Signs in (ivanov, SMS code) and waits on the main screen until the current company and its
     * accounts are loaded; the bank has nothing the user must read first (see
     * {@link #bankWithNothingToReadFirst}), so the main page goes on to load the accounts.
     */
    static AppDriver mainScreen() throws Exception {
        AppDriver app = AppDriver.start(bankWithNothingToReadFirst()).toSignInForm();
        app.type(R.id.login, "ivanov").type(R.id.pwd, "Secret#1").click(R.id.sign_in_btn);
        app.until(R.id.code);
        app.type(R.id.code, app.server.lastCode());
        app.until(() -> shadowOf(app.activity).peekNextStartedActivity() != null);
        app.follow();
        AccountRegistry registry = (AccountRegistry) MBSClient.instance.notificationController.d_3;
        app.until(() -> registry.findCustomer(AccountUtils.getCurrentCustomerId()) != null
                && !registry.getAccountsOf(AccountUtils.getCurrentCustomerId()).isEmpty());
        app.idle();
        return app;
    }

    /**
     * The bank's data file (stubs/bankserver/bank.xml) with nothing the user must read before the
     * main page goes on to load the accounts (no urgent news, no must-read letter: job C13's notice).
     */
    static java.nio.file.Path bankWithNothingToReadFirst() throws java.io.IOException {
        String xml = new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("stubs/bankserver/bank.xml")),
                java.nio.charset.StandardCharsets.UTF_8).replace("priority=\"URGENT\"", "priority=\"NORMAL\"")
                .replace("mustRead=\"1\"", "mustRead=\"0\"");
        java.nio.file.Path copy = java.nio.file.Files.createTempFile("bank", ".xml");
        java.nio.file.Files.write(copy, xml.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        copy.toFile().deleteOnExit();
        return copy;
    }

    /** Whether the server stand-in was asked for the call (its "type/name/context"). */
    static boolean asked(AppDriver app, String call) throws InterruptedException {
        return app.until(() -> app.server.log().toString().contains(call));
    }

    /** The viewer the app opened a file in (an ACTION_VIEW it started), waiting for it; null if none. */
    static Intent openedFile(AppDriver app) throws InterruptedException {
        Intent[] found = new Intent[1];
        app.until(() -> {
            Intent next;
            while (found[0] == null && (next = shadowOf(app.activity).getNextStartedActivity()) != null) {
                if (Intent.ACTION_VIEW.equals(next.getAction())) {
                    found[0] = next;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Every text the user sees: the dialogs shown (last first), then the screen. */
    static String texts(AppDriver app) {
        StringBuilder out = new StringBuilder();
        java.util.List<Dialog> dialogs = new java.util.ArrayList<>(ShadowDialog.getShownDialogs());
        java.util.Collections.reverse(dialogs);
        for (Dialog dialog : dialogs) {
            if (dialog.isShowing()) {
                collect(dialog.getWindow().getDecorView(), out);
            }
        }
        collect(app.activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Taps the shown view whose text is the given one, in the dialog in front or else on the screen. */
    static void tap(AppDriver app, String text) throws InterruptedException {
        View view = null;
        java.util.List<Dialog> dialogs = new java.util.ArrayList<>(ShadowDialog.getShownDialogs());
        java.util.Collections.reverse(dialogs);
        for (Dialog dialog : dialogs) {
            if (view == null && dialog.isShowing()) {
                view = find(dialog.getWindow().getDecorView(), text);
            }
        }
        if (view == null) {
            view = find(app.activity.getWindow().getDecorView(), text);
        }
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" in:\n" + texts(app));
        }
        // The finger lands on the text; a switch takes the tap itself, else the first view under
        // the finger that listens for clicks or is a clickable container (a tab).
        View target = view;
        while (!takesTap(target) && target.getParent() instanceof View) {
            target = (View) target.getParent();
        }
        (takesTap(target) ? target : view).performClick();
        app.idle();
    }

    /**
     * Taps the list row that shows the text, as a finger does: a down and an up on the row, given
     * to the list that holds it (lists here open rows from their touch listener, not from clicks).
     */
    static void tapRow(AppDriver app, String text) throws InterruptedException {
        View view = find(app.activity.getWindow().getDecorView(), text);
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" in:\n" + app.texts());
        }
        View row = view;
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        RecyclerView list = (RecyclerView) row.getParent();
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        app.idle();
    }

    private static boolean takesTap(View view) {
        return view instanceof android.widget.CompoundButton || view.hasOnClickListeners()
                || view.isClickable() && !(view instanceof TextView);
    }

    static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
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
