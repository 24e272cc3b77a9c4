/*
 * Lazily builds a new presenter each time get() is called, from four dependency providers. mode 0
 * builds a ScreenPresenter and any other value builds a PinEntryHandler, both passed the same four
 * dependencies in the same order. Each get() call asks every dependency provider for its value
 * once, so whether presenters share instances depends on those providers.
 */
package app.signin;

import app.inject.AppContextHolder;
import app.inject.CacheStore;
import app.inject.ServiceLocator;
import app.pincode.PinEntryHandler;
import lazy.LazyProvider;

import okhttp3.OkHttpClient;

public final class PresenterProvider implements LazyProvider {
	public final int mode;
	public final LazyProvider bankRepositoryProvider;
	public final LazyProvider httpClientProvider;
	public final LazyProvider cookieStoreProvider;
	public final LazyProvider settingsStoreProvider;

	/**
	 * mode comes last here but picks the product type in get().
	 */
	public PresenterProvider(LazyProvider bankRepositoryProvider, LazyProvider httpClientProvider, LazyProvider cookieStoreProvider, LazyProvider settingsStoreProvider, int mode) {
		this.mode = mode;
		this.bankRepositoryProvider = bankRepositoryProvider;
		this.httpClientProvider = httpClientProvider;
		this.cookieStoreProvider = cookieStoreProvider;
		this.settingsStoreProvider = settingsStoreProvider;
	}

	@Override
	public final Object get() {
		int mode = this.mode;
		LazyProvider settingsStoreProvider = this.settingsStoreProvider;
		LazyProvider cookieStoreProvider = this.cookieStoreProvider;
		LazyProvider httpClientProvider = this.httpClientProvider;
		LazyProvider bankRepositoryProvider = this.bankRepositoryProvider;
		// Dependencies are fetched in the order bank, HTTP client, service locator, cache store
		// before the constructor runs, and a provider yielding another type fails its cast with a
		// ClassCastException.
		switch (mode) {
			case 0: 
				AppContextHolder bankRepository = (AppContextHolder)bankRepositoryProvider.get();
				OkHttpClient httpClient = (OkHttpClient)httpClientProvider.get();
				ServiceLocator cookieStore = (ServiceLocator)cookieStoreProvider.get();
				CacheStore settingsStore = (CacheStore)settingsStoreProvider.get();
				return new ScreenPresenter(bankRepository, httpClient, cookieStore, settingsStore);
			default:
				AppContextHolder bankRepository2 = (AppContextHolder)bankRepositoryProvider.get();
				OkHttpClient httpClient2 = (OkHttpClient)httpClientProvider.get();
				ServiceLocator cookieStore2 = (ServiceLocator)cookieStoreProvider.get();
				CacheStore settingsStore2 = (CacheStore)settingsStoreProvider.get();
				return new PinEntryHandler(bankRepository2, httpClient2, cookieStore2, settingsStore2);
		}
	}
}
