package com.valritix.mbcphone.structures;

import android.os.Parcel;
import android.os.Parcelable;

import app.banking.StructureCreator;

/**
 * A rate of a currency deal: what is debited and credited, in which currencies, for which range of
 * sums, and where the rate comes from.
 */
public class ExchangeRate implements Parcelable {

    public static final Parcelable.Creator<ExchangeRate> CREATOR = new StructureCreator(5);

    public Double rateDebit;
    public Double rateCredit;
    public Double minSum;
    public Double maxSum;
    public String minSumText;
    public String maxSumText;
    public String debitIso;
    public String creditIso;
    public String rateSource;
    public String instrument;
    public String tenor;
    public String currencyFirst;
    public String currencySecond;
    public String createdInMobileApp;
    public String exchangeType;

    public ExchangeRate() {
    }

    public ExchangeRate(Parcel in) {
        rateDebit = (Double) in.readValue(Double.class.getClassLoader());
        rateCredit = (Double) in.readValue(Double.class.getClassLoader());
        minSum = (Double) in.readValue(Double.class.getClassLoader());
        maxSum = (Double) in.readValue(Double.class.getClassLoader());
        minSumText = in.readString();
        maxSumText = in.readString();
        debitIso = in.readString();
        creditIso = in.readString();
        rateSource = in.readString();
        instrument = in.readString();
        tenor = in.readString();
        currencyFirst = in.readString();
        currencySecond = in.readString();
        createdInMobileApp = in.readString();
        exchangeType = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(rateDebit);
        dest.writeValue(rateCredit);
        dest.writeValue(minSum);
        dest.writeValue(maxSum);
        dest.writeString(minSumText);
        dest.writeString(maxSumText);
        dest.writeString(debitIso);
        dest.writeString(creditIso);
        dest.writeString(rateSource);
        dest.writeString(instrument);
        dest.writeString(tenor);
        dest.writeString(currencyFirst);
        dest.writeString(currencySecond);
        dest.writeString(createdInMobileApp);
        dest.writeString(exchangeType);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
