/*
 * Builds the edit form for a payment order. The constructor works out two things once: whether the
 * customer's payable accounts span more than one bank BIC, and whether a validator is needed.
 * buildForm groups the document's fields and shows them in a RecyclerView through a
 * GroupedFieldsAdapter, with a PaymentFieldsListener as the field source. It then runs listener
 * setups chosen by payment type and action. During the sync, payer and receiver account fields are
 * filled from stored account ids and each field gets the shared validator. onValidationResult
 * later merges a validation Snapshot into the adapter's fields.
 */
package com.valritix.mbcphone.widget.forms;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.u0_2;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.action.AccountUtils;
import app.action.DocumentUtils2;
import app.fields.validation.RequiredLengthValidator;
import app.resources2.StringIds;
import app.resources2.ViewIds;
import app.ui.list.GroupedFieldsAdapter;
import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.structures.Account;
import com.valritix.mbcphone.structures.BaseDocument;
import com.valritix.mbcphone.structures.BaseStructure;
import com.valritix.mbcphone.structures.Branch;
import com.valritix.mbcphone.structures.PaymentOrder;
import com.valritix.mbcphone.widget.fields.model.AccountFormField;
import com.valritix.mbcphone.widget.fields.model.FormField;
import app.dalrelix.Localization;
import app.banking.AccountRegistry;
import app.banking.Snapshot;
import util.ValueParser;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;
import java.util.SortedMap;
import java.util.regex.Pattern;

/**
 * Интерфейсный компонент формы редактирования платёжного поручения.
 */
public class PaymentEditFormBuilder extends DocumentEditFormBuilder {

	private final AccountRegistry bankData;
	/**
	 * Fixed in the constructor. True only when the client is ready and the payable accounts give
	 * at least two distinct non-empty branch BICs. For example, BICs A, A, B give the set {A, B}
	 * of size 2, so the flag is true.
	 */
	private final boolean areDifferentBICsAvailable;
	private PaymentFieldsListener fieldsListener;
	/**
	 * Null when bankData.bankCard is empty, so fields then get no validator.
	 */
	private final RequiredLengthValidator fieldValidator;
	/**
	 * Read only inside buildForm, so setReceiverCheckData must be called before it for the traffic
	 * light to be set.
	 */
	private Bundle receiverCheckData;

	public PaymentEditFormBuilder(AccountRegistry bankData) {

		this.bankData = bankData;

		String currentCustomerId = AccountUtils.getCurrentCustomerId();
		Pattern pattern = DocumentUtils2.pattern;

		boolean bFlag = false;
		// If the client is not ready, the flag stays false.
		if(MBSClient.instance.isReady()) {
			// The accounts come from the client's notification controller registry, not from the
			// bankData argument.
			app.banking.AccountRegistry ar = (app.banking.AccountRegistry) MBSClient.instance.notificationController.modelData;
			// достаём все доступные счета
			ArrayList<Account> sourceAccounts = ar.findPayableAccounts(currentCustomerId, null);

			// The set counts each BIC once, whatever the number of accounts in that bank.
			HashSet<String> distinctBICs = new HashSet<String>();
			// из всех счетов достаём БИКи банков, в которых они зарегистрированы
			for(Account account : sourceAccounts) {
				Branch branch = ar.findLink(account.accountState).branch;
				// Branches that are null or have an empty BIC do not count.
				if (branch != null && !TextUtils.isEmpty(branch.bic)) distinctBICs.add(branch.bic);
			}
			bFlag = distinctBICs.size() > 1;
		}
		areDifferentBICsAvailable = bFlag; // определяем, есть ли у клиента счета в банках с разными БИКами

		fieldValidator = !bankData.bankCard.isEmpty() ? new RequiredLengthValidator(): null;
	}

	/**
	 * Метод заполнения всех дочерних полей выбранного счёта.
	 */
	private void fillAccountDataIfNeeded(FormField accountField, String accountStateId, int paymentType) {

		// Null fields also fail this instanceof test, so they are ignored like any field that is
		// not an account field.
		if(!(accountField instanceof AccountFormField))
			return;

		if(TextUtils.isEmpty(accountStateId))
			return; // нет входных данных

		// для перевода между своими счетами при наличии счетов в банках с разными БИКами
		boolean checkReceiverAccountBIC = paymentType == 1 && areDifferentBICsAvailable;
		// The id is parsed with 0 as the fallback, so an id of "abc" gives 0. The BIC flag passed
		// here is true only for type 1 payments when the customer has several BICs.
		u0_2.m(
				(AccountFormField)accountField,
				ValueParser.parseIntValue(accountStateId, 0), // значение Id счёта
				checkReceiverAccountBIC,
				false
		);
	}

