/*
 * Screen for entering a one-time confirmation code during login. onCreate configures the injected
 * presenter from the arguments: code type, PIN length, timeout and resend hint. onCreateView binds
 * the views and listeners. onResume attaches the fragment as the presenter's view, posts UI
 * updates to a main-thread handler and, for SMS codes, starts the countdown. onPause detaches the
 * view and handler, so the shown updaters skip their work if they run afterwards. The action
 * button asks the activity's login presenter for a new code.
 */
package sms.login;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.appcompat.widget.e2_2;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;

import com.valritix.mbcphone.activities.AuthActivity;
import com.valritix.mbcphone.dialogs.DelegatingAnimatorListener;
import com.valritix.mbcphone.screen.model.LoginStage;
import com.valritix.mbcphone.screen.model.docs.auth.GetSignatireMethodsResponse;
import com.valritix.mbcphone.view.styled.CircularTimeProgress;
import com.valritix.mbcphone.view.styled.PinEditText;
import com.valritix.mbcphone.view.styled.StyledAppCompatTextView;
import com.valritix.mbcphone.view.styled.StyledMaterialButton;

import app.action.DocumentUtils2;
import app.auth.AuthAwareActivity;
import app.auth.LoginPresenter;
import app.auth.LoginStep;
import app.binding.BottomMenuSettingsHolder;
import app.dialogs.ThemeUtils;
import app.dialogs.ViewUtils;
import app.dispatch.MultiTaskRunnable;
import app.resources2.ColorIds;
import app.resources2.LayoutIds;
import app.resources2.StringIds;
import app.resources2.ViewIds;

import app.dalrelix.Localization;

import crypto.CryptoUtils;

public class SmsLoginFragment extends Fragment implements AuthView, View.OnClickListener {

	public static final String TAG = android.support.v4.media.session.e_2.e(SmsLoginFragment.class, new StringBuilder(), "_TAG");

	/**
	 * onCreate dereferences this without a null check, so it must already be set by the injection
	 * in onAttach.
	 */
	public SmsLoginPresenter smsLoginPresenter;

	public AuthAwareActivity activity;
	public String initTitle;
	public String codeType;

	public BottomMenuSettingsHolder binding;

	public InputMethodManager inputMethodManager;

	/**
	 * Time of the last accepted button click, in elapsedRealtime milliseconds. The initial 0 lets
	 * the first click through.
	 */
	public long lastClickTime = 0;

