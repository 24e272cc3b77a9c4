package app.action;

import app.banking.FormatType;

/**
 * Maps the ZHKU identifier format types to switch labels 1 to 4, in the order FormatType declares
 * them.
 */
public abstract class ValidatorSwitchMap {

    /**
     * Indexed by ordinal. Other constants keep 0 and reach no case.
     */
    public static final int[] ordinalMap = new int[FormatType.values().length];

    static {
        try {
            ordinalMap[FormatType.ZHKU_DOCUMENT_ID.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ordinalMap[FormatType.ZHKU_ID.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            ordinalMap[FormatType.ZHKU_ACCOUNT.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            ordinalMap[FormatType.ZHKU_PLACEMENT_ID.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
    }
}
