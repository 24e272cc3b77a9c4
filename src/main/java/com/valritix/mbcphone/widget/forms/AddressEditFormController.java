/*
 * Drives a screen that edits an Address and hands it back to the calling activity. If the address
 * has no country code on first draw, it shows a cancellable progress dialog and requests the
 * Country dictionary. Success or failure then marks FormState done, success fills the country from
 * the first result, and drawForm runs again and builds the form through the nested FormBuilder.
 * The nested FieldsListener rewrites the country fields when a dictionary entry is picked. Save
 * copies the form into the address and finishes the activity with it as the result. saveState
 * parcels the address and FormState so a recreated controller resumes where it was.
 */
package com.valritix.mbcphone.widget.forms;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.banking.AccountRegistry;
import app.dialogs.DialogHelper;
import app.resources2.StringIds;
import app.resources2.ViewIds;
import app.screens.BaseFragment;
import app.ui.list.InvoiceGoodsAdapter;
import app.ui.list.UiUtils;
import app.dalrelix.Localization;

import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.structures.Address;
import com.valritix.mbcphone.structures.BaseAbstractField;
import com.valritix.mbcphone.structures.BaseStructure;
import com.valritix.mbcphone.structures.Country;
import com.valritix.mbcphone.view.Keyboard;
import com.valritix.mbcphone.widget.fields.model.FormField;
import com.valritix.mbcphone.widget.fields.model.GroupField;
import com.valritix.mbcphone.widget.fields.model.FormFieldBase;

import java.util.List;
import java.util.Map;
import java.util.SortedMap;

import app.valdalor.DictionaryFieldView;

public class AddressEditFormController implements contracts.FormController, callbacks.ActionsCallback {
    private final BaseFragment context;
    private final FormBuilder formBuilder;
    /**
     * Records only whether the country request has finished. It is restored from saved state, so a
     * recreated screen does not request again.
     */
    private final FormState formState;
    /**
     * Never null once the constructor ends; an empty Address is used when neither saved state nor
     * fragment arguments carry one.
     */
    private Address address;

    /**
     * Time of the last accepted save tap in elapsedRealtime milliseconds, which handleSaveClick
     * uses to drop taps less than 1000 ms apart.
     */
    private long saveBtnLastClickTime = 0;

    /**
     * Set once the layout and scroll listeners are attached, so later drawForm calls do not attach
     * them again.
     */
    private boolean keyboardListenersAdded = false;

    public AddressEditFormController(BaseFragment context, Bundle state) {

        this.context = context;

        formBuilder = new FormBuilder();

        formState = state != null && state.containsKey("FormState") ?
                (FormState) state.getParcelable("FormState") :
                new FormState();

        // Saved state takes priority over fragment arguments, so edits made before recreation are
        // not replaced by the original DATA.
        address = state != null && state.containsKey("DATA")  ?
                (Address) state.getParcelable("DATA") :
                context.getArguments() == null  ?
                        null :
                        (Address) context.getArguments().getParcelable("DATA");

        if (address == null)
            address = new Address();
    }

    /**
     * True when CountryCode is absent or empty; that is the case that makes drawForm load the
     * country dictionary.
     */
    private boolean isNeedCountryRequest() {
        BaseAbstractField countryCodeValue = address.getMetaField("CountryCode");
        String countryCode = countryCodeValue != null ? countryCodeValue.asString("") : "";
        return TextUtils.isEmpty(countryCode);
    }

    private void loadCountryData() {

        int pageNumber = 0;
        String searchValue = "643";

        Bundle filtersAndPaging = new Bundle();
        filtersAndPaging.putInt("PageNumber", pageNumber);
        filtersAndPaging.putString("Search", searchValue);

        String dictionaryName = "Country";

        filtersAndPaging.putString("DictionaryName", dictionaryName);

        AccountRegistry accountRegistry = (AccountRegistry) MBSClient.instance.notificationController.accountRegistry;
        String threadKey = UiUtils.appendTimestamp(new StringBuilder("com.valritix.mbcphone.threads.worker.DictionaryPagingDataWorker."));
        context.getView().setTag(threadKey);
        context.getView().setTag(ViewIds.PresenterObjectTag, this);

        // The type passed here, 116, is the one onRequestDone(Bundle, Object) checks. The reply
        // comes back through onRequestDone or onRequestFailed, and both end by calling drawForm
        // through the private onRequestDone.
        MBSClient.instance.notificationController.requestDictionary(context, threadKey, accountRegistry, 116, filtersAndPaging);
    }

