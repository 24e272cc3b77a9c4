/*
 * An AppCompat Toolbar that, in its attribute-taking constructors, sets its background and title
 * text colour from paired attribute and default resource ids. Each pair is used only when its
 * default id is non-zero; the one-argument constructor passes null attributes and reads nothing.
 */
package com.valritix.mbcphone.view.styled;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.Toolbar;

import app.resources2.StyleableIds;

import app.dialogs.ThemeUtils;

/**
 * <li> <b>app:styledBackgroundColor</b> атрибут для указания стиля фона;</li>
 * <li> <b>app:defaultBackgroundColor</b> значение фона по умолчанию;</li>
 * <li> <b>app:styledTextColor</b> атрибут для указания стиля цвета элемента;</li>
 * <li> <b>app:defaultTextColor</b> значение цвета элемента по умолчанию.</li>
 */
public class StyledToolbar extends Toolbar {

    public StyledToolbar(Context context) {
        super(context, null);
    }

    public StyledToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
    }

    public StyledToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs);
    }

    public final void readAttributes(AttributeSet attributeSet) {
        TypedArray a = getContext().obtainStyledAttributes(attributeSet, StyleableIds.StyledToolbar);
        int bgColorAttr = a.getResourceId(StyleableIds.StyledToolbar_styledBackgroundColor, 0);
        int bgColorId = a.getResourceId(StyleableIds.StyledToolbar_defaultBackgroundColor, 0);
        // The colour comes from ThemeUtils.getColor with the attribute and the default id; an
        // attribute given without a default is ignored.
        if (bgColorId != 0)
            setBackgroundColor(ThemeUtils.getColor(getContext(), bgColorAttr, bgColorId));
        int textColorAttr = a.getResourceId(StyleableIds.StyledToolbar_styledTextColor, 0);
        int textColorId = a.getResourceId(StyleableIds.StyledToolbar_defaultTextColor, 0);
        // Only the title text colour is set here; the subtitle keeps its own styling.
        if (textColorId != 0)
            setTitleTextColor(ThemeUtils.getColor(getContext(), textColorAttr, textColorId));
        a.recycle();
    }

}
