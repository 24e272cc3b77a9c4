/*
 * Keeps four untyped slots whose meaning is chosen by the int kind, so the one class serves
 * several unrelated roles. The static bind methods look up required child views and return
 * view-binding holders, and getRoot casts the first slot back to the root view. Kind 22 holds the
 * client, ElbeTor, its preferences and a revision state for the key methods. A kind-21 holder
 * answers key validation through handleError and onCancel. A holder with the login values and a
 * LoginController answers the pre-login request through parse and onDocument. Each method casts
 * slots to fixed types, so it only works on a holder built by the matching constructor.
 */
package app.mbc.screens;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Handler;
import android.security.identity.IdentityCredential;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.LinearSnapHelper;

import app.auth.AppSession;
import app.auth.AuthActivityTask;
import app.auth.AuthTask;
import app.auth.SignatureMethodsCallback;
import app.auth2.LoginController;
import app.auth2.SignInCallback;
import app.banking.ConfigKey;
import app.bind.presenter.ListItemActionHandler;
import app.dalrelix.Localization;
import app.chat.adapter.NotificationsDisabledCallback;
import app.dialogs.DialogHelper;
import app.dialogs.ViewUtils;
import app.inject.DocumentCallback;
import app.inject.SessionData;
import app.keys.ErrorHandler;
import app.keys.ErrorMessages;
import app.keys.KeyInfo;
import app.elbetor.PasswordMode;
import app.elbetor.ElbeTorCallback;
import app.elbetor.ElbeTorPrefs;
import app.elbetor.RevisionState;
import app.fenberen.KeyListItem;
import app.push.PushSettingsConnection;
import app.qrscan.PayKey;
import app.resources2.StringIds;
import app.resources2.ViewIds;
import app.screens2.AccountScrollListener;
import app.screens2.ToggleSwitchListener;
import app.tasks.RequestController;
import app.ui.list.MultiTypeAdapter;

import com.valritix.mbcphone.activities.ManagePushActivity;
import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.screen.model.BaseDocument;
import com.valritix.mbcphone.screen.model.common.DocumentError;
import com.valritix.mbcphone.screen.model.docs.DocumentUtils;
import com.valritix.mbcphone.screen.model.docs.auth.PreLoginResponse;
import com.valritix.mbcphone.screen.model.docs.auth.SignInRequest;
import com.valritix.mbcphone.structures.FunctionalitySettings;
import com.valritix.mbcphone.view.TextViewMasked;
import com.valritix.mbcphone.view.styled.StyledAppCompatTextView;
import com.valritix.mbcphone.view.styled.StyledImageView;
import com.valritix.mbcphone.view.styled.StyledLinearLayout;
import com.valritix.mbcphone.view.styled.StyledMaterialCardView;
import com.valritix.mbcphone.view.styled.StyledRelativeLayout;
import com.valritix.mbcphone.view.styled.StyledToolbar;
import com.valritix.mbcphone.view.styled.StyledView;
import com.github.mikephil.charting.charts.PieChart;
import com.google.android.material.appbar.AppBarLayout;
import com.altatro.elbetor.sdk.ElbeTor;

import content.MultiListener;

import app.ntp.NtpClient;

import auth.AuthData;
import auth.SrpClient;

import codec.TextCodec;

import app.camera.CameraOpener;

import app.storage.PreferencesHolder;

import java.io.Serializable;
import java.security.Signature;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.Mac;

/**
 * Multi-purpose holder; the meaning of the four slots depends on {@code kind}. Library code the
 * shrinker had merged into it (appcompat's action-mode callback wrapper, emoji2's metadata repo,
 * the location client's request call, the constraint solver's and the coordinator layout's pools,
 * material's state-list animator) is left to the libraries themselves: the app never built those
 * kinds.
 */
public final class MultiHolder implements androidx.viewbinding.ViewBinding, ErrorHandler, DocumentCallback {
    /**
     * Lazily created by getInstance as a kind-0 holder and shared by all its callers.
     */
    public static MultiHolder instance;

