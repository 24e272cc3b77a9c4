package app.dicts;

import static app.start.AppDriver.list;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.start.AppDriver;

/** Reaches a menu item's screen from the app's start, as the user does, and taps list rows. */
final class Screens {

    private Screens() {
    }

    /** Full report tapped: the bank's one-off link for the INN (remotecorresp/link) opens in the browser. */
    static void fullReportOpens(AppDriver app, View report, String inn) throws InterruptedException {
        report.performClick();
        app.idle();
        assertTrue(app.server.log().toString(), app.asked("dictionary/remotecorresp/link"));
        assertTrue(app.until(() -> shadowOf(app.activity).peekNextStartedActivity() != null));
        Intent browser = shadowOf(app.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(app.server.url() + "/counterpart?inn=" + inn, browser.getDataString());
    }

    /** How many times the server was asked for the call so far. */
    static int count(AppDriver app, String call) {
        int n = 0;
        for (String line : app.server.log()) {
            if (line.contains(call)) {
                n++;
            }
        }
        return n;
    }

    /** The first text box under a view (a dialog's input), or null. */
    static android.widget.EditText editText(View root) {
        if (root instanceof android.widget.EditText) {
            return (android.widget.EditText) root;
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                android.widget.EditText found = editText(((android.view.ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A finger tap on a list's row (down and up at its centre), as the list's touch listeners get it. */
    static void tapRow(AppDriver app, RecyclerView list, int index) throws InterruptedException {
        View row = list.getChildAt(index);
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0);
        list.dispatchTouchEvent(down);
        list.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
        app.idle();
    }
}
