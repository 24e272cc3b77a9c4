/*
 * Supplies a single Android Parcelable.Creator for many structures-package types, with the type
 * chosen once by the kind given to the constructor. createFromParcel rebuilds an object through
 * the chosen type's Parcel constructor, and newArray builds an array of that same type, so one
 * instance acts as the creator for exactly one type. Both switches map each kind to the same type,
 * and every kind other than 0 to 28 falls to ReissueCorpCardPetition.
 */
package app.banking;

import android.os.Parcel;
import android.os.Parcelable;

import com.valritix.mbcphone.structures.Errors;
import com.valritix.mbcphone.structures.ExchangeAccount;
import com.valritix.mbcphone.structures.ExchangeDealInfo;
import com.valritix.mbcphone.structures.ExchangeDealParams;
import com.valritix.mbcphone.structures.ExchangeDealType;
import com.valritix.mbcphone.structures.ExchangeRate;
import com.valritix.mbcphone.structures.FilingItem;
import com.valritix.mbcphone.structures.FilterStatement$Statement;
import com.valritix.mbcphone.structures.FreeDocumentFromBank;
import com.valritix.mbcphone.structures.FreeDocumentToBank;
import com.valritix.mbcphone.structures.Goods;
import com.valritix.mbcphone.structures.IncomeType;
import com.valritix.mbcphone.structures.InvestmentDeal;
import com.valritix.mbcphone.structures.InvestmentOffer;
import com.valritix.mbcphone.structures.InvestmentsFilterOptions;
import com.valritix.mbcphone.structures.InvoiceGoods;
import com.valritix.mbcphone.structures.IssueAdditionalAccountPetition;
import com.valritix.mbcphone.structures.IssueCorpCardPetition;
import com.valritix.mbcphone.structures.IssueCreditPetition;
import com.valritix.mbcphone.structures.IssueDepositPetition;
import com.valritix.mbcphone.structures.IssueNsoPetition;
import com.valritix.mbcphone.structures.LegalForm;
import com.valritix.mbcphone.structures.OneTimeService;
import com.valritix.mbcphone.structures.OneTimeServiceType;
import com.valritix.mbcphone.structures.OrgProceeds;
import com.valritix.mbcphone.structures.PaymentOrder;
import com.valritix.mbcphone.structures.PaymentPeriodicity;
import com.valritix.mbcphone.structures.ReferenceParams;
import com.valritix.mbcphone.structures.ReferencePetition;
import com.valritix.mbcphone.structures.ReissueCorpCardPetition;

public final class StructureCreator implements Parcelable.Creator {

    /**
     * Set once in the constructor; selects the branch taken by both switches on every call.
     */
    public final int kind;

    /**
     * Example: new StructureCreator(25) makes createFromParcel return a PaymentOrder and
     * newArray(2) a PaymentOrder[2]; kind 29, or any negative kind, yields
     * ReissueCorpCardPetition.
     */
    public StructureCreator(int i)
    {
        kind = i;
    }

