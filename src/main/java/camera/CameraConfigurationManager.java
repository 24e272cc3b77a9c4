package camera;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.view.WindowManager;

import androidx.activity.result.AttachmentClickHandler;

import java.util.List;

/**
 * Picks the scanner camera's preview size (the supported size nearest the screen's in pixels) and
 * sets the preview parameters: continuous focus when the camera has it, else auto focus; safe mode
 * sets the preview size alone.
 */
public final class CameraConfigurationManager {
    public final Context context;
    public Point screenResolution;
    public Point cameraResolution;

    public CameraConfigurationManager(Context context) {
        this.context = context;
    }

    public final void initFromCameraParameters(AttachmentClickHandler openCamera) {
        Camera.Parameters parameters = ((Camera) openCamera.camera).getParameters();
        Point screen = new Point();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getSize(screen);
        // The preview runs in landscape, so its sizes are compared with the screen's long side first.
        screenResolution = new Point(Math.max(screen.x, screen.y), Math.min(screen.x, screen.y));
        cameraResolution = findBestPreviewSize(parameters, screenResolution);
    }

    public final void setDesiredCameraParameters(AttachmentClickHandler openCamera, boolean safeMode) {
        Camera camera = (Camera) openCamera.camera;
        Camera.Parameters parameters = camera.getParameters();
        if (parameters == null) {
            return;
        }
        if (!safeMode) {
            List<String> modes = parameters.getSupportedFocusModes();
            if (modes != null && modes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            } else if (modes != null && modes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            }
        }
        if (cameraResolution != null) {
            parameters.setPreviewSize(cameraResolution.x, cameraResolution.y);
        }
        camera.setParameters(parameters);
        camera.setDisplayOrientation(90);
        Camera.Size size = camera.getParameters().getPreviewSize();
        if (size != null) {
            cameraResolution = new Point(size.width, size.height);
        }
    }

    private static Point findBestPreviewSize(Camera.Parameters parameters, Point screen) {
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        Camera.Size current = parameters.getPreviewSize();
        if (sizes == null || sizes.isEmpty()) {
            return current == null ? null : new Point(current.width, current.height);
        }
        Camera.Size best = null;
        long bestDiff = Long.MAX_VALUE;
        long screenPixels = (long) screen.x * screen.y;
        for (Camera.Size size : sizes) {
            long diff = Math.abs((long) size.width * size.height - screenPixels);
            if (diff < bestDiff) {
                best = size;
                bestDiff = diff;
            }
        }
        return new Point(best.width, best.height);
    }
}
