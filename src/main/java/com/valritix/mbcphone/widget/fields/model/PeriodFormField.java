/*
 * Form field for a date period: a start part, an end part and the set of period types offered.
 */
package com.valritix.mbcphone.widget.fields.model;

import java.util.HashSet;

public final class PeriodFormField extends FormField {
    public PeriodField$StartDateField startDate;
    public PeriodField$EndDateField endDate;
    public HashSet periodTypes;

    public final void addPeriodType(PeriodType periodType) {
        // The set is created on the first add and stays null until then; HashSet drops a type
        // added twice.
        if (periodTypes == null) {
            periodTypes = new HashSet();
        }
        periodTypes.add(periodType);
    }

    @Override
    public final PeriodFormField copyField() {
        PeriodFormField clone = (PeriodFormField) super.copyField();
        // The copy keeps only the keys: its new start and end parts have null values. Both parts
        // must be non-null on the original.
        clone.startDate = new PeriodField$StartDateField(startDate.key);
        clone.endDate = new PeriodField$EndDateField(endDate.key);
        return clone;
    }

    @Override
    public final Object clone() {
        return copyField();
    }
}
