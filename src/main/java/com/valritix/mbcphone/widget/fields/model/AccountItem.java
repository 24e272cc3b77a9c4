package com.valritix.mbcphone.widget.fields.model;

/**
 * One account of an accounts field: its id, its number (key), the text shown for it, and, when
 * balances are shown, its rest and currency symbol (null otherwise).
 */
public class AccountItem {
    public int accountId;
    public String key;
    public String name;
    public Double rest;
    public String currency;
}
