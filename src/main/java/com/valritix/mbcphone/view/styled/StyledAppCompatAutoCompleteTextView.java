/*
 * Auto-complete text field that recolors its text and its background tint from XML attributes when
 * it is inflated with an AttributeSet. Each color comes as a pair: a styled key and a default
 * resource, both passed to ThemeUtils.getColor. A color is applied only when its default is
 * non-zero. The context-only constructor reads no attributes.
 */
package com.valritix.mbcphone.view.styled;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.lifecycle.u0_2;

import app.resources2.StyleableIds;

import app.dialogs.ThemeUtils;

public class StyledAppCompatAutoCompleteTextView extends AppCompatAutoCompleteTextView {

    public StyledAppCompatAutoCompleteTextView(Context context) {
        super(context, null);
    }

    public StyledAppCompatAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyStyledAttributes(attrs);
    }

    public StyledAppCompatAutoCompleteTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyStyledAttributes(attrs);
    }

    /**
     * Text color is set only when defaultTextColor is non-zero; the key may be 0 and is still
     * passed on.
     */
    public final void applyStyledAttributes(AttributeSet attrs) {
        TypedArray attributes = getContext().obtainStyledAttributes(attrs, StyleableIds.StyledAppCompatAutoCompleteTextView);
        int defaultTextColor = 0;
        int textColorKey = attributes.getResourceId(StyleableIds.StyledAppCompatAutoCompleteTextView_styledTextColor, defaultTextColor);
        defaultTextColor = attributes.getResourceId(StyleableIds.StyledAppCompatAutoCompleteTextView_defaultTextColor, defaultTextColor);
        if (defaultTextColor != 0) {
            int textColor = ThemeUtils.getColor(getContext(), textColorKey, defaultTextColor);
            setTextColor(textColor);
        }

        // The accent and idle pairs are not checked here; applyTintList decides from the two
        // defaults which focus states get a tint.
        int defaultAccentColor = 0;
        int accentColorKey = attributes.getResourceId(StyleableIds.StyledAppCompatAutoCompleteTextView_styledAccentColor, defaultAccentColor);
        defaultAccentColor = attributes.getResourceId(StyleableIds.StyledAppCompatAutoCompleteTextView_defaultAccentColor, defaultAccentColor);
        int defaultIdleColor = 0;
        int idleColorKey = attributes.getResourceId(StyleableIds.StyledAppCompatAutoCompleteTextView_styledIdleColor, defaultIdleColor);
        defaultIdleColor = attributes.getResourceId(StyleableIds.StyledAppCompatAutoCompleteTextView_defaultIdleColor, defaultIdleColor);
        applyTintList(accentColorKey, defaultAccentColor, idleColorKey, defaultIdleColor);
        // Recycled only after the last getResourceId call, since a TypedArray cannot be read once
        // recycled.
        attributes.recycle();
    }

    // Tints the background with the accent color when focused and the idle color otherwise
    public final void applyTintList(int accentColorKey, int defaultAccentColor, int idleColorKey, int defaultIdleColor) {
        // Both defaults set gives two entries, focused then unfocused. Idle only gives one
        // unfocused entry, and accent only gives one focused entry. Example: defaultIdleColor 0
        // with defaultAccentColor set gives states {{state_focused}} and one color. With both 0,
        // states stays null and the existing tint is left alone.
        int[][] states = null;
        int[] tintColors = null;
        if (defaultIdleColor != 0 && defaultAccentColor != 0) {
            states = new int[][]{
                    new int[]{android.R.attr.state_focused},
                    new int[]{-android.R.attr.state_focused},
            };
            int currentAccentColor = ThemeUtils.getColor(getContext(), accentColorKey, defaultAccentColor);
            tintColors = new int[]{
                    currentAccentColor,
                    ThemeUtils.getColor(getContext(), idleColorKey, defaultIdleColor)
            };
            // The resolved accent is also passed to u0_2.J here and in the accent-only branch; the
            // idle-only branch makes no such call.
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
            // The arrays pair by index: tintColors[i] is the color used when states[i] matches.
            ColorStateList colorStateList = new ColorStateList(states, tintColors);
            setSupportBackgroundTintList(colorStateList);
        }
    }
}
