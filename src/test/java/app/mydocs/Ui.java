package app.mydocs;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.start.AppDriver;

import org.robolectric.shadows.ShadowDialog;

/** Reaching this group's screens from the app's start, and tapping what the user sees. */
final class Ui {

    private Ui() {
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