    /**
     * Parcels store values without type tags, so the parcel must hold exactly what was written for
     * the type this kind selects; otherwise the constructor reads values meant for another layout.
     */
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // Adding a type needs a fresh kind in both switches, and that number must not already be
        // relied on to reach the default type.
        switch(kind)
        {
        // The default here is a real type, not an error path, so an unexpected kind silently
        // builds a ReissueCorpCardPetition.
        default:
            return new ReissueCorpCardPetition(parcel);

        // Kinds 0 to 28 follow alphabetical order from Errors to ReferencePetition;
        // ReissueCorpCardPetition, next in that order, is reached only through default.
        case 0: // '\0'
            return new Errors(parcel);

        case 1: // '\001'
            return new ExchangeAccount(parcel);

        case 2: // '\002'
            return new ExchangeDealInfo(parcel);

        case 3: // '\003'
            return new ExchangeDealParams(parcel);

        case 4: // '\004'
            return new ExchangeDealType(parcel);

        case 5: // '\005'
            return new ExchangeRate(parcel);

        case 6: // '\006'
            return new FilingItem(parcel);

        case 7: // '\007'
            // The nested Statement type of FilterStatement is built here like any top-level
            // structure.
            return new FilterStatement$Statement(parcel);

        case 8: // '\b'
            return new FreeDocumentFromBank(parcel);

        case 9: // '\t'
            return new FreeDocumentToBank(parcel);

        case 10: // '\n'
            return new Goods(parcel);

        case 11: // '\013'
            return new IncomeType(parcel);

        case 12: // '\f'
            return new InvestmentDeal(parcel);

        case 13: // '\r'
            return new InvestmentOffer(parcel);

        case 14: // '\016'
            return new InvestmentsFilterOptions(parcel);

        case 15: // '\017'
            return new InvoiceGoods(parcel);

        case 16: // '\020'
            return new IssueAdditionalAccountPetition(parcel);

        case 17: // '\021'
            return new IssueCorpCardPetition(parcel);

        case 18: // '\022'
            return new IssueCreditPetition(parcel);

        case 19: // '\023'
            return new IssueDepositPetition(parcel);

        case 20: // '\024'
            return new IssueNsoPetition(parcel);

        case 21: // '\025'
            return new LegalForm(parcel);

        case 22: // '\026'
            return new OneTimeService(parcel);

        case 23: // '\027'
            return new OneTimeServiceType(parcel);

        case 24: // '\030'
            return new OrgProceeds(parcel);

        case 25: // '\031'
            return new PaymentOrder(parcel);

        case 26: // '\032'
            return new PaymentPeriodicity(parcel);

        case 27: // '\033'
            return new ReferenceParams(parcel);

        case 28: // '\034'
            return new ReferencePetition(parcel);
        }
    }

    /**
     * Android calls this with the element count when reading an array of this type; the returned
     * array has every slot null.
     */
    @Override
    public final Object[] newArray(int i) {
        // Mirrors createFromParcel kind for kind; a mismatch would leave the array unable to hold
        // the objects built for it.
        switch(kind)
        {
        // Unlisted kinds get ReissueCorpCardPetition arrays, matching what createFromParcel builds
        // for them.
        default:
            return new ReissueCorpCardPetition[i];

        // A negative length throws NegativeArraySizeException for every kind.
        case 0: // '\0'
            return new Errors[i];

        case 1: // '\001'
            return new ExchangeAccount[i];

        case 2: // '\002'
            return new ExchangeDealInfo[i];

        case 3: // '\003'
            return new ExchangeDealParams[i];

        case 4: // '\004'
            return new ExchangeDealType[i];

        case 5: // '\005'
            return new ExchangeRate[i];

        case 6: // '\006'
            return new FilingItem[i];

        case 7: // '\007'
            return new FilterStatement$Statement[i];

        case 8: // '\b'
            return new FreeDocumentFromBank[i];

        case 9: // '\t'
            return new FreeDocumentToBank[i];

        case 10: // '\n'
            return new Goods[i];

        case 11: // '\013'
            return new IncomeType[i];

        case 12: // '\f'
            return new InvestmentDeal[i];

        case 13: // '\r'
            return new InvestmentOffer[i];

        case 14: // '\016'
            return new InvestmentsFilterOptions[i];

        case 15: // '\017'
            return new InvoiceGoods[i];

        case 16: // '\020'
            return new IssueAdditionalAccountPetition[i];

        case 17: // '\021'
            return new IssueCorpCardPetition[i];

        case 18: // '\022'
            return new IssueCreditPetition[i];

        case 19: // '\023'
            return new IssueDepositPetition[i];

        case 20: // '\024'
            return new IssueNsoPetition[i];

        case 21: // '\025'
            return new LegalForm[i];

        case 22: // '\026'
            return new OneTimeService[i];

        case 23: // '\027'
            return new OneTimeServiceType[i];

        case 24: // '\030'
            return new OrgProceeds[i];

        case 25: // '\031'
            return new PaymentOrder[i];

        case 26: // '\032'
            return new PaymentPeriodicity[i];

        case 27: // '\033'
            return new ReferenceParams[i];

        case 28: // '\034'
            return new ReferencePetition[i];
        }
    }
}
