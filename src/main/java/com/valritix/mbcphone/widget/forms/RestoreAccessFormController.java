/*
 * Drives a three-screen access-recovery form inside a BaseFragment: login and INN, then a control
 * question, then password entry with a countdown before a new code can be asked for. Each submit
 * checks the input, shows a progress dialog, tags the action button with a worker name and this
 * controller, and starts a request through MBSClient's notification controller. Results arrive in
 * onRequestDone or onRequestFailed. onRequestDone copies the response bundle into fields, nextStep
 * moves currentStep on, and drawStep inflates the new step's layout into stepContainer. draw must
 * run first so stepContainer is set, and the last screen returns the login and typed password to
 * the calling Activity.
 */
package com.valritix.mbcphone.widget.forms;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.structures.FunctionalitySettings;
import com.valritix.mbcphone.view.styled.CircularTimeProgress;
import com.valritix.mbcphone.view.styled.StyledAppCompatTextView;
import com.google.android.material.textfield.TextInputLayout;

import java.util.regex.Pattern;

import app.banking.AccountRegistry;
import app.banking.ConfigKey;
import callbacks.ActionsCallback;
import app.dalrelix.Localization;
import app.dialogs.DialogHelper;
import app.resources2.LayoutIds;
import app.resources2.StringIds;
import app.resources2.ViewIds;
import app.screens.BaseFragment;
import app.text.TextPatterns;

/**
 * Receives request results as an ActionsCallback, because each submit puts this object on the
 * action button under ViewIds.PresenterObjectTag.
 */
public class RestoreAccessFormController implements ActionsCallback {

    /**
     * Step ids kept in currentStep, which starts at STEP_LOGIN_INN and is changed only by
     * nextStep.
     */
    private static final int STEP_LOGIN_INN = 1;
    private static final int STEP_CONTROL_QUESTION = 2;
    private static final int STEP_PASSWORD = 3;

    private BaseFragment context;

    /**
     * Passed to every startRequest call, and read again from the notification controller before
     * each submit.
     */
    private AccountRegistry bankData;

    /**
     * Selects which layout drawStep inflates and how setNextStepData and nextStep read a response.
     */
    private int currentStep = STEP_LOGIN_INN;
    private ViewGroup stepContainer;

    //step_login_inn
    private EditText loginEditText;
    private EditText innEditText;
    //step_control_question
    private EditText answerEditText;

    /**
     * Response state shared between steps: setNextStepData fills these from each result bundle,
     * and repeatSMS sends answer and tempId again.
     */
    private String answer;
    private String tempId;
    private String question;
    private String answerAttemptsNumber;
    private String passwordAttemptsNumber;
    private String error;
    private String login;
    private String inn;
    private boolean isSuccess;

    //step_password
    private EditText password;
    private CircularTimeProgress circularTimeProgress;
    private Button repeatButton;
    private Button signInBtn;
    private View signInLayout;
    private View labelActionTime;

    /**
     * Written by the animator's update listener and read by updateTimeRunnable once the handler
     * runs it.
     */
    private float progressTime;
    private Handler handler;
    private ValueAnimator animator = null;

    private int codeTimeout;

    /**
     * Takes bankData from the notification controller at construction; no views are looked up
     * until draw runs.
     */
    public RestoreAccessFormController(BaseFragment context, Bundle savedState) {
        this.context = context;
        bankData = (AccountRegistry) MBSClient.instance.notificationController.currentBankData;
    }

    void clearAnswer(View v) {
        answerEditText.setText("");
        answerEditText.requestFocus();
    }

    void submitAnswer(View v) {
        fillStepData();
    }

    void clearLogin(View v) {
        loginEditText.setText("");
        loginEditText.requestFocus();
    }

    void clearInn(View v) {
        innEditText.setText("");
        innEditText.requestFocus();
    }

    void submitLoginInn(View v) {
        fillStepData();
    }

    void handleRepeatSms(View v) {
        repeatSMS();
    }

