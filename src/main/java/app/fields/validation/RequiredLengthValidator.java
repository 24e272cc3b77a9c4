package app.fields.validation;

import android.text.TextUtils;

import app.banking.FormatType;
import app.dalrelix.Localization;
import app.resources2.StringIds;
import app.tasks.RequestController;

import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.structures.Tooltip;
import com.valritix.mbcphone.widget.fields.model.FormField;

import java.util.regex.Pattern;

import util.ValueParser;

public final class RequiredLengthValidator implements FieldValidator {
    /**
     * These strings are resolved once, when the class initializes, through MBSClient.instance.
     * That instance must exist by then, and later locale changes are not picked up.
     */
    public static final String requiredMessage =
            Localization.getLocalizedString(MBSClient.instance, StringIds.fieldValidationErrorIsRequired);
    public static final String requiredLengthTemplate =
            Localization.getLocalizedString(MBSClient.instance, StringIds.fieldValidationErrorRequiredLengthTmpl);
    public static final String maxLengthTemplate =
            Localization.getLocalizedString(MBSClient.instance, StringIds.fieldValidationErrorMaxLengthExceededTmpl);

    /**
     * Matches an empty string or one made only of whitespace.
     */
    public static final Pattern blankPattern = Pattern.compile("^\\s*$");

    @Override
    public void validate(FormField formField) {
        RequestController validationMessage = null;

        if (formField.required) {
            FormatType formatType = formField.formatType;
            String value = formField.value;
            int minLength = formField.minLength;
            Tooltip tooltip = formField.tooltip;

            // For AMOUNT fields, a value that parses to zero or less counts as missing, with 0.0
            // passed as the parse default. For example, "0" or "-5" is missing. Empty or blank
            // values count as missing for every format.
            boolean isMissed = (formatType == FormatType.AMOUNT) ? Double.compare(ValueParser.parseDouble(value, Double.valueOf(0.0)).doubleValue(), 0.0) <= 0 : false;
            if (isMissed || TextUtils.isEmpty(value) || blankPattern.matcher(value).matches()) {
                isMissed = true;
            }
            // Length is checked only for non-empty values. For example, minLength 4 and "12" is
            // too short, while "" is reported as missing.
            boolean tooShort = minLength > 0 && !TextUtils.isEmpty(value) && value.length() < minLength;

            if (isMissed || tooShort) {
                String errorMessage = null;

                // A tooltip requiredError overrides both the missing and the too-short message.
                if (tooltip != null && !TextUtils.isEmpty(tooltip.requiredError)) {
                    errorMessage = tooltip.requiredError;
                } else if (tooShort) {
                    errorMessage = String.format(requiredLengthTemplate, minLength);
                } else {
                    errorMessage = requiredMessage;
                }

                validationMessage = new RequestController(errorMessage, Severity.ERROR);
            }
        }

        // The maximum length also applies to fields that are not required. It is skipped once the
        // required check has produced a message. For example, maxLength 10 with a 12-character
        // value formats the template with 10.
        if (validationMessage == null && formField.maxLength > 0) {
            String value = formField.value;
            int maxLength = formField.maxLength;
            Tooltip tooltip = formField.tooltip;

            boolean tooLong = !TextUtils.isEmpty(value) && value.length() > maxLength;

            if (tooLong) {
                String errorMessage = null;

                if (tooltip != null && !TextUtils.isEmpty(tooltip.maxLengthError)) {
                    errorMessage = tooltip.maxLengthError;
                } else {
                    errorMessage = String.format(maxLengthTemplate, maxLength);
                }

                validationMessage = new RequestController(errorMessage, Severity.ERROR);
            }
        }

        // paused copies whether the field's previous message reported invalid.
        if (validationMessage != null && formField.validationMessage != null) {
            validationMessage.paused = formField.validationMessage.isInvalid();
        }

        // Always assigned, so a passing field gets null and any earlier error is removed.
        formField.validationMessage = validationMessage;
    }
}
