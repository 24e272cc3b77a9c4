/*
 * Maps ConfirmationMethod and CryptoStage ordinals to small case numbers for switch statements:
 * PAY_CONTROL, E_TOKEN and SMS become 1 to 3, PROFILES_LIST and START become 1 and 2, and every
 * other constant stays 0.
 */
package app.request;

import app.banking.ConfirmationMethod;

import document.flow.CryptoStage;

// Ordinal lookup tables for switches over ConfirmationMethod and CryptoStage
public abstract class EnumSwitchMaps {
    public static final int[] $SwitchMap$app$banking$ConfirmationMethod = new int[ConfirmationMethod.values().length];
    public static final int[] $SwitchMap$document$flow$CryptoStage;

    static {
        // Each store is wrapped so that a constant missing from the enum at run time leaves its
        // slot at 0 instead of stopping class initialization.
        try {
            $SwitchMap$app$banking$ConfirmationMethod[ConfirmationMethod.PAY_CONTROL.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$banking$ConfirmationMethod[ConfirmationMethod.E_TOKEN.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$banking$ConfirmationMethod[ConfirmationMethod.SMS.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$document$flow$CryptoStage = new int[CryptoStage.values().length];
        try {
            $SwitchMap$document$flow$CryptoStage[CryptoStage.PROFILES_LIST.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$document$flow$CryptoStage[CryptoStage.START.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
    }
}
