package com.valritix.mbcphone.view.styled;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import app.dialogs.ThemeUtils;

/**
 * A button of the styled view family drawn over a gradient background set by its layout, or by
 * setGradientColors / setDisabledGradientColors from the bank's style (each colour a style key with
 * its default colour resource).
 */
public class StyledGradientButton extends AppCompatButton {
    private int[] enabledColors;
    private int[] disabledColors;

    public StyledGradientButton(Context context) {
        super(context);
    }

    public StyledGradientButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StyledGradientButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The gradient of the enabled button, from its first (start) to its second (end) colour. */
    public final void setGradientColors(int firstKeyId, int firstColorResId, int secondKeyId, int secondColorResId) {
        enabledColors = new int[]{ThemeUtils.getColor(getContext(), firstKeyId, firstColorResId),
                ThemeUtils.getColor(getContext(), secondKeyId, secondColorResId)};
        updateBackground();
    }

    /** The gradient of the disabled button. */
    public final void setDisabledGradientColors(int firstKeyId, int firstColorResId, int secondKeyId, int secondColorResId) {
        disabledColors = new int[]{ThemeUtils.getColor(getContext(), firstKeyId, firstColorResId),
                ThemeUtils.getColor(getContext(), secondKeyId, secondColorResId)};
        updateBackground();
    }

    private void updateBackground() {
        if (enabledColors == null) {
            return;
        }
        StateListDrawable background = new StateListDrawable();
        if (disabledColors != null) {
            background.addState(new int[]{-android.R.attr.state_enabled},
                    new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, disabledColors));
        }
        background.addState(new int[0], new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, enabledColors));
        setBackground(background);
    }
}
