package app.fields2;

import android.text.TextUtils;
import android.util.Pair;

import androidx.lifecycle.u0_2;

import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.structures.Account;
import com.valritix.mbcphone.structures.CreditDocs;
import com.valritix.mbcphone.structures.CreditOffer;
import com.valritix.mbcphone.structures.CustomField;
import com.valritix.mbcphone.structures.DocumentAttachment;
import com.valritix.mbcphone.structures.ServiceDocsBlock;
import com.valritix.mbcphone.widget.fields.model.AccountItem;
import com.valritix.mbcphone.widget.fields.model.AttachmentGroup;
import com.valritix.mbcphone.widget.fields.model.AttachmentItem;
import com.valritix.mbcphone.widget.fields.model.DocsTemplateField;
import com.valritix.mbcphone.widget.fields.model.FieldType;
import com.valritix.mbcphone.widget.fields.model.FormField;
import com.valritix.mbcphone.widget.fields.model.GroupOrientation;
import com.valritix.mbcphone.widget.fields.model.FieldContainer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.banking.AccountRegistry;
import app.banking.FormatType;
import app.banking.InputFieldType;

import app.ui.list.UiUtils;

import app.action.AccountUtils;
import app.action.AmountFormatter;
import app.action.DocumentUtils2;

public abstract class FieldModelMapper {

    public static FormField buildFormField(CustomField field, boolean editable, boolean signed) {
        // The contract picker counts as changeable only for an editable, unsigned DBO_CONTRACT
        // field; in that case an empty hint is replaced by the "ContractBindingInfo" placeholder
        // label and the raw hint moves to contractHint.
        boolean dboContractAllowedToChange = field.type == InputFieldType.DBO_CONTRACT && editable && !signed;
        String hint =  dboContractAllowedToChange && TextUtils.isEmpty(field.hint) ?
                DocumentUtils2.getAccountNotSelectedLabel("ContractBindingInfo") :
                field.hint;

        FormField formField = new FormField();

        formField.name = field.name;
        formField.contractHint = dboContractAllowedToChange ? field.hint : "";
        formField.hint = hint;
        formField.label = field.label;
        // Read-only forms show no default value.
        formField.defaultValue = editable ? field.defaultValue : "";
        formField.mask = field.mask;

        // field value type
        FormatType valueType;
        // TEXT becomes masked input only when it has help text and is both required and editable;
        // for example, TEXT with help text, required true and editable false gives STRING.
        if (field.type == InputFieldType.DATE) {
            valueType = FormatType.DATE;
        } else if (field.type == InputFieldType.AMOUNT) {
            valueType = FormatType.AMOUNT;
        } else if (field.type == InputFieldType.TEXT
                   && !TextUtils.isEmpty(field.helpText)
                   && field.required
                   && editable) {
            valueType = FormatType.MASKED_INPUT;
        } else {
            valueType = FormatType.STRING;
        }
        formField.formatType = valueType;

        // field type
        FieldType fieldType;
        // Optional or read-only fields render as plain text, or as a checkbox for CHECKBOX; only
        // required and editable fields get an input widget chosen by type.
        if (!field.required || !editable) {
            if (field.type != InputFieldType.CHECKBOX) {
                fieldType = FieldType.TEXT;
            } else {
                fieldType = FieldType.CHECKBOX;
            }
        } else {
            switch (field.type) {
            case CURRENCY:
            case SPINNER:
            case DBO_CONTRACT:
                fieldType = FieldType.DICTIONARY;
                break;
            case DATE:
                fieldType = FieldType.SELECT_DATE;
                break;
            case CHECKBOX:
                fieldType = FieldType.CHECKBOX;
                break;
            default:
                fieldType = FieldType.EDIT_TEXT;
                break;
            }
        }
        formField.fieldType = fieldType;

        formField.required = editable && field.required;
        formField.helpText = field.helpText;
        // The originals are taken after the placeholder is applied, so a placeholder label becomes
        // the original hint.
        formField.originalHint = formField.hint;
        formField.originalContractHint = formField.contractHint;

        switch (fieldType) {

        case EDIT_TEXT:
            // EDIT_TEXT is reached only when the field is required and editable, so this always
            // sets editable to true; plain TEXT inputs are capped at 2000 characters.
            formField.editable = field.required;
            if (field.type == InputFieldType.TEXT) {
                formField.maxLength = 2000;
            }
            break;

        case DICTIONARY:
            formField.fieldType = FieldType.DICTIONARY;
            // CURRENCY maps to "Currency" and the other two types to "ContractBindingInfo";
            // SPINNER is overridden just below.
            formField.dictionary = (field.type == InputFieldType.CURRENCY) ? "Currency" : "ContractBindingInfo";
            formField.isContract = field.type == InputFieldType.DBO_CONTRACT;
            // Only a required, editable DBO_CONTRACT reaches this case; when the document is
            // already signed, it is opened for free text up to 2000 characters.
            if (field.type == InputFieldType.DBO_CONTRACT && signed) {
                formField.editable = true;
                formField.maxLength = 2000;
            }
            // SPINNER uses the "listprop" dictionary, cannot be typed into and is flagged as a
            // contract, like DBO_CONTRACT.
            if (field.type == InputFieldType.SPINNER) {
                formField.dictionary = "listprop";
                formField.editable = false;
                formField.isContract = true;
            }
            break;

        default:
            break;
        }

        return formField;
    }

