/*
 * Shared helpers for banking document screens. They map document type codes, format kinds and
 * categories to localized titles, input masks and hints. They filter the current customer's
 * accounts and branches by rights and Bundle flags, and build the lists of document types a
 * customer may create or cancel. Most methods read global state through MBSClient.instance (its
 * notificationController, the registry cast from d_3, pushManager settings) and the TaggedHolder
 * rights, so they expect the client to be loaded first. Mask formatting chains getInputMask,
 * getMaskCharacter and isMaskPositionEditable inside formatByMask. The doc-type builders feed each
 * other: getAvailableDocTypesToBank starts from getDocTypesFor and consults
 * getAvailableDocTypesForCustomer.
 */
package app.action;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.media.session.e_2;
import android.support.v4.media.session.p_2;
import android.text.TextUtils;
import android.util.Pair;

import androidx.appcompat.widget.y_2;

import app.banking.AccountRegistry;
import app.banking.ConfigKey;
import app.banking.DocumentFields;
import app.banking.FormatType;
import app.banking.MenuSection;
import app.banking.OperationType;
import app.banking.PartyType;
import app.banking.Totals;
import app.banking.TransferDirection;
import app.bank.response.PickerFactory;
import app.bank.response.TaggedHolder;
import app.dialogs.ThemeUtils;
import app.dialogs.ViewUtils;
import app.resources2.DimenIds;
import app.resources2.DrawableIds;
import app.resources2.StringIds;
import app.dalrelix.Localization;
import util.ValueParser;

import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.screen.model.docs.settings.LocalizationResponse;
import com.valritix.mbcphone.structures.Account;
import com.valritix.mbcphone.structures.BasePayDocument;
import com.valritix.mbcphone.structures.BaseStructure;
import com.valritix.mbcphone.structures.Branch;
import com.valritix.mbcphone.structures.CorpCard;
import com.valritix.mbcphone.structures.CorrAccount;
import com.valritix.mbcphone.structures.CurConversion;
import com.valritix.mbcphone.structures.CurTransfer;
import com.valritix.mbcphone.structures.Currency;
import com.valritix.mbcphone.structures.Customer;
import com.valritix.mbcphone.structures.DocumentAttachment;
import com.valritix.mbcphone.structures.Errors;
import com.valritix.mbcphone.structures.ExchangeAccount;
import com.valritix.mbcphone.structures.ExchangeDealParams;
import com.valritix.mbcphone.structures.ExchangeDealType;
import com.valritix.mbcphone.structures.FilterStatement$Statement;
import com.valritix.mbcphone.structures.FunctionalitySettings;
import com.valritix.mbcphone.structures.NDSCalculationType;
import com.valritix.mbcphone.structures.OneTimeServiceType;
import com.valritix.mbcphone.structures.PaySendType;
import com.valritix.mbcphone.structures.PaymentOrder;
import com.valritix.mbcphone.structures.ReferenceParams;
import com.valritix.mbcphone.widget.fields.model.AttachmentItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.regex.Pattern;

public abstract class DocumentUtils2 {
    /**
     * Case-insensitive from the inline (?i) onward. It matches text that starts with "{VO" and
     * captures up to the last closing brace in group 1, because .* is greedy. For "{VO61140}Rent"
     * the group is "{VO61140}"; for "{VO1}a}b" it stretches to "{VO1}a}".
     */
    public static final Pattern VO_CODE_PATTERN = Pattern.compile("^(?i)(\\{VO.*\\})");
    /**
     * A public mutable array that sendableDocTypes refers to as the same object, so writing into
     * either one changes both. Its codes are the petition-style types that getDocTypesFor and
     * getAvailableDocTypesForCustomer add when the matching rights are present.
     */
    public static final String[] PETITION_DOC_TYPES = {"CorpCardNew", "CorpCardBlock", "CorpCardUnblock", "CorpCardReissue",
            "CorpCardAbroadOperReq", "NewDepositPetition", "MinBalance", "CreditApplication", "CreditTerms",
            "AdditionalAcc", "DocFromBank", "ServiceConnection", "TariffConnection", "SystemFastPayQR", "SystemFastPay",
            "SystemFastPayBack", "ReferenceRequest", "OneTimeService"};
    /**
     * The VO code pattern under the names the payment forms read it by: the "{VO...}" prefix of a
     * payment ground.
     */
    public static final Pattern voTemplatePattern = VO_CODE_PATTERN;
    /**
     * This and the next field are further names for the very same Pattern instance as
     * VO_CODE_PATTERN, not separate compilations.
     */
    public static final Pattern GROUND_PREFIX_PATTERN = VO_CODE_PATTERN;
    public static final Pattern pattern = VO_CODE_PATTERN;
    /**
     * The petition types, which the documents-to-bank tabs leave out.
     */
    public static final String[] sendableDocTypes = PETITION_DOC_TYPES;
    /**
     * Accepts an optional "+7" followed by exactly ten digits and nothing else. "+79161234567" and
     * "9161234567" match; "89161234567" has eleven digits without the plus and fails.
     */
    public static final Pattern PHONE_PATTERN = Pattern.compile("^(\\+7)?\\d{10}$");
    public static final Pattern ZERO_PATTERN = Pattern.compile("^0|00$");
    /** ZERO_PATTERN under the name the payment form checks DocDateParam by: "0" or "00" instead of a date. */
    public static final Pattern docDateParamPattern = ZERO_PATTERN;
    /**
     * The fully masked form produced by formatByMask for FormatType.PHONE, e.g. "+7 (916)
     * 123-45-67". Groups 2 to 5 hold the area code and the three number parts.
     */
    public static Pattern phoneMaskPattern = Pattern.compile("^(\\+7) \\(([0-9]{3})\\) ([0-9]{3})-([0-9]{2})-([0-9]{2})$");
    /**
     * Describes the intermediate states of typing a phone: bare digits up to ten, "7" plus up to
     * ten digits, "+7", and each growing stage of the "+7 (XXX) XXX-XX-XX" mask. This lets partial
     * input pass while the user is still typing. Not reassigned in this class, though the field is
     * not final.
     */
    public static Pattern phoneInputPattern = Pattern.compile("^|[0-9]{0,10}|7[0-9]{0,10}|\\+7[0-9]{0,10}|\\+{0,1}|\\+7 |\\+7 \\([0-9]{0,10}|\\+7 \\([0-9]{3}\\)[0-9]{0,7}|\\+7 \\([0-9]{3}\\) [0-9]{0,7}|\\+7 \\([0-9]{3}\\) [0-9]{3}-[0-9]{0,4}|\\+7 \\([0-9]{3}\\) [0-9]{3}-[0-9]{2}-[0-9]{0,2}$");
    /**
     * Matches the complete ANY_PHONE mask "+_(___)_______": one country digit, a three-digit code
     * in parentheses, then seven digits. For example "+1(212)5551234".
     */
    public static Pattern anyPhoneMaskPattern = Pattern.compile("^\\+([0-9])\\(([0-9]{3})\\)([0-9]{7})$");
    /**
     * The partial-input counterpart of anyPhoneMaskPattern. It allows up to eleven digits with or
     * without "+", and each stage of the "+X(XXX)XXXXXXX" mask as it grows.
     */
    public static Pattern anyPhoneInputPattern = Pattern.compile("^|[0-9]{0,11}|\\+[0-9]{0,11}|\\+[0-9]\\([0-9]{0,11}|\\+[0-9]\\([0-9]{3}\\)[0-9]{0,7}$");

    /**
     * Joins the message field of each element with "\n" between entries and no trailing separator,
     * so [A, B] gives "A\nB". A null list gives "". Each element is cast to Errors, so any other
     * type throws ClassCastException. See joinErrorMessages for the same join over codes.
     */
    public static String joinErrorTexts(ArrayList errors) {
        StringBuilder sb = new StringBuilder();

        if (errors != null) {
            Iterator iter = errors.iterator();
            while (iter.hasNext()) {
                Errors err = (Errors)iter.next();

                if (sb.length() > 0)
                    sb.append("\n");
                sb.append(err.message);
            }
        }

        return sb.toString();
    }

    /**
     * The bankId argument is a BankRecordID filter. The current customer's record filter from
     * buildBankRecordStatement goes first and is skipped when that customer is unknown. The
     * empty-or-null bankId filter is skipped as well, so with both missing m receives an empty
     * list. The result of m for "OccDealType" is cast straight to ExchangeDealType.
     */
    public static ExchangeDealType getOccDealType(String bankId) {
        String selectedBankId = AccountUtils.getCurrentCustomerId();
        List params = new ArrayList();
        FilterStatement$Statement bankFilter = DocumentUtils2.buildBankRecordStatement(selectedBankId);
        if (bankFilter != null)
            params.add(bankFilter);
        if (!TextUtils.isEmpty(bankId))
            params.add(new FilterStatement$Statement("BankRecordID", bankId));
        return (ExchangeDealType) MBSClient.instance.notificationController.m("OccDealType", params);
    }

