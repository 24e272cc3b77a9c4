/*
 * Drives a two-field form where the user picks a control question from the "ForgotPassword"
 * dictionary and types its answer. setupFields must run first: it creates both field views, adds
 * them to the root view and starts a worker (type 147) to load the current question and answer.
 * Dictionary picks, answer edits and the loaded result update questionValue or answerValue and
 * re-check the action button. The button sends both values to a second worker (type 139).
 * onRequestDone fills in the form for type 147 and finishes the activity with RESULT_OK for any
 * other type.
 */
package com.valritix.mbcphone.widget.forms;

import android.app.Activity;
import android.content.ContentValues;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.u0_2;

import app.banking.AccountRegistry;
import app.banking.FormatType;
import app.dialogs.DialogHelper;
import app.valdalor.BaseFormField;
import app.valdalor.DictionaryFieldView;
import app.valdalor.InputField;
import app.resources2.StringIds;
import app.resources2.ViewIds;
import app.screens.BaseFragment;

import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.widget.fields.model.FieldType;
import com.valritix.mbcphone.widget.fields.model.FormField;

import callbacks.ActionsCallback;
import app.forms.FieldChangeListener;
import app.callbacks.FieldViewCallbacks;

import app.dalrelix.Localization;

import java.util.ArrayList;
import java.util.List;

/**
 * Контроллер формы выбора контрольного вопроса и ответа
 */
public class ControlQuestionsFormController implements FieldViewCallbacks, FieldChangeListener, ActionsCallback
{
	/**
	 * The same key names the form field, the worker request and response Bundle entry, and the
	 * column read from a picked dictionary row.
	 */
	private final static String QUESTION_FIELD_NAME = "Question";
	private final static String ANSWER_FIELD_NAME = "Answer";

	private BaseFragment fragment;
	private AccountRegistry bankData;

	/**
	 * Both are null until set, and TextUtils.isEmpty treats null as empty when the button is
	 * checked.
	 */
	private String questionValue;
	private String answerValue;

	private View questionView;
	private View answerView;

	private Button actionButton;

	public ControlQuestionsFormController(BaseFragment fragment, Button button)
	{
		this.fragment = fragment;
		this.bankData = (AccountRegistry) MBSClient.instance.notificationController.connection;
		this.actionButton = button;
		actionButton.setOnClickListener(view -> handleActionClick(fragment, button, view));
	}

	private void getCurrentQuestionAnswerValues(ViewGroup rootView)
	{
		Bundle reqParams = new Bundle();
		// The keyed PresenterObjectTag carries this controller, which implements the request
		// callbacks, and is set before the worker starts.
		rootView.setTag("com.valritix.mbcphone.threads.worker.GetCurrentControlQuestionDataWorker.");
		rootView.setTag(ViewIds.PresenterObjectTag, this);
		// No request parameters are sent, and the reply is handled by the 147 branch of
		// onRequestDone.
		MBSClient.instance.notificationController.startWorker(fragment,
			"com.valritix.mbcphone.threads.worker.GetCurrentControlQuestionDataWorker.", bankData, 147, reqParams);
	}

	// Entry point of the click listener (ActionClickListener2, kind 2)
	public static void onButtonClick(ControlQuestionsFormController controller, BaseFragment fragment, Button button, View view)
	{
		controller.handleActionClick(fragment, button, view);
	}

	private void handleActionClick(BaseFragment fragment, Button button, View view)
	{
		// With no attached activity, nothing is sent and no dialog is shown.
		if (fragment.getActivity() == null)
			return;

		DialogHelper.showDefaultDialog((AppCompatActivity) fragment.getActivity());

		Bundle reqParams = new Bundle();
		// Either value may be null here. canEnableButton keeps the listener's button disabled
		// until both are non-empty.
		reqParams.putString(QUESTION_FIELD_NAME, questionValue);
		reqParams.putString(ANSWER_FIELD_NAME, answerValue);

		button.setTag("com.valritix.mbcphone.threads.worker.ControlQuestionChooseDataWorker.");
		button.setTag(ViewIds.PresenterObjectTag, this);
		MBSClient.instance.notificationController.startWorker(fragment,
			"com.valritix.mbcphone.threads.worker.ControlQuestionChooseDataWorker.", bankData, 139, reqParams);
	}

	@Override
	public void onCallDictionary(View view)
	{
		DictionaryFieldView dictionaryFieldView = (DictionaryFieldView) view;
		FormField field = dictionaryFieldView.getFormField();
		String dictionaryName = field.dictionary;

		Bundle extras = new Bundle();
		extras.putString("DictionaryName", dictionaryName);

		// Opens the picker for the field's dictionary with this controller as callback, and the
		// chosen row comes back in onDictionaryClosed.
		u0_2.H(fragment, extras, this, dictionaryFieldView.getFormField());
	}

	@Override
	public void onCallDatePicker(View field)
	{
		// do nothing
	}

	@Override
	public void onChange(View view)
	{
		BaseFormField fv = (BaseFormField) view;
		FormField field = fv.getFormField();

		switch (field.name)
		{
			// Only the answer is tracked here. The question changes only through a dictionary pick
			// or the loaded data.
			case ANSWER_FIELD_NAME:
			{
				answerValue = field.value;
				break;
			}
		}
		canEnableButton(questionValue, answerValue);
	}

