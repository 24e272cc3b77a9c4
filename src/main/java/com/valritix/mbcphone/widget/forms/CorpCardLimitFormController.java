package com.valritix.mbcphone.widget.forms;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.u0_2;

import app.ui.list.FormAdapter;
import app.dialogs.DialogHelper;
import app.valdalor.DictionaryFieldView;
import app.resources2.StringIds;
import app.resources2.ViewIds;

import com.valritix.mbcphone.structures.CorpCardLimit;
import com.valritix.mbcphone.view.Keyboard;
import com.valritix.mbcphone.widget.fields.model.FormField;
import com.valritix.mbcphone.widget.fields.model.GroupField;
import com.valritix.mbcphone.widget.fields.model.FormFieldBase;

import app.forms.FieldChangeListener;
import app.forms.FieldsAdapter;
import app.callbacks.FieldViewCallbacks;
import contracts.FormController;

import app.dalrelix.Localization;

import util.ValueParser;

import java.util.List;
import java.util.Map;
import java.util.SortedMap;

public class CorpCardLimitFormController implements FormController
{
	private AppCompatActivity context;
	private DataHolder dataHolder;                      // Данные лимита корпоративной карты
	private FormBuilder formBuilder;                    // Построитель формы
	private long saveBtnLastClickTime = 0;              // Время последнего нажатия на кнопку "Сохранить"
	private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
	private RecyclerView.OnScrollListener scrollListener;

	/**
	 * Конструктор.
	 * 
	 * @param context   Контекст.
	 * @param savedInstanceState
	 */
	public CorpCardLimitFormController(AppCompatActivity context, Bundle savedInstanceState)
	{
		this.context = context;
		formBuilder = new FormBuilder();
		dataHolder = new DataHolder();

		// Если передано сохраненное состояние
		if(savedInstanceState != null && savedInstanceState.containsKey("DATA"))
		{
			// Saved state takes priority over intent extras, so edits survive re-creation.
			dataHolder.setData((CorpCardLimit) savedInstanceState.getParcelable("DATA"));
		}
		else    // Если не передано сохраненное состояние
		{
			// Получаем данные для формы
			Bundle data = context.getIntent().getExtras();
			// When the extras hold no "DATA" limit, createCorpCardLimit starts from a new empty
			// CorpCardLimit.
			dataHolder.createCorpCardLimit((data != null) ? (CorpCardLimit) data.getParcelable("DATA") : null);
		}
	}

	/**
	 * Запускает отрисовку формы.
	 */
	@Override
	public void drawForm()
	{
		// Если не все представления были проинициализированы
		if(formBuilder.getFormView() == null)
		{
			// Связываем нашу форму с шаблоном окна
			formBuilder.setFormView(context.findViewById(ViewIds.content));
			// Runs only on the first call; later calls keep the existing views and rebind only the
			// button and the listeners.
			formBuilder.buildForm(dataHolder.getData());
		}

		Button saveBtn = (Button) context.findViewById(ViewIds.saveButton);
		saveBtn.setText(Localization.getLocalizedString(context, StringIds.save));
		saveBtn.setOnClickListener(view -> handleSaveClick(view));

		// Элементы для правильного управления видом при появлении Keyboard
		final View activityRootView = context.findViewById(ViewIds.activityRoot);
		RecyclerView itemsRecyclerView = (RecyclerView) context.findViewById(ViewIds.recyclerView);
		// Captured once, before any repositioning, so each reposition starts from the margin set
		// in the layout and not from a value shifted by an earlier call.
		final int buttonBottomMargin = ((RelativeLayout.LayoutParams) saveBtn.getLayoutParams()).bottomMargin;

		// Layout changes, such as the keyboard showing or hiding, and the scroll listener below
		// both move the button with the same margin.
		if(layoutListener != null)
			activityRootView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
		layoutListener = () -> repositionFooter(activityRootView, itemsRecyclerView, saveBtn, buttonBottomMargin);
		activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);

