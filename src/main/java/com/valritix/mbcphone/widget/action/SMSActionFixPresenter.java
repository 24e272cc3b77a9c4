/*
 * Drives an SMS confirmation-code step: it builds the code-entry screen, runs a countdown for the
 * code's lifetime, sends the entered code to a background data worker, and turns the worker's
 * result into the next SmsState. State, error message and code survive recreation because
 * saveState writes the same Bundle keys the constructor reads back. restoreState must supply the
 * arguments Bundle, and draw must build the binding, before sendCode, updateTimer or showDialog
 * run, since those read both fields without null checks. The lifecycle callbacks rebuild the
 * handler on resume, drop it on pause and cancel the countdown on stop.
 */
package com.valritix.mbcphone.widget.action;

import app.action.ActionBuilder;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.d_2;
import androidx.appcompat.widget.e2_2;
import androidx.appcompat.widget.k2_2;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.dialogs.DelegatingAnimatorListener;
import com.valritix.mbcphone.view.styled.CircularTimeProgress;
import com.valritix.mbcphone.view.styled.PinEditText;
import com.valritix.mbcphone.view.styled.StyledAppCompatTextView;
import com.valritix.mbcphone.view.styled.StyledMaterialButton;

import app.actionflow.ActionCallbacks;
import app.actionflow.ActionFixView;
import app.actionflow.ActionFlowPresenter;
import app.actionflow.SmsFixTask;
import app.actionflow.SmsProgressTask;
import app.actionflow.SmsState;
import app.banking.ConfirmationMethod;
import binding.SignSmsBinding;
import app.action.DocumentUtils2;
import app.dalrelix.Localization;
import document.flow.BottomSheetSettler;
import app.auth.listeners.ClickHandler;
import app.resources2.LayoutIds;
import app.resources2.StringIds;
import app.resources2.ViewIds;
import app.dialogs.ViewUtils;

public class SMSActionFixPresenter implements ActionFixView, LifecycleEventObserver {
    public final AppCompatActivity activity;
    public final int pinsCount;
    public final int totalSeconds;

    /**
     * Volatile so a state written on one thread is seen by reads on another, such as the UI-thread
     * tasks posted from showDialog.
     */
    public volatile SmsState state;
    public String errorMessage;
    public String code;

    public Handler handler;
    public SignSmsBinding binding;
    public View rootView;
    /**
     * Null means no countdown is running; updateTimer builds a new animator only while this is
     * null.
     */
    public ValueAnimator timerAnimator;
    public float progressValue;
    /**
     * Flow parameters set by restoreState; read for CONFIRM_STEP and CODE_TIME, and passed whole
     * to the data worker.
     */
    public Bundle arguments;
    public InputMethodManager inputMethodManager;
    public ActionCallbacks callback;

    public SMSActionFixPresenter(AppCompatActivity activity, Bundle savedInstanceState) {
        this.activity = activity;
        this.pinsCount = DocumentUtils2.getSmsAuthLength();
        this.totalSeconds = DocumentUtils2.getSmsPassTimeToLive();
        this.state = savedInstanceState != null
                ? (SmsState) savedInstanceState.getSerializable("STATE")
                : SmsState.EMPTY;
        // Each restored value is null when absent from the saved Bundle, so a fresh start has no
        // error and no code.
        this.errorMessage = savedInstanceState != null ? savedInstanceState.getString("Errors") : null;
        this.code = savedInstanceState != null ? savedInstanceState.getString("CODE") : null;

        // Registering here lets onStateChanged receive every later lifecycle event of the
        // activity.
        activity.getLifecycle().addObserver(this);
    }

    public static void sendCode(SMSActionFixPresenter presenter) {
        // CHECK is set before the worker starts so that showDialog accepts the result it later
        // delivers.
        presenter.state = SmsState.CHECK;
        boolean confirmStep = presenter.arguments.containsKey("CONFIRM_STEP");
        // The CONFIRM_STEP key alone selects both the worker name and its task id.
        int taskId = confirmStep ? 157 : 83;
        String taskName = ActionBuilder.makeUniqueId(confirmStep
                ? "com.valritix.mbcphone.threads.worker.ConfirmActionsDataWorker."
                : "com.valritix.mbcphone.threads.worker.SignSMSDataWorker.");

        Bundle params = new Bundle();
        // The worker gets every flow argument plus the SMS auth type and the current code, which
        // overwrite any arguments with the same keys.
        params.putAll(presenter.arguments);
        params.putSerializable("AuthType", ConfirmationMethod.SMS);
        params.putString("CODE", presenter.code);
        MBSClient.instance.analyticsManager.startDataWorker(taskName, taskId, params);
    }

