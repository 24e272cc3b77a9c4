package app.dialogs;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import org.xml.sax.Attributes;

import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

import app.auth.listeners.MenuSection;
import app.banking.InputFieldType;
import app.banking.ServiceKind;
import com.valritix.mbcphone.activities.ContainerActivity;
import com.valritix.mbcphone.activities.IssueAdditionalAccountPetitionFormActivity;
import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.screen.model.docs.bank.Point;
import com.valritix.mbcphone.structures.CustomField;
import com.valritix.mbcphone.structures.ServerSettings;

/**
 * Static helpers shared by views, holders and handlers: child view lookup for view bindings,
 * image decoding, traffic-light colours, key checksums and password encryption of key material.
 * Lookups search the children of a ViewGroup and return null when the id is not there.
 */
public final class ViewUtils {

    private static final int KEY_ITERATIONS = 1000;

    private ViewUtils() {
    }

    // View lookup

    @SuppressWarnings("unchecked")
    public static <T extends View> T findChildViewById(View rootView, int id) {
        if (!(rootView instanceof ViewGroup)) {
            return null;
        }
        ViewGroup group = (ViewGroup) rootView;
        int count = group.getChildCount();
        for (int i = 0; i < count; i++) {
            View found = group.getChildAt(i).findViewById(id);
            if (found != null) {
                return (T) found;
            }
        }
        return null;
    }

    public static <T extends View> T findView(View rootView, int id) {
        return findChildViewById(rootView, id);
    }

    public static <T extends View> T findOptionalView(View rootView, int id) {
        return findChildViewById(rootView, id);
    }

    public static <T extends View> T findChild(View rootView, int id) {
        return findChildViewById(rootView, id);
    }

    public static <T extends View> T findChildView(View rootView, int id) {
        return findChildViewById(rootView, id);
    }

    public static <T extends View> T findViewOrNull(View rootView, int id) {
        return findChildViewById(rootView, id);
    }

    public static <T extends View> T findViewById(View rootView, int id) {
        return findChildViewById(rootView, id);
    }

    /** The collapse arrow points down for a collapsed group and up for an expanded one. */
    public static void setCollapsedIcon(ImageView icon, boolean collapsed) {
        icon.setRotation(collapsed ? 0f : 180f);
    }

    /** The sort arrow of a group header points up once the group is sorted. */
    public static void updateGroupIcon(ImageView icon, boolean sorted) {
        icon.setRotation(sorted ? 180f : 0f);
    }

    // Services and navigation

    /** Opens the screen of a service: the petition form for additional accounts, else its section. */
    public static void openService(Activity activity, ServiceKind kind) {
        Intent intent;
        if (kind == ServiceKind.ADDITIONAL_ACCOUNTS) {
            intent = new Intent(activity, IssueAdditionalAccountPetitionFormActivity.class);
            intent.putExtra("ActionID", "NEW");
        } else {
            MenuSection section;
            switch (kind) {
                case CHECK_COUNTERPART:
                    section = MenuSection.CHECK_COUNTERPART;
                    break;
                case CUR_CONVERSION:
                    section = MenuSection.CUR_CONVERSIONS;
                    break;
                case SBP:
                    section = MenuSection.SBP;
                    break;
                case DEPOSITS:
                    section = MenuSection.DEPOSITS;
                    break;
                case CREDITS:
                    section = MenuSection.CREDITS;
                    break;
                case TARIFFS:
                    section = MenuSection.TARIFFS;
                    break;
                case REFERENCES:
                    section = MenuSection.REFERENCES_QUERY;
                    break;
                default:
                    section = MenuSection.ONE_TIME_SERVICE;
                    break;
            }
            intent = new Intent(activity, ContainerActivity.class);
            intent.putExtra("TARGET_FRAGMENT", section);
        }
        activity.startActivity(intent);
    }

