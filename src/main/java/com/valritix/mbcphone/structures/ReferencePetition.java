/*
 * Builds a reference petition as a set of named meta fields and writes it out as XML field
 * elements. The constructors fill the fields either with empty, zero or null defaults or by
 * copying each value from another petition. appendFields then reads them back through the typed
 * getters at the end of the class and emits one prefixed element per field, then the accounts list
 * and the additional parameters. Those getters look at the meta field first, so a name with no
 * loaded meta field gives "" for text, while ids and longs fall back to the base class.
 */
package com.valritix.mbcphone.structures;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import app.banking.StructureCreator;

public class ReferencePetition extends BaseDocument {

    public static final Parcelable.Creator<ReferencePetition> CREATOR = new StructureCreator(28);

    /**
     * The document type sent out differs from the "ReferencePetition" form name loaded in the
     * constructors.
     */
    @Override
    public final String getDocumentType() {
        return "ReferenceRequest";
    }

    public ReferencePetition(Parcel parcel) {
        super(parcel);
    }

    /**
     * The form layout is loaded first, then every field gets a default: "" for text, 0 for
     * InArchive and null for the three dates. The (Long) casts pick the Long overload of
     * setFieldValue for those null arguments.
     */
    public ReferencePetition() {
        loadMetaFields("ReferencePetition");
        setFieldValue("", "BranchName");
        setFieldValue("", "BranchBIC");
        setFieldValue("", "ReferenceTypeName");
        setFieldValue("", "ReferenceTypeID");
        setFieldValue(0, "InArchive");
        setFieldValue("", "ReferenceDesc");
        setFieldValue("", "DeliveryTime");
        setFieldValue("", "Price");
        setFieldValue("", "AdditionalInfo");
        setFieldValue("", "DeliveryId");
        setFieldValue("", "DeliveryName");
        setFieldValue((Long)null, "PeriodFrom");
        setFieldValue((Long)null, "PeriodTo");
        setFieldValue((Long)null, "OperationDate");
        setFieldValue("", "Executor");
        setFieldValue("", "DeliveryBranchName");
        setFieldValue("", "DeliveryAddress");
        List<CustomField<String>> x = new ArrayList<CustomField<String>>();
        setFieldValue(x, "Attachments");
    }

    /**
     * Reloads the layout, then copies field by field through the typed getters, so a field missing
     * on the source arrives as "" for text and null for dates.
     */
    public ReferencePetition(ReferencePetition payment) {
        super(payment);
        loadMetaFields("ReferencePetition");

        setFieldValue(payment.getStringValue("BranchName"), "BranchName");
        setFieldValue(payment.getStringValue("BranchBIC"), "BranchBIC");
        setFieldValue(payment.getStringValue("ReferenceTypeName"), "ReferenceTypeName");
        setFieldValue(payment.getStringValue("ReferenceTypeID"), "ReferenceTypeID");
        setFieldValue(payment.getIdValue("InArchive"), "InArchive");
        setFieldValue(payment.getStringValue("ReferenceDesc"), "ReferenceDesc");
        setFieldValue(payment.getStringValue("DeliveryTime"), "DeliveryTime");
        setFieldValue(payment.getStringValue("Price"), "Price");
        setFieldValue(payment.getStringValue("AdditionalInfo"), "AdditionalInfo");
        setFieldValue(payment.getStringValue("DeliveryId"), "DeliveryId");
        setFieldValue(payment.getStringValue("DeliveryName"), "DeliveryName");
        setFieldValue(payment.getLongValue("PeriodFrom"), "PeriodFrom");
        setFieldValue(payment.getLongValue("PeriodTo"), "PeriodTo");
        setFieldValue(payment.getLongValue("OperationDate"), "OperationDate");
        setFieldValue(payment.getStringValue("Executor"), "Executor");
        setFieldValue(payment.getStringValue("DeliveryBranchName"), "DeliveryBranchName");
        setFieldValue(payment.getStringValue("DeliveryAddress"), "DeliveryAddress");

        // Assumes the source has an Accounts meta field, because .value is read directly and a
        // missing field would throw NullPointerException. An empty list is stored as null, and a
        // non-empty one goes into a new ArrayList instead of being shared with the source.
        List<String> accounts = (List)payment.getMetaField("Accounts").value;

        if (accounts == null || accounts.isEmpty())
            accounts = null;
        else
            accounts = new ArrayList<String>(accounts);

        setFieldValue(accounts, "Accounts");

        List<CustomField<String>> addParams = (List)payment.getMetaField("AddParams").value;
        List<CustomField<String>> platAddParamsList = null;

        // AddParams follows the same rule: null or empty stays null, otherwise each entry's
        // clone() result is added to a list sized to the source.
        if (addParams != null && !addParams.isEmpty()) {
            platAddParamsList = new ArrayList<CustomField<String>>(addParams.size());

            for (CustomField<String> iter : addParams) {
                platAddParamsList.add(iter.clone());
            }
        }

        setFieldValue(platAddParamsList, "AddParams");
    }

