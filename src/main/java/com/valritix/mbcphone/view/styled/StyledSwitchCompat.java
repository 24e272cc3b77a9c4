package com.valritix.mbcphone.view.styled;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.SwitchCompat;

import app.resources2.StyleableIds;

import app.dalrelix.Localization;

/**
 * The switch of the app's styled views (PIN sign-in, Security, budget payment, switch fields).
 */
public class StyledSwitchCompat extends SwitchCompat {

    public StyledSwitchCompat(Context context) {
        super(context);
    }

    public StyledSwitchCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyStyledAttributes(attrs);
    }

    public StyledSwitchCompat(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyStyledAttributes(attrs);
    }

    /** When the key is set, the localized string replaces any android:text. */
    public final void applyStyledAttributes(AttributeSet attrs) {
        TypedArray attributes = getContext().obtainStyledAttributes(attrs, StyleableIds.StyledSwitchCompat);
        int textKey = attributes.getResourceId(StyleableIds.StyledSwitchCompat_i18nText, 0);
        if (textKey != 0) {
            setText(Localization.getLocalizedString(getContext(), textKey));
        }
        attributes.recycle();
    }
}
