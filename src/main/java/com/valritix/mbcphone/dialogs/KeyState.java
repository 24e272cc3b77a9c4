package com.valritix.mbcphone.dialogs;

/**
 * What is known of the password typed for one key in FenbeRenPasswordDialog: not checked yet,
 * rejected, or accepted.
 */
public enum KeyState {
    NOT_CHECKED,
    WRONG,
    CORRECT
}
