/*
 * A RadioGroup whose children are laid out as equal-width toggles and styled from attributes read
 * in the constructor. The constructor resolves gradient, unchecked background, ripple and text
 * colours, divider tint, minimum height and text size into fields, and addView applies them to
 * each child as it is added. applyBackgrounds and applyTextColors change those fields and restyle
 * the children already present, while setBackgroundColors and setTextColors alone only affect
 * children added afterwards.
 */
package com.valritix.mbcphone.view.styled;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import app.graphics.DrawableTint;

import app.resources2.StyleableIds;

import app.dialogs.ThemeUtils;

/**
 * RadioGroup, стилизованный под переключатель: дочерние тоглы делят ширину вью поровну.
 * {@link #addView(View, int, ViewGroup.LayoutParams)} задаёт дочерним элементам ширину 0,
 * вес 1 и gravity по центру. В настройках можно указать основные цвета.
 * В качестве бэкграунда устанавливается {@link StateListDrawable}, а у {@link RadioButton}
 * buttonDrawable устанавливается {@code null}. Установка фона идёт через вспомогательные методы
 * {@link #setupChildBackground(View)}, {@link #setupChildSize(View)},{@link #setupChildText(View)}
 */
public class StyledToggleRadioGroup extends RadioGroup {

    /**
     * Checked comes first: state lists use the first spec that matches, and the second spec
     * matches any state without checked, so both the background and the text colour lists map
     * index 0 to checked and index 1 to unchecked.
     */
    public final int[][] checkedStates = new int[][]{
            new int[]{android.R.attr.state_checked},
            new int[]{-android.R.attr.state_checked}
    };
    /**
     * Null until background colours are set; while null, children keep their own backgrounds and
     * button drawables.
     */
    public int[] bgColors;
    public int uncheckedBgColor;
    public ColorStateList rippleColor;
    public ColorStateList textColors;
    /**
     * -1 when the attribute is absent, meaning children keep their own text size; toggleMinHeight
     * uses the same sentinel for height.
     */
    public float toggleTextSize;
    public int toggleMinHeight;

    public StyledToggleRadioGroup(Context context, AttributeSet set) {
        super(context, set);
        TypedArray a = this.getContext().obtainStyledAttributes(set, StyleableIds.StyledToggleRadioGroup);
        int checkedFirstBgColorAttr = a.getResourceId(StyleableIds.StyledToggleRadioGroup_styledCheckedFirstBgColor, 0);
        int checkedFirstBgColorId = a.getResourceId(StyleableIds.StyledToggleRadioGroup_defaultCheckedFirstBgColor, 0);
        int unCheckedBgColorAttr = a.getResourceId(StyleableIds.StyledToggleRadioGroup_styledUncheckedBgColor, 0);
        int unCheckedBgColorId = a.getResourceId(StyleableIds.StyledToggleRadioGroup_defaultUncheckedBgColor, 0);
        // Backgrounds are set up only when both the first checked and the unchecked default ids
        // are present.
        if (checkedFirstBgColorId != 0 && unCheckedBgColorId != 0) {
            int checkedSecondBgColorAttr = a.getResourceId(StyleableIds.StyledToggleRadioGroup_styledCheckedSecondBgColor, 0);
            int checkedSecondBgColorId = a.getResourceId(StyleableIds.StyledToggleRadioGroup_defaultCheckedSecondBgColor, 0);
            // Without a second colour the first is reused, so the checked gradient becomes one
            // flat colour.
            if (checkedSecondBgColorId == 0) {
                checkedSecondBgColorAttr = checkedFirstBgColorAttr;
                checkedSecondBgColorId = checkedFirstBgColorId;
            }
            setBackgroundColors(checkedFirstBgColorAttr, checkedFirstBgColorId,
                    checkedSecondBgColorAttr, checkedSecondBgColorId,
                    unCheckedBgColorAttr, unCheckedBgColorId);
        }
        int checkedTextColorAttr = a.getResourceId(StyleableIds.StyledToggleRadioGroup_styledCheckedTextColor, 0);
        int checkedTextColorId = a.getResourceId(StyleableIds.StyledToggleRadioGroup_defaultCheckedTextColor, 0);
        if (checkedTextColorId != 0) {
            int unCheckedTextColorAttr = a.getResourceId(StyleableIds.StyledToggleRadioGroup_styledUncheckedTextColor, 0);
            int unCheckedTextColorId = a.getResourceId(StyleableIds.StyledToggleRadioGroup_defaultUncheckedTextColor, 0);
            // Without an unchecked colour, unchecked toggles use the checked text colour.
            if (unCheckedTextColorId == 0) {
                unCheckedTextColorAttr = checkedTextColorAttr;
                unCheckedTextColorId = checkedTextColorId;
            }
            setTextColors(checkedTextColorAttr, checkedTextColorId, unCheckedTextColorAttr, unCheckedTextColorId);
        }
        int dividerAttrColor = a.getResourceId(StyleableIds.StyledToggleRadioGroup_styledDividerColor, 0);
        int dividerColor = a.getResourceId(StyleableIds.StyledToggleRadioGroup_defaultDividerColor, 0);
        // The divider is tinted only if a divider drawable is already set when the constructor
        // runs.
        if (dividerColor != 0 && getDividerDrawable() != null) {
            int tint = ThemeUtils.getColor(getContext(), dividerAttrColor, dividerColor);
            DrawableTint.setTint(getDividerDrawable(), tint);
        }
        toggleMinHeight = a.getDimensionPixelSize(StyleableIds.StyledToggleRadioGroup_toggleButtonMinHeight,-1);
        toggleTextSize = a.getDimension(StyleableIds.StyledToggleRadioGroup_toggleButtonTextSize,-1);
        a.recycle();
    }

