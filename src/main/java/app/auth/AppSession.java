/*
 * Holds the sign-in session wiring. The constructor links the context holder, service locator and
 * OkHttp client to five handler objects, gives each a dependency built with this session, and
 * makes errors and pendingErrors share one list. The static initDatabase opens or creates the app
 * database with a password kept in preferences, then lazily builds the client's database-backed
 * helpers. reloadConfig drops session data and cookies, resets the retry count and error list, and
 * queues a config.xml download. notifyErrors counts calls and reports the collected errors on the
 * fifth one, and resetState clears the counter and references.
 */
package app.auth;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.screen.model.common.DocumentError;
import com.valritix.mbcphone.widget.fields.model.PeriodType;

import app.session.InMemoryCookieJar;
import app.session.SessionUtils;
import app.storage.DatabaseAccess;
import app.storage.DictionaryDao;
import app.suffix.SuffixResponseHandler;
import app.inject.AppContextHolder;
import app.inject.ConfigRequest;
import app.inject.RequestSender;
import app.inject.ServiceLocator;
import app.bank.response.PickerFactory;
import app.tasks.RequestController;
import app.tasks.RequestExecutor;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import okhttp3.OkHttpClient;

public final class AppSession {
    /**
     * Counts notifyErrors calls since the last reloadConfig or resetState; only the call that
     * brings it to exactly 5 reaches the listener.
     */
    public int retryCount;
    /**
     * Must be an ErrorsListener by the time notifyErrors fires; if it is null, the fifth call
     * reports nothing.
     */
    public Object listener;
    public Object tokenHandler;
    public Object httpClient;
    public Object networkClient;
    public Object loginHandler;
    public Object configHandler;
    public Object sessionHandler;
    /**
     * The constructor sets this to the same list object as errors, so entries added or cleared
     * through either reference show in both.
     */
    public Object pendingErrors;
    public Object signHandler;
    /**
     * The list notifyErrors copies into a DocumentError array and reloadConfig empties; it must
     * hold only DocumentError entries, or the typed toArray copy throws.
     */
    public Serializable errors;
    public Object versionsLoader;
    public Object context;
    public Object settings;
    /** The lists MultiHolder.hasDocuments checks; empty until filled, so a sign-in first reloads the config. */
    public Object data = new app.inject.SessionData();

    /**
     * The SBP QR codes filter (SbpQrCodesFragment): its values are set by resetState.
     */
    public AppSession() {
    }

    /**
     * Keeps the context holder in tokenHandler, the service locator in httpClient and the OkHttp
     * client in networkClient; the casts in initDatabase and reloadConfig rely on those exact
     * types.
     */
    public AppSession(AppContextHolder contextHolder, ServiceLocator serviceLocator, OkHttpClient client) {
        this.tokenHandler = contextHolder;
        this.httpClient = serviceLocator;
        this.networkClient = client;
        // All five handlers are created before any dependency is attached below, so each
        // dependency built with this session finds every handler field already set.
        this.loginHandler = new android.support.v4.media.session.l_2(29);
        this.configHandler = new android.support.v4.media.session.l_2(25);
        this.sessionHandler = new PickerFactory(2);
        this.versionsLoader = new PickerFactory(1);
        this.signHandler = new PickerFactory(3);
        this.errors = new ArrayList<>();
        this.pendingErrors = this.errors;
        ((android.support.v4.media.session.l_2) this.loginHandler).c = new LoginDependencies(this, contextHolder, serviceLocator);
        ((android.support.v4.media.session.l_2) this.configHandler).c = new LoginStorageHolder(this, serviceLocator);
        ((PickerFactory) this.sessionHandler).second = new LocalizationHandler(this, contextHolder);
        ((PickerFactory) this.versionsLoader).second = new LoginSessionHolder(this, contextHolder);
        ((PickerFactory) this.signHandler).second = new LocalizationHandler(this, contextHolder);
    }

