/*
 * Handles the e-token code step. It shows a six-pin field labelled with the token number and sends
 * the stored code, profile, sign parameters and name to a background worker as CHECK_ETOKEN_CODE.
 * Values come in through initFromArguments, and saveState and restoreState carry the same five
 * values across recreation, the code included. A good reply ends the flow through the bind state's
 * onSuccess. An error shows a tooltip, after which onResult either clears the code for another try
 * while attempts remain or cancels the flow.
 */
package app.bind.presenter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.e2_2;

import app.binding.PinEntryBinding;
import app.dialogs.DialogHelper;
import app.dialogs.ViewUtils;
import app.resources2.LayoutIds;
import app.resources2.StringIds;
import app.resources2.ViewIds;
import app.screens.BaseFragment;

import callbacks.ActionFormCallback;
import app.contracts.BindStateHost;

import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.view.styled.PinEditText;
import com.valritix.mbcphone.view.styled.StyledAppCompatTextView;

import app.dalrelix.Localization;

import app.banking.AccountRegistry;

public final class EtokenBindPresenter implements CancelCallback, ActionFormCallback {
    public final int bindActionType;
    public final BaseFragment host;
    public final AccountRegistry bindListener;
    /**
     * Shown in the label through the deviceTmpl template; empty when the arguments lack it.
     */
    public String etokenNumber;
    /**
     * Null until restored or typed; it is cleared to an empty string on a retry.
     */
    public String code;
    /**
     * Passed unchanged from the arguments into the request.
     */
    public Bundle signParams;
    /**
     * Set in createView; onResult uses it, so the view must exist first.
     */
    public InputMethodManager inputMethodManager;
    public final e2_2 pinWatcher = new e2_2(8, this);
    public String bindName;
    public PinEntryBinding binding;
    public String profileUid;

    public EtokenBindPresenter(BaseFragment fragment, AccountRegistry listener, int actionType) {
        host = fragment;
        bindListener = listener;
        bindActionType = actionType;
    }

    @Override
    public final void sendBindRequest() {
        DialogHelper.showDefaultDialog((AppCompatActivity) host.getActivity());

        Bundle extras = new Bundle();
        extras.putString("ActionID", "CHECK_ETOKEN_CODE");
        extras.putString("AuthProfileUID", profileUid);
        extras.putString("CODE", code);
        extras.putBundle("SIGN_PARAMS", signParams);
        extras.putInt("BindActionType", bindActionType);
        extras.putString("BindName", bindName);

        MBSClient.instance.notificationController
                .startWorker(host,
                        "com.valritix.mbcphone.threads.worker.BindActionsDataWorker.4",
                        bindListener, 92, extras);
    }

    @Override
    public final void onBindResult(Bundle extras) {
        if (host.getActivity() == null) {
            return;
        }

        DialogHelper.dismissMessageDialog((AppCompatActivity) host.getActivity());

        ((BindStateHost) host.getActivity()).getBindState().onSuccess(extras);
    }

    @Override
    public final void showError(Bundle extras) {
        if (host.getActivity() == null) {
            return;
        }

        DialogHelper.dismissMessageDialog((AppCompatActivity) host.getActivity());

        // Example: AttemptsLeft 2 shows the wrong-code template with "2", while 0 or a missing key
        // shows the Errors text from extras.
        int attemptsLeft = extras.getInt("AttemptsLeft", 0);
        String error = attemptsLeft > 0
                ? Localization.getLocalizedFormat(host.getContext(),
                        StringIds.errorWrongVerificationCodeTmpl, String.valueOf(attemptsLeft))
                : extras.getString("Errors");

        // Passing extras and this makes onResult receive the same AttemptsLeft value.
        DialogHelper.showTooltipWithExtras((AppCompatActivity) host.getActivity(), error, extras, this);
    }

    @Override
    public final void onResult(Bundle extras) {
        if (host.getActivity() == null) {
            return;
        }

        // With attempts left, the stored and shown code are cleared and the keyboard comes back;
        // with none left, the flow is cancelled.
        if (extras.getInt("AttemptsLeft", 0) > 0) {
            code = "";
            binding.pinEditText.setText("");
            inputMethodManager.toggleSoftInput(2, 1);
        } else {
            ((BindStateHost) host.getActivity()).getBindState().onCancel();
        }
    }

