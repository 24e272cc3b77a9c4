package app.holder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Point;
import android.os.Looper;
import android.view.View;

import com.altatro.elbetor.sdk.PCQRScannerActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

import app.qrscan.QrDecodeThread;
import app.qrscan.QrResultHandler;

/** The e-token QR scanner's answer to a decoded code (app.holder.TypedHolder kind 11). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QrScanResultTest {

    private PCQRScannerActivity scanner() {
        Intent intent = new Intent().putExtra("qr_text", "Point the camera at the code");
        ActivityController<PCQRScannerActivity> controller =
                Robolectric.buildActivity(PCQRScannerActivity.class, intent).setup();
        return controller.get();
    }

    private void decoded(PCQRScannerActivity activity, String text) {
        activity.resultHandler = new Result(text, null, null, BarcodeFormat.QR_CODE);
        new QrResultHandler(new QrDecodeThread(activity, new int[1], new Point(1, 1)), 0).run();
    }

    @Test
    public void aRefusedCodeShowsTheErrorThenReturnsToThePromptAfterHalfASecond() {
        PCQRScannerActivity activity = scanner();

        decoded(activity, "not a payment code");

        assertEquals("This code can not be used", activity.statusText.getText().toString());
        assertEquals(View.VISIBLE, activity.logoView.getVisibility());
        assertFalse(activity.isFinishing());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        assertEquals("Point the camera at the code", activity.statusText.getText().toString());
        assertEquals(View.GONE, activity.logoView.getVisibility());
    }

    @Test
    public void aKeyCodeIsHandedBackAsTheResult() {
        PCQRScannerActivity activity = scanner();
        String code = "201\nkey\nline3\nline4\nline5\nline6";

        decoded(activity, code);

        assertTrue(activity.isFinishing());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(-1, shadowOf(activity).getResultCode());
        assertEquals(code, result.getStringExtra("qr_scan_result"));
        assertTrue(result.getBooleanExtra("qr_scan_key", false));
    }
}
