/*
 * Builds and holds the FreeDocumentToBank that the edit form works on. createDocument either
 * reuses the given document in EDIT mode, refreshing only its branch name, or creates a new one
 * filled from the current customer and, in REPLY mode, from the source conversation message. For
 * new documents the branch is picked by setupBranchData, which accepts only branches the customer
 * holds the advanced right for. getDocument returns whatever createDocument or setDocument stored
 * last.
 */
package com.valritix.mbcphone.widget.forms;

import android.text.TextUtils;

import app.action.AccountUtils;
import app.banking.AccountRegistry;
import app.banking.ConfigKey;
import app.banking.FormState;
import app.bank.response.TaggedHolder;

import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.structures.Branch;
import com.valritix.mbcphone.structures.Conversation;
import com.valritix.mbcphone.structures.Customer;
import com.valritix.mbcphone.structures.FreeDocumentToBank;

import java.util.ArrayList;
import java.util.List;

public class FreeDocumentToBankHolder implements IDocumentHolder<FreeDocumentToBank> {
    private FreeDocumentToBank document;

    /**
     * Keeps only the customer's branches that carry the advanced right; a null customer gives an
     * empty list, and every item of the customer must be a Branch.
     */
    private List<Branch> getBranchesWithAdvancedLicenses(Customer jCust) {
        ArrayList<Branch> result = new ArrayList<Branch>();

        if (jCust == null) return result;
        for (Branch branch : (ArrayList<Branch>) jCust.items) {
            if (TaggedHolder.getInstance().hasAdvancedRight(jCust.bankRecordId, branch.bankRecordId)) {
                result.add(branch);
            }
        }

        return result;
    }

    private void setupBranchData(Customer customer, String bankRecordId, boolean bySelect) {
        if (customer == null) return;

        Branch branch = null;

        if (bankRecordId != null) {
            // Ищем по bankRecordId
            for (Branch b : (ArrayList<Branch>) customer.items) {
                if (b.bankRecordId.equals(bankRecordId)) {
                    branch = b;
                    break;
                }
            }
        }

        // Если дополнительных прав нет ищем первое отделение с доп правом
        if (branch == null || !TaggedHolder.getInstance().hasAdvancedRight(customer.bankRecordId, branch.bankRecordId)) {
            List<Branch> branchesWithAdvancedLicenses = getBranchesWithAdvancedLicenses(customer);
            if (branchesWithAdvancedLicenses.isEmpty()) {
                // A customer with no qualifying branch at all raises an error rather than leaving
                // the branch empty.
                throw new IllegalStateException("Not found branch with Advanced license for customer: " + customer);
            }

            // Если bySelect - берем первое
            if (bySelect) {
                branch = branchesWithAdvancedLicenses.get(0);
            } else {
                // Если такое отделение всего одно - берем его
                if (branchesWithAdvancedLicenses.size() == 1) {
                    branch = branchesWithAdvancedLicenses.get(0);
                } else {
                    branch = null;
                }
            }
        }

        if (branch != null) {
            document.setFieldValue(branch.recordId, "Branch_ID");
            document.setFieldValue(branch.bankRecordId, "BranchBankRecordID");
            document.setFieldValue(branch.nameShort, "BranchName");
        }
    }

    public FreeDocumentToBank createDocument(FreeDocumentToBank srcDocument, String docNum, long docDate, AccountRegistry accData, String frm, Conversation srcMessage) {
        // EDIT keeps the caller's object itself, so changes made here land on srcDocument; any
        // other mode, REPLY included, starts from a fresh document.
        document =("EDIT".equals(frm))?srcDocument: new FreeDocumentToBank();
        //First, check mode: in case fresh document, fill it by initial data
        if (!"EDIT".equals(frm)) {
            document.setFieldValue(0, "Status");
            document.setFieldValue(docNum == null ? "" : docNum, "DocumentNumber");
            document.setFieldValue(-1, "ID");
            String customerBankRecordId = AccountUtils.getCurrentCustomerId();
            document.setFieldValue(customerBankRecordId, "CustomerBankRecordID");

            Customer customer = accData.findCustomer(customerBankRecordId);
            document.setFieldValue(docDate, "DocumentDate");

            if ("REPLY".equals(frm)) {

                String replyTitleSetting = MBSClient.instance.pushManager.getFunctionalitySettings().getSetting("FreeDocToBank", ConfigKey.FREE_DOC_TO_BANK_RE_TITLE.toString());
                String title;
                // An empty prefix setting keeps the source title unchanged; otherwise prefix and
                // title are joined by one space, so a prefix Re: and title Query give Re: Query.
                if (TextUtils.isEmpty(replyTitleSetting)) {
                    title = srcMessage.title;
                }
                else {
                    title = String.format("%s %s",replyTitleSetting,srcMessage.title);
                }
                document.setFieldValue(title, "Title");

                document.setFieldValue(srcMessage.text, "Message");
                document.setFieldValue(srcMessage.messageType, "MessageType");
                document.setFieldValue(srcMessage.conversationId, "ConversationID");

                document.setFieldValue(srcMessage.bankRecordId, "ReplyForMessageID");
                document.setFieldValue(srcMessage.signForMessageType, "SignForMessageType");
                // A reply prefers the source message's branch and, if that branch lacks the
                // advanced right, takes the first qualifying one.
                setupBranchData(customer, srcMessage.branchBankRecordId, true);
            } else {
                // A new document names no branch, so one is filled in only when the customer has
                // exactly one qualifying branch.
                setupBranchData(customer, null, false);
            }
        } else {
            // In EDIT mode only the display name is refreshed from the registry; a branch not
            // found there leaves the stored name as it was.
            Branch branch = accData.findBranch(document.branchBankRecordId);
            if (branch != null) {
                document.setFieldValue(branch.nameShort, "BranchName");
            }
        }
        FormState formState = (FormState) MBSClient.instance.notificationController.state;
        // While the form state is not ready, the officials' name and phone are blanked in every
        // mode, EDIT included.
        if(!formState.isReady()) {
            document.setFieldValue("", "SenderOfficials");
            document.setFieldValue("", "PhoneOfficials");
        }

        return document;
    }

    @Override
    public FreeDocumentToBank getDocument() {
        return document;
    }

    @Override
    public void setDocument(FreeDocumentToBank document) { this.document = document; }
}
