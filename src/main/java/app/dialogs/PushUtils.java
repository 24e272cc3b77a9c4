/*
 * Builds user-facing push error texts and decides when push-related dialogs may appear. The show
 * methods read state from the shared MBSClient push receiver manager, check that the manager is
 * active and that the current screen allows dialogs, then show a dialog. They mark the shown flags
 * on the shared settings state so a later call does not show the same text again. The resolve and
 * predicate helpers classify an incoming PushMessage into the auth code step it should trigger.
 */
package app.dialogs;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import app.auth.AuthAwareActivity;
import app.auth.ResultTask;
import app.binding.PushScreenBinding;
import com.valritix.mbcphone.activities.AuthActivity;
import com.valritix.mbcphone.activities.ConfirmPCTransactionActivity;
import com.valritix.mbcphone.activities.ManagePushActivity;
import com.valritix.mbcphone.activities.RegisterFenbeRenActivity;
import com.valritix.mbcphone.activities.ShareFileActivity;
import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.dialogs.AlertDialogFragment;
import com.valritix.mbcphone.dialogs.OkAlertDialogFragment;
import com.valritix.mbcphone.dialogs.ProgressDialogFragment;
import com.valritix.mbcphone.dialogs.PushListDialogFragment;
import com.valritix.mbcphone.push.PushMessage;
import com.altatro.elbetor.sdk.PCQRScannerActivity;
import account.details.PreviewFragment;
import callbacks.ConfirmDialogListener;
import app.dalrelix.ActivityDialogListener;
import app.dalrelix.Localization;
import app.compat.NotificationChecker;
import app.push.AuthCodeStep;
import app.push.PushSettingsState;
import app.push.PushStateStore;
import app.push.PushStatus;
import app.push.PushType;
import app.resources2.StringIds;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public abstract class PushUtils {
    /**
     * "kk" gives hours 1 to 24, so five past midnight prints as "24:05", not "00:05".
     */
    public static final SimpleDateFormat timeFormat = new SimpleDateFormat("kk:mm", Locale.ROOT);

    /**
     * Both flags are read live from the manager, so the appended lines reflect channel
     * availability at call time.
     */
    public static String getCmRegistrationError(final Context context) {
        boolean isUsualPushUnavailable = MBSClient.instance.pushReceiverManager.isUsualPushUnavailable();
        boolean isPCPushUnavailable = MBSClient.instance.pushReceiverManager.isPcPushUnavailable();
        return appendPushErrors(context, Localization.getLocalizedString(context, StringIds.cmRegistrationFailed), isUsualPushUnavailable, isPCPushUnavailable);
    }

    public static String getPushNotRegisteredMessage(final Context context) {
        boolean isUsualPushUnavailable = MBSClient.instance.pushReceiverManager.isUsualPushUnavailable();
        boolean isPCPushUnavailable = MBSClient.instance.pushReceiverManager.isPcPushUnavailable();
        return appendPushErrors(context, Localization.getLocalizedString(context, StringIds.pushDeviceNotRegistered), isUsualPushUnavailable, isPCPushUnavailable);
    }

    // Дополняет сообщение ошибками о недоступности push-уведомлений
    public static String appendPushErrors(final Context context, final String str, final boolean isUsualPushUnavailable, final boolean isPCPushUnavailable) {
        // Each unavailable channel adds one line; with both flags true the result has three lines:
        // the base text, then the usual push error, then the PC push error.
        StringBuilder msgBuilder = new StringBuilder(str);
        if (isUsualPushUnavailable) {
            msgBuilder.append('\n');
            msgBuilder.append(Localization.getLocalizedString(context, StringIds.usualPushNotAvailableError));
        }
        if (isPCPushUnavailable) {
            msgBuilder.append('\n');
            msgBuilder.append(Localization.getLocalizedString(context, StringIds.pcPushNotAvailableError));
        }
        return msgBuilder.toString();
    }

    // Проверка отображения экрана
    public static boolean isRegularScreen(final Context context) {
        // Returns false only for the five listed activity types; any other context, including one
        // that is not an activity, counts as regular.
        return
                !(context instanceof ManagePushActivity) &&
                        !(context instanceof PCQRScannerActivity) &&
                        !(context instanceof ShareFileActivity) &&
                        !(context instanceof RegisterFenbeRenActivity) &&
                        !(context instanceof ConfirmPCTransactionActivity);
    }

    public static boolean canShowPushDialog(final Context context) {
        // For an AuthAwareActivity the dialog is allowed only while the login form is open; every
        // other context passes this check.
        final boolean canAuth =
                context instanceof AuthAwareActivity
                        ? ((AuthActivity) context).isLoginFormOpened()
                        : true;

        boolean isMainScreenAllowed;
        // On the main screen a dialog needs an active session; off the main screen this check
        // passes.
        if (DialogHelper.isMainScreenActive(context)) {
            isMainScreenAllowed = DialogHelper.isSessionActive(context);
        } else {
            isMainScreenAllowed = true;
        }

        // All three checks must hold: regular screen, auth condition and main screen condition.
        if (isRegularScreen(context)) {
            if (canAuth && isMainScreenAllowed) {
                return true;
            }
        }
        return false;
    }

    public static AuthCodeStep resolvePushAction(final Context context, PushMessage msg) {
        // Branch order matters: a CODE message goes to RECEIVE_AUTH_CODE unless its source is
        // NOTIFICATION_READ or USER_READ. The ENTER_AUTH_CODE branch is reached only for those two
        // sources, and only if the context is a PushStateStore that is pending.
        if (isAuthCodeRequest(msg)) {
            return AuthCodeStep.RECEIVE_AUTH_CODE;
        } else if (msg.type == PushType.CODE
                && isActionable(msg)
                && context instanceof PushStateStore && ((PushStateStore) context).isPending()) {
            return AuthCodeStep.ENTER_AUTH_CODE;
        } else if (msg.type == PushType.PC && isActionable(msg)) {
            return AuthCodeStep.CONFIRM_PC_TRANSACTION;
        } else if (msg.type == PushType.FRAUD && msg.source != PushStatus.AUTH_REQUIRED && isActionable(msg)) {
            // FRAUD messages whose source is AUTH_REQUIRED fall through to null, as does every
            // INFO message and any type not named here.
            return AuthCodeStep.CONFIRM_FRAUD_DOC;
        } else {
            return null;
        }
    }

    /**
     * All four conditions must hold, so an INFO message, or one without a message id, is never
     * actionable.
     */
    public static boolean isActionable(PushMessage msg) {
        return msg.type != PushType.INFO
                && msg.hasMessageId
                && msg.read
                && msg.hasActionPayload();
    }

    public static boolean isAuthCodeRequest(PushMessage msg) {
        return msg.type == PushType.CODE && msg.source != PushStatus.NOTIFICATION_READ && msg.source != PushStatus.USER_READ;
    }

    public static void showPendingPushMessage(AppCompatActivity activity) {
        // Returns without touching state while the receiver manager is inactive.
        if (!MBSClient.instance.pushReceiverManager.isActive()) {
            return;
        }
        PushSettingsState settingsState = (PushSettingsState) MBSClient.instance.pushReceiverManager.settingsState;
        String text = settingsState.messageText;
        // Empty text suppresses the dialog and leaves the flags untouched, so a later call can
        // still show the message once text is present.
        boolean pending = !settingsState.messageShown && settingsState.messageEnabled && settingsState.messageActive;
        boolean isTextEmpty = TextUtils.isEmpty(text);
        if (pending && !isTextEmpty) {
            DialogHelper.showAlertDialog(activity, text, null, null);
            // Set only after showing, so each message text is displayed at most once per state
            // object.
            settingsState.messageShown = true;
            settingsState.messagePending = false;
        }
    }

    public static void showPendingNotifications(AppCompatActivity activity) {
        if (!MBSClient.instance.pushReceiverManager.isActive()) {
            return;
        }
        // With system notifications disabled nothing is shown and no shown flag changes.
        if (!new NotificationChecker(activity).notificationManager.areNotificationsEnabled()) {
            return;
        }
        PushSettingsState settingsState = (PushSettingsState) MBSClient.instance.pushReceiverManager.settingsState;
        String textA = settingsState.primaryText;
        String textB = settingsState.secondaryText;
        Boolean primaryEnabled = settingsState.primaryEnabled;
        // primaryEnabled must be non-null and true for A. B also needs primaryEnabled non-null,
        // plus secondaryEnabled non-null and false. Example: primary true, secondary false, both
        // texts non-empty and unshown gives showA and showB both true.
        boolean pendingA = primaryEnabled != null && settingsState.enabled && primaryEnabled && !settingsState.primaryShown;
        Boolean secondaryEnabled;
        boolean pendingB = settingsState.primaryEnabled != null && settingsState.enabled && (secondaryEnabled = settingsState.secondaryEnabled) != null && !secondaryEnabled && !settingsState.secondaryShown;
        boolean isTextEmptyA = TextUtils.isEmpty(textA);
        boolean isTextEmptyB = TextUtils.isEmpty(textB);
        boolean showA = pendingA && !isTextEmptyA;
        boolean showB = pendingB && !isTextEmptyB;
        if (showA || showB) {
            // Both flags are set even when only one dialog is shown, so neither text appears on a
            // later call.
            settingsState.primaryShown = true;
            settingsState.secondaryShown = true;
            if (showA) {
                // When A is shown, showB is handed to ResultTask together with the activity and
                // state; no dialog for B is opened here.
                DialogHelper.showAlertDialog(activity, textA, null, new ResultTask(showB, activity, settingsState));
            } else {
                // Reached only when B alone qualifies; it shows secondaryText in an info dialog
                // with listener code 2.
                DialogHelper.showInfoDialog(activity, settingsState.secondaryText, null, new ActivityDialogListener(activity, 2));
            }
        }
    }

    public static void showPushListDialog(AppCompatActivity activity) {
        // An already open list dialog is told to refresh through the "PushListChanged" broadcast
        // instead of a second dialog being opened.
        if (DialogHelper.isDialogShowing(activity, PushListDialogFragment.TAG)) {
            MBSClient.instance.broadcastManager.sendBroadcast(new Intent("PushListChanged"));
        } else {
            boolean isRegularScreen = canShowPushDialog(activity);
            // False when the activity is a PushStateStore that is not pending and not
            // AuthAwareActivity, or when any of the four listed dialogs is showing.
            boolean isNoDialogWithPush = !(
                    !(activity instanceof AuthAwareActivity)
                            && activity instanceof PushStateStore
                            && !((PushStateStore) activity).isPending())
                    && !DialogHelper.isDialogShowing(activity, PreviewFragment.PREVIEW_TAG)
                    && !DialogHelper.isDialogShowing(activity, ProgressDialogFragment.TAG)
                    && !DialogHelper.isDialogShowing(activity, OkAlertDialogFragment.TAG)
                    && !DialogHelper.isDialogShowing(activity, AlertDialogFragment.TAG);
            // The list dialog opens only if at least one message is queued; an empty queue shows
            // nothing.
            boolean queuedMessagesExist = ((List<?>) MBSClient.instance.pushReceiverManager.queuedMessages).size() > 0;

            if (isRegularScreen && isNoDialogWithPush && queuedMessagesExist) {
                final PushScreenBinding binding = MBSClient.instance.pushReceiverManager;
                // Clears any fragment left under the list tag so only one list dialog exists under
                // that tag.
                DialogHelper.removeDialog(activity, PushListDialogFragment.TAG);
                final PushListDialogFragment dialogFragment = new PushListDialogFragment();
                // The new dialog gets the shared receiver manager as its pushController before it
                // is shown.
                dialogFragment.pushController = binding;
                dialogFragment.show(activity.getSupportFragmentManager(), PushListDialogFragment.TAG);
            }
        }
    }
}
