/*
 * Shows a form field as a row of radio buttons built from the options of an ImageFormFieldModel,
 * each option pairing a stored value with a display text. updateVisibility, run from bindViews,
 * rebuilds the buttons only when their count differs from the option count, relabels them, and
 * checks the button whose tag equals formField.value. A user choice writes the checked button's
 * tag back into formField.value and fires the onChange callback when the field declares one.
 */
package app.valdalor;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.valritix.mbcphone.view.styled.StyledAppCompatTextView;
import com.valritix.mbcphone.view.styled.StyledMaterialCardView;
import com.valritix.mbcphone.view.styled.StyledToggleRadioGroup;
import com.valritix.mbcphone.widget.fields.model.ImageFormFieldModel;

import java.util.List;

import app.callbacks.FieldViewCallbacks;
import app.resources2.LayoutIds;
import app.resources2.ViewIds;

public final class ToggleGroupFieldView extends BaseFormField implements RadioGroup.OnCheckedChangeListener {

    public StyledMaterialCardView container;
    public StyledAppCompatTextView label;
    public StyledToggleRadioGroup toggleGroup;

    public ToggleGroupFieldView(Context context, ImageFormFieldModel formField, FieldViewCallbacks listener) {
        super(context, formField, listener);
    }

    @Override
    public final void bindViews() {
        container = findViewById(ViewIds.toggle_layout_container);
        label = findViewById(ViewIds.fieldLabel);
        toggleGroup = findViewById(ViewIds.btn_container);
        updateVisibility();
    }

    @Override
    public final void updateVisibility() {
        super.updateVisibility();
        // formField must be an ImageFormFieldModel, and its images must hold String pairs; the
        // list cast is unchecked.
        ImageFormFieldModel model = (ImageFormFieldModel)formField;

        List<Pair<String, String>> options = (List<Pair<String, String>>) model.images;
        if (options != null && !options.isEmpty()) {
            int size = options.size();
            // Buttons are reused when the counts match; for example, 3 options over 3 buttons are
            // relabelled in place. 3 options over 2 buttons discards them and builds 3 new ones.
            if (toggleGroup.getChildCount() != size) {
                toggleGroup.removeAllViews();
                for (int i = 0; i < size; i++) {
                    RadioButton button = new RadioButton(getContext());
                    button.setAllCaps(true);
                    button.setGravity(Gravity.CENTER);
                    toggleGroup.addView(button);
                }
            }

            for (int i = 0; i < size; i++) {
                RadioButton button = (RadioButton) toggleGroup.getChildAt(i);
                // The first element of each pair becomes the button's tag, which is the stored
                // value, and the second becomes its visible text.
                Pair<String, String> pair = options.get(i);
                button.setText(pair.second);
                button.setTag(pair.first);
                button.setClickable(formField.enabled);
            }
        } else {
            // With no options the group is emptied, so no button can be checked.
            toggleGroup.removeAllViews();
        }

        //We need to clear listener before checking next radio button,
        //else we will trigger unnecessary listener call (we don't change state by user but via code by setting input value)
        toggleGroup.setOnCheckedChangeListener(null);
        //checking radioButton
        if (!TextUtils.isEmpty(formField.value)) {
            // The value is matched against the button tags. An empty value or one with no matching
            // button leaves the group's current check unchanged.
            View viewWithTag = toggleGroup.findViewWithTag(formField.value);
            if (viewWithTag != null) {
                toggleGroup.check(viewWithTag.getId());
            }
        }
        // The listener is reattached only for an enabled field, so a disabled group never writes
        // back to the model.
        toggleGroup.setOnCheckedChangeListener(formField.enabled ? this : null);

        label.setText(formField.label);
        label.setVisibility(TextUtils.isEmpty(formField.label) ? View.GONE : View.VISIBLE);

        // singleLine forces one line; otherwise a positive formField.maxLines limits the lines and 0
        // (a field that sets none) leaves them unlimited.
        label.setMaxLines(formField.singleLine ? 1 : formField.maxLines > 0 ? formField.maxLines : Integer.MAX_VALUE);
        // Text beyond the line limit ends in an ellipsis.
        label.setEllipsize(TextUtils.TruncateAt.END);
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        // The newly checked button is found by id, and its tag string becomes the field value
        // before onChange is considered.
        RadioButton checked = toggleGroup.findViewById(checkedId);
        String data = (String) checked.getTag();
        formField.value = data;
        if (!TextUtils.isEmpty(formField.onChange)) {
            listener.onChange(this);
        }
    }

    public StyledMaterialCardView getContainer() {
        return container;
    }

    public StyledAppCompatTextView getLabel() {
        return label;
    }

    public StyledToggleRadioGroup getToggleGroup() {
        return toggleGroup;
    }

    @Override
    public int getLayoutID() {
        return LayoutIds.field_toggle_group;
    }
}