    @Override
    public void buildForm(BaseDocument document, String actionParameter) {

        // The document must be a PaymentOrder, or this cast throws.
        PaymentOrder structure = (PaymentOrder)document;
	    // The form id comes from the payment type, so type 3 gives "editForm_3".
	    String paymentFormId = "editForm_" + structure.paymentType;
	    Pair groupedFields = document.buildFieldGroups(paymentFormId);
	    // With no groups the method returns before the listener is created, so getFieldsListener
	    // stays null.
	    if(groupedFields == null) return;

	    // Field values are synced before the adapter receives the fields.
	    syncFormDataWithStructure((Map) groupedFields.second, document);
	    syncGroupData(((SortedMap) groupedFields.first).keySet());

	    RecyclerView recyclerView = formView.findViewById(ViewIds.recyclerView);
	    recyclerView.setHasFixedSize(true);
		recyclerView.setLayoutManager(new LinearLayoutManager(formView.getContext()));

	    // A new listener is built on each call and replaces the previous one.
	    fieldsListener = new PaymentFieldsListener(recyclerView, bankData, areDifferentBICsAvailable);
	    GroupedFieldsAdapter fieldsAdapter = new GroupedFieldsAdapter();
	    fieldsAdapter.fieldSource = fieldsListener;
	    fieldsAdapter.setFields((SortedMap) groupedFields.first, (Map) groupedFields.second);
	    recyclerView.setAdapter(fieldsAdapter);

		if (structure.paymentType != 1) {
			fieldsListener.setupNDS();
			// Passes false for EDIT and ADD, and true for every other action.
			fieldsListener.setupPayer(!"EDIT".equals(actionParameter) && !"ADD".equals(actionParameter));

			if (
					"NEW".equals(actionParameter)
							|| "ADD".equals(actionParameter)
							|| "EDIT".equals(actionParameter)
							|| "NEW_FROM_TEMPLATE".equals(actionParameter)
							|| "REPEAT_PAYMENT".equals(actionParameter)
							|| "BACK_PAYMENT".equals(actionParameter)
							|| "NEW_FROM_PHOTO".equals(actionParameter)
			) {

				fieldsListener.saveReceiverINN(); // сохранить ИНН получателя

				// индикаторы благонадёжности
				if (receiverCheckData != null) fieldsListener.setTrafficLight(receiverCheckData);

				// NDS is recalculated only when the stored NDS is zero or the document was made
				// from a photo.
				if (
					Double.valueOf(structure.nds.doubleValue()).equals(0.0)
					|| "NEW_FROM_PHOTO".equals(actionParameter)
				) {
					// For EDIT this is false. Otherwise it is true when the Attachments list is
					// empty, and that meta value must be a List.
					boolean isTmp = ! "EDIT".equals(actionParameter) ? ((java.util.List) document.getMetaField("Attachments").value).isEmpty() : false;
					fieldsListener.calcNDSAndFillFields(false, isTmp);
				}
				// Saved after any recalculation, so the saved value includes it.
				fieldsListener.saveNDS();
			}
		}

		if (structure.paymentType != 1) {
			fieldsListener.setupReceiverBank();
			if (!fieldsListener.setupReserv23Visibility()) {
				// The hidden Reserv23 is cleared both in the structure and in its field value.
				structure.reserv23 = "";
				structure.setFieldValue("", "Reserv23");
			}

			fieldsListener.setupContractorNotification();

		}

		// назначение кода вида операции
		if (!fieldsListener.setupOperCodeVisibility()) {
			structure.operCode = "";
			// The same clearing is done for OperCode when it is hidden.
			structure.setFieldValue("", "OperCode");
		}

		// шаблон платежа
		fieldsListener.setupTemplateName();

		// платёж в бюджет
		if (structure.paymentType == 3) {
			// Runs for budget payments (type 3) only.
			fieldsListener.setupTax();

			// параметры даты документа
			fieldsListener.setupDocDateParam();

			// параметры плательщика
			fieldsListener.setOriginalPayerINN(structure.payerInn);
			// The original payer INN is stored before setupPayerINN runs.
			fieldsListener.setupPayerINN();
		}

		if (structure.paymentType == 2) {
			// видимость кнопки ЖКУ
			fieldsListener.setupZHKUBtnVisibility();

			// параметр вида дохода
			fieldsListener.setupIncomeTypeCodeVisibility(document.documentDate);

			// параметр поля "Вид платежа"
			fieldsListener.setupPayTypeParamVisibility();
		}

	    // Groups are rebuilt after all setup calls so that the adapter reflects their changes.
	    fieldsAdapter.rebuildGroups();

	    setupActionBarTitle(structure.paymentType);
    }

