package app.valdalor;

import app.resources2.LayoutIds;

public final class HiddenField extends BaseFormField {

    /**
     * The null context means the base constructor skips inflation and bindViews.
     */
    protected HiddenField() {
        super(null, null, null);
    }

    @Override
    public void bindViews() { /*N/A*/ }

    @Override
    public int getLayoutID() {
        return LayoutIds.field_hidden;
    }
}
