/*
 * Handles the reply to a versions request. The XML is parsed into a VersionsResponse. On success
 * the version list is cached in the session and rewritten into the VersionsInfo table inside one
 * transaction. Loading then goes on to a style request when the database holds a "style40" version
 * for "dictionary", and to a localization request otherwise. Errors are appended to the session's
 * pending list and reported. Both callbacks read the view from presenter.second and do nothing
 * when it is null.
 */
package app.documents;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.screen.model.BaseDocument;
import com.valritix.mbcphone.screen.model.common.DocumentError;
import com.valritix.mbcphone.screen.model.docs.DocumentUtils;
import com.valritix.mbcphone.screen.model.docs.bank.StyleRequest;
import com.valritix.mbcphone.screen.model.docs.init.VersionsResponse;

import app.auth.AppSession;
import app.auth.LoginSessionHolder;
import app.bank.response.PickerFactory;
import app.bank.response.TaggedHolder;
import app.dialogs.ThemeUtils;
import app.action.DocumentUtils2;
import app.inject.DocumentCallback;
import app.inject.RequestSender;
import app.storage.DatabaseAccess;
import app.dalrelix.Localization;
import app.dalrelix.StyleCache;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.regex.Pattern;

public final class DocumentLoadListener implements DocumentCallback {
    /**
     * Its second field holds the listening view, which is cast to DocumentSessionListener and
     * LoginSessionHolder.
     */
    public final PickerFactory presenter;

    public DocumentLoadListener(PickerFactory presenter) {
        this.presenter = presenter;
    }

    @Override
    public final BaseDocument parse(final String xml) {
        // Any exception from parsing or from the cast returns null instead of throwing, so callers
        // must handle a null document.
        try {
            return (VersionsResponse) DocumentUtils.stringToXml(xml, VersionsResponse.class);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public final void onError(final DocumentError error) {
        DocumentSessionListener pickerView = (DocumentSessionListener) this.presenter.second;
        if (pickerView != null) {
            AppSession session = ((LoginSessionHolder) pickerView).authCallbacks;
            AppSession.initDatabase(session);
            // The error path sets retryCount to 4, as the localization branch of onDocument does,
            // before the error is appended and the session notified.
            session.retryCount = 4;
            ((List)session.pendingErrors).add(error);
            AppSession.notifyErrors(session);
        }
    }

    @Override
    public final void onDocument(final BaseDocument response) {
        DocumentSessionListener pickerView = (DocumentSessionListener) this.presenter.second;
        if (pickerView != null) {
            // The cast assumes parse produced this document. A null versions list is cached as it
            // is and writes no rows.
            List<VersionsResponse.Version> versionList = ((VersionsResponse) response).request.versions;
            Collection<VersionsResponse.Version> uniqueVersions;
            LoginSessionHolder holder = (LoginSessionHolder) pickerView;

            holder.session.cachedList = versionList;
            AppSession.initDatabase(holder.authCallbacks);

            DatabaseAccess database = MBSClient.instance.databaseManager;
            // Old rows are deleted before the transaction begins, so an insert failure rolls back
            // only the new rows and leaves the table empty.
            database.delete("VersionsInfo", null, null);
            Pattern pattern = DocumentUtils2.voTemplatePattern;

            if (versionList != null && !versionList.isEmpty()) {
                // The set drops repeated versions, as judged by Version.equals and hashCode, so
                // each one is inserted once. Rows follow the set's iteration order, not the
                // server's.
                uniqueVersions = new HashSet<>(versionList);
            }
            else {
               uniqueVersions = new HashSet<>();
            }

            try
            {
                database.database.beginTransaction();
                for (VersionsResponse.Version version : uniqueVersions) {
                    String arg5;
                    // A null or empty name is stored as "", and any other name in lower case, so
                    // stored ItemName values never carry upper-case letters.
                    if (TextUtils.isEmpty(version.name))
                        arg5 = "";
                    else
                        arg5 = version.name.toLowerCase();
                    ContentValues values = new ContentValues();
                    values.put("ItemType", version.documentType);
                    values.put("ItemName", arg5);
                    values.put("ItemContext", version.context);
                    values.put("Version", version.version);
                    database.insert("VersionsInfo", "ID", values);
                }
                // This is reached only after every insert returns. endTransaction in the finally
                // block then commits; an exception skips this line, so the inserts are rolled
                // back.
                database.database.setTransactionSuccessful();
            }
            finally
            {
                (database).database.endTransaction();
            }
            AppSession.notifyErrors(holder.authCallbacks);

            if (MBSClient.instance.databaseManager.hasVersion("dictionary", "style40", "")) {
                PickerFactory picker = (PickerFactory) holder.authCallbacks.signHandler;
                ThemeUtils.getInstance();
                SharedPreferences prefs = StyleCache.getPreferences();
                // A null hash is sent when none is stored. The reply is tagged 1 and routed back
                // to the same PickerFactory.
                String hash = prefs.getString("prefs_key_styles_hash", null);
                StyleRequest request = new StyleRequest(hash);
                ((RequestSender)picker.first).sendRequest(request, new TaggedHolder(1, picker));
            } else {
                AppSession session2 = holder.authCallbacks;
                session2.retryCount = 4;
                PickerFactory picker = (PickerFactory) session2.sessionHandler;
                Context context = holder.session.context;
                Pattern pattern1 = Localization.placeholderPattern;
                SharedPreferences prefs3 = context.getSharedPreferences("prefs_key_localization", Context.MODE_PRIVATE);
                // Hash and id come from the "prefs_key_localization" file and default to "" when
                // missing. Together with the short and system language names they form the
                // localization request.
                String hashValue = prefs3.getString("prefs_key_language_hash", "");
                Context context2 = holder.session.context;
                SharedPreferences prefs2 = context2.getSharedPreferences("prefs_key_localization", Context.MODE_PRIVATE);
                String idValue = prefs2.getString("prefs_key_language_id", "");
                String shortName = Localization.getShortName(holder.session.context);
                String sysName = Localization.getSystemName(holder.session.context);
                picker.requestLocalization(hashValue, idValue, shortName, sysName, true);
            }
        }
    }
}
