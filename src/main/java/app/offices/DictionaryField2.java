package app.offices;

import android.view.View;

import com.valritix.mbcphone.view.Keyboard;

/**
 * The offices search field's focus listener: the keyboard goes away with the focus.
 */
public final class DictionaryField2 implements View.OnFocusChangeListener {
    public final OfficesFragment fragment;

    public DictionaryField2(OfficesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (!hasFocus) {
            Keyboard.hideSoftInput(view);
        }
    }
}
