/*
 * Forwards each ValueAnimator frame to one of four screens, chosen by mode, which fixes how target
 * is cast. Modes 0 to 2 store the animated float in the target's progress field and post its tick
 * runnable on the target's handler when one exists; any other mode sets a BindSmsPresenter timer
 * directly.
 */
package com.valritix.mbcphone.dialogs;

import android.animation.ValueAnimator;

import com.valritix.mbcphone.widget.action.SMSActionFixPresenter;
import com.valritix.mbcphone.widget.binding.BindSmsPresenter;
import sms.login.SmsLoginPresenter;

public final class DelegatingAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    /**
     * Must match target's type: 0 PcOnlineConfirmFailedDialog, 1 SmsLoginPresenter, 2
     * SMSActionFixPresenter, anything else BindSmsPresenter; a mismatch throws ClassCastException.
     */
    public final int mode;
    public final Object target;

    public DelegatingAnimatorListener(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }
    /**
     * Every branch casts the animated value to float, so the animator must be created with float
     * values.
     */
    public void onAnimationUpdate(final ValueAnimator animation) {
        int mode = this.mode;
        Object target = this.target;

        switch (mode) {
            case 0:
                PcOnlineConfirmFailedDialog pcOnlineConfirmFailedDialog = (PcOnlineConfirmFailedDialog) target;
                // Progress counts from progressOffset, so an offset of 30 and an animated value of
                // 45 give 75.
                pcOnlineConfirmFailedDialog.progress = pcOnlineConfirmFailedDialog.progressOffset + (float) animation.getAnimatedValue();
                // A null handler, as the dialog leaves it after onPause, drops the tick but still
                // stores progress.
                if (pcOnlineConfirmFailedDialog.handler != null) {
                    pcOnlineConfirmFailedDialog.handler.post(pcOnlineConfirmFailedDialog.tickRunnable);
                }
                break;
            case 1:
                SmsLoginPresenter smsLoginPresenter = (SmsLoginPresenter) target;
                smsLoginPresenter.progress = (float) animation.getAnimatedValue();
                if (smsLoginPresenter.handler != null) {
                    smsLoginPresenter.handler.post(smsLoginPresenter.timeoutAction);
                }
                break;
            case 2:
                SMSActionFixPresenter smsActionFixPresenter = (SMSActionFixPresenter) target;
                smsActionFixPresenter.progressValue = (float) animation.getAnimatedValue();
                if (smsActionFixPresenter.handler != null) {
                    smsActionFixPresenter.handler.post(smsActionFixPresenter.resumeTick);
                }
                break;
            default:
                BindSmsPresenter bindSmsPresenter = (BindSmsPresenter) target;
                float value = (float) animation.getAnimatedValue();

                if (bindSmsPresenter.rootLayout != null) {
                    bindSmsPresenter.binding.timerProgress.setProgress(value);
                }
                break;
        }


    }
}
