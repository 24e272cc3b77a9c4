/*
 * Handles the result of loading localization during login. On success it saves the response,
 * stores each checked language item's fields under their own keys, notifies errors and then sends
 * a MyBankRequest through the login handler. On failure it sets the retry count, queues the error
 * and notifies. Both paths end in AppSession.notifyErrors on the same session object passed to the
 * constructor.
 */
package app.auth;

import android.content.Context;
import android.support.v4.media.session.e_2;
import android.support.v4.media.session.l_2;

import com.valritix.mbcphone.screen.model.common.DocumentError;
import com.valritix.mbcphone.screen.model.docs.bank.MyBankRequest;
import com.valritix.mbcphone.screen.model.docs.settings.LocalizationResponse;

import app.action.DocumentUtils2;
import app.banking.DocumentFields;
import app.dalrelix.Localization;
import app.inject.AppContextHolder;
import app.inject.RequestSender;
import app.localization.LocalizationCallback;
import app.bank.response.BankResponseHandler;

import java.util.ArrayList;
import java.util.List;

public final class LocalizationHandler implements LocalizationCallback {

    /**
     * Session object whose retryCount and pendingErrors are changed on error, and whose
     * loginHandler sends the follow-up request.
     */
    public final AppSession screen;
    public final AppContextHolder session;

    public LocalizationHandler(AppSession loginPage, AppContextHolder session) {
        this.screen = loginPage;
        this.session = session;
    }

    @Override
    public final void onLocalizationLoaded(LocalizationResponse response) {
        AppContextHolder session = this.session;
        Localization.saveLocalization(session.context, response);
        // Items come from the selected id and the language list, and the cast assumes an ArrayList
        // is returned. Only items with checked set are written.
        for (DocumentFields item : (ArrayList<DocumentFields>) DocumentUtils2.buildLanguageItems(response.getSelectedId(), response.languages)) {
            if (item.checked) {
                // The item fields carry other meanings here: number is the language hash, date the
                // language id, name the short name and inn the system name.
                String languageHash = item.number;
                String languageId = item.date;
                String shortName = item.name;
                String systemName = item.inn;
                Context context = session.context;
                e_2.s(context, "prefs_key_localization", 0, "prefs_key_language_hash", languageHash);
                e_2.s(context, "prefs_key_localization", 0, "prefs_key_language_id", languageId);
                e_2.s(context, "prefs_key_localization", 0, "prefs_key_short_name", shortName);
                e_2.s(context, "prefs_key_localization", 0, "prefs_key_system_name", systemName);
            }
        }

        AppSession loginPage = this.screen;
        // Errors are notified before the bank request is sent.
        AppSession.notifyErrors(loginPage);
        // The handler is cast to l_2, and its b field is cast to RequestSender. The response goes
        // to a BankResponseHandler that wraps the same handler.
        l_2 loginHandler = (l_2) loginPage.loginHandler;
        MyBankRequest request = new MyBankRequest();
        ((RequestSender) loginHandler.b).send(request, new BankResponseHandler(loginHandler));
    }

    @Override
    public final void onLocalizationError(DocumentError error) {
        AppSession loginPage = this.screen;
        // The retry count and the queued error are both set before notifyErrors, so the
        // notification sees both.
        loginPage.retryCount = 4;
        ((List) loginPage.pendingErrors).add(error);
        AppSession.notifyErrors(loginPage);
    }
}
