package com.valritix.mbcphone.view.styled;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image view of the styled view family; layouts give its look.
 */
public class StyledImageView extends AppCompatImageView {

    public StyledImageView(Context context) {
        super(context);
    }

    public StyledImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StyledImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
