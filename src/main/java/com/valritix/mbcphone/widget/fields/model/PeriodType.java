/*
 * The period choices, each with a display order and a string resource for its title.
 */
package com.valritix.mbcphone.widget.fields.model;

import app.resources2.StringIds;

public enum PeriodType {
    PERIOD(0, StringIds.period),
    DAY(1, StringIds.day),
    TODAY(2, StringIds.today),
    THREE_DAYS(3, StringIds.threeDays),
    WEEK(4, StringIds.week),
    MONTH(5, StringIds.month),
    NOT_SET(6, StringIds.selectDateNotSetTab);

    int order;
    int titleResId;

    PeriodType(int order, int titleResId) {
        this.order = order;
        this.titleResId = titleResId;
    }

    public int getOrder() {
        return order;
    }

    public int getTitleResId() {
        return titleResId;
    }

    /**
     * Gives the order number, not the constant name: WEEK prints as "4".
     */
    @Override
    public String toString() {
        return String.valueOf(order);
    }
}
