/*
 * A text view that renders values in the format chosen by a FormatType: amounts, dates, month-year
 * dates or account numbers. The attribute constructor reads dataType from the app namespace and
 * shows a matching placeholder. The setTextMasked overloads then format strings, longs or doubles
 * according to that type. Only the attribute constructor sets dataType, so views built another way
 * need setDataType before setTextMasked.
 */
package com.valritix.mbcphone.view;

import android.content.Context;
import android.util.AttributeSet;

import com.valritix.mbcphone.view.styled.StyledAppCompatTextView;

import app.banking.FormatType;

import app.action.AccountUtils;
import app.action.DateUtils;
import app.action.NumberFormatter;

import app.resources2.StringIds;

import util.ValueParser;

public class TextViewMasked extends StyledAppCompatTextView {
    public FormatType dataType;


    public TextViewMasked(Context context) {
        super(context);
    }

    public TextViewMasked(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Reads the raw attribute string rather than a resolved styled value.
        String type = attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "dataType");
        dataType = FormatType.getFormatTypeByName(type);

        switch (dataType) {
            case STRING: {
                setText(context.getString(StringIds.noDataDash));
                break;
            }
            case DATE: {
                setText("--.--.----");
                break;
            }
            case AMOUNT: {
                setText(NumberFormatter.amountPlaceholder);
                break;
            }
            case DATE_MM_YYYY: {
                setText("--.----");
                break;
            }
            case ACCOUNT: {
                setText("_____ ___ _ ___________");
                break;
            }
            default: {
                break;
            }
        }
    }

    public TextViewMasked(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setTextMasked(String number) {
        String text;
        switch (dataType) {
            case AMOUNT: {
                // A string that does not parse falls back to 0.0 and is shown as a formatted zero.
                double formatted = ValueParser.parseDouble(number, 0.0);
                text = NumberFormatter.formatAmount(formatted, null, -1, -1);
                break;
            }
            case ACCOUNT: {
                text = AccountUtils.formatAccountNumber(number);
                break;
            }
            default: {
                // Any other type shows the string unchanged.
                text = number;
            }
        }
        setText(text);
    }

    public void setTextMasked(Long date) {
        String text;
        switch (dataType) {
            case AMOUNT: {
                text = NumberFormatter.formatAmount(date.longValue(), null, -1, -1);
                break;
            }
            case DATE: {
                text = DateUtils.formatDate(date);
                break;
            }
            case DATE_MM_YYYY: {
                // This branch is the only one that handles a null date, which it shows as the
                // month-year placeholder.
                text = date == null ? "--.----" : DateUtils.formatMillis("MM.yyyy", date.longValue());
                break;
            }
            default:
                // Other types return without touching the text, so the current text or placeholder
                // stays.
                return;
        }
        setText(text);
    }

    public void setTextMasked(double sum) {
        // The call is ignored for every type except AMOUNT.
        if (dataType == FormatType.AMOUNT) {
            setText(NumberFormatter.formatAmount(sum, null, -1, -1));
        }
    }

    public FormatType getDataType() {
        return dataType;
    }

    public void setDataType(FormatType dataType) {
        this.dataType = dataType;
    }
}
