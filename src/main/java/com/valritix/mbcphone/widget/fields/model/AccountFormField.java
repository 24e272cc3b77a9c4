package com.valritix.mbcphone.widget.fields.model;

/**
 * Adds account details to FormField. They start as null or false and are copied shallowly.
 */
public final class AccountFormField extends FormField {
    public String accountNumber;
    public String accountType;
    public String branchName;
    public String accountName;
    public boolean selectable;
}
