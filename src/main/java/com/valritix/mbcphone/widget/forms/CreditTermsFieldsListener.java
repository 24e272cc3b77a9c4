/*
 * Keeps the derived display fields of a credit-terms form in step with its raw fields, all reached
 * by name through the GroupedFieldsAdapter of the given RecyclerView. setupForm fills the summary
 * texts (amount, rate, grant form, receiving date, transfer account, sign method, contact person)
 * and sets which rows are visible. A dictionary pick comes back through onDictionaryClosed, is
 * written into the raw fields, and the dependent display fields are then recomputed before the
 * adapter is refreshed. onCallDictionary opens either AddressFormActivity, prefilled with the
 * current address, or a generic dictionary, while onChange and onClick pass the handler name
 * stored on the field to u0_2.x. Every lookup throws when the adapter lacks a name, so the form
 * layout must define each field name used here.
 */
package com.valritix.mbcphone.widget.forms;

import app.forms.FieldChangeListener;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.media.session.e_2;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.u0_2;
import androidx.recyclerview.widget.RecyclerView;

import com.valritix.mbcphone.activities.AddressFormActivity;
import com.valritix.mbcphone.screen.model.docs.bank.Office;
import com.valritix.mbcphone.structures.Address;
import com.valritix.mbcphone.structures.BaseAbstractField;
import com.valritix.mbcphone.structures.ContractSign;
import com.valritix.mbcphone.structures.CreditOffer;
import com.valritix.mbcphone.widget.fields.model.FormField;
import com.valritix.mbcphone.widget.fields.model.FormFieldBase;

import app.action.AmountFormatter;
import app.action.DateUtils;
import app.action.NumberFormatter;

import app.valdalor.BaseFormField;

import listeners.AttachmentActionListener;
import hosts.ControllerHost;
import listeners.FieldsListener;
import app.callbacks.FieldViewCallbacks;

import app.ui.list.GroupedFieldsAdapter;
import app.ui.list.UiUtils;

import app.dalrelix.Localization;

import app.resources2.StringIds;

import util.ValueParser;

