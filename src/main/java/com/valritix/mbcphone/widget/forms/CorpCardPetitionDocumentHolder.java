/*
 * Creates and completes corporate card petitions for the forms. For a new petition it creates the
 * subclass matching the type, copies the card's identity fields into it and, for a reissue, fills
 * the delivery fields. For EDIT it takes the restored petition and refreshes its derived fields by
 * type from dictionary records. Each lookup runs only when MBSClient is ready, and a missing
 * record clears the dependent fields. The isNewIC flag, set on each createDocument call, switches
 * reissue delivery to fixed values.
 */
package com.valritix.mbcphone.widget.forms;

import android.text.TextUtils;

import app.action.AccountUtils;
import app.banking.AccountRegistry;

import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.structures.BlockCorpCardPetition;
import com.valritix.mbcphone.structures.Branch;
import com.valritix.mbcphone.structures.CorpCard;
import com.valritix.mbcphone.structures.CorpCardDeliveryType;
import com.valritix.mbcphone.structures.CorpCardPetition;
import com.valritix.mbcphone.structures.CorpCardServiceReason;
import com.valritix.mbcphone.structures.CorpCardUsingAbroadType;
import com.valritix.mbcphone.structures.ReissueCorpCardPetition;
import com.valritix.mbcphone.structures.UnblockCorpCardPetition;
import com.valritix.mbcphone.structures.UsingAbroadCorpCardPetition;

public class CorpCardPetitionDocumentHolder implements IDocumentHolder<CorpCardPetition> {
    /**
     * The petition being worked on; createDocument and setDocument replace it, and every fill
     * method reads and writes it.
     */
    private CorpCardPetition document;
    /**
     * Set on each createDocument call and read only by the two reissue delivery fill methods.
     */
    private boolean isNewIC;

    /**
     * Maps a petition type to its subclass; any other type returns null.
     */
    private CorpCardPetition createDocument(String petitionType) {
        CorpCardPetition result = null;
        switch (petitionType) {
            case "CorpCardAbroadOperReq":
                result = new UsingAbroadCorpCardPetition();
                break;
            case "CorpCardReissue":
                result = new ReissueCorpCardPetition();
                break;
            case "CorpCardBlock":
                result = new BlockCorpCardPetition();
                break;
            case "CorpCardUnblock":
                result = new UnblockCorpCardPetition();
                break;
        }
        return result;
    }

    /**
     * Looks up the CCReason record by the stored reason id. Not found, or client not ready, clears
     * the id and name and sets the other-reason flag to 0; found copies the name and flags. Only
     * reissue has a holder-name-change field, hence the null checks.
     */
    private void fillReasonFields() {
        String reasonId = document.getStringValue(getReasonIdFieldName());
        CorpCardServiceReason reason = null;
        if (MBSClient.instance.isReady()) {
            reason = (CorpCardServiceReason) MBSClient.instance.notificationController
                    .findDictionaryRecord("CCReason", "BankRecordID", reasonId);
        }
        String isChangeHolderNameReasonFldName = getIsChangeHolderFieldName();

        if (reason == null) {
            document.setFieldValue("", getReasonIdFieldName());
            document.setFieldValue("", getReasonNameFieldName());
            document.setFieldValue(0, getIsOtherReasonFieldName());
            if (isChangeHolderNameReasonFldName != null) {
                document.setFieldValue(0, isChangeHolderNameReasonFldName);
            }
        } else {
            document.setFieldValue(reason.getStringValue("Name"), getReasonNameFieldName());
            document.setFieldValue(reason.getIdValue("IsOtherReason"), getIsOtherReasonFieldName());
            if (isChangeHolderNameReasonFldName != null) {
                document.setFieldValue(reason.getIdValue("IsChangeHolderNameReason"), isChangeHolderNameReasonFldName);
            }
        }
    }

    /**
     * For a new IC, the branch id is cleared and DeliveryPlace becomes empty. Otherwise an empty
     * branch id returns early and leaves DeliveryPlace untouched; a known branch writes its short
     * name, and an unknown branch or a client that is not ready writes null.
     */
    private void fillReissueDeliveryBranchName() {
        String branchName = "";
        if (isNewIC) {
            document.setFieldValue("", "DeliveryBranchId");
        } else {
            String branchId = document.getStringValue("DeliveryBranchId");
            if (TextUtils.isEmpty(branchId)) return;
            branchName = null;
            if (MBSClient.instance.isReady()) {
                Branch branch = ((AccountRegistry) MBSClient.instance.notificationController.accountRegistry)
                        .findBranch(branchId);
                if (branch != null) {
                    branchName = branch.nameShort;
                }
            }
        }
        document.setFieldValue(branchName, "DeliveryPlace");
    }

    /**
     * For a new IC, the delivery id and type name are cleared and the full address is set to a
     * fixed text. Otherwise the CCDeliveryType record supplies the name and address requirement,
     * and an unknown id is cleared. IsDeliveryAddressRequired is 1 only for a found record whose
     * isAddressRequired is true.
     */
    private void fillReissueDeliveryType() {
        String deliveryTypeName = "";
        int isDeliveryAddressRequired = 0;

        if (isNewIC) {
            document.setFieldValue("", "DeliveryId");
            document.setFieldValue("", "DeliveryTypeName");
            document.setFieldValue("Отделение банка", "DeliveryAddressFull");
        } else {
            String delivery_id = document.getStringValue("DeliveryId");
            CorpCardDeliveryType deliveryType = null;
            if (MBSClient.instance.isReady()) {
                deliveryType = (CorpCardDeliveryType) MBSClient.instance.notificationController
                        .findDictionaryRecord("CCDeliveryType", "BankRecordID", delivery_id);
            }
            if (deliveryType == null) {
                document.setFieldValue("", "DeliveryId");
            } else {
                deliveryTypeName = deliveryType.name;
                isDeliveryAddressRequired = deliveryType.isAddressRequired ? 1 : 0;
            }
            document.setFieldValue(deliveryTypeName, "DeliveryTypeName");
        }
        document.setFieldValue(isDeliveryAddressRequired, "IsDeliveryAddressRequired");
    }

