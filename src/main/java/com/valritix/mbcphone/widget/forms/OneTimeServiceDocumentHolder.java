/*
 * Prepares the one-time service document that a form edits. createDocument picks the document to
 * work on by scenario: the passed one, a copy of it, or a new one. It then fills header fields,
 * branch, service type data, contract hints and agreement texts in a fixed order.
 * setOneTimeServiceType must be called first, since most steps read the service type. Attachments
 * and custom fields already on the document are merged with the type's current definitions,
 * matched by code or name.
 */
package com.valritix.mbcphone.widget.forms;

import android.os.Bundle;
import android.text.TextUtils;

import app.action.AccountUtils;
import app.action.DocumentUtils2;
import app.banking.AccountRegistry;
import app.banking.ConfigKey;
import app.banking.InputFieldType;
import app.resources2.StringIds;
import app.storage.DictionaryDao;

import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.structures.Account;
import com.valritix.mbcphone.structures.Branch;
import com.valritix.mbcphone.structures.ContractBindingInfo;
import com.valritix.mbcphone.structures.CustomField;
import com.valritix.mbcphone.structures.OneTimeService;
import com.valritix.mbcphone.structures.OneTimeServiceType;
import com.valritix.mbcphone.structures.ServiceDocsBlock;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

public class OneTimeServiceDocumentHolder implements IDocumentHolder<OneTimeService>
{
    private OneTimeService document;
    private OneTimeServiceType oneTimeServiceType;

    public void setOneTimeServiceType(OneTimeServiceType oneTimeServiceType)
    {
        this.oneTimeServiceType = oneTimeServiceType;
    }

    /**
     * EDIT works on toCopy itself, so toCopy must be non-null there. NEW, or a null toCopy in any
     * other scenario, gives a fresh document. Any other scenario, such as COPY, copies toCopy.
     */
    public OneTimeService createDocument(OneTimeService toCopy, String docNumber, long date,
        AccountRegistry bankData, String scenario, String sourceBranchRecordId)
    {
        if ("EDIT".equals(scenario))
            document = toCopy;
        else if (("NEW".equals(scenario)) || (toCopy == null))
            document = new OneTimeService();
        else {
            document = new OneTimeService(toCopy);
        }

        // Non-edit documents get status 0, the given number or an empty string, and the current
        // customer id. The date is set in every scenario.
        if (!"EDIT".equals(scenario))
        {
            document.setFieldValue(Integer.valueOf(0), "Status");
            document.setFieldValue(docNumber == null ? "" : docNumber, "DocumentNumber");
            document.setFieldValue(AccountUtils.getCurrentCustomerId(), "CustomerBankRecordID");
        }
        document.setFieldValue(Long.valueOf(date), "DocumentDate");

        setupBranch(bankData, sourceBranchRecordId);

        addOneTimeServiceType(scenario, bankData);

        // This runs after addOneTimeServiceType because it reads the AddParams list that
        // setupRequisites writes.
        fillDboContractFieldsIfNeeded(scenario);

        fillAgreementData();

        return document;
    }

    @Override
    public OneTimeService getDocument()
    {
        return document;
    }

    @Override
    public void setDocument(OneTimeService document)
    {
        this.document = document;
    }

    /**
     * A branch id already on the document overrides the passed one. Only branches passing both
     * license filters are candidates. If none matches the id, the first candidate is used. With no
     * candidates, all three branch fields become empty strings.
     */
    private void setupBranch(AccountRegistry bankData, String sourceBranchRecordId)
    {
        if (!TextUtils.isEmpty(document.branchBankRecordId))
        {
            sourceBranchRecordId = document.branchBankRecordId;
        }
        Bundle args = new Bundle(2);
        args.putBoolean("OnlyBranchesWithLicenseAdvanced", true);
        args.putBoolean("onlyWithOneTimeServiceLicense", true);
        List<Branch> branches = DocumentUtils2.filterBranches(bankData, args);
        Branch branch = null;

        for (Branch b : branches)
        {
            // The loop does not stop at a match, so with repeated ids the last matching branch
            // wins.
            if (b.bankRecordId.equals(sourceBranchRecordId))
            {
                branch = b;
            }
        }
        if ((branch == null) && (branches.size() > 0))
        {
            branch = (Branch)branches.get(0);
        }
        String bankRecordId = "";
        String bankName = "";
        String bankBIC = "";

        if (branch != null)
        {
            bankRecordId = branch.bankRecordId;
            bankName = branch.nameShort;
            bankBIC = branch.bic;
        }
        document.setFieldValue(bankRecordId, "BranchBankRecordID");
        document.setFieldValue(bankName, "BranchName");
        document.setFieldValue(bankBIC, "BranchBIC");
    }

