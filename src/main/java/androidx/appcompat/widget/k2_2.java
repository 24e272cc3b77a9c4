package androidx.appcompat.widget;

import android.view.KeyEvent;
import android.widget.TextView;

import com.valritix.mbcphone.widget.action.ETokenActionFixPresenter;
import com.valritix.mbcphone.widget.action.SMSActionFixPresenter;

/**
 * The keyboard's action key on a code field sends the code once all its digits are in; kind picks
 * the screen, and target must be of that kind's type.
 */
public final class k2_2 implements TextView.OnEditorActionListener {
    public final int kind;
    public final Object target;

    public k2_2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        String text = v.getText().toString();
        switch (kind) {
            case 1: {
                ETokenActionFixPresenter presenter = (ETokenActionFixPresenter) target;
                presenter.code = text;
                if (text.length() == 6) {
                    ETokenActionFixPresenter.sendSignRequest(presenter);
                }
                break;
            }
            case 2: {
                SMSActionFixPresenter presenter = (SMSActionFixPresenter) target;
                presenter.code = text;
                if (text.length() == presenter.pinsCount) {
                    SMSActionFixPresenter.sendCode(presenter);
                }
                break;
            }
            default:
                break;
        }
        // The default handling (closing the keyboard) still runs.
        return false;
    }
}
