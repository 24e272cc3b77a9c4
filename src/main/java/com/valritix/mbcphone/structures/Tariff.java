package com.valritix.mbcphone.structures;

import android.os.Parcel;
import android.os.Parcelable;

import app.banking.ParcelableFactory;

import java.util.ArrayList;
import java.util.Comparator;

/**
 * A service package (tariff) the bank offers: what it is, the branches and users it is open to,
 * its extra parameters, and the connection documents sent for it under each contract.
 */
public class Tariff implements Parcelable {

    public static final Parcelable.Creator<Tariff> CREATOR = new ParcelableFactory(14);

    /** Orders tariffs by their priority, lowest first. */
    public static final Comparator<Tariff> COMPARATOR = (first, second) -> Integer.compare(first.priority, second.priority);

    public int priority;
    public String id;
    public String name;
    public String description;
    public String url;
    public String connectText;
    public String disconnectText;
    public ArrayList<CustomField> addParams = new ArrayList<>();
    public ArrayList<String> branchIds = new ArrayList<>();
    public ArrayList<String> userIds = new ArrayList<>();
    public ArrayList<TariffConnectionDocument> documents = new ArrayList<>();

    public Tariff() {
    }

    public Tariff(Parcel in) {
        priority = in.readInt();
        id = in.readString();
        name = in.readString();
        description = in.readString();
        url = in.readString();
        connectText = in.readString();
        disconnectText = in.readString();
        addParams = in.createTypedArrayList(CustomField.CREATOR);
        branchIds = in.createStringArrayList();
        userIds = in.createStringArrayList();
        documents = in.createTypedArrayList(TariffConnectionDocument.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(priority);
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(description);
        dest.writeString(url);
        dest.writeString(connectText);
        dest.writeString(disconnectText);
        dest.writeTypedList(addParams);
        dest.writeStringList(branchIds);
        dest.writeStringList(userIds);
        dest.writeTypedList(documents);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The state of this tariff under the contract: 3 connected (the contract's tariff), 2 a
     * connection document in process, 0 a connection document not yet sent, -1 none.
     */
    public int getStatus(ContractBindingInfo contract) {
        if (contract == null) {
            return -1;
        }
        if (id != null && id.equals(contract.tariffId) && contract.tariffEnabled) {
            return 3;
        }
        int state = -1;
        for (TariffConnectionDocument doc : documents) {
            if (contract.bankRecordId == null || !contract.bankRecordId.equals(doc.contractId)) {
                continue;
            }
            switch (doc.status) {
                case 1:
                case 3:
                case 7:
                case 42:
                case 51:
                case 52:
                    state = Math.max(state, 2);
                    break;
                case 6:
                case 53:
                    state = 3;
                    break;
                case 0:
                    state = Math.max(state, 0);
                    break;
                default:
                    break;
            }
        }
        return state;
    }
}
