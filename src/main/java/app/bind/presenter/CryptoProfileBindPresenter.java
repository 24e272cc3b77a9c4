/*
 * Presents the choice of an authentication profile and a device name for a bind or unbind request,
 * then starts the next step. Profiles arrive as a parcelable list under Profiles, and restoreState
 * can bring back the chosen position and name before createView draws them. createView inflates
 * the form and picks a lone profile by itself. On a trusted device with one profile, it hides the
 * form and sends at once. sendBindRequest hands PAY_CONTROL profiles straight to the bind state's
 * handleActionId with the key ID; otherwise it starts a background worker, and onBindResult or
 * showError handle the reply. updateSubmitButton enables the shared next-step button only with a
 * non-empty name plus either a trusted device or a chosen profile.
 */
package app.bind.presenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.e2_2;

import app.auth.listeners.ClickHandler;
import app.bank.response.TaggedHolder;
import app.dialogs.DialogHelper;
import app.dialogs.ThemeUtils;
import app.resources2.DrawableIds;
import app.resources2.LayoutIds;
import app.resources2.StringIds;
import app.resources2.ViewIds;
import app.screens.BaseFragment;
import app.session.SessionUtils;
import app.text.TextPatterns;

import app.contracts.BindStateHost;

import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.structures.CryptoKeyInfo;
import com.valritix.mbcphone.structures.FunctionalitySettings;
import com.google.android.material.textfield.TextInputLayout;

import app.dalrelix.Localization;

import java.util.ArrayList;
import java.util.regex.Pattern;

import app.banking.AccountRegistry;
import app.banking.ConfigKey;
import app.banking.ConfirmationMethod;

public final class CryptoProfileBindPresenter implements CancelCallback {
    public final int bindActionType;
    public final BaseFragment host;
    public final AccountRegistry bindListener;
    public EditText authTypeInput;
    /**
     * Comment of the chosen CryptoKeyInfo, sent as PC_KEY_ID for PAY_CONTROL profiles.
     */
    public String fenbeRenId;
    /**
     * NONE until a profile is chosen; updateSubmitButton treats NONE as no choice on a non-trusted
     * device.
     */
    public ConfirmationMethod authType = ConfirmationMethod.NONE;
    /**
     * True for any action type other than 0, or when the settings check with
     * BIND_DEVICE_HIDE_FIRST_STEP passes; when true, the name and profile fields stay hidden.
     */
    public final boolean trustedDevice;
    /**
     * List of CryptoKeyInfo items. It is null after initFromArguments with empty extras until
     * restoreState fills it.
     */
    public ArrayList profiles;
    /**
     * Index of the chosen item in profiles; it is saved and restored together with the list.
     */
    public int position;
    public EditText deviceNameInput;
    /**
     * Set in createView: true only on trusted devices with action type 5 or 6.
     */
    public boolean autoSubmit;
    /**
     * Name of the chosen CryptoKeyInfo, sent as AuthProfileUID.
     */
    public String profileUid;
    /**
     * Device name restored from state; createView prefers it to the default name.
     */
    public String bindName;
    /**
     * A single listener instance shared by the next-step button and the profile selector views.
     */
    public final ClickHandler stepClickListener = new ClickHandler(11, this);

    public CryptoProfileBindPresenter(BaseFragment fragment, AccountRegistry listener, int actionType) {
        host = fragment;
        bindListener = listener;
        bindActionType = actionType;

        FunctionalitySettings settings = MBSClient.instance.pushManager.getSettings();
        trustedDevice = actionType != 0
                || android.support.v4.media.session.e_2.v(ConfigKey.BIND_DEVICE_HIDE_FIRST_STEP, settings,
                        "trustedDevice", "1");
    }

    @Override
    public final void initFromArguments(Bundle extras) {
        // A missing Profiles key yields null. createView calls profiles.size(), so the list must
        // be set here or by restoreState before the view is built.
        profiles = extras.getParcelableArrayList("Profiles");
    }

