/*
 * Carries the statement filters: lower and upper bounds for five kinds of amount, an optional
 * range of months, and a flag for archived statements. The object passes through Parcels, with the
 * base state written first, then the ten bounds, the two dates and the flag. The Parcel
 * constructor reads them back in that exact order, so adding a filter means adding it at the same
 * position on both sides.
 */
package com.valritix.mbcphone.structures;

import android.os.Parcel;
import android.os.Parcelable;

import app.banking.ParcelableFactory;

/**
 * Содержит параметры фильтров выписки.
 */
public class StatementParams extends BaseStructure {

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeDouble(minAmount);
        dest.writeDouble(maxAmount);
        dest.writeDouble(minSum);
        dest.writeDouble(maxSum);
        dest.writeDouble(minTotal);
        dest.writeDouble(maxTotal);
        dest.writeDouble(minBalance);
        dest.writeDouble(maxBalance);
        dest.writeDouble(minFee);
        dest.writeDouble(maxFee);
        // writeValue accepts null, so an unset date comes back as null rather than 0; the matching
        // readValue result is cast back to Long.
        dest.writeValue(dateFrom);
        dest.writeValue(dateTo);
        // The flag travels as a byte of 1 or 0, and only 1 reads back as true.
        dest.writeByte((byte) (includeArchived ? 1 : 0));
    }

    public StatementParams(final Parcel in) {
        super(in);
        minAmount = in.readDouble();
        maxAmount = in.readDouble();
        minSum = in.readDouble();
        maxSum = in.readDouble();
        minTotal = in.readDouble();
        maxTotal = in.readDouble();
        minBalance = in.readDouble();
        maxBalance = in.readDouble();
        minFee = in.readDouble();
        maxFee = in.readDouble();
        dateFrom = (Long) in.readValue(Long.class.getClassLoader());
        dateTo = (Long) in.readValue(Long.class.getClassLoader());
        includeArchived = in.readByte() == 1;
    }

    /**
     * A new filter has every bound at 0, both dates null, and archived statements excluded.
     */
    public StatementParams() {
        super();
        minAmount = 0;
        maxAmount = 0;
        minSum = 0;
        maxSum = 0;
        minTotal = 0;
        maxTotal = 0;
        minBalance = 0;
        maxBalance = 0;
        minFee = 0;
        maxFee = 0;
        dateFrom = null;
        dateTo = null;
        includeArchived = false;
    }

    public static final Parcelable.Creator<StatementParams> CREATOR = new ParcelableFactory(13);

    // Минимальная сумма проводки
    public double minAmount;

    // Максимальная сумма проводки
    public double maxAmount;

    // Минимальный приход
    public double minSum;

    // Максимальный приход
    public double maxSum;

    // Минимальный расход
    public double minTotal;

    // Максимальный расход
    public double maxTotal;

    // Минимальный остаток
    public double minBalance;

    // Максимальный остаток
    public double maxBalance;

    // Минимальная комиссия
    public double minFee;

    // Максимальная комиссия
    public double maxFee;

    // Месяц начала выписки
    public Long dateFrom;

    // Месяц окончания выписки
    public Long dateTo;

    // Запрашивать архивные выписки
    public boolean includeArchived;
}
