/*
 * An EditText from the Material library that reads its own XML attributes once, at construction,
 * and uses them to set text colour, a focus-dependent background tint, compound icon tint and a
 * localised hint. Each colour comes as a pair of resource ids, an attribute and a default, handed
 * to ThemeUtils.getColor, and a pair is applied only when its default id is non-zero. getHint
 * reads the hint through reflection on one device maker's builds below Android P.
 */
package com.valritix.mbcphone.view.styled;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.lifecycle.u0_2;

import app.graphics.DrawableTint;

import com.google.android.material.textfield.TextInputEditText;

import java.lang.reflect.Field;

import app.resources2.StyleableIds;

import app.dalrelix.Localization;

import app.dialogs.ThemeUtils;

/**
 * Поле ввода со стилизуемыми цветами. Настройки:
 * <li> <b>app:styledAccentColor</b> атрибут для указания стиля цвета выделения;</li>
 * <li> <b>app:defaultAccentColor</b> значение цвета выделения по умолчанию;</li>
 * <li> <b>app:styledIdleColor</b> атрибут для указания стиля цвета неактивного состояния;</li>
 * <li> <b>app:defaultIdleColor</b> значение цвета неактивного состояния по умолчанию.</li>
 */
public class StyledTextInputEditText extends TextInputEditText {

    /**
     * Unlike the other two constructors, this one passes null attributes to super and skips
     * readAttributes, so a field built in code gets none of the styled colours or the localised
     * hint.
     */
    public StyledTextInputEditText(Context context) {
        super(context, null);
    }

    public StyledTextInputEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
    }

    public StyledTextInputEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs);
    }

    /**
     * Every read from the TypedArray has to come before recycle at the end; an id of 0 stands for
     * an absent attribute.
     */
    public final void readAttributes(AttributeSet attrs){
        TypedArray a = this.getContext().obtainStyledAttributes(attrs, StyleableIds.StyledTextInputEditText);
        int i18nHintId = a.getResourceId(StyleableIds.StyledTextInputEditText_i18nHint, 0);
        int accentColorAttr = a.getResourceId(StyleableIds.StyledTextInputEditText_styledTextColor, 0);
        int accentColorId = a.getResourceId(StyleableIds.StyledTextInputEditText_defaultTextColor, 0);
        // The attribute id alone is not enough: with no default colour id the text colour stays as
        // the theme set it.
        if (accentColorId != 0)
            applyTextColor(accentColorAttr, accentColorId);
        // All four ids are passed unchecked; applyBackgroundTint itself decides from the two
        // default ids which focus states get a tint.
        applyBackgroundTint(
                a.getResourceId(StyleableIds.StyledTextInputEditText_styledAccentColor, 0),
                a.getResourceId(StyleableIds.StyledTextInputEditText_defaultAccentColor, 0),
                a.getResourceId(StyleableIds.StyledTextInputEditText_styledIdleColor, 0),
                a.getResourceId(StyleableIds.StyledTextInputEditText_defaultIdleColor, 0));
        //Меняем цвета иконок, если необходимо
        int attrColor = a.getResourceId(StyleableIds.StyledTextInputEditText_styledCompoundDrawableTint, 0);
        int defColor = a.getResourceId(StyleableIds.StyledTextInputEditText_defaultCompoundDrawableTint, 0);
        // Icons are tinted only when a default tint is given; both the absolute (left, top, right,
        // bottom) and the relative (start, top, end, bottom) arrays are walked, and empty slots
        // are skipped.
        if (defColor != 0) {
            int tint = ThemeUtils.getColor(getContext(), attrColor, defColor);
            Drawable[] drawables = getCompoundDrawables();
            if (drawables != null)
                for (Drawable drawable : drawables)
                    if (drawable != null)
                        DrawableTint.setTint(drawable, tint);
            drawables = getCompoundDrawablesRelative();
            if (drawables != null)
                for (Drawable drawable : drawables)
                    if (drawable != null)
                        DrawableTint.setTint(drawable, tint);
        }
        //Устанавливаем локализованный hint, если по атрибуту таковой присутствует
        if (i18nHintId != 0)
            setHint(Localization.getLocalizedString(this.getContext(), i18nHintId));
        a.recycle();
        super.getPaddingLeft();
        super.getPaddingTop();
        super.getPaddingRight();
        super.getPaddingBottom();
    }

    public final void applyTextColor(int attrColor, int defaultColor){
        this.setTextColor(ThemeUtils.getColor(getContext(), attrColor, defaultColor));
    }

    /** Будем заменять дефолтные states в методе */
    public final void applyBackgroundTint(int defaultAccentColorAttr, int defaultAccentColorId, int defaultIdleColorAttr, int defaultIdleColorId){
        // Three cases, keyed on which default ids are non-zero: accent only gives one focused
        // entry, idle only gives one not-focused entry, and both give focused then not-focused.
        // With neither, states stays null and the existing tint is left alone.
        int[][] states = null;
        int[] colors = null;
        if (defaultIdleColorId == 0) {
            if (defaultAccentColorId != 0) {
                states = new int[][]{
                        new int[]{android.R.attr.state_focused}
                };
                colors = new int[]{ThemeUtils.getColor(getContext(), defaultAccentColorAttr, defaultAccentColorId)};
                // The resolved accent colour is also passed to u0_2.J; the both-colours branch
                // makes the same call with the accent.
                u0_2.J(this, colors[0]);
            }
        } else {
            if (defaultAccentColorId == 0) {
                states = new int[][]{
                        new int[]{-android.R.attr.state_focused}
                };
                colors = new int[] {
                        ThemeUtils.getColor(getContext(),defaultIdleColorAttr, defaultIdleColorId),
                };
            }
            else {
                // ColorStateList takes the first spec that matches, so order matters: a state set
                // {focused, enabled} matches the first spec and gets the accent, while {enabled}
                // fails it, matches the not-focused spec and gets the idle colour.
                states = new int[][]{
                        new int[]{android.R.attr.state_focused},
                        new int[]{-android.R.attr.state_focused}
                };
                int accentColor = ThemeUtils.getColor(getContext(), defaultAccentColorAttr, defaultAccentColorId);
                colors = new int[] {
                        accentColor,
                        ThemeUtils.getColor(getContext(), defaultIdleColorAttr, defaultIdleColorId)};
                u0_2.J(this, accentColor);
            }
        }
        // The tint list is replaced only when one of the branches built one.
        if (states != null)
            setSupportBackgroundTintList(new ColorStateList(states, colors));
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public final void setPadding(int left, int top, int right, int bottom) {
        super.setPadding(left, top, right, bottom);
    }

    @Override
    public CharSequence getHint() {
        // When Build.MANUFACTURER matches this name and the SDK is below P, the hint is read
        // straight from TextView's private mHint field instead of the inherited getter; any
        // reflection failure, such as the field being absent, falls back to super.getHint().
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P && Build.MANUFACTURER.equalsIgnoreCase("Meizu")) {
            try {
                Field f = TextView.class.getDeclaredField("mHint");
                f.setAccessible(true);
                return (CharSequence)f.get(this);
            } catch (Exception e) {
                return super.getHint();
            }
        }
        return super.getHint();
    }

    @Override
    public int getPaddingBottom() {
        return super.getPaddingBottom();
    }

    @Override
    public int getPaddingLeft() {
        return super.getPaddingLeft();
    }

    @Override
    public int getPaddingRight() {
        return super.getPaddingRight();
    }

    @Override
    public int getPaddingTop() {
        return super.getPaddingTop();
    }

}