    /**
     * Picks a hint string resource by the deal type's rate kind. resId stays 0 for any rate type
     * without a case, and that yields "" instead of a lookup. A null dealType throws on the
     * switch.
     */
    public static String getExchangeRateHint(ExchangeDealType dealType, String dealDate, String dealId, PartyType dealSide) {
        MBSClient client = MBSClient.instance;
        int resId = 0;

        switch (dealType.rateType) {
            case RATE_FROM_DICTIONARY: {
                // The "specify accounts" hint wins whenever the deal is incomplete: an empty date,
                // an empty id, or the OTHER side. Only when all three are set does it fall back to
                // "data not available".
                boolean dealNotSelected = TextUtils.isEmpty(dealDate) || TextUtils.isEmpty(dealId) || (dealSide == PartyType.OTHER);
                resId = dealNotSelected ? StringIds.exchangeRateHintSpecifyAccounts : StringIds.exchangeRateHintDataNotAvailable;
                break;
            }
            case BANK_RATE: {
                // For bank-rate deals, isCommentRequired alone decides whether the user is told a
                // rate may be given in the comment or that only the bank rate applies.
                boolean canSpecifyRate = dealType.isCommentRequired;
                resId = canSpecifyRate ? StringIds.exchangeRateHintCanSpecifyInComment : StringIds.exchangeRateHintBankOnly;
                break;
            }
            case SMART_FX: {
                resId = StringIds.exchangeRateHintSmartFX;
                break;
            }
            default:
                break;
        }

        return (resId == 0) ? "" : Localization.getLocalizedString(client, resId);
    }

    /**
     * Upper-cases the text and resolves the PartyType constant of that name, so "other" gives
     * PartyType.OTHER. A null argument (NPE on toUpperCase) and an unknown name
     * (IllegalArgumentException) are both swallowed, and the result is null.
     */
    public static PartyType parseCurrency(String currencyStr) {
        try {
            return PartyType.valueOf(currencyStr.toUpperCase());
        } catch (Exception e) {
            // ignore
        }

        return null;
    }

    /**
     * Only the four codes CARD1, CARD2, CARD11 and CARD12 have a description, and the match is
     * case-sensitive. An empty or any other code returns "" without touching Localization.
     */
    public static String getFilingDescription(Context ctx, String type) {
        if (TextUtils.isEmpty(type))
            return "";

        int resId = 0;

        switch (type) {
            case "CARD1":
                resId = StringIds.filingDesc1;
                break;
            case "CARD2":
                resId = StringIds.filingDesc2;
                break;
            case "CARD11":
                resId = StringIds.filingDesc11;
                break;
            case "CARD12":
                resId = StringIds.filingDesc12;
                break;
            default:
                return "";
        }

        return Localization.getLocalizedString(ctx, resId);
    }

    /**
     * Same four codes as getFilingDescription, mapped to short type labels; unmatched or empty
     * input gives "".
     */
    public static String getFilingType(Context ctx, String type) {
        if (TextUtils.isEmpty(type))
            return "";

        int resId = 0;

        switch (type) {
            case "CARD1":
                resId = StringIds.filingType1;
                break;
            case "CARD2":
                resId = StringIds.filingType2;
                break;
            case "CARD11":
                resId = StringIds.filingType11;
                break;
            case "CARD12":
                resId = StringIds.filingType12;
                break;
            default:
                return "";
        }

        return Localization.getLocalizedString(ctx, resId);
    }

    /**
     * Queries "CorrAccounts" through n with a single BIC filter and takes only the first record. A
     * null or empty result gives "" rather than null.
     */
    public static String getCorrAccountByBic(String bic) {
        List params = new ArrayList();
        params.add(new FilterStatement$Statement("BIC", bic));
        ArrayList arr = MBSClient.instance.notificationController.n("CorrAccounts", params);
        // The element is cast to CorrAccount, so the list returned for "CorrAccounts" must hold
        // that type.
        return (arr == null || arr.isEmpty())? "" : ((CorrAccount)arr.get(0)).accountNumber;
    }

    /**
     * Strips every space, then groups the digits in fours, but never leaves a lone group on the
     * last character. "1234567890123456" becomes "1234 5678 9012 3456". With 17 digits the last
     * three characters stay joined as "34567", and "12345" stays "12345". Null and empty input are
     * returned unchanged.
     */
    public static String formatCardNumber(String cardNumber) {
        if (TextUtils.isEmpty(cardNumber)) {
            return cardNumber;
        } else {
            if (cardNumber.contains(" ")) {
                cardNumber = cardNumber.replaceAll(" ", "");
            }

            if (cardNumber.length() < 4) {
                return cardNumber;
            } else {
                StringBuilder formattedCardNumber = new StringBuilder(cardNumber);
                int index = 4;

                // After each insert the string is one longer, so index moves by 5 (four characters
                // plus the new space). A space is inserted only when more than one character
                // follows the split point. For 16 digits the inserts happen at 4, 9 and 14, and
                // the loop ends at 19.
                while (index < formattedCardNumber.length()) {
                    if (formattedCardNumber.length() > index + 1) {
                        formattedCardNumber.insert(index, " ");
                        // 4 цифры плюс вставленный пробел
                        index += 5;
                    } else {
                        break;
                    }
                }

                return formattedCardNumber.toString();
            }
        }
    }

    /**
     * In each mask '_' marks an input slot and every other character is a fixed separator.
     * formatByMask and isMaskPositionEditable rely on exactly this convention. Formats without a
     * case return null, and a null fmtType throws on the switch.
     */
    public static String getInputMask(FormatType fmtType) {
        String mask = null;

        switch (fmtType) {
            case PHONE:
                mask = "+7 (___) ___-__-__";
                break;

            case ANY_PHONE:
                mask = "+_(___)_______";
                break;
            case ACCOUNT:
                mask = "_____ ___ _ ___________";
                break;

            case ACCOUNT_RUR:
                mask = "_____ 810 _ ___________";
                break;

            case ZHKU_DOCUMENT_ID:
                mask = "__________-__-____";
                break;
            case ZHKU_ID:
                mask = "__________-__";
                break;
            case ZHKU_ACCOUNT:
                mask = "__________";
                break;
            case ZHKU_PLACEMENT_ID:
                mask = "________-____-____-____-____________";
                break;

            case DATE:
                mask = "__.__.____";
                break;

            default:
                mask = null;
                break;
        }

        return mask;
    }

    /**
     * Months 1 to 11 map directly. Every other value, including 0, 13 and negatives, falls through
     * to the December string.
     */
    public static String getMonthName(Context ctx, int month) {
        int id = 0;

        switch (month) {
            case 1:
                id = StringIds.month01;
                break;
            case 2:
                id = StringIds.month02;
                break;
            case 3:
                id = StringIds.month03;
                break;
            case 4:
                id = StringIds.month04;
                break;
            case 5:
                id = StringIds.month05;
                break;
            case 6:
                id = StringIds.month06;
                break;
            case 7:
                id = StringIds.month07;
                break;
            case 8:
                id = StringIds.month08;
                break;
            case 9:
                id = StringIds.month09;
                break;
            case 10:
                id = StringIds.month10;
                break;
            case 11:
                id = StringIds.month11;
                break;
            default:
                id = StringIds.month12;
                break;
        }

        return Localization.getLocalizedString(ctx, id);
    }

    /**
     * Only cancellation requests, payment orders, currency transfers and online conversions have a
     * title here; empty or other types give "".
     */
    public static String getCancelDocumentTitle(Context context, String docType) {
        if (TextUtils.isEmpty(docType))
            return "";

        int resId = 0;

        switch (docType) {
            case "CancellationRequest": {
                resId = StringIds.cancelDocument;
                break;
            }
            case "PaymentOrder": {
                resId = StringIds.paymentOrder;
                break;
            }
            case "CurTransfer": {
                resId = StringIds.curTransfer;
                break;
            }
            case "OnlineCurConv": {
                resId = StringIds.curConversionTitle;
                break;
            }
            default:
                return "";
        }

        return Localization.getLocalizedString(context, resId);
    }

