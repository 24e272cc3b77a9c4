/*
 * A form text field view that shows a FormField's value formatted for its formatType and writes
 * user edits back into that model. updateVisibility, run at the end of bindViews, sets the label,
 * text, amount badge, input filters and listeners; refreshIfNeeded repeats most of that whenever
 * the model's needsRefresh flag is set. Amount edits are reformatted in place in onTextChanged.
 * Date and account edits are masked and normalized in afterTextChanged, which stores other types'
 * text as typed and reports onChange. onMeasure sets paddings so the text clears the warning
 * button and badge. The suppressTextChange flag stops programmatic text changes from being taken
 * as user input in afterTextChanged.
 */
package app.valdalor;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.u0_2;

import app.action.AccountUtils;
import app.action.DocumentUtils2;
import app.action.DateUtils;
import app.action.NumberFormatter;
import app.auth.DeferredAction;
import app.banking.FormatType;
import app.dalrelix.FieldValidationFilter;
import app.dialogs.DialogHelper;
import app.callbacks.FieldViewCallbacks;
import app.forms.FormEventListener;
import app.forms.ValidatableField;
import app.resources2.LayoutIds;
import app.resources2.ViewIds;
import app.ui.list.UiUtils;
import util.ValueParser;

import com.valritix.mbcphone.view.Keyboard;
import com.valritix.mbcphone.view.styled.StyledAppCompatTextView;
import com.valritix.mbcphone.view.styled.StyledTextInputEditText;
import com.valritix.mbcphone.view.styled.StyledTextInputLayout;
import com.valritix.mbcphone.widget.fields.model.FormField;

import text.translit.FocusListener;
import text.translit.Transliteration;
import text.translit.MaskedTextChangedListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.text.MatchResult;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

