package app.camera;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.altatro.elbetor.sdk.ElbeTor;
import com.google.android.material.tabs.TabLayout;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.Map;
import java.util.Objects;

import app.imageloader.target.ResultNotifier;
import app.qrscan.KeyRepository;
import app.qrscan.PayKey;
import app.qrscan.CorrectedClock;
import app.resources2.StringIds;
import app.time.TimeSource;

import com.valritix.mbcphone.structures.CreateQRCodePetition;

/**
 * The app's shared static helpers (a shrinker merged them into this class): the e-token's clock
 * and stored keys, touch areas of small icons, argument checks, biometric authenticator checks and
 * QR images. Helpers of other screens join here as their callers need them.
 */
public final class CameraOpener {

    /** The e-token clock's correction, set up when the SDK starts. */
    public static CorrectedClock corrector;
    /** Told how the e-token clock's sync ended. */
    public static final ResultNotifier syncCallback = new ResultNotifier();
    /** The e-token's corrected clock. */
    public static final TimeSource clock = TimeSource.instance;

    private static final int BIOMETRIC_STRONG = 0x000F;
    private static final int BIOMETRIC_WEAK = 0x00FF;
    private static final int DEVICE_CREDENTIAL = 0x8000;

    private CameraOpener() {
    }

    /**
     * Opens the first back-facing camera (the first camera when none faces back) for the e-token QR
     * scanner; null when the device has no camera.
     */
    public static androidx.activity.result.AttachmentClickHandler open() {
        int count = android.hardware.Camera.getNumberOfCameras();
        if (count == 0) {
            return null;
        }
        int index = 0;
        android.hardware.Camera.CameraInfo info = new android.hardware.Camera.CameraInfo();
        for (int i = 0; i < count; i++) {
            android.hardware.Camera.getCameraInfo(i, info);
            if (info.facing == android.hardware.Camera.CameraInfo.CAMERA_FACING_BACK) {
                index = i;
                break;
            }
        }
        android.hardware.Camera.getCameraInfo(index, info);
        android.hardware.Camera camera = android.hardware.Camera.open(index);
        return camera == null ? null : new androidx.activity.result.AttachmentClickHandler(camera, index, info.facing, info.orientation);
    }

    public static boolean equal(Object first, Object second) {
        return Objects.equals(first, second);
    }

    public static void requireView(View view) {
        Objects.requireNonNull(view, "View must not be null");
    }

    public static void checkArgument(String message, boolean valid) {
        if (!valid) {
            throw new IllegalArgumentException(message);
        }
    }

    /**
     * Widens the area that takes the view's taps by the given pixels (negative left or top
     * widens to that side) once it is laid out.
     */
    public static void expandTouchArea(final View view, final int left, final int top, final int right) {
        final View parent = (View) view.getParent();
        if (parent == null) {
            return;
        }
        parent.post(new Runnable() {
            @Override
            public void run() {
                Rect area = new Rect();
                view.getHitRect(area);
                area.left += left;
                area.top += top;
                area.right += right;
                parent.setTouchDelegate(new TouchDelegate(area, view));
            }
        });
    }

    public static void adjustTouchArea(View view, int left, int top, int right) {
        expandTouchArea(view, left, top, right);
    }

    public static void configure(View view, int left, int top, int right) {
        expandTouchArea(view, left, top, right);
    }

    /**
     * Sets the tab titles of a screen's tab strip in the app's regular font (the tabs must be
     * added first).
     */
    public static void applyTabStyle(TabLayout tabs) {
        Typeface font = Typeface.createFromAsset(tabs.getContext().getAssets(), "fonts/roboto_regular.ttf");
        ViewGroup strip = (ViewGroup) tabs.getChildAt(0);
        for (int i = 0; i < strip.getChildCount(); i++) {
            ViewGroup tabView = (ViewGroup) strip.getChildAt(i);
            for (int j = 0; j < tabView.getChildCount(); j++) {
                if (tabView.getChildAt(j) instanceof TextView) {
                    ((TextView) tabView.getChildAt(j)).setTypeface(font);
                }
            }
        }
    }