    @Override
    public final void restoreState(Bundle state) {
        // Each key is applied only when present, so a null or partial state keeps what
        // initFromArguments set.
        if (state != null && state.containsKey("AuthProfileUID")) {
            profileUid = state.getString("AuthProfileUID");
        }
        if (state != null && state.containsKey("ETOKEN_NUMBER")) {
            etokenNumber = state.getString("ETOKEN_NUMBER");
        }
        if (state != null && state.containsKey("CODE")) {
            code = state.getString("CODE");
        }
        if (state != null && state.containsKey("SIGN_PARAMS")) {
            signParams = state.getBundle("SIGN_PARAMS");
        }
        if (state != null && state.containsKey("BindName")) {
            bindName = state.getString("BindName");
        }
    }

    @Override
    public final void initFromArguments(Bundle extras) {
        // A missing UID or token number defaults to an empty string, while sign params and name
        // stay null.
        profileUid = extras.getString("AuthProfileUID", "");
        etokenNumber = extras.getString("ETOKEN_NUMBER", "");
        signParams = extras.getBundle("SIGN_PARAMS");
        bindName = extras.getString("BindName");
    }

    @Override
    public final void createView(ViewGroup container) {
        if (host.getActivity() == null) {
            return;
        }

        // The container is shared with the other step presenters, so the previous step's views are
        // removed first.
        container.removeAllViews();

        View root = LayoutInflater.from(container.getContext())
                .inflate(LayoutIds.bind_etoken_layout, container, false);

        // Both views are required; a layout missing either throws with the resource name instead
        // of failing later.
        int id = ViewIds.code;
        PinEditText pinEditText = (PinEditText) ViewUtils.findOptionalView(root, id);
        if (pinEditText == null) {
            String resId = root.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resId));
        } else {
            id = ViewIds.label_info;
            StyledAppCompatTextView labelText = (StyledAppCompatTextView) ViewUtils.findOptionalView(root, id);
            if (labelText == null) {
                String resId = root.getResources().getResourceName(id);
                throw new NullPointerException("Missing required view with ID: ".concat(resId));
            } else {
                // The root of bind_etoken_layout must be a RelativeLayout for this cast.
                RelativeLayout layout = (RelativeLayout) root;
                binding = new PinEntryBinding(layout, pinEditText, labelText, 0);
                container.addView(layout);

                View appbar = host.getActivity().findViewById(ViewIds.appbar);
                TextView title = (TextView) appbar.findViewById(ViewIds.title);
                title.setText(Localization.getLocalizedString(host.getContext(), StringIds.enterCode));
                appbar.setVisibility(View.VISIBLE);

                ((AppCompatActivity) host.getActivity()).getSupportActionBar().show();
                binding.labelText.setText(Localization.getLocalizedFormat(host.getContext(),
                        StringIds.deviceTmpl, etokenNumber));
                // The restored code is put back before pinWatcher is added, so the watcher does
                // not see this change.
                binding.pinEditText.setText(code);
                binding.pinEditText.setPinsCount(6);
                binding.pinEditText.addTextChangedListener(pinWatcher);

                View content = host.getActivity().findViewById(ViewIds.content);
                content.setVisibility(View.VISIBLE);

                inputMethodManager = (InputMethodManager) host.getActivity()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                // 2 and 1 are InputMethodManager.SHOW_FORCED and HIDE_IMPLICIT_ONLY; the keyboard
                // is toggled up before focusing the PIN field.
                inputMethodManager.toggleSoftInput(2, 1);
                binding.pinEditText.requestFocus();
            }
        }
    }

    @Override
    public final void saveState(Bundle outState) {
        outState.putString("AuthProfileUID", profileUid);
        outState.putString("ETOKEN_NUMBER", etokenNumber);
        outState.putString("CODE", code);
        outState.putBundle("SIGN_PARAMS", signParams);
        outState.putString("BindName", bindName);
    }
}
