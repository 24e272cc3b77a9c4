/*
 * Form field carrying a typed list of AccountItem entries, with no logic.
 */
package com.valritix.mbcphone.widget.fields.model;

import java.util.List;

public final class AccountsField extends FormField {
    public List<AccountItem> accounts;
}