    /**
     * Chosen once at construction; the methods never check it before casting the slots, except
     * getRoot and the root getters.
     */
    public final int kind;
    public Object first;
    public Object second;
    public Object third;
    public Object fourth;

    /**
     * Fills in the default slots for a bare kind. Kind 27 starts with an empty list in third and
     * "" in first, and kind 29 with a list in first. Every other kind, including the kind 0 from
     * getInstance, gets an empty ArrayDeque in fourth and nulls elsewhere.
     */
    public MultiHolder(int kind) {
        this.kind = kind;
        if(kind == 27){
            third = new ArrayList();
            second = null;
            fourth = null;
            first = "";
        } else if(kind == 29){
            first = new ArrayList();
            second = null;
            third = null;
            fourth = new androidx.appcompat.widget.d_2(9, this);
        } else {
            first = null;
            second = null;
            third = null;
            fourth = new ArrayDeque();
        }
    }


    /**
     * Looks up amount, contractor_name and ico_contractor_mark in that order and stops at the
     * first one missing. The root goes in first and the three views in later slots, giving kind 7.
     */
    public static MultiHolder bindContractorView(View rootView) {
        int id = ViewIds.amount;
          TextView amount = (TextView) ViewUtils.findChildViewById(rootView, id);
          if (amount != null) {
            id = ViewIds.contractor_name;
           StyledAppCompatTextView contractorName = (StyledAppCompatTextView) ViewUtils.findChildViewById(rootView, id);
            if (contractorName != null) {
              id = ViewIds.ico_contractor_mark;
              StyledImageView icoContractorMark = (StyledImageView) ViewUtils.findChildViewById(rootView, id);
              if (icoContractorMark != null) {
                return new MultiHolder((ConstraintLayout) rootView, amount, contractorName,
                    icoContractorMark, 7);
              }
            }
          }

          // id still holds the ID of the lookup that failed. For example, if amount is found but
          // contractor_name is not, the message names contractor_name.
          String missingId = rootView.getResources().getResourceName(id);
          throw new NullPointerException("Missing required view with ID: ".concat(missingId));

    }

    /**
     * Same lookup pattern for chart, divider and total_amount, giving a kind-8 holder rooted at a
     * RelativeLayout.
     */
    public static MultiHolder bindChartView(View rootView) {
        int id = ViewIds.chart;
          PieChart chart = (PieChart) ViewUtils.findChildViewById(rootView, id);
          if (chart != null) {
            id = ViewIds.divider;
           StyledView divider = (StyledView) ViewUtils.findChildViewById(rootView, id);
            if (divider != null) {
              id = ViewIds.total_amount;
              TextView totalAmount = (TextView) ViewUtils.findChildViewById(rootView, id);
              if (totalAmount != null) {
                return new MultiHolder((RelativeLayout) rootView, chart, divider, totalAmount, 8);
              }
            }
          }

          String missingId = rootView.getResources().getResourceName(id);
          throw new NullPointerException("Missing required view with ID: ".concat(missingId));

    }

    public static MultiHolder bindToolbarView(View rootView) {
        // The cast runs before any lookup, so a root that is not an AppBarLayout throws
        // ClassCastException rather than the missing-view exception.
        AppBarLayout previous = (AppBarLayout) rootView;

          int id = ViewIds.title;
          StyledAppCompatTextView title = (StyledAppCompatTextView) ViewUtils.findChildViewById(rootView, id);
          if (title != null) {
            id = ViewIds.toolbar;
            StyledToolbar toolbar = (StyledToolbar) ViewUtils.findChildViewById(rootView, id);
            if (toolbar != null) {
              // The root fills both first and second, so getRoot's case 9 can return first
              // directly.
              return new MultiHolder(previous, previous, title, toolbar, 9);
            }
          }

          String missingId = rootView.getResources().getResourceName(id);
          throw new NullPointerException("Missing required view with ID: ".concat(missingId));

    }

