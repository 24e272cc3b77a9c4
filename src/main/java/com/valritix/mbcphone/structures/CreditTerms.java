/*
 * Represents a credit terms document whose values live in meta fields loaded under the name
 * "CreditTerms". appendFields builds an XML element: the base fields come first, then a fixed list
 * of field names, each turned into one child element by appendField using that field's string
 * value and the "p" prefix. setFieldValue lets the base class handle a field first and only falls
 * back to the meta fields, while reads go to the meta fields first. A nested Parcelable DocsBlock
 * holds titled groups of name/value/unit Templates and offers a copy constructor.
 */
package com.valritix.mbcphone.structures;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import app.banking.StructureCreator2;

public class CreditTerms extends BaseDocument {
    @Override
    public final String getFormName() {
        throw null;
    }

    @Override
    public final void appendFields(String prefix, Document doc, Element el) throws Exception {
        // The base fields are appended under the fixed "p" prefix before the credit-specific ones,
        // so they come first among the children.
        super.appendFields("p", doc, el);
        // Each name below becomes one child element, in this order. A name with no meta field
        // still produces an element, with an empty value, because getStringValue returns "" in
        // that case.
        appendField(doc, el, "Account");
        appendField(doc, el, "ProductId");
        appendField(doc, el, "ProductName");
        appendField(doc, el, "ProductType");
        appendField(doc, el, "Amount");
        appendField(doc, el, "CurrencyIsoCode");
        appendField(doc, el, "Rate");
        appendField(doc, el, "RateText");
        appendField(doc, el, "Period");
        appendField(doc, el, "PeriodUnit");
        appendField(doc, el, "Periodicity");
        appendField(doc, el, "RepaymentName");
        appendField(doc, el, "GoalName");
        appendField(doc, el, "ProvisionName");

        appendField(doc, el, "ReceivingDate");
        appendField(doc, el, "TransferAccount");
        appendField(doc, el, "TransferBankBIC");

        appendField(doc, el, "SignMethod");

        appendField(doc, el, "DepartmentID");
        appendField(doc, el, "DepartmentName");
        appendField(doc, el, "DepartmentAddress");
        appendField(doc, el, "DepartmentPhone");

        appendField(doc, el, "CountryCode");
        appendField(doc, el, "Country");
        appendField(doc, el, "CountryIsoCode");
        appendField(doc, el, "Subject");
        appendField(doc, el, "District");
        appendField(doc, el, "City");
        appendField(doc, el, "Place");
        appendField(doc, el, "Street");
        appendField(doc, el, "House");
        appendField(doc, el, "Building");
        appendField(doc, el, "Flat");
        appendField(doc, el, "Comment");
        appendField(doc, el, "ReqOriginalDocs");

        appendField(doc, el, "ContactPersonName");
        appendField(doc, el, "ContactPersonPhone");

        appendField(doc, el, "BankComment");
        appendField(doc, el, "RejectReason");

        appendField(doc, el, "ApplicationNumber");
        appendField(doc, el, "ApplicationDate");
    }

    /**
     * Reads the field through getStringValue, so a missing or empty field yields an element with
     * "" rather than an exception.
     */
    public final void appendField(Document doc, Element el, String name)
            throws Exception {
        el.appendChild(createFieldElement(doc, name, getStringValue(name), "p"));
    }

    @Override
    public final String getDocumentType() {
        return "CreditTerms";
    }

    @Override
    public final boolean setFieldValue(Object value, String fieldName) {
        // The base class gets the first chance to take the value. Only when it declines is the
        // value stored as-is into the matching meta field, and a name that neither side knows
        // returns false.
        if (!super.setFieldValue(value, fieldName)) {
            final BaseAbstractField mf = getMetaField(fieldName);
            if (mf == null)
                return false;
            mf.value = value;

            return true;
        }
        return true;
    }

    @Override
    public final Long getLongValue(String fieldName) {
        // A meta field takes precedence, with null passed as asLong's fallback; only names without
        // a meta field reach the base implementation.
        final BaseAbstractField mf = getMetaField(fieldName);
        if (mf != null)
            return mf.asLong(null);
        return super.getLongValue(fieldName);
    }

    @Override
    public final String getStringValue(String fieldName) {
        // The base class is never consulted here, so any name without a meta field reads as "".
        final BaseAbstractField mf = getMetaField(fieldName);
        if (mf != null)
            return mf.asString("");
        return "";
    }

    /**
     * Restores state through the base Parcel constructor; loadMetaFields is not called on this
     * path.
     */
    public CreditTerms(Parcel parcel) {
        super(parcel);
    }

    /**
     * Loads the "CreditTerms" meta field set, which every getter and setter above relies on to
     * find fields by name.
     */
    public CreditTerms() {
        loadMetaFields("CreditTerms");
    }

    public static final Parcelable.Creator<CreditTerms> CREATOR = new StructureCreator2(17);

    /**
     * A titled block of documents, identified by key, with an ordered list of templates; it is
     * Parcelable so it can travel in a Parcel.
     */
    public static class DocsBlock implements Parcelable {
        public final String key;
        public final String title;
        public final String subtitle;
        public final String comment;
        public final ArrayList<Template> templates;

        public static class Template implements Parcelable {
            public final String name;
            public final String value;
            public final String unit;

            public Template(String name, String value, String unit) {
                this.name = name;
                this.value = value;
                this.unit = unit;
            }

            @Override
            public final int describeContents() {
                return 0;
            }

            @Override
            public final void writeToParcel(Parcel dest, int flags) {
                // The Template(Parcel) constructor reads name, value and unit in this order.
                dest.writeString(this.name);
                dest.writeString(this.value);
                dest.writeString(this.unit);
            }

            public Template(Parcel in) {
                this.name = in.readString();
                this.value = in.readString();
                this.unit = in.readString();
            }

            public static final Parcelable.Creator<Template> CREATOR = new ConfirmListener();
        }

        public DocsBlock(String key, String title, String subtitle, String comment) {
            this.key = key;
            this.title = title;
            this.subtitle = subtitle;
            this.comment = comment;
            templates = new ArrayList<>();
        }

        /**
         * Copies the scalars and builds a new templates list of new Template objects. Adding to or
         * removing from the copy's list therefore leaves the source's list unchanged, while the
         * String values themselves are shared.
         */
        public DocsBlock(DocsBlock source) {
            key = source.key;
            title = source.title;
            subtitle = source.subtitle;
            comment = source.comment;
            templates = new ArrayList<>(source.templates.size());
            for (Template t : source.templates) {
                templates.add(new Template(t.name, t.value, t.unit));
            }
        }

        @Override
        public final int describeContents() {
            return 0;
        }

        @Override
        public final void writeToParcel(Parcel dest, int flags) {
            dest.writeString(key);
            dest.writeString(title);
            dest.writeString(subtitle);
            dest.writeString(comment);
            // writeTypedList writes the list size and then each Template through its
            // writeToParcel. The Parcel constructor rebuilds the list with createTypedArrayList
            // and Template.CREATOR.
            dest.writeTypedList(templates);
        }

        public DocsBlock(Parcel in) {
            key = in.readString();
            title = in.readString();
            subtitle = in.readString();
            comment = in.readString();
            templates = in.createTypedArrayList(Template.CREATOR);
        }

        public static final Parcelable.Creator<DocsBlock> CREATOR = new FormFieldData();
    }
}
