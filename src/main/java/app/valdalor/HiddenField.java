/*
 * A field with no widgets of its own: binding only applies the base visibility rule to its empty
 * layout.
 */
package app.valdalor;

import app.resources2.LayoutIds;

public final class HiddenField extends BaseFormField {

    public HiddenField(android.content.Context context, com.valritix.mbcphone.widget.fields.model.FormField formField,
            app.callbacks.FieldViewCallbacks listener) {
        super(context, formField, listener);
    }

    /**
     * With a null context the base constructor skips inflation and binding, so this view has no
     * children.
     */
    protected HiddenField() {
        super(null, null, null);
    }

    @Override
    public void bindViews() { updateVisibility(); }

    @Override
    public int getLayoutID() {
        return LayoutIds.field_hidden;
    }
}
