/*
 * Security settings screen. From here the user can open the password-change and control-question
 * screens, turn fingerprint confirmation on or off, choose a default signature key and toggle the
 * last-login notice. The fragment wires views and forwards events, while state and requests live
 * in the SecurityPresenter it casts its presenter field to. onResume attaches the fragment and a
 * main-looper Handler to the presenter, and onPause detaches both, so the presenter posts UI work
 * only while the screen is resumed. The fingerprint flow goes from the switch to an info dialog,
 * then to PinCodeActivity with code 1 when no PIN is stored, then to onActivityResult, and finally
 * to the presenter's PIN and fingerprint callbacks.
 */
package app.security;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.media.session.e_2;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.LastLoginNoticeCallback;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.u0_2;

import com.valritix.mbcphone.activities.ContainerActivity;
import com.valritix.mbcphone.activities.SecuritySettingsActivity;
import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.ms.biometric.FingerprintAuthenticator;
import com.valritix.mbcphone.screen.model.docs.settings.ShowLastAuthRequest;
import com.valritix.mbcphone.screen.model.docs.settings.SignaturesListForDocsRequest;
import com.valritix.mbcphone.structures.FunctionalitySettings;
import com.google.android.material.textfield.TextInputLayout;

import app.action.AccountUtils;
import app.banking.ConfigKey;
import app.banking.FormState;
import app.security.ContractorFilter;
import app.dialogs.DialogHelper;
import app.dalrelix.Localization;
import app.inject.AppContextHolder;
import app.inject.CacheStore;
import crypto.CryptoUtils;
import app.auth.listeners.MenuSection;
import app.resources2.LayoutIds;
import app.resources2.StringIds;
import app.resources2.ViewIds;
import app.bank.response.TaggedHolder;
import app.session.SessionUtils;
import app.signature.AttachmentSignatureState;
import app.signature.CardSignatureState;

import java.util.List;

