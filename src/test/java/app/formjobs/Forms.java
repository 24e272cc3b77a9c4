package app.formjobs;

import android.view.View;
import android.widget.EditText;

import app.start.AppDriver;
import app.start.Views;
import app.valdalor.BaseFormField;

/** The fields of a dynamic form (the list the form builders fill), reached and filled as the user does. */
public final class Forms {

    private Forms() {
    }

    /** Types the text into the field as the user does: focus, text, focus moves on. */
    public static void type(AppDriver app, View form, String name, String text) throws InterruptedException {
        EditText edit = Views.first(Views.field(form, name), EditText.class);
        edit.requestFocus();
        edit.setText(text);
        edit.clearFocus();
        app.idle();
    }

    /** A tap on the field's value or its select button (a picker field opens its dictionary so). */
    public static void tap(AppDriver app, View form, String name) throws InterruptedException {
        BaseFormField field = Views.field(form, name);
        View value = field.findViewById(com.valritix.mbcphone.R.id.fieldValue);
        if (value == null || !value.hasOnClickListeners()) {
            value = field.findViewById(com.valritix.mbcphone.R.id.selectButton);
        }
        Views.tap(value != null ? value : field);
        app.idle();
    }

    /** Picks the row at the position of the list in the sheet (a dictionary's list), as a tap on it does. */
    public static void pick(AppDriver app, View sheet, int position) throws InterruptedException {
        androidx.recyclerview.widget.RecyclerView list = AppDriver.list(sheet);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        View taps = Views.firstTappable(list.getLayoutManager().findViewByPosition(position));
        if (taps == null) {
            throw new AssertionError("row " + position + " takes no tap: " + Views.texts(sheet));
        }
        taps.performClick();
        app.idle();
    }
}
