package app.products;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.start.AppDriver;

/** Taps on the screen in front as the user makes them: a tab, a list row, a shown text. */
final class Taps {

    private Taps() {
    }

    /** A tap on the tab (a radio button of the screen's tab bar). */
    static void tab(AppDriver app, int id) throws InterruptedException {
        RadioButton button = shown(app.activity.getWindow().getDecorView(), id);
        ((RadioGroup) button.getParent()).check(id);
        app.idle();
    }

    private static RadioButton shown(View view, int id) {
        if (view instanceof RadioButton && view.getId() == id && view.isShown()) {
            return (RadioButton) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RadioButton found = shown(((ViewGroup) view).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first shown list with rows under the view. */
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

    /** A finger's tap on the row of the list in front that shows the text. */
    static void row(AppDriver app, String text) throws InterruptedException {
        RecyclerView list = list(app.activity.getWindow().getDecorView());
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (find(row, text, false) != null) {
                float x = row.getLeft() + row.getWidth() / 2f;
                float y = row.getTop() + row.getHeight() / 2f;
                long now = SystemClock.uptimeMillis();
                list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
                list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
                app.idle();
                return;
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /** Types the text into the form's n-th edit box (from 0), in the order the form shows them. */
    static void type(AppDriver app, int n, String text) throws InterruptedException {
        RecyclerView list = list(app.activity.getWindow().getDecorView());
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        java.util.List<android.widget.EditText> edits = new java.util.ArrayList<>();
        edits(list, edits);
        if (n >= edits.size()) {
            throw new AssertionError("no such edit box in " + app.texts());
        }
        android.widget.EditText edit = edits.get(n);
        edit.requestFocus();
        edit.setText(text);
        edit.clearFocus();
        app.idle();
    }

    private static void edits(View view, java.util.List<android.widget.EditText> out) {
        if (view instanceof android.widget.EditText && view.isShown()) {
            out.add((android.widget.EditText) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                edits(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** A tap on the text shown (the nearest view around it that takes taps). */
    static void text(AppDriver app, String text) throws InterruptedException {
        View view = find(app.activity.getWindow().getDecorView(), text, true);
        while (view != null && !view.hasOnClickListeners()) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        if (view == null) {
            throw new AssertionError("nothing takes a tap on " + text);
        }
        view.performClick();
        app.idle();
    }

    private static View find(View view, String text, boolean exact) {
        if (view instanceof TextView && (exact ? ((TextView) view).getText().toString().equals(text)
                : ((TextView) view).getText().toString().contains(text))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text, exact);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
