/*
 * Manages a filter form that switches between two sibling views: a chip summary in collapsedView,
 * driven by helper, and a vertical list of field views in expandedView. rebuild turns the
 * subclass's getFields into views, indexes them by field name in valdaLor, then refreshes. toggle
 * flips collapsed and calls refresh, which swaps the two views' visibility inside a transition and
 * notifies listener. The transition callbacks keep loading set while the transition runs, and
 * toggle refuses to act while it is set. Date fields open a date picker with this group as its
 * listener; onSelectDate and onClearDate find the view by the FieldName argument in valdaLor and
 * write into its PeriodFormField.
 */
package app.fields;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.u0_2;

import app.action.DateUtils;
import listeners.AttachmentActionListener;
import app.forms.FieldChangeListener;
import app.callbacks.FieldViewCallbacks;
import app.valdalor.BaseFormField;
import app.valdalor.DictionaryFieldView;
import app.resources2.LayoutIds;
import app.resources2.ViewIds;
import app.transitions.DefaultTransition;
import app.transitions.TransitionBase;
import app.transitions.TransitionCallback;
import app.transitions.TransitionStarter;
import app.util.Utils;
import app.dalrelix.Localization;

import com.valritix.mbcphone.view.Keyboard;
import com.valritix.mbcphone.widget.fields.model.FormField;
import com.valritix.mbcphone.widget.fields.model.FormFieldBase;
import com.valritix.mbcphone.widget.fields.model.PeriodField$EndDateField;
import com.valritix.mbcphone.widget.fields.model.PeriodField$PeriodPartField;
import com.valritix.mbcphone.widget.fields.model.PeriodField$StartDateField;
import com.valritix.mbcphone.widget.fields.model.PeriodFormField;

import java.util.LinkedHashMap;
import java.util.List;

public abstract class FilterGroup implements FieldViewCallbacks, AttachmentActionListener, FieldChangeListener, TransitionCallback {

    public final ViewGroup container;

    /**
     * Chip summary inside collapsedView; refresh(true) resets its items from getVisibleFields and
     * showErrors removes chips by key.
     */
    public final ChipFilterView helper;

    public final LinearLayout expandedView;
    public final ViewGroup collapsedView;

    /**
     * True from onTransitionStarted until onTransitionEnded; toggle returns false while it is set.
     */
    public boolean loading;
    /**
     * When true, refresh calls collapse(), shows expandedView and hides collapsedView; when false
     * it does the reverse without calling the hook.
     */
    public boolean collapsed;

    public FieldListener listener;

    public final Fragment host;

    /**
     * Field views keyed by field name in getFields order, refilled by rebuild; onSelectDate and
     * onClearDate use it to find the view a date belongs to.
     */
    public final LinkedHashMap<String, View> valdaLor = new LinkedHashMap<>();

    /**
     * Both views start GONE and are added to parent collapsed first, expanded second, so nothing
     * shows until refresh runs.
     */
    public FilterGroup(Fragment host, ViewGroup container, ViewGroup parent) {
        this.host = host;
        this.container = container;
        collapsedView = (ViewGroup) LayoutInflater.from(host.getContext()).inflate(LayoutIds.filter_collapsed_layout, parent, false);
        expandedView = new LinearLayout(host.getContext());
        expandedView.setOrientation(LinearLayout.VERTICAL);
        collapsedView.setVisibility(View.GONE);
        expandedView.setVisibility(View.GONE);
        parent.addView(collapsedView);
        parent.addView(expandedView);
        helper = new ChipFilterView(container, collapsedView, this);
    }

    public void rebuild() {
        ViewGroup layout = expandedView;
        layout.removeAllViews();
        valdaLor.clear();
        // Chips are cleared here and set again from getVisibleFields by the refresh(true) at the
        // end of the method.
        helper.setItems(null);
        for (FormFieldBase e : (List<FormFieldBase>) getFields()) {
            LinearLayout fieldView = u0_2.s(collapsedView.getContext(), e, this, this);
            // A field that yields no view is skipped and left out of valdaLor, so date callbacks
            // naming it return early.
            if (fieldView == null) {
                continue;
            }
            Utils.prepareView(fieldView);
            layout.addView(fieldView);
            valdaLor.put(e.getName(), fieldView);
        }
        refresh(true);
    }

