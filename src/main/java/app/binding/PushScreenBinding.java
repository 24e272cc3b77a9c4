/*
 * Serves two roles chosen by layoutType: constructors 0 to 7 hold the views of one of several
 * screen layouts in shared Object slots, and constructor 8 reuses the same slots as push-message
 * bookkeeping tied to an MBSClient. In the bookkeeping role, addMessage records each incoming
 * message in allMessages and queues those that shouldShowMessage accepts; filterMessage hands
 * messages to the PendingPushConnection in listener or else keeps them in readyMessages;
 * refreshMessages and notifyFraudMessages promote queued fraud messages and open the push list
 * dialog. The dialog paths expect host to hold an AppCompatActivity, and notifyFraudMessages
 * expects a PendingPushConnection in listener. isPushEnabled, isFeatureEnabled and their wrappers
 * read server settings and the push and PC states to decide whether push is available.
 */
package app.binding;

import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;

import android.support.v4.media.session.AnalyticsChartBinding;
import android.support.v4.media.session.p_2;

import app.dialogs.DialogHelper;
import app.dialogs.PushUtils;
import widget.ButtonHolder;
import app.push.PendingPushConnection;
import app.push.PushBroadcastReceiver;
import app.push.PushSettingsState;
import app.push.PushStateStore;
import app.push.PushStatus;
import app.push.PushType;
import app.requisites.RequisitesInfo;
import androidx.viewbinding.ViewBinding;
import app.wrapper.TaggedHolder;

import com.valritix.mbcphone.activities.AuthActivity;
import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.dialogs.PushListDialogFragment;
import com.valritix.mbcphone.push.PushMessage;
import com.valritix.mbcphone.structures.ServerSettings;
import com.valritix.mbcphone.view.AutoNestedScrollView;
import com.valritix.mbcphone.view.TextViewMasked;
import com.valritix.mbcphone.view.styled.ChevronArrowView;
import com.valritix.mbcphone.view.styled.StyledAppCompatButton;
import com.valritix.mbcphone.view.styled.StyledAppCompatTextView;
import com.valritix.mbcphone.view.styled.StyledGradientButton;
import com.valritix.mbcphone.view.styled.StyledImageView;
import com.valritix.mbcphone.view.styled.StyledSwitchCompat;
import com.valritix.mbcphone.view.styled.StyledTextInputEditText;
import com.valritix.mbcphone.view.styled.StyledTextInputLayout;
import com.valritix.mbcphone.view.styled.StyledView;

