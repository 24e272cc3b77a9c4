/*
 * Shows a form field as a labelled checkbox and an optional button that opens a tooltip dialog.
 * The checked state mirrors the field value, which is stored as "1" for checked and "0" otherwise.
 * bindViews looks up both views and then calls updateVisibility, which pushes the model into them,
 * so updateVisibility relies on bindViews having run first. A user toggle writes back into
 * formField.value and notifies the callbacks, and an open tooltip dialog is removed when the view
 * leaves its window.
 */
package app.valdalor;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;

import com.valritix.mbcphone.view.Keyboard;
import com.valritix.mbcphone.view.styled.StyledAppCompatCheckBox;

import app.dialogs.DialogHelper;
import listeners.FormHandler;
import app.resources2.LayoutIds;
import app.resources2.ViewIds;

/**
 * <code>CheckBoxFieldView</code> is used for checkbox fields with label.
 */
public final class CheckBoxFieldView extends BaseFormField
        implements OnCheckedChangeListener, OnClickListener {

    /**
     * Its text, enabled state and checked state are refreshed from the form field on every
     * updateVisibility call.
     */
    public StyledAppCompatCheckBox checkBox;
    // кнопка отображения Tooltip, если он задан
    public ImageButton warningButton;

    public CheckBoxFieldView(android.content.Context context, com.valritix.mbcphone.widget.fields.model.FormField formField,
            app.callbacks.FieldViewCallbacks listener) {
        super(context, formField, listener);
    }

    protected CheckBoxFieldView() {
        super(null, null, null);
    }

    @Override
    public int getLayoutID() {
        return LayoutIds.field_checkbox;
    }

    @Override
    public final void bindViews() {
        warningButton = findViewById(ViewIds.warningBtn);
        checkBox = findViewById(ViewIds.checkbox);

        updateVisibility();
    }

    @Override
    public final void updateVisibility() {
        super.updateVisibility();

        checkBox.setText(formField.label);
        checkBox.setEnabled(formField.enabled);
        // The listener is detached while the state is set from the model, so a refresh does not
        // run onCheckedChanged and report a change the user did not make. It is reattached only
        // for an enabled field. Any value other than exactly "1", including null, shows as
        // unchecked.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked("1".equals(formField.value));
        checkBox.setOnCheckedChangeListener((OnCheckedChangeListener)(formField.enabled ? this : null));

        // The tooltip button is shown and wired only when tooltip text is non-empty; otherwise it
        // is hidden, so its clicks cannot reach onClick.
        if (!TextUtils.isEmpty(formField.tooltipText)) {
            warningButton.setOnClickListener(this);
            warningButton.setVisibility(View.VISIBLE);
        } else {
            warningButton.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Keyboard.hideSoftInput(buttonView);
        // The model value is written before any callback runs, so listeners already read the new
        // "1" or "0".
        formField.value = isChecked ? "1" : "0";

        // The onChange callback fires only when the field declares an onChange action. A
        // FormHandler listener is told as well, whether or not onChange is set.
        if (!TextUtils.isEmpty(formField.onChange)) {
            listener.onChange(this);
        }

        if (listener instanceof FormHandler) {
            ((FormHandler) listener).onCheckBoxStateChanged(formField);
        }
    }

    @Override
    public final void onClick(View v) {
        // Only the warning button reacts. Focus is cleared and the keyboard hidden before the
        // dialog opens, and the view's context must be an AppCompatActivity or the cast throws.
        if (v.getId() == ViewIds.warningBtn) {
            AppCompatActivity context = (AppCompatActivity) v.getContext();
            Keyboard.clearFocusAndHideKeyboard(context);
            DialogHelper.showTooltipDialog((AppCompatActivity)v.getContext(),
                    formField.label, formField.tooltipText);
        }
    }

    /**
     * Закрывает открытый диалог подсказки при отсоединении view от окна
     */
    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        Context ctx = getContext();
        // Removal is skipped when the view's context is not an AppCompatActivity.
        if (ctx instanceof AppCompatActivity) {
            DialogHelper.removeDialog((AppCompatActivity)ctx, "TooltipDialog");
        }
    }
}
