/*
 * Lists the widget kinds a form field can have, each tied to the type name used in form
 * descriptions; parse maps such a name back to its constant.
 */
package com.valritix.mbcphone.widget.fields.model;

import app.ui.list.UiUtils;

public enum FieldType {
    TEXT("text"),
    EDIT_TEXT("editText"),
    SWITCH("switch"),
    DICTIONARY("dictionary"),
    SELECT_DATE("selectDate"),
    PERIOD("period"),
    EDIT_TEXT_WITH_BUTTON("editTextWithButton"),
    HIDDEN("hidden"),
    ATTACHMENTS_LIST("attachmentsList"),
    TRAFFIC_LIGHT_REPORT("trafficLightReport"),
    INVOICE_GOODS("invoiceGoods"),
    VALUES_LIST("valuesList"),
    SELECT_ACCOUNT("selectAccount"),
    TOGGLE_GROUP("toggleGroup"),
    DROPDOWN_LIST("dropdownList"),
    LABEL("label"),
    RATES_LIST("ratesList"),
    CHECKBOX("checkbox"),
    CORP_CARD_LIMITS("corpCardLimits"),
    BUTTON("button"),
    FILTER_CHIPS("filterChips"),
    CREDIT_DOCS_LIST("creditDocsList"),
    DOCS_BLOCKS_LIST("docsBlocksList"),
    TEXT_WITH_LINK("textWithLink"),
    TARIFF("tariff"),
    ACCOUNT_LIST("accountList"),
    IMAGE("image");

    private final String typeName;

    FieldType(String typeName) {
        this.typeName = typeName;
    }

    /**
     * A case-insensitive linear scan: "SELECTDATE" gives SELECT_DATE. An unknown name, or null,
     * matches nothing and throws IllegalArgumentException.
     */
    public static FieldType parse(String string) {
        for (FieldType value : FieldType.values()) {
            if (value.typeName.equalsIgnoreCase(string))
                return value;
        }
        throw new IllegalArgumentException(UiUtils.concat(
                "Unable to parse WidgetType: ", string));
    }
}
