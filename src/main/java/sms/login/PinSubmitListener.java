/*
 * Submits the PIN when the keyboard's editor action fires: the typed text goes to the hosting
 * AuthActivity as the confirmation code, and the field is then cleared for the next attempt.
 */
package sms.login;

import android.view.KeyEvent;
import android.widget.TextView;

import com.valritix.mbcphone.activities.AuthActivity;
import com.valritix.mbcphone.view.styled.PinEditText;

public final class PinSubmitListener implements TextView.OnEditorActionListener {
    public final SmsLoginFragment fragment;

    public PinSubmitListener(SmsLoginFragment fragment) { this.fragment = fragment; }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        ((AuthActivity)fragment.activity).sendConfirmationCode(((PinEditText)fragment.binding.orderedItems).getText().toString());
        ((PinEditText)fragment.binding.orderedItems).setText("");
        // Returning false leaves the action unconsumed, so the default editor handling still runs.
        return false;
    }
}
