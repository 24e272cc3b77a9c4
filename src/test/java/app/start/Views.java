package app.start;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.valdalor.BaseFormField;

import org.robolectric.shadows.ShadowDialog;

/**
 * Finds what the screen in front shows, for the job tests, and taps it as the user does: a form's
 * field, a text, a view by id, a list's row, a tab.
 */
public final class Views {

    private Views() {
    }

    /** The field view of the form field of that name in the form's list (laid out whole first, so that every row exists), or null. */
    public static BaseFormField field(View form, String name) {
        layOut(form, 8000);
        return field0(form, name);
    }

    /** The text the form field of that name shows. */
    public static String fieldText(View form, String name) {
        return ((TextView) field(form, name).findViewById(com.valritix.mbcphone.R.id.fieldValue)).getText().toString();
    }

    /** The gap between the boxes of two fields of a form, the one under the other. */
    public static int gap(View form, String above, String below) {
        int[] upper = new int[2];
        int[] lower = new int[2];
        View box = field(form, above).findViewById(com.valritix.mbcphone.R.id.inputLayout);
        box.getLocationInWindow(upper);
        field(form, below).findViewById(com.valritix.mbcphone.R.id.inputLayout).getLocationInWindow(lower);
        return lower[1] - upper[1] - box.getHeight();
    }