    public static ArrayList buildFormFields(List<CustomField> fields, boolean editable, boolean signed) {
        // Null or empty input gives an empty list. The result holds both FormField and
        // FieldContainer items, so it is a raw list.
        ArrayList formFields = new ArrayList(fields != null ? fields.size() : 0);

        if (fields == null || fields.isEmpty()) {
            return formFields;
        }

        // прочитаем информацию о группировках
        Pair<List<CustomField>, Map<String, List<CustomField>>> fieldPair = new Pair(
                new ArrayList<CustomField>(),
                new HashMap<String, ArrayList<CustomField>>()
        );
        // A non-empty pattern names the parent field by its name; such fields are gathered under
        // that key, and the rest are top-level. Children whose pattern matches no top-level name
        // never reach the result.
        for (CustomField field : fields) {
            if (!TextUtils.isEmpty(field.pattern)) {
                if (!fieldPair.second.containsKey(field.pattern)) {
                    fieldPair.second.put(field.pattern, new ArrayList<CustomField>());
                }
                fieldPair.second.get(field.pattern).add(field);
            } else {
                fieldPair.first.add(field);
            }
        }

        // отсортируем поля первого уровня
        Collections.sort(fieldPair.first, CustomField.defaultFactory);

        // Each top-level field is followed directly by its group, if any; for example, checkbox
        // "agree" with two children of pattern "agree" gives [agree, container agree holding both
        // children].
        for (CustomField field : fieldPair.first) {
            FormField formField = buildFormField(field, editable, signed);
            formFields.add(formField);

            if (!fieldPair.second.containsKey(field.name)) {
                continue;
            }

            List<CustomField> nested = fieldPair.second.get(field.name);
            Collections.sort(nested, CustomField.defaultFactory);
            FieldContainer group = new FieldContainer(field.name);
            group.orientation = GroupOrientation.VERTICAL;
            // группа не отображается, если поле - чекбокс и он не отмечен
            boolean showFields = !(formField.fieldType == FieldType.CHECKBOX &&
                                   !"1".equals(formField.hint));
            group.visible = showFields;
            for (CustomField nestedField : nested) {
                FormField nestedFormField = buildFormField(nestedField, editable, signed);
                // если видимость выключена, очищаем все содержимое полей
                if (!showFields) {
                    nestedFormField.hint = "";
                    nestedFormField.contractHint = "";
                }
                // Each child keeps a back-reference to its container, so it can be found from the
                // field.
                nestedFormField.container = group;
                group.addField(nestedFormField);
            }
            formFields.add(group);
        }

        return formFields;
    }

    /**
     * The id is looked up as an account number. When no account is found, the item has only the id
     * and that id in decimal as its name, e.g. 1042 gives name "1042", and its key is left unset.
     */
    public static AccountItem buildAccountFieldById(int accountId) {
        Account account =
            ((AccountRegistry) MBSClient.instance.notificationController.accountRegistry).findAccountByNumber(accountId);
        AccountItem field = (account != null) ? toAccountField(account) : null;
        if (field == null) {
            field = new AccountItem();
            field.accountId = accountId;
            field.name = String.valueOf(accountId);
        }
        return field;
    }

    /**
     * Each number is searched within the current customer's group. Output keeps input order and
     * size, and a missing account becomes an item whose key is the raw number and whose name is
     * the masked number.
     */
    public static ArrayList<AccountItem> buildAccountFields(List<String> accountNumbers) {
        ArrayList<AccountItem> accountFields = new ArrayList<AccountItem>(accountNumbers != null ? accountNumbers.size() : 0);

        if (accountNumbers == null || accountNumbers.isEmpty()) {
            return accountFields;
        }

        for (String accountNumber : accountNumbers) {
            Account account = ((AccountRegistry) MBSClient.instance.notificationController.accountRegistry).findAccountInGroup(accountNumber, AccountUtils.getCurrentCustomerId());
            AccountItem accountItem = (account != null) ? toAccountField(account) : null;
            if (accountItem == null) {
                accountItem = new AccountItem();
                accountItem.key = accountNumber;
                accountItem.name = AccountUtils.maskAccountNumber(accountNumber);
            }
            accountFields.add(accountItem);
        }

        return accountFields;
    }

