/*
 * Edits one dictionary item and saves it through a background worker; the item is either passed in
 * the arguments or newly created. The constructor restores the edited item from saved state under
 * "DATA", or else has DataHolder create it. drawForm builds the form once through the nested
 * FormBuilder, wires the Save button and keeps it placed over the list as the keyboard and scroll
 * change. A save goes through a debounce, hides the keyboard, validates through the
 * dictionary-specific fields listener and copies form values into the item. It then starts a
 * worker whose group name includes the dictionary name. The done and failed callbacks close the
 * progress dialog and show an alert; on success the activity then finishes with RESULT_OK.
 */
package com.valritix.mbcphone.widget.forms;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Pair;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.action.AccountUtils;
import app.banking.AccountRegistry;
import app.banking.DictionaryItem;
import app.dialogs.DialogHelper;
import app.ui.list.FormAdapter;
import app.dalrelix.Localization;
import app.resources2.StringIds;
import app.resources2.ViewIds;
import app.screens.BaseFragment;

import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.interfaces.IDictionaryModifier;
import com.valritix.mbcphone.structures.BaseDictionaryData;
import com.valritix.mbcphone.structures.BaseStructure;
import com.valritix.mbcphone.view.Keyboard;
import com.valritix.mbcphone.widget.fields.model.FormField;
import com.valritix.mbcphone.widget.fields.model.GroupField;
import com.valritix.mbcphone.widget.fields.model.FormFieldBase;

import java.util.List;
import java.util.Map;
import java.util.SortedMap;

import listeners.FieldsListener;
import contracts.FormController;

public class DictionaryItemFormController implements FormController, IDictionaryModifier {
    private AccountRegistry bankData;
    private BaseFragment context;
    private DataHolder dataHolder;
    private FormBuilder formBuilder;

    private String dictionaryName;
    private BaseDictionaryData dictItem;

    private long saveBtnLastClickTime = 0;

    private View layoutRootView;
    private ViewTreeObserver.OnGlobalLayoutListener footerLayoutListener;

    public DictionaryItemFormController(BaseFragment context, Bundle savedInstanceState) {
        this.context = context;

        // bankData comes from the shared client's notification controller and is only used to
        // start the save worker.
        bankData = (AccountRegistry) MBSClient.instance.notificationController.bankData;
        dictionaryName = this.context.getArguments().getString("DictionaryName");
        dictItem = this.context.getArguments().getParcelable("DictionaryItemData");
        formBuilder = new FormBuilder(dictionaryName);
        dataHolder = new DataHolder();

        // Saved state wins over the arguments, so edits made before recreation are not replaced by
        // the original item.
        if (savedInstanceState != null && savedInstanceState.containsKey("DATA")) {
            dataHolder.setData(savedInstanceState.<BaseDictionaryData>getParcelable("DATA"));
        } else {
            dataHolder.createDictItem(dictionaryName, dictItem);
        }
    }

