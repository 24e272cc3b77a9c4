/*
 * A Material TextInputLayout that, at construction, sets its focused and idle hint colours, end
 * icon tint and localised hint from paired attribute and default resource ids, applying each pair
 * only when the default id is non-zero. It can also drop the end icon's background: the attribute
 * value is stored, onMeasure clears that background once per end icon mode, and setEndIconMode
 * re-arms the clearing.
 */
package com.valritix.mbcphone.view.styled;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import androidx.lifecycle.u0_2;

import app.graphics.DrawableTint;

import com.google.android.material.textfield.TextInputLayout;

import app.resources2.ViewIds;

import app.resources2.StyleableIds;

import app.dalrelix.Localization;

import app.dialogs.ThemeUtils;

/**
 * Решение вопроса о цветах хинта, стрелки дропа и т.д.
 */
public class StyledTextInputLayout extends TextInputLayout {

    /**
     * True while the end icon's background has not yet been cleared for the current end icon mode.
     */
    private boolean isEndIconRippleEnabled = true;
    /**
     * Read from endIconRippleEnabled, defaulting to true; false asks onMeasure to clear the end
     * icon background.
     */
    private boolean shouldEndIconRippleEnabled;

    public StyledTextInputLayout(Context context) {
        super(context, null);
    }

    public StyledTextInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public StyledTextInputLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        TypedArray a = this.getContext().obtainStyledAttributes(attrs, StyleableIds.StyledTextInputLayout);
        shouldEndIconRippleEnabled = a.getBoolean(StyleableIds.StyledTextInputLayout_endIconRippleEnabled, true);
        int accentColorAttr = a.getResourceId(StyleableIds.StyledTextInputLayout_styledAccentColor, 0);
        int accentColorId = a.getResourceId(StyleableIds.StyledTextInputLayout_defaultAccentColor, 0);
        if (accentColorId != 0) updateAccentColor(accentColorAttr, accentColorId);
        int idleColorAttr = a.getResourceId(StyleableIds.StyledTextInputLayout_styledIdleColor, 0);
        int idleColorId = a.getResourceId(StyleableIds.StyledTextInputLayout_defaultIdleColor, 0);
        if (idleColorId != 0) updateIdleColor(idleColorAttr, idleColorId);
        int endIconTintAttr = a.getResourceId(StyleableIds.StyledTextInputLayout_styledEndIconTint, 0);
        int endIconTintId = a.getResourceId(StyleableIds.StyledTextInputLayout_defaultEndIconTint, 0);
        if (endIconTintId != 0) updateEndIconTintColor(endIconTintAttr, endIconTintId);
        int i18nHintId = a.getResourceId(StyleableIds.StyledTextInputLayout_i18nHint, 0);
        if (i18nHintId != 0) setHint(Localization.getLocalizedString(this.getContext(), i18nHintId));
        a.recycle();
    }

    public void updateAccentColor(int accentColorAttr, int accentColorId){
        // The resolved colour is passed to u0_2.K together with the name focusedTextColor, then
        // drawableStateChanged refreshes the state-dependent drawing.
        u0_2.K(this, "focusedTextColor", ThemeUtils.getColor(getContext(), accentColorAttr, accentColorId));
        drawableStateChanged();
    }

    public void updateIdleColor(int idleColorAttr, int idleColorId){
        u0_2.K(this, "defaultHintTextColor", ThemeUtils.getColor(getContext(), idleColorAttr, idleColorId));
        drawableStateChanged();
    }

    public void updateEndIconTintColor(int endIconTintAttr, int endIconTintId) {
        int color = ThemeUtils.getColor(getContext(), endIconTintAttr, endIconTintId);
        // Tints only an end icon drawable that exists at this moment; without one the call does
        // nothing.
        if (getEndIconDrawable() != null)
            DrawableTint.setTint(getEndIconDrawable(), color);
    }

    /** Убирает ripple у иконки в конце поля, если он отключён атрибутом */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Example with the attribute false: the first measure sees the flag true, sets it false
        // and clears the background; later measures skip; setEndIconMode sets it true again, so
        // the next measure clears the new icon's background.
        if (!shouldEndIconRippleEnabled && isEndIconRippleEnabled) {
            isEndIconRippleEnabled = false;
            // findViewById returns null when there is no end icon view, so the clear is guarded.
            View v = findViewById(ViewIds.text_input_end_icon);
            if (v != null)
                v.setBackground(null);
        }
    }

    @Override
    public void setEndIconMode(int endIconMode) {
        super.setEndIconMode(endIconMode);
        isEndIconRippleEnabled = true;
    }

}
