/*
 * Broadcast receiver tied to one PushScreenBinding, with a behaviour code fixed at construction.
 * For registration results it stores the three push IDs from the intent in the saved
 * ServerSettings. It then either sends a request through the binding's push service connection or
 * reports a problem. Problems are queued on the LoginPresenter when it is in LOADING_INIT_DATA,
 * which restarts init-data loading; on other activities they are shown as a toast. Incoming
 * messages are added, filtered and possibly shown through the binding. Any other code only toasts
 * the deleted-messages text.
 */
package app.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.appcompat.widget.y_2;

import app.auth.AuthAwareActivity;
import app.auth.LoginPresenter;
import app.auth.LoginState;
import app.binding.PushScreenBinding;
import app.dialogs.DialogHelper;
import app.dialogs.PushUtils;
import app.dalrelix.Localization;
import app.resources2.StringIds;

import com.valritix.mbcphone.activities.AuthActivity;
import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.push.PushMessage;
import com.valritix.mbcphone.screen.model.common.DocumentError;
import com.valritix.mbcphone.structures.ServerSettings;

import java.text.SimpleDateFormat;

public final class PushBroadcastReceiver extends BroadcastReceiver {
    public final int action;
    public final PushScreenBinding host;

    public PushBroadcastReceiver(PushScreenBinding host, int action) {
        this.action = action;
        this.host = host;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        int action = this.action;
        PushScreenBinding binding = this.host;
        // 0: push registration result, 1: incoming push message, other: deleted messages notice
        switch (action) {
            case 0:
                String usualPushId = intent.getStringExtra("UsualPush");
                String pcPushId = intent.getStringExtra("PCPush");
                String chatPushId = intent.getStringExtra("ChatPush");
                Context activity = (Context) binding.host;
                SimpleDateFormat simpleDateFormat = PushUtils.timeFormat;
                boolean usualPushEnabled = MBSClient.instance.pushReceiverManager.isPushEnabled();
                boolean pcPushEnabled = MBSClient.instance.pushReceiverManager.isFeatureEnabled();
                MBSClient.instance.pushReceiverManager.getClass();
                // A type counts as missing only when it is enabled and its ID is null or empty.
                // For example, usual push enabled with an empty ID and PC push disabled gives
                // usualPushMissing true and pcPushMissing false.
                boolean usualPushMissing = usualPushEnabled ? TextUtils.isEmpty(usualPushId) : false;
                boolean pcPushMissing = pcPushEnabled ? TextUtils.isEmpty(pcPushId) : false;
                String registrationFailedText = Localization.getLocalizedString(activity, StringIds.cmRegistrationFailed);
                // pushErrors stays empty unless an enabled type lacks its ID; otherwise it is the
                // registration-failed text extended by appendPushErrors with both flags.
                String pushErrors = (usualPushMissing || pcPushMissing) ? PushUtils.appendPushErrors(activity, registrationFailedText, usualPushMissing, pcPushMissing) : "";
                // All three IDs are empty, so nothing is saved. On an auth-aware host the error is
                // queued only while the presenter is loading init data; in any other presenter
                // state nothing is shown.
                if (TextUtils.isEmpty(usualPushId) && TextUtils.isEmpty(pcPushId) && TextUtils.isEmpty(chatPushId)) {
                    Context activity2 = (Context) binding.host;
                    if (activity2 instanceof AuthAwareActivity) {
                        LoginPresenter presenter = ((AuthActivity) ((AuthAwareActivity) activity2)).presenter;
                        if (presenter.state == LoginState.LOADING_INIT_DATA) {
                            presenter.queuedMessages.add(new DocumentError(pushErrors));
                            presenter.restartInitData();
                        }
                    } else {
                        DialogHelper.showToast(activity2, pushErrors);
                    }
                } else {
                    // Any exception while saving or dispatching lands in the catch below and is
                    // reported as a CM registration error through the same presenter-or-toast
                    // path.
                    try {
                        y_2 controller = ((MBSClient) binding.rootView).notificationController;
                        ServerSettings settings = ((MBSClient) controller.e).pushManager.getServerSettings();
                        // Null extras are stored as empty strings, so the saved settings hold no
                        // null IDs.
                        if (usualPushId == null) {
                            usualPushId = "";
                        }
                        settings.pushId = usualPushId;
                        if (pcPushId == null) {
                            pcPushId = "";
                        }
                        settings.pcPushId = pcPushId;
                        if (chatPushId == null) {
                            chatPushId = "";
                        }
                        settings.chatPushId = chatPushId;
                        ((MBSClient) controller.e).databaseManager.saveServerSettings(settings);
                        // Only a chat ID arrived. The settings are saved but no request is sent,
                        // and a loading presenter is restarted without a queued message.
                        if (TextUtils.isEmpty(usualPushId) && TextUtils.isEmpty(pcPushId)) {
                            if (((Context) binding.host) instanceof AuthAwareActivity) {
                                LoginPresenter presenter3 = ((AuthActivity) ((AuthAwareActivity) ((Context) binding.host))).presenter;
                                if (presenter3.state == LoginState.LOADING_INIT_DATA) {
                                    presenter3.restartInitData();
                                }
                            }
                        } else {
                            PushServiceConnection pushServiceConnectionBadge = (PushServiceConnection) binding.panel;
                            // A missing or unbound connection means the request cannot go out, so
                            // the not-registered message is reported instead.
                            if (pushServiceConnectionBadge == null || !pushServiceConnectionBadge.bound) {
                                String pushNotRegisteredMessage = PushUtils.getPushNotRegisteredMessage((Context) binding.host);
                                Context activity3 = (Context) binding.host;
                                if (activity3 instanceof AuthAwareActivity) {
                                    LoginPresenter presenter2 = ((AuthActivity) ((AuthAwareActivity) activity3)).presenter;
                                    if (presenter2.state == LoginState.LOADING_INIT_DATA) {
                                        presenter2.queuedMessages.add(new DocumentError(pushNotRegisteredMessage));
                                        presenter2.restartInitData();
                                    }
                                } else {
                                    DialogHelper.showToast(activity3, pushNotRegisteredMessage);
                                }
                            } else {
                                pushServiceConnectionBadge.sendRequest();
                            }
                        }
                        // Even after a successful save or send, any enabled-but-missing type is
                        // still reported here as a toast.
                        if (!TextUtils.isEmpty(pushErrors)) {
                            DialogHelper.showToast((Context) binding.host, pushErrors);
                        }
                    } catch (Exception unused) {
                        String cmRegistrationError = PushUtils.getCmRegistrationError((Context) binding.host);
                        Context activity4 = (Context) binding.host;
                        if (activity4 instanceof AuthAwareActivity) {
                            LoginPresenter presenter4 = ((AuthActivity) ((AuthAwareActivity) activity4)).presenter;
                            if (presenter4.state == LoginState.LOADING_INIT_DATA) {
                                presenter4.queuedMessages.add(new DocumentError(cmRegistrationError));
                                presenter4.restartInitData();
                            }
                        } else {
                            DialogHelper.showToast(activity4, cmRegistrationError);
                        }
                    }
                }
                break;
            case 1:
                // The extras become a PushMessage marked RECEIVED. It is added before it is
                // filtered, and the list dialog opens only when a host exists and
                // shouldShowMessage accepts the message.
                PushMessage pushMessage = new PushMessage(intent.getExtras(), PushStatus.RECEIVED);
                binding.addMessage(pushMessage);
                binding.filterMessage(pushMessage);
                if (((Context) binding.host) != null && binding.shouldShowMessage(pushMessage)) {
                    // The host is cast to AppCompatActivity here, so the host must be one.
                    PushUtils.showPushListDialog((androidx.appcompat.app.AppCompatActivity) ((Context) binding.host));
                    break;
                }
                break;
            default:
                // Uses the application context from rootView, not the host, both for the text
                // lookup and for the toast.
                DialogHelper.showToast(((MBSClient) binding.rootView).getApplicationContext(), Localization.getLocalizedString(((MBSClient) binding.rootView).getApplicationContext(), StringIds.cmOnDeleteMessagesText));
                break;
        }
    }
}
