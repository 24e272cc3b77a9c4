/*
 * Parses a server XML reply into a SuffixResponse. It stores the returned URL suffix and session
 * header name in preferences, then sends a versions request through the session's loader. Errors
 * are queued on the session, which is then notified. Both callbacks do nothing when no
 * SuffixResponseCallbacks object is present on the holder. That object must be a
 * LoginStorageHolder, because both callbacks cast it to one.
 */
package app.suffix;

import android.content.SharedPreferences;
import android.support.v4.media.session.l_2;

import com.valritix.mbcphone.screen.model.BaseDocument;
import com.valritix.mbcphone.screen.model.common.DocumentError;
import com.valritix.mbcphone.screen.model.common.SuffixResponse;
import com.valritix.mbcphone.screen.model.docs.DocumentUtils;
import com.valritix.mbcphone.screen.model.docs.init.VersionsRequest;

import app.inject.DocumentCallback;
import app.inject.RequestSender;

import app.inject.ServiceLocator;

import app.bank.response.PickerFactory;
import app.documents.DocumentLoadListener;

import java.util.List;

import app.auth.AppSession;
import app.auth.LoginStorageHolder;

public final class SuffixResponseHandler implements DocumentCallback {
    public final l_2 holder;

    public SuffixResponseHandler(l_2 binding) {
        this.holder = binding;
    }

    @Override
    public BaseDocument parse(String xml) {
        try {
            // Any parsing exception yields null instead of propagating.
            return (SuffixResponse) DocumentUtils.stringToXml(xml, SuffixResponse.class);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public void onDocument(BaseDocument doc) {
        SuffixResponseCallbacks callbacks = (SuffixResponseCallbacks) this.holder.c;
        if (callbacks != null) {
            SuffixResponse response = (SuffixResponse) doc;
            String suffix = response.url.info.value;
            SuffixResponse.HttpHeaders headers = response.httpHeaders;
            LoginStorageHolder storageHolder = (LoginStorageHolder) callbacks;
            ServiceLocator prefsHolder = storageHolder.storage;
            // Persist the URL suffix and the session header name, then request the versions
            ((SharedPreferences) prefsHolder.preferences).edit().putString("SUFFIX", suffix).apply();
            // With no headers in the reply, HEADER_NAME_SID is stored as null.
            String headerName = headers != null ? headers.info.name : null;
            ((SharedPreferences) prefsHolder.preferences).edit().putString("HEADER_NAME_SID", headerName).apply();
            AppSession session = storageHolder.authCallbacks;
            // Notification happens after both preferences writes and before the versions request
            // is sent.
            AppSession.notifyErrors(session);
            PickerFactory loader = (PickerFactory) session.versionsLoader;
            // The request goes through the loader's sender, with a DocumentLoadListener bound to
            // the same loader to handle the reply.
            VersionsRequest request = new VersionsRequest();
            ((RequestSender) loader.first).send(request, new DocumentLoadListener(loader));
        }
    }

    @Override
    public void onError(DocumentError error) {
        SuffixResponseCallbacks callbacks = (SuffixResponseCallbacks) this.holder.c;
        if (callbacks != null) {
            AppSession session = ((LoginStorageHolder) callbacks).authCallbacks;
            AppSession.initDatabase(session);
            // The retry count is set to 4 and the error is queued before notifyErrors, so the
            // notification already sees this error.
            session.retryCount = 4;
            ((List) session.pendingErrors).add(error);
            AppSession.notifyErrors(session);
        }
    }
}
