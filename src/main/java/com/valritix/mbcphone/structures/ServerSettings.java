package com.valritix.mbcphone.structures;

import android.content.ContentValues;

import net.sqlcipher.Cursor;

/**
 * Данные серверных настроек приложения
 */
public class ServerSettings extends BaseStructure {

    public String stat1256ForPayerInn = "";

    //  Перечисление префиксов счетов нерезидентов
    public String nonResidentPrefixes = "";

    // Статусы ПП для пересылки в банк
    public String paymentForwardStatuses = "";

    // Мобильный идентификатор для приема push уведомлений
    public String pushId = "";

    // Признак включения/отключения push уведомлений
    public boolean pushOn = false;

    // Признак отсутствия блокировки отправки документов на неактуальных данных
    public boolean trafficLightAllowedAnyWay = false;

    // Максимальный размер загружаемого для распознавания файла
    public int maxFileSizeForRecognize = 0;

    // Разрешена ли загрузка данных контрагента
    public boolean counterpartDataLoadingAllowed = false;

    // Обязательность юридического адреса контрагента
    public boolean counterpartLegalAddressRequired = false;

    // Маски счетов банков нерезидентов
    public String listMasksAccountsBanksNonResidents = "";

    // Маски счета плательщика ИП
    public String listMasksAccountsIe = "";

    // Маски счета банка плательщика (банка корреспондента)
    public String listMasksAccountsPayerBankCorresp = "";

    // Маски счетов бюджетных платежей
    public String listMasksAccountsBudgetPayments = "";

    public String listStatusIndicators = "";

    public String typeAddressJur = "";

    public String typeAddressIe = "";

    public double amountPaymentNonResidentBank = 0.0;

    // Максимально допустимый размер назначения платежа
    public int groundMaxLength = 0;

    // Мобильный идентификатор для приема push уведомлений о коммерческих предложениях
    public String pcPushId = "";

    // Мобильный идентификатор для приема push уведомлений о сообщениях клиентского чата
    public String chatPushId = "";

    /**
     * Always throws NullPointerException, so callers must not treat this structure as writable
     * back to the database.
     */
    @Override
    public final ContentValues toContentValues() {
        // Для этого класса заполнение данными в обратную сторону не поддерживается
        throw null;
    }

    /**
     * Помещает результаты выборки курсора в поля структуры
     *
     * @param cursor Перечитываемый курсор
     */
    public final void readFromCursor(final Cursor cursor) {
        // Every column named below must be present in the cursor, because getColumnIndex returns
        // -1 for a missing name.
        recordId = cursor.getInt(cursor.getColumnIndex("ID"));
        // A NULL string column comes back as null and replaces the "" default, so these fields can
        // be null after reading.
        stat1256ForPayerInn = cursor.getString(cursor.getColumnIndex("Stat1256ForPayerINN"));
        nonResidentPrefixes = cursor.getString(cursor.getColumnIndex("NonResidentPrefixes"));
        paymentForwardStatuses = cursor.getString(cursor.getColumnIndex("PaymentForwardStatuses"));
        pushId = cursor.getString(cursor.getColumnIndex("PushId"));
        // Flags are true only for a stored value of exactly 1. A stored 0, any other number or
        // NULL (which reads as 0) gives false.
        pushOn = (cursor.getInt(cursor.getColumnIndex("PushOn")) == 1);
        trafficLightAllowedAnyWay = (cursor.getInt(cursor.getColumnIndex("TrafficLightAllowedAnyWay")) == 1);
        // Integer and double columns are read as stored, and a NULL column reads as 0.
        maxFileSizeForRecognize = cursor.getInt(cursor.getColumnIndex("MaxFileSizeForRecognize"));
        counterpartDataLoadingAllowed = (cursor.getInt(cursor.getColumnIndex("CounterpartDataLoadingAllowed")) == 1);
        counterpartLegalAddressRequired = (cursor.getInt(cursor.getColumnIndex("CounterpartLegalAddressRequired")) == 1);

        listMasksAccountsBanksNonResidents = cursor.getString(cursor.getColumnIndex("ListMasksAccountsBanksNonResidents"));
        amountPaymentNonResidentBank = cursor.getDouble(cursor.getColumnIndex("AmountPaymentNonResidentBank"));
        listMasksAccountsIe = cursor.getString(cursor.getColumnIndex("ListMasksAccountsIE"));
        listMasksAccountsPayerBankCorresp = cursor.getString(cursor.getColumnIndex("ListMasksAccountsPayerBankCorresp"));
        listMasksAccountsBudgetPayments = cursor.getString(cursor.getColumnIndex("ListMasksAccountsBudgetPayments"));
        listStatusIndicators = cursor.getString(cursor.getColumnIndex("ListStatusIndicators"));
        typeAddressJur = cursor.getString(cursor.getColumnIndex("TypeAddressJur"));
        typeAddressIe = cursor.getString(cursor.getColumnIndex("TypeAddressIE"));
        groundMaxLength = cursor.getInt(cursor.getColumnIndex("GroundMaxLength"));
        pcPushId = cursor.getString(cursor.getColumnIndex("PCPushId"));
        chatPushId = cursor.getString(cursor.getColumnIndex("ChatPushId"));
    }
}