		if(scrollListener != null)
			itemsRecyclerView.removeOnScrollListener(scrollListener);
		scrollListener = new RecyclerView.OnScrollListener()
		{
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy)
			{
				Keyboard.positionFooterInRecycler(activityRootView, recyclerView, saveBtn, buttonBottomMargin);
			}
		};
		itemsRecyclerView.addOnScrollListener(scrollListener);
	}

	/**
	 * Сохраняет состояние контроллера.
	 * 
	 * @param outState  Карта для сохранения состояния.
	 */
	@Override
	public void saveState(Bundle outState)
	{
		if(dataHolder.getData() != null)
		{
			// Copies the current field values into the limit before it is parceled, so unsaved
			// input is kept.
			formBuilder.syncStructureWithFormData(dataHolder.getData());
			outState.putParcelable("DATA", dataHolder.getData());
		}
	}

	/**
	 * Возвращает обработчик событий в полях.
	 * 
	 * @return Обработчик.
	 */
	@Override
	public FieldViewCallbacks getFieldsListener()
	{
		return formBuilder.getFieldsListener();
	}

	/**
	 * Обработчик нажатия на кнопку "Сохранить".
	 *
	 * @param view  Кнопка отправки.
	 */
	void handleSaveClick(View view)
	{
		// Для того, чтобы избежать нескольких нажатий на кнопку "Сохранить"
		// нужно принять во внимание время предыдущего нажатия
		if(SystemClock.elapsedRealtime() - saveBtnLastClickTime < 1_000)
			return;

		// Only accepted clicks update the timestamp. With elapsedRealtime, a click at 5000 ms
		// blocks others until 6000 ms, and a change of the wall clock cannot affect this.
		saveBtnLastClickTime = SystemClock.elapsedRealtime();

		// Скрываем клавиатуру
		Keyboard.clearFocusAndHideKeyboard(context);
		// Вызываем основной обработчик нажатия на кнопку "Сохранить"
		onSaveButtonClick();
	}

	/**
	 * Устанавливает позицию Button в зависимости от положения Keyboard.
	 *
	 * @param activityRootView  Основное представление окна.
	 * @param recyclerView  ReclerView в окне.
	 * @param saveBtn   Кнопка для установки.
	 * @param buttonBottomMargin    Нижний отступ от кнопки.
	 */
	static void repositionFooter(View activityRootView, RecyclerView recyclerView, Button saveBtn, int buttonBottomMargin)
	{
		Keyboard.positionFooterInRecycler(activityRootView, recyclerView, saveBtn, buttonBottomMargin);
	}

	/**
	 * Основной обработчик нажатия на кнопку "Сохранить".
	 * Если все поля на форме заполнены правильно - сохраняем
	 * введенные данные для последующей обработки.
	 */
	private void onSaveButtonClick()
	{
		// Выполняем проверку всех полей
		if(((CorpCardLimitFieldsListener) getFieldsListener()).checkControls())
		{
			// Синхронизируем данные с формой
			formBuilder.syncStructureWithFormData(dataHolder.getData());

			Intent resultIntent = new Intent();
			if(context.getIntent().getExtras() != null)
			{
				// The caller's own extras are returned unchanged; only "DATA" is replaced with the
				// edited limit.
				resultIntent.putExtras(context.getIntent().getExtras());
			}
			resultIntent.putExtra("DATA", dataHolder.getData());
			context.setResult(Activity.RESULT_OK, resultIntent);
			context.finish();
		}
	}

	/**
	 * Класс параметров формы.
	 */
	public static class DataHolder
	{
		private CorpCardLimit data;

		// Конструктор.
		private DataHolder()
		{
		}

		/**
		 * Создает объект лимита корпоративной карты.
		 *
		 * @param cforgData создается из заданных параметров или новый.
		 */
		public void createCorpCardLimit(CorpCardLimit cforgData)
		{
			// A null argument yields a new empty limit, so getData is non-null after this call.
			data = ((cforgData != null) ? cforgData : new CorpCardLimit());
		}

		/**
		 * Возвращает документ, заполненный данными формы.
		 *
		 * @return Документ для формы.
		 */
		public CorpCardLimit getData()
		{
			return data;
		}

		/**
		 * Устанавливает данные в данные формы.
		 *
		 * @param data  Данные для установки.
		 */
		public void setData(CorpCardLimit data)
		{
			this.data = data;
		}
	}

	/**
	 * Класс построителя визуального
	 * представления формы.
	 */
	public static class FormBuilder extends EditFormBuilder
	{
		private CorpCardLimitFieldsListener fieldsListener;

		// Конструктор.
		private FormBuilder()
		{
		}

		/**
		 * Строит форму на основании переданных данных.
		 *
		 * @param data  Документ для формы.
		 */
		public void buildForm(CorpCardLimit data)
		{
			// Загружаем группы полей
			Pair<SortedMap<GroupField, List<FormFieldBase>>, Map<String, FormField>> groups =
				data.buildFieldGroups("editForm");

			// Если группы полей не найдены
			if(groups == null)
			{
				// If the "editForm" groups are missing, no adapter or listener is created and
				// getFieldsListener returns null.
				return;
			}

			syncFormDataWithStructure(groups.second, data);
			syncGroupData(groups.first.keySet());
			// Выполняем настройку RecyclerView для формы
			RecyclerView recyclerView = (RecyclerView) formView.findViewById(ViewIds.recyclerView);
			recyclerView.setHasFixedSize(true);
			recyclerView.setLayoutManager(new LinearLayoutManager(formView.getContext()));
			// Создаем обработчик элементов формы
			fieldsListener = new CorpCardLimitFieldsListener(recyclerView);
			// Определяем параметры адаптера для формы
			FormAdapter adapter = new FormAdapter(0);
			adapter.callbacks = fieldsListener;
			// Only the first group in the sorted key order is shown.
			adapter.setItems2((List<FormField>)groups.first.values().toArray()[0]);
			recyclerView.setAdapter(adapter);
			// Настройки элементов формы в зависимости от типа лимита ( Типовой/Разовый )
			fieldsListener.setupLimitFields(TextUtils.isEmpty(data.getStringValue("TypeId")));
			// Обновляем данные адаптера
			adapter.notifyDataSetChanged();
		}

		/**
		 * Возвращает обработчик событий на элементах формы.
		 *
		 * @return Обработчик.
		 */
		public CorpCardLimitFieldsListener getFieldsListener()
		{
			return fieldsListener;
		}
	}

	/**
	 * Класс обработчика событий на элементах формы.
	 */
	public static class CorpCardLimitFieldsListener implements FieldViewCallbacks, FieldChangeListener
	{
		private static final String TYPE_ID_FIELD_NAME = "TypeId";
		private static final String NAME_FIELD_NAME = "Name";
		private static final String AMOUNT_FIELD_NAME = "Amount";
		private static final String REST_AMOUNT_FIELD_NAME = "RestAmount";

		private RecyclerView recyclerView;      // RecyclerView для вызова диалогов.

		// Конструктор.
		public CorpCardLimitFieldsListener(RecyclerView recyclerView)
		{
			this.recyclerView = recyclerView;
		}

		/**
		 * Проверка введенных полей на ошибки.
		 *
		 * @return true, если нет ошибок, иначе false.
		 */
		public boolean checkControls()
		{
			boolean result = true;
			// Both checks always run, so the hint lists every problem, one per line.
			Map<String, FormField> fieldMap = ((FieldsAdapter) recyclerView.getAdapter()).getFieldMap();
			StringBuilder sbHint = new StringBuilder();

			// Формируем сообщение с подсказкой о причине,
			// по которой форма не может быть сохранена

			// Проверка поля с выбором типа лимита
			if(TextUtils.isEmpty(fieldMap.get(NAME_FIELD_NAME).value))
			{
				sbHint.append(Localization.getLocalizedString(recyclerView.getContext(), StringIds.limitTypeNotSpecified));
				result = false;
			}

			// Проверка поля с суммой лимита
			if(ValueParser.parseDoubleOrDefault(fieldMap.get(AMOUNT_FIELD_NAME).value, 0.0).equals(0.0))
			{
				if(sbHint.length() > 0)
					sbHint.append("\n");
				sbHint.append(Localization.getLocalizedString(recyclerView.getContext(), StringIds.limitAmountNotSpecified));
				result = false;
			}

			if(sbHint.length() > 0)
			{
				DialogHelper.showTooltipWithExtras((AppCompatActivity) recyclerView.getContext(), sbHint.toString(), null, null);
			}

			return result;
		}

		/**
		 * Обработчик вызова DatePicker.
		 *
		 * @param field Поле формы.
		 */
		@Override
		public void onCallDatePicker(View field)
		{
			// В данной форме DatePicker не используется
		}

		/**
		 * Открывает диалог выбора значения из справочника.
		 *
		 * @param field Поле формы.
		 */
		@Override
		public void onCallDictionary(View field)
		{
			DictionaryFieldView dictFieldView = (DictionaryFieldView) field;
			FormField ff = dictFieldView.getFormField();
			String dictName = ff.dictionary;

			Bundle data = new Bundle();
			// Добавляем в структуру значения из текущего Extra
			data.putAll(((Activity) recyclerView.getContext()).getIntent().getExtras());
			// Добавляем информацию о справочнике для выбора
			data.putString("DictionaryName", dictName);
			// Открываем диалог для выбора из справочника
			u0_2.G((AppCompatActivity) recyclerView.getContext(), data, this, dictFieldView.getFormField());
		}

		/**
		 * Настройки полей формы в зависимости тмпа лимита ( Разовый/Типовой ).
		 *
		 * @param isOnceLimit   Признак типа лимита ( Разовый - true, иначе Типовой ).
		 */
		public void setupLimitFields(boolean isOnceLimit)
		{
			Map<String, FormField> fieldMap = ((FieldsAdapter) recyclerView.getAdapter()).getFieldMap();

			// Лимит имеет тип "Разовый"
			if(isOnceLimit)
			{
				// A one-time limit lets the user edit the remaining amount and choose a type; a
				// standard limit locks both fields.
				fieldMap.get(REST_AMOUNT_FIELD_NAME).editable = true;
				fieldMap.get(NAME_FIELD_NAME).enabled = true;
			}
			else
			{
				fieldMap.get(REST_AMOUNT_FIELD_NAME).editable = false;
				fieldMap.get(NAME_FIELD_NAME).enabled = false;
			}
		}

		/**
		 * Действия после изменения значений в полях формы.
		 *
		 * @param field Поле формы.
		 */
		@Override
		public void onChange(View field)
		{
			// В данной форме обработчик не используется
		}

		/**
		 * Обработчик очистки даты.
		 *
		 * @param data  Данные.
		 */
		@Override
		public void onClearDate(Bundle data)
		{
			// В данной форме DatePicker не используется
		}

		/**
		 * Действия после нажатия на кнопку - элемента формы.
		 *
		 * @param field Поле формы.
		 */
		@Override
		public void onClick(View field)
		{
			// В данной форме кнопки не используются
		}

		/**
		 * Обработчик закрытия диалога с выбором значения в справочнике.
		 *
		 * @param data  Данные.
		 */
		@Override
		public void onDictionaryClosed(Bundle data)
		{
			onDictionaryItemChosen(data);
		}

		/**
		 * Обработчик закрытия диалога без выбора значения.
		 *
		 * @param data  Данные.
		 */
		@Override
		public void onDictionaryDismissed(Bundle data)
		{
			// В данной форме обработчик не используется
		}

		/**
		 * Обработчик окна DatePicker.
		 *
		 * @param data  Данные.
		 */
		@Override
		public void onSelectDate(Bundle data)
		{
			// В данной форме DatePicker не используется
		}

		/**
		 * Обработчик закрытия диалога с выбором значения в справочнике.
		 *
		 * @param data  Данные, передаваемые при закрытии диалога с выбором значения в справочнике.
		 */
		private void onDictionaryItemChosen(Bundle data)
		{
			String dictName = data.getString("DictionaryName");
			ContentValues row = data.getParcelable("DictionaryItemData");
			dictionaryCallback(dictName, row);
		}

		/**
		 * Вызывается после успешного выбора поля из диалога.
		 *
		 * @param dictName  Имя справочника.
		 * @param row   Поле, выбранное в диалоге.
		 */
		private void dictionaryCallback(String dictName, ContentValues row)
		{
			Map<String, FormField> fieldMap = ((FieldsAdapter) recyclerView.getAdapter()).getFieldMap();
			switch(dictName)
			{
				// Only "CCCardLimitType" sets values; other dictionaries only refresh the adapter.
				case "CCCardLimitType":
					// TypeId receives the row's BankRecordID and Name receives its Name, keeping
					// the two in step.
					fieldMap.get(TYPE_ID_FIELD_NAME).value = row.getAsString("BankRecordID");
					fieldMap.get(NAME_FIELD_NAME).value = row.getAsString("Name");
					break;
			}

			// Обновляем адаптер
			recyclerView.getAdapter().notifyDataSetChanged();
		}
	}
}