    /**
     * Same lookup pattern for credit, date and debit, giving a kind-12 holder rooted at a
     * ConstraintLayout.
     */
    public static MultiHolder bindTransactionView(View rootView) {
        int id = ViewIds.credit;
          TextViewMasked credit = (TextViewMasked) ViewUtils.findChildViewById(rootView, id);
          if (credit != null) {
            id = ViewIds.date;
            StyledAppCompatTextView date = (StyledAppCompatTextView) ViewUtils.findChildViewById(rootView, id);
            if (date != null) {
              id = ViewIds.debit;
              TextViewMasked debit = (TextViewMasked) ViewUtils.findChildViewById(rootView, id);
              if (debit != null) {
                return new MultiHolder((ConstraintLayout) rootView, credit, date,
                    debit, 12);
              }
            }
          }

          String missingId = rootView.getResources().getResourceName(id);
          throw new NullPointerException("Missing required view with ID: ".concat(missingId));

    }

    /**
     * Synchronized so that two threads calling at once cannot each create an instance.
     */
    public static synchronized MultiHolder getInstance() {
        if(instance == null){
            instance = new MultiHolder(0);
        }
        return instance;
    }



    /**
     * Includes the default text unless the type is 3 and a message exists, then appends the
     * message on a new line. Type 1 with message "X" gives default + "\n" + "X". Type 3 with "X"
     * gives just "X", and type 3 with an empty message gives the default alone.
     */
    public static String buildMessage(KeyInfo keyInfo) {
        StringBuilder msg = new StringBuilder();
        if (keyInfo.type != 3 || TextUtils.isEmpty(keyInfo.message)) {
            msg.append(keyInfo.getDefaultText());
        }
        if (!TextUtils.isEmpty(keyInfo.message)) {
            // The newline is added only when something precedes the message, so a message never
            // starts with a blank line.
            if (msg.length() > 0) {
                msg.append("\n");
            }
            msg.append(keyInfo.message);
        }
        return msg.toString();
    }

    /**
     * Caches the permission check in second on the first call. Later calls return the cached
     * answer and ignore context, so this needs a holder whose second starts null, such as the
     * getInstance one.
     */
    public final boolean hasWakeLockPermission(Context context) {
        if (second == null) {
            second = Boolean.valueOf(context.checkCallingOrSelfPermission("android.permission.WAKE_LOCK") == PackageManager.PERMISSION_GRANTED);
        }
        return (boolean) second;
    }

    /**
     * Both mode checks read the same PC_ONLINE_MODE setting, comparing against "2" here and "1" in
     * isElbeTorLocal.
     */
    public final boolean isElbeTorOnline() {
        // Needs first to hold the MBSClient (kind 22). The mode checks read the same
        // PC_ONLINE_MODE setting.
        FunctionalitySettings settings = ((MBSClient) first).pushManager.getFunctionalitySettings();
        return android.support.v4.media.session.e_2.v(ConfigKey.PC_ONLINE_MODE, settings, "ElbeTor", "2");
    }


    /**
     * Needs third to hold an AppSession (kind 23). Both lists must be non-null and non-empty; one
     * empty list gives false.
     */
    public final boolean hasDocuments() {
        AppSession session = (AppSession) third;
        List primaryItems = ((SessionData) session.data).primaryItems;
        if (primaryItems != null && primaryItems.size() > 0) {
            List secondaryItems = ((SessionData) session.data).secondaryItems;
            if (secondaryItems != null && secondaryItems.size() > 0) {
                return true;
            }
        }
        return false;
    }


    public final boolean isElbeTorLocal() {
        FunctionalitySettings settings = ((MBSClient) first).pushManager.getFunctionalitySettings();
        return android.support.v4.media.session.e_2.v(ConfigKey.PC_ONLINE_MODE, settings, "ElbeTor", "1");
    }


