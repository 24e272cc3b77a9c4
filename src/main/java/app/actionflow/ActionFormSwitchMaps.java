/*
 * Maps enum constants to fixed case numbers through arrays indexed by ordinal(), for switches over
 * ConfirmationMethod, DocumentDialog and Lifecycle.Event. Each listed constant gets a number from
 * 1 upward, in the order written, and every other slot stays 0. Each entry is set in its own try
 * block. If the enum lacks a constant at run time, the NoSuchFieldError is caught and that slot
 * stays 0 instead of class initialization failing.
 */
package app.actionflow;

import androidx.lifecycle.Lifecycle;

import app.banking.ConfirmationMethod;

import document.flow.DocumentDialog;

public abstract class ActionFormSwitchMaps
{
    /**
     * Sized from values(), so every constant has a slot. For example, E_TOKEN.ordinal() holds 2,
     * and any constant other than SMS, E_TOKEN and PAY_CONTROL holds 0.
     */
    public static final int[] $SwitchMap$app$sign$SignType = new int[ConfirmationMethod.values().length];
    /**
     * Assigned in the static block, sized to DocumentDialog.values(). It holds sixteen numbered
     * entries, from ACTION_DONE_ALERT (1) to SHARE_FILE (16).
     */
    public static final int[] $SwitchMap$document$flow$ActionStep;
    public static final int[] $SwitchMap$androidx$lifecycle$Lifecycle$Event;

    static {
        try {
            $SwitchMap$app$sign$SignType[ConfirmationMethod.SMS.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$app$sign$SignType[ConfirmationMethod.E_TOKEN.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$app$sign$SignType[ConfirmationMethod.PAY_CONTROL.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {}
        // Created only after the sign-type entries; a caught error in those blocks does not skip
        // this allocation.
        $SwitchMap$document$flow$ActionStep = new int[DocumentDialog.values().length];
        try {
            $SwitchMap$document$flow$ActionStep[DocumentDialog.ACTION_DONE_ALERT.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$document$flow$ActionStep[DocumentDialog.ACTION_FAILED_ALERT.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$document$flow$ActionStep[DocumentDialog.HARD_CONTROLS_ALERT.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$document$flow$ActionStep[DocumentDialog.SBP_PAM_ERROR_ALERT.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$document$flow$ActionStep[DocumentDialog.SBP_PAYMENT_DONE_ALERT.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$document$flow$ActionStep[DocumentDialog.PC_KEY_ACCESS.ordinal()] = 6;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$document$flow$ActionStep[DocumentDialog.ACTION_FIX.ordinal()] = 7;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$document$flow$ActionStep[DocumentDialog.GEOLOCATION.ordinal()] = 8;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$document$flow$ActionStep[DocumentDialog.CONTROLS_CONFIRM.ordinal()] = 9;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$document$flow$ActionStep[DocumentDialog.SELECT_SIGN_TYPE_DIALOG.ordinal()] = 10;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$document$flow$ActionStep[DocumentDialog.SELECT_FORWARD_FORMAT_DIALOG.ordinal()] = 11;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$document$flow$ActionStep[DocumentDialog.INPUT_NAME_DIALOG.ordinal()] = 12;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$document$flow$ActionStep[DocumentDialog.PROGRESS.ordinal()] = 13;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$document$flow$ActionStep[DocumentDialog.SBP_EDIT_PREVIEW.ordinal()] = 14;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$document$flow$ActionStep[DocumentDialog.SBP_PAM_CONFIRM.ordinal()] = 15;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$document$flow$ActionStep[DocumentDialog.SHARE_FILE.ordinal()] = 16;
        } catch (NoSuchFieldError ignored) {}
        // Only ON_RESUME, ON_PAUSE and ON_STOP get numbers (1 to 3). ON_CREATE, ON_START,
        // ON_DESTROY and ON_ANY read 0 and match no case number.
        $SwitchMap$androidx$lifecycle$Lifecycle$Event = new int[Lifecycle.Event.values().length];
        try {
            $SwitchMap$androidx$lifecycle$Lifecycle$Event[Lifecycle.Event.ON_RESUME.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$androidx$lifecycle$Lifecycle$Event[Lifecycle.Event.ON_PAUSE.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$androidx$lifecycle$Lifecycle$Event[Lifecycle.Event.ON_STOP.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {}
    }
}
