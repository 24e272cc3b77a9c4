package app.payments;

import android.view.View;
import android.widget.EditText;

import com.valritix.mbcphone.R;

import app.start.AppDriver;
import app.start.Views;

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

    /** Types the text into the form's field as the user does: focus, text, focus moves on. */
    static void type(AppDriver app, View form, String name, String text) throws InterruptedException {
        EditText edit = Views.field(form, name).findViewById(R.id.fieldValue);
        edit.requestFocus();
        edit.setText(text);
        edit.clearFocus();
        app.idle();
    }
}
