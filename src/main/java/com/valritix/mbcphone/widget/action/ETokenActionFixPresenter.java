/*
 * Handles entry and checking of a confirmation code for the e-token method. ActionFormController
 * gives it the action data through restoreState and the flow presenter through showState, and draw
 * then builds the screen for the current CodeState. sendSignRequest moves the state to CHECK and
 * starts a background scenario through the app-wide analyticsManager. showDialog takes that
 * scenario's result and either moves to an error state or to SUCCESS, passing the result on. The
 * state, the errors and the typed code survive recreation through saveState and the constructor.
 */
package com.valritix.mbcphone.widget.action;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.e2_2;
import androidx.appcompat.widget.k2_2;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import app.action.ActionBuilder;
import app.actionflow.ActionCallbacks;
import app.actionflow.ActionFixView;
import app.actionflow.ActionFlowPresenter;
import app.actionflow.CodeState;
import app.actionflow.EtokenFixTask;
import app.banking.ConfirmationMethod;
import app.dialogs.ViewUtils;

import com.valritix.mbcphone.R;
import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.view.styled.PinEditText;
import com.valritix.mbcphone.view.styled.StyledAppCompatTextView;

import app.binding.PinEntryBinding;

import app.dalrelix.Localization;

import document.flow.BottomSheetSettler;

public class ETokenActionFixPresenter implements ActionFixView, LifecycleEventObserver {

	public final AppCompatActivity activity;
	public PinEntryBinding binding;
	public InputMethodManager inputMethodManager;

	/**
	 * Action data from restoreState; draw and sendSignRequest read ETOKEN_NUMBER and CONFIRM_STEP
	 * from it.
	 */
	public Bundle arguments;
	/**
	 * The entered code, which is sent under CODE and saved across recreation.
	 */
	public String code;
	public ActionCallbacks delegate;
	/**
	 * Starts as EMPTY when there is no saved state; showDialog acts only while this is CHECK.
	 */
	public volatile CodeState state;
	/**
	 * Error text for the error states; saveState writes it only when it is non-null.
	 */
	public String errors;

	public final k2_2 editorActionListener = new k2_2(1, this);

	public final e2_2 textWatcher = new e2_2(5, this);


	public ETokenActionFixPresenter(AppCompatActivity activity, Bundle savedInstanceState) {
		this.activity = activity;
		state = savedInstanceState != null ? (CodeState) savedInstanceState.getSerializable("STATE") : CodeState.EMPTY;
		errors = savedInstanceState != null ? savedInstanceState.getString("Errors") : null;
		code = savedInstanceState != null ? savedInstanceState.getString("CODE") : null;
	}

	@Override
	public final void draw() {
		switch (state) {
			case EMPTY:
			case ENTER_CODE:
				// The code screen replaces whatever the data container held before.
				ViewGroup container = (ViewGroup) activity.findViewById(R.id.data);
				container.removeAllViews();
				View view = activity.getLayoutInflater().inflate(R.layout.sign_etoken_layout, container, false);
				container.addView(view);

				// bind the layout's views, failing on the first one that is missing
				int missingId = R.id.code;
				PinEditText pinEditText = (PinEditText) ViewUtils.findChildViewById(view, missingId);
				if (pinEditText != null) {
					missingId = R.id.label_info;
					StyledAppCompatTextView labelInfo = (StyledAppCompatTextView) ViewUtils.findChildViewById(view, missingId);
					if (labelInfo != null) {
						binding = new PinEntryBinding((RelativeLayout) view, pinEditText, labelInfo, 1);

						TextView toolbarTitle = (TextView) activity.findViewById(R.id.appbar).findViewById(R.id.title);
						toolbarTitle.setText(Localization.getLocalizedString(activity, R.string.enterCode));
						activity.findViewById(R.id.appbar).setVisibility(View.VISIBLE);
						activity.getSupportActionBar().show();

						// restoreState must have run first; a missing ETOKEN_NUMBER shows as an
						// empty string.
						Object[] objects = {arguments.getString("ETOKEN_NUMBER", "")};
						binding.labelText.setText(Localization.getLocalizedFormat(activity, R.string.deviceTmpl, objects));
						// Restores the code typed before recreation, if there was one.
						binding.pinEditText.setText(code);
						// The field is set to six pin cells.
						binding.pinEditText.setPinsCount(6);
						binding.pinEditText.setOnEditorActionListener(editorActionListener);
						binding.pinEditText.addTextChangedListener(textWatcher);
						// These make the app bar and content visible again;
						// ActionFormController.setState hides them when the flow leaves
						// ACTION_FIX.
						activity.findViewById(R.id.content).setVisibility(View.VISIBLE);

						inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
						break;
					}
				}
				String resourceName = view.getResources().getResourceName(missingId);
				throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
			// The remaining states only post their UI work to the main thread.
			case CHECK:
				activity.runOnUiThread(new EtokenFixTask(this, 0));
				break;
			case ERROR_ATTEMPTS_LEFT:
			case ERROR_ATTEMPTS_OVER:
			case FAILED:
				activity.runOnUiThread(new EtokenFixTask(this, 1));
				break;
			default:
				break;
		}
	}

