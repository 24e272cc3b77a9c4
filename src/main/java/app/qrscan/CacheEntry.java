/*
 * Holds one cached value, either a long or a byte array, together with the wall-clock time in
 * milliseconds when it was made.
 */
package app.qrscan;

public final class CacheEntry {
    public long value;
    public byte[] bytes;
    public long timestamp = 0;

    public CacheEntry(long value) {
        this.value = value;
        this.timestamp = System.currentTimeMillis();
    }

    public CacheEntry(byte[] bytes) {
        this.bytes = bytes;
        this.timestamp = System.currentTimeMillis();
    }
}
