package camera;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;

/**
 * Keeps the scanner's camera focusing while the preview runs, for the focus modes that need to be
 * asked (auto and macro): a focus is asked again two seconds after the last one ended.
 */
public final class AutoFocusManager implements Camera.AutoFocusCallback {
    private static final long INTERVAL_MS = 2000L;

    public final Camera camera;
    public final boolean useAutoFocus;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean stopped;
    private boolean focusing;
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            start();
        }
    };

    public AutoFocusManager(Camera camera) {
        this.camera = camera;
        String mode = camera.getParameters().getFocusMode();
        this.useAutoFocus = Camera.Parameters.FOCUS_MODE_AUTO.equals(mode) || Camera.Parameters.FOCUS_MODE_MACRO.equals(mode);
        start();
    }

    public final synchronized void start() {
        if (!useAutoFocus || stopped || focusing) {
            return;
        }
        try {
            camera.autoFocus(this);
            focusing = true;
        } catch (RuntimeException e) {
            // The camera may be going away; the next round tries again.
            handler.postDelayed(next, INTERVAL_MS);
        }
    }

    public final synchronized void stop() {
        stopped = true;
        handler.removeCallbacks(next);
        if (useAutoFocus) {
            try {
                camera.cancelAutoFocus();
            } catch (RuntimeException ignored) {
            }
        }
    }

    @Override
    public final synchronized void onAutoFocus(boolean success, Camera theCamera) {
        focusing = false;
        if (!stopped) {
            handler.postDelayed(next, INTERVAL_MS);
        }
    }
}
