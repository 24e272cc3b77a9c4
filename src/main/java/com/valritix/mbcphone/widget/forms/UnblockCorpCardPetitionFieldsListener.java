/*
 * Handles events for a petition form to unblock a corporate card, whose fields sit in a
 * FieldsAdapter on the given RecyclerView. Dictionary calls pass on the host activity's intent
 * extras plus the dictionary name and an unblocking action. When a reason is chosen from
 * "CCReason", its id, name and other-reason flag are written into form fields. setupReasonFields
 * then enables the full-text reason only for the other reason and clears it otherwise; setupForm
 * applies the same rule to the initial form.
 */
package com.valritix.mbcphone.widget.forms;

import android.content.ContentValues;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.u0_2;
import androidx.recyclerview.widget.RecyclerView;

import app.valdalor.BaseFormField;
import app.valdalor.DictionaryFieldView;
import app.forms.FieldChangeListener;
import app.forms.FieldsAdapter;
import listeners.FieldsListener;
import app.forms.FormEventListener;
import com.valritix.mbcphone.widget.fields.model.FormField;

import java.util.Map;

public class UnblockCorpCardPetitionFieldsListener implements
    FormEventListener, FieldsListener, FieldChangeListener {
  private RecyclerView recyclerView;

  public UnblockCorpCardPetitionFieldsListener(RecyclerView recyclerView) {
    this.recyclerView = recyclerView;
  }

  /**
   * Only "CCReason" changes fields, but the adapter is notified for any dictionary. The flag is
   * stored as "1" or "0", the form that setupReasonFields reads back.
   */
  private void dictionaryCallback(String dictName, ContentValues item) {
    FieldsAdapter adapter = (FieldsAdapter) this.recyclerView.getAdapter();
    Map<String, FormField> fields = adapter.getFieldMap();

    switch (dictName) {
      case "CCReason":
        String reasonId = item.getAsString("BankRecordID");
        String reasonName = item.getAsString("Name");
        boolean isOtherReason = item.getAsBoolean("IsOtherReason");
        fields.get("ReasonId").value = reasonId;
        fields.get("ReasonText").value = reasonName;
        fields.get("AnotherReason").value = isOtherReason ? "1" : "0";
        setupReasonFields();
        break;
    }

    this.recyclerView.getAdapter().notifyDataSetChanged();
  }

  private void onDictionaryItemChosen(Bundle data) {
    String dictName = data.getString("DictionaryName");
    ContentValues item = data.getParcelable("DictionaryItemData");
    dictionaryCallback(dictName, item);
  }

  /**
   * For example, AnotherReason "0" empties and disables ReasonFullText, while "1" keeps its text
   * and makes it editable.
   */
  private void setupReasonFields() {
    FieldsAdapter adapter = (FieldsAdapter) this.recyclerView.getAdapter();
    Map<String, FormField> fields = adapter.getFieldMap();
    boolean isAnotherReason = "1".equals(fields.get("AnotherReason").value);

    if (!isAnotherReason) {
      fields.get("ReasonFullText").value = "";
    }

    fields.get("ReasonFullText").enabled = isAnotherReason;
  }

  @Override
  public void onCallDatePicker(View view) { }

  /**
   * The RecyclerView's context must be an AppCompatActivity, because all of its intent extras are
   * copied into the dictionary arguments.
   */
  @Override
  public void onCallDictionary(View view) {
    BaseFormField field = (DictionaryFieldView) view;
    String dictionaryName = field.getFormField().dictionary;
    Bundle args = new Bundle();
    args.putAll(((AppCompatActivity) this.recyclerView.getContext()).getIntent().getExtras());
    args.putString("DictionaryName", dictionaryName);
    args.putString("CORP_CARD_SERVICE_ACTION", "UNBLOCKING");

    u0_2.G((AppCompatActivity) this.recyclerView.getContext(),
        args, this, field.getFormField());
  }

  @Override
  public void onChange(View view) { }

  @Override
  public void onClearDate(Bundle bundle) { }

  @Override
  public void onClick(View view) { }

  @Override
  public void updateDocumentNumber(String s) { }

  /**
   * No validation is done here, so every form state passes this check.
   */
  @Override
  public boolean checkControls() {
    return true;
  }

  @Override
  public void onDictionaryClosed(Bundle data) {
    onDictionaryItemChosen(data);
  }

  @Override
  public void onDictionaryDismissed(Bundle data) { }

  /**
   * The method name configured in the field's onLostFocus setting is handed, together with this
   * listener, to u0_2.x.
   */
  @Override
  public void onLostFocus(View view) {
    BaseFormField field = (BaseFormField) view;
    String methodName = field.getFormField().onLostFocus;
    u0_2.x(this, methodName);
  }

  @Override
  public void onSelectDate(Bundle bundle) { }

  @Override
  public void setupForm() {
    setupReasonFields();
  }
}