	@Override
	public void onClearDate(Bundle b)
	{
		// do nothing
	}

	@Override
	public void onDictionaryClosed(Bundle data)
	{
		String dictionaryName = data.getString("DictionaryName");
		if (dictionaryName == null)
			return;

		ContentValues dictRow = data.getParcelable("DictionaryItemData");

		// A dismissal without a row, or a result from another dictionary, leaves the form
		// unchanged.
		if ("ForgotPassword".equals(dictionaryName) && dictRow != null)
		{
			String question = dictRow.getAsString(QUESTION_FIELD_NAME);
			BaseFormField bfv = (BaseFormField) questionView;
			// If the question view does not exist yet, questionValue keeps its old value, but the
			// button check below still uses the picked question.
			if (bfv != null)
			{
				FormField fld = bfv.getFormField();
				fld.value = question;
				// Both value and previousValue take the pick, so the field starts clean.
				fld.previousValue = question;
				bfv.updateVisibility();
				questionValue = question;
			}

			canEnableButton(question, answerValue);
		}
	}

	@Override
	public void onDictionaryDismissed(Bundle bundle)
	{

	}

	@Override
	public void onClick(View view)
	{
		// do nothing
	}

	@Override
	public void onSelectDate(Bundle b)
	{
		// do nothing
	}

	@Override
	public void onRequestDone(Bundle data, Object extra)
	{
		int workerDataType = data.getInt("WORKER_DATA_TYPE", -1);

		// With no activity the result is dropped and no dialog is dismissed.
		if (fragment.getActivity() == null)
			return;

		DialogHelper.dismissMessageDialog((AppCompatActivity) fragment.getActivity());

		// Any other type counts as a finished save, including -1 when the key is missing.
		if (workerDataType == 147)
		{
			String question = data.getString(QUESTION_FIELD_NAME, "");
			// setupFields creates questionView before it starts the 147 worker, so the view exists
			// by the time this reply arrives.
			BaseFormField bfv = (BaseFormField) questionView;
			FormField fld = bfv.getFormField();
			fld.value = question;
			fld.previousValue = question;
			bfv.updateVisibility();
			questionValue = question;
			((InputField) answerView).getEditText().setText(data.getString(ANSWER_FIELD_NAME, ""));
			canEnableButton(questionValue, answerValue);
		}
		else
		{
			fragment.getActivity().setResult(Activity.RESULT_OK);
			fragment.getActivity().finish();
		}
	}

	@Override
	public void onRequestFailed(Bundle data, String message, String code)
	{
		if (fragment.getActivity() == null)
			return;

		DialogHelper.dismissMessageDialog((AppCompatActivity) fragment.getActivity());
		// The message is shown as a tooltip and the form stays open, so the user can send again.
		DialogHelper.showTooltipWithExtras((AppCompatActivity) fragment.getActivity(), message, null, null);
	}

	/**
	 * Описание полей формы
	 */
	public void setupFields(ViewGroup rootView)
	{
		FormField questionField = new FormField();
		questionField.name = QUESTION_FIELD_NAME;
		questionField.hint = Localization.getLocalizedString(fragment.getContext(), StringIds.restoreAccessQuestionHint);
		questionField.formatType = FormatType.STRING;
		questionField.fieldType = FieldType.DICTIONARY;
		questionField.required = true;

		questionField.dictionary = "ForgotPassword";
		questionField.enabled = true;
		questionField.secure = false;
		questionField.multiline = false;
		questionField.maxLines = 1;
		questionField.defaultValue = "no_matter_because_not_used";

		FormField answerField = new FormField();
		answerField.name = ANSWER_FIELD_NAME;
		answerField.hint = Localization.getLocalizedString(fragment.getContext(), StringIds.restoreAccessAnswerHint);
		answerField.formatType = FormatType.PASSWORD_TOGGLE;
		answerField.fieldType = FieldType.EDIT_TEXT;
		answerField.enabled = true;
		answerField.secure = true;
		answerField.multiline = false;
		answerField.defaultValue = "no_matter_because_not_used";
		// InputField reports a typed answer to onChange only for a field that names a handler.
		answerField.onChange = "onChange";

		List<FormField> fields = new ArrayList<>();
		fields.add(questionField);
		fields.add(answerField);

		// Each view is built from its field description with this controller as callback, which is
		// how onCallDictionary and onChange reach this class.
		questionView = u0_2.s(fragment.getContext(), questionField, this, null);
		answerView = u0_2.s(fragment.getContext(), answerField, this, null);

		rootView.addView(questionView);
		rootView.addView(answerView);

		// Loading starts only after both views are added, because the 147 branch of onRequestDone
		// writes into them.
		getCurrentQuestionAnswerValues(rootView);
	}

	private void canEnableButton(String question, String answer)
	{
		// For example, question "Pet" with answer "" or null gives false, and two non-empty
		// strings give true.
		actionButton.setEnabled(!TextUtils.isEmpty(question) && !TextUtils.isEmpty(answer));
	}
}
