/*
 * Drives an SMS-code confirmation screen for a binding action. It inflates the code-entry layout
 * into a container, counts down until the code may be requested again, and sends the entered code
 * to a background worker. State arrives through initFromArguments or restoreState and goes back
 * out through saveState. The worker's answer comes back through onBindResult, or through showError
 * and onResult when the code was rejected. The fragment lifecycle drives two resets: on pause the
 * view is dropped so createView rebuilds it, and on stop the countdown is dropped so updateTimer
 * starts a new one; timerAnimator is null whenever no countdown exists.
 */
package com.valritix.mbcphone.widget.binding;

import app.action.DocumentUtils2;
import app.auth.listeners.ClickHandler;
import app.banking.AccountRegistry;
import binding.SignSmsBinding;
import app.bind.presenter.CancelCallback;
import app.dalrelix.Localization;
import app.dialogs.DialogHelper;
import app.dialogs.ViewUtils;
import callbacks.ActionFormCallback;
import app.contracts.BindStateHost;
import app.resources2.LayoutIds;
import app.resources2.StringIds;
import app.resources2.ViewIds;
import app.screens.BaseFragment;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.d_2;
import androidx.appcompat.widget.e2_2;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.dialogs.DelegatingAnimatorListener;
import com.valritix.mbcphone.view.styled.CircularTimeProgress;
import com.valritix.mbcphone.view.styled.PinEditText;
import com.valritix.mbcphone.view.styled.StyledAppCompatTextView;
import com.valritix.mbcphone.view.styled.StyledMaterialButton;

public class BindSmsPresenter implements CancelCallback, ActionFormCallback, LifecycleEventObserver {
    public final BaseFragment fragment;
    public final AccountRegistry accountRegistry;
    public SignSmsBinding binding;
    public RelativeLayout rootLayout;
    public InputMethodManager inputMethodManager;

    public String authProfileUid;
    public String telephone;
    public String code;
    public Bundle signParams;
    /**
     * A wall-clock time in milliseconds, compared with System.currentTimeMillis; the countdown
     * ends timeoutSeconds after it.
     */
    public long codeTime;
    /**
     * Null means no countdown exists; updateTimer only creates one while it is null.
     */
    public ValueAnimator timerAnimator;
    public String bindName;

    public final int bindActionType;
    public final int pinCount;
    public final int timeoutSeconds;

    public BindSmsPresenter(BaseFragment fragment, AccountRegistry accountRegistry, int bindActionType) {
        this.fragment = fragment;
        this.accountRegistry = accountRegistry;
        this.bindActionType = bindActionType;

        // Read once per presenter: createView passes both values to the code input and the timer
        // progress, and updateTimer uses timeoutSeconds.
        pinCount = DocumentUtils2.getSmsAuthLength();
        timeoutSeconds = DocumentUtils2.getSmsPassTimeToLive();
        // From here on onStateChanged gets the fragment's events. createView must have run before
        // the first ON_PAUSE, because that handler uses the view and keyboard manager it sets.
        fragment.getLifecycle().addObserver(this);
    }

    @Override
    public final void sendBindRequest() {
        AppCompatActivity activity = (AppCompatActivity) fragment.getActivity();
        // A dialog stays up while the worker runs; onBindResult and showError call
        // dismissMessageDialog on the same activity.
        DialogHelper.showDefaultDialog(activity);

        // onBindResult checks the "CHECK_SMS_CODE" ActionID to tell a code-check result from any
        // other result.
        Bundle bundle = new Bundle();
        bundle.putString("ActionID", "CHECK_SMS_CODE");

        bundle.putString("AuthProfileUID", authProfileUid);
        bundle.putString("CODE", code);
        bundle.putBundle("SIGN_PARAMS", signParams);
        // bindActionType is fixed by the constructor; the other values come from the restored or
        // initial arguments, and code comes from the input.
        bundle.putInt("BindActionType", bindActionType);
        bundle.putString("BindName", bindName);

        MBSClient.instance.notificationController.runWorker(
                fragment, "com.valritix.mbcphone.threads.worker.BindActionsDataWorker.3", accountRegistry, 92, bundle);
    }

    @Override
    public final void restoreState(Bundle bundle) {
        // Each key is copied only when present, so a missing key keeps the current value and a
        // null bundle changes nothing.
        if (bundle != null && bundle.containsKey("AuthProfileUID"))
            authProfileUid = bundle.getString("AuthProfileUID");

        if (bundle != null && bundle.containsKey("TELEPHONE"))
            telephone = bundle.getString("TELEPHONE");

        if (bundle != null && bundle.containsKey("CODE")) {
            code = bundle.getString("CODE");
        }

        if (bundle != null && bundle.containsKey("SIGN_PARAMS")) {
            signParams = bundle.getBundle("SIGN_PARAMS");
        }

        if (bundle != null && bundle.containsKey("CODE_TIME")) {
            codeTime = bundle.getLong("CODE_TIME");
        }

        if (bundle != null && bundle.containsKey("BindName")) {
            bindName = bundle.getString("BindName");
        }
    }

