/*
 * Form field with a list of goods whose copies start with a new empty goods list instead of
 * sharing the original's.
 */
package com.valritix.mbcphone.widget.fields.model;

import java.util.ArrayList;

public final class GoodsFieldModel extends FormField {
    public ArrayList goods;
    public boolean editable;
    public boolean showDividers;

    public GoodsFieldModel() {
        editable = true;
    }

    @Override
    public final Object clone() {
        // clone and copyField do the same thing. The inherited copy uses Object.clone, which keeps
        // the runtime type, so the cast holds.
        GoodsFieldModel cloneOfParent = (GoodsFieldModel) super.copyField();
        cloneOfParent.goods = new ArrayList();
        return cloneOfParent;
    }

    @Override
    public final FormField copyField() {
        GoodsFieldModel cloneOfParent = (GoodsFieldModel) super.copyField();
        cloneOfParent.goods = new ArrayList();
        return cloneOfParent;
    }
}
