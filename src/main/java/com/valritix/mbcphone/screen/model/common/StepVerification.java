package com.valritix.mbcphone.screen.model.common;

/**
 * The next step the server asks for after a sign-in, device or password step, sent as a code
 * ("0" is no further step).
 */
public enum StepVerification {
    MAC("1"),
    NONE("0"),
    USER_SELECT_SIGNATURE("2"),
    SMS("3"),
    PAY_CONTROL("4"),
    TOKEN_PASS("5");

    public final String code;

    StepVerification(String code) {
        this.code = code;
    }

    /**
     * An unknown or missing code is no further step.
     */
    public static StepVerification of(String code) {
        for (StepVerification step : values()) {
            if (step.code.equals(code)) {
                return step;
            }
        }
        return NONE;
    }
}
