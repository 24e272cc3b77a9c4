/*
 * Extends the text input field with an extra button below the value, configured from the form
 * field's buttonVisible, buttonText, buttonIconName and onClick settings. bindViews looks up the
 * button before the base class binds its views, because the base bindViews ends by calling
 * updateVisibility, which this class overrides to style the button. At measure time, the button's
 * height and margins set the value's bottom padding and the warning button's bottom margin. Its
 * clicks hide the keyboard and are passed to the field listener.
 */
package app.valdalor;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import app.dialogs.ThemeUtils;
import app.resources2.DimenIds;
import app.resources2.LayoutIds;
import app.resources2.ViewIds;

import com.valritix.mbcphone.view.Keyboard;

public final class ButtonInputField extends InputField {
    public ButtonInputField(android.content.Context context, com.valritix.mbcphone.widget.fields.model.FormField formField,
            app.callbacks.FieldViewCallbacks listener) {
        super(context, formField, listener);
    }


    /**
     * Assigned in bindViews and dereferenced without null checks in updateVisibility,
     * getValueBottomPadding and onClick, so the layout must contain a view with ViewIds.button.
     */
    public Button extraButton;



    @Override
    public final void updateVisibility() {
        super.updateVisibility();
        extraButton.setVisibility(formField.buttonVisible ? View.VISIBLE : View.GONE);
        extraButton.setText(formField.buttonText);
        if (formField.buttonVisible) {
            // The icon is looked up by resource name among this package's drawables. getIdentifier
            // returns 0 for an unknown name, so the drawableId > 0 check skips it and no icon is
            // set.
            if (!TextUtils.isEmpty(formField.buttonIconName)) {
                int drawableId = getContext().getResources()
                        .getIdentifier(
                                formField.buttonIconName,
                                "drawable",
                                getContext().getPackageName()
                        );
                if (drawableId > 0) {
                    extraButton.setCompoundDrawablesWithIntrinsicBounds(
                            ThemeUtils.getIconDrawable(getContext(), drawableId),
                            null,
                            null,
                            null
                    );
                    extraButton.setCompoundDrawablePadding(getContext().getResources()
                            .getDimensionPixelSize(DimenIds.button_drawable_padding));
                }
            }
            // The click listener is attached only when the model names an onClick action; the
            // click is then handled by this class's onClick.
            if (!TextUtils.isEmpty(formField.onClick)) {
                extraButton.setOnClickListener(this);
            }
        }
    }

    @Override
    public int getValueBottomPadding() {
        // A shown button reserves its minimum height plus both vertical margins, e.g. 48 + 8 + 8 =
        // 64 px, so the value text stays clear of it. When the button is hidden or the sum is 0,
        // the edit text keeps its own bottom padding.
        int buttonsPadding = 0;
        if (formField.buttonVisible) {
            buttonsPadding = extraButton.getMinHeight()
                    + ((ViewGroup.MarginLayoutParams) extraButton.getLayoutParams()).bottomMargin
                    + ((ViewGroup.MarginLayoutParams) extraButton.getLayoutParams()).topMargin;
        }
        return buttonsPadding > 0 ? buttonsPadding : editText.getPaddingBottom();
    }

    /**
     * With the button shown, the warning button's bottom margin takes the same value as the bottom
     * padding so it lines up with the text rather than the button; otherwise its margin is left
     * unchanged. super.onMeasure then applies that padding to the edit text.
     */
    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        ((ViewGroup.MarginLayoutParams) warningButton.getLayoutParams()).bottomMargin =
                formField.buttonVisible ? getValueBottomPadding() : ((ViewGroup.MarginLayoutParams) warningButton.getLayoutParams()).bottomMargin;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public final void onClick(View view) {
        // Only the extra button is handled here; the warning button and error text fall through to
        // InputField.onClick. An enabled field clears focus and hides the keyboard, which requires
        // the context to be an Activity. A disabled field only hides the soft input for the tapped
        // view. In both cases the listener receives this field.
        if (view.getId() == ViewIds.button) {
            if (formField.enabled) {
                Keyboard.clearFocusAndHideKeyboard((Activity) getContext());
            } else {
                Keyboard.hideSoftInput(view);
            }
            listener.onClick(this);
        } else {
            super.onClick(view);
        }
    }

    @Override
    public final void bindViews() {
        // Bound first because super.bindViews finishes with updateVisibility, which uses this
        // button.
        extraButton = findViewById(ViewIds.button);
        super.bindViews();
    }

    @Override
    public int getLayoutID() {
        return LayoutIds.field_text_with_button;
    }
}
