/*
 * Dispatches Messenger traffic for the push subsystem, with one Handler class serving six kinds of
 * owner chosen by constructor. The service owners (device registration, push handling, push
 * settings) turn incoming what codes into server requests whose callbacks reply to the sender's
 * replyTo. The connection owners (service, pending, settings) turn those replies into state
 * changes and UI actions on their activity. Each owner is held weakly, and every branch drops the
 * message once its owner has been collected.
 */
package app.push;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import androidx.appcompat.app.AppCompatActivity;

import app.auth.AuthAwareActivity;
import app.auth.LoginPresenter;
import app.auth.LoginState;
import app.binding.PushScreenBinding;
import app.compat.ActivityAction;
import app.compat.NotificationChecker;
import app.session.SessionUtils;
import app.dialogs.DialogHelper;
import app.dialogs.PushUtils;
import app.inject.AppContextHolder;
import app.wrapper.TaggedHolder;
import app.sync.NameValuePair;
import widget.ButtonHolder;
import com.valritix.mbcphone.activities.AuthActivity;
import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.push.DeviceRegistrationService;
import com.valritix.mbcphone.push.PushHandlingService;
import com.valritix.mbcphone.push.PushMessage;
import com.valritix.mbcphone.push.PushSettingsService;
import com.valritix.mbcphone.push.xmldocs.ConfirmPushRequest;
import com.valritix.mbcphone.push.xmldocs.DeviceInfoRequest;
import com.valritix.mbcphone.push.xmldocs.PushSettingsRequest;
import com.valritix.mbcphone.push.xmldocs.SetInfoPushRequest;
import com.valritix.mbcphone.screen.model.common.DocumentError;
import com.valritix.mbcphone.structures.ServerSettings;
import content.MultiListener;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public final class ServiceMessageHandler extends Handler {

    // Selects which kind of owner this handler serves
    public final int type;

    /**
     * Weak, so a queued message does not keep a connection's activity or a service alive; it is
     * cast back per type in handleMessage.
     */
    public final WeakReference owner;

    /**
     * Needs a thread with a Looper, since Looper.myLooper() supplies it; the same holds for every
     * constructor below.
     */
    public ServiceMessageHandler(DeviceRegistrationService service) {
        super(Looper.myLooper());
        type = 3;
        owner = new WeakReference<>(service);
    }

    @Override
    public final void handleMessage(Message message) {
        Reference ref = owner;
        String pcPushId = null;
        // type 0 is PushServiceConnection, 1 PendingPushConnection, 2 PushSettingsConnection, 3
        // DeviceRegistrationService, 4 PushHandlingService, and any other value, here only 5,
        // PushSettingsService.
        switch (type) {
            case 0:
                if (ref.get() != null) {
                    int what = message.what;
                    // what 2 carries a registration result and what 3 an error text, matching the
                    // replies RegistrationCallback sends; other codes go to the Handler default.
                    if (what != 2) {
                        if (what != 3) {
                            super.handleMessage(message);
                        } else {
                            ButtonHolder holder = ((PushServiceConnection) ref.get()).holder;
                            Activity activity = ((PushServiceConnection) ref.get()).activity;
                            String str = (String) message.obj;
                            holder.getClass();
                            // On the login screen before its form opens the error is not shown:
                            // while init data is loading it is queued as a DocumentError and
                            // loading restarts, otherwise it is dropped.
                            if (activity instanceof AuthAwareActivity) {
                                AuthActivity authActivity = (AuthActivity) (AuthAwareActivity) activity;
                                if (!authActivity.isLoginFormOpened()) {
                                    LoginPresenter presenter = authActivity.presenter;
                                    if (presenter.state == LoginState.LOADING_INIT_DATA) {
                                        presenter.queuedMessages.add(new DocumentError(str));
                                        presenter.restartInitData();
                                    }
                                    return;
                                }
                            }
                            // Posted to the UI thread because this handler runs on the Looper of
                            // whichever thread created it.
                            activity.runOnUiThread(new MessageRunnable(activity, str, 0));
                        }
                    } else {
                        NameValuePair nameValuePair = (NameValuePair) message.obj;
                        ButtonHolder holder = ((PushServiceConnection) ref.get()).holder;
                        Activity activity = ((PushServiceConnection) ref.get()).activity;
                        String registrationResult = (String) nameValuePair.name;
                        String warningText = (String) nameValuePair.value;
                        PushSettingsState state = (PushSettingsState) ((PushScreenBinding) holder.target).stateHolder;
                        // Assignment inside the condition: registered holds whether the result
                        // equals "1", and only a successful registration clears the stored error
                        // fields.
                        if (state.registered = "1".equals(registrationResult)) {
                            state.errorShown = false;
                            state.errorReported = false;
                            state.lastError = null;
                            state.lastErrorDetails = null;
                        }
                        PushSettingsState pushSettingsState = (PushSettingsState) ((PushScreenBinding) holder.target).stateHolder;
                        pushSettingsState.warningText = warningText;
                        pushSettingsState.registrationReceived = true;
                        // Loading restarts when the login screen is still in LOADING_INIT_DATA
                        // before its form opens; unlike the error path, processing goes on
                        // afterwards.
                        if (activity instanceof AuthAwareActivity) {
                            AuthActivity authActivity = (AuthActivity) (AuthAwareActivity) activity;
                            if (!authActivity.isLoginFormOpened()) {
                                LoginPresenter presenter = authActivity.presenter;
                                if (presenter.state == LoginState.LOADING_INIT_DATA) {
                                    presenter.restartInitData();
                                }
                            }
                        }
                        // The settings service is asked for what 1 only when the main screen is
                        // active or the client is ready on a regular screen, a badge connection
                        // exists, and the notification state changed at the last connect.
                        if (DialogHelper.isMainScreenActive((Context) ((PushScreenBinding) holder.target).host)
                                || ((MBSClient) ((PushScreenBinding) holder.target).rootView).isReady() && PushUtils.isRegularScreen(activity)) {
                            PushScreenBinding binding = (PushScreenBinding) holder.target;
                            PushSettingsConnection connection = (PushSettingsConnection) binding.badge;
                            if (connection != null && ((PushSettingsState) binding.stateHolder).notificationsChanged) {
                                connection.sendMessage(1, null);
                            }
                        }
                        // ActivityAction 1 runs on the UI thread only for a regular screen that is
                        // not the main screen.
                        if (PushUtils.isRegularScreen(activity) && !DialogHelper.isMainScreenActive(activity)) {
                            activity.runOnUiThread(new ActivityAction(activity, 1));
                        }
                    }
                }
                return;
            case 1:
                if (ref.get() != null) {
                    // what 3 is PushHandlingService's reply with the updated PushMessage; the list
                    // dialog opens only while the binding still has a host and accepts that
                    // message.
                    if (message.what == 3) {
                        MultiListener listener = ((PendingPushConnection) ref.get()).listener;
                        PushMessage pushMessage = (PushMessage) message.obj;
                        PushScreenBinding binding = (PushScreenBinding) listener.target;
                        if ((Context) binding.host != null && binding.shouldShowMessage(pushMessage)) {
                            PushUtils.showPushListDialog((AppCompatActivity) (Context) binding.host);
                        }
                    } else {
                        super.handleMessage(message);
                    }
                }
                return;
            case 2:
                if (ref.get() != null) {
                    int what = message.what;
                    // Settings replies: what 2 and 5 start ActivityAction 2 or 3, what 3 and 6
                    // show the text through MessageRunnable modes 2 or 1, and other codes go to
                    // the Handler default.
                    if (what != 2) {
                        if (what != 3) {
                            if (what != 5) {
                                if (what != 6) {
                                    super.handleMessage(message);
                                } else {
                                    TaggedHolder holder = ((PushSettingsConnection) ref.get()).callback;
                                    Activity activity = ((PushSettingsConnection) ref.get()).activity;
                                    String str = (String) message.obj;
                                    holder.getClass();
                                    activity.runOnUiThread(new MessageRunnable(activity, str, 1));
                                }
                            } else {
                                TaggedHolder holder = ((PushSettingsConnection) ref.get()).callback;
                                Activity activity = ((PushSettingsConnection) ref.get()).activity;
                                holder.getClass();
                                activity.runOnUiThread(new ActivityAction(activity, 3));
                            }
                        } else {
                            TaggedHolder holder = ((PushSettingsConnection) ref.get()).callback;
                            Activity activity = ((PushSettingsConnection) ref.get()).activity;
                            String str = (String) message.obj;
                            // The what-3 text is shown only when the client is ready, otherwise it
                            // is dropped.
                            if (((MBSClient) ((PushScreenBinding) holder.value).rootView).isReady()) {
                                activity.runOnUiThread(new MessageRunnable(activity, str, 2));
                            }
                        }
                    } else {
                        TaggedHolder holder = ((PushSettingsConnection) ref.get()).callback;
                        Activity activity = ((PushSettingsConnection) ref.get()).activity;
                        holder.getClass();
                        // ActivityAction 2 runs only on a regular screen that is not the main
                        // screen.
                        if (PushUtils.isRegularScreen(activity) && !DialogHelper.isMainScreenActive(activity)) {
                            activity.runOnUiThread(new ActivityAction(activity, 2));
                        }
                    }
                }
                return;
            case 3:
                if (ref.get() != null) {
                    // Builds the device description for registration; the answer goes back to the
                    // sender's replyTo through RegistrationCallback as what 2 or 3.
                    if (message.what == 1) {
                        DeviceRegistrationService service = (DeviceRegistrationService) ref.get();
                        Messenger replyTo = message.replyTo;
                        int i = DeviceRegistrationService.RESULT_OK;
                        service.getClass();
                        DeviceInfoRequest request = new DeviceInfoRequest();
                        // Device id comes from SessionUtils, and the push id below comes from the
                        // client's push manager.
                        request.deviceInfo.deviceId = SessionUtils.getDeviceId(service.getApplicationContext());
                        DeviceInfoRequest.DeviceInfo deviceInfo = request.deviceInfo;
                        deviceInfo.deviceName = Build.MODEL;
                        Context applicationContext = service.getApplicationContext();
                        // Reported as 1 when the system allows notifications for the app, 0
                        // otherwise.
                        deviceInfo.notificationsState = new NotificationChecker(applicationContext).notificationManager.areNotificationsEnabled() ? 1 : 0;
                        request.deviceInfo.pushId = MBSClient.instance.pushManager.getPushId();
                        DeviceInfoRequest.DeviceInfo pcPushInfo = request.deviceInfo;
                        ServerSettings settings = ((MBSClient) MBSClient.instance.pushManager.b).pushManager.getServerSettings();
                        // pcpushId becomes "" when server settings are missing or hold no value,
                        // so the request never carries null here.
                        if (settings != null) {
                            pcPushId = settings.pcPushId;
                        }
                        String appVersion = "";
                        pcPushInfo.pcpushId = pcPushId == null ? "" : pcPushId;
                        request.deviceInfo.osName = "Android ".concat(Build.VERSION.RELEASE);
                        // Built from the os.version system property and Build.VERSION.INCREMENTAL.
                        request.deviceInfo.osVersion = android.support.v4.media.session.e_2.n(new StringBuilder()
                                .append(System.getProperty("os.version")).append(" ("), Build.VERSION.INCREMENTAL, ")");
                        DeviceInfoRequest.DeviceInfo versionInfo = request.deviceInfo;
                        // appVersion stays "" when the package lookup fails, so the request is
                        // still sent.
                        try {
                            appVersion = service.getApplicationContext().getPackageManager()
                                    .getPackageInfo(service.getApplicationContext().getPackageName(), 128).versionName;
                        } catch (PackageManager.NameNotFoundException e) {
                        }
                        versionInfo.appVersion = appVersion;
                        service.pushSettings.send(request, new RegistrationCallback(service, replyTo));
                    } else {
                        super.handleMessage(message);
                    }
                }
                return;
            case 4:
                if (ref.get() != null) {
                    PushMessage pushMessage = (PushMessage) message.obj;
                    // The messageid extra decides whether the server is contacted at all.
                    String messageId = pushMessage.bundle.getString("messageid");
                    int what = message.what;
                    // With a messageid, what 1 confirms to the server with no callback and sends
                    // no reply, while what 2 confirms through PushConfirmCallback, which replies
                    // what 3. Without one, what 1 does nothing and what 2 marks the message read
                    // and replies what 3 at once.
                    if (what != 1) {
                        if (what != 2) {
                            super.handleMessage(message);
                        } else if (messageId != null) {
                            PushHandlingService service = (PushHandlingService) ref.get();
                            Messenger replyTo = message.replyTo;
                            int i = PushHandlingService.RESULT_OK;
                            service.getClass();
                            ConfirmPushRequest request = new ConfirmPushRequest();
                            request.pushUID = pushMessage.bundle.getString("messageid");
                            service.pushSettings.send(request, new PushConfirmCallback(replyTo, service, pushMessage));
                        } else {
                            pushMessage.read = true;
                            PushHandlingService service = (PushHandlingService) ref.get();
                            Messenger replyTo = message.replyTo;
                            int i = PushHandlingService.RESULT_OK;
                            service.getClass();
                            Message reply = Message.obtain();
                            reply.what = 3;
                            reply.obj = pushMessage;
                            try {
                                // A RemoteException is ignored, so a requester that is gone gets
                                // no reply.
                                replyTo.send(reply);
                            } catch (RemoteException e) {
                            }
                        }
                    } else if (messageId != null) {
                        PushHandlingService service = (PushHandlingService) ref.get();
                        int i = PushHandlingService.RESULT_OK;
                        service.getClass();
                        ConfirmPushRequest request = new ConfirmPushRequest();
                        request.pushUID = messageId;
                        // With a null callback, the server's answer is not handled.
                        service.pushSettings.send(request, null);
                    }
                }
                return;
            default:
                if (ref.get() != null) {
                    int what = message.what;
                    // For the settings service, what 1 asks for the current push settings and what
                    // 4 sends a new setting value taken from obj; each reply goes to replyTo
                    // through its callback.
                    if (what != 1) {
                        if (what == 4) {
                            String settingValue = (String) message.obj;
                            PushSettingsService service = (PushSettingsService) ref.get();
                            Messenger replyTo = message.replyTo;
                            int i = PushSettingsService.RESULT_OK;
                            service.getClass();
                            SetInfoPushRequest request = new SetInfoPushRequest();
                            MBSClient client = MBSClient.instance;
                            // Both requests carry the session id from the client's session manager
                            // and the push id from its push manager.
                            request.userSessionId = ((AppContextHolder) client.sessionManager.target).sessionId;
                            request.settingInfo.pushUID = client.pushManager.getPushId();
                            request.settingInfo.settingValue = settingValue;
                            service.pushSettings.send(request, new SetInfoPushCallback(replyTo, service, settingValue));
                        }
                        // what 4 also reaches the Handler default after its request is sent, as
                        // does any code other than 1 and 4.
                        super.handleMessage(message);
                    } else {
                        PushSettingsService service = (PushSettingsService) ref.get();
                        Messenger replyTo = message.replyTo;
                        int i = PushSettingsService.RESULT_OK;
                        service.getClass();
                        PushSettingsRequest request = new PushSettingsRequest();
                        MBSClient client = MBSClient.instance;
                        request.userSessionId = ((AppContextHolder) client.sessionManager.target).sessionId;
                        request.pushUID = client.pushManager.getPushId();
                        service.pushSettings.send(request, new PushSettingsCallback(service, replyTo));
                    }
                }
                return;
        }
    }

    /**
     * Serves PushHandlingService messages as type 4.
     */
    public ServiceMessageHandler(PushHandlingService service) {
        super(Looper.myLooper());
        type = 4;
        owner = new WeakReference<>(service);
    }

    /**
     * Serves PushSettingsService; type 5 falls to the default branch.
     */
    public ServiceMessageHandler(PushSettingsService service) {
        super(Looper.myLooper());
        type = 5;
        owner = new WeakReference<>(service);
    }

    /**
     * Type 0 handler, the reply target of PushServiceConnection.
     */
    public ServiceMessageHandler(PushServiceConnection pushServiceConnection) {
        super(Looper.myLooper());
        type = 0;
        owner = new WeakReference<>(pushServiceConnection);
    }

    /**
     * Type 1 handler for PendingPushConnection replies.
     */
    public ServiceMessageHandler(PendingPushConnection pendingPushConnection) {
        super(Looper.myLooper());
        type = 1;
        owner = new WeakReference<>(pendingPushConnection);
    }

    /**
     * Type 2 handler for PushSettingsConnection replies.
     */
    public ServiceMessageHandler(PushSettingsConnection pushSettingsConnection) {
        super(Looper.myLooper());
        type = 2;
        owner = new WeakReference<>(pushSettingsConnection);
    }
}
