/*
 * Sign-in presenter that turns each interface call into a Runnable posted to its Handler, so the
 * screen work runs on that handler's thread. Most methods post a NavigationTask with a fixed
 * action id, onStateChanged posts a ViewUpdateTask with the current loading flag, and
 * showProgressView posts a MultiTaskRunnable with the bank service URL. handler and view are set
 * from outside; until handler is set every call does nothing.
 */
package app.signin;

import app.dispatch.MultiTaskRunnable;
import app.inject.AppContextHolder;
import app.inject.CacheStore;
import app.inject.ServiceLocator;
import app.session.SessionUtils;

import android.os.Handler;
import android.text.TextUtils;

import okhttp3.OkHttpClient;

public final class ScreenPresenter implements SignInPresenter {
	public final AppContextHolder bankRepository;
	public final OkHttpClient httpClient;
	public final ServiceLocator cookieStore;
	public final CacheStore settingsStore;
	public Handler handler;
	public boolean loading;
	/**
	 * Tasks read this when they run, not when they are posted, so clearing it in between makes
	 * them skip their screen work.
	 */
	public LoginView view;

	public ScreenPresenter(AppContextHolder bankRepository, OkHttpClient httpClient, ServiceLocator cookieStore, CacheStore settingsStore) {
		this.bankRepository = bankRepository;
		this.httpClient = httpClient;
		this.cookieStore = cookieStore;
		this.settingsStore = settingsStore;
	}

	@Override
	public final void showTerms() {
		Handler handler = this.handler;
		if (handler != null) {
			// Action 5 clears the session and cookies, then opens the chat screen.
			handler.post(new NavigationTask(this, 5));
		}
	}

	@Override
	public final void showProgressView() {
		// Posts only when the first bank has a non-empty service URL; otherwise the call does
		// nothing.
		String bankUrl = SessionUtils.getBankServiceUrl(bankRepository);
		if (handler != null && !TextUtils.isEmpty(bankUrl)) {
			handler.post(new MultiTaskRunnable(7, this, bankUrl));
		}
	}

	@Override
	public final void showPinEntry() {
		Handler handler = this.handler;
		if (handler != null) {
			// Action 7 clears the session and cookies, then opens the container on currency rates.
			handler.post(new NavigationTask(this, 7));
		}
	}

	@Override
	public final void showConfirmation() {
		Handler handler = this.handler;
		if (handler != null) {
			// Action 3 opens the confirm-transaction screen.
			handler.post(new NavigationTask(this, 3));
		}
	}

	@Override
	public final void showLoginError() {
		Handler handler = this.handler;
		if (handler != null) {
			// Action 6 opens the container on the about-app section.
			handler.post(new NavigationTask(this, 6));
		}
	}

	@Override
	public final void onStateChanged() {
		// loading is read now, so a change after posting does not reach this task.
		boolean loading = this.loading;
		Handler handler = this.handler;
		if (handler != null) {
			handler.post(new ViewUpdateTask(this, loading, 0));
		}
	}

	@Override
	public final void showSuccess() {
		Handler handler = this.handler;
		if (handler != null) {
			// Action 1 clears the session and cookies, then opens the ATMs and offices screen.
			handler.post(new NavigationTask(this, 1));
		}
	}

	@Override
	public final void showSignInForm() {
		Handler handler = this.handler;
		if (handler != null) {
			// Action 0 opens the language screen for a result.
			handler.post(new NavigationTask(this, 0));
		}
	}
}
