package app.action;

import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.dalrelix.CurrencyCodes;
import com.valritix.mbcphone.structures.Currency;

/**
 * Shows amounts in text views: the amount as NumberFormatter writes it ("1 234.50"), an optional
 * sign before non-zero amounts, then the currency symbol. A currency is given as an ISO letter
 * code, a numeric code or a Currency. The coloured forms paint the integer part in the first
 * colour and the fraction with the currency in the second, at the given relative size.
 */
public final class AmountFormatter {

    /** Integer part, fraction (from the decimal separator) and the rest (currency) of an amount text. */
    public static final Pattern AMOUNT_PATTERN = Pattern.compile("^([^" + Pattern.quote(
            String.valueOf(NumberFormatter.decimalSeparator)) + "]*)(" + Pattern.quote(
            String.valueOf(NumberFormatter.decimalSeparator)) + "\\S*)?(.*)$", Pattern.DOTALL);
    public static final Pattern amountPattern = AMOUNT_PATTERN;
    public static final Pattern pattern = AMOUNT_PATTERN;

    private AmountFormatter() {
    }

    // Currencies

    private static String codeOf(Object currency) {
        if (currency instanceof Currency) {
            Currency value = (Currency) currency;
            return !TextUtils.isEmpty(value.isoCode) ? value.isoCode : value.numericCode;
        }
        return currency == null ? null : currency.toString();
    }

    private static boolean isNumeric(String code) {
        return TextUtils.isDigitsOnly(code);
    }

    /** The letter code of a currency given by letters or digits; the code itself when unknown. */
    public static String resolveCurrency(String code) {
        if (TextUtils.isEmpty(code) || !isNumeric(code)) {
            return code;
        }
        String alpha = CurrencyCodes.getInstance().alphaByNumeric.get(code);
        return TextUtils.isEmpty(alpha) ? code : alpha;
    }

    /** The display symbol of the currency ("₽" and the like); else its letter code; "" for none. */
    public static String getCurrencySymbol(String code) {
        if (TextUtils.isEmpty(code)) {
            return "";
        }
        CurrencyCodes codes = CurrencyCodes.getInstance();
        String numeric = isNumeric(code) ? code : codes.getNumericCode(code);
        String extra = numeric == null ? null : codes.extraByNumeric.get(numeric);
        return TextUtils.isEmpty(extra) ? resolveCurrency(code) : extra;
    }

    public static String symbolFor(String code) {
        return getCurrencySymbol(code);
    }

    public static String lookupCurrencySymbol(String code) {
        return getCurrencySymbol(code);
    }

    public static String format(String code) {
        return getCurrencySymbol(code);
    }

    /** The amount format of a currency: the amount placeholder followed by the symbol. */
    public static String formatForCurrency(String code) {
        String symbol = getCurrencySymbol(code);
        return TextUtils.isEmpty(symbol) ? "%s" : "%s " + symbol;
    }

    public static String getCurrencyLabel(String code) {
        return resolveCurrency(code);
    }

    public static String getCurrencyName(String code) {
        return resolveCurrency(code);
    }

    // Text

    public static boolean isNotBlank(String text) {
        return text != null && text.trim().length() > 0;
    }

    public static boolean hasText(String text) {
        return isNotBlank(text);
    }

