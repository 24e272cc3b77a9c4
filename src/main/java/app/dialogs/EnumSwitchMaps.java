/*
 * Maps the ordinals of two enum types to consecutive case numbers so code can switch on their
 * constants. Each array is sized to its enum's value count and filled once in the static
 * initializer. Constants not listed, and any listed constant absent from the enum at run time,
 * keep the default 0.
 */
package app.dialogs;

import app.banking.ServiceKind;
import app.banking.MenuSection2;

// Таблицы соответствия порядковых номеров перечислений для switch
public abstract class EnumSwitchMaps {
    /**
     * Indexed by MenuSection2 ordinal; the four listed constants get 1 to 4, so for example
     * TARIFFS.ordinal() holds 3.
     */
    public static final int[] $SwitchMap$menu$ServiceMenuItem = new int[MenuSection2.values().length];
    public static final int[] $SwitchMap$menu$ProductMenuItem;

    static {
        try {
            // A NoSuchFieldError here means the enum has no such constant at run time; the entry
            // is skipped and the remaining ones are still filled.
            $SwitchMap$menu$ServiceMenuItem[MenuSection2.SERVICE_CONNECTION.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$menu$ServiceMenuItem[MenuSection2.SERVICES.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$menu$ServiceMenuItem[MenuSection2.TARIFFS.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$menu$ServiceMenuItem[MenuSection2.ONE_TIME_SERVICE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        // Indexed by ServiceKind ordinal; the nine listed constants get 1 to 9 in the order
        // written below, for example REFERENCES maps to 8.
        $SwitchMap$menu$ProductMenuItem = new int[ServiceKind.values().length];
        try {
            $SwitchMap$menu$ProductMenuItem[ServiceKind.CUR_CONVERSION.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$menu$ProductMenuItem[ServiceKind.CHECK_COUNTERPART.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$menu$ProductMenuItem[ServiceKind.SBP.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$menu$ProductMenuItem[ServiceKind.DEPOSITS.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$menu$ProductMenuItem[ServiceKind.CREDITS.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$menu$ProductMenuItem[ServiceKind.ADDITIONAL_ACCOUNTS.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$menu$ProductMenuItem[ServiceKind.TARIFFS.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$menu$ProductMenuItem[ServiceKind.REFERENCES.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$menu$ProductMenuItem[ServiceKind.ONE_TIME_SERVICE.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
    }
}
