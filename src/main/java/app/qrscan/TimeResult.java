package app.qrscan;

public enum TimeResult {
    /**
     * Representation of success.
     */
    TIME_CORRECTED,
    /**
     * Representation of success.
     */
    TIME_ALREADY_CORRECT,
    /**
     * Signals that the user has cancelled the time correction.
     */
    CANCELLED_BY_USER,
    /**
     * Signals that an error was encountered trying to retrieve the internet time.
     */
    ERROR_CONNECTIVITY_ISSUE
}