    @Override
    public void drawForm() {
        if (formBuilder.getFormView() == null) {
            formBuilder.setFormView(context.rootView);
            formBuilder.buildForm(dataHolder.getData());
        }

        final Button saveBtn = (Button) context.rootView.findViewById(ViewIds.saveButton);
        saveBtn.setText(Localization.getLocalizedString(context.getContext(), StringIds.save));
        saveBtn.setOnClickListener(this::handleSaveClick);

        final View activityRootView = context.getActivity().findViewById(ViewIds.activityRoot);
        final RecyclerView recyclerView = (RecyclerView) context.rootView.findViewById(ViewIds.recyclerView);
        final int buttonBottomMargin = ((RelativeLayout.LayoutParams) saveBtn.getLayoutParams()).bottomMargin;
        // layoutRootView remembers which root holds the current listener, so a redraw removes the
        // old one before adding a new one.
        if (layoutRootView != null && footerLayoutListener != null) {
            layoutRootView.getViewTreeObserver().removeOnGlobalLayoutListener(footerLayoutListener);
        }
        layoutRootView = activityRootView;
        footerLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Once the save button has left the window the listener unregisters itself from
                // the root it was added to.
                if (!saveBtn.isAttachedToWindow()) {
                    activityRootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    return;
                }
                Keyboard.positionFooterInRecycler(activityRootView, recyclerView, saveBtn, buttonBottomMargin);
            }
        };
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(footerLayoutListener);

        ((RecyclerView) context.rootView.findViewById(ViewIds.recyclerView)).addOnScrollListener(
                new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        Keyboard.positionFooterInRecycler(activityRootView, recyclerView, saveBtn, buttonBottomMargin);
                    }
                });
    }

    @Override
    public void saveDictionaryData(Bundle data) {
        showProgress();
        // The item already holds the form values, because onSaveButtonClick syncs them before
        // calling this.
        BaseDictionaryData dictItemNewData = dataHolder.getData();
        ContentValues contentValues = dictItemNewData.toContentValues2();

        Bundle extras = new Bundle();

        extras.putString("DictionaryName", dictionaryName);
        extras.putParcelable("DATA", contentValues);
        // The original item is sent only when an existing one is edited; for a new item the key is
        // absent.
        if (dictItem != null)
            extras.putParcelable("DictionaryItemData", dictItem);
        // Caller extras are added after the keys above and override any of the same name;
        // CustomerBankRecordId is put afterwards and always wins.
        if (data != null)
            extras.putAll(data);

        extras.putString("CustomerBankRecordId", AccountUtils.getCurrentCustomerId());

        // the worker group name is unique per dictionary
        String workerGroupName = "com.valritix.mbcphone.threads.worker.ModifyDictionaryDataWorker." + dictionaryName;
        MBSClient.instance.notificationController.startWorker(context, workerGroupName, bankData, 115, extras);
    }

    @Override
    public void onSaveDictionaryDataDone(Bundle foundBundle) {
        hideProgress();

        String message = Localization.getLocalizedString(context.getContext(), StringIds.dataAreSuccessfullySaved);
        // finishAfterSaveInternal runs as the alert's callback.
        DialogHelper.showAlertDialog((AppCompatActivity) context.getActivity(), message, foundBundle,
                this::finishAfterSaveInternal);
    }

    @Override
    public void onSaveDictionaryDataFailed(Bundle dataBundle) {
        hideProgress();
        String dataSavingFormattedFailed = Localization.getLocalizedString(context.getContext(), StringIds.dataSavingFailed);
        // The message is the localized failure text, a newline, then the worker's "Text" value.
        String message = dataSavingFormattedFailed.concat("\n").concat(dataBundle.getString("Text"));

        // No callback is given, so after a failure the form stays open for another attempt.
        DialogHelper.showAlertDialog((AppCompatActivity) context.getActivity(), message, null, null);
    }

    @Override
    public void saveState(Bundle arguments) {
        // Form values are copied into the item first; the constructor restores what is put here.
        if (dataHolder.getData() != null) {
            formBuilder.syncStructureWithFormData(dataHolder.getData());
            arguments.putParcelable("DATA", dataHolder.getData());
        }
    }

    private void hideProgress() {
        AppCompatActivity activity = (AppCompatActivity) context.getActivity();

        DialogHelper.dismissMessageDialog(activity);
    }

    private void showProgress() {
        AppCompatActivity activity = (AppCompatActivity) context.getActivity();

        DialogHelper.showDefaultDialog(activity);
    }

    @Override
    public FieldsListener getFieldsListener() {
        return formBuilder.getFieldsListener();
    }

    private void onSaveButtonClick() {
        FieldsListener fieldsListener = (FieldsListener) getFieldsListener();
        // When no listener exists, which is the case for every dictionary except "GoodsService",
        // the fields count as valid and saving goes ahead unchecked.
        boolean isFieldsValid = fieldsListener == null || fieldsListener.checkControls();
        if (!isFieldsValid)
            return;

        formBuilder.syncStructureWithFormData(dataHolder.getData());
        saveDictionaryData(null);
    }

    void handleSaveClick(View caller) {
        if (SystemClock.elapsedRealtime() - saveBtnLastClickTime < 1000L) {
            return;
        } else {
            saveBtnLastClickTime = SystemClock.elapsedRealtime();
        }

        // The keyboard is hidden before validation, even when validation then fails.
        Keyboard.clearFocusAndHideKeyboard(context.getActivity());
        onSaveButtonClick();
    }

    void finishAfterSaveInternal(Bundle bundle) {
        Intent returnIntent = new Intent();
        // RESULT_OK with an empty intent tells the launching screen that the save succeeded.
        context.getActivity().setResult(Activity.RESULT_OK, returnIntent);
        context.getActivity().finish();
    }

    /**
     * Builds the edit list from the item's "editForm" field groups and chooses a fields listener
     * by dictionary name.
     */
    public static class FormBuilder extends EditFormBuilder {

        private String dictionaryName;
        private FieldsListener fieldsListener;

        public FormBuilder(String dictionaryName) {
            this.dictionaryName = dictionaryName;
        }

        public void buildForm(BaseStructure dataDictItem) {
            Pair<SortedMap<GroupField, List<FormFieldBase>>, Map<String, FormField>> fields = dataDictItem.buildFieldGroups("editForm");
            // With no field groups, no adapter is set and fieldsListener keeps its previous value.
            if (fields == null) {
                return;
            }

            // The form fields are filled from the item before the adapter shows them.
            syncFormDataWithStructure(fields.second, dataDictItem);
            syncGroupData(fields.first.keySet());

            RecyclerView recyclerView = (RecyclerView) formView.findViewById(ViewIds.recyclerView);
            recyclerView.setHasFixedSize(true);
            LinearLayoutManager layoutManager = new LinearLayoutManager(formView.getContext());
            recyclerView.setLayoutManager(layoutManager);

            fieldsListener = createListener(recyclerView);

            FormAdapter adapter = new FormAdapter(1);
            adapter.callbacks = fieldsListener;
            // Only the field list of the first group in the sorted map is handed to the adapter.
            adapter.setItems2((List) fields.first.values().toArray()[0]);
            recyclerView.setAdapter(adapter);

            // setupForm runs only when createListener returned a listener.
            if (fieldsListener instanceof FieldsListener) {
                ((FieldsListener) fieldsListener).setupForm();
            }

            adapter.notifyDataSetChanged();
        }

        private FieldsListener createListener(RecyclerView recyclerView) {
            FieldsListener res = null;

            // Only "GoodsService" has a listener; every other name yields null.
            switch (dictionaryName) {
                case "GoodsService":
                    res = new GoodsFieldsListener(recyclerView);
                    break;
                default:
                    break;
            }

            return res;
        }

        public FieldsListener getFieldsListener() {
            return fieldsListener;
        }
    }

    /**
     * Holds the item being edited; the private constructor leaves creation to the enclosing
     * controller.
     */
    public static class DataHolder {

        private BaseDictionaryData data;

        private DataHolder() {
        }

        public void createDictItem(String dictionaryName, BaseDictionaryData dictItem) {
            // An existing item is used as it is; only a newly created one receives defaults.
            data = (dictItem != null) ? dictItem : DictionaryItem.create(dictionaryName);

            if (dictItem == null) {
                // A new "GoodsService" item starts with NdsType "nds20" and NdsPercent "20".
                if ("GoodsService".equals(dictionaryName)) {
                    data.setFieldValue("nds20", "NdsType");
                    data.setFieldValue("20", "NdsPercent");
                }
            }
        }

        public void setData(BaseDictionaryData data) {
            this.data = data;
        }

        public BaseDictionaryData getData() {
            return data;
        }
    }
}
