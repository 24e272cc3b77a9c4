package androidx.appcompat.widget;

import android.text.Editable;
import android.text.TextWatcher;

import com.valritix.mbcphone.activities.AuthActivity;
import com.valritix.mbcphone.view.styled.PinEditText;
import com.valritix.mbcphone.widget.action.ETokenActionFixPresenter;
import com.valritix.mbcphone.widget.action.SMSActionFixPresenter;
import com.valritix.mbcphone.widget.binding.BindSmsPresenter;

import app.bind.presenter.CryptoProfileBindPresenter;
import app.bind.presenter.EtokenBindPresenter;
import app.dalrelix.DictionaryView;
import app.screens.EmailBankFragment;
import sms.login.SmsLoginFragment;

/**
 * Follows what is typed into a field; kind picks the screen, and target must be of that kind's
 * type. A code field sends the code as soon as all its digits are in; other fields re-check the
 * form or the search.
 */
public final class e2_2 implements TextWatcher {
    /** An e-token code always has six digits. */
    private static final int ETOKEN_CODE_LENGTH = 6;

    public final int kind;
    public final Object target;

    public e2_2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        switch (kind) {
            case 2:
                EmailBankFragment emailFragment = (EmailBankFragment) target;
                emailFragment.sendButton.setEnabled(emailFragment.isFormValid());
                break;
            case 3: {
                SmsLoginFragment fragment = (SmsLoginFragment) target;
                if (text.length() == fragment.smsLoginPresenter.pinCount) {
                    ((AuthActivity) fragment.activity).sendConfirmationCode(text);
                    ((PinEditText) fragment.binding.orderedItems).setText("");
                }
                break;
            }
            case 4:
                ((DictionaryView) target).setSearchQuery(text);
                break;
            case 5: {
                ETokenActionFixPresenter presenter = (ETokenActionFixPresenter) target;
                presenter.code = text;
                if (text.length() == ETOKEN_CODE_LENGTH) {
                    ETokenActionFixPresenter.sendSignRequest(presenter);
                }
                break;
            }
            case 6: {
                SMSActionFixPresenter presenter = (SMSActionFixPresenter) target;
                presenter.code = text;
                if (text.length() == presenter.pinsCount) {
                    SMSActionFixPresenter.sendCode(presenter);
                }
                break;
            }
            case 7:
                ((CryptoProfileBindPresenter) target).updateSubmitButton();
                break;
            case 8: {
                EtokenBindPresenter presenter = (EtokenBindPresenter) target;
                presenter.code = text;
                if (text.length() == ETOKEN_CODE_LENGTH) {
                    presenter.sendBindRequest();
                }
                break;
            }
            case 9: {
                BindSmsPresenter presenter = (BindSmsPresenter) target;
                presenter.code = text;
                if (text.length() == presenter.pinCount) {
                    presenter.sendBindRequest();
                }
                break;
            }
            default:
                break;
        }
    }
}
