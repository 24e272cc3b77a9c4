/*
 * A concrete bind flow with two variants chosen by flowType: type 0 binds or unbinds the device,
 * and type 1 reports success as a push-settings change and sets pushEnabled. Both types use an
 * AttachmentClickHandler for step 1 and the base class presenters after it. attachView starts step
 * 1 at once. Type 0 sends only for action type 0, and type 1 redraws the view and sends. Success
 * shows a tooltip that gets the extras and this callback; onResult then returns RESULT_OK with the
 * action type and finishes.
 */
package app.bind.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.dialogs.DialogHelper;
import app.push.PushSettingsState;
import app.resources2.StringIds;
import app.screens.BaseFragment;

import androidx.appcompat.app.AppCompatActivity;

import callbacks.ActionFormCallback;

import com.valritix.mbcphone.application.MBSClient;

import app.dalrelix.Localization;

import app.banking.FormState;

public final class DeviceBindFlow extends BindFlowPresenter implements ActionFormCallback {
    public final int flowType;
    // The base constructor already calls createPresenter, before flowType is assigned: that call
    // reads the type handed over by withType.
    private static int typeUnderConstruction;
    /**
     * False only while the base constructor runs, which lets createPresenter use
     * typeUnderConstruction until flowType is assigned.
     */
    private boolean constructed;

    public DeviceBindFlow(BaseFragment host, Bundle state, int type) {
        super(host, withType(state, type));
        flowType = type;
        constructed = true;
    }

    /**
     * Stores the type as a side effect of evaluating the super() argument, since only such
     * expressions may run before super().
     */
    private static Bundle withType(Bundle state, int type) {
        typeUnderConstruction = type;
        return state;
    }

    @Override
    public final CancelCallback createPresenter(Bundle state, String keyId) {
        switch (constructed ? flowType : typeUnderConstruction) {
            // The two types differ only in the last AttachmentClickHandler argument; steps 2 to 5
            // come from the base class.
            case 0:
                return bindStep == 1
                        ? new AttachmentClickHandler(host, bindListener, bindActionType, 0)
                        : super.createPresenter(state, keyId);
            case 1:
            default:
                return bindStep == 1
                        ? new AttachmentClickHandler(host, bindListener, bindActionType, 1)
                        : super.createPresenter(state, keyId);
        }
    }

    /**
     * Both branches call presenter at step 1. This holds because step 1 always builds an
     * AttachmentClickHandler. Type 0 with a non-zero action type waits for the user instead of
     * sending.
     */
    @Override
    public final void attachView() {
        switch (flowType) {
            case 0:
                super.attachView();
                if (bindStep == 1) {
                    if (bindActionType == 0) {
                        presenter.sendBindRequest();
                    }
                    return;
                }
                return;
            case 1:
            default:
                super.attachView();
                if (bindStep == 1) {
                    presenter.createView(controlsContainer);
                    presenter.sendBindRequest();
                    return;
                }
                return;
        }
    }

    @Override
    public final void onSuccess(Bundle extras) {
        switch (flowType) {
            case 0: {
                int key = bindActionType == 0 ? StringIds.dialogBindDeviceSuccessMessage : StringIds.dialogUnbindDeviceSuccessMessage;
                String message = Localization.getLocalizedString(host.getContext(), key);
                DialogHelper.showTooltipWithExtras((AppCompatActivity) host.getActivity(), message, extras, this);
                break;
            }
            case 1:
            default: {
                ((PushSettingsState) MBSClient.instance.pushReceiverManager.stateHolder)
                        .pushEnabled = bindActionType == 5;
                int key = StringIds.pushSettingsSuccessfullyChanged;
                String message = Localization.getLocalizedString(host.getContext(), key);
                DialogHelper.showTooltipWithExtras((AppCompatActivity) host.getActivity(), message, extras, this);
                break;
            }
        }
    }

    @Override
    public final void handleActionId(Bundle extras) {
        switch (flowType) {
            case 0:
            default:
                super.handleActionId(extras);
                break;
            case 1:
                super.handleActionId(extras);
                // Type 1 hides the controls on steps 1 and 2 and shows them from step 3 on.
                int visibility = bindStep == 1 || bindStep == 2 ? View.GONE : View.VISIBLE;
                controlsContainer.setVisibility(visibility);
                break;
        }
    }

    @Override
    public final void onResult(Bundle extras) {
        switch (flowType) {
            case 0: {
                if (host.getActivity() != null) {
                    Intent intent = new Intent();
                    intent.putExtra("BindActionType", bindActionType);
                    intent.putExtra("DeviceState", extras.getInt("DeviceState"));
                    // A missing DeviceState in extras is sent as 0.
                    host.getActivity().setResult(Activity.RESULT_OK, intent);
                    host.getActivity().finish();
                }
                break;
            }
            case 1:
            default: {
                if (host.getActivity() != null) {
                    Intent intent = new Intent();
                    intent.putExtra("BindActionType", bindActionType);
                    // Type 1 sends no DeviceState.
                    host.getActivity().setResult(Activity.RESULT_OK, intent);
                    host.getActivity().finish();
                }
                break;
            }
        }
    }

    @Override
    public final void onCancel() {
        // Type 0 returns to the auth screen when cancelling step 1 of a level-0 bind. Both types
        // do so when cancelling step 3 or 4. Otherwise the activity just finishes.
        switch (flowType) {
            case 0:
                boolean isFirstFlow = ((FormState) MBSClient.instance.notificationController.formState).level == 0
                        && bindActionType == 0;

                if (isFirstFlow && bindStep == 1) {
                    openAuthActivity();
                    break;
                }

                if (bindStep == 3 || bindStep == 4) {
                    openAuthActivity();
                    break;
                }

                if (host.getActivity() != null) {
                    host.getActivity().finish();
                }
                break;
            case 1:
            default:
                if (bindStep == 3 || bindStep == 4) {
                    openAuthActivity();
                    break;
                } else {
                    host.getActivity().finish();
                    break;
                }
        }
    }
}
