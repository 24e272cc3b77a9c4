/*
 * Builds objects on demand for a dependency graph, choosing what to build by the integer id given
 * at creation. For ids 0 to 4, get() first asks the wrapped provider in module for the constructor
 * argument and casts it to the type that branch needs. Any other id ignores module and builds an
 * HTTP client. Each call constructs a new object, because nothing built here is cached.
 */
package sms.login;

import android.content.Context;

import app.inject.CacheStore;
import app.inject.AppContextHolder;
import app.inject.ServiceLocator;
import app.inject.SettingsStore;

import app.session.InMemoryCookieJar;

import lazy.LazyProvider;

import java.util.concurrent.TimeUnit;


import okhttp3.OkHttpClient;

public final class DependencyProvider implements LazyProvider {

    /**
     * Selects the branch in get(). Any value outside 0 to 4 falls through to the HTTP client
     * branch.
     */
    public final int id;
    /**
     * For ids 0 to 4 this must be a LazyProvider whose get() returns the type the branch casts to;
     * otherwise the cast throws ClassCastException.
     */
    public final Object module;

    @Override
    public final Object get() {
        int id = this.id;
        Object module = this.module;
        switch (id) {
            case 0:
                return new SmsLoginPresenter((AppContextHolder) ((LazyProvider)module).get());
            case 1:
                return new AppContextHolder((Context) ((LazyProvider)module).get());
            case 2:
                return new ServiceLocator((Context) ((LazyProvider)module).get());
            case 3:
                return new SettingsStore((Context) ((LazyProvider)module).get());
            case 4:
                return new CacheStore((Context) ((LazyProvider)module).get());
            default: {
                OkHttpClient.Builder builder = new OkHttpClient.Builder();
                TimeUnit unit = TimeUnit.MILLISECONDS;
                // Connect and read timeouts are each 65000 ms, which is 65 seconds. Each client
                // gets its own new cookie jar.
                OkHttpClient client = builder.connectTimeout(65000L, unit).readTimeout(65000L, unit)
                        .cookieJar(new InMemoryCookieJar()).build();
                if (client == null) {
                    throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
                }
                return client;
            }
        }
    }

    public DependencyProvider(int id, Object module) {
        this.id = id;
        this.module = module;
    }
}