    /**
     * With an empty systemName the lookup is by the numeric "Type" column, converted to text;
     * otherwise it is by "SystemName", and type is ignored entirely.
     */
    public static NDSCalculationType getNdsCalculationType(int type, String systemName) {
        y_2 nc = MBSClient.instance.notificationController;

        return (NDSCalculationType) (TextUtils.isEmpty(systemName)?
                nc.l("NDSCalculationType", "Type", String.valueOf(type))
                :
                nc.l("NDSCalculationType", "SystemName", systemName)
        );
    }

    /**
     * Starts from 0.0, so unrecognised types report zero, not null. Each cast assumes the object's
     * class matches its type string: PaymentOrder reads its amount field, CurTransfer reads
     * AmountTrans, and OnlineCurConv parses AmountDebet.
     */
    public static Double getDocumentAmount(BasePayDocument doc) {
        Double amount = 0D;

        switch (doc.getDocumentType()) {
            case "PaymentOrder": {
                amount = ((PaymentOrder)doc).amount;
                break;
            }
            case "CurTransfer": {
                amount = ((CurTransfer) doc).getAmount("AmountTrans");
                break;
            }
            case "OnlineCurConv": {
                amount = ((CurConversion) doc).parseAmount("AmountDebet");
                break;
            }
            default:
                break;
        }

        return amount;
    }

    /**
     * Payment orders always report the default currency's numeric code without reading the
     * document. Transfers and conversions read the named field, and other types give "".
     */
    public static String getDocumentCurrencyCode(BasePayDocument doc) {
        String field = null;

        switch (doc.getDocumentType()) {
            case "PaymentOrder": {
                // Returns directly, skipping the getStringValue call at the end of the method.
                return Currency.defaultCurrency.numericCode;
            }
            case "CurTransfer": {
                field = "CurrTransCode";
                break;
            }
            case "OnlineCurConv": {
                field = "CurrCodeDebet";
                break;
            }
            default: {
                return "";
            }
        }

        return doc.getStringValue(field);
    }

    /**
     * Reads the SMS length setting from the "SMSCrypto" section. Missing settings pass null on to
     * a_2.C, with 1 as its first argument.
     */
    public static int getSmsAuthLength() {
        FunctionalitySettings config = MBSClient.instance.pushManager.getFunctionalitySettings();
        String val = (config == null)? null : config.getSetting("SMSCrypto", ConfigKey.SMS_AUTH_SMS_LENGTH.toString());

        return org.spongycastle.asn1.cmc.a_2.C(1, val);
    }

    /**
     * Same lookup as getSmsAuthLength for the password lifetime key, with 0 as the first argument
     * to a_2.C.
     */
    public static int getSmsPassTimeToLive() {
        FunctionalitySettings config = MBSClient.instance.pushManager.getFunctionalitySettings();
        String val = (config == null)? null : config.getSetting("SMSCrypto", ConfigKey.SMS_PASS_TIME_TO_LIVE.toString());

        return org.spongycastle.asn1.cmc.a_2.C(0, val);
    }

    /**
     * Unlike getDocTypeFullTitle, an unknown type returns null, and a null docType throws on the
     * string switch. For PaymentOrder and CurTransfer it uses different resources from that
     * method.
     */
    public static String getDocTypeTitle(Context context, String docType) {
        int resId = 0;

        switch (docType) {
            case "ServiceConnection": {
                resId = StringIds.enableServicePetitionFullTitle;
                break;
            }
            case "TariffConnection": {
                resId = StringIds.enableTariffPetitionFullTitle;
                break;
            }
            case "OneTimeService":{
                resId = StringIds.oneTimeServiceTitle;
                break;
            }
            case "CancellationRequest": {
                resId = StringIds.cancellationRequest;
                break;
            }
            case "PaymentOrder": {
                resId = StringIds.paymentOrders;
                break;
            }
            case "CurTransfer": {
                resId = StringIds.curTransfers;
                break;
            }
            case "OnlineCurConv": {
                resId = StringIds.curConversionTitle;
                break;
            }
            case "StatementOper": {
                resId = StringIds.operations;
                break;
            }
            case "Correspondent": {
                resId = StringIds.contractors;
                break;
            }
            case "Template": {
                resId = StringIds.templates;
                break;
            }
            case "FreeDocFromBank": {
                resId = StringIds.freeDocumentFromBankTitle;
                break;
            }
            case "OutgoingInvoice": {
                resId = StringIds.groupBill;
                break;
            }
            case "FreeDocToBank": {
                resId = StringIds.freeDocumentToBankTitle;
                break;
            }
            case "ActWorkComplete": {
                resId = StringIds.groupActOfAcceptance;
                break;
            }
            case "Goods": {
                resId = StringIds.groupGoods;
                break;
            }
            default:
                return null;
        }

        return Localization.getLocalizedString(context, resId);
    }

    /**
     * Returns the single separator used in the account and ZHKU masks of getInputMask: a space for
     * account masks, a hyphen for ZHKU masks. PHONE, ANY_PHONE, DATE and unmasked formats get
     * null.
     */
    public static Character getMaskCharacter(FormatType fmt) {
        char mc = 0;

        switch (fmt) {
            case ACCOUNT:
            case ACCOUNT_RUR: {
                mc = ' ';
                break;
            }
            case ZHKU_ACCOUNT:
            case ZHKU_DOCUMENT_ID:
            case ZHKU_ID:
            case ZHKU_PLACEMENT_ID: {
                mc = '-';
                break;
            }
            default:
                return null;
        }

        return mc;
    }

    /**
     * Keeps only the last four characters behind "*** ", so "40702810900000012345" gives "***
     * 2345". Null, empty, or shorter than four characters is returned as given.
     */
    public static String maskAccountTail(String s) {
        String m = s;

        if (!TextUtils.isEmpty(s) && (m.length() >= 4)) {
            m = String.format("*** %s", m.substring(m.length() - 4));
        }

        return m;
    }

    /**
     * Linear scan of the "TaxPeriodParam" options, comparing each pair's first value to id. The
     * first match's second value wins, and no match gives null. A null id never matches, because
     * equals(null) is false.
     */
    public static String getTaxPeriodValue(String id) {
        String val = null;
        ArrayList<Pair<String, String>> items = PickerFactory.buildOptions(MBSClient.instance, "TaxPeriodParam");
        for (Pair<String, String> item : items) {
            if (item.first.equals(id)) {
                val = item.second;
                break;
            }
        }

        return val;
    }

    /**
     * True only for these three exact, case-sensitive operation codes; null gives false.
     */
    public static boolean isSignOperation(String operation) {
        return "VERIFY_SIGN".equals(operation) || "DOCUMENT_FORWARD".equals(operation) || "PRINT_FORM".equals(operation);
    }

    /**
     * Casts the registry stored in d_3 to AccountRegistry and reports isX64 of its bankCard.
     */
    public static boolean isVerifiedByBank() {
        return ((AccountRegistry) MBSClient.instance.notificationController.d_3).bankCard.isX64();
    }

    /**
     * A card counts as digital only when its IsDigital id value is exactly 1. The category name
     * then comes from the "CorpCard" settings section; non-digital cards get null.
     */
    public static String getDigitalCardCategory(CorpCard card) {
        boolean isDigital = card.getIdValue("IsDigital") == 1;
        return (isDigital) ? MBSClient.instance.pushManager.getFunctionalitySettings().getSetting("CorpCard", ConfigKey.CORP_CARD_CATEGORY_NAME_DIGITAL.toString()) : null;
    }

    /**
     * A configured agreement text under metaDataId takes precedence. The localized resource is
     * used only when the setting is null or empty. Either text is then wrapped in the shared
     * sign-agreement template.
     */
    public static String getSignAgreementText(String metaDataId, ConfigKey agreementKey, int agreementResId) {
        String agreementText = MBSClient.instance.pushManager.getFunctionalitySettings().getSetting(metaDataId, agreementKey.toString());
        if (TextUtils.isEmpty(agreementText)) {
            agreementText = Localization.getLocalizedString(MBSClient.instance, agreementResId);
        }

        return Localization.getLocalizedFormat(MBSClient.instance, StringIds.docSignAgreementTextTmpl, agreementText);
    }

