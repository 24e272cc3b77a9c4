/*
 * Runs the fields of a corporate card reissue petition form shown in a RecyclerView, whose adapter
 * exposes the form's fields by name. When a dictionary pick comes back, the chosen item's values
 * are written into named fields and the fields that depend on them are enabled, disabled or
 * cleared again. setupForm applies the same rules to the values the form starts with. The delivery
 * place switches between a typed address and a branch dictionary depending on the chosen delivery
 * type, and it is locked when the form state reported ready at construction. The adapter must be
 * both a FieldsAdapter and a GroupedFieldsAdapter.
 */
package com.valritix.mbcphone.widget.forms;

import android.content.ContentValues;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.u0_2;
import androidx.recyclerview.widget.RecyclerView;

import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.screen.model.docs.bank.Office;
import com.valritix.mbcphone.widget.fields.model.FieldType;
import com.valritix.mbcphone.widget.fields.model.FormField;

import java.util.Map;

import app.banking.FormState;
import app.valdalor.BaseFormField;
import app.valdalor.DictionaryFieldView;
import app.forms.FieldChangeListener;
import app.forms.FieldsAdapter;
import listeners.FieldsListener;
import app.forms.FormEventListener;
import app.ui.list.GroupedFieldsAdapter;

public class ReissueCorpCardPetitionFieldsListener implements FormEventListener, FieldsListener, FieldChangeListener {

    private final RecyclerView recyclerView;
    private final boolean isNewIC;
    /**
     * Cached text of the CorpCard/CorpCardDep setting, filled on first use by isCorpCardDep.
     */
    private String corpCardDep;

    public ReissueCorpCardPetitionFieldsListener(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        // Read once here, so later changes to the form state do not affect setupDeliveryPlace.
        isNewIC = ((FormState)MBSClient.instance.notificationController.formState).isReady();
    }

    @Override
    public void updateDocumentNumber(String number) {
    }

    @Override
    public void onCallDatePicker(View field) {
    }

    @Override
    public void onCallDictionary(View field) {
        DictionaryFieldView dc = (DictionaryFieldView)field;
        String dicName = dc.getFormField().dictionary;

        Bundle bundle = new Bundle();
        // The dictionary screen receives all of the activity's intent extras plus the dictionary
        // name and action; the cast assumes the RecyclerView sits in an AppCompatActivity.
        bundle.putAll(((AppCompatActivity)recyclerView.getContext()).getIntent().getExtras());
        bundle.putString("DictionaryName", dicName);
        bundle.putString("CORP_CARD_SERVICE_ACTION", "RERELEASE");

        // Only the map-mode branch dictionary gets the office type filter.
        if ("BranchesMapViewMode".equals(dicName)) {
            bundle.putInt("TYPE", Office.TYPE_REISSUE_COR_CARD);
        }

        u0_2.G((AppCompatActivity)recyclerView.getContext(), bundle, this, dc.getFormField());
    }

    @Override
    public void onClick(View field) {
    }

    @Override
    public void onLostFocus(View field) {
        BaseFormField fieldView = ((BaseFormField)field);
        String method = fieldView.getFormField().onLostFocus;
        u0_2.x(this, method);
    }

    @Override
    public void onSelectDate(Bundle bundle) {
    }

    @Override
    public void onClearDate(Bundle bundle) {
    }

    @Override
    public void onDictionaryDismissed(Bundle data) {
    }

    @Override
    public void onDictionaryClosed(Bundle data) {
        // Closing the dictionary counts as choosing an item, while a dismissal changes nothing.
        onDictionaryItemChosen(data);
    }

    private void onDictionaryItemChosen(Bundle dictionaryParameters) {
        String dicName = dictionaryParameters.getString("DictionaryName");
        ContentValues itemData = dictionaryParameters.getParcelable("DictionaryItemData");
        dictionaryCallback(dicName, itemData);
    }