public class InputField
        extends BaseFormField
        implements TextWatcher, View.OnFocusChangeListener, ValidatableField, View.OnClickListener, FocusListener {

    public StyledTextInputEditText editText;
    public ImageButton warningButton;
    public StyledAppCompatTextView badgeView;
    public StyledTextInputLayout inputLayout;
    public StyledAppCompatTextView hintView;
    public StyledAppCompatTextView errorView;
    public Transliteration maskHelper;

    /**
     * Raised around programmatic setText and replace calls so that afterTextChanged returns at
     * once instead of reformatting or overwriting the model value.
     */
    public boolean suppressTextChange;


    /**
     * Sums the widths drawn over the value's right side: the warning button's minimum width when
     * warningText is set, plus the badge's minimum width when badge text is set. For example, 40 +
     * 56 gives 96 px. A result of 0 means nothing overlaps the text.
     */
    private int getValueRightCustomPadding() {
        FormField formField = this.formField;
        int result = 0;
        if (!TextUtils.isEmpty(formField.warningText)) {
            result += warningButton.getMinimumWidth();
        }
        if (badgeView != null && !TextUtils.isEmpty(formField.badgeText)) {
            result += badgeView.getMinWidth();
        }
        return result;
    }

    /**
     * Amounts default to 15 characters when the model's maxLength is 0; onTextChanged adds 2 to
     * this for its overflow check.
     */
    private int getAmountMaxLength() {
        int length = formField.maxLength;
        return length == 0 ? 15 : length;
    }

    /**
     * True only for AMOUNT fields whose layout has a badge view and whose model supplies badge
     * text; this gates all badge positioning.
     */
    public final boolean hasAmountBadge() {
        FormField formField = this.formField;
        return formField.formatType == FormatType.AMOUNT && badgeView != null
                && !TextUtils.isEmpty(formField.badgeText);
    }

    /**
     * Shown only when warning text exists; its clicks reach onClick, which opens a tooltip dialog
     * titled with the label.
     */
    public final void updateWarningButton() {
        if (warningButton != null) {
            if (TextUtils.isEmpty(formField.warningText)) {
                warningButton.setVisibility(View.GONE);
            } else {
                warningButton.setVisibility(View.VISIBLE);
                warningButton.setOnClickListener(this);
            }
        }
    }

    public final void updateHintView() {
        if (hintView != null) {
            FormField field = this.formField;
            if (TextUtils.isEmpty(field.hint)) {
                hintView.setVisibility(View.GONE);
            } else {
                hintView.setText(field.hint);
                hintView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Places the badge right after the typed amount by setting its right margin to the unused
     * content width plus the warning button width. For example, root 400 with first-child paddings
     * 16 + 16, editText left padding 16 and right padding 96 leaves 256. A textWidth of 100 adds
     * 156, and a warning adds 40, giving a margin of 196.
     */
    private void setupAmountBadgePosition(int rootWidth) {
        int leftPadding = getChildAt(0).getPaddingLeft();
        int rightPadding = getChildAt(0).getPaddingRight();
        int leftRightPaddings = editText.getPaddingLeft() + leftPadding + rightPadding;
        int inputContentWidth = rootWidth - leftRightPaddings - getValueRightPadding();
        int textWidth = u0_2.e(editText);
        int buttonsMargin = 0;
        if (!TextUtils.isEmpty(formField.warningText)) {
            buttonsMargin += warningButton.getMinimumWidth();
        }
        if (textWidth < inputContentWidth) {
            buttonsMargin += inputContentWidth - textWidth;
        }
        ((ViewGroup.MarginLayoutParams)findViewById(ViewIds.badge).getLayoutParams()).rightMargin = buttonsMargin;
    }

    /**
     * Stretches the input layout and edit text to the full measured width minus the first child's
     * horizontal padding, then repositions the badge when there is one.
     */
    private void setupAmountInput(int rootWidth) {
        int leftPadding = getChildAt(0).getPaddingLeft();
        int rightPadding = getChildAt(0).getPaddingRight();
        int width = rootWidth - (leftPadding + rightPadding);
        inputLayout.setMinimumWidth(width);
        editText.setMinimumWidth(width);
        if (hasAmountBadge()) setupAmountBadgePosition(rootWidth);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Paddings are recomputed on every measure because warning text, badge text and, in
        // subclasses, an extra button can change between layouts.
        editText.setPadding(editText.getPaddingLeft(), editText.getPaddingTop(), getValueRightPadding(), getValueBottomPadding());
        if (formField.formatType == FormatType.AMOUNT) setupAmountInput(MeasureSpec.getSize(widthMeasureSpec));
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void updateVisibility() {
        super.updateVisibility();
        FormField formField = this.formField;
        inputLayout.setHint(formField.label);
        // Watchers are detached before the text is set so that the initial setText runs neither
        // onTextChanged nor afterTextChanged. Clearing the focus listener also lets setupInput
        // reattach both for enabled fields.
        editText.removeTextChangedListener(this);
        editText.setOnFocusChangeListener(null);
        // The value is set with the label already above it: a field built with its value (its group
        // laid out anew) would otherwise draw the label over the value until the animation runs.
        boolean animateLabel = inputLayout.isHintAnimationEnabled();
        inputLayout.setHintAnimationEnabled(false);
        editText.setText(getFormattedText());
        if (formField.formatType == FormatType.AMOUNT) {
            // An empty or zero amount shows no text and hides the badge, which keeps its line: the gap
            // above the box, as over the other fields' boxes.
            double value = TextUtils.isEmpty(formField.value)
                    ? 0.0 : UiUtils.formatNumber(0.0, formField.value);
            String amountText = value == 0.0 ? null : NumberFormatter.formatAmount(value, null, -1, -1);
            editText.setText(amountText);
            badgeView.setText(formField.badgeText);
            badgeView.setVisibility(amountText == null ? View.INVISIBLE : View.VISIBLE);
        }
        inputLayout.setHintAnimationEnabled(animateLabel);
        setupInput();
        updateWarningButton();
        updateHintView();
        if (errorView != null) errorView.setOnClickListener(this);
        updateErrorText();
        u0_2.g(this);
    }

    /**
     * Turns displayed text back into the stored value for the field's formatType. ACCOUNT_RUR and
     * the phone types keep only the concatenated capture groups of their pattern's first match,
     * and give "" for empty or non-matching text. ACCOUNT drops spaces and dots and must not
     * receive null. DATE becomes the dd.MM.yyyy parse result as a decimal string, or "" when
     * rejected. AMOUNT becomes a Double.toString string or "". Other types pass through unchanged.
     */
    public final String normalizeValue(String value) {
        switch (formField.formatType) {
        case ACCOUNT_RUR: {
            String normalized = "";
            Pattern pattern1 = AccountUtils.accountNumberPattern;

            if (!TextUtils.isEmpty(value)) {
                Pattern pattern = AccountUtils.accountNumberPattern;
                Matcher matcher = pattern.matcher(value);

                if (matcher.find()) {
                    normalized = matcher.group(1).concat(matcher.group(2))
                            .concat(matcher.group(3)).concat(matcher.group(4));
                }
            }

            return normalized;
        }

        case ACCOUNT: {
            Pattern pattern = AccountUtils.accountNumberPattern;
            return value.replaceAll("[\\ \\.]", "");
        }

        case ANY_PHONE: {
            String normalized = "";
            Pattern pattern = DocumentUtils2.VO_CODE_PATTERN;


            if (!TextUtils.isEmpty(value)) {
                Pattern pattern1 = DocumentUtils2.anyPhoneMaskPattern;
                Matcher matcher = pattern1.matcher(value);
                //matches - полное соответствие, find- возможно неполное
                if (matcher.find()) {
                    normalized = matcher.group(1).concat(matcher.group(2))
                            .concat(matcher.group(3));
                }
            }
            return normalized;
        }
        case PHONE: {
            String normalized = "";
            Pattern pattern = DocumentUtils2.VO_CODE_PATTERN;

            if (!TextUtils.isEmpty(value)) {
                Pattern pattern1 = DocumentUtils2.phoneMaskPattern;
                Matcher matcher = pattern1.matcher(value);
                //matches - полное соответствие, find- возможно неполное
                if (matcher.find()) {
                    normalized = matcher.group(1).concat(matcher.group(2))
                            .concat(matcher.group(3)).concat(matcher.group(4))
                            .concat(matcher.group(5));
                }
            }
            return normalized;
        }
        case DATE: {
            Long longValue = null;

            Pattern pattern = DocumentUtils2.VO_CODE_PATTERN;
            if (DateUtils.isLeapYearDate(value)) {
                longValue = DateUtils.parseDate(value, "dd.MM.yyyy");
            }

            return longValue != null ? longValue.toString() : "";
        }
        case AMOUNT: {
            return !TextUtils.isEmpty(value)
                    ? Double.valueOf(ValueParser.parseOrDefault(value, Double.valueOf(0.0)).doubleValue()).toString()
                    : "";
        }

        default: {
            return value;
        }
        }
    }


    /**
     * Display counterpart of normalizeValue. Amounts are parsed and formatted with the amount max
     * length and 2 decimals, phones by their type's mask, and both account types by the account
     * formatter. Empty values show "", and other types show the raw value, which can be null.
     */
    public String getFormattedText() {
        FormField formField = this.formField;
        String value = formField.value;

        switch (formField.formatType) {
        case AMOUNT: {
            return TextUtils.isEmpty(value) ? "" :
                    NumberFormatter.formatAmount(
                            UiUtils.formatNumber(0.0, value),
                            null,
                            getAmountMaxLength(),
                            2
                    );
        }

        case ANY_PHONE:
        case PHONE: {
            return TextUtils.isEmpty(value) ? "" :
                    DocumentUtils2.formatByMask(formField.formatType, value);
        }

        case ACCOUNT_RUR:
        case ACCOUNT: {
            return TextUtils.isEmpty(value) ? "" :
                    AccountUtils.formatAccountNumber(value);
        }

        default: {
            return value;
        }
        }
    }


    /**
     * Applies the enabled state, input filters, a pending focus request and the text listeners.
     * For non-masked types the filter array puts the length filter first, added when maxLength > 0
     * and the type isn't AMOUNT, and the validation filter last. With both present, i = 2, so the
     * length filter goes at [0] and validation at [--2] = [1]. With validation alone, i = 1 and it
     * lands at [0].
     */
    public final void setupInput() {
        editText.setEnabled(formField.enabled);
        FormField formField = this.formField;
        if (formField.enabled) {
            if (formField.formatType != FormatType.MASKED_INPUT) {
                InputFilter maxLengthFilter = null;
                FieldValidationFilter validationFilter = null;
                int i = 0;

                if (formField.maxLength > 0 && formField.formatType != FormatType.AMOUNT) {
                    maxLengthFilter = new InputFilter.LengthFilter(formField.maxLength);
                    ++i;
                }
                // DIGITS gets only the numeric keyboard and no validation filter; with maxLength 0
                // as well, i stays 0 and setFilters is not called.
                switch (formField.formatType) {
                case DIGITS: {
                    editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                    break;
                }

                case DIGITS_PLUS: {
                    editText.setInputType(InputType.TYPE_CLASS_PHONE);
                    // The validation filter allows 1 line for single-line fields, otherwise the
                    // model's maxLines.
                    validationFilter = new FieldValidationFilter(
                            formField.formatType,
                            formField.singleLine ? 1 : formField.maxLines
                    );
                    ++i;
                    break;
                }

                default: {
                    validationFilter = new FieldValidationFilter(
                            formField.formatType,
                            formField.singleLine ? 1 : formField.maxLines
                    );
                    ++i;
                }
                }
                if (i > 0) {
                    InputFilter[] filters = new InputFilter[i];
                    if (maxLengthFilter != null) {
                        filters[0] = maxLengthFilter;
                    }
                    if (validationFilter != null) {
                        filters[--i] = validationFilter;
                    }
                    editText.setFilters(filters);
                }
            }
            // requestFocus is a one-shot flag, cleared once honoured so later refreshes do not
            // move focus again.
            if (formField.requestFocus) {
                editText.requestFocus();
                formField.requestFocus = false;
            }

            // A non-null focus listener marks the listeners as already attached. updateVisibility
            // clears it before calling this, while refreshIfNeeded does not, so watchers are not
            // added twice.
            if (editText.getOnFocusChangeListener() == null) {
                if (formField.formatType == FormatType.MASKED_INPUT) {

                    StyledTextInputEditText editTextInput = this.editText;
                    String inputMask = formField.mask;
                    MaskedTextChangedListener listener = null;

                    // собираем маску форматирования из inputMask
                    StringBuilder mask = new StringBuilder();
                    Regex regex = Transliteration.splitRegex;

                    // Each splitRegex match contributes its first group. A group containing
                    // alphabet characters becomes one bracketed block per character with A and a
                    // mapped to W and w, so "Aa" gives "[W][w]". Any other group is wrapped in
                    // braces after each bracket character in it is escaped with a backslash.
                    Iterator<MatchResult> iterator1 = regex.findAll(inputMask, 0).iterator();
                    while (iterator1.hasNext()) {
                        MatchResult matchResult = iterator1.next();
                        String regex1 = matchResult.getGroupValues().get(1);
                        Regex regex2 = Transliteration.alphabetRegex;
                        boolean contain = regex2.find(regex1, 0) != null;
                        if (contain) {
                            for (int i1 = 0; i1 < regex1.length(); i1++) {
                                char symbol = regex1.charAt(i1);
                                if (symbol == 'A') {
                                    symbol = 'W';
                                } else if (symbol == 'a') {
                                    symbol = 'w';
                                }
                                mask.append("[" + symbol + "]");
                            }
                        } else {
                            Character[] charArray35 = Transliteration.bracketChars;
                            for (Character charValue : charArray35) {
                                char symbol1 = charValue.charValue();
                                char search = symbol1;
                                regex1 = StringsKt.replace(regex1, String.valueOf(symbol1), "\\" + search, false);
                            }
                            mask.append("{" + regex1 + "}");
                        }
                    }

                    String maskBuilder = mask.toString();

                    ArrayList keys = Transliteration.charEntries;

                    // The built mask is checked by constructing a Mask with the character entries.
                    // A MaskFormatException leaves the field without any mask listener, so typed
                    // text is not formatted.
                    boolean realContains = true;
                    try {
                        if (false) {
                            throw (app.mask.errors.MaskFormatException) null;
                        }
                        new fb.Mask(maskBuilder, keys);
                    } catch (app.mask.errors.MaskFormatException formatError) {
                        realContains = false;
                    }

                    if (realContains) {
                        // The previous mask listener is kept in the view tag and removed before
                        // the new one is added, so only one listener formats the text.
                        Object tag = editTextInput.getTag(ViewIds.fieldTextWatcher);
                        if (tag instanceof MaskedTextChangedListener) {
                            listener = (MaskedTextChangedListener) tag;
                        }
                        if (listener != null) {
                            editTextInput.removeTextChangedListener(listener);
                        }
                        MaskedTextChangedListener maskListener = new MaskedTextChangedListener(maskBuilder, keys, editTextInput, this);
                        editTextInput.addTextChangedListener(maskListener);
                        editTextInput.setTag(ViewIds.fieldTextWatcher, maskListener);
                        editTextInput.setOnFocusChangeListener(maskListener);

                        // Text already present is run once through the new formatter so that it
                        // appears masked straight away; autocompletion is requested only when that
                        // text is non-empty.
                        Editable currentText = editTextInput.getText();
                        if (currentText != null) {
                            String text = currentText.toString();
                            Boolean autocomplete = currentText.length() > 0;
                            EditText targetEditText = (EditText) maskListener.editTextRef.get();
                            if (targetEditText != null) {
                                boolean autocompleteValue = autocomplete == null
                                        ? maskListener.autocomplete : autocomplete.booleanValue();
                                gb.CaretString caretString = new gb.CaretString(text, text.length(), new gb.CaretGravity(autocompleteValue));
                                fb.Result maskResult = maskListener.createFormatter(caretString).a(caretString);
                                gb.CaretString formatted = maskResult.a;
                                String formattedText = formatted.a;
                                int caretPosition = formatted.b;
                                targetEditText.setText(formattedText);
                                // setSelection throws if the caret lies beyond the text; that case
                                // is ignored and the written text stays.
                                try {
                                    targetEditText.setSelection(caretPosition);
                                } catch (IndexOutOfBoundsException ignored) {
                                }
                                // The listener's stored text and caret are updated to what was
                                // just written, so its next change starts from this state.
                                maskListener.afterText = formatted.a;
                                maskListener.caretPosition = caretPosition;

                                FocusListener listener1 = maskListener.listener;
                                if (listener1 != null) {
                                    BaseFormField baseField = (InputField) listener1;
                                    // The owning field's model value takes the mask result's
                                    // value, or "" when the result's flag is false.
                                    baseField.formField.value = maskResult.d ? maskResult.b : "";
                                }
                            }
                        }
                    }
                } else {
                    // Non-masked types use this class for both text and focus callbacks.
                    editText.addTextChangedListener(this);
                    editText.setOnFocusChangeListener(this);
                }

            }

        }
        // Focusability follows the enabled flag and is applied even when the enabled branch above
        // is skipped.
        editText.setFocusable(formField.enabled);
        editText.setFocusableInTouchMode(formField.enabled);
    }


    /**
     * Looks up the child views by id, and some uses null-check hintView, errorView, badgeView and
     * warningButton. Ends with updateVisibility, so the views are filled as soon as they are
     * bound.
     */
    @Override
    public void bindViews() {
        editText = findViewById(ViewIds.fieldValue);
        warningButton = findViewById(ViewIds.warningBtn);
        badgeView = findViewById(ViewIds.badge);
        inputLayout = findViewById(ViewIds.inputLayout);
        hintView = findViewById(ViewIds.fieldHint);
        errorView = findViewById(ViewIds.fieldError);
        maskHelper = Transliteration.instance;
        updateVisibility();
    }


    // обновляем UI, если модель требует обновления
    @Override
    public final boolean refreshIfNeeded() {
        FormField formField = this.formField;
        // Returns true only when a refresh ran. The text is rewritten only when the formatted
        // model value differs from what is on screen, and under suppressTextChange so that
        // afterTextChanged does not store it back. needsRefresh is cleared so each request is
        // handled once.
        if (formField.needsRefresh) {
            setupInput();
            String inputText = editText.getText().toString();
            updateWarningButton();
            updateHintView();
            String newText = getFormattedText();
            if (!newText.equals(inputText)) {
                suppressTextChange = true;
                editText.setText(newText);
                if (hasAmountBadge()) {
                    setupAmountBadgePosition(getMeasuredWidth());
                    badgeView.setVisibility(newText.length() > 0 ? View.VISIBLE : View.INVISIBLE);
                }
                suppressTextChange = false;
            }

            setVisibility(formField.visible ? VISIBLE : GONE);
            formField.needsRefresh = false;

            updateErrorText();
            u0_2.g(this);

            return true;
        }

        return false;
    }


    /**
     * Warning-button clicks hide the keyboard and open a tooltip with the label and warning text;
     * error-text clicks call toggleSingleLine. The view's context must be an AppCompatActivity.
     */
    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == ViewIds.warningBtn) {
            Keyboard.clearFocusAndHideKeyboard((AppCompatActivity) view.getContext());
            AppCompatActivity activity = (AppCompatActivity) view.getContext();
            FormField formField = this.formField;
            DialogHelper.showTooltipDialog(activity, formField.label, formField.warningText);
        } else if (viewId == ViewIds.fieldError) {
            toggleSingleLine();
        }
    }

    public StyledAppCompatTextView getBadgeTextView() {
        return badgeView;
    }

    @Override
    public EditText getEditText() {
        return editText;
    }

    @Override
    public StyledAppCompatTextView getErrorTextView() {
        return errorView;
    }


    /**
     * Chooses the layout by formatType; ACCOUNT_RUR, DATE, MASKED_INPUT and any other type get the
     * plain edit-text layout.
     */
    @Override
    public int getLayoutID() {
        FormField field = this.formField;
        switch (field.formatType) {
        case AMOUNT:
            return LayoutIds.field_amount;

        case ACCOUNT:
            return LayoutIds.field_account;

        case PHONE:
        case ANY_PHONE:
            return LayoutIds.field_phone;

        case EMAIL:
            return LayoutIds.field_email;

        case PASSWORD_TOGGLE:
            return LayoutIds.field_password_toggle;

        default:
            return LayoutIds.field_edit_text;
        }
    }

    @Override
    public StyledAppCompatTextView getHintTextView() {
        return hintView;
    }

    @Override
    public StyledTextInputLayout getInputLayout() {
        return inputLayout;
    }

    /**
     * Subclasses override this to make room below the text; here the edit text's current bottom
     * padding is kept, so onMeasure re-applies it unchanged.
     */
    public int getValueBottomPadding() {
        return editText.getPaddingBottom();
    }

    /**
     * Falls back to the edit text's own right padding when nothing overlaps the value.
     */
    public int getValueRightPadding() {
        int customPadding = getValueRightCustomPadding();
        return customPadding <= 0 ? editText.getPaddingRight() : customPadding;
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Any tooltip dialog opened from the warning button is removed when the field leaves the
        // window; the context must be an AppCompatActivity.
        DialogHelper.removeDialog((AppCompatActivity) getContext(), "TooltipDialog");
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        FieldViewCallbacks formListenerInstance;
        FormField field = this.formField;
        // Date, account and masked types post a DeferredAction with the mask and focus state and
        // force the soft keyboard open on focus. On blur, leftover text is cleared when the model
        // value is empty.
        if (DocumentUtils2.isDateOrAccountType(field.formatType) || field.formatType == FormatType.MASKED_INPUT) {
            String mask = field.formatType == FormatType.MASKED_INPUT
                    ? field.mask : DocumentUtils2.getInputMask(field.formatType);
            view.post(new DeferredAction(1, this, mask, hasFocus));
            if (hasFocus) {
                ((InputMethodManager) getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE))
                        .toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.SHOW_IMPLICIT);
            } else if (TextUtils.isEmpty(field.value)) {
                editText.setText("");
            }
        }
        // On blur, for every type, the field state is reset and the error text refreshed.
        if (!hasFocus) {
            field.resetState();
            updateErrorText();
            u0_2.g(this);
        }
        FieldViewCallbacks formListener = this.listener;
        // onLostFocus is reported only to a FormEventListener, and only on blur.
        if (formListener instanceof FormEventListener) {
            formListenerInstance = formListener;
            if (!TextUtils.isEmpty(field.onLostFocus) && !hasFocus) {
                ((FormEventListener) formListenerInstance).onLostFocus(this);
            }
        }
    }

    @Override
    public final void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {

        FormField field = this.formField;
        // Only AMOUNT fields are reworked here; the other types are handled in afterTextChanged.
        if (field.formatType == FormatType.AMOUNT) {
            String currentValue = text.toString();
            int textLength = currentValue.length();
            StringBuilder builder = new StringBuilder(text);

            // The limit is the amount max length plus 2, which is 17 by default, so this branch
            // runs from 19 characters. An edit at start 18 or 15 deletes the typed character.
            // Otherwise the decimal separator and the second-to-last character are deleted, and
            // the separator is re-inserted at index 15.
            int maxLength = 2 + getAmountMaxLength();
            if (textLength - 1 > maxLength) {
                if (start != 1 + maxLength) {
                    if (start != maxLength - 2) {
                        char dec = NumberFormatter.decimalSeparator;
                        builder.deleteCharAt(builder.indexOf(String.valueOf(dec)));
                        builder.deleteCharAt(textLength - 2);
                        builder.insert(maxLength - 2, dec);
                    } else {
                        builder.deleteCharAt(start);
                    }
                } else {
                    builder.deleteCharAt(start);
                }
            } else if (currentValue.contains("..")) {
                builder.deleteCharAt(builder.indexOf(".."));
            } else if (currentValue.contains(".")) {
                String[] split = currentValue.split("[\\.,\\,]");

                if (split.length > 1) {
                    int decimalsLength = split[1].length();
                    // A third decimal typed at the end is dropped, so "1.234" with start 4 becomes
                    // "1.23".
                    if (decimalsLength == 3 && start == textLength - 1) {
                        builder.deleteCharAt(textLength - 1);
                    } else {
                        // An edit before the decimals or at the last position pads a single
                        // decimal with a 0 at start, so "1.5" with start 2 becomes "1.05". An edit
                        // inside the decimals deletes the next character, so "1.234" with start 2
                        // becomes "1.24".
                        if (start < textLength - decimalsLength || start + 1 >= textLength) {
                            if (decimalsLength == 1) {
                                builder.insert(start, "0");
                            }
                        } else {
                            builder.deleteCharAt(start + 1);
                        }
                    }

                }
            } else if (lengthBefore != 0 && textLength >= 2) {
                builder.insert(textLength - 2, NumberFormatter.decimalSeparator);
            }
            // When the previous value began with "0." and a character is inserted at the front of
            // 5-character text, index 1 is removed, so "50.00" becomes "5.00".
            String previousValue = field.previousValue;
            if (previousValue != null && previousValue.startsWith("0.")
                    && textLength == 5 && start == 0 && lengthBefore == 0) {
                builder.deleteCharAt(1);
            }
            String newValue;
            // By precedence, a lone "." clears the amount. So does a 3-character deletion result
            // when the text is ".00" or the previous value was "0.00". previousValue is then set
            // to "0.0".
            if (".".equals(text.toString())
                    || (".00".equals(text.toString()) || "0.00".equals(previousValue))
                    && text.length() == 3 && lengthAfter == 0) {
                newValue = "";
                field.previousValue = "0.0";
                field.value = newValue;
            } else {
                // Otherwise the edited text is normalized into the model and formatted back for
                // display, and previousValue keeps that display text.
                field.value = normalizeValue(builder.toString());
                field.previousValue = getFormattedText();
                newValue = getFormattedText();
            }
            int newLength = newValue.length();

            // The caret moves back one when the text starts with 0 followed by something other
            // than a dot, and stays put on deletions. Otherwise it shifts by the gain in spaces,
            // so selection 5 in "12345" formatted as "12 345" lands at 6.
            int cursorPosition;
            if (text.length() > 1 && text.charAt(0) == '0' && text.charAt(1) != '.') {
                cursorPosition = editText.getSelectionStart() - 1;
            } else if (lengthAfter == 0 && lengthBefore != 0) {
                cursorPosition = editText.getSelectionStart();
            } else {
                int selectionStart = editText.getSelectionStart();
                String newAmountMask = NumberFormatter.amountPlaceholder;
                int spaceBefore =  newValue.length() - newValue.replace(String.valueOf(' '), "").length();
                int resultPosition = selectionStart + spaceBefore;
                int spaceAfter = text.toString().length() - text.toString().replace(String.valueOf(' '), "").length();
                cursorPosition = resultPosition - spaceAfter;
            }
            // The watcher is detached around setText so that writing the formatted text does not
            // re-enter this method.
            editText.removeTextChangedListener(this);
            editText.setText(newValue);
            editText.addTextChangedListener(this);
            // The caret is clamped to the range 0 to newLength.
            editText.setSelection(Math.max(Math.min(cursorPosition, newLength), 0));
            // For amounts, the model ends up holding the display text rather than the normalized
            // form.
            field.value = newValue;
            if (hasAmountBadge()) {
                setupAmountBadgePosition(getMeasuredWidth());
                badgeView.setVisibility(newLength <= 0 ? View.INVISIBLE : View.VISIBLE);
            }
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }


    @Override
    public final void afterTextChanged(Editable editable) {
        // Programmatic writes made under suppressTextChange are not processed again.
        if (suppressTextChange) return;
        FormField field = this.formField;
        // Date and account text is re-masked in place under suppressTextChange because
        // editable.replace calls back into this method. The normalized text is stored only when it
        // differs from the model value.
        if (DocumentUtils2.isDateOrAccountType(field.formatType)) {
            suppressTextChange = true;
            FormatType type = field.formatType;
            String editableString = editable.toString();
            String formattedValue =  DocumentUtils2.formatByMask(type, editableString);
            // A null result from formatByMask leaves the text as typed.
            if (formattedValue != null) editable.replace(0, editableString.length(), formattedValue);
            suppressTextChange = false;
            String normalizedVal = normalizeValue(editable.toString());
            if (!normalizedVal.equals(field.value)) field.value = normalizedVal;
        } else if (field.formatType != FormatType.AMOUNT) {
            String var3 = editable.toString();
            field.value = var3;
        }
        // onChange is reported for every type, amounts included, whenever the model names an
        // onChange action.
        if (!TextUtils.isEmpty(field.onChange)) {
            this.listener.onChange(this);
        }
    }

    public InputField(android.content.Context context, com.valritix.mbcphone.widget.fields.model.FormField formField,
            app.callbacks.FieldViewCallbacks listener) {
        super(context, formField, listener);
    }

    protected InputField() {
        super(null, null, null);
    }
}
