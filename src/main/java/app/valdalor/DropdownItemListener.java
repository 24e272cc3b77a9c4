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
        // The position follows the options order because the dropdown adapter is built from the
        // same list in the same order. The code is stored, not the displayed text.
        field.value = ((android.util.Pair<String, String>) ((ImageFormFieldModel) field).images.get(position)).first;
        if (!TextUtils.isEmpty(field.onChange))
            fieldView.listener.onChange(fieldView);
        fieldView.updateErrorText();
        u0_2.g(fieldView);
    }
}
