/*
 * Runs a counterpart check form: it builds three fields (a dictionary-backed counterpart name, a
 * digits-only INN and a traffic-light result), seeded from saved state, and shows them in a
 * RecyclerView. The check button leads through doCheck to requestCheckContractor, which starts a
 * background worker; its result comes back in onCheckContractorRequestDone and fills the
 * traffic-light field. Clicking that field starts a second worker through requestLinkContractor,
 * and onLinkContractorRequestDone opens the returned address. Editing the INN or picking a
 * dictionary entry clears an earlier result. Every handler reads fields through
 * adapter.fieldsByName, so setupView must run before any of them.
 */
package com.valritix.mbcphone.widget.forms;

import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.banking.AccountRegistry;
import app.banking.FormatType;
import app.dalrelix.Localization;
import app.dialogs.DialogHelper;
import app.dialogs.ViewUtils;
import app.valdalor.DictionaryFieldView;
import app.forms.FieldChangeListener;
import app.callbacks.FieldViewCallbacks;
import app.resources2.StringIds;
import app.resources2.ViewIds;
import app.screens.BaseFragment;
import app.ui.list.CounterpartFieldsAdapter;
import app.workers.TagSuffixes;

import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.interfaces.ITrafficLightManager;
import com.valritix.mbcphone.view.Keyboard;
import com.valritix.mbcphone.widget.fields.model.FieldType;
import com.valritix.mbcphone.widget.fields.model.FormField;
import com.valritix.mbcphone.widget.fields.model.FormFieldBase;

import java.util.ArrayList;
import java.util.List;

public class CheckCounterpartFormController implements FieldViewCallbacks, ITrafficLightManager, FieldChangeListener {

    private static final String COUNTERPART_NAME_FIELD_NAME = "CounterpartName";
    private static final String COUNTERPART_INN_FIELD_NAME = "CounterpartINN";
    private static final String TRAFFIC_LIGHT_FIELD_NAME = "TrafficLight";

    /**
     * Supplies the context and activity for strings and dialogs, and its rootView carries the
     * worker tags.
     */
    private final BaseFragment fragment;
    private final AccountRegistry bankData;

    /**
     * Null until setupView runs; every handler below dereferences it.
     */
    private CounterpartFieldsAdapter adapter;

    private final String savedCounterpartName;
    private final String savedCounterpartINN;
    private final String savedTrafficLightColor;
    private final String savedTrafficLightDescription;

    /**
     * Starts at 0, so the first tap passes unless the device booted less than a second ago.
     */
    private long buttonLastClickTime = 0;

    /**
     * Field order here is display order: name, INN, then traffic light. Each field carries the
     * value restored by the constructor.
     */
    private List<FormFieldBase> buildFieldsList() {
        List<FormFieldBase> fields = new ArrayList<>();

        FormField formField;

        formField = new FormField();
        formField.name = COUNTERPART_NAME_FIELD_NAME;
        formField.label = Localization.getLocalizedString(fragment.getContext(), StringIds.contractorName);
        formField.enabled = true;
        formField.required = true;
        formField.formatType = FormatType.STRING;
        formField.fieldType = FieldType.DICTIONARY;
        formField.dictionary = "Contractors";
        formField.value = savedCounterpartName;
        fields.add(formField);

        formField = new FormField();
        formField.name = COUNTERPART_INN_FIELD_NAME;
        formField.label = Localization.getLocalizedString(fragment.getContext(), StringIds.inn);
        formField.fieldType = FieldType.EDIT_TEXT;
        formField.required = true;
        formField.enabled = true;
        formField.formatType = FormatType.DIGITS;
        // Twelve digits is the upper bound; shorter INNs are not rejected here.
        formField.maxLength = 12;
        formField.value = savedCounterpartINN;
		formField.onChange = "onCounterpartINNChange";
        fields.add(formField);

        formField = new FormField();
        formField.name = TRAFFIC_LIGHT_FIELD_NAME;
        formField.fieldType = FieldType.TRAFFIC_LIGHT_REPORT;
        // The traffic-light field is clickable only when a restored colour is set, so an empty
        // result cannot open a report.
        formField.enabled = ViewUtils.isTrafficLightColorSet(savedTrafficLightColor);
        formField.hasDescription = !TextUtils.isEmpty(savedTrafficLightDescription);
        formField.trafficLightColor = savedTrafficLightColor;
        formField.value = savedTrafficLightDescription;
        formField.onClick = "showTrafficLightFullReport";
        fields.add(formField);

        return fields;
    }