    // Shows the countdown until the code may be requested again, or the resend button once it ran out.
    public final void updateTimer() {
        // Example: timeoutSeconds 60, codeTime 10 000 000 and now 10 030 000 give 60 000 - 30 000
        // = 30 000 ms left, so the label shows and a 30 s countdown starts.
        long displaySecondsMilis = codeTime + timeoutSeconds * 1000 - System.currentTimeMillis();
        // Under one second counts as run out: 800 ms left already shows the resend button instead
        // of the time label.
        boolean canResend = displaySecondsMilis < 1000;
        binding.actionTimeLabel.setVisibility(!canResend ? View.VISIBLE : View.GONE);
        binding.repeatButton.setVisibility(canResend ? View.VISIBLE : View.GONE);
        // A running animator is kept. To restart the countdown, timerAnimator must be null first,
        // as onBindResult and ON_STOP make it.
        if (!canResend && timerAnimator == null) {
            // The animated value is the seconds left, falling linearly to 0 over the same number
            // of milliseconds, so it keeps pace with the clock; in the example it runs from 30.0
            // to 0 over 30 000 ms.
            timerAnimator = ValueAnimator.ofFloat(displaySecondsMilis / 1000f, 0f);
            timerAnimator.setDuration(displaySecondsMilis);
            timerAnimator.setInterpolator(new LinearInterpolator());
            timerAnimator.addUpdateListener(new DelegatingAnimatorListener(3, this));
            timerAnimator.addListener(new d_2(5, this));
            timerAnimator.start();
        } else if (canResend) {
            // With no time left the circular progress is reset to empty.
            binding.timerProgress.setProgress(0f);
        }
    }

    @Override
    public final void showError(Bundle bundle) {
        AppCompatActivity activity = (AppCompatActivity) fragment.getActivity();

        DialogHelper.dismissMessageDialog(activity);
        // The default of 0 is never used on its own: the count only matters when the key is
        // present.
        int attemts = bundle.getInt("AttemptsLeft", 0);
        // Three cases: AttemptsLeft 2 gives the wrong-code template filled with "2"; AttemptsLeft
        // 0 gives the no-attempts message; with no AttemptsLeft key the text under "Errors" is
        // used as it stands (null when that key is missing too).
        String err = bundle.containsKey("AttemptsLeft") ?
                attemts > 0 ? Localization.getLocalizedFormat(fragment.getContext(), StringIds.errorWrongVerificationCodeTmpl, String.valueOf(attemts))
                        : Localization.getLocalizedString(fragment.getContext(), StringIds.errorVerificationCodeNoAttemptsRelogRequired)
                : bundle.getString("Errors");
        DialogHelper.showTooltipWithExtras(activity, err, bundle, this);
    }

    @Override
    public final void onResult(Bundle result) {
        // A fragment no longer attached to an activity ignores the result.
        if (fragment.getActivity() == null)
            return;

        // AttemptsLeft above 0 clears the code and stays on the screen; AttemptsLeft 0 or less
        // cancels the binding. Without AttemptsLeft, the binding is cancelled only when Errors
        // contains the localized no-attempts text; otherwise nothing happens.
        if (result.containsKey("AttemptsLeft")) {
            int attemts = result.getInt("AttemptsLeft", 0);
            if (attemts > 0) {
                // The stored code is cleared together with the input, so a later saveState or
                // re-inflation does not bring the rejected digits back.
                code = "";
                ((EditText) rootLayout.findViewById(ViewIds.code)).setText("");
                // Toggles the keyboard with the SHOW_FORCED and HIDE_IMPLICIT_ONLY flags so the
                // user can type the next code.
                inputMethodManager.toggleSoftInput(2, 1);
                return;
            }
        } else if (!result.containsKey("Errors") || !result.getString("Errors", "").contains(Localization.getLocalizedString(fragment.getContext(), StringIds.errorVerificationCodeNoAttempts)))
            return;

        ((BindStateHost) fragment.getActivity()).getBindState().onCancel();
    }

    @Override
    public final void initFromArguments(Bundle bundle) {
        // Unlike restoreState, this overwrites every field except code: missing keys give "" for
        // the profile uid and telephone, null for signParams and bindName, and 0 for codeTime.
        authProfileUid = bundle.getString("AuthProfileUID", "");
        telephone = bundle.getString("TELEPHONE", "");
        signParams = bundle.getBundle("SIGN_PARAMS");
        codeTime = bundle.getLong("CODE_TIME");
        bindName = bundle.getString("BindName");
    }

    @Override
    public final void onBindResult(Bundle resultData) {
        if (fragment.getActivity() == null)
            return;

        AppCompatActivity activity = (AppCompatActivity) fragment.getActivity();
        DialogHelper.dismissMessageDialog(activity);
        // A successful code check passes the result to the bind state and cancels the countdown
        // but keeps the reference. Any other result first nulls timerAnimator so that updateTimer
        // builds a new countdown from the freshly read CODE_TIME.
        if ("CHECK_SMS_CODE".equals(resultData.getString("ActionID"))) {
            ((BindStateHost) fragment.getActivity()).getBindState().onSuccess(resultData);
            if (timerAnimator != null) {
                timerAnimator.cancel();
            }
        } else {
            timerAnimator = null;
            initFromArguments(resultData);
            updateTimer();
        }
    }

