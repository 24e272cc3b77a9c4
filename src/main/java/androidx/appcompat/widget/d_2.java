package androidx.appcompat.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.valritix.mbcphone.dialogs.PcOnlineConfirmFailedDialog;
import com.valritix.mbcphone.widget.action.SMSActionFixPresenter;
import com.valritix.mbcphone.widget.binding.BindSmsPresenter;

import sms.login.SmsLoginPresenter;

/**
 * Told when a code's countdown runs out; kind picks the screen, and target must be of that kind's
 * type. The screen then offers to send the code again.
 */
public final class d_2 extends AnimatorListenerAdapter {
    public final int kind;
    public final Object target;

    public d_2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        switch (kind) {
            case 2: {
                PcOnlineConfirmFailedDialog dialog = (PcOnlineConfirmFailedDialog) target;
                // handler is null while the dialog is stopped; it shows the expired text on start.
                if (dialog.handler != null) {
                    dialog.handler.post(dialog.expiredRunnable);
                }
                break;
            }
            case 3: {
                SmsLoginPresenter presenter = (SmsLoginPresenter) target;
                presenter.timeExpired = true;
                if (presenter.handler != null) {
                    presenter.handler.post(presenter.timeoutAction);
                }
                break;
            }
            case 4: {
                SMSActionFixPresenter presenter = (SMSActionFixPresenter) target;
                presenter.timerAnimator = null;
                if (presenter.handler != null) {
                    presenter.handler.post(presenter.stopTick);
                }
                break;
            }
            case 5: {
                BindSmsPresenter presenter = (BindSmsPresenter) target;
                presenter.timerAnimator = null;
                // Redrawn only while the presenter has a view: the time is up, so the resend
                // button shows.
                if (presenter.rootLayout != null) {
                    presenter.updateTimer();
                }
                break;
            }
            default:
                break;
        }
    }
}
