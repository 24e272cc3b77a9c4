package app.dialogs;

import menu.ProductMenuItem;
import menu.ServiceMenuItem;

// Таблицы соответствия порядковых номеров перечислений для switch
public abstract class EnumSwitchMaps {
    /**
     * Each array is indexed by enum ordinal and holds the case number, starting at 1. A 0 means no
     * case.
     */
    public static final int[] $SwitchMap$menu$ServiceMenuItem = new int[ServiceMenuItem.values().length];
    public static final int[] $SwitchMap$menu$ProductMenuItem;

    static {
        // NoSuchFieldError is caught for each constant, so a constant missing at run time leaves
        // its slot at 0 and class initialization still succeeds.
        try {
            $SwitchMap$menu$ServiceMenuItem[ServiceMenuItem.SERVICE_CONNECTION.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$menu$ServiceMenuItem[ServiceMenuItem.SERVICES.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$menu$ServiceMenuItem[ServiceMenuItem.TARIFFS.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$menu$ServiceMenuItem[ServiceMenuItem.ONE_TIME_SERVICE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        // The array is sized from values() at run time, so every ordinal is in range. TARIFFS and
        // ONE_TIME_SERVICE take different numbers in the two maps.
        $SwitchMap$menu$ProductMenuItem = new int[ProductMenuItem.values().length];
        try {
            $SwitchMap$menu$ProductMenuItem[ProductMenuItem.CUR_CONVERSION.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$menu$ProductMenuItem[ProductMenuItem.CHECK_COUNTERPART.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$menu$ProductMenuItem[ProductMenuItem.SBP.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$menu$ProductMenuItem[ProductMenuItem.DEPOSITS.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$menu$ProductMenuItem[ProductMenuItem.CREDITS.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$menu$ProductMenuItem[ProductMenuItem.ADDITIONAL_ACCOUNTS.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$menu$ProductMenuItem[ProductMenuItem.TARIFFS.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$menu$ProductMenuItem[ProductMenuItem.REFERENCES.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$menu$ProductMenuItem[ProductMenuItem.ONE_TIME_SERVICE.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
    }
}
