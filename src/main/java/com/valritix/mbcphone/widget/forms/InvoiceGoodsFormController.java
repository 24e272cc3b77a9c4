/*
 * Runs an activity screen for editing one invoice goods line. The constructor takes the
 * InvoiceGoods structure from saved state first, then from the launching intent, and otherwise
 * creates a new one preset to 20 percent NDS. drawForm builds a RecyclerView form from the
 * structure's "editForm_" field group once, then wires the save button and the footer positioning.
 * FieldsListener handles field edits and dictionary picks: it writes into the adapter's field map,
 * recomputes Sum as Price times Amount, and validates required fields. Saving syncs form values
 * back into the structure and returns it as the "DATA" extra with RESULT_OK.
 */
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.u0_2;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valritix.mbcphone.structures.BaseStructure;
import com.valritix.mbcphone.structures.Currency;
import com.valritix.mbcphone.structures.InvoiceGoods;
import com.valritix.mbcphone.view.Keyboard;
import com.valritix.mbcphone.widget.fields.model.FormField;
import com.valritix.mbcphone.widget.fields.model.GroupField;
import com.valritix.mbcphone.widget.fields.model.FormFieldBase;

import app.action.AmountFormatter;
import app.action.DocumentUtils2;
import app.ui.list.InvoiceGoodsAdapter;
import app.dialogs.DialogHelper;
import app.valdalor.BaseFormField;
import app.valdalor.DictionaryFieldView;
import app.forms.FieldChangeListener;
import app.forms.FieldsAdapter;
import contracts.FormController;
import app.forms.FormEventListener;
import app.dalrelix.Localization;
import app.resources2.StringIds;
import app.resources2.ViewIds;
import util.ValueParser;

import java.util.List;
import java.util.Map;
import java.util.SortedMap;

public class InvoiceGoodsFormController implements FormController {

	private String invoiceType;
	private DataHolder dataHolder;
	private FormBuilder formBuilder;
	private AppCompatActivity context;
	/**
	 * Elapsed-realtime milliseconds of the last accepted save tap; the initial 0 lets the first
	 * tap through.
	 */
	private long saveBtnLastClickTime = 0;
	/**
	 * Both listeners are kept so that a repeated drawForm can remove the previous ones before
	 * adding new ones, rather than stacking them.
	 */
	private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
	private RecyclerView.OnScrollListener scrollListener;

	public InvoiceGoodsFormController(AppCompatActivity context, Bundle state) {
		super();

		this.context = context;
		Bundle params = context.getIntent().getExtras();
		invoiceType = params.getString("DocumentType");

		formBuilder = new FormBuilder(invoiceType);
		dataHolder = new DataHolder();

		// Saved state is checked before the intent, so edits made before the activity was
		// recreated survive. On a first launch the intent's DATA may be absent, and
		// createInvoiceGoods then builds a new structure.
		if (state != null && state.containsKey("DATA")) {
			dataHolder.setData((InvoiceGoods)state.getParcelable("DATA"));
		} else {
			dataHolder.createInvoiceGoods((InvoiceGoods) context.getIntent().getExtras().getParcelable("DATA"));
		}
	}

	@Override
	public listeners.FieldsListener getFieldsListener() {
		return formBuilder.getFieldsListener();
	}

	void onSaveClick(View view) {
		// Taps within 1000 ms of the last accepted one are ignored. For taps at 5000 and 5600 ms,
		// the second gives 600 < 1000 and returns, while a tap at 6100 passes. The time is stored
		// before validation, so a failed validation still starts a new window.
		if (SystemClock.elapsedRealtime() - saveBtnLastClickTime < 1000){
			return;
		}
		saveBtnLastClickTime = SystemClock.elapsedRealtime();
		Keyboard.clearFocusAndHideKeyboard(context);
		onSaveButtonClick();
	}

	private void onSaveButtonClick() {
		// The cast relies on buildForm having created the listener; it is null until drawForm has
		// built the form.
		boolean valid = ((FieldsListener)getFieldsListener()).checkControls();
		if (valid) {
			formBuilder.syncStructureWithFormData(dataHolder.getData());

			Intent intent = new Intent();
			// The result carries every extra the activity was started with, plus the updated DATA
			// under the same key the caller sent.
			intent.putExtras(context.getIntent().getExtras());
			intent.putExtra("DATA", dataHolder.getData());
			context.setResult(Activity.RESULT_OK, intent);
			context.finish();
		}
	}