    /**
     * In online mode, a key counts only when availableOnly is set and userId is in the ALL_KEYS
     * set. Online with availableOnly false always gives false. Outside online mode, the answer is
     * the local-mode flag whatever userId is.
     */
    public final boolean hasKey(String userId, boolean availableOnly) {
        if (this.isElbeTorOnline()) {
            boolean found = false;
            if (availableOnly) {
                Set<String> allKeys = ((SharedPreferences) ((ElbeTorPrefs) third).preferences).getStringSet("ALL_KEYS", null);
                if (allKeys != null && allKeys.contains(userId)) {
                    found = true;
                }
            }
            return found;
        }
        return isElbeTorLocal();
    }

    /**
     * Stores the new state in fourth before posting AuthActivityTask on the Handler in second, if
     * one is set. It then reloads the AppSession config held in third.
     */
    public final void setState(AuthTask state) {
        fourth = state;
        Handler handler = (Handler) second;
        if (handler != null) {
            handler.post(new AuthActivityTask(this, 0));
        }
        ((AppSession) third).reloadConfig();
    }

    /**
     * Loads the key from keyData. If it cannot be loaded, the callback gets a localized error that
     * includes keyData. If the key's user is listed in KEYS_WITH_FINGERPRINT, the item is returned
     * at once with fingerprint protection. Otherwise the key is validated, and the kind-21 holder
     * built here delivers the result.
     */
    public final void requestKey(String keyData, final ElbeTorCallback elbeTorCallback) {
        PayKey payKey = CameraOpener.loadKey(keyData, true);
        if (payKey != null) {
            KeyListItem keyListItem = new KeyListItem(payKey.userId);
            keyListItem.key = payKey;
            Set<String> keysWithFingerprint = ((SharedPreferences) ((ElbeTorPrefs) third).preferences).getStringSet("KEYS_WITH_FINGERPRINT", null);
            if (keysWithFingerprint != null && keysWithFingerprint.contains(payKey.userId)) {
                keyListItem.protectionType = PasswordMode.FINGERPRINT;
                elbeTorCallback.onResultReceived(keyListItem);
            } else {
                // The new holder carries the item, callback and key that handleError and onCancel
                // read back from its slots.
                payKey.validateKey(payKey.userId, new MultiHolder(this, keyListItem, elbeTorCallback, payKey, 21));
            }
        } else {
            elbeTorCallback.onMessage(Localization.getLocalizedFormat((MBSClient) first, StringIds.fenberenLoadErrorTmpl, keyData));
        }
    }

    /**
     * Synchronized so that concurrent calls show the alert at most once. It does nothing unless
     * the main screen and the session are both active.
     */
    public final synchronized void savePreferences(Context context) {
        if (!DialogHelper.isMainScreenActive(context) || !DialogHelper.isSessionActive(context)) {
            return;
        }
        // The alert shows only while the revision is not yet marked dirty and its text is
        // non-empty. Setting dirty afterwards makes later calls skip it.
        if (!((RevisionState) fourth).dirty && !TextUtils.isEmpty(((RevisionState) fourth).revision)) {
            DialogHelper.showAlertDialog(context, ((RevisionState) fourth).revision, null, null);
            ((RevisionState) fourth).dirty = true;
        }
    }

