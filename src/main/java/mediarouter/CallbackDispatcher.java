/*
 * Routes callbacks from several unrelated interfaces through one object: the constructor stores a
 * kind selector, a target and a payload, and each interface method casts target and payload to the
 * types its branch expects. Methods that switch on kind send every unlisted value to their default
 * branch, and methods without a switch ignore kind and assume a single pairing of types. The
 * branches cover biometric login and push setup after login, task completion, event-store work,
 * confirm dialogs, export and delete requests, and delivery of message lists. State lives only in
 * the three final fields, though kind 16 of receive appends to its target list.
 */
package mediarouter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.g_2;
import androidx.lifecycle.u0_2;
import android.support.v4.media.session.AnalyticsChartBinding;

import com.valritix.mbcphone.activities.AuthActivity;
import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.dialogs.ActionDialogListener;
import com.valritix.mbcphone.ms.biometric.FingerprintAuthenticator;
import com.valritix.mbcphone.ms.push.FCMInteractionService;
import com.valritix.mbcphone.screen.model.common.DocumentError;
import com.valritix.mbcphone.structures.Contractor;
import com.valritix.mbcphone.structures.ContractorsGroup;
import com.valritix.mbcphone.structures.CreditOffer;
import com.valritix.mbcphone.structures.SbpOperation;
import com.valritix.mbcphone.structures.ServerSettings;
import com.valritix.mbcphone.structures.StatementDoc;

import app.action.AccountUtils;
import app.action.ActionBuilder;
import app.auth.ErrorsListener;
import app.auth.LoginPresenter;
import app.banking.AccountRegistry;
import app.banking.DocumentFields;
import app.binding.PushScreenBinding;
import app.dialogs.DialogHelper;
import app.dialogs.PushUtils;
import app.dialogs.actions.StatementDocumentPresenter;
import app.dispatch.MultiTaskRunnable;
import app.inject.AppContextHolder;
import app.localization.ui.LanguagesFragment;
import app.localization.ui.LocalizationPresenter;
import app.mbc.screens.ScreenCache;
import app.mbc.screens.ScreenHost;
import app.push.PushServiceConnection;
import app.requisites.RequisitesInfo;
import app.resources2.StringIds;
import app.resources2.ViewIds;
import app.screens.BaseFragment;
import app.screens2.ContractorLinkManager;
import app.screens2.CreditOffersFragment;
import app.dalrelix.AttachmentUploader;
import app.dalrelix.Localization;

import callbacks.ActionFormCallback;
import callbacks.ConfirmDialogListener;
import app.security.ContractorFilter;
import events.EventRepository;
import jobscheduling.EventDroppedLog;
import metrics.DropReason;
import persistence.EventStore;
import synchronization.TransactionFunction;
import com.google.firebase.FirebaseApp;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;

import ru.webim.android.sdk.MessageTracker;
import ru.webim.android.sdk.impl.u_2;
import ru.webim.android.sdk.impl.v_2;

/**
 * Which interfaces an instance can serve depends on the objects it was built with, because every
 * method casts target and payload without checking them first.
 */
public final class CallbackDispatcher implements ActionDialogListener, OnCompleteListener, ErrorsListener, ConfirmDialogListener, ActionFormCallback, Continuation, MessageTracker.GetMessagesCallback, TransactionFunction {

    public final Object target, payload;
    /**
     * Only methods with a switch read kind, and any value that matches no case goes to the default
     * branch.
     */
    public final int kind;

