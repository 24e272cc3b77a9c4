/*
 * Checked text view that colors its text and replaces its check mark with a drawable shown only
 * while checked, both read from theme-keyed XML attributes when it is inflated with an
 * AttributeSet.
 */
package com.valritix.mbcphone.view.styled;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckedTextView;

import app.resources2.StyleableIds;

import app.dialogs.ThemeUtils;

public class StyledAppCompatCheckedTextView extends AppCompatCheckedTextView {

    public StyledAppCompatCheckedTextView(Context context) {
        super(context, null);
    }

    public StyledAppCompatCheckedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyStyledAttributes(attrs);
    }

    public StyledAppCompatCheckedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyStyledAttributes(attrs);
    }

    public final void applyStyledAttributes(AttributeSet attrs) {
        TypedArray attributes = getContext().obtainStyledAttributes(attrs, StyleableIds.StyledAppCompatCheckedTextView);

        int defaultTextColorId = 0;
        int textColorKey = attributes.getResourceId(StyleableIds.StyledAppCompatCheckedTextView_styledTextColor, defaultTextColorId);
        defaultTextColorId = attributes.getResourceId(StyleableIds.StyledAppCompatCheckedTextView_defaultTextColor, defaultTextColorId);
        // Text color is applied only when a default is given; the styled key is passed along even
        // if it is 0.
        if (defaultTextColorId != 0) {
            int textColorInt = ThemeUtils.getColor(getContext(), textColorKey, defaultTextColorId);
            setTextColor(textColorInt);
        }

        int checkMarkDrawableId = 0;
        int checkMarkKey = attributes.getResourceId(StyleableIds.StyledAppCompatCheckedTextView_styledCheckMark, checkMarkDrawableId);
        int defaultMarkDrawableId = attributes.getResourceId(StyleableIds.StyledAppCompatCheckedTextView_defaultCheckMark, checkMarkDrawableId);
        // A StateListDrawable uses its first matching entry: checked shows markImage, and
        // unchecked shows a transparent ColorDrawable, so an unchecked row shows nothing where the
        // mark goes.
        if (defaultMarkDrawableId != 0) {
            Drawable markImage = ThemeUtils.getDrawable(getContext(), checkMarkKey, false, defaultMarkDrawableId);
            // The transparent color goes through ThemeUtils.getColor with key 0 and android
            // transparent as fallback; one ColorDrawable instance serves both blank entries.
            Drawable emptyCheck = new ColorDrawable(ThemeUtils.getColor(getContext(), 0, android.R.color.transparent));
            StateListDrawable checkMark = new StateListDrawable();
            checkMark.addState(new int[]{android.R.attr.state_checked}, markImage);
            checkMark.addState(new int[]{-android.R.attr.state_checked}, emptyCheck);
            checkMark.addState(new int[]{android.R.attr.stateNotNeeded}, emptyCheck);
            setCheckMarkDrawable(checkMark);
        }
        attributes.recycle();
    }
}
