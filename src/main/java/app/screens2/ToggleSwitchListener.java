/*
 * Forwards a switch toggle to the holder's updatePushSwitch with the new checked state; the second
 * argument is false for mode 0 and true for every other mode.
 */
package app.screens2;

import android.widget.CompoundButton;

import app.mbc.screens.MultiHolder;

public final class ToggleSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final int mode;
    public final MultiHolder presenter;
    public ToggleSwitchListener(MultiHolder multiHolder, int i) {
        this.mode = i;
        presenter = multiHolder;
    }


    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        switch (this.mode) {
            case 0:
                presenter.updatePushSwitch(isChecked, false);
                break;
            default:
                presenter.updatePushSwitch(isChecked, true);
        }
    }
}