    private void addOneTimeServiceType(String scenario, AccountRegistry bankData)
    {
        // EDIT and COPY keep the stored service type id and only refresh derived values. Other
        // scenarios take the id and the attachment blocks directly from the type.
        if (("EDIT".equals(scenario)) || ("COPY".equals(scenario)))
        {
            String contactName = document.getStringValue("ContactPersonName");
            String phone = document.getStringValue("ContactPersonPhone");

            // AddContact becomes "1" when either the contact name or the phone is non-empty, and
            // "0" otherwise.
            boolean addContact = (!TextUtils.isEmpty(contactName)) || (!TextUtils.isEmpty(phone));
            document.setFieldValue(addContact?"1":"0", "AddContact");

            if (oneTimeServiceType.enabled)
            {
                updateAttachments();
            }
            else
                document.setFieldValue(null, "Attachments");
        }
        else
        {
            document.setFieldValue(oneTimeServiceType.code, "OneTimeServiceTypeID");
            if (oneTimeServiceType.enabled)
            {
                document.setFieldValue(oneTimeServiceType.attachmentBlocks, "Attachments");
            }
        }
        document.setFieldValue(oneTimeServiceType.name, "OneTimeServiceTypeName");
        document.setFieldValue(oneTimeServiceType.description, "ServiceDescription");

        List attachments = (List)document.getMetaField("Attachments").value;
        // When attachments are enabled, a missing or empty list is replaced by a mutable list
        // holding one blank block, so the form always shows at least one attachment entry.
        if (oneTimeServiceType.enabled)
        {
            boolean missing = (attachments == null) || (attachments.isEmpty());
            if (missing)
            {
                attachments = new ArrayList(
                        Collections.singletonList(new ServiceDocsBlock(null, null))
                );
                document.setFieldValue(attachments, "Attachments");
            }
        }

        setupRequisites();

        setupAccounts(bankData);
    }

    /**
     * Example: stored blocks have codes A, B and an empty code, and the type defines A and C.
     * Block A takes the definition's title, description, sort order, required flag and templates.
     * Block B is removed, the block with the empty code stays, and C is appended. If the type
     * defines a code twice, the later definition is the one kept in the map.
     */
    private void updateAttachments()
    {
        List attachments = (List)document.getMetaField("Attachments").value;
        if (attachments == null) {
            attachments = new ArrayList();
        }
        List<ServiceDocsBlock> serviceAttaches = oneTimeServiceType.attachmentBlocks;

        if (serviceAttaches == null) {
            serviceAttaches = new ArrayList();
        }
        Map attachesByCode = new HashMap();
        for (ServiceDocsBlock attachmentBlock : serviceAttaches) {
            attachesByCode.put(attachmentBlock.code, attachmentBlock);
        }
        ListIterator iterator = ((List)attachments).listIterator();
        while (iterator.hasNext())
        {
            ServiceDocsBlock attachment = (ServiceDocsBlock)iterator.next();
            if (!TextUtils.isEmpty(attachment.code))
            {
                ServiceDocsBlock attachesDefinition = 
                        (ServiceDocsBlock)attachesByCode.get(attachment.code);
                if (attachesDefinition != null)
                {
                    attachment.title = attachesDefinition.title;
                    attachment.description = attachesDefinition.description;
                    attachment.sortOrder = attachesDefinition.sortOrder;
                    attachment.required = attachesDefinition.required;
                    attachment.templates = attachesDefinition.templates;
                    // Removing the matched definition leaves only unused ones to append. A second
                    // stored block with the same code then finds no definition and is removed.
                    attachesByCode.remove(attachesDefinition.code);
                } else {
                    iterator.remove();
                }
            }
        }
        attachments.addAll(attachesByCode.values());
        document.setFieldValue(attachments, "Attachments");
    }

    /**
     * Runs the same merge for custom fields, keyed by name, except that every stored field without
     * a definition is dropped. Type and hint are replaced only when the type differs, so a stored
     * hint is kept while the type stays the same.
     */
    private void setupRequisites()
    {
        List customFields = (List)document.getMetaField("AddParams").value;
        if (customFields == null) {
            customFields = new ArrayList();
        }
        Map newRequisites = oneTimeServiceType.fieldsByName == null ? 
                Collections.emptyMap() : new HashMap(oneTimeServiceType.fieldsByName);

        ListIterator iterator = customFields.listIterator();
        while (iterator.hasNext())
        {
            CustomField requisite = (CustomField)iterator.next();
            CustomField correspondingDefinition = (CustomField)newRequisites.get(requisite.name);
            if (correspondingDefinition != null)
            {
                requisite.required = correspondingDefinition.required;
                requisite.order = correspondingDefinition.order;
                requisite.label = correspondingDefinition.label;
                requisite.pattern = correspondingDefinition.pattern;
                requisite.mask = correspondingDefinition.mask;
                requisite.defaultValue = correspondingDefinition.defaultValue;
                requisite.helpText = correspondingDefinition.helpText;
                if (requisite.type != correspondingDefinition.type)
                {
                    requisite.type = correspondingDefinition.type;
                    requisite.hint = correspondingDefinition.hint;
                }

                newRequisites.remove(correspondingDefinition.name);
            } else {
                iterator.remove();
            }
        } //while(iterator.hasNext())
        customFields.addAll(newRequisites.values());
        document.setFieldValue(customFields, "AddParams");
    }

