/*
 * Fills a table, once when the class is initialised, that maps each FormatType constant's ordinal
 * to a fixed case number from 1 to 16, so code can switch on these ints. Every assignment sits in
 * its own try block, so a listed constant missing at run time throws NoSuchFieldError for that
 * entry alone and the rest still load.
 */
package app.dalrelix;

import app.banking.FormatType;

public abstract class InputTypeSwitchMap {

    /**
     * Indexed by FormatType ordinals and sized to FormatType.values().length. For example, the
     * slot at FormatType.PHONE.ordinal() holds 10. Unlisted or failed slots stay at the default 0.
     */
    public static final int[] $SwitchMap$banking$InputType = new int[FormatType.values().length];

    static {
        try {
            $SwitchMap$banking$InputType[FormatType.DATE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$banking$InputType[FormatType.AMOUNT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$banking$InputType[FormatType.ACCOUNT.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$banking$InputType[FormatType.ZHKU_DOCUMENT_ID.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$banking$InputType[FormatType.ZHKU_ID.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$banking$InputType[FormatType.ZHKU_ACCOUNT.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$banking$InputType[FormatType.ZHKU_PLACEMENT_ID.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$banking$InputType[FormatType.NO_SEMICOLON.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$banking$InputType[FormatType.LETTERS_SPACE_DASH.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$banking$InputType[FormatType.PHONE.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$banking$InputType[FormatType.ANY_PHONE.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$banking$InputType[FormatType.LETTERS_DIGITS_SPACE.ordinal()] = 12;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$banking$InputType[FormatType.NO_SPACE.ordinal()] = 13;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$banking$InputType[FormatType.ACCOUNT_RUR.ordinal()] = 14;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$banking$InputType[FormatType.DIGITS_PLUS.ordinal()] = 15;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$banking$InputType[FormatType.TAX_DATE.ordinal()] = 16;
        } catch (NoSuchFieldError e) {}
    }

}