	@Override
	public final void onAttach(Context context) {
		// Injection happens before any other callback that reads injected members.
		CryptoUtils.inject(this);
		super.onAttach(context);
		this.activity = (AuthAwareActivity) getActivity();
	}


	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (getArguments() != null) {
			initTitle = getArguments().getString("initTitle", null);
			getArguments().getString("initCode", null);
			codeType =  getArguments().getString("codeType", null);

		}
		smsLoginPresenter.codeType = codeType;
		// An "etoken" code uses a fixed 6-cell PIN, and timeoutSeconds and canResend keep their
		// defaults of 0 and false. Other types take the PIN length and lifetime from settings and
		// allow a resend.
		if(codeType.equals("etoken")){
			smsLoginPresenter.pinCount = 6;
			smsLoginPresenter.hint = Localization.getLocalizedString(smsLoginPresenter.resources.context, StringIds.newCode);
		}
		else {
			smsLoginPresenter.pinCount = DocumentUtils2.getSmsAuthLength();
			smsLoginPresenter.timeoutSeconds = DocumentUtils2.getSmsPassTimeToLive();
			smsLoginPresenter.canResend = true;
			smsLoginPresenter.hint = Localization.getLocalizedString(smsLoginPresenter.resources.context, StringIds.sendSmsAgain);
		}
		// Needed so that onOptionsItemSelected receives the up-arrow press.
		setHasOptionsMenu(true);
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Required children are looked up one by one, and id always holds the last one tried. If a
		// lookup returns null, control falls out of the nested checks to the exception, which
		// names that id.
		View view = inflater.inflate(LayoutIds.fragment_sms_login, container, false);
		int id = ViewIds.btn_code_action;
		StyledMaterialButton btnCodeAction = (StyledMaterialButton) ViewUtils.findChildViewById(view, id);
		if (btnCodeAction != null) {
			id = ViewIds.circle_timer;
			CircularTimeProgress circleTimer = (CircularTimeProgress) ViewUtils.findChildViewById(view, id);
			if (circleTimer != null) {
				id = ViewIds.code;
				PinEditText code = (PinEditText) ViewUtils.findChildViewById(view, id);
				if (code != null) {
					id = ViewIds.label_code_action_time;
					StyledAppCompatTextView labelCodeActionTime = (StyledAppCompatTextView) ViewUtils.findChildViewById(view, id);
					if (labelCodeActionTime != null) {
						id = ViewIds.label_info;
						StyledAppCompatTextView labelInfo = (StyledAppCompatTextView) ViewUtils.findChildViewById(view, id);
						if (labelInfo != null) {
							id = ViewIds.title;
							StyledAppCompatTextView title = (StyledAppCompatTextView) ViewUtils.findChildViewById(view, id);
							if (title != null) {
								id = ViewIds.toolbar;
								Toolbar toolbar = (Toolbar) ViewUtils.findChildViewById(view, id);
								if (toolbar != null) {
									id = ViewIds.toolbar_container;
									RelativeLayout toolbarContainer = (RelativeLayout) ViewUtils.findChildViewById(view, id);
									if (toolbarContainer != null) {
										// Elsewhere, binding fields are read back by cast:
										// savedItems as the toolbar, displayItems as the action
										// button, orderedItems as the PIN field and enabledItems
										// as the circular timer.
										binding = new BottomMenuSettingsHolder((CoordinatorLayout) view, btnCodeAction, circleTimer, code, labelCodeActionTime, labelInfo, title, toolbar, toolbarContainer);
										((AppCompatActivity)getActivity()).setSupportActionBar(
												(Toolbar)binding.savedItems
										);
										((AppCompatActivity)getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
										((AppCompatActivity)getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);

										ThemeUtils.applyNavigationIcon((AppCompatActivity)getActivity(), ColorIds.auth_page_text_color);

										((StyledMaterialButton)binding.displayItems).setOnClickListener(this);
										// "input_method" is the string value of
										// Context.INPUT_METHOD_SERVICE.
										inputMethodManager = (InputMethodManager) getActivity().getSystemService("input_method");

										((StyledAppCompatTextView)binding.login).setText(initTitle);

										((StyledAppCompatTextView)binding.menuItems).setText("etoken".equals(codeType) ? Localization.getLocalizedString(getContext(), StringIds.enterCode) : Localization.getLocalizedString(getContext(), StringIds.enterSmsCode));
										((PinEditText)binding.orderedItems).setOnEditorActionListener(new PinSubmitListener(this));
										((PinEditText)binding.orderedItems).addTextChangedListener(new e2_2(3, this));
										return (CoordinatorLayout) binding.root;
									}
								}
							}
						}
					}
				}
			}
		}
		// Reached only when one of the lookups above returned null.
		String resourceName = view.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
	}