	public static void sendSignRequest(ETokenActionFixPresenter presenter) {
		// CHECK is set before the request starts, so showDialog will accept its result.
		presenter.state = CodeState.CHECK;

		boolean isConfirmStep = presenter.arguments.containsKey("CONFIRM_STEP");
		// With CONFIRM_STEP present the request goes to the confirm-actions worker with code 157;
		// otherwise it goes to the e-token sign worker with code 66.
		int requestCode = isConfirmStep
				? 157
				: 66;
		String requestId = ActionBuilder.makeUniqueId(isConfirmStep
				? "com.valritix.mbcphone.threads.worker.ConfirmActionsDataWorker."
				: "com.valritix.mbcphone.threads.worker.SignEtokenDataWorker.");
		Bundle requestData = new Bundle();
		// The request carries all the action arguments plus AuthType E_TOKEN and the entered CODE.
		requestData.putAll(presenter.arguments);
		requestData.putSerializable("AuthType", ConfirmationMethod.E_TOKEN);
		requestData.putString("CODE", presenter.code);

		MBSClient.instance.analyticsManager
				.startScenario(requestId, requestCode, requestData);
	}

	@Override
	public final void showDialog(BottomSheetSettler pendingResult) {
		// Results that arrive outside the CHECK state are ignored.
		if (state != CodeState.CHECK) {
			return;
		}
		activity.runOnUiThread(new EtokenFixTask(this, 3));
		if (pendingResult.posted) {
			Bundle result = (Bundle) pendingResult.settleRunnable;
			// AttemptsLeft marks a wrong code: for example, 2 gives ERROR_ATTEMPTS_LEFT and the
			// wrong-code message formatted with 2, while 0 gives ERROR_ATTEMPTS_OVER and the
			// no-attempts message. The field is then cleared for a new entry.
			if (result.containsKey("AttemptsLeft")) {
				int attemptsLeft = result.getInt("AttemptsLeft", 0);
				state = (attemptsLeft > 0) ? CodeState.ERROR_ATTEMPTS_LEFT : CodeState.ERROR_ATTEMPTS_OVER;
				errors = (attemptsLeft > 0)
						? Localization.getLocalizedFormat(activity,
						R.string.errorWrongVerificationCodeTmpl,
						String.valueOf(attemptsLeft))
						: Localization.getLocalizedString(activity,
						R.string.errorVerificationCodeNoAttemptsRelogRequired);
				activity.runOnUiThread(new EtokenFixTask(this, 1));
				binding.pinEditText.setText("");
			} else {
				// Without AttemptsLeft the code was accepted, and the whole result goes to the
				// flow presenter.
				state = CodeState.SUCCESS;
				if (delegate != null) {
					((ActionFlowPresenter) delegate).onStepResult(result);
				}
			}
		} else {
			// A failed request shows the Errors string from the error bundle.
			state = CodeState.FAILED;
			errors = ((Bundle) pendingResult.behavior).getString("Errors");
			activity.runOnUiThread(new EtokenFixTask(this, 1));
		}
	}

	@Override
	public final void showState(ActionFlowPresenter delegate) {
		this.delegate = delegate;
	}

	@Override
	public final void reset() {
		// binding must already exist, so draw has to have run first.
		state = CodeState.ENTER_CODE;
		binding.pinEditText.post(new EtokenFixTask(this, 2));
	}

	@Override
	public final void saveState(Bundle savedInstanceState) {
		savedInstanceState.putSerializable("STATE", state);
		if (errors != null) {
			savedInstanceState.putString("Errors", errors);
		}
		// CODE is always written, even when it is null.
		savedInstanceState.putString("CODE", code);
	}

	@Override
	public final void restoreState(Bundle savedInstanceState) {
		// Despite its name, this stores the action data that ActionFormController passes as the
		// arguments; saved state is read only in the constructor.
		arguments = savedInstanceState;
	}

	@Override
	public final void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
		switch (event) {
			case ON_RESUME:
				// On resume the pin field gets its posted task again, but only while the presenter
				// is waiting for code entry.
				if (state == CodeState.ENTER_CODE) {
					binding.pinEditText.post(new EtokenFixTask(this, 2));
				}
				break;
		}
	}

}
