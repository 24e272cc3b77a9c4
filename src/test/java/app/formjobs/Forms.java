package app.formjobs;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import app.start.AppDriver;
import app.valdalor.BaseFormField;

/** The fields of a dynamic form (the list the form builders fill), reached and filled as the user does. */
public final class Forms {

    private Forms() {
    }

    /** The field view of the form field of that name in the form's list, laid out whole so that every row exists. */
    public static BaseFormField field(View form, String name) {
        form.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        form.layout(0, 0, 480, 8000);
        BaseFormField found = find(form, name);
        if (found == null) {
            throw new AssertionError("no field " + name + " in the form: " + texts(form));
        }
        return found;
    }

    private static BaseFormField find(View view, String name) {
        if (view instanceof BaseFormField && ((BaseFormField) view).formField != null
                && name.equals(((BaseFormField) view).formField.name)) {
            return (BaseFormField) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                BaseFormField found = find(((ViewGroup) view).getChildAt(i), name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Types the text into the field as the user does: focus, text, focus moves on. */
    public static void type(AppDriver app, View form, String name, String text) throws InterruptedException {
        EditText edit = first(field(form, name), EditText.class);
        edit.requestFocus();
        edit.setText(text);
        edit.clearFocus();
        app.idle();
    }

    /** A tap on the field's value or its select button (a picker field opens its dictionary so). */
    public static void tap(AppDriver app, View form, String name) throws InterruptedException {
        BaseFormField field = field(form, name);
        View value = field.findViewById(com.valritix.mbcphone.R.id.fieldValue);
        if (value == null || !value.hasOnClickListeners()) {
            value = field.findViewById(com.valritix.mbcphone.R.id.selectButton);
        }
        tap(value != null ? value : field);
        app.idle();
    }

    /** Picks the row at the position of the list in the sheet (a dictionary's list), as a tap on it does. */
    public static void pick(AppDriver app, View sheet, int position) throws InterruptedException {
        androidx.recyclerview.widget.RecyclerView list = AppDriver.list(sheet);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        View taps = tappable(list.getLayoutManager().findViewByPosition(position));
        if (taps == null) {
            throw new AssertionError("row " + position + " takes no tap: " + texts(sheet));
        }
        taps.performClick();
        app.idle();
    }

    private static View tappable(View view) {
        if (view.hasOnClickListeners()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = tappable(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the view, or the nearest view around it that takes taps. */
    public static void tap(View view) {
        View target = view;
        while (!target.hasOnClickListeners() && target.getParent() instanceof View) {
            target = (View) target.getParent();
        }
        target.performClick();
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

    /** The shown text view under the root (laid out whole first) whose text is the text, or null. */
    public static TextView shown(View root, String text) {
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 2000);
        return text(root, text);
    }

    /** The shown text view under the root whose text is the text, or null. */
    public static TextView text(View root, String text) {
        if (root == null || root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = text(((ViewGroup) root).getChildAt(i), text);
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
}