    /**
     * Narrows the customer's accounts in two passes. First ar.filterAccounts applies bank,
     * currency, excluded statuses and explicit ids from the flags. Then the loop drops accounts
     * that fail the rights, type-name and branch checks. Every check is combined with AND. A null
     * flags Bundle means no narrowing beyond the current customer and the advanced-right check.
     */
    public static ArrayList filterAccounts(AccountRegistry ar, Bundle flags) {
        // A present key holding null yields "" from getString, not null, so it does not fall back
        // to the current customer.
        String selectedBankId = (flags != null) && flags.containsKey("CustomerBankRecordId")? flags.getString("CustomerBankRecordId", "") : null;
        if (selectedBankId == null)
            selectedBankId = AccountUtils.getCurrentCustomerId();

        String[] argCurrencies = (flags != null) && flags.containsKey("CurrenciesCodes")? flags.getStringArray("CurrenciesCodes") : null;
        int[] argStatuses = (flags != null) && flags.containsKey("EXCLUDE_STATUSES")? flags.getIntArray("EXCLUDE_STATUSES") : null;
        // A single AccountID takes precedence over the AccountsIds array; when neither key is
        // present the array lookup yields null.
        int[] accountIds = (flags == null)? null : (flags.containsKey("AccountID"))? new int[] {flags.getInt("AccountID")} : flags.getIntArray("AccountsIds");

        ArrayList accounts = ar.filterAccounts(selectedBankId, argCurrencies, argStatuses, accountIds);

        boolean needInfoAcc = (flags != null) && flags.getBoolean("NEED_INFO_ACCOUNTS", false);
        boolean needCorpCardRight = (flags != null) && flags.getBoolean("ONLY_WITH_CORP_CARDS_LICENSE", false);

        // Both filter arrays are sorted because Arrays.binarySearch below gives defined results
        // only on sorted input.
        String[] accTypeNamesToFilter = (flags != null)? flags.getStringArray("ACCOUNTS_TYPES_NAMES") : null;
        if (accTypeNamesToFilter != null)
            Arrays.sort(accTypeNamesToFilter);

        String[] branchIdsToFilter = (flags != null) && flags.containsKey("BRANCHES_IDS")? flags.getStringArray("BRANCHES_IDS") : null;
        if (branchIdsToFilter != null)
            Arrays.sort(branchIdsToFilter);

        //фильтрация счетов по правам, типу и бранчу, к которому привязан счет
        ListIterator iter = accounts.listIterator();
        boolean needFilter;
        while (iter.hasNext()) {
            Account acc = (Account) iter.next();
            // Type names are compared lower-cased, so ACCOUNTS_TYPES_NAMES entries must already be
            // lower-case to match. A null bankName compares as "".
            String accTypeName = acc.bankName != null ? acc.bankName.toLowerCase() : "";

            TaggedHolder th = TaggedHolder.getInstance();
            // needInfoAcc keeps an account even without the advanced right, though the later card,
            // type and branch checks still apply.
            needFilter = th.hasAdvancedRight(acc.description, acc.comment) || needInfoAcc;

            if (needFilter && needCorpCardRight) {
                needFilter = th.hasCorpCardsRight(acc.description, acc.comment) || th.hasDigitalCardsRight(acc.description, acc.comment);
            }


            // binarySearch returns a non-negative index on a hit, so "> -1" means the name is
            // present.
            if (needFilter && (accTypeNamesToFilter != null))
                needFilter = Arrays.binarySearch(accTypeNamesToFilter, accTypeName) > -1;

            // The branch filter matches the account's comment field against BRANCHES_IDS, the key
            // that buildOneTimeServiceArgs and buildReferenceArgs fill.
            if (needFilter && (branchIdsToFilter != null))
                needFilter = Arrays.binarySearch(branchIdsToFilter, acc.comment) > -1;

            // Removal goes through the ListIterator, so the list returned by ar.filterAccounts is
            // narrowed in place and then returned.
            if (!needFilter)
                iter.remove();
        }

        return accounts;
    }
    /**
     * Returns true for exactly the formats that have a non-null mask in getInputMask, PHONE and
     * ANY_PHONE included. Adding a mask there means adding its format here.
     */
    public static boolean isDateOrAccountType(FormatType fmtType) {
        boolean isDate = false;

        switch (fmtType) {
            case ACCOUNT:
            case ZHKU_DOCUMENT_ID:
            case ZHKU_ID:
            case ZHKU_ACCOUNT:
            case ZHKU_PLACEMENT_ID:
            case DATE:
            case PHONE:
            case ANY_PHONE:
            case ACCOUNT_RUR:
                isDate = true;
                break;
            default:
                break;
        }

        return isDate;
    }

    /**
     * The setting is read from the "DocFromBank" section with "1" passed to e_2.v, and the answer
     * is negated.
     */
    public static boolean isDocFromBankManualInputAllowed() {
        FunctionalitySettings config = MBSClient.instance.pushManager.getFunctionalitySettings();
        return !e_2.v(ConfigKey.DOC_FROM_BANK_CONTRACT_MANUAL_INPUT, config, "DocFromBank", "1");
    }

    /**
     * Returns the customer's branches narrowed by the flags, every check combined with AND. An
     * unknown customer gives a new empty list. For a known customer it iterates customer.items
     * itself, not a copy, so removals act on that list.
     */
    public static List filterBranches(AccountRegistry ar, Bundle flags) {
        // Unlike filterAccounts, a present key is read without a default, so a stored null passes
        // on as the bank id.
        String selectedBankId = (flags != null) && flags.containsKey("CustomerBankRecordId")? flags.getString("CustomerBankRecordId") : AccountUtils.getCurrentCustomerId();

        Customer customer = ar.findCustomer(selectedBankId);
        List<Branch> branches;
        boolean checkRightAdvanced = (flags != null) && flags.getBoolean("OnlyBranchesWithLicenseAdvanced", false);
        boolean checkRightToBank = (flags != null) && flags.getBoolean("OnlyBranchesWithLicenseToBank", false);
        boolean checkRightCorpCards = (flags != null) && flags.getBoolean("ONLY_WITH_CORP_CARDS_LICENSE", false);
        boolean checkRightReference = (flags != null) && flags.getBoolean("onlyWithReferencesLicense", false);
        boolean checkRightOneTimeService = (flags != null) && flags.getBoolean("onlyWithOneTimeServiceLicense", false);

        List<String> ids = (flags != null)? flags.getStringArrayList("BankRecordIDs") : null;

        boolean needFilter;
        if (customer != null) {
            branches = customer.items;
        } else {
            branches = new ArrayList<>(0);
        }

        ListIterator iter = branches.listIterator();
        TaggedHolder ts = TaggedHolder.getInstance();
        while (iter.hasNext()) {
            Branch branch = (Branch) iter.next();
            // With no advanced-right flag every branch starts as kept; each later check runs only
            // while the branch is still kept.
            needFilter = (!checkRightAdvanced || ts.hasAdvancedRight(selectedBankId, branch.bankRecordId));

            // ensureProvider is called before payload is cast to p_2 and asked via H about the
            // free-document-to-bank section.
            if (needFilter && checkRightToBank) {
                ts.ensureProvider();
                needFilter = ((p_2) ts.payload).H(selectedBankId, branch.bankRecordId, MenuSection.FREE_DOC_TO_BANK);
            }

            if (needFilter && checkRightCorpCards)
                needFilter = ts.hasCorpCardsRight(selectedBankId, branch.bankRecordId) || ts.hasDigitalCardsRight(selectedBankId, branch.bankRecordId);

            if (needFilter && checkRightReference)
                needFilter = ts.hasReferencesRight(selectedBankId, branch.bankRecordId);

            if (needFilter && checkRightOneTimeService)
                needFilter = ts.hasOneTimeServiceRight(selectedBankId, branch.bankRecordId);

            // A null BankRecordIDs list disables this check, but an empty list removes every
            // branch.
            if (needFilter && (ids != null))
                needFilter = ids.contains(branch.bankRecordId);

            if (!needFilter)
                iter.remove();
        }

        return branches;
    }

    /**
     * Null or empty text is rejected before the regex runs; see PHONE_PATTERN for the accepted
     * shape.
     */
    public static boolean isPhoneNumber(String number) {
        return !TextUtils.isEmpty(number) && PHONE_PATTERN.matcher(number).matches();
    }

    /**
     * An empty id or an id without a matching customer both give null. Callers such as
     * getOccDealType then omit the bank filter instead of sending one.
     */
    public static FilterStatement$Statement buildBankRecordStatement(String selectedBankId) {
        if (TextUtils.isEmpty(selectedBankId))
            return null;

        BaseStructure structure = ((AccountRegistry)MBSClient.instance.notificationController.d_3).findCustomer(selectedBankId);
        // The statement is built from the customer's numeric recordId as text, using the
        // one-argument constructor.
        return (structure == null)? null : new FilterStatement$Statement(String.valueOf(structure.recordId));
    }