	@Override
	public final void onDetach() {
		((AppCompatActivity)getActivity()).setSupportActionBar(null);
		activity = null;
		super.onDetach();
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			// The up arrow stops the countdown before it posts a task built from the presenter. If
			// the fragment is paused, handler is null and nothing is posted.
			SmsLoginPresenter presenter = smsLoginPresenter;
			ValueAnimator timer = presenter.timer;
			if (timer != null) {
				timer.cancel();
			}
			Handler handler = presenter.handler;
			if (handler != null) {
				handler.post(new androidx.activity.b_2(12, presenter));
			}
			// Returning true consumes the up press, so the default handling does not run.
			return true;
		}
		return false;
	}

	@Override
	public final void onPause() {
		SmsLoginPresenter presenter = smsLoginPresenter;
		// Clearing handler stops the lifecycle methods from posting new updates. Clearing view
		// makes any queued ValueUpdater or VisibilityUpdater do nothing.
		presenter.handler = null;
		presenter.view = null;

		super.onPause();
	}

	@Override
	public final void onResume() {
		SmsLoginPresenter presenter = smsLoginPresenter;
		// view is set before the updates are posted, because each updater reads presenter.view
		// when it runs.
		presenter.view = this;
		(presenter.handler = new Handler(Looper.getMainLooper())).postDelayed(new androidx.activity.b_2(11, this), 500L);
		Handler handler;
		// etoken branch: it shows the action button (action 1), hides the time label (action 2)
		// and hides the timer (action 0).
		if (presenter.codeType.equals("etoken")) {
			handler = presenter.handler;
			if (handler != null) {
				handler.post(new VisibilityUpdater(presenter, true, 1));
			}
			handler = presenter.handler;
			if (handler != null) {
				handler.post(new VisibilityUpdater(presenter, false, 2));
			}
			handler = presenter.handler;
			if (handler != null) {
				handler.post(new VisibilityUpdater(presenter, false, 0));
			}
		} else {
			// SMS branch: it sets the timer's total, then shows the timer only if a resend is
			// allowed.
			int timeoutSeconds = presenter.timeoutSeconds;
			handler = presenter.handler;
			if (handler != null) {
				handler.post(new ValueUpdater(presenter, timeoutSeconds, 1));
			}
			boolean canResend = presenter.canResend;
			handler = presenter.handler;
			if (handler != null) {
				handler.post(new VisibilityUpdater(presenter, canResend, 0));
			}
			// The countdown animator is created only once per presenter
			if (presenter.timer == null) {
				// timeExpired is reset here before the countdown starts. Example: timeoutSeconds
				// 60 animates from 60.0 to 0.0 linearly over 60000 ms. Because the timer is kept,
				// resuming later does not restart it.
				presenter.timeExpired = false;
				(presenter.timer = ValueAnimator.ofFloat(presenter.timeoutSeconds, 0.0F)).setDuration(presenter.timeoutSeconds * 1000);
				presenter.timer.setInterpolator(new LinearInterpolator());
				presenter.timer.addUpdateListener(new DelegatingAnimatorListener(1, presenter));
				presenter.timer.addListener(new androidx.appcompat.widget.d_2(3, presenter));
				presenter.timer.start();
			}
			// The action button is visible only when time has expired, and the time label only
			// while the countdown is still running.
			boolean timeExpired = presenter.timeExpired;
			handler = presenter.handler;
			if (handler != null) {
				handler.post(new VisibilityUpdater(presenter, timeExpired, 1));
			}
			boolean timeRunning = !presenter.timeExpired;
			handler = presenter.handler;
			if (handler != null) {
				handler.post(new VisibilityUpdater(presenter, timeRunning, 2));
			}
			// When time has expired, the presenter's timeout action is posted again on resume.
			if (presenter.timeExpired) {
				handler = presenter.handler;
				if (handler != null) {
					handler.post(presenter.timeoutAction);
				}
			}
		}
		// For both code types, the PIN cell count and the hint are posted last.
		int pinCount = presenter.pinCount;
		handler = presenter.handler;
		if (handler != null) {
			handler.post(new ValueUpdater(presenter, pinCount, 0));
		}
		String hint = presenter.hint;
		handler = presenter.handler;
		if (handler != null) {
			handler.post(new MultiTaskRunnable(8, presenter, hint));
		}
		super.onResume();
	}

	@Override
	public final void onClick(View v) {
		// Debounce: a click less than 1000 ms after the last accepted one is ignored. With a last
		// click at 5000, a click at 5600 gives 600 and is dropped, while a click at 6000 is
		// accepted.
		if (v.getId() == ViewIds.btn_code_action && SystemClock.elapsedRealtime() - lastClickTime >= 1000) {
			lastClickTime = SystemClock.elapsedRealtime();
			// activity must be an AuthActivity here, or the cast throws.
			LoginPresenter loginPresenter = ((AuthActivity) activity).presenter;
			// The login flow is reset and moved back to SECOND_VERIFICATION_START before a new
			// code is requested with the session, signature type, method and stage.
			loginPresenter.confirmationInfoDbo = null;
			loginPresenter.showProgress();
			loginPresenter.step = LoginStep.SECOND_VERIFICATION_START;
			String login = loginPresenter.session.sessionId;
			GetSignatireMethodsResponse.SignatureType signatureType = loginPresenter.signatureType;
			String id = loginPresenter.signatureConfirmation.id;
			LoginStage stage = loginPresenter.loginStage;
			loginPresenter.deviceRequests.sendConfirmationCode(login, signatureType, id, stage);
		}
	}
}
