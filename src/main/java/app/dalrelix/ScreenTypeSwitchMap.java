/*
 * Builds a lookup array once, when the class is initialized, sized to the current number of
 * MenuSection2 constants. A switch can index this array by a constant's ordinal and branch on the
 * stored number instead of the ordinal. Slots for constants not assigned here stay 0, which
 * matches none of the numbered cases. Each assignment has its own try, so a constant missing at
 * run time raises NoSuchFieldError for its own slot only and the others are still filled. The
 * array is public and mutable, and every switch using it relies on these numbers staying
 * unchanged.
 */
package app.dalrelix;

import app.banking.MenuSection2;

/**
 * Maps each MenuSection2 ordinal to a fixed case number from 1 to 24, so switches over screens keep
 * their cases when the enum order changes.
 */
public abstract class ScreenTypeSwitchMap {
    // Maps ScreenType ordinals to switch case indexes
    public static final int[] $SwitchMap$app$core$ScreenType = new int[MenuSection2.values().length];

    static {
        try {
            // Case numbers follow the order of these statements, not the enum's declaration order.
            // If NEWS were declared first, its slot at ordinal 0 would still hold 2.
            $SwitchMap$app$core$ScreenType[MenuSection2.FREE_DOCUMENTS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$core$ScreenType[MenuSection2.NEWS.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$core$ScreenType[MenuSection2.MAIN.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$core$ScreenType[MenuSection2.MENU.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$core$ScreenType[MenuSection2.MY_DOCUMENTS.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$core$ScreenType[MenuSection2.TEMPLATES.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$core$ScreenType[MenuSection2.COUNTERPARTIES.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$core$ScreenType[MenuSection2.PAY_CONTROL.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$core$ScreenType[MenuSection2.CURRENCY_RATES.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$core$ScreenType[MenuSection2.CONTACTS.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$core$ScreenType[MenuSection2.CORP_CARDS.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$core$ScreenType[MenuSection2.SERVICES.ordinal()] = 12;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$core$ScreenType[MenuSection2.NEW_DOCUMENT.ordinal()] = 13;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$core$ScreenType[MenuSection2.CHECK_COUNTERPART.ordinal()] = 14;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$core$ScreenType[MenuSection2.CUR_CONVERSION.ordinal()] = 15;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$core$ScreenType[MenuSection2.SBP.ordinal()] = 16;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$core$ScreenType[MenuSection2.INVESTMENTS.ordinal()] = 17;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$core$ScreenType[MenuSection2.REFERENCES_QUERY.ordinal()] = 18;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$core$ScreenType[MenuSection2.CREDITS.ordinal()] = 19;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$core$ScreenType[MenuSection2.CHAT.ordinal()] = 20;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$core$ScreenType[MenuSection2.ATM.ordinal()] = 21;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$core$ScreenType[MenuSection2.ADDITIONAL_ACCOUNTS.ordinal()] = 22;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$core$ScreenType[MenuSection2.TARIFFS.ordinal()] = 23;
        } catch (NoSuchFieldError e) {}
        try {
            // SETTINGS takes 24, the highest number. A new constant needs its own block with 25,
            // or its slot stays 0 and falls through any switch.
            $SwitchMap$app$core$ScreenType[MenuSection2.SETTINGS.ordinal()] = 24;
        } catch (NoSuchFieldError e) {}
    }
}
