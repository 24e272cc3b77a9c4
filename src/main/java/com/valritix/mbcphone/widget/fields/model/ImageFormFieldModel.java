/*
 * Form field with a list of images. Both copy paths give a copy whose images list is new and
 * empty, so a copy never carries the original's images.
 */
package com.valritix.mbcphone.widget.fields.model;

import java.util.ArrayList;
import java.util.List;

public final class ImageFormFieldModel extends FormField {
    public List images;

    @Override
    public final Object clone() {
        ImageFormFieldModel cloneOfParent = (ImageFormFieldModel) super.copyField();
        cloneOfParent.images = new ArrayList();
        return cloneOfParent;
    }

    @Override
    public final FormField copyField() {
        ImageFormFieldModel cloneOfParent = (ImageFormFieldModel) super.copyField();
        cloneOfParent.images = new ArrayList();
        return cloneOfParent;
    }
}
