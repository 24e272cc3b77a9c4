/*
 * Button that, when built with an AttributeSet, applies theme-keyed colors, compound drawables, a
 * background and a localized text read from XML. Every styled attribute comes as a key plus a
 * default resource, and a non-zero default is what turns each feature on; the key may be 0. Colors
 * and drawables go through ThemeUtils, and text goes through Localization.getLocalizedString. The
 * steps run in a fixed order: background color, text colors, compound drawables, background
 * drawable with tint, then text. The TypedArray is recycled at the end.
 */
package com.valritix.mbcphone.view.styled;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;

import app.resources2.StyleableIds;

import app.dalrelix.Localization;

import app.dialogs.ThemeUtils;

public class StyledAppCompatButton extends AppCompatButton {

    public StyledAppCompatButton(Context context) {
        super(context, null);
    }

    public StyledAppCompatButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyStyledAttributes(attrs);
    }

    public StyledAppCompatButton(Context context, AttributeSet attrs, int defStyleAttr) {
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
        TypedArray attributes = getContext().obtainStyledAttributes(
                attrs, StyleableIds.StyledAppCompatButton);

        // defaultResId serves as the 0 fallback for getResourceId and is reset before each group;
        // i18nTextKey is read here but applied last.
        int defaultResId = 0;
        int i18nTextKey =
                attributes.getResourceId(StyleableIds.StyledAppCompatButton_i18nText, defaultResId);
        int backgroundColorKey =
                attributes.getResourceId(StyleableIds.StyledAppCompatButton_styledBackgroundColor,
                        defaultResId);
        defaultResId = attributes.getResourceId(StyleableIds.StyledAppCompatButton_defaultBackgroundColor,
                defaultResId);
        // If both a background color default and a background drawable default are given, the
        // drawable wins, because setBackground runs later and replaces the color.
        if (defaultResId != 0) {
            int backgroundColor = ThemeUtils.getColor(getContext(), backgroundColorKey,
                    defaultResId);
            setBackgroundColor(backgroundColor);
        }

        defaultResId = 0;
        int textColorKey =
                attributes.getResourceId(StyleableIds.StyledAppCompatButton_styledTextColor, defaultResId);
        int defaultTextColor = attributes.getResourceId(
                StyleableIds.StyledAppCompatButton_defaultTextColor, defaultResId);
        int textColorDisabledKey = attributes.getResourceId(
                StyleableIds.StyledAppCompatButton_styledTextColorDisabled, defaultResId);
        int defaultTextColorDisabled =
                attributes.getResourceId(StyleableIds.StyledAppCompatButton_defaultTextColorDisabled, defaultResId);
        // The enabled and disabled pairs both go to createColorStateList; a null result leaves the
        // XML text color in place.
        ColorStateList textColorList = ThemeUtils.createColorStateList(getContext(),
                textColorKey, defaultTextColor,
                textColorDisabledKey, defaultTextColorDisabled);
        if (textColorList != null) {
            setTextColor(textColorList);
        }

        defaultResId = 0;
        int leftDrawableKey = attributes.getResourceId(StyleableIds.StyledAppCompatButton_styledDrawableLeft, defaultResId);
        int defaultLeftDrawable = attributes.getResourceId(StyleableIds.StyledAppCompatButton_defaultDrawableLeft, defaultResId);
        int topDrawableKey = attributes.getResourceId(StyleableIds.StyledAppCompatButton_styledDrawableTop, defaultResId);
        int defaultTopDrawable = attributes.getResourceId(StyleableIds.StyledAppCompatButton_defaultDrawableTop, defaultResId);
        int rightDrawableKey = attributes.getResourceId(StyleableIds.StyledAppCompatButton_styledDrawableRight, defaultResId);
        int defaultRightDrawable = attributes.getResourceId(StyleableIds.StyledAppCompatButton_defaultDrawableRight, defaultResId);
        int bottomDrawableKey = attributes.getResourceId(StyleableIds.StyledAppCompatButton_styledDrawableBottom, defaultResId);
        int defaultBottomDrawable = attributes.getResourceId(StyleableIds.StyledAppCompatButton_defaultDrawableBottom, defaultResId);
        // All four sides are resolved first, giving null for sides without a default; a resolved
        // side is only used where its default is non-zero.
        Drawable topDrawable = resolveDrawable(topDrawableKey, defaultTopDrawable);
        Drawable leftDrawable = resolveDrawable(leftDrawableKey, defaultLeftDrawable);
        Drawable rightDrawable = resolveDrawable(rightDrawableKey, defaultRightDrawable);
        Drawable bottomDrawable = resolveDrawable(bottomDrawableKey, defaultBottomDrawable);
        // Only applied when some side has a default; sides without one keep the compound drawable
        // set through android:drawableLeft and similar attributes.
        if (defaultLeftDrawable != 0 || defaultTopDrawable != 0 || defaultRightDrawable != 0
                || defaultBottomDrawable != 0) {
            Drawable[] current = getCompoundDrawables();
            // getCompoundDrawables orders left, top, right, bottom, matching the argument order
            // here; with only a top default the call becomes (current[0], topDrawable, current[2],
            // current[3]).
            setCompoundDrawablesWithIntrinsicBounds(
                    defaultLeftDrawable != 0 ? leftDrawable : current[0],
                    defaultTopDrawable != 0 ? topDrawable : current[1],
                    defaultRightDrawable != 0 ? rightDrawable : current[2],
                    defaultBottomDrawable != 0 ? bottomDrawable : current[3]);
        }

        defaultResId = 0;
        int backgroundDrawableKey =
                attributes.getResourceId(StyleableIds.StyledAppCompatButton_styledBackgroundDrawable, defaultResId);
        int defaultBackgroundDrawable = attributes.getResourceId(
                StyleableIds.StyledAppCompatButton_defaultBackgroundDrawable, defaultResId);

        if (defaultBackgroundDrawable != 0) {
            Drawable backgroundDrawable = resolveDrawable(backgroundDrawableKey,
                    defaultBackgroundDrawable);
            setBackground(backgroundDrawable);

            // The tint is only read when the resolved drawable is non-null; a null drawable has
            // already gone to setBackground, which clears the background.
            if (backgroundDrawable != null) {
                defaultResId = 0;
                int tintKey =
                        attributes.getResourceId(StyleableIds.StyledAppCompatButton_styledDrawableTint, defaultResId);
                int defaultTint =
                        attributes.getResourceId(StyleableIds.StyledAppCompatButton_defaultDrawableTint, defaultResId);
                int tintDisabledKey =
                        attributes.getResourceId(StyleableIds.StyledAppCompatButton_styledDrawableTintDisabled, defaultResId);
                int defaultTintDisabled =
                        attributes.getResourceId(StyleableIds.StyledAppCompatButton_defaultDrawableTintDisabled, defaultResId);
                // Same enabled and disabled scheme as the text colors, applied with
                // setBackgroundTintList.
                ColorStateList tintList = ThemeUtils.createColorStateList(getContext(),
                        tintKey, defaultTint,
                        tintDisabledKey, defaultTintDisabled);
                if (tintList != null) {
                    setBackgroundTintList(tintList);
                }
            }
        }

        // Set after all styling and replaces any text given through android:text.
        if (i18nTextKey != 0) {
            String i18nText = Localization.getLocalizedString(getContext(), i18nTextKey);
            setText(i18nText);
        }
        attributes.recycle();
    }
}
