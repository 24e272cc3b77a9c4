package com.valritix.mbcphone.widget.forms;

import android.os.Bundle;
import android.support.v4.media.session.e_2;
import android.support.v4.media.session.p_2;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import app.action.AccountUtils;
import app.chat.adapter.TaskDispatcher;
import app.dialogs.DialogHelper;
import callbacks.ActionsCallback;
import app.forms.FormContext;
import app.resources2.StringIds;
import app.resources2.ViewIds;
import app.screens.BaseFragment;
import account.details.PreviewFragment;
import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.structures.Account;
import com.valritix.mbcphone.structures.Contractor;
import com.valritix.mbcphone.structures.ContractorsGroup;
import com.valritix.mbcphone.structures.PaymentOrder;
import app.dalrelix.Localization;
import app.banking.AccountRegistry;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Компонент обработчика интерфейсных действий над платёжным поручением.
 */
public class PaymentOrderActionsHandler
		extends DocumentActionsHandler
		implements ActionsCallback {

	public PaymentOrderActionsHandler(FormContext context, AccountRegistry bankData) {

		super(context, bankData);
	}

	@Override
	public void buildActionsList() {

		super.buildActionsList();

		p_2 pm = MBSClient.instance.pushManager;
		String currentCustomerId = AccountUtils.getCurrentCustomerId();
		ArrayList<Account> lockedAccounts = bankData.findPayableAccounts(
			currentCustomerId, new int[] { 0, 5 }
		);
		// A transfer between own accounts needs two such accounts and other types need one. For
		// example, type 1 with one account found gives 1 < 2, so the actions are dropped.
		int slaveCount = ((PaymentOrder)document).paymentType == 1 ? 2 : 1;
		if (lockedAccounts.size() < slaveCount) {
			actions.removeByKey("ADD");
			actions.removeByKey("SAVE_TO_TEMPLATE");
			actions.removeByKey("EDIT");
			actions.removeByKey("SIGN");
			actions.removeByKey("SEND");
			actions.removeByKey("SIGN_AND_SEND");
		}
		if (!TextUtils.isEmpty(pm.getServerSettings().paymentForwardStatuses)) {
			// Spaces are stripped before splitting on ';', so "3; 7" becomes ["3","7"]. The array
			// must be sorted because binarySearch needs sorted input. The forward action is
			// dropped when the status is NOT listed. Matching is by string, so "07" does not
			// match status 7.
			String[] forwardStatuses = pm.getServerSettings().paymentForwardStatuses.replaceAll(" ", "").split(";");

			// статус документа ищется среди перечисленных статусов
			String docStatus = String.valueOf(document.status);
			Arrays.sort(forwardStatuses);
			if ( Arrays.binarySearch(forwardStatuses, docStatus) < 0) {
				actions.removeByKey("DOCUMENT_FORWARD");
			}
		}

		// Mass payments drop these actions whatever the account check above found.
		if(((PaymentOrder)document).massPayment == 1) {

			actions.removeByKey("SIGN_AND_SEND");
			actions.removeByKey("SIGN");
			actions.removeByKey("ACCEPT");
			actions.removeByKey("REMOVE_SIGN");
			actions.removeByKey("SAVE");
			actions.removeByKey("EDIT");
			actions.removeByKey("CONFIRM");

		}

	}

	@Override
	public void doAction(String action) {

		switch (action) {

			// These cases fall out of the switch to super.doAction unless checks fail or a
			// contractor load is started. In that case the action is resumed from onRequestDone
			// through the saved ActionID. Preview screens skip both steps.
			case "SAVE":
			case "SIGN":
			case "SIGN_AND_SEND":
				if (!(context instanceof PreviewFragment)) {
					if (!checkControls()) return; // отображаем ошибки
					// можно сохранить в роли контрагента, отправляем запрос на загрузку имеющихся в справочнике контрагентов
					if (isSaveContractorAvailable()) {
						loadContractorsGroup(action);
						return;
					}
				}
		}

		super.doAction(action);
	}

	@Override
	public void onRequestDone(Bundle doneInput, Object doneData) {

		// 189 is the contractor group load and 133 is the contractor save. A result arriving after
		// the fragment lost its activity is ignored.
		int dataType = doneInput.getInt("WORKER_DATA_TYPE");
		AppCompatActivity activity = (AppCompatActivity)((Fragment)context).getActivity();
		if (activity == null) return;

		// результат загрузки списка контрагентов
		if (dataType == 189) {
			hideProgress();
			// результат загрузки группы контрагентов
			ContractorsGroup contractorsGroup = (ContractorsGroup)doneData;
			String actionId = doneInput.getString("ActionID", "");
			// флаг уведомления контрагента выставлен - сохраняем контрагента без подтверждения
			if (isNeedSaveWithoutConfirm()) {
				doSaveContractor(actionId, contractorsGroup);
			} else { // иначе сохраняем с подтверждением
				boolean needSave = needSaveContractorsGroup(contractorsGroup);
				if (needSave) {
					Contractor contractor = findInGroup(contractorsGroup);
					// The wording depends on whether a contractor with the same receiver account
					// and BIC already exists.
					int textId = contractor != null ? StringIds.messageUpdateReceiver : StringIds.messageSaveReceiver;
					saveContractorIfConfirmed(actionId, contractorsGroup, textId);
				} else { // если сохранение не требуется, запускаем выбранное действие
					super.doAction(actionId);
				}
			}
		} //результат сохранения контрагента
		else if (dataType == 133) {
			hideProgress();
			String actionId = doneInput.getString("ActionID", "");
			// показываем результат сохранения
			String text = Localization.getLocalizedString(activity, StringIds.receiverSavedSuccessfully);
			// With contractor notification on, the action continues straight away and no success
			// tooltip is shown.
			if (isNeedSaveWithoutConfirm()) {
				super.doAction(actionId);
			} else DialogHelper.showTooltipWithExtras(
					activity, text, doneInput, new DispatchCallback(8, this, actionId)
			);
		}
	}

	@Override
	public void onRequestFailed(Bundle doneInput, String errorMessage, String moreInfo) {

		int dataType = doneInput.getInt("WORKER_DATA_TYPE");
		AppCompatActivity activity = (AppCompatActivity)((Fragment)context).getActivity();
		if (activity == null) return;

		// ошибка загрузки списка контрагентов
		if (dataType == 189) {
			// показываем сообщение
			DialogHelper.showToast(activity, errorMessage);
			hideProgress();
			// продолжаем выбранное действие
			super.doAction(doneInput.getString("ActionID", ""));
			// ошибка сохранения контрагента
		} else if (dataType == 133) {
			hideProgress();
			String msg = Localization.getLocalizedString(((Fragment)context).getContext(), StringIds.receiverSaveFailed)
					.concat("\n").concat(errorMessage);
			// при наличии выбранного действия предлагаем продолжить его выполнение
			if (doneInput.containsKey("ActionID")) {
				doneInput.putString("Text", msg);
				doneInput.putString("labelButtonPositive", Localization.getLocalizedString(((Fragment)context).getContext(), StringIds.dialogOK));
				doneInput.putString("labelButtonNegative", Localization.getLocalizedString(((Fragment)context).getContext(), StringIds.cancel));
				DialogHelper.showInfoDialog(activity, null, doneInput, new DispatchCallback(
						9, this, doneInput
				));
			} else DialogHelper.showTooltipWithExtras(activity, msg, null, null);
		}
	}

	/**
	 * These static entry points let callbacks reach the private handlers.
	 */
	public static void invokeSaveContractorCallback(
			PaymentOrderActionsHandler handler,
			String actionId,
			ContractorsGroup contractorsGroup,
			Bundle forwardResultData,
			boolean confirmedResult) {
		handler.handleSaveContractorConfirmed(actionId, contractorsGroup, forwardResultData, confirmedResult);
	}

	public static void invokeRequestFailedCallback(
			PaymentOrderActionsHandler handler,
			Bundle requestData,
			Bundle forwardResultData,
			boolean confirmedResult) {
		handler.handleRequestFailed(requestData, forwardResultData, confirmedResult);
	}

	public static void invokeRequestDoneCallback(
			PaymentOrderActionsHandler handler,
			String actionId,
			Bundle doneData) {
		handler.handleRequestDone(actionId, doneData);
	}

	/**
	 * Метод сохраняет контрагента на сервере.
	 */
	private void doSaveContractor(String actionId, ContractorsGroup contractorsGroup) {
		// A null group is treated as an empty one, so a single new contractor is saved.
		if (contractorsGroup == null) contractorsGroup = new ContractorsGroup();

		Contractor contractor = findInGroup(contractorsGroup);
		List<Contractor> receivers = contractorsGroup.contractors;
		// Matching is by receiver account and BIC. With no match, a new contractor with record id
		// "1" and doc type "1" is appended.
		if (contractor == null) {
			contractor = new Contractor();
			contractor.setBankRecordId("1");
			contractor.docType = "1";
			receivers.add(contractor);
		}

		PaymentOrder doc = (PaymentOrder)document;
		contractor.account = doc.receiverAccount;
		contractor.bic = doc.receiverBic;
		contractor.inn = doc.receiverInn;
		contractor.fiscalReasonCode = doc.receiverKpp;
		contractor.bankName = doc.receiverBankName;
		contractor.corrAccount = doc.receiverCorrAccount;
		contractor.bankType = doc.receiverBankType;
		contractor.isBudget = doc.paymentType == 3;

		// добавляем в сохраняемые поля E-mail и телефон, если включено уведомление контрагента
		if (isNeedSaveWithoutConfirm()) {
			String email = document.getMetaField("Email").asString("");
			String phone = document.getMetaField("Phone").asString("");
			if (!TextUtils.isEmpty(email)) contractor.email = email;
			if (!TextUtils.isEmpty(phone)) contractor.phone = phone;
		}

		// устанавливаем наименование получателя всем контрагентам группы
		String shortName = ((PaymentOrder)document).receiverName;
		// The receiver name is written to every contractor in the group, not only to the matched
		// one.
		for (Contractor c : receivers) c.nameShort = shortName;

		// создаем Bundle для выполнения фоновой операции
		Bundle input = new Bundle();
		input.putString("CustomerBankRecordId", AccountUtils.getCurrentCustomerId());
		input.putString("ActionID", actionId);
		input.putString("CONTRACTORS_EDIT_ACTION_TYPE", "SAVE");
		input.putParcelable("CONTRACTORS_GROUP", contractorsGroup);
		// показываем прогрес-бар
		showProgress(actionId);
		// формируем уникальный тэг для фоновой задачи
		String tag = "com.valritix.mbcphone.threads.worker.ContractorsEditDataWorker." + actionId + "." + document.getDocumentType();
		((BaseFragment)context).rootView.setTag(tag);
		((BaseFragment)context).rootView.setTag(ViewIds.PresenterObjectTag, this);
		// запускаем задачу
		MBSClient.instance.notificationController.startWorker(context, tag, bankData, 133, input);
	}

	/**
	 * Метод ищет в группе контрагента со счётом и БИКом получателя платежа.
	 */
	private Contractor findInGroup(ContractorsGroup contractorsGroup) {
		if (contractorsGroup == null) return null;
		List<Contractor> contractors = contractorsGroup.contractors;
		if (contractors.isEmpty()) return null;

		PaymentOrder doc = (PaymentOrder)document;
		String account = doc.receiverAccount;
		String bic     = doc.receiverBic;
		// receiverAccount and receiverBic are dereferenced, so they must be non-null. On the load
		// path, isSaveContractorAvailable makes sure they are non-empty.
		for (Contractor contractor : contractors)
			if (account.equals(contractor.account) && bic.equals(contractor.bic)) return contractor;

		return null;
	}

	/**
	 * Метод возвращает true если данное платежное поручение возможно использовать как контрагент.
	 */
	private boolean isSaveContractorAvailable() {

		PaymentOrder doc = (PaymentOrder)document;
		int paymentType = doc.paymentType;
		String inn = doc.receiverInn;
		String account = doc.receiverAccount;
		String bic = doc.receiverBic;
		String name = doc.receiverName;

		// Own-account transfers are never saved as contractors. INN, account, BIC and name must
		// all be non-empty. KPP is not required.
		return paymentType != 1 && !TextUtils.isEmpty(inn)  && !TextUtils.isEmpty(account) &&
				!TextUtils.isEmpty(bic) && !TextUtils.isEmpty(name);
	}

	/**
	 * Метод загружает группу контрагентов по ИНН и КПП получателя.
	 */
	private void loadContractorsGroup(String action) {
		// получаем ИНН и КПП
		PaymentOrder doc = (PaymentOrder)document;
		String inn = doc.receiverInn;
		String kpp = doc.receiverKpp;

		// формируем аргументы для фонового задания
		Bundle input = e_2.b("ActionID", action);
		input.putString("CustomerBankRecordId", AccountUtils.getCurrentCustomerId());
		input.putString("INN", inn);
		input.putString("KPP", kpp);

		// формируем уникальный тэг для фоновой задачи
		String tag = "com.valritix.mbcphone.threads.worker.ContractorsGroupGetDataWorker." + System.currentTimeMillis();

		// показываем прогрес-бар
		showProgress(action);

		((BaseFragment)context).rootView.setTag(tag);
		((BaseFragment)context).rootView.setTag(ViewIds.PresenterObjectTag, this);
		MBSClient.instance.notificationController.startWorker(context, tag, bankData, 189, input);
	}

	/**
	 * Метод возвращает true, если группу контрагентов нужно сохранить.
	 */
	private boolean needSaveContractorsGroup(ContractorsGroup contractorsGroup) {

		// A missing group always needs saving.
		if (contractorsGroup == null) return true;

		PaymentOrder doc = (PaymentOrder)document;
		String account = doc.receiverAccount;
		String bic     = doc.receiverBic;
		String name    = doc.receiverName;
		String corAcc  = doc.receiverCorrAccount;
		boolean isPresent    = false;
		boolean isNameSimilar = true;
		for(Contractor c : contractorsGroup.contractors) {

			// No save is needed only if every contractor's name matches case-insensitively and one
			// contractor matches account, BIC and correspondent account. An empty group therefore
			// needs saving.
			if(isNameSimilar && !name.equalsIgnoreCase(c.nameShort)) isNameSimilar = false;

			if(!isPresent && account.equals(c.account) && bic.equals(c.bic) && corAcc.equals(c.corrAccount)) isPresent = true;
		}

		return !(isPresent && isNameSimilar);
	}

	private boolean isNeedSaveWithoutConfirm() {
		// Only the exact string "1" enables the notification mode.
		return "1".equals(document.getMetaField("DoNotifyContractor").asString(""));
	}

	private void saveContractorIfConfirmed(String actionId, ContractorsGroup contractorsGroup, int titleId) {

		String text = Localization.getLocalizedString(((Fragment)context).getContext(), titleId);
		Bundle bundle = e_2.b("Text", text);
		bundle.putString("labelButtonPositive", Localization.getLocalizedString(((Fragment)context).getContext(), StringIds.dialogOK));
		bundle.putString("labelButtonNegative", Localization.getLocalizedString(((Fragment)context).getContext(), StringIds.cancel));
		DialogHelper.showInfoDialog((AppCompatActivity)((Fragment)context).getActivity(), null, bundle, new TaskDispatcher(
				this, actionId, contractorsGroup, 2
		));
	}

	private void handleRequestDone(String actionId, Bundle doneData) {

		super.doAction(actionId); // actionId - интерфейсное действие
	}

	private void handleRequestFailed(Bundle requestData, Bundle forwardResultData, boolean confirmedResult) {

		if(confirmedResult)
			super.doAction(requestData.getString("ActionID", ""));
	}

	private void handleSaveContractorConfirmed(
			String actionId, ContractorsGroup contractorsGroup, Bundle forwardResultData, boolean confirmedResult) {

		// Declining still performs the action, just without saving the contractor.
		if(confirmedResult)
			doSaveContractor(actionId, contractorsGroup);
		else
			super.doAction(actionId);
	}
}