public class CreditTermsFieldsListener implements FieldViewCallbacks,
                                                  FieldsListener,
                                                  FieldChangeListener,
                                                  AttachmentActionListener {

    /**
     * Dictionary name that opens AddressFormActivity instead of the generic dictionary; its result
     * carries an Address parcel under "DATA" rather than ContentValues.
     */
    private static final String DICTIONARY_NAME_ADDRESS = "Address";

    private static final String AMOUNT_VALUE_TEXT_FIELD_NAME = "AmountValueText";
    private static final String RATE_VALUE_TEXT_FIELD_NAME = "RateValueText";
    private static final String GRANT_FORM_FIELD_NAME = "GrantForm";
    private static final String RECEIVING_FUNDS_DATE_TEXT_FIELD_NAME = "ReceivingFundsDateText";
    private static final String SIGN_METHOD_TEXT_FIELD_NAME = "SignMethodText";
    private static final String BANK_RECORD_ID_FIELD_NAME = "BankRecordID";
    private static final String SPECIFY_CONTACT_PERSON_FIELD_NAME = "SpecifyContactPerson";
    private static final String STAGE_FIELD_NAME = "Stage";
    private static final String DELIVERY_ADDRESS_FIELD_NAME = "DeliveryAddress";

    /**
     * Fields holding the chosen bank department; they are cleared together when the sign method no
     * longer means delivery to a department.
     */
    private final String[] DELIVERY_BRANCH_FIELDS_NAMES = {
            "DepartmentID", "DepartmentName",
            "DepartmentAddress", "DepartmentPhone"
    };

    /**
     * Address parts in display order; setupDeliveryAddress joins them (skipping the two code
     * fields) and createAddressFromFromData copies them into an Address.
     */
    private final String[] DELIVERY_ADDRESS_FIELDS_NAMES = {
            "CountryCode", "Country", "CountryIsoCode", "Subject",
            "District", "City", "Place", "Street",
            "House", "Building", "Flat"
    };

    /**
     * Source both of the adapter that owns every form field and of the Context used for
     * localization and for launching activities.
     */
    private final RecyclerView recyclerView;


    public CreditTermsFieldsListener(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    /**
     * Sets each named field to an empty string; a null or empty list does nothing, and an unknown
     * name throws through getField.
     */
    private void clearFields(String... fieldsNames) {

        if (fieldsNames == null || fieldsNames.length == 0) {
            return;
        }
        for (String fieldName : fieldsNames) {
            getField(fieldName).value = "";
        }
    }

    /**
     * Copies the current form values of every address part into a new Address, which prefills the
     * address form when it opens.
     */
    private Address createAddressFromFromData() {
        Address address = new Address();
        for (String fieldName : DELIVERY_ADDRESS_FIELDS_NAMES) {
            String fieldValue = getField(fieldName).value;
            address.setFieldValue(fieldValue, fieldName);
        }
        return address;
    }

    /**
     * ContractSign writes the sign method and original-docs flag and then re-derives the delivery
     * layout; BranchesMapViewMode writes the department data and then updates phone and address
     * visibility. Null data or an empty name returns without any refresh, and any other dictionary
     * name only triggers the full refresh.
     */
    private void dictionaryCallback(String dictionaryName,
                                    String fieldName,
                                    ContentValues data) {

        if (data == null
                || TextUtils.isEmpty(fieldName)
                || TextUtils.isEmpty(dictionaryName)) {

            return;
        }

        switch (dictionaryName) {
            case "ContractSign":
                final String method = data.getAsString("Type");
                final String isOriginalDocumentDelivery = data.getAsString("Docs");

                getField("SignMethod").value = method;
                getField("ReqOriginalDocs").value = isOriginalDocumentDelivery;

                // The sign method may have changed, so the delivery scheme, the visibility of the
                // delivery rows and the sign-method text are derived again.
                setupContactSignData();
                break;
            case "BranchesMapViewMode":
                final String departmentId = data.getAsString("BankRecordID");
                final String departmentName = data.getAsString("Name");
                final String departmentPhone = data.getAsString("TELEPHONE");
                final String departmentAddress = data.getAsString("ADDRESS");

                getField("DepartmentID").value = departmentId;
                getField("DepartmentName").value = departmentName;
                getField("DepartmentPhone").value = departmentPhone;
                getField("DepartmentAddress").value = departmentAddress;

                setupDepartmentContacts();
                break;
        }

        // A full refresh, because the values and the visibility of several rows may have changed
        // at once.
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    /**
     * Throws IllegalArgumentException instead of returning null, so callers can dereference the
     * result directly.
     */
    private FormField getField(String fieldName) {
        FormField formField =
                (FormField) ((GroupedFieldsAdapter) recyclerView.getAdapter()).fieldsByKey.get(fieldName);
        if (formField == null) {
            throw new IllegalArgumentException(UiUtils.concat("Not found form field: ", fieldName));
        }
        return formField;
    }

    private void onDictionaryItemChosen(Bundle receivedResult) {
        final String DICTIONARY_NAME_KEY = "DictionaryName";
        final String FIELD_NAME_KEY = "FieldName";
        final String DICTIONARY_ITEM_DATA_KEY = "DictionaryItemData";
        final String DATA_KEY = "DATA";

        String dictionaryName = receivedResult.getString(DICTIONARY_NAME_KEY, "");
        String fieldName = receivedResult.getString(FIELD_NAME_KEY, "");

        if (DICTIONARY_NAME_ADDRESS.equals(dictionaryName)) {
            // Each address part absent from the returned Address is set to an empty string rather
            // than keeping its old value.
            Address address = receivedResult.getParcelable(DATA_KEY);
            for (String addressField : DELIVERY_ADDRESS_FIELDS_NAMES) {
                FormField formField = getField(addressField);
                BaseAbstractField field = address.getMetaField(addressField);

                formField.value = (field != null) ? field.asString("") : "";
            }
            // Rebuilds the joined delivery-address text and then refreshes only that row, not the
            // whole list.
            setupDeliveryAddress();
            notifyFieldChanged(getField(DELIVERY_ADDRESS_FIELD_NAME));
        } else {
            // Other dictionaries return ContentValues; if it is missing, dictionaryCallback
            // ignores the result.
            ContentValues dictionaryItemData = receivedResult.getParcelable(DICTIONARY_ITEM_DATA_KEY);
            dictionaryCallback(dictionaryName, fieldName, dictionaryItemData);
        }
    }

    private void notifyFieldChanged(FormFieldBase field) {
        ((GroupedFieldsAdapter) recyclerView.getAdapter()).updateField(field);
    }

    /**
     * Builds "formatted amount, space, currency symbol", using the ISO code when no symbol is
     * known and 0.0 when Amount does not parse; for example Amount "1500" with a code that has no
     * symbol gives the formatted 1500 followed by that code.
     */
    private void setupAmount() {
        String currencyIsoCode = getField("CurrencyIsoCode").value;

        String currencySymbol = AmountFormatter.getCurrencySymbol(currencyIsoCode);
        currencySymbol = (currencySymbol == null)? currencyIsoCode : currencySymbol;

        Double amountValue = ValueParser.parseDouble(getField("Amount").value, 0.0d);
        String formattedAmount = NumberFormatter.formatAmount(amountValue.doubleValue(), null, -1, -1);

        String amountSummaryText = String.format("%s %s", formattedAmount, currencySymbol);

        getField(AMOUNT_VALUE_TEXT_FIELD_NAME).value = amountSummaryText;
    }

    /**
     * The switch is set to "1" when either the contact name or the phone already has text, and
     * both rows are shown only then; a phone with no name still gives "1" and shows both.
     */
    private void setupContactPersonData() {
        final FormField personName = getField("ContactPersonName");
        final FormField personPhone = getField("ContactPersonPhone");

        boolean isSpecifyContactPerson = !TextUtils.isEmpty(personName.value)
                || !TextUtils.isEmpty(personPhone.value);

        getField(SPECIFY_CONTACT_PERSON_FIELD_NAME).value = isSpecifyContactPerson ? "1" : "0";

        personName.visible = isSpecifyContactPerson;
        personPhone.visible = isSpecifyContactPerson;
    }

    /**
     * SignMethod "2" means delivery to a department and "3" delivery to an address; any other
     * value means no delivery. An empty method returns early and leaves everything untouched,
     * including the sign-method text.
     */
    private void setupContactSignData() {
        String method = getField("SignMethod").value;
        if (TextUtils.isEmpty(method)) {
            return;
        }

        // 0 - delivery to a bank department, 1 - delivery to an address, -1 - no delivery
        int scheme = -1;
        switch (method) {
            case "2":
                scheme = 0;
                break;
            case "3":
                scheme = 1;
                break;
        }

        // With no delivery, department and address data are both cleared and hidden, and
        // ReqOriginalDocs is shown only for method "1"; the two delivery cases do not change
        // ReqOriginalDocs visibility.
        switch (scheme) {
            default:
                clearFields(DELIVERY_BRANCH_FIELDS_NAMES);
                clearFields(DELIVERY_ADDRESS_FIELDS_NAMES);

                getField("DepartmentName").visible = false;
                getField("DepartmentAddress").visible = false;
                getField("DepartmentPhone").visible = false;
                getField(DELIVERY_ADDRESS_FIELD_NAME).visible = false;

                getField("ReqOriginalDocs").visible = "1".equals(method);

                break;
            // Department delivery clears the address parts, shows the department name and lets the
            // phone and address rows follow whether they hold text.
            case 0:
                clearFields(DELIVERY_ADDRESS_FIELDS_NAMES);

                getField("DepartmentName").visible = true;
                setupDepartmentContacts();

                getField(DELIVERY_ADDRESS_FIELD_NAME).visible = false;
                break;
            // Address delivery clears and hides the department rows, then shows the joined address
            // and rebuilds it from the parts, which may all be empty.
            case 1:
                clearFields(DELIVERY_BRANCH_FIELDS_NAMES);

                getField("DepartmentName").visible = false;
                getField("DepartmentAddress").visible = false;
                getField("DepartmentPhone").visible = false;
                getField(DELIVERY_ADDRESS_FIELD_NAME).visible = true;
                setupDeliveryAddress();
                break;
        }

        // Set for every non-empty method, after the scheme branch has run.
        String signMethodText = ContractSign.getSignatureDescription(
                recyclerView.getContext(), method);

        getField(SIGN_METHOD_TEXT_FIELD_NAME).value = signMethodText;
    }

    /**
     * Joins non-empty address parts with ", ", skipping CountryCode and CountryIsoCode. A
     * separator follows every part except the last array slot (Flat), so an empty Flat leaves a
     * trailing ", " that is trimmed below.
     */
    private void setupDeliveryAddress() {
        StringBuilder sb = new StringBuilder();
        String fieldValue;
        for (int i = 0; i < DELIVERY_ADDRESS_FIELDS_NAMES.length; ++i) {
            String fieldName = DELIVERY_ADDRESS_FIELDS_NAMES[i];
            if ("CountryCode".equals(fieldName) || "CountryIsoCode".equals(fieldName)) {
                continue;
            }

            FormField formField = getField(fieldName);
            fieldValue = formField.value;

            if (TextUtils.isEmpty(fieldValue)) {
                continue;
            }

            sb.append(fieldValue);

            if (i < DELIVERY_ADDRESS_FIELDS_NAMES.length - 1) {
                sb.append(", ");
            }
        }

        // The last comma sitting two characters from the end means the text ends in ", "; for
        // example "X, Y, " has length 6 and its last comma at index 4, so both characters are
        // removed, giving "X, Y". Empty text is skipped.
        int commaIndex = sb.lastIndexOf(",");
        int sbLength = sb.length();
        if (sbLength > 2 && commaIndex == sbLength - 2) {
            sb.delete(commaIndex, sbLength);
        }

        String value = sb.toString();
        getField(DELIVERY_ADDRESS_FIELD_NAME).value = value;
    }

    /**
     * The department name row is not touched here; its visibility is set by the callers.
     */
    private void setupDepartmentContacts() {
        FormField field = getField("DepartmentPhone");
        field.visible = !TextUtils.isEmpty(field.value);

        field = getField("DepartmentAddress");
        field.visible = !TextUtils.isEmpty(field.value);
    }

    /**
     * ProductType "2" gives the overdraft label; any other value, including empty, gives the
     * single-issue label.
     */
    private void setupGrantForm() {

        Context context = recyclerView.getContext();
        String productType = getField("ProductType").value;

        String grantForm = ("2".equals(productType))
                ? Localization.getLocalizedString(context, StringIds.overdraft)
                : Localization.getLocalizedString(context, StringIds.singleIssue);

        getField(GRANT_FORM_FIELD_NAME).value = grantForm;
    }

    /**
     * Uses RateText when it is non-empty; otherwise it appends a percent sign to the raw Rate in
     * the root locale, so Rate "12.5" gives "12.5%" ("%%" writes a literal percent).
     */
    private void setupRate() {
        FormField rateField = getField(RATE_VALUE_TEXT_FIELD_NAME);
        String rate = getField("Rate").value;
        String rateText = getField("RateText").value;
        rateField.value = TextUtils.isEmpty(rateText)
                ? String.format(NumberFormatter.ROOT_LOCALE, "%s%%", rate)
                : rateText;
    }

    private void setupReceivingFundsDate() {
        // ReceivingDate is parsed to milliseconds (null when unparseable), then formatted and
        // inserted into the localized "to date" template.
        Long timestamp = ValueParser.parseDateMillis(getField("ReceivingDate").value, null);

        Context context = recyclerView.getContext();
        String formattedDate = DateUtils.formatDate(timestamp);

        String receivingFundsDate = Localization.getLocalizedFormat(context, StringIds.toDateTmpl,
                new Object[]{formattedDate});

        getField(RECEIVING_FUNDS_DATE_TEXT_FIELD_NAME).value = receivingFundsDate;
    }

    private void setupTransferAccount() {
        Context context = recyclerView.getContext();
        String bic = getField("TransferBankBIC").value;

        String transferAccount = String.format("%s %s",
                Localization.getLocalizedString(context, StringIds.bic), bic);
        // Sets the summary of TransferAccount, not its value, to the localized BIC label followed
        // by the TransferBankBIC value.
        getField("TransferAccount").summary = transferAccount;
    }

    //region FieldViewCallbacks

    @Override
    public void onActionButtonClick(View view, int position, Bundle data) {
        // Only the "DOWNLOAD" action is handled. The Context must be a ControllerHost whose
        // controller is a CreditTermsEditFormController, or the casts throw ClassCastException.
        String action = data.getString("ActionID");
        if ("DOWNLOAD".equals(action)) {

            final String attachmentBankRecordId = data.getString("BankRecordID", null);
            final String attachmentName = data.getString("Name", null);

            CreditTermsEditFormController controller =
                    (CreditTermsEditFormController)((ControllerHost) recyclerView.getContext()).getController();
            controller.shareAttachment(attachmentBankRecordId, attachmentName);
        }
    }

    @Override
    public void onDeleteButtonClick(View view, int position, Bundle data) {

    }

    @Override
    public void onActionButtonClick(View view, int position) {

    }

    @Override
    public void onDeleteButtonClick(View view, int position) {

    }
    //endregion

    @Override
    public boolean checkControls() {
        // No validation takes place; the form always passes.
        return true;
    }

    @Override
    public void onSelectDate(Bundle bundle) {

    }

    @Override
    public void onCallDatePicker(View view) {
    }

    @Override
    public void onClearDate(Bundle bundle) {

    }

    @Override
    public void onDictionaryDismissed(Bundle bundle) {

    }

    @Override
    public void onDictionaryClosed(Bundle receivedResult) {
        // Acts only when the result holds either generic item data or an address; a dictionary
        // closed without a pick changes nothing.
        if (receivedResult.containsKey("DictionaryItemData")
                || receivedResult.containsKey("DATA")) {
            onDictionaryItemChosen(receivedResult);
        }
    }

    @Override
    public void updateDocumentNumber(String docNumber) {

    }

    @Override
    public void onCallDictionary(View view) {
        // The view must be a BaseFormField; its field supplies the dictionary name and the field
        // name used for the request.
        FormField formField = ((BaseFormField) view).getFormField();
        String dictionaryName = formField.dictionary;
        String fieldName = formField.name;

        if (DICTIONARY_NAME_ADDRESS.equals(dictionaryName)) {
            // The dictionary and field names go under the same keys that onDictionaryItemChosen
            // reads back, and the address form is started with request code 11.
            Intent intent = new Intent(recyclerView.getContext(), AddressFormActivity.class);
            intent.putExtra("DATA", createAddressFromFromData());
            intent.putExtra("DictionaryName", dictionaryName);
            intent.putExtra("FieldName", formField.name);
            // request code of the address form
            ((Activity) recyclerView.getContext()).startActivityForResult(intent, 11);
        } else {
            // Other dictionaries get a Bundle with the dictionary and field names; branch-map
            // requests add TYPE set to Office.TYPE_LEGAL_PERSONS, and ContractSign requests add
            // the form's BankRecordID.
            Bundle bundle = e_2.c("DictionaryName", dictionaryName, "FieldName", fieldName);

            if ("BranchesMapViewMode".equals(dictionaryName)) {
                bundle.putInt("TYPE", Office.TYPE_LEGAL_PERSONS);
            } else if ("ContractSign".equals(dictionaryName)) {
                bundle.putString(BANK_RECORD_ID_FIELD_NAME, getField(BANK_RECORD_ID_FIELD_NAME).value);
            }

            u0_2.G((AppCompatActivity) recyclerView.getContext(), bundle,
                    this, formField);
        }
    }

    @Override
    public void onChange(View view) {
        // Passes the handler name stored on the field, together with this listener, to u0_2.x;
        // onClick below does the same with the field's onClick name.
        FormField formField = ((BaseFormField) view).getFormField();
        String changeMethodName = formField.onChange;

        u0_2.x(this, changeMethodName);
    }

    @Override
    public void onClick(View view) {
        FormField formField = ((BaseFormField) view).getFormField();
        String clickMethodName = formField.onClick;

        u0_2.x(this, clickMethodName);
    }

    /** Биндинг: Переключатель "Другие контактные данные". */
    public void onSpecifyContactPersonChange() {
        // Switching off hides the contact name and phone and also empties them, so hidden rows
        // keep no stale values.
        boolean isEnabled = "1".equals(getField(SPECIFY_CONTACT_PERSON_FIELD_NAME).value);

        FormField personName = getField("ContactPersonName");
        FormField personPhone = getField("ContactPersonPhone");

        personName.visible = isEnabled;
        personPhone.visible = isEnabled;

        if (!isEnabled) {
            personName.value = "";
            personPhone.value = "";
        }

        ((GroupedFieldsAdapter) recyclerView.getAdapter()).rebuildGroups();
        // The groups are rebuilt before the two rows are refreshed, because their visibility has
        // changed.
        notifyFieldChanged(personName);
        notifyFieldChanged(personPhone);
    }

    @Override
    public void setupForm() {
        // Fills every derived display field from the raw values: the Stage text first, then
        // amount, the Period suffix, rate, grant form, date, transfer account, sign data and
        // contact person. It does not refresh the adapter itself.
        Context context = recyclerView.getContext();

        int signInProcess = StringIds.signingCreditDocumentation;
        String signInProcessText = Localization.getLocalizedString(context, signInProcess);

        FormField formField;

        formField = getField(STAGE_FIELD_NAME);
        formField.value = signInProcessText;

        setupAmount();

        String periodUnit = getField("PeriodUnit").value;
        // The Period suffix is the unit name that getPeriodUnitName returns for PeriodUnit, with
        // true passed as its flag.
        String periodText = CreditOffer.RateScale.getPeriodUnitName(context, periodUnit, true);

        formField = getField("Period");
        formField.suffix = periodText;

        setupRate();
        setupGrantForm();
        setupReceivingFundsDate();
        setupTransferAccount();
        setupContactSignData();
        setupContactPersonData();
    }

}