    /**
     * Unforced calls ignore canToggle and only wait for a running transition; forced calls also
     * need canToggle to be true. The forced flag becomes strict in refresh, so chips are reset and
     * onCollapsed fires. Returns whether the state flipped.
     */
    public boolean toggle(boolean forced) {
        if (loading || (forced && !canToggle())) {
            return false;
        }
        collapsed = !collapsed;
        refresh(forced);
        return true;
    }

    public void refresh(boolean strict) {
        ViewGroup root = container;
        Keyboard.hideSoftInput(root);
        if (collapsed) {
            collapse();
        }
        if (strict) {
            helper.setItems(getVisibleFields());
        }
        // Adding this group as callback is what makes loading track the transition; the listener
        // receives the transition before it begins so it can adjust it.
        DefaultTransition transition = new DefaultTransition();
        transition.addCallback(this);
        FieldListener res = listener;
        if (res != null) {
            res.onPrepare(transition);
        }
        TransitionStarter.beginDelayed(root, transition);
        // Set after the transition is begun; the two views always end in opposite visibility
        // states.
        collapsedView.setVisibility(collapsed ? View.GONE : View.VISIBLE);
        expandedView.setVisibility(collapsed ? View.VISIBLE : View.GONE);
        // onCollapsed fires only on strict refreshes, after the visibility change, for either
        // value of collapsed.
        if (strict) {
            FieldListener result = listener;
            if (result != null) {
                result.onCollapsed();
            }
        }
    }

    /**
     * Removes the chips for the given keys from helper; no field view is touched.
     */
    public final void showErrors(String... keys) {
        helper.removeChips(keys);
    }

    @Override
    public final void onTransitionStarted() {
        loading = true;
    }

    @Override
    public final void onTransitionCancelled() {}

    @Override
    public final void onTransitionEnded(TransitionBase transition) {
        loading = false;
    }

    @Override
    public final void onTransitionPaused() {}

    @Override
    public final void onTransitionResumed() {}

    @Override
    public void onActionButtonClick(View view, int id) {}

    @Override
    public void onChange(View view) {}

    @Override
    public final void onDeleteButtonClick(View view, int id) {

    }

    /**
     * Expects FieldName, Date in milliseconds and Field, the period part parcelable, in args. The
     * time is stored in the part as a decimal string, e.g. 86400000L becomes "86400000". The part
     * then replaces startDate or endDate of the field found by name, and the view is asked to
     * update.
     */
    @Override
    public void onSelectDate(Bundle args) {
        View fieldView;
        String fieldName = args.getString("FieldName");
        if ((fieldView = valdaLor.get(fieldName)) == null) {
            return;
        }
        long time = args.getLong("Date");
        PeriodFormField formField = (PeriodFormField) ((BaseFormField) fieldView).getFormField();
        if (formField == null) {
            return;
        }
        // A part that is neither the start nor the end subtype gets its value set but is not
        // attached to the form field.
        PeriodField$PeriodPartField parcelable = (PeriodField$PeriodPartField) args.getParcelable("Field");
        parcelable.value = String.valueOf(time);
        if (parcelable instanceof PeriodField$StartDateField) {
            formField.startDate = (PeriodField$StartDateField) parcelable;
        } else if (parcelable instanceof PeriodField$EndDateField) {
            formField.endDate = (PeriodField$EndDateField) parcelable;
        }
        ((BaseFormField) fieldView).updateVisibility();
    }

    public void onDictionaryOpen(String fieldName, String dictionaryName, Bundle args) {
    }