    private void onRequestDone() {
        hideProgress();
        drawForm();
    }

    private void onSaveButtonClick() {
        // The nested FieldsListener's checkControls always returns true, so a built form always
        // proceeds to sync and return the address.
        if (((FieldsListener)getFieldsListener()).checkControls()) {
            formBuilder.syncStructureWithFormData(address);

            Intent intent = new Intent();
            Bundle args = context.getArguments();
            if (args != null) {
                intent.putExtras(args);
            }
            // Added after the copied arguments, so the edited address replaces any DATA that the
            // arguments already held.
            intent.putExtra("DATA", address);
            context.getActivity().setResult(Activity.RESULT_OK, intent);
            context.getActivity().finish();
        }
    }

    @Override
    public void drawForm() {
        // On the first call without data, this only starts loading. The form is built once, on the
        // first call that finds the data ready while formView is still null.
        if (!isDataReady()) {
            prepareData();
        } else if (formBuilder.getFormView() == null) {

            formBuilder.setFormView(context.rootView);
            formBuilder.buildForm(address);
        }

        // The save button is set up on every call, including the one that only starts loading.
        final Button saveButton = (Button) context.rootView.findViewById(ViewIds.saveButton);
        saveButton.setText(Localization.getLocalizedString(context.getContext(), StringIds.save));
        saveButton.setOnClickListener(this::handleSaveClick);

        final View activityRoot = context.getActivity().findViewById(ViewIds.activityRoot);
        final RecyclerView recyclerView = (RecyclerView) context.rootView.findViewById(ViewIds.recyclerView);
        final int buttonBottomMargin = ((RelativeLayout.LayoutParams) saveButton.getLayoutParams()).bottomMargin;

        // Without this guard, each drawForm call would stack another global layout listener and
        // another scroll listener.
        if (keyboardListenersAdded) {
            return;
        }
        keyboardListenersAdded = true;
        // Both listeners call adjustKeyboardPosition, one on every layout pass and one on every
        // scroll, with the bottom margin read on the first call.
        activityRoot.getViewTreeObserver().addOnGlobalLayoutListener(
                () -> adjustKeyboardPosition(activityRoot, recyclerView, saveButton, buttonBottomMargin));

        ((RecyclerView) context.rootView.findViewById(ViewIds.recyclerView)).addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                adjustKeyboardPosition(activityRoot, recyclerView, saveButton, buttonBottomMargin);
            }
        });
    }

    @Override
    public FieldsListener getFieldsListener() {
        return formBuilder.getFieldsListener();
    }

    @Override
    public void onRequestDone(Bundle eventData, Object receivedData) {
        formState.setDictionariesRequestDone(true);

        int type = eventData.getInt("WORKER_DATA_TYPE");
        if (type == 116) {
            if (receivedData instanceof List) {
                List results = (List) receivedData;
                if (!results.isEmpty()) {
                    Country entry = (Country) results.get(0);
                    address.setFieldValue(entry.getStringValue("Name"), "Country");
                    address.setFieldValue(entry.getStringValue("ISONumericCode"), "CountryCode");
                    address.setFieldValue(entry.getStringValue("ISOAlpha3Code"), "CountryIsoCode");
                }
            }
        }

        onRequestDone();
    }

    private void hideProgress() {
        DialogHelper.dismissMessageDialog((AppCompatActivity) context.getActivity());
    }

    private boolean isDataReady() {
        // Example: an address already holding a CountryCode is ready at once; one without a
        // CountryCode becomes ready only after onRequestDone or onRequestFailed sets the flag.
        return formState.isDictionariesRequestDone() || !isNeedCountryRequest();
    }

    void handleSaveClick(View v) {
        // Ignore repeated taps within one second
        if (SystemClock.elapsedRealtime() - saveBtnLastClickTime < 1000){
            return;
        }

        saveBtnLastClickTime = SystemClock.elapsedRealtime();

        Keyboard.clearFocusAndHideKeyboard(context.getActivity());
        onSaveButtonClick();
    }

    static void adjustKeyboardPosition(View container, RecyclerView recyclerView, Button saveButton, int buttonBottomMargin) {
        Keyboard.positionFooterInRecycler(container, recyclerView, saveButton, buttonBottomMargin);
    }

    /**
     * eventData is ignored; this closes the activity whatever the dialog passes.
     */
    void finishActivity(Bundle eventData) {
        context.getActivity().finish();
    }

    private void prepareData() {
        showProgressWithCancel();
        loadCountryData();
    }

    private void showProgressWithCancel() {
        String waitProgressMsg = Localization.getLocalizedString(context.getActivity(), StringIds.dataLoadingInProcess);
        // finishActivity is handed to the loading dialog as its callback, so when the dialog
        // invokes it the whole screen closes instead of leaving an unbuilt form.
        DialogHelper.showMessageDialog((AppCompatActivity) context.getActivity(), waitProgressMsg, this::finishActivity);
    }

    @Override
    public void onRequestFailed(Bundle eventData, String shortMsg, String fullMsg) {
        formState.setDictionariesRequestDone(true);
        DialogHelper.showToast(context.getContext(), shortMsg);
        onRequestDone();
    }

    @Override
    public void saveState(Bundle outState) {
        // Copies the current field values into address first, so the parcel holds the user's
        // edits; the constructor reads both keys back.
        formBuilder.syncStructureWithFormData(address);
        outState.putParcelable("DATA", address);
        outState.putParcelable("FormState", formState);
    }

    /**
     * Parcelled as a single byte, 1 for done and 0 otherwise; the Parcel constructor must read
     * exactly what writeToParcel writes.
     */
    public static class FormState implements Parcelable {
        private boolean isDictionariesRequestDone;

        public FormState() {}

        public FormState(Parcel in) { isDictionariesRequestDone = in.readByte() != 0; }

        /**
         * Lets getParcelable rebuild a FormState from the saved bundle.
         */
        public static final Creator<FormState> CREATOR = new Creator<FormState>() {
            @Override
            public FormState createFromParcel(Parcel in) { return new FormState(in); }

            @Override
            public FormState[] newArray(int size) {
                return new FormState[size];
            }
        };

        public boolean isDictionariesRequestDone() { return isDictionariesRequestDone; }

        public void setDictionariesRequestDone(boolean dictionariesRequestDone) { isDictionariesRequestDone = dictionariesRequestDone; }

        @Override
        public int describeContents() { return 0; }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeByte((byte) (isDictionariesRequestDone ? 1 : 0));
        }
    }

    public static class FormBuilder extends EditFormBuilder {

        /**
         * Created by buildForm and stays null until a form has been built.
         */
        private FieldsListener fieldsListener;

        public void buildForm(BaseStructure structure) {

            // The pair holds the field groups and a name-to-field map. A null result leaves the
            // form unbuilt and fieldsListener null.
            Pair<SortedMap<GroupField, List<FormFieldBase>>, Map<String, FormField>> data = structure.buildFieldGroups("editForm");

            if (data == null) {
                return;
            }

            syncFormDataWithStructure(data.second, structure);

            syncGroupData(data.first.keySet());

            RecyclerView recyclerView = (RecyclerView) formView.findViewById(ViewIds.recyclerView);
            recyclerView.setHasFixedSize(true);

            formView.getContext();

            LinearLayoutManager layoutManager = new LinearLayoutManager(formView.getContext());
            recyclerView.setLayoutManager(layoutManager);

            fieldsListener = new FieldsListener(recyclerView);

            InvoiceGoodsAdapter adapter = new InvoiceGoodsAdapter();
            adapter.callbacks = fieldsListener;
            // values() follow the SortedMap's key order, so only the fields of the first
            // GroupField are shown.
            adapter.setItems2((List) data.first.values().toArray()[0]);

            recyclerView.setAdapter(adapter);

            // setupForm fills CountryText before notifyDataSetChanged makes the rows bind.
            fieldsListener.setupForm();

            adapter.notifyDataSetChanged();
        }

        /**
         * Private, so only the enclosing controller can create a builder.
         */
        private FormBuilder() {}

        public FieldsListener getFieldsListener() {
            return fieldsListener;
        }

    }

    /**
     * Handles the country dictionary for the address form; date, change, focus and click events
     * have empty bodies.
     */
    public static class FieldsListener implements app.forms.FormEventListener, app.forms.FieldChangeListener, listeners.FieldsListener {
        private static final String COUNTRY_TEXT_FIELD_NAME = "CountryText";

        private final RecyclerView recyclerView;

        public FieldsListener(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        @Override
        public void onDictionaryDismissed(Bundle eventData) {
        }

        @Override
        public void onCallDictionary(View view) {
            DictionaryFieldView fieldView = (DictionaryFieldView) view;
            String dictionaryName = fieldView.getFormField().dictionary;
            Bundle filter = android.support.v4.media.session.e_2.b("DictionaryName", dictionaryName);
            // For Country, the picker opens with the current Country field value as its search
            // text; other dictionaries get only the name filter.
            if ("Country".equals(dictionaryName)) {
                app.forms.FieldsAdapter adapter = (app.forms.FieldsAdapter) recyclerView.getAdapter();
                Map<String, FormField> fieldsMap = adapter.getFieldMap();
                FormField nameField = fieldsMap.get("Country");
                filter.putString("Search", nameField.value);
            }

            androidx.lifecycle.u0_2.G((AppCompatActivity) recyclerView.getContext(), filter, this, fieldView.getFormField());
        }

        @Override
        public void onClearDate(Bundle eventData) {
        }

        @Override
        public void onSelectDate(Bundle eventData) {
        }

        @Override
        public void onCallDatePicker(View view) {
        }

        @Override
        public void onChange(View view) {
        }

        @Override
        public void onLostFocus(View view) {
        }

        @Override
        public void onClick(View view) {
        }

        @Override
        public void onDictionaryClosed(Bundle args) {
            // Every close is treated as a choice, reading DictionaryName and DictionaryItemData
            // from the bundle.
            onDictionaryItemChosen(args);
        }

        private void onDictionaryItemChosen(Bundle args) {
            String dictionaryName = args.getString("DictionaryName");
            ContentValues dictItemData = (ContentValues) args.getParcelable("DictionaryItemData");
            dictionaryCallback(dictionaryName, dictItemData);
        }

        private void dictionaryCallback(String dictionaryName, ContentValues dictionaryData) {
            app.forms.FieldsAdapter adapter = (app.forms.FieldsAdapter) recyclerView.getAdapter();
            Map<String, FormField> fieldsMap = adapter.getFieldMap();

            // Only a Country pick changes fields, but the adapter is refreshed for any dictionary
            // name.
            if ("Country".equals(dictionaryName)) {

                String countryNumericCode = dictionaryData.getAsString("ISONumericCode");
                String countryAlphaCode = dictionaryData.getAsString("ISOAlpha3Code");
                String countryName = dictionaryData.getAsString("Name");

                FormField countryNameFormField = fieldsMap.get("Country");
                countryNameFormField.value = countryName;

                FormField countryNumericCodeFormField = fieldsMap.get("CountryCode");
                countryNumericCodeFormField.value = countryNumericCode;

                FormField countryAlphaCodeFormField = fieldsMap.get("CountryIsoCode");
                countryAlphaCodeFormField.value = countryAlphaCode;

                setupCountry();
            }

            recyclerView.getAdapter().notifyDataSetChanged();
        }

        private void setupCountry() {
            app.forms.FieldsAdapter adapter = (app.forms.FieldsAdapter) recyclerView.getAdapter();
            Map<String, FormField> fieldsMap = adapter.getFieldMap();
            FormField countryField = fieldsMap.get("Country");
            String countryCode = fieldsMap.get("CountryCode").value;

            String countryValue = countryField.value;
            // Example: CountryCode "12" with Country "Name" gives CountryText "12 Name". An empty
            // CountryCode empties CountryText even when a name is set.
            countryValue = !TextUtils.isEmpty(countryCode) ?
                    String.format("%s %s", countryCode, countryValue) :
                    "";

            FormField countryTextField = fieldsMap.get(COUNTRY_TEXT_FIELD_NAME);
            countryTextField.value = countryValue;
        }

        @Override
        public boolean checkControls() {
            // Always true, so nothing on this form blocks saving.
            return true;
        }

        @Override
        public void setupForm() {
            // Called by buildForm before the adapter is notified, so CountryText starts out
            // matching the loaded country.
            setupCountry();
        }
    }
}
