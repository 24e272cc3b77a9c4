package com.valritix.mbcphone.widget.forms;

import app.ui.list.UiUtils;

import app.action.NumberFormatter;

import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.structures.Account;
import com.valritix.mbcphone.structures.BaseStructure;
import com.valritix.mbcphone.structures.Branch;
import com.valritix.mbcphone.widget.fields.model.AccountFormField;
import com.valritix.mbcphone.widget.fields.model.FormField;
import com.valritix.mbcphone.widget.fields.model.FormFieldBase;

import app.forms.FieldChangeListener;
import listeners.FieldsListener;
import app.forms.FormEventListener;
import hosts.ControllerHost;

import app.banking.AccountRegistry;
import app.banking.ConfigKey;
import app.dialogs.DialogHelper;
import app.valdalor.BaseFormField;
import app.ui.list.GroupedFieldsAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * События экранных полей.
 */
public class IssueNsoPetitionFieldsListener implements FormEventListener, FieldsListener, FieldChangeListener {
	private static final String ADD_COMMENT_FIELD_NAME = "AddComment";
	private static final String SPECIFY_CONTACT_PERSON_FIELD_NAME = "SpecifyContactPerson";

	private final RecyclerView recyclerView;
	private final List<String> allowedBranchesIds;
	private final AccountRegistry bankData;
	private final String[] allowedAccountsTypesNames;

	public IssueNsoPetitionFieldsListener(RecyclerView host,
	                                      AccountRegistry bankData,
	                                      List<String> allowedBranchesIds) {
		this.recyclerView = host;
		this.bankData = bankData;
		this.allowedBranchesIds = allowedBranchesIds;

		String accTypes = MBSClient.instance.pushManager.getPreferences()
				.getSetting("Investments", ConfigKey.INVESTMENTS_NSO_ALLOWED_ACCOUNT_TYPES.toString());

		// A null preference is replaced here so that toLowerCase and split below never run on
		// null.
		if (accTypes == null) {
			accTypes = "";
		}

		// Lowercased with the root locale, so the result does not depend on the device language.
		// For example, "Deposit,Current" becomes {"deposit", "current"}. The array is sent as
		// ACCOUNTS_TYPES_NAMES to the account dictionary.
		allowedAccountsTypesNames = accTypes.toLowerCase(NumberFormatter.ROOT_LOCALE).split(",");
	}

	@Override
	public void onDictionaryClosed(Bundle args) {
		// The field is resolved first, so an unknown field name throws before any value changes.
		// The field is refreshed even when the dictionary closed without a chosen item.
		FormField field = getField(args.getString("FieldName"));

		if (args.containsKey("DictionaryItemData")) {
			onDictionaryItemChosen(args);
		}

		notifyFieldChanged(field);
	}

	/**
	 * Провести установленные значения из словаря в поля формы или структуру формы.
	 *
	 * @param dictionaryName наименование словаря
	 * @param fieldName      наименование поля
	 * @param values         данные для подстановки полей
	 */
	private void dictionaryCallback(String dictionaryName, String fieldName, ContentValues values) {
		FormField field = getField(fieldName);

		switch (dictionaryName) {
			case "Branches":
				String currentBranchId = getField("BranchBankRecordID").value;
				String branchId = values.getAsString("Value");

				getField("BranchBankRecordID").value = branchId;
				field.value = values.getAsString("Description");

				// The account is cleared only when one branch is replaced by another. On the first
				// branch pick the previous id is empty, and the account is kept because
				// updateAccountData may already have filled the branch from it.
				if (!branchId.equals(currentBranchId) && !TextUtils.isEmpty(currentBranchId)) {
					AccountFormField accountField = (AccountFormField) getField("Account");
					accountField.value = "";
					accountField.accountNumber = "";
					accountField.accountName = "";
				}

				break;
			case "AccountForInvestment":
				int index = org.spongycastle.asn1.cmc.a_2.b(-1, values.getAsString("Value"));

				// A negative index means no matching record. The method returns without touching
				// the fields or refreshing the adapter.
				if (index < 0) {
					return;
				}

				updateAccountData(fieldName, index);
				break;
		}

		// A full refresh is used because branch, account and BIC rows may all have changed.
		recyclerView.getAdapter().notifyDataSetChanged();
	}

