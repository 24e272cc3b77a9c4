package app.callbacks;

import android.os.Bundle;
import android.view.View;

/**
 * Told what the user does with the field views of a form: a click or a changed value, a request for
 * a dictionary pick or a date picker, and the date picked or cleared.
 */
public interface FieldViewCallbacks {

    void onClick(View view);

    void onChange(View view);

    void onCallDictionary(View view);

    void onCallDatePicker(View view);

    void onSelectDate(Bundle customArgs);

    void onClearDate(Bundle customArgs);
}
