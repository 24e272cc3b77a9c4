package capture;

import authui.AuthDialogHolder;

/**
 * The scan screen's barcode callback; handler is the screen that returns a scanned result to its caller
 * (MultiTaskRunnable's result task reads it).
 */
public final class CaptureCallback {
    public final AuthDialogHolder handler;

    public CaptureCallback(AuthDialogHolder handler) {
        this.handler = handler;
    }
}
