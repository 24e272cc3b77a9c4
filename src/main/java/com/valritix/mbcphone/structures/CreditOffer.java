package com.valritix.mbcphone.structures;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import app.dalrelix.Localization;
import app.resources2.StringIds;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Locale;

/**
 * A credit product the bank offers: what it is, its rate scale, the dictionaries the petition
 * picks from (goals, legal forms, proceeds, provisions, repayments), and the blocks of documents
 * the petition must carry.
 */
public class CreditOffer implements Parcelable {

    public static final Parcelable.Creator<CreditOffer> CREATOR = new Parcelable.Creator<CreditOffer>() {
        @Override
        public CreditOffer createFromParcel(Parcel in) {
            return new CreditOffer(in);
        }

        @Override
        public CreditOffer[] newArray(int size) {
            return new CreditOffer[size];
        }
    };

    public final String productId;
    public final String productType;
    public final String productName;
    public final String productDesc;
    public final boolean calcAvailable;
    public final int relDocs;
    public final String relDocId;
    public final boolean indRate;
    public final boolean otherKo;
    public final String expText;
    public final RateScale rateScale;
    public final boolean goalsApplyInCalc;
    public final boolean opfApplyInCalc;
    public final boolean proceedsApplyInCalc;
    public final boolean provisionApplyInCalc;
    public final ArrayList<SimpleDictItem> goals;
    public final ArrayList<SimpleDictItem> opfs;
    public final ArrayList<OrgProceeds> proceeds;
    public final ArrayList<SimpleDictItem> provisions;
    public final ArrayList<SimpleDictItem> repayments;
    public final ArrayList<SimpleDictItem> commissions;
    public final ArrayList<SimpleDictItem> attributes;
    public final ArrayList<ExtraAttribute> extraAttributes;
    public final ArrayList<String> branchIds;
    public final LinkedHashMap<String, DocsBlock> type1Docs;
    public final LinkedHashMap<String, DocsBlock> type2Docs;
    public final LinkedHashMap<String, DocsBlock> type3Docs;

    public CreditOffer(String productId, String productType, String productName, String productDesc,
                       boolean calcAvailable, int relDocs, String relDocId, boolean indRate, boolean otherKo,
                       String expText, RateScale rateScale, boolean goalsApplyInCalc, boolean opfApplyInCalc,
                       boolean proceedsApplyInCalc, boolean provisionApplyInCalc, ArrayList<SimpleDictItem> goals,
                       ArrayList<SimpleDictItem> opfs, ArrayList<OrgProceeds> proceeds,
                       ArrayList<SimpleDictItem> provisions, ArrayList<SimpleDictItem> repayments,
                       ArrayList<SimpleDictItem> commissions, ArrayList<SimpleDictItem> attributes,
                       ArrayList<ExtraAttribute> extraAttributes, ArrayList<String> branchIds,
                       LinkedHashMap<String, DocsBlock> type1Docs, LinkedHashMap<String, DocsBlock> type2Docs,
                       LinkedHashMap<String, DocsBlock> type3Docs) {
        this.productId = productId;
        this.productType = productType;
        this.productName = productName;
        this.productDesc = productDesc;
        this.calcAvailable = calcAvailable;
        this.relDocs = relDocs;
        this.relDocId = relDocId;
        this.indRate = indRate;
        this.otherKo = otherKo;
        this.expText = expText;
        this.rateScale = rateScale;
        this.goalsApplyInCalc = goalsApplyInCalc;
        this.opfApplyInCalc = opfApplyInCalc;
        this.proceedsApplyInCalc = proceedsApplyInCalc;
        this.provisionApplyInCalc = provisionApplyInCalc;
        this.goals = goals;
        this.opfs = opfs;
        this.proceeds = proceeds;
        this.provisions = provisions;
        this.repayments = repayments;
        this.commissions = commissions;
        this.attributes = attributes;
        this.extraAttributes = extraAttributes;
        this.branchIds = branchIds;
        this.type1Docs = type1Docs;
        this.type2Docs = type2Docs;
        this.type3Docs = type3Docs;
    }