    /** Views the uri in the given package; false when that package cannot handle it. */
    public static boolean openWithPackage(Context context, String packageName, String uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        intent.setPackage(packageName);
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            return false;
        }
        context.startActivity(intent);
        return true;
    }

    /** Fills the format with the start latitude and longitude, then those of the point. */
    public static String formatRouteUri(String format, Location location, Point point) {
        return String.format(Locale.US, format, location.getLatitude(), location.getLongitude(),
                point.lat, point.lon);
    }

    public static boolean isLocationEnabled(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return manager != null && (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    public static boolean hasLocationPermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isOnline() {
        return NetworkClient.isNetworkAvailable(MBSClient.instance);
    }

    /** The bank's server settings allow loading counterpart data by INN. */
    public static boolean isCounterpartAvailable() {
        ServerSettings settings = MBSClient.instance.pushManager.getServerSettings();
        return settings != null && settings.counterpartDataLoadingAllowed;
    }

    public static void copyBundle(Bundle from, Bundle to) {
        if (from != null && to != null) {
            to.putAll(from);
        }
    }

    // Traffic light

    /** The colour of a traffic-light code such as "#FF0000" or "red"; null when it has none. */
    public static Integer parseColor(String colorCode) {
        if (TextUtils.isEmpty(colorCode)) {
            return null;
        }
        try {
            return Color.parseColor(colorCode.trim());
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public static Integer getTrafficLightColor(String colorCode) {
        return parseColor(colorCode);
    }

    public static Integer resolveTrafficLightColor(String colorCode) {
        return parseColor(colorCode);
    }

    public static boolean isTrafficLightColorSet(String colorCode) {
        return parseColor(colorCode) != null;
    }

    public static boolean isBlockingTrafficLight(String colorCode) {
        return isTrafficLightColorSet(colorCode);
    }

    public static boolean isFullReportAvailable(String colorCode) {
        return isTrafficLightColorSet(colorCode);
    }

    // XML

    /** An addparam element; null when it has no name. */
    public static CustomField parseCustomField(Attributes attributes) {
        String name = attributes.getValue("name");
        if (TextUtils.isEmpty(name)) {
            name = attributes.getValue("id");
        }
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        CustomField field = new CustomField(name);
        for (int i = 0; i < attributes.getLength(); i++) {
            String attr = attributes.getLocalName(i);
            if (TextUtils.isEmpty(attr)) {
                attr = attributes.getQName(i);
            }
            String value = attributes.getValue(i);
            if ("order".equalsIgnoreCase(attr)) {
                try {
                    field.order = Integer.parseInt(value.trim());
                } catch (NumberFormatException ignored) {
                }
            } else if ("type".equalsIgnoreCase(attr)) {
                for (InputFieldType type : InputFieldType.values()) {
                    if (type.name().equalsIgnoreCase(value)) {
                        field.type = type;
                    }
                }
            } else if ("required".equalsIgnoreCase(attr)) {
                field.required = "1".equals(value) || "true".equalsIgnoreCase(value);
            } else if ("label".equalsIgnoreCase(attr)) {
                field.label = value;
            } else if ("default".equalsIgnoreCase(attr) || "defaultValue".equalsIgnoreCase(attr)
                    || "v".equals(attr)) {
                field.defaultValue = value;
            } else if ("pattern".equalsIgnoreCase(attr)) {
                field.pattern = value;
            } else if ("format".equalsIgnoreCase(attr)) {
                field.format = value;
            } else if ("mask".equalsIgnoreCase(attr)) {
                field.mask = value;
            } else if ("helpText".equalsIgnoreCase(attr)) {
                field.helpText = value;
            } else if ("hint".equalsIgnoreCase(attr)) {
                field.hint = value;
            }
        }
        return field;
    }

    public static CustomField createCustomField(Attributes attributes) {
        return parseCustomField(attributes);
    }

    // Images

    /** Base64 image data; null when empty or not Base64. */
    public static byte[] toBytes(String image) {
        if (TextUtils.isEmpty(image)) {
            return null;
        }
        try {
            return Base64.decode(image, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public static byte[] getImageBytes(String image) {
        return toBytes(image);
    }

    /** A Base64 image scaled to width x height (when both are positive); null if it doesn't decode. */
    public static Drawable loadIcon(String image, int width, int height, boolean filter) {
        byte[] bytes = toBytes(image);
        if (bytes == null) {
            return null;
        }
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        if (bitmap == null) {
            return null;
        }
        if (width > 0 && height > 0) {
            bitmap = Bitmap.createScaledBitmap(bitmap, width, height, filter);
        }
        return new BitmapDrawable(Resources.getSystem(), bitmap);
    }

    public static Drawable decodeDrawable(String image, int width, int height, boolean filter) {
        return loadIcon(image, width, height, filter);
    }

    public static Drawable loadImageDrawable(String image, int width, int height, boolean filter) {
        return loadIcon(image, width, height, filter);
    }

    /** The image at uri, subsampled to about maxWidth x maxHeight; null when it can't be read. */
    public static Bitmap decodeBitmap(Context context, Uri uri, int maxWidth, int maxHeight) {
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, bounds);
            }
            int sample = 1;
            while (maxWidth > 0 && maxHeight > 0
                    && (bounds.outWidth / (sample * 2) >= maxWidth || bounds.outHeight / (sample * 2) >= maxHeight)) {
                sample *= 2;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                return BitmapFactory.decodeStream(in, null, options);
            }
        } catch (Exception e) {
            return null;
        }
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    public static Bitmap toBitmap(Drawable drawable) {
        return drawableToBitmap(drawable);
    }

    // Keys

    /** SHA-256 of the data: the checksum stored beside encrypted key material. */
    public static byte[] digest(byte[] data) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static byte[] normalize(byte[] data) {
        return digest(data);
    }

    public static byte[] computeHmac(byte[] key, byte[] data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key, "HmacSHA256"));
            return mac.doFinal(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The folded MAC as a decimal code of length digits, zero-padded on the left when pad is set. */
    public static String formatCode(boolean pad, int length, byte[] folded) {
        BigInteger modulus = BigInteger.TEN.pow(length);
        String code = new BigInteger(1, folded).mod(modulus).toString();
        StringBuilder builder = new StringBuilder();
        if (pad) {
            for (int i = code.length(); i < length; i++) {
                builder.append('0');
            }
        }
        return builder.append(code).toString();
    }

    public static byte[] wrap(byte[] data) {
        return data == null ? null : Arrays.copyOf(data, data.length);
    }

    private static SecretKeySpec passwordKey(String password, byte[] salt) throws Exception {
        PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), salt, KEY_ITERATIONS, 256);
        byte[] key = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).getEncoded();
        return new SecretKeySpec(key, "AES");
    }

    /** AES-GCM under a key derived from password and salt; the IV leads the result. Null on failure. */
    public static byte[] encrypt(String password, byte[] salt, byte[] data) {
        if (password == null || data == null) {
            return null;
        }
        try {
            byte[] iv = new byte[16];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, passwordKey(password, salt), new GCMParameterSpec(128, iv));
            byte[] encrypted = cipher.doFinal(data);
            byte[] result = new byte[iv.length + encrypted.length];
            System.arraycopy(iv, 0, result, 0, iv.length);
            System.arraycopy(encrypted, 0, result, iv.length, encrypted.length);
            return result;
        } catch (Exception e) {
            return null;
        }
    }

    /** Reverses encrypt; null for a wrong password or damaged data. */
    public static byte[] decrypt(String password, byte[] salt, byte[] data) {
        if (password == null || data == null || data.length <= 16) {
            return null;
        }
        try {
            // The tag refuses a wrong password (a padding check would let about one in 256 through).
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, passwordKey(password, salt), new GCMParameterSpec(128, data, 0, 16));
            return cipher.doFinal(data, 16, data.length - 16);
        } catch (Exception e) {
            return null;
        }
    }

    // Checks and logging

    public static void require(String message, boolean condition) {
        if (!condition) {
            throw new IllegalArgumentException(message);
        }
    }

    public static <T> T checkNotNull(T value) {
        if (value == null) {
            throw new NullPointerException();
        }
        return value;
    }

    public static String logTag(String tag) {
        return tag;
    }

    public static void logWarning(String tag, String format, Object arg) {
        Log.w(logTag(tag), String.format(Locale.ROOT, format, arg));
    }
}
