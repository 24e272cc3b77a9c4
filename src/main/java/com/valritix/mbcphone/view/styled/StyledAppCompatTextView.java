/*
 * Text view that applies theme-keyed text, link and background colors from XML when it is inflated
 * with an AttributeSet. It also sets compound drawables with an optional shared tint, a tinted
 * background drawable and a localized text. Each feature reads a styled key and a default
 * resource, and most act only when the default is non-zero. Colors come from ThemeUtils.getColor
 * or createColorStateList, and drawables from ThemeUtils.getDrawable. applyTextColors and
 * applyLinkColors are public, so they can also be called later with resource pairs to recolor the
 * view.
 */
package com.valritix.mbcphone.view.styled;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import app.graphics.DrawableTint;

import app.resources2.StyleableIds;

import app.dalrelix.Localization;

import app.dialogs.ThemeUtils;

public class StyledAppCompatTextView extends AppCompatTextView {

    public StyledAppCompatTextView(Context context) {
        super(context, null);
    }

    public StyledAppCompatTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyStyledAttributes(attrs);
    }

    public StyledAppCompatTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyStyledAttributes(attrs);
    }

    @Nullable
    public final Drawable resolveDrawable(int styledDrawableId, int defaultDrawableId) {
        if (defaultDrawableId == 0) {
            return null;
        } else {
            return ThemeUtils.getDrawable(getContext(), styledDrawableId, false,
                    defaultDrawableId);
        }
    }

    public final void applyStyledAttributes(AttributeSet attrs) {
        TypedArray attributes =
                getContext().obtainStyledAttributes(attrs, StyleableIds.StyledAppCompatTextView);

        // defaultResId stays 0 throughout and is the fallback for every getResourceId call.
        int defaultResId = 0;
        int i18nTextId = attributes.getResourceId(StyleableIds.StyledAppCompatTextView_i18nText, defaultResId);

        int textColorId =
                attributes.getResourceId(StyleableIds.StyledAppCompatTextView_styledTextColor, defaultResId);
        int defaultTextColor =
                attributes.getResourceId(StyleableIds.StyledAppCompatTextView_defaultTextColor, defaultResId);
        int textColorDisabledId =
                attributes.getResourceId(StyleableIds.StyledAppCompatTextView_styledTextColorDisabled, defaultResId);
        int defaultTextColorDisabled =
                attributes.getResourceId(StyleableIds.StyledAppCompatTextView_defaultTextColorDisabled, defaultResId);
        // Called without checking defaultTextColor; a null list from createColorStateList leaves
        // the XML text color.
        applyTextColors(textColorId, defaultTextColor, textColorDisabledId, defaultTextColorDisabled);

        int linkColorId =
                attributes.getResourceId(StyleableIds.StyledAppCompatTextView_styledTextColorLink, defaultResId);
        int defaultLinkColor =
                attributes.getResourceId(StyleableIds.StyledAppCompatTextView_defaultTextColorLink, defaultResId);
        // Links reuse the text's disabled pair for their disabled state, so links and text share
        // one disabled color.
        if (defaultLinkColor != 0) {
            applyLinkColors(linkColorId, defaultLinkColor, textColorDisabledId, defaultTextColorDisabled);
        }

        int backgroundColorId =
                attributes.getResourceId(StyleableIds.StyledAppCompatTextView_styledBackgroundColor, defaultResId);
        int defaultBackgroundColor = attributes.getResourceId(
                StyleableIds.StyledAppCompatTextView_defaultBackgroundColor, defaultResId);
        // Background color is set before the background drawable; if both defaults are given,
        // setBackground later replaces it.
        if (defaultBackgroundColor != 0) {
            int backgroundColor = ThemeUtils.getColor(getContext(), backgroundColorId,
                    defaultBackgroundColor);
            setBackgroundColor(backgroundColor);
        }

        defaultResId = 0;
        int leftDrawableId =
                attributes.getResourceId(StyleableIds.StyledAppCompatTextView_styledDrawableLeft, defaultResId);
        int defaultLeftDrawable =
                attributes.getResourceId(StyleableIds.StyledAppCompatTextView_defaultDrawableLeft, defaultResId);
        int topDrawableId =
                attributes.getResourceId(StyleableIds.StyledAppCompatTextView_styledDrawableTop, defaultResId);
        int defaultTopDrawable =
                attributes.getResourceId(StyleableIds.StyledAppCompatTextView_defaultDrawableTop, defaultResId);
        int rightDrawableId =
                attributes.getResourceId(StyleableIds.StyledAppCompatTextView_styledDrawableRight, defaultResId);
        // rightLeftDrawable and bottomLeftDrawable hold the defaultDrawableRight and
        // defaultDrawableBottom ids.
        int rightLeftDrawable =
                attributes.getResourceId(StyleableIds.StyledAppCompatTextView_defaultDrawableRight, defaultResId);
        int bottomDrawableId =
                attributes.getResourceId(StyleableIds.StyledAppCompatTextView_styledDrawableBottom, defaultResId);
        int bottomLeftDrawable =
                attributes.getResourceId(StyleableIds.StyledAppCompatTextView_defaultDrawableBottom, defaultResId);
        // Each side without a default keeps the compound drawable already set, e.g. in XML.
        Drawable[] currentDrawables = getCompoundDrawables();
        // Example: with only defaultDrawableTop set, the call gets (currentDrawables[0], resolved
        // top, currentDrawables[2], currentDrawables[3]); getCompoundDrawables orders left, top,
        // right, bottom.
        Drawable topDrawable = defaultTopDrawable != 0
                ? resolveDrawable(topDrawableId, defaultTopDrawable) : currentDrawables[1];
        Drawable leftDrawable = defaultLeftDrawable != 0
                ? resolveDrawable(leftDrawableId, defaultLeftDrawable) : currentDrawables[0];
        Drawable rightDrawable = rightLeftDrawable != 0
                ? resolveDrawable(rightDrawableId, rightLeftDrawable) : currentDrawables[2];
        Drawable bottomDrawable = bottomLeftDrawable != 0
                ? resolveDrawable(bottomDrawableId, bottomLeftDrawable) : currentDrawables[3];
        // Called unconditionally; sides without a default are set back to their existing
        // compound drawable.
        setCompoundDrawablesWithIntrinsicBounds(leftDrawable, topDrawable, rightDrawable,
                bottomDrawable);

        int compoundTintsId =
                attributes.getResourceId(StyleableIds.StyledAppCompatTextView_styledCompoundDrawableTint,
                        defaultResId);
        int defaultCompoundTintsId =
                attributes.getResourceId(StyleableIds.StyledAppCompatTextView_defaultCompoundDrawableTint,
                        defaultResId);
        // Runs after the drawables are set, so the single tint reaches every non-null compound
        // drawable, including ones kept from XML; empty sides are skipped.
        if (defaultCompoundTintsId != 0) {
            int tint = ThemeUtils.getColor(getContext(), compoundTintsId, defaultCompoundTintsId);
            for (Drawable compoundDrawable : getCompoundDrawables()) {
                if (compoundDrawable != null) {
                    DrawableTint.setTint(compoundDrawable, tint);
                }
            }
        }

        int backgroundDrawableId =
                attributes.getResourceId(StyleableIds.StyledAppCompatTextView_styledBackgroundDrawable, defaultResId);
        int defaultBackgroundDrawable = attributes.getResourceId(
                StyleableIds.StyledAppCompatTextView_defaultBackgroundDrawable, defaultResId);
        // Here the background tint is one color applied with DrawableTint.setTint to the drawable
        // itself, and only when defaultDrawableTint is non-zero.
        if (defaultBackgroundDrawable != 0) {
            Drawable backgroundDrawable = resolveDrawable(backgroundDrawableId,
                    defaultBackgroundDrawable);
            setBackground(backgroundDrawable);
            if (backgroundDrawable != null) {
                int tintId =
                        attributes.getResourceId(StyleableIds.StyledAppCompatTextView_styledDrawableTint, defaultResId);
                int defaultTintId = attributes.getResourceId(
                        StyleableIds.StyledAppCompatTextView_defaultDrawableTint, defaultResId);
                if (defaultTintId != 0) {
                    int tint = ThemeUtils.getColor(getContext(), tintId, defaultTintId);
                    DrawableTint.setTint(backgroundDrawable, tint);
                }
            }
        }
        // Text is set last and replaces any android text from XML.
        if (i18nTextId != 0) {
            String i18nText = Localization.getLocalizedString(getContext(), i18nTextId);
            setText(i18nText);
        }
        attributes.recycle();
    }

    /**
     * Leaves the current link colors unchanged when createColorStateList returns null.
     */
    public final void applyLinkColors(int linkColorId, int defaultLinkColor, int textColorDisabledId, int defaultTextColorDisabled) {
        ColorStateList linkColorList = ThemeUtils.createColorStateList(getContext(),
                linkColorId, defaultLinkColor,
                textColorDisabledId, defaultTextColorDisabled);
        if (linkColorList != null) {
            setLinkTextColor(linkColorList);
        }
    }

    /**
     * Same null rule as applyLinkColors, applied to the main text color.
     */
    public final void applyTextColors(int textColorId, int defaultTextColor, int textColorDisabledId, int defaultTextColorDisabled) {
        ColorStateList textColorList = ThemeUtils.createColorStateList(getContext(),
                textColorId, defaultTextColor,
                textColorDisabledId, defaultTextColorDisabled);
        if (textColorList != null) {
            setTextColor(textColorList);
        }
    }
}
