/*
 * Decodes a QR code off the UI thread from one image, given either as a YUV camera frame or as an
 * int pixel array, and reports back to PCQRScannerActivity. On a hit it stores the ZXing result in
 * the activity's resultHandler field and posts QrResultHandler with code 0 to the UI thread. On a
 * miss or an exception it resets the activity's decoding flag and asks the camera manager for
 * another frame. When the source was a pixel array, it also posts code 1 or 2.
 */
package app.qrscan;

import android.graphics.Point;

import com.altatro.elbetor.sdk.PCQRScannerActivity;

import java.util.HashMap;
import java.util.Vector;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

//BARCODE ANALYZE THREAD CLASS
public final class QrDecodeThread extends Thread {
    /**
     * The constructor used sets exactly one of frameData and pixels; the other stays null.
     */
    public byte[] frameData = null;
    public int[] pixels = null;
    public final PCQRScannerActivity activity;
    public final Point size;

    public QrDecodeThread(PCQRScannerActivity activity, byte[] frameData, Point size) {
        this.frameData = frameData;
        this.activity = activity;
        this.size = size;
    }

    public QrDecodeThread(PCQRScannerActivity activity, int[] pixels, Point size) {
        this.pixels = pixels;
        this.activity = activity;
        this.size = size;
    }

    @Override
    public final void run() {
        int[] pixels = this.pixels;
        PCQRScannerActivity scannerActivity = this.activity;
        try {
            // frameData wins if set, and the whole frame is read without cropping or mirroring.
            // pixels must hold size.x*size.y values.
            LuminanceSource luminanceSource = this.frameData != null ? new PlanarYUVLuminanceSource(this.frameData, this.size.x, this.size.y, 0, 0, this.size.x, this.size.y, false) : pixels != null ? new RGBLuminanceSource(this.size.x, this.size.y, pixels) : null;
            if (luminanceSource == null) {
                scannerActivity.decoding = false;
                if (scannerActivity.cameraManager != null) {
                    scannerActivity.cameraManager.requestNextFrame(scannerActivity);
                }
            } else {
                // The hints limit the reader to QR codes, so other barcode formats are not tried.
                HashMap hints = new HashMap();
                Vector vector = new Vector(1);
                vector.add(BarcodeFormat.QR_CODE);
                hints.put(DecodeHintType.POSSIBLE_FORMATS, vector);
                MultiFormatReader reader = new MultiFormatReader();
                reader.setHints(hints);
                BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(luminanceSource));
                scannerActivity.resultHandler = reader.decodeWithState(binaryBitmap);
                if (scannerActivity.resultHandler != null) {
                    scannerActivity.runOnUiThread(new QrResultHandler(this, 0));
                    return;
                }
                scannerActivity.decoding = false;
                if (scannerActivity.cameraManager != null) {
                    scannerActivity.cameraManager.requestNextFrame(scannerActivity);
                }
                if (pixels != null) {
                    scannerActivity.runOnUiThread(new QrResultHandler(this, 1));
                }
            }
        } catch (Exception e) {
            // ZXing signals that no code was found by throwing NotFoundException, so a pixel image
            // without a QR code usually lands here and posts code 2.
            scannerActivity.decoding = false;
            if (scannerActivity.cameraManager != null) {
                scannerActivity.cameraManager.requestNextFrame(scannerActivity);
            }
            if (pixels != null) {
                scannerActivity.runOnUiThread(new QrResultHandler(this, 2));
            }
        }
    }
}
