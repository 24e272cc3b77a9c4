/*
 * Creates and holds the SBP payment document that a form edits. createDocument either adopts an
 * existing document in EDIT mode or creates a new payment or refund document with default header
 * fields, can copy data from an SBP operation into it, and then fills the payer from the current
 * customer and a chosen account. The document is kept in a field that getDocument and
 * updateReceiverFields later read and change, so createDocument or setDocument must run first.
 */
package com.valritix.mbcphone.widget.forms;

import com.valritix.mbcphone.structures.Account;
import com.valritix.mbcphone.structures.Branch;
import com.valritix.mbcphone.structures.Customer;
import com.valritix.mbcphone.structures.SbpBackPayment;
import com.valritix.mbcphone.structures.SbpOperation;
import com.valritix.mbcphone.structures.SbpPayment;

import java.util.ArrayList;

import app.action.AccountUtils;
import app.action.DocumentUtils2;
import app.banking.AccountRegistry;

public class SbpPaymentDocumentHolder {

    /**
     * Null until createDocument or setDocument sets it; each fill method writes into whichever
     * document is current.
     */
    private SbpPayment document;

    /**
     * Copies the operation's values into the receiver, merchant and ground fields of the new
     * document, and blanks ReceiverPAM, ReceiverAccount and IncomeCode.
     */
    private void fillDocumentByStatementDoc(SbpOperation statement) {
        document.setFieldValue(statement.memberId, "RefOperationID");
        document.setFieldValue(statement.terminalId, "ReceiverID");
        document.setFieldValue("", "ReceiverPAM");
        document.setFieldValue(statement.receiverAccount, "ReceiverINN");
        document.setFieldValue(statement.noteText, "ReceiverName");
        document.setFieldValue(statement.noteType, "ReceiverMiddleName");
        document.setFieldValue(statement.extraFieldOne, "ReceiverSurname");
        document.setFieldValue(statement.updatedAt, "ReceiverSbpBankName");
        document.setFieldValue(statement.qrCodeId, "ReceiverSbpBankBIC");
        document.setFieldValue(statement.qrCodeData, "ReceiverSbpBankMemberID");
        document.setFieldValue("", "ReceiverAccount");
        document.setFieldValue(statement.paymentCode, "MerchantId");
        document.setFieldValue(statement.errorText, "MerchantRegName");
        document.setFieldValue(statement.errorCode, "MerchantName");
        document.setFieldValue(statement.receiverBankName, "Ground");
        document.setFieldValue("", "IncomeCode");
    }

    /** Задать данные плательщика. Используется счёт с заданным идентификатором,
     *  если он есть в списке доступных счетов; иначе, если доступен ровно один счёт,
     *  используется этот счёт.
     */
    private void setupPayer(AccountRegistry bankData, Customer customer, String payerAccountId, String mode) {
        final String branchRecordID = customer.bankRecordId;
        // The allowed accounts come from the same account-list parameters the fields listener
        // uses, built from this payment type and the customer's record id.
        ArrayList<Account> availableAccounts = DocumentUtils2.filterAccounts(bankData,
                SbpPaymentFieldsListener.getAccountListParams(bankData, mode, branchRecordID));
        Account selectedAccount = null;
        if (payerAccountId != null) {
            selectedAccount = bankData.findAccountInGroup(payerAccountId, branchRecordID);
        }
        // Example: if payerAccountId is not found or is not in the allowed list, two allowed
        // accounts leave no selection, while a single allowed account is picked automatically.
        if (selectedAccount == null || !availableAccounts.contains(selectedAccount)) {
            if (availableAccounts.size() == 1) selectedAccount = availableAccounts.get(0);
            else selectedAccount = null;
        }

        // The customer fields are written even when no account is selected; in that case the payer
        // account and bank fields keep whatever the document already held.
        document.setFieldValue(branchRecordID, "CustomerBankRecordID");
        document.setFieldValue(customer.nameShort, "PayerName");
        document.setFieldValue(customer.inn, "PayerINN");
        if (selectedAccount != null) {
            // The branch is looked up from the selected account's comment value and supplies the
            // branch record id and BIC.
            final Branch branch = bankData.findBranch(selectedAccount.comment);
            document.setFieldValue(selectedAccount.ownerName, "PayerAccount");
            document.setFieldValue(branch.bankRecordId, "BranchBankRecordID");
            document.setFieldValue(branch.bic, "PayerBankBIC");
        }
    }

	/** Создать и заполнить документ в соответствии с заданным режимом.
	 *
	 * @param docNumber
	 * 		номер документа
	 * @param docDate
	 * 		дата документа
	 * @param bankData
	 * 		ссылка на зарегистрированные в клиенте моб. банкинга данные ДБО
	 * @param formMode
	 * 		режим редактирования формы
	 * @param document
	 * 		редактируемый документ (используется в режиме "EDIT")
     * @param paymentType
     *          тип SBP-платежа (перевод/возврат)
     * @param sbpOperation
     *          операция, данными которой заполняется новый документ
	 * @return заполненный документ
	 */
	public SbpPayment createDocument(String docNumber, long docDate,
			AccountRegistry bankData, String formMode, SbpPayment document, String paymentType, SbpOperation sbpOperation) {
		/* Определить идентификатор счета плательщика */
		String payerAccountId = null;
		// An existing document is reused only in EDIT mode with a document given; its stored
		// PayerAccount then drives the account choice.
		if ("EDIT".equals(formMode) && document != null) {
			this.document = document;
			payerAccountId = document.getStringValue("PayerAccount");
		} else {
            // A refund document is created for the "SystemFastPayBack" payment type; any other
            // type, null included, gets a plain payment.
            if ("SystemFastPayBack".equals(paymentType)) {
                this.document = new SbpBackPayment();
            } else {
                this.document = new SbpPayment();
            }
        }
		final Customer customer = bankData.findCustomer(AccountUtils.getCurrentCustomerId());

		// Defaults are written only outside EDIT mode, so EDIT mode with a null document yields a
		// fresh document without these header values.
		if (!"EDIT".equals(formMode)) {
			this.document.setFieldValue(0, "Status");
			// A null number becomes an empty string. Status starts at 0, both ids at -1, and the
			// currency is fixed to RUB.
			this.document.setFieldValue(docNumber == null ? "" : docNumber, "DocumentNumber");
			this.document.setFieldValue(-1, "ID");
			this.document.setFieldValue(-1, "Branch_ID");
			this.document.setFieldValue("RUB", "CurrCode");
			this.document.setFieldValue(docDate, "DocumentDate");

            // When the document is created from an operation, the operation's sender account
            // replaces the null account id, so setupPayer tries that account first.
            if (sbpOperation != null) {
                fillDocumentByStatementDoc(sbpOperation);
                payerAccountId = sbpOperation.senderAccount;
            }
        }

		// Runs in every mode; the payment type is passed as the mode for the account-list filter.
		setupPayer(bankData, customer, payerAccountId, paymentType);
		return this.document;
	}

    public SbpPayment getDocument() {
        return document;
    }

    public void setDocument(SbpPayment document) {
        this.document = document;
    }

    /**
     * Does nothing when no document is set or isClearNeeded is false; otherwise it empties the
     * receiver's name parts, INN and PAM.
     */
    public void updateReceiverFields(boolean isClearNeeded) {
        if(document != null) {
            if (isClearNeeded) {
                document.setFieldValue("", "ReceiverName");
                document.setFieldValue("", "ReceiverMiddleName");
                document.setFieldValue("", "ReceiverSurname");
                document.setFieldValue("", "ReceiverINN");
                document.setFieldValue("", "ReceiverPAM");
            }
        }
    }
}