    protected CreditOffer(Parcel in) {
        productId = in.readString();
        productType = in.readString();
        productName = in.readString();
        productDesc = in.readString();
        calcAvailable = in.readInt() != 0;
        relDocs = in.readInt();
        relDocId = in.readString();
        indRate = in.readInt() != 0;
        otherKo = in.readInt() != 0;
        expText = in.readString();
        rateScale = new RateScale(in);
        goalsApplyInCalc = in.readInt() != 0;
        opfApplyInCalc = in.readInt() != 0;
        proceedsApplyInCalc = in.readInt() != 0;
        provisionApplyInCalc = in.readInt() != 0;
        goals = in.createTypedArrayList(SimpleDictItem.CREATOR);
        opfs = in.createTypedArrayList(SimpleDictItem.CREATOR);
        proceeds = readList(in, OrgProceeds.class);
        provisions = in.createTypedArrayList(SimpleDictItem.CREATOR);
        repayments = in.createTypedArrayList(SimpleDictItem.CREATOR);
        commissions = in.createTypedArrayList(SimpleDictItem.CREATOR);
        attributes = in.createTypedArrayList(SimpleDictItem.CREATOR);
        extraAttributes = readList(in, ExtraAttribute.class);
        branchIds = in.createStringArrayList();
        type1Docs = readDocs(in);
        type2Docs = readDocs(in);
        type3Docs = readDocs(in);
    }

    @SuppressWarnings("unchecked")
    private static <T> ArrayList<T> readList(Parcel in, Class<T> type) {
        ArrayList<T> list = new ArrayList<>();
        in.readList(list, type.getClassLoader());
        return list;
    }

    private static LinkedHashMap<String, DocsBlock> readDocs(Parcel in) {
        LinkedHashMap<String, DocsBlock> docs = new LinkedHashMap<>();
        int count = in.readInt();
        for (int i = 0; i < count; i++) {
            DocsBlock block = (DocsBlock) in.readSerializable();
            docs.put(block.id, block);
        }
        return docs;
    }

