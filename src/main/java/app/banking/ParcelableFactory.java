/*
 * Supplies a single Android Parcelable.Creator for many structure and widget model types, with the
 * type picked once by the kind given to the constructor. createFromParcel rebuilds an object
 * through that type's Parcel constructor, and newArray makes an array of the same type, so each
 * instance serves as the creator for exactly one type. Both switches map every kind to the same
 * type, and any kind outside 0 to 27 falls to the charting library's Entry.
 */
package app.banking;

import android.os.Parcel;
import android.os.Parcelable;

import com.valritix.mbcphone.structures.RestrictionItem;
import com.valritix.mbcphone.structures.SalaryAccount;
import com.valritix.mbcphone.structures.SalePoint;
import com.valritix.mbcphone.structures.SbpBackPayment;
import com.valritix.mbcphone.structures.SbpMemberBank;
import com.valritix.mbcphone.structures.SbpOperation;
import com.valritix.mbcphone.structures.SbpPayment;
import com.valritix.mbcphone.structures.ServiceDocsBlock;
import com.valritix.mbcphone.structures.ServiceParams;
import com.valritix.mbcphone.structures.SimpleDictItem;
import com.valritix.mbcphone.structures.SpinnerParam;
import com.valritix.mbcphone.structures.StatementDistribution;
import com.valritix.mbcphone.structures.StatementDoc;
import com.valritix.mbcphone.structures.StatementParams;
import com.valritix.mbcphone.structures.Tariff;
import com.valritix.mbcphone.structures.TariffConnectionDocument;
import com.valritix.mbcphone.structures.TariffGroup;
import com.valritix.mbcphone.structures.Template;
import com.valritix.mbcphone.structures.Tooltip;
import com.valritix.mbcphone.structures.UnblockCorpCardPetition;
import com.valritix.mbcphone.structures.Unit;
import com.valritix.mbcphone.structures.UsingAbroadCorpCardPetition;
import com.valritix.mbcphone.structures.VersionsInfo;
import com.valritix.mbcphone.structures.ZHKUPayment;
import com.valritix.mbcphone.widget.action.model.ActionScenario;
import com.valritix.mbcphone.widget.action.model.CompositeAction;
import com.valritix.mbcphone.widget.fields.model.PeriodField$EndDateField;
import com.valritix.mbcphone.widget.fields.model.PeriodField$StartDateField;
import com.github.mikephil.charting.data.Entry;

