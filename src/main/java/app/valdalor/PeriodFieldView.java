/*
 * A period selector that pairs a horizontally scrolling row of period-type radio buttons with from
 * and to date fields held in a PeriodFormField. updateVisibility rebuilds the buttons from the
 * model's period types, or from four defaults, and checks the one matching the stored value.
 * Picking a type in onCheckedChanged writes the start and end bounds into the model, refreshes the
 * date texts, stores the type in the field value and notifies the listener. Tapping a date field
 * tags this view with the matching bound and asks the listener for a date picker. The ordered
 * periodTypes set is the state shared between these methods.
 */
package app.valdalor;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.view.styled.StyledButtonsRadioGroup;
import com.valritix.mbcphone.view.styled.StyledTextInputEditText;
import com.valritix.mbcphone.view.styled.StyledTextInputLayout;
import com.valritix.mbcphone.widget.fields.model.PeriodFormField;
import com.valritix.mbcphone.widget.fields.model.PeriodType;

import app.resources2.LayoutIds;
import app.resources2.StringIds;
import app.resources2.ViewIds;
import app.action.DateUtils;
import app.dalrelix.Localization;
import util.ValueParser;
import app.callbacks.FieldViewCallbacks;

import java.util.Calendar;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

public final class PeriodFieldView extends BaseFormField implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    public StyledTextInputEditText endDateEditText;
    public StyledTextInputLayout startDateInputLayout;
    public StyledTextInputLayout endDateInputLayout;
    public StyledTextInputEditText startDateEditText;
    public HorizontalScrollView scrollView;
    public StyledButtonsRadioGroup radioGroup;
    /**
     * Sorted with getDefaultPeriodTypesComparator and rebuilt on each updateVisibility; its order
     * sets the button order and the last-element fallback in getDefaultPeriodType.
     */
    public TreeSet periodTypes;
    public static final int DEFAULT_ORDER = 0;

    public PeriodFieldView(Context context, PeriodFormField formField, FieldViewCallbacks listener) {
        super(context, formField, listener);
    }

    public StyledTextInputEditText getEndDateEditText() {
        return endDateEditText;
    }

    public StyledTextInputLayout getEndDateInputLayout() {
        return endDateInputLayout;
    }

    public StyledTextInputLayout getStartDateInputLayout() {
        return startDateInputLayout;
    }

    public StyledButtonsRadioGroup getRadioGroup() {
        return radioGroup;
    }

    public StyledTextInputEditText getStartDateEditText() {
        return startDateEditText;
    }

    /**
     * Passes only year, month and day of month, so the time of day is dropped, and returns the
     * resulting milliseconds as a string.
     */
    public static String formatDate(Calendar from) {
        return String.valueOf(DateUtils.toUtcMillis(from.get(Calendar.YEAR), from.get(Calendar.MONTH), from.get(Calendar.DAY_OF_MONTH)));
    }

    @Override
    public final void bindViews() {
        startDateInputLayout = (StyledTextInputLayout) findViewById(ViewIds.dateFromInputLayout);
        startDateEditText = (StyledTextInputEditText) findViewById(ViewIds.dateFromEditText);

        endDateInputLayout = (StyledTextInputLayout) findViewById(ViewIds.dateToInputLayout);
        endDateEditText = (StyledTextInputEditText) findViewById(ViewIds.dateToEditText);

        scrollView = (HorizontalScrollView) findViewById(ViewIds.scrollView);
        radioGroup = (StyledButtonsRadioGroup) findViewById(ViewIds.radio_group);
        startDateInputLayout.setHint(Localization.getLocalizedString(getContext(), StringIds.periodFrom));
        endDateInputLayout.setHint(Localization.getLocalizedString(getContext(), StringIds.to));
        // Runs last because it reads every view assigned above.
        updateVisibility();
    }

    @Override
    public final void updateVisibility() {
        super.updateVisibility();
        PeriodFormField unchecked = (PeriodFormField) formField;

        Comparator<PeriodType> comparator = this.getDefaultPeriodTypesComparator();
        this.periodTypes = new TreeSet(comparator);

        HashSet hashSet = unchecked.periodTypes;
        // A null or empty model set falls back to PERIOD, DAY, THREE_DAYS and NOT_SET.
        if (hashSet == null || hashSet.isEmpty()) {
            this.periodTypes.addAll(this.getDefaultPeriodTypes());
        } else {
            this.periodTypes.addAll(unchecked.periodTypes);
        }
        if (formField.editable) {
            boolean periodSelected = false;
            PeriodType defaultPeriodType = null;
            // the stored value holds the order of the selected period type
            Integer order = ValueParser.toInteger(formField.value, null);
            // The first enum constant whose order equals the stored number wins; an unparsable
            // value or a number with no match falls back to getDefaultPeriodType.
            if (order != null) {
                for (PeriodType value : PeriodType.values()) {
                    if (value.getOrder() == order.intValue()) {
                        defaultPeriodType = value;
                        break;
                    }
                }
            }
            if (defaultPeriodType == null) {
                defaultPeriodType = this.getDefaultPeriodType();
            }
            // Cleared first so repeated calls do not duplicate the buttons.
            this.radioGroup.removeAllViews();
            Iterator iterator = this.periodTypes.iterator();
            while(iterator.hasNext()) {
                PeriodType periodType = (PeriodType)iterator.next();
                RadioButton radioButton = new RadioButton(this.getContext());
                radioButton.setText(Localization.getLocalizedString(MBSClient.instance, periodType.getTitleResId()));
                // The PeriodType tag lets findViewWithTag locate a button and lets
                // onCheckedChanged read the chosen type.
                radioButton.setTag(periodType);
                this.radioGroup.addView(radioButton);
            }
            // The listener is detached so the programmatic check below does not fire it;
            // onCheckedChanged is then called directly once instead.
            this.radioGroup.setOnCheckedChangeListener(null);
            // An empty value leaves every button unchecked, so the default type is not applied in
            // that case.
            if (!TextUtils.isEmpty(formField.value)) {
                View viewWithTag = this.radioGroup.findViewWithTag(defaultPeriodType);
                if (viewWithTag != null) {
                    this.radioGroup.check(viewWithTag.getId());
                    if (defaultPeriodType == PeriodType.PERIOD) {
                        periodSelected = true;
                    }
                    this.onCheckedChanged(radioGroup, viewWithTag.getId());
                }
            }
            // This branch only runs for an editable field, so this view becomes the listener again
            // for user taps.
            this.radioGroup.setOnCheckedChangeListener(formField.editable ? this : null);
            this.startDateEditText.setEnabled(periodSelected);
            this.endDateEditText.setEnabled(periodSelected);
            this.startDateEditText.setOnClickListener(this);
            this.endDateEditText.setOnClickListener(this);
        } else {
            // A read-only field hides the type buttons; the date texts are still filled below.
            this.radioGroup.setVisibility(View.GONE);
        }
        this.updateDateTexts();
    }

    private Comparator<PeriodType> getDefaultPeriodTypesComparator() {
        return new comparators.ByIndexComparator(19);
    }

    private Set<PeriodType> getDefaultPeriodTypes() {
        HashSet<PeriodType> set = new HashSet<PeriodType>(4);
        set.add(PeriodType.PERIOD);
        set.add(PeriodType.DAY);
        set.add(PeriodType.THREE_DAYS);
        set.add(PeriodType.NOT_SET);
        return set;
    }

    private PeriodType getDefaultPeriodType() {
        PeriodType periodType = null;
        // NOT_SET is preferred, then PERIOD; otherwise the loop keeps overwriting and ends on the
        // last type in sort order, and an empty set yields null.
        if (this.periodTypes.contains(PeriodType.NOT_SET)) {
            periodType = PeriodType.NOT_SET;
        } else if (this.periodTypes.contains(PeriodType.PERIOD)) {
            periodType = PeriodType.PERIOD;
        }
        if (periodType == null) {
            Iterator iterator = this.periodTypes.iterator();
            while (iterator.hasNext()) {
                periodType = (PeriodType) iterator.next();
            }
        }
        return periodType;
    }

    @Override
    public int getLayoutID() {
        return LayoutIds.field_period;
    }

    public final void updateDateTexts() {
        PeriodFormField unchecked = (PeriodFormField) formField;
        String b = unchecked.startDate.value;
        String b2 = unchecked.endDate.value;
        String s = null;
        String s2 = null;
        Long from;
        // Empty or non-numeric bounds become null text, which clears the field instead of showing
        // a stale date.
        if (!TextUtils.isEmpty(b) && (from = ValueParser.toLong(b, null)) != null) {
            s = DateUtils.formatDate(from);
        }
        if (!TextUtils.isEmpty(b2) && (from = ValueParser.toLong(b2, null)) != null) {
                s2 = DateUtils.formatDate(from);
        }
        this.startDateEditText.setText(s);
        this.endDateEditText.setText(s2);
    }

    public final void scrollToView(View view) {
        int n;
        Rect rect = new Rect();
        view.getGlobalVisibleRect(rect);
        Rect rect2 = new Rect();
        this.radioGroup.getGlobalVisibleRect(rect2);
        // If the button's visible left edge matches the group's, the button is clipped on the
        // left, so the scroll goes left; otherwise it goes right.
        if (rect.left == rect2.left) {
            n = -1;
        } else {
            n = 1;
        }
        // The distance is the hidden part of the button: a button 120 wide with 80 visible scrolls
        // by 40, and a fully visible one gives 0 and no scroll.
        if ((n * (view.getMeasuredWidth() - (rect.right - rect.left))) != 0) {
            this.scrollView.smoothScrollBy(n * (view.getMeasuredWidth() - (rect.right - rect.left)), 0);
        }
    }

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int n) {
        View viewById = radioGroup.findViewById(n);
        // No view is found for an id without a button, such as when the group is cleared.
        if (viewById == null) {
            return;
        }
        this.scrollToView(viewById);
        // All buttons are made clickable again and the checked one not, so tapping the current
        // choice again does nothing.
        for (int i = 0; i < this.radioGroup.getChildCount(); ++i) {
            this.radioGroup.getChildAt(i).setClickable(true);
        }
        viewById.setClickable(false);
        PeriodType periodType = (PeriodType) viewById.getTag();
        this.startDateEditText.setEnabled((periodType == PeriodType.PERIOD));
        this.endDateEditText.setEnabled((periodType == PeriodType.PERIOD));
        // The cases follow PeriodType declaration order, so reordering the enum changes which
        // branch runs for each type.
        switch (periodType.ordinal()) {
            case 0: {
                // custom period: refill the texts only when a bound is missing
                PeriodFormField unchecked = (PeriodFormField) formField;
                if (!TextUtils.isEmpty(unchecked.startDate.value) && !TextUtils.isEmpty(unchecked.endDate.value)) {
                    break;
                }
                this.updateDateTexts();
                break;
            }
            case 1:
            case 2: {
                // both bounds are today
                PeriodFormField unchecked = (PeriodFormField) formField;
                unchecked.startDate.value = String.valueOf(DateUtils.getTodayMillis());
                unchecked.endDate.value = String.valueOf(DateUtils.getTodayMillis());
                break;
            }
            case 3: {
                // today and the two days before
                Calendar instance = Calendar.getInstance();
                PeriodFormField unchecked2 = (PeriodFormField) formField;
                unchecked2.endDate.value = formatDate(instance);
                instance.add(Calendar.DATE, -2);
                unchecked2.startDate.value = formatDate(instance);
                break;
            }
            case 4: {
                // the last week up to today
                Calendar instance = Calendar.getInstance();
                PeriodFormField unchecked3 = (PeriodFormField) formField;
                unchecked3.endDate.value = formatDate(instance);
                instance.add(Calendar.WEEK_OF_YEAR, -1);
                // Adding a day back makes the range seven days inclusive: ending on the 15th, one
                // week back is the 8th, plus one gives the 9th.
                instance.add(Calendar.DATE, 1);
                unchecked3.startDate.value = formatDate(instance);
                break;
            }
            case 5: {
                // the last month up to today
                Calendar instance = Calendar.getInstance();
                PeriodFormField unchecked4 = (PeriodFormField) formField;
                unchecked4.endDate.value = formatDate(instance);
                instance.add(Calendar.MONTH, -1);
                // Ending on March 15, one month back is February 15 and one day forward gives
                // February 16.
                instance.add(Calendar.DATE, 1);
                unchecked4.startDate.value = formatDate(instance);
                break;
            }
            case 6: {
                PeriodFormField unchecked5 = (PeriodFormField) formField;
                // Empty bounds make updateDateTexts clear both fields.
                unchecked5.startDate.value = "";
                unchecked5.endDate.value = "";
                break;
            }
            default:
                break;
        }
        // Every non-PERIOD type has just rewritten or cleared the bounds, so the texts are
        // refreshed; PERIOD keeps any dates the user entered.
        if (periodType != PeriodType.PERIOD) {
            this.updateDateTexts();
        }
        formField.value = periodType.toString();
        listener.onChange(this);
    }

    @Override
    public final void onClick(View view) {
        int id = view.getId();
        if (id == ViewIds.dateFromEditText) {
            // The tag tells the picker callback which bound to fill; clicks on any other view
            // return without opening a picker.
            this.setTag(ViewIds.fieldTag, ((PeriodFormField) formField).startDate);
        } else if (id == ViewIds.dateToEditText) {
            this.setTag(ViewIds.fieldTag, ((PeriodFormField) formField).endDate);
        } else {
            return;
        }
        this.listener.onCallDatePicker(this);
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Runs after each layout, when widths are known, so the checked button is scrolled into
        // view; with nothing checked no view is found and nothing scrolls.
        View viewById = radioGroup.findViewById(radioGroup.getCheckedRadioButtonId());
        if (viewById != null) {
            this.scrollToView(viewById);
        }
    }
}
