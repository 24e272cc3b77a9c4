/*
 * Builds or refills a PaymentOrder for a payment form from a base document, a statement entry, a
 * receiver bank record and a contractor, steered by a purpose string such as NEW, EDIT, ADD,
 * NEW_FROM_TEMPLATE, NEW_FROM_PHOTO, REPEAT_PAYMENT or BACK_PAYMENT. createDocument picks the
 * payer account with findAccount, derives the branch and customer from the registry, then edits
 * the base in place, starts an empty order, or copies the base. Unless editing, it fills header,
 * payer, receiver, VAT and send-type fields by purpose and payment type. For every purpose it then
 * sets the NDS rule, account ids, urgency, contractor contacts, tax period codes and VAT template.
 * The held document is shared state that the private fill helpers write into, so createDocument
 * assigns it before calling them.
 */
package com.valritix.mbcphone.widget.forms;

import android.content.ContentValues;
import android.support.v4.media.session.e_2;
import android.text.TextUtils;
import android.util.Range;

import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.structures.Account;
import com.valritix.mbcphone.structures.BaseStructure;
import com.valritix.mbcphone.structures.Branch;
import com.valritix.mbcphone.structures.Contractor;
import com.valritix.mbcphone.structures.Customer;
import com.valritix.mbcphone.structures.FunctionalitySettings;
import com.valritix.mbcphone.structures.NDSCalculationType;
import com.valritix.mbcphone.structures.PaySendType;
import com.valritix.mbcphone.structures.PaymentOrder;
import com.valritix.mbcphone.structures.Stat1256;
import com.valritix.mbcphone.structures.StatementDoc;

import app.action.AccountUtils;
import app.action.DocumentUtils2;
import app.banking.AccountRegistry;
import app.banking.ConfigKey;
import app.banking.SelectionState;
import app.dalrelix.Localization;
import app.resources2.StringIds;

import java.util.ArrayList;

/**
 * Holds one PaymentOrder at a time; each createDocument call replaces the held reference, and
 * getDocument returns whichever was assigned last.
 */
public class PaymentDocumentHolder implements IDocumentHolder<PaymentOrder> {
    /**
     * Written to OperType only in the defaults block, which skips ADD, NEW_FROM_TEMPLATE and a
     * REPEAT_PAYMENT that has a base document.
     */
    private static final String FIELD_OPERTYPE_DEFAULT_VALUE = "01";
    /**
     * Written to PaymentUrgent in that same defaults block.
     */
    private static final String FIELD_PAYMENTURGENT_DEFAULT_VALUE = "5";
    /**
     * Null until createDocument or setDocument assigns it; every private helper writes into this
     * object.
     */
    private PaymentOrder document;

    /**
     * Blanks each tax field both on the object field and through setFieldValue, keeping the two in
     * step. Used for tax payments with a missing or unknown status code, and at the end of
     * createDocument for payment type 2.
     */
    private void clearTaxFields() {
        document.cbcCode = "";
        document.setFieldValue("", "CBCcode");
        document.okatoCode = "";
        document.setFieldValue("", "OKATOcode");
        document.stat1256 = "";
        document.setFieldValue("", "Stat1256");
        document.taxPeriodParam1 = "";
        document.setFieldValue("", "TaxPeriodParam1");
        document.taxPeriodParam2 = "";
        document.setFieldValue("", "TaxPeriodParam2");
        document.taxPeriodParam3 = "";
        document.setFieldValue("", "TaxPeriodParam3");
        document.docDateParam1 = "";
        document.setFieldValue("", "DocDateParam1");
        document.docDateParam2 = "";
        document.setFieldValue("", "DocDateParam2");
        document.docDateParam3 = "";
        document.setFieldValue("", "DocDateParam3");
        document.docNumParam1 = "";
        document.setFieldValue("", "DocNumParam1");
        document.docNumParam2 = "";
        document.setFieldValue("", "DocNumParam2");
        document.payGrndParam = "";
        document.setFieldValue("", "PayGrndParam");
    }

    /**
     * Copies only receiver name, INN, KPP and account; the receiver's bank fields come from
     * fillReceiverBank or from the ReceiverBIC fallback in the caller.
     */
    private void fillReceiverByStatementDoc(final StatementDoc doc) {
        document.setFieldValue(doc.receiverName, "Receiver");
        document.setFieldValue(doc.receiverInn, "ReceiverINN");
        document.setFieldValue(doc.receiverKpp, "ReceiverKPP");
        document.setFieldValue(doc.receiverAccount, "ReceiverAccount");
    }

