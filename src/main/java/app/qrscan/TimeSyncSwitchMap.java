package app.qrscan;

/**
 * Maps each TimeSyncResult ordinal to a case number from 1 to 4. Unmapped slots stay 0.
 */
public abstract class TimeSyncSwitchMap {

    // Case numbers for switches over TimeSyncResult
    public static final int[] $SwitchMap$app$qrscan$TimeSyncResult = new int[TimeSyncResult.values().length];

    static {
        // Catching NoSuchFieldError means a constant missing at runtime leaves its slot 0 instead
        // of failing class loading.
        try {
            $SwitchMap$app$qrscan$TimeSyncResult[TimeSyncResult.TIME_ALREADY_CORRECT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$qrscan$TimeSyncResult[TimeSyncResult.TIME_CORRECTED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$qrscan$TimeSyncResult[TimeSyncResult.ERROR_CONNECTIVITY_ISSUE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$qrscan$TimeSyncResult[TimeSyncResult.CANCELLED_BY_USER.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
    }
}
