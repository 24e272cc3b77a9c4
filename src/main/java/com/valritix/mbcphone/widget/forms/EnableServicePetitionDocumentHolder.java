/*
 * Builds or updates a service or tariff connection petition and fills its fields from the tariff,
 * tariff group, service parameters, branch and stored contract data. createDocument picks the
 * document and then runs the fill steps in a fixed order. Tariff data and service params come
 * first, because the description, contract-hint and agreement steps read the Tariff flag, names
 * and AddParams they write. Tariff mode applies when a Tariff was passed to the constructor.
 * Service mode applies when there is no tariff and setServiceParams was called before
 * createDocument. Every helper works on the shared document field.
 */
package com.valritix.mbcphone.widget.forms;

import android.content.Context;
import android.text.TextUtils;

import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.structures.Branch;
import com.valritix.mbcphone.structures.ContractBindingInfo;
import com.valritix.mbcphone.structures.CustomField;
import com.valritix.mbcphone.structures.EnableServicePetition;
import com.valritix.mbcphone.structures.ServiceDocsBlock;
import com.valritix.mbcphone.structures.ServiceParams;
import com.valritix.mbcphone.structures.Tariff;
import com.valritix.mbcphone.structures.TariffGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import app.action.AccountUtils;
import app.action.AmountFormatter;
import app.action.DocumentUtils2;
import app.banking.AccountRegistry;
import app.banking.ConfigKey;
import app.banking.InputFieldType;
import app.resources2.StringIds;
import app.storage.DictionaryDao;
import app.dalrelix.Localization;

/**
 * Набор хелперов для создания заявления и заполнения его полями в рамках сценария
 * подключения тарифа/услуги.
 */
public class EnableServicePetitionDocumentHolder implements IDocumentHolder<EnableServicePetition> {

    /**
     * The petition all fill helpers read and write; createDocument and setDocument replace it.
     */
    private EnableServicePetition document;

    /**
     * Параметры подключаемой услуги.
     */
    private ServiceParams serviceParams;

    /**
     * Идентификатор филиала.
     */
    private final String branchBankRecordId;

    /**
     * Идентификатор договора.
     */
    private String contractId;

    /**
     * Тариф.
     */
    private Tariff tariff;

    /**
     * Группа тарифов.
     */
    private TariffGroup tariffGroup;

    /**
     * Leaves tariff null, so the holder works in service mode once setServiceParams has been
     * called.
     */
    public EnableServicePetitionDocumentHolder(String branchBankRecordId) {
        this.branchBankRecordId = branchBankRecordId;
    }

    /**
     * With a non-null tariff, tariffGroup must also be non-null, since the NEW path reads its name
     * and hasParam.
     */
    public EnableServicePetitionDocumentHolder(
            String branchBankRecordId,
            Tariff tariff,
            TariffGroup tariffGroup,
            String contractId
    ) {
        this.branchBankRecordId = branchBankRecordId;
        this.tariff = tariff;
        this.tariffGroup = tariffGroup;
        this.contractId = contractId;
    }

    @Override
    public EnableServicePetition getDocument() {
        return document;
    }

    @Override
    public void setDocument(EnableServicePetition document) {
        this.document = document;
    }

    public EnableServicePetition createDocument(EnableServicePetition template,
                                                String documentNumber,
                                                long sessionDate,
                                                String scenarioId) {

        // EDIT fills the given template in place. Any other scenario id gets a new, empty
        // petition, and only NEW also gets the header fields from setupNewDocument.
        EnableServicePetition document = ("EDIT".equals(scenarioId)) ? template : new EnableServicePetition();
        this.document = document;

        if ("NEW".equals(scenarioId)) {
            setupNewDocument(documentNumber, sessionDate);
        }

        // Tariff and service steps run before the later fills, which read the Tariff flag,
        // ServiceName, ServiceDesc and AddParams that these steps write.
        addTariffDataIfNeeded(scenarioId);
        addServiceParamsIfNeeded(scenarioId);

        fillServiceDescription();
        fillDboContractFieldsIfNeeded(scenarioId);
        fillAgreementData();

        return this.document;
    }

    private void fillAgreementData() {
        String tariffIndicator = document.getMetaField("Tariff").asString("");
        // Only the exact string "1" counts as tariff; the tariff path writes 1 and the service
        // path writes 0.
        final boolean isTariff = "1".equals(tariffIndicator);
        document.setFieldValue(getAgreementTermsHeader(isTariff), "AgreementTermsHeader");
        document.setFieldValue(getAgreementText(isTariff), "AgreementText");
    }

