package camera;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;

import androidx.activity.result.AttachmentClickHandler;

import app.qrscan.QrDecodeThread;
import com.altatro.elbetor.sdk.PCQRScannerActivity;

/**
 * The e-token QR scanner's camera (PCQRScannerActivity): the camera it opened, its configuration,
 * the preview and focusing, and preview frames handed one at a time to a QrDecodeThread.
 */
public final class CameraManager {
    public final Context context;
    public final CameraConfigurationManager configManager;
    public AttachmentClickHandler openCamera;
    public AutoFocusManager autoFocusManager;
    public boolean initialized;
    public boolean previewing;
    public int requestedFramingRectWidth;
    public int requestedFramingRectHeight;
    public Rect framingRect;
    public final FrameCallback previewCallback = new FrameCallback();

    public CameraManager(Context context) {
        this.context = context;
        this.configManager = new CameraConfigurationManager(context);
    }

    /** The area of the screen the code is looked for in, centred, of the given size within the screen. */
    public final synchronized void setManualFramingRect(int width, int height) {
        if (!initialized) {
            requestedFramingRectWidth = width;
            requestedFramingRectHeight = height;
            return;
        }
        Point screen = configManager.screenResolution;
        width = Math.min(width, screen.x);
        height = Math.min(height, screen.y);
        int left = (screen.x - width) / 2;
        int top = (screen.y - height) / 2;
        framingRect = new Rect(left, top, left + width, top + height);
    }

    public final synchronized void startPreview() {
        AttachmentClickHandler theCamera = openCamera;
        if (theCamera != null && !previewing) {
            ((Camera) theCamera.camera).startPreview();
            previewing = true;
            autoFocusManager = new AutoFocusManager((Camera) theCamera.camera);
        }
    }

    /** The next preview frame goes to a QrDecodeThread, unless the activity is decoding one already. */
    public final synchronized void requestPreviewFrame(PCQRScannerActivity activity) {
        AttachmentClickHandler theCamera = openCamera;
        if (theCamera == null || !previewing) {
            return;
        }
        previewCallback.receiver = activity;
        ((Camera) theCamera.camera).setOneShotPreviewCallback(previewCallback);
    }

    /** Stops the preview and releases the camera (after a refused code); its frame request is dropped. */
    public final synchronized void release(PCQRScannerActivity activity) {
        if (autoFocusManager != null) {
            autoFocusManager.stop();
            autoFocusManager = null;
        }
        if (previewCallback.receiver == activity) {
            previewCallback.receiver = null;
        }
        AttachmentClickHandler theCamera = openCamera;
        if (theCamera != null) {
            if (previewing) {
                ((Camera) theCamera.camera).stopPreview();
            }
            ((Camera) theCamera.camera).release();
            openCamera = null;
        }
        previewing = false;
    }

    /** After a frame without a code: asks for the next one. */
    public final void requestNextFrame(PCQRScannerActivity activity) {
        requestPreviewFrame(activity);
    }

    /** Hands one preview frame to the scanner activity that asked for it; none once receiver is cleared. */
    public final class FrameCallback implements Camera.PreviewCallback {
        public PCQRScannerActivity receiver;

        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            PCQRScannerActivity activity = receiver;
            Point size = configManager.cameraResolution;
            if (activity == null || data == null || size == null || activity.decoding) {
                return;
            }
            receiver = null;
            activity.decoding = true;
            new QrDecodeThread(activity, data, size).start();
        }
    }
}