    /**
     * Does nothing when the client's database manager exists and its database is open; otherwise
     * it opens the database with the stored password, creating a password first if none is stored.
     */
    public static void initDatabase(final AppSession appSession) {
        final DatabaseAccess databaseManager = MBSClient.instance.databaseManager;
        if (databaseManager == null || !(databaseManager.database != null && databaseManager.database.isOpen())) {
            // The DB_PASSWORD value comes from the locator's SharedPreferences and is null when
            // the key is absent.
            String password = ((SharedPreferences) ((ServiceLocator) appSession.httpClient).preferences).getString("DB_PASSWORD", null);
            // TextUtils.isEmpty covers both a missing key and an empty stored value; in either
            // case a random UUID string becomes the password and goes to saveDbPassword before the
            // database is opened with it.
            if (TextUtils.isEmpty(password)) {
                password = UUID.randomUUID().toString();
                ((ServiceLocator) appSession.httpClient).saveDbPassword(password);
            }
            final MBSClient instance = MBSClient.instance;
            final DatabaseAccess databaseManager2 = instance.databaseManager;
            // A missing manager is replaced by a new DictionaryDao built with the password; an
            // existing but closed manager is reopened with it.
            if (databaseManager2 == null) {
                instance.databaseManager = new DictionaryDao(password);
            }
            else {
                databaseManager2.open(password);
            }
            // The helpers below are built only when the client's database reference is set, and
            // each only while it is still null, so repeated calls keep the existing instances; an
            // existing notification controller has y() called on it instead.
            if (instance.database != null) {
                if (instance.attachmentManager == null) {
                    instance.attachmentManager = new RequestExecutor(instance);
                }
                if (instance.sessionLock == null) {
                    instance.sessionLock = new android.support.v4.media.session.l_2(instance, 13);
                }
                final androidx.appcompat.widget.y_2 notificationController = instance.notificationController;
                if (notificationController == null) {
                    instance.notificationController = new androidx.appcompat.widget.y_2(instance);
                }
                else {
                    notificationController.y();
                }
                if (instance.dialogManager == null) {
                    instance.dialogManager = new androidx.fragment.app.g_2(2);
                }
                if (instance.attachmentStore == null) {
                    instance.attachmentStore = new RequestController(0);
                }
                if (instance.sessionHolder == null) {
                    instance.sessionHolder = new android.support.v4.media.session.l_2(instance, 12);
                }
            }
        }
    }

    /**
     * retryCount is incremented before the check, so the listener fires on the fifth call after a
     * reset and not again until reloadConfig or resetState sets the count back to 0; calls six and
     * seven do nothing.
     */
    public static void notifyErrors(final AppSession appSession) {
        // The listener is told once the counter reaches five.
        if (++appSession.retryCount == 5) {
            final ErrorsListener errorsListener = (ErrorsListener) appSession.listener;
            if (errorsListener != null) {
                final List errors = (List) appSession.errors;
                // The errors are copied into a new array sized to the list, so the listener keeps
                // its entries even after a later clear empties the list.
                errorsListener.onErrors((DocumentError[]) errors.toArray(new DocumentError[errors.size()]));
            }
        }
    }

    /**
     * Resets the session before requesting the config again: the counter goes to 0, the error list
     * is emptied, the stored session data is dropped and the session cookies for the service URL
     * are cleared.
     */
    public final void reloadConfig() {
        this.retryCount = 0;
        ((List) this.errors).clear();
        ((AppContextHolder) this.tokenHandler).sessionData = null;
        ((InMemoryCookieJar) ((OkHttpClient) this.networkClient).cookieJar())
                .clearSessionCookies(SessionUtils.buildServiceUrl((ServiceLocator) this.httpClient));
        // The clearing above happens before the request is queued, so the old cookies and session
        // data are gone when it runs; the client's cookie jar must be an InMemoryCookieJar, or
        // that cast throws.
        final android.support.v4.media.session.l_2 configHandler = (android.support.v4.media.session.l_2) this.configHandler;
        // The path is appended directly to the server URL the locator returns.
        final String string = ((ServiceLocator) this.httpClient).getServerUrl() + "/config.xml";
        final RequestSender sender = (RequestSender) configHandler.b;
        final SuffixResponseHandler handler = new SuffixResponseHandler(configHandler);
        final ConfigRequest runnable = new ConfigRequest(string, handler);
        // The request runs on the sender's executor, so this method returns before the config
        // arrives; the SuffixResponseHandler wrapped around the config handler receives the
        // result.
        sender.executor.execute(runnable);
    }

    /**
     * Sets retryCount to 0 and nulls the injected objects and most handlers; listener,
     * configHandler and errors receive String values, while versionsLoader, context, settings and
     * data keep their current values.
     */
    public final void resetState() {
        this.listener = "02";
        this.retryCount = 0;
        this.tokenHandler = null;
        this.httpClient = null;
        this.networkClient = null;
        this.loginHandler = null;
        this.configHandler = PeriodType.PERIOD.toString();
        this.sessionHandler = null;
        this.pendingErrors = null;
        this.signHandler = null;
        this.errors = "2";
    }
}
