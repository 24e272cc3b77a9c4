/*
 * Drives an action's dialog flow inside one activity and acts as the view for the
 * ActionFlowPresenter it builds. The presenter moves the flow through setState, which records the
 * current DocumentDialog state and its data bundle, builds any per-state presenter and shows the
 * matching dialog. Background work reports back through the app-wide analyticsManager, and
 * handleResult consumes its pending result, for example when the activity resumes in the PROGRESS
 * state. Dialog callbacks either pass a step result back to the presenter or end the activity
 * through finishWithResult. Lifecycle events register the two broadcast receivers only while the
 * activity is resumed.
 */
package com.valritix.mbcphone.widget.action;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import app.action.ActionBuilder;
import app.action.DocumentUtils2;
import app.actionflow.ActionFixView;
import app.actionflow.ActionFlowPresenter;
import app.actionflow.ActionFormManager;
import app.actionflow.ActionFormReceiver;
import app.actionflow.ActionFormView;
import app.banking.ConfirmationMethod;
import app.dialogs.DialogButtonClickListener;
import app.dialogs.DialogHelper;
import app.dialogs.ThemeUtils;
import app.elbetor.ElbeTorTransactionPresenter;

import callbacks.ActionFormCallback;
import callbacks.ConfirmDialogListener;

import account.details.ActionCallback;

import com.valritix.mbcphone.R;
import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.dialogs.ActionDialogListener;
import com.valritix.mbcphone.dialogs.ActionsDialog;
import com.valritix.mbcphone.dialogs.PrintFormDialogFragment;
import com.valritix.mbcphone.elbetor.PCOfflineActionFixPresenter;
import com.valritix.mbcphone.elbetor.keys.FenbeRenProvider;
import com.valritix.mbcphone.structures.CryptoKeyInfo;
import com.valritix.mbcphone.structures.SimpleDictItem;
import com.valritix.mbcphone.toolset.location.GeolocationManager;
import com.valritix.mbcphone.view.Keyboard;
import com.valritix.mbcphone.view.styled.StyledAlertDialog;
import com.valritix.mbcphone.widget.action.model.ActionScenario;

import app.dalrelix.Localization;

import document.flow.BottomSheetSettler;
import document.flow.DocumentStep;
import document.flow.DocumentDialog;

import files.FileUtils;

import geolocation.RequestMode;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import content.MultiListener;

import app.broadcast.LocalBroadcastManager;

