package app.bank.response;

import android.graphics.Bitmap;

/**
 * How a bitmap pool files, finds and evicts its bitmaps (a type 15 PickerFactory groups them by
 * width, height and config).
 */
public interface BitmapPoolStrategy {
    Bitmap removeLast();

    /** Takes a pooled bitmap of this size and config, or returns null. */
    Bitmap b(int width, int height, Bitmap.Config config);

    /** Pools the bitmap. */
    void c(Bitmap bitmap);

    /** Describes a bitmap of this size and config, for logs. */
    String d(int width, int height, Bitmap.Config config);

    /** The bitmap's size in bytes. */
    int h(Bitmap bitmap);

    /** Describes the bitmap, for logs. */
    String j(Bitmap bitmap);
}