	@Override
    public boolean isAmountField(FormField field) {
        // NDS is treated as an amount alongside Amount.
        return "Amount".equals(field.name) || "NDS".equals(field.name);
    }

	public void onValidationResult(Snapshot diff) {

        if(diff == null) return;

		// Relies on buildForm having already set the adapter on this view.
		RecyclerView v = formView.findViewById(ViewIds.recyclerView);
		GroupedFieldsAdapter fieldsAdapter = (GroupedFieldsAdapter)v.getAdapter();

		syncFormDataWithValidationResult(fieldsAdapter.fieldsByKey, diff);

		fieldsAdapter.rebuildGroups();
	}

	@Override
	public void syncFormDataWithStructure(Map<String, FormField> flatData, BaseStructure structure) {

		// The base sync runs first, and the account fields are filled after it.
		super.syncFormDataWithStructure(flatData, structure);

		// поля счёта списания
		{
			FormField accountField = flatData.get("PayerAccount");
			// A missing id gives "", which fillAccountDataIfNeeded skips.
			String accountStateId = structure.getMetaField("PayerAccountId").asString("");
			PaymentOrder paymentOrder = (PaymentOrder)structure;
			fillAccountDataIfNeeded(accountField, accountStateId, paymentOrder.paymentType);
		}
		// поля счёта зачисления
		{
			FormField accountField = flatData.get("ReceiverAccount");
			String accountStateId = structure.getMetaField("ReceiverAccountId").asString("");
			PaymentOrder paymentOrder = (PaymentOrder)structure;
			fillAccountDataIfNeeded(accountField, accountStateId, paymentOrder.paymentType);
		}
	}

	@Override
	public void syncFormFieldWithStructure(FormField field, BaseStructure structure) {

		// связывание валидатора с полем
		field.validator = fieldValidator;

		// The validator is assigned before the base sync and may be null.
		super.syncFormFieldWithStructure(field, structure);
	}

	@Override
	public PaymentFieldsListener getFieldsListener() { return fieldsListener; }

	/////////////////////////////////////////////////

	/**
	 * Метод возвращает заголовок ActionBar по типу платежа.
	 */
	private String getNewPaymentTitle(int paymentType) {
		int title;
		// Type 1 gets the own-transfer title and 3 the budget title. Any other type, including 2,
		// falls to the contractor title.
		switch(paymentType) {
			case 1:
				title = app.resources2.StringIds.newPaymentToMyselfTitle;
				break;
			case 3:
				title = app.resources2.StringIds.newPaymentToBudget;
				break;
			default:
				title = app.resources2.StringIds.newPaymentToContractor;
		}
		return Localization.getLocalizedString(formView.getContext(), title);
	}

	/**
	 * Метод устанавливает текст ActionBar по типу платежа.
	 */
	private void setupActionBarTitle(int paymentType) {
		// Assumes the form's context is an Activity whose layout holds the appbar with a title
		// view.
		View actionBar = ((Activity)formView.getContext()).findViewById(ViewIds.appbar);
		View title = actionBar.findViewById(ViewIds.title);
		String strTitle = getNewPaymentTitle(paymentType);
		// устанавливаем текст заголовка
		((TextView) title).setText(strTitle);
	}

	public void setReceiverCheckData(Bundle data) { receiverCheckData = data; }
}
