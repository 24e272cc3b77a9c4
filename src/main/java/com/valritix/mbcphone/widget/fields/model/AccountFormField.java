/*
 * Holds one account shown on a form, with its owner and display flags; it adds public fields to
 * FormField and no behaviour.
 */
package com.valritix.mbcphone.widget.fields.model;

public final class AccountFormField extends FormField {
    public String accountNumber;
    public String accountType;
    public String branchName;
    public String accountName;
    public boolean selectable;
    public String accountDescription;
    public String accountRest;
    public String isoCode;
    public boolean hideBackground;
    public boolean showBalance;
    public boolean autoFilled;
    public String ownerName;
    public String ownerId;
    public String ownerType;
}