    /**
     * Hands the login from the first step and the typed password back as RESULT_OK extras "Login"
     * and "Password", then stops the countdown before finishing.
     */
    void returnCredentials(View v) {
        Intent intent = new Intent();
        intent.putExtra("Login", login);
        intent.putExtra("Password", password.getText().toString());

        context.getActivity().setResult(Activity.RESULT_OK, intent);
        stopCountdown();
        context.getActivity().finish();
    }

    /**
     * Matches the callback shape of showTooltipWithExtras, so showError can close the screen once
     * the last-attempt dialog is dismissed; the bundle is not read.
     */
    void finishAfterError(Bundle result) {
        context.getActivity().finish();
    }

    /**
     * Both checks allow a call before any countdown has started, as the cancel button may be
     * pressed on the first step.
     */
    private void stopCountdown() {
        if (animator != null) {
            // Listeners are removed before cancel because cancel also ends the animation, and the
            // end listener would otherwise post showRepeatRunnable after the screen closes.
            animator.removeAllListeners();
            animator.removeAllUpdateListeners();
            animator.cancel();
        }
        if (handler != null) {
            // A null token removes every pending post, both progress updates and the show-repeat
            // runnable.
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Shared by the cancel button of all three step layouts.
     */
    private View.OnClickListener cancelRestoreAccess = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            stopCountdown();
            context.getActivity().finish();
        }
    };

    public void draw() {
        // Without a fragment view nothing is drawn and stepContainer stays unset.
        if (context.getView() == null) {
			return;
		}
        stepContainer = (ViewGroup) context.getView().findViewById(ViewIds.stepContainer);
        drawStep();
    }

    /**
     * Sends the request for the login or question step; the password step is completed by
     * returnCredentials instead, so it falls to default.
     */
    private void fillStepData() {
        Button actionBtn;
        String worker;
        Bundle args = new Bundle();
        switch (currentStep) {
        case STEP_LOGIN_INN:
            login = loginEditText.getText().toString();
            inn = innEditText.getText().toString();

            // Empty input returns silently; the text watchers normally keep the button disabled in
            // that case anyway.
            if (!validateLoginInn(login, inn)) {return;}

            DialogHelper.showDefaultDialog((AppCompatActivity) context.getActivity());
            actionBtn = (Button) stepContainer.findViewById(ViewIds.action_button);
            bankData = (AccountRegistry) MBSClient.instance.notificationController.currentBankData;
            // The worker's class name goes in the plain tag and this controller in the keyed tag,
            // so the request code can find both on the button.
            actionBtn.setTag(worker = "com.valritix.mbcphone.threads.worker.ForgotPasswordAllowedDataWorker.");
            actionBtn.setTag(ViewIds.PresenterObjectTag, this);

            args.putString("Login", login);
            args.putString("INN", inn);

            // Request code 140 is used for the login/INN check and 141 for the answer check.
            MBSClient.instance.notificationController.startRequest(context, worker, bankData, 140, args);
            break;
        case STEP_CONTROL_QUESTION:
            answer = answerEditText.getText().toString();

            if (!validateAnswer(answer)) {return;}

            DialogHelper.showDefaultDialog((AppCompatActivity) context.getActivity());
            actionBtn = (Button) stepContainer.findViewById(ViewIds.action_button);
            bankData = (AccountRegistry) MBSClient.instance.notificationController.currentBankData;
            actionBtn.setTag(worker = "com.valritix.mbcphone.threads.worker.ForgotPasswordCheckDataWorker.");
            actionBtn.setTag(ViewIds.PresenterObjectTag, this);

            args.putString("Answer", answer);
            // tempId comes from the login step's response and ties the answer to that session.
            args.putString("TempID", tempId);

            MBSClient.instance.notificationController.startRequest(context, worker, bankData, 141, args);
            break;
        default:
            break;
        }
    }

    private boolean validateLoginInn(String login, String inn) {
        return !TextUtils.isEmpty(login) && !TextUtils.isEmpty(inn);
    }

    private boolean validateAnswer(String answer) {
        return !TextUtils.isEmpty(answer);
    }

