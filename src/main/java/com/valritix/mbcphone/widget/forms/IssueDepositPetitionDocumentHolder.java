/*
 * Fills an IssueDepositPetition from an InvestmentOffer and works out which branches may accept
 * it. createDocument keeps the given document in the holder. For a new document it sets the
 * customer and blanks the form fields; for the "EDIT" operation it moves past placement dates
 * forward to today. It then copies the offer terms, the chosen rate scale and the permission flags
 * onto the document. setupBranches runs last, reads the document's customer id and refills
 * allowedBranchesIds, which getAllowedBranchesIds exposes afterwards.
 */
package com.valritix.mbcphone.widget.forms;

import com.valritix.mbcphone.structures.Branch;
import com.valritix.mbcphone.structures.InvestmentOffer;
import com.valritix.mbcphone.structures.IssueDepositPetition;

import java.util.ArrayList;
import java.util.List;

import app.action.AccountUtils;
import app.action.DateUtils;
import app.banking.AccountRegistry;
import app.bank.response.TaggedHolder;

public class IssueDepositPetitionDocumentHolder implements IDocumentHolder<IssueDepositPetition> {

    /**
     * The same object passed to createDocument or setDocument, not a copy, so every setFieldValue
     * here changes the caller's document.
     */
    private IssueDepositPetition document;
    /**
     * Null until the first createDocument call, then reused and cleared by setupBranches on every
     * later call.
     */
    private List<String> allowedBranchesIds;

    /**
     * Throws IllegalArgumentException before touching any state if offer or doc is null, and again
     * later if the offer has rate scales but none matches rateScaleId. Any operation other than
     * "EDIT", including null, is treated as creating a new document.
     */
    public IssueDepositPetition createDocument(String id, long date, AccountRegistry data, String operation, IssueDepositPetition doc, InvestmentOffer offer) {

        if (offer == null || doc == null) {
            throw new IllegalArgumentException("Missing required data for new document!");
        }
        document = doc;
        if (!"EDIT".equals(operation)) {

            document.setFieldValue(AccountUtils.getCurrentCustomerId(), "CustomerBankRecordID");

            // A new document starts with status 0, blank bank and account fields, and each
            // "another bank" flag set to "0"; a null id becomes an empty DocumentNumber.
            document.setFieldValue(0, "Status");
            document.setFieldValue(id != null ? id : "", "DocumentNumber");
            document.setFieldValue(date, "DocumentDate");
            document.setFieldValue("", "BranchName");
            document.setFieldValue("", "BIC");
            document.setFieldValue("", "Account");
            document.setFieldValue("", "Comment");
            document.setFieldValue("0", "SourceBankAnother");
            document.setFieldValue("0", "RefundBankAnother");
            document.setFieldValue("", "RefundBankBIC");
            document.setFieldValue("", "RefundBankName");
            document.setFieldValue("", "RefundAccount");
            document.setFieldValue("0", "InterestBankAnother");
            document.setFieldValue("", "InterestBankBIC");
            document.setFieldValue("", "InterestBankName");
            document.setFieldValue("", "InterestAccount");
        } else {
            Long placementPeriodStartDate = document.getLongValue("PlacementPeriodStartDate");
            Long placementPeriodEndDate = document.getLongValue("PlacementPeriodEndDate");
            int placementPeriod = document.getMetaField("PlacementPeriod").asInteger(0);

            long currentDate = DateUtils.getTodayMillis();

            //Если даты размещения в документе в прошлом, то исправим их по текущую дату
            if (placementPeriodStartDate == null || placementPeriodStartDate < currentDate) {
                // Runs when the stored start date is missing or earlier than today's value. The
                // flag records that the dates were moved.
                document.setFieldValue("1", "IsPlacementDatesChanged");

                document.setFieldValue(currentDate, "PlacementPeriodStartDate");

                // With no stored period, it is derived from the old end date; for example, 30 days
                // from today to that end date gives placementPeriod = 30.
                if (placementPeriod <= 0 && placementPeriodEndDate != null) {
                    placementPeriod = (int) DateUtils.daysBetween(currentDate, placementPeriodEndDate);

                }
                Long actualPlacementPeriodEndDate = null;
                if (placementPeriod > 0) {
                    // For example, a period of 90 gives currentDate + 90 * 86,400,000 =
                    // currentDate + 7,776,000,000 ms. The 24L makes the product long, so the day
                    // count cannot overflow int.
                    actualPlacementPeriodEndDate = currentDate + placementPeriod * 24L * 60 * 60 * 1000;
                }

                // Without a positive period, PlacementPeriod is blanked and the end date is set to
                // null.
                document.setFieldValue(placementPeriod > 0 ? placementPeriod : "", "PlacementPeriod");
                document.setFieldValue(actualPlacementPeriodEndDate, "PlacementPeriodEndDate");
            }

        }

        // The offer terms are written in both new and edit modes and overwrite whatever the
        // document already held.
        document.setFieldValue (offer.productId, "ProductId");
        document.setFieldValue (offer.productName, "ProductName");
        document.setFieldValue (offer.productDesc, "ProductDesc");
        document.setFieldValue (offer.placementPeriodEditable, "PlacementPeriodEditable");

        // Boolean offer flags are stored as the strings "1" and "0".
        document.setFieldValue (offer.replenishment ? "1" : "0", "Replenishment");
        document.setFieldValue (offer.partialWithdrawal ? "1" : "0", "PartialWithdrawal");
        document.setFieldValue (offer.earlyTermination ? "1" : "0", "EarlyTermination");
        document.setFieldValue (offer.interestRate, "InterestRate");

        document.setFieldValue (offer.expectedIncome, "ExpectedIncome");

        document.setFieldValue(offer.bankAgreementType, "BankAgreementType");
        document.setFieldValue(offer.bankAgreementTerms, "BankAgreementTerms");
        document.setFieldValue(offer.bankAgreementContent, "BankAgreementContent");

        if (offer.hasRateScales()) {

            InvestmentOffer.RateScale theRateScale = null;
            for (InvestmentOffer.RateScale rateScale : offer.rateScales) {
                // Takes the first scale whose id equals the offer's rateScaleId.
                if (offer.rateScaleId.equals (rateScale.id)) {
                    theRateScale = rateScale;
                    break;
                }
            }

            if (theRateScale == null) {
                throw new IllegalArgumentException("Not found rate scale in offer!");
            }

            document.setFieldValue (theRateScale.capitalized ? "1" : "0", "Capitalization");
            document.setFieldValue (theRateScale.periodicityName, "PaymentPeriodicity");
            document.setFieldValue (theRateScale.periodicityId, "PaymentPeriodicityId");

            //Если у варианта размещения не задано окончание размещения - удалим значение даты окончания из документа
            if (theRateScale.endDate == null) {
                // Runs after the edit-mode recalculation, so an end date computed above is cleared
                // again when the chosen scale has no end date.
                document.setFieldValue("", "PlacementPeriodEndDate");
            }
        }

        document.setFieldValue (offer.commentAllowed ? "1" : "0", "CommentAllowed");
        // Removes any comment carried over from an edited document when the offer no longer allows
        // comments.
        if (!offer.commentAllowed) {
            document.setFieldValue ("", "Comment");
        }

        document.setFieldValue (offer.specifyContactPersonAllowed ? "1" : "0", "SpecifyContactPersonAllowed");
        if (!offer.specifyContactPersonAllowed) {
            document.setFieldValue ("", "ContactPersonName");
            document.setFieldValue ("", "ContactPersonPhone");
        }

        // Must come after document is assigned, because setupBranches reads the document's
        // customer id.
        setupBranches(data, offer);
        return document;
    }

