package app.dalrelix;

import app.core.ScreenType;

/**
 * Maps each ScreenType ordinal to a fixed case number from 1 to 24, so switches over screens keep
 * their cases when the enum order changes.
 */
public abstract class ScreenTypeSwitchMap {
    // Maps ScreenType ordinals to switch case indexes
    public static final int[] $SwitchMap$app$core$ScreenType = new int[ScreenType.values().length];

    static {
        // The array is sized from the enum when the class loads, and unlisted constants stay 0,
        // which matches no case. Each entry is guarded on its own: a constant that no longer
        // exists skips only its entry.
        try {
            $SwitchMap$app$core$ScreenType[ScreenType.FREE_DOCUMENTS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$core$ScreenType[ScreenType.NEWS.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$core$ScreenType[ScreenType.MAIN.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$core$ScreenType[ScreenType.MENU.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$core$ScreenType[ScreenType.MY_DOCUMENTS.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$core$ScreenType[ScreenType.TEMPLATES.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$core$ScreenType[ScreenType.COUNTERPARTIES.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$core$ScreenType[ScreenType.PAY_CONTROL.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$core$ScreenType[ScreenType.CURRENCY_RATES.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$core$ScreenType[ScreenType.CONTACTS.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$core$ScreenType[ScreenType.CORP_CARDS.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$core$ScreenType[ScreenType.SERVICES.ordinal()] = 12;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$core$ScreenType[ScreenType.NEW_DOCUMENT.ordinal()] = 13;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$core$ScreenType[ScreenType.CHECK_COUNTERPART.ordinal()] = 14;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$core$ScreenType[ScreenType.CUR_CONVERSION.ordinal()] = 15;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$core$ScreenType[ScreenType.SBP.ordinal()] = 16;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$core$ScreenType[ScreenType.INVESTMENTS.ordinal()] = 17;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$core$ScreenType[ScreenType.REFERENCES_QUERY.ordinal()] = 18;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$core$ScreenType[ScreenType.CREDITS.ordinal()] = 19;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$core$ScreenType[ScreenType.CHAT.ordinal()] = 20;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$core$ScreenType[ScreenType.ATM.ordinal()] = 21;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$core$ScreenType[ScreenType.ADDITIONAL_ACCOUNTS.ordinal()] = 22;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$core$ScreenType[ScreenType.TARIFFS.ordinal()] = 23;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$core$ScreenType[ScreenType.SETTINGS.ordinal()] = 24;
        } catch (NoSuchFieldError e) {}
    }
}
