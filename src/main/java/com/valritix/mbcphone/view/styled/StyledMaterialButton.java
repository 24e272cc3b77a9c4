package com.valritix.mbcphone.view.styled;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.button.MaterialButton;

/**
 * A Material button of the styled view family; layouts give its look.
 */
public class StyledMaterialButton extends MaterialButton {

    public StyledMaterialButton(Context context) {
        super(context);
    }

    public StyledMaterialButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StyledMaterialButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