    /**
     * The key comes from ownerName, and the display name is branchName or, when that is empty, the
     * masked ownerName.
     */
    public static AccountItem toAccountField(Account account) {
        AccountItem field = new AccountItem();

        field.accountId = account.recordId;
        field.key = account.ownerName;
        field.name = TextUtils.isEmpty(account.branchName)
            ? AccountUtils.maskAccountNumber(account.ownerName) : account.branchName;

        // Balance and currency symbol are filled only when u0_2.y() returns true; otherwise they
        // keep the AccountItem defaults.
        if (u0_2.y()) {
            field.rest = account.openingBalance;
            field.currency = AmountFormatter.getCurrencySymbol(account.currency.isoCode);
        }

        return field;
    }

    /**
     * Collects each item's key in order. Fallback items from buildAccountFieldById have no key, so
     * they add whatever default the key field holds.
     */
    public static ArrayList<String> getAccountNumbers(List<AccountItem> fields) {
        ArrayList<String> numbers = new ArrayList<String>(fields != null ? fields.size() : 0);

        if (fields == null || fields.isEmpty()) {
            return numbers;
        }

        for (AccountItem field : fields) {
            numbers.add(field.key);
        }

        return numbers;
    }

    /**
     * docsBlocks must be non-null whenever orderBlocks is non-empty, because it is read for every
     * block.
     */
    public static ArrayList<AttachmentGroup> buildCreditBlocks(Map<String, CreditOffer.DocsBlock> docsBlocks,
                                                               List<CreditDocs.Block> orderBlocks) {
        ArrayList<AttachmentGroup> groups = new ArrayList<AttachmentGroup>(orderBlocks != null ? orderBlocks.size() : 0);

        if (orderBlocks == null || orderBlocks.isEmpty()) {
            return groups;
        }

        for (CreditDocs.Block orderBlock : orderBlocks) {
            AttachmentGroup group = new AttachmentGroup();
            group.label = orderBlock.label;
            group.title = orderBlock.description;
            group.attachments = toAttachments(orderBlock.attachments);

            // Metadata is matched by block label. A block without a match gets an empty template
            // list, and its order, required, hint and maxSize stay at defaults.
            CreditOffer.DocsBlock docsBlock = docsBlocks.get(orderBlock.label);
            if (docsBlock != null) {
                group.order = docsBlock.order;
                group.required = docsBlock.required;
                group.hint = docsBlock.hint;
                // maxSize is scaled by 1024 and truncated toward zero, e.g. 2.5 gives 2560 and
                // 0.0015 gives 1.
                group.maxSize = (long) (docsBlock.maxSize * 1024);

                group.items = new ArrayList<DocsTemplateField>(docsBlock.templates != null
                    ? docsBlock.templates.size() : 0);
                if (docsBlock.templates != null) {
                    for (CreditOffer.DocsBlock.Template template : docsBlock.templates) {
                        DocsTemplateField templateField = new DocsTemplateField(template.id, template.name,
                            template.comment);
                        group.items.add(templateField);
                    }
                }
            } else {
                group.items = new ArrayList<DocsTemplateField>(0);
            }

            groups.add(group);
        }

        return groups;
    }

    public static ArrayList<AttachmentGroup> buildServiceBlocks(List<ServiceDocsBlock> orderBlocks) {
        ArrayList<AttachmentGroup> groups = new ArrayList<AttachmentGroup>(orderBlocks != null ? orderBlocks.size() : 0);

        if (orderBlocks == null || orderBlocks.isEmpty()) {
            return groups;
        }

        // This sorts the caller's list in place, so the argument's order changes too.
        Collections.sort(orderBlocks, ServiceDocsBlock.SORT_ORDER);

        for (ServiceDocsBlock orderBlock : orderBlocks) {
            AttachmentGroup group = new AttachmentGroup();
            group.label = orderBlock.code;
            group.title = orderBlock.title;
            group.attachments = toAttachments(orderBlock.attachments);
            group.required = orderBlock.required;
            group.hint = orderBlock.description;

            group.items = new ArrayList<DocsTemplateField>(orderBlock.templates != null ? orderBlock.templates.size() : 0);
            if (orderBlock.templates != null) {
                // Service templates map type, label and content onto the id, name and comment
                // slots of DocsTemplateField.
                for (ServiceDocsBlock.Template template : (List<ServiceDocsBlock.Template>) orderBlock.templates) {
                    DocsTemplateField templateField = new DocsTemplateField(template.type, template.label,
                        template.content);
                    group.items.add(templateField);
                }
            }

            groups.add(group);
        }

        return groups;
    }

