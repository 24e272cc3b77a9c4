package com.valritix.mbcphone.widget.fields.model;

import java.util.List;

/**
 * The limits of a corporate card petition; the field's currencyCode is the card account's
 * currency.
 */
public final class CorpCardLimitsField extends FormField {
    public List items;
}
