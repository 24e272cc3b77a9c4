/*
 * Runnable that shows or hides the scanner overlay's bottom label, title and both icons together;
 * INVISIBLE keeps their layout space.
 */
package app.qrscan;

import android.view.View;
import com.altatro.elbetor.sdk.PCQRScannerActivity;

public final class VisibilityUpdater implements Runnable {
    public final PCQRScannerActivity activity;
    public final boolean visible;

    public VisibilityUpdater(PCQRScannerActivity activity, boolean visible) {
        this.activity = activity;
        this.visible = visible;
    }

    @Override
    public final void run() {
        ScanStatusOverlay overlay = this.activity.layout;
        int visibility = this.visible ? View.VISIBLE : View.INVISIBLE;
        overlay.bottomLabel.setVisibility(visibility);
        // Raises the bottom label above its siblings in drawing order, even when it is being
        // hidden.
        overlay.bottomLabel.bringToFront();
        overlay.titleText.setVisibility(visibility);
        overlay.leftIcon.setVisibility(visibility);
        overlay.rightIcon.setVisibility(!this.visible ? View.INVISIBLE : View.VISIBLE);
    }
}