    private static void writeDocs(Parcel dest, LinkedHashMap<String, DocsBlock> docs) {
        dest.writeInt(docs.size());
        for (DocsBlock block : docs.values()) {
            dest.writeSerializable(block);
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(productId);
        dest.writeString(productType);
        dest.writeString(productName);
        dest.writeString(productDesc);
        dest.writeInt(calcAvailable ? 1 : 0);
        dest.writeInt(relDocs);
        dest.writeString(relDocId);
        dest.writeInt(indRate ? 1 : 0);
        dest.writeInt(otherKo ? 1 : 0);
        dest.writeString(expText);
        rateScale.writeToParcel(dest);
        dest.writeInt(goalsApplyInCalc ? 1 : 0);
        dest.writeInt(opfApplyInCalc ? 1 : 0);
        dest.writeInt(proceedsApplyInCalc ? 1 : 0);
        dest.writeInt(provisionApplyInCalc ? 1 : 0);
        dest.writeTypedList(goals);
        dest.writeTypedList(opfs);
        dest.writeList(proceeds);
        dest.writeTypedList(provisions);
        dest.writeTypedList(repayments);
        dest.writeTypedList(commissions);
        dest.writeTypedList(attributes);
        dest.writeList(extraAttributes);
        dest.writeStringList(branchIds);
        writeDocs(dest, type1Docs);
        writeDocs(dest, type2Docs);
        writeDocs(dest, type3Docs);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /** The bounds of amount, term and rate for the offer's currency. */
    public static class RateScale {
        public final String currencyCode;
        public final Double minAmount;
        public final Double maxAmount;
        public final int minDays;
        public final int maxDays;
        public final int minMonths;
        public final int maxMonths;
        public final int minYears;
        public final int maxYears;
        public final int minPeriod;
        public final int maxPeriod;
        public final String periodUnit;
        public final Float minRate;
        public final Float maxRate;
        /** The rate is given as a text ("individual") rather than as numbers. */
        public final boolean textRate;

        public RateScale(String currencyCode, Double minAmount, Double maxAmount, int minDays, int maxDays,
                         int minMonths, int maxMonths, int minYears, int maxYears, int minPeriod, int maxPeriod,
                         String periodUnit, Float minRate, Float maxRate, boolean textRate) {
            this.currencyCode = currencyCode;
            this.minAmount = minAmount;
            this.maxAmount = maxAmount;
            this.minDays = minDays;
            this.maxDays = maxDays;
            this.minMonths = minMonths;
            this.maxMonths = maxMonths;
            this.minYears = minYears;
            this.maxYears = maxYears;
            this.minPeriod = minPeriod;
            this.maxPeriod = maxPeriod;
            this.periodUnit = periodUnit;
            this.minRate = minRate;
            this.maxRate = maxRate;
            this.textRate = textRate;
        }

        RateScale(Parcel in) {
            currencyCode = in.readString();
            minAmount = (Double) in.readValue(Double.class.getClassLoader());
            maxAmount = (Double) in.readValue(Double.class.getClassLoader());
            minDays = in.readInt();
            maxDays = in.readInt();
            minMonths = in.readInt();
            maxMonths = in.readInt();
            minYears = in.readInt();
            maxYears = in.readInt();
            minPeriod = in.readInt();
            maxPeriod = in.readInt();
            periodUnit = in.readString();
            minRate = (Float) in.readValue(Float.class.getClassLoader());
            maxRate = (Float) in.readValue(Float.class.getClassLoader());
            textRate = in.readInt() != 0;
        }

        void writeToParcel(Parcel dest) {
            dest.writeString(currencyCode);
            dest.writeValue(minAmount);
            dest.writeValue(maxAmount);
            dest.writeInt(minDays);
            dest.writeInt(maxDays);
            dest.writeInt(minMonths);
            dest.writeInt(maxMonths);
            dest.writeInt(minYears);
            dest.writeInt(maxYears);
            dest.writeInt(minPeriod);
            dest.writeInt(maxPeriod);
            dest.writeString(periodUnit);
            dest.writeValue(minRate);
            dest.writeValue(maxRate);
            dest.writeInt(textRate ? 1 : 0);
        }

        /**
         * The localized name of a term unit: "D", "M" or "Y" (or a word starting with it), or the
         * TimeTermUnit ids "1", "2" or "3", gives days, months or years; capitalized gives it a
         * capital first letter, as a label.
         */
        public static String getPeriodUnitName(Context context, String unit, boolean capitalized) {
            if (unit == null || unit.isEmpty()) {
                return "";
            }
            int resId;
            switch (Character.toUpperCase(unit.charAt(0))) {
                case 'D':
                case '1':
                    resId = StringIds.days;
                    break;
                case 'Y':
                case '3':
                    resId = StringIds.years;
                    break;
                default:
                    resId = StringIds.months;
                    break;
            }
            String name = Localization.getLocalizedString(context, resId);
            if (capitalized && name != null && !name.isEmpty()) {
                name = name.substring(0, 1).toUpperCase(Locale.getDefault()) + name.substring(1);
            }
            return name;
        }
    }

    /** A block of documents the petition carries, with the templates the bank gives for it. */
    public static class DocsBlock implements java.io.Serializable {
        public final String id;
        public final String name;
        public final String type;
        public final boolean required;
        public final String hint;
        public final double maxSize;
        /** The block's place among the offer's blocks; CreditOfferParser reads none, so it stays 0. */
        public int order;
        public final ArrayList<Template> templates = new ArrayList<>();
        /** The legal forms (OPF) the block applies to, as CreditOfferParser reads them inside it. */
        public final ArrayList<SimpleDictItem> opfs = new ArrayList<>();

        public DocsBlock(String id, String name, String type, boolean required, String hint, double maxSize) {
            this.id = id;
            this.name = name;
            this.type = type;
            this.required = required;
            this.hint = hint;
            this.maxSize = maxSize;
        }

        /** A file the bank offers as a sample of the document. */
        public static class Template implements java.io.Serializable {
            public final String id;
            public final String name;
            public final String comment;

            public Template(String id, String name, String comment) {
                this.id = id;
                this.name = name;
                this.comment = comment;
            }
        }
    }

    /** A further value the petition asks for. */
    public static class ExtraAttribute implements java.io.Serializable {
        public final String id;
        public final String name;
        public final String hint;
        public final boolean required;

        public ExtraAttribute(String id, String name, String hint, boolean required) {
            this.id = id;
            this.name = name;
            this.hint = hint;
            this.required = required;
        }
    }
}