    /**
     * Needs first to hold the activity. If notifications are disabled, it shows a tooltip and
     * stops without touching the switch.
     */
    public final void updatePushSwitch(boolean pushSwitch, boolean fromUser) {
        androidx.core.app.NotificationManagerCompat notificationManager = androidx.core.app.NotificationManagerCompat.from((androidx.appcompat.app.AppCompatActivity) first);
        if (!notificationManager.areNotificationsEnabled()) {
            String errorString = Localization.getLocalizedString((androidx.appcompat.app.AppCompatActivity) first,StringIds.pushSettingsNotificationsDisabledError);
            DialogHelper.showTooltipWithExtras((androidx.appcompat.app.AppCompatActivity) first, errorString, null, new NotificationsDisabledCallback(this, fromUser));
            return;
        }
        if (fromUser) {
            // The auth switch is set back to the state it had before the toggle, and the change is
            // handed to ManagePushActivity. Bind type 5 means enable and 6 means disable, and the
            // request code is 45.
            setPushSwitch(true, !pushSwitch);
            int bindType = pushSwitch ? 5 : 6;
            Intent intent = new Intent((androidx.appcompat.app.AppCompatActivity) first, ManagePushActivity.class);
            // Copies the current activity's extras into the launch intent.
            intent.putExtras(((androidx.appcompat.app.AppCompatActivity) first).getIntent().getExtras());
            intent.putExtra("BindActionType", bindType);
            ((androidx.appcompat.app.AppCompatActivity) first).startActivityForResult(intent, 45);
        } else {
            // A change not made by the user is sent as "1" or "0" with code 4, and only when a
            // push connection exists.
            String value = pushSwitch ? "1" : "0";
            PushSettingsConnection connection = (PushSettingsConnection) MBSClient.instance.pushReceiverManager.badge;
            if (connection != null) {
                connection.sendMessage(4, value);
            }
        }
    }


    /**
     * On a kind-21 holder, a failed validation marks the key as needing the user password. The
     * item is still delivered through the callback.
     */
    @Override
    public final void handleError(ErrorMessages errorMessages) {
        ((KeyListItem) first).protectionType = PasswordMode.USER_PASSWORD;
        ((ElbeTorCallback) second).onResultReceived((KeyListItem) first);
    }

    /**
     * A cancelled validation marks the key as having no password and sets the item's description
     * to the key's user id before delivering it.
     */
    @Override
    public final void onCancel() {
        ((KeyListItem) first).protectionType = PasswordMode.WITHOUT_PASSWORD;
        ((KeyListItem) first).description = ((PayKey) third).userId;
        ((ElbeTorCallback) second).onResultReceived((KeyListItem) first);
    }





    /**
     * The root is always in first; each case only picks the cast. Kinds not listed fall to the
     * ConstraintLayout cast, which throws if first holds anything else.
     */
    @Override
    public final View getRoot() {
        switch (kind) {
            case 7:
                return getConstraintRoot();

            case 8:
                return getRelativeRoot();

            case 9:
                return (AppBarLayout) first;

            case 10:
                return getStyledRelativeRoot();

            case 11:
                return getLinearRoot();

            case 12:
                return getConstraintRoot();

            case 13:
                return getStyledRelativeRoot();

            case 14:
                return getRelativeRoot();

            case 15:
                return (StyledLinearLayout) first;

            case 16:
                return getConstraintRoot();

            case 17:
                return getLinearRoot();

            case 18:
                return getConstraintRoot();

            case 19:
                return (StyledMaterialCardView) first;
            default:
                return getConstraintRoot();
        }
    }


    /**
     * Forwards a pre-login failure to the LoginController's loginState in fourth, if one is set;
     * otherwise the error is dropped.
     */
    @Override
    public final void onError(DocumentError error) {
        SignatureMethodsCallback callback = ((LoginController) fourth).loginState;
        if (callback != null) {
            callback.handleError(error);
        }
    }

    /**
     * Passing true picks the auth switch with the listener in fourth; false picks the info switch
     * with the listener in third. Needs second to hold the view that contains the switch.
     */
    public final void setPushSwitch(boolean auth, boolean bind) {
        int switchViewId = auth
                ? ViewIds.auth_code_push_switch
                : ViewIds.info_push_switch;
        CompoundButton.OnCheckedChangeListener listener = (CompoundButton.OnCheckedChangeListener) (auth ? fourth : third);
        SwitchCompat switchView = (SwitchCompat) ((View) second).findViewById(switchViewId);
        // The listener is detached while the checked state is set, so this change does not fire
        // it, and is reattached afterwards.
        switchView.setOnCheckedChangeListener(null);
        switchView.setChecked(bind);

        switchView.setOnCheckedChangeListener(listener);
    }



