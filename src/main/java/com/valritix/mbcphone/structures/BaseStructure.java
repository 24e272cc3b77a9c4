/*
 * Base of every form-backed structure: it keeps a record id, version, timestamps and a map of
 * typed meta fields keyed by property name. loadMetaFields fills that map from the session data
 * for a form. After that, setFieldValue converts values into the matching meta field, and
 * subclasses mirror them into plain Java fields. buildFieldGroups copies the form's field groups
 * for a filter code into an ordered map plus a lookup by name. Parcelling writes the id, labels,
 * meta fields and version, and unparcelling rebuilds the map from those values.
 */
package com.valritix.mbcphone.structures;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Pair;

import androidx.fragment.app.g_2;

import app.banking.ColumnDefinition;
import app.banking.SessionData;
import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.widget.fields.model.FieldContainer;
import com.valritix.mbcphone.widget.fields.model.FormField;
import com.valritix.mbcphone.widget.fields.model.FormFieldBase;
import com.valritix.mbcphone.widget.fields.model.GroupField;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import comparators.ByIndexComparator;
import util.ValueParser;

public class BaseStructure implements Parcelable {
    public static final Creator<BaseStructure> CREATOR = new android.support.v4.media.a_2(20);

    /**
     * Orders the cloned GroupField keys in buildFieldGroups; groups it ranks as equal share one
     * TreeMap entry.
     */
    public static final ByIndexComparator fieldOrder = new ByIndexComparator(5);

    public int recordId;
    public String version;

    public long dateTimeCreate;
    public long dateTimeLastUpdate;

    public ContentValues contentValues;

    public String title;
    public String category;
    public String formName;

    /**
     * Null until loadMetaFields or the Parcel constructor sets it; getMetaField treats null as a
     * map with no fields.
     */
    public ConcurrentHashMap metaFields;

    public BaseStructure() {
        this("1", 0L, 0L, -1);
    }

    /**
     * metaFields is still null here, so BaseStructure's own setFieldValue finds no field for these
     * names. The direct assignments are what set the values, which is also why setId and
     * setVersion assign before syncing.
     */
    public BaseStructure(final String version, final long dateTimeCreate, final long dateTimeLastUpdate, int id) {
        setId(id);
        setVersion(version);

        this.dateTimeCreate = dateTimeCreate;
        setFieldValue(dateTimeCreate, "DateTimeCreate");

        this.dateTimeLastUpdate = dateTimeLastUpdate;
        setFieldValue(dateTimeLastUpdate, "DateTimeLastUpdate");

        contentValues = new ContentValues();
    }

    public final void setId(int id) {
        recordId = id;
        setFieldValue(id, "ID");
    }

    public final void setVersion(String version) {
        this.version = version;
        setFieldValue(version, "Version");
    }

    /**
     * Takes the version and timestamps from the source but gives the copy id -1, and copies no
     * meta fields or form data.
     */
    public BaseStructure(final BaseStructure baseStructure) {
        this(baseStructure.version,
             baseStructure.dateTimeCreate,
             baseStructure.dateTimeLastUpdate,
             -1);
    }

    /**
     * Builds a fresh ContentValues on every call and keeps it in contentValues, so an earlier
     * result is left unchanged. Only ID, Version and the two timestamps are put.
     */
    public ContentValues toContentValues() {
        contentValues = new ContentValues();

        contentValues.put("ID", recordId);
        contentValues.put("Version", version);

        contentValues.put("DateTimeCreate", dateTimeCreate);
        contentValues.put("DateTimeLastUpdate", dateTimeLastUpdate);

        return contentValues;
    }

    public String getDocumentType() {
        return "";
    }

    /**
     * Always creates a p element whatever tagName is; BaseDocument overrides this to honour
     * tagName. A null value throws, with the field name in the message.
     */
    public Element createFieldElement(Document doc, String name, String value, String tagName) throws Exception {
        Element elt = doc.createElement("p");
        elt.setAttribute("n", name);
        elt.setAttribute("v", value);
        if (value == null) {
            throw new Exception("Null on >".concat(name));
        }
        return elt;
    }

