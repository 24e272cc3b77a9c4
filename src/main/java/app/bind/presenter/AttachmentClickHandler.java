package app.bind.presenter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.banking.AccountRegistry;
import app.banking.ConfirmationMethod;
import app.contracts.BindStateHost;
import app.dalrelix.Localization;
import app.dialogs.DialogHelper;
import app.dialogs.ThemeUtils;
import app.resources2.DrawableIds;
import app.resources2.LayoutIds;
import app.resources2.StringIds;
import app.resources2.ViewIds;
import app.screens.BaseFragment;
import app.session.SessionUtils;

import com.valritix.mbcphone.application.MBSClient;

/**
 * Step 1 of a binding flow (DeviceBindFlow): kind 0 asks the bank to bind or unbind a device, kind 1
 * to change the push state. The bank answers with the confirmation it wants (AuthType), which is
 * requested in turn; that answer moves the flow to its step. A request that needs no confirmation
 * method ends the flow once its message is closed.
 */
public final class AttachmentClickHandler implements CancelCallback {
    public final BaseFragment fragment;
    public final AccountRegistry bindListener;
    public final int bindActionType;
    public final int kind;

    public AttachmentClickHandler(BaseFragment fragment, AccountRegistry listener, int actionType, int kind) {
        this.fragment = fragment;
        this.bindListener = listener;
        this.bindActionType = actionType;
        this.kind = kind;
    }

    @Override
    public final void initFromArguments(Bundle extras) {
    }

    @Override
    public final void restoreState(Bundle state) {
    }

    @Override
    public final void createView(ViewGroup container) {
        container.removeAllViews();
        if (kind != 0) {
            return;
        }
        View root = LayoutInflater.from(container.getContext()).inflate(LayoutIds.bind_auth_type_layout, container, false);
        container.addView(root);
        root.findViewById(ViewIds.field_device_name).setVisibility(View.GONE);
        root.findViewById(ViewIds.field_auth_types).setVisibility(View.GONE);
        boolean bind = bindActionType == 0;
        ((TextView) root.findViewById(ViewIds.label_info)).setText(Localization.getLocalizedString(fragment.getContext(),
                bind ? StringIds.bindDeviceRequest : StringIds.unbindDeviceRequest));
        ((ImageView) root.findViewById(ViewIds.icon_info)).setImageDrawable(ThemeUtils.getDrawable(fragment.getContext(),
                bind ? StringIds.key_bindDeviceIcon : StringIds.key_unbindDeviceIcon, false,
                bind ? DrawableIds.ic_bind_device : DrawableIds.ic_unbind_device));
    }

    @Override
    public final void saveState(Bundle outState) {
    }

    @Override
    public final void sendBindRequest() {
        Bundle args = new Bundle();
        args.putInt("BindActionType", bindActionType);
        if (kind == 0) {
            Bundle arguments = fragment.getArguments();
            args.putString("ActionID", bindActionType == 0 ? "BIND_REQUEST" : "UNBIND_REQUEST");
            // Binding from My devices names no device: it is this one, as the main page's notice passes it.
            args.putString("DeviceId", arguments.getString("DeviceId", SessionUtils.getDeviceId(fragment.getContext())));
            args.putString("DeviceBankRecordId", arguments.getString("DeviceBankRecordId"));
        } else {
            // Bind type 5 turns the push codes on, 6 off.
            args.putString("ActionID", "CHANGE_AUTH_CODE_PUSH_STATE");
            args.putInt("CODE", bindActionType == 5 ? 1 : 0);
        }
        send(args, "1");
    }

    private void send(Bundle args, String step) {
        if (fragment.getActivity() == null) {
            return;
        }
        DialogHelper.showDefaultDialog((AppCompatActivity) fragment.getActivity());
        MBSClient.instance.notificationController.startWorker(fragment,
                "com.valritix.mbcphone.threads.worker.BindActionsDataWorker." + step, bindListener, 92, args);
    }

    @Override
    public final void onBindResult(Bundle extras) {
        if (fragment.getActivity() == null) {
            return;
        }
        DialogHelper.dismissMessageDialog((AppCompatActivity) fragment.getActivity());
        String actionId = extras.getString("ActionID");
        if ("BIND_REQUEST".equals(actionId) || "UNBIND_REQUEST".equals(actionId)
                || "CHANGE_AUTH_CODE_PUSH_STATE".equals(actionId)) {
            // The bank named its confirmation: that step's data is asked for next.
            Bundle args = new Bundle(extras);
            switch ((ConfirmationMethod) extras.getSerializable("AuthType")) {
                case CHOOSE_PROFILE:
                    args.putString("ActionID", "GET_CRYPTO_PROFILES");
                    break;
                case SMS:
                    args.putString("ActionID", "REQUEST_SMS_CODE");
                    break;
                case E_TOKEN:
                    args.putString("ActionID", "REQUEST_ETOKEN_CODE");
                    break;
                default:
                    args.putString("ActionID", "GET_ELBETOR_PROFILE");
                    break;
            }
            send(args, "2");
            return;
        }
        ((BindStateHost) fragment.getActivity()).getBindState().handleActionId(extras);
    }

    @Override
    public final void showError(Bundle extras) {
        if (fragment.getActivity() == null) {
            return;
        }
        DialogHelper.dismissMessageDialog((AppCompatActivity) fragment.getActivity());
        String error = extras.getString("Errors");
        DialogHelper.showTooltipWithExtras((AppCompatActivity) fragment.getActivity(), error, null,
                extras.getBoolean("IsNoBindMethods") ? new ListItemActionHandler(0, this) : null);
    }
}