    /**
     * The Accounts field is cleared unless the type has archived set and at least one matching
     * account is available.
     */
    private void setupAccounts(AccountRegistry bankData)
    {
        List accounts = DocumentUtils2.filterAccounts(bankData, 
                DocumentUtils2.buildOneTimeServiceArgs(document.branchBankRecordId, null, 
                        oneTimeServiceType));

        if ( (!oneTimeServiceType.archived) || (accounts.isEmpty()))
        {
            document.setFieldValue(null, "Accounts");
        }
        List filteredAccounts = (List)document.getMetaField("Accounts").value;

        // The stored selection is narrowed to the available account numbers. When exactly one
        // account is available it is selected by default. Example: available [a] with no selection
        // gives [a]. With two or more accounts and an empty selection, the field is left
        // unchanged.
        if ((oneTimeServiceType.archived) && ((accounts.size() <= 1) || 
            ((filteredAccounts != null) && (!filteredAccounts.isEmpty()))))
        {
            ArrayList allAccounts = new ArrayList(accounts.size());
            // The stored selection is compared against each available account's ownerName value.
            for (Iterator localIterator = accounts.iterator(); localIterator.hasNext(); ) { Account account = (Account)localIterator.next();
              allAccounts.add(account.ownerName);
            }
            if (filteredAccounts != null)
            {
                filteredAccounts.retainAll(allAccounts);
            }
            // Example: with one available account and a stored selection of [x], retainAll first
            // removes x, and then the single account is added, giving a one-entry list.
            if (allAccounts.size() == 1)
            {
                if (filteredAccounts == null)
                {
                    filteredAccounts = new ArrayList(1);
                }
                String selectedByDefault = (String)allAccounts.get(0);
                if (!filteredAccounts.contains(selectedByDefault))
                {
                    filteredAccounts.add(selectedByDefault);
                }
            }
            document.setFieldValue(filteredAccounts, "Accounts");
        }
    }

    /**
     * Applies only to non-edit scenarios that have an AddParams list. The contract number becomes
     * the hint of every DBO_CONTRACT field only when exactly one binding row exists for this
     * customer and branch. With zero or several rows, the hints stay as they are.
     */
    private void fillDboContractFieldsIfNeeded(String scenario)
    {
        List customFields = (List)document.getMetaField("AddParams").value;
        if ((!"EDIT".equals(scenario)) && (customFields != null))
        {
            ContractBindingInfo contractBindingInfo = null;
            DictionaryDao databaseManager = MBSClient.instance.databaseManager;
            boolean hasSingleContract = databaseManager.countRows(
                    "ContractBindingInfo", 
                    "CustomerBankRecordID = ? AND BranchBankRecordID = ?",
                    new String[] { document.customerBankRecordId, document.branchBankRecordId }) == 1;

            if (hasSingleContract)
            {
                contractBindingInfo = databaseManager.findContractBinding(
                        document.customerBankRecordId, document.branchBankRecordId);
            }
            if (contractBindingInfo != null)
            {
                for (Object value : customFields) {
                    CustomField field = (CustomField)value;
                    if (field.type == InputFieldType.DBO_CONTRACT)
                        field.hint = contractBindingInfo.contractNumber;
                }
            }
        }
    }

    private String getAgreementText()
    {
        return DocumentUtils2.getSignAgreementText(
                "OneTimeService", 
                ConfigKey.ONE_TIME_SERVICE_AGREEMENT_NAME, StringIds.serviceAgreementText);
    }

    private String getAgreementTermsHeader()
    {
        return MBSClient.instance.pushManager.getTexts().getSetting(
                "OneTimeService", ConfigKey.ONE_TIME_SERVICE_AGREEMENT_DIALOG_TITLE.toString());
    }

    /**
     * The header comes from the push manager's text settings and the body from DocumentUtils2.
     * ConText takes the service type's comment, so the type must already be set.
     */
    private void fillAgreementData()
    {
        document.setFieldValue(getAgreementTermsHeader(), "AgreementTermsHeader");
        document.setFieldValue(getAgreementText(), "AgreementText");
        document.setFieldValue(this.oneTimeServiceType.comment, "ConText");
    }
}