    /**
     * Returns null until the client reports ready. Otherwise it tries the record flagged
     * IsDefault, only when nc.w() is true, before any lookup by document type.
     */
    public static PaySendType getPaySendType(String docType) {
        if (!MBSClient.instance.isReady())
            return null;

        y_2 nc = MBSClient.instance.notificationController;

        PaySendType type = (!nc.w())? null : (PaySendType) nc.l("PaySendType", "IsDefault", "1");

        // The per-type lookup runs only when no default was found and docType is not empty.
        if (type == null && !TextUtils.isEmpty(docType)) {
            type = nc.getSendType(docType);
        }

        return type;
    }

    /**
     * Only the exact field name "Account" gets the account-specific label; every other name,
     * including null, gets the generic "not specified" text.
     */
    public static String getAccountNotSelectedLabel(String fieldName) {
        int resId = ("Account".equals(fieldName))? StringIds.accountNotSelected : StringIds.dictItemNotSpecified;
        return Localization.getLocalizedString(MBSClient.instance, resId);
    }

    /**
     * Covers the petition and payment codes with their full titles; empty or unknown codes give
     * "".
     */
    public static String getDocTypeFullTitle(Context context, String docType) {
        if (TextUtils.isEmpty(docType))
            return "";

        int resId = 0;

        switch (docType) {
            case "DocFromBank": {
                resId = StringIds.docFromBankFullTitle;
                break;
            }
            case "NewDepositPetition": {
                resId = StringIds.issueDepositPetitionFullTitle;
                break;
            }
            case "CancellationRequest": {
                resId = StringIds.cancellationRequest;
                break;
            }
            case "CorpCardAbroadOperReq": {
                resId = StringIds.usingAbroadCardPetitionFullTitle;
                break;
            }
            case "SystemFastPayQR": {
                resId = StringIds.applicationForCreationQRFullTitle;
                break;
            }
            case "CorpCardReissue": {
                resId = StringIds.reissueCorpCardPetitionFullTitle;
                break;
            }
            case "CorpCardNew": {
                resId = StringIds.issueCorpCardPetitionTitle;
                break;
            }
            case "ReferenceRequest": {
                resId = StringIds.referencePetitionTitle;
                break;
            }
            case "PaymentOrder": {
                resId = StringIds.paymentOrder;
                break;
            }
            case "CurTransfer": {
                resId = StringIds.curTransfer;
                break;
            }
            case "SystemFastPayBack": {
                resId = StringIds.refundViaSbp;
                break;
            }
            case "ServiceConnection": {
                resId = StringIds.enableServicePetitionFullTitle;
                break;
            }
            case "TariffConnection": {
                resId = StringIds.enableTariffPetitionFullTitle;
                break;
            }
            case "MinBalance": {
                resId = StringIds.issueNSOPetitionFullTitle;
                break;
            }
            case "OneTimeService": {
                resId = StringIds.oneTimeServiceTitle;
                break;
            }
            case "OnlineCurConv": {
                resId = StringIds.curConversionTitle;
                break;
            }
            case "CreditApplication": {
                resId = StringIds.issueCreditPetitionFullTitle;
                break;
            }
            case "CreditTerms": {
                resId = StringIds.termsOfCredit;
                break;
            }
            case "CorpCardBlock": {
                resId = StringIds.blockCorpCardPetitionFullTitle;
                break;
            }
            case "AdditionalAcc": {
                resId = StringIds.additionalAccountPetition;
                break;
            }
            case "SystemFastPay": {
                resId = StringIds.transferViaSbp;
                break;
            }
            case "CorpCardUnblock": {
                resId = StringIds.unblockCorpCardPetitionFullTitle;
                break;
            }
            default:
                return "";
        }

        return Localization.getLocalizedString(context, resId);
    }

    /**
     * Starts from the "MyDocsToBank" list of getDocTypesFor and removes entries that cannot be
     * offered here. Payable accounts are those of the current customer in statuses 0 and 5.
     */
    public static ArrayList<String> getAvailableDocTypesToBank() {
        boolean hasAccounts = ((AccountRegistry) MBSClient.instance.notificationController.d_3).findPayableAccounts(AccountUtils.getCurrentCustomerId(), new int[] {0, 5}).size() > 0;
        boolean hasCR = TaggedHolder.getInstance().hasAdvancedRight(AccountUtils.getCurrentCustomerId());
        TaggedHolder holder = TaggedHolder.getInstance();
        String customerId = AccountUtils.getCurrentCustomerId();
        holder.ensureProvider();
        boolean hasCancellationReqProv = ((p_2) holder.payload).I(customerId, MenuSection.CANCELLATION_REQUEST);

        ArrayList<String> items = new ArrayList<String>(Arrays.asList(DocumentUtils2.getDocTypesFor("MyDocsToBank")));

        // Currency transfers are removed unconditionally, even when getDocTypesFor added them.
        items.remove("CurTransfer");

        if (!hasAccounts) {
            items.remove("PaymentOrder");
        }
        // A cancellation request stays only when at least one cancelable type passes
        // getAvailableDocTypesForCustomer and both the advanced right and the provider section are
        // present.
        if (DocumentUtils2.getAvailableDocTypesForCustomer().length == 0 || !hasCR || !hasCancellationReqProv) {
            items.remove("CancellationRequest");
        }

        return items;
    }

    /**
     * All rights are queried before op is checked, so every call touches TaggedHolder the same
     * way. A null op throws on equals. Order of the adds sets the order of the returned array.
     */
    public static String[] getDocTypesFor(String op) {
        String customer = AccountUtils.getCurrentCustomerId();
        TaggedHolder holder = TaggedHolder.getInstance();
        holder.ensureProvider();
        boolean hasCancellationReqProv = ((p_2) holder.payload).I(customer, MenuSection.CANCELLATION_REQUEST);
        boolean hasCurTr = TaggedHolder.getInstance().hasCurTransferForAnyAccount(customer);
        boolean hasCurConv = TaggedHolder.getInstance().hasCurConversionForAnyAccount(customer)
                && TaggedHolder.getInstance().hasCurConversionDealsRight(customer);
        boolean hasCardsRight = TaggedHolder.getInstance().hasCorpCardsRight(customer);
        boolean hasDigitalCardsRight = TaggedHolder.getInstance().hasDigitalCardsRight(customer);
        boolean hasDepositRight = TaggedHolder.getInstance().hasDepositRight(customer);
        boolean hasNsoRight = TaggedHolder.getInstance().hasNsoRight(customer);
        TaggedHolder.getInstance().hasCreditsRight(customer);
        boolean canRegAccount = TaggedHolder.getInstance().hasAdditionalAccountsRight(customer);
        TaggedHolder offerHolder = TaggedHolder.getInstance();
        boolean hasOfferRight = offerHolder.hasAdvancedRight(customer) && ((p_2) offerHolder.payload).I(customer, MenuSection.OFFER);
        boolean hasTariffRight = TaggedHolder.getInstance().hasTariffsRight(customer);
        boolean hasServiceRight = TaggedHolder.getInstance().hasServiceManagementRight(customer);
        boolean hasSbpCreationQrRight = TaggedHolder.getInstance().hasSbpQrRight(customer);
        boolean hasSbpPaymentRight = TaggedHolder.getInstance().hasSbpPaymentRight(customer);
        boolean hasSbpBackPaymentRight = TaggedHolder.getInstance().hasSbpBackPaymentRight(customer);
        boolean hasReferenceRight = TaggedHolder.getInstance().hasReferencesRight(customer);
        boolean hasOneTimeSerRight = TaggedHolder.getInstance().hasServiceManagementOneTimeRight(customer);

        ArrayList<String> items = new ArrayList<>(4);

        // Only the "MyDocsToBank" key fills the create list; any other key can at most receive
        // DocFromBank below.
        if (op.equals("MyDocsToBank")) {
            if (hasCancellationReqProv) {
                items.add("CancellationRequest");
            }

            if (hasCurTr) {
                items.add("CurTransfer");
            }
            if (hasCurConv) {
                items.add("OnlineCurConv");
            }
            if (hasCardsRight || hasDigitalCardsRight) {
                items.add("CorpCardNew");
                items.add("CorpCardBlock");
                items.add("CorpCardUnblock");
                items.add("CorpCardReissue");
                items.add("CorpCardAbroadOperReq");
            }
            if (hasDepositRight) {
                items.add("NewDepositPetition");
            }
            if (hasNsoRight) {
                items.add("MinBalance");
            }
            if (canRegAccount) {
                items.add("AdditionalAcc");
            }
            if (hasTariffRight) {
                items.add("TariffConnection");
            }
            if (hasServiceRight) {
                items.add("ServiceConnection");
            }

            // Payment orders are always added for this key; getAvailableDocTypesToBank later
            // removes them when no payable account exists.
            items.add("PaymentOrder");

            if (hasSbpCreationQrRight) {
                items.add("SystemFastPayQR");
            }

            if (hasSbpPaymentRight) {
                items.add("SystemFastPay");
            }

            if (hasSbpBackPaymentRight) {
                items.add("SystemFastPayBack");
            }

            if (hasReferenceRight) {
                items.add("ReferenceRequest");
            }

            if (hasOneTimeSerRight) {
                items.add("OneTimeService");
            }
        }

        // The offer check sits outside the op branch, so DocFromBank is added for any op whenever
        // the right holds.
        if (hasOfferRight) {
            items.add("DocFromBank");
        }

        return items.toArray(new String[0]);
    }