    /**
     * Stores value in the named meta field, converted to that field's type. It returns true only for
     * ID, DateTimeCreate, DateTimeLastUpdate and Version. Without such a field, it returns false
     * and changes nothing.
     */
    public boolean setFieldValue(Object value, String fieldName) {
        final BaseAbstractField field = getMetaField(fieldName);
        if (field == null) {
            return false;
        }
        // If value does not parse, LONG, DOUBLE and INTEGER fields become null.
        switch (field.valueType) {
            case STRING:
            case LIST:
                field.value = value;
                break;
            case LONG:
                field.value = ValueParser.parseLong(value, null);
                break;
            case DOUBLE:
                field.value = ValueParser.parseDouble(value, null);
                break;
            case INTEGER:
                field.value = ValueParser.parseInteger(value, null);
                break;
            default:
                break;
        }
        // The base fields are filled from the converted meta value, not the raw argument. For
        // example, setFieldValue("5", "ID") stores in recordId whatever parseInteger produced for
        // "5".
        switch (fieldName) {
            case "ID":
                this.recordId = (Integer) field.value;
                return true;
            case "DateTimeCreate":
                this.dateTimeCreate = (Long) field.value;
                return true;
            case "DateTimeLastUpdate":
                this.dateTimeLastUpdate = (Long) field.value;
                return true;
            case "Version":
                this.version = (String) field.value;
                return true;
            default:
                return false;
        }
    }

    /**
     * Null when the map is unset or lacks the name. The subclass setFieldValue overrides rely on
     * this to stop before touching their own fields.
     */
    public final BaseMetaField getMetaField(String fieldName) {
        return this.metaFields != null && this.metaFields.containsKey(fieldName) ? (BaseMetaField) this.metaFields.get(fieldName) : null;
    }

    /** setFieldValue under the name some callers use. */
    public final boolean setValue(Object value, String fieldName) {
        return setFieldValue(value, fieldName);
    }

    /** The meta field under the name callers also use for it. */
    public final BaseMetaField getField(String fieldName) {
        return getMetaField(fieldName);
    }

    /** A meta field's value as a number; a missing field gives 0.0. */
    public double getDoubleValue(String fieldName) {
        BaseMetaField field = getMetaField(fieldName);
        return field != null ? field.asDouble(0.0) : 0.0;
    }

    /** A meta field's value as an int; a missing field or value gives 0. */
    public final int getIntValue(String fieldName) {
        BaseMetaField field = getMetaField(fieldName);
        return field != null ? field.asInteger(0) : 0;
    }

    public final int getIntField(String fieldName) {
        return getIntValue(fieldName);
    }

    /** The document type, under the names callers ask it by (the tooltips' DocumentName). */
    public final String getType() {
        return getDocumentType();
    }

    public final String getStructureName() {
        return getDocumentType();
    }

    public void loadMetaFields(String formName) {
        // Without a dialog manager nothing changes, not even formName.
        g_2 dialogManager = MBSClient.instance.dialogManager;
        if (dialogManager != null) {
            SessionData session = dialogManager.g(formName);
            // formName becomes the session's code, which may differ from the name passed in;
            // buildFieldGroups later looks up the session by this value.
            this.formName = session.code;
            this.title = session.title;
            this.category = session.type;
            // An existing map is reused. Each name in the session's properties gets a fresh field
            // built from its ColumnDefinition, which replaces the current value with the default.
            // Other names keep their fields.
            if (this.metaFields == null) {
                this.metaFields = new ConcurrentHashMap();
            }
            HashMap hashMap = session.properties;
            Iterator it = hashMap.keySet().iterator();
            while (it.hasNext()) {
                String propertyName = (String) it.next();
                ColumnDefinition columnDefinition = (ColumnDefinition) hashMap.get(propertyName);
                this.metaFields.put(propertyName, new BaseMetaField(columnDefinition));
            }
        }
    }