	/**
	 * Clears a shown check result, because it belongs to the previous INN. It does nothing when no
	 * description is shown.
	 */
	private void onCounterpartINNChange() {

		// сбросим проверку
		FormField fld = (FormField) adapter.fieldsByName.get(TRAFFIC_LIGHT_FIELD_NAME);
		if (fld.hasDescription) {
			fld.trafficLightColor = "";
			fld.value = "";
			fld.hasDescription = false;
			fld.enabled = false;

			adapter.refreshField(fld);
		}
	}

    public CheckCounterpartFormController(BaseFragment fragment, Bundle savedInstanceState) {
        super();
        this.fragment = fragment;
        this.bankData = (AccountRegistry) MBSClient.instance.notificationController.accountRegistry;

        // Without saved state every value is an empty string. With saved state a missing key gives
        // null from Bundle.getString, so these fields may be null.
        this.savedCounterpartName = savedInstanceState != null ? savedInstanceState.getString("Name") : "";
        this.savedCounterpartINN = savedInstanceState != null ? savedInstanceState.getString("INN") : "";

        this.savedTrafficLightColor = savedInstanceState != null ? savedInstanceState.getString("TRAFFIC_LIGHT_COLOR") : "";
        this.savedTrafficLightDescription = savedInstanceState != null ? savedInstanceState.getString("TRAFFIC_LIGHT_DESCRIPTION") : "";

    }

    public void setupView(View rootView) {

        RecyclerView recyclerView = rootView.findViewById(ViewIds.recyclerView);
        adapter = new CounterpartFieldsAdapter();
        adapter.callbacks = this;
        adapter.setItems2(buildFieldsList());

        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        rootView.findViewById(ViewIds.doCheckButton).setOnClickListener(view -> handleCheckButtonClick(view));

    }

    void handleCheckButtonClick(View view) {
        // ignore repeated taps within a second
        if (SystemClock.elapsedRealtime() - buttonLastClickTime < 1000) {
            return;
        }
        buttonLastClickTime = SystemClock.elapsedRealtime();
        // Focus is cleared first so the INN being edited is committed before doCheck reads it.
        Keyboard.clearFocusAndHideKeyboard(fragment.getActivity());
        doCheck();
    }


    private void doCheck() {
        FormField fld = (FormField) adapter.fieldsByName.get(COUNTERPART_INN_FIELD_NAME);
        String inn = fld.value;
        // Covers both null and "", for example a fresh form. A tooltip built from the
        // field-not-filled template names the INN field, and no request starts.
        if (TextUtils.isEmpty(inn)) {
            String message = Localization.getLocalizedFormat(fragment.getContext(), StringIds.messageFieldNotFilledTmpl, Localization.getLocalizedString(fragment.getContext(), StringIds.inn));
            DialogHelper.showTooltipWithExtras((AppCompatActivity) fragment.getActivity(), message, null, null);
        } else {
            requestCheckContractor(inn);
        }
    }

    @Override
    public void onChange(View v) {
        onCounterpartINNChange();

    }

    @Override
    public void onClick(View v) {
        showTrafficLightFullReport();
    }

    /**
     * Asks for the report of whatever INN is in the field now. Editing the INN clears and disables
     * this field, so a click matches the last check.
     */
    private void showTrafficLightFullReport() {
        FormField fld = (FormField) adapter.fieldsByName.get(COUNTERPART_INN_FIELD_NAME);
        String inn = fld.value;
        requestLinkContractor(inn);
    }

    void handleProgressCancel(@SuppressWarnings("unused") Bundle args) {
        // Clearing the root tag on cancel drops the worker tag set by the request methods.
        fragment.rootView.setTag(null);
    }
    private void showProgressWithCancel() {
        String message = Localization.getLocalizedString(fragment.getContext(), StringIds.actionInProcess);
        DialogHelper.showMessageDialog((AppCompatActivity) fragment.getActivity(), message, args -> handleProgressCancel(args));
    }