    /**
     * Lists the types for which a cancellation request may be made, for the current customer only.
     * Each candidate must pass its right check and then addIfAvailable. A customer not found in
     * the registry throws on customer.bankRecordId.
     */
    public static String[] getAvailableDocTypesForCustomer() {
        AccountRegistry aReg = (AccountRegistry) MBSClient.instance.notificationController.d_3;

        Customer customer = aReg.findCustomer(AccountUtils.getCurrentCustomerId());

        // Only "RUR" accounts count here, with no status or id filter, whereas
        // hasRubAccountWithSbp also accepts "RUB".
        boolean hasRurAccs = !aReg.filterAccounts(customer.bankRecordId, new String[] {"RUR"}, null, null).isEmpty();

        boolean hasCurTr = TaggedHolder.getInstance().hasCurTransferForAnyAccount(customer.bankRecordId);
        boolean hasCurConv = TaggedHolder.getInstance().hasCurConversionForAnyAccount(customer.bankRecordId);

        boolean hasCardsRight = TaggedHolder.getInstance().hasCorpCardsRight(customer.bankRecordId);

        boolean hasDepositRight = TaggedHolder.getInstance().hasDepositRight(customer.bankRecordId);
        boolean hasNsoRight = TaggedHolder.getInstance().hasNsoRight(customer.bankRecordId);

        TaggedHolder.getInstance().hasCreditsRight(customer.bankRecordId);
        boolean canRegAccount = TaggedHolder.getInstance().hasAdditionalAccountsRight(customer.bankRecordId);
        boolean hasTariffRight = TaggedHolder.getInstance().hasTariffsRight(customer.bankRecordId);
        boolean hasServiceRight = TaggedHolder.getInstance().hasServiceManagementRight(customer.bankRecordId);
        boolean hasReferenceRight = TaggedHolder.getInstance().hasReferencesRight(customer.bankRecordId);
        boolean hasOneTimeSerRight = TaggedHolder.getInstance().hasServiceManagementOneTimeRight(customer.bankRecordId);


        ArrayList<String> list = new ArrayList<>(3);
        if (hasRurAccs) {addIfAvailable("PaymentOrder", list);}
        if (hasCurTr) {addIfAvailable("CurTransfer", list);}
        if (hasCurConv) {addIfAvailable("OnlineCurConv", list);}

        // Only the corporate cards right unlocks the card types here; getDocTypesFor also accepts
        // the digital cards right.
        if (hasCardsRight) {
            addIfAvailable("CorpCardNew", list);
            addIfAvailable("CorpCardBlock", list);
            addIfAvailable("CorpCardUnblock", list);
            addIfAvailable("CorpCardReissue", list);
            addIfAvailable("CorpCardAbroadOperReq", list);
        }

        if (hasDepositRight) { addIfAvailable("NewDepositPetition", list); }
        if (hasNsoRight) {addIfAvailable("MinBalance", list);}
        if (canRegAccount) {
            addIfAvailable("AdditionalAcc", list);
        }

        if (hasTariffRight) {
            addIfAvailable("TariffConnection", list);
        }
        if (hasServiceRight) {
            addIfAvailable("ServiceConnection", list);
        }
        if (hasReferenceRight) {
            addIfAvailable("ReferenceRequest", list);
        }
        if(hasOneTimeSerRight) {
            addIfAvailable("OneTimeService", list);
        }

        return list.toArray(new String[0]);
    }

    /**
     * Adds docType unless the "cancellationRequest" settings section holds a value other than "1"
     * for it. A missing setting (null) counts as allowed, so "1" and null add and "0" or "" do
     * not.
     */
    public static void addIfAvailable(String docType, ArrayList<String> list) {
        String available = MBSClient.instance.pushManager.getFunctionalitySettings().getSetting("cancellationRequest", docType);
        if ((available == null) || ((available != null) && "1".equals(available)))
            list.add(docType);
    }

    // true, если позиция маски занята разделителем (не слотом ввода)
    public static boolean isMaskPositionEditable(FormatType format, int position) {
        // Returns true when the position holds a fixed mask character rather than a '_' slot. For
        // PHONE, position 0 ('+') is true, 4 ('_') is false, and 18 (past the 18-character mask)
        // is false. A null format throws when the mask is looked up.
        String mask = getInputMask(format);
        Character maskChar = null;

        switch (format) {
            case PHONE:
                // PHONE and ANY_PHONE test the actual mask character, since their masks mix
                // several separators with no single separator character.
                maskChar = position < mask.length() ? mask.charAt(position) : null;
                if (maskChar == null || maskChar == '_')
                    return false;
                break;
            case ANY_PHONE:
                maskChar = position < mask.length() ? mask.charAt(position) : null;
                if (maskChar == null || maskChar == '_')
                    return false;
                break;
            default:
                maskChar = getMaskCharacter(format);
                // Other formats count only positions equal to getMaskCharacter. DATE has no such
                // character, so its dots never count, and formats without a mask are false
                // everywhere. In the ACCOUNT mask, position 5 is true and 0 is false.
                if (mask == null || maskChar == null || position >= mask.length() || mask.charAt(position) != maskChar)
                    return false;
        }

        return true;
    }

    /**
     * The errors always follow a newline, so an empty or null list still leaves "firstLine\n".
     */
    public static String formatErrorMessage(String firstLine, ArrayList errors) {
        return String.format("%1$s\n%2$s", firstLine, joinErrorTexts(errors));
    }

    /**
     * Only one amount survives for the one-sided directions: FROM_CREDIT clears firstAmount and
     * FROM_DEBIT clears secondAmount. Any other direction, including null, keeps both.
     */
    public static ExchangeDealParams createExchangeDealParams(String currCode, String dealKindCode, String dealDate, String dealAccount, Double firstAmount, Double secondAmount, TransferDirection rateKind, PartyType dealSide) {
        ExchangeDealParams data = new ExchangeDealParams();
        // firstCurrency carries the current customer id, and the currency code goes to
        // secondCurrency.
        data.firstCurrency = AccountUtils.getCurrentCustomerId();
        data.dealCode = dealKindCode;
        data.dealLimitInfo = dealSide;
        data.secondCurrency = currCode;
        data.dealDate = dealDate;
        data.dealAccount = dealAccount;
        data.firstAmount = (rateKind == TransferDirection.FROM_CREDIT)? null : firstAmount;
        data.secondAmount = (rateKind == TransferDirection.FROM_DEBIT)? null : secondAmount;
        data.dealRateInfo = rateKind;

        return data;
    }

    public static boolean isNdsTwentyApplicable() {
        MBSClient client = MBSClient.instance;
        AccountRegistry ar = (AccountRegistry)client.notificationController.d_3;
        FunctionalitySettings fs = client.pushManager.getFunctionalitySettings();
        Long ccDate = ValueParser.parseLong(fs.getSetting("Law", ConfigKey.LAW_CC_NDS20.toString()), null);
        Double x64Val = ValueParser.parseDouble(fs.getSetting("Law", ConfigKey.LAW_X64_NDS20.toString()), null);

        boolean nds20applicable = false;

        // The two bank modes use different settings. X64 compares a configured rate, while the
        // other mode compares today's server date with a configured date.
        if (ar.bankCard.isX64()) {
            // Only a value that parses to exactly 20 qualifies, e.g. "20" or "20.0"; a missing or
            // unparsable setting leaves null and gives false.
            nds20applicable = (x64Val != null) && (x64Val.compareTo(20D) == 0);
        } else {
            // The comparison of today's server date against ccDate must be zero or positive,
            // meaning from that date on. A missing or unparsable date keeps the result false.
            if (ccDate != null)
                nds20applicable = DateUtils.compareCalendarFields(DateUtils.getServerTodayMillis(), ccDate) >= 0 ;
        }

        return nds20applicable;
    }

