package com.valritix.mbcphone.widget.forms;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.u0_2;
import androidx.recyclerview.widget.RecyclerView;

import app.auth.listeners.MenuSection;
import app.banking.AccountRegistry;
import app.forms.FieldChangeListener;
import app.forms.FieldsAdapter;
import app.ui.list.GroupedFieldsAdapter;
import app.valdalor.BaseFormField;
import listeners.FieldsListener;

import com.valritix.mbcphone.activities.ContainerActivity;
import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.structures.BaseDocument;
import com.valritix.mbcphone.structures.CancellationRequest;
import com.valritix.mbcphone.structures.PaymentOrder;
import com.valritix.mbcphone.structures.ServerSettings;
import com.valritix.mbcphone.widget.fields.model.FormField;

import java.util.Arrays;
import java.util.Map;

/**
 * The fields of a cancellation request: the document to revoke is picked from the list of the
 * customer's documents (request code 1 of the host activity), and the fields describing it are
 * filled from the bank's answer to the revoke check.
 */
public class CancellationRequestFieldsListener implements FieldsListener, FieldChangeListener {

    /** The host activity's request code for picking the document to revoke. */
    private static final int REQUEST_CHOOSE_DOCUMENT = 1;
    private static final String CANCEL_DOC_NUMBER_FIELD_NAME = "CancelDocNumber";
    /** The fields that describe the revoked document. */
    private static final String[] CANCEL_DOC_FIELD_NAMES = {
            "CancelDocType", CANCEL_DOC_NUMBER_FIELD_NAME, "CancelDocDate", "CancelDocAmount",
            "CancelDocCurrCode", "CancelDocBankRecordID", "CancelDocMandatoryFields", "CancelDocTariff"};

    private final RecyclerView recyclerView;
    private final AccountRegistry bankData;

    public CancellationRequestFieldsListener(RecyclerView recyclerView, AccountRegistry bankData) {
        this.recyclerView = recyclerView;
        this.bankData = bankData;
    }

    /**
     * A payment order whose status is one of the bank's "payment forward" statuses, that is one
     * still queued for processing.
     */
    public static boolean isPaymentInStatusQueued(BaseDocument document) {
        if (!(document instanceof PaymentOrder) || MBSClient.instance == null
                || MBSClient.instance.pushManager == null) {
            return false;
        }
        ServerSettings settings = MBSClient.instance.pushManager.getServerSettings();
        if (settings == null || TextUtils.isEmpty(settings.paymentForwardStatuses)) {
            return false;
        }
        String status = String.valueOf(document.getIdValue("Status"));
        for (String item : settings.paymentForwardStatuses.split(",")) {
            if (status.equals(item.trim())) {
                return true;
            }
        }
        return false;
    }

    private Map<String, FormField> fields() {
        return ((FieldsAdapter) recyclerView.getAdapter()).getFieldMap();
    }

    private void refresh(FormField field) {
        if (field != null) {
            field.refresh();
            ((GroupedFieldsAdapter) recyclerView.getAdapter()).updateField(field);
        }
    }

    /** The document to revoke can be picked only when the request was not started from it. */
    public void setupDataForRevoke(boolean canChooseDocument) {
        FormField field = fields().get(CANCEL_DOC_NUMBER_FIELD_NAME);
        if (field != null) {
            field.enabled = canChooseDocument;
            field.clickable = canChooseDocument;
            refresh(field);
        }
    }

    /**
     * Fills the fields describing the revoked document from the revoke check's answer: the
     * document ("CancelDocument"), the mandatory fields ("DATA_FOR_REVOKE") and, for a queued
     * payment, the record to revoke ("REVOKE_DOCUMENT_ID").
     */
    public void fillCancelDocumentData(Bundle result) {
        BaseDocument document = (BaseDocument) result.getParcelable("CancelDocument");
        if (document == null) {
            return;
        }
        CancellationRequestDocumentHolder holder = new CancellationRequestDocumentHolder();
        holder.createDocument(null, bankData, 0L, "");
        holder.fillDataForRevoke(document, result.getString("DATA_FOR_REVOKE"), result.getString("REVOKE_DOCUMENT_ID"));
        CancellationRequest filled = holder.getDocument();
        Map<String, FormField> fields = fields();
        for (String name : CANCEL_DOC_FIELD_NAMES) {
            FormField field = fields.get(name);
            if (field != null) {
                field.value = filled.getStringValue(name);
                // the type's save reads its code (CancellationRequestEditFormBuilder)
                field.code = field.value;
                refresh(field);
            }
        }
    }

    /** The revoke check failed: the fields describing a revoked document are emptied. */
    public void resetDataForRevoke() {
        Map<String, FormField> fields = fields();
        for (String name : Arrays.asList(CANCEL_DOC_FIELD_NAMES)) {
            FormField field = fields.get(name);
            if (field != null) {
                field.value = "";
                field.code = "";
                refresh(field);
            }
        }
    }

    @Override
    public void updateDocumentNumber(String number) {
        FormField field = fields().get("DocumentNumber");
        if (field != null) {
            field.value = number;
            refresh(field);
        }
    }

    @Override
    public void setupForm() {
    }

    @Override
    public boolean checkControls() {
        return true;
    }

    @Override
    public void onCallDictionary(View view) {
        FormField field = ((BaseFormField) view).getFormField();
        AppCompatActivity activity = (AppCompatActivity) recyclerView.getContext();
        if (CANCEL_DOC_NUMBER_FIELD_NAME.equals(field.name)) {
            Intent intent = new Intent(activity, ContainerActivity.class);
            intent.putExtra("TARGET_FRAGMENT", MenuSection.MY_DOCUMENTS_FOR_REVOKE);
            activity.startActivityForResult(intent, REQUEST_CHOOSE_DOCUMENT);
            return;
        }
        Bundle args = new Bundle();
        args.putString("DictionaryName", field.dictionary);
        u0_2.G(activity, args, this, field);
    }

    @Override
    public void onDictionaryClosed(Bundle data) {
        FormField field = fields().get(data.getString("FieldName"));
        ContentValues values = data.getParcelable("DictionaryItemData");
        if (field != null && values != null) {
            field.value = values.getAsString("Name");
            refresh(field);
        }
    }

    @Override
    public void onChange(View view) {
        u0_2.x(this, ((BaseFormField) view).getFormField().onChange);
    }

    @Override
    public void onClick(View view) {
        u0_2.x(this, ((BaseFormField) view).getFormField().onClick);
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
}