    @Override
    public final void restoreState(Bundle state) {
        if (state == null) {
            return;
        }

        // Keeps the restored choice and name for createView, which may not have run yet, to show.
        if (state.containsKey("Profiles")) {
            profiles = state.getParcelableArrayList("Profiles");
        }

        // The position is resolved against profiles, so Profiles must be restored as well; a
        // position out of range throws from ArrayList.get.
        if (state.containsKey("Position")) {
            position = state.getInt("Position", 0);

            CryptoKeyInfo info = (CryptoKeyInfo) profiles.get(position);
            authType = info.type;
            profileUid = info.name;
            fenbeRenId = info.comment;
        }

        // Null when absent, which lets createView fall back to the default name.
        bindName = state.getString("BindName", null);

        updateSubmitButton();
    }

    @Override
    public final void createView(ViewGroup container) {
        final CryptoKeyInfo info;

        // Clearing the container first removes the previous step's views, because the step
        // presenters inflate into the same controlsContainer.
        container.removeAllViews();

        LayoutInflater inflater = LayoutInflater.from(container.getContext());
        View root = inflater.inflate(LayoutIds.bind_auth_type_layout, container, false);
        container.addView(root);

        View deviceNameField = root.findViewById(ViewIds.field_device_name);
        deviceNameInput = (EditText) deviceNameField.findViewById(ViewIds.fieldValue);
        Pattern pattern = TextPatterns.PATTERN;
        // Prefilled with the restored name or a non-empty default, so updateSubmitButton can enable
        // the button before the user types anything.
        deviceNameInput.setText(bindName != null ? bindName : String.format("Android (%s)", SessionUtils.getDeviceId(MBSClient.instance)));

        View authTypesField = root.findViewById(ViewIds.field_auth_types);
        // Trusted devices never show the name or profile fields.
        deviceNameField.setVisibility(trustedDevice ? View.GONE : View.VISIBLE);
        authTypesField.setVisibility(trustedDevice ? View.GONE : View.VISIBLE);
        authTypeInput = (EditText) authTypesField.findViewById(ViewIds.fieldValue);
        // A restored choice is shown again with the same toString text that the single-profile
        // case below uses.
        if (authType != ConfirmationMethod.NONE) {
            authTypeInput.setText(profiles.get(position).toString());
        }

        TextView tvLabel = (TextView) root.findViewById(ViewIds.label_info);
        tvLabel.setText(Localization.getLocalizedString(host.getContext(),
                bindActionType == 0 ? StringIds.bindDeviceRequest : StringIds.unbindDeviceRequest));

        ImageView imgIcon = (ImageView) root.findViewById(ViewIds.icon_info);
        int key = bindActionType == 0 ? StringIds.key_bindDeviceIcon : StringIds.key_unbindDeviceIcon;
        int resId = bindActionType == 0 ? DrawableIds.ic_bind_device : DrawableIds.ic_unbind_device;
        imgIcon.setImageDrawable(ThemeUtils.getDrawable(host.getContext(), key, false, resId));

        // Exactly one profile is chosen without asking; for example, a list holding one SMS
        // profile sets position 0 and authType SMS.
        if (profiles.size() == 1) {
            position = 0;

            info = (CryptoKeyInfo) profiles.get(0);
            authType = info.type;
            profileUid = info.name;
            fenbeRenId = info.comment;

            authTypeInput.setText(info.toString());

            // Trusted and single-profile: the form is hidden and the request is sent right away,
            // so no click is needed.
            if (trustedDevice) {
                root.setVisibility(View.GONE);
                sendBindRequest();
                return;
            }
        }

        // Trusted with several profiles, or with none: the next-step button is routed to
        // stepClickListener and the profile dialog opens at once.
        if (trustedDevice) {
            View button = host.rootView.findViewById(ViewIds.nextStepButton);
            if (button != null) {
                button.setOnClickListener(stepClickListener);
            }

            showProfileSelector();
            autoSubmit = bindActionType == 5 || bindActionType == 6;
        } else {
            autoSubmit = false;

            TextInputLayout deviceNameLayout =
                    (TextInputLayout) deviceNameField.findViewById(ViewIds.inputLayout);
            deviceNameLayout.setHint(Localization.getLocalizedString(host.getContext(), StringIds.deviceName));
            deviceNameInput.addTextChangedListener(new e2_2(7, this));
            // The profile field cannot be typed into; it opens the selector on click only when
            // more than one profile exists.
            authTypeInput.setCursorVisible(false);
            authTypeInput.setTextIsSelectable(false);
            authTypeInput.setFocusableInTouchMode(false);

            TextInputLayout inputLayout = (TextInputLayout) authTypesField.findViewById(ViewIds.inputLayout);
            inputLayout.setHint(Localization.getLocalizedString(host.getContext(), StringIds.authProfiles));
            View selectButton = authTypesField.findViewById(ViewIds.selectButton);
            if (profiles.size() > 1) {
                inputLayout.setOnClickListener(stepClickListener);
                selectButton.setVisibility(View.VISIBLE);
                selectButton.setOnClickListener(stepClickListener);
                authTypeInput.setOnClickListener(stepClickListener);
            } else {
                selectButton.setVisibility(View.GONE);
            }
        }

        // Runs after the name field has its text, so a prefilled name already counts as valid.
        updateSubmitButton();
    }