    private String getAgreementText(final boolean isTariff) {
        String group = isTariff ? "Tariffs" : "ServiceManagement";
        ConfigKey nameKey = isTariff ? ConfigKey.TARIFFS_AGREEMENT_NAME : ConfigKey.SERVICES_AGREEMENT_NAME;
        // Tariffs and services read their agreement name and text from separate settings groups
        // and config keys.
        return DocumentUtils2.getSignAgreementText(group, nameKey, StringIds.serviceActivationAgreementText);
    }

    private String getAgreementTermsHeader(final boolean isTariff) {
        String group = isTariff ? "Tariffs" : "ServiceManagement";
        ConfigKey nameKey = isTariff ? ConfigKey.TARIFFS_AGREEMENT_DIALOG_TITLE : ConfigKey.SERVICES_AGREEMENT_DIALOG_TITLE;
        // The header is read straight from the dictionary settings of the matching group.
        return MBSClient.instance.pushManager.getDictionary().getSetting(group, nameKey.toString());
    }

    /**
     * Синхронизирует состояние дкоумента с параметрами услуги выбранной
     * пользователем и передаваемой при создании документа.
     *
     * @param actionId Текущий сценарий.
     */
    private void addServiceParamsIfNeeded(final String actionId) {
        // Runs only in service mode. In tariff mode this step does nothing, even if serviceParams
        // is set.
        if (tariff == null && serviceParams != null) { // услуга
            if ("NEW".equals(actionId)) { // заявление на подключение услуги - новый документ
                document.setFieldValue(serviceParams.code, "ServiceId");
                document.setFieldValue(0, "Tariff");
                List<CustomField> addParams = new ArrayList<>();
                // Main fields come before footer fields in the new AddParams list.
                addParams.addAll(serviceParams.mainFields.values());
                addParams.addAll(serviceParams.footerFields.values());
                document.setFieldValue(addParams, "AddParams");

                //добавление блоков печатных форм
                if (serviceParams.active) {
                    List<ServiceDocsBlock> attachments = new ArrayList<>();
                    attachments.addAll(serviceParams.mainBlocks.values());
                    attachments.addAll(serviceParams.footerBlocks.values());
                    document.setFieldValue(attachments, "Attachments");
                }
            } else { // редактирование заявления на услугу из списка
                // For an existing petition, the stored fields and attachment blocks are reconciled
                // with the current service definition rather than replaced.
                updateCustomFields();
                if (serviceParams.active) {
                    updateAttachments();
                } else {
                    document.setFieldValue(null, "Attachments");
                }
                if (!serviceParams.required) {
                    document.setFieldValue(null, "Accounts");
                }
                String contactPerson = document.getStringValue("ContactPersonName");
                String contactPhone = document.getStringValue("ContactPersonPhone");
                final String addContact;
                // AddContact becomes "1" when either the contact name or the contact phone is
                // non-empty. For example, a phone with no name still gives "1".
                if (TextUtils.isEmpty(contactPerson) && TextUtils.isEmpty(contactPhone)) {
                    addContact = "0";
                } else {
                    addContact = "1";
                }
                document.setFieldValue(addContact, "AddContact");
            }

            document.setFieldValue(serviceParams.name, "ServiceName");
            document.setFieldValue(serviceParams.label, "ServiceDesc");
            document.setFieldValue(serviceParams.hint, "ConText");

            List<ServiceDocsBlock> docsFields = (List<ServiceDocsBlock>) document.getMetaField("Attachments").value;
            // Active services always end up with at least one attachment block; when the list is
            // null or empty, a single block built with null arguments is inserted.
            boolean shouldAddEmptyDocsFields = serviceParams.active && (docsFields == null || docsFields.isEmpty());
            if (shouldAddEmptyDocsFields) {
                ServiceDocsBlock docField = new ServiceDocsBlock(null, null);
                List<ServiceDocsBlock> blocks = new ArrayList<>(Collections.singletonList(docField));
                document.setFieldValue(blocks, "Attachments");
            }
        }
    }