    /**
     * Walks nested children recursively. Every descendant is attached to groupField, and only leaf
     * FormFields go into the map under their name. Any child that is not a FormField is treated as
     * an FieldContainer.
     */
    public static void fillFieldMap(FieldContainer container, GroupField groupField, HashMap<String, FormField> hashMap) {
        Iterator it = container.children.iterator();
        while (it.hasNext()) {
            FormFieldBase formFieldBase = (FormFieldBase) it.next();
            formFieldBase.setGroup(groupField);
            if (formFieldBase instanceof FormField) {
                hashMap.put(formFieldBase.getName(), (FormField) formFieldBase);
            } else {
                fillFieldMap((FieldContainer) formFieldBase, groupField, hashMap);
            }
        }
    }

    /**
     * Returns null when the form has no field groups for fieldsFilterCode; it expects formName to
     * have been set by loadMetaFields. Otherwise the pair's first map sends each cloned group,
     * ordered by fieldOrder, to copies of its children. The second map sends every leaf FormField
     * name to its copy, including fields nested in containers. When a name repeats, the last copy
     * put wins.
     */
    public final Pair buildFieldGroups(String fieldsFilterCode) {
        Map fieldGroups = ((Map) MBSClient.instance.dialogManager.g(this.formName).listeners.get(fieldsFilterCode));
        if (fieldGroups == null) {
            return null;
        }
        TreeMap treeMap = new TreeMap(fieldOrder);
        HashMap hashMap = new HashMap();
        Iterator groupIterator = fieldGroups.keySet().iterator();
        while (groupIterator.hasNext()) {
            GroupField group = (GroupField) groupIterator.next();
            GroupField clone = group.clone();
            ArrayList arrayList = new ArrayList();
            Iterator it = ((List) fieldGroups.get(group)).iterator();
            while (it.hasNext()) {
                FormFieldBase formFieldBase = (FormFieldBase) it.next();
                boolean isField = formFieldBase instanceof FormField;
                // Leaf fields are copied and containers cloned before setGroup is called, so the
                // group links set here are on the copies in the returned lists.
                FormFieldBase copy = isField ? ((FormField) formFieldBase).copy() : ((FieldContainer) formFieldBase).clone();
                copy.setGroup(clone);
                arrayList.add(copy);
                if (isField) {
                    hashMap.put(copy.getName(), (FormField) copy);
                } else {
                    fillFieldMap((FieldContainer) copy, clone, hashMap);
                }
            }
            treeMap.put(clone, arrayList);
        }
        return new Pair(treeMap, hashMap);
    }

    public String getFormName() {
        return this.formName;
    }

    /**
     * Reads fields in writeToParcel's order. When a dialog manager exists, loadMetaFields may
     * overwrite title, formName and category with the session's values. The map it builds is then
     * replaced by one holding copies of the parcelled fields.
     */
    public BaseStructure(Parcel parcel) {
        this.recordId = parcel.readInt();
        this.title = parcel.readString();
        this.formName = parcel.readString();
        this.category = parcel.readString();
        loadMetaFields(this.formName);
        ArrayList arrayList = new ArrayList();
        parcel.readTypedList(arrayList, BaseMetaField.CREATOR);
        this.metaFields = new ConcurrentHashMap();
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            BaseMetaField baseMetaField = (BaseMetaField) it.next();
            // Each field is wrapped again with the copy constructor and keyed by its own name.
            this.metaFields.put(baseMetaField.name, new BaseMetaField(baseMetaField));
        }
        this.version = parcel.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(this.recordId);
        parcel.writeString(this.title);
        parcel.writeString(this.formName);
        parcel.writeString(this.category);
        // A null map is written as an empty list, so the reader always finds a list.
        parcel.writeTypedList(this.metaFields != null ? new ArrayList(this.metaFields.values()) : new ArrayList());
        parcel.writeString(this.version);
    }
}
