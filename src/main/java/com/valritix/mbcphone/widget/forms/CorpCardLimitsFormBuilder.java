package com.valritix.mbcphone.widget.forms;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.u0_2;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.action.ConversionStyles;
import app.ui.list.CorpCardLimitsAdapter;
import app.banking.AccountRegistry;
import app.banking.ConfigKey;
import app.resources2.DimenIds;
import app.resources2.ViewIds;

import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.structures.CorpCard;
import com.valritix.mbcphone.structures.CorpCardLimit;
import com.valritix.mbcphone.structures.Currency;
import com.valritix.mbcphone.view.DividerDecoration;

import callbacks.ChangeItemListener;

import app.dalrelix.CurrencyCodes;

import util.ValueParser;

import java.util.ArrayList;
import java.util.List;

public class CorpCardLimitsFormBuilder
{
	private View formView;                  // Представление формы
	private AccountRegistry bankData;       // Объект соединения
	private ChangeItemListener onChangeItemListener;
	private CorpCard card;                  // Объект КК
	private Currency currency;              // Валюта
	private float criticalLimitPercent;     // Процент лимита, после превышения которого акцентируется внимание

	/**
	 * Конструктор.
	 *
	 * @param bankData  Объект соединения.
	 * @param card  Объект КК.
	 */
	public CorpCardLimitsFormBuilder(AccountRegistry bankData, CorpCard card)
	{
		this.bankData = bankData;
		// Сохраняем текущую карту
		this.card = card;

		// Определяем валюту карты
		String currencyName = CurrencyCodes.getInstance().getNumericCode(card.getStringValue("CurrCode"));
		// When no numeric code is found for CurrCode, currency stays null and the adapter receives
		// null.
		if(currencyName != null)
			this.currency = new Currency(currencyName, currencyName);

		// Загружаем процент критического лимита
		criticalLimitPercent = ValueParser.parseFloatOrDefault(MBSClient.instance.pushManager
			.getSettings().getSetting("CorpCard", ConfigKey.CRITICAL_LIMIT_PERCENT.toString()), 100F);
	}

	/**
	 * Открывает форму редактирования выбранного лимита.
	 *
	 * @param adapter   Адаптер списка лимитов.
	 * @param position  Позиция элемента в списке.
	 */
	void editLimit(CorpCardLimitsAdapter adapter, int position)
	{
		AppCompatActivity context = (AppCompatActivity) formView.getContext();
		ArrayList<CorpCardLimit> items = adapter.limits;
		// Passes the whole list together with the item being edited.
		u0_2.F(context, items, (CorpCardLimit) items.get(position));
	}

	/**
	 * Отрисовка формы.
	 */
	public void buildForm(List<CorpCardLimit> limits)
	{
		// Настройка RecyclerView для списка лимитов
		RecyclerView recyclerView = (RecyclerView) formView.findViewById(ViewIds.recyclerView);
		recyclerView.setLayoutManager(new LinearLayoutManager(formView.getContext()));
		// Добавляем разделитель между строк
		DividerDecoration.Builder dividerBuilder = new DividerDecoration.Builder(formView.getContext());
		dividerBuilder.dividerHeightRes = DimenIds.large_horizontal_margin;
		recyclerView.addItemDecoration(dividerBuilder.build());

		// Создаем адаптер
		CorpCardLimitsAdapter adapter = new CorpCardLimitsAdapter();
		// Определяем возможность редактирования лимитов
		// Если имеем право менять лимиты
		boolean hasAddButton = ConversionStyles.isAllowed(card, "CorpCardLimitChange");
		// Without the "CorpCardLimitChange" right, no edit, add or change listener is set, and
		// getOnChangeItemListener returns null.
		if(hasAddButton)
		{
			// Добавляем слушатель редактирования записи
			adapter.limitActions = position -> editLimit(adapter, position);

			// Без позиции - новая запись, иначе замена существующей
			onChangeItemListener = (Bundle data) -> {
				// Without "Position" the item is appended; otherwise it replaces the item at that
				// index, which must be within the list.
				boolean createNewItem = !data.containsKey("Position");
				ArrayList<CorpCardLimit> items = adapter.limits;
				CorpCardLimit item = (CorpCardLimit) data.getParcelable("DATA");

				if(createNewItem)
					items.add(item);
				else
					items.set(data.getInt("Position"), item);

				adapter.notifyDataSetChanged();
			};

			// Добавляем слушатель Button "Добавить" для создания новой записи
			adapter.addClickListener = v -> u0_2.F(
				(AppCompatActivity) formView.getContext(), adapter.limits, null);
		}

		// Задаем валюту карты
		adapter.currency = currency;

		recyclerView.setAdapter(adapter);
		adapter.threshold = criticalLimitPercent;
		adapter.hasAddButton = hasAddButton;
		if(adapter.limits == null)
			adapter.limits = new ArrayList<>();
		if(limits != null)
		{
			// Appends to any limits already in the adapter rather than replacing them.
			adapter.limits.addAll(limits);
		}

		adapter.notifyDataSetChanged();
	}

	/**
	 * Возвращает список выбранных лимитов.
	 *
	 * @return  Список лимитов.
	 */
	public List<CorpCardLimit> getFormData()
	{
		RecyclerView recyclerView = (RecyclerView) formView.findViewById(ViewIds.recyclerView);
		// Returns the adapter's live list, so edits made through the change listener appear here.
		return ((CorpCardLimitsAdapter) recyclerView.getAdapter()).limits;
	}

	public ChangeItemListener getOnChangeItemListener()
	{
		return onChangeItemListener;
	}

	/**
	 * Возвращает представление формы.
	 *
	 * @return Представление формы.
	 */
	public View getFormView()
	{
		return formView;
	}

	/**
	 * Устанавливает представление формы.
	 *
	 * @param f    Новое значение.
	 */
	public void setFormView(View f)
	{
		formView = f;
	}
}
