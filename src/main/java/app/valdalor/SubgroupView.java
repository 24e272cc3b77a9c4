/*
 * Lays out the sub-fields of a FieldContainer as child views in a horizontal or vertical
 * LinearLayout. The constructor builds the children and sets visibility. updateVisibility later
 * rebuilds every child when the list of shown sub-fields has changed, or asks each child to
 * refresh in place when it has not. Horizontal groups give each child an equal weight, and
 * onMeasure then measures each child to an exact width from that weight. validate checks every
 * validatable child and returns true only if there is at least one and all of them pass.
 */
package app.valdalor;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import androidx.lifecycle.u0_2;

import com.valritix.mbcphone.widget.fields.model.FieldContainer;
import com.valritix.mbcphone.widget.fields.model.FieldType;
import com.valritix.mbcphone.widget.fields.model.FormField;
import com.valritix.mbcphone.widget.fields.model.FormFieldBase;
import com.valritix.mbcphone.widget.fields.model.GroupOrientation;

import app.callbacks.FieldViewCallbacks;
import fields.ValidatableField;

import java.util.ArrayList;

/**
 * A row or column of sub-field views built from an FieldContainer. It hides itself when the
 * field is invisible or has no visible sub-fields.
 */
public final class SubgroupView extends LinearLayout implements ValidatableField {
    public final FieldContainer subgroupField;
    public final FieldViewCallbacks listener;
    /**
     * Sub-fields that currently have views, in child order, compared in updateVisibility to decide
     * whether to rebuild.
     */
    private final ArrayList<FormFieldBase> shownSubfields = new ArrayList<>();

    public SubgroupView(Context context, FieldContainer subgroupField, FieldViewCallbacks listener) {
        super(context);
        this.subgroupField = subgroupField;
        this.listener = listener;
        setOrientation(subgroupField.orientation == GroupOrientation.HORIZONTAL ?
                LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        addChildViews();
        int visibleSubfields = subgroupField.getVisibleFieldCount();
        // Hidden when the container is invisible or counts no visible sub-fields.
        setVisibility(subgroupField.visible && visibleSubfields > 0 ? View.VISIBLE : View.GONE);
    }

    public FieldContainer getSubgroupField() {
        return subgroupField;
    }

    public final void addChildViews() {
        removeAllViews();
        shownSubfields.clear();
        shownSubfields.addAll(currentShownSubfields());
        FieldContainer field = subgroupField;
        // add sub fields to subgroup
        int visibleSubfields = field.getVisibleFieldCount();
        for (FormFieldBase subField : shownSubfields) {
            View fieldView = u0_2.s(getContext(), subField, listener, null);
            if (field.orientation == GroupOrientation.HORIZONTAL) {
                // Zero width with a weight shares the row equally: with 3 visible sub-fields each
                // child gets weight 1/3.
                LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f / visibleSubfields);
                fieldView.setLayoutParams(params);
            }
            addView(fieldView);
        }
    }

    public final void updateVisibility() {
        FieldContainer field = subgroupField;
        int visibleSubfields = field.getVisibleFieldCount();
        setVisibility(field.visible && visibleSubfields > 0 ? View.VISIBLE : View.GONE);
        // if number of subfields in layout is equals to formfield
        // update subfields internal visibility without re-adding to layout
        // else re-add subfields to layout
        if (getChildCount() != visibleSubfields || !shownSubfields.equals(currentShownSubfields())) {
            addChildViews();
        } else {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                // Only form field views and nested subgroups refresh in place, and other child
                // types are left as they are.
                if (child instanceof BaseFormField) {
                    ((BaseFormField) child).updateVisibility();
                } else if (child instanceof SubgroupView) {
                    ((SubgroupView) child).updateVisibility();
                }
            }
        }
    }

    // The sub-fields that get a view, in order.
    private ArrayList<FormFieldBase> currentShownSubfields() {
        ArrayList<FormFieldBase> shown = new ArrayList<>();
        if (subgroupField.getVisibleFieldCount() > 0) {
            for (FormFieldBase subField : (ArrayList<FormFieldBase>) subgroupField.children) {
                // Visible FormFields of type HIDDEN are still left out, so they get no view.
                if (subField.isVisible()
                        && !(subField instanceof FormField && ((FormField) subField).fieldType == FieldType.HIDDEN)) {
                    shown.add(subField);
                }
            }
        }
        return shown;
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if(subgroupField.orientation == GroupOrientation.HORIZONTAL) {
            for(int i=0; i < getChildCount(); i++) {
                View childView = getChildAt(i);
                LayoutParams layoutParams = (LayoutParams)childView.getLayoutParams();
                // Re-measures after super so each child gets an exact width, for example 900 times
                // 1/3 gives 300. Vertical groups keep super's result.
                int width = Math.round(getMeasuredWidth() * layoutParams.weight);
                int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
                childView.measure(childWidthMeasureSpec, heightMeasureSpec);
            }
        }
    }

    @Override
    public final boolean validate() {
        // Null means that no validatable child has been seen yet.
        Boolean valid = null;
        for (int i = 0; i < subgroupField.children.size(); i++) {
            View childView = getChildAt(i);
            boolean isValidatable = childView instanceof ValidatableField;
            // validate runs on every child even after one fails, because isValid is computed
            // before it is combined.
            boolean isValid = isValidatable && ((ValidatableField) childView).validate();
            if (isValidatable){
                valid = (valid == null) ? isValid : (valid && isValid);
            }
        }
        // A group with no validatable children counts as invalid.
        return valid != null ? valid : false;
    }
}