    public static ArrayList<AttachmentItem> toAttachments(List<DocumentAttachment> items) {
        ArrayList<AttachmentItem> attachments = new ArrayList<AttachmentItem>(items != null ? items.size() : 0);

        if (items == null || items.isEmpty()) {
            return attachments;
        }

        for (DocumentAttachment item : items) {
            String attachmentId = item.getMetaField("AttachmentID").getStringValue(null);
            String tempId = item.getMetaField("AttachmentTempID").getStringValue(null);
            String name = item.getMetaField("FileName").getStringValue(null);
            String filePath = item.getMetaField("FilePath").getStringValue(null);
            double fileSize = UiUtils.fieldValue(0.0, item.getMetaField("FileSize"));
            String crc = item.getMetaField("CRC").getStringValue(null);
            String comment = item.getMetaField("Comment").getStringValue(null);

            AttachmentItem attachment = new AttachmentItem(name, filePath, fileSize, tempId);
            attachment.id = attachmentId;
            attachment.crc = crc;
            attachment.comment = comment;
            attachments.add(attachment);
        }

        return attachments;
    }

    /**
     * Copies edited values (what was typed or picked, else the hint shown) back into the source
     * fields' hints, matched by name; fields without a generated form field keep their hint.
     */
    public static void applyFieldValues(Map<String, FormField> generatedFields, List<CustomField> fields) {

        if (fields == null || fields.isEmpty()) {
            return;
        }

        for (CustomField field : fields) {
            FormField formField = generatedFields.get(field.name);

            if (formField != null) {
                // A DBO_CONTRACT that was not editable takes the contract hint back. Otherwise a
                // non-empty typed value wins over the shown hint; for example, value "" and hint
                // "12" give "12". generatedFields must be non-null when fields is non-empty.
                field.hint = (field.type == InputFieldType.DBO_CONTRACT && !formField.editable) ?
                    formField.contractHint : TextUtils.isEmpty(formField.value) ? formField.hint : formField.value;
            }
        }
    }

    /**
     * Only label, title and attachments go back; order, required, hint, maxSize and templates set
     * by buildCreditBlocks are not carried over.
     */
    public static ArrayList<CreditDocs.Block> toCreditDocsBlocks(List<AttachmentGroup> groups) {
        ArrayList<CreditDocs.Block> orderBlocks = new ArrayList<CreditDocs.Block>(groups != null ? groups.size() : 0);

        if (groups == null || groups.isEmpty()) {
            return orderBlocks;
        }

        for (AttachmentGroup group : groups) {
            CreditDocs.Block block = new CreditDocs.Block();
            block.label = group.label;
            block.description = group.title;
            block.attachments = toDocumentAttachments(group.attachments);

            orderBlocks.add(block);
        }

        return orderBlocks;
    }

    /**
     * As with the credit blocks, only code, title and attachments are written back.
     */
    public static ArrayList<ServiceDocsBlock> toServiceDocsBlocks(List<AttachmentGroup> groups) {
        ArrayList<ServiceDocsBlock> orderBlocks = new ArrayList<ServiceDocsBlock>(groups != null ? groups.size() : 0);

        if (groups == null || groups.isEmpty()) {
            return orderBlocks;
        }

        for (AttachmentGroup group : groups) {
            ServiceDocsBlock block = new ServiceDocsBlock(group.label, group.title);
            block.attachments = toDocumentAttachments(group.attachments);

            orderBlocks.add(block);
        }

        return orderBlocks;
    }

    public static ArrayList<DocumentAttachment> toDocumentAttachments(List<AttachmentItem> items) {
        ArrayList<DocumentAttachment> attachments = new ArrayList<DocumentAttachment>(items != null ? items.size() : 0);

        if (items == null || items.isEmpty()) {
            return attachments;
        }

        for (AttachmentItem item : items) {
            DocumentAttachment attachment = new DocumentAttachment();
            // setFieldValue takes the value first and the key second, which is the reverse of the
            // order in toAttachments.
            attachment.setFieldValue(item.id, "AttachmentID");
            attachment.setFieldValue(item.tempId, "AttachmentTempID");
            attachment.setFieldValue(item.name, "FileName");
            attachment.setFieldValue(item.path, "FilePath");
            attachment.setFieldValue(item.size, "FileSize");
            attachment.setFieldValue(item.crc, "CRC");
            attachment.setFieldValue(item.comment, "Comment");

            attachments.add(attachment);
        }

        return attachments;
    }

}