    /**
     * The order of precedence is fixed. A single RUR account whose status is not 0 or 5 wins even
     * over the base document's payer account. After that come the statement payer account for
     * repeat and back payments, and then null.
     */
    private Account findAccount(final AccountRegistry accountRegistry, final String purpose, final PaymentOrder baseDocument, final StatementDoc statementDoc) {

        // Only the current customer's RUR accounts are considered, and a result of exactly one
        // account is taken as the unambiguous choice.
        final ArrayList<Account> filteredAccounts = accountRegistry.filterAccounts(AccountUtils.getCurrentCustomerId(),
                new String[]{"RUR"},
                new int[]{0, 5},
                null);
        if (filteredAccounts.size() == 1) {
            return filteredAccounts.get(0);
        }

        // When a base document exists, its group lookup result is returned even if null, so the
        // statement branch is never tried for a based repeat payment.
        if (baseDocument != null) {
            return accountRegistry.findAccountInGroup(baseDocument.payerAccount, AccountUtils.getCurrentCustomerId());
        }

        if (statementDoc != null && ("REPEAT_PAYMENT".equals(purpose) || "BACK_PAYMENT".equals(purpose))) {
            return accountRegistry.findLinkedAccount(statementDoc.payerAccount, statementDoc.payerBic);
        }

        return null;
    }

    /**
     * Acts only when DocumentUtils2 recognises the current calculation type and system name;
     * otherwise NDSTemplate and NDSSystemName keep their values.
     */
    private void setDocumentNDSParams() {
        final NDSCalculationType ndsCalculationType = DocumentUtils2.getNdsCalculationType(
                document.ndsCalculationType, document.ndsSystemName);
        if (ndsCalculationType != null) {
            // Type 3 gets the without-VAT ground text; every other recognised type gets the VAT
            // template text.
            document.setFieldValue(
                    Localization.getLocalizedString(MBSClient.instance,
                            document.ndsCalculationType == 3 ? StringIds.paymentGroundWithoutNds : StringIds.paymentGroundNdsTmpl),
                    "NDSTemplate");

            String systemName = ndsCalculationType.systemName;
            // A stored system name wins; the switch only supplies a fallback, e.g. type 1 with an
            // empty name gives Vat1, while type 2 gives an empty name.
            if (TextUtils.isEmpty(systemName)) {
                switch (document.ndsCalculationType) {
                    case 0:
                        systemName = "VatManualAll";
                        break;
                    case 1:
                        systemName = "Vat1";
                        break;
                    case 3:
                        systemName = "VatZero";
                        break;
                    default:
                        systemName = "";
                        break;
                }
            }
            document.setFieldValue(systemName, "NDSSystemName");
        }
    }

