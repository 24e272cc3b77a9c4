/*
 * Shows a choice field as a row of radio buttons inside a horizontal scroll view, one button per
 * option, with the option code kept in the button tag and its text as the label. updateVisibility
 * rebuilds the buttons and checks the one matching the stored value; onCheckedChanged writes the
 * picked code back and scrolls that button fully into view, as each layout pass also does.
 */
package app.valdalor;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import app.resources2.LayoutIds;
import app.resources2.ViewIds;

import app.callbacks.FieldViewCallbacks;

import com.valritix.mbcphone.view.styled.StyledButtonsRadioGroup;
import com.valritix.mbcphone.widget.fields.model.ImageFormFieldModel;

public final class RadioGroupFieldView extends BaseFormField implements RadioGroup.OnCheckedChangeListener{

    public StyledButtonsRadioGroup radioGroup;

    // Этот ScrollView добавлен для того, что бы скролить ради группу радиокнопок при выборе той кнопки, которая не полностью видна из-за длинного текста, или не отображена
    public HorizontalScrollView scrollView;

    public RadioGroupFieldView(Context context, ImageFormFieldModel field, FieldViewCallbacks l) {
        super(context, field, l);
    }

    @Override
    public int getLayoutID() {
        return LayoutIds.field_values_list;
    }

    @Override
    public final void bindViews() {
        scrollView = (HorizontalScrollView) findViewById(ViewIds.scrollView);
        radioGroup = (StyledButtonsRadioGroup) findViewById(ViewIds.radio_group);

        updateVisibility();
    }

    @Override
    public final void updateVisibility() {
        super.updateVisibility();
        ImageFormFieldModel f = (ImageFormFieldModel) formField;

        if (f.images != null) {
            // готовим радиокнопки
            radioGroup.removeAllViews();
            for (Pair<String, String> d : (java.util.List<Pair<String, String>>) f.images) {
                final RadioButton rb =  new RadioButton(getContext());
                rb.setMaxEms(30); // ограничим 30 знакоместами
                // оборвём текст, если длинный, добавив многоточие в конце
                rb.setEllipsize(TextUtils.TruncateAt.END);
                // запишем код в tag
                rb.setTag(d.first);
                // отобразим значение
                rb.setText(d.second);

                // Buttons of a disabled field are still added but cannot be tapped.
                if (!f.enabled)
                    rb.setClickable(false);
                radioGroup.addView(rb);
            }
        }

        // The listener is taken off while the stored value is checked, so restoring the selection
        // does not write the value back or fire onChange; it is put back only for enabled fields.
        radioGroup.setOnCheckedChangeListener(null);

        if (!TextUtils.isEmpty(f.value)) {
            // Tags hold the option codes, so the button is found by value; a value with no
            // matching option leaves the group unchanged.
            final View selectedButton = radioGroup.findViewWithTag(f.value);
            if (selectedButton != null)
                radioGroup.check(selectedButton.getId());
        }

        radioGroup.setOnCheckedChangeListener(f.enabled ? this : null);
    }

    /**
     * Проверка что видно радиокнопку целиком и при необходимости доскроллить до нее
     */
    public final void scrollToView(View view) {

        // The hidden width of the button, its measured width minus its visible width, is the
        // scroll distance. If its visible left edge sits at the group's visible left edge, the cut
        // part is on the left and the scroll goes left: width 300 with 200 visible gives dx -100.
        // A fully visible button gives 0 and no scroll.
        final Rect scrollBounds = new Rect();
        view.getGlobalVisibleRect(scrollBounds);

        final Rect groupBounds = new Rect();
        radioGroup.getGlobalVisibleRect(groupBounds);

        int dx = 1;
        if (scrollBounds.left == groupBounds.left) {
            dx = -1;
        }

        int start =  view.getMeasuredWidth() - (scrollBounds.right - scrollBounds.left) ;
        dx = start * dx;
        if (dx != 0) scrollView.smoothScrollBy(dx, 0);
    }


    // все кнопки становятся Clickable = true, а выбранная Clickable = false.
    @Override
    public final void onCheckedChanged(final RadioGroup group, final int checkedId) {
        final View selectedButton = group.findViewById(checkedId);
        if (selectedButton == null) return;

        scrollToView(selectedButton);

        // Every button is made tappable again and only the picked one is locked, so tapping the
        // current choice does nothing.
        for(int i=0; i< group.getChildCount(); i++)
        {
            final View b = group.getChildAt(i);
            b.setClickable(true);
        }

        selectedButton.setClickable(false);

        // The tag set in updateVisibility holds the option code, which becomes the value; onChange
        // is reported only when the model names an action.
        final String value = (String) selectedButton.getTag();
        formField.value = value;
        if (!TextUtils.isEmpty(formField.onChange))
            listener.onChange(this);
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // After each layout the sizes are known, so the checked button is scrolled into view
        // again; with nothing checked, no scroll happens.
        super.onLayout(changed, left, top, right, bottom);

        final View selectedButton = radioGroup.findViewById(radioGroup.getCheckedRadioButtonId());
        if (selectedButton != null) scrollToView(selectedButton);
    }
}