	@Override
	public void drawForm() {
		// The form is built only on the first call, while the form view is still null; later calls
		// just rewire the button and the listeners.
		if (formBuilder.getFormView() == null) {
			formBuilder.setFormView(context.findViewById(ViewIds.content));
			formBuilder.buildForm(dataHolder.getData());
		}

		final Button saveButton = (Button) context.findViewById(ViewIds.saveButton);
		saveButton.setText(Localization.getLocalizedString(context, StringIds.save));
		saveButton.setOnClickListener(this::onSaveClick);

		final View activityRootView = context.findViewById(ViewIds.activityRoot);
		final RecyclerView recyclerView = (RecyclerView) context.findViewById(ViewIds.recyclerView);
		final int buttonBottomMargin = ((RelativeLayout.LayoutParams)saveButton.getLayoutParams()).bottomMargin;
		// Removing the old listener first keeps exactly one layout listener per controller when
		// drawForm runs more than once.
		if (layoutListener != null) {
			activityRootView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
		}
		layoutListener = () -> adjustKeyboardOnLayout(activityRootView, recyclerView, saveButton, buttonBottomMargin);
		activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);

		if (scrollListener != null) {
			((RecyclerView)context.findViewById(ViewIds.recyclerView)).removeOnScrollListener(scrollListener);
		}
		// Runs the same footer positioning on every scroll event, as the layout listener does for
		// layout passes. The method's recyclerView parameter shadows the local one.
		scrollListener = new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				adjustKeyboardOnLayout(activityRootView, recyclerView, saveButton, buttonBottomMargin);
			}
		};
		((RecyclerView)context.findViewById(ViewIds.recyclerView)).addOnScrollListener(scrollListener);
	}

	/**
	 * Shared by the layout and scroll listeners so both position the save button identically, each
	 * time with the bottom margin read when the form was drawn.
	 */
	static void adjustKeyboardOnLayout(View activityRootView, RecyclerView recyclerView, Button saveButton, int buttonBottomMargin) {
		Keyboard.positionFooterInRecycler(activityRootView, recyclerView, saveButton, buttonBottomMargin);
	}

	@Override
	public void saveState(Bundle state) {
		// Form values are copied into the structure before it is parceled, so unsaved edits are
		// kept; the constructor reads this "DATA" key back.
		if (dataHolder.getData() != null) {
			formBuilder.syncStructureWithFormData(dataHolder.getData());
			state.putParcelable("DATA", dataHolder.getData());
		}
	}

	/**
	 * Holds the InvoiceGoods being edited; the private constructor means only the enclosing
	 * controller creates it.
	 */
	public static class DataHolder {
		public InvoiceGoods getData() {
			return data;
		}

		public void setData(InvoiceGoods bankRequest) {
			this.data = bankRequest;
		}

		private InvoiceGoods data;

		private DataHolder() {
		}

		public void createInvoiceGoods(InvoiceGoods invoiceGoods) {
			// A null argument means a new goods line. It gets NdsType nds20 and NdsPercent 20, the
			// same pair onChangeNDSType produces for nds20.
			if (invoiceGoods == null) {
				invoiceGoods = new InvoiceGoods();
				invoiceGoods.setFieldValue("nds20", "NdsType");
				invoiceGoods.setFieldValue("20", "NdsPercent");
			}
			data = invoiceGoods;
		}

	}

	public static class FormBuilder extends EditFormBuilder {
		private FieldsListener fieldsListener;
		private String invoiceType;

		public FormBuilder(String invoiceType) {
			this.invoiceType = invoiceType;
		}

		public void buildForm(BaseStructure data) {

			// The form name is "editForm_" followed by the invoice type, e.g.
			// "editForm_ActWorkComplete". If the structure has no such form, nothing is built and
			// fieldsListener stays null.
			Pair<SortedMap<GroupField, List<FormFieldBase>>, Map<String, FormField>>  fieldInfo = data.buildFieldGroups("editForm_".concat(invoiceType));
			if (fieldInfo == null)
				return;

			syncFormDataWithStructure(fieldInfo.second, data);
			syncGroupData(fieldInfo.first.keySet());
			// Sum and Price show the default currency's ISO code, replaced by the formatter's
			// result when that is non-null. The field map must contain both keys.
			String currencyCode = Currency.defaultCurrency.isoCode;
			String formattedCode = AmountFormatter.format(currencyCode);
			if (formattedCode != null)
				currencyCode = formattedCode;
			fieldInfo.second.get("Sum").currencyCode = currencyCode;
			fieldInfo.second.get("Price").currencyCode = currencyCode;

			RecyclerView recyclerView = (RecyclerView)formView.findViewById(ViewIds.recyclerView);
			recyclerView.setHasFixedSize(true);
			recyclerView.setLayoutManager(new LinearLayoutManager(formView.getContext()));

			// A new listener is made on each build and given to the adapter as its callbacks, so
			// field events from the list reach FieldsListener.
			fieldsListener = new FieldsListener(recyclerView, invoiceType);
			InvoiceGoodsAdapter adapter = new InvoiceGoodsAdapter();
			adapter.callbacks = fieldsListener;
			// Only the first group's field list is shown; since the map is sorted, this is the
			// group with the lowest key.
			adapter.setItems2(fieldInfo.first.values().toArray(new List[]{})[0]);
			recyclerView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		}

		public FieldsListener getFieldsListener() {
			return fieldsListener;
		}
	}

	/**
	 * Every handler reads and writes fields by name through the adapter's field map, so the
	 * adapter must be a FieldsAdapter, and an InvoiceGoodsAdapter where refreshField is called.
	 */
	public static class FieldsListener implements FormEventListener, FieldChangeListener, listeners.FieldsListener {

		private RecyclerView recyclerView;
		private String invoiceType;

		private static final String NAME_FIELD_NAME = "Name";
		private static final String UNIT_FIELD_NAME = "Units";
		private static final String QUANTITY_FIELD_NAME = "Amount";
		private static final String PRICE_PER_UNIT_FIELD_NAME = "Price";
		private static final String AMOUNT_FIELD_NAME = "Sum";
		private static final String NDS_TYPE_FIELD_NAME = "NdsType";
		private static final String NDS_PERCENT_FIELD_NAME = "NdsPercent";

		/** Устанавливает процент НДС по выбранному типу НДС */
		public void onChangeNDSType() {
			Map<String,FormField> fields = ((FieldsAdapter)recyclerView.getAdapter()).getFieldMap();
			// A null type is treated as noNds. The switch maps noNds to 0, nds10 to 10, nds18 to
			// 18 and nds20 to 20; any other type leaves val null, which clears NdsPercent, and
			// checkControls then reports it as missing.
			final String ndsType = fields.get(NDS_TYPE_FIELD_NAME).value != null ? fields.get(NDS_TYPE_FIELD_NAME).value : "noNds";
			String val = null;
			switch (ndsType) {
				case "noNds":
					val = "0";
					break;
				case "nds10":
					val = "10";
					break;
                case "nds18":
                    val = "18";
                    break;
				case "nds20":
					val = "20";
					break;
			}
			// Writing the type back turns a null selection into an explicit noNds.
			fields.get(NDS_TYPE_FIELD_NAME).value = ndsType;
			fields.get(NDS_PERCENT_FIELD_NAME).value = val;
		}

		public void calcTotalAmount() {
			Map<String,FormField> fields = ((FieldsAdapter)recyclerView.getAdapter()).getFieldMap();
			// Empty or unparsable price and quantity count as 0. The product is rounded to cents:
			// price 2.5 and quantity 3 give 7.5, times 100 is 750, rounded and divided back to
			// 7.5. It is stored as "7.5", since Double.toString drops trailing zeros.
			double pricePerUnit = ValueParser.parseOrDefault(fields.get(PRICE_PER_UNIT_FIELD_NAME).value, 0.0);
			double quantity = ValueParser.parseOrDefault(fields.get(QUANTITY_FIELD_NAME).value, 0.0);
			double value = Math.round(pricePerUnit * quantity * 100.0) / 100.0;
			fields.get(AMOUNT_FIELD_NAME).value = Double.valueOf(value).toString();
			InvoiceGoodsAdapter adapter = ((InvoiceGoodsAdapter)recyclerView.getAdapter());
			// Only the Sum row is refreshed here; callers that change other fields refresh the
			// whole list themselves.
			adapter.refreshField(fields.get(AMOUNT_FIELD_NAME));
		}

		@Override
		public boolean checkControls() {
			// Collects one localized message for each problem: empty name, price or quantity that
			// is 0 or unparsable, or empty NDS percent. Messages are joined by newlines and shown
			// in one tooltip, and false is returned if any were found. Only an exact 0.0 fails, so
			// a negative price passes.
			Map<String,FormField> fields = ((FieldsAdapter)recyclerView.getAdapter()).getFieldMap();
			StringBuilder sb = new StringBuilder();

			if (TextUtils.isEmpty(fields.get(NAME_FIELD_NAME).value)) {
				sb.append(Localization.getLocalizedString(recyclerView.getContext(), StringIds.goodsNameNotSpecified));
			}
			if (ValueParser.parseOrDefault(fields.get(PRICE_PER_UNIT_FIELD_NAME).value, 0.0).equals(0.0)) {
				if (sb.length() > 0) {
					sb.append("\n");
				}
				sb.append(Localization.getLocalizedString(recyclerView.getContext(), StringIds.goodsPriceNotSpecified));
			}
			if (ValueParser.parseOrDefault(fields.get(QUANTITY_FIELD_NAME).value, 0.0).equals(0.0)) {
				if (sb.length() > 0) {
					sb.append("\n");
				}
				sb.append(Localization.getLocalizedString(recyclerView.getContext(), StringIds.goodsQuantityNotSpecified));
			}
			if (TextUtils.isEmpty(fields.get(NDS_PERCENT_FIELD_NAME).value)) {
				if (sb.length() > 0) {
					sb.append("\n");
				}
				sb.append(Localization.getLocalizedString(recyclerView.getContext(), StringIds.goodsNdsNotSpecified));
			}
			if (sb.length() > 0) {
				DialogHelper.showTooltipWithExtras((AppCompatActivity) recyclerView.getContext(), sb.toString(), null, null);
				return false;
			}
			return true;
		}

		private void dictionaryCallback(String dictionaryName, ContentValues dictionaryItemData) {
			// A GoodsService pick copies NDS type, percent, price, name and units from the item,
			// then recomputes Sum with the current quantity. A Unit pick sets Units from the
			// item's Name. Any other dictionary name only refreshes the list.
			Map<String, FormField> fields = ((FieldsAdapter) recyclerView.getAdapter()).getFieldMap();
            switch (dictionaryName) {
                case "GoodsService":
                    fields.get(NDS_TYPE_FIELD_NAME).value = dictionaryItemData.getAsString(NDS_TYPE_FIELD_NAME);
                    fields.get(NDS_PERCENT_FIELD_NAME).value = dictionaryItemData.getAsString(NDS_PERCENT_FIELD_NAME);
                    fields.get(PRICE_PER_UNIT_FIELD_NAME).value = dictionaryItemData.getAsString(PRICE_PER_UNIT_FIELD_NAME);
                    fields.get(NAME_FIELD_NAME).value = dictionaryItemData.getAsString(NAME_FIELD_NAME);
                    fields.get(UNIT_FIELD_NAME).value = dictionaryItemData.getAsString(UNIT_FIELD_NAME);
					calcTotalAmount();
                    recyclerView.getAdapter().notifyDataSetChanged();
                    break;
				case "Unit":
					fields.get(UNIT_FIELD_NAME).value = dictionaryItemData.getAsString("Name");
                    break;
            }
            recyclerView.getAdapter().notifyDataSetChanged();
		}

		@Override
		public void onCallDictionary(View formField) {
			final DictionaryFieldView dictionaryFieldView = (DictionaryFieldView) formField;
			Bundle params = new Bundle();
			// The dictionary name comes from the tapped field's model, and the result comes back
			// through onDictionaryClosed.
			params.putString("DictionaryName", dictionaryFieldView.getFormField().dictionary);
			// NdsType is a comma-separated list of allowed NDS types. ActWorkComplete gets noNds
			// plus one twenty-or-eighteen rate; other types also get nds10, e.g.
			// "noNds,nds10,nds20" when the twenty rate applies.
			if ("ActWorkComplete".equals(invoiceType)) {
				params.putString("NdsType", "noNds," + (DocumentUtils2.isNdsTwentyApplicable() ? "nds20" : "nds18"));
			} else {
				params.putString("NdsType", "noNds,nds10," + (DocumentUtils2.isNdsTwentyApplicable() ? "nds20" : "nds18"));
			}
			u0_2.G((AppCompatActivity)recyclerView.getContext(), params, this, dictionaryFieldView.getFormField());
		}

		@Override
		public void onSelectDate(Bundle extras) {
		}

		@Override
		public void onClearDate(Bundle extras) {
		}

		@Override
		public void onDictionaryClosed(Bundle params) {
			onDictionaryItemChosen(params);
		}

		@Override
		public void onDictionaryDismissed(Bundle params) {
		}

		private void onDictionaryItemChosen(Bundle params) {
			// The result bundle must carry the same DictionaryName the call was made with, since
			// dictionaryCallback switches on it.
			String dictionaryName = params.getString("DictionaryName");
			ContentValues item = params.getParcelable("DictionaryItemData");

			dictionaryCallback(dictionaryName, item);
		}

		@Override
		public void onCallDatePicker(View formField) {
		}

		@Override
		public void setupForm() {

		}

		@Override
		public void onLostFocus(View dataView) {
			// The view must be a BaseFormField; the handler name stored in its model is passed on
			// together with this listener.
			final BaseFormField bField = (BaseFormField)dataView;
			final FormField fField = bField.getFormField();
			u0_2.x(this, fField.onLostFocus);
		}

		@Override
		public void onChange(View dataView) {
			// Same cast rule as onLostFocus, using the field's onChange handler name instead.
			final BaseFormField bField = (BaseFormField)dataView;
			final FormField fField = bField.getFormField();
			u0_2.x(this, fField.onChange);
		}

		public FieldsListener(RecyclerView recyclerView, String invoiceType) {
			super();
			this.recyclerView = recyclerView;
			this.invoiceType = invoiceType;
		}

		@Override
		public void onClick(View dataView) {
		}
	}
}
