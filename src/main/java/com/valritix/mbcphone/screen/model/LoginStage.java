package com.valritix.mbcphone.screen.model;

/**
 * Whether a code is asked for the sign-in itself or to confirm it afterwards.
 */
public enum LoginStage {
    AUTH,
    CONFIRM_AUTH
}
