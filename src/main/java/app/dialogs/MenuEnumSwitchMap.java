/*
 * Holds two lookup tables that turn the ordinal of an AuthCodeStep or PushType constant into a
 * small case number from 1 to 4. Code can switch on that number instead of on the constant itself.
 */
package app.dialogs;

import app.push.AuthCodeStep;
import app.push.PushType;

/**
 * Ordinal lookup tables for switches over the confirmation enums.
 */
public abstract class MenuEnumSwitchMap {
    /**
     * Indexed by AuthCodeStep ordinal. Entries that are never set stay 0, which matches no case
     * number.
     */
    public static final int[] $SwitchMap$app$confirmation$ConfirmationAction = new int[AuthCodeStep.values().length];
    public static final int[] $SwitchMap$app$confirmation$ConfirmationMode;

    static {
        try {
            // Each assignment is wrapped on its own, so if a constant cannot be found, only its
            // entry stays 0 and the rest of the table is still filled.
            $SwitchMap$app$confirmation$ConfirmationAction[AuthCodeStep.RECEIVE_AUTH_CODE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$confirmation$ConfirmationAction[AuthCodeStep.ENTER_AUTH_CODE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$confirmation$ConfirmationAction[AuthCodeStep.CONFIRM_PC_TRANSACTION.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$confirmation$ConfirmationAction[AuthCodeStep.CONFIRM_FRAUD_DOC.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        // Sized from the current PushType constant count, so each ordinal is a valid index.
        $SwitchMap$app$confirmation$ConfirmationMode = new int[PushType.values().length];
        try {
            $SwitchMap$app$confirmation$ConfirmationMode[PushType.CODE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$confirmation$ConfirmationMode[PushType.INFO.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$confirmation$ConfirmationMode[PushType.PC.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$confirmation$ConfirmationMode[PushType.FRAUD.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
    }
}
