/*
 * Runs a corporate card issue petition form shown in a RecyclerView. It handles field events,
 * dictionary picks, date picks and attachment or limit list actions by rewriting the values,
 * visibility and editability of named fields. The adapter is used both as a FieldsAdapter, whose
 * getFieldMap holds the state every method reads and writes, and as a GroupedFieldsAdapter, which
 * redraws single fields, subgroups and whole groups. setupForm lays out the form from its current
 * values. After that, dictionaryCallback and the small setup methods keep dependent fields in
 * step: account, currency, main card, card category and delivery place. Feature switches are read
 * once from the CorpCard settings in the constructor and kept in final fields.
 */
package com.valritix.mbcphone.widget.forms;

import android.content.ContentValues;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.action.ConversionStyles;
import app.action.DateUtils;
import app.action.DocumentUtils2;
import app.banking.AccountRegistry;
import app.banking.ConfigKey;
import app.banking.FormState;
import app.banking.NamedItemList;
import app.banking.PaymentDetails;
import app.dalrelix.Localization;
import app.dalrelix.Transliterator;
import app.dialogs.DialogHelper;
import app.valdalor.BaseFormField;
import app.valdalor.DateSelectFieldView;
import files.FileUtils;
import listeners.AttachmentActionListener;
import hosts.ControllerHost;
import app.forms.FieldChangeListener;
import app.forms.FieldsAdapter;
import listeners.FieldsListener;
import app.forms.FormEventListener;
import app.resources2.StringIds;
import app.storage.DatabaseAccess;
import app.storage.DictionaryDao;
import app.ui.list.GroupedFieldsAdapter;
import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.dialogs.DatePickerFragment;
import com.valritix.mbcphone.screen.model.docs.bank.Office;
import com.valritix.mbcphone.structures.Account;
import com.valritix.mbcphone.structures.Branch;
import com.valritix.mbcphone.structures.CorpCardLimit;
import com.valritix.mbcphone.structures.Currency;
import com.valritix.mbcphone.structures.DocumentAttachment;
import com.valritix.mbcphone.structures.FilterStatement$Statement;
import com.valritix.mbcphone.structures.FunctionalitySettings;
import com.valritix.mbcphone.widget.fields.model.AccountFormField;
import com.valritix.mbcphone.widget.fields.model.AttachmentsField;
import com.valritix.mbcphone.widget.fields.model.FieldContainer;
import com.valritix.mbcphone.widget.fields.model.CorpCardLimitsField;
import com.valritix.mbcphone.widget.fields.model.FieldType;
import com.valritix.mbcphone.widget.fields.model.FormField;

import app.bank.response.TaggedHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Form listener that only works when the RecyclerView's adapter is both a FieldsAdapter and a
 * GroupedFieldsAdapter, and its context is an AppCompatActivity. Fields are fetched by fixed names
 * with Map.get and used at once, so every name looked up must exist in the field map; a missing
 * one throws NullPointerException on the first access.
 */
