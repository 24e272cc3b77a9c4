/*
 * Opens the chat screen: drawForm collects a push token from server settings and the "Chat"
 * account and location settings, builds a Webim session with this object as its fatal error
 * handler, and puts a new ChatFragment holding that session into the activity's content container.
 * Fatal session errors come back through onError, which turns them into localized alert dialogs
 * through showError.
 */
package app.screens2;

import android.os.Bundle;
import android.support.v4.media.session.e_2;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import app.action.AccountUtils;
import app.banking.ConfigKey;
import app.banking.FormState;
import app.bind.presenter.ListItemActionHandler;
import app.chat.adapter.ChatFragment;
import app.dialogs.DialogHelper;
import app.resources2.StringIds;
import app.resources2.ViewIds;
import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.structures.FunctionalitySettings;
import com.valritix.mbcphone.structures.ServerSettings;
import com.valritix.mbcphone.widget.forms.IFormController;
import app.dalrelix.Localization;

import ru.webim.android.sdk.FatalErrorHandler;
import ru.webim.android.sdk.Webim;
import ru.webim.android.sdk.WebimError;
import ru.webim.android.sdk.WebimSession;

public final class ChatFormController implements IFormController, FatalErrorHandler {
    public final AppCompatActivity activity;

    public ChatFormController(AppCompatActivity activity) {
        super();
        this.activity = activity;
    }

    /**
     * With non-empty text the message is the messageRes template formatted with that text;
     * otherwise it is messageRes alone. onError uses this to place the Webim error string in the
     * unknown-error template.
     */
    public final void showError(final int titleRes, final int messageRes, String text) {
        AppCompatActivity activity = this.activity;
        if(activity == null) {
            return;
        }
        String title = Localization.getLocalizedString(activity, titleRes);
        if(!TextUtils.isEmpty(text)) {
            text = Localization.getLocalizedFormat(activity, messageRes, text);
        }
        else {
            text = Localization.getLocalizedString(activity, messageRes);
        }
        DialogHelper.showAlertDialog(activity, text, org.spongycastle.asn1.cmc.a_2.c(2, "Title", title), new ListItemActionHandler(26, this));
    }

    @Override
    public void drawForm() {
        CharSequence pushToken = "";
        ServerSettings serverSettings = ((MBSClient)MBSClient.instance.pushReceiverManager.context).pushManager.getServerSettings();
        if(serverSettings != null) {
            pushToken = serverSettings.chatPushId;
        }
        // Turning a null chatPushId into an empty string lets the single isEmpty check below
        // decide whether push is configured.
        if(pushToken == null) {
            pushToken = "";
        }
        FunctionalitySettings functionalitySettings = MBSClient.instance.pushManager.getFunctionalitySettings();
        String accountName = functionalitySettings.getSetting("Chat", ConfigKey.ACCOUNT.toString());
        String location = functionalitySettings.getSetting("Chat", ConfigKey.LOCATION.toString());
        Webim.SessionBuilder builder = Webim.newSessionBuilder().setContext(this.activity).setErrorHandler(this).setAccountName(accountName).setLocation(location);
        // FCM push is set up only when a token exists; otherwise the session is built with no push
        // system set.
        if(!TextUtils.isEmpty(((CharSequence)pushToken))) {
            builder.setPushSystem(Webim.PushSystem.FCM).setPushToken(((String)pushToken));
        }
        // Visitor fields are added only when the client is ready. The options key is the current
        // customer id when the e_2.v check on ONE_ORG_IN_REQUEST under "Chat" with "1" is true,
        // and the empty string otherwise.
        if(MBSClient.instance.isReady()) {
            String customerId;
            FunctionalitySettings orgSettings = MBSClient.instance.pushManager.getFunctionalitySettings();
            String defaultVal = "";
            if(e_2.v(ConfigKey.ONE_ORG_IN_REQUEST, orgSettings, "Chat", "1")) {
                customerId = AccountUtils.getCurrentCustomerId();
            }
            else {
                customerId = defaultVal;
            }
            String customerJson = (String)((FormState)MBSClient.instance.notificationController.formState).options.get(customerId);
            // An absent or empty JSON entry leaves the visitor fields unset.
            if(!TextUtils.isEmpty(customerJson)) {
                builder.setVisitorFieldsJson(customerJson);
            }
        }
        WebimSession webimSession = builder.build();
        ChatFragment chatFragment = new ChatFragment();
        // Throws IllegalStateException if the new fragment already holds a session, so an existing
        // session is never overwritten.
        if(chatFragment.webimSession != null) {
            throw new IllegalStateException("Webim session is already set");
        }
        chatFragment.webimSession = webimSession;
        FragmentManager fm = this.activity.getSupportFragmentManager();
        androidx.fragment.app.FragmentTransaction trans = fm.beginTransaction();
        // replace leaves only this fragment in the content container, and it is added without a
        // tag.
        trans.replace(ViewIds.content, chatFragment, null);
        trans.commit();
    }

    @Override
    public void onError(final WebimError webimError) {
        // ACCOUNT_BLOCKED and VISITOR_BANNED get fixed texts with no detail; any other type passes
        // the error string to the unknown-error template.
        switch((FatalErrorHandler.FatalErrorType) webimError.getErrorType()) {
            case ACCOUNT_BLOCKED: {
                this.showError(StringIds.errorAccountBlockedHeader, StringIds.errorAccountBlockedDesc, null);
                break;
            }
            case VISITOR_BANNED: {
                this.showError(StringIds.errorUserBannedHeader, StringIds.errorUserBannedDesc, null);
                break;
            }
            default: {
                this.showError(StringIds.errorUnknownHeader, StringIds.errorUnknownDescTmpl, webimError.getErrorString());
            }
        }
    }

    @Override
    public void saveState(Bundle bundle) {
    }
}
