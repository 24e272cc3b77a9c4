/*
 * An Android InputFilter that accepts, rejects or rewrites each edit to a text field according to
 * the field's FormatType. filter picks a case through InputTypeSwitchMap on the type's ordinal.
 * Most cases either build the text as it would read after the edit and test it against a pattern,
 * or test only the inserted source. Some cases first limit where typing may start and how much the
 * text may grow. Returning null keeps the edit as typed, an empty string drops the inserted text,
 * and any other text replaces it.
 */
package app.dalrelix;

import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.action.AccountUtils;
import app.action.DateUtils;
import app.action.DocumentUtils2;
import app.action.FieldValidator;
import app.action.NumberFormatter;
import app.action.ValidatorSwitchMap;
import app.banking.FormatType;

public final class FieldValidationFilter implements InputFilter {

    public final FormatType inputType;
    /**
     * A value of 1 makes the default case refuse input containing a newline; any other value
     * allows it.
     */
    public final int singleLine;

    public FieldValidationFilter(FormatType inputType, int singleLine) {
        this.inputType = inputType;
        this.singleLine = singleLine;
    }

    @Override
    public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Stays null, meaning the edit is accepted unchanged, except in case 13.
        CharSequence result = null;

        switch (InputTypeSwitchMap.$SwitchMap$banking$InputType[inputType.ordinal()]) {

            case 1:
                // Only edits that start before position 10 and grow the text by at most 10
                // characters get through; an empty source, as in a deletion, skips the pattern
                // check. Typing at dstart 10 is refused.
                if (dstart < 10 && (end - start) - (dend - dstart) <= 10) {
                    if (source.length() != 0 && !DateUtils.datePattern
                            .matcher(new SpannableStringBuilder(dest).replace(dstart, dend,
                            source, start, end).toString()).matches()) return "";
                } else return "";
                break;

            case 2:
                // Both '.' and ',' become the decimal separator, and the returned text replaces
                // what was typed. With ',' as separator and dest 12,5, typing '.' at dstart 4
                // yields ','.
                String newVal = source.toString();
                char sep = NumberFormatter.decimalSeparator;
                newVal = newVal.replace('.', sep);
                newVal = newVal.replace(',', sep);
                String newStr = new SpannableStringBuilder(newVal, start, end).toString();
                String separator = String.valueOf(sep);
                String destStr = dest.toString();
                // In that example dest already holds ',' at index 2, not 4, so the second
                // separator is dropped. Typing at the existing separator's position is still
                // allowed.
                if (newStr.equals(separator) && destStr.contains(separator) && dstart != destStr.indexOf(sep)) {
                    newStr = "";
                }
                return newStr;

            case 3:
                if (dstart < 23 && (end - start) - (dend - dstart) <= 23) {
                    // The whole source is checked, not only start..end, and it may contain only
                    // digits and spaces.
                    Matcher matcher = Pattern.compile("^[0-9 ]*$").matcher(source);
                    if (source.length() != 0 && !matcher.find()) return "";
                } else return "";
                break;

            case 4:
            case 5:
            case 6:
            case 7:

                // A type number outside 1 to 4 keeps 0 here, so dstart < 0 fails and every edit is
                // refused.
                int maxLength = 0;

                switch (ValidatorSwitchMap.ordinalMap[inputType.ordinal()]) {
                    case 1: {
                        maxLength = 18;
                        break;
                    }
                    case 2: {
                        maxLength = 13;
                        break;
                    }
                    case 4: {
                        maxLength = 36;
                        break;
                    }
                    case 3: {
                        maxLength = 10;
                        break;
                    }
                }

                if (dstart < maxLength && (end - start) - (dend - dstart) <= maxLength) {
                    // An empty source, such as a deletion, is always accepted in these cases.
                    if (source.length() == 0) break;
                    String text = new SpannableStringBuilder(dest).replace(dstart, dend, source, start, end).toString();
                    boolean valid;
                    if (text == null) {
                        valid = false;
                    } else {
                        // Each format type is checked against its own partial-input pattern
                        Matcher matcher;
                        switch (ValidatorSwitchMap.ordinalMap[inputType.ordinal()]) {
                            case 1:
                                matcher = FieldValidator.documentIdInputPattern.matcher(text);
                                break;
                            case 2:
                                matcher = FieldValidator.zhkuIdInputPattern.matcher(text);
                                break;
                            case 3:
                                matcher = FieldValidator.accountInputPattern.matcher(text);
                                break;
                            case 4:
                                matcher = FieldValidator.placementUniqueInputPattern.matcher(text);
                                break;
                            default:
                                matcher = null;
                                break;
                        }
                        // A type with no pattern counts as invalid.
                        valid = matcher != null && matcher.matches();
                    }

                    if (!valid) return "";

                } else return "";
                break;

            case 8:
                Matcher nameMatcher = Pattern.compile("[^;]+").matcher(source);
                // find succeeds if any character is not ';', so ';' alone is refused but 'a;'
                // passes.
                if (source.length() != 0 && !nameMatcher.find()) return "";
                break;

            case 9:
                // Allows Latin and the listed Cyrillic letters, hyphen and space; because of find,
                // one such character anywhere in source is enough to pass.
                Matcher fioMatcher = Pattern.compile("[a-zA-Z\u0430-\u044f\u0410-\u042f- ]+").matcher(source);

                if (source.length() != 0 && !fioMatcher.find()) {
                    return "";
                }
                break;

            case 12:
                Matcher phonePrefixMatcher = Pattern.compile("[a-zA-Z\u0430-\u044f\u0410-\u042f0-9 ]")
                        .matcher(source);
                if (source.length() != 0 && !phonePrefixMatcher.find()) return "";
                break;

            case 10:
            case 11:

                // The input mask's length sets the limit. FormatType.PHONE is checked with
                // phoneInputPattern and the other type with anyPhoneInputPattern, both against the
                // full resulting text.
                int length = DocumentUtils2.getInputMask(inputType).length();
                if (dstart < length && (end - start) - (dend - dstart) <= length) {
                    Pattern pattern = inputType == FormatType.PHONE ? DocumentUtils2.phoneInputPattern : DocumentUtils2.anyPhoneInputPattern;
                    if (source.length() != 0 && !pattern.matcher(new SpannableStringBuilder(dest).replace(dstart, dend,
                            source, start, end).toString()).matches()) return "";
                } else return "";
                break;

            case 13:
                for (int i = start; i < end; i++) {
                    // Any whitespace among the inserted characters drops the whole insertion, not
                    // just that character.
                    if (Character.isWhitespace(source.charAt(i))) result = "";
                }
                break;

            case 14:

                if (dstart < 23 && (end - start) - (dend - dstart) <= 23) {
                    // Uses the same limit of 23 as case 3, but here the full resulting text must
                    // match the account mask pattern.
                    Pattern accountPattern = AccountUtils.accountMaskPattern;
                    if (source.length() != 0 && !accountPattern.matcher(new SpannableStringBuilder(dest).replace(dstart, dend,
                            source, start, end).toString()).matches()) return "";
                } else return "";
                break;

            case 15:

                Matcher phoneMatcher = Pattern.compile("[0-9+]").matcher(source);
                // Passes if source contains at least one digit or '+'.
                if (source.length() != 0 && !phoneMatcher.find()) return "";
                break;

            case 16:
                if (dstart < 10 && (end - start) - (dend - dstart) <= 10) {
                    Matcher matcher = Pattern.compile("[0-9.]+").matcher(source);
                    // Unlike find in the other cases, matches requires every character of source
                    // to be a digit or '.'.
                    if (source.length() != 0 && !matcher.matches()) return "";
                } else return "";
                break;

            default: {
                // The newline check looks at all of source, not only start..end.
                if (singleLine == 1 && Pattern.compile("\n", Pattern.MULTILINE)
                        .matcher(source).find()) {
                    return "";
                }

                // Reject surrogates and other symbols (e.g. emoji), except the numero sign
                for (int i = start; i < end; i++) {
                    int type = Character.getType(source.charAt(i));
                    if (type == Character.SURROGATE || type == Character.OTHER_SYMBOL) {


                        if (source.charAt(i) != '\u2116') return "";
                    }
                }
            }
        }
        return result;
    }
}
