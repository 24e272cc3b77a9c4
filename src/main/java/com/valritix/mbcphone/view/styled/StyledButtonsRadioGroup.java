package com.valritix.mbcphone.view.styled;

import android.content.Context;
import android.util.AttributeSet;

import android.widget.RadioGroup;

/**
 * A radio group of the styled view family whose buttons the field views add themselves; layouts
 * give its look.
 */
public class StyledButtonsRadioGroup extends RadioGroup {

    public StyledButtonsRadioGroup(Context context) {
        super(context);
    }

    public StyledButtonsRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