    /**
     * Nothing is checked here, so a mismatched target or payload fails with ClassCastException
     * only when a method casts it.
     */
    public CallbackDispatcher(final int kind, final Object target, final Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    /**
     * The two flags give four outcomes. Checked with biometrics starts fingerprint authentication,
     * or turns touch login off when no cipher is available. Checked without biometrics only
     * refreshes. Unchecked with biometrics turns touch login off and then refreshes. Unchecked
     * without biometrics only refreshes.
     */
    public final void handleAuthResult(boolean isBiometricActivated, boolean isChecked) {
        final AuthActivity activity = (AuthActivity) target;
        final String login = (String) payload;
        activity.getClass();
        if (isChecked) {
            if (isBiometricActivated) {
                final ContractorFilter dialogTexts = new ContractorFilter();
                dialogTexts.title = Localization.getLocalizedString(activity, StringIds.touchId);
                dialogTexts.subtitle = Localization.getLocalizedString(activity, StringIds.useTouchForConfirm);
                dialogTexts.negativeText = Localization.getLocalizedString(activity, StringIds.cancel);
                final FingerprintAuthenticator authenticator = new FingerprintAuthenticator(activity, dialogTexts);
                final LoginPresenter presenter = activity.presenter;
                presenter.getClass();
                // If the first check on "pin_code_key" is false, the cipher lookup is skipped.
                // Either a false check or a null cipher turns touch login off and refreshes
                // instead of prompting.
                boolean hsKeys = u0_2.B("pin_code_key");
                Cipher encryptCipher = hsKeys ? u0_2.w("pin_code_key", null) : null;
                if (!hsKeys || encryptCipher == null) {
                    presenter.pinStore.setTouchEnabled(false);
                    presenter.refreshState();
                    return;
                }
                // pendingLogin is set before authenticate hands the cipher over with the presenter
                // as its callback, and this branch returns without calling refreshState.
                presenter.pendingLogin = login;
                authenticator.authenticate(encryptCipher, presenter);
                return;
            }
        } else if (isBiometricActivated) {
            activity.presenter.pinStore.setTouchEnabled(false);
        }
        activity.presenter.refreshState();
    }

    /**
     * The default branch passes the stored Intent to the host whatever the task's outcome, while
     * kind 6 reads the task's string result.
     */
    @Override
    public final void onComplete(Task result) {
        switch (kind) {
            default: {
                final ScreenHost host = (ScreenHost) target;
                final Intent intent = (Intent) payload;
                host.handleIntent(intent);
                break;
            }
            case 6: {
                final g_2 fragment = (g_2) target;
                final String string = (String)payload;
                fragment.getClass();
                String action = null;
                // A failed task, a null result and an empty string all store null under the
                // payload key. For example, a successful "abc" is stored as "abc" and a successful
                // "" is stored as null.
                if (result.isSuccessful() && !TextUtils.isEmpty((CharSequence) result.getResult())) {
                    action = (String) result.getResult();
                }
                ((Map) fragment.f).put(string, action);
                fragment.o();
                break;
            }
        }
    }

    /**
     * Both branches return null. The default branch writes one drop-log record per map entry
     * through the metrics store's transaction runner, and kind 12 deletes event rows by id.
     */
    @Override
    public final Object execute() {
        switch (kind) {
            default: {
                final EventRepository repository = (EventRepository) target;
                final Map map = (Map) payload;
                repository.getClass();
                for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                    // Each key must be a String and each value an Integer, which is widened to
                    // long for the record; a null value fails when it is unboxed.
                    int marker = (Integer) entry.getValue();
                    ((EventStore) repository.metricsStore).runInTransaction(new EventDroppedLog((long) marker, (String) entry.getKey(), DropReason.INVALID_PAYLOD));
                }
                break;
            }
            case 12: {
                final EventRepository repository = (EventRepository) target;
                final Iterable value = (Iterable) payload;
                final EventStore dao = (EventStore)repository.eventStore;
                dao.getClass();
                // An empty iterable skips the statement, so no DELETE is compiled or run for an
                // empty id list.
                if (value.iterator().hasNext()) {
                    dao.getDatabase().compileStatement("DELETE FROM events WHERE _id in " + EventStore.toIdList(value)).execute();
                }
                break;
            }
        }
        return null;
    }

    /**
     * Removes the screen key from pendingRequests while holding the cache's monitor. It returns
     * the incoming task itself, so the continuation's result is that Task object and not its
     * value.
     */
    @Override
    public final Object then(Task failResult) {
        ScreenCache presenter = (ScreenCache) target;
        String screenKey = (String) payload;
        synchronized (presenter) {
            presenter.pendingRequests.remove(screenKey);
            return failResult;
        }
    }