import content.MultiListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class PushScreenBinding implements ViewBinding {
    /**
     * Records which constructor built the object (0 to 8) and so which types the Object slots
     * hold; getRoot and getContentLayout switch on it.
     */
    public final int layoutType;
    /**
     * The layout root for types 0 to 7, cast per type in getRoot; for type 8 it is the MBSClient
     * that every push check casts it back to.
     */
    public final Object rootView;
    /**
     * For type 8, an ArrayList of every message passed to addMessage until removeMessage drops it;
     * for the layout types, a view.
     */
    public final Object allMessages;
    /**
     * Not final so that, for type 8, a PendingPushConnection can be attached after construction;
     * filterMessage accepts null here, while notifyFraudMessages calls flushPending on it
     * directly.
     */
    public Object listener;
    /**
     * For type 8, messages that filterMessage could not hand to the connection, plus fraud
     * messages that notifyFraudMessages promoted to RECEIVED.
     */
    public final Object readyMessages;
    public Object panel;
    /**
     * For type 8, the subset of allMessages that shouldShowMessage accepted while host was set.
     */
    public final Object queuedMessages;
    /**
     * Not final; for type 8 it is read as the Context and AppCompatActivity that the dialog
     * helpers use, and addMessage queues nothing while it is null.
     */
    public KeyEvent.Callback host;
    /**
     * For type 8, the PushSettingsState, which settingsState and state also point at.
     */
    public final Object stateHolder;

    /** May hold: p_2, StyledAppCompatTextView, StyledTextInputLayout, AnalyticsChartBinding */
    public final Object sessionManager;
    /**
     * For type 8, onClickA, onClickB and onClickC are PushBroadcastReceivers built with the
     * indexes 0, 1 and 2, each holding a reference back to this object.
     */
    public final Object onClickA;
    public final Object onClickB;

    /** May hold: StyledView, StyledAppCompatTextView, StyledSwitchCompat, TaggedHolder */
    public final Object clickListener;
    public Object badge;
    public final Object onClickC;
    /**
     * For type 8, listenerA is a MultiListener and listenerB a ButtonHolder, both given this
     * object at construction.
     */
    public final Object listenerA;
    public final Object listenerB;
    /** Type 8: the names other screens read the push state by (stateHolder) and the client (rootView). */
    public Object settingsState;
    /**
     * Further aliases set only by constructor 8: state shares the PushSettingsState with
     * stateHolder, and context is the client.
     */
    public Object state;
    public Object context;
    /** Type 5 (the restriction screen): its views under the names RestrictionViewFormController reads them by. */
    public Object title, documentDate, organizationName, restrictionType, receiptDate, account, amount,
            amountAccCurrency, creditorName, ground, installDate, releaseDate, cancellationDecisionNumber, status;
    /** Type 3 (the filing screen): its views under the names FilingViewFormController reads them by. */
    public Object documentType, receiver, receiverInn, receiverAccount, receiverBankBic, receiverBankName,
            receiverCorrAccount, incomeCodeTitle, incomeCode, separator, revoke;

    /** Constructor type 0. */
    public PushScreenBinding(LinearLayout rootView, StyledAppCompatTextView allMessages,
                             LinearLayout listener, StyledAppCompatTextView readyMessages,
                             LinearLayout panel, StyledAppCompatTextView queuedMessages,
                             StyledAppCompatTextView host, StyledAppCompatTextView stateHolder,
                             StyledAppCompatTextView sessionManager, StyledAppCompatTextView onClickA,
                             StyledAppCompatTextView onClickB, LinearLayout badge,
                             StyledView clickListener, ButtonHolder onClickC,
                             StyledAppCompatTextView listenerA, StyledAppCompatTextView listenerB) {
        // The root is a LinearLayout, which getRoot returns through getContentLayout.
        this.layoutType = 0;
        this.rootView = rootView;
        this.allMessages = allMessages;
        this.listener = listener;
        this.readyMessages = readyMessages;
        this.panel = panel;
        this.queuedMessages = queuedMessages;
        this.host = host;
        this.stateHolder = stateHolder;
        this.sessionManager = sessionManager;
        this.onClickA = onClickA;
        this.onClickB = onClickB;
        this.badge = badge;
        this.clickListener = clickListener;
        this.onClickC = onClickC;
        this.listenerA = listenerA;
        this.listenerB = listenerB;
    }

    /** Constructor type 1. */
    public PushScreenBinding(NestedScrollView rootView, StyledAppCompatTextView allMessages,
                             StyledView clickListener, StyledView listener,
                             StyledAppCompatButton panel, ImageView badge,
                             StyledAppCompatTextView readyMessages, StyledAppCompatTextView queuedMessages,
                             StyledAppCompatTextView host, StyledAppCompatTextView stateHolder,
                             StyledAppCompatTextView sessionManager, StyledAppCompatTextView onClickA,
                             StyledAppCompatTextView onClickB, StyledAppCompatTextView listenerA,
                             StyledAppCompatTextView listenerB, StyledAppCompatTextView onClickC) {
        // The root is a NestedScrollView, which getRoot casts directly instead of going through
        // getContentLayout.
        this.layoutType = 1;
        this.rootView = rootView;
        this.allMessages = allMessages;
        this.clickListener = clickListener;
        this.listener = listener;
        this.panel = panel;
        this.badge = badge;
        this.readyMessages = readyMessages;
        this.queuedMessages = queuedMessages;
        this.host = host;
        this.stateHolder = stateHolder;
        this.sessionManager = sessionManager;
        this.onClickA = onClickA;
        this.onClickB = onClickB;
        this.listenerA = listenerA;
        this.listenerB = listenerB;
        this.onClickC = onClickC;
    }

    /** Constructor type 3. */
    public PushScreenBinding(LinearLayout rootView, StyledAppCompatTextView allMessages,
                             StyledAppCompatTextView readyMessages, StyledAppCompatTextView queuedMessages,
                             StyledView clickListener, StyledAppCompatTextView host,
                             StyledAppCompatTextView stateHolder, StyledAppCompatTextView sessionManager,
                             TextViewMasked listener, TextViewMasked panel,
                             StyledAppCompatTextView onClickA, StyledAppCompatTextView onClickB,
                             StyledAppCompatTextView listenerA, StyledAppCompatTextView listenerB,
                             TextViewMasked badge, StyledImageView onClickC) {
        this.layoutType = 3;
        this.rootView = rootView;
        this.allMessages = allMessages;
        this.readyMessages = readyMessages;
        this.queuedMessages = queuedMessages;
        this.clickListener = clickListener;
        this.host = host;
        this.stateHolder = stateHolder;
        this.sessionManager = sessionManager;
        this.listener = listener;
        this.panel = panel;
        this.onClickA = onClickA;
        this.onClickB = onClickB;
        this.listenerA = listenerA;
        this.listenerB = listenerB;
        this.badge = badge;
        this.onClickC = onClickC;
        // Each view gets a second, filing-screen name, and both names refer to one object, so for
        // example revoke and allMessages are the same text view; onClickC gets no second name.
        this.revoke = allMessages;
        this.amount = readyMessages;
        this.documentDate = queuedMessages;
        this.separator = clickListener;
        this.documentType = host;
        this.receiverBankName = stateHolder;
        this.receiverBankBic = sessionManager;
        this.receiverCorrAccount = listener;
        this.account = panel;
        this.incomeCode = onClickA;
        this.incomeCodeTitle = onClickB;
        this.receiverInn = listenerA;
        this.receiver = listenerB;
        this.receiverAccount = badge;
    }

    /** Constructor type 4. */
    public PushScreenBinding(CoordinatorLayout rootView, ChevronArrowView listener,
                             FrameLayout panel, ConstraintLayout badge,
                             MenuBinding queuedMessages, StyledImageView host,
                             StyledAppCompatTextView allMessages, StyledAppCompatTextView readyMessages,
                             StyledTextInputEditText stateHolder, StyledTextInputLayout sessionManager,
                             StyledImageView onClickA, StyledTextInputEditText onClickB,
                             StyledTextInputLayout listenerA, AutoNestedScrollView listenerB,
                             StyledSwitchCompat clickListener, StyledGradientButton onClickC) {
        // The root is a CoordinatorLayout, and queuedMessages here holds a nested MenuBinding
        // rather than a view.
        this.layoutType = 4;
        this.rootView = rootView;
        this.listener = listener;
        this.panel = panel;
        this.badge = badge;
        this.queuedMessages = queuedMessages;
        this.host = host;
        this.allMessages = allMessages;
        this.readyMessages = readyMessages;
        this.stateHolder = stateHolder;
        this.sessionManager = sessionManager;
        this.onClickA = onClickA;
        this.onClickB = onClickB;
        this.listenerA = listenerA;
        this.listenerB = listenerB;
        this.clickListener = clickListener;
        this.onClickC = onClickC;
    }

    /** Constructor type 7. */
    public PushScreenBinding(ConstraintLayout rootView, StyledAppCompatTextView allMessages,
                             StyledAppCompatTextView readyMessages, StyledAppCompatTextView queuedMessages,
                             StyledAppCompatTextView host, StyledView clickListener,
                             StyledView listener, Guideline panel,
                             TextView badge, TextView listenerA,
                             StyledAppCompatTextView stateHolder, StyledAppCompatTextView sessionManager,
                             StyledAppCompatTextView onClickA, StyledAppCompatTextView onClickB,
                             TextView listenerB, TextView onClickC) {
        // The root is a ConstraintLayout, which getRoot reaches through its default branch.
        this.layoutType = 7;
        this.rootView = rootView;
        this.allMessages = allMessages;
        this.readyMessages = readyMessages;
        this.queuedMessages = queuedMessages;
        this.host = host;
        this.clickListener = clickListener;
        this.listener = listener;
        this.panel = panel;
        this.badge = badge;
        this.listenerA = listenerA;
        this.stateHolder = stateHolder;
        this.sessionManager = sessionManager;
        this.onClickA = onClickA;
        this.onClickB = onClickB;
        this.listenerB = listenerB;
        this.onClickC = onClickC;
    }

    /** Constructor type 5. */
    public PushScreenBinding(LinearLayout rootView, StyledAppCompatTextView allMessages,
                             TextViewMasked listener, StyledAppCompatTextView readyMessages,
                             StyledAppCompatTextView queuedMessages, StyledAppCompatTextView host,
                             StyledAppCompatTextView stateHolder, StyledAppCompatTextView sessionManager,
                             StyledAppCompatTextView onClickA, StyledAppCompatTextView onClickB,
                             StyledAppCompatTextView listenerA, StyledAppCompatTextView listenerB,
                             StyledAppCompatTextView panel, StyledAppCompatTextView badge,
                             StyledAppCompatTextView clickListener, StyledImageView onClickC) {
        this.layoutType = 5;
        this.rootView = rootView;
        this.allMessages = allMessages;
        this.listener = listener;
        this.readyMessages = readyMessages;
        this.queuedMessages = queuedMessages;
        this.host = host;
        this.stateHolder = stateHolder;
        this.sessionManager = sessionManager;
        this.onClickA = onClickA;
        this.onClickB = onClickB;
        this.listenerA = listenerA;
        this.listenerB = listenerB;
        this.panel = panel;
        this.badge = badge;
        this.clickListener = clickListener;
        this.onClickC = onClickC;
        // As in type 3, the restriction names share their objects with the generic slots, so
        // status and readyMessages, for example, name the same text view.
        this.title = listenerB;
        this.documentDate = allMessages;
        this.organizationName = panel;
        this.restrictionType = clickListener;
        this.receiptDate = onClickB;
        this.account = listener;
        this.amount = queuedMessages;
        this.amountAccCurrency = host;
        this.creditorName = sessionManager;
        this.ground = listenerA;
        this.installDate = onClickA;
        this.releaseDate = badge;
        this.cancellationDecisionNumber = stateHolder;
        this.status = readyMessages;
    }

    /** Constructor type 6. */
    public PushScreenBinding(LinearLayout rootView, p_2 sessionManager,
                             LinearLayout listener, LinearLayout panel,
                             LinearLayout badge, StyledAppCompatTextView allMessages,
                             p_2 onClickA, StyledView clickListener,
                             p_2 onClickB, StyledAppCompatTextView readyMessages,
                             StyledAppCompatTextView queuedMessages, ButtonHolder onClickC,
                             p_2 listenerA, StyledAppCompatTextView host,
                             p_2 listenerB, StyledAppCompatTextView stateHolder) {
        // In this layout sessionManager, onClickA, onClickB, listenerA and listenerB hold p_2
        // objects, and onClickC a ButtonHolder.
        this.layoutType = 6;
        this.rootView = rootView;
        this.sessionManager = sessionManager;
        this.listener = listener;
        this.panel = panel;
        this.badge = badge;
        this.allMessages = allMessages;
        this.onClickA = onClickA;
        this.clickListener = clickListener;
        this.onClickB = onClickB;
        this.readyMessages = readyMessages;
        this.queuedMessages = queuedMessages;
        this.onClickC = onClickC;
        this.listenerA = listenerA;
        this.host = host;
        this.listenerB = listenerB;
        this.stateHolder = stateHolder;
    }

    /** Constructor type 2. */
    public PushScreenBinding(LinearLayout rootView, LinearLayout listener,
                             StyledAppCompatTextView allMessages, LinearLayout panel,
                             StyledView clickListener, LinearLayout badge,
                             p_2 onClickA, StyledAppCompatTextView readyMessages,
                             StyledAppCompatTextView queuedMessages, ButtonHolder onClickC,
                             p_2 onClickB, p_2 listenerA,
                             LinearLayout listenerB, StyledAppCompatTextView host,
                             StyledAppCompatTextView stateHolder, StyledAppCompatTextView sessionManager) {
        // In this layout onClickA, onClickB and listenerA hold p_2 objects, and onClickC a
        // ButtonHolder.
        this.layoutType = 2;
        this.rootView = rootView;
        this.listener = listener;
        this.allMessages = allMessages;
        this.panel = panel;
        this.clickListener = clickListener;
        this.badge = badge;
        this.onClickA = onClickA;
        this.readyMessages = readyMessages;
        this.queuedMessages = queuedMessages;
        this.onClickC = onClickC;
        this.onClickB = onClickB;
        this.listenerA = listenerA;
        this.listenerB = listenerB;
        this.host = host;
        this.stateHolder = stateHolder;
        this.sessionManager = sessionManager;
    }

    /** Constructor type 8: message bookkeeping bound to the client. */
    public PushScreenBinding(MBSClient client) {
        // Builds the bookkeeping state: the receivers and listeners receive this object, the three
        // message lists start empty, and sessionManager becomes an AnalyticsChartBinding over the
        // client that isFeatureEnabled and isPushEnabled query for the PC and push states.
        // listener, panel, badge and host stay null until assigned.
        this.layoutType = 8;
        this.onClickA = new PushBroadcastReceiver(this, 0);
        this.onClickB = new PushBroadcastReceiver(this, 1);
        this.listenerA = new MultiListener(18, this);
        this.listenerB = new ButtonHolder(29, this);
        this.clickListener = new TaggedHolder(28, this);
        this.onClickC = new PushBroadcastReceiver(this, 2);
        this.rootView = client;
        this.allMessages = new ArrayList();
        this.readyMessages = new ArrayList();
        this.queuedMessages = new ArrayList();
        this.stateHolder = new PushSettingsState();
        this.sessionManager = new AnalyticsChartBinding(client, 18);
        this.settingsState = this.stateHolder;
        this.state = this.stateHolder;
        this.context = client;
    }

    public final void addMessage(PushMessage pushMessage) {
        // A fraud message that arrives while the client is not ready is marked AUTH_REQUIRED,
        // which keeps filterMessage from passing it on and lets notifyFraudMessages promote it
        // later; every other message keeps its source.
        pushMessage.source = pushMessage.type == PushType.FRAUD && !((MBSClient) rootView).isReady()
                ? PushStatus.AUTH_REQUIRED : pushMessage.source;
        ((List) allMessages).add(pushMessage);
        // Every message is kept in allMessages, but it is queued for display only when a host is
        // attached and shouldShowMessage accepts it for that host.
        if (((Context) host) != null && shouldShowMessage(pushMessage)) {
            ((List) queuedMessages).add(pushMessage);
        }
    }

    public final LinearLayout getContentLayout() {
        switch (layoutType) {
            // Each branch casts rootView to LinearLayout, which matches the layouts whose root is
            // one; getRoot calls this only for types 0, 2, 3, 5 and 6.
            case 0:  return (LinearLayout) rootView;
            case 2:  return (LinearLayout) rootView;
            case 3:  return (LinearLayout) rootView;
            case 5:  return (LinearLayout) rootView;
            default: return (LinearLayout) rootView;
        }
    }

    public final String getServerAddress() {
        // Returns the pushId from the push manager's server settings, or an empty string when
        // there are no settings or no id, so callers can test it with TextUtils.isEmpty.
        MBSClient mBSClient = (MBSClient) rootView;
        ServerSettings serverSettings = mBSClient.pushManager.getServerSettings();
        String str = serverSettings != null ? serverSettings.pushId : null;
        return str == null ? "" : str;
    }

    public final void notifyFraudMessages() {
        // Promotes each unread fraud message with an id whose source is AUTH_REQUIRED or DELAYED
        // to RECEIVED and copies it into readyMessages; the message stays in queuedMessages, and
        // because its source is now RECEIVED, a second call does not copy it again.
        Iterator it = ((List) queuedMessages).iterator();
        while (it.hasNext()) {
            PushMessage message = (PushMessage) it.next();
            if (message.type == PushType.FRAUD && message.hasMessageId && !message.read) {
                PushStatus status = message.source;
                if (status == PushStatus.AUTH_REQUIRED || status == PushStatus.DELAYED) {
                    message.source = PushStatus.RECEIVED;
                    ((List) readyMessages).add(message);
                }
            }
        }
        ((PendingPushConnection) listener).flushPending();
        // After the pending connection is flushed, the push list dialog opens only when no
        // fragment tagged PushListDialogFragment.TAG is already showing.
        if (!DialogHelper.isDialogShowing((AppCompatActivity) (Context) host, PushListDialogFragment.TAG)) {
            PushUtils.showPushListDialog((AppCompatActivity) (Context) host);
        }
    }

    /**
     * Drops info messages, messages without an id, messages still awaiting authentication, and
     * code messages already RECEIVED; for example, a CODE message with source DELAYED goes on
     * while one with RECEIVED is dropped.
     */
    public final void filterMessage(PushMessage message) {
        PushType pushType = PushType.INFO;
        PushType pushType2 = message.type;
        boolean dropped = pushType2 == pushType
                || !message.hasMessageId
                || message.source == PushStatus.AUTH_REQUIRED
                || (pushType2 == PushType.CODE && message.source == PushStatus.RECEIVED);
        if (!dropped) {
            PendingPushConnection status = (PendingPushConnection) listener;
            // A surviving message goes to the PendingPushConnection first; when none is attached
            // or sendMessage returns false, it is kept in readyMessages instead.
            if (status == null || !status.sendMessage(message)) {
                ((List) readyMessages).add(message);
            }
        }
    }

    public final boolean needsAuthPrompt() {
        // True when either push channel is enabled but has no id: an empty pushId with
        // isPushEnabled true gives true, while non-empty pushId and pcPushId give false. Because
        // isEmpty is tested first, each enabled check runs only when its id is empty, and any
        // exception yields false.
        boolean needsPrompt = false;
        try {
            MBSClient mBSClient = (MBSClient) rootView;
            boolean usualPushMissing = TextUtils.isEmpty(getServerAddress()) && isPushEnabled();
            ServerSettings serverSettings = mBSClient.pushManager.getServerSettings();
            String str = serverSettings != null ? serverSettings.pcPushId : null;
            String pcPushId = str == null ? "" : str;
            boolean pcPushMissing = TextUtils.isEmpty(pcPushId) && isFeatureEnabled();
            ServerSettings serverSettings2 = mBSClient.pushManager.getServerSettings();
            String chatPushId = serverSettings2 != null ? serverSettings2.chatPushId : null;
            TextUtils.isEmpty(chatPushId != null ? chatPushId : "");
            if (!usualPushMissing && !pcPushMissing) {
                return false;
            }
            needsPrompt = true;
        } catch (Exception ignored) {
        }
        return needsPrompt;
    }

    /** The usual push is enabled but has no id yet (the first half of needsAuthPrompt). */
    public final boolean isUsualPushUnavailable() {
        try {
            // Catches exceptions from the settings lookup and isPushEnabled so that callers get
            // false instead of an exception.
            return TextUtils.isEmpty(getServerAddress()) && isPushEnabled();
        } catch (Exception e) {
            return false;
        }
    }

    /** The PC push is enabled but has no id yet (the second half of needsAuthPrompt). */
    public final boolean isPcPushUnavailable() {
        try {
            // A null pcPushId is passed straight to TextUtils.isEmpty, which treats null as empty,
            // so the outcome matches the null-to-empty step in needsAuthPrompt.
            ServerSettings serverSettings = ((MBSClient) rootView).pushManager.getServerSettings();
            String str = serverSettings != null ? serverSettings.pcPushId : null;
            return TextUtils.isEmpty(str) && isFeatureEnabled();
        } catch (Exception e) {
            return false;
        }
    }

    /** The name the settings and dialogs ask by: isPushAvailable. */
    public final boolean isEnabled() {
        return isPushAvailable();
    }

    public final boolean isActive() {
        // Same answer and exception handling as isEnabled, under another name.
        return isPushAvailable();
    }

    /** The name the main page asks by: refreshMessages. */
    public final void refresh() {
        refreshMessages();
    }

    /**
     * Requires ElbeTor in its online or local mode (elbeTorHolder), and a valid PC state. Exceptions are not
     * caught here; isPushAvailable catches them.
     */
    public final boolean isFeatureEnabled() {
        MBSClient mBSClient = (MBSClient) rootView;
        if (!mBSClient.elbeTorHolder.isElbeTorOnline() && !mBSClient.elbeTorHolder.isElbeTorLocal()) {
            return false;
        }
        // Only a type 8 object holds an AnalyticsChartBinding in sessionManager; a null or
        // incomplete PC state gives false even when the connectivity check passed.
        RequisitesInfo stampedView = ((AnalyticsChartBinding) sessionManager).getPcState();
        return stampedView != null && stampedView.isComplete();
    }

    @Override
    public final View getRoot() {
        // Types whose root is a LinearLayout go through getContentLayout, the NestedScrollView and
        // CoordinatorLayout roots are cast directly, and type 7's ConstraintLayout falls to the
        // default branch.
        switch (layoutType) {
            case 0:
                return getContentLayout();
            case 1:
                return (NestedScrollView) rootView;
            case 2:
                return getContentLayout();
            case 3:
                return getContentLayout();
            case 4:
                return (CoordinatorLayout) rootView;
            case 5:
                return getContentLayout();
            case 6:
                return getContentLayout();
            default:
                return (ConstraintLayout) rootView;
        }
    }

    public final boolean isPushAvailable() {
        try {
            // isPushEnabled is tried first, so isFeatureEnabled runs only when it is false, and an
            // exception thrown by isFeatureEnabled turns the whole answer into false.
            return isPushEnabled() || isFeatureEnabled();
        } catch (Exception unused) {
            return false;
        }
    }

    /**
     * Three conditions must all hold: the server pushOn flag, the server's support of managepush/bind/push (VersionsInfo),
     * and a valid push state. Missing server settings throw inside the try, which gives false.
     */
    public final boolean isPushEnabled() {
        boolean enabled = false;
        try {
            MBSClient mBSClient = (MBSClient) rootView;
            boolean serverSupportsPush = mBSClient.pushManager.getServerSettings().pushOn
                    && mBSClient.databaseManager.hasVersion("managepush", "bind", "push");
            // For example, pushOn true with the versions present but an incomplete push state
            // still leaves enabled false.
            RequisitesInfo stampedView = ((AnalyticsChartBinding) sessionManager).getPushState();
            boolean pushStateComplete = stampedView != null && stampedView.isComplete();
            if (serverSupportsPush && pushStateComplete) {
                enabled = true;
            }
        } catch (Exception ignored) {
        }
        return enabled;
    }

    /**
     * Synchronized on this object so refreshes run one at a time; it does nothing unless host is
     * the active main screen with an active session, then shows pending push messages and
     * notifications before notifyFraudMessages runs.
     */
    public final synchronized void refreshMessages() {
        if (!DialogHelper.isMainScreenActive(((Context) host))) {
            return;
        }
        if (!DialogHelper.isSessionActive(((Context) host))) {
            return;
        }
        PushUtils.showPendingPushMessage((AppCompatActivity) (Context) host);
        PushUtils.showPendingNotifications((AppCompatActivity) (Context) host);
        notifyFraudMessages();
    }

    /**
     * Removes the message from allMessages and queuedMessages only; an entry already placed in
     * readyMessages stays there.
     */
    public final void removeMessage(PushMessage pushMessage) {
        ((List) allMessages).remove(pushMessage);
        ((List) queuedMessages).remove(pushMessage);
    }

    public final boolean shouldShowMessage(PushMessage msg) {
        // Starts from show being true and lets each case clear it; message types other than INFO,
        // PC, FRAUD and CODE return false.
        boolean show = true;
        boolean z2 = false;
        switch (msg.type) {
            // Info and PC messages are hidden while host is a PushStateStore other than
            // AuthActivity, and shown on any other host.
            case INFO:
            case PC: {
                Context context = (Context) host;
                if (context instanceof PushStateStore && !(context instanceof AuthActivity)) {
                    show = false;
                }
                break;
            }
            case FRAUD: {
                MBSClient mBSClient = (MBSClient) rootView;
                // A fraud message is shown when it awaits authentication before the client is
                // ready, when the main screen is active, or when the client is ready and host is
                // not a PushStateStore; a ready client with a PushStateStore host off the main
                // screen hides it.
                if (!mBSClient.isReady() && msg.source == PushStatus.AUTH_REQUIRED
                        || DialogHelper.isMainScreenActive((Context) host)
                        || mBSClient.isReady() && !((Context) host instanceof PushStateStore)) {
                    break;
                }
                show = false;
                break;
            }
            case CODE: {
                Context context2 = (Context) host;
                // A code message newer than the host's timeout is shown; otherwise it follows the
                // info rule. With a timeout of 100, a message stamped 150 is shown, and one
                // stamped 50 on a PushStateStore host other than AuthActivity is hidden.
                if (context2 instanceof PushStateStore
                        && ((PushStateStore) context2).getTimeout() < msg.timestamp) {
                    break;
                }
                Context context3 = (Context) host;
                if (context3 instanceof PushStateStore && !(context3 instanceof AuthActivity)) {
                    show = false;
                }
                break;
            }
            default:
                return z2;
        }
        z2 = show;
        return z2;
    }
}
