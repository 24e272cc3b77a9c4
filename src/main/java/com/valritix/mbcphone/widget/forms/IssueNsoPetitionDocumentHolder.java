/*
 * Fills an IssueNsoPetition from an InvestmentOffer and server data. A new document gets default
 * header values, while an edited one has a placement period that already started moved forward to
 * today. Both then receive the offer's terms, the selected rate scale, the optional-field
 * permissions and the branch filter. The branch filtering also builds allowedBranchesIds, which
 * getAllowedBranchesIds returns and which stays null until createDocument has run.
 */
package com.valritix.mbcphone.widget.forms;

import app.action.AccountUtils;
import app.action.DateUtils;
import app.banking.AccountRegistry;
import app.bank.response.TaggedHolder;

import com.valritix.mbcphone.structures.Branch;
import com.valritix.mbcphone.structures.InvestmentOffer;
import com.valritix.mbcphone.structures.IssueNsoPetition;

import java.util.ArrayList;
import java.util.List;

/**
 * Класс заполняет поля документа Заявка на выдачу с/с НСО данными по умолчанию, рассчитанными исходя из присланных сервером данных
 */
public class IssueNsoPetitionDocumentHolder implements IDocumentHolder<IssueNsoPetition> {

    private IssueNsoPetition document;
    /**
     * Created on the first setupBranches call and cleared and refilled on later ones, so it is the
     * same list instance.
     */
    private List<String> allowedBranchesIds;

    /**
     * Создаёт и инициализирует заявку на выдачу с/с НСО
     *
     * @param documentNumber Номер для нового документа или null, если надо использовать значение по умолчанию
     * @param documentDateTimestamp Дата создания документа
     * @param bankData Данные с сервера (нужны для заполнения подразделений, в которых доступно НСО)
     * @param compositeType Тип составного документа
     * */
    public IssueNsoPetition createDocument(String documentNumber, long documentDateTimestamp,
                                           AccountRegistry bankData, String compositeType, IssueNsoPetition doc,
                                           InvestmentOffer offer) {

        // Both the offer and the document are required; bankData is not checked.
        if (offer == null || doc == null) {
            throw new IllegalArgumentException("Missing required data for new document!");
        }

        document = doc;

        // Any compositeType other than "EDIT" is treated as a new document, and its branch, BIC,
        // account and comment are blanked.
        if (!"EDIT".equals(compositeType)) {
            document.setFieldValue(AccountUtils.getCurrentCustomerId(), "CustomerBankRecordID");
            document.setFieldValue(0, "Status");
            document.setFieldValue(documentNumber != null ? documentNumber : "", "DocumentNumber");
            document.setFieldValue(documentDateTimestamp, "DocumentDate");
            document.setFieldValue("", "BranchName");
            document.setFieldValue("", "BIC");
            document.setFieldValue("", "Account");
            document.setFieldValue("", "Comment");
        } else {
            Long start = document.getLongValue("PlacementPeriodStartDate");
            Long end = document.getLongValue("PlacementPeriodEndDate");
            int days = document.getMetaField("PlacementPeriod").asInteger(0);
            long today = DateUtils.getTodayMillis();

            // Example: a start date before today, PlacementPeriod 0 and an end 30 days after today
            // give days = 30, a start of today and an end of today plus 30 days. If days is still
            // not positive, the period becomes "" and the end null. A null start also takes this
            // path.
            if (start == null || start < today) {
                document.setFieldValue("1", "IsPlacementDatesChanged");
                document.setFieldValue(today, "PlacementPeriodStartDate");
                // The stored period length wins, and the old end date is used only when that
                // length is not positive.
                if (days <= 0 && end != null) {
                    days = (int) DateUtils.daysBetween(today, end);
                }
                // 86400000 мс в сутках
                end = days > 0 ? today + (days * 86400000L) : null;
                document.setFieldValue(days > 0 ? days : "", "PlacementPeriod");
                document.setFieldValue(end, "PlacementPeriodEndDate");
            }
        }

        // Offer values overwrite whatever the document held, for new and edited documents alike.
        document.setFieldValue(offer.productId, "ProductId");
        document.setFieldValue(offer.productName, "ProductName");
        document.setFieldValue(offer.productDesc, "ProductDesc");
        document.setFieldValue(offer.placementPeriodEditable, "PlacementPeriodEditable");
        document.setFieldValue(offer.earlyTermination ? "1" : "0", "EarlyTermination");
        document.setFieldValue(offer.interestRate, "InterestRate");
        document.setFieldValue(offer.expectedIncome, "ExpectedIncome");
        document.setFieldValue(offer.bankAgreementType, "BankAgreementType");
        document.setFieldValue(offer.bankAgreementTerms, "BankAgreementTerms");
        document.setFieldValue(offer.bankAgreementContent, "BankAgreementContent");

        InvestmentOffer.RateScale rateScale = null;
        if (offer.hasRateScales()) {
            for (InvestmentOffer.RateScale rs : (List<InvestmentOffer.RateScale>) offer.rateScales) {
                // The scale is matched by the offer's rateScaleId, and no match throws. A scale
                // without an endDate clears the end date, including one computed above.
                if (offer.rateScaleId.equals(rs.id)) {
                    rateScale = rs;
                    break;
                }
            }
            if (rateScale == null) {
                throw new IllegalArgumentException("Not found rate scale in offer!");
            }
            document.setFieldValue(rateScale.periodicityName, "PaymentPeriodicity");
            document.setFieldValue(rateScale.periodicityId, "PaymentPeriodicityId");
            if (rateScale.endDate == null) {
                document.setFieldValue("", "PlacementPeriodEndDate");
            }
        }

        document.setFieldValue(offer.commentAllowed ? "1" : "0", "CommentAllowed");
        // Comment and contact person values are cleared when the offer does not allow them.
        if (!offer.commentAllowed) {
            document.setFieldValue("", "Comment");
        }

        document.setFieldValue(offer.specifyContactPersonAllowed ? "1" : "0", "SpecifyContactPersonAllowed");
        if (!offer.specifyContactPersonAllowed) {
            document.setFieldValue("", "ContactPersonName");
            document.setFieldValue("", "ContactPersonPhone");
        }

        setupBranches(bankData, offer);

        return document;
    }

