/*
 * Holds one bank branch's details as public fields and turns them into a ContentValues row for the
 * database. The constructor hands the id and guid to the base structure and then loads the
 * "Branches" meta fields. toContentValues4 starts from what the base toContentValues puts into the
 * inherited contentValues, drops the id and timestamp keys, and adds each branch field under its
 * column name.
 */
package com.valritix.mbcphone.structures;

import android.content.ContentValues;

import java.util.ArrayList;
import java.util.List;

public class Branch extends BaseStructure {

    public Branch(int id, String guid) {
        // Both long arguments to the base are 0. The base is built first, so loadMetaFields runs
        // on a fully constructed base structure.
        super(guid, 0L, 0L, id);
        loadMetaFields("Branches");
    }

    public String nameShort = "";

    public String nameShortInt = "";

    public String bic = "";

    public String bankRecordId = "";

    public String paymentName = "";

    public String paymentNameInt = "";

    public String paymentGluedName = "";

    public String corrAccount = "";

    public String placeType = "";

    public String place = "";

    public String placeInt = "";

    public String swiftCode = "";

    public String numericalCodeCountry = "";

    public String letterCodeCountry = "";

    public String address = "";

    public String addressInt = "";

    public String type = "";

    /**
     * Has no initializer, so it stays 0 until assigned. It is written as an integer column.
     */
    public int timeZone;

    public final ArrayList addresses = new ArrayList<>();

    public List children = new ArrayList<>();

    /**
     * Метод устанавливает значения полей должным образом
     *
     * @return подготовленный контейнер для вставки в БД
     */
    public final ContentValues toContentValues4() {
        // The base call fills the shared contentValues that this method edits and returns.
        // Removing ID right after keeps the id out of the returned values.
        toContentValues();
        contentValues.remove("ID");

        contentValues.put("NameShort", nameShort);
        contentValues.put("NameShortInt", nameShortInt);
        contentValues.put("BIC", bic);
        contentValues.put("BankRecordId", bankRecordId);
        contentValues.put("PaymentName", paymentName);
        contentValues.put("PaymentNameInt", paymentNameInt);
        contentValues.put("PaymentGluedName", paymentGluedName);
        contentValues.put("CorrAccount", corrAccount);
        contentValues.put("PlaceType", placeType);
        contentValues.put("Place", place);
        contentValues.put("PlaceInt", placeInt);
        contentValues.put("SWIFTcode", swiftCode);
        contentValues.put("NumericalCodeCountry", numericalCodeCountry);
        contentValues.put("LetterCodeCountry", letterCodeCountry);
        contentValues.put("Address", address);
        contentValues.put("AddressInt", addressInt);
        contentValues.put("Type", type);
        contentValues.put("TimeZone", timeZone);

        // The timestamp keys are removed after all puts, so whatever the base wrote there never
        // reaches the row. The returned object is the inherited contentValues itself, not a copy.
        contentValues.remove("DateTimeCreate");
        contentValues.remove("DateTimeLastUpdate");
        return contentValues;
    }
}
