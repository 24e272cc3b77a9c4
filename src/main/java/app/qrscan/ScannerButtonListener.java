/*
 * Handles the scanner's two buttons by action. Action 0 cancels, clears the static activity
 * instance and finishes. Any other action opens the gallery image picker.
 */
package app.qrscan;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

import com.altatro.elbetor.sdk.PCQRScannerActivity;

public final class ScannerButtonListener implements View.OnClickListener {
    public final int action;
    public final PCQRScannerActivity activity;

    public ScannerButtonListener(PCQRScannerActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                // Cancel: close the scanner
                this.activity.setResult(Activity.RESULT_CANCELED);
                PCQRScannerActivity.instance = null;
                this.activity.finish();
                return;
            default:
                // Pick an image from the gallery
                Intent intent = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.putExtra("android.intent.extra.ALLOW_MULTIPLE", false);
                PCQRScannerActivity.instance.startActivityForResult(intent, 15003);
                return;
        }
    }

}
