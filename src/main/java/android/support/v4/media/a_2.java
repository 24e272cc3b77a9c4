package android.support.v4.media;

import android.os.Parcel;
import android.os.Parcelable;

import com.valritix.mbcphone.push.PushMessage;
import com.valritix.mbcphone.structures.ActOfAcceptance;
import com.valritix.mbcphone.structures.AdditionalAccountsCurrency;
import com.valritix.mbcphone.structures.AdditionalAccountsType;
import com.valritix.mbcphone.structures.Address;
import com.valritix.mbcphone.structures.BaseAbstractField;
import com.valritix.mbcphone.structures.BaseDictionaryData;
import com.valritix.mbcphone.structures.BaseDocument;
import com.valritix.mbcphone.structures.BaseMetaField;
import com.valritix.mbcphone.structures.BasePayDocument;
import com.valritix.mbcphone.structures.BaseStructure;
import com.valritix.mbcphone.structures.Bill;
import com.valritix.mbcphone.structures.BlockCorpCardPetition;
import com.valritix.mbcphone.structures.CancellationRequest;
import com.valritix.mbcphone.structures.ChangeLimitCorpCardPetition;
import com.valritix.mbcphone.structures.CloseReason;
import com.valritix.mbcphone.structures.ContractBindingInfo;
import com.valritix.mbcphone.structures.ContractSign;
import com.valritix.mbcphone.structures.Contractor;
import com.valritix.mbcphone.structures.ContractorsGroup;

/**
 * One Parcelable.Creator serving the app's structures from PushMessage to ContractorsGroup; kind picks
 * the type createFromParcel builds and the array type newArray allocates. Any kind not listed yields
 * ContractorsGroup.
 */
public final class a_2 implements Parcelable.Creator {

    public final int kind;

    public a_2(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        switch (this.kind) {
            case 8:
                return new PushMessage(parcel);
            case 9:
                return new ActOfAcceptance(parcel);
            case 10:
                return new AdditionalAccountsCurrency(parcel);
            case 11:
                return new AdditionalAccountsType(parcel);
            case 12:
                return new Address(parcel);
            case 15:
                return new BaseAbstractField(parcel);
            case 16:
                return new BaseDictionaryData(parcel);
            case 17:
                return new BaseDocument(parcel);
            case 18:
                return new BaseMetaField(parcel);
            case 19:
                return new BasePayDocument(parcel);
            case 20:
                return new BaseStructure(parcel);
            case 21:
                return new Bill(parcel);
            case 22:
                return new BlockCorpCardPetition(parcel);
            case 23:
                return new CancellationRequest(parcel);
            case 24:
                return new ChangeLimitCorpCardPetition(parcel);
            case 25:
                return new CloseReason(parcel);
            case 26:
                return new ContractBindingInfo(parcel);
            case 27:
                return new ContractSign(parcel);
            case 28:
                return new Contractor(parcel);
            default:
                return new ContractorsGroup(parcel);
        }
    }

    @Override
    public final Object[] newArray(int size) {
        switch (this.kind) {
            case 8:
                return new PushMessage[size];
            case 9:
                return new ActOfAcceptance[size];
            case 10:
                return new AdditionalAccountsCurrency[size];
            case 11:
                return new AdditionalAccountsType[size];
            case 12:
                return new Address[size];
            case 15:
                return new BaseAbstractField[size];
            case 16:
                return new BaseDictionaryData[size];
            case 17:
                return new BaseDocument[size];
            case 18:
                return new BaseMetaField[size];
            case 19:
                return new BasePayDocument[size];
            case 20:
                return new BaseStructure[size];
            case 21:
                return new Bill[size];
            case 22:
                return new BlockCorpCardPetition[size];
            case 23:
                return new CancellationRequest[size];
            case 24:
                return new ChangeLimitCorpCardPetition[size];
            case 25:
                return new CloseReason[size];
            case 26:
                return new ContractBindingInfo[size];
            case 27:
                return new ContractSign[size];
            case 28:
                return new Contractor[size];
            default:
                return new ContractorsGroup[size];
        }
    }
}
