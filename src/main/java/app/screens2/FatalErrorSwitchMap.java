/*
 * Maps Webim fatal error type ordinals to case numbers: ACCOUNT_BLOCKED to 1, VISITOR_BANNED to 2,
 * and all others to 0.
 */
package app.screens2;

import ru.webim.android.sdk.FatalErrorHandler;

// Ordinal table for switching on Webim fatal error types
public abstract class FatalErrorSwitchMap {
    public static final int[] $SwitchMap$ru$webim$android$sdk$FatalErrorHandler$FatalErrorType = new int[FatalErrorHandler.FatalErrorType.values().length];

    static {
        // A constant missing at run time raises NoSuchFieldError, which is caught so that its slot
        // stays 0.
        try {
            $SwitchMap$ru$webim$android$sdk$FatalErrorHandler$FatalErrorType[FatalErrorHandler.FatalErrorType.ACCOUNT_BLOCKED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$ru$webim$android$sdk$FatalErrorHandler$FatalErrorType[FatalErrorHandler.FatalErrorType.VISITOR_BANNED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
    }
}