public class ActionFormController implements
		ActionFormView,
		ConfirmDialogListener,
		ActionFormCallback,
		ActionCallback,
		ActionDialogListener,
		LifecycleEventObserver {

	public final LocalBroadcastManager broadcastManager;

	/**
	 * Both receivers are registered, for PendingWorkResult and PrintFormClosed, only between
	 * ON_RESUME and ON_PAUSE, so broadcasts sent while paused are not received here.
	 */
	public final ActionFormReceiver pendingWorkReceiver = new ActionFormReceiver(this, 0);
	public final ActionFormReceiver printFormReceiver = new ActionFormReceiver(this, 1);

	/**
	 * App-wide object that holds the pending request id, request code and result; handleResult
	 * reads these and then clears them.
	 */
	public final ActionFormManager stateHolder;

	public final ActionFlowPresenter delegate;

	public final GeolocationManager geolocationManager;

	public final AppCompatActivity activity;
	/**
	 * The current dialog state, or null until the first setState; it is restored from UI_STATE in
	 * the constructor.
	 */
	public DocumentDialog uiState;
	public FenbeRenProvider fenbeRenProvider;
	public ActionFixView actionFixPresenter;
	/**
	 * Data for the current state, read by showStateDialog and initStatePresenter; it is restored
	 * from ACTION_DATA.
	 */
	public Bundle actionData;
	/**
	 * Set by submit when a crypto profile is chosen and cleared by onDismiss, so a dismiss that
	 * follows a choice does not end the activity.
	 */
	public CryptoKeyInfo cryptoKeyInfo;
	/**
	 * True between ON_RESUME and ON_PAUSE; onDismiss ends the activity only while this holds.
	 */
	public boolean resumed;

	public ActionFormController(AppCompatActivity activity, Bundle savedInstanceState) {
		this.activity = activity;

		broadcastManager = LocalBroadcastManager.getInstance(activity);

		stateHolder = MBSClient.instance.analyticsManager;
		delegate = new ActionFlowPresenter(this);
		geolocationManager = new GeolocationManager(activity, RequestMode.SINGLE_REQUESTS);
		geolocationManager.locationCallback = delegate;

		// A restored non-null state gets its presenter rebuilt from the same saved bundle, but no
		// dialog is shown here; ON_RESUME decides what happens next.
		uiState = savedInstanceState != null ? (DocumentDialog) savedInstanceState.getSerializable("UI_STATE") : null;
		actionData = savedInstanceState != null ? savedInstanceState.getBundle("ACTION_DATA") : null;

		if (uiState != null) {
			initStatePresenter(savedInstanceState);
		}

		// Registration comes last, after every field is set, because the lifecycle may dispatch
		// catch-up events to this observer at once.
		activity.getLifecycle().addObserver(this);
	}

	@Override
	public final void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
		switch (event) {
			case ON_RESUME:
				resumed = true;
				// With no state yet, skipSteps gets an empty array and the presenter then shows
				// its step dialog.
				if (uiState == null) {
					delegate.scenario.skipSteps(new DocumentStep[0]);
					delegate.showStepDialog();
				} else {
					switch (uiState) {
						// Coming back from the share sheet counts as success and ends the activity
						// with RESULT_OK.
						case SHARE_FILE:
							finishWithResult(true);
							break;
						case GEOLOCATION:
							geolocationManager.refreshLocationState();
							break;
						// Any result left in stateHolder while the activity was away is consumed
						// now.
						case PROGRESS:
							handleResult();
							break;
					}
				}

				broadcastManager.registerReceiver(pendingWorkReceiver, new IntentFilter("PendingWorkResult"));
				broadcastManager.registerReceiver(printFormReceiver, new IntentFilter("PrintFormClosed"));
				break;
			case ON_PAUSE:
				Keyboard.hideKeyboard(activity);
				resumed = false;
				broadcastManager.unregisterReceiver(pendingWorkReceiver);
				broadcastManager.unregisterReceiver(printFormReceiver);
				break;
			case ON_STOP:
				Keyboard.hideKeyboard(activity);
				break;
		}
	}

	/**
	 * Consumes the pending background result at most once: it is taken only when both requestId
	 * and pendingResult are set, and the request fields are cleared before use, so a second call
	 * finds nothing and returns.
	 */
	public final void handleResult() {
		BottomSheetSettler result = null;
		if (stateHolder.requestId != null
				&& stateHolder.pendingResult != null) {
			result = stateHolder.pendingResult;
			stateHolder.requestCode = 0;
			stateHolder.requestId = null;
			stateHolder.pendingResult = null;
		}
		if (result == null) {
			return;
		}

		// In the ACTION_FIX state the result belongs to the confirmation presenter, which picks
		// the next state itself.
		if (uiState == DocumentDialog.ACTION_FIX) {
			actionFixPresenter.showDialog(result);
		} else {
			ActionFormView formView = delegate.view;
			ActionScenario scenario = delegate.scenario;
			// A posted result carries its payload in settleRunnable and a failed one carries its
			// error bundle in behavior; the payload type depends on the action type.
			if (result.posted) {
				switch (scenario.currentAction.actionType) {
					case PRINT_FORM: {
						File file = (File) result.settleRunnable;
						ActionFormController controller = (ActionFormController) formView;
						// Leaving PROGRESS here means a later ON_RESUME does not call handleResult
						// again.
						controller.uiState = DocumentDialog.PRINT_FORM;
						Bundle args = new Bundle(1);
						args.putSerializable("DATA", file);
						PrintFormDialogFragment dialog = new PrintFormDialogFragment();
						dialog.setArguments(args);
						dialog.show(controller.activity.getSupportFragmentManager(), "printForm");
						break;
					}
					case FORWARD:
					case DOWNLOAD_AND_SHARE_FILE: {
						File file = (File) result.settleRunnable;
						ActionFormController controller = (ActionFormController) formView;
						// SHARE_FILE makes the next ON_RESUME, after the share sheet closes,
						// finish the activity with success.
						controller.uiState = DocumentDialog.SHARE_FILE;
						FileUtils.shareFile(controller.activity, file);
						break;
					}
					case VERIFY_SIGN: {
						// Each line is followed by a newline, so lines a and b become a, newline,
						// b, newline.
						StringBuilder builder = new StringBuilder();
						for (String line : (List<String>) result.settleRunnable) {
							builder.append(line);
							builder.append("\n");
						}
						((ActionFormController) formView).showResultAlert(builder.toString(), true);
						break;
					}
					default:
						// merge the step result into the data stored for this action
						if (result.settleRunnable != null) {
							String key = scenario.currentAction.actionType.toString();
							Bundle stepData;
							// Values kept from earlier results for the same action type stay in
							// place unless the new bundle has the same key, in which case the new
							// value wins.
							if (scenario.extras.containsKey(key)) {
								stepData = scenario.extras.getBundle(key);
							} else {
								stepData = new Bundle();
							}
							stepData.putAll((Bundle) result.settleRunnable);
							scenario.extras.putBundle(key, stepData);
						}
						// The flow advances even when the step returned no data.
						delegate.advance();
						break;
				}
			} else {
				// The error bundle is expected to hold an Errors string.
				String errors = ((Bundle) result.behavior).getString("Errors");
				MBSClient context;
				int messageId;
				switch (scenario.currentAction.actionType) {
					case PRINT_FORM:
						context = MBSClient.instance;
						messageId = R.string.errorDocumentPrint;
						break;
					case FORWARD:
					case DOWNLOAD_AND_SHARE_FILE:
						context = MBSClient.instance;
						messageId = R.string.errorDocumentSend;
						break;
					// Other action types show the server errors in an ACTION_FAILED_ALERT, a state
					// in which onResult finishes with false.
					default:
						((ActionFormController) formView).showResultAlert(errors, false);
						return;
				}
				// For example, a print failure shows the localized print error, a newline, then
				// the server errors, and the activity then ends without RESULT_OK.
				String message = Localization.getLocalizedString(context, messageId).concat("\n").concat(errors);
				ActionFormController controller = (ActionFormController) formView;
				DialogHelper.showErrorDialog(controller.activity, message);
				controller.finishWithResult(false);
			}
		}
	}

	public final void setState(DocumentDialog newState, Bundle data) {
		// Leaving ACTION_FIX hides the action bar, app bar and content that a confirmation
		// presenter's draw may have made visible.
		if (uiState == DocumentDialog.ACTION_FIX) {
			activity.getSupportActionBar().hide();
			activity.findViewById(R.id.appbar).setVisibility(View.GONE);
			activity.findViewById(R.id.content).setVisibility(View.GONE);
		}

		uiState = newState;
		actionData = data;
		Keyboard.hideKeyboard(activity);
		// The new state's presenter is built before its dialog is shown, because showStateDialog
		// and the switch below use actionFixPresenter and fenbeRenProvider.
		initStatePresenter(null);

		// An open message dialog stays up only when entering GEOLOCATION or PROGRESS.
		if (uiState != DocumentDialog.GEOLOCATION
				&& uiState != DocumentDialog.PROGRESS) {
			DialogHelper.dismissMessageDialog(activity);
		}
		showStateDialog();

		// These follow-up calls run only after the dialog is shown: the key is requested, the
		// confirmation presenter is reset, or the location is refreshed.
		switch (uiState) {
			case PC_KEY_ACCESS:
				// Needs "PC_KEY_ID" in data, and fenbeRenProvider created by initStatePresenter
				// above.
				String keyId = actionData.getString("PC_KEY_ID");
				fenbeRenProvider.requestKey(keyId);
				break;
			case ACTION_FIX:
				actionFixPresenter.reset();
				break;
			case GEOLOCATION:
				geolocationManager.refreshLocationState();
				break;
		}
	}

	/**
	 * The cases follow the declaration order of DocumentDialog, so reordering or inserting constants in
	 * that enum changes which dialog each state shows.
	 */
	public final void showStateDialog() {
		// cases are DocumentDialog ordinals
		switch (uiState.ordinal()) {
			case 4:
				// Expects a Title and a Profiles parcelable list in actionData.
				String title = actionData.getString("Title");
				ArrayList<CryptoKeyInfo> profiles = actionData.getParcelableArrayList("Profiles");
				DialogHelper.showSignTypesDialog(activity, profiles, title, this);
				break;
			case 5:
				// The chosen entry is expected back in onItemSelected, since this object is set as
				// the listener.
				ArrayList formats = ActionBuilder.getExportFormats(true);
				ActionsDialog importFormatsDialog = new ActionsDialog(activity, formats, 0);
				importFormatsDialog.listener = this;
				importFormatsDialog.show();
				break;
			case 10:
				// MAX_LENGTH reads as 0 when it is absent, as Bundle.getInt does.
				int max = actionData.getInt("MAX_LENGTH");
				DialogHelper.showInputDialog(activity, actionData, this, max);
				break;
			case 15:
			case 16:
				title = actionData.getString("Title");
				String text = actionData.getString("Text");
				String btnText = actionData.getString("labelButtonPositive");
				DialogHelper.showActionDoneDialog(activity,
						title, text, btnText,
						uiState == DocumentDialog.SBP_PAYMENT_DONE_ALERT,
						this, null);
				break;
			case 2:
				// ServerControls must be present, because its length places the second span; for
				// example, a 10-character warning and 5-character errors give a 16-character
				// message, colored from 0 to 10 and from 11 to 16.
				String errors = actionData.getString("ServerControls");
				boolean confirmationNeeded = actionData.getBoolean("IS_CRITICAL_CONTROL_ERRORS");
				int titleColor = ThemeUtils.getColor(activity, R.string.key_dialogTitleTextColor, R.color.dialog_title_text_color);
				int messageColor = ThemeUtils.getColor(activity, R.string.key_dialogMessageTextColor, R.color.dialog_message_text_color);
				// When IS_CRITICAL_CONTROL_ERRORS is true the soft-controls warning is picked, and
				// when false the hard-controls message.
				String warning = Localization.getLocalizedString(activity, confirmationNeeded
						? R.string.dialogWarningDocumentSoftControls : R.string.hardControlsWarnMessage);
				SpannableString message = new SpannableString(warning + "\n" + errors);
				message.setSpan(new ForegroundColorSpan(titleColor), 0, warning.length(), 0);
				message.setSpan(new ForegroundColorSpan(messageColor), message.length() - errors.length(), message.length(), 0);
				DialogHelper.showAlertDialog(activity, message, null, this);
				break;
			case 1:
				errors = actionData.getString("ServerControls");
				Bundle data = org.spongycastle.asn1.cmc.a_2.c(1, "ServerControls", errors);
				StyledAlertDialog.Builder builder = new StyledAlertDialog.Builder(activity, R.style.BasicAlertDialog);
				builder.setTitle(Localization.getLocalizedString(activity, R.string.attention));
				View view = LayoutInflater.from(activity).inflate(R.layout.dialog_server_controls, null);
				TextView controlsText = (TextView) view.findViewById(R.id.controlsText);
				// The text shown is read back from the bundle built above, which is also handed to
				// the confirm dialog.
				controlsText.setText(data.getString("ServerControls"));
				builder.setView(view);
				DialogHelper.showConfirmDialog(builder, data, this);
				break;
			case 12:
			case 11:
				text = actionData.getString("Text");
				DialogHelper.showTooltipWithExtras(activity, text, null, this);
				break;
			case 3:
			case 0:
				// Only these cases allow actionData to be null; without an ActionID the back-stack
				// dialog is shown.
				String actionId = actionData != null ? actionData.getString("ActionID") : null;
				if (actionId != null && DocumentUtils2.isSignOperation(actionId)) {
					DialogHelper.showMessageDialog(activity, Localization.getLocalizedString(activity, R.string.actionInProcess), new MultiListener(26, this));
				} else {
					DialogHelper.showDialogWithBackStack(activity);
				}
				break;
			case 13:
				// This state ends the activity at once with RESULT_OK and shows nothing.
				finishWithResult(true);
				break;
			case 7:
				// The confirmation presenter built by initStatePresenter draws its own screen.
				actionFixPresenter.draw();
				break;
			case 14:
				text = actionData.getString("Text");
				title = actionData.getString("Title");
				String buttonPositive = actionData.getString("labelButtonPositive");
				String buttonNegative = actionData.getString("labelButtonNegative");
				final Collection<SimpleDictItem> values = actionData.getParcelableArrayList("DICTIONARY_ITEMS");
				@SuppressLint("InflateParams")
				View detailsView = LayoutInflater.from(activity).inflate(R.layout.dialog_action_warning_layout, null);
				TextView tvTitle = (TextView) detailsView.findViewById(R.id.title);
				TextView tvText = (TextView) detailsView.findViewById(R.id.messageText);
				ViewGroup detailsContainer = (ViewGroup) detailsView.findViewById(R.id.details_container);
				TextView buttonPositiveTv = (TextView) detailsView.findViewById(R.id.action_button);
				TextView buttonNegativeTv = (TextView) detailsView.findViewById(R.id.optional_action_button);
				tvTitle.setText(title);
				tvText.setText(text);
				buttonPositiveTv.setText(buttonPositive);
				buttonNegativeTv.setText(buttonNegative);
				// Without DICTIONARY_ITEMS the details container is hidden; otherwise each item
				// adds one label and value row.
				if (values != null) {
					for (SimpleDictItem item : values) {
						View row = LayoutInflater.from(activity).inflate(R.layout.label_value_view_layout, detailsContainer, false);
						TextView label = (TextView) row.findViewById(R.id.label);
						TextView value = (TextView) row.findViewById(R.id.value);
						label.setText(item.key);
						value.setText(item.value);
						detailsContainer.addView(row);
					}
				} else {
					detailsContainer.setVisibility(View.GONE);
				}
				AlertDialog.Builder dialogBuilder = new StyledAlertDialog.Builder(activity, R.style.BasicAlertDialog);
				dialogBuilder.setView(detailsView);
				// dialog is not cancelable
				dialogBuilder.setCancelable(false);
				AlertDialog customDialog = dialogBuilder
						.show();
				// The listeners are set after show() because they take the created dialog.
				buttonPositiveTv.setOnClickListener(new DialogButtonClickListener(customDialog, this, 0));
				buttonNegativeTv.setOnClickListener(new DialogButtonClickListener(customDialog, this, 1));

				break;
			// Other states show no dialog from here.
			default:
				break;
		}
	}

	public final void showResultAlert(String message, boolean success) {
		// The alert state decides the result in onResult: done finishes with true, failed
		// with false.
		uiState = success ? DocumentDialog.ACTION_DONE_ALERT : DocumentDialog.ACTION_FAILED_ALERT;

		if (uiState != DocumentDialog.GEOLOCATION
				&& uiState != DocumentDialog.PROGRESS) {
			DialogHelper.dismissMessageDialog(activity);
		}
		DialogHelper.showTooltipWithExtras(activity, message, null, this);
	}

	/**
	 * Builds the presenter that the current state needs; savedInstanceState is non-null only
	 * during restoring, which lets presenters reload their own fields, and it is null when called
	 * from setState.
	 */
	public final void initStatePresenter(Bundle savedInstanceState) {
		switch (uiState) {
			case PC_KEY_ACCESS:
				fenbeRenProvider = new FenbeRenProvider(activity, savedInstanceState);
				fenbeRenProvider.callback = delegate;
				break;
			case ACTION_FIX:
				// AuthType must be in actionData, and it selects the presenter class.
				ConfirmationMethod authType = (ConfirmationMethod) actionData.getSerializable("AuthType");
				switch (authType) {
					case SMS:
						actionFixPresenter = new SMSActionFixPresenter(activity, savedInstanceState);
						break;
					case E_TOKEN:
						actionFixPresenter = new ETokenActionFixPresenter(activity, savedInstanceState);
						break;
					case PAY_CONTROL:
						String keyId = actionData.getString("PC_KEY_ID");
						// keyId decides between the online presenter, which works through
						// fenbeRenProvider, and the offline one.
						if (ActionBuilder.isFeatureEnabled(keyId)) { // online
							// Without saved state, the existing fenbeRenProvider is reused, so a
							// PC_KEY_ACCESS state must have created it earlier.
							if (savedInstanceState != null) {
								fenbeRenProvider = new FenbeRenProvider(activity, savedInstanceState);
							}
							fenbeRenProvider.callback = delegate;
							actionFixPresenter = new ElbeTorTransactionPresenter(activity, fenbeRenProvider, savedInstanceState);
						} else { // offline
							actionFixPresenter = new PCOfflineActionFixPresenter(activity, savedInstanceState);
						}
						break;
				}
				// restoreState hands the presenter actionData before anything is drawn; the
				// e-token presenter reads ETOKEN_NUMBER and CONFIRM_STEP from that bundle.
				actionFixPresenter.restoreState(actionData);
				// Passes the flow presenter that later receives the confirmed step result.
				actionFixPresenter.showState(delegate);
				break;
		}
	}

	/**
	 * cancelled takes the value of changed and completed is always set; RESULT_OK is set only when
	 * changed is true, so false leaves the activity's result as it was before finishing.
	 */
	public final void finishWithResult(boolean changed) {
		ActionScenario scenario = delegate.scenario;
		scenario.cancelled = changed;
		scenario.completed = true;

		Keyboard.hideKeyboard(activity);
		if (changed) {
			activity.setResult(Activity.RESULT_OK);
		}
		activity.finish();
	}

	@Override
	public final void onResult(Bundle args) {
		switch (uiState) {
			case HARD_CONTROLS_ALERT:
			case SBP_PAM_ERROR_ALERT:
			case SBP_PAYMENT_DONE_ALERT:
			case ACTION_DONE_ALERT:
			case ACTION_FAILED_ALERT:
				// Only the plain and SBP done alerts yield true; the hard controls, SBP PAM error
				// and failed alerts finish with false, and every other state ignores the callback.
				finishWithResult(uiState == DocumentDialog.ACTION_DONE_ALERT || uiState == DocumentDialog.SBP_PAYMENT_DONE_ALERT);
				break;
		}
	}

	@Override
	public final void onItemSelected(Object selected) {
		String format = (String) selected;
		// The chosen format is wrapped under Format and passed on as the step's result.
		Bundle result = org.spongycastle.asn1.cmc.a_2.c(1, "Format", format);
		delegate.onActionResult(result);
	}

	@Override
	public final void onCancel() {
		finishWithResult(false);
	}

	@Override
	public final void onConfirmDialogResult(Bundle args, boolean isPositiveResult) {
		if (isPositiveResult) {
			switch (uiState) {
				case INPUT_NAME_DIALOG:
					Bundle data = new Bundle();
					// The text entered in the name dialog is passed on under Name.
					data.putString("Name", args.getString("Text"));
					delegate.onActionResult(data);
					break;
				default:
					// Other confirmations carry no data back.
					delegate.onActionResult(null);
					break;
			}
		} else {
			finishWithResult(false);
		}
	}

	@Override
	public final void onDismiss() {
		// If submit stored a profile before this dismiss, the flow goes on; a dismiss without a
		// choice while resumed ends the activity. Clearing cryptoKeyInfo afterwards means the next
		// dismiss is judged afresh.
		if (resumed && cryptoKeyInfo == null) {
			finishWithResult(false);
		}
		cryptoKeyInfo = null;
	}

	@Override
	public final void submit(Object result) {
		// Stored first so that a dismiss following the choice does not end the activity.
		cryptoKeyInfo = (CryptoKeyInfo) result;
		Bundle resultBundle = new Bundle(1);
		resultBundle.putParcelable("CRYPTO_PROFILE", cryptoKeyInfo);
		delegate.onActionResult(resultBundle);
	}
}