    /**
     * Adds each attachment's FileSize read as a double, with 0.0 passed as the fallback. A null or
     * empty list gives 0.
     */
    public static double sumAttachmentSizes(List<DocumentAttachment> attachmentList) {
        if ((attachmentList != null) && !attachmentList.isEmpty()) {
            double sum = 0D;
            for (DocumentAttachment attachment : attachmentList) {
                sum += attachment.getField("FileSize").asDouble(0.0);
            }
            return sum;
        } else {
            return 0D;
        }
    }

    /**
     * Repackages each language into a DocumentFields row with reused slots: hash into number, id
     * into date, names into inn, name, account and comment. Exactly one row is checked only if ids
     * and flags are unique. A null list throws.
     */
    public static ArrayList buildLanguageItems(String selectedLanguageId, List<LocalizationResponse.Language> languages) {
        ArrayList items = new ArrayList();

        for (LocalizationResponse.Language language : languages) {
            DocumentFields adapterItem = new DocumentFields();
            adapterItem.number = language.languageHash;
            adapterItem.date = language.languageId;
            // languageDefault обязателен
            language.languageDefault.equals("1");
            // inn prefers the system name and falls back to the short name when languageSystem is
            // null.
            adapterItem.inn = (language.languageSystem == null)? language.languageShortName : language.languageSystem;
            adapterItem.name = language.languageShortName;
            adapterItem.account = language.languageName;
            adapterItem.comment = language.languageInternationalName;
            // With a selected id, only the matching language is checked and the default flag is
            // ignored. Without one, the language whose default flag is "1" is checked.
            adapterItem.checked = (!TextUtils.isEmpty(selectedLanguageId))? language.languageId.equals(selectedLanguageId) : language.languageDefault.equals("1");

            items.add(adapterItem);
        }

        return items;
    }

    /**
     * Each element is cast to AttachmentItem and its size added; null or empty gives 0.
     */
    public static double sumFieldValues(List responseFields) {
        double sum = 0;

        if ((responseFields != null) && !responseFields.isEmpty()) {
            for (Iterator iter = responseFields.iterator(); iter.hasNext();) {
                AttachmentItem item = (AttachmentItem)iter.next();
                sum += item.size;
            }
        }

        return sum;
    }

    /**
     * Day, month and year are joined with dots, and parsing happens only when the result is
     * exactly ten characters. "05", "03", "2024" parse; "5", "3", "2024" makes "5.3.2024" and
     * gives null. A null part throws on concat.
     */
    public static Long parseDocumentDate(String d, String m, String y) {
        Long timestamp = null;

        String date = d.concat(".").concat(m).concat(".").concat(y);
        // The length check only guards against short or long parts; DateUtils.parseDate judges
        // whether the digits form a real date.
        if (date.length() == 10) {
            timestamp = DateUtils.parseDate(date, "dd.MM.yyyy");
        }

        return timestamp;
    }

    /**
     * Turns a list of Totals into one flat list: each total followed by its entries. [T1 with a,
     * b; T2 with none] becomes [T1, a, b, T2]. Null input gives null, and empty input gives a new
     * empty list. Each element is cast to Totals.
     */
    public static ArrayList flattenDocuments(List documents) {
        if (documents == null)
            return null;
        if (documents.isEmpty())
            return new ArrayList(0);

        ArrayList items = new ArrayList();

        for (Iterator iter = documents.iterator(); iter.hasNext();) {
            Totals total = (Totals) iter.next();
            items.add(total);

            // Total entries are copied into the flat list before the reference is cleared, so that
            // reset must stay after addAll.
            List docs = (total.entries != null)? total.entries : null;
            if (docs != null)
                items.addAll(docs);

            // The input Totals objects are changed: their entries are dropped once flattened.
            total.entries = null;
        }

        return items;
    }

    /**
     * Метод удаляет первый элемент добавляемой коллекции, если он идентичен последнему элементы существующей коллекции.
     * В случае если элементами коллекции являются документы, первый элемент добавляемой коллекции - тоталы.
     * Сравниваем только тоталы, без строк
     *
     * @param existing существующая коллекция
     * @param updates коллекция с добавляемыми элементами
     * */
    public static void removeLeadingDuplicate(List existing, List updates) {
        // Returns without change when either list is null or empty.
        if ((existing == null) || existing.isEmpty() || (updates == null) || updates.isEmpty())
            return;

        Object firstUpdate = updates.get(0);
        // isAssignableFrom(Totals.class) on the runtime class passes for Totals itself but not for
        // a subclass of Totals.
        if (firstUpdate == null || !firstUpdate.getClass().isAssignableFrom(Totals.class))
            return;

        Object lastExisting = null;
        // Walks backward past row items to the last Totals in the existing list. If there is none,
        // lastExisting ends as null, equals(null) is false, and nothing is removed.
        for (int i = existing.size() - 1; i >= 0; i--) {
            lastExisting = existing.get(i);
            if ((lastExisting != null) && lastExisting.getClass().isAssignableFrom(Totals.class))
                break;

            lastExisting = null;
        }

        // Equality is Totals.equals, and only the first update element is ever removed.
        if (firstUpdate.equals(lastExisting))
            updates.remove(0);
    }

    /**
     * An empty paramValue gives null. Non-interbank types look the account up via m with the
     * value, deal type and payment type as filters. A null paymentType reaches that branch and
     * throws on toString.
     */
    public static ExchangeAccount getExchangeAccount(String paramValue, String paramName, String deal, OperationType paymentType) {
        if (TextUtils.isEmpty(paramValue))
            return null;

        ExchangeAccount account;
        if (paymentType != OperationType.TRANSFER_TO_ANOTHER_BANK) {
            List params = new ArrayList(3);
            params.add(new FilterStatement$Statement(paramName, paramValue));
            params.add(new FilterStatement$Statement("DealTypeID", deal));
            params.add(new FilterStatement$Statement("Type", paymentType.toString()));
            account = (ExchangeAccount)MBSClient.instance.notificationController.m("ExchangeAccounts", params);
        } else {
            account = new ExchangeAccount();
            account.type = OperationType.TRANSFER_TO_ANOTHER_BANK;
            account.currCodeIso = Currency.defaultCurrency.isoCode;
            account.currCode = Currency.defaultCurrency.numericCode;
        }

        return account;
    }

    /**
     * Only text that starts with "+7" and fully matches PHONE_PATTERN is reformatted, so
     * "+79161234567" becomes "+7 (916) 123-45-67". Anything else, including null and bare
     * ten-digit numbers, is returned unchanged.
     */
    public static String normalizePhone(String phone) {

        if ((phone != null) && phone.startsWith("+7") && isPhoneNumber(phone) ) {

            return formatByMask(FormatType.PHONE, phone);

        } else {

            return phone;
        }

    }

    /**
     * Inserts the mask's fixed characters into raw input, up to the last fixed position, then cuts
     * the result to the mask length. "+79161234567" with PHONE gives "+7 (916) 123-45-67". Digits
     * "40702810900000012345" with ACCOUNT give "40702 810 9 00000012345".
     */
    public static String formatByMask(FormatType fmt, String value) {
        Character maskChar = getMaskCharacter(fmt);
        String mask = getInputMask(fmt);

        // Returns null for empty input, for formats without a mask, and for DATE and other masked
        // formats that have no single separator and are not phone formats.
        if (TextUtils.isEmpty(value) || ((maskChar == null) && !((fmt == FormatType.PHONE) || (fmt == FormatType.ANY_PHONE))) || (mask == null)) {
            return null;
        } else {
            StringBuilder sb;
            // Account formats keep only digits, so any separators the user typed are dropped and
            // reinserted uniformly. Other formats keep the raw text, so separators already present
            // are matched and not doubled.
            if ((fmt == FormatType.ACCOUNT) || (fmt == FormatType.ACCOUNT_RUR)) {
                sb = new StringBuilder(value.replaceAll("\\D", ""));
            } else {
                sb = new StringBuilder(value);
            }

            //получить позицию последнего разделителя в маске
            String template = getInputMask(fmt);
            // For phones this ends at the last fixed mask position: 15 (the final '-') for PHONE.
            // For other formats it is the last index of the separator, 11 for ACCOUNT. Fixed
            // characters past it are never inserted.
            int tailSlotPosition = -1;
            switch (fmt) {
                case PHONE:
                    for (int i = 0; i < template.length(); i++) {
                        if (isMaskPositionEditable(fmt, i))
                            tailSlotPosition = i;
                    }
                    break;
                case ANY_PHONE:
                    for (int i = 0; i < template.length(); i++) {
                        if (isMaskPositionEditable(fmt, i))
                            tailSlotPosition = i;
                    }
                    break;
                default:
                    Character slotChar = getMaskCharacter(fmt);
                    // If slotChar were null this stays -1 and the insertion loop below does
                    // nothing.
                    if ((template != null) && (slotChar != null))
                        tailSlotPosition = template.lastIndexOf(slotChar.charValue());
                    break;
            }

            // вставить недостающие символы (разделители)
            for (int i = 0; (i < sb.length()) && (i < tailSlotPosition + 1); i++) {
                // Because each insert lengthens sb, later indexes line up with the mask. The loop
                // bound re-reads sb.length(), so the inserts stop once the input runs out.
                char c;
                boolean isEditable = isMaskPositionEditable(fmt, i);
                if ((fmt == FormatType.PHONE) || (fmt == FormatType.ANY_PHONE))
                    c = mask.charAt(i);
                else
                    c = maskChar.charValue();

                if (isEditable) {
                    // A fixed character is inserted only when the input does not already hold it
                    // at that position, which keeps "+7" from doubling.
                    if (sb.charAt(i) != c)
                        sb.insert(i, c);
                }
            }

            // корректируем отформатированный номер счета по требованиям вводимой маски
            if (sb.length() > mask.length()) {
                // Excess characters beyond the mask length are dropped; shorter input is left
                // short, with no placeholder filling.
                sb.delete(mask.length(), sb.length());
            }

            return sb.toString();
        }
    }

