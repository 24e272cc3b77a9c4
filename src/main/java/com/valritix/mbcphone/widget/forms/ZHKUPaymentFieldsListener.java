/*
 * Runs a form whose fields live in a name-keyed FormField map held by the RecyclerView's adapter.
 * It switches visibility, required flags and values of dependent fields, enables the
 * ground-building button, and writes the ZHKU attribute text into GroundFinalValue. Form views
 * report change, click and lost-focus events, and the action name stored on the FormField is
 * handed to u0_2.x with this listener. Date fields open a DatePickerFragment that reports back
 * through onSelectDate and onClearDate. Every method edits the same FormField objects the adapter
 * shows, so each change is followed by rebuildGroups and/or updateField to redraw the list.
 */
package com.valritix.mbcphone.widget.forms;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.u0_2;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.list.GroupedFieldsAdapter;
import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.dialogs.DatePickerFragment;
import com.valritix.mbcphone.view.Keyboard;
import com.valritix.mbcphone.widget.fields.model.FormField;
import app.dialogs.DialogHelper;
import app.valdalor.BaseFormField;
import app.valdalor.DateSelectFieldView;
import app.forms.FieldsAdapter;
import app.forms.FormEventListener;
import app.dalrelix.Localization;
import app.sync.NameValuePair;
import app.resources2.StringIds;
import app.resources2.ViewIds;
import app.action.DateUtils;
import app.action.DocumentUtils2;
import app.action.FieldValidator;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Реализация FormEventListener + методов, вызываемых полями ввода формы оплаты ЖКУ.
 */

public class ZHKUPaymentFieldsListener implements FormEventListener, app.callbacks.FieldViewCallbacks {

    /**
     * The adapter is cast to both FieldsAdapter and GroupedFieldsAdapter, and the context to
     * Activity and AppCompatActivity, so the view must satisfy all of these casts.
     */
    private RecyclerView recyclerView;