    @Override
    public IssueDepositPetition getDocument() {
        return document;
    }

    @Override
    public void setDocument(IssueDepositPetition document) {
        this.document = document;
    }

    public List<String> getAllowedBranchesIds(){
        // Returns the live list, which the next createDocument call clears and refills; it is null
        // before the first call.
        return allowedBranchesIds;
    }

    /**
     * Keeps a branch when TaggedHolder grants the customer the deposit right there and the offer's
     * branchIds list is empty or contains that branch. Only when exactly one branch is kept is it
     * written into the document; otherwise the branch fields keep their earlier values.
     */
    private void setupBranches(AccountRegistry data, InvestmentOffer offer) {
        List<Branch> list = new ArrayList<>(offer.branchIds.size());
        List<String> allowedDepartmentIds = offer.branchIds;

        if(allowedBranchesIds == null){
            allowedBranchesIds = new ArrayList<>(allowedDepartmentIds.size());
        }

        //сформируем множество ЭПД, которые имеют право на заключения сделок по определенному предложению
        allowedBranchesIds.clear();
        for (Branch branch : data.branches) {
            String customerId = document.customerBankRecordId;
            String customerDepartmentId = branch.bankRecordId;
            if (TaggedHolder.getInstance().hasDepositRight(customerId, customerDepartmentId)){
                // An empty branchIds list places no restriction, so every branch the customer has
                // rights at is accepted.
                if (allowedDepartmentIds.isEmpty() || allowedDepartmentIds.contains(customerDepartmentId)){
                    list.add(branch);
                    allowedBranchesIds.add(customerDepartmentId);
                }
            }
        }

        if (list.size() == 1) {
            Branch branch = list.get(0);
            document.setFieldValue(branch.bankRecordId, "BranchBankRecordID");
            document.setFieldValue(branch.nameShort, "BranchName");
        }
    }
}