    /**
     * Looks up CCUsingAbroadType by name, not by id. UsingSelectively becomes 1 only for a found
     * record with IsSelectively equal to 1; when it is 0, the country and both dates are cleared,
     * and an unknown name also clears UsingAbroadType.
     */
    private void fillUsingAbroadType() {
        String usingAbroadType = document.getStringValue("UsingAbroadType");
        CorpCardUsingAbroadType usingAbroadTypeRecord = null;
        if (MBSClient.instance.isReady()) {
            usingAbroadTypeRecord = (CorpCardUsingAbroadType) MBSClient.instance.notificationController
                    .findDictionaryRecord("CCUsingAbroadType", "Name", usingAbroadType);
        }
        int usingSelectivelyInt = (usingAbroadTypeRecord != null &&
                usingAbroadTypeRecord.getIdValue("IsSelectively") == 1) ? 1 : 0;
        document.setFieldValue(
                usingSelectivelyInt,
                "UsingSelectively");

        if (usingAbroadTypeRecord == null) {
            document.setFieldValue("", "UsingAbroadType");
        }

        if (usingSelectivelyInt == 0) {
            document.setFieldValue("", "CountryCode");
            document.setFieldValue("", "CountryName");
            document.setFieldValue(null, "FromDate");
            document.setFieldValue(null, "ToDate");
        }
    }

    /**
     * EDIT reuses the restored petition and refreshes only its derived fields. Any other mode
     * creates a new petition of docType and sets status 0, the current customer, the date, the
     * number (null becomes empty) and the card fields; a reissue then gets its delivery fields.
     */
    public CorpCardPetition createDocument(String docNumber, String docType, long docDate, CorpCard corpCard,
                                           String formAction, CorpCardPetition dataToRestore, boolean isNewIC) {
        this.isNewIC = isNewIC;
        // dataToRestore is used only for EDIT; docType and corpCard are used only in other modes.
        document = "EDIT".equals(formAction) ? dataToRestore : createDocument(docType);
        if (!"EDIT".equals(formAction)) {
            document.setFieldValue(0, "Status");
            document.setFieldValue(AccountUtils.getCurrentCustomerId(), "CustomerBankRecordID");
            document.setFieldValue(docDate, "DocumentDate");
            document.setFieldValue(docNumber != null ? docNumber : "", "DocumentNumber");
            document.setFieldValue(corpCard.getStringValue("BankRecordID"), "CardID");
            document.setFieldValue(corpCard.getStringValue("TypeId"), "CardTypeId");
            document.setFieldValue(corpCard.getStringValue("Type"), "CardTypeName");
            document.setFieldValue(corpCard.getStringValue("CardNumberMasked"), "CardNumber");
            document.setFieldValue(corpCard.getStringValue("OwnerNameEmbossed"), "CardEmbossedName");
            document.setFieldValue(corpCard.getStringValue("AccountNumber"), "Account");
            document.setFieldValue(corpCard.getIdValue("IsDigital"), "DigitalCard");

            if ("CorpCardReissue".equals(docType)) {
                fillReissueDeliveryType();
                fillReissueDeliveryBranchName();
            }
        } else {
            setupDocument();
        }
        return document;
    }

    @Override
    public CorpCardPetition getDocument() {
        return document;
    }

    @Override
    public void setDocument(CorpCardPetition document) {
        this.document = document;
    }

    /**
     * Only reissue petitions carry the holder-name-change flag; other types get null, which
     * fillReasonFields checks.
     */
    private String getIsChangeHolderFieldName() {
        switch (document.getDocumentType()) {
            case "CorpCardReissue":
                return "IsChangeHolderNameReason";
        }
        return null;
    }

    /**
     * Reissue, block and unblock share the reason field names here and in the two getters below;
     * any other type gets null.
     */
    private String getIsOtherReasonFieldName() {
        switch (document.getDocumentType()) {
            case "CorpCardReissue":
            case "CorpCardBlock":
            case "CorpCardUnblock":
                return "AnotherReason";
        }
        return null;
    }

    private String getReasonIdFieldName() {
        switch (document.getDocumentType()) {
            case "CorpCardReissue":
            case "CorpCardBlock":
            case "CorpCardUnblock":
                return "ReasonId";
        }
        return null;
    }

    private String getReasonNameFieldName() {
        switch (document.getDocumentType()) {
            case "CorpCardReissue":
            case "CorpCardBlock":
            case "CorpCardUnblock":
                return "ReasonText";
        }
        return null;
    }

    /**
     * Refreshes derived fields by petition type; any other type is left as restored.
     */
    private void setupDocument() {
        switch (document.getDocumentType()) {
            case "CorpCardBlock":
            case "CorpCardUnblock":
                fillReasonFields();
                break;
            case "CorpCardReissue":
                fillReasonFields();
                fillReissueDeliveryType();
                fillReissueDeliveryBranchName();
                break;
            case "CorpCardAbroadOperReq":
                fillUsingAbroadType();
                break;
        }
    }
}
