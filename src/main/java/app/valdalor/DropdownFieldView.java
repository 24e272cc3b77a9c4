/*
 * Shows a field picked from a fixed list of options, each a pair of a stored code and the text
 * shown for it, in an auto-complete text view used as a drop-down. updateVisibility redraws the
 * label, current text, tooltip button, hint and error from the model, and for enabled fields wires
 * the option adapter and the handlers that open the list; DropdownItemListener then writes the
 * chosen code back. Disabled fields lose those handlers and the adapter.
 */
package app.valdalor;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.lifecycle.u0_2;

import app.dialogs.DialogHelper;
import app.resources2.LayoutIds;
import app.resources2.ViewIds;

import app.callbacks.FieldViewCallbacks;

import com.valritix.mbcphone.view.Keyboard;
import com.valritix.mbcphone.view.styled.StyledAppCompatTextView;
import com.valritix.mbcphone.view.styled.StyledTextInputLayout;
import com.valritix.mbcphone.widget.fields.model.ImageFormFieldModel;

import java.util.ArrayList;
import java.util.List;

public final class DropdownFieldView extends BaseFormField
        implements View.OnClickListener, View.OnFocusChangeListener {

    public TextView hintView;
    public ImageButton  warningButton;
    public StyledTextInputLayout inputLayout;
    public StyledAppCompatTextView errorView;
    public AppCompatAutoCompleteTextView valueView;

    public DropdownFieldView(Context context, ImageFormFieldModel field, FieldViewCallbacks l) {
        super(context, field, l);
    }

    @Override
    public int getLayoutID() {
        return LayoutIds.field_dropdown_list;
    }

    @Override
    public EditText getEditText() {
        return valueView;
    }

    @Override
    public StyledAppCompatTextView getErrorTextView() {
        return errorView;
    }

    @Override
    public StyledTextInputLayout getInputLayout() {
        return inputLayout;
    }

    /**
     * Returns the shown texts in option order, which is also the order the adapter lists them.
     */
    private List<String> getDisplayedValuesList() {
        // Expects images (the options) to be non-null; the only caller checks this first.
        List<String> result = new ArrayList<>(((ImageFormFieldModel) formField).images.size());
        for (Pair<String, String> d: (List<Pair<String, String>>) ((ImageFormFieldModel) formField).images)
            result.add(d.second);

        return result;
    }

    /**
     * Turns the stored code back into its shown text; a null value, no options, or a code with no
     * matching option all give an empty string.
     */
    private String getDisplayedValue() {
        if (((ImageFormFieldModel) formField).images != null)
            for (Pair<String, String> d : (List<Pair<String, String>>) ((ImageFormFieldModel) formField).images)
                if ((d.first).equals(formField.value)) return d.second;
        return "";
    }

    @Override
    public final void bindViews() {
        valueView = (AppCompatAutoCompleteTextView)findViewById(ViewIds.fieldValue);
        warningButton = (ImageButton) findViewById(ViewIds.warningBtn);
        inputLayout = (StyledTextInputLayout) findViewById(ViewIds.inputLayout);

        hintView = (TextView) findViewById(ViewIds.fieldHint);
        errorView  =(StyledAppCompatTextView)findViewById(ViewIds.fieldError);

        // The views are looked up before updateVisibility, which uses all five of them.
        updateVisibility();
    }

    @Override
    public final void updateVisibility() {
        super.updateVisibility();

        // The field label becomes the input layout's floating hint.
        inputLayout.setHint(formField.label);
        // As in InputField: the value is set with the label already above it, not drawn over it.
        boolean animateLabel = inputLayout.isHintAnimationEnabled();
        inputLayout.setHintAnimationEnabled(false);
        valueView.setText(getDisplayedValue());
        // The earlier animation setting is restored so that later changes still animate the label.
        inputLayout.setHintAnimationEnabled(animateLabel);

        if(formField.enabled) {

            // With no options no adapter is set, yet the click and focus handlers below are still
            // attached.
            if (((ImageFormFieldModel) formField).images != null) {
                List<String> data = getDisplayedValuesList();
                // The ArrayAdapter holds only the shown texts, so the item listener has to map a
                // tapped text back to its code.
                ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), LayoutIds.field_dropdown_list_item, ViewIds.listItem, data);
                valueView.setAdapter(adapter);
                valueView.setOnItemClickListener(new DropdownItemListener(this));
            }

            valueView.setOnFocusChangeListener(this);
            valueView.setClickable(true);
            valueView.setOnClickListener(this);

        } else {

            // Removing the adapter along with the handlers keeps a disabled field from showing any
            // list.
            valueView.setOnFocusChangeListener(null);
            valueView.setClickable(false);
            valueView.setOnClickListener(null);
            valueView.setAdapter(null);
        }

        // The warning button is shown only when there is tooltip text; its click opens that text
        // in a dialog.
        if (!TextUtils.isEmpty(formField.tooltipText)) {
            warningButton.setVisibility(View.VISIBLE);
            warningButton.setOnClickListener(this);
        } else {
            warningButton.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(formField.hint)) {
            hintView.setText(formField.hint);
            hintView.setVisibility(View.VISIBLE);
        } else {
            hintView.setVisibility(View.GONE);
        }

        // Tapping the error text calls toggleSingleLine.
        errorView.setOnClickListener(this);
        updateErrorText();

        u0_2.g(this);
    }

    @Override
    public final void onClick(View v) {

        final int id = v.getId();
        if (id == ViewIds.warningBtn) {
            // The keyboard is hidden and focus cleared before the dialog opens; both casts require
            // the view's context to be an AppCompatActivity.
            Keyboard.clearFocusAndHideKeyboard((AppCompatActivity) v.getContext());
            final AppCompatActivity activity = (AppCompatActivity) v.getContext();
            DialogHelper.showTooltipDialog(activity, formField.label, formField.tooltipText);
        } else if (id == ViewIds.fieldValue) {
            // A tap on the value opens the list instead of the soft keyboard, just as gaining
            // focus does below; losing focus closes the list.
            Keyboard.hideSoftInput(v);
            valueView.showDropDown();
        } else if (id == ViewIds.fieldError)
            toggleSingleLine();
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {

        if (v.getId() == ViewIds.fieldValue) {
            if (hasFocus) {
                Keyboard.hideSoftInput(v);
                valueView.showDropDown();
            } else {
                valueView.dismissDropDown();
            }
        }
    }
}
