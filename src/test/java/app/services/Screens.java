package app.services;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.start.AppDriver;

/** Reaches a menu item's screen from the app's start and taps list rows, as the user does. */
final class Screens {

    private Screens() {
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
        app.tapRow(list(hub.getWindow().getDecorView()), position);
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
                app.tapRow(list, list.getChildAdapterPosition(row));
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

    /** The form's field view of the field name (the form laid out whole first), or null. */
    static app.valdalor.BaseFormField field(View form, String name) {
        form.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        form.layout(0, 0, 480, 8000);
        return findField(form, name);
    }

    private static app.valdalor.BaseFormField findField(View view, String name) {
        if (view instanceof app.valdalor.BaseFormField
                && name.equals(((app.valdalor.BaseFormField) view).formField.name)) {
            return (app.valdalor.BaseFormField) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                app.valdalor.BaseFormField found = findField(((ViewGroup) view).getChildAt(i), name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The nearest view around the text shown under root that takes taps, or null. */
    static View withText(View root, String text) {
        View view = find(root, text);
        while (view != null && !view.hasOnClickListeners()) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        return view;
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
