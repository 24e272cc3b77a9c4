package com.valritix.mbcphone.view.styled;

import android.content.Context;
import android.util.AttributeSet;

import android.widget.FrameLayout;

/**
 * A frame layout of the styled view family; layouts give its background.
 */
public class StyledFrameLayout extends FrameLayout {

    public StyledFrameLayout(Context context) {
        super(context);
    }

    public StyledFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StyledFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
