package com.valritix.mbcphone.view.styled;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.card.MaterialCardView;

/**
 * A Material card of the styled view family; layouts give its look.
 */
public class StyledMaterialCardView extends MaterialCardView {

    public StyledMaterialCardView(Context context) {
        super(context);
    }

    public StyledMaterialCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StyledMaterialCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