    /**
     * Заполняет доступные НСО подразделения
     *  */
    private void setupBranches(AccountRegistry bankData, InvestmentOffer offer) {
        // A branch is kept when the customer has the NSO right there, and the offer's branch list
        // is either empty (no restriction) or contains it.
        List<Branch> allowedBranches = new ArrayList<>(offer.branchIds.size());
        List<String> offerBranchesIds = offer.branchIds;
        if (allowedBranchesIds == null) {
            allowedBranchesIds = new ArrayList<>(offerBranchesIds.size());
        }
        // Cleared so that repeated createDocument calls do not accumulate ids.
        allowedBranchesIds.clear();

        for (Branch branch : (List<Branch>) bankData.branches) {
            String clientId = document.customerBankRecordId;
            String branchId = branch.bankRecordId;
            if (TaggedHolder.getInstance().hasNsoRight(clientId, branchId)) {
                if (offerBranchesIds.isEmpty() || offerBranchesIds.contains(branchId)) {
                    allowedBranches.add(branch);
                    allowedBranchesIds.add(branchId);
                }
            }
        }

        // Exactly one allowed branch is preselected. With zero or several, the branch fields keep
        // whatever was set earlier.
        if (allowedBranches.size() == 1) {
            Branch branch = allowedBranches.get(0);
            document.setFieldValue(branch.bankRecordId, "BranchBankRecordID");
            document.setFieldValue(branch.nameShort, "BranchName");
        }
    }

    @Override
    public IssueNsoPetition getDocument() {
        return document;
    }

    @Override
    public void setDocument(IssueNsoPetition document) {
        this.document = document;
    }

    /**
     * Returns the live list, which later createDocument calls clear and refill.
     */
    public List<String> getAllowedBranchesIds() {
        return allowedBranchesIds;
    }
}
