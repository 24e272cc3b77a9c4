package com.valritix.mbcphone.view.styled;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageButton;

/**
 * An image button of the styled view family; layouts give its look.
 */
public class StyledImageButton extends AppCompatImageButton {

    public StyledImageButton(Context context) {
        super(context);
    }

    public StyledImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StyledImageButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