    private void hideProgress() {
        DialogHelper.dismissMessageDialog((AppCompatActivity) fragment.getActivity());
    }

    @Override
    public void requestCheckContractor(String inn) {
        showProgressWithCancel();

        // The tag joins the worker class name, the INN and a suffix, so a check for another INN
        // gets a different tag.
        String tag = "com.valritix.mbcphone.threads.worker.ContractorCheckDataWorker." + inn + "." + TagSuffixes.checkSuffix();
        fragment.rootView.setTag(tag);
        // Stores this controller on the root view under a separate key next to the worker tag.
        fragment.rootView.setTag(ViewIds.PresenterObjectTag, this);

        Bundle data = new Bundle();
        data.putString("DictionaryName", "Contractors");
        data.putString("INN", inn);
        // The link request below passes the same bundle shape but code 106 instead of 105.
        MBSClient.instance.notificationController.startWorker(fragment, tag, bankData, 105, data);
    }

    @Override
    public void requestLinkContractor(String inn) {
        showProgressWithCancel();

        String tag = "com.valritix.mbcphone.threads.worker.ContractorLinkDataWorker." + inn + "." + TagSuffixes.linkSuffix();
        fragment.rootView.setTag(tag);
        fragment.rootView.setTag(ViewIds.PresenterObjectTag, this);

        Bundle data = new Bundle();
        data.putString("DictionaryName", "Contractors");
        data.putString("INN", inn);
        MBSClient.instance.notificationController.startWorker(fragment, tag, bankData, 106, data);
    }

    @Override
    public void onCheckContractorRequestDone(Bundle data) {
        hideProgress();

        // Null data only closes the progress dialog, and the previous field state stays.
        if (data != null) {

            String color = data.getString("TRAFFIC_LIGHT_COLOR");
            String descr = data.getString("TRAFFIC_LIGHT_DESCRIPTION");
            FormField fld = (FormField) adapter.fieldsByName.get(TRAFFIC_LIGHT_FIELD_NAME);
            fld.trafficLightColor = color;
            fld.value = descr;
            // Set even when the description is null, so a later INN edit still resets the field.
            fld.hasDescription = true;
            fld.enabled = ViewUtils.isTrafficLightColorSet(color);
            adapter.refreshField(fld);

        }

    }

    @Override
    public void onLinkContractorRequestDone(String xlink) {
        hideProgress();

        // Nothing opens for a null or empty link. Otherwise the system picks an app for
        // ACTION_VIEW on the parsed URI.
        if (!TextUtils.isEmpty(xlink)) {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(xlink));
            fragment.startActivity(i);
        }

    }

    @Override
    public void onCallDictionary(View view) {
		// The cast assumes every dictionary call comes from a DictionaryFieldView; another view
		// type would throw ClassCastException.
		DictionaryFieldView dictionaryFieldView = (DictionaryFieldView)view;
		Bundle extras = android.support.v4.media.session.e_2.b("DictionaryName", dictionaryFieldView.getFormField().dictionary);
		androidx.lifecycle.u0_2.H(fragment, extras, this, dictionaryFieldView.getFormField());

	}


    @Override
    public void onCallDatePicker(View view) {
    }

    @Override
    public void onSelectDate(Bundle data) {
    }

    @Override
    public void onClearDate(Bundle data) {
    }


    @Override
    public void onDictionaryClosed(Bundle data) {

        ContentValues values = data.getParcelable("DictionaryItemData");
        // A chosen dictionary item gives its short name. Without one, the free text under "Text"
        // is used, and the INN is left alone.
        String name = (values != null) ? values.getAsString("NameShort") : data.getString("Text");

        FormField fldName = (FormField) adapter.fieldsByName.get(COUNTERPART_NAME_FIELD_NAME);
        fldName.value = name;
        adapter.refreshField(fldName);

        if (values != null) {
            // Заполнить и ИНН.
            FormField fldINN = (FormField) adapter.fieldsByName.get(COUNTERPART_INN_FIELD_NAME);
            fldINN.value = values.getAsString("INN");
            adapter.refreshField(fldINN);
			onCounterpartINNChange();
        }

    }

    @Override
    public void onDictionaryDismissed(Bundle data) {
    }

}
