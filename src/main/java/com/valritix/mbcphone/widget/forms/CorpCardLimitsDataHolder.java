package com.valritix.mbcphone.widget.forms;

import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.structures.BaseDictionaryData;
import com.valritix.mbcphone.structures.ChangeLimitCorpCardPetition;
import com.valritix.mbcphone.structures.CorpCard;
import com.valritix.mbcphone.structures.CorpCardLimit;

import app.action.AccountUtils;
import app.action.DateUtils;
import app.banking.DictionaryItem;
import app.banking.NamedItemList;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class CorpCardLimitsDataHolder
{
	private CorpCard card;              // Документ КК
	private List<CorpCardLimit> data = new ArrayList<>();  // Список лимитов

	/**
	 * Возвращает документ для работы с лимитами.
	 *
	 * @return Документ.
	 */
	public ChangeLimitCorpCardPetition createDocument()
	{
		ChangeLimitCorpCardPetition changeLimit = new ChangeLimitCorpCardPetition();

		// Устанавливаем статус документа
		changeLimit.setFieldValue(0, "Status");
		// Устанавливаем идентификатор клиента
		changeLimit.setFieldValue(AccountUtils.getCurrentCustomerId(), "CustomerBankRecordID");
		// Устанавливаем дату документа
		changeLimit.setFieldValue(DateUtils.getTodayMillis(), "DocumentDate");
		// Устанавливаем идентификатор карты
		changeLimit.setFieldValue(card.getStringValue("BankRecordID"), "CardID");
		// Устанавливаем признак цифровой карты
		changeLimit.setFieldValue(card.getIdValue("IsDigital"), "DigitalCard");
		// Устанавливаем список лиммитов
		((List) changeLimit.getMetaField("Limits").value).addAll(data);

		return changeLimit;
	}

	/**
	 * Загружает список лимитов из БД.
	 *
	 * @return  Список лимитов.
	 */
	public List<CorpCardLimit> loadDataFromDB()
	{
		DictionaryItem dictItem = MBSClient.instance.notificationController.getDictionaryItem("CCLimit");
		// Throws NullPointerException when no dictionary named "CCLimit" exists.
		Objects.requireNonNull(DictionaryItem.byName("CCLimit"));
		NamedItemList filterParams = BaseDictionaryData.createDictionary(dictItem, null);
		ArrayList records = MBSClient.instance.databaseManager.searchDictionary(
			dictItem, filterParams, null);

		List<CorpCardLimit> limits = new ArrayList<>();
		// Если нет лимитов, возвращаем пустой список
		if(records == null)
			return limits;

		// Приводим записи справочника к лимитам
		for(Object record : records)
			limits.add((CorpCardLimit) record);

		return limits;
	}

	/**
	 * Конструктор.
	 *
	 * @param card  Документ КК.
	 */
	public CorpCardLimitsDataHolder(CorpCard card)
	{
		this.card = card;
	}

	/**
	 * Проверка, был ли произведен ввод данных.
	 *
	 * @return true - если данные были изменены, иначе false.
	 */
	public boolean areDataChanged()
	{
		// Загружаем список лимитов из БД
		List<CorpCardLimit> cardLimits = loadDataFromDB();

		// Если данные не соответствуют сохраненными в БД
		if(isSameContent(cardLimits))
			return false;
		// Empty held data compared with an empty database list counts as unchanged.
		return true;
	}

	/**
	 * Проверка, совпадает ли переданный список с текущим содержимым.
	 *
	 * @param list  Список для проверки.
	 * @return true - данные совпадает, иначе false.
	 */
	private boolean isSameContent(List<CorpCardLimit> list)
	{
		if((data == null) || (list == null))
			return false;

		// Если размерности списков не совпадают
		if(data.size() != list.size())
			return false;

		// Если все данные совпадает
		return data.equals(list);
	}

	/**
	 * Возвращает данные.
	 *
	 * @return Данные.
	 */
	public List<CorpCardLimit> getData()
	{
		return data;
	}

	/**
	 * Устанавливает данные.
	 *
	 * @param limits    Данные для установки.
	 */
	public void setData(List<CorpCardLimit> limits)
	{
		// Refills the existing list, so any list already obtained from getData sees the new
		// content; passing that same list here keeps its content.
		List<CorpCardLimit> copy = new ArrayList<>(limits);
		data.clear();
		data.addAll(copy);
	}
}
