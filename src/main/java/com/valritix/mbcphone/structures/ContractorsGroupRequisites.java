/*
 * Holds the requisites of a contractor group as eight public string fields and moves them between
 * three forms: named string values fed one at a time through setStringField, a ContentValues row
 * built by toContentValues2, and a Parcel. The base class always reads or writes its own part of
 * the Parcel first, and the field order in the Parcel constructor must match writeToParcel
 * exactly. The row drops the base identity, version and timestamp keys and adds a lower-cased
 * search copy of the short name.
 */
package com.valritix.mbcphone.structures;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Locale;

import app.banking.StructureCreator2;

/**
 * Реквизиты группы контрагентов.
 */
public class ContractorsGroupRequisites extends BaseDictionaryData {
    /**
     * Each structure here passes a different index, 0 through 7, to StructureCreator2; this class
     * uses 0.
     */
    public static final Parcelable.Creator<ContractorsGroupRequisites> CREATOR = new StructureCreator2(0);
    /** Сокращенное наименование организации */
    public String nameShort;
    /** Юридический адрес */
    public String legalAddress;
    /** ИНН */
    public String inn;
    /** КПП */
    public String kpp;
    /** Основание */
    public String ground;
    /** Примечание */
    public String remark;
    /** Код цвета светофора */
    public String trafficLightColorCode;
    /** Краткий текст отчета светофора */
    public String trafficLightShortReportText;

    @Override
    public final void setStringField(String fieldName, String value) {
        // The base setter runs first for every name, so base-level fields are still filled, and
        // the switch then copies the value into the matching field here. Names are matched
        // case-sensitively, so a name such as "inn" in lower case matches no case here.
        super.setStringField(fieldName, value);
        switch (fieldName) {
            case "Remark":
                this.remark = value;
                break;
            case "NameShort":
                this.nameShort = value;
                break;
            case "Inn":
                this.inn = value;
                break;
            case "Kpp":
                this.kpp = value;
                break;
            case "TrafficLightColorCode":
                this.trafficLightColorCode = value;
                break;
            case "TrafficLightShortReportText":
                this.trafficLightShortReportText = value;
                break;
            case "LegalAddress":
                this.legalAddress = value;
                break;
            case "Ground":
                this.ground = value;
                break;
            // Unknown names need nothing more, since the base setter has already received them
            // above.
            default:
                break;
        }
    }

    @Override
    public final String getBankRecordId() {
        return this.bankRecordId;
    }

    @Override
    public final ContentValues toContentValues2() {
        super.toContentValues2();
        // The base keys ID, Version, DateTimeCreate and DateTimeLastUpdate are removed, so the row
        // carries none of them.
        this.contentValues.remove("ID");
        this.contentValues.remove("Version");
        this.contentValues.remove("DateTimeCreate");
        this.contentValues.remove("DateTimeLastUpdate");
        this.contentValues.put("NameShort", this.nameShort);
        // NameShort_SR is lower-cased with Locale.ROOT, so the result does not depend on the
        // device locale; for example "ООО Ромашка" becomes "ооо ромашка". A null short name yields
        // an empty string rather than null.
        this.contentValues.put("NameShort_SR", this.nameShort != null ? this.nameShort.toLowerCase(Locale.ROOT) : "");
        this.contentValues.put("LegalAddress", this.legalAddress);
        this.contentValues.put("Inn", this.inn);
        this.contentValues.put("Kpp", this.kpp);
        this.contentValues.put("Ground", this.ground);
        this.contentValues.put("Remark", this.remark);
        this.contentValues.put("TrafficLightColorCode", this.trafficLightColorCode);
        this.contentValues.put("TrafficLightShortReportText", this.trafficLightShortReportText);
        return this.contentValues;
    }

    public ContractorsGroupRequisites() {
    }

    /**
     * Reads in the same order writeToParcel writes: the base part, then nameShort through
     * trafficLightShortReportText.
     */
    public ContractorsGroupRequisites(Parcel source) {
        super(source);
        this.nameShort = source.readString();
        this.legalAddress = source.readString();
        this.inn = source.readString();
        this.kpp = source.readString();
        this.ground = source.readString();
        this.remark = source.readString();
        this.trafficLightColorCode = source.readString();
        this.trafficLightShortReportText = source.readString();
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // Must stay in step with the Parcel constructor; reordering or adding a field here needs
        // the same change there.
        super.writeToParcel(dest, flags);
        dest.writeString(this.nameShort);
        dest.writeString(this.legalAddress);
        dest.writeString(this.inn);
        dest.writeString(this.kpp);
        dest.writeString(this.ground);
        dest.writeString(this.remark);
        dest.writeString(this.trafficLightColorCode);
        dest.writeString(this.trafficLightShortReportText);
    }
}
