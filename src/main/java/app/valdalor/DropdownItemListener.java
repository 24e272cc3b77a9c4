/*
 * Handles a pick from the list of a DropdownFieldView: it finds which option the tapped text
 * belongs to, stores that option's code as the field value, calls the field listener when the
 * model names an onChange action, and then refreshes the error text.
 */
package app.valdalor;

import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.u0_2;

import com.valritix.mbcphone.widget.fields.model.FormField;
import com.valritix.mbcphone.widget.fields.model.ImageFormFieldModel;

public final class DropdownItemListener implements android.widget.AdapterView.OnItemClickListener {
    public final DropdownFieldView dropdownView;

    public DropdownItemListener(DropdownFieldView v) {
        dropdownView = v;
    }

    @Override
    public final void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
        final BaseFormField fieldView = dropdownView;
        final FormField field = fieldView.formField;
        // The position points into the adapter's current, possibly filtered, list, so the tapped
        // item is matched back to its option. The code is stored, not the displayed text.
        final Object item = parent.getItemAtPosition(position);
        int index = position;
        // The first option whose shown text equals the tapped item wins, so duplicate texts
        // resolve to the earlier code; if no option matches, the raw adapter position is used as
        // the index.
        for (int i = 0; i < ((ImageFormFieldModel) field).images.size(); i++) {
            final android.util.Pair<String, String> option = (android.util.Pair<String, String>) ((ImageFormFieldModel) field).images.get(i);
            if (option.equals(item) || TextUtils.equals(option.second, String.valueOf(item))) {
                index = i;
                break;
            }
        }
        field.value = ((android.util.Pair<String, String>) ((ImageFormFieldModel) field).images.get(index)).first;
        // The callback runs only when the model names an onChange action, while the error text is
        // refreshed either way.
        if (!TextUtils.isEmpty(field.onChange))
            fieldView.listener.onChange(fieldView);
        fieldView.updateErrorText();
        u0_2.g(fieldView);
    }
}