    /**
     * The prefix argument is ignored: "p" goes to the base and to every element here. Fields are
     * written in this fixed order as children of element, with a missing or null value written as
     * an empty string.
     */
    @Override
    public final void appendFields(String prefix, Document doc, Element element) throws Exception {
        super.appendFields("p", doc, element);

        appendStringField(doc, element, "CustomerBankRecordID");
        appendStringField(doc, element, "BranchBankRecordID");
        appendStringField(doc, element, "BranchName");
        appendStringField(doc, element, "BranchBIC");
        appendStringField(doc, element, "ReferenceTypeName");
        appendStringField(doc, element, "ReferenceTypeID");
        // InArchive goes out as its int in decimal; for example the default 0 becomes "0".
        element.appendChild(createFieldElement(doc, "InArchive", String.valueOf(getIdValue("InArchive")), "p"));
        appendStringField(doc, element, "ReferenceDesc");
        appendStringField(doc, element, "DeliveryTime");
        appendStringField(doc, element, "Price");
        appendStringField(doc, element, "AdditionalInfo");
        appendStringField(doc, element, "DeliveryId");
        appendStringField(doc, element, "DeliveryName");
        appendLongField(doc, element, "PeriodFrom");
        appendLongField(doc, element, "PeriodTo");
        appendLongField(doc, element, "OperationDate");
        appendStringField(doc, element, "DeliveryBranchName");
        appendStringField(doc, element, "DeliveryAddress");

        // The accounts block is built only when the list has entries. It is attached to the
        // document's root element, not to element, and holds one account child per entry, with the
        // account string in its a attribute.
        final List<String> accounts = (List)getMetaField("Accounts").value;

        if (accounts != null && !accounts.isEmpty()) {
            final Element accountsNode = doc.createElement("accounts");

            for (String iter : accounts) {
                final Element account = doc.createElement("account");

                account.setAttribute("a", iter);
                accountsNode.appendChild(account);
            }

            final Element root = doc.getDocumentElement();

            root.appendChild(accountsNode);
        }

        final List<CustomField<String>> addParams = (List)getMetaField("AddParams").value;

        appendAddParams(doc, addParams);
    }

    /**
     * A null value, such as PeriodFrom from the default constructor, becomes ""; 42L becomes "42".
     */
    public final void appendLongField(Document doc, Element element, String fieldName) throws Exception {
        Long value = getLongValue(fieldName);

        element.appendChild(createFieldElement(doc, fieldName, value != null ? value.toString() : "", "p"));
    }

    public final void appendStringField(Document doc, Element element, String fieldName) throws Exception {
        element.appendChild(createFieldElement(doc, fieldName, getStringValue(fieldName), "p"));
    }

    /**
     * A present meta field is read with 0 passed to asInteger as its default; only a name with no
     * meta field goes to the base class.
     */
    @Override
    public final int getIdValue(String name) {
        BaseAbstractField<?> field = getMetaField(name);
        return field != null ? field.asInteger(0) : super.getIdValue(name);
    }

    @Override
    public final Long getLongValue(String name) {
        BaseAbstractField<?> field = getMetaField(name);
        return field != null ? field.asLong(null) : super.getLongValue(name);
    }

    /**
     * Unlike the two getters above, a missing meta field yields "" here without asking the base
     * class.
     */
    @Override
    public final String getStringValue(String name) {
        BaseAbstractField<?> field = getMetaField(name);
        return field != null ? field.asString("") : "";
    }

    // The constructors load the form by name, so this is never called.
    @Override
    public final String getFormName() {
        throw null;
    }
}