	/**
	 * Throws IllegalArgumentException for a name the adapter does not hold. Every field name used
	 * in this class must exist in the form.
	 */
	private FormField getField(String fieldName) {
		GroupedFieldsAdapter adapter = (GroupedFieldsAdapter) recyclerView.getAdapter();
		FormField field = (FormField) adapter.fieldsByKey.get(fieldName);

		if (field == null) {
			throw new IllegalArgumentException(UiUtils.concat("Not found form field: ", fieldName));
		}

		return field;
	}

	private void setupAgreementMore() {
		// The "more" link appears only when both type and content are set. onMoreClick relies on
		// this.
		boolean enabled = !TextUtils.isEmpty(getField("BankAgreementType").value) &&
				(!TextUtils.isEmpty(getField("BankAgreementContent").value));

		getField("BankAgreementTerms").visible = enabled;
	}

	private void setupBranch() {
		String customerId = getField("CustomerBankRecordID").value;
		boolean twoBranchesOrMore = bankData.findCustomer(customerId).items.size() > 1;

		FormField field = getField("BranchName");
		// Visibility and editing depend on the allowed branch list, and enabling depends on the
		// customer's own branches. With one allowed branch the row is hidden.
		field.visible = allowedBranchesIds.size() > 1;
		field.editable = allowedBranchesIds.size() > 1;
		field.enabled = twoBranchesOrMore;
	}

	private void setupComment() {
		boolean commentAllowed = "1".equals(getField("CommentAllowed").value);
		FormField addCommentField = getField(ADD_COMMENT_FIELD_NAME);
		FormField commentField = getField("Comment");

		// The checkbox is derived from the text, so a saved comment reopens ticked and its field
		// enabled.
		if (commentAllowed) {
			boolean enabled = !TextUtils.isEmpty(commentField.value);
			addCommentField.value = enabled ? "1" : "0";
			addCommentField.enabled = true;
			commentField.enabled = enabled;
		} else {
			addCommentField.value = "0";
			addCommentField.enabled = false;
			commentField.enabled = false;
		}
	}

	private void setupContactPersonData() {
		boolean editAllowed = "1".equals(getField("SpecifyContactPersonAllowed").value);
		FormField specifyContactPersonField = getField(SPECIFY_CONTACT_PERSON_FIELD_NAME);
		FormField contactPersonNameField = getField("ContactPersonName");
		FormField contactPersonPhoneField = getField("ContactPersonPhone");
		// The contact fields stay enabled and the checkbox ticked only when editing is allowed and
		// a name or a phone is already filled.
		boolean filledContactPerson = editAllowed && (!TextUtils.isEmpty(contactPersonNameField.value) || !TextUtils.isEmpty(contactPersonPhoneField.value));

		specifyContactPersonField.enabled = editAllowed;
		contactPersonNameField.enabled = filledContactPerson;
		contactPersonPhoneField.enabled = filledContactPerson;
		specifyContactPersonField.value = filledContactPerson ? "1" : "0";
	}

	private void setupSourceAccount() {
		AccountFormField sourceAccountField = (AccountFormField) getField("Account");
		String number = getField("Account").value;
		String bic = getField("BIC").value;

		// The linked account is looked up only when both number and BIC are present.
		if (!TextUtils.isEmpty(number) && !TextUtils.isEmpty(bic)) {
			BaseStructure link = bankData.findLinkedAccount(number, bic);

			if (link != null) {
				androidx.lifecycle.u0_2.m(sourceAccountField, link.recordId, false, false);
			}
		}
	}