    @Override
    public final void showDialog(BottomSheetSettler results) {
        // Results are handled only while a request is outstanding (CHECK or REPEAT_SMS); in any
        // other state they are dropped.
        switch (state) {
            case CHECK:
            case REPEAT_SMS:
                break;

            default:
                return;
        }

        SmsFixTask update = new SmsFixTask(this, 2);
        activity.runOnUiThread(update);

        // On success the result Bundle is in settleRunnable; otherwise the error Bundle is in
        // behavior.
        if (results.posted) {
            Bundle output = (Bundle) results.settleRunnable;

            switch (state) {
                case REPEAT_SMS:
                    state = SmsState.ENTER_CODE;
                    // The resend result is merged into arguments, so a new CODE_TIME there
                    // restarts the countdown from the new send time; clearing timerAnimator forces
                    // updateTimer to build a fresh animator.
                    arguments.putAll(output);
                    timerAnimator = null;
                    updateTimer();
                    startTimer();
                    break;

                case CHECK:
                    // The AttemptsLeft key marks a wrong code. Example: AttemptsLeft 2 gives
                    // ERROR_ATTEMPTS_LEFT with the count formatted into the message; 0 gives
                    // ERROR_ATTEMPTS_OVER and the resend message.
                    if (output.containsKey("AttemptsLeft")) {
                        int left = output.getInt("AttemptsLeft", 0);
                        state = (left > 0) ? SmsState.ERROR_ATTEMPTS_LEFT : SmsState.ERROR_ATTEMPTS_OVER;
                        String template;
                        if (left > 0) {
                            template = Localization.getLocalizedFormat(activity, StringIds.errorWrongVerificationCodeTmpl, "" + left);
                        } else {
                            template = Localization.getLocalizedString(activity, StringIds.errorVerificationCodeNoAttemptsRepeatSMS);
                        }
                        errorMessage = template;
                        SmsFixTask done = new SmsFixTask(this, 3);
                        activity.runOnUiThread(done);
                        // The rejected code is cleared from the input so the user can type a new
                        // one.
                        binding.codeInput.setText("");
                    } else {
                        // No AttemptsLeft key means the code was accepted, and the output is
                        // passed on to the flow's callback if one was set.
                        state = SmsState.SUCCESS;
                        if (callback != null) {
                            ((ActionFlowPresenter) callback).onStepResult(output);
                        }
                    }
                    break;
            }
        } else {
            Bundle error = (Bundle) results.behavior;
            String errorCode = error.getString("ErrorCode");
            // Only error codes P102 and P103 lead to the logout state; any other code, including
            // none, gives FAILED.
            state = "P102".equals(errorCode) || "P103".equals(errorCode)
                    ? SmsState.ERROR_ATTEMPTS_OVER_NEED_LOGOUT
                    : SmsState.FAILED;
            // The message stored here is the one saveState keeps across recreation.
            errorMessage = error.getString("Errors");
            SmsFixTask done = new SmsFixTask(this, 3);
            activity.runOnUiThread(done);
        }
    }

    public final void startTimer() {
        // Updates once at once, then posts a follow-up task on the code input's queue 500 ms
        // later.
        updateTimer();
        binding.codeInput.postDelayed(new SmsFixTask(this, 0), 500L);
    }

    public final void updateTimer() {
        // Remaining milliseconds are the send time plus the lifetime minus now. Example: CODE_TIME
        // 30000 ms ago and totalSeconds 120 give 90000 ms, so the animator runs from 90 to 0 over
        // 90 seconds. A missing CODE_TIME reads as 0, which makes the code count as expired.
        long left = arguments.getLong("CODE_TIME") + totalSeconds * 1000 - System.currentTimeMillis();
        // Under one second left counts as expired: the time label is hidden and the resend button
        // shown.
        boolean hasTime = left >= 1000L;

        binding.actionTimeLabel.setVisibility(hasTime ? View.VISIBLE : View.GONE);
        binding.repeatButton.setVisibility(hasTime ? View.GONE : View.VISIBLE);

        if (!hasTime) {
            binding.timerProgress.setProgress(0f);
        } else if (timerAnimator == null) {
            timerAnimator = ValueAnimator.ofFloat((float) left / 1000f, 0f);
            timerAnimator.setDuration(left);
            timerAnimator.setInterpolator(new LinearInterpolator());
            // The update and end listeners both receive this presenter.
            timerAnimator.addUpdateListener(new DelegatingAnimatorListener(2, this));
            timerAnimator.addListener(new d_2(4, this));

            timerAnimator.start();
        }
    }

    public final void refreshView() {
        SmsFixTask update = new SmsFixTask(this, 1);
        activity.runOnUiThread(update);
    }

    @Override
    public final void saveState(Bundle bundle) {
        bundle.putSerializable("STATE", state);
        if (errorMessage != null) {
            bundle.putString("Errors", errorMessage);
        }
        bundle.putString("CODE", code);
    }

    @Override
    public final void reset() {
        state = SmsState.ENTER_CODE;
        // Mirrors the ON_RESUME setup, then starts the countdown for the newly entered ENTER_CODE
        // state; draw must already have created the binding.
        rootView = activity.findViewById(ViewIds.data);
        handler = new Handler(Looper.getMainLooper());
        startTimer();
    }