    /**
     * Синхронизирует состояние дкоумента с параметрами тарифа выбранной
     * пользователем и передаваемого при создании документа.
     *
     * @param actionId Текущий сценарий.
     */
    private void addTariffDataIfNeeded(final String actionId) {
        // Only a new petition copies tariff data; EDIT and other scenarios keep what the template
        // already holds.
        if ("NEW".equals(actionId)) { // заявление на подключение тарифа - новый документ
            if (tariff != null) {
                document.setFieldValue(tariff.id, "ServiceId");
                document.setFieldValue(tariff.name, "ServiceName");
                document.setFieldValue(tariffGroup.name, "ServiceTypeName");
                document.setFieldValue(tariff.description, "ServiceDesc");
                document.setFieldValue(1, "Tariff");
                document.setFieldValue(tariff.connectText, "ConText");
                document.setFieldValue(tariff.addParams, "AddParams");
                // ParamName is written only when the group declares a parameter, so otherwise it
                // keeps any earlier value.
                if (tariffGroup.hasParam) {
                    document.setFieldValue(tariffGroup.paramText, "ParamName");
                }
            }
        }
    }

    private void fillDboContractFieldsIfNeeded(final String actionId) {
        // Read before the guard, so the AddParams meta field must exist even when the method
        // returns early.
        List<CustomField> dynProperties =
                (List<CustomField>) document.getMetaField("AddParams").value;
        if (!"NEW".equals(actionId) || serviceParams == null || dynProperties == null) {
            return;
        }

        //Поиск и подстановка данных договора ДБО для новых документов.
        DictionaryDao databaseAccess = MBSClient.instance.databaseManager;
        ContractBindingInfo contractBindingInfo = null;
        int contractCount =
                databaseAccess.countRows(
                        "ContractBindingInfo",
                        "CustomerBankRecordID = ? AND BranchBankRecordID = ?",
                        new String[]{document.customerBankRecordId, document.branchBankRecordId}
                );
        // The contract is looked up only when exactly one binding matches this customer and
        // branch. A count of 0 or 2 leaves every hint as it is.
        if (contractCount == 1) { //Только в случае однозначного определения контракта
            contractBindingInfo = databaseAccess.findContractBinding(document.customerBankRecordId,
                    document.branchBankRecordId);
        }
        if (contractBindingInfo != null) { //Если найден ровно один контракт
            for (CustomField field : dynProperties) {
                // Only DBO_CONTRACT inputs receive the contract number, and it goes into the hint,
                // not the value.
                if (field.type == InputFieldType.DBO_CONTRACT) {
                    field.hint = contractBindingInfo.contractNumber;
                }
            }
        }
    }

    private void fillServiceDescription() {
        // ServiceDescriptionText: "Услуга%название% - %описание%", "Тариф% тарифная группа% - %описание%"

        final String metaField = this.document.getMetaField("Tariff").asString("");
        final boolean isTariff = "1".equals(metaField);

        final Context context = MBSClient.instance;
        final String title;
        if (isTariff) {
            title = Localization.getLocalizedString(context, StringIds.tariff);
        } else {
            title = Localization.getLocalizedString(context, StringIds.service);
        }

        final String description;
        // A tariff is described by its group name, a service by its own name; both are joined with
        // ServiceDesc by " - ", and the localized title is then put in front with a space.
        if (isTariff) {
            description = AmountFormatter.join(" - ",
                    document.getStringValue("ServiceTypeName"),
                    document.getStringValue("ServiceDesc"));
        } else {
            description = AmountFormatter.join(" - ",
                    document.getStringValue("ServiceName"),
                    document.getStringValue("ServiceDesc"));
        }

        final String serviceDescription = AmountFormatter.join(" ", title, description);

        this.document.setFieldValue(serviceDescription, "ServiceDescriptionText");
    }

    private void setupNewDocument(final String customDocumentNumber, final long sessionDate) {
        String documentNumber = customDocumentNumber;
        // A new petition starts with status 0 and today's session date, plus the customer id taken
        // from the current account context.
        document.setFieldValue(0, "Status");

        // A null number is stored as "" so the field always holds a string.
        if (documentNumber == null) {
            documentNumber = "";
        }
        document.setFieldValue(documentNumber, "DocumentNumber");

        final String customerBankRecordId = AccountUtils.getCurrentCustomerId();
        document.setFieldValue(customerBankRecordId, "CustomerBankRecordID");

        document.setFieldValue(sessionDate, "DocumentDate");

        document.setFieldValue(branchBankRecordId, "BranchBankRecordID");
        document.setFieldValue(contractId, "ContractID");

        String branchName = "";
        final AccountRegistry accountRegistry =
                (AccountRegistry) MBSClient.instance.notificationController.accountRegistry;
        final Branch branch = accountRegistry.findBranch(branchBankRecordId);
        // An unknown branch id gives an empty BranchName instead of failing.
        if (branch != null) {
            branchName = branch.nameShort;
        }

        document.setFieldValue(branchName, "BranchName");
    }

