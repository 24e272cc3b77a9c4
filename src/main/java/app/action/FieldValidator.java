package app.action;

import android.text.TextUtils;

import app.banking.FormatType;
import app.dalrelix.Localization;

import com.valritix.mbcphone.application.MBSClient;

import java.util.regex.Pattern;

/**
 * Checks of the housing and utilities (ZHKU) payment attributes. The identifier patterns follow
 * the input masks of their format types (DocumentUtils2.getInputMask), where '_' is a letter or a
 * digit and the '-' separators may be left out. The ZHKU text joins the attributes with ';' and
 * is set apart from the rest of the ground by "///".
 */
public abstract class FieldValidator {

    private static final String SLOT = "[0-9A-Za-zА-Яа-яЁё]";
    private static final String TEXT_SEPARATOR = "///";

    /**
     * The separator of the attributes in the ZHKU text.
     */
    public static final Pattern FIELD_PATTERN = Pattern.compile(";");

    public static final Pattern documentIdPattern = fullPattern(FormatType.ZHKU_DOCUMENT_ID, SLOT);
    public static final Pattern zhkuIdPattern = fullPattern(FormatType.ZHKU_ID, SLOT);
    public static final Pattern accountPattern = fullPattern(FormatType.ZHKU_ACCOUNT, SLOT);
    public static final Pattern placementUniquePattern = fullPattern(FormatType.ZHKU_PLACEMENT_ID, "[0-9A-Fa-f]");
    /**
     * An INN has 10 or 12 digits.
     */
    public static final Pattern innPattern = Pattern.compile("^\\d{10}(\\d{2})?$");
    /**
     * "MM.yyyy", as the form stores the period.
     */
    public static final Pattern payPeriodPattern = Pattern.compile("^(0[1-9]|1[0-2])\\.\\d{4}$");
    /**
     * Free text up to the next attribute or the end of the ZHKU text.
     */
    public static final Pattern textPattern = Pattern.compile("^((?!///)[^;])+$");

    /**
     * The same identifiers as they are being typed: any beginning of the masked value.
     */
    public static final Pattern documentIdInputPattern = inputPattern(FormatType.ZHKU_DOCUMENT_ID, SLOT);
    public static final Pattern zhkuIdInputPattern = inputPattern(FormatType.ZHKU_ID, SLOT);
    public static final Pattern accountInputPattern = inputPattern(FormatType.ZHKU_ACCOUNT, SLOT);
    public static final Pattern placementUniqueInputPattern = inputPattern(FormatType.ZHKU_PLACEMENT_ID, "[0-9A-Fa-f]");

    private static String maskRegex(String mask, String slot, boolean partial) {
        StringBuilder sb = new StringBuilder();
        int open = 0;
        for (int i = 0; i < mask.length(); i++) {
            char c = mask.charAt(i);
            if (partial) {
                sb.append("(?:");
                open++;
            }
            sb.append(c == '_' ? slot : Pattern.quote(String.valueOf(c)) + "?");
        }
        for (int i = 0; i < open; i++) {
            sb.append(")?");
        }
        return sb.toString();
    }

    private static Pattern fullPattern(FormatType type, String slot) {
        return Pattern.compile("^" + maskRegex(DocumentUtils2.getInputMask(type), slot, false) + "$");
    }

    private static Pattern inputPattern(FormatType type, String slot) {
        return Pattern.compile("^" + maskRegex(DocumentUtils2.getInputMask(type), slot, true) + "$");
    }

    /**
     * The pattern of a ZHKU attribute, or null when the attribute has none.
     */
    private static Pattern getPattern(String fieldName) {
        if (fieldName == null) {
            return null;
        }
        switch (fieldName) {
            case "LegalPersonINN":
                return innPattern;
            case "CommonPersonalAccount":
                return accountPattern;
            case "DocumentId":
                return documentIdPattern;
            case "PayPeriod":
                return payPeriodPattern;
            case "PlacementNumber":
            case "RoomNumber":
            case "PhysicalPersonName":
                return textPattern;
            case "PlacementUniqueId":
                return placementUniquePattern;
            case "ZHKUId":
                return zhkuIdPattern;
            default:
                return null;
        }
    }

    /**
     * An attribute without a pattern is always valid; a null value never is.
     */
    public static boolean isValid(String fieldName, String value) {
        if (value == null) {
            return false;
        }
        Pattern pattern = getPattern(fieldName);
        return pattern == null || pattern.matcher(value).matches();
    }

    /**
     * The prefix that marks the attribute in the ZHKU text: the string resource
     * "zhkuFieldPrefix" + fieldName, or null when there is none or it is empty.
     */
    public static String getFieldPrefix(String fieldName) {
        MBSClient client = MBSClient.instance;
        int resId = client.getResources().getIdentifier("zhkuFieldPrefix".concat(fieldName), "string",
                client.getPackageName());
        if (resId == 0) {
            return null;
        }
        String prefix = Localization.getLocalizedString(client, resId);
        return TextUtils.isEmpty(prefix) ? null : prefix;
    }

    /**
     * Whitespace runs become one space and the ends are trimmed; null gives "".
     */
    public static String normalizeText(String text) {
        if (text == null) {
            return "";
        }
        return text.replaceAll("\\s+", " ").trim();
    }

    /**
     * part 1: the text before the first "///" of the ground; part 2: the text after the last one.
     * Null when the ground has no "///" or part is neither.
     */
    public static String findGroundPart(int part, String ground) {
        if (ground == null) {
            return null;
        }
        if (part == 1) {
            int index = ground.indexOf(TEXT_SEPARATOR);
            return index < 0 ? null : ground.substring(0, index);
        }
        if (part == 2) {
            int index = ground.lastIndexOf(TEXT_SEPARATOR);
            return index < 0 ? null : ground.substring(index + TEXT_SEPARATOR.length());
        }
        return null;
    }
}
