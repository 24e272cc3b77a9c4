/*
 * Drives a payment-order form whose fields live in a RecyclerView adapter, keeping related fields
 * consistent as the user edits them. Almost every method fetches the adapter's field map, changes
 * FormField values and flags, then asks the GroupedFieldsAdapter to redraw those fields or regroup
 * them. Dictionary picks arrive through dictionaryCallback, dates arrive through onSelectDate and
 * onClearDate, and the payment controller calls back into setTrafficLight, onContractorLoaded and
 * onContractorDataReceived. The constructor loads account-prefix and status lists from dictionary
 * settings once. Snapshots of NDS, NDS percent, receiver INN and template name let the focus-loss
 * handlers tell a real edit from a plain focus change. checkControls gathers every validation
 * failure into one tooltip and returns false if there was any.
 */
package com.valritix.mbcphone.widget.forms;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.media.session.e_2;
import android.support.v4.media.session.p_2;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.u0_2;
import androidx.recyclerview.widget.RecyclerView;

import com.valritix.mbcphone.activities.ZHKUPaymentFormActivity;
import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.dialogs.DatePickerFragment;
import com.valritix.mbcphone.structures.Account;
import com.valritix.mbcphone.structures.Branch;
import com.valritix.mbcphone.structures.Contractor;
import com.valritix.mbcphone.structures.CorrAccount;
import com.valritix.mbcphone.structures.Customer;
import com.valritix.mbcphone.structures.CustomerAddress;
import com.valritix.mbcphone.structures.FilterStatement$Statement;
import com.valritix.mbcphone.structures.FunctionalitySettings;
import com.valritix.mbcphone.structures.NDSCalculationType;
import com.valritix.mbcphone.structures.PaySendType;
import com.valritix.mbcphone.view.Keyboard;
import com.valritix.mbcphone.widget.fields.model.AccountFormField;
import com.valritix.mbcphone.widget.fields.model.FormField;

import app.action.AccountUtils;
import app.action.DocumentUtils2;
import app.action.DateUtils;
import app.action.NumberFormatter;
import app.banking.AccountRegistry;
import app.banking.ConfigKey;
import app.banking.FormatType;
import app.banking.NotificationKind;
import app.bank.response.TaggedHolder;
import app.dialogs.DialogHelper;
import app.dialogs.ViewUtils;
import app.valdalor.BaseFormField;
import app.valdalor.DateSelectFieldView;
import app.fields.validation.Severity;
import app.fields.validation.ValidationMessage;
import app.resources2.StringIds;
import app.ui.list.GroupedFieldsAdapter;
import app.ui.list.UiUtils;
import app.dalrelix.Localization;
import util.ValueParser;

import callbacks.ConfirmDialogListener;
import hosts.ControllerHost;
import app.forms.FieldChangeListener;
import app.forms.FieldsAdapter;
import listeners.FieldsListener;
import app.forms.FormEventListener;

import org.spongycastle.asn1.cmc.a_2;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Acts as form-event, confirm-dialog, fields and field-change listener at once, so dictionary,
 * date-picker and dialog results all come back to this one object and share its state.
 */
