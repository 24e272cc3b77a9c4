/*
 * Injector that fills the dependency fields of a screen instance. For ids 0 to 10, dependencies is
 * a FormBinding: inject casts the instance to the screen type for that id and assigns a freshly
 * built presenter or loader, pulling services from the binding's lazy providers at that moment. Id
 * 11, set by the map constructor, makes dependencies a map from class name to a lazy factory
 * provider, and inject dispatches through the factory found for the instance's runtime class.
 * ActivityInjectorFactory.create builds the per-screen injectors, so for most screens the map
 * lookup leads into one of the direct cases.
 */
package app.inject;

import app.auth.AppSession;
import app.auth.LoginPresenter;
import app.binding.BottomMenuSettingsHolder;
import app.binding.FormBinding;
import app.changepassword.ChangePasswordFragment;
import app.changepassword.ChangePasswordPresenter;
import app.injection.Injector;
import app.injection.InjectorFactory;
import app.localization.ui.LanguagesFragment;
import app.localization.ui.LocalizationPresenter;
import app.mydevices.MyDevicesFragment;
import app.mydevices.MyDevicesPresenter;
import app.news.NewsDetailPresenter;
import app.news.NewsListFragment;
import app.news.NewsListPresenter;
import app.offices.OfficesFragment;
import app.offices.OfficesLoader;
import lazy.LazyProvider;
import app.security.SecurityFragment;
import app.security.SecurityPresenter;
import app.mbc.screens.MultiHolder;
import app.settings.SettingsFragment;
import app.settings.SettingsPresenter;
import app.util.Utils;
import com.valritix.mbcphone.activities.AuthActivity;
import com.valritix.mbcphone.activities.BottomMenuSettingsActivity;
import com.valritix.mbcphone.screen.news.NewsDetailActivity;
import exchangerate.ExchangeRateFragment;
import exchangerate.ExchangeRatesLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;
import java.util.Set;

import okhttp3.OkHttpClient;

public final class InjectorImpl implements Injector {
    /**
     * Values 0 to 10 select a screen case; any value above 10 goes to the map lookup, which needs
     * dependencies to be a Map.
     */
    public int id;
    /**
     * Holds the FormBinding for ids 0 to 10 and the merged name-to-provider Map for id 11.
     */
    public final Object dependencies;

    // Merges the class-keyed factories into the name-keyed ones
    public InjectorImpl(Map byClass, Map byName) {
        id = 11;
        // If byClass is empty, byName is kept as passed and is not copied or wrapped. Otherwise
        // byName is copied first and class entries are put after it, so a class key whose getName
        // equals a byName key replaces that entry. For example, byName {"a.B": p1} and byClass
        // {a.B.class: p2} give {"a.B": p2}.
        if (!byClass.isEmpty()) {
            int size = byClass.size();
            Map merged = Utils.newMapWithCapacity(byName.size() + size);
            merged.putAll(byName);
            for (Map.Entry entry : (Set<Map.Entry>) byClass.entrySet()) {
                merged.put(((Class) entry.getKey()).getName(), entry.getValue());
            }
            byName = Collections.unmodifiableMap(merged);
        }
        dependencies = byName;
    }

    public InjectorImpl(FormBinding formBinding) {
        this(formBinding, 0, 0);
    }

    /**
     * The int argument is ignored; this overload always gives id 1, the AuthActivity case.
     */
    public InjectorImpl(FormBinding formBinding, int i) {
        this(formBinding, 1, 0);
    }

    /**
     * The third argument is unused; every FormBinding overload funnels into this explicit id.
     */
    public InjectorImpl(FormBinding formBinding, int id, int unused) {
        this.id = id;
        this.dependencies = formBinding;
    }

    /**
     * Marker overloads: the second argument only selects the id and is not kept.
     */
    public InjectorImpl(FormBinding formBinding, android.support.v4.media.session.e_2 e2) {
        this(formBinding, 3, 0);
    }

    public InjectorImpl(FormBinding formBinding, NewsListMarker marker) {
        this(formBinding, 7, 0);
    }

    public InjectorImpl(FormBinding formBinding, OfficesMarker marker) {
        this(formBinding, 8, 0);
    }

    public InjectorImpl(FormBinding formBinding, NewsDetailMarker marker) {
        this(formBinding, 6, 0);
    }

    public InjectorImpl(FormBinding formBinding, ExchangeRateMarker marker) {
        this(formBinding, 4, 0);
    }

    public InjectorImpl(FormBinding formBinding, SettingsMarker marker) {
        this(formBinding, 9, 0);
    }

    public InjectorImpl(FormBinding formBinding, SecurityMarker marker) {
        this(formBinding, 10, 0);
    }

    public InjectorImpl(FormBinding formBinding, MyDevicesMarker marker) {
        this(formBinding, 5, 0);
    }

    public InjectorImpl(FormBinding formBinding, Object marker) {
        this(formBinding, 2, 0);
    }

