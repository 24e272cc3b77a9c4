/*
 * Shows that online confirmation failed, with the confirmation code, the errors and a ring
 * counting down the code's remaining validity. Expiry is the elapsedRealtime instant under
 * PC_CODE_EXPIRED_TIME; onResume turns it into whole seconds left, picks which validity text shows
 * and starts a linear animator from that count to zero. DelegatingAnimatorListener mode 0 writes
 * each frame into progress and posts tickRunnable on handler, which exists only between onResume
 * and onPause. The cancel button closes the dialog and returns a copy of the arguments.
 */
package com.valritix.mbcphone.dialogs;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import callbacks.ActionFormCallback;
import com.valritix.mbcphone.view.styled.CircularTimeProgress;
import com.valritix.mbcphone.view.styled.StyledAlertDialog;
import app.resources2.LayoutIds;
import app.resources2.StringIds;
import app.resources2.StyleIds;
import app.resources2.ViewIds;
import app.dalrelix.Localization;

public class PcOnlineConfirmFailedDialog extends DialogFragment implements View.OnClickListener {
    public static final int NONE = 0;

    public ActionFormCallback listener;

    public Handler handler;
    public ValueAnimator timerAnimator;
    /**
     * Seconds of validity already spent when the dialog was built; added to every animated value
     * to form progress.
     */
    public float progressOffset;
    public float progress;

    public View contentView;
    public AlertDialog dialog;

    public final androidx.activity.e_2 tickRunnable = new androidx.activity.e_2(12, this);
    public final androidx.activity.b_2 expiredRunnable = new androidx.activity.b_2(8, this);

    @Override
    public final void onPause() {
        super.onPause();
        // With handler null, animator frames still update progress but post nothing until the next
        // resume.
        this.handler = null;
    }

    @Override
    public final void onResume() {
        super.onResume();
        this.handler = new Handler(Looper.getMainLooper());
        // The cast binds to the millisecond difference before dividing: 90,500 ms left gives 90,
        // and anything under 1000 ms, or negative, gives 0 or less and counts as expired.
        int secondsLeft = (int)(this.getArguments().getLong("PC_CODE_EXPIRED_TIME") - SystemClock.elapsedRealtime()) / 1000;
        boolean notExpired;
        if (secondsLeft > 0) {
            notExpired = true;
        } else {
            notExpired = false;
        }

        this.updateExpiryViews(secondsLeft);
        // An animator still running from before a pause is kept; one is only built on the first
        // resume or after onStop has dropped it.
        if (notExpired && timerAnimator == null) {
            timerAnimator = ValueAnimator.ofFloat(new float[]{(float)secondsLeft, 0.0F});
            // Animating from secondsLeft to 0 over secondsLeft seconds with a linear curve makes
            // the value equal the seconds still left.
            timerAnimator.setDuration((long)(secondsLeft * 1000));
            timerAnimator.setInterpolator(new LinearInterpolator());
            timerAnimator.addUpdateListener(new DelegatingAnimatorListener(0, this));
            timerAnimator.addListener(new androidx.appcompat.widget.d_2(2, this));
            timerAnimator.start();
        } else if (!notExpired) {
            ((CircularTimeProgress) contentView.findViewById(ViewIds.circle_timer)).setProgress(0.0F);
        }

    }

    @Override
    public final void onStop() {
        super.onStop();
        if (timerAnimator != null) {
            // Nulling it lets the next onResume build a fresh animator from the time then
            // remaining.
            timerAnimator.cancel();
            timerAnimator = null;
        }

    }

    public final void onClick(View view) {
        this.dismiss();
        if (listener != null) {
            // Arguments are copied so the listener gets all the dialog's inputs in its own bundle.
            this.listener.onResult(new Bundle(this.getArguments()));
        }

    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        StyledAlertDialog.Builder builder;
        contentView = LayoutInflater.from(this.getContext()).inflate(LayoutIds.dialog_pc_online_confirm_failed, null);
        String failedText = this.getArguments().getString("PC_ONLINE_CONFIRM_FAILED_TEXT");
        String confirmationCode = this.getArguments().getString("PC_CONFIRMATION_CODE");
        Object[] errorArgs = new Object[]{this.getArguments().getString("Errors")};
        Object[] validTimeArgs = new Object[1];
        int CodeTime =  this.getArguments().getInt("CODE_TIME");
        Context context = this.getContext();
        int pctransactionCodeValidTimeTmpl = StringIds.pctransactionCodeValidTimeTmpl;
        validTimeArgs[0] = CodeTime;
        String validTime = Localization.getLocalizedFormat(context, pctransactionCodeValidTimeTmpl, validTimeArgs);

        // Same seconds-left rule as onResume, read once here: CodeTime 120 with 90 seconds left
        // gives 30.
        progressOffset = CodeTime - ((int)(getArguments().getLong("PC_CODE_EXPIRED_TIME") - SystemClock.elapsedRealtime())/1000);
        ((CircularTimeProgress)contentView.findViewById(ViewIds.circle_timer)).setTotalSeconds(CodeTime);
        ((CircularTimeProgress)contentView.findViewById(ViewIds.circle_timer)).setProgress(progressOffset);
        ((TextView)contentView.findViewById(ViewIds.code_valid_time_text)).setText(validTime);
        ((TextView)contentView.findViewById(ViewIds.what_failed_text)).setText(failedText);
        ((TextView)contentView.findViewById(ViewIds.confirmation_code)).setText(confirmationCode);
        ((TextView)contentView.findViewById(ViewIds.errorsText)).setText(Localization.getLocalizedFormat(this.getContext(), StringIds.pctransactionConfirmErrorTmpl, errorArgs));
        Button cancelButton = (Button)contentView.findViewById(ViewIds.btn_cancel);
        cancelButton.setText(Localization.getLocalizedString(this.getContext(), StringIds.cancel));
        cancelButton.setOnClickListener(this);
        builder = new StyledAlertDialog.Builder(this.getContext(), StyleIds.BasicAlertDialog);
        builder.setView(contentView);
        this.dialog = builder.create();
        this.dialog.setCanceledOnTouchOutside(false);
        this.setCancelable(false);

        return this.dialog;
    }

    public final void updateExpiryViews(int secondsLeft) {
        boolean notExpired;
        // 0 is View.VISIBLE and 8 is View.GONE; exactly one of the valid-time and expired texts is
        // shown, and 0 seconds counts as expired.
        byte visible = 0;
        if (secondsLeft > 0) {
            notExpired = true;
        } else {
            notExpired = false;
        }

        View view = contentView.findViewById(ViewIds.code_valid_time_text);
        byte visibility;
        if (notExpired) {
            visibility = visible;
        } else {
            visibility = 8;
        }

        view.setVisibility(visibility);
        view = contentView.findViewById(ViewIds.code_valid_time_expired_text);
        if (notExpired) {
            visibility = 8;
        } else {
            visibility = visible;
        }

        view.setVisibility(visibility);
    }
}
