/*
 * Carries the result of a currency exchange deal: rates, the chosen rate, deal id, currency,
 * amounts, comment and the params it was requested with. The Parcel constructor reads fields in
 * the order writeToParcel writes them; dealNumber is not in the parcel, so a rebuilt object has it
 * null.
 */
package com.valritix.mbcphone.structures;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import app.banking.StructureCreator;

public class ExchangeDealInfo implements Parcelable {
    public List rates;
    public ExchangeRate rate;
    public String dealId;
    public String currency;
    public Double amount;
    public Double sellAmount;
    public String dealNumber;
    /** Параметры, с которыми была затребована операция */
    public final ExchangeDealParams params;
    public String comment;

    public ExchangeDealInfo(ExchangeDealParams params) {
        this.params = params;
    }

    public ExchangeDealInfo(final Parcel in) {
        rates = in.createTypedArrayList(com.valritix.mbcphone.structures.ExchangeRate.CREATOR);
        rate = (ExchangeRate) in.readValue(ExchangeRate.class.getClassLoader());
        dealId = in.readString();
        currency = in.readString();
        amount = (Double) in.readValue(Double.class.getClassLoader());
        sellAmount = (Double) in.readValue(Double.class.getClassLoader());
        // readValue rebuilds rate and params with the class loader of their own type; params can
        // stay final because each constructor assigns it exactly once.
        params = (ExchangeDealParams) in.readValue(ExchangeDealParams.class.getClassLoader());
        comment = in.readString();
    }

    @Override
    public final int describeContents() { return 0; }

    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(rates);
        dest.writeValue(rate);
        dest.writeString(dealId);
        dest.writeString(currency);
        dest.writeValue(amount);
        dest.writeValue(sellAmount);
        dest.writeValue(params);
        dest.writeString(comment);
    }

    public static final Creator<ExchangeDealInfo> CREATOR = new StructureCreator(2);
}
