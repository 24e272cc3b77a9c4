/*
 * An LRU cache of BitmapDrawable values. Capacity and entry sizes are both counted in kilobytes of
 * bitmap memory, so maxSizeKb caps the total bitmap size it holds.
 */
package app.dalrelix;

import android.graphics.drawable.BitmapDrawable;

public final class BitmapCache extends androidx.collection.LruCache {
    // Entry size in kilobytes, never less than 1
    @Override
    public final int sizeOf(Object key, Object output) {
        String name = (String) key;
        int size = ((BitmapDrawable) output).getBitmap().getByteCount() / 1024;
        // A 500-byte bitmap gives 500 / 1024 = 0, which is counted as 1.
        return size == 0 ? 1 : size;
    }

    public BitmapCache(int maxSizeKb) {
        super(maxSizeKb);
    }
}
