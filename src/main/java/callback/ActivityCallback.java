package callback;

/**
 * A callback of an activity, told apart by kind: 7 is the e-token QR scanner's (PCQRScannerActivity).
 */
public final class ActivityCallback {
    public final int kind;
    public final Object activity;

    public ActivityCallback(int kind, Object activity) {
        this.kind = kind;
        this.activity = activity;
    }
}
