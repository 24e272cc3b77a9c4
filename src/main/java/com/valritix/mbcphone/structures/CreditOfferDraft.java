package com.valritix.mbcphone.structures;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * The values of a credit offer while its XML is being read; CreditOfferParser builds the
 * CreditOffer from them when the offer closes. Document blocks are kept by id, one map per block
 * type.
 */
public final class CreditOfferDraft {

    public String productId;
    public String productType;
    public String productName;
    public String productDesc;
    public boolean calcAvailable;
    public int relDocs;
    public String relDocId;
    public boolean indRate;
    public boolean otherKo;
    public String expText;
    public CreditOffer.RateScale rateScale;

    public boolean goalsApplyInCalc;
    public boolean opfApplyInCalc;
    public boolean proceedsApplyInCalc;
    public boolean provisionApplyInCalc;

    public final ArrayList<SimpleDictItem> goals = new ArrayList<SimpleDictItem>();
    public final ArrayList<SimpleDictItem> opfs = new ArrayList<SimpleDictItem>();
    public final ArrayList<OrgProceeds> proceeds = new ArrayList<OrgProceeds>();
    public final ArrayList<SimpleDictItem> provisions = new ArrayList<SimpleDictItem>();
    public final ArrayList<SimpleDictItem> repayments = new ArrayList<SimpleDictItem>();
    public final ArrayList<SimpleDictItem> commissions = new ArrayList<SimpleDictItem>();
    public final ArrayList<SimpleDictItem> attributes = new ArrayList<SimpleDictItem>();
    public final ArrayList<CreditOffer.ExtraAttribute> extraAttributes = new ArrayList<CreditOffer.ExtraAttribute>();
    public final ArrayList<String> branchIds = new ArrayList<String>();

    public final LinkedHashMap<String, CreditOffer.DocsBlock> type1Docs = new LinkedHashMap<String, CreditOffer.DocsBlock>();
    public final LinkedHashMap<String, CreditOffer.DocsBlock> type2Docs = new LinkedHashMap<String, CreditOffer.DocsBlock>();
    public final LinkedHashMap<String, CreditOffer.DocsBlock> type3Docs = new LinkedHashMap<String, CreditOffer.DocsBlock>();
}
