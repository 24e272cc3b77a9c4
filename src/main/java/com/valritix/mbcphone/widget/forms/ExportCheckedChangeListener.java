/*
 * Relays switch toggles to ExportFormController. The kind code given at construction chooses which
 * of two switch handlers receives the button and its new checked state.
 */
package com.valritix.mbcphone.widget.forms;

import android.widget.CompoundButton;

public final class ExportCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final int kind;
    public final ExportFormController controller;

    public ExportCheckedChangeListener(ExportFormController controller, int kind) {
        this.kind = kind;
        this.controller = controller;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Kind 0 selects applyFormatSwitch; any other value selects applySingleFormatSwitch.
        switch (this.kind) {
            case 0:
                controller.applyFormatSwitch(compoundButton, isChecked);
                return;
            default:
                controller.applySingleFormatSwitch(compoundButton, isChecked);
        }
    }
}