public class SecurityFragment extends Fragment implements SecurityScreen, View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	
	/**
	 * Changes made in code go through setPinSwitchChecked, so they skip onCheckedChanged.
	 */
	public SwitchCompat fingerprintSwitch;
	public View fingerprintLayout;
	public View defaultSignLayout;
	public View selectButton;
	public EditText signEditText;
	/**
	 * Stays unset when the form state has no LastAuthMsg.
	 */
	public SwitchCompat lastAuthSwitch;
	/**
	 * Every use casts this to SecurityPresenter.
	 */
	public SecurityView presenter;

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1) { // Completed PinCodeActivity
			// Any other result, including cancel, turns the fingerprint
			// switch back off.
			if (resultCode == Activity.RESULT_OK) {
				final String pinCode;
				// A null result intent is treated like an empty PIN.
				if (data != null) {
					pinCode = data.getStringExtra("DATA");
				} else {
					pinCode = null;
				}
				final SecurityPresenter presenter = (SecurityPresenter) this.presenter;
				// With no PIN entered, the pin-set flag, the touch flag and the stored PIN are all
				// cleared, and a not-set message is shown instead of creating a PIN.
				if (TextUtils.isEmpty(pinCode)) {
					CacheStore cacheStore = presenter.cacheStore;
					cacheStore.setPinAlreadySet(false);
					cacheStore.setTouchEnabled(false);
					cacheStore.clearPin();
					Context context = presenter.session.context;
					final String localizedString = Localization.getLocalizedString(context, StringIds.pinNotSet);
					presenter.showMessage(localizedString);
				} else {
					AppContextHolder session = presenter.session;
					// The PIN is combined with the session id and the device id, and the result is
					// kept as pendingPin. The presenter's onSuccess saves it and onError discards
					// it.
					presenter.pendingPin = presenter.cryptoAuth.createPinCode(pinCode, session.sessionId, SessionUtils.getDeviceId(session.context));
				}
			} else {
				((SecurityPresenter) this.presenter).setPinSwitchChecked(false);
			}
		} else {
			// Only request code 1 is handled here. Every other code goes to the superclass.
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	@Override
	public final void onAttach(Context context) {
		CryptoUtils.inject(this);
		super.onAttach(context);
	}
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(LayoutIds.fragment_security, container, false);
		// One local variable is reused in turn for the change-password label, the control-question
		// label, the sign field container and the last-auth layout.
		View labelControlQuestion = rootView.findViewById(ViewIds.label_change_password);
		labelControlQuestion.setOnClickListener(this);
		labelControlQuestion = rootView.findViewById(ViewIds.label_control_question);
		labelControlQuestion.setOnClickListener(this);
		FunctionalitySettings settings = MBSClient.instance.pushManager.getFunctionalitySettings();
		// The control-question link is visible only when e_2.v returns true for
		// RESTORE_AUTH_RECOVERY_ENABLED with key restoreAuthAccess and value 1.
		boolean visibility = e_2.v(ConfigKey.RESTORE_AUTH_RECOVERY_ENABLED, settings, "restoreAuthAccess", "1");
		labelControlQuestion.setVisibility(visibility ? View.VISIBLE : View.GONE);
		fingerprintLayout = rootView.findViewById(ViewIds.use_fingerprint_layout);
		fingerprintSwitch = (SwitchCompat)rootView.findViewById(ViewIds.use_fingerprint_switch);
		fingerprintSwitch.setOnCheckedChangeListener(this);
		defaultSignLayout = rootView.findViewById(ViewIds.default_sign_layout);
		labelControlQuestion = rootView.findViewById(ViewIds.field_sign_dictionary);
		((TextInputLayout)labelControlQuestion.findViewById(ViewIds.inputLayout)).setHint(Localization.getLocalizedString(getContext(), StringIds.defaultSign));
		selectButton = labelControlQuestion.findViewById(ViewIds.selectButton);
		selectButton.setOnClickListener(this);
		signEditText = (EditText)labelControlQuestion.findViewById(ViewIds.fieldValue);
		// The sign field is made non-focusable and non-clickable, so choosing a key happens only
		// through selectButton.
		signEditText.setCursorVisible(false);
		signEditText.setTextIsSelectable(false);
		signEditText.setFocusableInTouchMode(false);
		signEditText.setClickable(false);
		labelControlQuestion = (LinearLayout)rootView.findViewById(ViewIds.last_auth_layout);
		// The last-login text and the switch's starting state are read from the extras of the
		// shared form state. Without LastAuthMsg the whole last-auth layout is hidden.
		BaseBundle lastAuthBundle = ((FormState) MBSClient.instance.notificationController.formState).extras;
		final String text = lastAuthBundle.getString("LastAuthMsg", null);
		if (text != null) {
			final TextView textView = (TextView) rootView.findViewById(ViewIds.last_auth_msg);
			textView.setText(text);
			lastAuthSwitch = (SwitchCompat)rootView.findViewById(ViewIds.show_last_auth_switch);
			// The switch defaults to off when ShowLastAuthEnabled is missing. The listener is
			// attached after setChecked, so setting the starting value sends no request.
			lastAuthSwitch.setChecked(lastAuthBundle.getBoolean("ShowLastAuthEnabled", false));
			lastAuthSwitch.setOnCheckedChangeListener(this);
		} else {
			labelControlQuestion.setVisibility(View.GONE);
		}
		return rootView;
	}

	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (getActivity() != null) {
			TextView titleText = (TextView) getActivity().findViewById(ViewIds.title);
			int taggedStringKey;
			Context context;
			// A customer without the advanced right sees the authorization title. A customer with
			// it sees the authorization-and-signing title.
			if (!TaggedHolder.getInstance().hasAdvancedRight(AccountUtils.getCurrentCustomerId())) {
				context = getContext();
				taggedStringKey = StringIds.authorization;
			} else {
				context = getContext();
				taggedStringKey = StringIds.authAndSign;
			}
			titleText.setText(Localization.getLocalizedString(context, taggedStringKey));
		}
	}
	
	@Override
	public final void onPause() {
		SecurityPresenter presenter = (SecurityPresenter) this.presenter;
		// Clearing handler stops the presenter from posting new tasks. Clearing view makes any
		// task already queued find no screen and do nothing.
		presenter.handler = null;
		presenter.view = null;
		super.onPause();
	}
	
	@Override
	public final void onResume() {
		final SecurityPresenter presenter = (SecurityPresenter) this.presenter;
		presenter.view = this;
		// A new main-looper handler is made on every resume, so presenter results posted later run
		// on the UI thread.
		presenter.handler = new Handler(Looper.getMainLooper());
		final boolean signEnabled = presenter.signEnabled;
		AppContextHolder session = presenter.session;
		if (signEnabled) {
			List signaturesList = presenter.cryptoProfiles;
			// With signing enabled and no keys loaded, the select button is hidden and the
			// signature list is requested. The requesting flag stops a second request while one is
			// outstanding.
			if (signaturesList == null || signaturesList.isEmpty()) {
				selectButton.setVisibility(View.GONE);
				if (!presenter.requesting) {
					((SecurityFragment) presenter.view).showProgress(true);
					presenter.requesting = true;
					CardSignatureState loader = presenter.signaturesLoader;
					String currentCustomerId = AccountUtils.getCurrentCustomerId();
					String userSessionId = session.sessionId;
					SignaturesListForDocsRequest request = new SignaturesListForDocsRequest(currentCustomerId);
					request.userSessionId = userSessionId;
					// The response goes to a TaggedHolder built around the signatures loader.
					loader.cryptoProvider.send(request, new TaggedHolder(3, loader));
				}
			}
		}
		// The default-sign row follows signEnabled, which the presenter fixes when it is
		// constructed.
		defaultSignLayout.setVisibility(presenter.signEnabled ? View.VISIBLE : View.GONE);
		// The fingerprint row needs the PIN and touch features enabled on the presenter, and
		// u0_2.A must also return true for the context.
		boolean fingerprintAvailable = presenter.pinEnabled && presenter.touchEnabled;
		if (fingerprintAvailable) {
			fingerprintAvailable = u0_2.A(session.context);
		}
		fingerprintLayout.setVisibility(fingerprintAvailable ? View.VISIBLE : View.GONE);
		if (fingerprintAvailable) {
			final CacheStore cacheStore = presenter.cacheStore;
			// The switch shows on only when the pin-set preference is true, touch is enabled in
			// the cache and a non-empty PIN is stored. Setting it through setPinSwitchChecked does
			// not trigger onCheckedChanged.
			setPinSwitchChecked(((SharedPreferences) cacheStore.preferences).getBoolean("IS_PIN_ALREADY_SET", false)
					&& cacheStore.isTouchEnabled() && !TextUtils.isEmpty(cacheStore.getPin()));
		}
		super.onResume();
	}
	
	@Override
	public final void onCheckedChanged(CompoundButton checkBox, boolean isChecked) {
		final int id = checkBox.getId();
		if (id == ViewIds.use_fingerprint_switch) {
			final FragmentActivity activity = this.getActivity();
			// ContractorFilter serves only as the holder of the prompt's title, subtitle and
			// negative-button text.
			ContractorFilter promptTexts = new ContractorFilter();
			promptTexts.title = Localization.getLocalizedString(getContext(), StringIds.touchId);
			promptTexts.subtitle = Localization.getLocalizedString(getContext(), StringIds.useTouchForConfirm);
			promptTexts.negativeText = Localization.getLocalizedString(getContext(), StringIds.cancel);
			// A new authenticator is built on every toggle, but the presenter keeps it only when
			// the switch is turned on.
			final FingerprintAuthenticator fpAuthenticator = new FingerprintAuthenticator(activity, promptTexts);
			final SecurityPresenter presenter = (SecurityPresenter) this.presenter;
			final CacheStore cacheStore = presenter.cacheStore;
			if (isChecked) {
				presenter.fingerprintAuthenticator = fpAuthenticator;
				// With a stored PIN that is marked set, fingerprint authentication starts at once.
				// Otherwise an info dialog asks for a PIN first, and it is shown only while the
				// presenter has a handler.
				if (!TextUtils.isEmpty(cacheStore.getPin()) && ((SharedPreferences)cacheStore.preferences).getBoolean("IS_PIN_ALREADY_SET", false)) {
					presenter.authenticateWithFingerprint();
				} else {
					final String message = Localization.getLocalizedString(presenter.session.context, StringIds.setPinForUseTouch);
					final Handler handler = presenter.handler;
					if (handler != null) {
						handler.post(new MessageTask(presenter,message,0));
					}
				}
			} else {
				// Turning the switch off clears only the touch flag and keeps the stored PIN and
				// the pin-set flag.
				cacheStore.setTouchEnabled(false);
			}
		} else if (id == ViewIds.show_last_auth_switch) {
			SecurityPresenter presenter = (SecurityPresenter) this.presenter;
			AttachmentSignatureState loader = presenter.lastAuthLoader;
			String userSessionId = presenter.session.sessionId;
			ShowLastAuthRequest request = new ShowLastAuthRequest();
			request.userSessionId = userSessionId;
			// The choice is sent as "1" or "0", and LastLoginNoticeCallback receives the requested
			// state.
			request.show.value = isChecked ? "1" : "0";
			loader.cryptoProvider.send(request, new LastLoginNoticeCallback(loader, isChecked));
		}
	}

	@Override
	public final void onClick(View view) {
		Intent intent;
		if (view.getId() == ViewIds.label_change_password) {
			intent = new Intent(this.getActivity(), SecuritySettingsActivity.class);
			// The single-top flag avoids stacking a second copy of the settings activity when it
			// is already on top.
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent.putExtra("CHANGE_PASSWORD", true);
			startActivity(intent);
		} else if (view.getId() == ViewIds.label_control_question) {
			intent = new Intent(this.getActivity(), ContainerActivity.class);
			intent.putExtra("TARGET_FRAGMENT", MenuSection.CONTROL_QUESTIONS);
			startActivity(intent);
		} else if (view.getId() == ViewIds.selectButton) {
			SecurityPresenter presenter = (SecurityPresenter) this.presenter;
			List signaturesList = presenter.cryptoProfiles;
			String errorMessage;
			SecurityScreen screen;
			// With no keys, an alert shows the stored load error. If no error is stored, a
			// localized not-found message is shown and kept in cryptoProfilesError for later
			// clicks.
			if (signaturesList == null || signaturesList.isEmpty()) {
				if (TextUtils.isEmpty(presenter.cryptoProfilesError)) {
					presenter.cryptoProfilesError = Localization.getLocalizedString(presenter.session.context, StringIds.cryptoProfilesNotFoundError);
				}
				screen = presenter.view;
				errorMessage = presenter.cryptoProfilesError;
				SecurityFragment fragment = (SecurityFragment) screen;
				if (fragment.getActivity() != null) {
					DialogHelper.showAlertDialog(fragment.getActivity(), errorMessage, null, null);
				}
			} else {
				screen = presenter.view;
				List list = presenter.cryptoProfiles;
				SecurityFragment fragment = (SecurityFragment) screen;
				if (fragment.getActivity() != null) {
					// The key list and a DefaultSignatureCallback go to the sign-types dialog.
					// That callback's submit sends the default-key request.
					DialogHelper.showSignTypesDialog((AppCompatActivity) fragment.getActivity(), list, null, new DefaultSignatureCallback(fragment));
				}
			}
		}
	}
	
	public final void showProgress(boolean show) {
		// Does nothing while getActivity() returns null.
		if (getActivity() == null) {
			return;
		}
		if (show) {
			DialogHelper.showDefaultDialog((AppCompatActivity)this.getActivity());
		} else {
			DialogHelper.dismissMessageDialog((AppCompatActivity)this.getActivity());
		}
	}
	
	/**
	 * The listener is detached while the switch changes, so a change made in code does not restart
	 * the fingerprint or PIN flow in onCheckedChanged.
	 */
	public final void setPinSwitchChecked(boolean checked) {
		fingerprintSwitch.setOnCheckedChangeListener(null);
		fingerprintSwitch.setChecked(checked);
		fingerprintSwitch.setOnCheckedChangeListener(this);
	}
}
