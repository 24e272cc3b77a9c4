/*
 * Carries out one sign-in screen action for a ScreenPresenter, chosen by actionId, when posted to
 * the presenter's Handler. Actions 1, 5 and 7 first clear the repository's session id and drop the
 * SID cookies for the service URL, then open the ATMs and offices screen, chat, or the container
 * on currency rates. The other ids open the language, confirm-transaction or about-app screens,
 * show the server dialog, show or hide a switch, or by default clear the navigator's errors.
 * presenter.view is read at run time, so with no view attached most actions do nothing, though
 * cookie clearing still runs.
 */
package app.signin;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.auth.AuthView;
import app.auth.listeners.MenuSection;
import app.session.InMemoryCookieJar;
import app.session.SessionUtils;

import com.valritix.mbcphone.activities.AppLanguageActivity;
import com.valritix.mbcphone.activities.AtmsOfficesActivity;
import com.valritix.mbcphone.activities.ChatActivity;
import com.valritix.mbcphone.activities.ConfirmPCTransactionActivity;
import com.valritix.mbcphone.activities.ContainerActivity;
import com.valritix.mbcphone.view.styled.StyledSwitchCompat;

public final class NavigationTask implements Runnable {
	/**
	 * Ids 0 to 8 each have their own case; any other value falls to the default, which clears
	 * errors.
	 */
	public final int actionId;
	public final ScreenPresenter presenter;

	public NavigationTask(ScreenPresenter presenter, int actionId) {
		this.actionId = actionId;
		this.presenter = presenter;
	}

	@Override
	public final void run() {
		int actionId = this.actionId;
		ScreenPresenter presenter = this.presenter;
		switch (actionId) {
			case 0: {
				LoginView view = presenter.view;
				if (view != null) {
					Fragment fragment = (SignInFragment)view;
					// getContext is null while the fragment is not attached, and then no screen is
					// started.
					if (fragment.getContext() != null) {
						Intent intent = new Intent(fragment.getActivity(), AppLanguageActivity.class);
						// Passes the hosting activity's launch extras on to the language screen.
						if (fragment.getActivity().getIntent().getExtras() != null) {
							intent.putExtras(fragment.getActivity().getIntent().getExtras());
						}
						// Started from the activity, not the fragment, so the result with request
						// code 103 comes back to the activity's onActivityResult.
						fragment.getActivity().startActivityForResult(intent, 103);
					}
				}
				return;
			}
			case 1: {
				// The session id is cleared only when a view is attached, but the cookie clearing
				// below always runs.
				if (presenter.view != null) {
					presenter.bankRepository.sessionId = null;
				}
				// Drop the session cookies before leaving the sign-in screen
				((InMemoryCookieJar) presenter.httpClient.cookieJar())
					.clearSessionCookies(SessionUtils.buildServiceUrl(presenter.cookieStore));
				// Casting a null view gives a null fragment, so with no screen attached the action
				// stops after clearing the session.
				Fragment fragment = (SignInFragment)presenter.view;
				if (fragment == null) {
					return;
				}
				Intent intent = new Intent();
				intent.setClass(fragment.getActivity(), AtmsOfficesActivity.class);
				fragment.getActivity().startActivity(intent);
				return;
			}
			// Cases 2 and 8 show and hide the same switch from the fragment's binding.
			case 2: {
				LoginView view = presenter.view;
				if (view != null) {
					((StyledSwitchCompat)((SignInFragment)view).binding.clickListener).setVisibility(View.VISIBLE);
				}
				return;
			}
			case 3: {
				LoginView view = presenter.view;
				if (view != null) {
					Fragment fragment = (SignInFragment)view;
					// Started from the fragment itself, while the other cases start screens from
					// its activity.
					fragment.startActivity(new Intent(fragment.getContext(), ConfirmPCTransactionActivity.class));
				}
				return;
			}
			// Opens the server dialog with both arguments null.
			case 4: {
				LoginView view = presenter.view;
				if (view != null) {
					((SignInFragment)view).showServerDialog(null, null);
				}
				return;
			}
			case 5: {
				if (presenter.view != null) {
					presenter.bankRepository.sessionId = null;
				}
				((InMemoryCookieJar) presenter.httpClient.cookieJar())
					.clearSessionCookies(SessionUtils.buildServiceUrl(presenter.cookieStore));
				Fragment fragment = (SignInFragment)presenter.view;
				if (fragment == null) {
					return;
				}
				Intent intent = new Intent();
				intent.setClass(fragment.getActivity(), ChatActivity.class);
				fragment.getActivity().startActivity(intent);
				return;
			}
			case 6: {
				LoginView view = presenter.view;
				if (view != null) {
					Fragment fragment = (SignInFragment)view;
					if (fragment.getActivity() != null) {
						Intent intent = new Intent(fragment.getActivity(), ContainerActivity.class);
						// Cases 6 and 7 open the same ContainerActivity and differ only in the
						// TARGET_FRAGMENT value.
						intent.putExtra("TARGET_FRAGMENT", MenuSection.ABOUT_APP);
						fragment.getActivity().startActivity(intent);
					}
				}
				return;
			}
			case 7: {
				if (presenter.view != null) {
					presenter.bankRepository.sessionId = null;
				}
				((InMemoryCookieJar) presenter.httpClient.cookieJar())
					.clearSessionCookies(SessionUtils.buildServiceUrl(presenter.cookieStore));
				Fragment fragment = (SignInFragment)presenter.view;
				// Both the fragment and its activity must be present, since a detached fragment
				// has no activity to start from.
				if (fragment != null && fragment.getActivity() != null) {
					Intent intent = new Intent(fragment.getActivity(), ContainerActivity.class);
					intent.putExtra("TARGET_FRAGMENT", MenuSection.CURRENCY_RATES);
					fragment.getActivity().startActivity(intent);
				}
				return;
			}
			case 8: {
				LoginView view = presenter.view;
				if (view != null) {
					((StyledSwitchCompat)((SignInFragment)view).binding.clickListener).setVisibility(View.GONE);
				}
				return;
			}
			default: {
				LoginView view = presenter.view;
				if (view != null) {
					AuthView navigator = ((SignInFragment)view).navigator;
					if (navigator != null) {
						navigator.clearErrors();
					}
				}
				return;
			}
		}
	}
}
