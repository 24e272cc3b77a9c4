package com.valritix.mbcphone.view.styled;

import android.content.Context;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * A pull-to-refresh container of the styled view family; layouts give its look.
 */
public class StyledSwipeRefreshLayout extends SwipeRefreshLayout {

    public StyledSwipeRefreshLayout(Context context) {
        super(context);
    }

    public StyledSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