    @Override
    public final void createView(ViewGroup container) {
        // The view is built only while rootLayout is null; ON_PAUSE nulls it, so the next call
        // after a pause clears the container and inflates again. Later calls with a view in place
        // only refresh the timer at the end.
        if (rootLayout == null && fragment.getActivity() != null) {
            container.removeAllViews();
            View inflate = LayoutInflater.from(container.getContext()).inflate(LayoutIds.bind_sms_layout, container, false);
            // id always holds the view being looked up, so when a lookup fails the exception below
            // names the first missing view. The order checked is the resend button, timer, code
            // input, time label and info label.
            int id = ViewIds.btn_repeat;
            StyledMaterialButton button = (StyledMaterialButton) ViewUtils.findChildViewById(inflate, id);
            if (button != null) {
                id = ViewIds.circle_timer;
                CircularTimeProgress circularTimeProgress = (CircularTimeProgress) ViewUtils.findChildViewById(inflate, id);
                if (circularTimeProgress != null) {
                    id = ViewIds.code;
                    PinEditText pinEditText = (PinEditText) ViewUtils.findChildViewById(inflate, id);
                    if (pinEditText != null) {
                        id = ViewIds.label_code_action_time;
                        StyledAppCompatTextView timerLabel = (StyledAppCompatTextView) ViewUtils.findChildViewById(inflate, id);
                        if (timerLabel != null) {
                            id = ViewIds.label_info;
                            StyledAppCompatTextView infoLabel = (StyledAppCompatTextView) ViewUtils.findChildViewById(inflate, id);
                            if (infoLabel != null) {
                                binding = new SignSmsBinding((RelativeLayout) inflate, button, circularTimeProgress, pinEditText, timerLabel, 0);
                                rootLayout = (RelativeLayout) inflate;
                                container.addView(rootLayout);

                                View appBar = fragment.getActivity().findViewById(ViewIds.appbar);
                                TextView title = appBar.findViewById(ViewIds.title);
                                title.setText(Localization.getLocalizedString(fragment.getContext(), StringIds.enterSmsCode));
                                appBar.setVisibility(View.VISIBLE);

                                ((AppCompatActivity) fragment.getActivity()).getSupportActionBar().show();

                                // Puts back any code typed before a re-inflation, then sets the
                                // digit count before the watcher is attached.
                                binding.codeInput.setText(code);
                                binding.codeInput.setPinsCount(pinCount);
                                binding.codeInput.addTextChangedListener(textWatcher);
                                binding.repeatButton.setOnClickListener(clickHandler);
                                // The progress counts over the full timeout, while updateTimer
                                // animates only the part still left.
                                binding.timerProgress.setTotalSeconds(timeoutSeconds);

                                fragment.getActivity().findViewById(ViewIds.content).setVisibility(View.VISIBLE);
                                inputMethodManager = (InputMethodManager) fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                                // Same keyboard toggle as in onResult; focus then moves to the
                                // code input before the timer state is applied.
                                inputMethodManager.toggleSoftInput(2, 1);
                                binding.codeInput.requestFocus();
                                updateTimer();

                                return;
                            }
                        }
                    }
                }
            }

            String name = inflate.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(name));
        }

        // Reached when the view was built earlier or there is no activity; only the timer views
        // are updated.
        updateTimer();
    }

    /**
     * Field initializers run before the constructor body, so both listeners exist by the time
     * createView attaches them.
     */
    public final e2_2 textWatcher = new e2_2(9, this);

    public final ClickHandler clickHandler = new ClickHandler(13, this);

    @Override
    public final void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        switch (event) {
            case ON_STOP:
                // Cancelling and nulling here makes the next updateTimer recompute the time left
                // from codeTime, so time spent in the background still counts down.
                if (timerAnimator != null) {
                    timerAnimator.cancel();
                    timerAnimator = null;
                }
                break;
            case ON_PAUSE:
                // The keyboard is hidden through the current view's window token before the view
                // is dropped for rebuilding.
                inputMethodManager.hideSoftInputFromWindow(rootLayout.getWindowToken(), 0);
                rootLayout = null;
                break;
            default:
                break;
        }
    }

    @Override
    public final void saveState(Bundle bundle) {
        // Writes the six keys restoreState reads back; bindActionType, pinCount and timeoutSeconds
        // are not saved because the constructor supplies them again.
        bundle.putString("AuthProfileUID", authProfileUid);
        bundle.putString("TELEPHONE", telephone);
        bundle.putString("CODE", code);
        bundle.putBundle("SIGN_PARAMS", signParams);
        bundle.putLong("CODE_TIME", codeTime);
        bundle.putString("BindName", bindName);
    }
}