    /**
     * Refreshes functionalitySettings first and then branches on the errors. With no errors and
     * push available, it either registers tokens directly when an auth prompt is needed, or makes
     * sure a Firebase app exists for each configured channel and sends a request, and each failure
     * queues a message. With errors, only the first is posted to the UI handler. restartInitData
     * runs on every path except the early returns after successful registration or a successful
     * sendRequest.
     */
    @Override
    public final void onErrors(DocumentError[] list) {
        final LoginPresenter loginPresenter = (LoginPresenter) target;
        final AppContextHolder appContextHolder = (AppContextHolder) payload;
        loginPresenter.getClass();
        loginPresenter.functionalitySettings = MBSClient.instance.pushManager.getFunctionalitySettings();
        boolean f = false;
        if (list.length == 0 && MBSClient.instance.pushReceiverManager.isPushAvailable()) {
            if (MBSClient.instance.pushReceiverManager.needsAuthPrompt()) {
                MBSClient mBSClient = (MBSClient) MBSClient.instance.pushReceiverManager.rootView;
                try {
                    // An exception leaves f false, which queues the registration error and falls
                    // through to restartInitData; success returns before it.
                    FCMInteractionService.registerTokens(mBSClient, mBSClient);
                    f = true;
                } catch (Exception ignored) {}
                if (f) {
                    return;
                }
                loginPresenter.queuedMessages.add(new DocumentError(PushUtils.getCmRegistrationError(appContextHolder.context)));
            } else {
                MBSClient mBSClient = (MBSClient) MBSClient.instance.pushReceiverManager.rootView;
                final int defaultValue = FCMInteractionService.DEFAULT_VALUE;
                PushScreenBinding pushScreenBinding = mBSClient.pushReceiverManager;
                Map map = null;
                // map stays null unless the binding, its root view's notificationController and
                // that controller's d_3 are all non-null. Below, a null map counts the same as an
                // empty one and leads to the not-registered message.
                if (pushScreenBinding != null && ((MBSClient) pushScreenBinding.rootView).notificationController != null && (AccountRegistry) ((MBSClient) pushScreenBinding.rootView).notificationController.d_3 != null) {
                    map = new HashMap();
                    // UsualPush is added only when push is enabled, the server address is
                    // non-empty and the push state reports isComplete.
                    if (pushScreenBinding.isPushEnabled() && !TextUtils.isEmpty(pushScreenBinding.getServerAddress())) {
                        RequisitesInfo con = (RequisitesInfo) ((AnalyticsChartBinding) pushScreenBinding.sessionManager).getPushState();
                        if (con != null && con.isComplete()) {
                            map.put("UsualPush", con);
                        }
                    }
                    if (pushScreenBinding.isFeatureEnabled()) {
                        ServerSettings serverSettings = ((MBSClient) pushScreenBinding.rootView).pushManager.getServerSettings();
                        String pcPushId2;
                        // A null serverSettings counts as an empty pcPushId, which skips the
                        // PCPush channel.
                        if (serverSettings != null) {
                            pcPushId2 = serverSettings.pcPushId;
                        } else {
                            pcPushId2 = "";
                        }
                        if (!TextUtils.isEmpty(pcPushId2)) {
                            RequisitesInfo con = (RequisitesInfo) ((AnalyticsChartBinding) pushScreenBinding.sessionManager).getPcState();
                            if (con != null && con.isComplete()) {
                                map.put("PCPush", con);
                            }
                        }
                    }
                }
                // f is set only when every missing channel was registered without an error
                label83: {
                    if (map != null && !map.isEmpty()) {
                        Iterator entryIterator = map.entrySet().iterator();
                        while (entryIterator.hasNext()) {
                            Map.Entry entry = (Map.Entry)entryIterator.next();
                            String key = (String)entry.getKey();
                            // The list of existing app names is rebuilt for each entry, so an app
                            // created for an earlier key is seen when later keys are checked. For
                            // example, with an app already named UsualPush and entries UsualPush
                            // and PCPush, only PCPush is initialized.
                            Iterator channelIterator = FirebaseApp.getApps(mBSClient).iterator();
                            final ArrayList channelNames = new ArrayList();
                            while (channelIterator.hasNext()) {
                                FirebaseApp channel = (FirebaseApp)channelIterator.next();
                                channelNames.add(channel.getName());
                            }
                            if (!channelNames.contains(key)) {
                                try {
                                    FirebaseApp.initializeApp(mBSClient, g_2.h((RequisitesInfo)entry.getValue()), key);
                                } catch (Exception e) {
                                    // A failure on any channel leaves the loop at once with f
                                    // still false, so the remaining channels are not tried.
                                    break label83;
                                }
                            }
                        }
                        f = true;
                    }
                }
                if (f) {
                    PushServiceConnection pushServiceConnection = (PushServiceConnection) MBSClient.instance.pushReceiverManager.panel;
                    // Even after every channel exists, a null connection or a false sendRequest
                    // result queues the not-registered message.
                    if (pushServiceConnection != null && pushServiceConnection.sendRequest()) {
                        return;
                    }
                }
                loginPresenter.queuedMessages.add(new DocumentError(PushUtils.getPushNotRegisteredMessage(appContextHolder.context)));
            }
        } else if (list.length > 0) {
            // Later entries in the array are not used, and nothing is posted when uiHandler is
            // null.
            final DocumentError documentError = list[0];
            if (loginPresenter.uiHandler != null) {
                loginPresenter.uiHandler.post(new MultiTaskRunnable(6, loginPresenter, documentError));
            }
        }
        loginPresenter.restartInitData();
    }