    /**
     * Reads the login from first, the raw password from second, the session parameter from third
     * and the controller from fourth. It builds proofs with a standard and an extended client on
     * the server's salt and B value. The proofs use the raw password, its hash, and a salted form
     * of that hash.
     */
    @Override
    public final void onDocument(BaseDocument baseDocument) {
        LoginController controller = (LoginController) fourth;
        PreLoginResponse response = (PreLoginResponse) baseDocument;
        String userLogin = (String) first;
        String rawPassword = (String) second;
        String sessionParam = (String) third;
        TextCodec codec = new TextCodec(5);
        String bBytes = response.bBytes;
        String clientSalt = response.clientSalt;
        String login = response.login;
        String salt = response.salt;
        AuthData authData = null;
        try {
            String passwordHash = NtpClient.digestHex(rawPassword);
            SrpClient client = new SrpClient(salt, bBytes, false);
            SrpClient extClient = new SrpClient(salt, bBytes, true);
            String proof = client.computeSessionKey(login, rawPassword);
            String publicValue = SrpClient.toEvenHex(client, client.publicKey);
            String extProof = extClient.computeSessionKey(login, rawPassword);
            String extPublicValue = SrpClient.toEvenHex(extClient, extClient.publicKey);
            String hashedProof = client.computeSessionKey(login, passwordHash);
            // Hashes the password, encodes the hash, appends the server's clientSalt, hashes
            // again, then proves with the result.
            String saltedProof = client.computeSessionKey(login, NtpClient.digestHex(codec.encode(passwordHash).concat(clientSalt)));
            authData = new AuthData(publicValue, extPublicValue, proof, extProof, hashedProof, saltedProof);
        } catch (Exception e) {
            // a failed calculation leaves authData null and is reported below
        }
        // Any exception in the calculation leaves authData null, so the controller gets a
        // localized authError instead of the exception reaching the caller.
        if (authData == null) {
            if (controller.loginState != null) {
                DocumentError error = new DocumentError(controller.appContext.context.getString(StringIds.authError));
                controller.loginState.handleError(error);
            }
        } else {
            SignInRequest request = new SignInRequest(userLogin,
                    response.preLoginId,
                    sessionParam,
                    authData.passwordExt,
                    authData.extPasswordExt);
            // Only the two extended fields of AuthData go into the sign-in request, alongside the
            // login, the preLoginId and the session parameter.
            controller.requester.execute(request, new SignInCallback(controller));
        }
    }


    /**
     * Any parsing failure returns null instead of throwing.
     */
    @Override
    public final BaseDocument parse(String response) {
        try {
            return DocumentUtils.stringToXml(response, PreLoginResponse.class);
        } catch (Exception e) {
            return null;
        }
    }


    /**
     * Every case returns the same cast of first, which throws ClassCastException if first holds
     * another type; this holds for all four root getters.
     */
    public final StyledRelativeLayout getStyledRelativeRoot(){
        int typeKind = kind;
        switch (typeKind){
            case 10: return (StyledRelativeLayout) first;
            default: return (StyledRelativeLayout) first;
        }
    }

    public final ConstraintLayout getConstraintRoot(){
        int typeKind = kind;
        switch (typeKind){
            case 7: return (ConstraintLayout) first;
            case 12: return (ConstraintLayout) first;
            case 16: return (ConstraintLayout) first;
            case 18: return (ConstraintLayout) first;
            default: return (ConstraintLayout) first;
        }
    }

    public final RelativeLayout getRelativeRoot(){
        int typeKind = kind;
        switch (typeKind){
            case 8: return (RelativeLayout) first;
            default: return (RelativeLayout) first;
        }
    }
    public final LinearLayout getLinearRoot(){
        int typeKind = kind;
        switch (typeKind){
            case 11: return (LinearLayout) first;
            default: return (LinearLayout) first;
        }
    }
    /**
     * Same caching pattern as hasWakeLockPermission, but kept in third.
     */
    public final boolean hasNetworkStatePermission(Context context) {
        if (third == null) {
            third = Boolean.valueOf(context.checkCallingOrSelfPermission("android.permission.ACCESS_NETWORK_STATE") == PackageManager.PERMISSION_GRANTED);
        }
        return (boolean) third;
    }





