package app.products;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.start.AppDriver;
import app.start.Views;

/** Typing into the form in front as the user does. */
final class Taps {

    private Taps() {
    }

    /** Types the text into the form's n-th edit box (from 0), in the order the form shows them. */
    static void type(AppDriver app, int n, String text) throws InterruptedException {
        RecyclerView list = Views.filledList(app.activity.getWindow().getDecorView());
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
}
