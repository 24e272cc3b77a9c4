package callback;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.altatro.elbetor.sdk.PCQRScannerActivity;

/**
 * A main-thread handler of an activity, told apart by kind: 7 is the e-token QR scanner's
 * (PCQRScannerActivity). Its message 0, sent 500 ms after a code was refused, puts the scanner
 * back to its prompt and starts the camera again.
 */
public final class ActivityCallback extends Handler {
    public final int kind;
    public final Object activity;

    public ActivityCallback(int kind, Object activity) {
        super(Looper.getMainLooper());
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        if (kind != 7 || message.what != 0) {
            super.handleMessage(message);
            return;
        }
        PCQRScannerActivity scanner = (PCQRScannerActivity) activity;
        scanner.statusText.setText(scanner.qrText);
        scanner.logoView.setVisibility(View.GONE);
        if (scanner.surfaceReady && scanner.cameraManager != null) {
            scanner.startCamera(scanner.previewView.getHolder());
        }
    }
}
