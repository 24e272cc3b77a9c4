package com.valritix.mbcphone.view.styled;

import android.content.Context;
import android.util.AttributeSet;

import android.widget.LinearLayout;

/**
 * A linear layout of the styled view family; layouts give its background.
 */
public class StyledLinearLayout extends LinearLayout {

    public StyledLinearLayout(Context context) {
        super(context);
    }

    public StyledLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StyledLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