    @Override
    public final void showState(ActionFlowPresenter callback) {
        this.callback = callback;
    }

    @Override
    public final void restoreState(Bundle savedInstanceState) {
        // Stores the Bundle as the flow arguments, not as saved view state.
        this.arguments = savedInstanceState;
    }

    @Override
    public final void draw() {
        switch (state) {
            case EMPTY:
            case ENTER_CODE:
                ViewGroup content = activity.findViewById(ViewIds.data);
                // Any view already in the container is removed, so each draw replaces the screen
                // rather than adding to it.
                content.removeAllViews();

                LayoutInflater inflater = activity.getLayoutInflater();
                View layout = inflater.inflate(LayoutIds.sign_sms_layout, content, false);
                content.addView(layout);

                // All child views are required; the id of the first missing one is reported
                int viewId = ViewIds.btn_repeat;
                StyledMaterialButton repeatButton = (StyledMaterialButton) ViewUtils.findChildViewById(layout, viewId);
                if (repeatButton != null) {
                    viewId = ViewIds.circle_timer;
                    CircularTimeProgress timerProgress = (CircularTimeProgress) ViewUtils.findChildViewById(layout, viewId);
                    if (timerProgress != null) {
                        viewId = ViewIds.code;
                        PinEditText codeInput = (PinEditText) ViewUtils.findChildViewById(layout, viewId);
                        if (codeInput != null) {
                            viewId = ViewIds.label_code_action_time;
                            StyledAppCompatTextView actionTimeLabel = (StyledAppCompatTextView) ViewUtils.findChildViewById(layout, viewId);
                            if (actionTimeLabel != null) {
                                viewId = ViewIds.label_info;
                                // label_info is only checked for presence; the binding does not
                                // keep it.
                                if (ViewUtils.findChildViewById(layout, viewId) != null) {
                                    binding = new SignSmsBinding((RelativeLayout) layout, repeatButton, timerProgress, codeInput, actionTimeLabel, 1);

                                    TextView titleView = activity.findViewById(ViewIds.appbar).findViewById(ViewIds.title);
                                    titleView.setText(Localization.getLocalizedString(activity, StringIds.enterSmsCode));

                                    activity.findViewById(ViewIds.appbar).setVisibility(View.VISIBLE);
                                    activity.getSupportActionBar().show();

                                    // The saved code is set before the text watcher is attached,
                                    // so restoring it does not reach the watcher.
                                    binding.codeInput.setText(code);
                                    binding.codeInput.setPinsCount(pinsCount);
                                    binding.codeInput.setOnEditorActionListener(onEditorAction);
                                    binding.codeInput.addTextChangedListener(textWatcher);
                                    binding.repeatButton.setOnClickListener(resendClick);
                                    binding.timerProgress.setTotalSeconds(totalSeconds);

                                    activity.findViewById(ViewIds.content).setVisibility(View.VISIBLE);
                                    inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                                    // Leaving the switch here skips the throw below, which is
                                    // reached only when a required view is missing.
                                    break;
                                }
                            }
                        }
                    }
                }
                // viewId still holds the id of the first view that was not found.
                String resourceName = layout.getResources().getResourceName(viewId);
                throw new NullPointerException("Missing required view with ID: ".concat(resourceName));

            case CHECK:
            case REPEAT_SMS:
                // While a request is outstanding the form is not rebuilt; only a refresh task is
                // posted.
                refreshView();
                break;

            case ERROR_ATTEMPTS_OVER_NEED_LOGOUT:
            case ERROR_ATTEMPTS_LEFT:
            case FAILED:
            case ERROR_ATTEMPTS_OVER:
                // Every error state posts the same task that showDialog posts after an error
                // result.
                SmsFixTask update = new SmsFixTask(this, 3);
                activity.runOnUiThread(update);
                break;

            default:
                break;
        }
    }

    @Override
    public final void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        switch (event) {
            case ON_RESUME:
                rootView = activity.findViewById(ViewIds.data);
                handler = new Handler(Looper.getMainLooper());
                // The countdown restarts only while a code is being entered, not during a check or
                // in an error state.
                if (state == SmsState.ENTER_CODE) {
                    startTimer();
                }
                break;
            case ON_PAUSE:
                rootView = null;
                handler = null;
                break;
            // The animator is cancelled and cleared so the next updateTimer builds a new one from
            // the time then remaining.
            case ON_STOP:
                if (timerAnimator != null) {
                    timerAnimator.cancel();
                    timerAnimator = null;
                }
                break;
        }
    }

    /**
     * Listener objects are created once per presenter and attached to the views in draw.
     */
    public final k2_2 onEditorAction = new k2_2(2, this);
    public final e2_2 textWatcher = new e2_2(6, this);
    public final ClickHandler resendClick = new ClickHandler(10, this);
    public final SmsProgressTask resumeTick = new SmsProgressTask(this, 0);
    public final SmsProgressTask stopTick = new SmsProgressTask(this, 1);
}
