package com.valritix.mbcphone.view.styled;

import android.content.Context;
import android.util.AttributeSet;

import android.widget.ScrollView;

/**
 * A scroll view of the styled view family; layouts give its background.
 */
public class StyledScrollView extends ScrollView {

    public StyledScrollView(Context context) {
        super(context);
    }

    public StyledScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StyledScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
