package com.valritix.mbcphone.view.styled;

import android.content.Context;
import android.util.AttributeSet;

import android.widget.ProgressBar;

/**
 * A progress bar of the styled view family; layouts give its look.
 */
public class StyledProgressBar extends ProgressBar {

    public StyledProgressBar(Context context) {
        super(context);
    }

    public StyledProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StyledProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