    private static BaseFormField field0(View view, String name) {
        if (view instanceof BaseFormField && ((BaseFormField) view).formField != null
                && name.equals(((BaseFormField) view).formField.name)) {
            return (BaseFormField) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                BaseFormField found = field0(((ViewGroup) view).getChildAt(i), name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Types the text into the form field's own text box (fieldValue) as the user does: focus, text, focus moves on. */
    public static void type(AppDriver app, View form, String name, String text) throws InterruptedException {
        android.widget.EditText edit = field(form, name).findViewById(com.valritix.mbcphone.R.id.fieldValue);
        edit.requestFocus();
        edit.setText(text);
        edit.clearFocus();
        app.idle();
    }

    /** The text box of the form field with this label (its InputField's own EditText), or null. */
    public static android.widget.EditText input(View root, String label) {
        if (root instanceof app.valdalor.InputField && label.equals(((app.valdalor.InputField) root).formField.label)) {
            return ((app.valdalor.InputField) root).editText;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                android.widget.EditText found = input(((ViewGroup) root).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Every shown text under the root, one a line. */
    public static String texts(View root) {
        StringBuilder out = new StringBuilder();
        collect(root, out);
        return out.toString();
    }

    /** Every text the user sees: the dialogs shown (last first), then the screen in front. */
    public static String texts(AppDriver app) {
        StringBuilder out = new StringBuilder();
        for (Dialog dialog : dialogs()) {
            collect(dialog.getWindow().getDecorView(), out);
        }
        collect(app.activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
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

    /** The view of the last dialog still showing (a picker's sheet), or null. */
    public static View sheet() {
        java.util.List<Dialog> shown = dialogs();
        return shown.isEmpty() ? null : shown.get(0).getWindow().getDecorView();
    }

    /** The dialogs showing now, the last shown first. */
    private static java.util.List<Dialog> dialogs() {
        java.util.List<Dialog> dialogs = new java.util.ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                dialogs.add(0, dialog);
            }
        }
        return dialogs;
    }

    /** The shown text view under the root whose text is the text, or null. */
    public static TextView text(View root, String text) {
        return text(root, text, true);
    }

    /** The shown text view under the root whose text contains the text, or null. */
    public static TextView textWith(View root, String text) {
        return text(root, text, false);
    }

    private static TextView text(View root, String text, boolean exact) {
        if (root == null || root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && (exact ? text.contentEquals(((TextView) root).getText())
                : ((TextView) root).getText().toString().contains(text))) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = text(((ViewGroup) root).getChildAt(i), text, exact);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first shown view of the type under the root, or null. */
    public static <T extends View> T first(View root, Class<T> type) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = first(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first view under the root (itself first) that takes taps, or null. */
    public static View firstTappable(View root) {
        if (root.hasOnClickListeners()) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = firstTappable(((ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Drags a finger across the view's middle by dx pixels (to the left if negative), centred, in ten moves ms apart. */
    public static void drag(View view, float dx, int ms) {
        float x = view.getWidth() / 2f - dx / 2f, y = view.getHeight() / 2f;
        long now = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 10; step++) {
            view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + step * ms, android.view.MotionEvent.ACTION_MOVE, x + dx * step / 10f, y, 0));
        }
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 10 * ms, android.view.MotionEvent.ACTION_UP, x + dx, y, 0));
    }

    /** Taps the view, or the nearest view around it that takes taps. */
    public static void tap(View view) {
        View target = view;
        while (!target.hasOnClickListeners() && target.getParent() instanceof View) {
            target = (View) target.getParent();
        }
        target.performClick();
    }

    /** The nearest view around the text shown under the root that takes taps, or null. */
    public static View tappable(View root, String text) {
        View view = text(root, text);
        while (view != null && !view.hasOnClickListeners()) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        return view;
    }

    /** A tap on the text shown on the screen in front (the nearest view around it that takes taps). */
    public static void tapText(AppDriver app, String text) throws InterruptedException {
        View view = tappable(app.activity.getWindow().getDecorView(), text);
        if (view == null) {
            throw new AssertionError("nothing takes a tap on " + text);
        }
        view.performClick();
        app.idle();
    }

    /**
     * Taps the shown text as a finger does, in the dialogs shown (last first) or else on the screen: a
     * switch takes the tap itself, else the first view under the finger that listens for clicks or is a
     * clickable container (a tab).
     */
    public static void touch(AppDriver app, String text) throws InterruptedException {
        View view = null;
        for (Dialog dialog : dialogs()) {
            if (view == null) {
                view = text(dialog.getWindow().getDecorView(), text);
            }
        }
        if (view == null) {
            view = text(app.activity.getWindow().getDecorView(), text);
        }
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" in:\n" + texts(app));
        }
        View target = view;
        while (!takesTap(target) && target.getParent() instanceof View) {
            target = (View) target.getParent();
        }
        (takesTap(target) ? target : view).performClick();
        app.idle();
    }

    private static boolean takesTap(View view) {
        return view instanceof android.widget.CompoundButton || view.hasOnClickListeners()
                || view.isClickable() && !(view instanceof TextView);
    }

    /** The first shown view with the id on the screen in front (its dialog first), or null. */
    public static View shown(AppDriver app, int id) {
        View found = app.dialog() != null ? shown(app.dialog().getWindow().getDecorView(), id) : null;
        return found != null ? found : shown(app.activity.getWindow().getDecorView(), id);
    }

    /** The first shown view with the id under the root, or null. */
    public static View shown(View root, int id) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root.getId() == id) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = shown(((ViewGroup) root).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A tap on the tab (a radio button of the tab bar of the screen in front). */
    public static void tab(AppDriver app, int id) throws InterruptedException {
        ((RadioGroup) shown(app.activity.getWindow().getDecorView(), id).getParent()).check(id);
        app.idle();
    }

    /** The first shown list with rows under the root, or null. */
    public static RecyclerView filledList(View root) {
        if (root instanceof RecyclerView && root.isShown() && ((RecyclerView) root).getAdapter() != null
                && ((RecyclerView) root).getAdapter().getItemCount() > 0) {
            return (RecyclerView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                RecyclerView found = filledList(((ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A finger's tap on the first row of the list that shows a text containing the text (the list laid out as on a phone first). */
    public static void tapRow(AppDriver app, RecyclerView list, String text) throws InterruptedException {
        layOut(list, 2000);
        View shown = textWith(list, text);
        if (shown == null) {
            throw new AssertionError("no row shows \"" + text + "\"");
        }
        tapRowOf(app, shown);
    }

    /** The same on the list with rows in front. */
    public static void tapRowWith(AppDriver app, String text) throws InterruptedException {
        tapRow(app, filledList(app.activity.getWindow().getDecorView()), text);
    }

    /** A finger's tap on the list row that holds the view (lists here open rows from their touch listener). */
    public static void tapRowOf(AppDriver app, View view) throws InterruptedException {
        if (view == null) {
            throw new AssertionError("no such text in:\n" + app.texts());
        }
        View row = view;
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        RecyclerView list = (RecyclerView) row.getParent();
        app.tapRow(list, list.getChildAdapterPosition(row));
    }

    private static void layOut(View view, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, height);
    }

    /** Where the view's text starts, from the window's left edge. */
    public static int textLeft(TextView view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return at[0] + view.getTotalPaddingLeft();
    }

    /** Whether the view starts at least 16dp from the window's left edge. */
    public static boolean insetFromTheEdge(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return at[0] >= 16 * view.getResources().getDisplayMetrics().density;
    }

    /** Whether the status dot of the status's row stands before it on its line, clear of the left edge. */
    public static boolean dotBeside(TextView status) {
        View row = status;
        while (row.findViewById(com.valritix.mbcphone.R.id.status_indicator) == null) {
            row = (View) row.getParent();
        }
        return beside(row.findViewById(com.valritix.mbcphone.R.id.status_indicator), status);
    }

    /** Whether the icon stands before the text, level with some of the text's line, clear of the left edge. */
    public static boolean before(View icon, View text) {
        int[] d = new int[2], s = new int[2];
        icon.getLocationInWindow(d);
        text.getLocationInWindow(s);
        return d[0] > 0 && d[0] + icon.getWidth() <= s[0] && d[1] < s[1] + text.getHeight() && s[1] < d[1] + icon.getHeight();
    }

    /** The view as it draws itself (under {@code @GraphicsMode(NATIVE)}). */
    public static android.graphics.Bitmap drawn(View view) {
        android.graphics.Bitmap drawn = android.graphics.Bitmap.createBitmap(view.getWidth(), view.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        view.draw(new android.graphics.Canvas(drawn));
        return drawn;
    }

    /** Whether the icon stands before the text on its line, clear of the left edge. */
    public static boolean beside(View icon, TextView text) {
        int[] d = new int[2], s = new int[2];
        icon.getLocationInWindow(d);
        text.getLocationInWindow(s);
        return d[0] > 0 && d[0] + icon.getWidth() <= s[0] && d[1] >= s[1] && d[1] + icon.getHeight() <= s[1] + text.getHeight();
    }
}