    /**
     * Синхронизирует блоки печатных форм, определенные в документе,
     * с параметрами услуги.
     */
    @SuppressWarnings("unchecked")
    private void updateAttachments() {
        List<ServiceDocsBlock> oldDocs =
                (List<ServiceDocsBlock>) document.getMetaField("Attachments").value;
        final List<ServiceDocsBlock> newDocs;
        if (oldDocs == null) {
            newDocs = new ArrayList<>();
        } else {
            newDocs = oldDocs;
        }
        // Service blocks are keyed by code, main first and footer second, so a footer block
        // replaces a main block with the same code.
        Map<String, ServiceDocsBlock> blocks = new HashMap<>();
        blocks.putAll(this.serviceParams.mainBlocks);
        blocks.putAll(this.serviceParams.footerBlocks);

        ListIterator<ServiceDocsBlock> iterator;
        iterator = newDocs.listIterator();
        while (iterator.hasNext()) {
            ServiceDocsBlock next = iterator.next();
            // Blocks with an empty code are kept unchanged and never matched against the service.
            if (TextUtils.isEmpty(next.code)) {
                continue;
            }
            ServiceDocsBlock remove = blocks.get(next.code);
            // A matching block keeps its own identity and stored state but takes its title,
            // description, order, required flag and templates from the service. A block whose code
            // the service no longer defines is removed. For example, stored A,B against service
            // A,C gives A updated, then C appended.
            if (remove != null) {
                next.title = remove.title;
                next.description = remove.description;
                next.sortOrder = remove.sortOrder;
                next.required = remove.required;
                next.templates = remove.templates;
                //стираем ключ, чтобы в следующем цикле не добавить его в список повторно
                blocks.remove(remove.code);
            } else {
                iterator.remove();
            }
        }
        // Blocks left in the map are new to this document. They are appended in HashMap order,
        // which is not defined, so sortOrder carries the intended order.
        newDocs.addAll(blocks.values());
        document.setFieldValue(newDocs, "Attachments");
    }

    /**
     * Синхронизирует поля, определенные в документе
     * с программными кодами услуг.
     */
    @SuppressWarnings("unchecked")
    private void updateCustomFields() {
        // A null list is replaced with a new one; otherwise the stored list is changed in place
        // and stored again.
        List<CustomField> oldFields =
                (List<CustomField>) document.getMetaField("AddParams").value;
        final List<CustomField> newFields;
        if (oldFields == null) {
            newFields = new ArrayList<>();
        } else {
            newFields = oldFields;
        }
        Map<String, CustomField> fields = new HashMap<>();

        // Fields are keyed by name, main first and footer second, so on a duplicate name the
        // footer definition wins.
        fields.putAll(this.serviceParams.mainFields);
        fields.putAll(this.serviceParams.footerFields);

        ListIterator<CustomField> iterator;
        iterator = newFields.listIterator();
        while (iterator.hasNext()) {
            CustomField next = iterator.next();
            CustomField remove = fields.get(next.name);
            if (remove != null) {
                next.required = remove.required;
                next.order = remove.order;
                next.label = remove.label;
                next.pattern = remove.pattern;
                next.mask = remove.mask;
                next.defaultValue = remove.defaultValue;
                // The hint is copied only when the input type changes, so a hint already set on an
                // unchanged field, such as a filled-in contract number, survives the sync.
                if (next.type != remove.type) {
                    next.type = remove.type;
                    next.hint = remove.hint;
                }
                //стираем ключ, чтобы в следующем цикле не добавить его в список повторно
                fields.remove(remove.name);
            } else {
                // Fields the service no longer defines are dropped; every field left in the map is
                // appended after the loop.
                iterator.remove();
            }
        }
        newFields.addAll(fields.values());
        document.setFieldValue(newFields, "AddParams");
    }

    /**
     * Must be called before createDocument for service mode; a null here makes both service steps
     * do nothing.
     */
    public void setServiceParams(final ServiceParams serviceParams) {
        this.serviceParams = serviceParams;
    }

}