    /**
     * Whether a biometric prompt can be asked for this set of authenticators on this Android
     * version: a strong or weak biometric, optionally with the device credential.
     */
    public static boolean isSupportedCombination(int authenticators) {
        switch (authenticators) {
            case BIOMETRIC_STRONG:
            case BIOMETRIC_WEAK:
                return true;
            case DEVICE_CREDENTIAL:
                return Build.VERSION.SDK_INT >= 30;
            case BIOMETRIC_STRONG | DEVICE_CREDENTIAL:
                return Build.VERSION.SDK_INT < 28 || Build.VERSION.SDK_INT > 29;
            case BIOMETRIC_WEAK | DEVICE_CREDENTIAL:
                return true;
            default:
                return authenticators == 0;
        }
    }

    public static boolean isDeviceCredentialAllowed(int authenticators) {
        return (authenticators & DEVICE_CREDENTIAL) != 0;
    }

    /**
     * A black-on-white QR image of the text, with the given quiet zone.
     */
    public static Bitmap createQrBitmap(int width, int height, int margin, String text) {
        try {
            Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            hints.put(EncodeHintType.MARGIN, margin);
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, width, height, hints);
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * A stored ElbeTor key (with its key material) by user id or key id; null when there is none.
     */
    public static PayKey loadKey(String keyId, boolean withPrivateKey) {
        for (Object item : ElbeTor.instance.store.loadKeys(withPrivateKey)) {
            PayKey key = (PayKey) item;
            if (keyId != null && (keyId.equals(key.userId) || keyId.equals(key.id))) {
                return key;
            }
        }
        return null;
    }

    /**
     * Stores the key's current state over the stored key with the same id; a key not stored yet
     * is left alone.
     */
    public static void register(PayKey key) {
        if (key.id == null) {
            return;
        }
        KeyRepository store = ElbeTor.instance.store;
        ArrayList keys = store.loadKeys(true);
        int index = KeyRepository.indexOfKey(key.id, keys);
        if (index >= 0) {
            keys.set(index, key);
            store.saveKeys(keys);
        }
    }

    public static void persistKey(PayKey key) {
        register(key);
    }

    public static void open(PayKey key) {
        register(key);
    }

    /**
     * The label of a statement distribution period code, as the DistributionPeriod picker offers
     * them (0 day, 1 week, 2 month, 3 quarter); 0 for any other code.
     */
    public static int getPeriodLabelId(String code) {
        switch (code) {
            case "0":
                return StringIds.labelDistributionPerDay;
            case "1":
                return StringIds.week;
            case "2":
                return StringIds.month;
            case "3":
                return StringIds.quarter;
            default:
                return 0;
        }
    }

    /**
     * The label of a statement distribution format code, as the DistributionFormat picker offers
     * them (0 1C, 1 XLS, 2 PDF); 0 for any other code.
     */
    public static int getFormatLabelId(String code) {
        switch (code) {
            case "0":
                return StringIds.OneC;
            case "1":
                return StringIds.XLS;
            case "2":
                return StringIds.PDF;
            default:
                return 0;
        }
    }

    /**
     * The Faster Payments link a QR code petition's image and shared text carry: the registered
     * code's id, its type and the bank's member id. A positive amount adds the sum in kopecks and
     * the currency; 0 leaves the amount to the payer.
     */
    public static String buildPaymentLink(CreateQRCodePetition petition, double amount) {
        StringBuilder link = new StringBuilder("https://qr.nspk.ru/")
                .append(petition.getStringValue("QrcId"))
                .append("?type=").append(petition.getStringValue("QrcType"))
                .append("&bank=").append(petition.getStringValue("MemberId"));
        if (amount > 0) {
            link.append("&sum=").append(Math.round(amount * 100))
                    .append("&cur=").append(petition.getStringValue("CurrCode"));
        }
        return link.toString();
    }
}