    /**
     * Relies on each draw method doing nothing while the container still holds a layout.
     */
    private void drawStep() {
        switch (currentStep) {
        case STEP_LOGIN_INN:
            drawLoginInnStep();
            break;
        case STEP_CONTROL_QUESTION:
            drawControlQuestionStep();
            break;
        case STEP_PASSWORD:
            drawSigninStep();
            break;
        default:
            break;
        }
    }

    private void drawSigninStep() {
        // Skipped when a layout is already shown; a successful repeat request empties the
        // container first, so this step is rebuilt.
        if (stepContainer.getChildCount() > 0) {
            return;
        }
        // Closes the progress dialog opened for the answer check before the new layout goes in.
        DialogHelper.dismissMessageDialog((AppCompatActivity) context.getActivity());

        LayoutInflater inflater = context.getLayoutInflater();
        signInLayout = inflater.inflate(LayoutIds.restore_access_signin_layout, null);

        password = (EditText) signInLayout.findViewById(ViewIds.pwd);
        password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                int passwordLength = s.length();
                // Sign-in is enabled only while the password has at least one character.
                setSignInBtnEnabled(passwordLength > 0);
            }
        });

        labelActionTime = signInLayout.findViewById(ViewIds.label_code_action_time);
        circularTimeProgress = (CircularTimeProgress) signInLayout.findViewById(ViewIds.circle_timer);

        repeatButton = (Button) signInLayout.findViewById(ViewIds.btn_code_action);
        repeatButton.setOnClickListener(this::handleRepeatSms);

        Button button = (Button) signInLayout.findViewById(ViewIds.optional_action_button);
        button.setText(Localization.getLocalizedString(context.getContext(), StringIds.cancel));
        signInLayout.findViewById(ViewIds.optional_action_button).setOnClickListener(cancelRestoreAccess);
        signInBtn = (Button) signInLayout.findViewById(ViewIds.action_button);
        signInBtn.setText(Localization.getLocalizedString(context.getContext(), StringIds.signIn));
        // Starts disabled because the new password field is empty.
        setSignInBtnEnabled(false);
        signInBtn.setOnClickListener(this::returnCredentials);
        stepContainer.addView(signInLayout);

        // Called last because setupSMSTime uses the timer, label and repeat button found above.
        setupSMSTime();
    }

    /**
     * Asks again for a code by repeating the answer check with the saved answer and tempId.
     */
    private void repeatSMS() {
        DialogHelper.showDefaultDialog((AppCompatActivity) context.getActivity());

        Bundle args;

        // Cleared so that setupSMSTime starts a fresh countdown when the sign-in layout is
        // rebuilt.
        animator = null;
        // On this screen the container's action_button is the sign-in button, which gets the same
        // tags as the answer step.
        repeatButton = (Button) stepContainer.findViewById(ViewIds.action_button);
        repeatButton.setTag("com.valritix.mbcphone.threads.worker.ForgotPasswordCheckDataWorker.");
        repeatButton.setTag(ViewIds.PresenterObjectTag, this);

        args = new Bundle();
        args.putString("Answer", answer);
        args.putString("TempID", tempId);

        // The reply comes back while currentStep is STEP_PASSWORD, so nextStep either shows the
        // error or rebuilds the sign-in screen.
        MBSClient.instance.notificationController.startRequest(context,
                "com.valritix.mbcphone.threads.worker.ForgotPasswordCheckDataWorker.", bankData, 141, args);
    }

    private void setupSMSTime() {

        // With a pending error only the dialog is shown and no countdown starts.
        if(!TextUtils.isEmpty(error)){
            showError();
        }else{
            // A main-looper handler makes the animator callbacks update views on the UI thread.
            handler = new Handler(Looper.getMainLooper());

            Pattern pattern = TextPatterns.PATTERN;

            String recoveryTimeoutStr = null;

            FunctionalitySettings functionalitySettings = MBSClient.instance.pushManager.getFunctionalitySettings();
            if (functionalitySettings != null) {
                recoveryTimeoutStr = functionalitySettings.getSetting(
                                "restoreAuthAccess",
                                ConfigKey.RESTORE_AUTH_RECOVERY_TIMEOUT.toString());

            }
            // recoveryTimeout is used as seconds: it sets the timer total here and is multiplied
            // by 1000 for the countdown.
            int recoveryTimeout = org.spongycastle.asn1.cmc.a_2.C(0, recoveryTimeoutStr);

            codeTimeout = recoveryTimeout;

            // time left until the code may be requested again
            long remaining = System.currentTimeMillis() + recoveryTimeout * 1000 - System.currentTimeMillis();

            // The two clock reads nearly cancel, so remaining is about recoveryTimeout * 1000 ms;
            // 60 gives 60000 and shows the label, 0 gives 0 and shows the repeat button at once.
            boolean needShowLabel = remaining >= 1000;

            circularTimeProgress.setTotalSeconds(recoveryTimeout);
            labelActionTime.setVisibility(needShowLabel ? View.VISIBLE : View.GONE);
            repeatButton.setVisibility(needShowLabel ? View.GONE : View.VISIBLE);

            // The animator check keeps a second countdown from starting while one already runs.
            if (needShowLabel && animator == null) {
                startAnimator(remaining);
            } else if (!needShowLabel) {
                circularTimeProgress.setProgress(0);
            }
        }
    }

    private void startAnimator(long remaining) {
        // The start value uses long division, so 60000 ms starts at 60 and 1500 ms at 1, counting
        // down to 0 over the full remaining time.
        animator = ValueAnimator.ofFloat(remaining / 1000, 0);
        animator.setDuration(remaining);

        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Seconds left, falling linearly from the start value to zero.
                progressTime = (Float) animation.getAnimatedValue();
                if (handler != null) {
                    handler.post(updateTimeRunnable);
                }

            }
        });
        // When the countdown ends the label is swapped for the repeat button.
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (handler != null) {
                    handler.post(showRepeatRunnable);
                }
            }
        });
        animator.start();
    }

    /**
     * Runs on the main looper and only touches the timer once the sign-in layout exists.
     */
    private final Runnable updateTimeRunnable = new Runnable() {
        @Override
        public void run() {
            if (signInLayout != null) {
                circularTimeProgress.setProgress(progressTime);
            }
        }
    };

    /**
     * Guarded the same way as updateTimeRunnable, since it changes sign-in views.
     */
    private final Runnable showRepeatRunnable = new Runnable() {
        @Override
        public void run() {
            if (signInLayout != null) {
                showRepeat();
            }
        }
    };

    private void setSignInBtnEnabled(boolean enabled) {
        signInBtn.setEnabled(enabled);
    }

    private void showRepeat() {
        labelActionTime.setVisibility(View.GONE);
        repeatButton.setVisibility(View.VISIBLE);
    }

    private void drawLoginInnStep() {
        // Returns early when a layout is already present, so redraws never stack duplicates.
        if (stepContainer.getChildCount() > 0) {
            return;
        }

        LayoutInflater inflater = context.getLayoutInflater();
        View stepLayout = inflater.inflate(LayoutIds.restore_access_login_inn_layout, null);

        TextInputLayout loginLayout = (TextInputLayout) stepLayout.findViewById(ViewIds.login_wrapper);
        TextInputLayout innLayout = (TextInputLayout) stepLayout.findViewById(ViewIds.inn_wrapper);

        loginEditText = (EditText) stepLayout.findViewById(ViewIds.login);
        innEditText = (EditText) stepLayout.findViewById(ViewIds.inn);
        
        // The end icon of each wrapper clears its field and moves focus back to it.
        loginLayout.setEndIconOnClickListener(this::clearLogin);
        innLayout.setEndIconOnClickListener(this::clearInn);
        
        
        loginEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Both watchers check both fields, so Next is enabled only when login and INN are
                // each non-empty.
                View actionBtn = stepLayout.findViewById(ViewIds.action_button);
                String login = loginEditText.getText().toString();
                String inn = innEditText.getText().toString();
                actionBtn.setEnabled(validateLoginInn(login, inn));
            }
        });
        
        innEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                View actionBtn = stepLayout.findViewById(ViewIds.action_button);
                String login = loginEditText.getText().toString();
                String inn = innEditText.getText().toString();
                actionBtn.setEnabled(validateLoginInn(login, inn));
            }
        });
        
        
        Button button = (Button) stepLayout.findViewById(ViewIds.optional_action_button);
        button.setText(Localization.getLocalizedString(context.getContext(), StringIds.cancel));
        stepLayout.findViewById(ViewIds.optional_action_button).setOnClickListener(cancelRestoreAccess);
        button = (Button) stepLayout.findViewById(ViewIds.action_button);
        button.setText(Localization.getLocalizedString(context.getContext(), StringIds.nextButton));
        // Next starts disabled until both watchers see text.
        stepLayout.findViewById(ViewIds.action_button).setEnabled(false);
        stepLayout.findViewById(ViewIds.action_button).setOnClickListener(this::submitLoginInn);
        stepContainer.addView(stepLayout);
    }

    private void drawControlQuestionStep() {
        if (stepContainer.getChildCount() > 0) {
            return;
        }

        LayoutInflater inflater = context.getLayoutInflater();
        View stepLayout = inflater.inflate(LayoutIds.restore_access_control_question_layout, null);

        TextInputLayout answerLayout = (TextInputLayout) stepLayout.findViewById(ViewIds.answer_wrapper);
        answerEditText = (EditText) stepLayout.findViewById(ViewIds.answer);
        
        answerLayout.setEndIconOnClickListener(this::clearAnswer);
        // Next is enabled only while the answer has at least one character.
        answerEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                View actionBtn = stepLayout.findViewById(ViewIds.action_button);
                int len = s.length();
                actionBtn.setEnabled(len > 0);
            }
        });

        StyledAppCompatTextView controlQuestionLabel = (StyledAppCompatTextView) stepLayout.findViewById(ViewIds.control_question_label);
        controlQuestionLabel.setText(Localization.getLocalizedString(context.getContext(), StringIds.restoreAccessControlQuestion));
        StyledAppCompatTextView actionLabel = (StyledAppCompatTextView) stepLayout.findViewById(ViewIds.action_label);
        // The question text is the one stored from the login step's response.
        actionLabel.setText(question);
        Button button = (Button) stepLayout.findViewById(ViewIds.optional_action_button);
        button.setText(Localization.getLocalizedString(context.getContext(), StringIds.cancel));
        stepLayout.findViewById(ViewIds.optional_action_button).setOnClickListener(cancelRestoreAccess);
        button = (Button) stepLayout.findViewById(ViewIds.action_button);
        button.setText(Localization.getLocalizedString(context.getContext(), StringIds.nextButton));
        stepLayout.findViewById(ViewIds.action_button).setEnabled(false);
        stepLayout.findViewById(ViewIds.action_button).setOnClickListener(this::submitAnswer);
        stepContainer.addView(stepLayout);
    }

    /**
     * Moves currentStep forward, and empties the container only when a new layout must be drawn.
     */
    private void nextStep() {
        Integer nextStep = null;
        switch (currentStep) {
        // The login step always moves on, whatever the response holds; failures here come only
        // through onRequestFailed.
        case STEP_LOGIN_INN:
            nextStep = STEP_CONTROL_QUESTION;
            stepContainer.removeAllViews();
            break;
        case STEP_CONTROL_QUESTION:
        case STEP_PASSWORD:
            // A non-empty error or a false IsAllowOperation keeps the current step and layout, so
            // drawStep then redraws nothing.
            if (!(TextUtils.isEmpty(error)) || !isSuccess) {
                showError();
            } else {
                // Both a correct answer and a successful repeat lead here; removeAllViews makes
                // drawSigninStep rebuild even when already on the password step.
                nextStep = STEP_PASSWORD;
                stepContainer.removeAllViews();
            }
            break;
        default:
        }

        //if it is needed to go to the next step
        if (nextStep != null) {
            currentStep = nextStep;
        }
    }

    /**
     * Builds the message from the server error and the remaining answer attempts, and closes the
     * screen when none are left.
     */
    private void showError() {

        // The attempt count comes from the last response, and a negative value is treated as zero.
        int attemptsCount = Integer.valueOf(answerAttemptsNumber);
        attemptsCount = (attemptsCount < 0) ? 0 : attemptsCount;

        String restoreAccessErrorAttemptsCountLabelTemplate = Localization.getLocalizedFormat(context.getContext(), StringIds.restoreAccessErrorAttemptsCountLabelTmpl
                , attemptsCount);

        // For example, error "Wrong answer" with 2 attempts gives that text, a blank line, then
        // the template filled with 2; with 0 attempts only the error is shown, or the template if
        // the error is empty.
        String message = attemptsCount == 0 ?
                (!TextUtils.isEmpty(error) ? error : restoreAccessErrorAttemptsCountLabelTemplate) :
                (!TextUtils.isEmpty(error) ? error + "\n\n" + restoreAccessErrorAttemptsCountLabelTemplate :
                        restoreAccessErrorAttemptsCountLabelTemplate);

        if (attemptsCount == 0) {
            // no attempts left: close the screen once the dialog is dismissed
           DialogHelper.showTooltipWithExtras((AppCompatActivity) context.getActivity(),
                    message, null, this::finishAfterError);
        } else {
           // Attempts remain, so the dialog only informs and the form stays open.
           DialogHelper.showTooltipWithExtras((AppCompatActivity) context.getActivity(),
                    message, null, null);
        }

        // The error is cleared after display so the same value is not shown a second time.
        error = "";
    }

    /**
     * Handles a finished request for any step: closes the dialog, stores the response, then moves
     * on and redraws.
     */
    @Override
    public void onRequestDone(Bundle b, Object result) {
        // Ignores late results once the controller has no fragment.
        if(context == null){return;}
        switch (currentStep) {

        case STEP_LOGIN_INN:
        case STEP_CONTROL_QUESTION:
        case STEP_PASSWORD:
            DialogHelper.dismissMessageDialog((AppCompatActivity) context.getActivity());
            // The data must be stored first, because nextStep decides on error and isSuccess.
            setNextStepData(b);
            doNextStep();
            break;
        default:
            break;
        }
    }

    /**
     * Missing keys default to an empty string or false; only responses to the answer check fill
     * error and isSuccess.
     */
    private void setNextStepData(Bundle b) {
        switch (currentStep) {
        case STEP_LOGIN_INN:
            answerAttemptsNumber = b.getString("AnswerAttemptsNumber", "");
            passwordAttemptsNumber = b.getString("PasswordAttemptsNumber", "");
            question = b.getString("Question", "");
            tempId = b.getString("TempID", "");
            break;
        case STEP_CONTROL_QUESTION:
        case STEP_PASSWORD:
            answerAttemptsNumber = b.getString("AnswerAttemptsNumber", "");
            passwordAttemptsNumber = b.getString("PasswordAttemptsNumber", "");
            question = b.getString("Question", "");
            error = b.getString("Errors", "");
            tempId = b.getString("TempID", "");
            isSuccess = b.getBoolean("IsAllowOperation", false);
            break;
        default:
            break;
        }
    }

    /**
     * A failed request leaves the step unchanged and shows the message passed in s.
     */
    @Override
    public void onRequestFailed(Bundle b, String s, String description) {
        if(context == null){return;}
       DialogHelper.dismissMessageDialog((AppCompatActivity) context.getActivity());
       DialogHelper.showTooltipWithExtras((AppCompatActivity) context.getActivity(), s, null, null);
    }

    /**
     * Order matters: nextStep sets currentStep and may empty the container before drawStep picks
     * the layout.
     */
    private void doNextStep() {
        nextStep();
        drawStep();
    }

}
