/*
 * Click listener for the camera QR scanner screen, whose action code picks the behaviour. 0 opens
 * a file chooser limited to the configured MIME types. 1 decodes the fragment's pending bitmap
 * with ZXing and passes the decoded text, or null when no code is found, to the activity's QR
 * result listener. Any other value finishes the activity.
 */
package app.screens;

import android.content.Intent;
import android.view.View;

import app.resources2.ArrayIds;
import com.valritix.mbcphone.activities.QrScannerActivity;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.HashMap;
import java.util.Map;

public final class QrScanClickListener implements View.OnClickListener {
	public final int action;
	public final CameraQrScannerFragment fragment;

	public QrScanClickListener(CameraQrScannerFragment fragment, int action) {
		this.action = action;
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		switch (action) {
			case 0: {
				String[] mimeTypes = fragment.getResources().getStringArray(ArrayIds.qr_scanner_files_mime_types);
				Intent chooseFileIntent = new Intent();
				chooseFileIntent.setAction(Intent.ACTION_GET_CONTENT);
				chooseFileIntent.setType("*/*");
				chooseFileIntent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
				// The chooser is started only if some activity can handle it; the result returns
				// to the fragment with request code 14.
				if (chooseFileIntent.resolveActivity(fragment.getActivity().getPackageManager()) != null)
					fragment.startActivityForResult(chooseFileIntent, 14);
				return;
			}
			case 1: {
				if (fragment.pendingBitmap != null) {
					int width = fragment.pendingBitmap.getWidth();
					int height = fragment.pendingBitmap.getHeight();
					// Pixels are copied out before the bitmap is recycled, because a recycled
					// bitmap can no longer be read.
					int[] pixels = new int[width * height];
					fragment.pendingBitmap.getPixels(pixels, 0, width, 0, 0, width, height);
					fragment.previewImage.setImageDrawable(null);
					fragment.pendingBitmap.recycle();
					// Clearing pendingBitmap makes a repeated click do nothing until a new image
					// is set.
					fragment.pendingBitmap = null;

					RGBLuminanceSource source = new RGBLuminanceSource(width, height, pixels);
					BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(source));
					MultiFormatReader qrReader = new MultiFormatReader();
					Result reading = null;
					try {
						Map<DecodeHintType, Object> hints = new HashMap<>();
						// TRY_HARDER makes ZXing spend more effort searching the image for a code.
						hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
						reading = qrReader.decode(binaryBitmap, hints);
					} catch (NotFoundException e) {
						// no code found, an empty result is reported
					}
					QrScannerActivity qrScannerActivity = (QrScannerActivity) fragment.requireActivity();
					qrScannerActivity.qrResultListener.processQrData(reading != null ? reading.getText() : null);
				}
				return;
			}
			default: {
				fragment.requireActivity().finish();
			}
		}
	}
}
