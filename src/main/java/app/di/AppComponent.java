package app.di;

import android.app.Application;

import app.inject.RequestSender;
import app.inject.ServiceLocator;
import lazy.LazyProvider;
import okhttp3.OkHttpClient;

/**
 * The application as the app's dependency graph: the providers of the objects shared by the
 * whole process (app context holder, server locator, HTTP client, document sender). The
 * application fills the first three when it starts; the document sender is made here, once, from
 * the HTTP client and the server locator.
 */
public abstract class AppComponent extends Application {

    public Object appContextProvider;
    public Object serviceLocatorProvider;
    public Object okHttpClientProvider;

    public Object requestSenderProvider = new LazyProvider() {
        private RequestSender sender;

        @Override
        public synchronized Object get() {
            if (sender == null) {
                sender = new RequestSender((OkHttpClient) ((LazyProvider) okHttpClientProvider).get(),
                        (ServiceLocator) ((LazyProvider) serviceLocatorProvider).get());
            }
            return sender;
        }
    };
}
