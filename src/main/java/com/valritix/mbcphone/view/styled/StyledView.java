/*
 * A plain View whose background colour is set once, from an attribute and default resource id
 * pair, in every constructor that receives attributes.
 */
package com.valritix.mbcphone.view.styled;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import app.resources2.StyleableIds;

import app.dialogs.ThemeUtils;

/** View с фоном, заданным через атрибуты.
 * Настройки:
 * <li> <b>app:styledBackgroundColor</b> атрибут для указания стиля фона;</li>
 * <li> <b>app:defaultBackgroundColor</b> значение фона по умолчанию;</li>
 */
public class StyledView extends View {

    /**
     * No AttributeSet here, so readAttributes is not called and the background is left as is.
     */
    public StyledView(Context context) {
        super(context);
    }

    public StyledView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
    }

    public StyledView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs);
    }

    public StyledView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        readAttributes(attrs);
    }

    public final void readAttributes(AttributeSet attributeSet) {
        TypedArray a = getContext().obtainStyledAttributes(attributeSet, StyleableIds.StyledView);
        int bgColorAttr = a.getResourceId(StyleableIds.StyledView_styledBackgroundColor, 0);
        int bgColorId = a.getResourceId(StyleableIds.StyledView_defaultBackgroundColor, 0);
        // Only a non-zero default id triggers the background; the attribute id is then passed with
        // it to ThemeUtils.getColor, and an attribute given alone is ignored.
        if (bgColorId != 0)
            setBackgroundColor(ThemeUtils.getColor(getContext(), bgColorAttr, bgColorId));
        a.recycle();
    }

}