    /**
     * Each case casts both instance and dependencies, so an instance of the wrong screen type
     * throws ClassCastException before any field is set.
     */
    @Override
    public final void inject(Object instance) {
        int i = this.id;
        Object dependencies = this.dependencies;
        switch (i) {
            case 0:
                LanguagesFragment languagesFragment = (LanguagesFragment) instance;
                FormBinding binding = (FormBinding) dependencies;
                // The context holder is fetched from its lazy provider on each injection and is
                // not cached in this injector.
                languagesFragment.presenter = new LocalizationPresenter((AppContextHolder) ((LazyProvider) binding.frameView).get());
                return;
            case 1:
                AuthActivity authActivity = (AuthActivity) instance;
                FormBinding authBinding = (FormBinding) dependencies;
                // createSession runs twice here, so the presenter and the MultiHolder each
                // get their own AppSession.
                authActivity.presenter = new LoginPresenter((AppContextHolder) ((LazyProvider) authBinding.frameView).get(), createSession(), (OkHttpClient) ((LazyProvider) authBinding.maskedFieldOne).get(), (ServiceLocator) ((LazyProvider) authBinding.maskedFieldTwo).get(), (SettingsStore) ((LazyProvider) authBinding.maskedFieldFour).get(), (CacheStore) ((LazyProvider) authBinding.maskedFieldFive).get());
                authActivity.uiThread = new MultiHolder(createSession());
                return;
            // Cases 2, 4 and 8 build their object without reading dependencies.
            case 2:
                ((BottomMenuSettingsActivity) instance).settingsPresenter = new BottomMenuSettingsHolder();
                return;
            case 3:
                ChangePasswordFragment changePasswordFragment = (ChangePasswordFragment) instance;
                changePasswordFragment.presenter = new ChangePasswordPresenter((AppContextHolder) ((LazyProvider) ((FormBinding) dependencies).frameView).get());
                return;
            case 4:
                ((ExchangeRateFragment) instance).loader = new ExchangeRatesLoader();
                return;
            case 5:
                MyDevicesFragment myDevicesFragment = (MyDevicesFragment) instance;
                myDevicesFragment.presenter = new MyDevicesPresenter((AppContextHolder) ((LazyProvider) ((FormBinding) dependencies).frameView).get());
                return;
            case 6:
                NewsDetailActivity newsDetailActivity = (NewsDetailActivity) instance;
                newsDetailActivity.presenter = new NewsDetailPresenter((AppContextHolder) ((LazyProvider) ((FormBinding) dependencies).frameView).get());
                return;
            case 7:
                NewsListFragment newsListFragment = (NewsListFragment) instance;
                newsListFragment.presenter = new NewsListPresenter((AppContextHolder) ((LazyProvider) ((FormBinding) dependencies).frameView).get());
                return;
            case 8:
                ((OfficesFragment) instance).loader = new OfficesLoader();
                return;
            case 9:
                SettingsFragment settingsFragment = (SettingsFragment) instance;
                FormBinding settingsBinding = (FormBinding) dependencies;
                settingsFragment.presenter = new SettingsPresenter((AppContextHolder) ((LazyProvider) settingsBinding.frameView).get());
                return;
            case 10:
                SecurityFragment securityFragment = (SecurityFragment) instance;
                // Also passes the cache store from maskedFieldFive, which the auth case uses as
                // well.
                securityFragment.presenter = new SecurityPresenter((AppContextHolder) ((LazyProvider) ((FormBinding) dependencies).frameView).get(), (CacheStore) ((LazyProvider) ((FormBinding) dependencies).maskedFieldFive).get());
                return;
            default:
                // Looks up the factory bound for the object's class and injects through it
                Map map = (Map) dependencies;
                // The lookup key is the runtime class's getName, the same form the map constructor
                // converts class keys to, so a subclass does not match its parent's entry.
                LazyProvider provider = (LazyProvider) map.get(instance.getClass().getName());
                boolean injected;
                if (provider == null) {
                    injected = false;
                } else {
                    // The cast to ActivityInjectorFactory and both the create and nested inject
                    // calls sit inside the try. A ClassCastException from any of them, including a
                    // screen-type mismatch in the nested inject, is rethrown wrapped with the
                    // factory and instance names.
                    InjectorFactory factory = (InjectorFactory) provider.get();
                    try {
                        ((ActivityInjectorFactory) factory).create(instance).inject(instance);
                        injected = true;
                    } catch (ClassCastException e) {
                        String message = String.format("%s does not implement AndroidInjector.Factory<%s>",
                                factory.getClass().getCanonicalName(), instance.getClass().getCanonicalName());
                        throw new androidx.fragment.app.WrappedException(message, e);
                    }
                }
                if (!injected) {
                    // Reached only when no provider is bound; walks the superclass chain to
                    // collect bound ancestors so the error message can name them.
                    ArrayList arrayList = new ArrayList();
                    for (Class<?> clazz = instance.getClass(); clazz != null; clazz = clazz.getSuperclass()) {
                        if (map.containsKey(clazz.getCanonicalName())) {
                            arrayList.add(clazz.getCanonicalName());
                        }
                    }
                    String canonicalName = instance.getClass().getCanonicalName();
                    // Uses the short message when no ancestor is bound; otherwise the list of
                    // ancestors is appended.
                    throw new IllegalArgumentException(arrayList.isEmpty() ? String.format("No injector factory bound for Class<%s>", canonicalName) : String.format("No injector factory bound for Class<%1$s>. Injector factories were bound for supertypes of %1$s: %2$s. Did you mean to bind an injector factory for the subtype?", canonicalName, arrayList));
                }
                return;
        }
    }

    /**
     * Builds a new AppSession from three lazy providers on every call; it works only when
     * dependencies is a FormBinding, not on the map-backed id 11 injector.
     */
    public final AppSession createSession() {
        return new AppSession((AppContextHolder) ((LazyProvider) ((FormBinding) this.dependencies).frameView).get(), (ServiceLocator) ((LazyProvider) ((FormBinding) this.dependencies).maskedFieldTwo).get(), (OkHttpClient) ((LazyProvider) ((FormBinding) this.dependencies).maskedFieldOne).get());
    }
}