    /**
     * Builds the flags Bundle that filterAccounts reads, with the same keys. The allowed currency
     * codes become CurrenciesCodes, and the given ids become AccountsIds. The list is always
     * limited to the one branch via BRANCHES_IDS.
     */
    public static Bundle buildOneTimeServiceArgs(String branchId, int[] accountIds, OneTimeServiceType model) {
        Bundle accountFlags = new Bundle();
        List<String> currCodes = model.allowedTypes;
        String[] currenciesList = ((currCodes != null) && !currCodes.isEmpty()) ? currCodes.toArray(new String[0]) : null;
        if (currenciesList != null) {
            accountFlags.putStringArray("CurrenciesCodes", currenciesList);
        }
        if (accountIds != null)
            accountFlags.putIntArray("AccountsIds", accountIds);
        // Status 0 is excluded only when the model's defaultType is false; otherwise no
        // EXCLUDE_STATUSES key is set.
        if (!model.defaultType)
            accountFlags.putIntArray("EXCLUDE_STATUSES", new int[] {0});

        String[] branchIds = new String[]{branchId};
        accountFlags.putStringArray("BRANCHES_IDS", branchIds);

        return accountFlags;
    }

    /**
     * Same Bundle shape as buildOneTimeServiceArgs, with currencies from the model's options and a
     * status exclusion driven by two flags.
     */
    public static Bundle buildReferenceArgs(String branchId, int[] accountIds, ReferenceParams model) {
        Bundle accountFlags = new Bundle();

        List<String> currCodes = model.options;
        String[] currenciesList = ((currCodes != null) && !currCodes.isEmpty()) ? currCodes.toArray(new String[0]) : null;
        if (currenciesList != null) {
            accountFlags.putStringArray("CurrenciesCodes", currenciesList);
        }
        if (accountIds != null)
            accountFlags.putIntArray("AccountsIds", accountIds);
        // The combined case is handled first because a second putIntArray under the same key would
        // replace the first. Both flags false excludes {0, 2}, one false excludes just its status,
        // and both true excludes nothing.
        if (!model.active && !model.enabled)
            accountFlags.putIntArray("EXCLUDE_STATUSES", new int[] {0, 2});
        else {
            if (!model.active) accountFlags.putIntArray("EXCLUDE_STATUSES", new int[] {0});
            if (!model.enabled) accountFlags.putIntArray("EXCLUDE_STATUSES", new int[] {2});
        }

        String[] branchIds = new String[]{branchId};
        accountFlags.putStringArray("BRANCHES_IDS", branchIds);

        return accountFlags;
    }

    /**
     * Joins the non-empty parts with single spaces in order. ("A", null, "C") gives "A C", (null,
     * "", "C") gives "C", and all empty gives "".
     */
    public static String joinNonEmpty(String s1, String s2, String s3) {
        StringBuilder sb = new StringBuilder((!TextUtils.isEmpty(s1))? s1 : "");
        if (!TextUtils.isEmpty(s2)) {
            if (!TextUtils.isEmpty(sb))
                sb.append(" ").append(s2);
            else
                sb.append(s2);
        }
        if (!TextUtils.isEmpty(s3)) {
            if (!TextUtils.isEmpty(sb))
                sb.append(" ").append(s3);
            else
                sb.append(s3);
        }

        return sb.toString();
    }

    /**
     * Loads the named icon at the configured card-type size; an empty name skips loading.
     */
    public static Drawable getCardTypeIcon(Context context, String iconName) {
        int iconWidth = context.getResources().getDimensionPixelSize(DimenIds.card_type_icon_width);
        int iconHeight = context.getResources().getDimensionPixelSize(DimenIds.card_type_icon_height);
        Drawable cardIcon = TextUtils.isEmpty(iconName) ? null : ViewUtils.loadIcon(iconName, iconWidth, iconHeight, false);
        // Falls back to the themed default card icon whenever loading yields null as well as for
        // an empty name.
        return (cardIcon == null)? ThemeUtils.getDrawable(context, StringIds.key_cardTypeDefaultIcon, false, DrawableIds.ic_card) : cardIcon;
    }

    /**
     * Matching is case-insensitive through toUpperCase, so "drafts" and "DRAFTS" are the same.
     * Empty or unknown categories both get the emptyString resource.
     */
    public static String getDocCategoryLabel(Context context, String category) {
        if (TextUtils.isEmpty(category))
            return Localization.getLocalizedString(context, StringIds.emptyString);
        int stringId;
        // A null category never reaches this switch because the empty check above returns first.
        switch (category.toUpperCase()) {
            case "ALL": {
                stringId = StringIds.allLabel;
                break;
            }
            case "NEW": {
                stringId = StringIds.documentsCategoryName_NEW;
                break;
            }
            case "REJECTED": {
                stringId = StringIds.documentsCategoryName_REJECTED;
                break;
            }
            case "COMPLETE": {
                stringId = StringIds.documentsCategoryName_COMPLETE;
                break;
            }
            case "DRAFTS": {
                stringId = StringIds.documentsCategoryName_DRAFTS;
                break;
            }
            case "IN_PROCESS": {
                stringId = StringIds.documentsCategoryName_IN_PROCESS;
                break;
            }
            default: {
                stringId = StringIds.emptyString;
            }
        }

        return Localization.getLocalizedString(context, stringId);
    }

    /**
     * Same join as joinErrorTexts but over each error's code instead of its message. [E1, E2]
     * gives "E1\nE2", and null gives "".
     */
    public static String joinErrorMessages(ArrayList errors) {
        StringBuilder sb = new StringBuilder();

        if (errors != null) {
            Iterator iter = errors.iterator();
            while (iter.hasNext()) {
                Errors err = (Errors)iter.next();

                if (sb.length() > 0)
                    sb.append("\n");
                sb.append(err.code);
            }
        }

        return sb.toString();
    }

    /**
     * Looks for any account in "RUR" or "RUB" with status 0 or 5 whose type name equals the fixed
     * literal, ignoring case, and which has an SBP right.
     */
    public static boolean hasRubAccountWithSbp(TaggedHolder ts, AccountRegistry ar, String selectedBankId) {
        String[] currencies = new String[] {"RUR", "RUB"};
        // These statuses match the payable-account filter used in getAvailableDocTypesToBank.
        int[] status = new int[] {0, 5};
        List accounts = ar.filterAccounts(selectedBankId, currencies, status, null);
        boolean hasSbpRight = false;
        // Each element is cast to Account; the comment field serves as the account code and
        // bankName as the type name for the checks below.
        for (Object item : accounts) {
            Account account = (Account) item;
            String accountCode = account.comment;
            String accountType = account.bankName;
            // только расчётные счета
            if ("\u0440/\u0441".equalsIgnoreCase(accountType)) {
                // ensureProvider runs before payload is cast to p_2 for the H check. The QR right
                // needs both the advanced right and H, while the SBP payment right alone suffices.
                ts.ensureProvider();
                hasSbpRight = (ts.hasAdvancedRight(selectedBankId, accountCode) && ((p_2) ts.payload).H(selectedBankId, accountCode, MenuSection.SBP_QR))
                        || ts.hasSbpPaymentRight(selectedBankId, accountCode);
                // Stops at the first qualifying account; accounts of other types leave hasSbpRight
                // unchanged.
                if (hasSbpRight)
                    break;
            }
        }
        return hasSbpRight;
    }
}
