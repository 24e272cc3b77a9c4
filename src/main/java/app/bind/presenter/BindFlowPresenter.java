/*
 * Drives a multi-step device binding screen by holding one step presenter (a CancelCallback) at a
 * time and replacing it as the flow advances. The constructor reads the bind action type from the
 * fragment arguments and the step from saved state, then builds the step presenter through the
 * overridable createPresenter and feeds it empty arguments followed by the saved state. attachView
 * needs the host's root view: it lets the presenter inflate into the controls container and wires
 * the next-step button and a keyboard layout listener. CryptoProfileBindPresenter reports back
 * through handleActionId, which maps an action ID to a step, swaps the presenter and builds its
 * view in the same container.
 */
package app.bind.presenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import app.auth.listeners.ClickHandler;
import app.dialogs.DialogHelper;
import app.mbc.screens.MultiHolder;
import app.elbetor.DeviceManageFlow;
import app.elbetor.ElbeTorPresenter;
import app.resources2.StringIds;
import app.resources2.ViewIds;
import app.screens.BaseFragment;
import app.screens.KeyboardLayoutListener;

import com.valritix.mbcphone.activities.AuthActivity;
import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.elbetor.PCOfflineBindPresenter;
import com.valritix.mbcphone.widget.binding.BindSmsPresenter;

import content.MultiListener;

import app.dalrelix.Localization;

import app.banking.AccountRegistry;

/**
 * Runs the bind steps. Step 2 picks a crypto profile, 3 is SMS, 4 is e-token and 5 is ElbeTor.
 * Subclasses supply step 1.
 */
public abstract class BindFlowPresenter {
    public final BaseFragment host;
    public final AccountRegistry bindListener;
    public final int bindActionType;
    /**
     * Current step number; it decides which presenter createPresenter builds, and back and cancel
     * handling read it.
     */
    public int bindStep;
    public ViewGroup controlsContainer;
    public Button nextStepButton;
    /**
     * The active step presenter. It is null when createPresenter matched nothing, for example step
     * 1 in this base class or a refused step 5.
     */
    public CancelCallback presenter;
    public long lastEventTime = 0L;
    /**
     * Kept so that a repeated attachView can remove the earlier listener from the activity root
     * before adding a new one, leaving only one listener on that tree.
     */
    private KeyboardLayoutListener keyboardLayoutListener;

    public BindFlowPresenter(BaseFragment host, Bundle state) {
        this.host = host;
        this.bindListener = (AccountRegistry) MBSClient.instance.notificationController.accountRegistry;

        // getArguments() must be non-null here; a missing BindActionType key yields 0.
        bindActionType = host.getArguments().getInt("BindActionType");

        // Saved state wins; a fresh start, with null state or no BindStep key, begins at step 1.
        bindStep = state != null && state.containsKey("BindStep")
                ? state.getInt("BindStep")
                : 1;

        // Only step 5 uses the key ID, to choose between its two presenters.
        String keyId = state != null ? state.getString("PC_KEY_ID") : null;

        // createPresenter is overridable and runs here before any subclass field is assigned, so
        // overrides must not rely on their own instance fields.
        presenter = createPresenter(state, keyId);

        if (presenter != null) {
            // Empty arguments come first so that restoreState can then overwrite them with saved
            // values; for a new flow, restoreState gets null.
            presenter.initFromArguments(new Bundle());
            presenter.restoreState(state);
        }
    }

    /**
     * Returns null for step 1, for any unknown step, and for step 5 when ElbeTor is local and
     * unlicensed, the last after showing an alert.
     */
    public CancelCallback createPresenter(Bundle state, String keyId) {
        switch (bindStep) {
            case 2:
                return new CryptoProfileBindPresenter(host, bindListener, bindActionType);
            case 3:
                return new BindSmsPresenter(host, bindListener, bindActionType);
            case 4:
                return new EtokenBindPresenter(host, bindListener, bindActionType);
            case 5:
                // ElbeTor is allowed when it is not local or when licensed. With no key, the
                // offline bind presenter is used.
                boolean isLicensed = MBSClient.instance.dbHelper.isLicensed();
                if (!MBSClient.instance.elbeTorHolder.isElbeTorLocal() || isLicensed) {
                    MultiHolder elbeTor = MBSClient.instance.elbeTorHolder;
                    AccountRegistry accountRegistry = ((AccountRegistry) ((MBSClient) elbeTor.first)
                            .notificationController.accountRegistry);
                    return elbeTor.hasKey(keyId, isLicensed)
                            ? new DeviceManageFlow(host, accountRegistry, state, bindActionType)
                            : new PCOfflineBindPresenter(host, accountRegistry, state, bindActionType);
                } else {
                    // The app name is formatted into a localized template and shown in an alert;
                    // returning null leaves step 5 without a presenter.
                    Bundle extras = new Bundle(1);
                    Object[] args = new Object[] { host.getString(StringIds.app_name) };
                    String err = Localization.getLocalizedFormat(host.getContext(),
                            StringIds.pcInternalNoLicenceErrorTmpl, args);
                    extras.putString("Errors", err);
                    DialogHelper.showAlertDialog(host.getActivity(),
                            err, null, new MultiListener(29, this));
                    return null;
                }
            default:
                break;
        }

        return null;
    }

