package app.bank.response;

import android.graphics.Bitmap;

/**
 * The bucket key of a type 15 PickerFactory: bitmaps of the same width, height and config share a
 * bucket. Keys are taken from a BitmapKeyPool and filled in by the caller.
 */
public final class BitmapKey implements PoolableKey {
    public final BitmapKeyPool pool;
    public int b;
    public int c;
    public Bitmap.Config d;

    public BitmapKey(BitmapKeyPool pool) {
        this.pool = pool;
    }

    @Override
    public void a() {
        pool.offer(this);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof BitmapKey)) {
            return false;
        }
        BitmapKey other = (BitmapKey) o;
        return b == other.b && c == other.c && d == other.d;
    }

    @Override
    public int hashCode() {
        int result = 31 * b + c;
        return 31 * result + (d != null ? d.hashCode() : 0);
    }

    @Override
    public String toString() {
        return PickerFactory.describeBitmap(b, c, d);
    }
}