    public ZHKUPaymentFieldsListener(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    /**
     * Collects the non-empty payment attributes in a fixed order (DocumentId, ZHKUId,
     * CommonPersonalAccount, placement fields, person field, PayPeriod). That order becomes the
     * order of the segments in the ground text. Each key read here must exist in the map, because
     * .value is read without a null check.
     */
    private List<NameValuePair> buildZHKUFieldsList() {

        Map<String, FormField> zhkuAttrDomain = ((FieldsAdapter) recyclerView.getAdapter()).getFieldMap();
        List<NameValuePair> payAttrList = new ArrayList<>();

        if (!TextUtils.isEmpty(zhkuAttrDomain.get("DocumentId").value)) {
            payAttrList.add(new NameValuePair("DocumentId", zhkuAttrDomain.get("DocumentId").value));
        }

        if (!TextUtils.isEmpty(zhkuAttrDomain.get("ZHKUId").value)) {
            payAttrList.add(new NameValuePair("ZHKUId", zhkuAttrDomain.get("ZHKUId").value));
        }

        if (!TextUtils.isEmpty(zhkuAttrDomain.get("CommonPersonalAccount").value)) {
            payAttrList.add(new NameValuePair("CommonPersonalAccount", zhkuAttrDomain.get("CommonPersonalAccount").value));
        }

        // Placement number, room and person data are sent only together with a placement unique
        // ID. Without that ID they are ignored even if they still hold values.
        boolean uniqueIdExists = !TextUtils.isEmpty(zhkuAttrDomain.get("PlacementUniqueId").value);
        if (uniqueIdExists) {
            payAttrList.add(new NameValuePair("PlacementUniqueId", zhkuAttrDomain.get("PlacementUniqueId").value));
            if (!TextUtils.isEmpty(zhkuAttrDomain.get("PlacementNumber").value)) {
                payAttrList.add(new NameValuePair("PlacementNumber", zhkuAttrDomain.get("PlacementNumber").value));
            }
            if (!TextUtils.isEmpty(zhkuAttrDomain.get("RoomNumber").value)) {
                payAttrList.add(new NameValuePair("RoomNumber", zhkuAttrDomain.get("RoomNumber").value));
            }

            String consumerType = zhkuAttrDomain.get("ConsumerType").value;

            // ConsumerType "1" selects LegalPersonINN and "2" selects PhysicalPersonName. Any
            // other value adds neither.
            boolean isPhysicalPerson = "2".equals(consumerType);
            boolean isLegalPerson = "1".equals(consumerType);
            if (isPhysicalPerson && !TextUtils.isEmpty(zhkuAttrDomain.get("PhysicalPersonName").value)) {
                payAttrList.add(new NameValuePair("PhysicalPersonName", zhkuAttrDomain.get("PhysicalPersonName").value));
            }
            if (isLegalPerson && !TextUtils.isEmpty(zhkuAttrDomain.get("LegalPersonINN").value)) {
                payAttrList.add(new NameValuePair("LegalPersonINN", zhkuAttrDomain.get("LegalPersonINN").value));
            }
        }

        // PayPeriod counts only when at least one identifier it can apply to is present. A lone
        // DocumentId is not enough.
        boolean payPeriodZHKUCheckResult = uniqueIdExists ||
                !TextUtils.isEmpty(zhkuAttrDomain.get("ZHKUId").value) ||
                !TextUtils.isEmpty(zhkuAttrDomain.get("CommonPersonalAccount").value);
        if (payPeriodZHKUCheckResult && !TextUtils.isEmpty(zhkuAttrDomain.get("PayPeriod").value)) {
            payAttrList.add(new NameValuePair("PayPeriod", zhkuAttrDomain.get("PayPeriod").value));
        }

        return payAttrList;
    }

    /**
     * Shows only the person field that matches ConsumerType and clears the value of the other one.
     * If the type is "1", PhysicalPersonName is cleared. For any other type, including an empty
     * one, LegalPersonINN is cleared.
     */
    private void setupConsumerFields() {

        Map<String, FormField> zhkuAttrDomain = ((FieldsAdapter) recyclerView.getAdapter()).getFieldMap();
        String consumerType = zhkuAttrDomain.get("ConsumerType").value;

        zhkuAttrDomain.get("LegalPersonINN").visible = "1".equals(consumerType);
        zhkuAttrDomain.get("PhysicalPersonName").visible = "2".equals(consumerType);

        // With any type other than "1" or "2", both fields are hidden, but only LegalPersonINN is
        // emptied.
        FormField f = "1".equals(consumerType) ? zhkuAttrDomain.get("PhysicalPersonName") :
                zhkuAttrDomain.get("LegalPersonINN");
        f.value = "";

        ((GroupedFieldsAdapter) recyclerView.getAdapter()).rebuildGroups();
        ((GroupedFieldsAdapter) recyclerView.getAdapter()).updateField(zhkuAttrDomain.get("LegalPersonINN"));
        ((GroupedFieldsAdapter) recyclerView.getAdapter()).updateField(zhkuAttrDomain.get("PhysicalPersonName"));

    }

    /**
     * The AddDocumentId flag "1" means manual input. Any other value hides DocumentId and empties
     * it, so a hidden ID never reaches buildZHKUFieldsList.
     */
    private void setupDocumentId() {
        Map<String, FormField> zhkuAttrDomain = ((FieldsAdapter) recyclerView.getAdapter()).getFieldMap();

        boolean isManualDocumentIdInput = "1".equals(zhkuAttrDomain.get("AddDocumentId").value);
        if (!isManualDocumentIdInput) {
            zhkuAttrDomain.get("DocumentId").value = "";
        }
        zhkuAttrDomain.get("DocumentId").visible = isManualDocumentIdInput;


        ((GroupedFieldsAdapter) recyclerView.getAdapter()).rebuildGroups();
        ((GroupedFieldsAdapter) recyclerView.getAdapter()).updateField(zhkuAttrDomain.get("DocumentId"));

    }

    /**
     * Same rule as setupDocumentId, applied to the AddZHKUId flag and the ZHKUId field.
     */
    private void setupZHKUId() {
        Map<String, FormField> zhkuAttrDomain = ((FieldsAdapter) recyclerView.getAdapter()).getFieldMap();

        boolean isManualZHKUIdInput = "1".equals(zhkuAttrDomain.get("AddZHKUId").value);
        if (!isManualZHKUIdInput) {
            zhkuAttrDomain.get("ZHKUId").value = "";
        }
        zhkuAttrDomain.get("ZHKUId").visible = isManualZHKUIdInput;


        ((GroupedFieldsAdapter) recyclerView.getAdapter()).rebuildGroups();
        ((GroupedFieldsAdapter) recyclerView.getAdapter()).updateField(zhkuAttrDomain.get("ZHKUId"));

    }

    /**
     * An empty placement unique ID hides ConsumerType and makes PlacementNumber optional. It also
     * resets the type to "1" and clears every placement and person value, so stale data cannot be
     * reused later.
     */
    private void setupUniqueIdDependentFields() {
        Map<String, FormField> zhkuAttrDomain = ((FieldsAdapter) recyclerView.getAdapter()).getFieldMap();

        boolean uniqueIdExists = !TextUtils.isEmpty(zhkuAttrDomain.get("PlacementUniqueId").value);

        zhkuAttrDomain.get("ConsumerType").visible = uniqueIdExists;
        zhkuAttrDomain.get("PlacementNumber").required = uniqueIdExists;

        if (!uniqueIdExists) {
            zhkuAttrDomain.get("ConsumerType").value = "1";
            zhkuAttrDomain.get("PhysicalPersonName").value = "";
            zhkuAttrDomain.get("LegalPersonINN").value = "";
            zhkuAttrDomain.get("PlacementNumber").value = "";
            zhkuAttrDomain.get("RoomNumber").value = "";
        }

        ((GroupedFieldsAdapter) recyclerView.getAdapter()).rebuildGroups();
        ((GroupedFieldsAdapter) recyclerView.getAdapter()).updateField(zhkuAttrDomain.get("ConsumerType"));
        ((GroupedFieldsAdapter) recyclerView.getAdapter()).updateField(zhkuAttrDomain.get("PlacementNumber"));

        // Runs after the redraw above, so the matching person field becomes visible again once a
        // unique ID is present.
        if (uniqueIdExists) {
            setupConsumerFields();
        }
    }

    /**
     * Validates one field by name. An empty value counts as valid and returns true without calling
     * FieldValidator. An invalid value is cleared and redrawn, and the field's dependents and
     * onChange action are then re-run, so the form matches the now-empty value.
     */
    public boolean checkZHKUField(String fieldName) {
        Map<String, FormField> zhkuAttrDomain = ((FieldsAdapter) recyclerView.getAdapter()).getFieldMap();
        FormField changedField = zhkuAttrDomain.get(fieldName);
        if (TextUtils.isEmpty(changedField.value)) return true;
        boolean checkResult = FieldValidator.isValid(changedField.name, changedField.value);
        if (!checkResult) {

            // Looks for a string resource named zhkuWrongValueMessage plus the field name.
            // getIdentifier returns 0 when no such resource exists, and then no snackbar is shown.
            int resProviderErrorMessage = MBSClient.instance.getResources().getIdentifier(
                    "zhkuWrongValueMessage".concat(fieldName), "string",
                    MBSClient.instance.getPackageName());
            String providerErrorMessage = resProviderErrorMessage > 0 ?
                    Localization.getLocalizedString(MBSClient.instance, resProviderErrorMessage) : null;
            if (providerErrorMessage != null) {
                DialogHelper.showSnackbar((AppCompatActivity) recyclerView.getContext(), providerErrorMessage);
            }

            changedField.value = "";
            ((GroupedFieldsAdapter) recyclerView.getAdapter()).updateField(changedField);

            // Clearing PlacementUniqueId must also hide and reset its dependent fields.
            if ("PlacementUniqueId".equals(fieldName)) {
                setupUniqueIdDependentFields();
            }

            String onChangeAction = changedField.onChange;
            if (!TextUtils.isEmpty(onChangeAction)) {
                u0_2.x(this, onChangeAction);
            }

        }
        return checkResult;
    }

    /**
     * Restores form state from loaded values. The consumer type and the Add* flags are inferred
     * from which values are present, before the setup methods run.
     */
    public void setupFormByData() {
        Map<String, FormField> zhkuAttrDomain = ((FieldsAdapter) recyclerView.getAdapter()).getFieldMap();

        boolean uniqueIdExists = !TextUtils.isEmpty(zhkuAttrDomain.get("PlacementUniqueId").value);
        if (uniqueIdExists) {
            // The type must be set before setupUniqueIdDependentFields, because
            // setupConsumerFields clears the person field that does not match the type. A filled
            // PhysicalPersonName gives type "2" and survives, while an empty one gives type "1"
            // and keeps LegalPersonINN.
            boolean isPhysicalPerson = !TextUtils.isEmpty(zhkuAttrDomain.get("PhysicalPersonName").value);
            zhkuAttrDomain.get("ConsumerType").value = isPhysicalPerson ? "2" : "1";
        }

        setupUniqueIdDependentFields();

        boolean isManualDocumentIdInput = !TextUtils.isEmpty(zhkuAttrDomain.get("DocumentId").value);
        boolean isManualZHKUIdInput = !TextUtils.isEmpty(zhkuAttrDomain.get("ZHKUId").value);
        // The flags must be set before setupDocumentId and setupZHKUId, which empty the ID fields
        // whenever their flag is not "1".
        zhkuAttrDomain.get("AddDocumentId").value = isManualDocumentIdInput ? "1" : "0";
        zhkuAttrDomain.get("AddZHKUId").value = isManualZHKUIdInput ? "1" : "0";

        setupDocumentId();
        setupZHKUId();

        onChangeGroundMainData();
    }

    public void onChangeConsumerType() {
        setupConsumerFields();
        onChangeGroundMainData();
    }

    /**
     * Builds the new ground text. It first handles the focused field and checks that a PayPeriod
     * is given. It then joins the attributes, replaces any earlier ZHKU text in GroundFinalValue,
     * and enforces the length limit. Nothing is stored unless every step passes.
     */
    public void onBuildGroundBtnClick() {
        Map<String, FormField> zhkuAttrDomain = ((FieldsAdapter) recyclerView.getAdapter()).getFieldMap();

        // Пользователь тыкнул кнопку "Построить основание", не дожав ввод последнего поля. Этот код
        // нужен для считывания последнего измененного значения и дальнейшей обработки. Он вызывается
        // также в методе onLostFocus.

        String focusedFieldName = Keyboard.getFocusedFormFieldValue((Activity) recyclerView.getContext());
        // The returned string is used as a key into the field map. The field's lost-focus action
        // runs here, and if that leaves GroundFinalValue disabled, the build stops.
        if (focusedFieldName != null) {
            FormField focusedField = zhkuAttrDomain.get(focusedFieldName);
            String lostFocusAction = focusedField.onLostFocus;
            if (!TextUtils.isEmpty(lostFocusAction)) {
                runLostFocusAction(focusedField);
                if (!zhkuAttrDomain.get("GroundFinalValue").enabled) {
                    return;
                }
            }
        }

        // Mirrors the rule in buildZHKUFieldsList. If an identifier is present, PayPeriod is
        // required, and an info dialog stops the build when it is missing.
        boolean payPeriodZHKUCheckResult = !TextUtils.isEmpty(zhkuAttrDomain.get("PlacementUniqueId").value) ||
                !TextUtils.isEmpty(zhkuAttrDomain.get("ZHKUId").value) ||
                !TextUtils.isEmpty(zhkuAttrDomain.get("CommonPersonalAccount").value);

        if (payPeriodZHKUCheckResult && TextUtils.isEmpty(zhkuAttrDomain.get("PayPeriod").value)) {
            String message = Localization.getLocalizedString(recyclerView.getContext(),
                    StringIds.zhkuPayPeriodIsNotSpecified);
            DialogHelper.showInfoDialog((AppCompatActivity) recyclerView.getContext(),
                    message, null, null);
            return;
        }

        List<NameValuePair> paymentAttributes = buildZHKUFieldsList();
        // The previously inserted ZHKU text is kept so it can be found and removed from the old
        // ground below.
        String zhkuText = ((FormField) zhkuAttrDomain.get("ZHKUText")).value;
        Pattern fieldPattern = FieldValidator.FIELD_PATTERN;
        StringBuilder attributesBuilder = new StringBuilder();
        // Each non-empty value becomes one segment, and segments are separated by ';'. Suppose the
        // values are v1 (prefix p) and v2 (no prefix). The result is "pv1;v2".
        for (int i = 0; i < paymentAttributes.size(); i++) {
            NameValuePair attribute = paymentAttributes.get(i);
            String attributeName = (String) attribute.name;
            String attributeValue = (String) attribute.value;
            if (!TextUtils.isEmpty(attributeValue)) {
                // PayPeriod holds epoch milliseconds as text, as written by onSelectDate. It is
                // formatted as MM.yyyy and never gets a prefix.
                if (attributeName.equals("PayPeriod")) {
                    attributeValue = DateUtils.formatMillis("MM.yyyy", Long.valueOf(attributeValue));
                }
                String attributePrefix = FieldValidator.getFieldPrefix(attributeName);
                boolean addPrefix = attributePrefix != null && !attributeName.equals("PayPeriod");
                if (attributesBuilder.length() > 0) {
                    attributesBuilder.append(';');
                }
                if (addPrefix) {
                    attributeValue = attributePrefix.concat(attributeValue);
                }
                attributesBuilder.append(attributeValue);
            }
        }
        // Null when no attribute produced a segment. In that case the ground is left as it was,
        // but ZHKUText is still set to null below.
        String newZhkuText = attributesBuilder.length() > 0 ? attributesBuilder.toString() : null;

        String newGround = zhkuAttrDomain.get("GroundFinalValue").value;
        if (!TextUtils.isEmpty(newZhkuText)) {
            StringBuilder groundBuilder = new StringBuilder();
            // Group 1 of GROUND_PREFIX_PATTERN is cut off the front and put back unchanged before
            // the new text.
            Matcher matcher = DocumentUtils2.GROUND_PREFIX_PATTERN.matcher(newGround);
            String groundPrefix = matcher.find() ? matcher.group(1) : "";
            if (groundPrefix != null) {
                newGround = newGround.substring(groundPrefix.length());
            }
            // убираем из основания ранее добавленный текст ЖКУ (в начале или в конце)
            if (!TextUtils.isEmpty(zhkuText)) {
                // The trailing part is looked up only when there is no leading one. A part is
                // removed only if it equals the stored ZHKUText exactly.
                String leadingZhkuText = FieldValidator.findGroundPart(1, newGround);
                String trailingZhkuText = leadingZhkuText == null ? FieldValidator.findGroundPart(2, newGround) : null;
                if (leadingZhkuText != null) {
                    if (leadingZhkuText.equals(zhkuText)) {
                        // Removes the old text and the three separator characters after it. For
                        // example, with old text abc and ground "abc///rest", substring(6) leaves
                        // "rest".
                        newGround = newGround.substring(zhkuText.length() + 3);
                    }
                } else if (trailingZhkuText != null) {
                    // The old text plus three characters is cut from the end of the ground.
                    int trailingLength = zhkuText.length() + 2 + 1;
                    if (trailingZhkuText.equals(zhkuText)) {
                        newGround = newGround.substring(0, newGround.length() - trailingLength);
                    }
                }
            }
            // Result: prefix + new text + "///" + remaining ground. For example, prefix P, text
            // "x;y" and rest "rest" give "Px;y///rest".
            newGround = groundBuilder.append(groundPrefix).append(newZhkuText).append("///").append(newGround).toString();
        }

        // The server's groundMaxLength applies only when DocumentUtils2.isVerifiedByBank() is
        // true. Otherwise the limit is fixed at 210. A ground that is too long shows a dialog, and
        // both fields keep their old values.
        int maxGroundLength = MBSClient.instance.pushManager.getServerSettings().groundMaxLength;
        if (!DocumentUtils2.isVerifiedByBank()) {
            maxGroundLength = 210;
        }
        if (newGround.length() > maxGroundLength) {
            String msg =
                    Localization.getLocalizedFormat(recyclerView.getContext(),
                            StringIds.zhkuTooLongGroundTmpl,
                            String.valueOf(maxGroundLength));
            DialogHelper.showInfoDialog((AppCompatActivity) recyclerView.getContext(), msg, null, null);
            return;
        }
        // Both values are written together, so ZHKUText always describes the text currently
        // embedded in the ground.
        zhkuAttrDomain.get("ZHKUText").value = newZhkuText;
        zhkuAttrDomain.get("GroundFinalValue").value = newGround;
        // только обновим окно
        ((GroupedFieldsAdapter) recyclerView.getAdapter()).updateField(zhkuAttrDomain.get("GroundFinalValue"));
    }

    /**
     * Enables buildGroundBtn when any of DocumentId, ZHKUId or CommonPersonalAccount passes
     * FieldValidator. It is also enabled when a valid placement unique ID comes with person data
     * for its type: a valid INN for type "1", or a non-empty name for type "2".
     */
    public void onChangeGroundMainData() {
        Map<String, FormField> zhkuAttrDomain = ((FieldsAdapter) recyclerView.getAdapter()).getFieldMap();
        FormField documentIdFormField = zhkuAttrDomain.get("DocumentId");
        FormField zhkuIdFormField = zhkuAttrDomain.get("ZHKUId");
        FormField commonPersonalAccountFormField = zhkuAttrDomain.get("CommonPersonalAccount");
        FormField placementUniqueIdFormField = zhkuAttrDomain.get("PlacementUniqueId");
        FormField physicalPersonNameFormField = zhkuAttrDomain.get("PhysicalPersonName");
        FormField legalPersonInnFormField = zhkuAttrDomain.get("LegalPersonINN");

        boolean placementUniqueIdNotSpecified = TextUtils.isEmpty(zhkuAttrDomain.get("PlacementUniqueId").value);
        String consumerType = zhkuAttrDomain.get("ConsumerType").value;
        boolean isPhysicalPerson = "2".equals(consumerType);
        boolean isLegalPerson = "1".equals(consumerType);
        boolean payPeriodZHKUCheckResult = FieldValidator.isValid(documentIdFormField.name,
                documentIdFormField.value) ||
                FieldValidator.isValid(zhkuIdFormField.name, zhkuIdFormField.value) ||
                FieldValidator.isValid(commonPersonalAccountFormField.name, commonPersonalAccountFormField.value) ||
                (!placementUniqueIdNotSpecified &&
                        FieldValidator.isValid(placementUniqueIdFormField.name, placementUniqueIdFormField.value) &&
                        ((isLegalPerson && FieldValidator.isValid(legalPersonInnFormField.name, legalPersonInnFormField.value)) ||
                                (isPhysicalPerson && !TextUtils.isEmpty(physicalPersonNameFormField.value))));

        ((Activity)recyclerView.getContext()).findViewById(ViewIds.buildGroundBtn).setEnabled(payPeriodZHKUCheckResult);

    }

    /**
     * Called when the AddDocumentId toggle changes. It re-applies visibility, then re-checks the
     * button state.
     */
    public void onAddDocumentIdStateChange() {
        setupDocumentId();
        onChangeGroundMainData();
    }

    public void onAddZHKUIdStateChange() {
        setupZHKUId();
        onChangeGroundMainData();
    }

    /**
     * On failure, checkZHKUField has already cleared the field and re-run its dependents. This
     * path therefore only handles a valid or empty value.
     */
    public void onPlacementUniqueIdLostFocus() {
        boolean checkPlacementUniqueIdResult = checkZHKUField("PlacementUniqueId");
        if (checkPlacementUniqueIdResult) {
            setupUniqueIdDependentFields();
            onChangeGroundMainData();
        }
    }

    //region FormEventListener
    @Override
    public void onChange(View changedView) {
        // The changed view must be a BaseFormField. Its FormField's onChange action name is handed
        // to u0_2.x with this listener.
        BaseFormField bff = (BaseFormField)changedView;
        String onChangeAction = bff.getFormField().onChange;
        u0_2.x(this, onChangeAction);
    }

    @Override
    public void onClick(View clickedView) {
        // The same dispatch as onChange, using the field's onClick action name.
        BaseFormField bff = (BaseFormField)clickedView;
        String onClickAction = bff.getFormField().onClick;
        u0_2.x(this, onClickAction);
    }

    @Override
    public void onLostFocus(View underFocusView) {
        // Also reached from onBuildGroundBtnClick through runLostFocusAction for a field that
        // still has focus.
        BaseFormField bff = (BaseFormField)underFocusView;
        runLostFocusAction(bff.getFormField());
    }

    /**
     * getMethod succeeds only if this class has a public method with that name and no parameters,
     * and then the action is dispatched without arguments. Otherwise the exception is caught and
     * the field name is passed as an extra argument, which suits a method such as
     * checkZHKUField(String).
     */
    private void runLostFocusAction(FormField field) {
        String lostFocusAction = field.onLostFocus;

        try {
            this.getClass().getMethod(lostFocusAction);
            u0_2.x(this, lostFocusAction);
        } catch (Exception e) {
            u0_2.x(this, lostFocusAction, field.name);
        }
    }

    @Override
    public void onCallDatePicker(View dateField) {
        // The field value is read as epoch milliseconds. The field name goes into the dialog
        // arguments so the picker can report back through onSelectDate or onClearDate, with this
        // listener as the target.
        DateSelectFieldView dateSelectFieldView = (DateSelectFieldView)dateField;
        FormField f = dateSelectFieldView.getFormField();
        // параметры которые мы передаем в диалог
        Bundle dialogParams = new Bundle();
        if (!TextUtils.isEmpty(f.value)) {
            dialogParams.putLong("Date", Long.valueOf(f.value));
        }
        dialogParams.putString("FieldName", f.name);

        // Создание экземпляра диалога DatePickerFragment
        DatePickerFragment pickerFragment = new DatePickerFragment();
        pickerFragment.setArguments(dialogParams);
        pickerFragment.listener = this;
        pickerFragment.show(((AppCompatActivity)recyclerView.getContext()).getSupportFragmentManager(), "datePicker");
    }

    @Override
    public void onCallDictionary(View dictionaryField) {}

    //endregion

    @Override
    public void onSelectDate(Bundle dialogParam) {
        // The field is found by the FieldName the picker got from onCallDatePicker. An unknown
        // name is ignored, and the chosen date is stored as milliseconds text.
        String fieldName = dialogParam.getString("FieldName");
        long millis = dialogParam.getLong("Date");
        Map<String, FormField> zhkuAttrDomain = ((FieldsAdapter) recyclerView.getAdapter()).getFieldMap();
        FormField changedField = zhkuAttrDomain.get(fieldName);
        if (changedField != null) {
            changedField.value = String.valueOf(millis);
            ((GroupedFieldsAdapter) recyclerView.getAdapter()).updateField(changedField);
        }
    }

    @Override
    public void onClearDate(Bundle dialogParam) {
        // Sets the value to null rather than an empty string. TextUtils.isEmpty treats both the
        // same way in the checks above.
        String fieldName = dialogParam.getString("FieldName");
        Map<String, FormField> zhkuAttrDomain = ((FieldsAdapter) recyclerView.getAdapter()).getFieldMap();
        FormField changedField = zhkuAttrDomain.get(fieldName);
        if (changedField != null) {
            changedField.value = null;
            ((GroupedFieldsAdapter) recyclerView.getAdapter()).updateField(changedField);
        }
    }
}