    public static boolean isHtml(String text) {
        return !TextUtils.isEmpty(text) && Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY).toString().length() != text.length();
    }

    /** Joins the non-empty parts with the separator. */
    public static String join(String separator, String first, String second) {
        if (TextUtils.isEmpty(first)) {
            return second == null ? "" : second;
        }
        if (TextUtils.isEmpty(second)) {
            return first;
        }
        return first + separator + second;
    }

    public static void setTextOrEmpty(TextView view, String text) {
        view.setText(text == null ? "" : text);
    }

    public static void setDate(TextView view, Object date) {
        view.setText(date == null ? "" : date.toString());
    }

    public static void setFormattedText(TextView view, String code) {
        view.setText(code);
    }

    /** view is the TextView of a header binding. */
    public static void formatCode(Object view, String code) {
        ((TextView) view).setText(code);
    }

    // Amounts

    private static Double toDouble(Object amount) {
        if (amount instanceof Number) {
            return ((Number) amount).doubleValue();
        }
        if (amount instanceof String && !TextUtils.isEmpty((String) amount)) {
            try {
                return Double.parseDouble(((String) amount).replace(" ", "").replace(',', '.'));
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return null;
    }

    private static boolean isSign(Object value) {
        return value == null || "+".equals(value) || "-".equals(value) || value instanceof Boolean;
    }

    private static String signOf(Object value) {
        if (value instanceof Boolean) {
            return ((Boolean) value) ? "+" : "-";
        }
        return (String) value;
    }

    /**
     * The text of an amount with its sign and currency. The amount and the sign (or a credit flag, or
     * an operation's type code) may come in either order; where the third value is no sign it is the currency.
     */
    private static String amountText(Object first, Object second, Object currency) {
        Object amount = first;
        Object sign = second;
        if (first instanceof Integer && second instanceof Double) {
            // An operation's type code before its amount: 1 credit, 0 debit, any other no sign.
            amount = second;
            sign = (Integer) first == 1 ? "+" : (Integer) first == 0 ? "-" : null;
        } else if (!isSign(second) && isSign(first)) {
            amount = second;
            sign = first;
        } else if (!isSign(second) && !"".equals(second)) {
            currency = second;
            sign = null;
        }
        Double value = toDouble(amount);
        String text = value == null ? NumberFormatter.amountPlaceholder
                : NumberFormatter.formatAmount(value, signOf(sign), -1, -1);
        return withCurrency(text, codeOf(currency));
    }

    private static String withCurrency(String text, String code) {
        String symbol = getCurrencySymbol(code);
        return TextUtils.isEmpty(symbol) ? text : text + " " + symbol;
    }

    private static CharSequence colored(String text, int primaryColor, int secondaryColor, float fractionSize) {
        SpannableString spannable = new SpannableString(text);
        Matcher matcher = AMOUNT_PATTERN.matcher(text);
        int split = matcher.matches() ? matcher.end(1) : text.length();
        spannable.setSpan(new ForegroundColorSpan(primaryColor), 0, split, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (split < text.length()) {
            spannable.setSpan(new ForegroundColorSpan(secondaryColor), split, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (fractionSize != 1f) {
                spannable.setSpan(new RelativeSizeSpan(fractionSize), split, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannable;
    }

    private static void show(TextView view, Object amount, Object sign, Object currency) {
        view.setText(amountText(amount, sign, currency));
    }

    private static void show(TextView view, Object amount, Object sign, Object currency,
                             int primaryColor, int secondaryColor, float fractionSize) {
        view.setText(colored(amountText(amount, sign, currency), primaryColor, secondaryColor, fractionSize));
    }

    private static void showInColor(TextView view, Object amount, Object sign, Object currency, int colorRes) {
        view.setText(amountText(amount, sign, currency));
        view.setTextColor(ContextCompat.getColor(view.getContext(), colorRes));
    }

    /** Recolours the amount already shown in the view. */
    public static void setAmountColor(TextView view, int primaryColor, int secondaryColor, float fractionSize) {
        view.setText(colored(view.getText().toString(), primaryColor, secondaryColor, fractionSize));
    }

    /** Shows a ready amount text with the currency symbol. */
    public static void setAmountText(TextView view, String amountText, String currency) {
        view.setText(withCurrency(amountText, currency));
    }

    public static void setAmount(TextView view, String amountText, String currency) {
        show(view, amountText, null, currency);
    }

    public static void setAmountText(TextView view, Object amount, String sign, Object currency) {
        show(view, amount, sign, currency);
    }

    public static void setAmount(TextView view, Object amount, String sign, Object currency) {
        show(view, amount, sign, currency);
    }

    public static void format(TextView view, Object amount, String sign, Object currency) {
        show(view, amount, sign, currency);
    }

    public static void formatAmount(TextView view, Object amount, String sign, Object currency) {
        show(view, amount, sign, currency);
    }

    public static void formatInto(TextView view, Object amount, String sign, Object currency) {
        show(view, amount, sign, currency);
    }

    public static void formatMaskedAmount(TextView view, Object amount, Object sign, Object currency) {
        show(view, amount, sign, currency);
    }

    public static void formatSignedAmount(TextView view, Object amount, Object sign, Object currency) {
        show(view, amount, sign, currency);
    }

    /** A statement operation's amount, signed by its direction: 1 a credit ("+"), else a debit ("-"). */
    public static void formatSignedAmount(TextView view, int direction, double amount, Object currency) {
        show(view, amount, direction == 1 ? "+" : "-", currency);
    }

    public static void setAmountTextMasked(TextView view, Object amount, String sign, Object currency) {
        show(view, amount, sign, currency);
    }

    public static void setAmountValue(TextView view, Object amount, String sign, Object currency) {
        show(view, amount, sign, currency);
    }

    public static void setAmountWithCurrency(TextView view, Object amount, Object sign, Object currency) {
        show(view, amount, sign, currency);
    }

    public static void setAmountWithSign(TextView view, Object amount, String sign, Object currency) {
        show(view, amount, sign, currency);
    }

    public static void setCurrencyAmount(TextView view, Object amount, String sign, Object currency) {
        show(view, amount, sign, currency);
    }

    public static void setMaskedAmount(TextView view, Object amount, String sign, Object currency) {
        show(view, amount, sign, currency);
    }

    public static void setOperationAmount(TextView view, Object amount, Object sign, Object currency) {
        show(view, amount, sign, currency);
    }

    public static void setSignedAmount(TextView view, Object amount, String sign, Object currency) {
        show(view, amount, sign, currency);
    }

    public static void setTotalAmount(TextView view, Object amount, String sign, Object currency) {
        show(view, amount, sign, currency);
    }

    public static void showAmount(TextView view, Object amount, String sign, Object currency) {
        show(view, amount, sign, currency);
    }

    public static void showMaskedAmount(TextView view, Object amount, String sign, Object currency) {
        show(view, amount, sign, currency);
    }

    public static void bindAmount(TextView view, Object amount, String sign, Object currency, int colorRes) {
        showInColor(view, amount, sign, currency, colorRes);
    }

    public static void formatAmount(TextView view, Object amount, String sign, Object currency, int colorRes) {
        showInColor(view, amount, sign, currency, colorRes);
    }

    public static void formatColoredAmount(TextView view, Object amount, String sign, Object currency, int colorRes) {
        showInColor(view, amount, sign, currency, colorRes);
    }

    public static void setMaskedAmountColored(TextView view, Object amount, String sign, Object currency, int colorRes) {
        showInColor(view, amount, sign, currency, colorRes);
    }

    public static void showColoredAmount(TextView view, Object amount, String sign, Object currency, int colorRes) {
        showInColor(view, amount, sign, currency, colorRes);
    }

    public static void formatAmount(TextView view, Object amount, String sign, Object currency,
                                    int primaryColor, int secondaryColor) {
        show(view, amount, sign, currency, primaryColor, secondaryColor, 1f);
    }

    public static void setAmount(TextView view, Object amount, String sign, Object currency,
                                 int primaryColor, int secondaryColor) {
        show(view, amount, sign, currency, primaryColor, secondaryColor, 1f);
    }

    public static void setAmountText(TextView view, Object amount, String sign, Object currency,
                                     int primaryColor, int secondaryColor) {
        show(view, amount, sign, currency, primaryColor, secondaryColor, 1f);
    }

    public static void setAmountWithCurrency(TextView view, Object amount, String sign, Object currency,
                                             int primaryColor, int secondaryColor) {
        show(view, amount, sign, currency, primaryColor, secondaryColor, 1f);
    }

    public static void setAmountWithRest(TextView view, Object amount, String sign, Object currency,
                                         int primaryColor, int secondaryColor) {
        show(view, amount, sign, currency, primaryColor, secondaryColor, 1f);
    }

    public static void setColoredAmount(TextView view, Object amount, String sign, Object currency,
                                        int primaryColor, int secondaryColor) {
        show(view, amount, sign, currency, primaryColor, secondaryColor, 1f);
    }

    public static void showAmount(TextView view, Object amount, String sign, Object currency,
                                  int primaryColor, int secondaryColor) {
        show(view, amount, sign, currency, primaryColor, secondaryColor, 1f);
    }

    public static void format(TextView view, Object amount, String sign, Object currency,
                              int primaryColor, int secondaryColor, float fractionSize) {
        show(view, amount, sign, currency, primaryColor, secondaryColor, fractionSize);
    }

    public static void formatAmount(TextView view, Object amount, String sign, Object currency,
                                    int primaryColor, int secondaryColor, float fractionSize) {
        show(view, amount, sign, currency, primaryColor, secondaryColor, fractionSize);
    }

    public static void setAmount(TextView view, Object amount, String sign, Object currency,
                                 int primaryColor, int secondaryColor, float fractionSize) {
        show(view, amount, sign, currency, primaryColor, secondaryColor, fractionSize);
    }

    public static void setBalanceAmount(TextView view, Object amount, String sign, Object currency,
                                        int primaryColor, int secondaryColor, float fractionSize) {
        show(view, amount, sign, currency, primaryColor, secondaryColor, fractionSize);
    }

    public static void setStyledAmount(TextView view, Object amount, String sign, Object currency,
                                       int primaryColor, int secondaryColor, float fractionSize) {
        show(view, amount, sign, currency, primaryColor, secondaryColor, fractionSize);
    }
}