    /**
     * Builds new drawables for each child, so no drawable is shared between toggles; the radio
     * button drawable is removed so only the background shows the checked state.
     */
    private void setupChildBackground(View child) {
        if (bgColors != null) {
            if (child instanceof RadioButton)
                ((RadioButton)child).setButtonDrawable(null);
            // Gradient runs from bottom-left to top-right between bgColors[0] and bgColors[1].
            GradientDrawable checkedDrawable = new GradientDrawable(GradientDrawable.Orientation.BL_TR, bgColors);
            RippleDrawable checkedBg = new RippleDrawable(rippleColor, checkedDrawable, null);
            GradientDrawable uncheckedDrawable = new GradientDrawable();
            uncheckedDrawable.setColor(uncheckedBgColor);
            StateListDrawable bgDrawable = new StateListDrawable();
            // Checked is added first, so a checked toggle gets the ripple over the gradient and
            // every other state falls to the plain unchecked fill.
            bgDrawable.addState(checkedStates[0], checkedBg);
            bgDrawable.addState(checkedStates[1], uncheckedDrawable);
            child.setBackground(bgDrawable);
        }
    }

    /** Первые два цвета {@link #bgColors} образуют градиент фона выбранного элемента */
    public final void setBackgroundColors(int checkedFirstBgColorAttr, int checkedFirstBgColorId, int checkedSecondBgColorAttr, int checkedSecondBgColorId, int unCheckedBgColorAttr, int unCheckedBgColorId) {
        // The array is allocated once and then overwritten, so later calls reuse it.
        if (bgColors == null) bgColors = new int[2];
        bgColors[0] = ThemeUtils.getColor(getContext(), checkedFirstBgColorAttr, checkedFirstBgColorId);
        bgColors[1] = ThemeUtils.getColor(getContext(), checkedSecondBgColorAttr, checkedSecondBgColorId);
        uncheckedBgColor = ThemeUtils.getColor(getContext(), unCheckedBgColorAttr, unCheckedBgColorId);
        rippleColor = ColorStateList.valueOf(bgColors[0]);
    }

    public final void setTextColors(int checkedTextColorAttr, int checkedTextColorId, int unCheckedTextColorAttr, int unCheckedTextColorId) {
        int[] colors = new int[] {
                ThemeUtils.getColor(getContext(), checkedTextColorAttr, checkedTextColorId),
                ThemeUtils.getColor(getContext(), unCheckedTextColorAttr, unCheckedTextColorId)
        };
        textColors = new ColorStateList(checkedStates,colors);
    }

    /** Устанавливает цвета фона для всех дочерних вью */
    public final void applyBackgrounds(int checkedBgColorAttr, int checkedBgColorId, int unCheckedBgColorAttr, int unCheckedBgColorId) {
        // The same checked colour is passed as both gradient ends, so checked toggles get a flat
        // fill.
        setBackgroundColors(checkedBgColorAttr,checkedBgColorId,
                checkedBgColorAttr, checkedBgColorId,
                unCheckedBgColorAttr, unCheckedBgColorId);
        // Restyles the children present now; children added later pick up the new colours through
        // addView.
        for (int i=0; i<getChildCount(); i++)
            setupChildBackground(getChildAt(i));
    }

    /** Устанавливает цвета текстов для всех дочерних вью. Является
     * {@link ColorStateList} с {@link #checkedStates}, где под нулевым индексом --
     * {@code android.R.attr.state_checked}. Соответственно, первым идёт цвет чека, а вторым --
     * анчека */
    public final void applyTextColors(int checkedTextColorAttr, int checkedTextColorId, int unCheckedTextColorAttr, int unCheckedTextColorId) {
        setTextColors(checkedTextColorAttr, checkedTextColorId,
                unCheckedTextColorAttr, unCheckedTextColorId);
        for (int i=0; i<getChildCount(); i++)
            setupChildText(getChildAt(i));
    }

    private void setupChildSize(View child) {
        // An absent attribute (-1) leaves the child's own minimum height alone.
        if (toggleMinHeight != -1)
            child.setMinimumHeight(toggleMinHeight);
    }

    private void setupChildText(View child) {
        if (child instanceof TextView) {
            if (textColors != null)
                ((TextView)child).setTextColor(textColors);
            // getDimension already gave raw pixels, so the size is set with COMPLEX_UNIT_PX rather
            // than scaled again.
            if (toggleTextSize != -1)
                ((TextView)child).setTextSize(TypedValue.COMPLEX_UNIT_PX, toggleTextSize);
        }
    }

    @Override
    public final void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        // super.addView has already swapped params the group does not accept for ones it generates
        // itself, so the child's params are RadioGroup.LayoutParams and the cast holds.
        LayoutParams childParams = (LayoutParams)child.getLayoutParams();
        // Zero width with weight 1 gives each child an equal share of the width in a horizontal
        // group: three toggles sharing 300 px get 100 px each.
        childParams.width = 0;
        childParams.weight = 1;
        childParams.gravity = Gravity.CENTER;
        if (child instanceof TextView)
            ((TextView)child).setGravity(Gravity.CENTER);
        // Background, size and text are applied only after the layout params are fixed.
        setupChildBackground(child);
        setupChildSize(child);
        setupChildText(child);
    }

}
