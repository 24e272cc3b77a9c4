/*
 * Keeps a dialog's positive button in step with an amount field. Each change copies the field's
 * text into the shared arguments bundle under "Text". Once a dialog is attached, the button is
 * enabled only for non-empty text whose amount is below maxAmount. The date, dictionary and click
 * callbacks do nothing.
 */
package app.dialogs;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.valdalor.BaseFormField;
import app.ui.list.UiUtils;
import app.callbacks.FieldViewCallbacks;

public final class AmountFieldListener implements FieldViewCallbacks {

    public final Bundle arguments;

    public AlertDialog dialog;

    /**
     * When null, there is no upper limit and any non-empty text enables the button.
     */
    public Double maxAmount;

    public AmountFieldListener(Bundle arguments) {
        this.arguments = arguments;
    }

    @Override
    public void onCallDatePicker(View field) {
    }

    @Override
    public void onClearDate(Bundle arguments) {
    }

    @Override
    public void onSelectDate(Bundle arguments) {
    }

    @Override
    public void onCallDictionary(View field) {
    }

    @Override
    public void onClick(View field) {
    }

    @Override
    public void onChange(View field) {
        String text = ((BaseFormField)field).getFormField().value;
        arguments.putString("Text", text);
        // The text is stored even before a dialog is attached; only the button update waits for
        // one.
        if (dialog != null) {
            double amount = UiUtils.formatNumber(0.0d, text);
            // Double.compare(maxAmount, amount) > 0 means the amount must be strictly below the
            // limit: with maxAmount 100, an amount of 100 disables the button and 99.5 enables it.
            boolean isValidAmount = !TextUtils.isEmpty(text) && (maxAmount == null || Double.compare(maxAmount, amount) > 0);
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(isValidAmount);
        }
    }

}