    /**
     * Ignores the bundle. It dismisses the message dialog if the uploader's host still has an
     * activity, then clears both tags on the fragment's root view, the same pair of tags that
     * other handlers here set before handing work to notificationController.
     */
    @Override
    public final void onResult(Bundle params) {
        final AttachmentUploader uploader = (AttachmentUploader) target;
        final BaseFragment fragment = (BaseFragment) payload;
        final AppCompatActivity activity = (AppCompatActivity) uploader.host.getActivity();
        if (activity != null) {
            DialogHelper.dismissMessageDialog(activity);
        }
        fragment.rootView.setTag(null);
        fragment.rootView.setTag(ViewIds.PresenterObjectTag, null);
    }

    @Override
    public final void onConfirmDialogResult(final Bundle bundle, final boolean flag) {
        switch (kind) {
            case 8: {
                final LanguagesFragment fragment = (LanguagesFragment) target;
                final DocumentFields documentFields = (DocumentFields) payload;
                if (flag) {
                    fragment.resultPending = true;
                    ((LocalizationPresenter) fragment.presenter).loadLocalization(documentFields.number, documentFields.date, documentFields.name, documentFields.inn, false);
                    break;
                }
                fragment.getClass();
                break;
            }
            case 10: {
                final ContractorLinkManager manager = (ContractorLinkManager) target;
                final ContractorsGroup contractorsGroup2 = (ContractorsGroup) payload;
                // Both the activity and the view are required, because the dialog uses the
                // activity and the tags go on the view; if either is gone, the confirmation is
                // dropped.
                if (flag && manager.fragment.getActivity() != null && manager.fragment.getView() != null) {
                    DialogHelper.showDefaultDialog((AppCompatActivity) manager.fragment.getActivity());
                    // bankRecordIds are copied in list order, so the array shares its indexes with
                    // the group's contractors.
                    final String[] array2 = new String[contractorsGroup2.contractors.size()];
                    for (int i = 0; i < contractorsGroup2.contractors.size(); ++i) {
                        array2[i] = ((Contractor) contractorsGroup2.contractors.get(i)).bankRecordId;
                    }
                    final Bundle bundle2 = new Bundle();
                    bundle2.putString("CustomerBankRecordId", AccountUtils.getCurrentCustomerId());
                    bundle2.putString("CONTRACTORS_EDIT_ACTION_TYPE", "DELETE");
                    bundle2.putStringArray("BankRecordIDs", array2);
                    bundle2.putParcelable("CONTRACTORS_GROUP", contractorsGroup2);
                    // The tag includes the ids via Arrays.toString, so ids "7" and "9" give a tag
                    // ending in "ContractorsEditDataWorker.[7, 9]" and each selection gets its own
                    // tag.
                    final String string = "com.valritix.mbcphone.threads.worker.ContractorsEditDataWorker." + Arrays.toString(array2);
                    manager.fragment.getView().setTag(string);
                    manager.fragment.getView().setTag(ViewIds.PresenterObjectTag, manager.store);
                    MBSClient.instance.notificationController.z(manager.fragment, string, manager.callback, 133, bundle2);
                    break;
                }
                manager.getClass();
                break;
            }
            default:
                ((CreditOffersFragment) target).openOffer(!flag, (CreditOffer) payload);
                break;
        }
    }