    /**
     * The presenter built in the constructor draws into controls_container only here, so this must
     * run before the step is visible.
     */
    public void attachView() {
        View rootView = host.rootView;
        controlsContainer = (ViewGroup) rootView.findViewById(ViewIds.controls_container);

        if (presenter != null) {
            presenter.createView(controlsContainer);
        }

        nextStepButton = (Button) rootView.findViewById(ViewIds.nextStepButton);
        if (nextStepButton != null) {
            nextStepButton.setText(
                    Localization.getLocalizedString(host.getContext(), StringIds.nextStep));
            nextStepButton.setOnClickListener(new ClickHandler(12, this));

            View activityRoot = (View) host.getActivity().findViewById(ViewIds.activityRoot);
            if (keyboardLayoutListener != null) {
                activityRoot.getViewTreeObserver().removeOnGlobalLayoutListener(keyboardLayoutListener);
            }
            keyboardLayoutListener = new KeyboardLayoutListener(this, activityRoot, 1);
            activityRoot.getViewTreeObserver()
                    .addOnGlobalLayoutListener(keyboardLayoutListener);
        }
    }

    /**
     * Only valid while the step presenter is a BindSmsPresenter (step 3). It fills its code field
     * and hides the soft keyboard from whichever view has focus, and does nothing once that
     * presenter's fragment is detached.
     */
    public final void setCodeText(String code) {
        BindSmsPresenter smsPresenter = (BindSmsPresenter) presenter;
        Fragment smsHost = smsPresenter.fragment;
        if (smsHost.getActivity() != null) {
            ((EditText) smsPresenter.rootLayout.findViewById(ViewIds.code)).setText(code);
            View currentFocus = smsHost.getActivity().getCurrentFocus();
            if (currentFocus != null) {
                smsPresenter.inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
            }
        }
    }

    /**
     * The existing task is cleared, so back from the auth screen cannot return to this flow; the
     * method does nothing when the fragment is detached.
     */
    public final void openAuthActivity() {
        if (host.getActivity() == null) {
            return;
        }

        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.setClass(host.getActivity(), AuthActivity.class);
        host.getActivity().startActivity(intent);
    }

    public abstract void onSuccess(Bundle extras);

    public abstract void onCancel();

    /**
     * An unknown action ID keeps bindStep unchanged, so createPresenter rebuilds a presenter for
     * the current step, or returns null; only the ElbeTor IDs pass a key ID on.
     */
    public void handleActionId(Bundle extras) {
        String actionId = extras.getString("ActionID");
        String keyId;

        switch (actionId) {
            case "GET_CRYPTO_PROFILES":
                bindStep = 2;
                keyId = null;
                break;
            case "REQUEST_SMS_CODE":
                bindStep = 3;
                keyId = null;
                break;
            case "REQUEST_ETOKEN_CODE":
                bindStep = 4;
                keyId = null;
                break;
            case "GET_ELBETOR_PROFILE":
            case "ELBETOR_AUTH":
                keyId = extras.getString("PC_KEY_ID");
                bindStep = 5;
                break;
            default:
                keyId = null;
                break;
        }

        // State is null, so the new presenter starts from the extras that triggered it rather than
        // from saved state.
        CancelCallback presenter2 = createPresenter(null, keyId);

        // Replaced even when null, which drops the previous presenter.
        presenter = presenter2;

        if (presenter2 != null) {
            presenter2.initFromArguments(extras);
            presenter2.restoreState(null);
            presenter2.createView(controlsContainer);

            // Steps 1 and 2 keep the next-step button; from step 3 on it is hidden.
            if (bindStep == 1 || bindStep == 2) {
                return;
            }

            if (nextStepButton != null) {
                nextStepButton.setVisibility(View.GONE);
            }
        }
    }

    public final void onBackPressed() {
        // At step 5, back retries ElbeTor instead of closing. This relies on the step 5
        // presenter being a ElbeTorPresenter.
        if (bindStep == 5 && presenter != null) {
            ((ElbeTorPresenter) presenter).onRetry();
        } else {
            host.getActivity().finish();
        }
    }
}
