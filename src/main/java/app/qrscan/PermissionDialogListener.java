/*
 * Handles a dialog button press on the QR scanner screen, with the action chosen at construction.
 * Action 0 asks again for camera permission. Action 1 shows a not-granted message whose button
 * carries action 2, and any other action cancels and closes the scanner.
 */
package app.qrscan;

import android.app.Activity;
import android.content.DialogInterface;

import com.altatro.elbetor.sdk.PCQRScannerActivity;

import androidx.core.app.ActivityCompat;

public final class PermissionDialogListener implements DialogInterface.OnClickListener {
    public final int action;
    public final PCQRScannerActivity activity;

    public PermissionDialogListener(PCQRScannerActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.action) {
            case 0:
                // Ask for the camera permission again
                ActivityCompat.requestPermissions(this.activity, new String[]{"android.permission.CAMERA"}, 15002);
                return;
            case 1:
                this.activity.showMessageDialog(this.activity.getLocalizedMessage(ScanMessage.MSG_PERMISSION_NOT_GRANTED), new PermissionDialogListener(this.activity, 2));

                return;
            default:
                // Cancel: close the scanner
                this.activity.setResult(Activity.RESULT_CANCELED);
                this.activity.finish();
                return;
        }
    }
}