public class PaymentFieldsListener
        implements FormEventListener, ConfirmDialogListener, FieldsListener, FieldChangeListener {

    /**
     * KPP written into the payer KPP field by setupPayer when the payer account matches an IE mask
     * and the payment type is anything other than 3.
     */
    public static final String  PAYER_KPP_IE_CONTRACTOR_DEFAULT_VALUE = "";
    /**
     * KPP written by setupPayer for an IE payer when the payment type is 3, unless the current
     * Stat1256 is in taxPayerStatuses and a KPP is already filled in.
     */
    public static final String  PAYER_KPP_IE_BUDGET_DEFAULT_VALUE   = "0";
    private static final String  PAYER_NAME_FIELD_NAME               = "Payer";
    private static final String  DOC_DATE_PARAM_FIELD_NAME       = "DocDateParam";
    private static final String  DOC_DATE_PARAM1_FIELD_NAME      = "DocDateParam1";
    private static final String  DOC_DATE_PARAM2_FIELD_NAME      = "DocDateParam2";
    private static final String  DOC_DATE_PARAM3_FIELD_NAME      = "DocDateParam3";
    private static final String  TAX_PERIOD_PARAM1_FIELD_NAME    = "TaxPeriodParam1";
    private static final String  TAX_PERIOD_PARAM2_FIELD_NAME    = "TaxPeriodParam2";
    private static final String  TAX_PERIOD_PARAM3_FIELD_NAME    = "TaxPeriodParam3";
    private static final String  TAX_PERIOD_PARAM_DICT_FIELD_NAME = "TaxPeriodParamDict";
    private static final String  TAX_PERIOD_YEAR_FIELD_NAME      = "TaxPeriodYear";
    private static final String  TAX_PERIOD_MONTH_FIELD_NAME     = "TaxPeriodMonth";
    private static final String  TAX_PERIOD_QUARTER_FIELD_NAME   = "TaxPeriodQuarter";
    private static final String  TAX_PERIOD_HALF_YEAR_FIELD_NAME = "TaxPeriodHalfYear";
    private static final String  TAX_PAY_TYPE_FIELD_NAME         = "TaxPayType";
    private static final String  PAYMENT_TYPE_FIELD_NAME         = "PaymentType";
    private static final String  IS_URGENT_FIELD_NAME            = "IsUrgent";
    private static final String  SEND_TYPE_CODE_FIELD_NAME       = "SendTypeCode";
    private static final String  SEND_TYPE_FIELD_NAME            = "SendType";
    private static final String  PAYMENT_URGENT_FIELD_NAME       = "PaymentUrgent";

    private static final String  OPER_CODE_FIELD_NAME               = "OperCode";
    private static final String  STAT1256_FIELD_NAME                = "Stat1256";
    private static final String  PAYER_INN_FIELD_NAME               = "PayerINN";
    private static final String RECEIVER_FIELD_NAME                = "Receiver";
    private static final String BRANCH_ID_FIELD_NAME               = "Branch_ID";
    private static final String RECEIVER_CORR_ACCOUNT_FIELD_NAME   = "ReceiverCorrAccount";
    private static final String RECEIVER_BANK_TYPE_FIELD_NAME      = "ReceiverBankType";
    private static final String RECEIVER_BANK_NAME_FIELD_NAME      = "ReceiverBankName";
    private static final String RECEIVER_PLACE_TYPE_FIELD_NAME     = "ReceiverPlaceType";
    private static final String RECEIVER_PLACE_FIELD_NAME          = "ReceiverPlace";
    private static final String BRANCH_BANK_RECORD_ID_FIELD_NAME   = "BranchBankRecordID";
    private static final String RECEIVER_BIC_FIELD_NAME            = "ReceiverBIC";
    private static final String CBC_CODE_FIELD_NAME                 = "CBCcode";
    private static final String RECEIVER_INN_FIELD_NAME            = "ReceiverINN";
    private static final String PAYER_KPP_FIELD_NAME               = "PayerKPP";
    private static final String PAYER_BANK_TYPE_FIELD_NAME         = "PayerBankType";
    private static final String PAYER_BANK_NAME_FIELD_NAME         = "PayerBankName";
    private static final String PAYER_PLACE_TYPE_FIELD_NAME        = "PayerPlaceType";
    private static final String PAYER_PLACE_FIELD_NAME             = "PayerPlace";
    private static final String PAYER_BIC_FIELD_NAME               = "PayerBIC";
    private static final String RECEIVER_KPP_FIELD_NAME             = "ReceiverKPP";
    private static final String INCOME_TYPE_CODE_FIELD_NAME      = "IncomeTypeCode";
    private static final String GROUND_FIELD_NAME                  = "Ground";
    private static final String NDS_CALCULATION_TYPE_FIELD_NAME    = "NDSCalculationType";
    private static final String NDS_TEMPLATE_FIELD_NAME            = "NDSTemplate";
    private static final String NDS_SYSTEM_NAME_FIELD_NAME         = "NDSSystemName";
    private static final String DOCUMENT_DATE_FIELD_NAME           = "DocumentDate";
    private static final String DOCUMENT_NUMBER_FIELD_NAME         = "DocumentNumber";
    private static final String PAYER_CORR_ACCOUNT_FIELD_NAME      = "PayerCorrAccount";
    private static final String PAYER_ACCOUNT_FIELD_NAME           = "PayerAccount";
    private static final String RECEIVER_ACCOUNT_FIELD_NAME        = "ReceiverAccount";
    private static final String TRAFFIC_LIGHT_REPORT_FIELD_NAME    = "TrafficLightReport";
    private static final String NDS_PERCENT_FIELD_NAME              = "NDSPercent";
    private static final String NDS_FIELD_NAME                      = "NDS";
    private static final String AMOUNT_FIELD_NAME                  = "Amount";
    private static final String ADD_AS_TEMPLATE_FIELD_NAME         = "SaveTemplate";
    private static final String TEMPLATE_NAME_FIELD_NAME            = "TemplateName";
    private static final String CUSTOMS_OFFICE_CODE_FIELD_NAME      = "CustomsOfficeCode";
    private static final String RECEIVER_ACCOUNT_ID_FIELD_NAME     = "ReceiverAccountId";
    private static final String PAYER_ACCOUNT_ID_FIELD_NAME        = "PayerAccountId";
    private static final String NDS_RULE_FIELD_NAME                = "NDSRule";
    private static final String PAY_TYPE_PARAM_FIELD_NAME          = "PayTypeParam";
    private static final String RESERV_23_FIELD_NAME             = "Reserv23";
    private static final String DO_NOTIFY_CONTRACTOR_FIELD_NAME    = "DoNotifyContractor";
    private static final String CONTRACTOR_EMAIL_FIELD_NAME          = "Email";
    private static final String CONTRACTOR_PHONE_FIELD_NAME          = "Phone";
    private static final String PAY_GRND_PARAM_FIELD_NAME          = "PayGrndParam";
    private static final String TAX_PERIOD_CODE_FIELD_NAME         = "TaxPeriodCode";
    private static final String TAX_PERIOD_DATE_FIELD_NAME         = "TaxPeriodDate";
    /**
     * Operation code that setupOperCodeVisibility writes when either account has a non-resident
     * prefix and the payment type is 1; the field then stays hidden.
     */
    private static final String SELF_NON_RESIDENT_DEFAULT_OPER_CODE = "60070";
    /**
     * Pattern that buildGround removes or replaces when the ground already contains the localized
     * paymentGroundWithoutNds text.
     */
    private static final String NDSALT_STRING_REGEX = "(\\n\u041d\u0414\u0421|\\s\u041d\u0414\u0421|\u041d\u0414\u0421) \u043d\u0435 \u043e\u0431\u043b\u0430\u0433\u0430\u0435\u0442\u0441\u044f";
    /**
     * Pattern that buildGround uses in all other cases to find the existing NDS sentence in the
     * ground so it can be replaced.
     */
    private static final String NDS_STRING_REGEX = "(\\n([\u0412\u0432])\\s\u0442\u043e\u043c\\s|([\u0412\u0432])\\s\u0442\u043e\u043c\\s).*\u041d\u0414\u0421(.*\u0440\\.|.*%|.*)";

    /**
     * Source of the field map and the redraw target for every handler; each handler casts its
     * adapter to FieldsAdapter or GroupedFieldsAdapter, so the adapter must implement both.
     */
    private RecyclerView     recyclerView;
    /**
     * Lookup for customers, accounts and branches, used to fill bank details when an account is
     * chosen.
     */
    private AccountRegistry         bankData;

    /**
     * Read once in the constructor; it supplies the contractor-notification methods, the
     * account-type list and the law dates that gate extra fields.
     */
    private final FunctionalitySettings functionalitySettings;
    /**
     * Set in the constructor from the notification-method setting. Together with
     * isContractorPhoneAvailable it controls the notify-contractor fields and checkControls' email
     * and phone checks.
     */
    private boolean                 isContractorEmailAvailable;
    private boolean                 isContractorPhoneAvailable;
    /**
     * Send-type entry for code "4"; onIsUrgentChange shows its description while IsUrgent is "1",
     * and an empty string if the lookup returned null.
     */
    private PaySendType             urgentlySendTypeDictItem;
    private PaySendType             defaultSendTypeDictItem;
    /**
     * When true and the payment type is 1, the Account branch of dictionaryCallback passes
     * superBranch = true to u0_2.m.
     */
    private boolean                 areDifferentBICsAvailable;

    /**
     * NDS amount and percent saved after the last recalculation. onNDSLostFocus and
     * onNDSPercentLostFocus compare against them, so leaving a field without changing it triggers
     * no recalculation.
     */
    private double  savedNDS;
    private double  savedNDSPercent;
    /**
     * Receiver INN at the last check. checkReceiverINNIfNeeded starts a new bank check only when
     * the field differs from it.
     */
    private String savedReceiverINN;
    /**
     * Payer INN that setupPayerINN restores when the current Stat1256 makes the field read-only;
     * set from outside through setOriginalPayerINN.
     */
    private String originalPayerINN;
    /**
     * Template name last written by code or accepted from the user. onTemplateNameLostFocus
     * compares against it, so saveTemplateName must have run before that handler fires.
     */
    private String savedTemplateName;

    /**
     * Semicolon-separated dictionary lists turned into sets by the init methods. Each set is
     * checked with startsWith against account numbers, and an empty setting gives an empty set,
     * which disables its check.
     */
    private Set<String> nonResidentsPrefixes;
    private Set<String> masksAccountsBanksNonResidents;
    private Set<String> masksAccountsIE;
    private Set<String> masksAccountsPayerBankCorresp;
    private Set<String> masksAccountsBudgetPayments;
    /**
     * Ordered address descriptions for IE and legal-entity payers; their order decides which
     * customer address findPayerAddress prefers.
     */
    private List<String> ieTypeAddresses;
    private List<String> jurTypeAddresses;
    /**
     * Stat1256 values that make the payer name editable in setupPayerNameEditability.
     */
    private Set<String> statusIndicators;
    /**
     * Stat1256 values that make the payer INN editable and the payer KPP keepable; read by
     * checkStat1256ForInnOrKpp.
     */
    private Set<String> taxPayerStatuses;

    /**
     * Set by showTooBigNDSAlert and cleared by onTooBigNdsAlertConfirmed; exposed through
     * isNDSMessageDialogShowing.
     */
    private boolean isNDSMessageDialogShowing;
    /**
     * Lower-cased, comma-split account types from settings, or null when the setting is empty;
     * onCallDictionary passes them to the account picker only for payment type 2.
     */
    private final String[]  accountTypes;

    /**
     * The field map is not read here, so the adapter may be attached later. Every list and flag
     * used by the handlers is ready once construction ends.
     */
    public PaymentFieldsListener(RecyclerView recyclerView, AccountRegistry bankData, boolean areDifferentBICsAvailable) {
        this.recyclerView = recyclerView;
        this.bankData = bankData;

        this.areDifferentBICsAvailable = areDifferentBICsAvailable;

        // functionalitySettings must be assigned before the notification and account-type settings
        // below are read from it.
        this.functionalitySettings = MBSClient.instance.pushManager.getFunctionalitySettings();
        // Each init call gives its collection a non-null value, empty when its setting is empty,
        // so later loops never see null.
        initNonResidentPrefixes();
        initMasksAccountsBanksNonResidents();
        initMasksAccountsIE();
        initMasksAccountsPayerBankCorresp();
        initMasksAccountsBudgetPayments();
        initStatusIndicators();
        initJurTypeAddresses();
        initIETypeAddresses();
        initTaxPayerStatus();

        // The notification setting is matched by substring, so a value containing both "email" and
        // "phone" turns on both channels.
        final String contractorNotification = functionalitySettings.getSetting(
                "PaymentOrder",
                ConfigKey.PAYMENT_ORDER_CONTRACTOR_NOTIFICATION_METHOD.toString()
        );

        isContractorEmailAvailable = contractorNotification != null && contractorNotification.contains("email");
        isContractorPhoneAvailable = contractorNotification != null && contractorNotification.contains("phone");
        // Code "4" is the urgent send type and "1" the default one; either lookup may return null,
        // and onIsUrgentChange falls back to empty strings for that.
        urgentlySendTypeDictItem = MBSClient.instance.notificationController.findSendType("4");
        defaultSendTypeDictItem = DocumentUtils2.getPaySendType("1");

        String accountTypesStr = functionalitySettings.getSetting("PaymentOrder",
                ConfigKey.PAYMENT_ORDER_ACCOUNT_TYPE.toString());
        // For example "Current,Card" becomes ["current", "card"]; no trimming is done, so spaces
        // after commas stay in the entries.
        accountTypes = TextUtils.isEmpty(accountTypesStr) ? null : accountTypesStr.toLowerCase().split(",");
    }

    /**
     * Returns the NDS amount for the calculation type: 0 is manual, 1 is computed from the
     * percent, and any other type, 3 included, gives 0.0.
     */
    private double calcNDS(int ndsCalcType, double nds, double totalAmount, boolean isNDSChanged) {
        switch (ndsCalcType) {
            // In manual mode, a user-typed amount (isNDSChanged true) is read back from the NDS
            // field as it is; otherwise the amount is derived from the percent as in type 1.
            case 0:
                Map<String, FormField> fields = ((FieldsAdapter)recyclerView.getAdapter()).getFieldMap();
                return isNDSChanged ? ValueParser.parseDouble(fields.get(NDS_FIELD_NAME).value, 0.0) :
                        ndsIncluded(totalAmount, nds);
            // Type 1 always derives the amount: 1200 at 20 gives 1200 * 20 / 120 = 200.00.
            case 1:
                return ndsIncluded(totalAmount, nds);
            default:
                return 0.0;
        }
    }

    /**
     * Counted in decimals and rounded half up to kopecks: 12000.63 at 20% is 2000.105, which a
     * double holds as 2000.1049... and would round down to 2000.10; here it gives 2000.11.
     */
    private static double ndsIncluded(double totalAmount, double nds) {
        return BigDecimal.valueOf(totalAmount).multiply(BigDecimal.valueOf(nds))
                .divide(BigDecimal.valueOf(nds + 100.0), 2, RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * Called only when the INN has the accepted length of 10 or 12 characters; shorter, longer or
     * empty values start no request.
     */
    private void checkReceiverByINN() {
        Map<String, FormField> fields = ((FieldsAdapter)recyclerView.getAdapter()).getFieldMap();
        String INN = fields.get(RECEIVER_INN_FIELD_NAME).value;

        if (!TextUtils.isEmpty(INN) && (INN.length() == 10 || INN.length() == 12)) {
            // Locks the INN field while the bank answers, so the value cannot change under a
            // pending check; setTrafficLight unlocks it.
            fields.get(RECEIVER_INN_FIELD_NAME).enabled = false;
            // Counterpart data is asked for only when ViewUtils reports it available, while the
            // contractor check is always requested.
            if (ViewUtils.isCounterpartAvailable())
                ((PaymentEditFormController)((ControllerHost)recyclerView.getContext()).getController())
                        .requestCounterpartData(INN);
            ((PaymentEditFormController)((ControllerHost)recyclerView.getContext()).getController())
                    .requestCheckContractor(INN);
        }
    }

    /**
     * Runs only for customers with the traffic-light right. A changed receiver INN hides the
     * previous report and locks the INN field while the bank checks it; setTrafficLight unlocks it.
     */
    private void checkReceiverINNIfNeeded() {
        // No right for the current customer means the traffic-light field is left untouched,
        // including any stale report.
        if (!TaggedHolder.getInstance().hasTrafficLightRight(AccountUtils.getCurrentCustomerId()))
            return;

        Map<String, FormField> fields = ((FieldsAdapter)recyclerView.getAdapter()).getFieldMap();

        // Compared with savedReceiverINN, which is null before the first save, so any non-null INN
        // counts as changed on the first call.
        if (isReceiverINNChanged()) {
            // The old report is cleared and hidden before the new check so it cannot be shown next
            // to a different INN.
            fields.get(TRAFFIC_LIGHT_REPORT_FIELD_NAME).trafficLightColor = "";
            fields.get(TRAFFIC_LIGHT_REPORT_FIELD_NAME).value = "";
            fields.get(TRAFFIC_LIGHT_REPORT_FIELD_NAME).visible = false;
            fields.get(TRAFFIC_LIGHT_REPORT_FIELD_NAME).enabled = false;
            // The snapshot is taken before checking, so a second focus loss on the same value
            // starts no duplicate request.
            saveReceiverINN();

            // An INN cleared to an empty string is still saved, but no check is sent for it.
            if (savedReceiverINN.length() > 0)
                checkReceiverByINN();

            ((GroupedFieldsAdapter)recyclerView.getAdapter()).updateField(fields.get(TRAFFIC_LIGHT_REPORT_FIELD_NAME));
            ((GroupedFieldsAdapter)recyclerView.getAdapter()).updateField(fields.get(RECEIVER_INN_FIELD_NAME));
        }

    }

    /**
     * True when the current Stat1256 value is in taxPayerStatuses; an empty configured list always
     * gives false.
     */
    private boolean checkStat1256ForInnOrKpp() {
        if (!taxPayerStatuses.isEmpty()) {
            String curStat = ((FormField) ((FieldsAdapter) recyclerView.getAdapter()).getFieldMap().get(STAT1256_FIELD_NAME)).value;
            for (String st: taxPayerStatuses) {
                if (st.equals(curStat)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns "" unless IE masks are configured and a payer account is set, even for a
     * legal-entity payer. The address list is chosen by isPayerIE, and each configured description
     * is tried in order against the customer's addresses, case-insensitively.
     */
    private String findPayerAddress() {
        Map<String, FormField> fields = ((FieldsAdapter)recyclerView.getAdapter()).getFieldMap();
        FormField payerAccount = fields.get(PAYER_ACCOUNT_FIELD_NAME);
        String payerAddr = "";

        // With no IE masks configured isPayerIE could never be true, and this guard skips the
        // lookup altogether.
        if (!masksAccountsIE.isEmpty() && !TextUtils.isEmpty(payerAccount.value)) {

            Customer customer = bankData.findCustomer(AccountUtils.getCurrentCustomerId());

                // IE payers use typeAddressIe descriptions and all others use typeAddressJur; each
                // branch keeps only the first customer address per description.
                if (isPayerIE()) {
                    if (!ieTypeAddresses.isEmpty()) {
                        // For each description the matched address's type is passed, with "//"
                        // literals, to the e_2 helpers to build the result, and the inner loop
                        // stops at the first match.
                        for (String addr : ieTypeAddresses) {
                            for (CustomerAddress address : customer.addresses) {
                                if (address.description.equalsIgnoreCase(addr)) {
                                    payerAddr = e_2.n(
                                            e_2.q(payerAddr, "//"),
                                            address.type, "//"
                                    );
                                    break;
                                }
                            }
                            // The first configured description that gives a non-empty result ends
                            // the search, so an earlier entry in the setting wins.
                            if (!TextUtils.isEmpty(payerAddr)) {
                                break;
                            }
                        }
                    }
                }
                else {
                    // Same search as the IE branch, over the legal-entity description list.
                    if (!jurTypeAddresses.isEmpty()) {
                        for (String addr : jurTypeAddresses) {
                            for (CustomerAddress address : customer.addresses) {
                                if (address.description.equalsIgnoreCase(addr)) {
                                    payerAddr = e_2.n(
                                            e_2.q(payerAddr, "//"),
                                            address.type, "//"
                                    );
                                    break;
                                }
                            }
                            if (!TextUtils.isEmpty(payerAddr)) {
                                break;
                            }
                        }
                    }
                }
        }

        return payerAddr;
    }

    /**
     * Unlike the mask sets, this is an ordered, mutable ArrayList, because description order sets
     * priority in findPayerAddress.
     */
    private void initIETypeAddresses() {
        final String ieTypeAddressesStr = MBSClient.instance.pushManager.getDictionarySettings().typeAddressIe;

        // Created even when the setting is empty, so findPayerAddress can test isEmpty without a
        // null check.
        ieTypeAddresses = new ArrayList<>();

        if (!TextUtils.isEmpty(ieTypeAddressesStr)) {
            String[] ieTs = ieTypeAddressesStr.split(";");
            Collections.addAll(ieTypeAddresses, ieTs);
        }
    }

    private void initJurTypeAddresses() {
        final String jurTypeAddressesStr = MBSClient.instance.pushManager.getDictionarySettings().typeAddressJur;

        jurTypeAddresses = new ArrayList<>();

        if (!TextUtils.isEmpty(jurTypeAddressesStr)) {
            String[] jurTs = jurTypeAddressesStr.split(";");
            Collections.addAll(jurTypeAddresses, jurTs);
        }
    }

    /**
     * Receiver-account prefixes checked by isReceiverNonResidentAndAmountEnough; an empty setting
     * turns that check off.
     */
    private void initMasksAccountsBanksNonResidents() {
        final String masksAccountsBanksNonResidentsStr =
                MBSClient.instance.pushManager.getDictionarySettings().listMasksAccountsBanksNonResidents;

        if (!TextUtils.isEmpty(masksAccountsBanksNonResidentsStr)) {
            String[] masks = masksAccountsBanksNonResidentsStr.split(";");
            masksAccountsBanksNonResidents = new HashSet<>(masks.length);
            Collections.addAll(masksAccountsBanksNonResidents, masks);
        }
        else {
            // Collections.emptySet is immutable; these sets are only read later.
            masksAccountsBanksNonResidents = Collections.emptySet();
        }
    }

    /**
     * Receiver-account prefixes that isReceiverRequirePayerEditing matches. When this set is
     * empty, setupAddAddressBtnVisibility and setupPayerNameEditability treat any IE payer as
     * matching.
     */
    private void initMasksAccountsBudgetPayments() {
        final String masksAccountsStr = MBSClient.instance.pushManager.getDictionarySettings().listMasksAccountsBudgetPayments;

        if (!TextUtils.isEmpty(masksAccountsStr)) {
            String[] masks = masksAccountsStr.split(";");
            masksAccountsBudgetPayments = new HashSet<>(masks.length);
            Collections.addAll(masksAccountsBudgetPayments, masks);
        }
        else {
            masksAccountsBudgetPayments = Collections.emptySet();
        }
    }

    /**
     * Payer-account prefixes that mark an IE payer; an empty set makes isPayerIE and
     * findPayerAddress always give false or "".
     */
    private void initMasksAccountsIE() {
        final String masksAccountsIEStr = MBSClient.instance.pushManager.getDictionarySettings().listMasksAccountsIe;

        if (!TextUtils.isEmpty(masksAccountsIEStr)) {
            String[] masks = masksAccountsIEStr.split(";");
            masksAccountsIE = new HashSet<>(masks.length);
            Collections.addAll(masksAccountsIE, masks);
        }
        else {
            masksAccountsIE = Collections.emptySet();
        }
    }

    /**
     * Payer-account prefixes that make the payer name editable through isPayerCorrespondentBank.
     */
    private void initMasksAccountsPayerBankCorresp() {
        final String masksAccountsPayerBankCorrespStr = MBSClient.instance.pushManager.getDictionarySettings().listMasksAccountsPayerBankCorresp;

        if (!TextUtils.isEmpty(masksAccountsPayerBankCorrespStr)) {
            String[] masks = masksAccountsPayerBankCorrespStr.split(";");
            masksAccountsPayerBankCorresp = new HashSet<>(masks.length);
            Collections.addAll(masksAccountsPayerBankCorresp, masks);
        }
        else {
            masksAccountsPayerBankCorresp = Collections.emptySet();
        }
    }

    /**
     * Prefixes matched against both payer and receiver accounts by setupOperCodeVisibility.
     */
    private void initNonResidentPrefixes() {
        final String nonResidentsStr = MBSClient.instance.pushManager.getDictionarySettings().nonResidentPrefixes;

        if (!TextUtils.isEmpty(nonResidentsStr)) {
            String[] prefixes = nonResidentsStr.split(";");

            nonResidentsPrefixes = new HashSet<>(prefixes.length);
            Collections.addAll(nonResidentsPrefixes, prefixes);
        }
        else {
            nonResidentsPrefixes = Collections.emptySet();
        }
    }

    /**
     * Stat1256 values read by isStat1256RequirePayerEditing.
     */
    private void initStatusIndicators() {

        final String statusIndicatorsStr = MBSClient.instance.pushManager.getDictionarySettings().listStatusIndicators;

        if (!TextUtils.isEmpty(statusIndicatorsStr)) {
            String[] sInds = statusIndicatorsStr.split(";");

            statusIndicators = new HashSet<>(sInds.length);
            Collections.addAll(statusIndicators, sInds);
        }
        else {
            statusIndicators = Collections.emptySet();
        }
    }

    /**
     * Built from the stat1256ForPayerInn setting; drives both payer INN editability and whether a
     * typed payer KPP is kept.
     */
    private void initTaxPayerStatus() {
        final String tpStr = MBSClient.instance.pushManager.getDictionarySettings().stat1256ForPayerInn;

        if (!TextUtils.isEmpty(tpStr)) {
            String[] sInds = tpStr.split(";");

            taxPayerStatuses = new HashSet<>(sInds.length);
            Collections.addAll(taxPayerStatuses, sInds);
        }
        else {
            taxPayerStatuses = Collections.emptySet();
        }
    }

    /**
     * True when the payer account starts with any configured correspondent mask; the prefix test
     * expects a non-null PayerAccount value.
     */
    private boolean isPayerCorrespondentBank() {
        if (!masksAccountsPayerBankCorresp.isEmpty()) {
            Map<String, FormField> fields = ((FieldsAdapter)recyclerView.getAdapter()).getFieldMap();
            String payerAccount = fields.get(PAYER_ACCOUNT_FIELD_NAME).value;
            for (String mask: masksAccountsPayerBankCorresp) {
                if (payerAccount.startsWith(mask)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The IE test: a payer account starting with any IE mask. setupPayer, findPayerAddress and
     * both payer-name rules depend on it.
     */
    private boolean isPayerIE() {
        if (!masksAccountsIE.isEmpty()) {
            Map<String, FormField> fields = ((FieldsAdapter)recyclerView.getAdapter()).getFieldMap();
            String payerAccount = fields.get(PAYER_ACCOUNT_FIELD_NAME).value;
            for (String mask: masksAccountsIE) {
                if (payerAccount.startsWith(mask)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Reads the INN field; savedReceiverINN may be null, in which case any non-null value differs.
     */
    private boolean isReceiverINNChanged() {
        Map<String, FormField> fields = ((FieldsAdapter)recyclerView.getAdapter()).getFieldMap();
        return !fields.get(RECEIVER_INN_FIELD_NAME).value.equals(savedReceiverINN);
    }

    /**
     * True only when the receiver account starts with a non-resident mask and the amount is
     * strictly greater than amountPaymentNonResidentBank; with a 15000 minimum, 15000 gives false
     * and 15000.01 gives true.
     */
    private boolean isReceiverNonResidentAndAmountEnough() {
        boolean isNonResident = false;
        if (!masksAccountsBanksNonResidents.isEmpty()) {
            Map<String, FormField> fields = ((FieldsAdapter)recyclerView.getAdapter()).getFieldMap();
            double amount = UiUtils.formatNumber(0.0, fields.get(AMOUNT_FIELD_NAME).value);
            double minAmount = MBSClient.instance.pushManager.getDictionarySettings().amountPaymentNonResidentBank;
            String receiverAccount = fields.get(RECEIVER_ACCOUNT_FIELD_NAME).value;

            // The flag is reassigned for each mask and the loop breaks on the first true, so the
            // result equals "some mask matches and the amount is large enough".
            for (String mask: masksAccountsBanksNonResidents) {
                if (receiverAccount.startsWith(mask) && Double.compare(amount, minAmount) > 0) {
                    isNonResident = true;
                }
                else {
                    isNonResident = false;
                }
                if (isNonResident) break;
            }
        }
        return isNonResident;
    }

    /**
     * True when the receiver account starts with a budget-payment mask; the payer-name rules use
     * it only together with isPayerIE.
     */
    private boolean isReceiverRequirePayerEditing() {
        if (!masksAccountsBudgetPayments.isEmpty()) {
            Map<String, FormField> fields = ((FieldsAdapter)recyclerView.getAdapter()).getFieldMap();
            String receiverAccount = fields.get(RECEIVER_ACCOUNT_FIELD_NAME).value;
            for (String mask: masksAccountsBudgetPayments) {
                if (receiverAccount.startsWith(mask)) {
                    return true;
                }

            }
        }
        return false;
    }

    /**
     * Exact, case-sensitive match of the current Stat1256 against statusIndicators.
     */
    private boolean isStat1256RequirePayerEditing() {
        if (!statusIndicators.isEmpty()) {
            Map<String, FormField> fields = ((FieldsAdapter)recyclerView.getAdapter()).getFieldMap();
            String curStat = fields.get(STAT1256_FIELD_NAME).value;
            for (String statInd: statusIndicators) {
                if (curStat.equals(statInd)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Confirm callback of the too-big-NDS tooltip: zeroes the NDS amount, recalculates, restores
     * focus and clears the dialog flag.
     */
    void onTooBigNdsAlertConfirmed(Bundle extrasMap) {
        // The focused field's name is read before any redraw, because the updates below rebuild
        // views and would lose it; it is used as a field-map key.
        String focusedFieldName = Keyboard.getFocusedFormFieldValue((Activity)recyclerView.getContext());
        Map<String, FormField> fields = ((FieldsAdapter)recyclerView.getAdapter()).getFieldMap();

        FormField nds = fields.get(NDS_FIELD_NAME);
        // With the amount zeroed and isNDSChanged false, calcNDS derives the NDS from the percent
        // again instead of keeping the rejected value.
        nds.value = "0";
        nds.refresh();

        // isNDSCalcTypeChanged true lets the ground text be rewritten to match the new amount.
        calcNDSAndFillFields(false, true);

        if (!TextUtils.isEmpty(focusedFieldName)) {
            fields.get(focusedFieldName).focused = true;
        }

        // The whole group holding the NDS field is redrawn, so the restored focus flag is applied
        // along with the new values.
        int groupIndex = ((GroupedFieldsAdapter)recyclerView.getAdapter()).indexOfGroup(nds.group);
        recyclerView.getAdapter().notifyItemChanged(groupIndex);

        // Cleared only here, so the flag stays set for as long as the tooltip has not been
        // confirmed.
        isNDSMessageDialogShowing = false;
    }

    /**
     * Sets the ground template and the system name for the current NDS calculation type; callers
     * run it before calcNDSAndFillFields, which reads the template.
     */
    private void onChangeNDSType() {
        Map<String, FormField> fields = ((FieldsAdapter)recyclerView.getAdapter()).getFieldMap();

        int ndsCalcType = a_2.C(0,
                fields.get(NDS_CALCULATION_TYPE_FIELD_NAME).value);
        NDSCalculationType ndsCalcTypeDictItem = DocumentUtils2.getNdsCalculationType(ndsCalcType, null);

        // Type 3 takes the paymentGroundWithoutNds text as its template and every other type takes
        // paymentGroundNdsTmpl, which calcNDSAndFillFields fills with the percent and amount.
        fields.get(NDS_TEMPLATE_FIELD_NAME).value = Localization.getLocalizedString(
                recyclerView.getContext(),
                ndsCalcType == 3 ? StringIds.paymentGroundWithoutNds : StringIds.paymentGroundNdsTmpl
        );

        // The dictionary's system name wins when the type is found; otherwise type 0 maps to
        // "VatManualAll", 1 to "Vat1", 3 to "VatZero" and any other type to "".
        fields.get(NDS_SYSTEM_NAME_FIELD_NAME).value = ndsCalcTypeDictItem != null
                ? ndsCalcTypeDictItem.systemName
                : ndsCalcType != 0
                ? ndsCalcType != 1
                ? ndsCalcType != 3
                ? ""
                : "VatZero" :
                "Vat1" : "VatManualAll";
    }

    /**
     * Copies the chosen payer account's branch details into the payer bank fields, then updates
     * the payer or receiver fields by payment type. PayerAccountId must hold a number that names a
     * known account.
     */
    private void onChangePayerAccount() {
        Map<String, FormField> fields = ((FieldsAdapter)recyclerView.getAdapter()).getFieldMap();

        // Integer.valueOf needs a numeric id; an empty PayerAccountId raises
        // NumberFormatException.
        Account account = bankData.findAccountByNumber(Integer.valueOf(fields.get(PAYER_ACCOUNT_ID_FIELD_NAME).value));
        Branch branch = bankData.findLink(account.accountState).branch;
        // The glued bank name is used only when the LAW_732P setting check passes and the branch
        // actually has a glued name; otherwise paymentName is kept.
        boolean that732 = e_2.v(ConfigKey.LAW_732P,
                functionalitySettings, "Law", "1");
        that732 = that732 && !TextUtils.isEmpty(branch.paymentGluedName);

        fields.get(PAYER_CORR_ACCOUNT_FIELD_NAME).value = branch.corrAccount;
        fields.get(PAYER_BANK_TYPE_FIELD_NAME).value = branch.type;
        fields.get(PAYER_BANK_NAME_FIELD_NAME).value = that732 ? branch.paymentGluedName : branch.paymentName;
        fields.get(PAYER_PLACE_TYPE_FIELD_NAME).value = branch.placeType;
        fields.get(PAYER_PLACE_FIELD_NAME).value = branch.place;
        fields.get(PAYER_BIC_FIELD_NAME).value = branch.bic;
        fields.get(BRANCH_ID_FIELD_NAME).value = String.valueOf(branch.recordId);
        fields.get(BRANCH_BANK_RECORD_ID_FIELD_NAME).value = branch.bankRecordId;
        // Re-evaluated here because a new payer account can add or remove a non-resident prefix,
        // which shows or hides the operation code and rewrites the ground.
        setupOperCodeVisibility();

        // For payment types other than 1 only the payer section is refreshed; for type 1 the
        // receiver account is adjusted so both sides never hold the same account.
        if (Integer.valueOf(fields.get(PAYMENT_TYPE_FIELD_NAME).value) != 1) {
            setupPayer(true);
        } else {
            FormField payerAccount = fields.get(PAYER_ACCOUNT_ID_FIELD_NAME);

            FormField receiverAccountId = fields.get(RECEIVER_ACCOUNT_ID_FIELD_NAME);
            AccountFormField receiverAccount = (AccountFormField) fields.get(RECEIVER_ACCOUNT_FIELD_NAME);
            // Same RUR filter and {0, 5} array that onCallDictionary sends to the picker as
            // EXCLUDE_STATUSES.
            ArrayList<Account> accounts = bankData.filterAccounts(AccountUtils.getCurrentCustomerId(), new String[]{"RUR"},
                    new int[]{0, 5}, null);

            // With exactly two eligible accounts the receiver is set to the one the payer did not
            // take.
            if (accounts.size() == 2 && !TextUtils.isEmpty(payerAccount.value)) {
                // For accounts [101, 202] and payer "101", idx is 1 and 202 becomes the receiver;
                // any other payer id picks index 0.
                int idx = String.valueOf(accounts.get(0).recordId).equals(payerAccount.value) ? 1 : 0;
                ContentValues receiverAccountValues = new ContentValues();
                receiverAccountValues.put("Value", String.valueOf(accounts.get(idx).recordId));
                // Goes through dictionaryCallback's Account branch, so the receiver gets the same
                // field fill and onChangeReceiverAccount handling as a manual pick.
                dictionaryCallback("Account", "ReceiverAccount", receiverAccountValues);
            }
            else {

                // With more or fewer than two accounts, a receiver equal to the new payer is
                // cleared along with its hint and owner data, rather than replaced.
                if (payerAccount.value != null && payerAccount.value.equals(receiverAccountId.value)) {
                    receiverAccountId.value = "";
                    receiverAccount.value = "";
                    receiverAccount.hint = "";
                    receiverAccount.ownerName = "";
                    receiverAccount.ownerId = "";
                    receiverAccount.ownerType = "";
                }
            }

        }

        // A full refresh is needed because fields in several groups changed.
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    /**
     * After a BIC chosen in the BankRu dictionary, asks the controller to load the matching
     * contractor when both BIC and receiver account are set; otherwise the correspondent account
     * is checked locally.
     */
    private void onReceiverBicChangedByDict() {
        Map<String, FormField> fields = ((FieldsAdapter)recyclerView.getAdapter()).getFieldMap();

        String bicValue = fields.get(RECEIVER_BIC_FIELD_NAME).value;
        String receiverAccount = fields.get(RECEIVER_ACCOUNT_FIELD_NAME).value;

        // The load's result comes back through onContractorLoaded, which also ends in
        // checkCurrentCorrAccount.
        if (!TextUtils.isEmpty(receiverAccount) && !TextUtils.isEmpty(bicValue))
            ((PaymentEditFormController)((ControllerHost)recyclerView.getContext()).getController()).loadContractor(
                    fields.get(RECEIVER_INN_FIELD_NAME).value, fields.get(RECEIVER_KPP_FIELD_NAME).value, receiverAccount, bicValue);
        else
            checkCurrentCorrAccount();
    }

    /**
     * Snapshot that onTemplateNameLostFocus compares against to tell a user edit apart.
     */
    private void saveTemplateName() {
        Map<String, FormField> fields = ((FieldsAdapter)recyclerView.getAdapter()).getFieldMap();
        savedTemplateName = fields.get(TEMPLATE_NAME_FIELD_NAME).value;
    }

    /**
     * Writes contractor Name and KPP from the bundle into the receiver fields and redraws them
     * without losing keyboard focus.
     */
    private void setReceiverData(Bundle data) {
        final String name = data.getString("Name");
        final String kpp = data.getString("KPP");

        Map<String, FormField> fields = ((FieldsAdapter)recyclerView.getAdapter()).getFieldMap();
        fields.get(RECEIVER_FIELD_NAME).value = name;
        fields.get(RECEIVER_FIELD_NAME).refresh();
        fields.get(RECEIVER_KPP_FIELD_NAME).value = kpp;
        fields.get(RECEIVER_KPP_FIELD_NAME).refresh();

        // The focused field is captured before updateField rebuilds the rows, then marked focused
        // again below.
        String focusedFieldName = Keyboard.getFocusedFormFieldValue((Activity)recyclerView.getContext());
        ((GroupedFieldsAdapter)recyclerView.getAdapter()).updateField(fields.get(RECEIVER_FIELD_NAME));
        ((GroupedFieldsAdapter)recyclerView.getAdapter()).updateField(fields.get(RECEIVER_KPP_FIELD_NAME));

        // An empty name means no form field had focus, so nothing is restored.
        if (!TextUtils.isEmpty(focusedFieldName)) {
            fields.get(focusedFieldName).focused = true;
            ((GroupedFieldsAdapter)recyclerView.getAdapter()).updateField(fields.get(focusedFieldName));
        }
    }

    /**
     * Fills the three tax-period parameters from the dictionary code, then lets setupTax show the
     * matching period fields.
     */
    private void setTaxParamsByDict() {
        Map<String, FormField> fields = ((FieldsAdapter)recyclerView.getAdapter()).getFieldMap();
        String code = fields.get(TAX_PERIOD_CODE_FIELD_NAME).value;

        // The parameter holds the code itself; a null code stays null, since only the empty string
        // is tested.
        fields.get(TAX_PERIOD_PARAM1_FIELD_NAME).value = "".equals(code) ? "" : code;
        // The "ГД" code gets "00" as its second parameter; every other code starts with it empty.
        fields.get(TAX_PERIOD_PARAM2_FIELD_NAME).value = "ГД".equals(code) ? "00" : "";
        fields.get(TAX_PERIOD_PARAM3_FIELD_NAME).value = "";
        // setupTax reads the parameters just written, so they must be set before this call.
        setupTax();

        recyclerView.getAdapter().notifyDataSetChanged();
    }

    /**
     * Puts an error message on the named field, or clears it, then redraws that field.
     */
    private void setValidationError(String fieldName, String errorMessage) {

        final FormField field = ((FieldsAdapter)recyclerView.getAdapter()).getFieldMap().get(fieldName);

        // Both null and empty messages clear the validation, so calling this with "" removes a
        // previous error.
        if (!TextUtils.isEmpty(errorMessage)) {
            field.validationMessage = new app.tasks.RequestController(errorMessage, Severity.ERROR);
        } else {
            field.validationMessage = null;
        }

        ((GroupedFieldsAdapter)recyclerView.getAdapter()).updateField(field);
    }

    /**
     * Shows the payer-name button that appends an address. It is never changed for payment type 1
     * and always needs an address from findPayerAddress.
     */
    private void setupAddAddressBtnVisibility() {
        Map<String, FormField> fields = ((FieldsAdapter)recyclerView.getAdapter()).getFieldMap();

        String payTypeStr = fields.get(PAYMENT_TYPE_FIELD_NAME).value;
        int payType = a_2.C(0, payTypeStr);

        // Type 1 returns before any change, so the button keeps whatever state it had.
        if (payType == 1) return;

        boolean isAddressOk = !TextUtils.isEmpty(findPayerAddress());
        boolean isNonResidentAndAmountOk = isReceiverNonResidentAndAmountEnough();
        // First case: an address exists and the receiver is a non-resident bank with an amount
        // above the minimum.
        final boolean visible1 = isAddressOk && isNonResidentAndAmountOk;

        FormField stat = fields.get(STAT1256_FIELD_NAME);

        // Second case, budget payments (type 3) only: address found, Stat1256 filled, and an IE
        // payer whose receiver matches a budget mask or with no budget masks configured.
        boolean visible2 = payType == 3 &&
                isAddressOk &&
                !TextUtils.isEmpty(stat.value) &&
                (
                        (isPayerIE() && isReceiverRequirePayerEditing())
                                || (isPayerIE() && masksAccountsBudgetPayments.isEmpty())
                );

        // Either case is enough to show the button.
        fields.get(PAYER_NAME_FIELD_NAME).buttonVisible = visible1 || visible2;
        ((GroupedFieldsAdapter)recyclerView.getAdapter()).updateField(fields.get(PAYER_NAME_FIELD_NAME));
    }

    /**
     * The payer-account field can be changed only when the customer has more than one eligible RUR
     * account; with one or none it is locked.
     */
    private void setupPayerAccountBtnVisibility() {
        Map<String, FormField> fields = ((FieldsAdapter)recyclerView.getAdapter()).getFieldMap();

        ArrayList<Account> accounts = bankData.filterAccounts(AccountUtils.getCurrentCustomerId(), new String[]{"RUR"},
                new int[]{0, 5}, null);
        // Filtered like the picker in onCallDictionary, so enabling the field never opens an empty
        // or one-item list.
        fields.get(PAYER_ACCOUNT_FIELD_NAME).enabled = accounts.size() > 1;
        ((GroupedFieldsAdapter)recyclerView.getAdapter()).updateField(fields.get(PAYER_ACCOUNT_FIELD_NAME));
    }

    /**
     * Decides whether the payer name can be edited; like the address button, it leaves type 1
     * untouched.
     */
    private void setupPayerNameEditability() {
        Map<String, FormField> fields = ((FieldsAdapter)recyclerView.getAdapter()).getFieldMap();

        String payTypeStr = fields.get(PAYMENT_TYPE_FIELD_NAME).value;
        int payType = a_2.C(0, payTypeStr);

        if (payType == 1) return;

        // Payer accounts matching a correspondent mask, or non-resident receivers above the amount
        // minimum, make the name editable for any payment type other than 1.
        boolean visible1 = isPayerCorrespondentBank()
                || isReceiverNonResidentAndAmountEnough();
        // For type 3 with Stat1256 filled, a configured status indicator is enough by itself;
        // otherwise the same IE and budget-mask rules apply as for the address button.
        boolean visible2 = payType == 3 &&
                        !TextUtils.isEmpty(fields.get(STAT1256_FIELD_NAME).value) &&
                (
                        (isStat1256RequirePayerEditing())
                        || (isPayerIE() && isReceiverRequirePayerEditing())
                        || (isPayerIE() && masksAccountsBudgetPayments.isEmpty())
                );

        fields.get(PAYER_NAME_FIELD_NAME).editable = visible1 || visible2;
        ((GroupedFieldsAdapter)recyclerView.getAdapter()).updateField(fields.get(PAYER_NAME_FIELD_NAME));
    }

    /**
     * Shows the receiver correspondent account only when the BIC has several candidates, and
     * otherwise fills the single default silently.
     */
    private void setupReceiverCorrAccount() {

        Map<String, FormField> fields = ((FieldsAdapter)recyclerView.getAdapter()).getFieldMap();

        final FormField receiverCorrAccount = fields.get(RECEIVER_CORR_ACCOUNT_FIELD_NAME);
        String corrAccValue =  fields.get(RECEIVER_CORR_ACCOUNT_FIELD_NAME).value;
        String bic = fields.get(RECEIVER_BIC_FIELD_NAME).value;

        // The field is shown only when the BIC has more than one correspondent account
        receiverCorrAccount.visible =
                MBSClient.instance.databaseManager.countRows(
                        "CorrAccounts",
                        "BIC = ?",
                        new String[]{bic}
                ) > 1;

        // A value already present is kept even when the field is hidden; the BIC default is looked
        // up only for an empty one.
        if (corrAccValue.isEmpty() && !receiverCorrAccount.visible) {
            receiverCorrAccount.value = DocumentUtils2.getCorrAccountByBic(
                    bic
            );
        }
        ((GroupedFieldsAdapter)recyclerView.getAdapter()).rebuildGroups();
        ((GroupedFieldsAdapter)recyclerView.getAdapter()).updateField(fields.get(RECEIVER_CORR_ACCOUNT_FIELD_NAME));
    }

    /**
     * Warns that the NDS amount is not below the total and routes confirmation to
     * onTooBigNdsAlertConfirmed.
     */
    private void showTooBigNDSAlert() {
        String messageText = Localization.getLocalizedString(
                recyclerView.getContext(),
                StringIds.warningNdsGreaterThanAmount
        );

        DialogHelper.showTooltipWithExtras(
                (AppCompatActivity)recyclerView.getContext(),
                messageText,
                null,
                this::onTooBigNdsAlertConfirmed
        );
        // Set after showing, and cleared only by the confirm callback.
        isNDSMessageDialogShowing = true;
    }

    /**
     * Refreshes the named fields and marks them dirty so their validation shows without waiting
     * for user input; each name must exist in the field map.
     */
    private void validateFields(String... fieldNames) {
        Map<String, FormField> fields = ((FieldsAdapter)recyclerView.getAdapter()).getFieldMap();

        for (int i = 0; i < fieldNames.length; i++)
        {
            final FormField field = fields.get(fieldNames[i]);
            field.refresh();
            field.dirty = true;
            ((GroupedFieldsAdapter)recyclerView.getAdapter()).updateField(field);
        }
    }

    /**
     * Appends the payer address found by findPayerAddress to the payer name, replacing any earlier
     * "//...//" segment.
     */
    public void addPayerAddress() {
        Map<String, FormField> fields = ((FieldsAdapter)recyclerView.getAdapter()).getFieldMap();
        String payerName = fields.get(PAYER_NAME_FIELD_NAME).value;

        String address = findPayerAddress();

        // An address already contained in the name is left as it is; an empty address is always
        // "contained", so nothing changes then.
        if (!payerName.contains(address)) {
            // The regex is greedy, so everything from the first "//" to the last "//" is removed
            // before the new address is added.
            payerName = e_2.l(payerName.replaceAll("//.*//", ""), address);

            // Joining can leave "////" where two separators meet; it is collapsed to a single
            // "//".
            if (payerName.contains("////")) {
                payerName = payerName.replace("////", "//");
            }

            // Names longer than maxLength are cut to maxLength - 1 characters: with maxLength 160,
            // a 170-character name keeps 159.
            if (payerName.length() > fields.get(PAYER_NAME_FIELD_NAME).maxLength) {
                payerName = payerName.substring(0, fields.get(PAYER_NAME_FIELD_NAME).maxLength - 1);
            }

            fields.get(PAYER_NAME_FIELD_NAME).value = payerName;

            ((GroupedFieldsAdapter)recyclerView.getAdapter()).updateField(fields.get(PAYER_NAME_FIELD_NAME));
        }

    }

    /**
     * Recomputes the NDS amount and percent from the amount, percent and calculation type, writes
     * the NDS fields for types 0, 1 and 3, rewrites the ground when asked, and saves the NDS
     * snapshots. isNDSChanged means the user typed the amount; isNDSCalcTypeChanged allows the
     * ground text to change.
     */
    public void calcNDSAndFillFields(boolean isNDSChanged, boolean isNDSCalcTypeChanged) {
        Map<String, FormField> fields = ((FieldsAdapter)recyclerView.getAdapter()).getFieldMap();

        // Unparsable or empty inputs count as 0.0, which gives a zero NDS amount.
        double totalAmount = ValueParser.parseDouble(fields.get(AMOUNT_FIELD_NAME).value, 0.0);
        double nds = ValueParser.parseDouble(fields.get(NDS_PERCENT_FIELD_NAME).value, 0.0);

        int ndsCalcType = a_2.C(0,
                fields.get(NDS_CALCULATION_TYPE_FIELD_NAME).value);
        String ground = fields.get(GROUND_FIELD_NAME).value;
        String ndsTemplate = fields.get(NDS_TEMPLATE_FIELD_NAME).value;

        // calcNDS decides between keeping the typed amount and deriving it from the percent.
        double calcNDS = calcNDS(ndsCalcType, nds, totalAmount, isNDSChanged);

        // A typed amount in manual mode back-computes the percent from the net amount: total 1100
        // with NDS 100 gives 100 * 100 / 1000 = 10.0.
        if (ndsCalcType == 0 && isNDSChanged) {
            // When the NDS is not below the total the percent falls back to 0.0 instead of
            // dividing by zero or going negative.
            nds = Double.compare(calcNDS, totalAmount) < 0 ? 100.0 * calcNDS / (totalAmount - calcNDS) : 0.0;
        } else if (ndsCalcType == 3) {
            nds = 0.0;
        }

        // Spaces are stripped from the amount string only; the percent string keeps any grouping
        // spaces formatAmount adds.
        String calcNDSStr = NumberFormatter.formatAmount(calcNDS, null, -1, -1)
                .replace(NumberFormatter.decimalSeparator, '.').replace(String.valueOf(' '), "");

        // Both strings use '.' as the decimal separator whatever the locale, so the ground text is
        // the same on every device.
        String ndsPercentStr = NumberFormatter.formatAmount(nds, null, -1, -1)
                .replace(NumberFormatter.decimalSeparator, '.');

        // The template gets a leading newline so the NDS sentence starts on its own line in the
        // ground.
        String optionGround = "\n".concat(ndsTemplate);
        // String.format fills the template's format specifiers with the percent and then the
        // amount.
        String modifierGround = String.format(optionGround, ndsPercentStr, calcNDSStr);

        // A ground that already contains the new sentence is kept unchanged, so repeated
        // recalculation does not stack identical text.
        String outputGround = isNDSCalcTypeChanged && !ground.contains(modifierGround.trim())
                ? buildGround(ground, modifierGround) : ground;
        
        // Only types 0, 1 and 3 touch the NDS fields; any other type leaves them as they were but
        // still rewrites the ground.
        switch (ndsCalcType)
        {
            // Manual mode writes back both the percent and the amount; they become calculated only
            // while the amount is positive.
            case 0:
                fields.get(NDS_PERCENT_FIELD_NAME).calculated = totalAmount > 0.0;
                fields.get(NDS_PERCENT_FIELD_NAME).value = Double.valueOf(nds).toString();
                fields.get(NDS_PERCENT_FIELD_NAME).refresh();
                fields.get(NDS_PERCENT_FIELD_NAME).dirty = true;
                fields.get(NDS_FIELD_NAME).calculated = totalAmount > 0.0;
                fields.get(NDS_FIELD_NAME).value = NumberFormatter.formatDouble(calcNDS);
                fields.get(NDS_FIELD_NAME).refresh();
                fields.get(NDS_FIELD_NAME).dirty = true;

                ((GroupedFieldsAdapter)recyclerView.getAdapter()).updateField(fields.get(NDS_PERCENT_FIELD_NAME));
                break;
            // Type 1 keeps the percent the user chose and writes only the derived amount.
            case 1:
                fields.get(NDS_PERCENT_FIELD_NAME).calculated = true;
                fields.get(NDS_FIELD_NAME).calculated = true;
                fields.get(NDS_FIELD_NAME).value = NumberFormatter.formatDouble(calcNDS);
                fields.get(NDS_FIELD_NAME).refresh();
                fields.get(NDS_FIELD_NAME).dirty = true;

                ((GroupedFieldsAdapter)recyclerView.getAdapter()).updateField(fields.get(NDS_FIELD_NAME));
                break;
            // Type 3 writes a zero percent and the zero amount from calcNDS.
            case 3:
                fields.get(NDS_PERCENT_FIELD_NAME).calculated = true;
                fields.get(NDS_PERCENT_FIELD_NAME).value = Double.valueOf(nds).toString();
                fields.get(NDS_FIELD_NAME).calculated = true;
                fields.get(NDS_FIELD_NAME).value = NumberFormatter.formatDouble(calcNDS);
                fields.get(NDS_PERCENT_FIELD_NAME).dirty = true;
                fields.get(NDS_FIELD_NAME).dirty = true;

                ((GroupedFieldsAdapter)recyclerView.getAdapter()).updateField(fields.get(NDS_PERCENT_FIELD_NAME));
                ((GroupedFieldsAdapter)recyclerView.getAdapter()).updateField(fields.get(NDS_FIELD_NAME));

                break;

        }
        // The ground is always written back, even when unchanged, and marked dirty so it is
        // validated again.
        fields.get(GROUND_FIELD_NAME).value = outputGround;
        fields.get(GROUND_FIELD_NAME).refresh();
        fields.get(GROUND_FIELD_NAME).dirty = true;

        ((GroupedFieldsAdapter) recyclerView.getAdapter()).updateField(fields.get(GROUND_FIELD_NAME));

        // The snapshot is taken last so the next focus-loss comparison sees the values just
        // written.
        saveNDS();
    }

    /**
     * Collects every failed rule into one newline-joined message, marks each failing field, and
     * shows the message as a single tooltip. Returns true only when no rule failed.
     */
    @Override
    public boolean checkControls() {
        Map<String, FormField> fields = ((FieldsAdapter)recyclerView.getAdapter()).getFieldMap();
        // Messages are joined with "\n" only between entries, so a single error carries no leading
        // newline.
        StringBuilder errorMessage = new StringBuilder();

        if (TextUtils.isEmpty(fields.get(AMOUNT_FIELD_NAME).value)) {
            String need_sum = Localization.getLocalizedString(
                    recyclerView.getContext(),
                    StringIds.warningNeedAmount
            );
            errorMessage.append(need_sum);

            setValidationError(AMOUNT_FIELD_NAME, need_sum);
        }

        // The NDS, tax and contractor checks are skipped for payment type 1; amount and template
        // checks apply to all types.
        int payType = a_2.C(0, fields.get(PAYMENT_TYPE_FIELD_NAME).value);

        // Only the NDS and contractor-notification rules below depend on payment type; the
        // template check after this block always runs.
        if (payType != 1) {
            Double nds = ValueParser.parseDouble(fields.get(NDS_PERCENT_FIELD_NAME).value, 0.0);
            Double manualAmount = ValueParser.parseDouble(fields.get(NDS_FIELD_NAME).value, 0.0);

            int ndsCalcType = a_2.C(0, fields.get(NDS_CALCULATION_TYPE_FIELD_NAME).value);

            // Boxed Double.equals is exact, so only a percent that parses to exactly 0.0 fails the
            // type 1 check.
            boolean nds_isNull = nds.equals(0.0);

            // Type 1 derives the amount from the percent, so a zero percent is rejected.
            if (ndsCalcType == 1 && nds_isNull) {
                String nds_is_empty = Localization.getLocalizedString(
                        recyclerView.getContext(),
                        StringIds.messageNoNds
                );
                if (errorMessage.length() > 0) {
                    errorMessage.append("\n");
                }
                errorMessage.append(nds_is_empty);

                setValidationError(NDS_PERCENT_FIELD_NAME, nds_is_empty);
            }

            Double amount = ValueParser.parseDouble(fields.get(AMOUNT_FIELD_NAME).value, 0.0);

            // The manual-amount rules apply only when the payment amount is positive.
            if (ndsCalcType == 0 && amount > 0.0) {
                if (manualAmount.compareTo(0.0) <= 0) {
                    String nds_is_empty = Localization.getLocalizedString(
                            recyclerView.getContext(),
                            StringIds.noNDSAmountValue
                    );
                    if (errorMessage.length() > 0) {
                        errorMessage.append("\n");
                    }
                    errorMessage.append(nds_is_empty);

                    setValidationError(NDS_FIELD_NAME, nds_is_empty);
                }

                // Both NDS messages land on the same field, so the second overwrites the first
                // marker while both stay in the tooltip text; amount 100 with NDS 100 fails this
                // rule.
                if (amount.compareTo(manualAmount) <= 0) {
                    String bigger_amount = Localization.getLocalizedString(
                            recyclerView.getContext(),
                            StringIds.warningNdsGreaterThanAmount
                    );
                    if (errorMessage.length() > 0) {
                        errorMessage.append("\n");
                    }
                    errorMessage.append(bigger_amount);

                    setValidationError(NDS_FIELD_NAME, bigger_amount);
                }
            }

            // Budget-payment (type 3) rules: office code, Stat1256 and document-date parameter.
            if (payType == 3) {
                final String taxPayType = fields.get(TAX_PAY_TYPE_FIELD_NAME).value; // "2" - Таможня

                if ("2".equals(taxPayType)) {
                    final String officeCode = fields.get(CUSTOMS_OFFICE_CODE_FIELD_NAME).value;
                    // An office code shorter than 8 characters is rejected; longer codes pass.
                    if (TextUtils.isEmpty(officeCode) || officeCode.length() < 8) {
                        final String errorMsg = Localization.getLocalizedString(
                                recyclerView.getContext(),
                                StringIds.taxPeriodParam1bError
                        );
                        if (errorMessage.length() > 0) {
                            errorMessage.append("\n");
                        }
                        errorMessage.append(errorMsg);

                        setValidationError(CUSTOMS_OFFICE_CODE_FIELD_NAME, errorMsg);
                    }
                }

                // This is the only lookup in the method that guards against a missing field.
                FormField stat1256 = fields.get(STAT1256_FIELD_NAME);

                String stat1256_str = stat1256 == null ? null : stat1256.value;
                if (stat1256_str == null || stat1256_str.isEmpty()) {
                    String stat1256IsEmpty = Localization.getLocalizedString(
                            recyclerView.getContext(),
                            StringIds.stat1256Empty
                    );

                    if (errorMessage.length() > 0) {
                        errorMessage.append("\n");
                    }
                    errorMessage.append(stat1256IsEmpty);

                    setValidationError(STAT1256_FIELD_NAME, stat1256IsEmpty);
                }

                // An empty document-date parameter is allowed; only a filled one must match the
                // pattern or pass DateUtils.isLeapYearDate.
                final String docDateParam = fields.get(DOC_DATE_PARAM_FIELD_NAME).value;

                if (!TextUtils.isEmpty(docDateParam)) {
                    final boolean isDocDateParamValid = !TextUtils.isEmpty(docDateParam)
                            && (DocumentUtils2.docDateParamPattern.matcher(docDateParam).matches()
                            || DateUtils.isLeapYearDate(docDateParam));

                    if (!isDocDateParamValid) {
                        String docDateParamIsInvalid = Localization.getLocalizedString(
                                recyclerView.getContext(),
                                StringIds.docDateParamIsInvalid
                        );

                        if (errorMessage.length() > 0) {
                            errorMessage.append("\n");
                        }
                        errorMessage.append(docDateParamIsInvalid);

                        setValidationError(DOC_DATE_PARAM_FIELD_NAME, docDateParamIsInvalid);
                    }
                }
            }

            // Contractor notification is checked only when at least one channel is configured and
            // the user turned it on.
            final boolean doNotifyContractor = "1".equals(fields.get(DO_NOTIFY_CONTRACTOR_FIELD_NAME).value);

            final boolean activeNotifications =
                    isContractorPhoneAvailable || isContractorEmailAvailable;

            if (activeNotifications && doNotifyContractor) {
                // The three flags cover both-channel, phone-only and email-only setups, so at most
                // one of them can be true at a time.
                final boolean emailAndPhoneAreEmpty =
                        isContractorPhoneAvailable
                        && isContractorEmailAvailable
                        && TextUtils.isEmpty(fields.get(CONTRACTOR_EMAIL_FIELD_NAME).value)
                        && TextUtils.isEmpty(fields.get(CONTRACTOR_PHONE_FIELD_NAME).value);
                final boolean phoneIsEmpty =
                        isContractorPhoneAvailable
                        && !isContractorEmailAvailable
                        && TextUtils.isEmpty(fields.get(CONTRACTOR_PHONE_FIELD_NAME).value);
                final boolean emailIsEmpty =
                        !isContractorPhoneAvailable
                        && isContractorEmailAvailable
                        && TextUtils.isEmpty(fields.get(CONTRACTOR_EMAIL_FIELD_NAME).value);

                if (emailAndPhoneAreEmpty) {
                    final String errorMsg = Localization.getLocalizedString(
                            recyclerView.getContext(),
                            StringIds.contractorEmailAndPhoneAreEmpty
                    );

                    if (errorMessage.length() > 0) {
                        errorMessage.append("\n");
                    }
                    errorMessage.append(errorMsg);

                    setValidationError(CONTRACTOR_EMAIL_FIELD_NAME, errorMsg);
                    setValidationError(CONTRACTOR_PHONE_FIELD_NAME, errorMsg);
                }
                if (phoneIsEmpty) {
                    final String errorMsg = Localization.getLocalizedString(
                            recyclerView.getContext(),
                            StringIds.contractorPhoneIsEmpty
                    );

                    if (errorMessage.length() > 0) {
                        errorMessage.append("\n");
                    }
                    errorMessage.append(errorMsg);

                    setValidationError(CONTRACTOR_PHONE_FIELD_NAME, errorMsg);
                }
                if (emailIsEmpty) {
                    final String errorMsg = Localization.getLocalizedString(
                            recyclerView.getContext(),
                            StringIds.contractorEmailIsEmpty
                    );

                    if (errorMessage.length() > 0) {
                        errorMessage.append("\n");
                    }
                    errorMessage.append(errorMsg);

                    setValidationError(CONTRACTOR_EMAIL_FIELD_NAME, errorMsg);
                }
            }

        }

        final boolean addTemplate = "1".equals(fields.get(ADD_AS_TEMPLATE_FIELD_NAME).value);
        final boolean templateIsEmpty = TextUtils.isEmpty(fields.get(TEMPLATE_NAME_FIELD_NAME).value);

        // Saving as a template requires a name.
        if (addTemplate && templateIsEmpty) {
            final String errorMsg = Localization.getLocalizedString(
                    recyclerView.getContext(),
                    StringIds.templateNameIsEmpty
            );

            if (errorMessage.length() > 0) {
                errorMessage.append("\n");
            }
            errorMessage.append(errorMsg);

            setValidationError(TEMPLATE_NAME_FIELD_NAME, errorMsg);
        }

        // The tooltip gets no callback, so it only informs; the caller learns the outcome from the
        // return value.
        if (errorMessage.length() > 0) {
            DialogHelper.showTooltipWithExtras(
                    (AppCompatActivity)recyclerView.getContext(),
                    errorMessage.toString(),
                    null,
                    null
            );
            return false;
        }
        return true;
    }

    /**
     * Keeps the receiver correspondent account when it exists in the CorrAccounts table and
     * otherwise replaces it with the default for the BIC, then adjusts visibility.
     */
    public void checkCurrentCorrAccount() {
        Map<String, FormField> fields = ((FieldsAdapter)recyclerView.getAdapter()).getFieldMap();
        String bicValue = fields.get(RECEIVER_BIC_FIELD_NAME).value;
        ArrayList<FilterStatement$Statement> filter = new ArrayList<>();
        String currAccountNumber = "";

        // Without a BIC the query filters on IsDefault alone, so the first default account of any
        // bank can be taken.
        if (!TextUtils.isEmpty(bicValue)) {
            filter.add(new FilterStatement$Statement("BIC", bicValue));
        }

        // Only default accounts are asked for, and the first returned row is used.
        filter.add(new FilterStatement$Statement("IsDefault", "1"));

        ArrayList<CorrAccount> currAccounts = MBSClient.instance.notificationController.queryRecords(
                "CorrAccounts",
                filter
        );

        // A null or empty result leaves the fallback as "".
        if (currAccounts != null && !currAccounts.isEmpty()) {
            currAccountNumber = currAccounts.get(0).accountNumber;
        }

        FormField corrAccField = fields.get(RECEIVER_CORR_ACCOUNT_FIELD_NAME);

        // The current value is checked by presence in the table only, not against the BIC.
        boolean exists = MBSClient.instance.databaseManager.hasAccount(
                "CorrAccounts",
                corrAccField.value
        );
        fields.get(RECEIVER_CORR_ACCOUNT_FIELD_NAME).value = exists
                ? corrAccField.value
                : currAccountNumber;

        // setupReceiverCorrAccount may still fill the field from the BIC when the value ended up
        // empty and the BIC has one account.
        setupReceiverCorrAccount();
    }

    /**
     * Applies a picked dictionary entry to the form by dictionary name, runs the follow-up setup
     * for that entry, and ends with one full adapter refresh. Unknown dictionary names change
     * nothing but still refresh.
     */
    public void dictionaryCallback(String dictionaryName, String fieldName, ContentValues values) {
        Map<String, FormField> fields = ((FieldsAdapter)recyclerView.getAdapter()).getFieldMap();

        switch (dictionaryName) {
            // A new operation code rewrites the "{VO...}" prefix of the ground through
            // setupNDS138.
            case "PayOperTypeInt138i":
                fields.get(OPER_CODE_FIELD_NAME).value = values.getAsString("Code");
                setupNDS138();
                break;
            // Fills the whole receiver block from the contractor, then re-runs every rule that
            // depends on receiver account, BIC or INN.
            case "Contractors": {
                // Read before the BIC is overwritten below, so a real change can be detected.
                final String oldBic = fields.get(RECEIVER_BIC_FIELD_NAME).value;
                final String newBic = values.getAsString("BIC");

                fields.get(RECEIVER_INN_FIELD_NAME).value = values.getAsString("INN");
                fields.get(RECEIVER_CORR_ACCOUNT_FIELD_NAME).value = values.getAsString("CorrAccount");
                fields.get(RECEIVER_KPP_FIELD_NAME).value = values.getAsString("FiscalReasonCode");
                fields.get(RECEIVER_FIELD_NAME).value = values.getAsString("NameShort");
                fields.get(RECEIVER_ACCOUNT_FIELD_NAME).value = values.getAsString("Account");
                fields.get(RECEIVER_BANK_TYPE_FIELD_NAME).value = values.getAsString("BankType");
                fields.get(RECEIVER_BANK_NAME_FIELD_NAME).value = values.getAsString("BankName");
                fields.get(RECEIVER_BIC_FIELD_NAME).hint = values.getAsString("BankName");
                fields.get(RECEIVER_PLACE_TYPE_FIELD_NAME).value = values.getAsString("BankPlaceType");
                fields.get(RECEIVER_PLACE_FIELD_NAME).value = values.getAsString("BankPlace");
                fields.get(RECEIVER_BIC_FIELD_NAME).value = newBic;

                final String phone = values.getAsString("Phone");

                // A phone that DocumentUtils2.isPhoneNumber rejects is dropped rather than shown.
                fields.get(CONTRACTOR_PHONE_FIELD_NAME).value = !DocumentUtils2.isPhoneNumber(phone)
                        ? ""
                        : phone;

                fields.get(CONTRACTOR_EMAIL_FIELD_NAME).value = values.getAsString("Email");

                // Marking these fields dirty makes their validation show right away for the data
                // just filled in.
                validateFields(RECEIVER_INN_FIELD_NAME,
                        RECEIVER_KPP_FIELD_NAME,
                        RECEIVER_ACCOUNT_FIELD_NAME,
                        RECEIVER_BIC_FIELD_NAME,
                        GROUND_FIELD_NAME,
                        CONTRACTOR_PHONE_FIELD_NAME,
                        CONTRACTOR_EMAIL_FIELD_NAME);

                // Copies the new receiver name into the template name.
                onReceiverNameChange();

                // The bank lookup runs only when the BIC actually changed; a null new BIC always
                // counts as a change.
                if (newBic == null || !newBic.equals(oldBic)) {
                    onReceiverBicChange();
                }

                setupOperCodeVisibility();

                // The contractor's INN may differ from the saved one, which starts a new
                // traffic-light check.
                checkReceiverINNIfNeeded();

                // Payment type 2 also recomputes income-type-code visibility, and only when a
                // receiver account is set, plus the pay-type parameter.
                final String paymentType = fields.get(PAYMENT_TYPE_FIELD_NAME).value;
                if (Integer.valueOf(paymentType) == 2) {
                    if (!TextUtils.isEmpty(fields.get(RECEIVER_ACCOUNT_FIELD_NAME).value))
                        setupIncomeTypeCodeVisibility(ValueParser.parseLong(fields.get(DOCUMENT_DATE_FIELD_NAME).value, null));
                    setupPayTypeParamVisibility();
                }

                break;
            }
            // Only the account number is taken; visibility is left to the next
            // setupReceiverCorrAccount.
            case "CorrAccounts":
                fields.get(RECEIVER_CORR_ACCOUNT_FIELD_NAME).value = values.getAsString("AccountNumber");
                break;
            // Fills receiver bank data from the Russian bank directory; null values clear those
            // fields but leave the BIC untouched.
            case "BankRu":
                // Glued names are used only when the LAW_732P check passes and this entry has a
                // non-empty GluedName.
                final boolean that732 = e_2.v(ConfigKey.LAW_732P,
                        functionalitySettings, "Law", "1")
                        && values != null && !TextUtils.isEmpty(values.getAsString("GluedName"));

                // Each field is cleared when values is null, so a cancelled or empty pick leaves
                // no stale bank data.
                fields.get(RECEIVER_CORR_ACCOUNT_FIELD_NAME).value = values != null
                        ? values.getAsString("CorrAccount") : "";
                fields.get(RECEIVER_BANK_TYPE_FIELD_NAME).value = values != null
                        ? values.getAsString("Type") : "";
                fields.get(RECEIVER_BANK_NAME_FIELD_NAME).value = values != null
                        ? values.getAsString(that732 ? "GluedName" : "Name") : "";
                fields.get(RECEIVER_BIC_FIELD_NAME).hint = values != null
                        ? values.getAsString(that732 ? "GluedName" : "Name") : "";
                fields.get(RECEIVER_PLACE_TYPE_FIELD_NAME).value = values != null
                        ? values.getAsString("PlaceType") : "";
                fields.get(RECEIVER_PLACE_FIELD_NAME).value = values != null
                        ? values.getAsString("Place") : "";

                // The BIC is replaced only with real values, and a change leads on to
                // onReceiverBicChangedByDict.
                if (values != null) {

                    final String oldBic = fields.get(RECEIVER_BIC_FIELD_NAME).value;
                    final String newBic = values.getAsString("BIC");

                    fields.get(RECEIVER_BIC_FIELD_NAME).value = newBic;

                    // As in the Contractors branch, a null new BIC counts as a change.
                    if (newBic == null || !newBic.equals(oldBic)) {
                        onReceiverBicChangedByDict();
                    }
                }

                break;
            case "IncomeType":
                fields.get(INCOME_TYPE_CODE_FIELD_NAME).value = values.getAsString("Code");
                break;
            case "PayGrndParam":
                fields.get(PAY_GRND_PARAM_FIELD_NAME).value = values.getAsString(PAY_GRND_PARAM_FIELD_NAME);
                break;
            // Stores the chosen code and derives the three period parameters from it.
            case "TaxPeriodParam":
                fields.get(TAX_PERIOD_CODE_FIELD_NAME).value = values.getAsString("Value");
                fields.get(TAX_PERIOD_PARAM_DICT_FIELD_NAME).value = values.getAsString("Description");
                setTaxParamsByDict();
                break;
            case "PayUrgentType":
                fields.get(PAYMENT_URGENT_FIELD_NAME).value = values.getAsString("Code");
                break;
            case "PayTypeParam":
                fields.get(PAY_TYPE_PARAM_FIELD_NAME).value = values.getAsString(PAY_TYPE_PARAM_FIELD_NAME);
                break;
            // A new Stat1256 changes INN editability and payer KPP rules; setupPayer gets false so
            // a legal-entity KPP is not reloaded.
            case "Stat1256":
                fields.get(STAT1256_FIELD_NAME).value = values.getAsString("Stat1256");

                setupPayerINN();
                setupPayer(false);
                break;
            case "CBCCodes":
                fields.get(CBC_CODE_FIELD_NAME).value = values.getAsString(CBC_CODE_FIELD_NAME);
                break;

            case "CustomerKPP":
                fields.get(PAYER_KPP_FIELD_NAME).value = values.getAsString("Code");
                break;
            // Routes by field name: a pick for PayerAccount sets the payer side and any other
            // field name sets the receiver side.
            case "Account":

                final int accountId = Integer.valueOf(values.getAsString("Value"));

                final String paymentType = fields.get(PAYMENT_TYPE_FIELD_NAME).value;

                // superBranch is true only for payment type 1 when different BICs are allowed.
                boolean superBranch = (a_2.C(0, paymentType) == 1)
                        && areDifferentBICsAvailable;

                boolean that732p = e_2.v(ConfigKey.LAW_732P,
                        functionalitySettings, "Law", "1");

                // The id field is written first because onChangePayerAccount reads PayerAccountId,
                // and onChangeReceiverAccount reads ReceiverAccountId for type 1.
                if (PAYER_ACCOUNT_FIELD_NAME.equals(fieldName)) {
                    fields.get(PAYER_ACCOUNT_ID_FIELD_NAME).value = String.valueOf(accountId);

                    u0_2.m(
                            (AccountFormField) fields.get(PAYER_ACCOUNT_FIELD_NAME),
                            accountId, superBranch, that732p);

                    onChangePayerAccount();
                }
                else {
                    fields.get(RECEIVER_ACCOUNT_ID_FIELD_NAME).value = String.valueOf(accountId);

                    u0_2.m(
                            (AccountFormField) fields.get(RECEIVER_ACCOUNT_FIELD_NAME),
                            accountId, superBranch, that732p);

                    onChangeReceiverAccount();
                }
                break;
        }
        // One full refresh covers fields changed in any group by the branches above.
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    /**
     * Shows and flags the template-name field exactly while SaveTemplate is "1".
     */
    public void onAddAsTemplateStateChange() {
        Map<String, FormField> fields = ((FieldsAdapter)recyclerView.getAdapter()).getFieldMap();
        final boolean addTemplate = "1".equals(fields.get(ADD_AS_TEMPLATE_FIELD_NAME).value);
        FormField templateNameField = fields.get(TEMPLATE_NAME_FIELD_NAME);
        // Groups are rebuilt before updating the field because its visibility may have changed.
        templateNameField.visible = addTemplate;
        templateNameField.calculated = addTemplate;

        templateNameField.refresh();

        ((GroupedFieldsAdapter)recyclerView.getAdapter()).rebuildGroups();
        ((GroupedFieldsAdapter)recyclerView.getAdapter()).updateField(templateNameField);
    }

    /**
     * Opens a date picker for the field; the picker reports back through onSelectDate or
     * onClearDate with the field name.
     */
    @Override
    public void onCallDatePicker(View buttonView) {
        FormField field = ((DateSelectFieldView)buttonView).getFormField();

        Bundle params = new Bundle();
        // TAX_DATE fields store formatted text (see onSelectDate) instead of millis, so their
        // value is not passed as the start date.
        if (!TextUtils.isEmpty(field.value) && field.formatType != FormatType.TAX_DATE)
            params.putLong("Date", Long.valueOf(field.value));
        params.putString("FieldName", field.name);

        DatePickerFragment dialog = new DatePickerFragment();
        dialog.setArguments(params);
        // This listener gets the picker's result.
        dialog.listener = this;
        dialog.show(((AppCompatActivity)recyclerView.getContext()).getSupportFragmentManager(), "datePicker");
    }

    /**
     * Builds the request bundle for a dictionary picker, adding filters for the account,
     * contractor, correspondent-account and income-type dictionaries, and hands it to u0_2.G.
     */
    @Override
    public void onCallDictionary(View buttonView) {
        BaseFormField baseFormField = (BaseFormField)buttonView;
        String dictionaryName = baseFormField.getFormField().dictionary;
        String fieldName = baseFormField.getFormField().name;

        Bundle params = e_2.c(
                "DictionaryName", dictionaryName,
                "FieldName", fieldName
        );

        if ("Account".equals(dictionaryName)) {
            // The id of the other side's account is sent, so the picker can mark or leave out the
            // account already used there.
            String accountIdField = PAYER_ACCOUNT_FIELD_NAME.equals(fieldName) ? RECEIVER_ACCOUNT_ID_FIELD_NAME : PAYER_ACCOUNT_ID_FIELD_NAME;

            Map<String, FormField> fields = ((FieldsAdapter)recyclerView.getAdapter()).getFieldMap();
            int paymentType = a_2.C(0,
                    fields.get(PAYMENT_TYPE_FIELD_NAME).value);
            FormField accountIdValue = fields.get(accountIdField);

            // For payment type 1 the payer picker gets no AccountID and only the receiver picker
            // sends the payer's id.
            if (accountIdValue != null && !TextUtils.isEmpty(accountIdValue.value)) {
                if (paymentType != 1 || fieldName.equals(RECEIVER_ACCOUNT_FIELD_NAME)) {
                    params.putInt("AccountID", Integer.valueOf(accountIdValue.value));
                }
            }

            // Account types apply only to payment type 2, and only when the setting was not empty.
            if (accountTypes != null) {
                if (paymentType == 2)
                    params.putStringArray("ACCOUNTS_TYPES_NAMES", accountTypes);
            }

            // Same exclusions and currency as setupPayerAccountBtnVisibility and
            // onChangePayerAccount, so the picker and the enabled state agree.
            params.putIntArray("EXCLUDE_STATUSES", new int[]{0, 5});
            params.putStringArray("CurrenciesCodes", new String[]{"RUR"});
        }
        else if ("Contractors".equals(dictionaryName)) {
            String onlyBudgetValue = "0";

            Map<String, FormField> fields = ((FieldsAdapter)recyclerView.getAdapter()).getFieldMap();
            // Payment type 3 asks for budget receivers only; an unparsable type falls back to 2
            // here, which gives "0".
            int paymentType = a_2.C(2,
                    fields.get(PAYMENT_TYPE_FIELD_NAME).value);

            if (paymentType == 3) {
                onlyBudgetValue = "1";
            }

            params.putString("OnlyBudget", onlyBudgetValue);
        }
        else if ("CorrAccounts".equals(dictionaryName)) {
            // Correspondent accounts are limited to the current receiver BIC.
            Map<String, FormField> fields = ((FieldsAdapter)recyclerView.getAdapter()).getFieldMap();
            String bicValue = fields.get(RECEIVER_BIC_FIELD_NAME).value;
            FilterStatement$Statement statement = new FilterStatement$Statement("BIC", bicValue);

            ArrayList<FilterStatement$Statement> filters = new ArrayList<>(1);
            filters.add(statement);
            params.putParcelableArrayList("Filter", filters);
        }
        else if ("IncomeType".equals(dictionaryName)) {
            params.putBoolean("IS_MAX_LENGTH_LIMIT", true);
        }

        // The picked entry comes back through onDictionaryClosed or onDictionaryDismissed.
        u0_2.G(
                (AppCompatActivity)recyclerView.getContext(),
                params,
                this,
                baseFormField.getFormField()
        );
    }

    /**
     * The field's onChange string is passed to u0_2.x with this listener; handlers named there are
     * public methods of this class such as onIsUrgentChange.
     */
    @Override
    public void onChange(View formField) {
        u0_2.x(this, ((BaseFormField)formField).getFormField().onChange);
    }

    /**
     * Turns the chosen NDS rule into a percent and calculation type, then recalculates. An
     * unparsable rule falls back to 5, which selects manual mode.
     */
    public void onChangeNDSRule() {
        Map<String, FormField> fields = ((FieldsAdapter)recyclerView.getAdapter()).getFieldMap();
        int ndsRule = a_2.C(5, fields.get(NDS_RULE_FIELD_NAME).value);

        int calcType;
        // Rules 1 to 3 set 18, 20 and 10 percent with type 1, rule 4 sets 0 with type 3, and any
        // other rule keeps the percent and selects type 0.
        switch (ndsRule) {
            case 1:
                fields.get(NDS_PERCENT_FIELD_NAME).value = "18";
                calcType = 1;
                break;
            case 2:
                fields.get(NDS_PERCENT_FIELD_NAME).value = "20";
                calcType = 1;
                break;
            case 3:
                fields.get(NDS_PERCENT_FIELD_NAME).value = "10";
                calcType = 1;
                break;
            case 4:
                fields.get(NDS_PERCENT_FIELD_NAME).value = "0";
                calcType = 3;
                break;
            // Manual mode keeps the current percent and NDS amount, to be edited by the user.
            default:
                calcType = 0;
        }

        fields.get(NDS_CALCULATION_TYPE_FIELD_NAME).value = String.valueOf(calcType);
        fields.get(NDS_PERCENT_FIELD_NAME).refresh();
        ((GroupedFieldsAdapter)recyclerView.getAdapter()).updateField(fields.get(NDS_PERCENT_FIELD_NAME));

        // The template and system name must be set before calcNDSAndFillFields reads the template;
        // setupNDS then turns the amount mask on only for rule 5.
        onChangeNDSType();
        calcNDSAndFillFields(false, true);
        setupNDS();
    }

    /**
     * Re-runs receiver-dependent rules after a receiver account pick; payment type 1 also copies
     * the receiver's own branch into the receiver bank fields.
     */
    public void onChangeReceiverAccount() {
        setupOperCodeVisibility();
        setupPayer(false);

        Map<String, FormField> fields = ((FieldsAdapter)recyclerView.getAdapter()).getFieldMap();

        final String paymentType = fields.get(PAYMENT_TYPE_FIELD_NAME).value;

        // Type 1 needs ReceiverAccountId to hold the numeric id of a known account, as written by
        // dictionaryCallback.
        if (Integer.valueOf(paymentType) == 1) {

            Account account = bankData.findAccountByNumber(Integer.valueOf(fields.get(RECEIVER_ACCOUNT_ID_FIELD_NAME).value));
            Branch branch = bankData.findLink(account.accountState).branch;

            boolean that732 = e_2.v(
                    ConfigKey.LAW_732P,
                    functionalitySettings,
                    "Law",
                    "1"
            );

            // Same glued-name rule as onChangePayerAccount.
            that732 = that732 && !TextUtils.isEmpty(branch.paymentGluedName);

            fields.get(RECEIVER_BIC_FIELD_NAME).value = branch.bic;
            fields.get(RECEIVER_BIC_FIELD_NAME).refresh();

            fields.get(RECEIVER_CORR_ACCOUNT_FIELD_NAME).value = branch.corrAccount;
            fields.get(RECEIVER_BANK_TYPE_FIELD_NAME).value = branch.type;
            fields.get(RECEIVER_BANK_NAME_FIELD_NAME).value = that732 ? branch.paymentGluedName : branch.paymentName;
            fields.get(RECEIVER_BIC_FIELD_NAME).hint = that732 ? branch.paymentGluedName : branch.paymentName;
            fields.get(RECEIVER_PLACE_FIELD_NAME).value = branch.place;
            fields.get(RECEIVER_PLACE_TYPE_FIELD_NAME).value = branch.placeType;

            recyclerView.getAdapter().notifyDataSetChanged();
        }

        // Type 2 re-evaluates the fields that depend on the receiver account prefix and the
        // document date.
        if (Integer.valueOf(paymentType) == 2) {
            setupIncomeTypeCodeVisibility(ValueParser.parseLong(fields.get(DOCUMENT_DATE_FIELD_NAME).value, null));
            setupPayTypeParamVisibility();
        }

    }

    /**
     * Resets the tax-period parameters when the tax type changes; type "1" also gets code "0" and
     * its dictionary description, then setupTax shows the matching fields.
     */
    public void onChangeTaxType() {
        Map<String, FormField> fields = ((FieldsAdapter)recyclerView.getAdapter()).getFieldMap();

        final String payTypeValue = fields.get(TAX_PAY_TYPE_FIELD_NAME).value;

        //Заполнение по умолчанию
        if ("1".equals(payTypeValue)) {
            final String firstDefaultValue = DocumentUtils2.getTaxPeriodValue("0");
            fields.get(TAX_PERIOD_CODE_FIELD_NAME).value = "0";
            fields.get(TAX_PERIOD_PARAM_DICT_FIELD_NAME).value =
                    firstDefaultValue == null ? "" : firstDefaultValue;
        }

        fields.get(TAX_PERIOD_PARAM1_FIELD_NAME).value = "1".equals(payTypeValue) ? "0" : ""; // Обнуляем код периода
        fields.get(TAX_PERIOD_PARAM2_FIELD_NAME).value = "";
        fields.get(TAX_PERIOD_PARAM3_FIELD_NAME).value = "";
        fields.get(TAX_PERIOD_CODE_FIELD_NAME).value = "1".equals(payTypeValue) ? "0" : ""; // Обнуляем код значения периода в числовом виде;

        // Runs after the resets, so visibility and derived fields reflect the cleared parameters.
        setupTax();

        recyclerView.getAdapter().notifyDataSetChanged();
    }

    /**
     * Clears a date field, runs its onChange handler, and for payment type 2 re-evaluates
     * income-type visibility as of today.
     */
    @Override
    public void onClearDate(Bundle params) {
        String fieldName = params.getString("FieldName");
        Map<String, FormField> fields = ((FieldsAdapter)recyclerView.getAdapter()).getFieldMap();
        final FormField field = fields.get(fieldName);

        if (field != null)
        {
            // null rather than "" is stored, so later TextUtils.isEmpty checks treat the date as
            // absent.
            field.value = null;
            field.refresh();
            String methodName = field.onChange;
            if (!TextUtils.isEmpty(methodName))
                u0_2.x(this, methodName);

            final String paymentType = fields.get(PAYMENT_TYPE_FIELD_NAME).value;
            // A cleared document date is treated as today by setupIncomeTypeCodeVisibility.
            if (Integer.parseInt(paymentType) == 2 && fieldName.equals(DOCUMENT_DATE_FIELD_NAME)) {
                setupIncomeTypeCodeVisibility(null);
            }

            recyclerView.getAdapter().notifyDataSetChanged();
        }

    }

    /**
     * Dispatches the field's onClick string through u0_2.x, as onChange does.
     */
    @Override
    public void onClick(View formField) {
        u0_2.x(this, ((BaseFormField)formField).getFormField().onClick);
    }

    /**
     * The dialog bundle's MethodName and the user's answer are passed on through u0_2.x.
     */
    @Override
    public void onConfirmDialogResult(Bundle data, boolean result) {
        u0_2.x(this, data.getString("MethodName"), result);
    }
    
    /**
     * Handles contractor data fetched for the receiver INN: empty receiver fields are filled at
     * once, differing ones only after the user confirms, and matching ones are left alone.
     */
    public void onContractorDataReceived(Bundle data) {
        Map<String, FormField> fields = ((FieldsAdapter)recyclerView.getAdapter()).getFieldMap();
        final String name = data.getString("Name", "");
        final String KPP = data.getString("KPP",  "");

        FormField receiverName = fields.get(RECEIVER_FIELD_NAME);
        FormField receiverKPP = fields.get(RECEIVER_KPP_FIELD_NAME);

        // "Empty" means both name and KPP are empty; one filled field is enough to require
        // confirmation.
        final boolean isFieldEmpty = TextUtils.isEmpty(receiverName.value)
                && TextUtils.isEmpty(receiverKPP.value);

        if (isFieldEmpty) {
            setReceiverData(data);
        } else if (!name.equals(receiverName.value) || !KPP.equals(receiverKPP.value)) {

            // The prompt shows the INN with the new name and KPP so the user can compare before
            // replacing.
            String dialogTmpl = Localization.getLocalizedFormat(
                    recyclerView.getContext(),
                    StringIds.changeContractorDataConfirmTextTmpl,
                    new Object[] {
                            fields.get(RECEIVER_INN_FIELD_NAME).value,
                            name,
                            KPP
                    }
            );

            Bundle dialogParams = new Bundle();

            dialogParams.putString("Text", dialogTmpl);
            // The received data is merged into the dialog parameters along with the prompt text.
            dialogParams.putAll(data);

            DialogHelper.showInfoDialog(
                    (AppCompatActivity)recyclerView.getContext(),
                    null,
                    dialogParams,
                    this::onContractorDataConfirmed
            );
        }
    }

    /**
     * Applies the received name and KPP only when the user agreed; a refusal keeps the current
     * receiver data.
     */
    void onContractorDataConfirmed(Bundle data, boolean isChange) {
        if (isChange) {
            setReceiverData(data);
        }
    }

    /**
     * Sets the phone field's calculated flag when notification is on, the email is empty and phone
     * is an available channel, so at least one contact is still asked for.
     */
    public void onContractorEmailChange() {
        Map<String, FormField> fields = ((FieldsAdapter)recyclerView.getAdapter()).getFieldMap();

        final boolean joinEnabled = "1".equals(fields.get(DO_NOTIFY_CONTRACTOR_FIELD_NAME).value);
        final boolean calculatedEnabled =
                joinEnabled
                        && TextUtils.isEmpty(fields.get(CONTRACTOR_EMAIL_FIELD_NAME).value)
                        && isContractorPhoneAvailable;

        FormField phoneField = fields.get(CONTRACTOR_PHONE_FIELD_NAME);
        phoneField.calculated = calculatedEnabled;
        phoneField.refresh();
        phoneField.dirty = true;
        ((GroupedFieldsAdapter)recyclerView.getAdapter()).updateField(phoneField);
    }

    /**
     * Result of the contractor load from onReceiverBicChangedByDict; a null contractor clears the
     * correspondent account before checkCurrentCorrAccount picks a default.
     */
    public void onContractorLoaded(Contractor contractor) {
        String corrAccount = contractor != null
                ? contractor.corrAccount
                : "";
        Map<String, FormField> fields = ((FieldsAdapter)recyclerView.getAdapter()).getFieldMap();
        fields.get(RECEIVER_CORR_ACCOUNT_FIELD_NAME).value = corrAccount;
        checkCurrentCorrAccount();
    }

    /**
     * Mirror of onContractorEmailChange: an empty phone with email available sets the email
     * field's calculated flag.
     */
    public void onContractorPhoneChange() {
        Map<String, FormField> fields = ((FieldsAdapter)recyclerView.getAdapter()).getFieldMap();

        final boolean joinEnabled = "1".equals(fields.get(DO_NOTIFY_CONTRACTOR_FIELD_NAME).value);
        final boolean calculatedEnabled =
                joinEnabled
                        && TextUtils.isEmpty(fields.get(CONTRACTOR_PHONE_FIELD_NAME).value)
                        && isContractorEmailAvailable;

        FormField emailField = fields.get(CONTRACTOR_EMAIL_FIELD_NAME);
        emailField.calculated = calculatedEnabled;
        emailField.refresh();
        emailField.dirty = true;
        ((GroupedFieldsAdapter)recyclerView.getAdapter()).updateField(emailField);
    }

    /**
     * Applies the result of a closed dictionary picker: a chosen entry goes through
     * dictionaryCallback, and typed text is stored with its hint cleared.
     */
    @Override
    public void onDictionaryClosed(Bundle data) {
        Map<String, FormField> fields = ((FieldsAdapter)recyclerView.getAdapter()).getFieldMap();

        String fieldName = data.getString("FieldName");

        final FormField field = fields.get(fieldName);

        // Entry data takes priority over any Text in the same bundle.
        if (data.containsKey("DictionaryItemData")) {
            onDictionaryItemChosen(data);
        }
        else if (data.containsKey("Text") && data.containsKey("FieldName")) {
            // Typed text replaces the value, and the hint, which may describe an earlier
            // dictionary entry, is cleared.
            field.value = data.getString("Text");
            field.hint = "";

            String methodName = field.onChange;
            if (!TextUtils.isEmpty(methodName))
                u0_2.x(this, methodName);
        }

        // The field is refreshed and redrawn in every case, even when the bundle held neither
        // entry nor text.
        field.refresh();

        ((GroupedFieldsAdapter)recyclerView.getAdapter()).updateField(fields.get(fieldName));
    }

    /**
     * Splits the document-date parameter into its three parts: a pattern match goes whole into the
     * first part, a date accepted by DateUtils.isLeapYearDate is split on '.', and an invalid or
     * empty value clears all three.
     */
    public void onDocDateParamChange() {
        Map<String, FormField> fields = ((FieldsAdapter)recyclerView.getAdapter()).getFieldMap();

        final String docDateParam = fields.get(DOC_DATE_PARAM_FIELD_NAME).value;

        final boolean isDocDateParamValid = !TextUtils.isEmpty(docDateParam)
                && (DocumentUtils2.docDateParamPattern.matcher(docDateParam).matches()
                || DateUtils.isLeapYearDate(docDateParam));

        // A dd.MM.yyyy value splits into day, month and year; setupDocDateParam joins them back
        // the same way.
        String[] vals = isDocDateParamValid ?
                DocumentUtils2.docDateParamPattern.matcher(docDateParam).matches() ?
                        new String[]{docDateParam, "", ""} :
                        docDateParam.split("\\.") :
                new String[]{"", "", ""};

        fields.get(DOC_DATE_PARAM1_FIELD_NAME).value = vals[0];
        fields.get(DOC_DATE_PARAM2_FIELD_NAME).value = vals[1];
        fields.get(DOC_DATE_PARAM3_FIELD_NAME).value = vals[2];
    }

    /**
     * Sets the send type from the urgency checkbox: "4" when urgent, otherwise the default entry's
     * code.
     */
    public void onIsUrgentChange() {
        Map<String, FormField> fields = ((FieldsAdapter)recyclerView.getAdapter()).getFieldMap();
        final boolean isUrgent = "1".equals(fields.get(IS_URGENT_FIELD_NAME).value);

        // A missing dictionary entry leaves the code or description as "", except that the urgent
        // code is always "4".
        String sendTypeCode = isUrgent ? "4" : (defaultSendTypeDictItem == null ? "" : defaultSendTypeDictItem.code);
        String sendTypeDescription = isUrgent
                ? (urgentlySendTypeDictItem == null ? "" : urgentlySendTypeDictItem.description)
                : (defaultSendTypeDictItem == null ? "" : defaultSendTypeDictItem.description);

        fields.get(SEND_TYPE_CODE_FIELD_NAME).value = sendTypeCode;
        fields.get(SEND_TYPE_FIELD_NAME).value = sendTypeDescription;

        ((GroupedFieldsAdapter)recyclerView.getAdapter()).updateField(fields.get(SEND_TYPE_CODE_FIELD_NAME));
        ((GroupedFieldsAdapter)recyclerView.getAdapter()).updateField(fields.get(SEND_TYPE_FIELD_NAME));
    }

    /**
     * Dispatches the field's onLostFocus string through u0_2.x, as onChange does.
     */
    @Override
    public void onLostFocus(View buttonView) {
        u0_2.x(this, ((BaseFormField)buttonView).getFormField().onLostFocus);
    }

    /**
     * On leaving the NDS amount field, a changed amount switches to manual mode and either warns
     * or back-computes the percent.
     */
    public void onNDSLostFocus() {
        Map<String, FormField> fields = ((FieldsAdapter)recyclerView.getAdapter()).getFieldMap();

        Double newNDS = ValueParser.parseDouble(fields.get(NDS_FIELD_NAME).value, 0.0);

        // Compared with the snapshot from the last recalculation, so refocusing without an edit
        // does nothing.
        if (newNDS.compareTo(savedNDS) != 0) {
            // A typed amount forces manual type 0, and onChangeNDSType updates the template and
            // system name before use.
            fields.get(NDS_CALCULATION_TYPE_FIELD_NAME).value = String.valueOf(0);
            onChangeNDSType();

            double amount = ValueParser.parseDouble(fields.get(AMOUNT_FIELD_NAME).value, 0.0);

            // An NDS equal to or above the amount gets the warning instead of a recalculation:
            // amount 100 with NDS 100 warns.
            if (newNDS.compareTo(amount) >= 0) {
                showTooBigNDSAlert();
            }
            else {
                // isNDSChanged true keeps the typed amount and derives the percent from it.
                calcNDSAndFillFields(true, true);
            }
        }
    }

    /**
     * On leaving the percent field, a changed percent switches to manual mode and derives the
     * amount from the new percent.
     */
    public void onNDSPercentLostFocus() {
        Map<String, FormField> fields = ((FieldsAdapter)recyclerView.getAdapter()).getFieldMap();

        Double newNDSPercent = ValueParser.parseDouble(fields.get(NDS_PERCENT_FIELD_NAME).value, 0.0);

        if (newNDSPercent.compareTo(savedNDSPercent) != 0) {
            fields.get(NDS_CALCULATION_TYPE_FIELD_NAME).value = String.valueOf(0);
            onChangeNDSType();
            // isNDSChanged false makes calcNDS derive the amount from the percent, as type 1
            // would.
            calcNDSAndFillFields(false, true);
        }
    }

    /**
     * Shows and flags the email and phone fields only for configured channels while
     * DoNotifyContractor is "1".
     */
    public void onNotifyContractorStateChange() {
        Map<String, FormField> fields = ((FieldsAdapter)recyclerView.getAdapter()).getFieldMap();

        final boolean calculatedFieldEnabled = "1".equals(fields.get(DO_NOTIFY_CONTRACTOR_FIELD_NAME).value);

        FormField emailField = fields.get(CONTRACTOR_EMAIL_FIELD_NAME);
        final FormField phoneField = fields.get(CONTRACTOR_PHONE_FIELD_NAME);

        // Hidden fields also lose the calculated flag, so a disabled channel is never asked for.
        emailField.visible = isContractorEmailAvailable && calculatedFieldEnabled;
        phoneField.visible = isContractorPhoneAvailable && calculatedFieldEnabled;
        emailField.calculated = isContractorEmailAvailable && calculatedFieldEnabled;
        phoneField.calculated = isContractorPhoneAvailable && calculatedFieldEnabled;

        ((GroupedFieldsAdapter)recyclerView.getAdapter()).rebuildGroups();
        ((GroupedFieldsAdapter)recyclerView.getAdapter()).updateField(emailField);
        ((GroupedFieldsAdapter)recyclerView.getAdapter()).updateField(phoneField);

    }

    /**
     * Starts a bank-directory lookup for a non-empty BIC; an empty BIC only re-checks the
     * correspondent account.
     */
    public void onReceiverBicChange() {
        Map<String, FormField> fields = ((FieldsAdapter)recyclerView.getAdapter()).getFieldMap();

        String bicValue = fields.get(RECEIVER_BIC_FIELD_NAME).value;

        // The second argument is passed as true; the lookup's result is handled outside what is
        // shown here.
        if (!TextUtils.isEmpty(bicValue)) {
            ((PaymentEditFormController)((ControllerHost)recyclerView.getContext()).getController()).requestBankRuDataByBIC(bicValue, true);
        }
        else
            checkCurrentCorrAccount();
    }

    /**
     * Copies the receiver name into the template name and saves the snapshot, so
     * onTemplateNameLostFocus sees it as unchanged by the user.
     */
    public void onReceiverNameChange() {
        Map<String, FormField> fields = ((FieldsAdapter)recyclerView.getAdapter()).getFieldMap();

        fields.get(TEMPLATE_NAME_FIELD_NAME).value = fields.get(RECEIVER_FIELD_NAME).value;
        fields.get(TEMPLATE_NAME_FIELD_NAME).refresh();

        // Saving here means only later user edits count as changes.
        saveTemplateName();

        ((GroupedFieldsAdapter)recyclerView.getAdapter()).updateField(fields.get(TEMPLATE_NAME_FIELD_NAME));
    }

    /**
     * Stores a picked date, runs the field's onChange, and for a type 2 document date recomputes
     * income-type visibility for that date.
     */
    @Override
    public void onSelectDate(Bundle params) {
        String name = params.getString("FieldName");
        long date = params.getLong("Date");
        Map<String, FormField> fields = ((FieldsAdapter)recyclerView.getAdapter()).getFieldMap();

        final FormField field = fields.get(name);

        if (field != null) {
            // TAX_DATE fields store DateUtils.formatDate text and all others store epoch millis as
            // a string, which onCallDatePicker relies on.
            field.value = field.formatType == FormatType.TAX_DATE
                    ? DateUtils.formatDate(date)
                    : String.valueOf(date);
            field.refresh();
            String methodName = field.onChange;
            if (!TextUtils.isEmpty(methodName))
                u0_2.x(this, methodName);

            ((GroupedFieldsAdapter)recyclerView.getAdapter()).updateField(fields.get(name));
        }

        // Runs even when the field name was not found; it only acts for DocumentDate on payment
        // type 2.
        final String paymentType = fields.get(PAYMENT_TYPE_FIELD_NAME).value;
        if (Integer.parseInt(paymentType) == 2 && name.equals(DOCUMENT_DATE_FIELD_NAME)) {
            setupIncomeTypeCodeVisibility(date);
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Splits the tax-period date into day, month and year parameters; an empty value clears all
     * three.
     */
    public void onTaxPeriodDateChange() {
        Map<String, FormField> fields = ((FieldsAdapter)recyclerView.getAdapter()).getFieldMap();
        final String taxPeriodDateStr = fields.get(TAX_PERIOD_DATE_FIELD_NAME).value;
        final Long taxPeriodDate = TextUtils.isEmpty(taxPeriodDateStr)
                ? null
                : Long.valueOf(taxPeriodDateStr);

        // The date is formatted as dd.MM.yyyy and split on '.', so it always gives exactly three
        // parts.
        String[] vals = taxPeriodDate != null
                ? DateUtils.formatMillis("dd.MM.yyyy", taxPeriodDate).split("\\.")
                : new String[]{"", "", ""};

        fields.get(TAX_PERIOD_PARAM1_FIELD_NAME).value = vals[0];
        fields.get(TAX_PERIOD_PARAM2_FIELD_NAME).value = vals[1];
        fields.get(TAX_PERIOD_PARAM3_FIELD_NAME).value = vals[2];
    }

    /**
     * Half-year, month and quarter pickers all write the second tax-period parameter, so whichever
     * setupTax shows supplies it.
     */
    public void onTaxPeriodHalfYearChange() {
        Map<String, FormField> fields = ((FieldsAdapter)recyclerView.getAdapter()).getFieldMap();
        fields.get(TAX_PERIOD_PARAM2_FIELD_NAME).value = fields.get(TAX_PERIOD_HALF_YEAR_FIELD_NAME).value;
    }

    public void onTaxPeriodMonthChange() {
        Map<String, FormField> fields = ((FieldsAdapter)recyclerView.getAdapter()).getFieldMap();
        fields.get(TAX_PERIOD_PARAM2_FIELD_NAME).value = fields.get(TAX_PERIOD_MONTH_FIELD_NAME).value;
    }

    public void onTaxPeriodQuarterChange() {
        Map<String, FormField> fields = ((FieldsAdapter)recyclerView.getAdapter()).getFieldMap();
        fields.get(TAX_PERIOD_PARAM2_FIELD_NAME).value = fields.get(TAX_PERIOD_QUARTER_FIELD_NAME).value;
    }

    /**
     * The year picker writes the third tax-period parameter.
     */
    public void onTaxPeriodYearChange() {
        Map<String, FormField> fields = ((FieldsAdapter)recyclerView.getAdapter()).getFieldMap();
        fields.get(TAX_PERIOD_PARAM3_FIELD_NAME).value = fields.get(TAX_PERIOD_YEAR_FIELD_NAME).value;
    }

    /**
     * When the user clears a template name that was set before, saving as template is switched
     * off; any edit then becomes the new snapshot.
     */
    public void onTemplateNameLostFocus() {
        Map<String, FormField> fields = ((FieldsAdapter)recyclerView.getAdapter()).getFieldMap();
        String templateName = fields.get(TEMPLATE_NAME_FIELD_NAME).value;

        // savedTemplateName must already be set by saveTemplateName, as setupTemplateName and
        // onReceiverNameChange do.
        if (!savedTemplateName.equals(templateName)) {

            // Only a non-empty to empty change unchecks SaveTemplate; typing a different name
            // keeps it on.
            if (!TextUtils.isEmpty(savedTemplateName) && TextUtils.isEmpty(templateName)) {
                final String addAsTemplate = "0";

                fields.get(ADD_AS_TEMPLATE_FIELD_NAME).value = addAsTemplate;

                ((GroupedFieldsAdapter)recyclerView.getAdapter()).updateField(fields.get(
                        ADD_AS_TEMPLATE_FIELD_NAME
                ));

                onAddAsTemplateStateChange();

            }
            saveTemplateName();
        }
    }

    /**
     * Result of the screen opened by openZHKUForm; a missing GROUND extra sets the ground to "".
     */
    public void onZHKUInputResult(Bundle data) {
        final String result = data.getString("GROUND", "");

        Map<String, FormField> fields = ((FieldsAdapter)recyclerView.getAdapter()).getFieldMap();
        fields.get(GROUND_FIELD_NAME).value = result;
        fields.get(GROUND_FIELD_NAME).refresh();

        ((GroupedFieldsAdapter)recyclerView.getAdapter()).updateField(fields.get(GROUND_FIELD_NAME));
    }

    /**
     * Opens ZHKUPaymentFormActivity with the current ground under "GROUND" and request code 90;
     * the result is applied through onZHKUInputResult.
     */
    public void openZHKUForm() {
        Map<String, FormField> fields = ((FieldsAdapter)recyclerView.getAdapter()).getFieldMap();
        String ground = fields.get(GROUND_FIELD_NAME).value;

        Intent zhkuIntent = new Intent(recyclerView.getContext(), ZHKUPaymentFormActivity.class);
        zhkuIntent.putExtra("GROUND", ground);

        ((Activity)recyclerView.getContext()).startActivityForResult(
                zhkuIntent, 90);
    }

    /**
     * Asks the controller to link the receiver contractor when the INN has 10 or 12 characters,
     * the same length rule as checkReceiverByINN.
     */
    public void requestLinkContractor() {
        Map<String, FormField> fields = ((FieldsAdapter)recyclerView.getAdapter()).getFieldMap();

        final String INN = fields.get(RECEIVER_INN_FIELD_NAME).value;

        if (!TextUtils.isEmpty(INN) && (INN.length() == 10 || INN.length() == 12)) {
            ((PaymentEditFormController)((ControllerHost)recyclerView.getContext()).getController()).requestLinkContractor(INN);
        }
    }

    /**
     * Unparsable values are saved as 0.0, so a field cleared and then left counts as changed only
     * if the saved value was not zero.
     */
    public void saveNDS() {
        Map<String, FormField> fields = ((FieldsAdapter)recyclerView.getAdapter()).getFieldMap();
        savedNDS = ValueParser.parseDouble(fields.get(NDS_FIELD_NAME).value, 0.0);
        savedNDSPercent = ValueParser.parseDouble(fields.get(NDS_PERCENT_FIELD_NAME).value, 0.0);
    }

    /**
     * Sets the INN snapshot compared by isReceiverINNChanged.
     */
    public void saveReceiverINN() {
        Map<String, FormField> fields = ((FieldsAdapter)recyclerView.getAdapter()).getFieldMap();
        savedReceiverINN = fields.get(RECEIVER_INN_FIELD_NAME).value;
    }

    /**
     * The customs office code is also kept in the first tax-period parameter, which setupTax
     * copies back into the office-code field for tax type "2".
     */
    public void setTaxParamByCustomsOfficeCode() {
        Map<String, FormField> fields = ((FieldsAdapter)recyclerView.getAdapter()).getFieldMap();
        fields.get(TAX_PERIOD_PARAM1_FIELD_NAME).value = fields.get(CUSTOMS_OFFICE_CODE_FIELD_NAME).value;
    }

    /**
     * Applies the bank's traffic-light answer: unlocks the receiver INN, shows the report, and
     * keeps keyboard focus where it was.
     */
    public void setTrafficLight(Bundle data) {
        final String TLColor = data.getString("TRAFFIC_LIGHT_COLOR");
        final String TLDescription = data.getString("TRAFFIC_LIGHT_DESCRIPTION");

        Map<String, FormField> fields = ((FieldsAdapter)recyclerView.getAdapter()).getFieldMap();

        // Undoes the lock set by checkReceiverByINN.
        fields.get(RECEIVER_INN_FIELD_NAME).enabled = true;

        fields.get(TRAFFIC_LIGHT_REPORT_FIELD_NAME).value = TLDescription;
        fields.get(TRAFFIC_LIGHT_REPORT_FIELD_NAME).trafficLightColor = TLColor;
        fields.get(TRAFFIC_LIGHT_REPORT_FIELD_NAME).visible = true;
        // The report field is enabled only for colors ViewUtils.isBlockingTrafficLight accepts.
        fields.get(TRAFFIC_LIGHT_REPORT_FIELD_NAME).enabled = ViewUtils.isBlockingTrafficLight(TLColor);

        // Focus is captured before the redraws and restored afterwards, as in setReceiverData.
        String focusedFieldName = Keyboard.getFocusedFormFieldValue((Activity)recyclerView.getContext());
        ((GroupedFieldsAdapter)recyclerView.getAdapter()).updateField(fields.get(TRAFFIC_LIGHT_REPORT_FIELD_NAME));
        ((GroupedFieldsAdapter)recyclerView.getAdapter()).updateField(fields.get(RECEIVER_INN_FIELD_NAME));

        if (!TextUtils.isEmpty(focusedFieldName)) {
            fields.get(focusedFieldName).focused = true;
            ((GroupedFieldsAdapter)recyclerView.getAdapter()).updateField(fields.get(focusedFieldName));
        }

    }

    /**
     * Shows the DoNotifyContractor switch when either channel is configured, then shows or hides
     * the channel fields to match its value.
     */
    public void setupContractorNotification() {
        Map<String, FormField> fields = ((FieldsAdapter)recyclerView.getAdapter()).getFieldMap();
        FormField field = fields.get(DO_NOTIFY_CONTRACTOR_FIELD_NAME);
        field.visible = isContractorEmailAvailable || isContractorPhoneAvailable;
        onNotifyContractorStateChange();
    }

    /**
     * Joins the three document-date parts with '.', keeps the result if DateUtils.isLeapYearDate
     * accepts it, and otherwise keeps only the first part.
     */
    public void setupDocDateParam() {
        Map<String, FormField> fields = ((FieldsAdapter) recyclerView.getAdapter()).getFieldMap();
        final String docParam1 = fields.get(DOC_DATE_PARAM1_FIELD_NAME).value;
        final String docParam2 = fields.get(DOC_DATE_PARAM2_FIELD_NAME).value;
        final String docParam3 = fields.get(DOC_DATE_PARAM3_FIELD_NAME).value;
        final FormField docDateParamControl = fields.get(DOC_DATE_PARAM_FIELD_NAME);
        // Null parts would make concat throw, so all three parameters must hold strings, possibly
        // empty.
        final String docDateParamValue = docParam1.concat(".").concat(docParam2).concat(".").concat(docParam3);

        // Non-date values, such as ones matching docDateParamPattern, live in the first part
        // alone, matching how onDocDateParamChange split them.
        docDateParamControl.value =
                DateUtils.isLeapYearDate(docDateParamValue) ? docDateParamValue : docParam1;
    }

    @Override
    public void setupForm() {
    }

    /**
     * Shows the income type code only on or after the LAW_5286U date and for a receiver account
     * with a configured prefix or listed as a salary account; hiding it clears the value.
     */
    public void setupIncomeTypeCodeVisibility(Long documentDate) {
        Map<String, FormField> fields = ((FieldsAdapter)recyclerView.getAdapter()).getFieldMap();

        // A null document date is treated as the server's today.
        Long date = documentDate == null ? DateUtils.getServerTodayMillis() : documentDate;
        // A missing or unparsable setting gives null, and then the field is never shown.
        Long law5286u = ValueParser.parseLong(
                functionalitySettings.getSetting(
                        "Law",
                        ConfigKey.LAW_5286U.toString()
                ),
                null
        );

        // Same-day counts as acceptable, since the comparison allows 0.
        boolean acceptableDate = law5286u != null && DateUtils.compareCalendarFields(date, law5286u) >= 0;
        String prefixes = functionalitySettings.getSetting(
                "Law",
                ConfigKey.LAW_5286UPREFIXES.toString()
        );

        String receiverAccountValue = fields.get(RECEIVER_ACCOUNT_FIELD_NAME).value;
        boolean acceptableReceiverAccount = isReceiverAccountHasPrefix(receiverAccountValue, prefixes);
        boolean isSalaryAccount = MBSClient.instance.databaseManager.hasAccount(
                "SalaryAccount",
                receiverAccountValue
        );

        // An empty receiver account always hides the field, even when listed as a salary account.
        acceptableReceiverAccount = !TextUtils.isEmpty(receiverAccountValue)
                && (acceptableReceiverAccount || isSalaryAccount);

        boolean visible = acceptableDate && acceptableReceiverAccount;

        fields.get(INCOME_TYPE_CODE_FIELD_NAME).visible = visible;

        // Hidden fields are cleared so no income code is kept for an unfit receiver.
        if (!visible) {
            fields.get(INCOME_TYPE_CODE_FIELD_NAME).value = "";
        }
    }

    /**
     * Turns the NDS amount mask on only for manual rule 5, which is also the fallback for an
     * unparsable rule.
     */
    public void setupNDS() {
        Map<String, FormField> fields = ((FieldsAdapter)recyclerView.getAdapter()).getFieldMap();

        int ndsRule = a_2.C(5, fields.get(NDS_RULE_FIELD_NAME).value);

        // Rules 1 to 4 compute the amount, so the mask stays off for them.
        boolean custom = ndsRule == 5;
        fields.get(NDS_FIELD_NAME).maskHelper.active = custom;
        ((GroupedFieldsAdapter)recyclerView.getAdapter()).rebuildGroups();
        ((GroupedFieldsAdapter)recyclerView.getAdapter()).updateField(fields.get(NDS_FIELD_NAME));
    }

    /**
     * Rewrites the ground so it starts with "{VO<code>} " when an operation code is set, removing
     * any earlier such prefix first; "60070" and "Payment" give "{VO60070} Payment".
     */
    public void setupNDS138() {
        Map<String, FormField> fields = ((FieldsAdapter)recyclerView.getAdapter()).getFieldMap();
        String ground = fields.get(GROUND_FIELD_NAME).value;
        String operCode = fields.get(OPER_CODE_FIELD_NAME).value;

        String operPart = null;

        // Only the first match is used; its group 1 length is cut from the start of the ground.
        Matcher matcher = DocumentUtils2.voTemplatePattern.matcher(ground);

        if (matcher.find()) {
            operPart = matcher.group(1);
        }

        // With no prefix found the ground is left whole and only gets the new prefix.
        if (operPart != null) {
            ground = ground.substring(operPart.length());

            // One space left from the removed prefix is dropped, but only when more than one
            // character remains.
            if (ground.length() > 1 && ground.charAt(0) == ' ') {
                ground = ground.substring(1);
            }
        }

        // An empty code leaves the ground without a prefix, so clearing the code also removes it.
        if (!TextUtils.isEmpty(operCode)) {
            ground = "{VO".concat(operCode).concat("} ").concat(ground);
        }

        fields.get(GROUND_FIELD_NAME).value = ground;
        fields.get(GROUND_FIELD_NAME).refresh();
        fields.get(GROUND_FIELD_NAME).dirty = true;
        ((GroupedFieldsAdapter)recyclerView.getAdapter()).updateField(fields.get(GROUND_FIELD_NAME));
    }

    /**
     * Shows the operation code when either account starts with a non-resident prefix, except for
     * payment type 1, and returns whether such a prefix was found.
     */
    public boolean setupOperCodeVisibility() {
        Map<String, FormField> fields = ((FieldsAdapter)recyclerView.getAdapter()).getFieldMap();
        String payerAccount;
        String receiverAccount;

        // true while neither account starts with a non-resident prefix
        boolean isProperFormat = true;

        // No configured prefixes means every pair of accounts counts as resident.
        if (!nonResidentsPrefixes.isEmpty()) {
            payerAccount = fields.get(PAYER_ACCOUNT_FIELD_NAME).value;
            receiverAccount = fields.get(RECEIVER_ACCOUNT_FIELD_NAME).value;

            for (String prefix: nonResidentsPrefixes) {
                if (payerAccount.startsWith(prefix) || receiverAccount.startsWith(prefix)) {
                    isProperFormat = false;
                    break;
                }
            }
        }

        FormField operCode = fields.get(OPER_CODE_FIELD_NAME);

        int payType = a_2.C(0, fields.get(PAYMENT_TYPE_FIELD_NAME).value);

        // Type 1 keeps the field hidden even for non-residents and gets the default code instead.
        operCode.visible = !isProperFormat && payType != 1;

        // Resident accounts lose any code; non-resident accounts of other types keep what the user
        // chose.
        if (isProperFormat) {
            operCode.value = "";
        } else if (payType == 1) {
            operCode.value = SELF_NON_RESIDENT_DEFAULT_OPER_CODE;
        }

        // The ground is rewritten every time, so its "{VO...}" prefix always follows the code just
        // set or cleared.
        setupNDS138();

        int idx = ((GroupedFieldsAdapter)recyclerView.getAdapter()).indexOfGroup(operCode.group);
        recyclerView.getAdapter().notifyItemChanged(idx);

        // True means a non-resident prefix was found on either account.
        return !isProperFormat;
    }

    /**
     * Shows the pay-type parameter for an empty receiver account or one starting with "40817" or
     * "40820", and clears it otherwise.
     */
    public void setupPayTypeParamVisibility() {
        Map<String, FormField> fields = ((FieldsAdapter)recyclerView.getAdapter()).getFieldMap();

        boolean isProperFormat;
        String recieverAccAsValue = fields.get(RECEIVER_ACCOUNT_FIELD_NAME).value;

        // An empty account counts as fit, so the field stays visible until an account is chosen.
        isProperFormat = TextUtils.isEmpty(recieverAccAsValue)
                || recieverAccAsValue.startsWith("40817")
                || recieverAccAsValue.startsWith("40820");

        fields.get(PAY_TYPE_PARAM_FIELD_NAME).visible = isProperFormat;

        if (!isProperFormat) {
            fields.get(PAY_TYPE_PARAM_FIELD_NAME).value = "";
        }
    }

    /**
     * Re-runs every payer rule and sets the payer KPP; isPayerAccount true reloads a legal-entity
     * KPP from the customer record.
     */
    public void setupPayer(boolean isPayerAccount) {
        // Name editability, account-field state and the address button are recomputed before the
        // KPP, each redrawing its own field.
        setupPayerNameEditability();
        setupPayerAccountBtnVisibility();
        setupAddAddressBtnVisibility();

        Map<String, FormField> fields = ((FieldsAdapter)recyclerView.getAdapter()).getFieldMap();

        FormField payerKpp = fields.get(PAYER_KPP_FIELD_NAME);
        String payerAccount = fields.get(PAYER_ACCOUNT_FIELD_NAME).value;

        //IE
        final boolean visible1 = isPayerIE();
        boolean visible2 = false;

        // An IE payer gets the default KPP for its payment type unless type 3 with a listed
        // Stat1256 lets an existing KPP stay.
        if (visible1) {
            final int paymentType = a_2.C(0, fields.get(PAYMENT_TYPE_FIELD_NAME).value);

            // Type 3 uses "0" and all other types use the empty default.
            String kppValueDefault =
                    paymentType == 3 ? PAYER_KPP_IE_BUDGET_DEFAULT_VALUE : PAYER_KPP_IE_CONTRACTOR_DEFAULT_VALUE;

            if (paymentType == 3) {
                visible2 = checkStat1256ForInnOrKpp();
            }

            // A KPP already filled in is kept only while visible2 holds; otherwise it is reset to
            // the default.
            payerKpp.value = !TextUtils.isEmpty(payerKpp.value) && visible2 ? payerKpp.value : kppValueDefault;

        } else { // Юрик
            // A legal entity's KPP is reloaded only after a payer-account change; other callers
            // keep what is in the field.
            if (isPayerAccount) {
                Customer customer = bankData.findCustomer(AccountUtils.getCurrentCustomerId());
                payerKpp.value = customer.kpp;
            }
        }

        // Visible for an IE payer with a listed Stat1256, or for any non-IE payer with an account
        // chosen.
        payerKpp.visible = (visible1 && visible2) || (!visible1 && !TextUtils.isEmpty(payerAccount));

        ((GroupedFieldsAdapter)recyclerView.getAdapter()).rebuildGroups();
        ((GroupedFieldsAdapter)recyclerView.getAdapter()).updateField(payerKpp);
    }

    /**
     * For budget payments (type 3) makes the payer INN editable only for listed Stat1256 values
     * and otherwise restores the original INN.
     */
    public void setupPayerINN() {
        Map<String, FormField> fields = ((FieldsAdapter)recyclerView.getAdapter()).getFieldMap();
        final int paymentType = a_2.C(0, fields.get(PAYMENT_TYPE_FIELD_NAME).value);

        if (paymentType != 3) return;

        FormField payerInn = fields.get(PAYER_INN_FIELD_NAME);
        payerInn.editable = checkStat1256ForInnOrKpp();

        // Restores the value set through setOriginalPayerINN, dropping any edit made while the
        // field was editable.
        if (!payerInn.editable) {
            payerInn.value = originalPayerINN;
        }
    }

    /**
     * Copies the receiver bank name into the BIC hint and re-checks the correspondent account when
     * a BIC is set.
     */
    public void setupReceiverBank() {
        Map<String, FormField> fields = ((FieldsAdapter)recyclerView.getAdapter()).getFieldMap();
        String receiverBankName = fields.get(RECEIVER_BANK_NAME_FIELD_NAME).value;
        fields.get(RECEIVER_BIC_FIELD_NAME).hint = receiverBankName;

        if (!TextUtils.isEmpty(fields.get(RECEIVER_BIC_FIELD_NAME).value)) {
            checkCurrentCorrAccount();
        }
    }

    /**
     * Shows Reserv23 from the LAW_383P date onwards, judged by the server's today, clearing it
     * while hidden; returns the visibility.
     */
    public boolean setupReserv23Visibility() {
        Long currentLaw383 = ValueParser.parseLong(functionalitySettings.getSetting(
                "Law", ConfigKey.LAW_383P.toString()), null);
        boolean visible = currentLaw383 != null && (DateUtils.compareCalendarFields(DateUtils.getServerTodayMillis(), currentLaw383)) >= 0;

        Map<String, FormField> fields = ((FieldsAdapter)recyclerView.getAdapter()).getFieldMap();

        fields.get(PaymentFieldsListener.RESERV_23_FIELD_NAME).visible = visible;

        if (!visible) {
            fields.get(PaymentFieldsListener.RESERV_23_FIELD_NAME).value = "";
        }
        
        return visible;
    }

    /**
     * Shows the tax-period fields that fit the tax type and period code, seeding them from the
     * three stored parameters; any other tax type changes nothing but still rebuilds groups.
     */
    public void setupTax() {
        Map<String, FormField> fields = ((FieldsAdapter)recyclerView.getAdapter()).getFieldMap();

        // 2 - Таможня
        String taxType = fields.get(TAX_PAY_TYPE_FIELD_NAME).value;
        String resultTaxPeriodCode = fields.get(TAX_PERIOD_CODE_FIELD_NAME).value;
        String taxPeriodParam1 = fields.get(TAX_PERIOD_PARAM1_FIELD_NAME).value;
        String taxPeriodParam2 = fields.get(TAX_PERIOD_PARAM2_FIELD_NAME).value;
        String taxPeriodParam3 = fields.get(TAX_PERIOD_PARAM3_FIELD_NAME).value;

        // A null tax type would throw in this String switch, so the field must hold a value.
        switch (taxType) {
            case "1":
                // "МС", "ПЛ" and "КВ" each show a single second-parameter picker, and each field
                // keeps param2 only while shown.
                final boolean visibleMonth = "МС".equals(resultTaxPeriodCode);
                // The year picker shows for every code other than "" and "0".
                final boolean visibleYear = !"".equals(resultTaxPeriodCode) && !"0".equals(resultTaxPeriodCode);
                final boolean visibleHalfYear = "ПЛ".equals(resultTaxPeriodCode);
                final boolean visibleQuarter = "КВ".equals(resultTaxPeriodCode);
                // An empty code shows the full date picker instead of the period pickers.
                final boolean visibleDate = "".equals(resultTaxPeriodCode);

                fields.get(TAX_PERIOD_MONTH_FIELD_NAME).value = visibleMonth ? taxPeriodParam2 : "";
                fields.get(TAX_PERIOD_MONTH_FIELD_NAME).visible = visibleMonth;

                fields.get(TAX_PERIOD_YEAR_FIELD_NAME).value = visibleYear ? taxPeriodParam3 : "";
                fields.get(TAX_PERIOD_YEAR_FIELD_NAME).visible = visibleYear;

                fields.get(TAX_PERIOD_HALF_YEAR_FIELD_NAME).value = visibleHalfYear ? taxPeriodParam2 : "";
                fields.get(TAX_PERIOD_HALF_YEAR_FIELD_NAME).visible = visibleHalfYear;

                fields.get(TAX_PERIOD_QUARTER_FIELD_NAME).value = visibleQuarter ? taxPeriodParam2 : "";
                fields.get(TAX_PERIOD_QUARTER_FIELD_NAME).visible = visibleQuarter;

                // The date is rebuilt from the three parameters only while the date picker is
                // shown; otherwise it is cleared.
                Long date = visibleDate ? DocumentUtils2
                        .parseDocumentDate(taxPeriodParam1,
                        taxPeriodParam2,
                        taxPeriodParam3) : null;
                fields.get(TAX_PERIOD_DATE_FIELD_NAME).value = date != null ? date.toString() : "";
                fields.get(TAX_PERIOD_DATE_FIELD_NAME).visible = visibleDate;

                // The code mask is off only for code "0".
                fields.get(TAX_PERIOD_CODE_FIELD_NAME).maskHelper.active = !"0".equals(resultTaxPeriodCode);
                fields.get(TAX_PERIOD_PARAM_DICT_FIELD_NAME).visible = true;
                fields.get(CUSTOMS_OFFICE_CODE_FIELD_NAME).visible = false;

                break;
            // Tax type "2" hides the period dictionary and shows the office code, seeded from
            // param1 as written by setTaxParamByCustomsOfficeCode.
            case "2":
                fields.get(TAX_PERIOD_CODE_FIELD_NAME).maskHelper.active = false;
                fields.get(TAX_PERIOD_PARAM_DICT_FIELD_NAME).visible = false;

                fields.get(CUSTOMS_OFFICE_CODE_FIELD_NAME).value = taxPeriodParam1;
                fields.get(CUSTOMS_OFFICE_CODE_FIELD_NAME).visible = true;
                break;
        }

        ((GroupedFieldsAdapter)recyclerView.getAdapter()).rebuildGroups();
    }

    /**
     * Shows the ground field's button according to p_2.J for the current customer and
     * ZHKU_PAYMENT.
     */
    public void setupZHKUBtnVisibility() {

        final TaggedHolder taggedHolder = TaggedHolder.getInstance();
        final String customerId = AccountUtils.getCurrentCustomerId();
        // ensureLoaded runs before payload is read, so the cast and call see loaded data.
        taggedHolder.ensureLoaded();
        final boolean hasRight = ((p_2) taggedHolder.payload).J(
                customerId,
                NotificationKind.ZHKU_PAYMENT
        );

        Map<String, FormField> fields = ((FieldsAdapter)recyclerView.getAdapter()).getFieldMap();
        fields.get(GROUND_FIELD_NAME).buttonVisible = hasRight;
    }

    /**
     * Stores the number given by the host and refreshes the whole list.
     */
    @Override
    public void updateDocumentNumber(String data) {

        Map<String, FormField> fields = ((FieldsAdapter)recyclerView.getAdapter()).getFieldMap();
        fields.get(DOCUMENT_NUMBER_FIELD_NAME).value = data;

        recyclerView.getAdapter().notifyDataSetChanged();
    }

    /**
     * Public entry that recalculates from the percent and lets the ground be rewritten.
     */
    public void calcNDS() {
        calcNDSAndFillFields(false, true);
    }

    /**
     * Puts the new NDS sentence into the ground. Without a trailing "\n<...>" block, old matches
     * are removed and the sentence goes where the first match began (or at the end); with such a
     * block, a match is replaced in place, or the sentence goes just before the block.
     */
    private String buildGround(String ground, String modifierGround) {
        // The alternative pattern is chosen when the ground contains the localized without-NDS
        // text, so switching NDS type replaces that sentence too.
        String groundPatternStr = ground.contains(
                Localization.getLocalizedString(
                        recyclerView.getContext(),
                        StringIds.paymentGroundWithoutNds
                )) ? NDSALT_STRING_REGEX : NDS_STRING_REGEX;

        Pattern groundPattern = Pattern.compile(groundPatternStr);
        Matcher groundMatcher = groundPattern.matcher(ground);
        // The block counts only when the ground contains "\n<" and ends with ">".
        boolean hasDefaultGroundPrefix = ground.contains("\n<") && ground.endsWith(">");

        StringBuilder builder;
        int startPrefixIdx;

        // The first match's start is still valid after removal, since the text before it does not
        // change: "Goods" with no match gets the sentence appended at index 5.
        if (!hasDefaultGroundPrefix) {
            int ndsStrIdx;

            if (groundMatcher.find()) {
                ndsStrIdx = groundMatcher.start();
            } else {
                ndsStrIdx = ground.length();
            }

            // Every match is removed, not just the first, so duplicate NDS sentences collapse into
            // the one inserted.
            String groundWithoutNDS = groundMatcher.replaceAll("");
            builder = new StringBuilder(groundWithoutNDS);
            startPrefixIdx = ndsStrIdx;
        }
        else {
            // modifierGround is passed as a regex replacement string here, unlike the insert
            // paths.
            if (groundMatcher.find()) {
                return ground.replaceAll(groundPatternStr, modifierGround);
            }

            builder = new StringBuilder(ground);
            // The sentence goes before the block, so the "\n<...>" text stays at the end of the
            // ground.
            startPrefixIdx = builder.indexOf(
                    "\n<"
            );
        }

        builder.insert(startPrefixIdx, modifierGround);

        return builder.toString();
    }

    /**
     * Splits the ';'-separated prefix setting on each call and tests the account with startsWith;
     * an empty setting always gives false.
     */
    private boolean isReceiverAccountHasPrefix(String receiverAccount, String RAS_AS_PREFIXES) {
        Set<String> prefixes;
        if (!TextUtils.isEmpty(RAS_AS_PREFIXES)) {
            String[] prefixArray = RAS_AS_PREFIXES.split(";");
            prefixes = new HashSet<>(prefixArray.length);
            Collections.addAll(prefixes, prefixArray);
        } else
            prefixes = Collections.emptySet();

        if (!prefixes.isEmpty()) {
            for (String prefix: prefixes) {
                if (receiverAccount.startsWith(prefix)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Unpacks a closed picker's bundle into dictionaryCallback's arguments; DictionaryItemData
     * must be a ContentValues.
     */
    private void onDictionaryItemChosen(Bundle data) {
        dictionaryCallback(
                data.getString("DictionaryName"),
                data.getString("FieldName"),

                (ContentValues)data.getParcelable("DictionaryItemData"));
    }

    /**
     * True from showTooBigNDSAlert until the tooltip is confirmed.
     */
    public boolean isNDSMessageDialogShowing() {
        return isNDSMessageDialogShowing;
    }

    /**
     * The amount changes the non-resident checks, so payer rules are re-run without reloading the
     * KPP.
     */
    public void onAmountLostFocus() {
        setupPayer(false);
    }

    /**
     * A picker closed without a choice only refreshes and redraws its field, leaving the value
     * unchanged.
     */
    @Override
    public void onDictionaryDismissed(Bundle data) {
        Map<String, FormField> fields = ((FieldsAdapter)recyclerView.getAdapter()).getFieldMap();
        String name = data.getString("FieldName");
        fields.get(name).refresh();
        ((GroupedFieldsAdapter)recyclerView.getAdapter()).updateField(fields.get(name));
    }

    /**
     * Starts the traffic-light check on leaving the INN field, if the INN changed and the customer
     * has the right.
     */
    public void onReceiverINNLostFocus() {
        checkReceiverINNIfNeeded();
    }

    /**
     * Supplies the INN that setupPayerINN restores whenever the field becomes read-only.
     */
    public void setOriginalPayerINN(String value) {
        originalPayerINN = value;
    }

    /**
     * Applies template-name visibility and takes the first snapshot, which onTemplateNameLostFocus
     * needs before it can run.
     */
    public void setupTemplateName() {
        onAddAsTemplateStateChange();

        saveTemplateName();
    }
}
