/*
 * Heights a bottom sheet can open at; BaseBottomSheet defaults to BY_CONTENT.
 */
package account.details;

public enum SheetHeight {
    BY_CONTENT,
    EXPANDED,
    COLLAPSED
}