    @Override
    public final void saveState(Bundle outState) {
        if (profiles != null) {
            outState.putParcelableArrayList("Profiles", profiles);
            outState.putInt("Position", position);
        }

        outState.putString("BindName", deviceNameInput.getText().toString());
    }

    @Override
    public final void sendBindRequest() {
        if (host.getActivity() == null) {
            return;
        }
        
        String deviceName = deviceNameInput.getText().toString();

        Bundle args = new Bundle();
        args.putString("AuthProfileUID", profileUid);
        args.putInt("BindActionType", bindActionType);
        args.putString("BindName", deviceName);

        String actionId;

        // SMS and E_TOKEN go through the worker with their ActionID. PAY_CONTROL skips the worker
        // and moves to step 5 through handleActionId, with fenbeRenId as the key ID.
        switch (authType) {
            case SMS:
                actionId = "REQUEST_SMS_CODE";
                args.putString("ActionID", actionId);
                break;
            case E_TOKEN:
                actionId = "REQUEST_ETOKEN_CODE";
                args.putString("ActionID", actionId);
                break;
            case PAY_CONTROL:
                actionId = "ELBETOR_AUTH";
                args.putString("ActionID", actionId);
                args.putString("PC_KEY_ID", fenbeRenId);
                ((BindStateHost) host.getActivity()).getBindState().handleActionId(args);
                return;
            default:
                break;
        }

        DialogHelper.showDefaultDialog((AppCompatActivity) host.getActivity());

        MBSClient.instance.notificationController
                .startWorker(host,
                        "com.valritix.mbcphone.threads.worker.BindActionsDataWorker.2",
                        bindListener, 92, args);
    }

    @Override
    public final void onBindResult(Bundle extras) {
        if (host.getActivity() == null) {
            return;
        }

        DialogHelper.dismissMessageDialog((AppCompatActivity) host.getActivity());

        ((BindStateHost) host.getActivity()).getBindState().handleActionId(extras);
    }

    @Override
    public final void showError(Bundle extras) {
        if (host.getActivity() == null) {
            return;
        }

        DialogHelper.dismissMessageDialog((AppCompatActivity) host.getActivity());
        String error = extras.getString("Errors");
        DialogHelper.showTooltipWithExtras((AppCompatActivity) host.getActivity(), error, null, null);
    }

    /**
     * Example: a non-trusted device with a non-empty name and authType NONE leaves the button
     * disabled; choosing an SMS profile enables it.
     */
    public final void updateSubmitButton() {
        if (host.getActivity() == null) {
            return;
        }

        String deviceName = deviceNameInput.getText().toString();

        boolean isDeviceNameValid = !TextUtils.isEmpty(deviceName);
        boolean isTrusted = trustedDevice || authType != ConfirmationMethod.NONE;

        View nextButton = ((BindStateHost) host.getActivity()).getBindState().nextStepButton;
        if (nextButton != null) {
            nextButton.setEnabled(isDeviceNameValid && isTrusted);
        }
    }

    /**
     * Passes the profiles list, together with a TaggedHolder bound to this presenter, to the
     * sign-types dialog.
     */
    public final void showProfileSelector() {
        if (host.getActivity() == null) {
            return;
        }

        TaggedHolder holder = new TaggedHolder(8, this);
        DialogHelper.showSignTypesDialog((AppCompatActivity) host.getActivity(), profiles, null, holder);
    }
}
