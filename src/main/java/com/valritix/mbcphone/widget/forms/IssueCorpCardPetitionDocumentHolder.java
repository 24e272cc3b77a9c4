/*
 * Builds or completes a corporate card issue petition and fills its derived fields from bank data
 * and app settings. createDocument either reuses the template in EDIT mode or creates a new
 * document with status, number, customer and date. setupDocument then fills the organisation
 * details and picks a branch from those filtered by two licence flags. It runs both delivery
 * helpers and sets a default card currency. The helpers read and write the held document, so
 * document must be set before they run.
 */
package com.valritix.mbcphone.widget.forms;

import android.os.Bundle;
import android.text.TextUtils;

import app.action.AccountUtils;
import app.action.DocumentUtils2;
import app.banking.AccountRegistry;
import app.banking.ConfigKey;
import app.dalrelix.CurrencyCodes;

import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.structures.Branch;
import com.valritix.mbcphone.structures.CorpCardDeliveryType;
import com.valritix.mbcphone.structures.Customer;
import com.valritix.mbcphone.structures.FunctionalitySettings;
import com.valritix.mbcphone.structures.IssueCorpCardPetition;

import java.util.List;

public class IssueCorpCardPetitionDocumentHolder implements IDocumentHolder<IssueCorpCardPetition> {

    private IssueCorpCardPetition document;

    @Override
    public IssueCorpCardPetition getDocument() {
        return document;
    }

