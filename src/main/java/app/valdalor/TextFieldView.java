/*
 * A read-only field that shows a label, a value and an optional hint, with the value formatted
 * according to the field's formatType. updateVisibility, called at the end of bindViews, styles
 * the label and converts the value for amounts, dates, HTML or the bold variants. It then hides
 * the value view when the resulting text is empty. Clicks on the value reach the field callbacks
 * only when the field declares an onClick action.
 */
package app.valdalor;

import com.valritix.mbcphone.R;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.valritix.mbcphone.view.styled.StyledAppCompatTextView;

import app.action.AmountFormatter;
import app.action.DateUtils;
import app.action.NumberFormatter;
import app.banking.FormatType;
import app.resources2.ColorIds;
import app.resources2.DimenIds;
import app.resources2.LayoutIds;
import app.resources2.StringIds;
import app.resources2.ViewIds;
import util.ValueParser;

/**
 * View поля отображения текста
 */
public final class TextFieldView extends BaseFormField implements OnClickListener {
    public TextView label;
    public TextView value;
    public TextView hint;

    public TextFieldView(android.content.Context context, com.valritix.mbcphone.widget.fields.model.FormField formField,
            app.callbacks.FieldViewCallbacks listener) {
        super(context, formField, listener);
    }

    protected TextFieldView() {
        super(null, null, null);
    }

    @Override
    public int getLayoutID() {
        return LayoutIds.field_text;
    }

    @Override
    public final void bindViews() {
        label = findViewById(ViewIds.fieldLabel);
        value = findViewById(ViewIds.fieldValue);
        hint = findViewById(ViewIds.fieldHint);

        updateVisibility();
    }

    @Override
    public final void updateVisibility() {
        super.updateVisibility();

        final Resources resources = getResources();

        // Header styling is applied to the label only for BOLD_HEADER. BOLD_TEXT hides the label
        // instead, so that format shows the value alone.
        if (formField.formatType == FormatType.BOLD_HEADER) {
            label.setAllCaps(true);
            label.setGravity(Gravity.CENTER);

            // The dimension is already in pixels, so it is passed with COMPLEX_UNIT_PX to avoid
            // being scaled a second time.
            final float smallTextSize = resources.getDimensionPixelSize(DimenIds.small_text_size);
            label.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallTextSize);
            label.setTypeface(label.getTypeface(), Typeface.BOLD);
        }

        if (formField.formatType == FormatType.BOLD_TEXT) {
            label.setVisibility(View.GONE);
        }

        String valueText = formField.value;

        label.setText(formField.label);

        switch (formField.formatType) {
            case AMOUNT:
                // The raw value is normalised first. When that yields null, the value view's text
                // is not set in this branch.
                valueText = NumberFormatter.formatParsedAmount(valueText);
                if (valueText != null) {
                    AmountFormatter.setAmount(value, valueText, formField.currencyCode);
                }
                break;

            case AMOUNT_HEADER:
                valueText = NumberFormatter.formatParsedAmount(valueText);
                // The larger text size applies even when there is no amount. A normalised amount
                // string is parsed to a double before it is passed with the currency code.
                float largeTextSize = resources.getDimensionPixelSize(DimenIds.extra_large_text_size);
                value.setTextSize(TypedValue.COMPLEX_UNIT_PX,largeTextSize);
                if (valueText != null) {
                    double number = Double.parseDouble(valueText);
                    AmountFormatter.setAmountValue(value, number, null, formField.currencyCode);
                }
                break;

            case DATE:
                // The value is parsed to a Long, and a missing or unparseable value gives null,
                // which is passed on to the formatter.
                final Long time = ValueParser.parseLong(valueText, null);
                value.setText(DateUtils.formatDate(time));
                break;

            case DATE_MM_YYYY:
                final Long timeMMyyyy = ValueParser.parseLong(valueText, null);
                // The placeholder stays when the value cannot be parsed; otherwise the time is
                // shown as a two-digit month, a dot and a four-digit year.
                String strMMyyyy = "--.----";

                if (timeMMyyyy != null) {
                    strMMyyyy = DateUtils.formatMillis("MM.yyyy", timeMMyyyy);
                }
                value.setText(strMMyyyy);
                break;

            case DATE_TIME:
                final Long dateTime = ValueParser.parseLong(valueText, null);
                value.setText(DateUtils.formatDateTime(dateTime));
                break;

            case BOLD_HEADER:
                value.setGravity(Gravity.CENTER);
                float textSize = resources.getDimensionPixelSize(DimenIds.medium_plus_text_size);
                value.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                value.setText(valueText);
                break;

            case BOLD_TEXT:
                float boldTextSize = resources.getDimensionPixelSize(DimenIds.medium_plus_text_size);
                value.setTextSize(TypedValue.COMPLEX_UNIT_PX, boldTextSize);
                value.setText(valueText);
                value.setTypeface(value.getTypeface(), Typeface.BOLD);
                break;

            case HTML:
                // Only text recognised as HTML is rendered as markup. Its links are made tappable
                // through LinkMovementMethod and web URLs are auto-linked. Link colours are
                // applied only when the view is the styled subclass; any other text is shown as
                // plain.
                if (AmountFormatter.isHtml(valueText)) {
                    value.setText(Html.fromHtml(valueText));
                    value.setMovementMethod(LinkMovementMethod.getInstance());
                    value.setAutoLinkMask(Linkify.WEB_URLS);

                    if (value instanceof StyledAppCompatTextView) {
                        ((StyledAppCompatTextView)value).applyLinkColors(StringIds.key_linkColor, ColorIds.text_link, 0, 0);
                    }
                } else {
                    value.setText(valueText);
                }
                break;

            default:
                value.setText(valueText);
                break;
        }
        //setting hint
        if (!TextUtils.isEmpty(formField.hint)) {
            hint.setText(formField.hint);
            hint.setVisibility(View.VISIBLE);
        } else {
            hint.setVisibility(View.GONE);
        }

        // This check runs after formatting, so a value that ends up with empty text hides the
        // value view. The click listener is always set, and onClick decides whether a click is
        // passed on.
        value.setVisibility(TextUtils.isEmpty(value.getText()) ? View.GONE : View.VISIBLE);
        value.setOnClickListener(this);
    }

    @Override
    public final void onClick(View v) {
        // A click is passed on only when a listener exists and the field has an onClick action,
        // and then only for the value view's id.
        if (listener != null && !TextUtils.isEmpty(formField.onClick)) {
            int id = v.getId();
            switch (id) {
                case R.id.fieldValue:
                    listener.onClick(this);
                    break;
                default:
                    break;
            }
        }
    }
}
