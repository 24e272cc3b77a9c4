package com.valritix.mbcphone.view.styled;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.SearchView;

/**
 * A search field of the styled view family; layouts give its look.
 */
public class StyledSearchView extends SearchView {

    public StyledSearchView(Context context) {
        super(context);
    }

    public StyledSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
