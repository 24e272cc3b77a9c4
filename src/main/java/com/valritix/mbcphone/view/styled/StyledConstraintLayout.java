package com.valritix.mbcphone.view.styled;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * A constraint layout of the styled view family; layouts give its background.
 */
public class StyledConstraintLayout extends ConstraintLayout {

    public StyledConstraintLayout(Context context) {
        super(context);
    }

    public StyledConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StyledConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