public class IssueCorpCardPetitionFieldsListener implements FormEventListener,
        FieldsListener, FieldChangeListener,
        AttachmentActionListener {

    /**
     * Field that is an edit box for a typed address or a branch dictionary, depending on
     * IsDeliveryAddressRequired; setupDeliveryPlace switches it.
     */
    private static final String DELIVERY_PLACE_FIELD_NAME = "DeliveryPlace";
    /**
     * Keys into GroupedFieldsAdapter.lookupFields for whole subgroups (FieldContainer), not single
     * fields; setupEmployeeDocs and setupResidenceAddress toggle them.
     */
    private static final String EMPLOYEE_MIGRATION_DOC_SUBGROUP_NAME = "employee_migration_doc";
    private static final String EMPLOYEE_RESIDENCE_ADDRESS_SUBGROUP_NAME = "employee_residence_address";
    private static final String EMPLOYEE_MIGRATION_CARD_SUBGROUP_NAME = "employee_migration_card";
    /**
     * Lower-cased, comma-split account type names sent as ACCOUNTS_TYPES_NAMES when the Account
     * dictionary opens; an empty array means no such argument is added.
     */
    private final String[] allowedAccountTypesNames;
    /**
     * Comma-split statuses sent as SYSTEM_STATUSES to the CorpCard dictionary; split as read, with
     * no lower-casing, unlike the account type names.
     */
    private final String[] allowedStatusesForAdditionalKind;
    private final String agreementAcceptedLabel;
    /**
     * Attachment count and total-size caps, passed unchanged to the add-attachment flow along with
     * the current count and size.
     */
    private final int attachmentMaxCount;
    private final double attachmentsMaxTotalSizeInKb;
    private final AccountRegistry bankData;
    /**
     * When false on a form where isNewIC is true, setupDeliveryPlace disables the Delivery field.
     */
    private final boolean corpCardsShowDelivery;
    /**
     * Setting value; "1" makes the delivery place dictionary the map view of branches instead of
     * the plain branch list.
     */
    private final String corpCardDep;
    private final String deleteAttachmentConfirmText;
    private final String deleteCardLimitConfirmText;
    /**
     * When false, setupCardKind forces Additional to "0" and hides the card kind row, so the form
     * only issues main cards.
     */
    private final boolean isAdditionalCardAllowed;
    private final boolean isNewIC;
    /**
     * When false, setupUrgent forces IsUrgently to "0" and hides it.
     */
    private final boolean isUrgentAllowed;
    private final RecyclerView recyclerView;
    /**
     * Shared instance, created here on first use, that transliterate uses to build the embossed
     * name from the holder's name and surname.
     */
    private final Transliterator transliterator;
    /**
     * When true, the card type dictionary filter adds IssueAvailable = "1" (see
     * getFilterForCardTypeDictionary).
     */
    private final boolean useCardTypeFlagIssueAvailable;

    /**
     * Reads all configuration up front: localized confirmation texts, CorpCard settings and the
     * readiness flag of the shared FormState. Later changes to those settings are not seen by this
     * instance.
     */
    public IssueCorpCardPetitionFieldsListener(RecyclerView recyclerView, AccountRegistry accountRegistry) {
        this.recyclerView = recyclerView;
        this.bankData = accountRegistry;
        this.isNewIC = ((FormState) MBSClient.instance.notificationController.state).isReady();
        this.deleteAttachmentConfirmText = Localization.getLocalizedString(recyclerView.getContext(), StringIds.deleteAttachmentConfirmText);
        this.deleteCardLimitConfirmText = Localization.getLocalizedString(recyclerView.getContext(), StringIds.deleteCardLimitConfirmText);
        FunctionalitySettings functionalitySettings = MBSClient.instance.pushManager.getFunctionalitySettings();
        this.corpCardDep = functionalitySettings.getSetting("CorpCard", "CorpCardDep");
        this.attachmentMaxCount = org.spongycastle.asn1.cmc.a_2.C(0, functionalitySettings.getSetting("CorpCard",ConfigKey.CORP_CARD_ATTACHMENT_MAX_COUNT.toString()));
        // Total attachment size limit in kilobytes, parsed with 0.0 given as the fallback value.
        this.attachmentsMaxTotalSizeInKb = util.ValueParser.parseDouble(functionalitySettings.getSetting("CorpCard",ConfigKey.CORP_CARD_ATTACHMENTS_MAX_TOTAL_SIZE_KB.toString()),0.0d);
        String types = functionalitySettings.getSetting("CorpCard",ConfigKey.CORP_CARD_NEW_ACCOUNT_TYPES_NAMES.toString());
        // A missing setting becomes the empty string, so the next line yields an empty array
        // rather than failing. Otherwise "A,B" becomes ["a", "b"]; pieces are not trimmed.
        types = types == null?"":types.toLowerCase();
        this.allowedAccountTypesNames = TextUtils.isEmpty(types)?new String[0]:types.split(",");
        this.isAdditionalCardAllowed = android.support.v4.media.session.e_2.v(ConfigKey.CORP_CARD_NEW_ADDITIONAL,functionalitySettings,"CorpCard", "1");
        String additionalSetting = functionalitySettings.getSetting("CorpCard",ConfigKey.CORP_CARD_ADDITIONAL.toString());
        this.allowedStatusesForAdditionalKind = TextUtils.isEmpty(additionalSetting)?new String[0]:additionalSetting.split(",");
        this.isUrgentAllowed = android.support.v4.media.session.e_2.v(ConfigKey.CORP_CARD_NEW_URGENTLY,functionalitySettings,"CorpCard", "1");
        this.useCardTypeFlagIssueAvailable = android.support.v4.media.session.e_2.v(ConfigKey.CORP_CARD_NEW_USE_AVAILABLE,functionalitySettings,"CorpCard", "1");
        this.corpCardsShowDelivery = android.support.v4.media.session.e_2.v(ConfigKey.CORP_CARDS_SHOW_DELIVERY,functionalitySettings,"CorpCard", "1");
        this.agreementAcceptedLabel = functionalitySettings.getSetting("CorpCard",ConfigKey.CORP_CARD_NEW_AGREEMENT_TEXT.toString());
        // The shared Transliterator is created on demand, so every listener ends up using the same
        // instance.
        if (Transliterator.instance == null) {
            Transliterator.instance = new Transliterator();
        }
        this.transliterator = Transliterator.instance;
    }

    /**
     * Static entry points that take the listener explicitly and forward to the private
     * confirmation handlers, letting code outside the instance finish a pending removal.
     */
    public static void confirmAttachmentRemoval(IssueCorpCardPetitionFieldsListener issueCorpCardPetitionFieldsListener, int position, Bundle bundle, boolean confirmed) {
        issueCorpCardPetitionFieldsListener.removeAttachmentConfirmed(position, bundle, confirmed);
    }

    public static void confirmCardLimitRemoval(IssueCorpCardPetitionFieldsListener issueCorpCardPetitionFieldsListener, int position, Bundle bundle, boolean confirmed) {
        issueCorpCardPetitionFieldsListener.removeCardLimitConfirmed(position, bundle, confirmed);
    }

    /**
     * Resets every delivery-related field and redraws each one on its own instead of rebuilding
     * the list. IsDeliveryAddressRequired is set to "0", not emptied, so setupDeliveryPlace later
     * treats the place as a branch choice.
     */
    private void clearDeliveryData() {
        Map<String, FormField> currentFieldMap = ((FieldsAdapter) this.recyclerView.getAdapter()).getFieldMap();
        FormField deliveryFF = currentFieldMap.get("Delivery");
        FormField deliveryBranchIdFF = currentFieldMap.get("DeliveryBranchId");
        FormField deliveryBranchNameFF = currentFieldMap.get("DeliveryBranchName");
        FormField deliveryAddressRequiredFF = currentFieldMap.get("IsDeliveryAddressRequired");
        FormField deliveryAddressFullFF = currentFieldMap.get("DeliveryAddressFull");
        FormField deliveryPlaceFF = currentFieldMap.get(DELIVERY_PLACE_FIELD_NAME);
        deliveryFF.value = "";
        deliveryBranchIdFF.value = "";
        deliveryBranchNameFF.value = "";
        deliveryAddressRequiredFF.value = "0";
        deliveryAddressFullFF.value = "";
        deliveryPlaceFF.value = "";
        ((GroupedFieldsAdapter) this.recyclerView.getAdapter()).updateField(deliveryFF);
        ((GroupedFieldsAdapter) this.recyclerView.getAdapter()).updateField(deliveryBranchIdFF);
        ((GroupedFieldsAdapter) this.recyclerView.getAdapter()).updateField(deliveryBranchNameFF);
        ((GroupedFieldsAdapter) this.recyclerView.getAdapter()).updateField(deliveryAddressRequiredFF);
        ((GroupedFieldsAdapter) this.recyclerView.getAdapter()).updateField(deliveryAddressFullFF);
        ((GroupedFieldsAdapter) this.recyclerView.getAdapter()).updateField(deliveryPlaceFF);
    }

    /**
     * Applies a row picked from a dictionary to the form. dictionaryName chooses the branch;
     * fieldName tells which form field opened the dictionary, which matters for Country and
     * Branches. Every branch ends with a full adapter refresh, except a CorpCardKind pick that
     * leaves the kind unchanged, which returns early.
     */
    private void dictionaryCallback(String dictionaryName, String fieldName, ContentValues contentValues) {
        String accountValue = "";
        Map<String, FormField> currentFieldMap = ((FieldsAdapter) this.recyclerView.getAdapter()).getFieldMap();
        switch (dictionaryName) {
            // Identity document type: the record id and display name go into the paired
            // PersonalDocType fields.
            case "DocIdentityProof": {
                FormField docTypeIdFF = currentFieldMap.get("PersonalDocTypeId");
                String docTypeId = contentValues.getAsString("BankRecordID");
                String docTypeName = contentValues.getAsString("Name");
                docTypeIdFF.value = docTypeId;
                FormField docTypeNameFF = currentFieldMap.get("PersonalDocTypeName");
                docTypeNameFF.value = docTypeName;
                break;
            }
            // The same Country dictionary serves three country fields. fieldName, one of the
            // *CountryText or HolderNationalityText fields, picks which code, ISO code and name
            // triplet is written; any other name falls back to the Residence triplet.
            case "Country": {
                String countryCode = contentValues.getAsString("ISONumericCode");
                String countryIsoCode = contentValues.getAsString("ISOAlpha3Code");
                String countryName = contentValues.getAsString("Name");
                FormField nationalityCodeFF = currentFieldMap.get("HolderNationalityCode");
                // Captured before the write so a real change of holder nationality can be detected
                // below.
                String oldNationalityCode = nationalityCodeFF.value;
                String countryCodeFieldName = getCountryCodeFieldName(fieldName);
                String countryIsoCodeFieldName = getCountryIsoCodeFieldName(fieldName);
                String countryNameFieldName = getCountryNameFieldName(fieldName);
                FormField countryCodeFF = currentFieldMap.get(countryCodeFieldName);
                FormField countryIsoCodeFF = currentFieldMap.get(countryIsoCodeFieldName);
                FormField countryNameFF = currentFieldMap.get(countryNameFieldName);
                countryCodeFF.value = countryCode;
                countryIsoCodeFF.value = countryIsoCode;
                countryNameFF.value = countryName;
                // Rebuilds the visible country text, e.g. "code name", from the triplet just
                // stored.
                setupCountry(fieldName);
                // Only a nationality change that alters the code re-evaluates the migration
                // document subgroups; re-picking the same country leaves them untouched.
                if ("HolderNationalityCode".equals(countryCodeFieldName) && !countryCode.equals(oldNationalityCode)) {
                    setupEmployeeDocs();
                }
                break;
            }
            // The branch map view returns BankRecordID and Name, and the name fills both the
            // branch name and the delivery place.
            case "BranchesMapViewMode":
                currentFieldMap.get("DeliveryBranchId").value = contentValues.getAsString("BankRecordID");
                currentFieldMap.get("DeliveryBranchName").value = contentValues.getAsString("Name");
                currentFieldMap.get(DELIVERY_PLACE_FIELD_NAME).value = contentValues.getAsString("Name");
                break;
            case "Branches":
                // Picking a delivery branch only touches delivery fields. Any other Branches field
                // selects the account branch. The list's rows, unlike the map view's, carry Value
                // and Description.
                if ("DeliveryBranchName".equals(fieldName)) {
                    FormField deliveryBranchIdFF = currentFieldMap.get("DeliveryBranchId");
                    String branchId = contentValues.getAsString("Value");
                    deliveryBranchIdFF.value = branchId;
                    FormField deliveryBranchNameFF = currentFieldMap.get("DeliveryBranchName");
                    String branchName = contentValues.getAsString("Description");
                    deliveryBranchNameFF.value = branchName;
                    FormField deliveryPlaceFF = currentFieldMap.get(DELIVERY_PLACE_FIELD_NAME);
                    String deliveryPlace = contentValues.getAsString("Description");
                    deliveryPlaceFF.value = deliveryPlace;
                    break;
                } else {
                    String branchValue = contentValues.getAsString("Value");
                    String branchDescription = contentValues.getAsString("Description");
                    String oldAccountBranch = currentFieldMap.get("BranchBankRecordID").value;
                    // The account, currency, main card and card type depend on the branch, so they
                    // are reset when a different branch is chosen. A null previous branch counts
                    // as first selection and resets nothing; e.g. old "10", new "12" clears
                    // everything, while old "10", new "10" keeps it all.
                    if (!(oldAccountBranch == null || oldAccountBranch.equals(branchValue))) {
                        currentFieldMap.get("Account").value = "";
                        setupCardAccountField();
                        currentFieldMap.get("CardCurrencyCode").value = "";
                        currentFieldMap.get("CardCurrencyIsoCode").value = "";
                        setupCurrency();
                        currentFieldMap.get("MainCard").value = "";
                        currentFieldMap.get("MainCard").subtitle = "";
                        currentFieldMap.get("MainCardId").value = "";
                        currentFieldMap.get("MainCardNumber").value = "";
                        currentFieldMap.get("MainCardTypeName").value = "";
                        currentFieldMap.get("MainCardNumberMasked").value = "";
                        currentFieldMap.get("CardTypeName").value = "";
                        currentFieldMap.get("CardTypeId").value = "";
                        // Clearing the card type also returns the category to non-digital, which
                        // the delivery branch lines below rely on.
                        currentFieldMap.get("DigitalCard").value = "0";
                    }
                    FormField branchFF = currentFieldMap.get(fieldName);
                    branchFF.value = branchDescription;
                    currentFieldMap.get("BranchBankRecordID").value = branchValue;
                    // A digital card has no delivery branch, so the delivery fields stay empty.
                    // Otherwise the chosen account branch becomes the default delivery branch.
                    boolean isDigital = "1".equals(currentFieldMap.get("DigitalCard").value);
                    currentFieldMap.get("DeliveryBranchId").value = isDigital ? "" : branchValue;
                    currentFieldMap.get("DeliveryBranchName").value = isDigital ? "" : branchDescription;
                    break;
                }
            case "Account": {
                // Value is parsed as an int and throws NumberFormatException if it is not numeric.
                // 0 skips the lookup, so Account, CardCurrencyCode and CardCurrencyIsoCode are
                // written as empty strings.
                int accId = Integer.parseInt(contentValues.getAsString("Value"));

                String currencyCode = "";
                String currencyName = "";
                Account account = accId == 0 ? null : this.bankData.findAccountByNumber(accId);
                if (account != null) {
                    accountValue = account.ownerName;
                    Currency currency = account.currency;
                    currencyCode = currency.numericCode;
                    currencyName = currency.isoCode;
                    // The account's branch comes from the registry link for its state, so choosing
                    // an account also sets BranchName and BranchBankRecordID.
                    Branch branch = this.bankData.findLink(account.accountState).branch;
                    currentFieldMap.get("BranchName").value = branch.nameShort;
                    currentFieldMap.get("BranchBankRecordID").value = branch.bankRecordId;
                }
                currentFieldMap.get("Account").value = accountValue;
                // Must run after Account is set: it resolves the stored number back to an account
                // and updates the field's display or placeholder.
                setupCardAccountField();
                currentFieldMap.get("CardCurrencyCode").value = currencyCode;
                currentFieldMap.get("CardCurrencyIsoCode").value = currencyName;
                // Must follow the currency writes, since it rebuilds CurrencyText from them and
                // reads Account to decide visibility.
                setupCurrency();
                break;
            }
            case "Gender": {
                String genderValue = contentValues.getAsString("Value");
                String genderDescription = contentValues.getAsString("Description");
                currentFieldMap.get("CardHolderSGender").value = genderValue;
                currentFieldMap.get("CardHolderSGenderDesc").value = genderDescription;
                break;
            }
            case "Currency": {
                String currCode = contentValues.getAsString("NumericCode");
                String currName = contentValues.getAsString("IsoCode");
                currentFieldMap.get("CardCurrencyCode").value = currCode;
                currentFieldMap.get("CardCurrencyIsoCode").value = currName;
                setupCurrency();
                break;
            }
            // Card kind is "1" for an additional card; any other value is treated as a main card.
            case "CorpCardKind": {
                String additionalOld = currentFieldMap.get("Additional").value;
                String additionalNew = contentValues.getAsString("Value");
                // Re-picking the current kind exits before the final refresh, because nothing
                // changed.
                if (additionalNew.equals(additionalOld)) {
                    return;
                }
                String descriptionNew = contentValues.getAsString("Description");
                currentFieldMap.get("Additional").value = additionalNew;
                currentFieldMap.get("CardKindName").value = descriptionNew;
                // Only moves into or out of the additional kind invalidate the account, main card
                // and currency. A switch between two non-"1" kinds just updates the label.
                if ("1".equals(additionalNew) || "1".equals(additionalOld)) {
                    currentFieldMap.get("Account").value = "";
                    setupCardAccountField();
                    setupMainCard();
                    currentFieldMap.get("CardCurrencyCode").value = "";
                    currentFieldMap.get("CardCurrencyIsoCode").value = "";
                    setupCurrency();
                }
                break;
            }
            case "CCDeliveryType": {
                String deliveryId = contentValues.getAsString("BankRecordID");
                String deliveryName = contentValues.getAsString("Name");
                // IsAddressRequired is stored as "1"/"0". onDeliveryTypeChanged clears the
                // previous place, and setupDeliveryPlace then turns the place field into an
                // address box or a branch picker.
                boolean isAddressRequired = contentValues.getAsBoolean("IsAddressRequired");
                currentFieldMap.get("DeliveryId").value = deliveryId;
                currentFieldMap.get("Delivery").value = deliveryName;
                currentFieldMap.get("IsDeliveryAddressRequired").value = isAddressRequired ? "1" : "0";
                onDeliveryTypeChanged();
                setupDeliveryPlace();
                break;
            }
            // Main card pick for an additional card: copies the card's identity, type and
            // currency, and takes the branch from the account that owns the card.
            case "CorpCard": {
                String mainCardId = contentValues.getAsString("BankRecordID");
                String cardTypeName = contentValues.getAsString("Type");
                String cardTypeId= contentValues.getAsString("TypeId");
                String cardNumberMasked= contentValues.getAsString("CardNumberMasked");
                String cardNumberEncoded= contentValues.getAsString("CardNumberEncoded");
                String cardCurrencyCode= contentValues.getAsString("CurrCode");
                String cardCurrencyIsoCode= contentValues.getAsString("CurrISOCode");
                boolean isDigital= contentValues.getAsInteger("IsDigital").intValue() == 1;
                // Parses as (!wasDigital) == isDigital, so it is true exactly when the category
                // flips. E.g. old "0" with a digital card gives true == true, true; old "1" with a
                // digital card gives false == true, false.
                boolean isChangedCategory = !"1".equals(currentFieldMap.get("DigitalCard").value) == isDigital;
                String accountNumber= contentValues.getAsString("AccountNumber");
                String customerId = currentFieldMap.get("CustomerBankRecordID").value;
                // The account is looked up by number within the holder's customer group. The
                // result is dereferenced without a check, so the card's account must be in the
                // registry.
                Account mainCardAccount = this.bankData.findAccountInGroup(accountNumber, customerId);
                Branch mainCardBranch = this.bankData.findLink(mainCardAccount.accountState).branch;
                currentFieldMap.get("MainCard").value = cardNumberMasked;
                currentFieldMap.get("MainCard").subtitle = cardTypeName;
                currentFieldMap.get("MainCardId").value = mainCardId;
                currentFieldMap.get("MainCardNumber").value = cardNumberEncoded;
                currentFieldMap.get("MainCardTypeName").value = cardTypeName;
                currentFieldMap.get("MainCardNumberMasked").value = cardNumberMasked;
                currentFieldMap.get("CardTypeId").value = cardTypeId;
                currentFieldMap.get("CardTypeName").value = cardTypeName;
                currentFieldMap.get("DigitalCard").value = isDigital ? "1" : "0";
                // Runs after DigitalCard is updated, because it reads the new value to decide
                // whether to wipe the delivery data.
                onCardCategorySpecified(isChangedCategory);
                currentFieldMap.get("CardCurrencyCode").value = cardCurrencyCode;
                currentFieldMap.get("CardCurrencyIsoCode").value = cardCurrencyIsoCode;
                setupCurrency();
                currentFieldMap.get("BranchName").value = mainCardBranch.nameShort;
                currentFieldMap.get("BranchBankRecordID").value = mainCardBranch.bankRecordId;
                break;
            }
            // Card type pick: sets the type and digital flag, then refreshes holder data and
            // delivery if the category flipped (same comparison as in the CorpCard branch).
            case "CCCardType": {
                String typeText = contentValues.getAsString("Type");
                String typeValue = contentValues.getAsString("BankRecordID");
                currentFieldMap.get("CardTypeName").value = typeText;
                currentFieldMap.get("CardTypeId").value = typeValue;
                boolean isDigital2 = contentValues.getAsBoolean("IsDigital");
                boolean isChangedCategory2 = !"1".equals(currentFieldMap.get("DigitalCard").value) == isDigital2;
                currentFieldMap.get("DigitalCard").value = isDigital2 ? "1" : "0";
                onCardCategorySpecified(isChangedCategory2);
                String oldCardTypeName = currentFieldMap.get("MainCardTypeName").value;
                // A previously chosen main card whose type name differs from the new type no
                // longer matches, so all main card fields are cleared.
                if (!typeText.equals(oldCardTypeName)) {
                    currentFieldMap.get("MainCardId").value = "";
                    currentFieldMap.get("MainCardNumber").value = "";
                    currentFieldMap.get("MainCardTypeName").value = "";
                    currentFieldMap.get("MainCardNumberMasked").value = "";
                    currentFieldMap.get("MainCard").value = "";
                    currentFieldMap.get("MainCard").subtitle = "";
                    break;
                }
                break;
            }
            // Residence permit document: record id and name go into the DocStayRF pair.
            case "DocResidenceProof": {
                String bankRecordIdResidence = contentValues.getAsString("BankRecordID");
                String descriptionResidence = contentValues.getAsString("Name");
                currentFieldMap.get("DocStayRFId").value = bankRecordIdResidence;
                currentFieldMap.get("DocStayRFName").value = descriptionResidence;
                break;
            }
        }
        this.recyclerView.getAdapter().notifyDataSetChanged();
    }

    /**
     * Lists record ids of the holder's accounts that may back a main card. With no account branch
     * chosen, an account qualifies if it passes the corp-cards right check on its description and
     * comment; with a branch chosen, its comment must equal that branch id. An empty result means
     * onCallDictionary adds no AccountsIds argument.
     */
    private int[] getAllowedAccountsIdsForMainCard() {
        Map<String, FormField> currentFieldMap = ((FieldsAdapter) this.recyclerView.getAdapter()).getFieldMap();
        String cardHolderId = currentFieldMap.get("CustomerBankRecordID").value;
        String accountBranchId = currentFieldMap.get("BranchBankRecordID").value;
        ArrayList<Account> accounts = this.bankData.filterAccounts(cardHolderId, null, null, null);
        ArrayList<Integer> allowedAccountsIdsList = new ArrayList<>(accounts.size());
        for (Account account : accounts) {
            if ((TextUtils.isEmpty(accountBranchId) && TaggedHolder.getInstance().hasCorpCardsRight(account.description, account.comment)) || (!TextUtils.isEmpty(accountBranchId) && accountBranchId.equals(account.comment))) {
                allowedAccountsIdsList.add(account.recordId);
            }
        }
        // Copies the boxed list into a primitive array, as Bundle.putIntArray needs.
        int allowedAccountsIdsSize = allowedAccountsIdsList.size();
        int[] allowedAccountsIds = new int[allowedAccountsIdsSize];
        for (int index = 0; index < allowedAccountsIdsSize; index++) {
            allowedAccountsIds[index] = allowedAccountsIdsList.get(index);
        }
        return allowedAccountsIds;
    }

    /**
     * True when at least one CCCardType row matches the same filter the dictionary would open
     * with. It is false without querying when no card category is allowed for this holder and
     * branch. With no filter it counts all rows.
     */
    private boolean hasCardTypes() {
        int rowsCount = 0;
        if (isCardCategoryAllowed()) {
            List<FilterStatement$Statement> filter = getFilterForCardTypeDictionary();
            DictionaryDao dictionaryDao = MBSClient.instance.databaseManager;
            if (filter == null || filter.isEmpty()) {
                rowsCount = dictionaryDao.countRows("CCCardType", null, null);
            } else {
                ArrayList<String> args = new ArrayList<>();
                NamedItemList namedParams = new NamedItemList("CCCardType");
                namedParams.items.addAll(filter);
                // The filter statements are turned into a parameterized where clause; args
                // collects the bound values in order and is then copied into the String[]
                // countRows expects.
                String whereClause = DatabaseAccess.buildWhereClause(namedParams, args, false);
                String[] argsArray = new String[args.size()];
                args.toArray(argsArray);
                rowsCount = dictionaryDao.countRows("CCCardType", whereClause, argsArray);
            }
        }
        return rowsCount > 0;
    }

    /**
     * Rights are checked per holder, and also per account branch once one is chosen;
     * isDigitalCardAllowed below does the same for digital cards.
     */
    private boolean isCorpCardAllowed() {
        Map<String, FormField> currentFieldMap = ((FieldsAdapter) this.recyclerView.getAdapter()).getFieldMap();
        String cardHolderId = currentFieldMap.get("CustomerBankRecordID").value;
        String accountBranchId = currentFieldMap.get("BranchBankRecordID").value;
        if (TextUtils.isEmpty(accountBranchId)) {
            return TaggedHolder.getInstance().hasCorpCardsRight(cardHolderId);
        }
        return TaggedHolder.getInstance().hasCorpCardsRight(cardHolderId, accountBranchId);
    }

    private boolean isDigitalCardAllowed() {
        Map<String, FormField> currentFieldMap = ((FieldsAdapter) this.recyclerView.getAdapter()).getFieldMap();
        String cardHolderId = currentFieldMap.get("CustomerBankRecordID").value;
        String accountBranchId = currentFieldMap.get("BranchBankRecordID").value;
        if (TextUtils.isEmpty(accountBranchId)) {
            return TaggedHolder.getInstance().hasDigitalCardsRight(cardHolderId);
        }
        return TaggedHolder.getInstance().hasDigitalCardsRight(cardHolderId, accountBranchId);
    }

    /**
     * Call after DigitalCard has been updated. A digital card always drops delivery data; only a
     * category flip reloads holder details (prefilled and locked for digital) and reconfigures the
     * delivery place.
     */
    private void onCardCategorySpecified(boolean isCategoryChanged) {
        if ("1".equals(((FieldsAdapter) this.recyclerView.getAdapter()).getFieldMap().get("DigitalCard").value)) {
            clearDeliveryData();
        }
        if (isCategoryChanged) {
            setupCardHolderData();
            setupDeliveryPlace();
        }
    }

    /**
     * A new delivery type invalidates the branch, address and place chosen for the old one. The
     * caller refreshes the adapter afterwards.
     */
    private void onDeliveryTypeChanged() {
        Map<String, FormField> currentFieldMap = ((FieldsAdapter) this.recyclerView.getAdapter()).getFieldMap();
        currentFieldMap.get("DeliveryBranchId").value = "";
        currentFieldMap.get("DeliveryBranchName").value = "";
        currentFieldMap.get("DeliveryAddressFull").value = "";
        currentFieldMap.get(DELIVERY_PLACE_FIELD_NAME).value = "";
    }

    /**
     * position must be a valid index into the attachments list. The stored file, if the attachment
     * has a FilePath, is deleted from disk before the entry is dropped, so it cannot be restored
     * afterwards.
     */
    private void removeAttachment(int position) {
        AttachmentsField attachmentsField = (AttachmentsField) ((FieldsAdapter) this.recyclerView.getAdapter()).getFieldMap().get("Attachments");
        DocumentAttachment documentAttachment = (DocumentAttachment) attachmentsField.attachments.get(position);
        String filePath = documentAttachment.getMetaField("FilePath").asString("");
        if (!TextUtils.isEmpty(filePath)) {
            FileUtils.deleteFile(filePath);
        }
        attachmentsField.attachments.remove(position);
        this.recyclerView.getAdapter().notifyDataSetChanged();
    }

    /**
     * Removes the limit at position with no file cleanup, as limits are in-memory items; position
     * must be a valid index.
     */
    private void removeCardLimit(int position) {
        ((CorpCardLimitsField) ((FieldsAdapter) this.recyclerView.getAdapter()).getFieldMap().get("Limits")).items.remove(position);
        this.recyclerView.getAdapter().notifyDataSetChanged();
    }

    private void setupAgreementAcceptedField() {
        ((FormField) ((FieldsAdapter) this.recyclerView.getAdapter()).getFieldMap().get("AgreementAccepted")).label = this.agreementAcceptedLabel;
    }

    /**
     * Branch choice is locked only when exactly one branch passes the license filters and it is
     * already the selected one. E.g. one licensed branch "5" with BranchBankRecordID "5" gives
     * selectable false; two branches give true.
     */
    private void setupBranch() {
        Map<String, FormField> fields = ((FieldsAdapter) this.recyclerView.getAdapter()).getFieldMap();
        String branchBankRecordID = fields.get("BranchBankRecordID").value;
        FormField branchNameField = fields.get("BranchName");
        AccountRegistry accountRegistry = this.bankData;
        Bundle bundle = new Bundle(2);
        bundle.putBoolean("OnlyBranchesWithLicenseAdvanced", true);
        bundle.putBoolean("ONLY_WITH_CORP_CARDS_LICENSE", true);
        List<Branch> filterBranches = DocumentUtils2.filterBranches(accountRegistry, bundle);
        branchNameField.selectable = filterBranches.size() != 1 || !filterBranches.get(0).bankRecordId.equals(branchBankRecordID);
    }

    /**
     * Turns the stored account number back into an account within the holder's group. An empty or
     * unknown number resets the field to an empty value with the not-selected placeholder and no
     * hint or tooltip.
     */
    private void setupCardAccountField() {
        Map<String, FormField> currentFieldMap = ((FieldsAdapter) this.recyclerView.getAdapter()).getFieldMap();
        AccountFormField accountField = (AccountFormField) currentFieldMap.get("Account");
        String accountNumber = accountField.value;
        String customerId = currentFieldMap.get("CustomerBankRecordID").value;
        Account account = TextUtils.isEmpty(accountNumber) ? null : this.bankData.findAccountInGroup(accountNumber, customerId);
        if (account != null) {
            androidx.lifecycle.u0_2.m(accountField, account.recordId, false, false);
        } else {
            accountField.value = "";
            accountField.placeholder = DocumentUtils2.getAccountNotSelectedLabel("Account");
            accountField.hint = "";
            accountField.tooltipText = "";
        }
        // The Account field is shown only when Additional is not "1", since an additional card
        // takes its account from the main card.
        boolean isAdditionalCard = !"1".equals(currentFieldMap.get("Additional").value);
        accountField.visible = isAdditionalCard;
    }

    /**
     * For a digital card, holder details come from the first entry that the shared FormState holds
     * for the customer id, and they are locked against editing. For a non-digital card, or with no
     * entry, they are emptied and left editable.
     */
    private void setupCardHolderData() {
        Map<String, FormField> currentFieldMap = ((FieldsAdapter) this.recyclerView.getAdapter()).getFieldMap();
        String customerId = currentFieldMap.get("CustomerBankRecordID").value;
        boolean isDigital = "1".equals(currentFieldMap.get("DigitalCard").value);
        List<PaymentDetails> persons = isDigital ? (List<PaymentDetails>) ((FormState) MBSClient.instance.notificationController.state).values.get(customerId) : null;
        PaymentDetails person = (persons == null || persons.isEmpty()) ? null : persons.get(0);
        FormField personIddFF = currentFieldMap.get("PersonClientId");
        FormField personSurnameFF = currentFieldMap.get("CardHolderSurname");
        FormField personNameFF = currentFieldMap.get("CardHolderName");
        FormField personMiddleNameFF = currentFieldMap.get("CardHolderMiddleName");
        FormField personEmailFF = currentFieldMap.get("HolderEmail");
        FormField personPhoneFF = currentFieldMap.get("HolderPhone");
        String personIdd = person != null ? person.code : "";
        String personSurname = person != null ? person.name : "";
        String personName = person != null ? person.description : "";
        String personMiddleName = person != null ? person.title : "";
        String personEmail = person != null ? person.note : "";
        String personPhone = person != null ? person.reference : "";
        personIddFF.value = personIdd;
        personSurnameFF.value = personSurname;
        personNameFF.value = personName;
        personMiddleNameFF.value = personMiddleName;
        personEmailFF.value = personEmail;
        personPhoneFF.value = personPhone;
        boolean editable = !isDigital;
        personSurnameFF.editable = editable;
        personNameFF.editable = editable;
        personMiddleNameFF.editable = editable;
        personEmailFF.editable = editable;
        personPhoneFF.editable = editable;
        ((GroupedFieldsAdapter) this.recyclerView.getAdapter()).updateField(personSurnameFF);
        ((GroupedFieldsAdapter) this.recyclerView.getAdapter()).updateField(personNameFF);
        ((GroupedFieldsAdapter) this.recyclerView.getAdapter()).updateField(personMiddleNameFF);
        ((GroupedFieldsAdapter) this.recyclerView.getAdapter()).updateField(personEmailFF);
        ((GroupedFieldsAdapter) this.recyclerView.getAdapter()).updateField(personPhoneFF);
        // The embossed name depends on the name fields just rewritten, so it is rebuilt last.
        transliterate();
    }

    private void setupCardKind() {
        Map<String, FormField> currentFieldMap = ((FieldsAdapter) this.recyclerView.getAdapter()).getFieldMap();
        if (!this.isAdditionalCardAllowed) {
            currentFieldMap.get("Additional").value = "0";
        }
        // The label is the localized "additional card" text when Additional is "1", and the "main
        // card" text otherwise, read after the possible reset above.
        String mainCard = "1".equals(currentFieldMap.get("Additional").value) ? Localization.getLocalizedString(this.recyclerView.getContext(), StringIds.additionalCard) : Localization.getLocalizedString(this.recyclerView.getContext(), StringIds.mainCard);
        currentFieldMap.get("CardKindName").visible = this.isAdditionalCardAllowed;
        currentFieldMap.get("CardKindName").value = mainCard;
    }

    private void setupCountry(String countryFieldName) {
        Map<String, FormField> currentFieldMap = ((FieldsAdapter) this.recyclerView.getAdapter()).getFieldMap();
        String code = currentFieldMap.get(getCountryCodeFieldName(countryFieldName)).value;
        String name = currentFieldMap.get(getCountryNameFieldName(countryFieldName)).value;
        // Empty code gives empty text; otherwise code and name joined by one space, e.g. code
        // "123" and name "Name" give "123 Name".
        String countryText = !TextUtils.isEmpty(code) ? String.format("%s %s", code, name) : "";
        currentFieldMap.get(countryFieldName).value = countryText;
    }

    private void setupCurrency() {
        Map<String, FormField> currentFieldMap = ((FieldsAdapter) this.recyclerView.getAdapter()).getFieldMap();
        String code = currentFieldMap.get("CardCurrencyCode").value;
        String isoCode = currentFieldMap.get("CardCurrencyIsoCode").value;
        String currencyText = Currency.joinCodeAndName(code, isoCode);
        currentFieldMap.get("CurrencyText").value = currencyText;
        // CurrencyText is shown only for a main card with no account chosen; an account fixes the
        // currency itself. The limits field receives the ISO code so its items can be labelled
        // with it.
        boolean isCard = !"1".equals(currentFieldMap.get("Additional").value);
        boolean visible = isCard && TextUtils.isEmpty(currentFieldMap.get("Account").value);
        currentFieldMap.get("CurrencyText").visible = visible;
        ((CorpCardLimitsField)currentFieldMap.get("Limits")).currencyCode = isoCode;
    }

    private void setupDeliveryPlace() {
        Map<String, FormField> currentFieldMap = ((FieldsAdapter) this.recyclerView.getAdapter()).getFieldMap();
        boolean isDigital = "1".equals(currentFieldMap.get("DigitalCard").value);
        // Delivery is disabled for digital cards, and for new-IC forms when delivery display is
        // switched off. Values are left as they are here; clearDeliveryData is what empties them.
        if ((this.isNewIC && !this.corpCardsShowDelivery) || isDigital) {
            currentFieldMap.get("Delivery").enabled = false;
        } else {
            currentFieldMap.get("Delivery").enabled = true;
            // A place is shown once a delivery type id exists, or when Delivery holds this fixed
            // name literal without an id.
            boolean isDelivery = !TextUtils.isEmpty(currentFieldMap.get("DeliveryId").value) || "Отделение банка".equals(currentFieldMap.get("Delivery").value);
            boolean isDeliveryAddressRequired = "1".equals(currentFieldMap.get("IsDeliveryAddressRequired").value);
            FormField deliveryPlaceFF = currentFieldMap.get(DELIVERY_PLACE_FIELD_NAME);
            deliveryPlaceFF.visible = isDelivery;
            // When an address is required, the place becomes free text seeded from
            // DeliveryAddressFull (kept in sync by onDeliveryPlaceLostFocus). Otherwise it is a
            // branch dictionary.
            deliveryPlaceFF.fieldType = isDeliveryAddressRequired ? FieldType.EDIT_TEXT : FieldType.DICTIONARY;
            deliveryPlaceFF.editable = isDeliveryAddressRequired;
            if (isDeliveryAddressRequired) {
                deliveryPlaceFF.value = currentFieldMap.get("DeliveryAddressFull").value;
            } else {
                deliveryPlaceFF.dictionary = "1".equals(this.corpCardDep) ? "BranchesMapViewMode" : "Branches";
            }
        }
        ((GroupedFieldsAdapter) this.recyclerView.getAdapter()).rebuildGroups();
    }

    /**
     * Migration card and document subgroups are shown only when a nationality code is set and
     * differs from "643"; hidden subgroups are also passed to a helper after being hidden.
     */
    private void setupEmployeeDocs() {
        boolean visible;
        String nationalityCode = ((FormField) ((FieldsAdapter) this.recyclerView.getAdapter()).getFieldMap().get("HolderNationalityCode")).value;
        boolean isNationalityRussian = "643".equals(nationalityCode);
        if (TextUtils.isEmpty(nationalityCode) || isNationalityRussian) {
            visible = false;
        } else {
            visible = true;
        }
        HashMap<String, FieldContainer> fieldsLookupMap = ((GroupedFieldsAdapter) this.recyclerView.getAdapter()).lookupFields;
        FieldContainer migrationCardsFF = fieldsLookupMap.get(EMPLOYEE_MIGRATION_CARD_SUBGROUP_NAME);
        FieldContainer migrationDocsFF = fieldsLookupMap.get(EMPLOYEE_MIGRATION_DOC_SUBGROUP_NAME);
        migrationCardsFF.visible = visible;
        migrationDocsFF.visible = visible;
        if (!visible) {
            androidx.lifecycle.u0_2.f(migrationCardsFF);
            androidx.lifecycle.u0_2.f(migrationDocsFF);
        }
    }

    private void setupMainCard() {
        String nullableVal;
        String visibility;
        Map<String, FormField> currentFieldMap = ((FieldsAdapter) this.recyclerView.getAdapter()).getFieldMap();
        boolean isAdditionalCard = "1".equals(currentFieldMap.get("Additional").value);
        if (isAdditionalCard) {
            nullableVal = currentFieldMap.get("MainCardNumberMasked").value;
            visibility = currentFieldMap.get("MainCardTypeName").value;
        } else {
            currentFieldMap.get("MainCardId").value = "";
            currentFieldMap.get("MainCardNumber").value = "";
            currentFieldMap.get("MainCardNumberMasked").value = "";
            currentFieldMap.get("MainCardTypeName").value = "";
            visibility = "";
            nullableVal = "";
        }
        currentFieldMap.get("MainCard").value = nullableVal;
        currentFieldMap.get("MainCard").subtitle = visibility;
        currentFieldMap.get("MainCard").visible = isAdditionalCard;
    }

    /**
     * HolderAddressMatch "1" hides the separate residence address subgroup and living date, and
     * shows the registration date. clearData is true only on a user toggle, so the initial setup
     * keeps loaded residence data.
     */
    private void setupResidenceAddress(boolean clearData) {
        Map<String, FormField> currentFieldMap = ((FieldsAdapter) this.recyclerView.getAdapter()).getFieldMap();
        boolean isResidence = "1".equals(currentFieldMap.get("HolderAddressMatch").value);
        GroupedFieldsAdapter adapter = (GroupedFieldsAdapter) this.recyclerView.getAdapter();
        FieldContainer residenceAddressFF = (FieldContainer) adapter.lookupFields.get(EMPLOYEE_RESIDENCE_ADDRESS_SUBGROUP_NAME);
        FormField livingDateFF = currentFieldMap.get("ResidenceLivingDate");
        FormField registrationDateFF = currentFieldMap.get("RegistrationLivingDate");
        boolean isNotResidence = !isResidence;
        residenceAddressFF.visible = isNotResidence;
        livingDateFF.visible = isNotResidence;
        registrationDateFF.visible = isResidence;
        // The living date always mirrors the registration date; onSelectDate and onClearDate keep
        // the same pairing in the other direction.
        livingDateFF.value = registrationDateFF.value;
        if (isResidence && clearData) {
            androidx.lifecycle.u0_2.f(residenceAddressFF);
        }
        ((GroupedFieldsAdapter) this.recyclerView.getAdapter()).rebuildGroups();
    }

    private void setupUrgent() {
        Map<String, FormField> currentFieldMap = ((FieldsAdapter) this.recyclerView.getAdapter()).getFieldMap();
        if (!this.isUrgentAllowed) {
            currentFieldMap.get("IsUrgently").value = "0";
        }
        currentFieldMap.get("IsUrgently").visible = this.isUrgentAllowed;
    }

    /**
     * The new attachment keeps the file name, size, path and temp id as fields. FilePath is what
     * removeAttachment later reads to delete the file.
     */
    public void addAttachment(String fileName, String filePath, double fileSize, String attachmentTempId) {
        AttachmentsField attachmentsField = (AttachmentsField) ((FieldsAdapter) this.recyclerView.getAdapter()).getFieldMap().get("Attachments");
        DocumentAttachment attachment = new DocumentAttachment();
        attachment.setFieldValue(fileName, "FileName");
        attachment.setFieldValue(fileSize, "FileSize");
        attachment.setFieldValue(filePath, "FilePath");
        attachment.setFieldValue(attachmentTempId, "AttachmentTempID");
        attachmentsField.attachments.add(attachment);
        this.recyclerView.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onActionButtonClick(View view, int position) {
        // Which action runs depends on the field type of the tapped row; other types are ignored.
        switch (((BaseFormField) view).getFormField().fieldType) {
            case ATTACHMENTS_LIST:
                FormField attachmentsFF = ((BaseFormField) view).getFormField();
                ((IssueCorpCardPetitionEditFormController) ((ControllerHost) this.recyclerView.getContext()).getController()).shareAttachment((DocumentAttachment) ((AttachmentsField) attachmentsFF).attachments.get(position));
                return;
            case CORP_CARD_LIMITS:
                List<CorpCardLimit> limits = ((CorpCardLimitsField)((BaseFormField) view).getFormField()).items;
                // The existing limit item is passed, while onAddCardLimitClick passes null for a
                // new one.
                androidx.lifecycle.u0_2.F((androidx.appcompat.app.AppCompatActivity) this.recyclerView.getContext(), limits, limits.get(position));
                return;
            default:
                return;
        }
    }

    @Override
    public void onActionButtonClick(View view, int position, Bundle bundle) {
    }

    /**
     * A null attachments list counts as 0. The current count and total size go along with the
     * configured caps, so limits are checked against existing attachments.
     */
    public void onAddAttachmentClick() {
        AttachmentsField attachmentsField = (AttachmentsField) ((FieldsAdapter) this.recyclerView.getAdapter()).getFieldMap().get("Attachments");
        int attachmentCount = attachmentsField.attachments != null ? attachmentsField.attachments.size() : 0;
        double attachmentTotalSizeKb = DocumentUtils2.sumAttachmentSizes(attachmentsField.attachments);
        androidx.lifecycle.u0_2.E((androidx.appcompat.app.AppCompatActivity) this.recyclerView.getContext(), attachmentCount, attachmentTotalSizeKb, this.attachmentMaxCount, this.attachmentsMaxTotalSizeInKb);
    }

    public void onAddCardLimitClick() {
        CorpCardLimitsField limitsField = (CorpCardLimitsField) ((FieldsAdapter) this.recyclerView.getAdapter()).getFieldMap().get("Limits");
        androidx.lifecycle.u0_2.F((androidx.appcompat.app.AppCompatActivity) this.recyclerView.getContext(), limitsField.items, null);
    }


    @Override
    public void onCallDatePicker(View view) {
        FormField formField = ((DateSelectFieldView) view).getFormField();
        // A stored value must be epoch milliseconds in decimal text, since Long.valueOf parses it.
        // FieldName is the key onSelectDate and onClearDate read to find the field again.
        Bundle arguments = new Bundle();
        if (!TextUtils.isEmpty(formField.value)) {
            arguments.putLong("Date", Long.valueOf(formField.value));
        }
        if ("HolderBirthDate".equals(formField.name)) {
            // A birth date cannot be later than today.
            arguments.putLong("MaxDate", DateUtils.getTodayMillis());
        }
        arguments.putString("FieldName", formField.name);
        DatePickerFragment datePicker = new DatePickerFragment();
        datePicker.setArguments(arguments);
        datePicker.listener = this;
        datePicker.show(((androidx.appcompat.app.AppCompatActivity) this.recyclerView.getContext()).getSupportFragmentManager(), "datePicker");
    }

    @Override
    public void onCallDictionary(View view) {
        BaseFormField baseFormField = (BaseFormField) view;
        FormField formField = baseFormField.getFormField();
        String dictionaryName = formField.dictionary;
        // With no matching card types the dictionary is not opened and a tooltip is shown instead.
        if ("CCCardType".equals(dictionaryName) && !hasCardTypes()) {
            String message = Localization.getLocalizedString(this.recyclerView.getContext(), StringIds.noAvailableCardTypesMessage);
            DialogHelper.showTooltipWithExtras((androidx.appcompat.app.AppCompatActivity) this.recyclerView.getContext(), message, null, null);
            return;
        }
        Bundle arguments = new Bundle();
        // Starts from the activity's intent extras, then adds dictionary-specific arguments keyed
        // by dictionaryName.
        arguments.putAll(((androidx.appcompat.app.AppCompatActivity) this.recyclerView.getContext()).getIntent().getExtras());
        arguments.putString("DictionaryName", dictionaryName);
        Map<String, FormField> currentFieldMap = ((FieldsAdapter) this.recyclerView.getAdapter()).getFieldMap();
        switch (dictionaryName) {
            case "Country":
                // Country search is seeded with the current country name of the matching triplet.
                arguments.putString("Search", currentFieldMap.get(getCountryNameFieldName(baseFormField.getFormField().name)).value);
                break;
            case "BranchesMapViewMode":
                arguments.putInt("TYPE", Office.TYPE_ISSUE_COR_CARD);
                break;
            case "CCCardType":
                ArrayList<FilterStatement$Statement> filter = getFilterForCardTypeDictionary();
                if (filter != null) {
                    arguments.putParcelableArrayList("Filter", filter);
                    break;
                }
                break;
            case "CorpCard":
                // Main card candidates are narrowed by allowed statuses, the chosen card type and
                // the permitted accounts; each argument is added only when non-empty.
                String[] allowedStatuses = this.allowedStatusesForAdditionalKind;
                if (allowedStatuses.length > 0) {
                    arguments.putStringArray("SYSTEM_STATUSES", allowedStatuses);
                }
                String cardTypeId = currentFieldMap.get("CardTypeId").value;
                if (!TextUtils.isEmpty(cardTypeId)) {
                    arguments.putStringArray("CORP_CARD_TYPES_IDS", new String[]{cardTypeId});
                }
                int[] allowedAccountsIds = getAllowedAccountsIdsForMainCard();
                if (allowedAccountsIds.length > 0) {
                    arguments.putIntArray("AccountsIds", allowedAccountsIds);
                    break;
                }
                break;
            case "Branches":
                // Only the account branch picker is limited to licensed branches; the delivery
                // branch list opens without these flags.
                if ("BranchName".equals(formField.name)) {
                    arguments.putBoolean("OnlyBranchesWithLicenseAdvanced", true);
                    arguments.putBoolean("ONLY_WITH_CORP_CARDS_LICENSE", true);
                    break;
                }
                break;
            case "Account":
                // The Account list offers a "not specified" entry, and dictionaryCallback treats
                // the value 0 as no account. It is narrowed by configured types and by the chosen
                // branch.
                arguments.putBoolean("SHOW_ITEM_NOT_SPECIFIED", true);
                arguments.putBoolean("ONLY_WITH_CORP_CARDS_LICENSE", true);
                String[] allowedAccountTypesNames = this.allowedAccountTypesNames;
                if (allowedAccountTypesNames.length > 0) {
                    arguments.putStringArray("ACCOUNTS_TYPES_NAMES", allowedAccountTypesNames);
                }
                String branchBankRecordID = currentFieldMap.get("BranchBankRecordID").value;
                if (!TextUtils.isEmpty(branchBankRecordID)) {
                    arguments.putStringArray("BRANCHES_IDS", new String[]{branchBankRecordID});
                    break;
                }
                break;
            case "Currency":
                arguments.putString("Search", currentFieldMap.get("CardCurrencyIsoCode").value);
                break;
            default:
                break;
        }
        androidx.lifecycle.u0_2.G((androidx.appcompat.app.AppCompatActivity) this.recyclerView.getContext(), arguments, this, baseFormField.getFormField());
    }

    @Override
    public void onChange(View view) {
        androidx.lifecycle.u0_2.x(this, ((BaseFormField) view).getFormField().onChange);
    }

    @Override
    public void onChangeItem(Bundle bundle) {
        // A bundle without Position is a new limit and is appended; one with Position replaces the
        // item at that index.
        boolean isNewItem = !bundle.containsKey("Position");
        CorpCardLimitsField limitsField = (CorpCardLimitsField) ((FieldsAdapter) this.recyclerView.getAdapter()).getFieldMap().get("Limits");
        CorpCardLimit newLimitItem = (CorpCardLimit) bundle.getParcelable("DATA");
        if (isNewItem) {
            limitsField.items.add(newLimitItem);
        } else {
            int changedItemPos = bundle.getInt("Position");
            limitsField.items.set(changedItemPos, newLimitItem);
        }
        this.recyclerView.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onClearDate(Bundle bundle) {
        // Unknown field names are ignored. Clearing the living date also clears the registration
        // date, keeping the pair used by setupResidenceAddress in sync.
        String fieldName = bundle.getString("FieldName");
        Map<String, FormField> formFieldMap = ((FieldsAdapter) this.recyclerView.getAdapter()).getFieldMap();
        FormField dateFF = formFieldMap.get(fieldName);
        if (dateFF != null) {
            dateFF.value = null;
            if ("ResidenceLivingDate".equals(fieldName)) {
                formFieldMap.get("RegistrationLivingDate").value = null;
            }
            this.recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View view) {
        androidx.lifecycle.u0_2.x(this, ((BaseFormField) view).getFormField().onClick);
    }

    @Override
    public void onDeleteButtonClick(View view, int position, Bundle bundle) {
    }

    @Override
    public void onDeleteButtonClick(View view, int position) {
        FormField formField = ((BaseFormField) view).getFormField();
        switch (formField.fieldType) {
            case ATTACHMENTS_LIST:
                // Deletion waits for confirmation. The callback gets this listener, the row
                // position and a mode: 0 for attachments, 1 for limits.
                DialogHelper.showInfoDialog((androidx.appcompat.app.AppCompatActivity) this.recyclerView.getContext(), this.deleteAttachmentConfirmText, null, new IssueCorpCardPetitionFieldsCallback(this, position, 0));
                return;
            case CORP_CARD_LIMITS:
                DialogHelper.showInfoDialog((androidx.appcompat.app.AppCompatActivity) this.recyclerView.getContext(), this.deleteCardLimitConfirmText, null, new IssueCorpCardPetitionFieldsCallback(this, position, 1));
                return;
            default:
                return;
        }
    }

    @Override
    public void onDictionaryClosed(Bundle bundle) {
        String dictionaryName = bundle.getString("DictionaryName");
        // Bundle keys name the dictionary, the field that opened it and the chosen row; all three
        // go to dictionaryCallback.
        dictionaryCallback(dictionaryName, bundle.getString("FieldName"), (ContentValues) bundle.getParcelable("DictionaryItemData"));
    }

    @Override
    public void onDictionaryDismissed(Bundle bundle) {
    }

    @Override
    public void onLostFocus(View view) {
        androidx.lifecycle.u0_2.x(this, ((BaseFormField) view).getFormField().onLostFocus);
    }

    @Override
    public void onSelectDate(Bundle bundle) {
        String fieldName = bundle.getString("FieldName");
        // The date is stored as its decimal millisecond string, e.g. 1000 becomes "1000", which
        // onCallDatePicker parses back.
        long date = bundle.getLong("Date");
        Map<String, FormField> formFieldMap = ((FieldsAdapter) this.recyclerView.getAdapter()).getFieldMap();
        FormField dateFF = formFieldMap.get(fieldName);
        if (dateFF != null) {
            dateFF.value = String.valueOf(date);
            if ("ResidenceLivingDate".equals(fieldName)) {
                formFieldMap.get("RegistrationLivingDate").value = dateFF.value;
            }
            this.recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Builds the embossed name as transliterated name, a space, then transliterated surname. E.g.
     * name mapped to N and surname to S gives "N S"; an empty surname gives just "N" with no
     * trailing space.
     */
    public void transliterate() {
        Map<String, FormField> formFieldMap = ((FieldsAdapter) this.recyclerView.getAdapter()).getFieldMap();
        FormField personNameFF = formFieldMap.get("CardHolderName");
        FormField personSurnameFF = formFieldMap.get("CardHolderSurname");
        FormField embossedNameFF = formFieldMap.get("CardEmbossedName");
        String patternName = this.transliterator.transliterate(personNameFF.value);
        String surNameTr = this.transliterator.transliterate(personSurnameFF.value);
        String transliteratedName = patternName.concat(!TextUtils.isEmpty(surNameTr) ? " ".concat(surNameTr) : surNameTr);
        embossedNameFF.value = transliteratedName;
        ((GroupedFieldsAdapter) this.recyclerView.getAdapter()).updateField(embossedNameFF);
    }


    /**
     * These three helpers map a country text field to its code, ISO code and name fields; any name
     * other than the registration and nationality ones maps to the residence fields.
     */
    private String getCountryCodeFieldName(String countryFieldName) {
        if (countryFieldName.equals("RegistrationCountryText")) {
            return "RegistrationCountryCode";
        }
        if (countryFieldName.equals("HolderNationalityText")) {
            return "HolderNationalityCode";
        }
        return "ResidenceCountryCode";
    }

    private String getCountryIsoCodeFieldName(String countryFieldName) {
        if (countryFieldName.equals("RegistrationCountryText")) {
            return "RegistrationCountryIsoCode";
        }
        if (countryFieldName.equals("HolderNationalityText")) {
            return "HolderNationalityIsoCode";
        }
        return "ResidenceCountryIsoCode";
    }

    private String getCountryNameFieldName(String countryFieldName) {
        if (countryFieldName.equals("RegistrationCountryText")) {
            return "RegistrationCountry";
        }
        if (countryFieldName.equals("HolderNationalityText")) {
            return "HolderNationality";
        }
        return "ResidenceCountry";
    }

    /**
     * Builds the CCCardType filter from holder rights and the CorpCardNew value. "2" limits to
     * digital types when digital is allowed; "1" limits to non-digital when corp cards are
     * allowed; "0" limits to whichever single category is allowed. It returns null when there is
     * neither an IsDigital nor an IssueAvailable statement.
     */
    private ArrayList<FilterStatement$Statement> getFilterForCardTypeDictionary() {
        boolean isCorpCardAllowed = isCorpCardAllowed();
        boolean isDigitalAllowed = isDigitalCardAllowed();
        String settingValue = ConversionStyles.getValue("CorpCardNew");
        // E.g. setting "0" with corp allowed and digital not allowed: filterDigitalByOwnerRights
        // is false, filterByOwnerRights is true, so the flag is "0". With both allowed under "0",
        // both are false and no IsDigital filter is added.
        boolean filterDigitalByOwnerRights = isDigitalAllowed && ("2".equals(settingValue) || ("0".equals(settingValue) && !isCorpCardAllowed));
        boolean filterByOwnerRights = isCorpCardAllowed && ("1".equals(settingValue) || ("0".equals(settingValue) && !isDigitalAllowed));
        String digitalFlagToFilter = filterDigitalByOwnerRights ? "1" : filterByOwnerRights ? "0" : null;
        FilterStatement$Statement digitalFilterStatement = !TextUtils.isEmpty(digitalFlagToFilter) ? new FilterStatement$Statement("IsDigital", digitalFlagToFilter) : null;
        FilterStatement$Statement issueAvailableFilterStatement = this.useCardTypeFlagIssueAvailable ? new FilterStatement$Statement("IssueAvailable", "1") : null;
        if (digitalFilterStatement == null && issueAvailableFilterStatement == null) {
            return null;
        }
        ArrayList<FilterStatement$Statement> filterList = new ArrayList<>(2);
        if (digitalFilterStatement != null) {
            filterList.add(digitalFilterStatement);
        }
        if (issueAvailableFilterStatement != null) {
            filterList.add(issueAvailableFilterStatement);
        }
        return filterList;
    }

    /**
     * An empty setting allows card types. "0" needs either right, "1" needs corp rights, "2" needs
     * digital rights. Any other value gives false, and hasCardTypes then reports no types.
     */
    private boolean isCardCategoryAllowed() {
        boolean isCorpCardAllowed = isCorpCardAllowed();
        boolean isDigitalAllowed = isDigitalCardAllowed();
        String settingValue = ConversionStyles.getValue("CorpCardNew");
        return TextUtils.isEmpty(settingValue) || ("0".equals(settingValue) && (isCorpCardAllowed || isDigitalAllowed)) || (("1".equals(settingValue) && isCorpCardAllowed) || ("2".equals(settingValue) && isDigitalAllowed));
    }

    /**
     * Removal happens only when confirmed is true; a cancel leaves the list and the file as they
     * are.
     */
    private void removeAttachmentConfirmed(int position, Bundle bundle, boolean confirmed) {
        if (confirmed) {
            removeAttachment(position);
        }
    }

    private void removeCardLimitConfirmed(int position, Bundle bundle, boolean confirmed) {
        if (confirmed) {
            removeCardLimit(position);
        }
    }

    @Override
    public boolean checkControls() {
        return true;
    }

    /**
     * A user toggle clears the residence subgroup when the address matches registration, then
     * refreshes the list.
     */
    public void onRegistrationIsResidenceStateChange() {
        setupResidenceAddress(true);
        ((GroupedFieldsAdapter) this.recyclerView.getAdapter()).notifyDataSetChanged();
    }

    /**
     * Saves the typed delivery address so setupDeliveryPlace can restore it when it reconfigures
     * the place field.
     */
    public void onDeliveryPlaceLostFocus() {
        Map<String, FormField> currentFieldMap = ((FieldsAdapter) this.recyclerView.getAdapter()).getFieldMap();
        currentFieldMap.get("DeliveryAddressFull").value = currentFieldMap.get(DELIVERY_PLACE_FIELD_NAME).value;
    }

    /**
     * Order matters. Account setup runs before setupCurrency, which reads Account for visibility.
     * setupCardKind runs before setupMainCard, so an Additional value forced to "0" clears the
     * main card. Delivery and branch setup come last, after the card category is settled.
     */
    @Override
    public void setupForm() {
        setupResidenceAddress(false);
        setupEmployeeDocs();
        setupCountry("HolderNationalityText");
        setupCountry("RegistrationCountryText");
        setupCountry("ResidenceCountryText");
        setupCardAccountField();
        setupCurrency();
        setupCardKind();
        setupMainCard();
        setupUrgent();
        setupAgreementAcceptedField();
        setupDeliveryPlace();
        setupBranch();
    }

    @Override
    public void updateDocumentNumber(String documentNumber) {
    }

}
