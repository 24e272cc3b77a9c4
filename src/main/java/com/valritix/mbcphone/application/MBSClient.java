package com.valritix.mbcphone.application;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.appcompat.widget.y_2;

import app.actionflow.ActionFormManager;
import app.banking.FormState;
import app.binding.FormBinding;
import app.binding.PushScreenBinding;
import app.broadcast.LocalBroadcastManager;
import app.dalrelix.SessionExpiryChecker;
import app.di.AppComponent;
import app.inject.ActivityInjectorFactory;
import app.inject.AppContextHolder;
import app.inject.AppSettings;
import app.inject.InjectorImpl;
import app.inject.NetworkModule;
import app.injection.Injector;
import app.mbc.screens.MultiHolder;
import app.providers.InstanceProvider;
import app.storage.DictionaryDao;
import app.suffix.DocumentActionHandler;
import app.tasks.RequestController;
import app.tasks.RequestExecutor;
import com.valritix.mbcphone.activities.AuthActivity;
import com.valritix.mbcphone.activities.BottomMenuSettingsActivity;
import com.valritix.mbcphone.screen.news.NewsDetailActivity;
import documents.DocumentListeners;

import java.util.Collections;
import java.util.HashMap;

import app.changepassword.ChangePasswordFragment;
import app.localization.ui.LanguagesFragment;
import app.mydevices.MyDevicesFragment;
import app.news.NewsListFragment;
import app.offices.OfficesFragment;
import app.pincode.PinCodeFragment;
import app.security.SecurityFragment;
import app.settings.SettingsFragment;
import app.signin.SignInFragment;
import exchangerate.ExchangeRateFragment;
import sms.login.SmsLoginFragment;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * The application: the one place the app's long-lived objects hang from. Those that live for the
 * whole process are made in onCreate; the session objects (database access, request bookkeeping,
 * the worker controller, dictionary cache) are made by AppSession.initDatabase once the bank's
 * config is in, and dropped again by AuthActivity.clearUserData on logout.
 */
public class MBSClient extends AppComponent {

    public static MBSClient instance;

    /** The dependency graph; MBSClient is its own component. */
    public static AppComponent diComponent;

    public SharedPreferences preferences;
    public LocalBroadcastManager broadcastManager;

    /** Settings and config store: functionality, server and dictionary settings, texts. */
    public android.support.v4.media.session.p_2 pushManager;
    public AppSettings dbHelper;
    public MultiHolder elbeTorHolder;
    public PushScreenBinding pushReceiverManager;
    public ActionFormManager analyticsManager;
    public DocumentActionHandler sessionManager;
    public SessionExpiryChecker sessionExpiryChecker;
    public DocumentListeners documentListeners;

    // Session objects, made by AppSession.initDatabase.
    public SQLiteDatabase database;
    public DictionaryDao databaseManager;
    public RequestExecutor attachmentManager;
    public android.support.v4.media.session.l_2 sessionLock;
    /** The worker and request controller, with the session's accounts and form state. */
    public y_2 notificationController;
    public androidx.fragment.app.g_2 dialogManager;
    public RequestController attachmentStore;
    /** Dictionary cache. */
    public android.support.v4.media.session.l_2 sessionHolder;

    public boolean isInForeground;
    public boolean showLastAuth;
    public boolean multipleCustomers;

    private Injector injector;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        diComponent = this;
        // The shared providers first: the objects made below already reach the server locator.
        FormBinding graph = new FormBinding(new NetworkModule(), this);
        appContextProvider = graph.frameView;
        okHttpClientProvider = graph.maskedFieldOne;
        serviceLocatorProvider = graph.maskedFieldTwo;
        preferences = getSharedPreferences(getPackageName() + "_preferences", Context.MODE_PRIVATE);
        broadcastManager = LocalBroadcastManager.getInstance(this);
        pushManager = new android.support.v4.media.session.p_2(25, this);
        dbHelper = new AppSettings(this);
        elbeTorHolder = new MultiHolder(this);
        pushReceiverManager = new PushScreenBinding(this);
        registerActivityLifecycleCallbacks(new app.push.PushActivityCallbacks(pushReceiverManager));
        analyticsManager = new ActionFormManager(this);
        // The action form manager hears each screen's fragments start (onFragmentStarted): a finished
        // action scenario goes to the screen the user comes back to.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(android.app.Activity activity, android.os.Bundle savedInstanceState) {
                if (activity instanceof androidx.fragment.app.FragmentActivity) {
                    ((androidx.fragment.app.FragmentActivity) activity).getSupportFragmentManager()
                            .registerFragmentLifecycleCallbacks(analyticsManager, true);
                }
            }

            @Override
            public void onActivityStarted(android.app.Activity activity) {
            }

            @Override
            public void onActivityResumed(android.app.Activity activity) {
            }

            @Override
            public void onActivityPaused(android.app.Activity activity) {
            }

            @Override
            public void onActivityStopped(android.app.Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(android.app.Activity activity, android.os.Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(android.app.Activity activity) {
            }
        });
        AppContextHolder contextHolder = (AppContextHolder) ((lazy.LazyProvider) graph.frameView).get(); // the screens' holder, which gets the session id
        sessionManager = new DocumentActionHandler(0, contextHolder);
        sessionExpiryChecker = new SessionExpiryChecker(contextHolder);
        injector = buildInjector(graph);
    }

    /**
     * The injector of the screens that take their presenters by injection (CryptoUtils.setUp and
     * inject, DaggerServiceLocator.inject): one factory per screen class, keyed by class name.
     */
    public Injector androidInjector() {
        return injector;
    }

    private static Injector buildInjector(FormBinding graph) {
        Class[] screens = {
                LanguagesFragment.class, AuthActivity.class, BottomMenuSettingsActivity.class,
                ChangePasswordFragment.class, ExchangeRateFragment.class, MyDevicesFragment.class,
                NewsDetailActivity.class, NewsListFragment.class, OfficesFragment.class,
                PinCodeFragment.class, SettingsFragment.class, SecurityFragment.class,
                SignInFragment.class, SmsLoginFragment.class};
        HashMap byName = new HashMap();
        // A screen's index is the id of its branch in ActivityInjectorFactory.create.
        for (int id = 0; id < screens.length; id++) {
            byName.put(screens[id].getName(), new InstanceProvider(new ActivityInjectorFactory(graph, id)));
        }
        return new InjectorImpl(Collections.emptyMap(), byName);
    }

    /**
     * True once the session's access reply has put the client in its working phase.
     */
    public boolean isReady() {
        y_2 controller = notificationController;
        return controller != null && ((FormState) controller.formState).isReady();
    }
}
