package com.valritix.mbcphone.view.styled;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * A button of the styled view family drawn over a gradient background set by its layout.
 */
public class StyledGradientButton extends AppCompatButton {

    public StyledGradientButton(Context context) {
        super(context);
    }

    public StyledGradientButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StyledGradientButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
