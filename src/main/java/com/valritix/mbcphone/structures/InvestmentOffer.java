package com.valritix.mbcphone.structures;

import android.os.Parcel;
import android.os.Parcelable;

import app.banking.NumericSettings;
import app.banking.StructureCreator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A deposit or minimum-balance product the bank offers: its terms, its rate scales by currency,
 * and, once a calculation has run, the chosen scale with the expected income and rate.
 */
public class InvestmentOffer implements Parcelable {

    public static final Parcelable.Creator<InvestmentOffer> CREATOR = new StructureCreator(13);

    public String bankRecordId;
    public String documentType;
    public String productId;
    public String productName;
    public String productDesc;
    public String url;
    public String infoUrl;
    public String downloadId;
    public String bankAgreementType;
    public String bankAgreementTerms;
    public String bankAgreementContent;

    public boolean placementPeriodEditable;
    public boolean replenishment;
    public boolean partialWithdrawal;
    public boolean earlyTermination;
    public boolean autoprolongation;
    public boolean prolongation;
    public boolean capitalization;
    public boolean canChangeTimeTerm;
    public boolean canTransfer;
    public boolean micalciEnabled;
    public boolean dopExists;
    public boolean commentAllowed;
    public boolean specifyContactPersonAllowed;

    public List<String> branchIds = new ArrayList<>();
    public List<RateScale> rateScales = new ArrayList<>();

    // The calculation: the chosen scale, its label, the expected income and the rate.
    public String rateScaleId;
    public String selectedScale;
    public Double expectedIncome;
    public Double interestRate;

    /** Bounds and best rate per currency, made from the rate scales on first use. */
    public HashMap<String, NumericSettings> settingsByCurrency;

    public InvestmentOffer() {
    }

    public InvestmentOffer(Parcel in) {
        bankRecordId = in.readString();
        documentType = in.readString();
        productId = in.readString();
        productName = in.readString();
        productDesc = in.readString();
        url = in.readString();
        infoUrl = in.readString();
        downloadId = in.readString();
        bankAgreementType = in.readString();
        bankAgreementTerms = in.readString();
        bankAgreementContent = in.readString();
        boolean[] flags = new boolean[13];
        in.readBooleanArray(flags);
        placementPeriodEditable = flags[0];
        replenishment = flags[1];
        partialWithdrawal = flags[2];
        earlyTermination = flags[3];
        autoprolongation = flags[4];
        prolongation = flags[5];
        capitalization = flags[6];
        canChangeTimeTerm = flags[7];
        canTransfer = flags[8];
        micalciEnabled = flags[9];
        dopExists = flags[10];
        commentAllowed = flags[11];
        specifyContactPersonAllowed = flags[12];
        branchIds = new ArrayList<>();
        in.readStringList(branchIds);
        int count = in.readInt();
        rateScales = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            rateScales.add(new RateScale(in));
        }
        rateScaleId = in.readString();
        selectedScale = in.readString();
        expectedIncome = (Double) in.readValue(Double.class.getClassLoader());
        interestRate = (Double) in.readValue(Double.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(bankRecordId);
        dest.writeString(documentType);
        dest.writeString(productId);
        dest.writeString(productName);
        dest.writeString(productDesc);
        dest.writeString(url);
        dest.writeString(infoUrl);
        dest.writeString(downloadId);
        dest.writeString(bankAgreementType);
        dest.writeString(bankAgreementTerms);
        dest.writeString(bankAgreementContent);
        dest.writeBooleanArray(new boolean[]{placementPeriodEditable, replenishment, partialWithdrawal,
                earlyTermination, autoprolongation, prolongation, capitalization, canChangeTimeTerm,
                canTransfer, micalciEnabled, dopExists, commentAllowed, specifyContactPersonAllowed});
        dest.writeStringList(branchIds);
        dest.writeInt(rateScales.size());
        for (RateScale scale : rateScales) {
            scale.writeToParcel(dest);
        }
        dest.writeString(rateScaleId);
        dest.writeString(selectedScale);
        dest.writeValue(expectedIncome);
        dest.writeValue(interestRate);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /** Run once the offer is read: the first scale is the chosen one until a calculation picks another. */
    public void initialize() {
        if (rateScaleId == null && hasRateScales()) {
            rateScaleId = rateScales.get(0).id;
        }
    }

    public String getBankRecordId() {
        return bankRecordId;
    }

    public boolean hasRateScales() {
        return rateScales != null && !rateScales.isEmpty();
    }

    /** True once a calculation gave the expected income and the rate. */
    public boolean hasCalculation() {
        return expectedIncome != null && interestRate != null;
    }

    /**
     * Per currency: the best rate, the smallest and largest amount and the shortest and longest
     * term of its scales.
     */
    public void initSettingsByCurrency() {
        settingsByCurrency = new HashMap<>();
        for (RateScale scale : rateScales) {
            NumericSettings settings = settingsByCurrency.get(scale.currCode);
            if (settings == null) {
                settings = new NumericSettings();
                settings.enabled = true;
                settingsByCurrency.put(scale.currCode, settings);
            }
            if (scale.rate != null && scale.rate > settings.rate) {
                settings.rate = scale.rate.floatValue();
            }
            if (scale.minAmount != null && (settings.minValue == null || scale.minAmount < settings.minValue)) {
                settings.minValue = scale.minAmount;
            }
            if (scale.maxAmount != null && (settings.maxValue == null || scale.maxAmount > settings.maxValue)) {
                settings.maxValue = scale.maxAmount;
            }
            if (scale.minDaysCount != null && (settings.minInt == null || scale.minDaysCount < settings.minInt)) {
                settings.minInt = scale.minDaysCount;
            }
            if (scale.maxDaysCount != null && (settings.maxInt == null || scale.maxDaysCount > settings.maxInt)) {
                settings.maxInt = scale.maxDaysCount;
            }
        }
    }

    /** One line of the offer's rate table: a currency, amount and term bounds, and the rate. */
    public static class RateScale {
        public String id;
        public String currCode;
        public Double minAmount;
        public Double maxAmount;
        public Integer minDaysCount;
        public Integer maxDaysCount;
        public Long endDate;
        public Double rate;
        public boolean canChangeRate;
        public boolean capitalized;
        public String periodicityId;
        public String periodicityName;

        public RateScale() {
        }

        RateScale(Parcel in) {
            id = in.readString();
            currCode = in.readString();
            minAmount = (Double) in.readValue(Double.class.getClassLoader());
            maxAmount = (Double) in.readValue(Double.class.getClassLoader());
            minDaysCount = (Integer) in.readValue(Integer.class.getClassLoader());
            maxDaysCount = (Integer) in.readValue(Integer.class.getClassLoader());
            endDate = (Long) in.readValue(Long.class.getClassLoader());
            rate = (Double) in.readValue(Double.class.getClassLoader());
            canChangeRate = in.readInt() != 0;
            capitalized = in.readInt() != 0;
            periodicityId = in.readString();
            periodicityName = in.readString();
        }

        void writeToParcel(Parcel dest) {
            dest.writeString(id);
            dest.writeString(currCode);
            dest.writeValue(minAmount);
            dest.writeValue(maxAmount);
            dest.writeValue(minDaysCount);
            dest.writeValue(maxDaysCount);
            dest.writeValue(endDate);
            dest.writeValue(rate);
            dest.writeInt(canChangeRate ? 1 : 0);
            dest.writeInt(capitalized ? 1 : 0);
            dest.writeString(periodicityId);
            dest.writeString(periodicityName);
        }
    }
}
