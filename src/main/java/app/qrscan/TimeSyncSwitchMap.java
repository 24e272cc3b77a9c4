package app.qrscan;

/**
 * Maps each TimeResult ordinal to a case number from 1 to 4. Unmapped slots stay 0.
 */
public abstract class TimeSyncSwitchMap {

    // Case numbers for switches over TimeResult
    public static final int[] $SwitchMap$app$qrscan$TimeSyncResult = new int[TimeResult.values().length];

    static {
        // Catching NoSuchFieldError means a constant missing at runtime leaves its slot 0 instead
        // of failing class loading.
        try {
            $SwitchMap$app$qrscan$TimeSyncResult[TimeResult.TIME_ALREADY_CORRECT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$qrscan$TimeSyncResult[TimeResult.TIME_CORRECTED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$qrscan$TimeSyncResult[TimeResult.ERROR_CONNECTIVITY_ISSUE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$qrscan$TimeSyncResult[TimeResult.CANCELLED_BY_USER.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
    }
}
