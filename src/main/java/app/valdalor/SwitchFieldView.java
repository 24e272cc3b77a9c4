/*
 * Shows a form field as a labelled on/off switch, storing its value in the field as "1" or "0".
 * updateVisibility reads the value, sets the switch without firing the listener, and attaches the
 * listener only for editable fields. onCheckedChanged writes the new value back and notifies the
 * callbacks when the field has an onChange value. A tooltip button opens a dialog with the field's
 * tooltip, and the dialog tagged TooltipDialog is removed when the view detaches.
 */
package app.valdalor;

import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;

import app.dialogs.DialogHelper;
import app.resources2.LayoutIds;
import app.resources2.ViewIds;

import com.valritix.mbcphone.view.Keyboard;
import com.valritix.mbcphone.view.styled.StyledAppCompatTextView;
import com.valritix.mbcphone.view.styled.StyledSwitchCompat;

public final class SwitchFieldView extends BaseFormField implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {

    public ImageButton warningButton;
    public StyledSwitchCompat switchView;
    public StyledAppCompatTextView labelText;

    @Override
    public final void bindViews() {
        labelText = findViewById(ViewIds.fieldLabel);

        warningButton = findViewById(ViewIds.warningBtn);

        switchView = findViewById(ViewIds.fieldSwitch);
        updateVisibility();
    }

    @Override
    public final void updateVisibility() {
        super.updateVisibility();
        labelText.setText(formField.label);

        switchView.setEnabled(formField.editable);

        // Only the exact string "1" turns the switch on, so null, "0" or any other value leaves it
        // off.
        boolean isChecked = "1".equals(formField.value);

        // The listener is detached while the model's value is set, so this step neither writes the
        // value back nor fires onChange.
        switchView.setOnCheckedChangeListener(null);
        switchView.setChecked(isChecked);
        switchView.setOnCheckedChangeListener(formField.editable ? this : null);

        if (!TextUtils.isEmpty(formField.tooltipText)) {
            warningButton.setOnClickListener(this);
            warningButton.setVisibility(View.VISIBLE);
        } else {
            warningButton.setVisibility(View.GONE);
        }
    }

    public StyledSwitchCompat getSwitchCompat() {
        return switchView;
    }

    public StyledAppCompatTextView getLabelTextView() {
        return labelText;
    }

    @Override
    public final void onCheckedChanged(final CompoundButton compoundButton, boolean checked) {
        Keyboard.hideSoftInput(compoundButton);
        // The value is stored before onChange fires, so the callback sees the new state.
        formField.value = checked ? "1" : "0";

        if (!TextUtils.isEmpty(formField.onChange)) {
            listener.onChange(SwitchFieldView.this);
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes the dialog tagged TooltipDialog once the view leaves the window, so a tooltip
        // opened here does not stay on screen.
        DialogHelper.removeDialog((androidx.appcompat.app.AppCompatActivity) getContext(), "TooltipDialog");
    }

    @Override
    public int getLayoutID() {
        return LayoutIds.field_switch;
    }

    @Override
    public final void onClick(View v) {
        // Only the tooltip button is handled, and the switch reports through onCheckedChanged.
        if (v.getId() == ViewIds.warningBtn) {
            Keyboard.clearFocusAndHideKeyboard((androidx.appcompat.app.AppCompatActivity) v.getContext());
            DialogHelper.showTooltipDialog((androidx.appcompat.app.AppCompatActivity) v.getContext(), formField.label, formField.tooltipText);
        }
    }

    public SwitchFieldView(android.content.Context context, com.valritix.mbcphone.widget.fields.model.FormField formField,
            app.callbacks.FieldViewCallbacks listener) {
        super(context, formField, listener);
    }

    protected SwitchFieldView() {
        super(null, null, null);
    }
}
