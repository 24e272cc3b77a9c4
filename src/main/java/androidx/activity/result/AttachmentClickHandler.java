package androidx.activity.result;

/**
 * The camera the e-token QR scanner opened (CameraOpener.open, PCQRScannerActivity): camera is the
 * android.hardware.Camera, index its id, facing and orientation as its CameraInfo tells them.
 */
public final class AttachmentClickHandler {
    public final Object camera;
    public final int index;
    public final int facing;
    public final int orientation;

    public AttachmentClickHandler(Object camera, int index, int facing, int orientation) {
        this.camera = camera;
        this.index = index;
        this.facing = facing;
        this.orientation = orientation;
    }
}