public final class ParcelableFactory
    implements Parcelable.Creator
{

    /**
     * Fixed at construction; it chooses the branch both switches take on every call.
     */
    public final int kind;

    /**
     * Example: new ParcelableFactory(14) makes createFromParcel return a Tariff and newArray(3) a
     * Tariff[3]; a kind of 28 or -1 yields Entry objects and Entry arrays.
     */
    public ParcelableFactory(int i)
    {
        kind = i;
    }

    /**
     * A Parcel holds values without type tags, so the parcel must contain exactly what was written
     * for the type this kind selects, or the constructor reads mismatched values.
     */
    @Override
    public final Object createFromParcel(Parcel parcel)
    {
        // A new type needs its own unused kind in both switches; reusing a number that now falls
        // to default changes what creators built with that number produce.
        switch(kind)
        {
        // Unlisted kinds delegate to Entry's own CREATOR rather than calling a constructor here.
        default:
            return Entry.CREATOR.createFromParcel(parcel);

        // Kinds 0 to 23 build structures-package types, in alphabetical order from RestrictionItem
        // to ZHKUPayment.
        case 0: // '\0'
            return new RestrictionItem(parcel);

        case 1: // '\001'
            return new SalaryAccount(parcel);

        case 2: // '\002'
            return new SalePoint(parcel);

        case 3: // '\003'
            return new SbpBackPayment(parcel);

        case 4: // '\004'
            return new SbpMemberBank(parcel);

        case 5: // '\005'
            return new SbpOperation(parcel);

        case 6: // '\006'
            return new SbpPayment(parcel);

        case 7: // '\007'
            return new ServiceDocsBlock(parcel);

        case 8: // '\b'
            return new ServiceParams(parcel);

        case 9: // '\t'
            return new SimpleDictItem(parcel);

        case 10: // '\n'
            return new SpinnerParam(parcel);

        case 11: // '\013'
            return new StatementDistribution(parcel);

        case 12: // '\f'
            return new StatementDoc(parcel);

        case 13: // '\r'
            return new StatementParams(parcel);

        case 14: // '\016'
            return new Tariff(parcel);

        case 15: // '\017'
            return new TariffConnectionDocument(parcel);

        case 16: // '\020'
            return new TariffGroup(parcel);

        case 17: // '\021'
            return new Template(parcel);

        case 18: // '\022'
            return new Tooltip(parcel);

        case 19: // '\023'
            return new UnblockCorpCardPetition(parcel);

        case 20: // '\024'
            return new Unit(parcel);

        case 21: // '\025'
            return new UsingAbroadCorpCardPetition(parcel);

        case 22: // '\026'
            return new VersionsInfo(parcel);

        case 23: // '\027'
            return new ZHKUPayment(parcel);

        // Kinds 24 to 27 build widget model types rather than structures.
        case 24: // '\030'
            return new ActionScenario(parcel);

        case 25: // '\031'
            return new CompositeAction(parcel);

        case 26: // '\032'
            return new PeriodField$EndDateField(parcel);

        case 27: // '\033'
            return new PeriodField$StartDateField(parcel);
        }
    }

    /**
     * Android calls this with the length when reading an array of this type; every slot of the
     * returned array starts null.
     */
    @Override
    public final Object[] newArray(int i)
    {
        // Must keep the same kind-to-type mapping as createFromParcel, or the typed array would
        // not fit the objects created for it.
        switch(kind)
        {
        // Unlisted kinds give Entry arrays, matching the Entry objects createFromParcel returns
        // for them.
        default:
            return new Entry[i];

        // A negative length makes array creation throw NegativeArraySizeException, whatever the
        // kind.
        case 0: // '\0'
            return new RestrictionItem[i];

        case 1: // '\001'
            return new SalaryAccount[i];

        case 2: // '\002'
            return new SalePoint[i];

        case 3: // '\003'
            return new SbpBackPayment[i];

        case 4: // '\004'
            return new SbpMemberBank[i];

        case 5: // '\005'
            return new SbpOperation[i];

        case 6: // '\006'
            return new SbpPayment[i];

        case 7: // '\007'
            return new ServiceDocsBlock[i];

        case 8: // '\b'
            return new ServiceParams[i];

        case 9: // '\t'
            return new SimpleDictItem[i];

        case 10: // '\n'
            return new SpinnerParam[i];

        case 11: // '\013'
            return new StatementDistribution[i];

        case 12: // '\f'
            return new StatementDoc[i];

        case 13: // '\r'
            return new StatementParams[i];

        case 14: // '\016'
            return new Tariff[i];

        case 15: // '\017'
            return new TariffConnectionDocument[i];

        case 16: // '\020'
            return new TariffGroup[i];

        case 17: // '\021'
            return new Template[i];

        case 18: // '\022'
            return new Tooltip[i];

        case 19: // '\023'
            return new UnblockCorpCardPetition[i];

        case 20: // '\024'
            return new Unit[i];

        case 21: // '\025'
            return new UsingAbroadCorpCardPetition[i];

        case 22: // '\026'
            return new VersionsInfo[i];

        case 23: // '\027'
            return new ZHKUPayment[i];

        case 24: // '\030'
            return new ActionScenario[i];

        case 25: // '\031'
            return new CompositeAction[i];

        case 26: // '\032'
            return new PeriodField$EndDateField[i];

        case 27: // '\033'
            return new PeriodField$StartDateField[i];
        }
    }
}
