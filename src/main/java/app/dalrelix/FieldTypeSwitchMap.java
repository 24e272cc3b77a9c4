/*
 * Fills a lookup table, once when the class is initialised, from each FieldType constant's ordinal
 * to a fixed case number from 1 to 14. Code can then switch on these small ints rather than on the
 * enum directly. Each entry has its own try block: if a listed constant is missing from the
 * FieldType loaded at run time, reading it throws NoSuchFieldError. That error is swallowed so the
 * remaining entries still load.
 */
package app.dalrelix;

import com.valritix.mbcphone.widget.fields.model.FieldType;

public abstract class FieldTypeSwitchMap {

    /**
     * Sized by FieldType.values().length, so there is one slot per constant, indexed by ordinal().
     * For example, the slot at FieldType.LABEL.ordinal() holds 7. Slots for unlisted constants, or
     * for constants whose lookup failed, keep Java's default of 0, which no case number uses.
     */
    public static final int[] $SwitchMap$com$valritix$mbcphone$widget$fields$model$FieldType = new int[FieldType.values().length];

    static {
        try {
            $SwitchMap$com$valritix$mbcphone$widget$fields$model$FieldType[FieldType.ATTACHMENTS_LIST.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valritix$mbcphone$widget$fields$model$FieldType[FieldType.INVOICE_GOODS.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valritix$mbcphone$widget$fields$model$FieldType[FieldType.VALUES_LIST.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valritix$mbcphone$widget$fields$model$FieldType[FieldType.TOGGLE_GROUP.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valritix$mbcphone$widget$fields$model$FieldType[FieldType.DROPDOWN_LIST.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valritix$mbcphone$widget$fields$model$FieldType[FieldType.SELECT_ACCOUNT.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valritix$mbcphone$widget$fields$model$FieldType[FieldType.LABEL.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valritix$mbcphone$widget$fields$model$FieldType[FieldType.RATES_LIST.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valritix$mbcphone$widget$fields$model$FieldType[FieldType.CORP_CARD_LIMITS.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valritix$mbcphone$widget$fields$model$FieldType[FieldType.FILTER_CHIPS.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valritix$mbcphone$widget$fields$model$FieldType[FieldType.CREDIT_DOCS_LIST.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valritix$mbcphone$widget$fields$model$FieldType[FieldType.DOCS_BLOCKS_LIST.ordinal()] = 12;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valritix$mbcphone$widget$fields$model$FieldType[FieldType.ACCOUNT_LIST.ordinal()] = 13;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valritix$mbcphone$widget$fields$model$FieldType[FieldType.IMAGE.ordinal()] = 14;
        } catch (NoSuchFieldError e) {}
    }

}
