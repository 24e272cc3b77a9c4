/*
 * Edit text that sets its text color, a focus-dependent background tint and its hint from
 * theme-keyed XML attributes when it is inflated with an AttributeSet. Each color is a key plus a
 * default resource resolved by ThemeUtils.getColor, and it is only applied when its default is
 * non-zero. The hint comes from Localization.getLocalizedString. The tint choice follows
 * StyledAppCompatAutoCompleteTextView.applyTintList, but runs inline and uses
 * setBackgroundTintList.
 */
package com.valritix.mbcphone.view.styled;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.lifecycle.u0_2;

import app.resources2.StyleableIds;

import app.dalrelix.Localization;

import app.dialogs.ThemeUtils;

public class StyledAppCompatEditText extends AppCompatEditText {

    public StyledAppCompatEditText(Context context) {
        super(context, null);
    }

    public StyledAppCompatEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyStyledAttributes(attrs);
    }

    public StyledAppCompatEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyStyledAttributes(attrs);
    }

    public final void applyStyledAttributes(AttributeSet attrs) {
        TypedArray attributes = getContext().obtainStyledAttributes(
                attrs, StyleableIds.StyledAppCompatEditText);

        // i18nHintKey is read first but applied at the end; defaultResId then becomes the text
        // color default.
        int defaultResId = 0;
        int i18nHintKey = attributes.getResourceId(StyleableIds.StyledAppCompatEditText_i18nHint, defaultResId);
        int textColorKey =
                attributes.getResourceId(StyleableIds.StyledAppCompatEditText_styledTextColor, defaultResId);
        defaultResId = attributes.getResourceId(StyleableIds.StyledAppCompatEditText_defaultTextColor,
                defaultResId);
        if (defaultResId != 0) {
            int textColor = ThemeUtils.getColor(getContext(), textColorKey, defaultResId);
            setTextColor(textColor);
        }

        defaultResId = 0;
        int accentColorKey =
                attributes.getResourceId(StyleableIds.StyledAppCompatEditText_styledAccentColor, defaultResId);
        int defaultAccentColor = attributes.getResourceId(
                StyleableIds.StyledAppCompatEditText_defaultAccentColor, defaultResId);
        int idleColorKey =
                attributes.getResourceId(StyleableIds.StyledAppCompatEditText_styledIdleColor, defaultResId);
        int defaultIdleColor =
                attributes.getResourceId(StyleableIds.StyledAppCompatEditText_defaultIdleColor, defaultResId);

        // Accent color when focused, idle color otherwise
        int[][] states = null;
        int[] tintColors = null;
        // Cases by default: both set gives focused then unfocused entries; idle only gives just an
        // unfocused entry; accent only gives just a focused entry; neither leaves states null, so
        // no tint is set.
        if (defaultIdleColor != 0 && defaultAccentColor != 0) {
            states = new int[][]{
                    new int[]{android.R.attr.state_focused},
                    new int[]{-android.R.attr.state_focused},
            };
            int currentAccentColor = ThemeUtils.getColor(getContext(), accentColorKey,
                    defaultAccentColor);
            tintColors = new int[]{
                    currentAccentColor,
                    ThemeUtils.getColor(getContext(), idleColorKey, defaultIdleColor)
            };
            // The resolved accent is also passed to u0_2.J here and in the accent-only branch.
            u0_2.J(this, currentAccentColor);
        } else if (defaultAccentColor == 0 && defaultIdleColor != 0) {
            states = new int[][]{
                    new int[]{-android.R.attr.state_focused}
            };
            tintColors = new int[]{
                    ThemeUtils.getColor(getContext(), idleColorKey, defaultIdleColor)
            };
        } else if (defaultIdleColor == 0 && defaultAccentColor != 0) {
            states = new int[][]{
                    new int[]{android.R.attr.state_focused}
            };
            tintColors = new int[]{
                    ThemeUtils.getColor(getContext(), accentColorKey, defaultAccentColor)
            };
            u0_2.J(this, tintColors[0]);
        }
        if (states != null) {
            // tintColors[i] goes with states[i], so both arrays are built in the same order.
            ColorStateList colorStateList = new ColorStateList(states, tintColors);
            setBackgroundTintList(colorStateList);
        }

        // setHint replaces any hint from android:hint, since this runs after inflation.
        if (i18nHintKey != 0) {
            String i18nHint = Localization.getLocalizedString(getContext(), i18nHintKey);
            setHint(i18nHint);
        }
        attributes.recycle();
    }
}
