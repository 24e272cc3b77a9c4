/*
 * A single Parcelable.Creator serves thirty structure types. The classId fixed at construction
 * decides which type createFromParcel builds and which array type newArray returns, so the two
 * switches must map each id to the same class. Ids 0 to 28 follow the case-sensitive alphabetical
 * order of the class names. Every other id, including negatives, falls to EnableServicePetition.
 */
package app.banking;

import android.os.Parcel;
import android.os.Parcelable;

import com.valritix.mbcphone.structures.ContractorsGroupRequisites;
import com.valritix.mbcphone.structures.ControlQuestions;
import com.valritix.mbcphone.structures.Conversation;
import com.valritix.mbcphone.structures.CorpCard;
import com.valritix.mbcphone.structures.CorpCardDeliveryType;
import com.valritix.mbcphone.structures.CorpCardLimit;
import com.valritix.mbcphone.structures.CorpCardLimitType;
import com.valritix.mbcphone.structures.CorpCardOperation;
import com.valritix.mbcphone.structures.CorpCardServiceReason;
import com.valritix.mbcphone.structures.CorpCardUsingAbroadType;
import com.valritix.mbcphone.structures.CorrAccount;
import com.valritix.mbcphone.structures.Country;
import com.valritix.mbcphone.structures.CreateQRCodePetition;
import com.valritix.mbcphone.structures.CreditContract;
import com.valritix.mbcphone.structures.CreditDocs;
import com.valritix.mbcphone.structures.CreditOffer;
import com.valritix.mbcphone.structures.CreditPetitionChangeRequest;
import com.valritix.mbcphone.structures.CreditTerms;
import com.valritix.mbcphone.structures.CryptoKeyInfo;
import com.valritix.mbcphone.structures.CurConversion;
import com.valritix.mbcphone.structures.CurDeal;
import com.valritix.mbcphone.structures.CurTransfer;
import com.valritix.mbcphone.structures.Currency;
import com.valritix.mbcphone.structures.CustomField;
import com.valritix.mbcphone.structures.Customer;
import com.valritix.mbcphone.structures.CustomerAddress;
import com.valritix.mbcphone.structures.DeliveryType;
import com.valritix.mbcphone.structures.DocFromBank;
import com.valritix.mbcphone.structures.DocumentAttachment;
import com.valritix.mbcphone.structures.EnableServicePetition;

public final class StructureCreator2 implements Parcelable.Creator {
    /**
     * Fixed per instance, this id drives both switches for the creator's whole life.
     */
    public final int classId;

    public StructureCreator2(int classId) {
    this.classId = classId;
}
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // Each case except 15 calls the type's Parcel constructor, which reads from the parcel's
        // current position. For example, classId 22 produces a Currency.
        switch (this.classId) {
            case 0:
                return new ContractorsGroupRequisites(parcel);
            case 1:
                return new ControlQuestions(parcel);
            case 2:
                return new Conversation(parcel);
            case 3:
                return new CorpCard(parcel);
            case 4:
                return new CorpCardDeliveryType(parcel);
            case 5:
                return new CorpCardLimit(parcel);
            case 6:
                return new CorpCardLimitType(parcel);
            case 7:
                return new CorpCardOperation(parcel);
            case 8:
                return new CorpCardServiceReason(parcel);
            case 9:
                return new CorpCardUsingAbroadType(parcel);
            case 10:
                return new CorrAccount(parcel);
            case 11:
                return new Country(parcel);
            case 12:
                return new CreateQRCodePetition(parcel);
            case 13:
                return new CreditContract(parcel);
            case 14:
                return new CreditDocs(parcel);
            case 15:
                // CreditOffer is built through its own CREATOR, so its reading logic lives there
                // rather than in a Parcel constructor.
                return CreditOffer.CREATOR.createFromParcel(parcel);
            case 16:
                return new CreditPetitionChangeRequest(parcel);
            case 17:
                return new CreditTerms(parcel);
            case 18:
                return new CryptoKeyInfo(parcel);
            case 19:
                return new CurConversion(parcel);
            case 20:
                return new CurDeal(parcel);
            case 21:
                return new CurTransfer(parcel);
            case 22:
                return new Currency(parcel);
            case 23:
                return new CustomField(parcel);
            case 24:
                return new Customer(parcel);
            case 25:
                return new CustomerAddress(parcel);
            case 26:
                return new DeliveryType(parcel);
            case 27:
                return new DocFromBank(parcel);
            case 28:
                return new DocumentAttachment(parcel);
            // Id 29 and any unexpected value produce an EnableServicePetition rather than
            // throwing.
            default:
                return new EnableServicePetition(parcel);
        }
    }

    @Override
    public final Object[] newArray(int size) {
        // Must mirror createFromParcel case by case: classId 3 creates CorpCard objects and
        // CorpCard[] arrays. If the two disagree, the created objects could not be stored in the
        // returned array and would raise ArrayStoreException.
        switch (this.classId) {
            case 0:
                return new ContractorsGroupRequisites[size];
            case 1:
                return new ControlQuestions[size];
            case 2:
                return new Conversation[size];
            case 3:
                return new CorpCard[size];
            case 4:
                return new CorpCardDeliveryType[size];
            case 5:
                return new CorpCardLimit[size];
            case 6:
                return new CorpCardLimitType[size];
            case 7:
                return new CorpCardOperation[size];
            case 8:
                return new CorpCardServiceReason[size];
            case 9:
                return new CorpCardUsingAbroadType[size];
            case 10:
                return new CorrAccount[size];
            case 11:
                return new Country[size];
            case 12:
                return new CreateQRCodePetition[size];
            case 13:
                return new CreditContract[size];
            case 14:
                return new CreditDocs[size];
            case 15:
                return new CreditOffer[size];
            case 16:
                return new CreditPetitionChangeRequest[size];
            case 17:
                return new CreditTerms[size];
            case 18:
                return new CryptoKeyInfo[size];
            case 19:
                return new CurConversion[size];
            case 20:
                return new CurDeal[size];
            case 21:
                return new CurTransfer[size];
            case 22:
                return new Currency[size];
            case 23:
                return new CustomField[size];
            case 24:
                return new Customer[size];
            case 25:
                return new CustomerAddress[size];
            case 26:
                return new DeliveryType[size];
            case 27:
                return new DocFromBank[size];
            case 28:
                return new DocumentAttachment[size];
            // Matches the default of createFromParcel, so any id outside 0 to 28 gets
            // EnableServicePetition arrays.
            default:
                return new EnableServicePetition[size];
        }
    }
}