    /**
     * Returns the same object it keeps in document; for EDIT that is the caller's base document
     * itself, modified in place.
     */
    @SuppressWarnings("ConstantConditions")
    public PaymentOrder createDocument(final PaymentOrder baseDocument, final String documentNumber,
                                       final long documentDateTimestamp,
                                       final int paymentType,
                                       final AccountRegistry accountRegistry,
                                       final String purpose,
                                       final StatementDoc statementDoc,
                                       final ContentValues receiverBank, final Contractor contractor) {
        // The account also drives the branch: its state maps to a SelectionState whose branch
        // supplies the payer bank fields, which become empty or -1 when no account or link is
        // found.
        final Account account = findAccount(accountRegistry, purpose, baseDocument, statementDoc);
        SelectionState link = null;
        if (account != null) {
            link = accountRegistry.findLink(account.accountState);
        }

        final Branch branch = link != null ? link.branch : null;
        final Customer customer = accountRegistry.findCustomer(AccountUtils.getCurrentCustomerId());
        // Create new document or use given
        document = "EDIT".equals(purpose) ? baseDocument :
                "NEW".equals(purpose) || baseDocument == null ? new PaymentOrder() :
                        new PaymentOrder(baseDocument);
        // EDIT skips this whole block, so only the common steps after it (NDS rule, account ids,
        // urgency, tax period codes, VAT template) touch the base. NEW, or any purpose without a
        // base, starts from an empty order; other purposes work on a copy of the base.
        if (!"EDIT".equals(purpose)) {
            // Fill document
            final FunctionalitySettings settings = MBSClient.instance.pushManager.getSettings();
            // Decides whether glued bank names replace plain ones, for the payer here and for the
            // receiver in fillReceiverBankName.
            final boolean useGluedName = e_2.v(ConfigKey.LAW_732P, settings, "Law", "1");
            // Header section
            document.setFieldValue(0, "Status");
            // A null number becomes empty; Status is reset to 0 and ID to -1 even when the order
            // is a copy of a base document.
            document.setFieldValue(documentNumber != null ? documentNumber : "", "DocumentNumber");
            document.setFieldValue(-1, "ID");
            document.setFieldValue(branch != null ? branch.recordId : -1, "Branch_ID");
            document.setFieldValue(branch != null ? branch.bankRecordId : "", "BranchBankRecordID");
            document.setFieldValue(customer.recordId, "Customer_ID");
            document.setFieldValue(customer.bankRecordId, "CustomerBankRecordID");
            // The one timestamp serves as both document date and value date.
            document.setFieldValue(documentDateTimestamp, "DocumentDate");
            document.setFieldValue(documentDateTimestamp, "ValueDate");

            // Payer's data section
            document.setFieldValue(branch != null ? branch.bic : "", "PayerBIC");
            document.setFieldValue(branch != null ? branch.type : "", "PayerBankType");
            // The glued name is used only when the setting is on and the branch has a non-empty
            // one; otherwise the plain payment name.
            document.setFieldValue(branch != null ?
                    (useGluedName && !TextUtils.isEmpty(branch.paymentGluedName) ?
                            branch.paymentGluedName : branch.paymentName) : "", "PayerBankName");
            document.setFieldValue(branch != null ? branch.place : "", "PayerPlace");
            document.setFieldValue(branch != null ? branch.placeType : "", "PayerPlaceType");
            document.setFieldValue(branch != null ? branch.corrAccount : "", "PayerCorrAccount");
            document.setFieldValue(customer.propertyType, "PayerPropertyType");
            // PayerAccount receives the account's ownerName value, or empty when no account was
            // found.
            document.setFieldValue(account != null ? account.ownerName : "", "PayerAccount");
            // ADD and NEW_FROM_TEMPLATE keep the INN and KPP copied from the base document instead
            // of the customer's.
            if (!"ADD".equals(purpose) && !"NEW_FROM_TEMPLATE".equals(purpose)) {
                document.setFieldValue(customer.inn, "PayerINN");
                document.setFieldValue(customer.kpp, "PayerKPP");
            }
            // Only these purposes take the caller's paymentType here; others keep the copied type
            // or get one from the statement branches below.
            if ("NEW".equals(purpose) || "NEW_FROM_PHOTO".equals(purpose)) {
                document.setFieldValue(paymentType, "PaymentType");
            }

            // Photo document: receiver's data section
            if ("NEW_FROM_PHOTO".equals(purpose)) {
                // Without a bank record the receiver bank fields are blanked, so nothing from a
                // copied base survives there.
                if (receiverBank != null) {
                    fillReceiverBank(receiverBank);
                    fillReceiverBankName(receiverBank, useGluedName);
                } else {
                    document.setFieldValue("", "ReceiverCorrAccount");
                    document.setFieldValue("", "ReceiverBankName");
                    document.setFieldValue("", "ReceiverBIC");
                }
            }

            // Payer name section
            String payerName = customer.nameShort;
            if ("NEW_FROM_TEMPLATE".equals(purpose) || "BACK_PAYMENT".equals(purpose) || "ADD".equals(purpose)) {
                // Keeps the suffix from the first "//" of the base name after the customer's short
                // name: base "ABC//XYZ" splits to "ABC", removing it leaves "//XYZ", so the payer
                // becomes nameShort + "//XYZ".
                if (baseDocument != null && baseDocument.payerName != null && baseDocument.payerName.contains("//")) {
                    String[] splitted = baseDocument.payerName.split("//");
                    payerName += baseDocument.payerName.replace(splitted[0], "");
                }
            }

            document.setFieldValue(payerName, "Payer");

            // Payment type section
            if ("BACK_PAYMENT".equals(purpose)
                    || ("REPEAT_PAYMENT".equals(purpose) && baseDocument == null && paymentType != 3)) {
                // BACK_PAYMENT, or an unbased repeat whose requested type is not 3, becomes type 2
                // and copies receiver, amount and ground from the statement entry.
                document.setFieldValue(2, "PaymentType");
                fillReceiverByStatementDoc(statementDoc);
                if (receiverBank != null) {
                    fillReceiverBank(receiverBank);
                    fillReceiverBankName(receiverBank, useGluedName);
                } else {
                    // Without a bank record only the statement's BIC is kept for the receiver
                    // bank.
                    document.setFieldValue(statementDoc.receiverBic, "ReceiverBIC");
                }
                document.setFieldValue(statementDoc.amount, "Amount");
                document.setFieldValue(statementDoc.ground, "Ground");
            } else if ("REPEAT_PAYMENT".equals(purpose) && baseDocument == null) {
                document.setFieldValue(3, "PaymentType");
                fillReceiverByStatementDoc(statementDoc);
                if (receiverBank != null) {
                    fillReceiverBank(receiverBank);
                    fillReceiverBankName(receiverBank, useGluedName);
                } else {
                    document.setFieldValue(statementDoc.receiverBic, "ReceiverBIC");
                }
                document.setFieldValue(statementDoc.amount, "Amount");
                document.setFieldValue(statementDoc.ground, "Ground");
                document.setFieldValue(statementDoc.stat1256, "Stat1256");
                document.setFieldValue(statementDoc.okatoCode, "OKATOcode");
                document.setFieldValue(statementDoc.cbcCode, "CBCcode");
                document.setFieldValue(statementDoc.payGrndParam, "PayGrndParam");
                document.setFieldValue(statementDoc.taxPeriodParam1, "TaxPeriodParam1");
                document.setFieldValue(statementDoc.taxPeriodParam2, "TaxPeriodParam2");
                document.setFieldValue(statementDoc.taxPeriodParam3, "TaxPeriodParam3");
                document.setFieldValue(statementDoc.docNumParam2, "DocNumParam2");
                document.setFieldValue(statementDoc.docDateParam1, "DocDateParam1");
                document.setFieldValue(statementDoc.docDateParam2, "DocDateParam2");
                document.setFieldValue(statementDoc.docDateParam3, "DocDateParam3");
            } else if (!"NEW_FROM_PHOTO".equals(purpose) && receiverBank != null) {
                fillReceiverBankName(receiverBank, useGluedName);
            }

            // Defaults apply to every purpose except ADD, NEW_FROM_TEMPLATE and a REPEAT_PAYMENT
            // with a base document.
            if (!"ADD".equals(purpose) && !"NEW_FROM_TEMPLATE".equals(purpose)
                    && (!"REPEAT_PAYMENT".equals(purpose) || baseDocument == null)) {
                document.setFieldValue(FIELD_OPERTYPE_DEFAULT_VALUE, "OperType");
                // Tax payments keep a present first period parameter and otherwise get "0"; other
                // types have it blanked.
                if (document.paymentType == 3) {
                    if (TextUtils.isEmpty(document.taxPeriodParam1))
                        document.setFieldValue("0", "TaxPeriodParam1");
                } else {
                    document.setFieldValue("", "TaxPeriodParam1");
                }

                double vatPercent;
                if ("NEW_FROM_PHOTO".equals(purpose)) {
                    // Compute VAT percent from the recognized photo data
                    final double tax = document.nds;
                    // Percent is tax over the net amount: amount 120 with tax 20 gives 20 / ((120
                    // - 20) / 100) = 20; amount 1180 with tax 180 gives 18.
                    vatPercent = tax == 0 ? 0 : tax / ((document.amount - tax) / 100);

                    if (vatPercent != 0) {
                        // Snaps near values to the standard rate, e.g. 19.7 becomes 20; 15 stays
                        // 15.
                        if (Range.create(9.5, 10.5).contains(vatPercent))
                            vatPercent = 10;
                        else if (Range.create(19.5, 20.5).contains(vatPercent))
                            vatPercent = 20;
                    }

                    // Zero gives type 3, a rate of exactly 10, 18 or 20 gives type 1, and any
                    // other rate gives type 0.
                    document.setFieldValue(vatPercent == 0 ? 3 :
                                    (vatPercent == 10 || vatPercent == 18 || vatPercent == 20) ? 1 : 0,
                            "NDSCalculationType");
                } else if (document.paymentType == 2) {
                    document.setFieldValue(1, "NDSCalculationType");
                    vatPercent = DocumentUtils2.isNdsTwentyApplicable() ? 20 : 18;
                } else {
                    // All remaining payment types are set as without VAT at zero percent.
                    document.setFieldValue(3, "NDSCalculationType");
                    vatPercent = 0;
                }
                document.setFieldValue(vatPercent, "NDSPercent");
                // Filling fields for internal payments
                if (document.paymentType == 1) {
                    document.setFieldValue(document.payerBic, "ReceiverBIC");
                    document.setFieldValue(document.payerBankType, "ReceiverBankType");
                    document.setFieldValue(document.payerBankName, "ReceiverBankName");
                    document.setFieldValue(document.payerPlace, "ReceiverPlace");
                    document.setFieldValue(document.payerPlaceType, "ReceiverPlaceType");
                    document.setFieldValue(document.payerCorrAccount, "ReceiverCorrAccount");
                    document.setFieldValue(document.payerInn, "ReceiverINN");
                    document.setFieldValue(document.payerPropertyType, "ReceiverPropertyType");
                    document.setFieldValue(document.payerName, "Receiver");
                    document.setFieldValue(Localization.getLocalizedString(MBSClient.instance,
                            StringIds.paymentSelfGround), "Ground");
                }
                document.setFieldValue(FIELD_PAYMENTURGENT_DEFAULT_VALUE, "PaymentUrgent");
            }

            // Sending methods
            PaySendType paySendType = null;
            // Only template copies look up their own send type; a null result, or any other
            // purpose, falls back to DocumentUtils2, asked with "1" for non-internal payments and
            // null for type 1.
            if ("NEW_FROM_TEMPLATE".equals(purpose))
                paySendType = MBSClient.instance.notificationController.getSendType(document.sendTypeCode);
            // Fall back to the default send type
            if (paySendType == null)
                paySendType = DocumentUtils2.getPaySendType(document.paymentType != 1 ? "1" : null);
            // Code and description become empty when no send type is found.
            document.setFieldValue(paySendType != null ? paySendType.code : "", "SendTypeCode");
            document.setFieldValue(paySendType != null ? paySendType.description : "", "SendType");

            // Clear tax fields when the status code is missing or unknown
            if (document.paymentType == 3 && !"NEW".equals(purpose)) {
                final String stat1256 = document.stat1256;
                if (TextUtils.isEmpty(stat1256)
                        || (Stat1256) MBSClient.instance.notificationController.getDictionaryItem("Stat1256", "Stat1256", stat1256) == null) {
                    clearTaxFields();
                    document.setFieldValue("0", "TaxPeriodParam1");
                }
            }
        }
        // Runs for every purpose including EDIT: a base whose calculation type is outside 0, 1 and
        // 3 is reset to 0 for type 2 and to 3 otherwise.
        if (baseDocument != null && document.ndsCalculationType != 0 && document.ndsCalculationType != 1 && document.ndsCalculationType != 3) {
            document.setFieldValue(document.paymentType == 2 ? 0 : 3, "NDSCalculationType");
        }

        int nds;
        // Type 1 maps rate 18 to rule 1, 20 to 2 and 10 to 3, any other rate to 5; type 3 gives 4;
        // all other types give 5.
        switch (document.ndsCalculationType) {
            case 1:
                nds = Double.compare(18.0, document.ndsPercent) == 0 ? 1
                        : Double.compare(20.0, document.ndsPercent) == 0 ? 2
                        : Double.compare(10.0, document.ndsPercent) == 0 ? 3
                        : 5;
                break;
            case 3:
                nds = 4;
                break;
            default:
                nds = 5;
                break;
        }

        document.setFieldValue(nds, "NDSRule");
        // The account's record ID as text, or empty when findAccount returned null.
        document.setFieldValue(account != null ? String.valueOf(account.recordId) : "", "PayerAccountId");
        // For internal transfers the receiver account is looked up among the customer's accounts;
        // a payer KPP of "0" leaves the receiver KPP empty.
        if (document.paymentType == 1) {
            final BaseStructure recipientStructure = accountRegistry.findAccountInGroup(document.receiverAccount, AccountUtils.getCurrentCustomerId());
            document.setFieldValue(recipientStructure != null ? String.valueOf(recipientStructure.recordId) : "", "ReceiverAccountId");
            document.setFieldValue("0".equals(document.payerKpp) ? "" : document.payerKpp, "ReceiverKPP");
        }

        if (document.paymentType != 1) {
            // Send type code "4" marks the order urgent; any other code, including null, gives
            // "0".
            document.setFieldValue("4".equals(document.sendTypeCode) ? "1" : "0", "IsUrgent");
            if (contractor != null) {
                // EDIT keeps the stored email and phone; other purposes take the contractor's.
                if (!"EDIT".equals(purpose)) {
                    document.setFieldValue(contractor.email, "Email");
                    document.setFieldValue(contractor.phone, "Phone");
                }
                // When the contractor's account is not listed, ReceiverCorrAccount keeps whatever
                // was set earlier, e.g. from a bank record.
                final String cacheCode = contractor.corrAccount;
                // Use the contractor's correspondent account only if it is listed in CorrAccounts
                if (MBSClient.instance.databaseManager.hasAccount("CorrAccounts", cacheCode)) {
                    document.setFieldValue(cacheCode, "ReceiverCorrAccount");
                }
            }
        }

        // Template saving starts off, and the template name defaults to the receiver name.
        document.setFieldValue(0, "SaveTemplate");
        document.setFieldValue(document.receiverName, "TemplateName");
        // Notification is on when a phone or email is present, which may come from the contractor
        // above.
        boolean doNotifyContractor = !TextUtils.isEmpty(document.phone) || !TextUtils.isEmpty(document.email);
        document.setFieldValue(doNotifyContractor ? 1 : 0, "DoNotifyContractor");

        if (document.paymentType == 3) {
            // A first period parameter of two characters or fewer whose three parameters do not
            // parse as a date becomes the code with TaxPayType "1"; a longer value gives an empty
            // code and TaxPayType "2".
            final String code = document.taxPeriodParam1.length() > 2
                    || DocumentUtils2.parseDocumentDate(document.taxPeriodParam1, document
                    .taxPeriodParam2, document.taxPeriodParam3) != null
                    ? "" : document.taxPeriodParam1;
            document.setFieldValue(code, "TaxPeriodCode");
            document.setFieldValue(document.taxPeriodParam1.length() > 2 ? "2" : "1", "TaxPayType");
            // TaxPeriodParamDict holds the dictionary value for the code, or empty when none is
            // found.
            final String tax = DocumentUtils2.getTaxPeriodValue(code);
            document.setFieldValue(tax != null ? tax : "", "TaxPeriodParamDict");
        }
        // Runs after NDSCalculationType is final, so the template and system name follow any reset
        // above.
        setDocumentNDSParams();

        // Type 2 orders end with all tax fields blank, even ones copied from a statement or base.
        if (document.paymentType == 2) {
            clearTaxFields();
        }

        return document;
    }

    @Override
    public PaymentOrder getDocument() {
        return document;
    }

    @Override
    public void setDocument(PaymentOrder document) {
        this.document = document;
    }

    /**
     * Copies correspondent account, bank type, place type, place and BIC; the name is set
     * separately so callers can fill just the name.
     */
    private void fillReceiverBank(final ContentValues receiverBank) {
        document.setFieldValue(receiverBank.getAsString("CorrAccount"), "ReceiverCorrAccount");
        document.setFieldValue(receiverBank.getAsString("Type"), "ReceiverBankType");
        document.setFieldValue(receiverBank.getAsString("PlaceType"), "ReceiverPlaceType");
        document.setFieldValue(receiverBank.getAsString("Place"), "ReceiverPlace");
        document.setFieldValue(receiverBank.getAsString("BIC"), "ReceiverBIC");
    }

    /**
     * Prefers GluedName when the setting is on and the value is non-empty, else Name.
     */
    private void fillReceiverBankName(final ContentValues receiverBank, final boolean useGluedName) {
        final String gluedName = receiverBank.getAsString("GluedName");
        document.setFieldValue(useGluedName && !TextUtils.isEmpty(gluedName) ?
                gluedName : receiverBank.getAsString("Name"), "ReceiverBankName");
    }
}