    /**
     * Copies the picked item's columns into form fields and then re-runs the rules that depend on
     * them; every field name used here must exist in the adapter's map, or get() returns null.
     */
    private void dictionaryCallback(String dicName, ContentValues values) {
        Map<String, FormField> fieldMap = ((FieldsAdapter)recyclerView.getAdapter()).getFieldMap();

        switch(dicName) {
            case "CCReason": {
                String reasonId = values.getAsString("BankRecordID");
                String reasonText = values.getAsString("Name");
                // Flags are stored as "1" or "0" text because field values are strings, and the
                // setup methods compare against "1".
                boolean anotherReason = values.getAsBoolean("IsOtherReason");
                boolean changeHolderNameReason = values.getAsBoolean("IsChangeHolderNameReason");
                fieldMap.get("ReasonId").value = reasonId;
                fieldMap.get("ReasonText").value = reasonText;
                fieldMap.get("AnotherReason").value = anotherReason ? "1" : "0";
                fieldMap.get("IsChangeHolderNameReason").value = changeHolderNameReason ? "1" : "0";
                // For example, a reason with IsOtherReason false stores "0", so setupReasonFields
                // clears and disables ReasonFullText.
                setupReasonFields();
                setupHolderNameFields();
                break;
            }
            case "CCDeliveryType": {
                String deliveryId = values.getAsString("BankRecordID");
                String deliveryTypeName = values.getAsString("Name");
                boolean reqDeliveryAddress = values.getAsBoolean("IsAddressRequired");
                fieldMap.get("DeliveryId").value = deliveryId;
                fieldMap.get("DeliveryTypeName").value = deliveryTypeName;
                fieldMap.get("IsDeliveryAddressRequired").value = reqDeliveryAddress ? "1" : "0";
                // Clearing the branch, address and place first keeps a choice made under the
                // previous delivery type from carrying over, before setupDeliveryPlace
                // reconfigures the field.
                onDeliveryTypeChanged();
                setupDeliveryPlace();
                break;
            }
            case "Branches":
            case "BranchesMapViewMode": {
                // The two branch dictionaries name their columns differently: Branches uses Value
                // and Description, while the map mode uses BankRecordID and Name.
                String idFieldName = "Branches".equals(dicName) ? "Value" : "BankRecordID";
                String deliveryPlaceFieldName = "Branches".equals(dicName) ? "Description" : "Name";
                String subDivisionId = values.getAsString(idFieldName);
                String subDivisionDepartment = values.getAsString(deliveryPlaceFieldName);
                fieldMap.get("DeliveryBranchId").value = subDivisionId;
                fieldMap.get("DeliveryPlace").value = subDivisionDepartment;
                break;
            }
        }

        // The list is refreshed after every callback, even for a dictionary name that matches no
        // case.
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onChange(View field) {
    }

    @Override
    public boolean checkControls() {
        // No extra validation is done, so the form is always reported valid.
        return true;
    }

    @Override
    public void setupForm() {
        setupReasonFields();
        setupHolderNameFields();
        setupDeliveryPlace();
    }

    private void setupReasonFields() {
        Map<String, FormField> fieldMap = ((FieldsAdapter)recyclerView.getAdapter()).getFieldMap();
        // Any value other than "1", including null or empty, counts as no other reason.
        boolean anotherReason = "1".equals(fieldMap.get("AnotherReason").value);

        if (!anotherReason) {
            fieldMap.get("ReasonFullText").value = "";
        }

        // For example, AnotherReason "1" keeps the typed text and enables ReasonFullText, while
        // "0" empties it and disables it.
        fieldMap.get("ReasonFullText").enabled = anotherReason;
    }

    private void setupHolderNameFields() {
        Map<String, FormField> fieldMap = ((FieldsAdapter)recyclerView.getAdapter()).getFieldMap();
        boolean isChangeHolderName = "1".equals(fieldMap.get("IsChangeHolderNameReason").value);

        // Both new-name fields are cleared and locked together unless the reason is a holder name
        // change.
        if (!isChangeHolderName) {
            fieldMap.get("NewHolderName").value = "";
            fieldMap.get("NewEmbossedName").value = "";
        }

        fieldMap.get("NewHolderName").enabled = isChangeHolderName;
        fieldMap.get("NewEmbossedName").enabled = isChangeHolderName;
    }

    /**
     * Saves what was typed in DeliveryPlace, so a later setupDeliveryPlace with an address
     * required can put it back.
     */
    public void onDeliveryPlaceLostFocus() {
        Map<String, FormField> fieldMap = ((FieldsAdapter)recyclerView.getAdapter()).getFieldMap();
        fieldMap.get("DeliveryAddressFull").value = fieldMap.get("DeliveryPlace").value;
    }

    private void onDeliveryTypeChanged() {
        Map<String, FormField> fieldMap = ((FieldsAdapter)recyclerView.getAdapter()).getFieldMap();
        fieldMap.get("DeliveryBranchId").value = "";
        fieldMap.get("DeliveryAddressFull").value = "";
        fieldMap.get("DeliveryPlace").value = "";
    }

    private void setupDeliveryPlace() {
        Map<String, FormField> fieldMap = ((FieldsAdapter)recyclerView.getAdapter()).getFieldMap();
        // When the flag is set, the place and delivery type cannot be edited.
        if (isNewIC) {
            fieldMap.get("DeliveryPlace").enabled = false;
            fieldMap.get("DeliveryTypeName").enabled = false;
        } else {
            boolean deliveryTypeIsSet = !TextUtils.isEmpty(fieldMap.get("DeliveryId").value);
            boolean reqDeliveryAddress = "1".equals(fieldMap.get("IsDeliveryAddressRequired").value);
            FormField deliveryPlace = fieldMap.get("DeliveryPlace");
            deliveryPlace.enabled = deliveryTypeIsSet;
            // For example, DeliveryId "7" with IsDeliveryAddressRequired "1" gives an enabled,
            // editable text field showing DeliveryAddressFull. With "0" it becomes a read-only
            // dictionary field. With an empty DeliveryId it is disabled.
            deliveryPlace.fieldType = reqDeliveryAddress ? FieldType.EDIT_TEXT : FieldType.DICTIONARY;
            deliveryPlace.editable = reqDeliveryAddress;
            if (reqDeliveryAddress) {
                deliveryPlace.value = fieldMap.get("DeliveryAddressFull").value;
            } else {
                // The CorpCardDep setting chooses between the map-mode branch picker and the plain
                // branch list.
                deliveryPlace.dictionary = isCorpCardDep() ? "BranchesMapViewMode" : "Branches";
            }
        }
        ((GroupedFieldsAdapter)recyclerView.getAdapter()).rebuildGroups();
    }

    private boolean isCorpCardDep() {
        // If the setting comes back null, nothing is cached and the next call reads it again.
        if (corpCardDep == null) {
            corpCardDep = MBSClient.instance.pushManager.getSettings().getSetting("CorpCard", "CorpCardDep");
        }
        return "1".equals(corpCardDep);
    }
}