	private void updateAccountData(String fieldName, int id) {
		FormField field = getField(fieldName);
		FormField bicField = getField("BIC");
		AccountFormField accountFormField = (AccountFormField) field;
		androidx.lifecycle.u0_2.m(accountFormField, id, false, false);

		Account account = bankData.findAccountByNumber(id);
		Branch branch = bankData.findLink(account.accountState).branch;
		bicField.value = branch.bic;

		FormField branchBankRecordId = getField("BranchBankRecordID");
		// The branch is filled from the account only when none is chosen yet. An existing branch
		// choice is kept, while BIC is always taken from the account's branch above.
		if (TextUtils.isEmpty(branchBankRecordId.value)) {
			branchBankRecordId.value = branch.bankRecordId;
			FormField branchNameField = getField("BranchName");
			branchNameField.value = branch.nameShort;
			FormField bicFormField = getField("BIC");
			bicFormField.value = branch.bic;
		}
	}

	/**
	 * Обработка изменения свойства {@link #ADD_COMMENT_FIELD_NAME}.
	 */
	public void onAddCommentChange() {
		boolean editAllowed = "1".equals(getField(ADD_COMMENT_FIELD_NAME).value);
		FormField contactPersonField = getField("Comment");

		// Unticking clears the text so that no hidden comment is kept. Groups are rebuilt before
		// the field is refreshed.
		if (!editAllowed) {
			contactPersonField.value = "";
		}

		contactPersonField.enabled = editAllowed;
		((GroupedFieldsAdapter) recyclerView.getAdapter()).rebuildGroups();
		notifyFieldChanged(contactPersonField);
	}

	@Override
	public void onCallDatePicker(View dateView) {
		// Date-пикеров не используем
	}

	@Override
	public void onCallDictionary(View dictionaryView) {
		BaseFormField bFormField = (BaseFormField) dictionaryView;
		FormField formField = bFormField.getFormField();
		String dictionaryName = formField.dictionary;
		Bundle bundle = android.support.v4.media.session.e_2.c("DictionaryName", dictionaryName, "FieldName", formField.name);

		if ("Branches".equals(dictionaryName)) {
			// The branch dictionary offers only the allowed branches.
			bundle.putStringArrayList("BankRecordIDs", new ArrayList<>(allowedBranchesIds));
		} else if ("AccountForInvestment".equals(dictionaryName)) {
			String currencyCode = getField("CurrCodeISO").value;
			String branchId = getField("BranchBankRecordID").value;
			ArrayList<String> branchesIds = new ArrayList<>();

			// With a branch chosen, accounts come only from that branch. Otherwise they come from
			// all allowed branches.
			if (TextUtils.isEmpty(branchId)) {
				branchesIds.addAll(allowedBranchesIds);
			} else {
				branchesIds.add(branchId);
			}

			// Accounts are limited to the form currency, the allowed types, status 1 and this bank
			// only.
			bundle.putStringArray("CurrenciesCodes", new String[]{currencyCode});
			bundle.putStringArray("ACCOUNTS_TYPES_NAMES", allowedAccountsTypesNames);
			bundle.putIntArray("Statuses", new int[]{1});
			bundle.putStringArrayList("BRANCHES_IDS_WITH_NSO_LICENSE", branchesIds);
			bundle.putBoolean("ShowToAnotherBank", false);
		}

		androidx.lifecycle.u0_2.G((AppCompatActivity) recyclerView.getContext(), bundle, this, formField);
	}

	/**
	 * Уведомление об изменении значения поля формы. Вызов метода, указанного в поле.
	 *
	 * @param sourceView исходное view
	 */
	@Override
	public void onChange(View sourceView) {
		BaseFormField bFormField = (BaseFormField) sourceView;
		FormField formField = bFormField.getFormField();

		androidx.lifecycle.u0_2.x(this, formField.onChange);
	}

	@Override
	public void onClearDate(Bundle setDateArgs) {
		// Дата-пикеров не используем
	}

	@Override
	public void onClick(View sourceView) {
		BaseFormField bFormField = (BaseFormField) sourceView;
		FormField formField = bFormField.getFormField();

		androidx.lifecycle.u0_2.x(this, formField.onClick);
	}

