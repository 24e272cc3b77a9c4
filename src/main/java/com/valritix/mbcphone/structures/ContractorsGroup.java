package com.valritix.mbcphone.structures;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Представляет список получателей платежа по реквизитам.
 */
public class ContractorsGroup implements Parcelable {
    /**
     * Получатели платежа по реквизитам
     */
    public final ArrayList<Contractor> contractors;

    /**
     * Создает новый экземпляр ContractorsGroup
     */
    public ContractorsGroup() {
        // Capacity 1 fits how the list is read: every getter below looks only at the first
        // contractor.
        this.contractors = new ArrayList<>(1);
    }

    /**
     * Возвращает первый элемент списка получателей платежа по реквизитам
     *
     * @return первый получатель платежа по реквизитам
     */
    public final Contractor getFirstContractor() {
        List contractors = this.contractors;
        // Returns null for an empty list. The getters below then return null instead of throwing.
        return contractors.isEmpty() ? null : (Contractor) contractors.get(0);
    }

    /**
     * Возвращает ИНН получателя платежа по реквизитам
     *
     * @return инн получателя платежа по реквизитам
     */
    public final String getInn() {
        Contractor contractor = getFirstContractor();
        return contractor != null ? contractor.inn : null;
    }

    /**
     * Возвращает КПП получателя платежа по реквизитам
     *
     * @return КПП получателя
     */
    public final String getFiscalReasonCode() {
        Contractor contractor = getFirstContractor();
        return contractor != null ? contractor.fiscalReasonCode : null;
    }

    /**
     * Возвращает юридический адрес получателя
     *
     * @return юридический адрес получателя
     */
    public final String getLegalAddress() {
        Contractor contractor = getFirstContractor();
        return contractor != null ? contractor.legalAddress : null;
    }

    /**
     * Возвращает краткое наименование получателя
     *
     * @return краткое наименование получателя
     */
    public final String getNameShort() {
        Contractor contractor = getFirstContractor();
        return contractor != null ? contractor.nameShort : null;
    }

    /**
     * Создает новый экземпляр ContractorsGroup
     *
     * @param in посылка, из которой необходимо восстановить объект
     */
    public ContractorsGroup(final Parcel in) {
        // The list is rebuilt with Contractor.CREATOR, matching writeTypedList in writeToParcel.
        this.contractors = in.createTypedArrayList(Contractor.CREATOR);
    }

    public static final Parcelable.Creator<ContractorsGroup> CREATOR = new android.support.v4.media.a_2(29);

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(final Parcel dest, final int flags) {
        dest.writeTypedList(contractors);
    }
}
