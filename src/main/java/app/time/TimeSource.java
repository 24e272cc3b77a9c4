package app.time;

import app.camera.CameraOpener;

/**
 * The e-token's clock: the device time with the correction the last sync found, in seconds.
 */
public final class TimeSource {

    public static final TimeSource instance = new TimeSource(0, null);

    public final int kind;
    public final Object source;

    public TimeSource(int kind, Object source) {
        this.kind = kind;
        this.source = source;
    }

    public long now() {
        return CameraOpener.corrector != null ? CameraOpener.corrector.getCorrectedSeconds() : System.currentTimeMillis() / 1000L;
    }

    public long currentTime() {
        return now();
    }
}