    /**
     * Both branches build the same DOWNLOAD export request. They differ only in where the id comes
     * from (StatementDoc.id or SbpOperation.operationId) and in the ExportType and tag suffix.
     * selectedItem must be the export format String.
     */
    @Override
    public final void onItemSelected(Object selectedItem) {
        switch (kind) {
            default: {
                final StatementDocumentPresenter presenter = (StatementDocumentPresenter) target;
                final StatementDoc statementDoc = (StatementDoc) payload;
                final String exportFormat = (String) selectedItem;
                presenter.getClass();
                String id = statementDoc.id;
                final BaseFragment fragment = presenter.fragment;
                // Without a context, the selection is ignored and no dialog is shown.
                if (fragment.getContext() != null) {
                    DialogHelper.showDefaultDialog((AppCompatActivity) fragment.getActivity());
                    final Bundle arguments2 = new Bundle();
                    arguments2.putString("OperationID", id);
                    arguments2.putAll(ActionBuilder.buildExportFormatExtras(exportFormat));
                    arguments2.putString("ActionID", "DOWNLOAD");
                    arguments2.putString("ExportType", "StatementDocument");
                    final String taskId = "com.valritix.mbcphone.threads.worker.ExportDataWorker.StatementDocument";
                    fragment.rootView.setTag(taskId);
                    fragment.rootView.setTag(ViewIds.PresenterObjectTag, presenter);
                    MBSClient.instance.notificationController.z(presenter.fragment, taskId, presenter.taskRunner, 80, arguments2);
                    break;
                }
                break;
            }
            case 3: {
                final StatementDocumentPresenter presenter = (StatementDocumentPresenter) target;
                final SbpOperation sbpOperation = (SbpOperation) payload;
                final String exportFormat = (String) selectedItem;
                presenter.getClass();
                String id = sbpOperation.operationId;
                final BaseFragment fragment = presenter.fragment;
                if (fragment.getContext() != null) {
                    DialogHelper.showDefaultDialog((AppCompatActivity) fragment.getActivity());
                    final Bundle arguments2 = new Bundle();
                    arguments2.putString("OperationID", id);
                    arguments2.putAll(ActionBuilder.buildExportFormatExtras(exportFormat));
                    arguments2.putString("ActionID", "DOWNLOAD");
                    arguments2.putString("ExportType", "SbpOperation");
                    final String taskId = "com.valritix.mbcphone.threads.worker.ExportDataWorker.SbpOperation";
                    fragment.rootView.setTag(taskId);
                    fragment.rootView.setTag(ViewIds.PresenterObjectTag, presenter);
                    MBSClient.instance.notificationController.z(presenter.fragment, taskId, presenter.taskRunner, 80, arguments2);
                    break;
                }
                break;
            }
        }
    }

    /**
     * The default branch forwards the list through a u_2 built from the chat, 0 and the caller's
     * callback, and kind 16 accumulates lists instead.
     */
    @Override
    public final void receive(List list) {
        switch (kind) {
            default: {
                v_2 chat = (v_2) target;
                MessageTracker.GetMessagesCallback callback = (MessageTracker.GetMessagesCallback) payload;
                chat.getClass();
                new u_2(chat, 0, callback).receive(list);
                break;
            }
            case 16: {
                List arrayList = (List) target;
                MessageTracker.GetMessagesCallback callback = (MessageTracker.GetMessagesCallback) payload;
                // target itself is mutated, so each call adds to what earlier calls delivered. The
                // callback receives an unmodifiable view of that same list, which later addAll
                // calls will still change.
                arrayList.addAll(list);
                callback.receive(Collections.unmodifiableList(arrayList));
                break;
            }
        }
    }
}
