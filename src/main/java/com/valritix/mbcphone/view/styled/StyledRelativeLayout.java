package com.valritix.mbcphone.view.styled;

import android.content.Context;
import android.util.AttributeSet;

import android.widget.RelativeLayout;

/**
 * A relative layout of the styled view family; layouts give its background.
 */
public class StyledRelativeLayout extends RelativeLayout {

    public StyledRelativeLayout(Context context) {
        super(context);
    }

    public StyledRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StyledRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
