package app.payments;

import static app.start.AppDriver.list;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valritix.mbcphone.R;

import app.valdalor.BaseFormField;
import app.start.AppDriver;

/** Reaches the payment screens from the app's start, as the user does. */
final class Pay {

    private Pay() {
    }

    static boolean asked(AppDriver app, String call) {
        return String.join("\n", app.server.log()).contains(call);
    }

    /** The requests the server stand-in got, one a line. */
    static String log(AppDriver app) {
        return String.join("\n", app.server.log());
    }

    /** The first shown view with the id on the screen in front (its dialog first), or null. */
    static View find(AppDriver app, int id) {
        Dialog dialog = app.dialog();
        View found = dialog != null ? find(dialog.getWindow().getDecorView(), id) : null;
        return found != null ? found : find(app.activity.getWindow().getDecorView(), id);
    }

    static View find(View view, int id) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view.getId() == id) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Every shown text under the root, one a line. */
    static String allTexts(View root) {
        StringBuilder out = new StringBuilder();
        collect(root, out);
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

    /** The field view of the form field of that name in the form's list, laid out whole so that every row exists. */
    static BaseFormField field(View form, String name) {
        form.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        form.layout(0, 0, 480, 8000);
        return findField(form, name);
    }

    private static BaseFormField findField(View view, String name) {
        if (view instanceof BaseFormField && name.equals(((BaseFormField) view).formField.name)) {
            return (BaseFormField) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                BaseFormField found = findField(((ViewGroup) view).getChildAt(i), name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Types the text into the form's field as the user does: focus, text, focus moves on. */
    static void type(AppDriver app, View form, String name, String text) throws InterruptedException {
        EditText edit = field(form, name).findViewById(R.id.fieldValue);
        edit.requestFocus();
        edit.setText(text);
        edit.clearFocus();
        app.idle();
    }

    /** The shown text view under the root whose text contains the text, or null. */
    static TextView text(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) {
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
}