    /**
     * Each kind-2 constructor puts its one object in its own slot: Signature in first, Cipher in
     * second, Mac in third, IdentityCredential in fourth. The non-null slot therefore shows which
     * type the holder carries.
     */
    public MultiHolder(IdentityCredential credential){
        this.kind = 2;
        this.first = null;
        this.second = null;
        this.third = null;
        this.fourth = credential;
    }

    /**
     * Kind 26 keeps the activity in first and two switch listeners: index 0 in third for the info
     * switch and index 1 in fourth for the auth switch. setPushSwitch selects them by this layout.
     */
    public MultiHolder(androidx.appcompat.app.AppCompatActivity activity){
        kind = 26;
        this.third = new ToggleSwitchListener(this, 0);
        this.fourth = new ToggleSwitchListener(this, 1);
        first = activity;
    }

    /**
     * Kind 25 attaches an adapter and a horizontal layout manager, since orientation 0 is
     * horizontal. A LinearSnapHelper settles scrolling on one item, and the scroll listener
     * receives that helper.
     */
    public MultiHolder(RecyclerView recyclerView){
        kind = 25;
        first = recyclerView;
        MultiTypeAdapter multiTypeAdapter = new MultiTypeAdapter(0);
        second = multiTypeAdapter;
        recyclerView.setAdapter(multiTypeAdapter);
        recyclerView.getContext();
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(), 0, false));
        LinearSnapHelper snapHelper1 = new LinearSnapHelper();
        snapHelper1.attachToRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(new AccountScrollListener(this, snapHelper1));
        ((MultiTypeAdapter) second).listener = new ListItemActionHandler(2, this);
    }

    /**
     * Kind 22 sets up the key manager. The preferences are created before the check, so a missing
     * ALL_KEYS set is what triggers the ElbeTor session request.
     */
    public MultiHolder(MBSClient mbcClientApp){
        kind = 22;
        first = mbcClientApp;
        second = new ElbeTor(mbcClientApp);
        PreferencesHolder prefsHolder = new ElbeTorPrefs(mbcClientApp);
        third = prefsHolder;
        fourth = new RevisionState(0);
        if (((SharedPreferences) prefsHolder.preferences).getStringSet("ALL_KEYS", null) == null) {
            ElbeTor.provideSession(new widget.ButtonHolder(27, this));
        }
    }

    /**
     * Unlike the general constructor, obj goes to fourth and the rest shift one slot down.
     */
    public MultiHolder(Object obj, Serializable serializable, Object obj2, Serializable obj3, int kind){
        this.kind = kind;
        this.fourth = obj;
        this.first = serializable;
        this.second = obj2;
        this.third = obj3;
    }

    /**
     * Stores the arguments in slot order; the bind methods use this constructor.
     */
    public MultiHolder(Object obj, Object obj2, Object obj3, Object obj4, int kind) {
        this.kind = kind;
        first = obj;
        second = obj2;
        third = obj3;
        fourth = obj4;
    }

    public MultiHolder(Signature shRecordDecrypt) {
        kind = 2;
        first = shRecordDecrypt;
        second = null;
        third = null;
        fourth = null;
    }

    public MultiHolder(Cipher cipher){
        kind = 2;
        this.first = null;
        this.second = cipher;
        this.third = null;
        this.fourth = null;
    }

    public MultiHolder(Mac mac){
        kind = 2;
        this.first = null;
        this.second = null;
        this.third = mac;
        this.fourth = null;
    }

    /**
     * Kind 23 registers a listener on the session, which hasDocuments later reads from third.
     */
    public MultiHolder(AppSession shCryptAuth) {
        kind = 23;
        this.third = shCryptAuth;
        shCryptAuth.listener = new MultiListener(19, this);
    }
}
