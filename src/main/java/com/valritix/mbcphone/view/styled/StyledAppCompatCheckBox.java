/*
 * Check box that tints its box and colors its label from theme-keyed XML attributes, and can take
 * its label from Localization.getLocalizedString. Only the AttributeSet constructors apply these,
 * and each step runs only when its default resource is non-zero.
 */
package com.valritix.mbcphone.view.styled;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

import app.resources2.StyleableIds;

import app.dalrelix.Localization;

import app.dialogs.ThemeUtils;

public class StyledAppCompatCheckBox extends AppCompatCheckBox {

    public StyledAppCompatCheckBox(Context context) {
        super(context, null);
    }

    public StyledAppCompatCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyStyledAttributes(attrs);
    }

    public StyledAppCompatCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyStyledAttributes(attrs);
    }

    public final void applyStyledAttributes(AttributeSet attrs) {
        TypedArray attributes = getContext().obtainStyledAttributes(attrs, StyleableIds.StyledAppCompatCheckBox);

        // The locals named textColor hold other attributes: the first pair comes from
        // styledBackgroundColor and defaultBackgroundColor, the second from the disabled-color
        // attributes, and together they build the button tint.
        int defaultColor = 0;
        int textColorKey = attributes.getResourceId(StyleableIds.StyledAppCompatCheckBox_styledBackgroundColor, defaultColor);
        int defaultTextColor = attributes.getResourceId(StyleableIds.StyledAppCompatCheckBox_defaultBackgroundColor, defaultColor);
        int textColorDisabledKey = attributes.getResourceId(StyleableIds.StyledAppCompatCheckBox_styledDisabledColor, defaultColor);
        int defaultTextColorDisabled = attributes.getResourceId(StyleableIds.StyledAppCompatCheckBox_defaultDisabledColor, defaultColor);

        // Unlike the label color, the tint needs both defaults: with only the enabled default set,
        // no tint list is built.
        if (defaultTextColor != 0 && defaultTextColorDisabled != 0) {
            ColorStateList colorList = ThemeUtils.createColorStateList(getContext(),
                    textColorKey, defaultTextColor,
                    textColorDisabledKey, defaultTextColorDisabled);
            setButtonTintList(colorList);
        }

        defaultColor = 0;
        int textColorText = attributes.getResourceId(StyleableIds.StyledAppCompatCheckBox_styledTextColor, defaultColor);
        int defaultTextColorText = attributes.getResourceId(StyleableIds.StyledAppCompatCheckBox_defaultTextColor, defaultColor);
        if (defaultTextColorText != 0) {
            int textColor = ThemeUtils.getColor(getContext(), textColorText, defaultTextColorText);
            setTextColor(textColor);
        }

        // The localized label replaces any android text and is set after the colors.
        int textKey = attributes.getResourceId(StyleableIds.StyledAppCompatCheckBox_i18nText, 0);
        if (textKey != 0) {
            String text = Localization.getLocalizedString(getContext(), textKey);
            setText(text);
        }
        attributes.recycle();
    }
}