    @Override
    public final void onCallDictionary(View view) {
        FormField formField;
        BaseFormField dictionaryFieldView = (DictionaryFieldView) view;
        String dictionaryName = dictionaryFieldView.getFormField().dictionary;
        formField = dictionaryFieldView.getFormField();
        Bundle args = android.support.v4.media.session.e_2.b("DictionaryName", dictionaryName);
        args.putString("FieldName", formField.name);
        // onDictionaryOpen runs before the dictionary is opened, so a subclass can add entries to
        // args that are then passed on.
        onDictionaryOpen(formField.name, dictionaryName, args);
        u0_2.H(host, args, this, formField);
    }

    @Override
    public final void onClick(View view) {}

    /**
     * Reads the period part from the view's fieldTag tag and builds picker arguments from it; Date
     * is the part's current value. For a start part, MaxDate is the end date, or today if that is
     * unset. For an end part, MinDate is the start date when set and MaxDate is today. Example:
     * start "5000", end empty, end part picked gives MinDate 5000 and MaxDate today. Stored values
     * must parse as long, or Long.valueOf throws NumberFormatException.
     */
    @Override
    public void onCallDatePicker(View view) {
        Fragment fragment = host;
        if (fragment.getActivity() == null) {
            return;
        }
        PeriodFormField formField = (PeriodFormField) ((BaseFormField) view).getFormField();
        Bundle arguments = new Bundle();
        PeriodField$PeriodPartField part = (PeriodField$PeriodPartField) view.getTag(ViewIds.fieldTag);
        if (!TextUtils.isEmpty(part.value)) {
            arguments.putLong("Date", Long.valueOf(part.value));
        }
        arguments.putString("FieldName", formField.name);
        arguments.putParcelable("Field", part);
        long time;
        if (part instanceof PeriodField$StartDateField) {
            time = TextUtils.isEmpty(formField.endDate.value) ? DateUtils.getTodayMillis() : Long.valueOf(formField.endDate.value);
        } else {
            if (!TextUtils.isEmpty(formField.startDate.value)) {
                arguments.putLong("MinDate", Long.valueOf(formField.startDate.value));
            }
            time = DateUtils.getTodayMillis();
        }
        arguments.putLong("MaxDate", time);
        showDatePicker(arguments);
    }

    /**
     * Does nothing when host has no activity; otherwise shows the picker under a fixed tag, with
     * this group as its listener.
     */
    public final void showDatePicker(Bundle args) {
        Fragment fragment = host;
        if (fragment.getActivity() == null) {
            return;
        }
        com.valritix.mbcphone.dialogs.DatePickerFragment picker = new com.valritix.mbcphone.dialogs.DatePickerFragment();
        picker.setArguments(args);
        picker.listener = this;
        picker.show(fragment.getActivity().getSupportFragmentManager(), "DatePickerFragmentTag");
    }

    /**
     * Works like onSelectDate but sets the part's value to null instead of a time.
     */
    @Override
    public final void onClearDate(Bundle args) {
        View fieldView;
        String fieldName = args.getString("FieldName");
        if ((fieldView = valdaLor.get(fieldName)) == null) {
            return;
        }
        PeriodFormField formField = (PeriodFormField) ((BaseFormField) fieldView).getFormField();
        if (formField == null) {
            return;
        }
        PeriodField$PeriodPartField parcelable = (PeriodField$PeriodPartField) args.getParcelable("Field");
        parcelable.value = null;
        if (parcelable instanceof PeriodField$StartDateField) {
            formField.startDate = (PeriodField$StartDateField) parcelable;
        } else if (parcelable instanceof PeriodField$EndDateField) {
            formField.endDate = (PeriodField$EndDateField) parcelable;
        }
        ((BaseFormField) fieldView).updateVisibility();
    }

    public final String getResourceText(int id) {
        return Localization.getLocalizedString(host.getContext(), id);
    }

    public abstract void setText(String text);

    /**
     * Checked only by forced toggle calls.
     */
    public abstract boolean canToggle();

    /**
     * Called by refresh on every pass where collapsed is true, before the transition is built.
     */
    public abstract void collapse();

    /**
     * Source list for rebuild; each element is cast to FormFieldBase.
     */
    public abstract List getFields();

    /**
     * Items given to the chip summary on each strict refresh.
     */
    public abstract List getVisibleFields();

}