    @Override
    public void setDocument(IssueCorpCardPetition document) {
        this.document = document;
    }
    /**
     * Fills the delivery fields in one of three cases. For a digital card (DigitalCard id 1),
     * branch and delivery are cleared. For branch delivery, branch id and name come from the
     * selected branch, and Delivery may be set to the fixed branch label. Otherwise Delivery and
     * its address flag come from the CCDeliveryType reference that matches DeliveryId. That path
     * returns early, so it keeps the reference's address flag, while the other two cases end by
     * setting it to 0.
     */
    private void fillIssueDeliveryBranchName(boolean isDeliveryBranch, boolean showCardDeliveryValue, String
            cardDeliveryValueDefault, String branchBankRecordId, String branchNameCurrent) {
        boolean isDigitalCard = document.getIdValue("DigitalCard") == 1;
        if (isDigitalCard) {
            document.setFieldValue("", "DeliveryBranchId");
            document.setFieldValue("", "DeliveryBranchName");
            document.setFieldValue("", "Delivery");
        } else {
            if (isDeliveryBranch) {
                document.setFieldValue(branchBankRecordId, "DeliveryBranchId");
                document.setFieldValue(branchNameCurrent, "DeliveryBranchName");
                // For example, with delivery display on and a configured default naming another
                // delivery, the current Delivery value is kept. With display off, or a default
                // equal to the branch label, the label is written.
                if (showCardDeliveryValue && !"\u041e\u0442\u0434\u0435\u043b\u0435\u043d\u0438\u0435 \u0431\u0430\u043d\u043a\u0430".equals(cardDeliveryValueDefault)) {
                    ; // не меняем
                } else {
                    document.setFieldValue("\u041e\u0442\u0434\u0435\u043b\u0435\u043d\u0438\u0435 \u0431\u0430\u043d\u043a\u0430", "Delivery");
                }
            } else {
                String deliveryId = document.getStringValue("DeliveryId");
                CorpCardDeliveryType delivery = null;
                // The lookup runs only when the client reports ready; otherwise delivery stays
                // null and the fields are cleared as if nothing matched.
                if (MBSClient.instance.isReady()) {
                    delivery = (CorpCardDeliveryType) MBSClient.instance.notificationController.findReference(
                            "CCDeliveryType", "BankRecordID", deliveryId);
                }
                if (delivery == null) {
                    document.setFieldValue("", "DeliveryId");
                    document.setFieldValue("", "Delivery");
                    document.setFieldValue(0, "IsDeliveryAddressRequired");
                } else {
                    document.setFieldValue(delivery.name, "Delivery");
                    document.setFieldValue(delivery.isAddressRequired ? 1 : 0, "IsDeliveryAddressRequired");
                }
                return;
            }
        }
        document.setFieldValue(0, "IsDeliveryAddressRequired");
    }
    /**
     * Clears DeliveryId and the full address when the card goes to a branch or is digital. For
     * other delivery with a stored DeliveryBranchId, it refreshes DeliveryBranchName from the
     * registry. The name becomes null when the client is not ready or the branch is not found.
     */
    private void fillIssueDeliveryType(boolean isDeliveryBranch) {
        boolean isDigitalCard = document.getIdValue("DigitalCard") == 1;
        if (isDeliveryBranch || isDigitalCard) {
            document.setFieldValue("", "DeliveryId");
            document.setFieldValue("", "DeliveryAddressFull");
        } else {
            final String branchId = document.getStringValue("DeliveryBranchId");
            if (!TextUtils.isEmpty(branchId)) {
                Branch branch = null;
                if (MBSClient.instance.isReady()) {
                    branch = ((AccountRegistry) MBSClient.instance.notificationController.bankData).
                            findBranch(branchId);
                }
                String branchName = branch != null ? branch.nameShort : null;
                document.setFieldValue(branchName, "DeliveryBranchName");
            }
        }
    }
    /**
     * Organisation fields are filled only when the customer is found; otherwise they keep whatever
     * the document already held.
     */
    private void setupDocument(AccountRegistry bankData, boolean isDeliveryBranch) {
        Customer customer = bankData.findCustomer(document.customerBankRecordId);
        if (customer != null) {
            document.setFieldValue(customer.nameShort, "OrgName");
            document.setFieldValue(customer.inn, "OrgInn");
            document.setFieldValue(customer.okpo, "OrgOKPO");
        }

        final String branchRecordId = document.branchBankRecordId;
        Bundle filter = new Bundle(2);
        filter.putBoolean("OnlyBranchesWithLicenseAdvanced", true);
        filter.putBoolean("ONLY_WITH_CORP_CARDS_LICENSE", true);
        final List<Branch> branches = DocumentUtils2.filterBranches(bankData, filter);

        // Keeps the document's own branch if it is among the filtered branches, taking the last
        // match if ids repeat. Otherwise it falls back to the first filtered branch. With no
        // branches, both values stay empty strings.
        Branch selectedBranch = null;
        for (Branch branch : branches) {
            if (branch.bankRecordId.equals(branchRecordId)) {
                selectedBranch = branch;
            }
        }
        if (selectedBranch == null && branches.size() > 0) {
            selectedBranch = branches.get(0);
        }

        String branchBankRecordId = "";
        String branchNameCurrent = "";

        if (selectedBranch != null) {
            branchBankRecordId = selectedBranch.bankRecordId;
            branchNameCurrent = selectedBranch.nameShort;
        }
        document.setFieldValue(branchBankRecordId, "BranchBankRecordID");
        document.setFieldValue(branchNameCurrent, "BranchName");

        FunctionalitySettings settings = MBSClient.instance.pushManager.getFunctionalitySettings();
        boolean showCardDeliveryValue = android.support.v4.media.session.e_2.v(ConfigKey.CORP_CARDS_SHOW_DELIVERY, settings,
                "CorpCard", "1");
        // Configured default delivery value, compared with the fixed branch label in
        // fillIssueDeliveryBranchName.
        String cardDeliveryValueDefault = settings.getSetting("CorpCard", ConfigKey
                .CORP_CARD_NEW_DELIVERY_DEFAULT.toString());

        fillIssueDeliveryType(isDeliveryBranch);
        fillIssueDeliveryBranchName(isDeliveryBranch, showCardDeliveryValue, cardDeliveryValueDefault,
                branchBankRecordId, branchNameCurrent);

        // The currency is defaulted only when the document has none, so an EDIT template keeps its
        // own. Both the code and its numeric ISO code from CurrencyCodes are set.
        String cardCurrencyCode = document.getStringValue("CardCurrencyCode");
        if (TextUtils.isEmpty(cardCurrencyCode)){
            String cardCurrencyDefault = settings.getSetting("CorpCard", ConfigKey
                    .CORP_CARD_NEW_CUR_DEFAULT.toString());
            if (!TextUtils.isEmpty(cardCurrencyDefault)) {
                document.setFieldValue(cardCurrencyDefault, "CardCurrencyCode");
                document.setFieldValue(CurrencyCodes.getInstance().getNumericCode(cardCurrencyDefault),
                        "CardCurrencyIsoCode");
            }
        }
    }
    /**
     * In EDIT mode the template itself becomes the held document and is changed in place, keeping
     * its status, number, customer and date. In any other mode a new petition gets status 0, the
     * number (empty when null), the current customer and the given date. Both paths then run
     * setupDocument.
     */
    public IssueCorpCardPetition createDocument(String number, long date, AccountRegistry bankData,
            String mode, IssueCorpCardPetition template, boolean isDeliveryBranch) {
        if ("EDIT".equals(mode)) {
            document = template;
        } else {
            document = new IssueCorpCardPetition();
        }
        if (!"EDIT".equals(mode)) {
            document.setFieldValue(0, "Status");
            document.setFieldValue(number == null ? "" : number, "DocumentNumber");
            document.setFieldValue(AccountUtils.getCurrentCustomerId(), "CustomerBankRecordID");
            document.setFieldValue(date, "DocumentDate");
        }
        setupDocument(bankData, isDeliveryBranch);
        return document;
    }
}
