package app.offices;

import android.view.View;

import com.valritix.mbcphone.view.Keyboard;

/**
 * The offices search field's focus listener: the keyboard goes away with the focus.
 */
public final class OfficesSearchFocusListener implements View.OnFocusChangeListener {
    public final OfficesFragment fragment;

    public OfficesSearchFocusListener(OfficesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (!hasFocus) {
            Keyboard.hideSoftInput(view);
        }
    }
}
