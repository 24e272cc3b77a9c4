/*
 * Builds or updates a currency conversion document and keeps it as the holder's current document.
 * createDocument first decides whether to reuse, copy or create the document, and fills header
 * fields for any action except an edit. It then fills the deal fields, either from a received deal
 * through fillDealInfo or from the accounts already in the document through fillAccountIds. Both
 * helpers write into the field that createDocument assigns, so they must only run after that
 * assignment.
 */
package com.valritix.mbcphone.widget.forms;

import com.valritix.mbcphone.structures.BaseDictionaryData;
import com.valritix.mbcphone.structures.CurConversion;
import com.valritix.mbcphone.structures.ExchangeDealInfo;
import com.valritix.mbcphone.structures.ExchangeDealParams;
import com.valritix.mbcphone.structures.ExchangeDealType;
import com.valritix.mbcphone.structures.ExchangeRate;

import app.action.AccountUtils;
import app.action.DocumentUtils2;
import app.banking.OperationType;
import app.banking.PartyType;
import app.banking.TransferDirection;

public class CurConversionDocumentHolder implements IDocumentHolder<CurConversion> {
	private CurConversion document;

	private void fillAccountIds(String currencyId, String fromAccount, String toAccount, PartyType fromAccountKind) {
		// Accounts of kind OTHER are looked up as transfers to another bank and all others as
		// plain credits. A lookup that finds nothing writes an empty id rather than null.
		OperationType creditOperation = fromAccountKind == PartyType.OTHER ?
				OperationType.TRANSFER_TO_ANOTHER_BANK : OperationType.CREDIT;
		BaseDictionaryData debitAccount = DocumentUtils2.getExchangeAccount(
				fromAccount, "AccountNumber", currencyId, OperationType.DEBIT);
		BaseDictionaryData creditAccount = DocumentUtils2.getExchangeAccount(
				toAccount, "AccountNumber", currencyId, creditOperation);
		document.setFieldValue(debitAccount != null ? debitAccount.bankRecordId : "", "DebitAccountId");
		document.setFieldValue(creditAccount != null ? creditAccount.bankRecordId : "", "CreditAccountId");
	}

	private void fillDealInfo(ExchangeDealInfo dealInfo) {
		Double sellAmount = dealInfo.amount;
		Double buyAmount = dealInfo.sellAmount;
		ExchangeDealParams dealParams = dealInfo.params;
		PartyType fromAccountKind = dealParams.dealLimitInfo;
		String fromAccount = dealParams.dealDate, toAccount = dealParams.dealAccount, currencyId = dealParams.secondCurrency;
		String receivedDealDataHash;
		// This hash is stored as both the last received and the last sent parameter hash, so the
		// two match right after a deal is filled in.
		String lastReceivedDealParamsHash = String.valueOf(dealParams.hashOfFields());
		String dealIdWithEmpties;
		String errorCodeWithEmpties;
		TransferDirection rateCurrencyKind = dealParams.dealRateInfo;
		String fromDebitWithEmpties;

		boolean isRatesInQuestion = sellAmount != null || buyAmount != null;
		ExchangeRate rate = dealInfo.rate;
		boolean isRateAvailable = rate != null && rate.rateDebit != null && rate.rateCredit != null;
		// The warning and error fields are cleared only when at least one amount is present and
		// both rates exist. For example, amounts with a rate lacking rateCredit keep
		// dealInfo.dealId and dealInfo.currency in those fields.
		if (isRatesInQuestion && isRateAvailable) {
			dealIdWithEmpties = "";
			errorCodeWithEmpties = "";
		} else {
			dealIdWithEmpties = dealInfo.dealId;
			errorCodeWithEmpties = dealInfo.currency;
		}

		// The direction is stored as its enum ordinal in text form, or as an empty string when
		// absent.
		fromDebitWithEmpties = rateCurrencyKind != null ? String.valueOf(rateCurrencyKind.ordinal()) : "";
		// The parameters are rebuilt from the received values with null as the seventh argument,
		// and their hash is saved as LastReceivedDealDataHash.
		ExchangeDealParams dealParamsUnfiltered = DocumentUtils2.createExchangeDealParams(
				currencyId, dealParams.dealCode, fromAccount, toAccount, sellAmount, buyAmount, null,
				fromAccountKind);
		receivedDealDataHash = String.valueOf(dealParamsUnfiltered.hashOfFields());
		document.setFieldValue(sellAmount, "AmountDebet");
		document.setFieldValue(buyAmount, "DocSum");
		document.setFieldValue(isRateAvailable ? rate.rateDebit : null, "RateDebit");
		document.setFieldValue(isRateAvailable ? rate.rateCredit : null, "RateCredit");
		document.setFieldValue(fromDebitWithEmpties, "FromDebit");
		document.setFieldValue(currencyId, "BranchBankRecordID");
		document.setFieldValue(fromAccount, "DebitAccountId");
		document.setFieldValue(toAccount, "CreditAccountId");
		document.setFieldValue(dealInfo.rates, "Rates");
		document.setFieldValue(dealIdWithEmpties, "RatesWarningText");
		document.setFieldValue(errorCodeWithEmpties, "CheckDataErrorCode");
		document.setFieldValue(lastReceivedDealParamsHash, "LastReceivedDealParamsHash");
		document.setFieldValue(lastReceivedDealParamsHash, "LastSentDealParamsHash");
		document.setFieldValue(receivedDealDataHash, "LastReceivedDealDataHash");
	}

    public CurConversion createDocument(CurConversion document, String number, long date, ExchangeDealType dealType,
                                        ExchangeDealInfo exchangeDealData, String formAction) {
		// EDIT keeps the passed document as it is, so that document must be non-null. NEW or a
		// null document gives a fresh one, and any other action works on a copy of the passed
		// document.
		if (!"EDIT".equals(formAction)) {
			if (!"NEW".equals(formAction) && document != null) {
				document = new CurConversion(document);
			} else {
				document = new CurConversion();
			}
		}
		this.document = document;
		// Header fields are reset only for new or copied documents, so an edited one keeps its
		// status, number and deal type. dealType must be non-null here and in the else branch
		// below.
		if (!"EDIT".equals(formAction)) {
			document.setFieldValue(0, "Status");
			document.setFieldValue(number != null ? number : "", "DocumentNumber");
			document.setFieldValue(AccountUtils.getCurrentCustomerId(), "CustomerBankRecordID");
			document.setFieldValue(date, "DocumentDate");
			document.setFieldValue(dealType.bankRecordId, "DealTypeId");
			document.setFieldValue(dealType.name, "DealTypeName");
		}

		if (exchangeDealData != null) {
			fillDealInfo(exchangeDealData);
		} else {
			String fromAccount = document.getStringValue("AccountDebet");
			String toAccount = document.getStringValue("AccountCredit");
			PartyType fromAccountKind = DocumentUtils2.parseCurrency(document.getStringValue("TransferType"));
			String warningText = DocumentUtils2.getExchangeRateHint(dealType, fromAccount, toAccount, fromAccountKind);
			document.setFieldValue(warningText, "RatesWarningText");
			fillAccountIds(dealType.bankRecordId, fromAccount, toAccount, fromAccountKind);
		}

		return this.document;
	}

	@Override
	public CurConversion getDocument() {
		return document;
	}

	@Override
	public void setDocument(CurConversion document) {
		this.document = document;
	}
}