	@Override
	public void onDictionaryDismissed(Bundle args) {
	}

	@Override
	public void onLostFocus(View sourceView) {
		BaseFormField bFormField = (BaseFormField) sourceView;
		FormField formField = bFormField.getFormField();

		androidx.lifecycle.u0_2.x(this, formField.onLostFocus);
	}

	/**
	 * Обработчик нажатия на условия соглашения. Если формат <FILE>, то
	 * производится скачивание файла. Если формат <TEXT>, то открывается диалог
	 * с текстом. Если формат <URL>, то происходит переход по полученной ссылке.
	 */
	public void onMoreClick() {
		String type = getField("BankAgreementType").value;
		String content = getField("BankAgreementContent").value;

		// The type must not be null, because a switch on a null string throws
		// NullPointerException. Unknown types do nothing.
		switch (type) {
			case "FILE":
				IDocumentFormController formController = ((ControllerHost) recyclerView.getContext()).getController();

				// FILE content is downloaded only when the host controller is
				// IssueNsoPetitionEditFormController. Otherwise the click is ignored.
				if (formController instanceof IssueNsoPetitionEditFormController) {
					IssueNsoPetitionEditFormController childController = (IssueNsoPetitionEditFormController) formController;
					childController.downloadFile(content);
				}

				break;
			case "TEXT":
				Bundle args = org.spongycastle.asn1.cmc.a_2.c(1, "Title", null);

				DialogHelper.showAlertDialog(recyclerView.getContext(), content,
						args, null);
				break;
			case "URL":
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(content));
				recyclerView.getContext().startActivity(intent);
				break;
		}
	}

	/**
	 * Обработка изменения свойства {@link #SPECIFY_CONTACT_PERSON_FIELD_NAME}.
	 */
	public void onSpecifyContactPersonChange() {
		boolean editAllowed = "1".equals(getField(SPECIFY_CONTACT_PERSON_FIELD_NAME).value);
		FormField contactPersonNameField = getField("ContactPersonName");
		FormField contactPersonPhoneField = getField("ContactPersonPhone");

		// Unticking clears both values so that no hidden contact data is kept.
		if (!editAllowed) {
			contactPersonNameField.value = "";
			contactPersonPhoneField.value = "";
		}

		contactPersonNameField.enabled = editAllowed;
		contactPersonPhoneField.enabled = editAllowed;
		((GroupedFieldsAdapter) recyclerView.getAdapter()).rebuildGroups();
		notifyFieldChanged(contactPersonNameField);
		notifyFieldChanged(contactPersonPhoneField);
	}

	@Override
	public void onSelectDate(Bundle setDateArgs) {
		// Дата-пикеры не используем
	}

	/**
	 * Метод необходим для подмены принудительной проверки контролов
	 */
	@Override
	public boolean checkControls() {
		return true;
	}

	@Override
	public void updateDocumentNumber(String newNumber) {

	}

	private void notifyFieldChanged(FormFieldBase formField) {
		((GroupedFieldsAdapter) recyclerView.getAdapter()).updateField(formField);
	}

	private void onDictionaryItemChosen(Bundle args) {
		String dictionaryName = args.getString("DictionaryName", "");
		String fieldName = args.getString("FieldName");
		ContentValues values = args.getParcelable("DictionaryItemData");
		dictionaryCallback(dictionaryName, fieldName, values);
	}

	@Override
	public void setupForm() {
		// Flags are set first. rebuildGroups runs last so that the groups reflect the final
		// visibility and enabled state.
		getField("Amount").currencyCode = getField("ExpectedIncome").currencyCode = getField("CurrCodeISO").value;
		setupBranch();
		setupSourceAccount();
		setupComment();
		setupContactPersonData();
		setupAgreementMore();
		((GroupedFieldsAdapter) recyclerView.getAdapter()).rebuildGroups();
	}
}
