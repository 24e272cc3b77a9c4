/*
 * Lists three fix operation kinds: code calculation, signature calculation and the transaction
 * fix.
 */
package app.dradavik;

public enum FixOperation {
    CODE_CALCULATION, SIGN_CALCULATION, TRANSACTION_FIX
}
